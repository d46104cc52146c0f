/*
 * Keeps a saved friend store that holds two lists under the "play" and "platform" keys, each
 * mapping a platform user id to a per-friend HashMap of name, uuid, image URL, exp/level/star
 * stats and daily gift and message flags. Subclasses add entries through addFriend and prune them
 * with refreshFriend. getFriendsUserData uploads the play friends' uuids, and the server reply
 * reaches Success, which passes it to setFriendsUserData to copy stats onto matching entries and
 * save. A day-change event in local mode resets the daily flags, and the ranking view sorts
 * friends together with the player's own entry by exp or star.
 */
package Platform;

import Helper.mcCmDataHelper;
import Helper.mcGameModeHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcQuestHelper;
import Helper.mcServerEvent;
import Helper.mcTimeHelper;

import app.data.AppSettings;
import app.data.GameDataManager;
import data.MessageTexts;
import app.data.UuidDataFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.json.JsonUtil2;

import util.Stringutil;
import util.mcDebug;
import util.mcHashMapValueComparator;

public abstract class mcPlatformFriends extends UuidDataFile implements mcGameUpdateEvent.iGameUpdate, NetworkListener {
	protected String _newFileName = null;

	public static final String MESSAGE = "msg_blocked";
	/**
	 * Has the same string value as UUID, so both constants address one and the same entry in a
	 * friend map.
	 */
	public static final String PLATFORM_UUID = "uuid";
	public static final String ID = "id";
	public static final String UUID = "uuid";
	public static final String NAME = "name";
	public static final String IMAGE_URL = "img_url";
	public static final String EXP = "exp";
	public static final String LEVEL = "level";
	public static final String STAR = "star";
	public static final String RANK = "rank";
	public static final String USER_DATA = "user_data";
	public static final String PLATFORM_TIME = "platform_time";
	public static final String PLAY_TIME = "play_time";
	public static final String SENT_GIFT = "sent_gift";
	public static final String SENT_MESSAGE = "sent_msg";
	public static final String SENT_MESSAGE_TIME = "sent_msg_time";

	/**
	 * Only getMId reads this key; nothing in this class writes it.
	 */
	public static final String MID = "MID";

	/**
	 * Top-level keys of the file's data map that hold the two friend lists; getFriendList creates
	 * them on first access.
	 */
	public static final String PLATFORM = "platform";
	public static final String PLAY = "play";

	/**
	 * Attaches to the update subject so UpdateData receives day changes, and sets both file names
	 * before load() is called.
	 */
	protected mcPlatformFriends() {
		super();
		mcGameUpdateEvent.getInstance().AttachToSubject(this);

		_fileName = "friends";
		_newFileName = "friendsEx";
		load();
	}

	@Override
	protected void finalize() {
		mcGameUpdateEvent.getInstance().DetachToSubject(this);
	}

	/**
	 * The record's "udid" becomes UUID and is also converted to the platform id, the sent flags
	 * start true and the block flag starts false. When the "data" plist entry is absent, USER_DATA
	 * is false and exp, level, star and image are left unset, so the getters fall back to 0, 1, 0
	 * and "".
	 */
	public static HashMap makeFriendDataByUserData(HashMap data, int rank) {
		HashMap frienddata = new HashMap();
		String uuid = (String) data.get("udid");
		frienddata.put(ID, mcPlatformKeys.getPlatformUserId(uuid));
		frienddata.put(UUID, uuid);
		frienddata.put(NAME, (String) data.get("name"));
		frienddata.put(MESSAGE, false);
		frienddata.put(SENT_GIFT, true);
		frienddata.put(SENT_MESSAGE, true);

		HashMap userData = GameDataManager.getInstance().readPlistEntry(data, "data");
		if (userData != null) {
			frienddata.put(EXP, (Integer) userData.get("Exp"));
			frienddata.put(LEVEL, (Integer) userData.get("Level"));
			frienddata.put(STAR, (Integer) userData.get("Star"));
			frienddata.put(IMAGE_URL, (String) userData.get("ImgUrl"));
			frienddata.put(USER_DATA, true);
		} else {
			frienddata.put(USER_DATA, false);
		}

		frienddata.put(RANK, rank);

		return frienddata;
	}

