package app.data;

import Helper.mcCmDataHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcGameUpdateEvent.eGameUpdate;
import Helper.mcGameUpdateEvent.iGameUpdate;
import Helper.mcTimeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import util.Stringutil;
import util.mcDebug;

/*
 * 구매 정보 기록 (시스템 내부 정보)
 */

public final class PurchaseHistory extends PersistentData implements
		iGameUpdate {
	private static PurchaseHistory instance = null;
	
	/**
	 * The subscription happens here and is released only in finalize(), so the instance keeps
	 * receiving game update events for as long as it lives.
	 */
	private PurchaseHistory() {
		super();
		// 이벤트 구독
		mcGameUpdateEvent.getInstance().AttachToSubject(this);

		// 파일 이름
		this._fileName = "history";
		
		// 내부 데이터 로딩
		this.load();
	}
	
	/**
	 * 인스턴스를 반환한다.
	 * 싱글톤 패턴이다.
	 * @return
	 */
	public static PurchaseHistory getInstance() {
		// Lazily created on first call with no locking, so a single instance is guaranteed only
		// when the first call comes from one thread.
		if (instance == null) {
			instance = new PurchaseHistory();
		}
		return instance;
	}
	
	@Override
	protected final void finalize() {
		mcGameUpdateEvent.getInstance().DetachToSubject(this);
	}
	
	/**
	 * 보석이 충분한지 확인한다.
	 * @return
	 */
	public static boolean isGemEnough() {
		// The limit is inclusive: with superBlackGemLimit 100, a gem count of exactly 100 already
		// counts as enough.
		return (mcCmDataHelper.gem() >= GameConfig.getInstance().superBlackGemLimit);
	}
	
	/**
	 * 슈퍼 블랙모드 적용
	 */
	private static void applySuperBlack() {
		mcDebug.Warning("History", "Apply super black on!");
		mcGameUpdateEvent.getInstance().UpdateData
		(
				eGameUpdate.EVENT_SUPER_BLACK,
				CheckType.CHECK_DATA,
				null,
				null
		);
	}
	
	/* (non-Javadoc)
	 * @see Helper.mcGameUpdateEvent.iGameUpdate#UpdateData(Helper.mcGameUpdateEvent.eGameUpdate, java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	@Override
	public final void UpdateData(eGameUpdate update, final Object arg0,
			final Object arg1, final Object arg2) {
		
		switch (update) {
		case CHG_GEM : 
			// This check runs on every gem change, so the event is sent again each time while gems
			// stay at or above the limit, not only when first crossing it.
			if( isGemEnough()){
				applySuperBlack();
			}
				break;
		}
	}

	/**
	 * 구매 기록을 추가한다.
	 */
	public final void recordPurchase() {
		String dateFormat = "yyyy-MM-dd";
		long currentTime = mcTimeHelper.getCurrentTime();
		
		SimpleDateFormat dayFmt = new SimpleDateFormat(dateFormat);
		// The day key uses the default time zone, so the day boundary follows the device's zone.
		String currentDate = dayFmt.format(new Date(currentTime));
		if (!Stringutil.IsNullOrEmpty(currentDate)) {
			// 데이터 추가
			HashMap data = getData();
			// When data is null nothing is counted or saved.
			if (data != null) {
				// 당일 구매 기록 찾기
				int dayCount = 0;
				if (data.containsKey(currentDate)) {
					// The cast assumes stored counts come back as Integer.
					dayCount =  (Integer)data.get(currentDate);
				}
				// 당일 구매이므로 1증가시킨다.
				dayCount =	dayCount + 1;				
				data.put(currentDate, dayCount);
				// 총 구매 카운트를 찾는다.
				final String keyForTotalCount = "total";
				// The total lives under "total", which cannot collide with a yyyy-MM-dd day key.
				int totalCount = 0;
				if (data.containsKey(keyForTotalCount)) {
					totalCount = (Integer)data.get(keyForTotalCount);
				}
				// 당일 구매이므로 1증가시킨다.
				totalCount=totalCount + 1;
				
				data.put(keyForTotalCount, totalCount);
				
				// 로그 : 당일 구매 확인
				mcDebug.Warning("History", String.format("IAB History (%s): %d", 
						currentDate, dayCount));

				// 로그 : 총 구매 카운트
				mcDebug.Warning("History", String.format("IAB History (%s): %d", 
						keyForTotalCount, totalCount));
				
				
				// 슈퍼블랙 기능에 의해 당일구매 확인
				if (dayCount >= GameConfig.getInstance().superBlackDailyLimit) {	
					// The daily and total limits are checked separately, so one purchase meeting
					// both sends the event twice.
					applySuperBlack();
				}
				// 총 구매 카운트 확인
				if (totalCount >= GameConfig.getInstance().superBlackTotalLimit) {
					applySuperBlack();
				}				

				
				// SAVE
				this.save();
			}
		}
	}
}
