package com.dalsalix.pucca.layer.cell;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCTextData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuScrollPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRDocsPage;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.util.PRPrice;
import com.dalsalix.pucca.widget.PRDocsPreview;
import com.dalsalix.pucca.widget.PRPreview;
import com.dalsalix.pucca.widget.PRPriceLabel;

import java.util.HashMap;

import label.TextLabel;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * An item card of a docs page: its name, its picture, what buying it gives, and a buy button with
 * its price. A locked item shows why under a lock. A click on buy that the player can pay goes to
 * the menu's callback; one they can't pay opens the lacking-price popup.
 */
public class PRMenuCellView extends PRCellView {
    public static final CGSize CELL_SIZE = PRDocsPage.CELL_SIZE;
    public static final CGPoint CELL_CENTER = CGPoint.make(CELL_SIZE.width / 2, CELL_SIZE.height / 2);
    public static final CGPoint CELL_NAME_POSITION = CGPoint.make(CELL_SIZE.width / 2, CELL_SIZE.height - 24 * PRConsts.UI_SCALE);
    public static final CGPoint CELL_IMAGE_POSITION = CGPoint.make(CELL_SIZE.width / 2, CELL_SIZE.height * 0.6f);
    public static final CGSize CELL_IMAGE_MAX_SIZE = CGSize.make(160, 140);
    public static final float CELL_REWARD_CENTER_Y = CELL_SIZE.height * 0.3f;
    public static final CGPoint CELL_BUY_BUTTON_POSITION = CGPoint.make(CELL_SIZE.width / 2, 34 * PRConsts.UI_SCALE);
    public static final CGPoint CELL_UNLOCK_INFO_POSITION = CGPoint.make(CELL_SIZE.width / 2, CELL_SIZE.height * 0.3f);
    public static final CGPoint CELL_UNLOCK_INFO_EXPAND_POSITION = CGPoint.make(CELL_SIZE.width / 2, CELL_SIZE.height * 0.25f);
    public static final CGPoint CELL_TIP_POSITION = CGPoint.make(CELL_SIZE.width / 2, CELL_SIZE.height * 0.18f);
    public static final float CELL_NAME_FONT = 24 * PRConsts.UI_SCALE;
    public static final float CELL_TIP_FONT = 18 * PRConsts.UI_SCALE;
    public static final float CELL_UNLOCK_FONT = 20 * PRConsts.UI_SCALE;
    public static final float CELL_PRICE_FONT = 24;

    /** The price shown (the last reward label for cells that show rewards). */
    protected PRPriceLabel priceLabel;

    private PRPreview preview;
    private JCCButton buyButton;
    private CCNode lockNode;
    private TextLabel tipLabel;

    public PRMenuCellView(PRMenuViewPane menu, HashMap data) {
        super(menu, data);
        setContentSize(CELL_SIZE);
    }

    /** The record's name, else its id. */
    @Override
    public String getName() {
        String name = super.getName();
        return name == null ? getID() : name;
    }

    /** The image of the record, in the OUTPUT folder. */
    public String getImageKey() {
        return getID();
    }

    /** The page whose config prices the record. */
    public PRCellPage getUsePage() {
        return getMenu().getCurrentPage();
    }