	@Override
	public void UpdateData(mcGameUpdateEvent.eGameUpdate event, Object obj1, Object obj2, Object obj3) {
		// Only EVENT_CHANGE_DAY is handled, and only in local mode with loaded data; other events
		// and states leave everything unchanged.
		switch (event) {
		case EVENT_CHANGE_DAY:
			if(!mcGameModeHelper.localMode()) {
				break;
			}

			if (getData() == null) {
				break;
			}

			// Both lists are reset first, then the friend file, the shared gift-sent list and the
			// main save are updated in that order.
			initFreindsCount(eKind.PLAY_FRIEND);
			initFreindsCount(eKind.PLATFORM_FRIEND);

			// データを上書き保存する。
			save();
			mcCmDataHelper.getInstance().clearGiftSentList();
			GameDataManager.getInstance().saveSave();
			break;
		default:
			break;
		}
	}
	// NetworkListener
	@Override
	public void PostDataHandle(HttpRequest request) {
	}

	/**
	 * Fail and PostDataHandle do nothing, so a failed upload keeps the stored stats and USER_DATA
	 * flags as they were.
	 */
	@Override
	public void Fail(HttpRequest request) {
	}

	@Override
	public void Success(HttpRequest request) {
		setFriendsUserData(request.getResponse());
	}

	public enum eKind {
		PLAY_FRIEND, PLATFORM_FRIEND, MAX
	};

	/**
	 * Writes one SENT_GIFT value onto every non-null entry of a list; the caller is responsible
	 * for saving.
	 */
	private void disableSentGiftValue(eKind kind, boolean disable) {
		HashMap friendList = getFriendList(kind);
		if (friendList != null) {
			String key;
			for (Object iter : friendList.keySet()) {
				key = (String) iter;
				HashMap item = (HashMap) friendList.get(key);
				if (item != null) {
					item.put(SENT_GIFT, disable);
				}
			}
		}
	}

	/**
	 * Daily reset: clears SENT_GIFT on every entry and recomputes SENT_MESSAGE from the whole-day
	 * gap since the last send.
	 */
	private void initFreindsCount(eKind kind) {
		HashMap friendList = getFriendList(kind);
		if (friendList != null) {
			// Dividing milliseconds by 86,400,000 gives a day number since the epoch; for example,
			// 172,800,000 ms is day 2.
			long day = mcTimeHelper.getCurrentTime() / (1000 * 60 * 60 * 24);	// 日付
			for (Object iter : friendList.values()) {
				HashMap friend = (HashMap)iter;
				friend.put(SENT_GIFT, false);

				// With sentMessageDays set to 3, a message sent on day 100 stays marked on days
				// 101 and 102 and is cleared from day 103 (103 - 100 >= 3); entries with no send
				// time are always cleared.
				if(friend.containsKey(SENT_MESSAGE_TIME)) {
					long sentMessageTime = ((Number) friend.get(SENT_MESSAGE_TIME)).longValue() / (1000 * 60 * 60 * 24);	// メッセージを送った日付
					if (day - sentMessageTime >= AppSettings.getInstance().sentMessageDays) {
						friend.put(SENT_MESSAGE, false);
						mcDebug.Error("initFreindsCount", "get = " + mcTimeHelper.getCurrentTime() / (1000 * 60 * 60 * 24));
					} else {
						friend.put(SENT_MESSAGE, true);
					}
				}
				else {
					friend.put(SENT_MESSAGE, false);
				}
			}
		}
	}

	/**
	 * Sets USER_DATA on every entry to one value; initData passes false so stats count as
	 * unfetched until the server replies.
	 */
	private void initUserData(eKind kind, boolean disable) {
		HashMap friendList = getFriendList(kind);
		if (friendList != null) {
			String key;
			for (Object iter : friendList.keySet()) {
				key = (String) iter;
				HashMap item = (HashMap) friendList.get(key);
				if (item != null) {
					item.put(USER_DATA, disable);
				}
			}
		}
	}

	/**
	 * Returns the live inner map, so callers that change it change the data that save() writes.
	 * Returns null when nothing is loaded or for MAX.
	 */
	public HashMap getFriendList(eKind kind) {
		HashMap friendlist = null;

		HashMap data = getData();
		if (data != null) {
			switch (kind) {
			case PLAY_FRIEND:
				if (!data.containsKey(PLAY)) {
					data.put(PLAY, new HashMap());
				}
				friendlist = (HashMap) data.get(PLAY);
				break;

			case PLATFORM_FRIEND:
				if (!data.containsKey(PLATFORM)) {
					data.put(PLATFORM, new HashMap());
				}
				friendlist = (HashMap) data.get(PLATFORM);
				break;
			default:
				break;
			}
		}

		return friendlist;
	}

