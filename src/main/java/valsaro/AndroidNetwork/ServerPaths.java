/*
 * Supplies the server endpoint paths that ServerApi appends to a host URL. A two-row table pairs
 * each plain path with an alias at the same index; initPathMaps copies it into pathMap, where each
 * path maps to itself, and aliasPathMap, where each path maps to its alias. Every getter looks up
 * its plain path as key in the map returned by PRActivity.getInstance().getServerPath(), so which
 * form reaches the request depends on the map that call returns. Both maps here stay empty until
 * initPathMaps has run.
 */
package valsaro.AndroidNetwork;

import com.valsaro.restaurantforkakao.PRActivity;

import java.util.HashMap;

public final class ServerPaths {

	/**
	 * Row 0 holds the plain paths and row 1 the alias for each; the rows are matched by position
	 * only, so an entry added, removed or reordered in one row must be mirrored in the other or
	 * every later pairing shifts. The banner paths and the trailing platform_friends sql and gift
	 * reward paths carry the same text in both rows, so both maps give the same value for them.
	 */
	private static final String[][] pathTable =
	{
	    // paths
	    {
	        "/user/update_user",
	        "/user/get_user_data",
	        "/user/udid_list",
	        "/user/update_name",
	        "/user/update_user_location",
	        "/user/update_user_location",
	        "/user/update_user_device_token",
	        "/user/update_user_friends",
	        "/user/get_users",
	        "/user/get_world_ranking",
	        "/user/get_ranking",
	        "/user/get_bound_box",
	        "/user/get_friends",
	        "/game/get_game",
	        "/game/update_game",

	        "/misc/upload_data",
	        "/img/get_user",
	        "/img/update_user",
	        "/gift/send_gift",
	        "/gift/activate_gift",
	        "/gift/get_gift",
	        "/gift/add_gift_message",
	        "/backup/set_backup",
	        "/backup/get_backup",
	        "/backup/activate_backup",
	        "/user/add_to_blacklist",
	        "/server/time",
	        "/server/install_tracking",
	        "/server/puchase_tracking",
	        "/news/get",
	        "/news/get_time",
	        "/purchase/check",
	        "/auto_backup/upload",
	        "/auto_backup/download",
	        "/platform/add_user",
	        "/platform/login",
	        "/platform/searchPassword",
	        "/platform/changePassword",
	        "/platform/changeUuid",
	        "/platform/checkLoginUuid",
	        "/platform/changeEmail",
	        "/platform/findMobUser",
	        "/platform/changeEmailWeb",
	        "/valsaro/analytics/set_analytics",
	        "/push/add_lang_tag",
	        "/platform/getMobProfileInfo",
	        "/platform/changeNewsAllow",
	        "/platform/getGameProperty",
	        "/banner/info",
	        "/banner/img",
	        "/user/get_approach_users",
	        "/platform_friends/accept",
	        "/platform_friends/request",
	        "/platform_friends/delete",
	        "/platform_friends/update_sns",
	        "/platform_friends/get_friends",
	        "/platform_friends/get_friends_list",
	        "/time_event/get",
	        "/time_event/verification",
	        "/platform/login_extra_platform",
	        "/platform/login_extra_platform2",
	        "/platform_friends/get_friends_by_uuidlist",
	        "/user/remove_user_data",
	        "/valsaro/analytics/add_iap_data",
	        "/valsaro/analytics/add_price_history",
	        "/user/get_region_ranking",
	        "/user/get_black_data",
	        "/user/set_black_data",
	        "/platform/remoteResource",
	        "/platform/getCdnRemoteResourceData",
	        "/platform_friends/update_sql_friends",
	        "/platform_friends/get_sql_friends",
	        "/platform_friends/find_sql_users",
	        "/platform_friends/recommend_sql_friend",
	        "/platform_friends/request_sql_friend",
	        "/platform_friends/accept_sql_friend",
	        "/platform_friends/reject_sql_friend",
	        "/platform_friends/delete_sql_friend",
	        "/gift/get_reward",
	        "/gift/activate_reward",
	    },
	    // alias for the path at the same index of the first row
	    {
	        "/dbwj/djqqpdlxm_dbwj",
	        "/dbwj/rpt_dbwj_epdlxj",
	        "/dbwj/dbeldkdlel_fltmxm",

	        "/dbwj/djqepdlxm_spdla",
	        "/dbwj/djqepdlxm_dbwj_fhzpdltus",
	        "/dbwj/djqepdlxm_dbwj_fhzpdltus",
	        "/dbwj/djqepdlxm_dbwj_elqkdltm_xhzms",
	        "/dbwj/djqepdlxm_dbwj_vmfoswm",
	        "/dbwj/rpt_dbwjwm",
	        "/dbwj/rpt_dnjfem_fodzld",
	        "/dbwj/rpt_fodzld",
	        "/dbwj/rpt_qkdnsem_qkrtm",
	        "/dbwj/rpt_vmfoswm",
	        "/rpdla/rpt_rpdla",
	        "/rpdla/djqepdlxm_rpdla",

	        "/altmzm/djqfhem_epdlxj",
	        "/dlalwl/rpt_dbwj",
	        "/dlalwl/djqepdlxm_dbwj",
	        "/rlvmxm/tosem_rlvmxm",
	        "/rlvmxm/dorxlqpdlxm_rlvmxm",
	        "/rlvmxm/rpt_wldkdldpvm",
	        "/rlvmxm/doem_rlvmxm_aptpwl",
	        "/qordjq/tpt_qordjq",
	        "/qordjq/rpt_qordjq",
	        "/qordjq/dorxlqpdlxm_qordjq",
	        "/dbwj/doem_xn_qmfforfltmxm",
	        "/tjqj/xkdla",
	        "/tjqj/dlstmxhf_xmfozld",
	        "/tjqj/vnckwm_xmfozld",
	        "/sbtm/rpt",
	        "/sbtm/rpt_xkdla",
	        "/vbckwm/cpzm",
	        "/dhxh_qordjq/djqfhem",
	        "/dhxh_qordjq/ekdnsfhem",
	        "/vmffotvha/doem_dbwj",
	        "/vmffotvha/fhrls",
	        "/vmffotvha/tjclvotmdnjem",
	        "/vmffotvha/cpdlswlvotmdnjem",
	        "/vmffotvha/codlswldbdbdkdlel",
	        "/vmffotvha/cpzmfhrmdlsdbdbdkdlel",
	        "/vmffotvha/cpdlswldlapdlf",
	        "/vmffotvha/vkdlsemakqdbwj",
	        "/vmffotvha/cpdlswldlapdlfdnpq",
	        "/akqzmflxm/dkskffltmxlr/tpt_dkskffltmxlr",
	        "/vntl/doem_fod_xorm",
	        "/vmffotvha/rptakqvmfhvkdlfdlsvh",
	        "/vmffotvha/cpdlswlsbtmdjffjdn",
	        "/vmffotvha/rptrpdlavmfhvjxl",
	        "/banner/info",
	        "/banner/img",
	        "/dbwj/rpt_djvmfhcl_dbwjwm",
	        "/vmffotvha_vmfoswm/dprtpqxm",
	        "/vmffotvha_vmfoswm/flznptmxm",
	        "/vmffotvha_vmfoswm/elfflxm",
	        "/vmffotvha_vmfoswm/djqepdlxm_dptmdpsdptm",
	        "/vmffotvha_vmfoswm/rpt_vmfoswm",
	        "/vmffotvha_vmfoswm/rpt_vmfoswm_fltmxm",
	        "/xkdla_dlqpsxm/rpt",
	        "/xkdla_dlqpsxm/qjflvkdlzpdltus",
	        "/vmffotvha/fhrls_dprtmxmfk_vmffotvha",
	        "/vmffotvha/fhrls_dprtmxmfk_vmffotvha2",
	        "/vmffotvha_vmfoswm/rpt_vmfoswm_qkdl_dbdbdkdlelfltmxm",
	        "/dbwj/djqepdlxm_dbwj_epdlxj",
	        "/akqzmflxm/dkskffltmxlr/tpt_dkskffltmxlr",
	        "/akqzmflxm/dkskffltmxlr/dpem_vmfkdltm_gltmxhfl",
	        "/dbwj/rpt_flwus_fozld",
	        "/dbwj/rpt_qmffor_epdlxj",
	        "/dbwj/tpt_qmffor_epdlxj",
	        "/vmffotvha/flahxmflthxm",
	        "/vmffotvha/rptflahxmflthtmepdlxj",
	        "/platform_friends/update_sql_friends",
	        "/platform_friends/get_sql_friends",
	        "/platform_friends/find_sql_users",
	        "/platform_friends/recommend_sql_friend",
	        "/platform_friends/request_sql_friend",
	        "/platform_friends/accept_sql_friend",
	        "/platform_friends/reject_sql_friend",
	        "/platform_friends/delete_sql_friend",
	        "/gift/get_reward",
	        "/gift/activate_reward",
	    },
	};
	
