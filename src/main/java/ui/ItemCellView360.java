/*
 * Shows one purchasable entry in a menu list: an animated preview, a buy button labelled with the
 * item's dollar price, an optional red tip and a row of buy-reward price labels. Everything is
 * keyed by objectID, which onAttachData pulls from the cell's data map through DecoHelper; the
 * preview, image key, name, tip and payment all read it through getID. Clicking buy hands the ID
 * to mc360Pay.
 */
package ui;

import Helper.mcImageHelper;

import Platform.mc360Pay;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCTextData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.config.PRObjectConfig;
import com.dalsalix.pucca.layer.page.PRObjectPage;
import com.dalsalix.pucca.util.PRPrice;
import com.dalsalix.pucca.widget.PRAnimationPreview;
import com.dalsalix.pucca.widget.PRPreview;
import com.dalsalix.pucca.widget.PRPriceLabel;

import app.data.DecoHelper;
import app.data.ShopDocs;

import java.util.HashMap;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import util.Stringutil;
import util.mcDebug;

public class ItemCellView360 extends PRMenuCellView
{
	/**
	 * Set only in onAttachData; until then getID and everything built from it sees null.
	 */
	private String				objectID;
	private JCCButton			button;

	public ItemCellView360( PRMenuViewPane pane, HashMap data )
	{
		super( pane, data );
	}
	
	private boolean isBought()
	{
		return false;
	}
	
	@Override
	public PRPreview createPreview( String imageKey )
	{
		PRPreview preview = null;
		
		try
		{
			// On any exception the error is logged with the object ID and null is returned instead
			// of a preview.
			PRAnimationPreview p = new PRAnimationPreview( getID(), CELL_IMAGE_MAX_SIZE );
			p.setPosition( CELL_IMAGE_POSITION );
			p.setScale( PRConsts.UI_SCALE );
			
			preview = p;
		}
		catch( Exception e )
		{
			mcDebug.Error( "createPreview", "ERROR!!! "+e.getMessage() + "  " + objectID);
		}
		
		return preview;
	}

	@Override
	public String getID()
	{
		return objectID;
	}

	@Override
	public String getImageKey()
	{
		return mcImageHelper.getObjectImageKey(objectID);
	}

	@Override
	public String getName()
	{
		return DecoHelper.getInstance().getName( objectID );
	}

	@Override
	protected JCCTextData getTipData()
	{
		PRObjectConfig config = (PRObjectConfig)PRObjectPage.DECO.getConfig();
		
		// The tip comes from the DECO page's config helper; a null or empty tip yields null,
		// otherwise red text in the cell tip font.
		return Stringutil.IsNullOrEmpty(config.getHelper().getTip( getID())) ? null : JCCTextData.build(config.getHelper().getTip( getID()), ccColor3B.ccRED, CELL_TIP_FONT);
	}

	@Override
	public boolean isCanBuy()
	{
		return true;
	}

	@Override
	public boolean isLocked()
	{
		return false;
	}

	@Override
	protected void onAttachData( HashMap data )
	{
		super.onAttachData( data );
		objectID = DecoHelper.getInstance().getObjectId( data );
	}

	@Override
	public void onBuyButtonClick( Object sender )
	{
		mc360Pay.pay( getID(), 0);
	}

	@Override
	protected void onCreateButton()
	{
		// The string must match onBuyButtonClick's name, since the button is bound to this cell by
		// method name.
		button = PRImageRes.MENU.COMMON.MENU_BUY_BTN.buildButton( null, this, "onBuyButtonClick", CELL_BUY_BUTTON_POSITION, PRConsts.UI_SCALE );
		addChild( button );

		DecoHelper.getInstance().getPrice( getData() );
		
		// The label text is the ShopDocs dollar price for this ID after a fixed symbol prefix,
		// drawn in white at size 30 at the button content's origin.
		TextLabel priceText = JCCConsts.createLabel("\uffe5  "+ShopDocs.getDollarPrice( getID() ),
				CGPoint.make(0, 0), JCCConsts.CENTER,
				ccColor3B.ccWHITE,
				30);
			
			button.getContent().addChild( priceText );
	}

	@Override
	protected void onCreateBuyReward()
	{
		if( hasBuyReward() )
		{
			PRPrice[] prices = ((PRObjectConfig)PRObjectPage.DECO.getConfig()).getBuyReward( getData() );
			
			if( prices != null )
			{
				int count 		= prices.length;
				// Rewards share the cell width minus a 10-unit margin on each side; e.g. a
				// 200-wide cell with 3 rewards gives itemW 60 and centres at x 40, 100, 160. An
				// empty array divides by zero in float, giving infinity, but the loop then runs
				// zero times.
				float itemW 	= ( CELL_SIZE.width - 20 ) / count;
				float y 		= CELL_REWARD_CENTER_Y;
				float x 		= 10 + ( itemW / 2 );
				
				for( int i = 0; i < count; i++ )
				{
					// The inherited priceLabel field is reassigned each pass, so after the loop it
					// refers only to the last reward label.
					priceLabel = new PRPriceLabel( PRConsts.Price.STYLE_MENU, prices[i].getType(), prices[i].getValue() );
					priceLabel.setPosition( x, y );
					priceLabel.setAnchorPoint( JCCConsts.CENTER );
					priceLabel.setScale( PRConsts.UI_SCALE );
					
					x += itemW;
					
					addChild( priceLabel );
				}
			}
		}
	}

	@Override
	protected void onCreateNewIcon()
	{
		
	}

	@Override
	protected void onCreatePreview()
	{
		super.onCreatePreview();
	}

	@Override
	protected void onCreateUnlockInfo()
	{
		
	}

	@Override
	protected void onRefresh( Object data )
	{
		super.onRefresh( data );
	}
	
	@Override
	protected void onUpdateButton()
	{
	}

	@Override
	protected void onUpdateBuyReward()
	{
		super.onUpdateBuyReward();
	}

	@Override
	protected void onUpdatePreview()
	{
		super.onUpdatePreview();
	}

	@Override
	protected void onUpdateStepStar()
	{
		super.onUpdateStepStar();
	}

	@Override
	protected void onUpdateTip()
	{
		super.onUpdateTip();
	}
}