	/**
	 * Entries come out in HashMap key order, which is unspecified; the maps in the list are the
	 * same objects held in storage.
	 */
	public ArrayList getFriendListArray(eKind kind) {
		HashMap list = getFriendList(kind);
		if (list == null) {
			return null;
		}

		ArrayList arr = new ArrayList();
		for (Object iter : list.keySet()) {
			arr.add((HashMap) list.get((String) iter));
		}

		return arr;
	}

	/**
	 * The receive time is stamped into the file's data; addPlayReceivedTime does the same under
	 * PLAY_TIME.
	 */
	protected void addPlatformReceivedTime() {
		HashMap data = getData();
		if (data != null) {
			data.put(PLATFORM_TIME, mcTimeHelper.getTime());
		}
	}

	protected void addPlayReceivedTime() {
		HashMap data = getData();
		if (data != null) {
			data.put(PLAY_TIME, mcTimeHelper.getTime());
		}
	}

	public abstract boolean addFriends(Object obj);

	public abstract boolean addFriends(Object obj1, Object obj2);

	protected boolean addPlatformFriend(String id, String name, String imgurl, boolean isMessageBlock) {
		return addFriend(eKind.PLATFORM_FRIEND, id, name, imgurl, isMessageBlock);
	}

	protected boolean addPlayFriend(String id, String name, String imgurl, boolean isMessageBlock) {
		return addFriend(eKind.PLAY_FRIEND, id, name, imgurl, isMessageBlock);
	}

	/**
	 * Adds or updates the entry for id without saving. An existing entry keeps the fields not
	 * written here, such as stats and sent flags. An empty name becomes the default friend name,
	 * an empty image URL keeps any earlier one, and USER_DATA is reset to false so the stats count
	 * as needing a refresh.
	 */
	protected boolean addFriend(eKind kind, String id, String name, String imgurl, boolean isMessageBlock) {
		if (Stringutil.IsNullOrEmpty(id)) {
			return false;
		}

		HashMap olist = getFriendList(kind);
		if (olist == null) {
			return false;
		}

		HashMap friend;
		if (!olist.containsKey(id)) {
			friend = new HashMap();
		} else {
			friend = (HashMap) olist.get(id);
		}

		friend.put(ID, id);
		friend.put(UUID, mcPlatformKeys.makeUuid(id));
		if (Stringutil.IsNullOrEmpty(name)) {
			friend.put(NAME, AppSettings.getInstance().defaultFriendName);
		} else {
			friend.put(NAME, name);
		}

		if (!Stringutil.IsNullOrEmpty(imgurl)) {
			friend.put(IMAGE_URL, imgurl);
		}

		friend.put(MESSAGE, isMessageBlock);
		friend.put(USER_DATA, false);

		olist.put(id, friend);

		return true;
	}

	/**
	 * Removes each stored friend whose id is not a key of newlist and never adds entries from
	 * newlist. Returns true only when at least one entry was removed. Keys are collected first
	 * because removing from keySet while iterating it would throw ConcurrentModificationException.
	 */
	protected boolean refreshFriend(eKind kind, HashMap newlist) {
		if (newlist == null) {
			return false;
		}

		HashMap olist = getFriendList(kind);
		if (olist == null) {
			return false;
		}

		String key;
		ArrayList rmlist = new ArrayList();
		for (Object iter : olist.keySet()) {
			key = (String) iter;
			HashMap item = (HashMap) olist.get(key);
			// Null entries are skipped here, so they stay in the list even when newlist lacks
			// their id.
			if (item == null) {
				continue;
			}

			if (!newlist.containsKey(key)) {
				rmlist.add(key);
			}
		}

		for (Object removeKey : rmlist) {
			olist.remove(removeKey);
		}

		return rmlist.size() > 0;
	}

	/**
	 * Returns null rather than an empty list when there are no play friends, and leaves out
	 * entries whose uuid is empty.
	 */
	protected List getPlayFriendsIds() {
		HashMap friendList = getFriendList(eKind.PLAY_FRIEND);
		if (friendList == null || friendList.size() <= 0) {
			return null;
		}

		List idlist = new ArrayList();
		for (Object obj : friendList.values()) {
			HashMap fdata = (HashMap) obj;
			if (fdata == null) {
				continue;
			}

			String uuid = getUuid(fdata);
			if (!Stringutil.IsNullOrEmpty(uuid)) {
				idlist.add(uuid);
			}
		}
		return idlist;
	}

