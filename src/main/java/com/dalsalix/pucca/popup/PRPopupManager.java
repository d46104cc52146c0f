package com.dalsalix.pucca.popup;

import Helper.mcFrDataHelper;

import app.data.AppSettings;
import app.data.PriceType;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.cocos2d.JCCScene;
import com.dalsalix.cocos2d.config.JCCPopupConfig.Style;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.util.PRPrice;


import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.cocos2d.nodes.CCDirector;

/** Opens the UI kit's popups on the running scene: at once, or queued behind the open one. */
public class PRPopupManager implements PRScriptRes {
    public static final float POPUP_TEXT_SIZE = 28;
    public static final float POPUP_TEXT_SIZE_MIDDLE = 24;

    public static final String CATEGORY_EXTRA_COUNTER = "ExtraCounter";

    /** Queues a popup (or a popup config) on the running scene. */
    public static void showDelayPopup(Object popup) {
        JCCScene scene = JCCConsts.getCurrentScene();
        if (scene == null) return;
        scene.addDelayPopup(popup);
        scene.addDelayCommand();
    }

    /** Shows a popup now on the running scene. */
    private static JCCPopup show(JCCPopup popup) {
        JCCScene scene = JCCConsts.getCurrentScene();
        if (scene != null) scene.addPopup(popup);
        return popup;
    }

    /** A popup with a message and one button, which calls target.selector (when given). */
    public static JCCPopup showSimplePopup(Style style, String title, String message, String button, Object target, String selector) {
        JCCPopup popup = new PRBasePopup(style, title, true);
        popup.setMessage(message, POPUP_TEXT_SIZE);
        popup.setCommand(button, target, selector);
        return show(popup);
    }

    public static JCCPopup showMiddlePopup(String title, String message, boolean closeable) {
        JCCPopup popup = new PRBasePopup(Style.MIDDLE, title, closeable);
        popup.setMessage(message, POPUP_TEXT_SIZE_MIDDLE);
        popup.setCommand(BUTTON_ACCEPT.buildSingle(), null, null);
        return show(popup);
    }

    /** Says how much of the price the player lacks. */
    public static JCCPopup showLackingPricePopup(PRPrice price) {
        int lack = Math.max(0, price.getValue() - price.getBalance());
        String message = (price.getType() == PriceType.GEM ? POPUP_LACKING_GEM : POPUP_LACKING_GOLD).buildSingle(String.valueOf(lack));
        return showSimplePopup(Style.MIDDLE, COMMON_POPUP_TITLE5.buildSingle(), message, BUTTON_ACCEPT.buildSingle(), null, null);
    }

    /** Offers the next extra counter slot for its gem price; all bought, says so. */
    public static JCCPopup showExtraCounterPopup() {
        int extra = mcFrDataHelper.getInstance().getExtraCounterValue();
        if (extra >= AppSettings.getInstance().extraCounterList.size()) {
            return showSimplePopup(Style.MIDDLE, COMMON_POPUP_TITLE5.buildSingle(), VIEW_ITEM_MAX.buildSingle(), BUTTON_ACCEPT.buildSingle(), null, null);
        }
        int gems = AppSettings.getInstance().extraCounterList.get(extra);
        return showSimplePopup(Style.MIDDLE, COMMON_POPUP_TITLE1.buildSingle(), POPUP_EXTRA_COUNTER.buildSingle(String.valueOf(gems)),
                BUTTON_BUY.buildSingle(), new ExtraCounterBuyer(new PRPrice(PriceType.GEM, gems)), "onBuyClick");
    }

    /** Buys an extra counter slot: the gems are taken once. */
    public static class ExtraCounterBuyer {
        private final PRPrice price;

        ExtraCounterBuyer(PRPrice price) {
            this.price = price;
        }