    /**
     * Filled by initPathMaps with each plain path as both key and value; it is a raw HashMap, so
     * readers cast the values to String.
     */
    public final static HashMap pathMap = new HashMap();
    /**
     * Keyed by the same plain paths as pathMap, each valued with the row-1 entry at the matching
     * index.
     */
    public final static HashMap aliasPathMap = new HashMap();
    
    /**
     * The lookup key is always the plain path, so it fits pathMap and aliasPathMap alike; a key
     * absent from the returned map gives null from get, and the cast passes null through.
     */
    public final static String getChangeNewsAllow() { return (String) PRActivity.getInstance().getServerPath().get("/platform/changeNewsAllow"); }
    /**
     * Used by ServerApi.requestGameProperty, which posts game and game_auth from GameInfo.
     */
    public final static String getGameProperty() { return (String) PRActivity.getInstance().getServerPath().get("/platform/getGameProperty"); }
    /**
     * Used by ServerApi.uploadFriendIds, which posts the JSON-serialized friend list to this path.
     */
    public final static String getFriendsByUuidList() { return (String) PRActivity.getInstance().getServerPath().get("/platform_friends/get_friends_by_uuidlist"); }
    public final static String getLoginExtraPlatform2() { return (String) PRActivity.getInstance().getServerPath().get("/platform/login_extra_platform2"); }
    public final static String getAddIapData() { return (String) PRActivity.getInstance().getServerPath().get("/valsaro/analytics/add_iap_data"); }
    public final static String getAddPriceHistory() { return (String) PRActivity.getInstance().getServerPath().get("/valsaro/analytics/add_price_history"); }
    /**
     * Used by ServerApi.uploadRevisionInfo, which joins it with the asset host instead of the
     * server host.
     */
    public final static String getRemoteResource() { return (String) PRActivity.getInstance().getServerPath().get("/platform/remoteResource"); }
    public final static String getCdnRemoteResourceData() { return  (String) PRActivity.getInstance().getServerPath().get("/platform/getCdnRemoteResourceData"); }
    public final static String getGetReward() { return (String) PRActivity.getInstance().getServerPath().get("/gift/get_reward"); }
   	public final static String getActivateReward() { return (String) PRActivity.getInstance().getServerPath().get("/gift/activate_reward"); }
    
