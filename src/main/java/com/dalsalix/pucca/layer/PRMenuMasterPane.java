/*
 * Vertical scroll pane for the master pages. It remembers a scroll position for each of the STOVE,
 * CHEF and STAFF pages in static fields, so the positions outlive any one pane. A position is
 * saved on exit and before a tab switch, and restored on enter and after a switch. It refreshes on
 * master value, step-up and gem events.
 */
package com.dalsalix.pucca.layer;

import Helper.mcGameUpdateEvent.eGameUpdate;

import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRMasterPage;

import org.cocos2d.types.CGPoint;

public class PRMenuMasterPane extends PRMenuScrollPane
{
	/**
	 * Saved view positions, one per master page. Null means nothing is saved yet, in which case
	 * setCurPosition leaves the scroll where it is.
	 */
	private static CGPoint viewPosStove = null;
	private static CGPoint viewPosChef = null;
	private static CGPoint viewPosStaff = null;
	
	/**
	 * True only during the constructor's first changeTab, so that call neither saves nor restores
	 * a position.
	 */
	private boolean isConstruct = false;
	
	// =====================================================================================
	// constructor
	// =====================================================================================
	public PRMenuMasterPane(PRMenuLayer layer, PRCellPage startPage)
	{
		super(Style.VERTICAL, layer, startPage);
		initalizeTabButtons();
		
		isConstruct = true;
		// Opens on whichever page PRMasterPage last recorded as current.
		changeTab(PRMasterPage.getCurrentPage());
		isConstruct = false;
	}

	/**
	 * Files the scroll's current view position under the page PRMasterPage reports as current. Any
	 * other page value saves nothing.
	 */
	private void getCurPosition()
	{
		PRMasterPage curPage = PRMasterPage.getCurrentPage();
		if(curPage == PRMasterPage.STOVE)
			viewPosStove = this.getScroll().getViewPotision();
		else if(curPage == PRMasterPage.CHEF)
			viewPosChef = this.getScroll().getViewPotision();
		else if(curPage == PRMasterPage.STAFF)
			viewPosStaff = this.getScroll().getViewPotision();
	}
	
	private void initalizeTabButtons()
	{
		int num = getTabCount();
		for(int i = 0; i < num; i++)
		{
			// Only tab buttons that are PRTabButton have their alert marker hidden; other button
			// types are left alone.
			if(PRTabButton.class.isInstance(getTabButton(i)))
				((PRTabButton)getTabButton(i)).setAlertVisible(false);
		}
	}
	
	public static void releaseStaticInfos()
	{
		viewPosStove = null;
		viewPosChef = null;
		viewPosStaff = null;
	}
	
	private void setCurPosition()
	{
		PRMasterPage curPage = PRMasterPage.getCurrentPage();
		if(curPage == PRMasterPage.STOVE)
		{
			if(viewPosStove != null)
				this.getScroll().setViewPosition(viewPosStove);
		}
		else if(curPage == PRMasterPage.CHEF)
		{
			if(viewPosChef != null)
				this.getScroll().setViewPosition(viewPosChef);
		}
		else if(curPage == PRMasterPage.STAFF)
		{
			if(viewPosStaff != null)
				this.getScroll().setViewPosition(viewPosStaff);
		}
	}

	//=======================================================================================
	// group : Override Methods
	//=======================================================================================
	@Override
	public void UpdateData(eGameUpdate code, Object paramA, Object paramB, Object paramC)
	{
		switch (code)
		{
			case EVENT_MASTER_CHG_VALUE:
			case EVENT_MASTER_STEPUP:
			case CHG_GEM:
				this.onRefresh(null);
				break;
		}
	}

	@Override
	public void changeTab(PRCellPage cellPage)
	{
		// The save must run before setCurrentPage changes the current page, or the old page's
		// position would be filed under the new page.
		if(isConstruct == false)
			getCurPosition();
		
		PRMasterPage.setCurrentPage((PRMasterPage)cellPage);
		super.changeTab(cellPage);
		
		super.refreshPanes();
		
		// Runs after the switch and pane refresh, with the new page now current, so that page's
		// saved position is applied.
		if(isConstruct == false)
			setCurPosition();
	}
	
	@Override
	public void onEnter()
	{
		super.onEnter();
		
		setCurPosition();
	}
	
	@Override
	public void onExit()
	{
		super.onExit();
		getCurPosition();
	}
}
