/*
 * Tracks the player's progress through the tutorial as one current id, held by a shared instance,
 * and moves that id forward as game events arrive. start() reads the saved id that install() loads
 * and uses its category to decide whether the basic stove flow is active or whether order and
 * recycle steps are still pending. When the basic flow is active, start() also shows the first
 * arrow or popup. After that, stove hooks, popup closing and recycle clicks call setID to advance.
 * setID applies the side effects of the end ids, notifies registered callbacks and saves the
 * resulting id. Every static method reads and writes the one instance, which
 * install(PRTutorailUtil) can replace.
 */
package com.dalsalix.pucca.tutorial;

import GameScene.GameScene;

import Helper.mcCmDataHelper;
import Helper.mcGameModeHelper;
import Helper.mcRecycleHelper;
import Helper.mcTakeOutHelper;

import Object.Basic;
import Object.Stove;

import app.data.AppSettings;
import app.data.TutorialDataTable;

import com.dalsalix.app.data.RecipeData;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRRecycleLayer;
import com.dalsalix.pucca.layer.page.PRRecipePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import util.mcDebug;

public class PRTutorailUtil {
    static public final String RECIPE_CLICK = "recipe_click",
            STOVE_COOK = "stove_click_01",
            STOVE_PEEK = "stove_click_02";

    /**
     * Stove-related ids from stove_click_01 to stove_click_03 in step order. FLASHCOOK_CLICK is
     * qualified with the class name because a plain forward reference to a static field declared
     * later would not compile; as a compile-time constant, its value is already set here.
     */
    static public final String[] NEED_STOVE_ID = {
            STOVE_COOK,
            RECIPE_CLICK,
            "popup6",
            STOVE_PEEK,
            "popup7",
            PRTutorailUtil.FLASHCOOK_CLICK,
            "popup8",
            "stove_click_03",
    };

    static public final String POPUP = "popup",
            FLASHCOOK_CLICK = "flashcook_click";

    /**
     * Receives the previous id and the id passed to setID. After basic_end, the new id given here
     * is basic_end while getID() already returns order_start.
     */
    static public interface Callback {
        public void onTutorailChanged(String oldId, String newId);
    }

    /**
     * Handles the recipe chosen from the tutorial recipe menu of a stove.
     */
    static public class SelectFoodHandler implements PRRecipePage.OnSelectionHandler {
        /**
         * Stove whose tutorial arrow is cleared once a recipe is picked from its menu.
         */
        protected Stove stove;

        public SelectFoodHandler(Stove o) {
            super();
            stove = o;
        }

        @Override
        public void onRecipePageSelect(PRRecipePage o, RecipeData a) {
            // The id becomes recipe_click before popup6 is requested, so showPopup chooses by the
            // category of recipe_click.
            setID(RECIPE_CLICK);
            o.getMenu().close();

            stove.clearTutorailArrow();

            showPopup("popup6");
        }
    }

    /**
     * Registered Callback objects in the order they were added; addCallback keeps each one at most
     * once.
     */
    protected ArrayList callbacks = new ArrayList();

    /**
     * hasTotorail gates every stove hook below. hasOrder and hasRecycle are recomputed from the
     * take-out and recycle helpers when a flow ends or start() runs.
     */
    protected boolean hasTotorail,
            hasOrder,
            hasRecycle;
    /**
     * Object the current step points at. Stove events from any other object are ignored.
     */
    protected Basic activeObject;

    /**
     * Null until install() loads the saved id. Most methods call equals on it, so it must be set
     * before they run.
     */
    protected String id = null;

    /**
     * Stops start() from running twice; only reset() clears it.
     */
    protected boolean started = false;

    /**
     * Run by start() after the flags are cleared. It is empty here, so an instance installed
     * through install(PRTutorailUtil) can add work at that point.
     */
    protected void _reset() {

    }

