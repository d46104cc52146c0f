package com.dalsalix.pucca.popup;

import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;
import Helper.mcServerEvent;
import Helper.mcServerEvent.eServerEvent;

import Platform.mcPlatformInstance;

import app.data.AppSettings;
import app.data.PriceType;
import app.data.RecipeDocs;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.cocos2d.JCCScene;
import com.dalsalix.cocos2d.config.JCCPopupConfig.Style;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.util.PRPrice;


import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.AndroidNetwork.ServerPaths;
import valsaro.json.JsonUtil2;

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

    /**
     * The gift recipes to send to the player of the uuid, a button each; a click sends that
     * recipe through the game server (SENT_GIFT tells how it went) and then calls the selector.
     * Past the day's gifts, or to a player already given one today, it only says so.
     */
    public static JCCPopup showGiftRecipePopup(String uuid, JCCSelector selector) {
        if (!mcCmDataHelper.getInstance().canSendGift() || mcCmDataHelper.getInstance().containGiftSent(uuid)) {
            selector.perform(selector);
            return showSimplePopup(Style.MIDDLE, COMMON_POPUP_TITLE5.buildSingle(), POPUP_GIFT_LIMIT.buildSingle(), BUTTON_ACCEPT.buildSingle(), null, null);
        }
        JCCPopup popup = new PRBasePopup(Style.MIDDLE, COMMON_POPUP_TITLE1.buildSingle(), true);
        popup.setMessage(POPUP_GIFT_RECIPE.buildSingle(), POPUP_TEXT_SIZE_MIDDLE);
        ArrayList ids = RecipeDocs.getInstance().getIdsByStove(GIFT_STOVE, false);
        for (int i = 0; ids != null && i < ids.size(); i++) {
            popup.setCommand(RecipeDocs.getRecipeName((String) ids.get(i)), new GiftSender(uuid, (String) ids.get(i), selector), "onSendClick");
        }
        return show(popup);
    }

    /** The stove whose recipes are gifts. */
    public static final String GIFT_STOVE = "gift";

    /** Sends a gift recipe to a player through the game server. */
    public static class GiftSender implements NetworkListener {
        private final String uuid;
        private final String item;
        private final JCCSelector selector;

        GiftSender(String uuid, String item, JCCSelector selector) {
            this.uuid = uuid;
            this.item = item;
            this.selector = selector;
        }

        public void onSendClick(Object sender) {
            HashMap post = new HashMap();
            post.put("game", GameInfo.getInstance().getGame());
            post.put("game_auth", GameInfo.getInstance().getGameAuth());
            post.put("udid", ServerApi.getUdid());
            post.put("friend", uuid);
            post.put("item", item);
            HttpRequest request = new HttpRequest(this, "POST");
            try {
                request.addParam("uploaded", JsonUtil2.serialize(post));
            } catch (UnsupportedEncodingException e) {
                Fail(request);
                return;
            }
            request.execute(ServerApi.buildServerUrl(ServerPaths.sendGift()));
        }

        @Override
        public void PostDataHandle(HttpRequest request) {
        }

        @Override
        public void Success(HttpRequest request) {
            mcPlatformInstance.friends().setSentGift(uuid, true);
            mcServerEvent.getInstance().onEvent(eServerEvent.SENT_GIFT, true, uuid, null);
            selector.perform(selector);
        }

        @Override
        public void Fail(HttpRequest request) {
            mcServerEvent.getInstance().onEvent(eServerEvent.SENT_GIFT, false, uuid, null);
            selector.perform(selector);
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

    /** A network error of a step of the scene (the tag names it: one popup per tag at a time). */
    public static JCCPopup showNetworkErrorSystemPopup(boolean closeable, String tag) {
        return showSystemPopup(POPUP_NETWORK_ERROR.buildSingle(), closeable, tag);
    }

    public static JCCPopup showPlatformErrorSystemPopup(boolean closeable, String tag) {
        return showSystemPopup(POPUP_PLATFORM_ERROR.buildSingle(), closeable, tag);
    }

    private static final HashMap<String, JCCPopup> systemPopups = new HashMap<String, JCCPopup>();

    private static JCCPopup showSystemPopup(String message, boolean closeable, String tag) {
        JCCPopup open = systemPopups.get(tag);
        if (open != null && open.getParent() != null) return open;
        JCCPopup popup = new PRBasePopup(Style.MIDDLE, COMMON_POPUP_TITLE5.buildSingle(), closeable);
        popup.setMessage(message, POPUP_TEXT_SIZE);
        popup.setCommand(BUTTON_ACCEPT.buildSingle(), null, null);
        systemPopups.put(tag, popup);
        return show(popup);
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