    /** What the item costs, or null when it is free. */
    public PRPrice getPrice() {
        PRCellPage page = getUsePage();
        return page == null || page.getConfig() == null ? null : page.getConfig().getPrice(getData());
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isCanBuy() {
        return true;
    }

    public boolean hasStepStar() {
        return false;
    }

    public boolean hasBuyReward() {
        PRCellPage page = getUsePage();
        return page != null && page.getConfig() != null && page.getConfig().getBuyReward(getData()) != null;
    }

    /** The node shown over a locked item. */
    public CCNode getLockNode() {
        return lockNode;
    }

    public JCCButton getBuyButton() {
        return buyButton;
    }

    public PRPreview getPreview() {
        return preview;
    }

    /** The picture of the item. */
    public PRPreview createPreview(String imageKey) {
        if (imageKey == null) return null;
        PRDocsPreview p = new PRDocsPreview(JCCImageData.output(imageKey).buildSprite(), CELL_IMAGE_MAX_SIZE);
        p.setPosition(CELL_IMAGE_POSITION);
        p.setScale(PRConsts.UI_SCALE);
        return p;
    }

    /** The tip line of the item, or null. */
    protected JCCTextData getTipData() {
        return null;
    }

    @Override
    protected void onInstall() {
        onCreatePreview();
        onCreateName();
        onCreateBuyReward();
        onCreateButton();
        onCreateNewIcon();
        lockNode = CCNode.node();
        addChild(lockNode, 5);
        CCSprite lock = PRImageRes.MENU.COMMON.MENU_LOCK.buildSprite(CELL_CENTER, PRConsts.UI_SCALE);
        lockNode.addChild(lock);
        onCreateUnlockInfo();
    }

    @Override
    protected CCSprite onCreateBackground() {
        CCSprite background = PRImageRes.MENU.COMMON.MENU_CELL_BACK.buildSprite(CELL_CENTER);
        JCCConsts.scaleNodeToSize(background, CELL_SIZE);
        return background;
    }

    protected void onCreatePreview() {
        preview = createPreview(getImageKey());
        if (preview != null) addChild(preview);
    }

    protected void onCreateName() {
        String name = getName();
        if (name == null) return;
        TextLabel label = JCCConsts.createLabel(name, CELL_NAME_POSITION, JCCConsts.CENTER, ccColor3B.ccBLACK, CELL_NAME_FONT);
        label.setScale(JCCConsts.calculateLabelScale(label, CELL_SIZE.width - 20));
        addChild(label);
    }

    /** The labels of what buying gives, side by side. */
    protected void onCreateBuyReward() {
        if (!hasBuyReward()) return;
        PRPrice[] prices = getUsePage().getConfig().getBuyReward(getData());
        float step = (CELL_SIZE.width - 20) / prices.length;
        float x = 10 + step / 2;
        for (PRPrice p : prices) {
            priceLabel = new PRPriceLabel(PRConsts.Price.STYLE_MENU, p.getType(), p.getValue());
            priceLabel.setPosition(x, CELL_REWARD_CENTER_Y);
            priceLabel.setAnchorPoint(JCCConsts.CENTER);
            priceLabel.setScale(PRConsts.UI_SCALE);
            addChild(priceLabel);
            x += step;
        }
    }

    /** The buy button, with the price on it (or the word for a free item). */
    protected void onCreateButton() {
        buyButton = PRImageRes.MENU.COMMON.MENU_BUY_BTN.buildButton(null, this, "onBuyButtonClick", CELL_BUY_BUTTON_POSITION, PRConsts.UI_SCALE);
        buyButton.setUnselectSprite(PRImageRes.MENU.COMMON.MENU_BUY_BTN_DOWN.buildSprite());
        PRPrice price = getPrice();
        if (price != null) {
            PRPriceLabel label = new PRPriceLabel(PRConsts.Price.STYLE_MENU, price.getType(), price.getValue());
            label.setAnchorPoint(JCCConsts.CENTER);
            buyButton.getContent().addChild(label);
        } else {
            buyButton.setText(PRScriptRes.BUTTON_BUY.buildSingle(), ccColor3B.ccWHITE, CELL_PRICE_FONT);
        }
        addChild(buyButton, 1);
    }

    protected void onCreateNewIcon() {
    }

    protected void onCreateUnlockInfo() {
    }

    @Override
    protected void onRefresh(Object data) {
        onUpdatePreview();
        onUpdateButton();
        onUpdateBuyReward();
        onUpdateStepStar();
        onUpdateTip();
        if (lockNode != null) lockNode.setVisible(isLocked());
    }

    protected void onUpdatePreview() {
    }

    /** The button takes clicks while the item can be bought. */
    protected void onUpdateButton() {
        if (buyButton == null) return;
        boolean enabled = !isLocked() && isCanBuy();
        buyButton.setEnabled(enabled);
        buyButton.setSelect(enabled);
    }

    protected void onUpdateBuyReward() {
    }

    protected void onUpdateStepStar() {
    }

    protected void onUpdateTip() {
        JCCTextData tip = getTipData();
        if (tipLabel != null) tipLabel.removeSelf();
        tipLabel = null;
        if (tip == null) return;
        tipLabel = JCCConsts.createLabel(tip.getText(), CELL_TIP_POSITION, JCCConsts.CENTER, tip.getColor(), tip.getFontSize());
        addChild(tipLabel, 2);
    }

    /** Buys the item when the player can pay (the menu's callback takes it), else says what is lacking. */
    public void onBuyButtonClick(Object sender) {
        if (isLocked() || !isCanBuy()) return;
        PRPrice price = getPrice();
        if (price == null || price.canBuySecurity(getData(), true)) {
            if (getMenu() instanceof PRMenuScrollPane) ((PRMenuScrollPane) getMenu()).dispatchMenuCellBuyClicked(this);
        } else {
            PRPopupManager.showLackingPricePopup(price);
        }
    }
}
