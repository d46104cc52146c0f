/*
 * Builds ranking pages for friend, location and event rankings, grouped under MAIN with FRIEND
 * first. For the friend kind, star scores of play friends and of the player are gathered, ordered,
 * numbered and written back into the platform's own maps as "rank"; for the location kind the list
 * comes straight from the rank data helper. The current page is shared in a static field that
 * releaseStaticInfos resets to FRIEND.
 */
package com.dalsalix.pucca.layer.page;

import Helper.mcRankDataHelper;

import Platform.mcPlatformFriends;
import Platform.mcPlatformInstance;
import Platform.mcPlatformPlayer;

import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuRankingPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRRankingCellView;
import com.dalsalix.pucca.layer.config.PRRankingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import util.ValueComparator;

public class PRRankingPage extends PRListCellPage {

  public static final PRRankingPage FRIEND = new PRRankingPage(PRPaneButton.SUB_FRIEND_RANKING,
      PRRankingConfig.FRIEND);

  public static final PRRankingPage LOCATION = new PRRankingPage(PRPaneButton.SUB_LOCATION_RANKING,
      PRRankingConfig.LOCATION);

  public static final PRRankingPage EVENT = new PRRankingPage(PRPaneButton.SUB_EVENT_RANKING,
      PRRankingConfig.EVENT);

  public static final PRRankingPage MAIN = new PRRankingPage(PRPaneButton.SUB_FRIEND_RANKING, FRIEND, LOCATION, EVENT);

  private static PRRankingPage currentPage = FRIEND;

  private final int RANKLIMIT = 201;

  protected PRRankingPage(PRPaneButton button, PRRankingConfig config) {
    super(button, config);
  }

  protected PRRankingPage(PRPaneButton button, PRRankingPage... pages) {
    super(button, pages);
  }

  private ArrayList friendData() {
    ArrayList list = mcPlatformInstance.friends().getFriendListArray(mcPlatformFriends.eKind.PLAY_FRIEND);

    Map map = new HashMap();
    for (int i = 0; i < list.size(); ++i) {
      HashMap data = (HashMap)list.get(i);
      // Each star value goes through its string form to a Double, keyed by friend id; the player's
      // own entry is added under the player id after the loop.
      map.put(mcPlatformInstance.friends().getId(data), Double.valueOf(String.valueOf(mcPlatformInstance.friends().getStar(data))));
    }

    map.put(mcPlatformPlayer.getInstance().getID(), Double.valueOf(String.valueOf(mcPlatformInstance.friends().getMyData().get("star"))));

    // The TreeMap orders ids by the comparator built over the star map, and ranks follow that
    // iteration order starting at 1.
    ValueComparator comp = new ValueComparator(map);
    TreeMap sortedMap = new TreeMap(comp);
    sortedMap.putAll(map);

    ArrayList sortedList = new ArrayList();
    int rank = 1;
    boolean isAbble = false;
    int userRank = -1;
    for (Iterator i = sortedMap.keySet().iterator(); i.hasNext(); ++rank) {
      String id = (String)i.next();

      if (id == mcPlatformPlayer.getInstance().getID()) {
        HashMap data = mcPlatformInstance.friends().getMyData();
        // The rank is stored into the map the platform returns, so those maps carry the rank after
        // this call.
        data.put("rank", rank);
        // Ranks 1 to 200 are listed; beyond that only the player is kept and appended at the end,
        // so a player ranked 250 appears after the 200 listed entries with rank 250.
        if (rank < 201)
          sortedList.add(data);
        else {
          userRank = rank;
          isAbble = true;
        }

      }
      else {
        mcPlatformInstance.friends().getFriend(id).put("rank", rank);
        if (rank < 201)
          sortedList.add(mcPlatformInstance.friends().getFriend(id));

      }

    }

    if (isAbble) {
      HashMap data = mcPlatformInstance.friends().getMyData();
      data.put("rank", userRank);
      sortedList.add(data);
    }

    return sortedList;
  }

  public static PRRankingPage getCurrentPage() {
    return currentPage;
  }

  private ArrayList locationData() {
    ArrayList ranks = mcRankDataHelper.getInstance().getRankingData();
    return ranks;
  }

  public static void releaseStaticInfos() {
    currentPage = FRIEND;
  }

  public static void setCurrentPage(PRRankingPage currentPage) {
    PRRankingPage.currentPage = currentPage;
  }

  @Override
  public PRBaseMenuPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback) {
    return new PRMenuRankingPane(layer, this);
  }

  @Override
  public ArrayList onCreateCellData() {
    ArrayList list = null;
    // Only FRIEND and LOCATION fill the list; any other kind, such as EVENT, returns null.
    switch (((PRRankingConfig)getConfig()).getKind()) {
    case FRIEND:
      list = friendData();
      break;
    case LOCATION:
      list = locationData();
    }

    return list;
  }

  @Override
  public PRCellView onCreateCellView(PRMenuViewPane viewPane, HashMap data) {
    return new PRRankingCellView(viewPane, data);
  }
}
