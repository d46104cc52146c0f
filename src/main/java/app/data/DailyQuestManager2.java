/*
 * Tracks one daily quest per calendar day in a single persisted state map, and reacts to quest
 * value changes reported by mcCmDataHelper. The static block creates the sole instance, adds it as
 * a SaveData section and registers it as the quest callback, so every static method reads and
 * writes instance.dailyState. checkDailyReset compares the stored start date with today and calls
 * resetQuest, which picks a new quest for the player's level and clears progress.
 * onQuestValueChanged adds progress per key under "QuestItem" and shows at most one message per
 * call. claimReward marks the quest finished and pays a random reward.
 */
package app.data;

import GameScene.GameScene;

import Helper.mcCmDataHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcTimeHelper;

import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.popup.effectpopup.PREffectPopup;
import com.dalsalix.pucca.util.PRPrice;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import ui.DailyPopup360;

import util.mcDebug;

public final class DailyQuestManager2 implements mcCmDataHelper.QuestCallback, Persistable {
    private static final DailyQuestManager2 instance;

    /**
     * Keys are StartTime (ms), QuestID, QuestFinished, QuestAlert and QuestItem, where QuestItem
     * maps an item key to its summed progress. Missing keys are created with defaults on first
     * read.
     */
    private HashMap dailyState;
    /**
     * Records which messages were already shown today: "START", "FINISH" and item keys. It is
     * neither saved nor restored by load.
     */
    private HashMap notifiedFlags;

    public static final int getProgress(QuestInfo item) {
        String questId = item.getKey();
        HashMap items = DailyQuestManager2.getQuestItems();
        // A key with no progress yet counts as 0.
        if (items != null && items.containsKey(questId)) {
            return ((Integer) items.get(questId)).intValue();
        }
        return 0;
    }

    public static final DailyQuestManager2 getInstance() {
        return instance;
    }

