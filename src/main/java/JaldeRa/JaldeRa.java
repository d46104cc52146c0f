/*
 * Runs the start screen: it draws the background, handles platform login results, loads game data
 * in the background and then offers an open button that switches to the game scene. The
 * constructor registers the scene with the platform, game-update and server event subjects, and
 * onExit detaches it again. Platform events decide between fetching remote resources, whose server
 * reply picks a resource update scene or a data load, and calling startLoading directly. The
 * loader thread and the per-frame update() share the volatile static loadingState, which update()
 * moves from 0 through 3 and back to -1. Most UI reactions are deferred to one-shot scheduled
 * methods, each of which unschedules itself after it runs.
 */
package JaldeRa;

import AndroidNetWorkHelper.mcSvrRemoteResourceHelper;

import GameScene.GameScene;

import Helper.mcGameModeHelper;
import Helper.mcActorHelper;
import Helper.mcCmDataHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcImageHelper;
import Helper.mcRecycleHelper;
import Helper.mcServerEvent;

import Platform.mcPlatformEvent;
import Platform.mcPlatformEvent$ePlatformEvent;
import Platform.mcPlatformEvent$iPlatformEvent;
import Platform.mcPlatformHelper;
import Platform.mcPlatformInstance;

import ResourceUpdateScene.ResourceUpdateScene;

import version.AppVersion;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCScene;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.tutorial.PRTutorailUtil;
import com.valsaro.restaurantforkakao.PRActivity;

import data.GameDataLoader;
import app.data.Language;
import app.data.SessionManager;
import app.data.EventTracker;

import java.util.Locale;

import valsaro.AndroidNetwork.ServerApi;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

import util.mcDebug;

import widgets.LoadingViewWidget;

