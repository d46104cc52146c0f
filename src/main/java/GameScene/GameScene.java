/*
 * Runs the main restaurant scene. It builds the game and edit layers and the self and friend HUDs,
 * listens to game-update, server, platform, payment and touch events, and turns them into HUD
 * refreshes, popups, saves and mode switches. The current mode lives in mcGameModeHelper;
 * ChangeGameMode, ActiveGame, DeactivateGame and the touch setters read it to decide which layers
 * take input. Many handlers are scheduled and then unschedule themselves on their first call, so
 * their work runs once on a later scheduler tick. A friend visit goes from startGoFriendRestaurant
 * through onServerEvent to finishReloadData and onFinishReloadData, and reloadLocalData feeds
 * local data down the same path.
 */
package GameScene;

import Actor.Chef;
import Actor.Pet;
import Actor.Staff;

import AndroidNetWorkHelper.mcSvrFriendGameData;
import AndroidNetWorkHelper.mcSvrGamePropertyHelper;

import JaldeRa.JaldeRa;
import JaldeRa.mcValsaroLogo;

import Helper.mcActorHelper;
import Helper.mcCameraHelper;
import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;
import Helper.mcFrMapHelper;
import Helper.mcGameModeHelper;
import Helper.mcGameModeHelper.GameMode;
import Helper.mcGameUpdateEvent;
import Helper.mcGameUpdateEvent.eGameUpdate;
import Helper.mcLocalCacheDataHelper;
import Helper.mcPayHelper;
import Helper.mcProfileImageHelper;
import Helper.mcPurchaseHelper;
import Helper.mcQuestHelper;
import Helper.mcRecycleHelper;
import Helper.mcReloadHelper;
import Helper.mcServerEvent;
import Helper.mcServerEvent.eServerEvent;
import Helper.mcTakeOutHelper;
import Helper.mcTimeHelper;
import Helper.mcTimeLayer;

import Object.Basic;
import Object.Counter;
import Object.Deco;
import Object.DroppedSprite;
import Object.Stove;

import Platform.mcPlatformEvent;
import Platform.mcPlatformEvent$ePlatformEvent;
import Platform.mcPlatformInstance;
import Platform.mcPlatformKeys;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import layer.BindPhoneNumberLayer;
import app.common.ReviewRewardHelper;

import com.dalsalix.UIConfig;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.cocos2d.JCCScene;
import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.cocos2d.util.JCCMath;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.config.PRDailyRewardPopupConfig;
import com.dalsalix.pucca.config.PRPopupConfig;
import com.dalsalix.pucca.config.PRSimulationPopupConfig;
import com.dalsalix.pucca.hud.PRFriendHUD;
import com.dalsalix.pucca.hud.PRSelfHUD;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PROrderLayer;
import com.dalsalix.pucca.layer.page.PRRankingPage;
import com.dalsalix.pucca.popup.PRGameDataPopup;
import com.dalsalix.pucca.popup.PRItemListViewPopup;
import com.dalsalix.pucca.popup.PRNewPopup;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.popup.PRReviewPopup;
import com.dalsalix.pucca.popup.effectpopup.PREffectPopup;
import com.dalsalix.pucca.tutorial.PRTutorailUtil;
import com.dalsalix.pucca.tutorial.PRTutorialPopup;
import com.dalsalix.sdk.JFreeGem;
import com.valsaro.restaurantforkakao.Constant;
import com.valsaro.restaurantforkakao.PRActivity;

import app.data.ActorTable;
import app.data.AppSettings;
import app.data.BillingConfig;
import app.data.CurrencyCounts;
import app.data.DecoHelper;
import app.data.EventTracker;
import app.data.FixStore;
import app.data.GameDataManager;
import app.data.MapTempObject;
import app.data.NewsStore;
import app.data.OfflineEarningHelper;
import app.data.PriceType;
import app.data.RecipeDocs;
import app.data.TempDataManager;
import app.data.TutorialDataTable;

import giftSys.mcRSDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import util.Stringutil;
import util.mcDebug;
import util.mcValueOperator;

import widgets.LoadingViewWidget;

/**
 * One scene object, reachable through the static instance. It implements the observer interfaces
 * that the constructor attaches and onExit detaches.
 */
public class GameScene extends JCCScene implements mcGameUpdateEvent.iGameUpdate, mcPayHelper.Callback, mcServerEvent.iServerEvent, Platform.mcPlatformEvent$iPlatformEvent, CCTouchDelegateProtocol
{
	/**
	 * Set by the constructor and cleared in onExit. UpdateData checks it for null before touching
	 * the HUD.
	 */
	public static GameScene instance;
	public mcTimeLayer _timeLayer;
	
	private CCColorLayer mask;