    public static final boolean areAllTargetsMet(String questId) {
        boolean result = false;
        // A finished quest reports false here. An empty info list for questId falls through the
        // loop and gives true.
        if (!isFinished()) {
            ArrayList items = DailyQuestManager.getQuestInfos(questId);
            Iterator iter = items.iterator();
            while (true) {
                if (iter.hasNext()) {
                    QuestInfo item = (QuestInfo) iter.next();
                    if (!isTargetMet(item)) {
                        break;
                    }
                } else {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static final void checkDailyReset() {
        long startTimeMillis = 0;
        // A missing start time is stored as 0, a date in 1970, which differs from any current
        // date, so the first check resets the quest.
        if (instance.dailyState.containsKey("StartTime")) {
            startTimeMillis = ((java.lang.Number) instance.dailyState.get("StartTime")).longValue();
        } else {
            instance.dailyState.put("StartTime", startTimeMillis);
        }
        Date startTime = new Date(startTimeMillis);
        long currentTimeMillis = mcTimeHelper.getCurrentTime();
        Date currentTime = new Date(currentTimeMillis);

        // Compares year, month and day in the default time zone, so a reset happens when the local
        // date changes rather than after 24 hours.
        if (startTime.getYear() != currentTime.getYear() || startTime.getMonth() != currentTime.getMonth()
                || startTime.getDate() != currentTime.getDate()) {
            mcDebug.Error("checkQuest", "changeQuest");
            resetQuest();
        }
    }

    public static final boolean isTargetMet(QuestInfo item) {
        int progress = DailyQuestManager2.getProgress(item);
        int targetValue = item.getTargetCount();
        if (progress < targetValue) {
            return false;
        }
        return true;
    }

    public static final void resetQuest() {
        // The open daily popup is hidden before the state it shows is cleared.
        if (DailyPopup360.instance != null) {
            DailyPopup360.instance.hide();
        }
        // Clearing also drops QuestItem, so all progress restarts at zero. notifiedFlags is
        // cleared below so that today's messages can show again.
        instance.dailyState.clear();
        instance.dailyState.put("StartTime", mcTimeHelper.getCurrentTime());
        String selectedQuest = DailyQuestManager.pickQuestForLevel(mcCmDataHelper.level());
        instance.dailyState.put("QuestID", selectedQuest);
        instance.dailyState.put("QuestFinished", false);
        instance.dailyState.put("QuestAlert", true);
        instance.notifiedFlags.clear();
    }

    public static final void disableAlert() {
        instance.dailyState.put("QuestAlert", false);
    }

    public static final boolean claimReward() {
        boolean result = false;
        // Only the first claim per quest pays out; later calls return false and leave prices
        // unchanged.
        if (!isFinished()) {
            result = true;
            String questId = getQuestId();
            instance.dailyState.put("QuestFinished", true);
            PRPrice reward = DailyQuestManager.rollRandomReward(questId);
            mcCmDataHelper.getInstance().changePrice(reward.getType(), reward.getValue(), true, "DailyQuest", "Reward");
            mcGameUpdateEvent.eGameUpdate eventType = null;
            // Only GOLD and GEM rewards get an effect popup; other price types are paid without
            // one.
            switch (reward.getType()) {
                case GOLD:
                    eventType = mcGameUpdateEvent.eGameUpdate.EVENT_INVITE_REWARD_GOLD;
                    break;
                case GEM:
                    eventType = mcGameUpdateEvent.eGameUpdate.EVENT_INVITE_REWARD_GEM;
                    break;
                default:
                    break;
            }
            if (eventType != null) {
                PREffectPopup popup = new PREffectPopup(eventType, null, String.valueOf(reward.getValue()));
                GameScene.instance.addDelayPopup(popup);
            }
        }
        return result;
    }

    public static final boolean isFinished() {
        boolean finished = false;
        if (instance.dailyState.containsKey("QuestFinished")) {
            finished = ((Boolean) instance.dailyState.get("QuestFinished")).booleanValue();
        } else {
            instance.dailyState.put("QuestFinished", false);
        }
        return finished;
    }

    public static final String getQuestId() {
        String questId = null;
        if (instance.dailyState.containsKey("QuestID")) {
            questId = (String) instance.dailyState.get("QuestID");
        } else {
            // With no stored id, a quest is picked for the current level and stored, so later
            // calls return the same id until resetQuest runs.
            questId = DailyQuestManager.pickQuestForLevel(mcCmDataHelper.level());
            instance.dailyState.put("QuestID", questId);
        }
        return questId;
    }

    public static final Date getResetTime() {
        Date nextReset = mcTimeHelper.getTime();
        // Setting hours to 24 on a lenient Date rolls it over to midnight at the start of the next
        // day. The milliseconds from getTime are not cleared.
        nextReset.setHours(24);
        nextReset.setMinutes(0);
        nextReset.setSeconds(0);
        return nextReset;
    }

    public static final boolean isAlertEnabled() {
        if (!instance.dailyState.containsKey("QuestAlert")) {
            instance.dailyState.put("QuestAlert", true);
        }
        return ((Boolean) instance.dailyState.get("QuestAlert")).booleanValue();
    }

    private static HashMap getQuestItems() {
        HashMap questItems = null;
        if (instance.dailyState.containsKey("QuestItem")) {
            questItems = (HashMap) instance.dailyState.get("QuestItem");
        } else {
            questItems = new HashMap();
            instance.dailyState.put("QuestItem", questItems);
        }
        return questItems;
    }

    @Override
    public final void save(HashMap store) {
        // HashMap.clone is shallow, so the saved map shares the QuestItem map with the live state.
        store.put("DailyQuest", (HashMap) this.dailyState.clone());
    }

    @Override
    public final void load(HashMap store) {
        HashMap savedState = (HashMap) store.get("DailyQuest");
        if (savedState != null) {
            // If the store has no "DailyQuest" entry, the current state is kept.
            this.dailyState = (HashMap) savedState.clone();
        }
    }

    public DailyQuestManager2() {
        dailyState = new HashMap();
        notifiedFlags = new HashMap();
    }

    static {
        instance = new DailyQuestManager2();
        SaveData.addSection(instance);
        mcCmDataHelper.getInstance().addQuestCallback(instance);
    }

    @Override
    public final void onQuestValueChanged(String key, int value) {
        if (!DailyQuestManager2.isFinished()) {
            HashMap items = DailyQuestManager2.getQuestItems();

            if (items == null) {
                items = new HashMap();
                instance.dailyState.put("QuestItem", items);
            }

            // newValue is the new total. It equals value only when the key had no earlier entry or
            // an earlier entry of zero.
            int newValue = value;
            if (items.containsKey(key)) {
                int prevValue = ((Integer) items.get(key)).intValue();
                items.put(key, prevValue + value);
                newValue = prevValue + value;
            } else {
                items.put(key, value);
            }

            String questId = DailyQuestManager2.getQuestId();
            if (questId != null) {
                String notiMessage = null;
                ArrayList infos = DailyQuestManager.getQuestInfos(questId);
                Iterator iter = infos.iterator();
                while (iter.hasNext()) {
                    QuestInfo item = (QuestInfo) iter.next();
                    // Progress is stored for any key, but messages come only from keys that belong
                    // to today's quest.
                    if (key.equalsIgnoreCase(item.getKey())) {
                        // The first progress on any item of today's quest announces the start
                        if (newValue == value && !notifiedFlags.containsKey("START")) {
                            notifiedFlags.put("START", true);
                            notiMessage = JCCScriptData.build("360_TEXT_DAILY_QUEST_START").buildSingle();
                        }
                        // Example: with target 5, stored 3 and value 2, newValue is 5, so the
                        // sub-complete message for this item is chosen, once only.
                        if (newValue >= item.getTargetCount()) {
                            if (!notifiedFlags.containsKey(item.getKey())) {
                                notifiedFlags.put(item.getKey(), true);

                                QuestDataSource ds = QuestDataSource.getInstance();
                                String questText = ds.getDescription(item.getKey());
                                notiMessage = JCCScriptData.build("360_TEXT_DAILY_QUEST_SUB_COMPLETE").buildSingle(questText);
                            }
                        }
                    }
                }
                // This check runs after the loop, so FINISH, when reached, replaces START or a
                // sub-complete message. Each assignment overwrites the one before, and only the
                // last message is shown.
                if (!notifiedFlags.containsKey("FINISH") && DailyQuestManager2.areAllTargetsMet(questId)) {
                    notifiedFlags.put("FINISH", true);
                    notiMessage = JCCScriptData.build("360_TEXT_DAILY_QUEST_ALL_COMPLETE").buildSingle();
                }

                if (notiMessage != null) {
                    float messageSize = 30.0F;
                    float scale = PRConsts.UI_SCALE;
                    // The text size is 30 times the UI scale; 3.0 is passed as the last argument
                    // to showMessage.
                    GameScene.instance.showMessage(notiMessage, messageSize * scale, 3.0F);
                }
            }
        }
    }
}