    // maps each path to itself and to its alias
    public static final void initPathMaps()
    {
        // Loops over row 0's length and indexes row 1 with the same i, so row 1 must be at least
        // as long or an ArrayIndexOutOfBoundsException is thrown; extra row-1 entries would be
        // ignored.
        for (int i = 0; i < pathTable[0].length; ++i)
        {
            // put replaces the value on a repeated key, so the two /user/update_user_location
            // entries leave one mapping; their aliases are equal too, so nothing is lost, and
            // calling initPathMaps again only rewrites the same pairs.
            pathMap.put(pathTable[0][i], pathTable[0][i]);
            // One alias string appears at two different indexes; that does no harm here because
            // aliasPathMap is keyed by path, not by alias.
            aliasPathMap.put(pathTable[0][i], pathTable[1][i]);
        }
    }
    
    public final static String getUpdateSqlFriends() { return  (String) PRActivity.getInstance().getServerPath().get("/platform_friends/update_sql_friends"); }
    
    /**
     * Used by ServerApi.sendStatus, which posts the game key, the device id and the status to this
     * path.
     */
    public final static String getSqlFriends() { return  (String) PRActivity.getInstance().getServerPath().get("/platform_friends/get_sql_friends"); }
    
    public final static String findSqlUsers() { return  (String) PRActivity.getInstance().getServerPath().get("/platform_friends/find_sql_users"); }
    
