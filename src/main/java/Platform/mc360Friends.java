/*
 * Keeps friend entries as string-keyed HashMaps inside per-kind friend lists taken from the base
 * class, split into play friends and platform friends. Friends arrive either as JSON arrays (the
 * addFriends path), one at a time through the add methods, or as a later user-data JSON that fills
 * level and star into entries already present. The JSON path records the received time, loads play
 * friends before platform friends, calls getFriendsUserData and ends with save. setSentMessage
 * marks an entry both in the live lists and in a persisted "platform" map inside getData(), and a
 * main send also raises the invite counters and saves game data.
 */
package Platform;

import Helper.mcCmDataHelper;
import Helper.mcQuestHelper;
import Helper.mcServerEvent;
import Helper.mcServerEvent.eServerEvent;
import Helper.mcTimeHelper;

import app.data.AppSettings;
import app.data.GameDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import valsaro.json.JsonUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Stringutil;
import util.mcDebug;

public class mc360Friends extends mcPlatformFriends {
    HashMap friendMap = new HashMap();
    /**
     * Sequence number written as "index" on each 360 entry; it goes up by one after every
     * successful add360Friend and is never reset here, so the first added friend gets 0 and the
     * second gets 1.
     */
    private int platformIndex = 0;

    /**
     * Returns false only for a null array; null elements are skipped. Every other element reaches
     * addFriend, and its id goes into validTable, so refreshFriend is handed exactly the ids seen
     * in this batch.
     */
    private boolean addFriends(eKind kind, JSONArray jsonArray){
        if (jsonArray == null)
            return false;

        HashMap validTable = new HashMap();
        for(int i = 0; i < jsonArray.length(); ++i) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object == null)
                continue;

            HashMap entry = new HashMap();
            // optString returns "" for a missing key, so an object without user_id is still added,
            // under the id "".
            String id = object.optString("user_id");
            String name = object.optString("nickname");
            String imgUrl = object.optString("profile_image_url");

            entry.put("id", id);

            if (Stringutil.IsNullOrEmpty(name))
                entry.put("name", AppSettings.getInstance().defaultName);
            else
                entry.put("name", name);

            if (!Stringutil.IsNullOrEmpty(imgUrl))
                entry.put("img_url", imgUrl);

