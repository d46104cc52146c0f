/*
 * Lists invite-event entries from InviteEventData as cells in a horizontal scroll, above a guide
 * message, the accrued invite count and an optional invite button. Cells are built one per
 * scheduled tick by onUpdateCreateCell and laid side by side at CELL_SIZE.width * index. Each cell
 * is shown and told onInView if its rectangle meets the scroll window, or hidden and told
 * onOutView if not. onScrollUpdate repeats that test as the view moves and fires a callback only
 * when a cell's visibility flips. changeCellData clears the scroll and restarts creation.
 */
package com.dalsalix.pucca.popup;

import GameScene.GameScene;

import Helper.mcCmDataHelper;

import Platform.mcPlatformInstance;

import android.graphics.Paint.Align;

import label.TextLabel;

import com.dalsalix.UIConfig;
import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCConsts.Orientation;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.cocos2d.JCCScroll;
import com.dalsalix.cocos2d.JCCScroll.ScrollUpdateCallback;
import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRInviteEventCell;
import com.dalsalix.pucca.layer.page.PRFriendPage;

import data.InviteEventData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PRInviteEventViewPopup extends JCCPopup implements ScrollUpdateCallback
{
	private JCCScroll scroll = null;
	private TextLabel guideMsg = null;
	private TextLabel inviteCount = null;
	private CCSprite countBack = null;
	private JCCButton inviteButton = null;
	
	/**
	 * Index of the next cell to build. changeCellData and startCreateCell reset it to 0, and
	 * onUpdateCreateCell advances it.
	 */
	private int cellCreateIndex = 0;
	/**
	 * How many cell widths the scroll window spans, rounded up. onScrollUpdate skips visibility
	 * checks when the item count does not exceed it.
	 */
	private int cellViewCount = 0;
	/**
	 * Used both to place cells and as the rectangle size in every visibility test, so the two
	 * always agree.
	 */
	final private CGSize CELL_SIZE = CGSize.make(250 * PRConsts.UI_SCALE, 188* PRConsts.UI_SCALE);
	final private CGPoint SCROLL_POSITION_H = CGPoint.ccp(44 * PRConsts.UI_SCALE, 50* PRConsts.UI_SCALE);

	/**
	 * Read only by onCreateInfoControlls during construction, so the constructor must set it
	 * before building the controls.
	 */
	private boolean showInviteButton = false;

	public PRInviteEventViewPopup()
	{
		this(true);
	}

	public PRInviteEventViewPopup(boolean useInviteButton)
	{
		super(JCCPopupConfig.Style.GOOD, PRScriptRes.VIEW_INVITE_EVENT_TITLE.buildSingle(), true);
		
		this.showInviteButton = useInviteButton;
		
		// 생성!!!
		this.onCreateInfoControlls();
		// The scroll must exist before refresh runs, because changeCellData works on this.scroll.
		this.onCreateScroll();
		
		this.refresh(null);
	}
	
	private void changeCellData()
	{
		// Stopping any pass still in progress before clearing keeps old ticks from adding cells to
		// the emptied view with a stale index.
		this.unschedule("onUpdateCreateCell");
		this.cellCreateIndex = 0;
		
		CGSize tmpCellSize = CELL_SIZE;
		
		this.scroll.resetAutoscroll();
		this.scroll.clearView();
		
		// The scrollable width is one cell width per item; for example, 4 items give 4 * 250 *
		// UI_SCALE.
		this.scroll.setViewSize(CGSize.make(tmpCellSize.width * InviteEventData.getInstance().getItemCount(), tmpCellSize.height));
		
		int tmpRowSize = (int)this.scroll.getContentSize().width;
		int tmpCellWidth = (int)tmpCellSize.width;
		// This is a ceiling division: a 600-wide window and 250-wide cells give 600 / 250 = 2, and
		// the remainder of 100 raises it to 3.
		this.cellViewCount = tmpRowSize / tmpCellWidth;
		if(tmpRowSize % tmpCellWidth != 0)
		{
			++this.cellViewCount;
		}
		
		this.startCreateCell();
	}
	
	public void onUpdateCreateCell(float dt)
	{
		// One cell is built per tick; once the index reaches the item count, the callback
		// unschedules itself.
		final int ROW_SIZE = InviteEventData.getInstance().getItemCount();
		if (cellCreateIndex < ROW_SIZE)
		{
			// 콘텐츠 생성
			PRCellView tmpCell = this.createCell(cellCreateIndex);
			// 사이즈 설정
			CGSize tmpCellSize = CELL_SIZE;

			// 뷰블 검사
			CGPoint tmpViewPosition = this.scroll.getViewPosition();
			CGRect tmpOutSideRect = CGRect.make(CGPoint.make(0, 0), this.scroll.getContentSize());
			CGRect tmpCellRect = CGRect.make(tmpCell.getPosition(), tmpCellSize);

			// This shifts the cell into window coordinates. A cell at x 500 with a view position x
			// of 300 lands at 200, which falls inside a 600-wide window.
			tmpCellRect.origin.x = (tmpCellRect.origin.x - tmpViewPosition.x);
			tmpCellRect.origin.y = (tmpCellRect.origin.y - tmpViewPosition.y);

			// 뷰에 보이지 않으면 렌더링하지 않음
			if (CGRect.intersects(tmpOutSideRect, tmpCellRect) == false)
			{
				tmpCell.setVisible(false);
				tmpCell.onOutView();
			}
			else
			{
				tmpCell.setVisible(true);
				tmpCell.onInView();
			}

			this.scroll.addViewtContent(tmpCell);
			++this.cellCreateIndex;

		}
		else
		{
			this.unschedule("onUpdateCreateCell");
		}
	}
	
	private void onCreateGuideMessage()
	{
		JCCLayer tmpLayer = this.getContentLayer();
		CGSize tmpLayerSize = tmpLayer.getContentSize();

		this.guideMsg = JCCConsts.createLabel(PRScriptRes.VIEW_INVITE_EVENT_INFO.buildSingle(), Align.LEFT, 18 * PRConsts.UI_SCALE, 0);
		this.guideMsg.setAnchorPoint(JCCConsts.LEFT_CENTER);
		this.guideMsg.setPosition(CGPoint.make(30 * PRConsts.UI_SCALE, tmpLayerSize.height - 146 * PRConsts.UI_SCALE));
		this.guideMsg.setColor(ccColor3B.ccBLACK);

		// The label is scaled by calculateLabelScale against a width of 480 * UI_SCALE.
		this.guideMsg.setScale(JCCConsts.calculateLabelScale(this.guideMsg, 480 * PRConsts.UI_SCALE));

		tmpLayer.addChild(this.guideMsg);
	}
	
	private void onCreateInfoControlls()
	{
		this.onCreateGuideMessage();
		this.onCreateInviteSprite();
		this.onCreateInviteCount();
		if (this.showInviteButton)
		{
			this.onCreateInviteButton();
		}
	}

	private void onCreateInviteButton()
	{
		this.inviteButton = new JCCButton(PRImageRes.POPUP.INVITEEVENT.UP_BUTTON, this, "onClickInvite");
		this.inviteButton.setText(PRScriptRes.VIEW_INVITE_EVENT_BTN.buildSingle(), 32);
		this.inviteButton.setAnchorPoint(JCCConsts.CENTER);
		this.inviteButton.setPosition(this.getBackground().getContentSize().width * 0.7f * PRConsts.UI_SCALE, 90 * PRConsts.UI_SCALE);
		this.inviteButton.setScale(PRConsts.UI_SCALE);
		this.getContentLayer().addChild(this.inviteButton);
	}
	
	private void onCreateInviteCount()
	{
		JCCLayer tmpLayer = this.getContentLayer();
		CGSize tmpLayerSize = tmpLayer.getContentSize();
		// The count is read once here, and changeCellData does not rebuild this label.
		final String TEST_TEXT = PRScriptRes.VIEW_INVITE_EVENT_COUNT.buildSingle(String.valueOf(mcCmDataHelper.getInstance().getInviteAccrueCount()));

		this.inviteCount = JCCConsts.createLabel(TEST_TEXT, Align.CENTER, 18 * PRConsts.UI_SCALE, 0);
		this.inviteCount.setPosition(CGPoint.make(tmpLayerSize.width - 160 * PRConsts.UI_SCALE, tmpLayerSize.height - 146 * PRConsts.UI_SCALE));
		this.inviteCount.setColor(ccColor3B.ccBLACK);
		
		tmpLayer.addChild(this.inviteCount);
	}
	
	private void onCreateInviteSprite()
	{
		CGSize tmpLayerSize = this.getContentLayer().getContentSize();
		
		this.countBack = PRImageRes.POPUP.INVITEEVENT.UP_COUNT.buildSprite();
		this.countBack.setPosition(CGPoint.make(tmpLayerSize.width - 180 * PRConsts.UI_SCALE, tmpLayerSize.height - 140 * PRConsts.UI_SCALE));
		this.countBack.setScale(PRConsts.UI_SCALE);
		
		this.getContentLayer().addChild(this.countBack);
	}
	
	private void onCreateScroll()
	{
		CCSprite back = this.getBackground();
		CGSize tmpBackSize = back.getContentSize();
		
		// The scroll is as tall as the scaled background and 92 * UI_SCALE narrower, and it is
		// offset 44 * UI_SCALE by SCROLL_POSITION_H.
		CGSize scrollSize = CGSize.make((tmpBackSize.width * back.getScale()) - (92 * PRConsts.UI_SCALE), tmpBackSize.height * back.getScale());
		
		this.scroll = new JCCScroll(scrollSize, Orientation.HORIZONTAL);
		this.scroll.setPosition(SCROLL_POSITION_H);
		this.scroll.setScrollUpdateCallback(this);
		
		this.getContentLayer().addChild(this.scroll);
	}
	
	private void startCreateCell()
	{
		this.cellCreateIndex = 0;

		// Unscheduling first keeps the same selector from being scheduled twice. With zero items
		// nothing is scheduled, so the scroll stays empty.
		this.unschedule("onUpdateCreateCell");
		
		if (InviteEventData.getInstance().getItemCount() > 0)
			this.schedule("onUpdateCreateCell");
	}
	
	protected PRCellView createCell(int index)
	{
		InviteEventData.getInstance();
		ArrayList<HashMap<String, Object>> arrData = InviteEventData.getItemList();
		if (arrData != null && arrData.size() > 0)
		{
			// 사이즈 설정
			CGSize tmpCellSize = CELL_SIZE;
			PRCellView tmpCell = this.onCreateCellView(arrData.get(index));
			tmpCell.setContentSize(tmpCellSize);
			
			CGSize tmpScrollSize = this.scroll.getContentSize();
			// Only the y of this start point is used, which centres the cell vertically. x comes
			// from the index, so cell 2 starts at 2 * CELL_SIZE.width.
			CGPoint tmpMakeStartPoint = CGPoint.make((tmpScrollSize.width - tmpCellSize.width) / 2, (tmpScrollSize.height - tmpCellSize.height) / 2);
			tmpCell.setPosition(CGPoint.make(tmpCellSize.width * index, tmpMakeStartPoint.y));
			
			return tmpCell;
		}
		else
		{
			return null;
		}
	}
	
	protected PRCellView onCreateCellView(HashMap<String, Object> data)
	{
		// Subclasses can override this hook to supply a different PRCellView for each data map.
		PRCellView cell = new PRInviteEventCell(data);
		return cell;
	}
	
	@Override
	protected void onRefresh(Object data)
	{
		this.changeCellData();
		
	}
	
	@Override public void onScrollUpdate(JCCScroll scroll)
	{
		InviteEventData.getInstance();
		ArrayList<HashMap<String, Object>> arrData = InviteEventData.getItemList();
		// When every item fits in the window, cells keep the visibility they were given at
		// creation.
		if (arrData == null || arrData.size() <= this.cellViewCount)
			return;
		
		CGSize tmpCellSize = CELL_SIZE;
		
		// 렌더리스트 출력
		@SuppressWarnings("unchecked")
		List<CCNode> children = this.scroll.getViewChildren();
		
		if (children == null || children.size() <= 0) 
			return;
		
		// 스크롤 위치
		CGPoint tmpViewPosition = this.scroll.getViewPosition();
		
		// 보여야할 사이즈
		CGRect tmpOutSideRect = CGRect.make(CGPoint.make(0, 0), this.scroll.getContentSize());
		
		for (int i = 0 ; i < children.size(); i++)
		{
			CCNode child = children.get(i);
			
			CGRect tmpCellRect = CGRect.make(child.getPosition(), tmpCellSize);
			
			// 실제 보여야할 Position
			tmpCellRect.origin.x = (tmpCellRect.origin.x - tmpViewPosition.x);
			tmpCellRect.origin.y = (tmpCellRect.origin.y - tmpViewPosition.y);
			
			if (CGRect.intersects(tmpOutSideRect, tmpCellRect) == true)
			{ // 뷰에 보이면 셀에 뷰에 보이는 이벤트 전달
				// Checking the current flag first means onInView and onOutView fire once per
				// transition, not on every scroll update.
				if (child.getVisible() == false)
				{
					child.setVisible(true);
					// The cast relies on the view holding only cells added by onUpdateCreateCell.
					PRCellView tmpCell = (PRCellView) child;
					tmpCell.onInView();
				}
			}
			else
			{ // 뷰에서 없어지면 전달
				if (child.getVisible() == true)
				{
					child.setVisible(false);
					PRCellView tmpCell = (PRCellView) child;
					tmpCell.onOutView();
				}
			}
		}
		
	}
	
	public void onClickInvite(Object sender)
	{
		// The popup and all menus are destroyed before the invite main page menu is added.
		destory();
		
		GameScene.instance.destoryAllMenu();
		mcCallback cb = new mcCallback()
		{
			@Override
			public void onCallback(int page, Object param)
			{
				// The current menu id is read when the callback fires, not when it is created. The
				// chosen page is saved to preferences before the next scene starts.
				int currentPage = JCCConsts.getCurrentScene().getCurrentMenuId();
				PRPrefHelper.setInviteEventPage(page);
				startNextScene(currentPage);
			}
		};
		
		// The friend page is set to PLATFORM and sent-gift data is refreshed before the menu is
		// built.
		PRFriendPage.setCurrentPage(PRFriendPage.PLATFORM);

		mcPlatformInstance.friends().refreshSentGiftData();
		PRMenuLayer menu = new PRMenuLayer(UIConfig.getInviteMainPage(), cb);
		GameScene.instance.addMenu(menu);
		
		// The same finished check runs in onCloseClick, so the HUD's invite event closes whichever
		// way the popup is left.
		if (InviteEventData.isFinished())
		{
			GameScene.instance.getSelfHud().closeInviteEvent();
		}
	}

	@Override public void onCloseClick(Object sender)
	{
		super.onCloseClick(sender);
		
		if (InviteEventData.isFinished())
		{
			GameScene.instance.getSelfHud().closeInviteEvent();
		}
	}
}