	/**
	 * Starts the upload only when at least one play friend has a uuid; the reply arrives through
	 * Success.
	 */
	protected void getFriendsUserData() {
		List playFriendsIds = getPlayFriendsIds();
		if (playFriendsIds != null
				&& playFriendsIds.size() > 0) {
			ServerApi api = new ServerApi(this);
			api.uploadFriendIds(playFriendsIds);
		}
	}


	/**
	 * Expects a JSON array of user records. A record updates a friend only if it has a "data"
	 * entry and its udid maps to a known id, with the play list searched before the platform list.
	 * Any exception is logged and skips the save, but the receive time and any updates made before
	 * the failure stay in memory.
	 */
	public void setFriendsUserData(String response) {
		try {
			// 受け取り時間設定
			addPlayReceivedTime();

			// Server API 結果取得
			ArrayList<HashMap> list_ = (ArrayList<HashMap>) JsonUtil2.parse(response);

			// データ保存
			for (Object obj : list_) {
				HashMap data = (HashMap) obj;
				HashMap userData = GameDataManager.getInstance().readPlistEntry(data, "data");
				if (userData == null) {
					continue;
				}

				String uuid = (String) data.get("udid");
				String id = mcPlatformKeys.getPlatformUserId(uuid);
				if (Stringutil.IsNullOrEmpty(id)) {
					continue;
				}

				HashMap friend = getFriend(id);
				if (friend != null) {
					friend.put(EXP, userData.get("Exp"));
					friend.put(LEVEL, userData.get("Level"));
					friend.put(STAR, userData.get("Star"));
					friend.put(USER_DATA, true);
				}
			}

			// セーブ
			save();
		} catch (Exception ex) {
			mcDebug.Warning("Platform", "Fail friends user data!");
		}
	}

	/**
	 * These getters return a default when the key is absent, but they expect a non-null map and
	 * values of the matching boxed type; only getMId also accepts a null map.
	 */
	public int getRank(HashMap data) {
		return (!data.containsKey(RANK)) ? -1 : (Integer) data.get(RANK);
	}

	public int getExp(HashMap data) {
		return (!data.containsKey(EXP)) ? 0 : (Integer) data.get(EXP);
	}

	public int getLevel(HashMap data) {
		return (!data.containsKey(LEVEL)) ? 1 : (Integer) data.get(LEVEL);
	}

	public int getStar(HashMap data) {
		return (!data.containsKey(STAR)) ? 0 : (Integer) data.get(STAR);
	}

	public String getUuid(HashMap data) {
		return (!data.containsKey(UUID)) ? "" : (String) data.get(UUID);
	}

	public String getId(HashMap data) {
		return (!data.containsKey(ID)) ? "" : (String) data.get(ID);
	}

	public String getName(HashMap data) {
		return (!data.containsKey(NAME)) ? "" : (String) data.get(NAME);
	}

	public String getImageUrl(HashMap data) {
		return (!data.containsKey(IMAGE_URL)) ? "" : (String) data.get(IMAGE_URL);
	}

	public String getMId(HashMap data) {
		return (data == null) ? "" : (!data.containsKey(MID)) ? "" : (String) data.get(MID);
	}

	public boolean isMessageBlock(HashMap data) {
		return (!data.containsKey(MESSAGE)) ? false : (Boolean) data.get(MESSAGE);
	}

	public boolean isSentGift(HashMap data) {
		return (!data.containsKey(SENT_GIFT)) ? false : (Boolean) data.get(SENT_GIFT);
	}

	public boolean isSentMessage(HashMap data) {
		return (!data.containsKey(SENT_MESSAGE)) ? false : (Boolean) data.get(SENT_MESSAGE);
	}

	public boolean isUserData(HashMap data) {
		return (!data.containsKey(USER_DATA)) ? false : (Boolean) data.get(USER_DATA);
	}

	/**
	 * Looks in one list only; returns null for an empty id or when no data is loaded.
	 */
	public HashMap getFriend(eKind kind, String id) {
		if (Stringutil.IsNullOrEmpty(id)) {
			return null;
		}

		HashMap flist = getFriendList(kind);
		if (flist == null) {
			return null;
		}

		return (HashMap)flist.get(id);
	}

	/**
	 * The play list wins when the same id is present in both lists.
	 */
	public HashMap getFriend(String id) {
		if (Stringutil.IsNullOrEmpty(id)) {
			return null;
		}

		HashMap item = getFriend(eKind.PLAY_FRIEND, id);
		if (item == null) {
			item = getFriend(eKind.PLATFORM_FRIEND, id);
		}

		return item;
	}

