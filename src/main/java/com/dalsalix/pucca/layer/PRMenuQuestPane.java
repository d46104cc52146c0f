/*
 * A vertical scrolling menu pane for quest pages. It remembers one scroll position per quest page
 * in static fields, so a position outlives any single pane, and restores it when that tab is
 * reopened or the pane re-enters. Game update events trigger either a full refresh or a recheck of
 * the alert badges on the tabs. Switching to the recipe or collection page rebuilds a guide label,
 * and other pages hide it. Saved positions last until releaseStaticInfos clears them.
 */
package com.dalsalix.pucca.layer;

import Helper.mcCollectionHelper;
import Helper.mcGameUpdateEvent.eGameUpdate;
import Helper.mcQuestHelper;

import android.graphics.Paint;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRQuestPage;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class PRMenuQuestPane extends PRMenuScrollPane {
	/**
	 * A null slot means no saved position, so restoring is skipped. COLLECTION has no slot, so its
	 * scroll position is never kept.
	 */
	private static CGPoint viewPosSatisfaction	= null;
	private static CGPoint viewPosRecipe		= null;
	private static CGPoint viewPosSocial		= null;

	/**
	 * True only while the constructor selects the first tab, so changeTab neither saves the new,
	 * unused scroll position nor restores one before onEnter does.
	 */
	private boolean isConstruct = false;
	private TextLabel	guideMessage		= null;
	
	public PRMenuQuestPane(PRMenuLayer parent, PRCellPage tab) {
		super(Style.VERTICAL, parent, tab);
		
		onRefreshTabButtons();
		
		isConstruct = true;
		changeTab(PRQuestPage.getCurrentPage());
		isConstruct = false;
	}
	
	/**
	 * This must run while the old page is still current, because the slot is chosen by
	 * PRQuestPage.getCurrentPage().
	 */
	private void getCurPosition() {
		PRQuestPage Current = PRQuestPage.getCurrentPage();
		if( Current == PRQuestPage.SATISFACTION ) {
			viewPosSatisfaction	= getScroll().getViewPotision();
		} else if( Current == PRQuestPage.RECIPE ) {
			viewPosRecipe = getScroll().getViewPotision();
		} else if( Current == PRQuestPage.SOCIAL) {
			viewPosSocial = getScroll().getViewPotision();
		}
	}
	
	private void setCurPosition() {
		PRQuestPage Current = PRQuestPage.getCurrentPage();
		if( Current == PRQuestPage.SATISFACTION ) {
			if( viewPosSatisfaction != null)
				getScroll().setViewPosition(viewPosSatisfaction);
		} else if( Current == PRQuestPage.RECIPE ) {
			if( viewPosRecipe != null)
				getScroll().setViewPosition(viewPosRecipe);
		} else if( Current == PRQuestPage.SOCIAL) {
			if( viewPosSocial != null)
				getScroll().setViewPosition(viewPosSocial);
		}		
	}
	
	public static void releaseStaticInfos() {
		viewPosSatisfaction = null;
		viewPosRecipe		= null;
		viewPosSocial		= null;
	}
	
	private void onRefreshTabButtons() {
		int N = getTabCount();
		for(int x=0; x < N; ++x) {
			// Only entries whose button is a PRTabButton and whose page is a PRQuestPage get a
			// badge, and others are left untouched.
			if( PRTabButton.class.isInstance(getTabButton(x)) && PRQuestPage.class.isInstance(getSubPage(x)) ) {
				PRTabButton button = (PRTabButton)getTabButton(x);
				PRQuestPage sub    = (PRQuestPage)getSubPage(x);
				
				if( button != null && sub != null ) {
					// The collection tab alerts on a receivable special guest reward, and every
					// other tab alerts on pending quests in its category.
					if( PRQuestPage.COLLECTION == sub )
						button.setAlertVisible(mcCollectionHelper.getInstance().existReceiptSpecialGuestReward());
					else
						button.setAlertVisible(mcQuestHelper.existPendingByCategory(sub.getCategory()));
				}				
			}
		}
	}
	
	@Override
	public void UpdateData(eGameUpdate nEventID, Object obj, Object arg0, Object arg1) {		
		switch (nEventID) {
		// A value change redraws the whole pane, while step-up, reward and collection changes only
		// refresh the badges.
		case EVENT_QUEST_CHG_VALUE:		
			onRefresh(null);
			break;
			
		case EVENT_QUEST_STEPUP:
		case EVENT_QUEST_GETREWARD:
		case EVENT_COLLECTION_CHG_VALUE:
			onRefreshTabButtons();
			break;
		default:
			break;
		}
	}

	@Override
	public void changeTab(PRCellPage tab) {
		
		// The old page's position is saved before the current page switches. It is restored only
		// after refreshPanes rebuilds the content, so the new page's saved offset applies to its
		// own cells.
		if( isConstruct == false )
			getCurPosition();
				
		PRQuestPage.setCurrentPage((PRQuestPage)tab);
		super.changeTab(tab);
		super.refreshPanes();
		
		if( isConstruct == false )
			setCurPosition();
		
		if( tab == PRQuestPage.RECIPE )
			createSpecialCustomerGuide() ;
		else if(tab == PRQuestPage.COLLECTION)
			createCollectionGuide();
		else {
			if( guideMessage != null )
				guideMessage.setVisible(false);
			
		}
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		setCurPosition();
	}

	@Override
	public void onExit() {
		// Saving on exit lets onEnter put the view back at the same offset when the pane is shown
		// again.
		super.onExit();
		
		getCurPosition();	
	}
	
	private void createSpecialCustomerGuide() {
		// The previous label is removed first so that repeated tab switches do not stack labels.
		// The new label sits 20 scaled units right of the scroll origin and 40 below getBackY().
		if( guideMessage != null ) {
			this.removeChild(guideMessage, true);
		}
		
		CGPoint pos = getScroll().getPosition();
		pos.x += 20*PRConsts.UI_SCALE;		
		pos.y = getBackY() - 40*PRConsts.UI_SCALE;
		
		guideMessage = JCCConsts.createLabel(PRScriptRes.VIEW_QUEST_RECIPE_INFO.buildSingle(), Paint.Align.CENTER, 24*PRConsts.UI_SCALE, 0);
		guideMessage.setAnchorPoint(JCCConsts.LEFT_CENTER);
		guideMessage.setPosition(pos);		
		guideMessage.setColor(ccColor3B.ccc3(75, 29, 11));
		this.addChild(guideMessage);
		guideMessage.setVisible(true);		
	}
	
	/**
	 * This matches createSpecialCustomerGuide apart from the script text.
	 */
	private void createCollectionGuide() {
		if( guideMessage != null ) {
			this.removeChild(guideMessage, true);
		}
		
		CGPoint pos = getScroll().getPosition();
		pos.x += 20*PRConsts.UI_SCALE;		
		pos.y = getBackY() - 40*PRConsts.UI_SCALE;
		
		guideMessage = JCCConsts.createLabel(PRScriptRes.VIEW_QUEST_COLLECTION_INFO.buildSingle(), Paint.Align.CENTER, 24*PRConsts.UI_SCALE, 0);
		guideMessage.setAnchorPoint(JCCConsts.LEFT_CENTER);
		guideMessage.setPosition(pos);		
		guideMessage.setColor(ccColor3B.ccc3(75, 29, 11));
		this.addChild(guideMessage);
		guideMessage.setVisible(true);		
	}
	
	@Override
	protected void refreshTip() {
		super.refreshTip();
		
		// The tip is hidden only on the collection page, and super.refreshTip() runs first, so
		// this visibility choice wins.
		if( PRQuestPage.getCurrentPage() == PRQuestPage.COLLECTION )
			getTip().setVisible(false);
		else
			getTip().setVisible(true);
	}

}
