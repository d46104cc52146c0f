/*
 * Shop menu cell for one background item. onAttachData derives the object id from the cell data,
 * and the preview, name, image and button lookups all read that id, so they only give useful
 * results after it is set. The single button has three states. Before purchase it shows a price
 * text and starts payment. Once bought, it applies the background through the game scene, or it is
 * disabled when this background is already the current one. Ownership and current selection are
 * looked up again on each button update, so a refresh shows the state at that moment.
 */
package ui;

import GameScene.GameScene;

import Helper.mcFrDataHelper;
import Helper.mcFrMapHelper;
import Helper.mcImageHelper;

import Platform.mc360Pay;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.config.PRObjectConfig;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRObjectPage;
import com.dalsalix.pucca.util.PRPrice;
import com.dalsalix.pucca.widget.PRActorPreview;
import com.dalsalix.pucca.widget.PRDocsPreview;
import com.dalsalix.pucca.widget.PRPreview;
import com.dalsalix.pucca.widget.PRPriceLabel;

import app.data.ActorNameResolver;
import app.data.DecoHelper;
import app.data.ShopDocs;

import java.util.HashMap;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import util.Stringutil;
import util.mcDebug;

public class BackgroundCellView360 extends PRMenuCellView {
	/**
	 * Assigned in onAttachData and read by getID, getImageKey, getName and the error log in
	 * createPreview.
	 */
	private String objectID;

	/**
	 * Built in onCreateButton and relabelled on each onUpdateButton; that update does nothing
	 * while this is still null.
	 */
	private JCCButton button;

	public BackgroundCellView360(PRMenuViewPane menu, HashMap data) {
		super(menu, data);
	}

	/**
	 * Adds an actor preview only when the id resolves to a non-empty actor name. It is placed 68
	 * scaled units left of the cell centre, scaled to 0.7 of the UI scale, with its backing
	 * hidden.
	 */
	private void createSpecialGuest() {
		String name = ActorNameResolver.resolve(getID());
		if (!Stringutil.IsNullOrEmpty(name)) {
			float scale = 0.6f;
			CGPoint v = CGPoint.make(0, 0);
			PRActorPreview p = new PRActorPreview(name, false, v, scale);
			CGPoint position = getBackground().getPosition();
			position.x = (getBackground().getPosition().x + p.getContentSize().width * 0.32f) * PRConsts.UI_SCALE;
			position.y = getBackground().getPosition().y + 18 * PRConsts.UI_SCALE;
			p.setPosition(CGPoint.make(CELL_CENTER.x - 68 * PRConsts.UI_SCALE, CELL_CENTER.y));
			p.setScale(0.7f * PRConsts.UI_SCALE);
			p.getBack().setVisible(false);
			this.addChild(p);
		}
	}

	private boolean isBought() {
		return mcFrMapHelper.getInstance().isBoughtBackground(getID());
	}

	/**
	 * compareTo returning 0 means the strings are equal, so this is true when the current
	 * background id matches this cell's id.
	 */
	private boolean isLocated() {
		return getID().compareTo(mcFrDataHelper.backgroundId()) == 0;
	}

	/**
	 * Builds the sprite from getImageKey() rather than the imageKey argument. Any exception is
	 * logged with the object id, and null is returned in place of a preview.
	 */
	@Override
	public PRPreview createPreview(String imageKey) {
		PRDocsPreview img = null;
		try {
			img = new PRDocsPreview(JCCImageData.output(getImageKey()).buildSprite(), CELL_IMAGE_MAX_SIZE);
			img.setPosition(CELL_IMAGE_POSITION);
			img.setScale(PRConsts.UI_SCALE);
		} catch (Exception e) {
			mcDebug.Error("createPreview", "ERROR!!! " + e.getMessage() + "  " + objectID);
			img = null;
		}
		return img;
	}

	@Override
	public String getID() {
		return this.objectID;
	}

	@Override
	public String getImageKey() {
		return mcImageHelper.getObjectImageKey(objectID);
	}

	@Override
	public String getName() {
		return DecoHelper.getInstance().getName(objectID);
	}

	@Override
	public PRCellPage getUsePage() {
		return this.getMenu().getCurrentPage();
	}

