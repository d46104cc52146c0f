package Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The location ranking: rows of players near the player, in rank order, each with the friend
 * rows' keys (id, name, img_url, level, star). initData forgets them when the account changes.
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