	/**
	 * Built fresh on each call from the current player and game data; it is not stored in either
	 * list.
	 */
	public HashMap getMyData() {
		HashMap mydata = new HashMap();
		mydata.put(ID, mcPlatformPlayer.getInstance().getID());
		mydata.put(NAME, mcPlatformPlayer.getInstance().getName());
		mydata.put(IMAGE_URL, mcPlatformPlayer.getInstance().getImageUrl());
		mydata.put(UUID, ServerApi.getUdid());
		mydata.put(EXP, mcCmDataHelper.exp());
		mydata.put(LEVEL, mcCmDataHelper.level());
		mydata.put(STAR, mcCmDataHelper.star());
		return mydata;
	}

	/**
	 * Friends that hold the ranking key and the player's own entry are sorted by
	 * mcHashMapValueComparator, and friends lacking the key are then appended in map order.
	 * Returns null for MAX or when no data is loaded.
	 */
	public ArrayList getFriendListArrayByRank(eKind kind, eRank rank) {
		HashMap friendList = getFriendList(kind);
		if (friendList == null) {
			return null;
		}

		String key;
		HashMap item;
		HashMap rankingList = new HashMap();
		String rankingKey = null;
		switch (rank) {
		case EXP:
			rankingKey = EXP;
			break;
		case STAR:
			rankingKey = STAR;
			break;
		default:
			return null;
		}

		for (Object iter : friendList.keySet()) {
			key = (String)iter;
			item = (HashMap)friendList.get(key);
			if (item != null && item.containsKey(rankingKey)) {
				rankingList.put(key, item);
			}
		}

		// 自分データ
		HashMap myData = getMyData();
		// Keyed by the player's id, so it replaces a friend entry with the same id in the ranking
		// map.
		rankingList.put(mcPlatformPlayer.getInstance().getID(), myData);

		mcHashMapValueComparator bvc =  new mcHashMapValueComparator(rankingList, rankingKey, 1);
		TreeMap sorted_rankingList = new TreeMap(bvc);
		sorted_rankingList.putAll(rankingList);

		ArrayList array = new ArrayList();

		// データがあるプレイヤーを追加
		for (Object obj : sorted_rankingList.values()) {
			item = (HashMap) obj;
			if (item != null) {
				array.add(item);
			}
		}

		// データがないプレイヤーを追加
		for (Object iter : friendList.keySet()) {
			key = (String)iter;
			item = (HashMap)friendList.get(key);
			if (item != null && !item.containsKey(rankingKey)) {
				array.add(item);
			}
		}
		return array;
	}

	public enum eRank {
		EXP,
		STAR,
		MAX
	}

	/**
	 * Marks gifts as sent for every friend in both lists, then saves.
	 */
	public void disableAllSentGiftValue() {
		mcDebug.Warning("Platform", "Disable gift data!");

		disableSentGiftValue(eKind.PLATFORM_FRIEND, true);
		disableSentGiftValue(eKind.PLAY_FRIEND, true);

		save();
	}

	/**
	 * A play friend gets FRIEND_SEND_MESSAGE and a platform-only friend gets
	 * FRIEND_INVITE_MESSAGE, formatted with the friend's name. Returns null for an empty id, an
	 * unknown id or a blocked friend.
	 */
	public String getMessage(String id) {
		if (Stringutil.IsNullOrEmpty(id))
			return null;

		/////////////////////////////////////
		// メッセージ取得
		/////////////////////////////////////
		HashMap item = getFriend(eKind.PLAY_FRIEND, id);
		String format = null;
		if (item != null) {
			format = "FRIEND_SEND_MESSAGE";
		} else {
			item = getFriend(eKind.PLATFORM_FRIEND, id);
			if (item != null) {
				format = "FRIEND_INVITE_MESSAGE";
			}
		}

		if (Stringutil.IsNullOrEmpty(format)) {
			return null;
		}

		// メッセージブロック確認
		if (item == null || isMessageBlock(item)) {
			return null;
		}


		/////////////////////////////////////
		// メッセージ書式化
		/////////////////////////////////////
		MessageTexts texts = MessageTexts.getInstance();
		return texts.format(format, getName(item));
	}

