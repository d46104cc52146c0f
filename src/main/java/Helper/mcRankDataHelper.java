package Helper;

import Platform.mcPlatformFriends;

import java.util.ArrayList;
import java.util.HashMap;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.AndroidNetwork.ServerPaths;
import valsaro.json.JsonUtil2;

import util.mcDebug;

/**
 * The location ranking: rows of players near the player, in rank order, each with the friend
 * rows' keys (id, name, img_url, level, star). refresh asks the server for them; initData forgets
 * them when the account changes.
 */
public class mcRankDataHelper
{
	private static mcRankDataHelper instance = null;

	private final ArrayList<HashMap> rankingData = new ArrayList<HashMap>();

	public static mcRankDataHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcRankDataHelper();
		}
		return instance;
	}

	/**
	 * Asks the server for the ranking of the player's region (/user/get_region_ranking); its rows,
	 * in the server's order, replace the ones held, and then the listener hears the answer.
	 */
	public void refresh(final NetworkListener listener)
	{
		HttpRequest request = new HttpRequest(new NetworkListener()
		{
			@Override
			public void PostDataHandle(HttpRequest r)
			{
			}

			@Override
			public void Success(HttpRequest r)
			{
				try
				{
					ArrayList list = (ArrayList) JsonUtil2.parse(r.getResponse());
					ArrayList<HashMap> rows = new ArrayList<HashMap>();
					for(int i = 0; i < list.size(); i++)
					{
						rows.add(mcPlatformFriends.makeFriendDataByUserData((HashMap) list.get(i), i + 1));
					}
					rankingData.clear();
					rankingData.addAll(rows);
				}
				catch(RuntimeException e)
				{
					mcDebug.Warning("mcRankDataHelper", "Fail region ranking!");
					if(listener != null) listener.Fail(r);
					return;
				}
				if(listener != null) listener.Success(r);
			}

			@Override
			public void Fail(HttpRequest r)
			{
				if(listener != null) listener.Fail(r);
			}
		}, "POST");
		request.addParam("game", GameInfo.getInstance().getGame());
		request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
		request.addParam("udid", ServerApi.getUdid());
		request.execute(ServerApi.buildServerUrl(ServerPaths.getRegionRanking()));
	}

	public void initData()
	{
		rankingData.clear();
	}

	public ArrayList getRankingData()
	{
		return rankingData;
	}

	public String getId(HashMap row)
	{
		return (String) row.get("id");
	}

	public String getName(HashMap row)
	{
		return (String) row.get("name");
	}

	public String getImageUrl(HashMap row)
	{
		return (String) row.get("img_url");
	}

	public int getLevel(HashMap row)
	{
		Object level = row.get("level");
		return (level == null) ? 1 : ((Number) level).intValue();
	}

	public int getStar(HashMap row)
	{
		Object star = row.get("star");
		return (star == null) ? 0 : ((Number) star).intValue();
	}

	/** 1 for the first row. */
	public int getRank(HashMap row)
	{
		return rankingData.indexOf(row) + 1;
	}
}
