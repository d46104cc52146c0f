/*
 * Extends the player HUD with daily quest, invite and sale buttons and keeps them in step with
 * their managers. The base class asks for buttons by index through onCreateLeftButton and
 * onCreateRightButton, which build them into the left or right border; once the HUD enters the
 * scene, updateSale runs every second to refresh the daily alert and show or hide the sale button.
 * The last constructed HUD is kept in a static field so static callers can update its alerts.
 */
package ui;

import GameScene.GameScene;

import Helper.mcImageHelper;

import com.dalsalix.UIConfig;
import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.hud.PRSelfHUD;
import com.dalsalix.pucca.layer.PRItemShopLayer;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.widget.PRTimeLabel;
import com.dalsalix.pucca.widget.PRUIButton;
import com.valsaro.restaurantforkakao.PRActivity;

import app.data.DailyQuestManager2;
import app.data.InviteManager;
import app.data.ShopSaleManager;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class SelfHUD360 extends PRSelfHUD
{
	/**
	 * Overwritten by each new HUD; the static helpers act only on the latest one and do nothing
	 * while it is null.
	 */
	private static SelfHUD360 instance = null;
	public static final JCCImageData	INVITE_ICON		= JCCImageData.build( mcImageHelper.eImgFolder.UI_HUD, "icon_invite",true);
	public static final JCCImageData	DAILYT_ICON		= JCCImageData.build( mcImageHelper.eImgFolder.UI_HUD, "icon_daily",true);
	public static final JCCImageData	SALE_ICON			= JCCImageData.build( mcImageHelper.eImgFolder.UI_HUD, "icon_sale",true);
	private PRUIButton dailyButton;
	private PRUIButton inviteButton;
	private PRUIButton saleButton;
	private PRTimeLabel saleTime;
	public SelfHUD360( GameScene scene )
	{
		super( scene );
		instance = this;
	}
	
	public static final void refreshInvite()
	{
		if( instance != null )
		{
			// Expects inviteButton to exist already; the alert shows only while InviteManager
			// reports at least one invite.
			instance.inviteButton.setAlertAnimation( true );
			instance.inviteButton.setAlertVisible( InviteManager.getInvites().size() > 0 );
		}
	}
	
	public static final void showDailyAlert( boolean show )
	{
		if( instance != null )
		{
			instance.dailyButton.setAlertAnimation( show );
			instance.dailyButton.setAlertVisible( show );
		}
	}
	
	protected void createDailyButton( CGPoint endPosition )
    {
        dailyButton = new PRUIButton( PRUIButton.Style.SMALL, DAILYT_ICON, JCCScriptData.build( "360_TITLE_DAILY_QUEST" ), this, "onDailyClick" );
        getLeftBorder().addChild( dailyButton );
        
        dailyButton.setPosition( endPosition );
        dailyButton.setScale( PRConsts.UI_SCALE * UIConfig.getHudButtonScale() );
    }
	
	protected void createInviteButton( CGPoint endPosition )
    {
        inviteButton = new PRUIButton( PRUIButton.Style.SMALL, INVITE_ICON, JCCScriptData.build( "360_HUD_TITLE_EMAIL" ), this, "onInviteClick" );
        getLeftBorder().addChild( inviteButton );
        
        inviteButton.setPosition( endPosition );
        inviteButton.setScale( PRConsts.UI_SCALE * UIConfig.getHudButtonScale() );
    }
	protected void createSaleButton( CGPoint endPosition )
	{
		// The label is hidden and a countdown placed 36 units below the icon instead; the button
		// starts invisible until updateSale shows it.
		saleButton = new PRUIButton( PRUIButton.Style.SMALL, SALE_ICON, HUD_EVENT, this, "onSaleClick" );
		getRightBorder().addChild( saleButton );
		saleButton.setPosition( endPosition );
		saleButton.getLable().setVisible( false );
		saleTime = new PRTimeLabel( ShopSaleManager.getRemainingTime(), ccColor3B.ccWHITE, 12 );
		saleTime.setAnchorPoint( JCCConsts.CENTER );
		saleTime.setPosition( 0, -36 );
		saleButton.getContent().addChild( saleTime );
		saleButton.setVisible( false );
		saleButton.setScale( PRConsts.UI_SCALE * UIConfig.getHudButtonScale() );
	}
	
	@Override
	public void disableAll()
	{
		super.disableAll();
		// These assume all three buttons were created; a null one would throw here and in
		// enabledAll.
		inviteButton.setEnabled( false );
		dailyButton.setEnabled( false );
		saleButton.setEnabled( false );
	}
	
	@Override
	public void enabledAll()
	{
		super.enabledAll();
		inviteButton.setEnabled( true );
		dailyButton.setEnabled( true );
		saleButton.setEnabled( true );
	}

	@Override
	protected ArrayList onCreateInsideNodes()
	{
		ArrayList nodes = super.onCreateInsideNodes();

		nodes.add( saleButton );
		nodes.add( inviteButton );
		nodes.add( dailyButton );
		return nodes;
	}
	
	@Override
	protected void onCreateLeftButton( int index, CGPoint endPosition )
	{
		switch( index )
		{
			case 0: createDailyButton(endPosition); break;
			case 1: createDelivertButton( endPosition ); break;
			// The invite and event buttons are lowered by 8 scaled units from their given
			// positions; e.g. with UI_SCALE 2 that is 16.
			case 2: createInviteButton( CGPoint.make(endPosition.x,endPosition.y - PRConsts.UI_SCALE * 8 )); break;
			case 3: createEventButton( CGPoint.make(endPosition.x, endPosition.y -PRConsts.UI_SCALE *8)); break;
		}
	}
	
	@Override
	protected void onCreateRightButton( int index, CGPoint endPosition )
	{
		switch( index )
		{
			case 0: createQuestButton( endPosition ); break;
			case 1: createMasterButton( endPosition ); break;
			case 2: createInviteFriendButton( endPosition ); break;
			case 3: createSaleButton( CGPoint.make(endPosition.x,endPosition.y - PRConsts.UI_SCALE * 8 )); break;
		}
	}
	
	public void onDailyClick( Object sender )
    {
        getScene().addPopup( new DailyPopup360() );
    }
    
	@Override
	public void onEnter()
	{
		super.onEnter();
		// Runs updateSale by name about once per second while the HUD is on screen; the string
		// must match that method.
		schedule( "updateSale", 1 );
	}
    
	@Override
	public void onEventClick( Object obj )
	{
		PRActivity.startBrowse( JCCScriptData.build( "360_URL_BBS" ).buildSingle() );
	}
    
	@Override
	public void onExit()
	{
		super.onExit();
	}

	@Override
	protected void onInitButtonBar()
	{
		super.onInitButtonBar();
		
		// Debug builds get an extra event-icon button two steps left of the right column at the
		// top.
		if( PRActivity.isDebugMode() )
		{
			JCCButton button = PRImageRes.HUD.ICON_EVENT.buildButton( this, "onTestClick" );
	        button.setPosition( CGPoint.make( RIGHT_BUTTON_X - BUTTON_STEP * 2, RIGHT_TOP_Y ) );
	        button.setScale( PRConsts.UI_SCALE * UIConfig.getHudButtonScale() );
	        getRightBorder().addChild( button );
		}
	}

	public void onInviteClick( Object sender )
    {
        PRMenuLayer invite = new PRMenuLayer( InvitePage360.MAIN, null );
        getScene().addMenu( invite );
    }
	
	public void onSaleClick( Object sender )
	{
		PRItemShopLayer shop = new PRItemShopLayer( ItemShopPage360.MAIN_GOLD_SALE, null );
		// Opens the item shop on the discounted gold tab in the current scene.
		JCCConsts.getCurrentScene().addMenu( shop );
	}
	
	public void updateSale( float dt )
	{
		// Runs the daily reset check first so the checks below see the current quest; with no
		// quest ID the alert is left as it was.
		DailyQuestManager2.checkDailyReset();
		String questId = DailyQuestManager2.getQuestId();
		if(questId != null) {
			boolean isAlert;
			// A finished quest never alerts; otherwise the alert shows when all targets are met or
			// alerts are enabled, e.g. targets false and enabled true gives true.
			if(DailyQuestManager2.isFinished()) {
				isAlert = false;
			}
			else {
				boolean targets = DailyQuestManager2.areAllTargetsMet( questId );
				boolean repeat = DailyQuestManager2.isAlertEnabled();
				isAlert = targets || repeat;
			}
			showDailyAlert(isAlert);
		}


		
		// When resetIfExpired returns true the sale button is shown and its timer refreshed from
		// the remaining time; otherwise it is hidden. The null check covers a HUD whose right
		// index 3 was never built.
		if(ShopSaleManager.resetIfExpired()) {
			if(saleButton != null) {
				saleButton.setVisible( true );
				saleTime.setTime( ShopSaleManager.getRemainingTime() );
			}
		}
		else {
			if(saleButton != null) {
				saleButton.setVisible( false );
			}
		}
	}
}
