/*
 * Fetches pending purchase rewards from the game server and grants them in two requests. getReward
 * posts to the get-reward path for category sll_purchase and parses the JSON list into Info
 * objects held in infos. It then calls activiteReward, which posts their numeric ids to the
 * activate-reward path. On HTTP 200 that call grants every Info. The processing flag keeps a
 * second getReward from starting while a cycle runs. Every failure path and the activation
 * response clear it.
 */
package Platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.AndroidNetwork.ServerPaths;
import valsaro.json.JsonUtil2;

import util.Stringutil;

class mc360Pay$Reward {
    public mc360Pay$Reward() {
        infos = new ArrayList();
    }

    /**
     * Infos of the current cycle; getReward clears the list before refilling it.
     */
    ArrayList infos;
    /**
     * True from getReward's start until activation answers, fails or is skipped; while it is set,
     * getReward returns without a request.
     */
    boolean processing;

    // confirms the fetched reward ids with the server and grants them on success
    public final void activiteReward() {
        if (infos.size() > 0) {
            ArrayList ids = new ArrayList();
            Iterator iterator = infos.iterator();
            while (iterator.hasNext()) {
                mc360Pay$Info pInfo = (mc360Pay$Info) iterator.next();
                // Ids must parse as long; this runs inside getReward's try, so a bad id aborts the
                // cycle and resets processing.
                ids.add(Long.parseLong(pInfo.id));
            }
            NetworkListener callback = new NetworkListener() {

                @Override
                public void Fail(HttpRequest request) {
                    processing = false;
                }

                @Override
                public void PostDataHandle(HttpRequest request) {
                }

                @Override
                public void Success(HttpRequest request) {
                    processing = false;
                    // Only status 200 grants; any other status ends the cycle with nothing
                    // granted.
                    if (request.getStatusCode() == 200) {
                        Iterator iterator = infos.iterator();
                        while (iterator.hasNext()) {
                            mc360Pay$Info pInfo = (mc360Pay$Info) iterator.next();
                            pInfo.grantReward();
                        }
                    }
                }
            };
            ServerApi serverApi = new ServerApi(callback);
            String fURL = ServerApi.buildServerUrl(ServerPaths.getActivateReward());
            HashMap hs = new HashMap();
            hs.put("game", GameInfo.getInstance().getGame());
            hs.put("game_auth", GameInfo.getInstance().getGameAuth());
            // The ids go as a list inside the JSON sent in the single "uploaded" parameter.
            hs.put("reward_ids", ids);

            HttpRequest request = new HttpRequest(serverApi.getCallback(), "POST");
            try {
                request.addParam("uploaded", JsonUtil2.serialize(hs));
            } catch (IOException e) {
                e.printStackTrace();
            }
            request.execute(fURL);
        } else {
            // With nothing fetched there is nothing to activate, so the cycle ends here.
            processing = false;
        }

    }

    // asks the server for pending purchase rewards
    public final void getReward() {
        if (!processing) {
            infos.clear();
            processing = true;
            NetworkListener callback = new NetworkListener() {
                @Override
                public void Fail(HttpRequest request) {
                    processing = false;
                }

                @Override
                public void PostDataHandle(HttpRequest request) {
                }

                @Override
                public void Success(HttpRequest request) {
                    String str = request.getResponse();
                    // An empty response means no pending rewards, so the flag is released.
                    if (!Stringutil.IsNullOrEmpty(str)) {
                        try {
                            ArrayList maps = (ArrayList) JsonUtil2.parse(str);
                            Iterator iterator = maps.iterator();
                            while (iterator.hasNext()) {
                                HashMap map = (HashMap) iterator.next();
                                mc360Pay$Info info = new mc360Pay$Info();
                                // A missing id throws here, and the catch drops the whole batch.
                                info.id = map.get("id").toString();
                                // extra_str_0 has the form "pid|sale", the same form pay puts in
                                // product_id. For example "gem_100|20" gives pid gem_100 and sale
                                // 20, and without a "|" sale stays 0.
                                String[] strs = ((String) map.get("extra_str_0")).split("\\|");
                                info.pid = strs[0];
                                if (strs.length > 1) {
                                    info.sale = Integer.parseInt(strs[1]);
                                }
                                infos.add(info);
                            }
                            activiteReward();
                        } catch (Exception e) {
                            processing = false;
                            e.printStackTrace();
                        }
                    } else {
                        processing = false;
                    }

                }
            };
            ServerApi serverApi = new ServerApi(callback);
            String fURL = ServerApi.buildServerUrl(ServerPaths.getGetReward());

            HttpRequest request = new HttpRequest(serverApi.getCallback(), "POST");
            request.addParam("game", GameInfo.getInstance().getGame());
            request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
            request.addParam("uuid", ServerApi.getUdid());
            // Category limits the query to purchases of this platform prefix's kind.
            request.addParam("category", "sll_purchase");
            request.execute(fURL);
        }
    }
}