    /**
     * popup27 to popup29 sit at two thirds of the window height; any other id is centred
     * vertically. For example, a window 640 high and a popup 163 high give (640 - 163) / 2 =
     * 238.5.
     */
    protected float _getPopupY(String s) {
        float a;

        if (s.equals("popup27")) {
            a = JCCConsts.WIN_SIZE.height * 2 / 3;
        } else if (s.equals("popup28")) {
            a = JCCConsts.WIN_SIZE.height * 2 / 3;
        }
        else if (s.equals("popup29")) {
            a = JCCConsts.WIN_SIZE.height * 2 / 3;
        }
        else {
            a = (JCCConsts.WIN_SIZE.height - PRTutorialPopup.SIZE.height) / 2;
        }

        return a;
    }

    /**
     * Only the ids listed here open a popup when they are reached; click steps such as
     * stove_click_01 or recyclebox_click_01 do not.
     */
    protected boolean _isShowPopup(String s) {
        return s.equals("basic_start")
                || s.equals("popup1")
                || s.equals("popup2")
                || s.equals("popup3")
                || s.equals("popup4")
                || s.equals("popup5")

                || s.equals("popup6")
                || s.equals("popup7")
                || s.equals("popup8")
                || s.equals("popup9")
                || s.equals("popup10")
                || s.equals("popup11")
                || s.equals("popup12")

                || s.equals("popup22")
                || s.equals("popup23")
                || s.equals("popup24")
                || s.equals("popup25")
                || s.equals("popup26")
                || s.equals("popup27")
                || s.equals("popup28")
                || s.equals("popup29")

                || s.equals("recycle_start")

        ;
    }

    /**
     * Decided by the category of the current entry alone: every category except 1 is dimmed.
     */
    protected boolean _isDimPopup(String s) {
        return getCategory() != 1;
    }

    /**
     * Clears callbacks, the basic and order flags, the active object and the id. started and
     * hasRecycle are left as they are, so start() still returns early until reset() is called.
     */
    public static void destory() {
        instance.callbacks.clear();

        instance.hasTotorail = false;
        instance.hasOrder = false;
        instance.activeObject = null;

        instance.id = null;
    }

    /**
     * Table entry of the current id; getCategory, getNextID and start read the category, successor
     * and start id from it.
     */
    public static HashMap getData() {
        return TutorialDataTable.getInstance().getEntry(getID());
    }

    /**
     * Only the active stove finishing at stove_click_03 advances the tutorial, to popup10.
     */
    public static void endCook(Stove o) {
        if (instance.hasTotorail == false) {
            return;
        }

        if (instance.activeObject != o) {
            return;
        }

        if (instance.id.equals("stove_click_03")) {
            setID("popup10");
            showPopup("popup10");
        }
    }

    public static boolean hasTutorail() {
        return instance.hasTotorail;
    }

    public static boolean hasOrder() {
        return instance.hasOrder;
    }

    public static boolean hasRecycle() {
        return instance.hasRecycle;
    }

    /**
     * True only while the current id is popup25; the id must not be null.
     */
    public static boolean hasRecycleArrow() {
        boolean a = true;

        a &= instance.id.equals("popup25");

        return a;
    }

    public static final void addCallback(Callback callback) {
        if (!instance.callbacks.contains(callback)) {
            instance.callbacks.add(callback);
        }
    }

    /**
     * Notifies callbacks in registration order. A callback must not add or remove callbacks from
     * inside onTutorailChanged, because the ArrayList iterator would then throw
     * ConcurrentModificationException.
     */
    public static final void callTutorailChanged(String oldId, String i) {
        Iterator iterator = instance.callbacks.iterator();

        while (iterator.hasNext()) {
            Callback o = (Callback)iterator.next();

            o.onTutorailChanged(oldId, i);
        }
    }

    public static final void removeCallback(Callback callback) {
        instance.callbacks.remove(callback);
    }

    public static void reset() {
        instance.started = false;
    }

    public static final void setActiveObject(Basic o) {
        instance.activeObject = o;
    }

