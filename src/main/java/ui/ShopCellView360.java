/*
 * Builds one item-shop cell: an item icon preview, a currency icon with a comma-grouped price and,
 * when a sale percentage is set, a second red amount with a caption plus a rotated badge. The sale
 * value given to the constructor decides the layout in createPreview and onInstall, and
 * onInAppBillingButton passes it to mc360Pay.pay.
 */
package ui;

import Helper.mcImageHelper;

import Platform.mc360Pay;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes.MENU.COMMON;
import com.dalsalix.pucca.PRImageRes.POPUP.INVITEEVENT;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.cell.PRItemShopCellView;
import com.dalsalix.pucca.widget.PRDocsPreview;
import com.dalsalix.pucca.widget.PRPreview;

import app.data.PriceType;
import app.data.ShopDocs;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import util.Stringutil;

public class ShopCellView360 extends PRItemShopCellView
{
	/**
	 * Percentage used as price * sale / 100; zero means no sale, and every branch below checks it
	 * against zero.
	 */
	private int sale;
	float fontSize = PRConsts.UI_SCALE * 27;

	public ShopCellView360(PRMenuViewPane caller, HashMap data, int sale)
	{
		super(caller, data);
		this.sale = sale;
	}

	/**
	 * Returns null instead of image data when the id is null or empty.
	 */
	private JCCImageData getIcon(String id)
	{
		if (Stringutil.IsNullOrEmpty(id))
		{
			return null;
		}
		return new JCCImageData(mcImageHelper.eImgFolder.UI_Menu_Itemshop, id, true);
	}

	/**
	 * Only GOLD and GEM map to an icon; any other type returns null, which makes createPreview
	 * skip the whole price block.
	 */
	private CCSprite getPriceType(PriceType price)
	{
		switch (price)
		{
			case GOLD:
				return COMMON.ICON_GOLD_SMALL
						.buildSprite();
			case GEM:
				return COMMON.ICON_GEM_SMALL
						.buildSprite();
			default:
				return null;
		}
	}

	@Override
	public PRPreview createPreview(String itemID)
	{
		PRDocsPreview preview = new PRDocsPreview(getIcon(getID()),
				CELL_ITEMSHOP_SIZE);
		preview.setScale(PRConsts.UI_SCALE);
		preview.setPosition(CELL_IMAGE_POSITION.x, CELL_IMAGE_POSITION.y);

		// 加入金币框
		int price = ShopDocs.getQuantity(getData());

		CCSprite priceType = getPriceType(ShopDocs.getItemType(getData()));
		if (priceType != null)
		{
			CGPoint cgp = CGPoint.make(
					preview.getPosition().x - priceType.getContentSize().width
							* priceType.getScale() * 1.5f,
					preview.getPosition().y
							- preview.getContentSize().width
							* preview.getScale() / 2f
							- priceType.getContentSize().height
							* priceType.getScale() / 2f + 10f * PRConsts.UI_SCALE);
			// With a sale the price row moves up 20 units so that the extra row, placed 40 units
			// lower, lands 20 below the unsaled spot.
			if (sale != 0)
				cgp.y += 20f * PRConsts.UI_SCALE;

			priceType.setScale(PRConsts.UI_SCALE);
			priceType.setPosition(cgp);

			this.addChild(priceType);

			// Groups thousands, so 12500 is shown as "12,500".
			DecimalFormat format = new DecimalFormat("#,###");

			TextLabel priceText = JCCConsts.createLabelNormal(
					format.format(price), fontSize);
			// Left-anchored on the icon's row, one scaled icon width plus 10 units right of the
			// icon position.
			priceText.setPosition(cgp.x + priceType.getContentSize().width
					* priceType.getScale() + 10 * PRConsts.UI_SCALE, cgp.y);
			priceText.setColor(ccColor3B.ccBLACK);
			priceText.setAnchorPoint(JCCConsts.LEFT_CENTER);

			this.addChild(priceText);
			if (sale != 0)
			{
				// 原价换行
				cgp.y -= 40f * PRConsts.UI_SCALE;

				// Integer arithmetic truncates: price 1500 with sale 30 gives 45000 / 100 = 450.
				TextLabel priceTextOld = JCCConsts.createLabelNormal(
						format.format(price * sale / 100), fontSize);

				priceTextOld.setPosition(cgp.x + priceType.getContentSize().width
						* priceType.getScale() + 10 * PRConsts.UI_SCALE, cgp.y);
				priceTextOld.setColor(ccColor3B.ccc3(250, 100, 100));
				priceTextOld.setAnchorPoint(JCCConsts.LEFT_CENTER);

				this.addChild(priceTextOld);


				TextLabel sendLabel = JCCConsts.createLabelNormal("赠送", fontSize);
				// Right-anchored 4 units left of the second amount's left edge, so the caption
				// reads just before the number.
				sendLabel.setPosition(priceTextOld.getPosition().x-4*PRConsts.UI_SCALE, cgp.y);
				sendLabel.setColor(ccColor3B.ccc3(250, 100, 100));
				sendLabel.setAnchorPoint(JCCConsts.RIGHT_CENTER);

				this.addChild(sendLabel);

			}
		}
		return preview;
	}

	@Override
	public void onInAppBillingButton(Object sender)
	{
		// Sends the item id together with the sale percentage, so the payment call sees the same
		// value the cell displays.
		mc360Pay.pay(getID(), sale);
	}



	@Override
	protected void onInstall()
	{
		// The badge is added after the base content, so it is added on top of it.
		super.onInstall();
		if (sale != 0)
		{
			// Badge sits 50 units left and 32 up from the cell image; its text is nudged 10 left
			// and 12 up and turned -45 degrees.
			CGPoint cgpSale = CGPoint.make(CELL_IMAGE_POSITION.x - 50f
					* PRConsts.UI_SCALE, CELL_IMAGE_POSITION.y + 32f * PRConsts.UI_SCALE);
			CCSprite img = INVITEEVENT.UP_REWARD.buildSprite();
			img.setScale(PRConsts.UI_SCALE);
			img.setPosition(cgpSale);
			addChild(img);

			cgpSale.x -= 10f * PRConsts.UI_SCALE;
			cgpSale.y += 12f * PRConsts.UI_SCALE;

			// This local size (20 scaled) hides the 27-scaled field for the badge text only.
			float fontSize = 20f * PRConsts.UI_SCALE;
			TextLabel number = JCCConsts.createLabel("限时优惠", fontSize);

			number.setRotation(-45f);
			number.setColor(ccColor3B.ccWHITE);

			number.setAnchorPoint(JCCConsts.CENTER);
			number.setPosition(cgpSale);
			addChild(number);
		}
	}

}