	final int initKeyA = 1008659472;
	private GameLayer gameLayer;
	private EditLayer editLayer;
	private PRSelfHUD selfHUD;
	private PRFriendHUD friendHUD;
	public int SCENE_TOUCH_STATE = -1;
	private MapTempObject _mapTempObject = new MapTempObject();
	final int initKeyB = 493655123;
	/**
	 * Fever end time, in the units returned by mcTimeHelper.getCurrentTime(). updateFever stops
	 * once the current time reaches it.
	 */
	public static long FEVER_TIME = 0;
	public static String FEVER_ID = "";
	public boolean afterrecover = false;
	public boolean afteredit = false;
	public boolean aftershowstar = false;
	public boolean starbackground = false;
	boolean checked = false;
	/**
	 * Holds the last free-gem popup so that checkFreeGem can destroy it before building another,
	 * which keeps at most one alive.
	 */
	private JCCPopup freePopup = null;
	public static boolean isResume = false;
	/**
	 * Counts updateFever ticks since startFever set it to zero. Every twentieth tick adds a bomb
	 * effect.
	 */
	private int feverIndex;
	
	
	 /**
	  * Returns the heap in use as total minus free bytes from the Runtime. It returns -1 only if
	  * the lookup throws.
	  */
	 public static long getUsedMemorySize() {  
	        
	        long heapSize=-1;  
	          
	        try {  
	            Runtime info = Runtime.getRuntime();  
	              
	            //free  
	            heapSize=info.freeMemory();  
	              
	            //total - free  
	            heapSize=info.totalMemory()-heapSize;  
	              
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	          
	        return heapSize;  
	    }
	
	/**
	 * Scheduled once a second from onEnter. Each tick updates take-out state with the same flags
	 * that checkGameData uses on a non-resume, non-forced pass, then flushes pending local saves.
	 */
	@SuppressWarnings("unchecked")
	public void CustomUpdate(float arg0)
	{
		if(PRActivity.isDebugMode())
		{
			getUsedMemorySize();
			List list = getChildren();
			if(list != null)
				list.size();
			
			if(getGameLayer() != null)
			{
				List list2 =  getGameLayer().getChildren();
				if(list2 != null)
					list2.size();
			}
		}
		mcTakeOutHelper.getInstance().updateTakeOut(false, true);
		GameDataManager.getInstance().flushLocalSave();
	}
	
	/**
	 * Order matters here. Observers and the per-frame event drain are registered first. Actors and
	 * textures load before GameLayer is built and LoadGame runs, because checkGameData near the
	 * end calls getGameLayer().simulation() and needs the layer to exist. Loading progress is
	 * pushed to 80 and then 99 between these steps.
	 */
	public GameScene()
	{
		instance = this;
		mcDebug.Log("GameScene", "Constructor event!");
		mcServerEvent.getInstance().AttachToSubject(this);
		mcPlatformEvent.getInstance().AttachToSubject(this);
		mcGameUpdateEvent.getInstance().AttachToSubject(this);
		
		// Calling schedule without an interval runs onUpdateData on every scheduler tick for the
		// scene's lifetime, draining the events that UpdateData queues.
		this.schedule("onUpdateData");
		
		long time = System.currentTimeMillis();
		mcActorHelper.getInstance();
		
		mcDebug.Error("timedebug", "mcActorHelper.getInstance(),load() = " + (System.currentTimeMillis() - time));
		
		JaldeRa._showLoading(80);
		
		time = System.currentTimeMillis();
		ActorTable.loadAnimationTextures();
		mcDebug.Error("timedebug", "DataActor.loadImage() = " + (System.currentTimeMillis() - time));
		
		time = System.currentTimeMillis();
		
		
		gameLayer = new GameLayer(this, ccColor4B.ccc4(0, 0, 0, 255), Constant.SCREEN_SIZE_W, Constant.SCREEN_SIZE_H);
		
		getGameLayer().LoadGame();
		
		mcDebug.Error("timedebug", "gamelayer = " + (System.currentTimeMillis() - time));
		editLayer = new EditLayer(this);
		
		addChild(gameLayer);
		addChild(editLayer);
		
		JaldeRa._showLoading(99);
		
		selfHUD = UIConfig.getSelfHUD(this);
		getHudLayer().addChild(selfHUD);
		friendHUD = UIConfig.getFriendHUD(this);
		getHudLayer().addChild(friendHUD);
		
		// The scene starts on the player's own restaurant, so the self HUD opens and the friend
		// HUD stays hidden until finishGoFriendRestaurant.
		selfHUD.openAllBorder();
		friendHUD.disableVisible();
		
		
		// 결제 시작
		String key = BillingConfig.getKey();
		
		// Billing setup gets the activity, its application context and the key from BillingConfig.
		// Payment results come back through onPayResult once addCallback runs at the end of the
		// constructor.
		mcPayHelper.StartSetup(CCDirector.sharedDirector().getActivity(), CCDirector.sharedDirector().getActivity().getApplicationContext(), key);
	
		// Arguments are fromResume false, autoSave true, simulation true and forceSave true. This
		// first pass may show the simulation popup, and it takes the forced branches for take-out
		// and saving.
		checkGameData(false, true, true, true);
		mcValueOperator.refreshTemp();
		initCache();
		mcDebug.Warning("Scene", "Upload device token and location.!");

		// SetMyLoc fills the static longitude and latitude that the next line reads.
		PRActivity.SetMyLoc();		
		mcPlatformInstance.helper().updateUserLocation(PRActivity.mMyGeoLon, PRActivity.mMyGeoLat);
		
		mcPayHelper.addCallback(this);
	}
	
	private void initCache()
	{
	}
	
	/**
	 * Does nothing when the mode is unchanged. DeactivateGame must run before the new mode is
	 * stored because it switches on the old mode, and ActiveGame runs after because it switches on
	 * the new one. Example: going from eGameMode to eEditMode first turns game and edit touch off,
	 * then turns them back on under edit rules and clears the edit check through showHUD.
	 */
	public void ChangeGameMode(GameMode nMode)
	{
		GameMode _prevMode = mcGameModeHelper.gameMode();

		if( _prevMode == nMode)
			return;

		DeactivateGame();
		mcGameModeHelper.gameMode(nMode);
		ActiveGame();
	}

	/**
	 * Each mode enables only what it needs. eShopMode and eShotMode touch just the game layer, and
	 * eFriendMode only makes the layer visible, leaving touch as it was.
	 */
	public void ActiveGame()
	{
		switch(mcGameModeHelper.gameMode())
		{
			case eGameMode :
			{
				setTouch(true);
				getGameLayer().setVisible(true);
				break;
			}
			case eIdleMode :
			{
				setTouch(true);
				getGameLayer().setVisible(true);
				StartGameMode();
				break;
			}
			case eEditMode :
			{
				getGameLayer().setVisible(true);
				setTouchGameLayer(true);
				editLayer.setIsTouchEnabled(true);
				showHUD(false);
				break;
			}
			case eShopMode :
			{
				getGameLayer().setIsTouchEnabled(true);
				break;
			}
			case eFriendMode :
			{
				getGameLayer().setVisible(true);
				break;
			}
			case eShotMode :
			{
				getGameLayer().setIsTouchEnabled(true);
				break;
			}
		}
	}

	/**
	 * Only idle and game modes switch touch off on exit. Other modes keep their touch state, and
	 * ActiveGame of the next mode adjusts it.
	 */
	public void DeactivateGame()
	{
		switch(mcGameModeHelper.gameMode())
		{
			case eIdleMode :
			case eGameMode :
				setTouch(false);
			break;
		}
	}

	public void StartGameMode()
	{

	}

	/**
	 * Does nothing outside local mode or while editing. Otherwise it pauses the game layer and,
	 * unless the tutorial is at its order step, destroys the first order layer found among the
	 * menu children.
	 */
	public void Pause()
	{
		mcDebug.Log("GameScene", "Pause event!");
		if(!mcGameModeHelper.localMode() || mcGameModeHelper.editMode())
			return ;
		getGameLayer().pause();
		
		if(PRTutorailUtil.isOrder() == false)
		{
			ArrayList nodes = getMenuChildren();
			if(nodes != null) 
			{	
				for(Object node : nodes)
				{
					if(node != null && PROrderLayer.class.isInstance(node))
					{
						((JCCLayer)node).destory();
						break;
					}
				}
			}
		}
	}

	/**
	 * Checks free gems, then on the next tick shows the logo and requests the game property. The
	 * server answer resumes play through onServerEvent.
	 */
	public void Resume()
	{
		checkFreeGem("Resume");
		mcDebug.Log("GameScene", "Resume event!");
		
		 this.schedule("onShowLogo");
	}

	public void Stop()
	{
		mcDebug.Log("GameScene", "Stop event!");
	}

	/**
	 * Clears a pending edit check through setEditCheck(false, -1, -1) when one is set.
	 */
	public void showHUD(boolean isVisible)
	{
		if (editLayer.editCheck)
		{
			editLayer.setEditCheck(false, -1, -1);
		}
	}

	/**
	 * Counter, quest and alert changes refresh the self HUD at once. Crew, master step-up,
	 * level-up, reset, backup-code and invite-reward events are queued in updateDateInfos, and
	 * onUpdateData turns them into popups on the next tick. The null checks skip HUD work before
	 * the HUD exists or after onExit clears instance.
	 */
	@Override
	public void UpdateData(eGameUpdate ne, Object arg1, Object arg2, Object arg3)
	{
		// game update 로직 부분
		switch(ne)
		{
			case CHG_GOLD :
				if(GameScene.instance != null && selfHUD != null)
				{
					selfHUD.onGoldUpdate();
				}
				break;
			case CHG_GEM :
				if(GameScene.instance != null && selfHUD != null)
				{
					selfHUD.onGemUpdate();
				}
				break;
			case CHG_EXP :
				if(GameScene.instance != null && selfHUD != null)
				{
					selfHUD.onExpUpdate();
				}
				break;
			case CHG_STAR :
				if(GameScene.instance != null && selfHUD != null)
				{
					selfHUD.onStarUpdate();
				}
				break;
			case EVENT_STAR_LEVELUP :
				// A star level-up saves all data before the HUD reacts.
				GameDataManager.getInstance().saveAllData(true, true);
				if(GameScene.instance != null && selfHUD != null)
				{
					selfHUD.onStarLevelup();
				}
				break;
			case CHG_INVENTORY :
				if(GameScene.instance != null && selfHUD != null)
				{
					selfHUD.onInventoryUpdate();
				}
				break;
			case EVENT_COLLECTION_CHG_VALUE:
			case EVENT_QUEST_CHG_VALUE:
			case EVENT_QUEST_STEPUP:
			case EVENT_QUEST_GETREWARD:
				if(GameScene.instance != null && selfHUD != null)
				{
					selfHUD.onQuestUpdate();
				}
				break;
			case CHG_ALERT_DATA:
			case EVENT_BUILD_ALERT_DATA:
				if(GameScene.instance != null && selfHUD != null)
				{
					selfHUD.onAlertUpdate();
				}
				break;
			case EVENT_CREW:
			case EVENT_MASTER_STEPUP:
			case EVENT_LEVELUP:
			case EVENT_SUPER_BLACK:
			case EVENT_GIFT_BACKUP_CODE:
				updateDateInfos.add(new UpdateDataInfo(ne, arg1, arg2, arg3));
				break;
			case EVENT_GIFT_RECEIVED:
				if(GameScene.instance != null && selfHUD != null)
				{
					selfHUD.onInventoryUpdate();
				}
				break;
			case EVENT_EACH_GIFT_RECIEVED:
				if(GameScene.instance != null)
				{
					// A missing or empty sender name falls back to the configured default sender
					// name before the success message is shown for three seconds.
					String name= null;
					
					if(arg2 != null)
						name = (String)arg2;
					
					if(Stringutil.IsNullOrEmpty(name))
						name = AppSettings.getInstance().defaultSenderName;
					
					String message = PRScriptRes.VIEW_FRIENDS_GIFTSUCCESS.buildSingle(name);
					// Clears any message already on screen so only the gift message shows.
					hideAllMessage();
					showMessage(message, 30.0f * PRConsts.UI_SCALE, 3.0f);
				}
				break;
			case EVENT_INVITE_REWARD_GOLD:
			case EVENT_INVITE_REWARD_GEM:
				// Invite rewards are queued like level-ups. The fall-through into default only
				// leaves the switch.
				updateDateInfos.add(new UpdateDataInfo(ne, arg1, arg2, arg3));
			default:
				break;
		}
	}

	/**
	 * Pending events written by UpdateData and read only by onUpdateData.
	 */
	private Vector updateDateInfos = new Vector();
	
	/**
	 * The loop re-reads the size on every pass, so an event appended while earlier ones are
	 * handled is still processed before the single clear.
	 */
	public void onUpdateData(float dt)
	{
		if(updateDateInfos.isEmpty() == false)
		{
			for(int i = 0; i < updateDateInfos.size(); i ++)
			{
				onUpdateDate((UpdateDataInfo)updateDateInfos.get(i));
			}
			updateDateInfos.clear();
		}
	}
	
	/**
	 * Casts the arguments per event. Master step-up reads a String and an Integer from arg2 and
	 * arg3, and crew reads a String from arg1. Level-up reads the old level from arg1 and the new
	 * level from arg2. Invite rewards read an Integer and a String from arg1 and arg2.
	 */
	public void onUpdateDate(UpdateDataInfo info)
	{
		switch(info.update)
		{
			case EVENT_MASTER_STEPUP:
				addDelayPopup(new PREffectPopup((String)info.arg2, (Integer)info.arg3));
				// The object list hears about the master event one tick later, through
				// onMasterEvent.
				this.schedule("onMasterEvent");
				break;
			case EVENT_CREW:
				addDelayPopup(new PREffectPopup((String)info.arg1));
				break;
				
			case EVENT_LEVELUP:
				GameDataManager.getInstance().saveAllData(true, true);
				if(GameScene.instance != null && selfHUD != null)
				{
					selfHUD.onLevelup();
				}
				addDelayPopup(new PREffectPopup((Integer)info.arg2));
						
			    // Decorations unlocked at the new level are listed in a delayed popup.
			    ArrayList<HashMap> decos = DecoHelper.getInstance().getLevelItems(mcCmDataHelper.level());
				PRPopupManager.showDelayPopup(new PRItemListViewPopup(decos));
				
				if(PRActivity.isShowReviewLevel())
				{
					int nOldLev = (Integer)info.arg1;
					int nLev = (Integer)info.arg2;
					
					// The review popup appears only on the level-up that crosses the review level.
					// With reviewLevel 10, going from 9 to 10 or from 8 to 12 shows it, but going
					// from 10 to 11 does not.
					if( nOldLev < AppSettings.getInstance().reviewLevel && AppSettings.getInstance().reviewLevel <= nLev)
					{
						addDelayPopup(new PRReviewPopup());
					}
				}
				break;
			case EVENT_INVITE_REWARD_GOLD:
				PRPopupManager.showDelayPopup(new PREffectPopup(info.update, (Integer)info.arg1, (String)info.arg2));
				break;
			case EVENT_INVITE_REWARD_GEM:
				PRPopupManager.showDelayPopup(new PREffectPopup(info.update, (Integer)info.arg1, (String)info.arg2));
				break;
			case EVENT_SUPER_BLACK:
				PRPopupManager.showInvalidUuidPopup();
				break;
			case EVENT_GIFT_BACKUP_CODE:
				updateBackupCode((String)info.arg1);
				break;
		}
	}
	
	/**
	 * Null or empty codes are ignored. Otherwise the code is stored, and getBackupCode opens the
	 * data popup on the next tick.
	 */
	public void updateBackupCode(String backupCode)
	{
		if(Stringutil.IsNullOrEmpty(backupCode) == false)
		{
			PRGameDataPopup.setBackupCode(backupCode);
			schedule("getBackupCode");
		}
	}

	/**
	 * A null uuid does nothing. Otherwise the cache refreshes, the self HUD closes and a loading
	 * view shows while the friend's data is fetched. The result returns as GET_FRIEND_GAMEDATA in
	 * onServerEvent.
	 */
	public void startGoFriendRestaurant(String strUuid)
	{
		if(strUuid != null)
		{
			mcLocalCacheDataHelper.getInstance().refresh();
			selfHUD.closeAllBorder();
			LoadingViewWidget.getInstance().show(this, "loading_data");
			mcSvrFriendGameData for_gd = new mcSvrFriendGameData();
			for_gd.getFriendGameData(strUuid);
		}
	}

	/**
	 * Swaps the HUDs to the friend side and resets the camera. onFinishReloadData calls it after
	 * friend data has loaded.
	 */
	public void finishGoFriendRestaurant()
	{
		selfHUD.disableVisible();
		friendHUD.openAllBorder();
		friendHUD.enableVisible();
		gameLayer.resetCamera();
	}

	public void startGoSelfRestaurant()
	{
		friendHUD.closeAllBorder();
	}

	/**
	 * Restores the self HUD and the camera, resumes the player's own recycle state and refreshes
	 * sent-gift data.
	 */
	public void finishGoSelfRestaurant()
	{
		mcDebug.Error("addRecycleSSS", "finishGoSelfRestaurant");
		friendHUD.disableVisible();
		selfHUD.openAllBorder();
		selfHUD.enableVisible();
		gameLayer.resetCamera();
		mcRecycleHelper.onResumeSelfRecycle();
		mcPlatformInstance.friends().refreshSentGiftData();
	}

	/**
	 * Defers the reload by 0.3 seconds when reloading the player's own data, or by 0.01 seconds
	 * for a friend's data.
	 */
	public void finishReloadData()
	{
		float delay = (mcReloadHelper.getInstance().isMyData() == true) ? 0.3f : 0.01f;
		this.schedule("onFinishReloadData", delay);
	}

	/**
	 * Scheduled callback that unschedules itself, so the local reload runs once.
	 */
	public void reloadScheduleLocalData(float f)
	{
		this.unschedule("reloadScheduleLocalData");
		reloadLocalData();
	}

	/**
	 * Passes null bytes with the LOCAL_DATA type to the reload helper, then takes the same
	 * deferred path as a friend load.
	 */
	public void reloadLocalData()
	{
		mcDebug.Error("addRecycleSSS", "reloadLocalData");
		mcReloadHelper.getInstance().setGameData(null, mcReloadHelper.eType.LOCAL_DATA);
		finishReloadData();
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event)
	{
		return false;
	}

	/**
	 * Touch order: any popup blocks the touch. In edit mode the edit layer gets it first. Outside
	 * edit mode an open menu blocks it. Whatever remains goes to the camera helper.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		if(hasPopup())
			return false;

		if(isEditMode())
		{
			if(editLayer.cTouchesBegan(event))
				return true;
		}
		else if(hasMenu())
			return false;

		return mcCameraHelper.getInstance().touchesBegan(event, getGameLayer().getPosition());
	}

	/**
	 * Follows the same order as ccTouchesBegan, except that a touch ending on the drop-recycle
	 * target is consumed before the camera sees it.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if(hasPopup())
			return false;

		if(isEditMode())
		{
			if(editLayer.cTouchesEnded(event))
				return true;
		}
		else if(hasMenu())
			return false;

		if(gameLayer != null && gameLayer.checkDropRecycle(event))
			return true;
		else
			return mcCameraHelper.getInstance().touchesEnded(event, getGameLayer());
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if(hasPopup())
			return false;

		if(isEditMode())
		{
			if(editLayer.cTouchesMoved(event))
				return true;
		}
		else if(hasMenu())
			return false;

		return mcCameraHelper.getInstance().touchesMoved(event, getGameLayer());
	}

	public void SetTouchEnable()
	{
		SetGameTouchEnable();
	}

	public void SetTouchDisable()
	{
		SetGameTouchDisable();
	}

	/**
	 * eShopMode has no case here, so enabling touch in that mode changes nothing. Shot mode also
	 * re-enables decoration touch through Deco.setTouch.
	 */
	public void SetGameTouchEnable()
	{
		switch(mcGameModeHelper.gameMode())
		{
			case eGameMode:
			case eIdleMode:
				setTouchGameLayer(true);
			break;
			case eFriendMode:
				getGameLayer().setIsTouchEnabled(true);
			break;
			case eEditMode:
				setTouchGameLayer(true);
				editLayer.setIsTouchEnabled(true);
			break;
			case eShotMode:
				setTouchGameLayer(true);
				Deco.setTouch();
			break;
		}
	}

	/**
	 * Mirrors SetGameTouchEnable, without the decoration step.
	 */
	public void SetGameTouchDisable()
	{
		switch(mcGameModeHelper.gameMode())
		{
			case eGameMode:
			case eIdleMode:
				setTouchGameLayer(false);
			break;
			case eEditMode:
				setTouchGameLayer(false);
				editLayer.setIsTouchEnabled(false);
			break;
			case eFriendMode:
				getGameLayer().setIsTouchEnabled(false);
			break;
			case eShotMode:
				setTouchGameLayer(false);
			break;
		}
	}

	/**
	 * Uses the same position tag formula as map objects in setTouchGameLayer. For example, editX 3
	 * and editY 5 give 3*100+2000+5 = 2305. Tags stay distinct only while y is below 100. Returns
	 * -1 when there is no edit layer.
	 */
	public int getEditTag()
	{
		return (editLayer != null) ? editLayer.editX * 100 + 2000 + editLayer.editY : -1;
	}

	/**
	 * Add mode is edit mode with editType 11 or above, so every add-mode state also satisfies
	 * isEditMode.
	 */
	public boolean isAddMode()
	{
		if(editLayer != null && mcGameModeHelper.editMode() && editLayer.editType >= 11)
			return true;
		else
			return false;
	}

	public boolean isEditMode()
	{
		if(editLayer != null && mcGameModeHelper.editMode() && editLayer.editType >= 0)
			return true;
		else
			return false;
	}

	public GameLayer getGameLayer()
	{
		return gameLayer;
	}
	
	public EditLayer getEditLayer()
	{
		return editLayer;
	}

	public PRSelfHUD getSelfHud()
	{
		return selfHUD;
	}

	public PRFriendHUD getFriendHUD()
	{
		return friendHUD;
	}
	
	public boolean isEditMove()
	{
		return (editLayer == null) ? false : editLayer.isMove();
	}

	/**
	 * Restores the game layer, HUD and menu before switching to eGameMode. The ActiveGame call for
	 * that mode turns game and edit touch back on.
	 */
	public void endEditMode()
	{
		getGameLayer().endEditMode();
		selfHUD.endEditMode();
		getMenuLayer().enableTouch();
		getMenuLayer().enableVisible();
		getMenuLayer().refreshChildren("EndEdit");
		ChangeGameMode(GameMode.eGameMode);
	}

	public void resetEdit()
	{
		editLayer.resetMove();
	}

	public void onButton1(Object arg)
	{
	}

	/**
	 * Returns false for an empty key, an actor already bought, a key missing from ActorTable, or
	 * when addActor refuses. On success it charges each price, adds the actor's experience, saves
	 * and puts the actor on the game layer.
	 */
	public boolean onBuyActor(String strKey)
	{
		if(!Stringutil.IsNullOrEmpty(strKey) && !mcActorHelper.isBoughtActor(strKey))
		{
			HashMap<String, String > nodeInfo = ActorTable.getActor(strKey);
			if(nodeInfo != null)
			{
				if(mcActorHelper.addActor(strKey))
				{
					ArrayList price_types = ActorTable.getPriceTypes(nodeInfo);
					ArrayList prices = ActorTable.getPriceValues(nodeInfo);

					int nPriceIndex = 0;
					String chr_buy = ActorTable.getCategory(nodeInfo);
					chr_buy += mcPurchaseHelper.SUFFIX_BUY;
					// Price types and values are parallel lists. Two entries with values 100 and 5
					// produce two changePrice calls, with -100 and -5, each under the category
					// built from the actor's category plus SUFFIX_BUY.
					while(nPriceIndex < price_types.size())
					{
						PriceType ctype = (PriceType)price_types.get(nPriceIndex);

						int nPrice = (Integer)prices.get(nPriceIndex);

						mcCmDataHelper.getInstance().changePrice(ctype, -nPrice, false, mcPurchaseHelper.eCategory.getType(chr_buy).get(), strKey);
						nPriceIndex += 1;
					}
					int nExp = ActorTable.getExp(nodeInfo);
					mcCmDataHelper.getInstance().changeExp(nExp, false, strKey);
					GameDataManager.getInstance().saveSave();
					getGameLayer().addActor(strKey, ActorTable.getCategory(nodeInfo));
					return true;
				}
			}
		}
		return false;
	}
	

	/**
	 * The layer redraws only after changeBgMap accepts the key. A failed redraw hides the loading
	 * view and returns false. A successful one broadcasts CHG_BACKGROUND and saves.
	 */
	public boolean onBuyBackground(String strKey)
	{
		if(!Stringutil.IsNullOrEmpty(strKey) && mcFrDataHelper.getInstance().changeBgMap(strKey))
		{
			LoadingViewWidget.getInstance().show(this, "Change background");
			if(!getGameLayer().changeBackground())
			{
				LoadingViewWidget.getInstance().hide(this, "Change background");
				return false;
			}
			LoadingViewWidget.getInstance().hide(this, "Change background");
			mcGameUpdateEvent.getInstance().UpdateData(mcGameUpdateEvent.eGameUpdate.CHG_BACKGROUND, strKey, null, null);
			GameDataManager.getInstance().saveAllData(true, false);
			return true;
		}
		else
			return false;
	}
	
	/*
	 * Cocos2D
	 */
	@Override
	public void onEnter()
	{
		// Starts the periodic jobs. With an upload interval of 60 seconds, uploadData runs every
		// 30 seconds and uploadBackupData every 120. Platform data refreshes every 600 seconds and
		// CustomUpdate runs every second.
		super.onEnter();

		mcDebug.Log("GameScene", "onEnter event!");
		
		EventTracker.getInstance().trackScreen("main");
	
		float ftime = AppSettings.getInstance().uploadInterval;
		this.schedule("uploadData", ftime/2.0f);
		this.schedule("uploadBackupData", ftime + ftime);
		this.schedule("updatePlatformData", 600.0f); //10분
		this.schedule("CustomUpdate", 1.0f);
		LoadingViewWidget.getInstance().hide(this, "onEnter");
		// Registers the scene for touches with priority -333. onExit removes the delegate.
		CCTouchDispatcher.sharedDispatcher().addDelegate(this, -333);
		
		gameLayer.startUpdateRecycle();

		gameLayer.createDropRecycle(false);
		
		FixStore fixStore = TempDataManager.getFixStore();
		
		boolean isSave = false;
		
		mcDebug.Error("fixQuestDecoStar", "fixQuestDecoStar");
		// One-time repair guarded by a key in FixStore. It moves the deco_star quest counter to
		// the stored deco star value; for example, a counter of 40 with 45 stars adds 5. The key
		// is written even when the difference is zero, which stops the repair from running again.
		if(!fixStore.contains("fix_quest_deco_star"))
		{
			mcDebug.Error("fixQuestDecoStar", "needFix");
			int value = mcQuestHelper.getValue("deco_star");
			int star = mcCmDataHelper.decoStar();
			int add =  star - value;
			
			if(add != 0)
				mcQuestHelper.changeDecoStar(add);
			fixStore.put("fix_quest_deco_star", add);
			isSave = true;
		}
		
		// Applies the same one-time repair to the sell_star counter.
		if(!fixStore.contains("fix_quest_sell_star"))
		{
			int value = mcQuestHelper.getValue("sell_star");
			int star = mcCmDataHelper.sellStar();
			int add =  star - value;
			if(add != 0)
				mcQuestHelper.changeSellStar(add);
			fixStore.put("fix_quest_sell_star", add);
			isSave = true;
		}
		
		
		// Saves only when at least one repair ran.
		if(isSave)
			GameDataManager.getInstance().saveSave();
	}

	@Override
	public void onEnterTransitionDidFinish()
	{
		super.onEnterTransitionDidFinish();

		
		checkFreeGem("onEnterTransitionDidFinish");
	}

	@Override
	public void onExit()
	{
		// Tears down in order. Recycle updates stop, menus and popups go and the layers are
		// released. Then the children, the touch delegate and all three observer registrations are
		// removed, and instance is cleared so static callers see no scene.
		mcDebug.Log("GameScene", "onExit event!");
		gameLayer.endUpdateRecycle();
		destoryAllMenu();
		destoryAllPopup();
		destory();
		
		PRTutorailUtil.destory();
		
		removeAllChildren(true);
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		mcServerEvent.getInstance().DetachToSubject(this);
		mcPlatformEvent.getInstance().DetachToSubject(this);
		mcGameUpdateEvent.getInstance().DetachToSubject(this);
		instance = null;
		
		System.gc();
	}
	/*
	 * Cocos2D
	 */

	public void destory()
	{
		// After this call getGameLayer() returns null. The pay callback is also removed here.
		if(gameLayer != null)
			gameLayer.destory();
		gameLayer = null;
		editLayer = null;
		mcPayHelper.removeCallback(this);
	}

	/**
	 * Shows the news at most once per process, because newsShown is static. The stored counter
	 * allows at most three showings: with no entry it stores 1 and shows, 1 becomes 2 and 2
	 * becomes 3 and both show, and 3 stays 3 and does not show.
	 */
	public void showNewsPopup(float dt)
	{
		if(newsShown)
		{
			unschedule("showNewsPopup");
			return;
		}
		
		newsShown = true;
		
		if(PRActivity.hasShowNews())
		{	
			// Skipped while a tutorial is active.
			if(!PRTutorailUtil.hasTutorail()){
				NewsStore newsStore = TempDataManager.getNewsStore();
				
				Integer count = (Integer)newsStore.get("news_130");
				boolean isShow = false;
				
				if(count == null)
				{
					count = 1;
					newsStore.put("news_130", count);
					TempDataManager.save();
					isShow = true;
				}
				else
				{
					if(count < 3)
					{
						count++;
						newsStore.put("news_130", count);
						TempDataManager.save();
						isShow = true;
					}
				}
				
				if(isShow == true)
					addDelayPopup(new PRNewPopup());
			}
		}
		unschedule("showNewsPopup");
	}
	public void getBackupCode(float dt)
	{
		addDelayPopup(new PRGameDataPopup(null));
		unschedule("getBackupCode");
	}
	/**
	 * Called by the CCCallFunc at the end of the fade started in beganEffect. It removes the mask
	 * and restores touch.
	 */
	public void endEffect()
	{
		mask.removeAllChildren(true);
		mask.removeSelf();
		mask = null;
		
		gameLayer.setIsTouchEnabled(true);
		getTouchLayer().setTouchEnabled(true);
	}
	
	/**
	 * Blocks touch, then fades a full-screen black mask to opaque over 2 seconds and back over 3.
	 * endEffect then restores touch, so input is off for about 5 seconds.
	 */
	public void beganEffect()
	{
		getTouchLayer().setTouchEnabled(false);
		gameLayer.setIsTouchEnabled(false);
		
		float twinSize_w = JCCConsts.WIN_SIZE.width;
		float twinSize_h = JCCConsts.WIN_SIZE.height;
		
		mask = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), twinSize_w, twinSize_h);
		getTopLayer().addChild(mask);
		CCFadeTo to = CCFadeTo.action(2, 0xff);
		CCFadeTo to2 = CCFadeTo.action(3, 0);
		CCCallFunc call = CCCallFunc.action(this, "endEffect");
		mask.runAction(CCSequence.actions(to, to2, call));
	}
	
	/**
	 * Each call bursts 60 effects at one random point. The x range of width-120 plus the offset of
	 * 60 keeps the point away from both side edges. y falls between half the height and about five
	 * sixths of it.
	 */
	public void endFever()
	{
		int random_x = JCCMath.getRandomInt((int)(JCCConsts.WIN_SIZE.width-120))+60;
		int random_y = (int)JCCConsts.WIN_SIZE.height/2 + JCCMath.getRandomInt((int)(JCCConsts.WIN_SIZE.height/3));
		
		for(int i=0;i<60;i++)
		{
			getBackLayer().addChild(GameEffect.TWO(random_x,random_y));
		}

	
		EventTracker.getInstance().trackScreen("main");
	}

	/**
	 * Resets the tick counter, broadcasts FEVER_START and runs updateFever every 0.05 seconds.
	 */
	public void startFever()
	{
		feverIndex = 0;
		
		mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.FEVER_START, null, null, null);
		schedule("updateFever", 0.05f);
	}
	
	/**
	 * Skips ticks outside local mode. Each tick adds four particles between half and three
	 * quarters of the screen height, and every 20th tick, about once a second, adds a bomb. When
	 * FEVER_TIME is reached the tick stops, and endFever runs five times, half a second apart.
	 */
	public void updateFever(float f)
	{
		if(mcGameModeHelper.localMode() == false)
			return;
		
		// 칭호 폭죽 파티클 연출
		for(int i=0;i<4;i++)
		{
			int random_x = JCCMath.getRandomInt((int)JCCConsts.WIN_SIZE.width);
			int random_y = (int)JCCConsts.WIN_SIZE.height/2 + JCCMath.getRandomInt((int)(JCCConsts.WIN_SIZE.height/4));
			getBackLayer().addChild(GameEffect.ONE(random_x,random_y));
		}
		feverIndex ++;
		
		
		if(feverIndex % 20 == 0)
		{
			int random_x = JCCMath.getRandomInt((int)(JCCConsts.WIN_SIZE.width-120))+60;
			int random_y = (int)JCCConsts.WIN_SIZE.height/2 + JCCMath.getRandomInt((int)(JCCConsts.WIN_SIZE.height/3));
			getBackLayer().addChild(GameEffect.BOMB(random_x,random_y));
		}
		if(mcTimeHelper.getCurrentTime() >= FEVER_TIME)
		{
			mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.FEVER_START, null, null, null);
			unschedule("updateFever");
			CCSequence seq = CCSequence.actions(CCCallFunc.action(this, "endFever"),CCDelayTime.action(0.5f));
			CCRepeat rep = CCRepeat.action(seq, 5);
			
			runAction(rep);
			
			
		}
	}
	
	/**
	 * Static, so the news check stays done for the process even if the scene is recreated.
	 */
	private static boolean newsShown = false;
	
	public void showTutorailPopup()
	{
		this.schedule("onShowTutorailPopup");
	}
	
	
	/**
	 * Shows nothing when the tutorial has no script text. A style field of "0" selects the left
	 * layout; any other value selects the right one. The method unschedules itself either way.
	 */
	public void onShowTutorailPopup(float dt)
	{
		String tutoailId = PRTutorailUtil.getID();
		String content = TutorialDataTable.getInstance().getScript(tutoailId);
		
		if(content != null && content.equals("") == false)
		{
			TutorialDataTable tutorailDataTable = TutorialDataTable.getInstance();
			
			HashMap<String, String> data = tutorailDataTable.getEntry(tutoailId);
			
			String title = TutorialDataTable.getTitle(data);
			String popupCmd = TutorialDataTable.getStyle(data);
			
			Object pStyle = PRTutorialPopup.SIZE;
			PRTutorialPopup.Style style = PRTutorialPopup.Style.RIGHT;
			
			if(popupCmd.equals("0"))
				style = PRTutorialPopup.Style.LEFT;
			
			
			
			boolean dim = PRTutorailUtil.isDimPopup(tutoailId);
			addPopup(new PRTutorialPopup(style, title, content, dim));
		}
		
		unschedule("onShowTutorailPopup");
	}
	
	/**
	 * Periodic save with the flags (false, true), followed by a refresh of the mcValueOperator
	 * temporaries.
	 */
	public void uploadData(float delay)
	{
		mcDebug.Warning(null, String.format("-----UPLOAD DATA : %d , %f, %s", mcTimeHelper.getCurrentTime(), delay, mcGameModeHelper.gameMode().toString()));
		GameDataManager.getInstance().saveAllData(false, true);
		mcValueOperator.refreshTemp();
	}
	
	public void uploadBackupData(float delay)
	{
		mcDebug.Warning(null, String.format("-----UPLOAD Backup DATA : %d , %f, %s", mcTimeHelper.getCurrentTime(), delay, mcGameModeHelper.gameMode().toString()));		
		GameDataManager.getInstance().uploadDataVersion();	
	}
	
	/**
	 * Refreshes platform and profile image data every 600 seconds.
	 */
	public void updatePlatformData(float delay)
	{
		mcDebug.Warning(null, String.format("-----Update platform data : %f",delay));
		mcPlatformInstance.helper().refresh();
		mcProfileImageHelper.getInstance().refresh();
	}
	
	public Basic getTutorailObject(String key)
	{
		return getGameLayer().getTutorailObject(key);
	}
	
	public void startTutorail()
	{
		selfHUD.disableAll();
		getGameLayer().startTutorail();
	}

	
	
	
	/**
	 * Re-enables the HUD, ends the tutorial on the game layer and plays the fade mask from
	 * beganEffect.
	 */
	public void endTutorail()
	{
		selfHUD.enabledAll();
		getGameLayer().endTutorail();
		beganEffect();
	}

	public void SimulationPopupClose(Object arg)
	{
	}

	/**
	 * Only error code 13457 shows a message popup; every other code is ignored.
	 */
	@Override
	public void onPayResult(int nErrorCode)
	{
		switch(nErrorCode)
		{
		case 13457:
			PRPopupManager.showMiddlePopup(PRScriptRes.COMMON_POPUP_TITLE3.buildSingle(),PRScriptRes.COMMON_IAP_GOOGLE_PLAY.buildSingle(), true);
			break;
		default:
			break;
		}
	}

	/**
	 * Unschedules itself first so the reload runs once. Whether the data belongs to the player is
	 * read before reloading. A false result from the reload helper shows a network error popup,
	 * and an exception is reported before the process ends.
	 */
	public void onFinishReloadData(float f)
	{
		this.unschedule("onFinishReloadData");
		
		// 현재 내 데이터인지 친구 데이터인지 판별
		boolean myData = mcReloadHelper.getInstance().isMyData();
		
		
		try 
 		{
			if(!mcReloadHelper.getInstance().realodData(this.getGameLayer()))
			{
				PRPopupManager.showNetworkErrorPopup(true);
			}
				
		}
		catch(Exception e) //화면에 선보인후 에러가 나거나 데이터가 깨진경우 앱 강제 종료
		{
			BindPhoneNumberLayer.getInstance().report("onFinishReloadData","Fail");
			System.exit(0);
		}
		
		if(myData)
		{
			mcDebug.Error("addRecycleSSS", "onFinishReloadData");
			
			ChangeGameMode(GameMode.eGameMode);
			// No simulation popup and no forced save after returning home.
			checkGameData(false, true, false, false);
			
			finishGoSelfRestaurant();
			returnMenuFromFriend();
			LoadingViewWidget.getInstance().hide();
			
			PRActivity.DeletePushData();
			
		}		
		else
		{
			// Friend data arrives through onServerEvent, which already set eFriendMode, so this
			// call returns at its equality check and ActiveGame does not run.
			ChangeGameMode(GameMode.eFriendMode);
			destoryAllMenu();
			finishGoFriendRestaurant();
			
			instance.destoryAllMenu();
			LoadingViewWidget.getInstance().hide();
		}
		
		hideAllMessage();
		
	}
	
	/**
	 * Runs on a tick after a failed friend fetch, then unschedules itself.
	 */
	public void onGetFriendDataError(float f)
	{
		PRPopupManager.showSimplePopup(JCCPopupConfig.Style.MIDDLE, PRScriptRes.COMMON_POPUP_TITLE5.buildSingle(), PRScriptRes.VIEW_RECIPEINVENTORY_ERROR.buildSingle(), PRScriptRes.BUTTON_ACCEPT.buildSingle(), null, null);
		this.unschedule("onGetFriendDataError");
	}
	
	public void onLoginError(float dt)
	{
		this.unschedule("onLoginError");
	}
	
	/**
	 * Shows the error popup and reopens the self HUD border, then unschedules itself.
	 */
	public void onGamePropertyError(float dt)
	{
		PRPopupManager.showNetworkErrorSystemPopup(true, "onGamePropertyError");
		selfHUD.openAllBorder();
		this.unschedule("onGamePropertyError");
	}

	public void onPlatformError(float dt)
	{
		PRPopupManager.showPlatformErrorSystemPopup(true, "onPlatformError");
		selfHUD.openAllBorder();
		this.unschedule("onPlatformError");
	}

	/**
	 * Login and user errors lead to the platform error popup, and GAE login or data errors lead to
	 * the game property error popup. Either is scheduled for the next tick, and only while
	 * JaldeRa.instance is null.
	 */
	@Override
	public void onPlatformEvent(mcPlatformEvent$ePlatformEvent event, Object arg1, Object arg2, Object arg3)
	{
		switch(event)
		{
		case LOGIN_FAIL:
		case GETUSER_FAIL:
		case NOT_REGISTERED_USER:
			if(JaldeRa.instance == null)
				this.schedule("onPlatformError");
			break;
		case GAE_LOGIN_FAIL:
		case GAE_GAME_DATA_FAIL:
			if(JaldeRa.instance == null)
				this.schedule("onGamePropertyError");
			break;
		default:
			break;
		}
	}

	/**
	 * Acts on the stove whose tag GameLayer holds in nSelectedStoveTag. A null recipe sets state
	 * 0. A recipe sets state 2 and charges its price under STOVE_BUY.
	 */
	public void SetStoveItem(String nodeName)
	{
		Stove stove = (Stove)gameLayer.getChildByTag(getGameLayer().nSelectedStoveTag);
		
		if(nodeName == null)
		{
			stove.setState(0);
		}
		else
		{
			stove.setState(2);
			HashMap<String, String> data = RecipeDocs.getInstance().GetRecipe(nodeName);
			
			PriceType type = RecipeDocs.getItemType(data);
			int value = RecipeDocs.getPrice(data);
			
			String category = mcPurchaseHelper.eCategory.STOVE_BUY.get();
			
			mcCmDataHelper.getInstance().changePrice(type, -value, false, category, nodeName);
		}
	}
	
	public void PickDrops(DroppedSprite sprite)
	{

	}
	public int getCounterCount()
	{
		return getGameLayer().objectList.getCounterCount();
	}
	public int getStoveCount()
	{
		return getGameLayer().objectList.getStoveCount();
	}
	 

	/**
	 * On success, GAME_PROPERTY resumes the platform helper and the game through onResume; on
	 * failure it schedules the error popup. GET_FRIEND_GAMEDATA success saves, builds the friend
	 * uuid from the object argument, prepares the friend HUD and recycle state and hands the bytes
	 * to the reload helper. GET_BACKUP_DATA success replaces the game data, saves and exits the
	 * app.
	 */
	@Override
	public void onServerEvent(eServerEvent action, boolean successFail, Object data, Object object)
	{
		switch(action)
		{
		case GAME_PROPERTY:
		{
			LoadingViewWidget.getInstance().hide();
			if(successFail)
			{
				mcPlatformInstance.helper().resume();
				onResume();
				
			}
			else
			{
				if(JaldeRa.instance == null)
					this.schedule("onGamePropertyError");
			}
			break;
		}
		
		case GET_FRIEND_GAMEDATA :
			if(successFail)
		 	{
		 		mcLocalCacheDataHelper.getInstance().refresh();
		 		
				GameDataManager.getInstance().saveSave();
		 		PRActivity.AddPushData();
		 		
		 		String friendUuid = mcPlatformKeys.makeUuid((String)object);
				
				friendHUD.setUserId(mcPlatformKeys.getPlatformUserId(friendUuid));
				
				friendHUD.loadFaceImage();
				selfHUD.closeAllBorder();
				mcRecycleHelper.onStartFriendRecycle(friendUuid);
				
				// The mode is set without ChangeGameMode, so ActiveGame does not run for friend
				// mode.
				mcGameModeHelper.gameMode(GameMode.eFriendMode);
				 	
				mcReloadHelper.getInstance().setGameData((byte[])data, mcReloadHelper.eType.FRIEND_DATA);
				finishReloadData();
		 		
		 	}
			else
			{
				LoadingViewWidget.getInstance().hide();
				mcDebug.Log("TEST", "ERROR Check");
				this.schedule("onGetFriendDataError");
			}
			break;
		case GET_BACKUP_DATA :
			if(successFail)
			{
		 		GameDataManager.getInstance().reloadData((byte[])data);
				GameDataManager.getInstance().saveSave();
	 			PRPopupManager.exitApplication(true);
			}
			break;
		}
	}
	
	/**
	 * Runs once. It shows the loading view and, while JaldeRa.instance is null, the logo child
	 * with tag 9485839, creating it on first use and reusing it afterwards. onHideLogo removes the
	 * logo one second later. The game property request goes out in every case.
	 */
	public void onShowLogo(float dt)
	{
		mcDebug.Log("OHHH", "onShowLogo!!!");
		
		this.unschedule("onShowLogo");
		
		LoadingViewWidget.getInstance().show();
		if(JaldeRa.instance == null)
		{
			mcValsaroLogo logo = (mcValsaroLogo)getChildByTag(9485839);
			
			if( logo == null)
			{
				logo = new mcValsaroLogo();
				
				addChild(logo, 1073741923, 9485839);
			}
			else
				logo.setVisible(true);
			
			schedule("onHideLogo", 1.0f);
		}
		mcSvrGamePropertyHelper.getGameProperty();
		
	}
	
	/**
	 * Removes the logo only if it is still attached, then unschedules itself.
	 */
	public void onHideLogo(float dt)
	{
		mcValsaroLogo model = (mcValsaroLogo)getChildByTag(9485839);
		
		if(model != null)
			removeChildByTag(9485839, true);
		
		this.unschedule("onHideLogo");
	}
	
	/**
	 * Drops any earlier free-gem popup, then asks JFreeGem to update. On completion onCheckFreeGem
	 * runs 0.3 seconds later; failures are ignored.
	 */
	public void checkFreeGem(String where)
	{
		if (freePopup != null)
		{
			freePopup.destory();
			freePopup = null;
		}
		
		mcDebug.Error("mcTapjoy", "checkFreeGem``` " + where);
		JFreeGem.getInstance().update(new JFreeGem.Callback()
		{
			@Override
			public void onFailed()
			{
			}

			@Override
			public void onComplete()
			{
				GameScene.this.schedule("onCheckFreeGem", (float)0.3);
			}
		});
	}
	
	/**
	 * Shows a popup with the gem count only when check() returns true. Its button calls
	 * onSpandFreeGem.
	 */
	public void onCheckFreeGem(float data)
	{
		this.unschedule("onCheckFreeGem");
		if (JFreeGem.getInstance().check() == true)
		{
			JCCScriptData message = JCCScriptData.build("TAPJOY_SUCCESE");
			JCCScriptData title = JCCScriptData.build("COMMON_POPUP_TITLE4");
			JCCScriptData button = JCCScriptData.build("COMMON_OK");
			
			
			freePopup = new JCCPopup(JCCPopupConfig.Style.MIDDLE, title.buildSingle(), true);
			
			freePopup.setMessage(message.buildSingle(String.valueOf(JFreeGem.getInstance().gem())), 22.0f * PRConsts.UI_SCALE);
			freePopup.setCommand(button.buildSingle(), this, "onSpandFreeGem");
			
			PRPopupManager.showDelayPopup(freePopup);
			
			mcDebug.Error("mcTapjoy", "JFreeGem.getInstance().check()");
			
		}
	}
	
	/**
	 * Spends the free gems and, on success, records a tracking event named after the gem count.
	 */
	public void onSpandFreeGem(Object data)
	{
		JFreeGem.getInstance().spand(new JFreeGem.Callback()
		{
			@Override
			public void onFailed()
			{
			}

			@Override
			public void onComplete()
			{
				EventTracker.getInstance().trackEvent("free", "gem_" + JFreeGem.getInstance().gem(), 0, 1);
			}
		});
	}
	
	public void onRefreshMenuLayer(float f)
	{
		this.unschedule("onRefreshMenuLayer");
		getMenuLayer().refreshChildren("");	
	}
	
	/**
	 * Defers the menu refresh to the next tick.
	 */
	public void refreshMenuLayer()
	{
		this.schedule("onRefreshMenuLayer");	
	}
	
	/**
	 * Starts the tutorial, queues the news check two seconds later, refreshes the recycle button
	 * sprite and unschedules itself.
	 */
	public void checkTutorail(float dt)
	{
		mcDebug.Error("PRTutorailUtil", "checkTutorail");
		PRTutorailUtil.start();
		
		this.schedule("showNewsPopup", 2.0f);
		
		if(gameLayer != null && gameLayer.getRecycleButton() != null)
			gameLayer.getRecycleButton().updateSprite();
		this.unschedule("checkTutorail");
	}
	
	/**
	 * Marks the data as loaded, then runs the offline simulation on the game layer. A
	 * consecutive-day login shows the daily reward popup; otherwise the tutorial check runs on the
	 * next tick. The simulation popup appears only when simulation is true and the layer returned
	 * earnings. It cannot be closed, and its accept button calls SimulationPopupClose.
	 */
	public void checkGameData(boolean fromResume, boolean autoSave,  boolean simulation, boolean forceSave)
	{
		GameDataManager.getInstance().markDataLoaded();
		
		CurrencyCounts simulMoney = getGameLayer().simulation();
		
		if(mcCmDataHelper.getInstance().isConsectutiveDays() == true)
		{
			int consectutiveDays = mcCmDataHelper.getInstance().getConsecutiveDays();
			
			addDelayPopup(new PRDailyRewardPopupConfig(consectutiveDays));
		}
		else
			schedule("checkTutorail");
		
		if(simulMoney != null && simulation)
		{
			
			PRSimulationPopupConfig popup2 = new PRSimulationPopupConfig(simulMoney.getGold(), simulMoney.getSellStar());
			
			popup2.message(ccColor3B.ccBLACK, PRPopupManager.POPUP_TEXT_SIZE, PRScriptRes.POPUP_SIMULATION_TEXT.buildSingle());
			popup2.closeable(false);
			popup2.command(PRScriptRes.BUTTON_ACCEPT.buildSingle(), this, "SimulationPopupClose");
			addDelayPopup(popup2);
		}
		
		
		
		
		// Resume or forced passes call updateTakeOut(false, false). Other passes use (false,
		// true), the same as the per-second CustomUpdate.
		if(fromResume || forceSave)
			mcTakeOutHelper.getInstance().updateTakeOut(false, false);
		else
			mcTakeOutHelper.getInstance().updateTakeOut(false, true);
		
		applyOfflineEarning();
		
		// When a reset has been done, EVENT_SUPER_BLACK is raised instead of saving. UpdateData
		// queues it, and onUpdateDate shows the invalid-uuid popup.
		if(GameDataManager.getInstance().hasResetDone() == true)
			mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_SUPER_BLACK, GameDataManager.getInstance().getBreakState(), null, null);
		else
			GameDataManager.getInstance().saveAllData(true, forceSave);
		
		mcRSDataHelper.getInstance().refresh();
		
		GameDataManager.getInstance().flushLocalSave();
		
		mcPlatformInstance.helper().checkGameData();
		
		mcRSDataHelper.getInstance().removeGiftData();
	
		// A true reward flag in the review preferences shows a reward popup and grants the review
		// reward.
		SharedPreferences preferences = PRActivity.getInstance().getSharedPreferences("review", 0);
		
		boolean is = preferences.getBoolean("reward", false);
		
		if(is == true)
		{
			PRPopupConfig popup = new PRPopupConfig(JCCPopupConfig.Style.MIDDLE, PRScriptRes.COMMON_POPUP_TITLE1.buildSingle());
			popup.message(ccColor3B.ccBLACK, PRPopupManager.POPUP_TEXT_SIZE, PRScriptRes.POPUP_REVIEW_REWARD.buildSingle());
			popup.command(PRScriptRes.BUTTON_ACCEPT.buildSingle(), null, null);
			addDelayPopup(popup);
			
			ReviewRewardHelper.giveReward();
		}
		
		addDelayCommand();
	}

	public void UIRefresh()
	{
	}
	
	/**
	 * Offline earnings apply only in local mode.
	 */
	public void applyOfflineEarning()
	{
		if(mcGameModeHelper.localMode() == false)
			return;
		
		OfflineEarningHelper.getInstance().apply();
	}
	
	/**
	 * Switches both the game-layer objects and the edit layer, so editLayer must not be null here.
	 */
	public void setTouch(final boolean setEnabled)
	{
		setTouchGameLayer(setEnabled);
		editLayer.setIsTouchEnabled(setEnabled);
	}
	
	/**
	 * Setting the opposite value first makes the second call always a change from !state to state.
	 * The method then switches the stoves, counters and decorations listed in the map data,
	 * looking each up by its position tag, and after them the chefs, staff and pets.
	 */
	public void setTouchGameLayer(boolean state)
	{
		getGameLayer().setIsTouchEnabled(!state);
		getGameLayer().setIsTouchEnabled(state);
		
		HashMap<String, String> compoenet = mcFrMapHelper.getInstance().getObjects(mcFrMapHelper.eType.OBJECT);
		
		if(compoenet != null)
		{
			Set<String> keys = compoenet.keySet();
		
			Basic ob;
			for(String key : keys)
			{
				String value = compoenet.get(key);
				
				// Entries that fail to parse are skipped, and object types other than 2, 3 and 7
				// are left as they are.
				if(_mapTempObject.parse(key, value) == true)
				{
					int x = _mapTempObject.getX();
					int y = _mapTempObject.getY();
					int type = DecoHelper.getType(_mapTempObject.getId());
					
					// object tag = x * 100 + 2000 + y; type 2 = stove, 3 = counter, 7 = deco
					if(type == 2)
					{
						ob = (Stove)getGameLayer().getChildByTag(x * 100 + 2000 + y);
						
						if(ob != null)
							ob.setIsTouchEnabled(state);
					}
					else if(type == 3)
					{
						ob = (Counter)getGameLayer().getChildByTag(x * 100 + 2000 + y);

						if(ob != null)
							ob.setIsTouchEnabled(state);
					}
					else if(type == 7)
					{
						ob = (Deco)getGameLayer().getChildByTag(x * 100 + 2000 + y);

						if(ob != null)
							ob.setIsTouchEnabled(state);
					}
				}
			}
		}
			
		// Chefs are tagged 12000 + index, staff 13000 + index and pets 14000 + index. The loop bound comes from the
		// static arrays, so a missing child is simply skipped.
		for(int i = 0; i < GameLayer.arrayChef.size(); i++)
		{
			Chef d = (Chef) getGameLayer().getChildByTag(i + 12000);
	
			if(d != null)
				d.setIsTouchEnabled(state);
		}
		
		for(int i = 0; i < GameLayer.arrayStaff.size(); i++)
		{
			Staff s = (Staff) getGameLayer().getChildByTag(i + 13000);

			if(s != null)
				s.setIsTouchEnabled(state);
		}
		
		for(int i = 0; i < GameLayer.arrayPet.size(); i++)
		{
			Pet p = (Pet) getGameLayer().getChildByTag(i + 14000);

			if(p != null)
				p.setIsTouchEnabled(state);
		}
	}
	
	/**
	 * Any layer entering the menu hides the game layer behind it.
	 */
	@Override
	public void onLayerEnterd(JCCLayer in)
	{
		super.onLayerEnterd(in);
		
		getGameLayer().setVisible(false);
	}
	
	/**
	 * Shows the game layer again only once the menu layer holds at most one child.
	 */
	@Override
	public void onLayerExited(JCCLayer in)
	{
		super.onLayerExited(in);
		
		if(getMenuLayer().getChildrenCount() <= 1)
			getGameLayer().setVisible(true);
	}
	
	/**
	 * Runs one tick after a master step-up, then unschedules itself.
	 */
	public void onMasterEvent(float dt)
	{
		if(gameLayer != null)
			gameLayer.getObjectList().onMasterEvent();
		unschedule("onMasterEvent");
	}
	
	/**
	 * Reopens the friend list or ranking page that the friend visit started from. It passes
	 * PRMenuLayer a callback that restores the self HUD, resets the camera and refreshes the menu.
	 * Other return types open nothing. The return type is reset afterwards.
	 */
	public void returnMenuFromFriend()
	{
		if(friendHUD != null)
		{
			CCCallFunc.Callback callback = new CCCallFunc.Callback()
			{
				@Override
				public void onExecute(Object arg0, Object arg1)
				{
					friendHUD.disableVisible();
					selfHUD.openAllBorder();
					selfHUD.enableVisible();
					getGameLayer().resetCamera();
					
					instance.destoryAllMenu();
					instance.refreshMenuLayer();
				}
			};
			
			
			
			switch(friendHUD.getReturnType())
			{
			case FRIEND :
				addMenu(new PRMenuLayer(UIConfig.getFriendMainPage(), callback));
				break;
				
			case RANKING :
				addMenu(new PRMenuLayer(PRRankingPage.MAIN, callback));
				break;
			}
			
			friendHUD.initReturnType();
		}
	}
	
	/**
	 * Always resumes the director. In local mode it also resumes the game layer and runs
	 * checkGameData as a resume pass, with simulation but without a forced save.
	 */
	public void onResume()
	{
		CCDirector.sharedDirector().resume();
		
		if(mcGameModeHelper.localMode())
		{
			getGameLayer().resume();
			
			checkGameData(true,true, true, false);
			mcValueOperator.refreshTemp();
			refreshMenuLayer();
		}
	}
	
	public void ShowGiftButton()
	{
		schedule("UpdateGiftButton");
	}

	public void ShowGameForBG()
	{
		getGameLayer().setVisible(true);
	}
	
	public void UpdateGiftButton(float dt)
	{
		this.unschedule("UpdateGiftButton");
	}
	
	/**
	 * Hides and locks the menu and starts edit state on the edit layer, game layer and HUD, then
	 * switches to eEditMode. ChangeGameMode turns game-mode touch off before ActiveGame turns it
	 * back on under edit rules.
	 */
	public void startEditMode(String key)
	{
		getMenuLayer().disableTouch();
		getMenuLayer().disableVisible();
		editLayer.startEditMode(key);
		
		getGameLayer().startEditMode();
		
		selfHUD.startEditMode();
		
		ChangeGameMode(GameMode.eEditMode);
	}
}