    /**
     * str must not be null. The three end ids each trigger extra work before callbacks are
     * notified and the id is saved.
     */
    public static final void setID(String str) {
        String oldID = instance.id;

        instance.id = str;

        if (instance.id.equals("basic_end")) {

            // endTutorial
            GameScene.instance.endTutorail();

            // basic_end is never kept: the basic flow is closed in the scene and the id jumps
            // straight to order_start, with the order and recycle flags taken from whether those
            // helpers have finished.
            instance.id = "order_start";
            instance.hasTotorail = false;
            instance.hasOrder = !mcTakeOutHelper.isEndTutorail();
            instance.hasRecycle = !mcRecycleHelper.isEndTutorail();

        } else if (instance.id.equals("order_end")) {
            instance.hasTotorail = false;
            instance.hasOrder = false;

            // Marks the take-out tutorial finished; the recycle flag still depends on the recycle
            // helper.
            mcTakeOutHelper.endTutorail();
            instance.hasRecycle = !mcRecycleHelper.isEndTutorail();

        }
        else if (instance.id.equals("recycle_end")) {
            instance.hasTotorail = false;
            instance.hasOrder = !mcTakeOutHelper.isEndTutorail();
            instance.hasRecycle = false;

            // Marks the recycle tutorial finished and tells the recycle button to leave its
            // tutorial mode.
            mcRecycleHelper.endTutorail();

            GameScene.instance.getGameLayer().getRecycleButton().endTutorail();
        }

        mcDebug.Error("PRTutorailUtil", "" + str);
        // Callbacks get the requested str, but the saved value is instance.id; the two differ only
        // after basic_end.
        callTutorailChanged(oldID, str);
        mcCmDataHelper.getInstance().updateCurrentTutorial(instance.id, true);
    }

    /**
     * Branches on the category of the current id: categories 0 and 2 ask the scene to show the
     * tutorial popup, and category 1 shows nothing.
     */
    static public void showPopup(String str) {
        switch (TutorialDataTable.getCategory(instance.id)) {
            case 0:
                GameScene.instance.showTutorailPopup();

                break;

            case 1:
                break;

            case 2:
                GameScene.instance.showTutorailPopup();

                break;
        }
    }

    /**
     * Runs only in local mode and only once until reset(). install() must have loaded the id
     * first, because the category lookup below reads it.
     */
    public static void start() {
        if (!mcGameModeHelper.localMode()) {
            return;
        }

        if (instance.started) {
            return;
        }

        instance.started = true;
        instance.hasTotorail = false;
        instance.hasOrder = false;
        instance.activeObject = null;

        instance._reset();

        mcDebug.Error("PRTutorailUtil", TutorialDataTable.getCategory(instance.id) + "");
        mcDebug.Error("PRTutorailUtil", "" + instance.id);

        switch (TutorialDataTable.getCategory(instance.id)) {
            case 0:
                // A saved basic_end means the basic flow is over, so only the order and recycle
                // flags can be set. Any other category-0 id restarts the basic flow.
                if (instance.id.equals("basic_end")) {
                    instance.hasTotorail = false;
                    instance.hasOrder = !mcTakeOutHelper.isEndTutorail();
                    instance.hasRecycle = !mcRecycleHelper.isEndTutorail();
                }
                else {
                    instance.hasTotorail = true;
                    instance.hasOrder = false;
                    instance.hasRecycle = false;
                }


                break;


            case 1:
            case 2:
                // Categories 1 and 2 never run the basic flow; an id outside 0 to 2 leaves
                // hasTotorail and hasOrder false.
                instance.hasTotorail = false;

                instance.hasOrder = !mcTakeOutHelper.isEndTutorail();
                instance.hasRecycle = !mcRecycleHelper.isEndTutorail();

                break;
        }

        if (instance.hasTotorail) {
            // Moves the id to the start id recorded in the current entry, so a saved mid-flow id
            // resumes from that flow's first step.
            instance.id = TutorialDataTable.getStartId(getData());

            GameScene.instance.startTutorail();

            // activeObject was cleared above, so unless _reset sets one, the scene supplies the
            // object for the start id and its arrow is shown.
            if (instance.activeObject == null) {
                instance.activeObject = GameScene.instance.getTutorailObject(instance.id);
                instance.activeObject.showTutorailArrow();
            }

            if (isShowPopup(instance.id)) {
                showPopup(instance.id);
            }

        } else if (instance.hasRecycle) {
            // The recycle flow moves to its start id too, but no popup or arrow is shown here.
            instance.id = TutorialDataTable.getStartId(getData());
        }
    }

    /**
     * A null setting is compared as an empty string, so it never matches a non-empty id; id itself
     * must not be null.
     */
    static public boolean isActiveRecipe(String id) {
        boolean a = false;

        String str = AppSettings.getInstance().activeRecipeId;

        if (str == null) {
            str = "";
        }

        a = id.equals(str);

        return a;
    }