            // optBoolean and optInt default to false and 0 when the key is absent.
            boolean msgBlocked = object.optBoolean("message_blocked");
            switch (kind) {
                case PLAY_FRIEND:
                    Integer level = object.optInt("level");
                    boolean sentGift = object.optBoolean("sent_gift");
                    entry.put("level", level);
                    entry.put("sent_gift", sentGift);
                    break;
                case PLATFORM_FRIEND:
                    break;
                default:
                    mcDebug.Error("mcKakaoFriends", "Invalid friend kind.");
                    break;
            }
            addFriend(kind, id, name, imgUrl, msgBlocked);
            validTable.put(id, "Valid");
        }
        // Runs only once the whole array is processed, so refreshFriend sees the complete set of
        // valid ids.
        refreshFriend(kind, validTable);
        return true;
    }

    /**
     * At least one of qid, phone or weiboid must be non-empty, otherwise nothing is added.
     */
    public boolean add360Friend(String qid, String phone, String weiboid, String name, String weiboname, String imgUrl, boolean isPlayed)   {
        if (Stringutil.IsNullOrEmpty(qid) && Stringutil.IsNullOrEmpty(phone) && Stringutil.IsNullOrEmpty(weiboid))
            return false;

        HashMap friendList = getFriendList(eKind.PLATFORM_FRIEND);
        if (friendList == null)
            return false;

        // Composite key built from qid, phone and weibo id
        String id = (qid == null ? "" : qid) + (phone == null ? "" : phone) + (weiboid == null ? "" : weiboid);
        // For example, qid "a", phone null and weiboid "b" give the key "ab". If the key already
        // exists, the stored entry is reused, so fields not rewritten below keep their earlier
        // values.
        HashMap entry;
        if (!friendList.containsKey(id))
            entry = new HashMap();
        else
            entry = (HashMap)friendList.get(id);

        entry.put("id", id);

        // For 360 friends the uuid is the composite key itself, not a value produced by makeUuid.
        entry.put("uuid",id);
        entry.put("sql", true);
        entry.put("index", platformIndex);

        entry.put("msg_blocked", false);



        entry.put("user_data", false);



        // "played" is only ever set to true; passing false leaves an earlier true in place.
        if (isPlayed)
            entry.put("played", true);

        if (!Stringutil.IsNullOrEmpty(qid))
            entry.put("qid", qid);

        if (!Stringutil.IsNullOrEmpty(phone))
            entry.put("phone", phone);

        if (!Stringutil.IsNullOrEmpty(weiboid)) {
            entry.put("weiboid", weiboid);
            mcDebug.Error("mc360", "add360Friend weiboid = " + weiboid);
        }

        // The name is chosen in this order: weiboname, then name, then the default name from
        // AppSettings.
        if (!Stringutil.IsNullOrEmpty(weiboname)) {
            entry.put("name", weiboname);
            entry.put("weiboname", weiboname);
            mcDebug.Error("mc360", "add360Friend weiboname = " + weiboname);
        }
        else if (!Stringutil.IsNullOrEmpty(name))
            entry.put("name", name);
        else
            entry.put("name", AppSettings.getInstance().defaultName);

        if (!Stringutil.IsNullOrEmpty(imgUrl))
            entry.put("img_url", imgUrl);

        friendList.put(id, entry);
        platformIndex++;

        return true;
    }

    @Override
    public boolean addFriends(Object jsonObject){
        if(jsonObject == null)
            return false;

        JSONObject values = (JSONObject)jsonObject;
        JSONArray gameObject = null;
        if (values.has("app_friends_info"))
            gameObject = values.optJSONArray("app_friends_info");
        else
            mcDebug.Error("Platform", "Game friends is null");

        JSONArray platformObject = null;
        if (values.has("friends_info"))
            platformObject = values.optJSONArray("friends_info");
        else
            mcDebug.Error("Platform", "Platform friends is null");

        return addFriends(gameObject, platformObject);
    }

    @Override
    public boolean addFriends(Object gameFriend, Object appFriend){
        addPlatformReceivedTime();

        addFriends(eKind.PLAY_FRIEND, (JSONArray) gameFriend);
        addFriends(eKind.PLATFORM_FRIEND, (JSONArray) appFriend);

        getFriendsUserData();

        return save();
    }

    /**
     * Adds or updates a PLAY_FRIEND. The uuid comes from makeUuid(id), and phone is stored even
     * when it is null or empty.
     */
    public boolean addGameFriend(String id, String name, String url, String phone, boolean blocked) {
        if (Stringutil.IsNullOrEmpty(id))
            return false;

        HashMap friendList = getFriendList(eKind.PLAY_FRIEND);
        if (friendList == null)
            return false;

        HashMap entry;
        if (!friendList.containsKey(id))
            entry = new HashMap();
        else
            entry = (HashMap)friendList.get(id);

        entry.put("id", id);

        String uuid = mcPlatformKeys.makeUuid(id);
        entry.put("uuid",uuid);


        if (Stringutil.IsNullOrEmpty(name))
            entry.put("name", AppSettings.getInstance().defaultName);
        else
            entry.put("name", name);

        if (!Stringutil.IsNullOrEmpty(url))
            entry.put("img_url", url);

        entry.put("msg_blocked", blocked);



        entry.put("user_data", false);



        entry.put("phone", phone);



        friendList.put(id, entry);

        return true;
    }

    /**
     * "sql" is true only when the entry is new; an existing entry is set to false. The uuid is the
     * raw id.
     */
    public boolean addSqlFriend(String id, String name, String url, boolean blocked) {
        if (Stringutil.IsNullOrEmpty(id))
            return false;

        HashMap friendList = getFriendList(eKind.PLAY_FRIEND);
        if (friendList == null)
            return false;

        HashMap entry;
        if (!friendList.containsKey(id)) {
            entry = new HashMap();
            entry.put("sql", true);
        }
        else {
            entry = (HashMap)friendList.get(id);
            entry.put("sql", false);
        }

        entry.put("id", id);

        entry.put("uuid",id);


        if (Stringutil.IsNullOrEmpty(name))
            entry.put("name", AppSettings.getInstance().defaultName);
        else
            entry.put("name", name);

        if (!Stringutil.IsNullOrEmpty(url))
            entry.put("img_url", url);

        entry.put("msg_blocked", blocked);
        entry.put("user_data", false);



        friendList.put(id, entry);

        return true;
    }

    /**
     * Takes the platform id from the map's "uuid" through getPlatformUserId. Any exception, such
     * as a null friend list or a wrong cast, is swallowed, and the method then returns false.
     */
    public boolean addSqlFriend(HashMap pl) {
        boolean ret = false;

        try {
            String uuid = (String)pl.get("uuid");
            String id = mcPlatformKeys.getPlatformUserId(uuid);
            HashMap friendList = getFriendList(eKind.PLAY_FRIEND);

            HashMap entry;
            if (!friendList.containsKey(id)) {
                entry = new HashMap();
                entry.put("sql", true);
            }
            else {
                entry = (HashMap)friendList.get(id);
                entry.put("sql", false);
            }

            entry.put("id", id);
            entry.put("uuid", uuid);

            HashMap userData = (HashMap)pl.get("userdata");
            if (userData == null) {
                // Without user data, a name stored earlier is kept and the default is used only
                // for a brand-new entry.
                if (!entry.containsKey("name"))
                    entry.put("name", AppSettings.getInstance().defaultName);

                entry.put("user_data", false);

                friendList.put(id, entry);
                ret = true;
            }
            else {

                // If readPlistEntry returns null, the data.get calls below throw and the method
                // returns false. By then "sql", "id" and "uuid" may already have been written to
                // an existing entry.
                HashMap data = GameDataManager.getInstance().readPlistEntry(userData, "data");
                // These fields overwrite the entry even when the plist lacks them, so a missing
                // ChefName stores null as the name.
                entry.put("name", data.get("ChefName"));
                entry.put("img_url", data.get("ImgUrl"));
                entry.put("exp", data.get("Exp"));
                entry.put("level", data.get("Level"));
                entry.put("star", data.get("Star"));

                entry.put("user_data", true);
                entry.put("msg_blocked", false);

                friendList.put(id, entry);
                ret = true;
            }
        }
        catch (Exception e) {}

        return ret;
    }

    @Override
    protected boolean checkValidUuid() {
        return super.checkValidUuid();
    }

    /**
     * Reads the persisted map stored under the platform key in getData(), keyed by friend id. It
     * returns null for an empty id or an unknown platform.
     */
    public HashMap getSaveFriend(String platform, String id){
        if (Stringutil.IsNullOrEmpty(id))
            return null;

        HashMap plfriend = (HashMap)getData().get(platform);
        if (plfriend == null)
            return null;
        else
            return (HashMap)plfriend.get(id);
    }

    @Override
    public void setFriendsUserData(String arrayJson) {
        try {
            addPlayReceivedTime();

            ArrayList list = (ArrayList) JsonUtil2.parse(arrayJson);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                HashMap pl = (HashMap) it.next();
                HashMap data = (HashMap)GameDataManager.getInstance().readPlistEntry(pl, "data");
                if (data != null) {
                    String uuid = (String) pl.get("udid");
                    String id = mcPlatformKeys.getPlatformUserId(uuid);

                    if (!Stringutil.IsNullOrEmpty(id)) {
                        HashMap entry = getFriend(id);

                        if (entry != null) {
                            entry.put("level", data.get("Level"));

                            entry.put("star", data.get("Star"));

                            entry.put("user_data", true);
                        }
                    }
                }
            }
            save();
        } catch (Exception e) {
            mcDebug.Warning("Platform", "Fail friends user data!");
        }
    }

    @Override
    public boolean setSentMessage(String id, boolean sent, boolean isMain) {
        if (Stringutil.IsNullOrEmpty(id))
            return false;

        String platformId = mcPlatformKeys.getPlatformUserId(id);
        HashMap entry = getFriend(eKind.PLAY_FRIEND, platformId);
        if (entry == null)
            entry = getFriend(eKind.PLATFORM_FRIEND, platformId);
        if (entry == null)
            return false;

        entry.put("sent_msg", sent);
        entry.put("sent_msg_time", mcTimeHelper.getCurrentTime());

        // The persisted map and the entry are created on first use, so the sent state is saved
        // even for a friend not stored before.
        HashMap plfriend = (HashMap) getData().get("platform");
        if (plfriend == null) {
            plfriend = new HashMap();
            getData().put("platform", plfriend);
        }
        HashMap saveEntry = (HashMap)plfriend.get(id);
        if (saveEntry == null) {
            saveEntry = new HashMap();
            saveEntry.put("id", id);
        }

        if (saveEntry != null) {
            saveEntry.put("sent_msg", sent);
            saveEntry.put("sent_msg_time", mcTimeHelper.getCurrentTime());
            plfriend.put(id, saveEntry);
        }

        // Only a main send raises the invite count and the invite quest by 1 and saves game data.
        if (isMain) {
            mcCmDataHelper.getInstance().changeFriendsInviteCount(1, false, null);
            mcQuestHelper.changeInviteFriend(1);
            GameDataManager.getInstance().saveSave();
        }

        save();

        // The server event fires only after both saves.
        mcServerEvent.getInstance().onEvent(eServerEvent.SENT_PLATFORM_MESSAGE, isMain, id, sent);
        return true;
    }
}