    public final static String recommendSqlFriend() { return  (String) PRActivity.getInstance().getServerPath().get("/platform_friends/recommend_sql_friend"); }

    public final static String requestSqlFriend() { return  (String) PRActivity.getInstance().getServerPath().get("/platform_friends/request_sql_friend"); }
    
    public final static String acceptSqlFriend() { return  (String) PRActivity.getInstance().getServerPath().get("/platform_friends/accept_sql_friend"); }
    
    public final static String rejectSqlFriend() { return  (String) PRActivity.getInstance().getServerPath().get("/platform_friends/reject_sql_friend"); }
    
    public final static String getUpdateUser() { return  (String) PRActivity.getInstance().getServerPath().get("/user/update_user"); }

    /**
     * This key is the duplicated table entry; after initPathMaps it has one mapping in each map.
     */
    public final static String getUpdateUserLocation() { return  (String) PRActivity.getInstance().getServerPath().get("/user/update_user_location"); }

    public final static String getUpdateUserDeviceToken() { return  (String) PRActivity.getInstance().getServerPath().get("/user/update_user_device_token"); }

    public final static String getRemoveUserData() { return  (String) PRActivity.getInstance().getServerPath().get("/user/remove_user_data"); }

    public final static String getRegionRanking() { return  (String) PRActivity.getInstance().getServerPath().get("/user/get_region_ranking"); }

    public final static String getBlackData() { return  (String) PRActivity.getInstance().getServerPath().get("/user/get_black_data"); }

    public final static String setBlackData() { return  (String) PRActivity.getInstance().getServerPath().get("/user/set_black_data"); }

    /**
     * Used by ServerApi.requestServerTime, which posts to this path with no parameters.
     */
    public final static String getServerTime() { return  (String) PRActivity.getInstance().getServerPath().get("/server/time"); }

    public final static String getGame() { return  (String) PRActivity.getInstance().getServerPath().get("/game/get_game"); }

    public final static String updateGame() { return  (String) PRActivity.getInstance().getServerPath().get("/game/update_game"); }
    
    public final static String sendGift() { return  (String) PRActivity.getInstance().getServerPath().get("/gift/send_gift"); }
    
    public final static String activateGift() { return  (String) PRActivity.getInstance().getServerPath().get("/gift/activate_gift"); }
    
    public final static String getGift() { return  (String) PRActivity.getInstance().getServerPath().get("/gift/get_gift"); }
    
    /**
     * Used by ServerApi.sendAuthCode, which posts game, game_auth and the code to this path.
     */
    public final static String getBackup() { return  (String) PRActivity.getInstance().getServerPath().get("/backup/get_backup"); }
    
    public final static String activateBackup() { return  (String) PRActivity.getInstance().getServerPath().get("/backup/activate_backup"); }
    
    public final static String getNewsTime() { return  (String) PRActivity.getInstance().getServerPath().get("/news/get_time"); }
    
    public final static String getAutoBackupUpload() { return  (String) PRActivity.getInstance().getServerPath().get("/auto_backup/upload"); }
    
    /**
     * Like every getter here, it calls through PRActivity.getInstance(), so a null instance at
     * call time throws a NullPointerException before any lookup.
     */
    public final static String getMobProfileInfo() { return  (String) PRActivity.getInstance().getServerPath().get("/platform/getMobProfileInfo"); }   
}