    public static boolean isBasic() {
        return TutorialDataTable.getInstance().isBasic(instance.id);
    }

    public static boolean isDimPopup(String popup1) {
        return instance._isDimPopup(popup1);
    }

    public static boolean isMenuClosable() {
        boolean a = false;

        return a;
    }

    /**
     * True once the recycle tutorial is finished or while the id is popup26 to popup29; a null id
     * gives false.
     */
    public static boolean isNewRecycleBox() {
        boolean a = false;

        if (mcRecycleHelper.isEndTutorail()) {
            a = true;
        } else if (instance.id == null) {
            ;
        } else if (instance.id.equals("popup26")
                || instance.id.equals("popup27")
                || instance.id.equals("popup28")
                || instance.id.equals("popup29")
        ) {
            a = true;
        }

        return a;
    }

    static public boolean isOrder() {
        boolean a = false;

        a = TutorialDataTable.getInstance().isOrder(instance.id);

        return a;
    }

    /**
     * True while popup7 or popup8 is the current step.
     */
    static public boolean isPauseCook() {
        boolean a = false;

        a |= instance.id.equals("popup8");
        a |= instance.id.equals("popup7");

        return a;
    }

    static public boolean isRecycle() {
        boolean a = false;

        a = TutorialDataTable.getInstance().isRecycle(instance.id);

        return a;
    }

    static public boolean isRecycleClick() {
        boolean a = false;

        a = true;

        a &= instance.id.equals("recyclebox_click_01");

        return a;
    }

    public static boolean isShowPopup(String popup1) {
        return instance._isShowPopup(popup1);
    }

    /**
     * Called from PRTutorialPopup.onExit. The category is read from the id being closed, and every
     * path returns true.
     */
    public static boolean onPopupClose() {
        switch (TutorialDataTable.getCategory(instance.id)) {
            case 0:
                // getNextID reads the successor from the entry of the closing id before setID
                // replaces it.
                setID(getNextID());
                if (isShowPopup(instance.id)) {
                    showPopup(instance.id);
                }

                break;

            case 1:
                setID(getNextID());
                break;

            case 2:
                setID(getNextID());
                // Reaching popup27 opens the recycle menu and re-enables the HUD that was disabled
                // at recyclebox_click_01.
                if (instance.id.equals("popup27")) {
                    GameScene.instance.addMenu(
                            new PRRecycleLayer(true)
                    );
                    GameScene.instance.getSelfHud().enabledAll();
                }

                if (isShowPopup(instance.id)) {
                    showPopup(instance.id);
                } else {
                    // At recyclebox_click_01 the HUD is disabled and the recycle button shows an
                    // arrow, so onRecycleClick is left as the way forward.
                    if (instance.id.equals("recyclebox_click_01")) {
                        GameScene.instance.getSelfHud().disableAll();
                        GameScene.instance.getGameLayer().getRecycleButton().showArrow();
                    }

                }
                break;
        }

        return true;
    }



    /**
     * Returns true and advances only at recyclebox_click_01; clicks at any other step return
     * false.
     */
    public static boolean onRecycleClick() {
        boolean result = false;

        if (instance.id.equals("recyclebox_click_01")) {
            setID(getNextID());
            if (isShowPopup(instance.id)) {
                showPopup(instance.id);
            }

            result = true;
        }

        return result;
    }



    /**
     * Hides the tutorial arrow of the active stove; returns whether the click is handled.
     */
    public static boolean onStoveClick(Stove o) {
        boolean result = false;

        if (instance.hasTotorail == false) {
            // 튜토리얼 없음
            return false;
        }

        if (instance.activeObject != o) {
            // 비활성화된 오브젝트
            return false;
        }

        // In state 2 the arrow is hidden but false is returned, so the caller treats the click as
        // unhandled. Other states return true, and states 4 to 6 also hide the arrow.
        switch (o.nState) {
            case 2:
                o.hideTutorailArrow();

                return result;

            case 4:
            case 5:
                o.hideTutorailArrow();

                break;

            case 6:
                o.hideTutorailArrow();

                break;

            default:
                break;
        }

        result = true;

        return result;
    }