	/**
	 * Converts the uuid to a platform id, updates the first match (play list, then platform list)
	 * and saves. Returns false for an empty uuid or an unknown friend.
	 */
	public boolean setSentGift(String uuid, boolean value) {
		if (Stringutil.IsNullOrEmpty(uuid)) {
			return false;
		}

		// UUIDからプラットフォームのユーザーIDを取得
		String id = mcPlatformKeys.getPlatformUserId(uuid);

		// フレンドのデータを見つける。
		HashMap friendData = getFriend(eKind.PLAY_FRIEND, id);
		if (friendData == null) {
			friendData = getFriend(eKind.PLATFORM_FRIEND, id);
		}

		if (friendData == null) {
			return false;
		}

		// 値を設定する。
		friendData.put(SENT_GIFT, value);

		// データを保存する。
		save();

		return true;
	}

	/**
	 * Works like setSentGift, but also stamps the send time that initFreindsCount uses for daily
	 * expiry. With isPost, the invite count and quest progress each go up by 1 and the main save
	 * is written before the friend file. The server event fires after both saves.
	 */
	public boolean setSentMessage(String uuid, boolean value, boolean isPost) {
		mcDebug.Error("initFreindsCount", "0");
		if (Stringutil.IsNullOrEmpty(uuid)) {
			return false;
		}
		mcDebug.Error("initFreindsCount", "1");

		// UUIDからプラットフォームのユーザーIDを取得
		String id = mcPlatformKeys.getPlatformUserId(uuid);

		// フレンドのデータを見つける。
		HashMap friendData = getFriend(eKind.PLAY_FRIEND, id);
		if (friendData == null) {
			friendData = getFriend(eKind.PLATFORM_FRIEND, id);
		}
		mcDebug.Error("initFreindsCount", "2");

		if (friendData == null) {
			return false;
		}
		mcDebug.Error("initFreindsCount", "3");

		// 値を設定する。
		friendData.put(SENT_MESSAGE, value);
		// The time is stamped even when value is false, which restarts the day gap checked at the
		// next day change.
		friendData.put(SENT_MESSAGE_TIME, mcTimeHelper.getCurrentTime());
		mcDebug.Error("initFreindsCount", "set = " + mcTimeHelper.getCurrentTime() / (1000 * 60 * 60 * 24));

		if (isPost) {
			mcCmDataHelper.getInstance().changeFriendsInviteCount(1, false, null);

			mcQuestHelper.changeInviteFriend(1);

			// データを保存する。
			GameDataManager.getInstance().saveSave();
		}

		// データを保存する。
		save();

		mcServerEvent.getInstance().onEvent(mcServerEvent.eServerEvent.SENT_PLATFORM_MESSAGE, isPost, uuid, value);

		return true;
	}

	/**
	 * Merges play friends with the gift-sent list in both directions: flagged entries are added to
	 * the list, and listed uuids flag their entries. The count covers play friends that end up
	 * counted as sent; for example, 2 flagged entries plus 1 found only in the list gives 3.
	 */
	public void refreshSentGiftData() {
		HashMap list = getFriendList(eKind.PLAY_FRIEND);
		if(list == null) {
			return;
		}

		int count = 0;

		HashMap item;
		String key;
		for(Object iter : list.keySet()) {
			key = (String)iter;
			item = (HashMap)list.get(key);
			if(item == null) {
				continue;
			}

			// 正規化UUID
			String uuid = getUuid(item);
			if(Stringutil.IsNullOrEmpty(uuid)) {
				continue;
			}

			if(isSentGift(item)) {
				mcCmDataHelper.getInstance().addGiftSentList(uuid);
				++count;
			} else if(mcCmDataHelper.getInstance().containGiftSent(uuid)) {
				// 「送った」に変更
				item.put(SENT_GIFT, true);
				++count;
			}
		}

		// データを上書き保存する。
		save();

		// フレンドギフトカウント保存
		mcCmDataHelper.getInstance().setFriendsGiftCount(count, true);
	}

	/**
	 * Clears USER_DATA on both lists so all stored stats are treated as unfetched.
	 */
	@Override
	public void initData() {
		initUserData(eKind.PLATFORM_FRIEND, false);
		initUserData(eKind.PLAY_FRIEND, false);
	}

	// ////////////////////////////////////////////////////////////
	// UuidDataFileのラッピング
	// ////////////////////////////////////////////////////////////
	@Override
	protected void failLoadValidFile() {
	}

	/**
	 * The failed-load and invalid-uuid hooks take no action in this class.
	 */
	@Override
	protected void invalidUuid() {
	}

	/**
	 * load and save pass straight through to UuidDataFile.
	 */
	@Override
	protected boolean load() {
		return super.load();
	}

	@Override
	protected boolean loadByName(String name, String folder) {
		return super.loadByName(name, folder);
	}

	@Override
	protected boolean save() {
		return super.save();
	}
}
