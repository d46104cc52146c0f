package com.dalsalix.pucca.layer.cell;

import Helper.mcFrDataHelper;
import Helper.mcImageHelper.eImgFolder;

import app.data.PriceType;
import app.data.ShopDocs;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.layer.PRMenuScrollPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.util.PRPrice;
import com.dalsalix.pucca.widget.PRDocsPreview;
import com.dalsalix.pucca.widget.PRPreview;

import java.util.HashMap;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A product of the item shop (a ShopDocs record). A product with a gem price is bought here: the
 * gems are taken once and the product goes to the inventory; the others are in-app purchases,
 * which the channel's cell (onInAppBillingButton) makes.
 */
public class PRItemShopCellView extends PRMenuCellView {
    public static final CGSize CELL_ITEMSHOP_SIZE = CGSize.make(160, 140);
    public static final String CATEGORY = "ItemShop";

    public PRItemShopCellView(PRMenuViewPane menu, HashMap data) {
        super(menu, data);
    }

    @Override
    public String getID() {
        return ShopDocs.getInstance().getRecordId(getData());
    }

    @Override
    public String getName() {
        return ShopDocs.getInstance().getName(getID());
    }

    /** The gem price, or null for an in-app product. */
    @Override
    public PRPrice getPrice() {
        return ShopDocs.hasPriceGem(getData()) ? new PRPrice(PriceType.GEM, ShopDocs.getPriceGem(getData())) : null;
    }

    @Override
    public PRPreview createPreview(String imageKey) {
        PRDocsPreview preview = new PRDocsPreview(new JCCImageData(eImgFolder.UI_Menu_Itemshop, getID(), true), CELL_ITEMSHOP_SIZE);
        preview.setScale(PRConsts.UI_SCALE);
        preview.setPosition(CELL_IMAGE_POSITION.x, CELL_IMAGE_POSITION.y);
        return preview;
    }

    @Override
    protected void onCreateButton() {
        if (getPrice() != null) {
            super.onCreateButton();
            return;
        }
        JCCButton button = PRImageRes.MENU.COMMON.MENU_BUY_BTN.buildButton(null, this, "onInAppBillingButton", CELL_BUY_BUTTON_POSITION, PRConsts.UI_SCALE);
        button.setText(ShopDocs.getDollarPrice(getID()), ccColor3B.ccWHITE, CELL_PRICE_FONT);
        addChild(button, 1);
    }

    /** Takes the gems once and puts the product in the inventory; the menu's callback hears it. */
    @Override
    public void onBuyButtonClick(Object sender) {
        PRPrice price = getPrice();
        if (price == null) return;
        if (!price.canBuySecurity(getData(), true)) {
            PRPopupManager.showLackingPricePopup(price);
            return;
        }
        price.pay(CATEGORY, getID());
        mcFrDataHelper.getInstance().addInventoryObject(getID(), ShopDocs.getQuantity(getData()));
        if (getMenu() instanceof PRMenuScrollPane) ((PRMenuScrollPane) getMenu()).dispatchMenuCellBuyClicked(this);
    }

    /** An in-app product: the channel's cell starts its purchase. */
    public void onInAppBillingButton(Object sender) {
    }
}