    /**
     * For the active stove, opens the tutorial recipe menu for the stove's name and hides its
     * arrow; SelectFoodHandler handles the choice.
     */
    public static boolean onStoveMenu(final Stove o) {
        boolean result = false;

        if (instance.hasTotorail == false) {
            // 튜토리얼 없음
            return false;
        }

        if (instance.activeObject != o) {
            // 비활성화된 오브젝트
            return false;
        }

        result = true;

        PRMenuLayer b = new PRMenuLayer(
                PRRecipePage.TUTORAIL(o.strObjectName),
                new SelectFoodHandler(o)
        );

        JCCConsts.getCurrentScene().addMenu(b);

        o.hideTutorailArrow();

        return result;
    }



    public static boolean onStoveUpdate(Stove o) {
        boolean result = false;

        if (instance.hasTotorail == false) {
            // 튜토리얼 없음
            return false;
        }

        if (instance.activeObject != o) {
            // 비활성화된 오브젝트
            return false;
        }

        // Only state 6 matters here: it re-shows the arrow and, at the flashcook_click step, moves
        // the tutorial to popup9.
        switch (o.nState) {
            case 6:
                o.showTutorailArrow();

                if (instance.id.equals(FLASHCOOK_CLICK)) {
                    setID("popup9");
                    showPopup("popup9");
                }

                break;

            default:
                break;
        }

        result = true;

        return result;
    }



    /**
     * Created during class initialisation; install(PRTutorailUtil) can swap it for a subclass
     * instance.
     */
    protected static PRTutorailUtil instance = new PRTutorailUtil();

    static public final void install(PRTutorailUtil i) {
        instance = i;
    }

    /**
     * Loads the saved tutorial id into the current instance.
     */
    static public void install() {
        instance.id = mcCmDataHelper.getInstance().getCurrentTutorialId();
    }

    static public int getCategory() {
        return TutorialDataTable.getCategory(getData());
    }

    static public String getID() {
        return instance.id;
    }

    static public String getNextID() {
        return TutorialDataTable.getNextId(getData());
    }

    /**
     * Returns null when the id has no script. A style of "0" gives LEFT and anything else gives
     * RIGHT, and the popup is dimmed only when the current category is 0.
     */
    static public JCCLayer getPopup(String s) {
        JCCLayer a = null;

        String str = TutorialDataTable.getInstance().getScript(s);

        if (str != null && !str.equals("")) {
            HashMap map = TutorialDataTable.getInstance().getEntry(s);

            String facename = TutorialDataTable.getFaceName(map);
            String guide = TutorialDataTable.getStyle(map);

            PRTutorialPopup.Style position = guide.equals("0")
                    ? PRTutorialPopup.Style.LEFT : PRTutorialPopup.Style.RIGHT;

            boolean dim = getCategory() == 0;

            a = new PRTutorialPopup(position, facename, str, dim);
        }

        return a;
    }

    static public float getPopupY(String s) {
        return instance._getPopupY(s);
    }

    static public String getScript() {
        return TutorialDataTable.getInstance().getScript(getID());
    }

    /**
     * For the active stove, re-shows the arrow; at stove_click_02 the tutorial moves to popup7.
     */
    static public void startCook(Stove o) {
        if (instance.hasTotorail == false) {
            // 튜토리얼 없음
            return;
        }

        if (instance.activeObject != o) {
            // 비활성화된 오브젝트
            return;
        }

        o.showTutorailArrow();

        if (instance.id.equals("stove_click_02")) {
            setID("popup7");
            showPopup("popup7");
        }
    }

    /**
     * Leaves the id alone when it already has category 1; otherwise it restarts at order_start
     * without notifying callbacks or saving.
     */
    static public void startOrder() {
        mcDebug.Error("startOrder", instance.id);

        if (TutorialDataTable.getCategory(instance.id) != 1) {
            instance.id = "order_start";
        }
    }

    /**
     * Jumps to recycle_start directly, bypassing setID, and shows its popup.
     */
    static public void startRecycle() {
        instance.id = "recycle_start";
        if (isShowPopup(instance.id)) {
            showPopup(instance.id);
        }
    }


}