        public void onBuyClick(Object sender) {
            if (!price.canBuySecurity(null, true)) {
                showLackingPricePopup(price);
                return;
            }
            price.pay(CATEGORY_EXTRA_COUNTER, String.valueOf(mcFrDataHelper.getInstance().getExtraCounterValue() + 1));
            mcFrDataHelper.getInstance().addExtraCounter();
        }
    }

    /** Tells a guest that the page needs a platform login. */
    public static JCCPopup showGuestPopup() {
        return showSimplePopup(Style.MIDDLE, COMMON_POPUP_TITLE2.buildSingle(), VIEW_GUEST_LOGIN_TEXT2.buildSingle(), BUTTON_ACCEPT.buildSingle(), null, null);
    }

    public static JCCPopup showOptionPopup(String title, String message) {
        return showSimplePopup(Style.MIDDLE, title, message, BUTTON_ACCEPT.buildSingle(), null, null);
    }

    /** The player's data was found broken or cheated: the game can't go on. */
    public static JCCPopup showInvalidUuidPopup() {
        return showSimplePopup(Style.MIDDLE, COMMON_POPUP_TITLE5.buildSingle(), POPUP_INVALID_UUID.buildSingle(), BUTTON_ACCEPT.buildSingle(),
                new Exit(), "onExitClick");
    }

    /** A newer game is needed: the button calls target.selector (the download). */
    public static JCCPopup showNeedUpdateGamePopup(Object target, String selector) {
        JCCPopup popup = new PRBasePopup(Style.MIDDLE, COMMON_POPUP_TITLE1.buildSingle(), false);
        popup.setMessage(POPUP_NEED_UPDATE.buildSingle(), POPUP_TEXT_SIZE);
        popup.setCommand(BUTTON_ACCEPT.buildSingle(), target, selector);
        return show(popup);
    }

    public static JCCPopup showNetworkErrorPopup(boolean closeable) {
        return showMiddlePopup(COMMON_POPUP_TITLE5.buildSingle(), POPUP_NETWORK_ERROR.buildSingle(), closeable);
    }

    /** A network error in a step of the scene: the button runs the step (its schedule) again. */
    public static JCCPopup showNetworkErrorSystemPopup(boolean closeable, String selector) {
        return showSystemPopup(POPUP_NETWORK_ERROR.buildSingle(), closeable, selector);
    }

    public static JCCPopup showPlatformErrorSystemPopup(boolean closeable, String selector) {
        return showSystemPopup(POPUP_PLATFORM_ERROR.buildSingle(), closeable, selector);
    }

    private static JCCPopup showSystemPopup(String message, boolean closeable, String selector) {
        JCCPopup popup = new PRBasePopup(Style.MIDDLE, COMMON_POPUP_TITLE5.buildSingle(), closeable);
        popup.setMessage(message, POPUP_TEXT_SIZE);
        popup.setCommand(BUTTON_RETRY.buildSingle(), new Retry(JCCConsts.getCurrentScene(), selector), "onRetryClick");
        return show(popup);
    }

    /** Runs a step of the scene again (the scene's scheduled method). */
    public static class Retry {
        private final JCCScene scene;
        private final String selector;

        Retry(JCCScene scene, String selector) {
            this.scene = scene;
            this.selector = selector;
        }

        public void onRetryClick(Object sender) {
            if (scene != null && selector != null) scene.schedule(selector);
        }
    }

    /** Opens the page in the browser. */
    public static void showWebPopup(String url, String title) {
        Activity activity = CCDirector.sharedDirector().getActivity();
        if (activity == null) return;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Ends the game (after a restored backup, say); with restart the launcher starts it again. */
    public static void exitApplication(boolean restart) {
        Activity activity = CCDirector.sharedDirector().getActivity();
        if (activity == null) return;
        if (restart) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (intent != null) activity.startActivity(intent);
        }
        activity.finish();
    }

    /** Ends the game. */
    public static class Exit {
        public void onExitClick(Object sender) {
            exitApplication(false);
        }
    }
}
