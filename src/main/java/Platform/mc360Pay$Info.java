/*
 * Holds one purchase: a trade id, a product id and a sale percentage. grantReward looks up the
 * product's type and quantity in ShopDocs and adds the sale bonus. It then credits gold, gems,
 * deco stars, a background or an inventory item. After that it uploads analytics, records the
 * purchase, saves all data, and removes the "pid,id" entry from the paymentHistory preferences.
 * Last it refreshes the three data helpers.
 */
package Platform;

import AndroidNetWorkHelper.mcSvrAnalyticsHelper;

import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;
import Helper.mcFrMapHelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.valsaro.restaurantforkakao.PRActivity;

import app.data.DecoHelper;
import app.data.GameDataManager;
import app.data.PurchaseHistory;
import app.data.ShopDocs;

final class mc360Pay$Info {
    public String id;
    public int sale;
    public String pid;

    mc360Pay$Info() {
    }

    public final void grantReward() {
        String pType = (String) ShopDocs.getInstance().GetRecipe(pid).get("type");
        int quantity = ShopDocs.getInstance().getQuantity(pid);
        if (sale > 0) {
            // The bonus uses integer arithmetic, so the result is rounded down. For example,
            // quantity 100 with sale 20 gives 100*120/100 = 120, and 15 with sale 10 gives
            // 1650/100 = 16.
            quantity = quantity * (100 + sale) / 100;
        }
        // The type is compared ignoring case. A type that matches no branch grants nothing, but
        // the analytics, save and preference steps below still run.
        if (pType.equalsIgnoreCase("gold")) {
            mcCmDataHelper.getInstance().changeGold(quantity, false, "pay", "reward");
        } else if (pType.equalsIgnoreCase("gem")) {
            mcCmDataHelper.getInstance().changeGem(quantity, false, "pay", "reward");
        } else if (pType.equalsIgnoreCase("bg")) {
            // Backgrounds and animation items both add their deco star value; only backgrounds use
            // quantity-free map placement, and animation items go to inventory with an on-screen
            // notice.
            int value = DecoHelper.getStarValue(DecoHelper.getInstance().getEntry(pid));
            mcCmDataHelper.getInstance().changeDecoStar(value, false, null, false);
            mcFrMapHelper.getInstance().addBackGround(pid);
        } else if (pType.equalsIgnoreCase("animationitem")) {
            int value = DecoHelper.getStarValue(DecoHelper.getInstance().getEntry(pid));
            mcCmDataHelper.getInstance().changeDecoStar(value, false, null, false);
            String name = DecoHelper.getInstance().getName(pid);
            JCCConsts.getCurrentScene().showMessage(name + "已经放进保管箱中", 30 * PRConsts.UI_SCALE, 3f);
            mcFrDataHelper.getInstance().addInventoryObject(pid, 1);
        }
        mcSvrAnalyticsHelper.uploadIapData(pType, pid, Float.parseFloat(ShopDocs.getDollarPrice(pid)), "" + id);
        PurchaseHistory.getInstance().recordPurchase();
        GameDataManager.getInstance().saveAllData(true, true);
        //from preference
        String key = pid + "," + id;
        boolean result;
        // If the activity, the preferences or the editor is null, removal is skipped and the entry
        // stays.
        Context prContext = PRActivity.getInstance();
        if (prContext == null) {
            result = false;
        } else {
            SharedPreferences settings = prContext.getSharedPreferences("paymentHistory", Context.MODE_PRIVATE);
            if (settings == null) {
                result = false;
            } else {
                SharedPreferences.Editor editor = settings.edit();
                if (editor == null) {
                    result = false;

                } else {
                    editor.remove(key);
                    editor.commit();
                    result = true;
                }
            }
        }
        // Refreshes run after the save so every helper reflects the granted goods.
        mcCmDataHelper.getInstance().updateData();
        mcFrDataHelper.getInstance().updateData();
        mcFrMapHelper.getInstance().updateData();
    }
}
