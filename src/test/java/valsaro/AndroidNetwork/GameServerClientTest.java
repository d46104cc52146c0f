/*
 * Sends requests through the game's HttpRequest and ServerApi to a GameServer started for each
 * test, and checks both the raw JSON replies and what the game's helpers make of them. Every
 * request passes through Reply, which records the request and its outcome, and await, which pumps
 * the main looper until Success or Fail has run. post builds form parameters, while upload packs
 * its values as JSON into the single "uploaded" parameter. Tests share no server state, since
 * setUp starts a new server, but each relies on the order of its own calls, such as logging in
 * before uploading or requesting a friend before accepting.
 */
package valsaro.AndroidNetwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import AndroidNetWorkHelper.mcSvrFriendGameData;
import AndroidNetWorkHelper.mcSvrGameDataHelper;

import Helper.mcServerEvent;

import Platform.mcPlatformKeys;

import app.data.CouponClaimer;

import com.valsaro.restaurantforkakao.PRActivity;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import valsaro.json.JsonUtil2;

/**
 * The game's server client against the game-server stand-in. Requests are built as the game's
 * callers build them; where a caller is still left out of the build (GameDataManager, GetGameData,
 * mc360Helper), its request is sent with the same path and parameters through HttpRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServerClientTest {
	private GameServer server;

	/** Records what reached a listener; Success and Fail arrive on the main looper. */
	static final class Reply implements NetworkListener {
		HttpRequest request;
		boolean success;
		boolean postedOffMain;

		/**
		 * Records whether data handling ran off the main thread; Success and Fail are posted back
		 * to the main looper and run only when await idles it.
		 */
		public void PostDataHandle(HttpRequest r) { postedOffMain = Thread.currentThread() != android.os.Looper.getMainLooper().getThread(); }
		public void Success(HttpRequest r) { request = r; success = true; }
		public void Fail(HttpRequest r) { request = r; success = false; }

		/**
		 * Only valid after await, since request stays null until an answer comes.
		 */
		Object json() { return JsonUtil2.parse(request.getResponse()); }
	}

	@Before
	public void setUp() throws Exception
	{
		server = GameServer.start();
		Robolectric.buildActivity(PRActivity.class).setup();
		// Set before any request; every test id carries it as "sll_", and the friend-data test
		// expects it stripped from the id it gets back.
		mcPlatformKeys._platformPrefix = "sll";
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	private static void await(Reply reply) throws InterruptedException
	{
		// Up to 1000 rounds of 10 ms, about 10 s; each round idles the main looper so that a
		// posted Success or Fail can run, and the loop ends once either has set request.
		for (int i = 0; i < 1000 && reply.request == null; i++)
		{
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("no answer", reply.request != null);
	}

	private static Reply post(String path, String... params) throws Exception
	{
		Reply reply = new Reply();
		HttpRequest request = new HttpRequest(reply, "POST");
		request.addParam("game", GameInfo.getInstance().getGame());
		request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
		// params come as name, value pairs, so their count must be even: ("uuid", "sll_a",
		// "friend", "sll_b") adds two parameters.
		for (int i = 0; i < params.length; i += 2) request.addParam(params[i], params[i + 1]);
		request.execute(PRActivity.getURL() + path);
		await(reply);
		return reply;
	}

	private static Reply upload(String path, Object... kv) throws Exception
	{
		HashMap map = new HashMap();
		map.put("game", GameInfo.getInstance().getGame());
		map.put("game_auth", GameInfo.getInstance().getGameAuth());
		for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
		// The whole map travels as JSON text in one "uploaded" parameter; the server decodes it
		// and merges its keys with the form parameters, which is how byte arrays such as "data"
		// reach it intact.
		return post(path, "uploaded", new String(JsonUtil2.serialize(map), "UTF-8"));
	}

	private static mcSvrGameDataHelper.eStatus login(String uuid) throws Exception
	{
		return login(uuid, PRActivity.getProjectVersion());
	}

	private static mcSvrGameDataHelper.eStatus login(String uuid, String version) throws Exception
	{
		Reply r = post(ServerPaths.getLoginExtraPlatform2(), "uuid", uuid, "nickname", "chef " + uuid,
				"platform_type", "sll", "version", version);
		// The helper turns the raw login reply into a status, as the game does after logging in.
		return new mcSvrGameDataHelper().execute(r.request);
	}

	@Test
	public void uploadedSaveComesBackAndLoginAsksToFetchIt() throws Exception
	{
		assertEquals(mcSvrGameDataHelper.eStatus.SUCCESS, login("sll_1"));
		byte[] archive = JsonUtil2.serialize(java.util.Collections.singletonMap("save", new byte[] { 1, 2, 3 }));
		// Uploaded after the first login, so the next login's reply reports a stored game.
		Reply up = upload(ServerPaths.updateGame(), "udid", "sll_1", "data", archive);
		assertTrue(up.success);
		assertTrue(up.postedOffMain);
		// SUCCESS before the upload, GET_GAMEDATA after it, and SYSTEM_UPDATE for a version below
		// the server's lowest supported one, here "0.9".
		assertEquals(mcSvrGameDataHelper.eStatus.GET_GAMEDATA, login("sll_1"));
		assertEquals(mcSvrGameDataHelper.eStatus.SYSTEM_UPDATE, login("sll_1", "0.9"));

		// Holds ok, data and id; event[0] stays null until the GET_FRIEND_GAMEDATA event arrives,
		// and that ends the wait below.
		final Object[] event = new Object[3];
		mcServerEvent.getInstance().AttachToSubject(new mcServerEvent.iServerEvent() {
			public void onServerEvent(mcServerEvent.eServerEvent e, boolean ok, Object data, Object id)
			{
				if (e == mcServerEvent.eServerEvent.GET_FRIEND_GAMEDATA) { event[0] = ok; event[1] = data; event[2] = id; }
			}
		});
		new mcSvrFriendGameData().getFriendGameData("sll_1");
		for (int i = 0; i < 1000 && event[0] == null; i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
		assertEquals(Boolean.TRUE, event[0]);
		assertArrayEquals(archive, (byte[]) event[1]);
		// The id comes back as "1": the uuid "sll_1" without its platform prefix.
		assertEquals("1", event[2]);
	}

	@Test
	public void backupIsRestoredOnlyWithItsCode() throws Exception
	{
		byte[] archive = JsonUtil2.serialize(java.util.Collections.singletonMap("save", new byte[] { 9 }));
		// With overwrite 1 the backup is stored whatever version is already kept; the reply
		// carries the restore code.
		Reply up = upload(ServerPaths.getAutoBackupUpload(), "udid", "sll_2", "data_version", 3, "overwrite", 1, "data", archive);
		String code = (String) ((HashMap) up.json()).get("code");

		Reply right = restore(code);
		assertTrue(right.success);
		assertArrayEquals(archive, (byte[]) ((HashMap) right.json()).get("data"));

		// The wrong code always differs from the right one: "00000000" unless that is the code,
		// then "00000001". Only this one backup exists, so the wrong code matches nothing.
		assertFalse(restore(code.equals("00000000") ? "00000001" : "00000000").success);
	}

	private static Reply restore(String code) throws Exception
	{
		Reply reply = new Reply();
		new ServerApi(reply).sendAuthCode(code);
		await(reply);
		return reply;
	}

	@Test
	public void acceptedFriendRequestLinksBothPlayers() throws Exception
	{
		for (String id : new String[] { "sll_a", "sll_b" })
		{
			login(id);
			// Each player gets a record, because the server fills a friend row's user data only
			// for users that have one.
			upload(ServerPaths.getUpdateUser(), "udid", id, "name", id, "rank_index", 1,
					"data", JsonUtil2.serialize(java.util.Collections.singletonMap("Level", 2)));
		}
		assertTrue(post(ServerPaths.requestSqlFriend(), "uuid", "sll_a", "friend", "sll_b").success);
		// Status 3 lists requests received, so sll_b sees sll_a's request.
		Reply received = post(ServerPaths.getSqlFriends(), "uuid", "sll_b", "status", "3");
		assertEquals("sll_a", ((HashMap) ((ArrayList) received.json()).get(0)).get("uuid"));
		assertTrue(post(ServerPaths.acceptSqlFriend(), "uuid", "sll_b", "friend", "sll_a").success);

		assertEquals(Arrays.asList("sll_b"), friendIds("sll_a"));
		assertEquals(Arrays.asList("sll_a"), friendIds("sll_b"));
		// Accepting removes the request, so a second accept finds none and fails.
		assertFalse(post(ServerPaths.acceptSqlFriend(), "uuid", "sll_b", "friend", "sll_a").success);
	}

	private static ArrayList friendIds(String uuid) throws Exception
	{
		ArrayList ids = new ArrayList();
		// Status 1 lists friends; only their uuids are kept, in the order the server sends them.
		for (Object row : (ArrayList) post(ServerPaths.getSqlFriends(), "uuid", uuid, "status", "1").json())
		{
			ids.add(((HashMap) row).get("uuid"));
		}
		return ids;
	}

	private static HashMap claim() throws Exception
	{
		Reply reply = new Reply();
		CouponClaimer.claimCoupon("13000000000", "2", reply);
		await(reply);
		// The coupon answer is a one-element list; its status is 1 while the coupon can be claimed
		// and 4 once its key has been finished.
		return (HashMap) ((ArrayList) reply.json()).get(0);
	}

	@Test
	public void couponIsGrantedOnceThenRefused() throws Exception
	{
		HashMap coupon = claim();
		assertEquals(1, coupon.get("status"));
		Object key = coupon.get("coupon_key");
		// Finishing the coupon key marks it used, so the second claim then reports 4 and finishing
		// the key again is refused.
		assertTrue(upload("/gift/finish_reward_coupon", "reward_ids", Arrays.asList(key)).success);

		assertEquals(4, claim().get("status"));
		assertFalse(upload("/gift/finish_reward_coupon", "reward_ids", Arrays.asList(key)).success);
	}

	@Test
	public void purchaseIsConfirmedOnlyWhenThePaySideRecordedIt() throws Exception
	{
		// No payment is recorded for order 7 yet, so confirmation fails and no purchase reward
		// exists.
		assertFalse(post("/gift/confirm_purchase_sll", "order_id", "7", "app_ext_2", "sll_p", "product_id", "gem1|0").success);
		assertTrue(((ArrayList) post(ServerPaths.getGetReward(), "uuid", "sll_p", "category", "sll_purchase").json()).isEmpty());

		server.recordPayment("7", "sll_p", "gem1|0");
		assertTrue(post("/gift/confirm_purchase_sll", "order_id", "7", "app_ext_2", "sll_p", "product_id", "gem1|0").success);
		// A confirmed order cannot be confirmed again; the one reward it left carries the product
		// id.
		assertFalse(post("/gift/confirm_purchase_sll", "order_id", "7", "app_ext_2", "sll_p", "product_id", "gem1|0").success);
		ArrayList rewards = (ArrayList) post(ServerPaths.getGetReward(), "uuid", "sll_p", "category", "sll_purchase").json();
		assertEquals("gem1|0", ((HashMap) rewards.get(0)).get("extra_str_0"));
	}

	@Test
	public void serverThatIsDownReachesFail() throws Exception
	{
		// With nothing listening, the request fails with status 0 and no body.
		server.stop();
		Reply reply = new Reply();
		CouponClaimer.claimCoupon("13000000000", "2", reply);
		await(reply);
		assertFalse(reply.success);
		assertEquals(0, reply.request.getStatusCode());
		assertNull(reply.request.getResponse());
		// Restarted so that tearDown has a running server to stop and the game's URL properties
		// point at a live port again.
		server = GameServer.start();
	}
}
