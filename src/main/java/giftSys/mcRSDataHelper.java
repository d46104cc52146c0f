package giftSys;

import GameScene.GameScene;

import Helper.mcFrDataHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcGameUpdateEvent.eGameUpdate;

import Platform.mcPlatformInstance;
import Platform.mcPlatformKeys;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import util.mcDebug;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.AndroidNetwork.ServerPaths;
import valsaro.json.JsonUtil2;

/**
 * The gifts friends sent to the player. reload() asks the game server for them (/gift/get_gift:
 * rows {id, extra_str_0 "<sender>|<item>"}); refresh() puts each item whose sender is in the
 * friend list into the inventory, tells the server it was taken (/gift/activate_gift) and raises
 * the gift events; the list, the friends and the scene's start may come in any order, and each
 * refreshes once the scene is up to show the events. removeGiftData() forgets the gifts that were taken.
 */
public final class mcRSDataHelper implements NetworkListener
{
	private static mcRSDataHelper instance = null;

	private final ArrayList<HashMap> gifts = new ArrayList<HashMap>();

	public static synchronized mcRSDataHelper getInstance()
	{
		if (instance == null)
		{
			instance = new mcRSDataHelper();
		}
		return instance;
	}

	private static HashMap request()
	{
		HashMap post = new HashMap();
		post.put("game", GameInfo.getInstance().getGame());
		post.put("game_auth", GameInfo.getInstance().getGameAuth());
		post.put("udid", ServerApi.getUdid());
		return post;
	}

	private static void send(NetworkListener listener, String path, HashMap post)
	{
		HttpRequest req = new HttpRequest(listener, "POST");
		try
		{
			req.addParam("uploaded", JsonUtil2.serialize(post));
		}
		catch (UnsupportedEncodingException ex)
		{
			mcDebug.Error("mcRSDataHelper", ex.toString());
			return;
		}
		req.execute(ServerApi.buildServerUrl(path));
	}

	public void reload()
	{
		send(this, ServerPaths.getGift(), request());
	}

	/** Takes the gifts received and not yet taken. */
	public synchronized void refresh()
	{
		ArrayList ids = new ArrayList();
		for (HashMap gift : gifts)
		{
			if (Boolean.TRUE.equals(gift.get("taken")))
			{
				continue;
			}
			String extra = String.valueOf(gift.get("extra_str_0"));
			int bar = extra.indexOf('|');
			// the row holds the sender's uuid: his name is his friend entry's, which the server's
			// friend list may bring after the first refresh (mc360Helper$13 refreshes again then)
			HashMap sender = mcPlatformInstance.friends().getFriend(mcPlatformKeys.getPlatformUserId(bar < 0 ? "" : extra.substring(0, bar)));
			if (sender == null)
			{
				continue;
			}
			String item = bar < 0 ? "" : extra.substring(bar + 1);
			if (item.length() > 0)
			{
				mcFrDataHelper.getInstance().addInventoryObject(item, 1);
			}
			gift.put("taken", Boolean.TRUE);
			ids.add(gift.get("id"));
			mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_EACH_GIFT_RECIEVED, item, mcPlatformInstance.friends().getName(sender), null);
		}
		if (!ids.isEmpty())
		{
			HashMap post = request();
			post.put("reward_ids", ids);
			send(null, ServerPaths.activateGift(), post);
			mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_GIFT_RECEIVED, ids.size(), null, null);
		}
	}

	public synchronized void removeGiftData()
	{
		for (int i = gifts.size() - 1; i >= 0; i--)
		{
			if (Boolean.TRUE.equals(gifts.get(i).get("taken")))
			{
				gifts.remove(i);
			}
		}
	}

	@Override
	public void PostDataHandle(HttpRequest request)
	{
	}

	@Override
	public synchronized void Success(HttpRequest request)
	{
		try
		{
			Object rows = JsonUtil2.parse(request.getResponse());
			if (!(rows instanceof ArrayList))
			{
				return;
			}
			for (Object row : (ArrayList) rows)
			{
				if (row instanceof HashMap && !contains(((HashMap) row).get("id")))
				{
					gifts.add((HashMap) row);
				}
			}
			if (GameScene.instance != null)
			{
				refresh();
			}
		}
		catch (RuntimeException ex)
		{
			mcDebug.Error("mcRSDataHelper", "Bad gift list: " + ex);
		}
	}

	private boolean contains(Object id)
	{
		for (HashMap gift : gifts)
		{
			if (String.valueOf(gift.get("id")).equals(String.valueOf(id)))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void Fail(HttpRequest request)
	{
		mcDebug.Warning("mcRSDataHelper", "Gift list failed: " + request.getStatusCode());
	}
}