public class JaldeRa extends JCCScene implements mcGameUpdateEvent.iGameUpdate, mcServerEvent.iServerEvent,
        mcPlatformEvent$iPlatformEvent {

    /**
     * Forwards to the current scene and does nothing when instance is null, for example after
     * onExit. The loader thread calls it, so progress can arrive after the scene has left.
     */
    public static final void _showLoading(int loadingPercentage) {
        JaldeRa current = instance;
        if (current != null)
            current.showLoading(loadingPercentage);
    }

    /**
     * Called from update() in state 1, after loading() has finished, so the game scene is built
     * only once its data exists.
     */
    private void loadScene() {
        // The game scene is created only once. PlayGame later switches to GameScene.instance.
        if (GameScene.instance == null)
            PRActivity.getInstance().createGameScene();
    }

    /**
     * Runs on the thread started by startLoading. Progress moves 1, 10, 40 before the data load
     * and reaches 100 later in update() state 2.
     */
    public static void loading() {
        _showLoading(1);

        LoadingViewWidget.getInstance().hide();

        _showLoading(10);
        _showLoading(40);

        // Elapsed milliseconds of the data load, logged at error level under the "timedebug" tag.
        long currentTimeMillis = System.currentTimeMillis();
        GameDataLoader.init();
        GameDataLoader.loadData();
        mcDebug.Error("timedebug", "mcIOController.getInstance().loadData() = " + (System.currentTimeMillis() - currentTimeMillis));

        mcRecycleHelper.install(mcCmDataHelper.getInstance().getRecycles());
        PRTutorailUtil.install();
        currentTimeMillis = System.currentTimeMillis();
        // Called only to construct the helper on this thread; the same timing pattern is reused.
        mcActorHelper.getInstance();
        mcDebug.Error("timedebug", "mcActorHelper.getInstance() = " + (System.currentTimeMillis() - currentTimeMillis));

        // Written last, so update() sees state 1 only after every step above has returned.
        loadingState = 1;
    }

    /**
     * Each call starts its own thread running loading(). The reset to 0 makes update() call
     * hidePlatformLogin every frame until the thread sets state 1.
     */
    public static final void startLoading(boolean logout) {
        loadingState = 0;

        // Game data is loaded on a background thread; update() picks up the result.
        new Thread() {

            public void run() {
                loading();
            }
        }.start();
    }

    /**
     * Values are -1 idle, 0 loading, 1 data loaded, 2 scene created and 3 waiting for the progress
     * bar. It is volatile because the loader thread writes it and update() reads it.
     */
    public static volatile int loadingState = -1;
    /**
     * Set in the constructor and cleared in onExit; the static _showLoading reaches the scene
     * through it.
     */
    public static JaldeRa instance = null;

    final int firstStepId = 1010104;
    final int secondStepId = 1010105;
    final int thirdStepId = 1010106;
    final int fourthStepId = 1010107;
    final int fifthStepId = 1010108;

    private CCSprite aLogo;
    private JCCButton openButton;

    private CCSprite title;

    /**
     * showPlatformLogin starts a login only when this flag is true.
     */
    private boolean _logoSuceess = false;
    private boolean logout;

    /**
     * Same as the two-argument form with logout false.
     */
    public JaldeRa(boolean suceess) {
        this(false, suceess);
    }

    public JaldeRa(boolean logout, boolean success) {

        _logoSuceess = success;
        this.logout = logout;

        instance = this;

        mcPlatformEvent.getInstance().AttachToSubject(this);
        mcGameUpdateEvent.getInstance().AttachToSubject(this);
        mcServerEvent.getInstance().AttachToSubject(this);

        // Background drawing is deferred to the first scheduled tick. Touches stay disabled until
        // update() state 3 shows the open button.
        this.schedule("loadBackground");
        this.getTouchLayer().setIsTouchEnabled(false);
    }

    protected void onDataLoaded() {
        PRActivity.handler(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    public void onDownloadGame(Object btn) {
        PRActivity.browseGooglePlay();
        System.exit(-1);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // onPlayBGM runs once and unschedules itself, so the "loading" event is tracked once per
        // entry.
        this.schedule("onPlayBGM");
    }

    @Override
    public void onEnterTransitionDidFinish() {
        super.onEnterTransitionDidFinish();

        // Starts the per-frame update() that drives the loadingState machine; state 3 stops it
        // again.
        this.scheduleUpdate();
        // If the platform helper has already succeeded and this is not a logout, the scene waits
        // for platform events behind the loading widget. Otherwise it schedules the login flow.
        if (mcPlatformInstance.helper() != null && mcPlatformInstance.helper().isSucceed() && !logout) {
            LoadingViewWidget.getInstance().show(this, "onEnter");
        }
        else {
            this.schedule("showPlatformLogin");
        }
    }

    @Override
    public void onExit() {
        super.onExit();

        // Clearing instance turns later _showLoading calls from the loader thread into no-ops.
        instance = null;

        mcPlatformEvent.getInstance().DetachToSubject(this);
        mcGameUpdateEvent.getInstance().DetachToSubject(this);
        mcServerEvent.getInstance().DetachToSubject(this);
    }

    /* FAQ click */
    public void onFAQClick(Object flag) {
        PRPopupManager.showWebPopup(PRScriptRes.COMMON_HELPTOP_AOS.buildSingle(), PRScriptRes.COMMON_ADVICE.buildSingle());
    }

    public void onLoginFail(float dt) {
        // Clear kakaoTalk menu
        mcPlatformInstance.helper().onLeaveLogin();
        // Unscheduling makes this a one-shot callback, the same pattern used by every scheduled
        // error handler.
        this.unschedule("onLoginFail");
    }

    public void onNeedUpdateGame(float dt) {
        mcDebug.Error("UpdateExtraCallback", "onNeedUpdateGame");
        LoadingViewWidget.getInstance().hide(this, "Fail");
        PRPopupManager.showNeedUpdateGamePopup(this, "onDownloadGame");
        this.unschedule("onNeedUpdateGame");
    }

    public void onNetworkError(float dt) {
        // Also hides the title sprite when one was created, leaving only the error popup.
        PRPopupManager.showNetworkErrorSystemPopup(true, "onNetworkError");
        this.hidePlatformLogin();
        if (title != null) {
            title.setVisible(false);
        }
        this.unschedule("onNetworkError");
    }

    /* Notice click */
    public void onNoticeClick(Object flag) {
        PRPopupManager.showWebPopup(PRScriptRes.COMMON_QNA.buildSingle(), PRScriptRes.COMMON_NOTICE.buildSingle());
    }

    public void onPlatformError(float dt) {
        PRPopupManager.showPlatformErrorSystemPopup(false, "onPlatformError");
        this.unschedule("onPlatformError");
    }

    @Override
    public void onPlatformEvent(mcPlatformEvent$ePlatformEvent event, Object param1, Object param2, Object param3) {
        switch (event) {
            case LOGIN_SUCCESS:
                LoadingViewWidget.getInstance().show(this, "kakaoLogin");
                break;

            case FINISH_LOGIN:
            case GUEST_LOGIN_SUCCESS:
                // A remote fetch happens only when both remote flags are set. Its result arrives
                // as GET_REMOTE_RESOURCE in onServerEvent.
                if (PRActivity.getInstance().hasRemoteResource() && PRActivity.getInstance().hasRemotePlatfoem()) {
                    mcSvrRemoteResourceHelper.getInstance().getRemoteResource();
                }
                else {
                    startLoading(true);
                }

                break;

            // Setting both flags lets showPlatformLogin pass its check and begin a fresh login.
            case NOT_REGISTERED_USER:
                LoadingViewWidget.getInstance().hide(this, "Fail");
                _logoSuceess = true;
                logout = true;
                this.schedule("showPlatformLogin");
                break;

            case LOGIN_FAIL:
                LoadingViewWidget.getInstance().hide(this, "Fail");

                // With auto-login set, the failure becomes a platform error popup; otherwise
                // onLoginFail calls onLeaveLogin.
                if (mcPlatformInstance.helper().autlogin())
                    this.schedule("onPlatformError");
                else
                    this.schedule("onLoginFail");
                break;
            case GETUSER_FAIL:
                LoadingViewWidget.getInstance().hide(this, "Fail");
                this.schedule("onPlatformError");
                break;

            case GAE_GAME_DATA_FAIL:
            case GAE_LOGIN_FAIL:
                LoadingViewWidget.getInstance().hide(this, "Fail");
                this.schedule("onNetworkError");
                break;
            case NEED_UPDATE_GAME:
                this.schedule("onNeedUpdateGame");
                break;

            default:
                break;
        }
    }

    public void onPlayBGM(float dt) {
        EventTracker.getInstance().trackEvent("loading");
        this.unschedule("onPlayBGM");
    }

    @Override
    public void onServerEvent(mcServerEvent.eServerEvent event, boolean described, Object param1, Object param2) {
        switch (event) {
            case GAME_PROPERTY:
                if (!described)
                    break;
                return;
            case GET_REMOTE_RESOURCE:
                if (described) {
                    AppVersion.load();
                    // Example: local version 5 and server revision 7 lead to the resource update
                    // scene, while equal values start the data load.
                    boolean hasUpdate = (AppVersion.getVersion() < mcSvrRemoteResourceHelper.getInstance().getServerRevision()) ? true
                            : false;

                    if (hasUpdate) {
                        changeResourceUpdateScene();
                    }
                    else {
                        startLoading(true);
                    }
                    return;
                }
                break;
            default:
                return;

        }

        this.schedule("onNetworkError");
    }

    /**
     * While no logo exists, every call schedules loadALogo again; loadALogo unschedules itself
     * after one run.
     */
    public void showLoading(int loadingPercentage) {
        TitleLoadingView.get().show();
        TitleLoadingView.get().set(loadingPercentage);

        if (aLogo == null) {
            this.schedule("loadALogo"); // Async image load
        }
    }

    /**
     * Lazily loads the logo sprite, shown only for the Korean locale.
     *
     * @param dt
     */
    public void loadALogo(float dt) {
        String language = Locale.getDefault().getLanguage();
        switch (Language.fromName(language)) {
            case ko:
                if (aLogo == null) {
                    aLogo = JCCConsts.createSprite(mcImageHelper.eImgFolder.UI_Start, "start_logo", false);
                    aLogo.setScale(PRConsts.UI_SCALE / 2f);
                    // The logo sits 68 and 76 scaled units in from the top-right corner. With
                    // UI_SCALE 2 and a 1280x720 window, that gives (1144, 568) at scale 1.
                    aLogo.setPosition(JCCConsts.WIN_SIZE.width - 68 * PRConsts.UI_SCALE, JCCConsts.WIN_SIZE.height - 76
                            * PRConsts.UI_SCALE);
                    addChild(aLogo);
                }
                break;
            default:
                break;
        }

        this.unschedule("loadALogo");
    }

    /**
     * Takes the larger of the two per-axis factors, so the background fills the window on both
     * axes. The other axis may overflow.
     */
    public void loadBackground(float dt) {
        CCSprite ccSprite = mcImageHelper.getSprite(mcImageHelper.eImgFolder.UI_Start, "start_bg", false);
        ccSprite.setAnchorPoint(JCCConsts.CENTER);
        ccSprite.setPosition(JCCConsts.WIN_CENTER);
        CGPoint scale = JCCConsts.calculateScaleAtSize(ccSprite.getContentSize(), JCCConsts.WIN_SIZE);
        ccSprite.setScale(Math.max(scale.x, scale.y));
        this.addChild(ccSprite);

        if(PRActivity.getInstance().hasTitle()){
            title = mcImageHelper.getSprite(mcImageHelper.eImgFolder.UI_Start, "start_title", false);
            // The offset and the scale share the factor UI_SCALE*1.25/2. With UI_SCALE 2 the title
            // is scaled 1.25 and raised 125 points above centre.
            title.setPosition(JCCConsts.WIN_CENTER.x, JCCConsts.WIN_CENTER.y + (PRConsts.UI_SCALE * 100f * 1.25f / 2f));
            title.setScale(PRConsts.UI_SCALE * 1.25f / 2f);
            this.addChild(title);
        }
        this.unschedule("loadBackground");
    }

    /**
     * Called once from update() state 3. The button calls PlayGame by selector name and sits a
     * third of the window height above the bottom.
     */
    public void ShowIntroMainMenu() {
        this.hidePlatformLogin();

        openButton = new JCCButton(mcImageHelper.eImgFolder.UI_Start, "start_open_bt", false, this, "PlayGame");
        openButton.setPosition(JCCConsts.WIN_CENTER.x, JCCConsts.WIN_SIZE.height / 3f);
        openButton.setScale(PRConsts.UI_SCALE/2f);

        this.getHudLayer().addChild(openButton);

        if (mcPlatformHelper.isNeedUpdateGame()) {
            this.schedule("onNeedUpdateGame");
        }
    }

    /**
     * Relies on GameScene.instance having been created by loadScene during update() state 1.
     */
    public void PlayGame(Object sender) {

        EventTracker.getInstance().trackScreen("menu");

        // Open game: the scene leaves idle for play, which turns its touches on.
        GameScene.instance.ChangeGameMode(mcGameModeHelper.GameMode.eGameMode);
        this.changeNextScene(GameScene.instance);
    }

    @Override
    public void UpdateData(mcGameUpdateEvent.eGameUpdate event, Object param1, Object param2, Object param3) {
        switch (event) {
            default:
                break;
        }
    }

    /**
     * Validates the session unless the game scene exists and its child tagged 10 exists and is
     * visible.
     */
    public void Resume(CCScene _this) {
        if (GameScene.instance == null || GameScene.instance.getChildByTag(10) == null
                || !GameScene.instance.getChildByTag(10).getVisible()) {
            SessionManager.getInstance().validate();
        }
    }

    public void update(float dt) {
        switch (loadingState) {
            // Runs each frame while the loader thread works.
            case 0: /* Hide platformLogin */
                this.hidePlatformLogin();
                break;
            case 1:
                this.onDataLoaded();
                this.loadScene();
                // States 1 and 2 each last one frame, so the scene is built and progress set to
                // 100 on separate ticks.
                loadingState = 2;
                break;

            case 2:
                _showLoading(100);
                loadingState = 3;
                break;

            case 3:
                // Waits for the progress view to report it has finished before revealing the menu.
                if (TitleLoadingView.get().isFinish()) {
                    this.hideLoading();
                    this.getTouchLayer().setIsTouchEnabled(true);
                    ShowIntroMainMenu();

                    loadingState = -1;
                    // Stopping update() and resetting to -1 keeps the menu from being created
                    // twice.
                    this.unscheduleUpdate();

                    LoadingViewWidget.getInstance().hide(this, "update");
                }
                break;

            default:
                break;
        }
    }

    public boolean isLogoSuceess() {
        return _logoSuceess;
    }

    public CCSprite getALogoImage() {
        return aLogo;
    }

    public CCSprite getTitleImage() {
        return title;
    }

    public JCCButton getOpenButton() {
        return openButton;
    }

    public void changeResourceUpdateScene() {
        // Show Resource Update scene
        LoadingViewWidget.getInstance().hide();
        // Replacing the scene triggers onExit, which detaches this scene from all three event
        // subjects.
        CCDirector.sharedDirector().replaceScene(new ResourceUpdateScene());
    }

    public void hidePlatformLogin() {
    }

    public void showPlatformLogin(float dt) {

        // Unscheduled first, so the login attempt runs once per schedule.
        this.unschedule("showPlatformLogin");

        mcDebug.Warning("Title", "Show kakao talk!");

        // Without network or with _logoSuceess false, nothing happens and no popup is shown.
        if (ServerApi.isNetworkAvailable() && _logoSuceess == true) {
            LoadingViewWidget.getInstance().show(this, "onEnter");
            mcPlatformInstance.helper().login();
        }

    }

    public boolean isLogout() {
        return logout;
    }

    public void hideLoading() {
        TitleLoadingView.get().hide();

        if (aLogo != null) {
            // Setting aLogo to null lets a later showLoading schedule loadALogo again.
            aLogo.removeAllChildren(true);
            aLogo.removeSelf();
            aLogo = null;
        }
    }
}
