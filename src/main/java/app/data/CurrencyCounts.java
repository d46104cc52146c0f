/*
 * Holds integer currency counts keyed by string, in a map created on the first setCount. getGold
 * and getSellStar read fixed keys through getCount, which yields 0 for any absent key.
 */
package app.data;

import java.util.HashMap;

import util.Stringutil;

/**
 * 재화 종류 및 갯수 관리
 */
public final class CurrencyCounts {
	private final String goldKey = "gold";
	private final String sellStarKey = "sellstar";
	private final String dishesKey = "dishes";
	
	private HashMap counts = null;
	
	/**
	 * 기본적인 데이터 갯수를 구한다.
	 * @return
	 */
	private int getCount(final String key) {
		// Stays 0 when nothing has been stored yet, when the key is null or empty, or when the key
		// was never set.
		int count = 0;
		if (counts != null && !Stringutil.IsNullOrEmpty(key)) {
			if (counts.containsKey(key)) {
				count = (Integer) counts.get(key);
			}
		}
		return count;
	}
	
	/**
	 * 골드를 반환한다.
	 * @return
	 */
	public final int getGold() {
		return getCount(goldKey);
	}
	
	public final void setCount(final String key, final int count) {
		if (Stringutil.IsNullOrEmpty(key) == false) {
			if (counts == null) {
				counts = new HashMap();
			}
			counts.put(key, count);
		}
	}
	
	public final int getSellStar() {
		return getCount(sellStarKey);
	}
	
	public CurrencyCounts() {
		counts = null;
	}

}