	@Override
	public boolean isCanBuy() {
		return true;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	/**
	 * Used as the button selector only for a bought background that is not the current one; see
	 * onUpdateButton.
	 */
	public void onApplyButtonClick(Object sender) {
		GameScene.instance.onBuyBackground(getID());
	}

	@Override
	protected void onAttachData(HashMap data) {
		super.onAttachData(data);
		objectID = DecoHelper.getInstance().getObjectId(data);
	}

	@Override
	public void onBuyButtonClick(Object sender) {
		// Payment is started with the object id and a second argument of 0; ownership is read back
		// later through isBought.
		mc360Pay.pay(getID(), 0);
	}

	public void onBuyConfirm(Object sender) {
	}

	@Override
	protected void onCreateButton() {
		// The button starts out targeting onBuyButtonClick; onUpdateButton may later replace that
		// selector with onApplyButtonClick.
		button = PRImageRes.MENU.COMMON.MENU_BUY_BTN.buildButton(null, this, "onBuyButtonClick", CELL_BUY_BUTTON_POSITION, PRConsts.UI_SCALE);
		button.setUnselectSprite(PRImageRes.MENU.COMMON.MENU_BUY_BTN_DOWN.buildSprite());
		this.addChild(button);
		// The price label is only set before purchase; after that, onUpdateButton supplies the
		// label.
		if (!this.isBought()) {
			TextLabel label = JCCConsts.createLabel("￥  " + ShopDocs.getInstance().getAndroidId(this.getID()), CGPoint.make(0, 0), JCCConsts.CENTER, ccColor3B.ccWHITE, 30.0f);
			button.setLabel(label);
		}
	}

	@Override
	protected void onCreateBuyReward() {
		PRObjectConfig config = (PRObjectConfig) PRObjectPage.BACKGROUND.getConfig();
		PRPrice[] prices = config.getBuyReward(getData());
		if (prices != null) {
			int num = prices.length;
			// Rewards are spaced evenly across the cell width minus a 10-unit margin on each side.
			// For example, a width of 220 with 2 prices gives a step of 100, putting the labels at
			// x 60 and x 160.
			float x_step = (CELL_SIZE.width - 20) / num;
			float y = CELL_REWARD_CENTER_Y;
			float x = 10 + x_step / 2;
			for (int i = 0; i < num; i++) {
				// priceLabel is an inherited field that each pass overwrites, so after the loop it
				// holds the last label.
				priceLabel = new PRPriceLabel(PRConsts.Price.STYLE_MENU, prices[i].getType(), prices[i].getValue());
				priceLabel.setPosition(x, y);
				priceLabel.setAnchorPoint(JCCConsts.CENTER);
				priceLabel.setScale(PRConsts.UI_SCALE);
				x += x_step;
				this.addChild(priceLabel);
			}
		}
	}

	@Override
	protected void onCreateNewIcon() {
	}

	@Override
	protected void onCreatePreview() {
		// The base preview is created first, so the actor preview added afterwards is drawn over
		// it.
		super.onCreatePreview();
		this.createSpecialGuest();
	}

	@Override
	protected void onCreateUnlockInfo() {
	}

	@Override
	protected void onRefresh(Object order) {
		super.onRefresh(order);
	}

	@Override
	protected void onUpdateButton() {
		JCCButton button = this.button;
		if (button != null) {
			boolean enable = true;

			// Icon and label are cleared on every update so that text from an earlier state never
			// stays behind.
			button.setIcon(null);
			button.setLabel(null);
			String string;
			if (!this.isBought()) {
				DecoHelper.getInstance().getPrice(getData());
				string = "￥  " + ShopDocs.getInstance().getAndroidId(this.getID());
			} else if (isLocated()) {
				// This background is the one in use, so the button is shown with the in-use text
				// and cannot be clicked.
				enable = false;
				string = PRScriptRes.VIEW_BACKGROUND_INUSEBUTTON.buildSingle();
			} else {
				string = PRScriptRes.VIEW_BACKGROUND_USEBUTTON.buildSingle();
				// The selector switches from buying to applying; nothing here switches it back.
				button.setSelector(new JCCSelector(null, this, "onApplyButtonClick"));
			}
			button.setClickEnabled(enable);
			button.setSelect(enable);
			TextLabel label = JCCConsts.createLabel(string, CGPoint.zero(), JCCConsts.CENTER, ccColor3B.ccWHITE, 30.0f);
			// The label is scaled by calculateLabelScale against a width of 200 so that longer
			// texts stay within the button.
			label.setScale(JCCConsts.calculateLabelScale(label, 200.0f));
			button.setLabel(label);
		}
	}

	@Override
	protected void onUpdateBuyReward() {
	}

	@Override
	protected void onUpdatePreview() {
		super.onUpdatePreview();
	}

	@Override
	protected void onUpdateStepStar() {

	}

	@Override
	protected void onUpdateTip() {
		super.onUpdateTip();
	}

}
