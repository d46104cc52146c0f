/*
 * Defines the item shop's tabs as fixed page instances and routes each to its own data source and
 * cell type. Six tab pages are built from a config and a sale percent; four MAIN pages group those
 * tabs with one preselected, and the sale variants swap in the discounted gold and gem tabs.
 * onCreateCellData and onCreateCellView pick behaviour by comparing this against the static
 * instances, so a page is identified by identity, not by its config.
 */
package ui;

import Helper.JmcObjectHelper;
import Helper.mcImageHelper;

import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRItemShopCellView;
import com.dalsalix.pucca.layer.config.PRItemShopConfig;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRItemShopPage;

import app.data.DecoHelper;
import app.data.ShopDocs;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemShopPage360 extends PRItemShopPage
{
	/**
	 * Discount passed to the sale tabs; the other tabs get 0.
	 */
	public static final int SALE_PERCENT = 20;
    
	public static final ItemShopPage360 GOLD = new ItemShopPage360( new PRPaneButton(PRPaneButton.Style.OBJECT_SUB,JCCScriptData.build( "360_TITLE_GOLD_SHOP" ), JCCImageData.build( mcImageHelper.eImgFolder.UI_Menu_Itemshop,"tab_gold",true)),PRItemShopConfig.GOLD,0);
    public static final ItemShopPage360 GEM = new ItemShopPage360( new PRPaneButton(PRPaneButton.Style.OBJECT_SUB,JCCScriptData.build( "360_TITLE_GEM_SHOP" ), JCCImageData.build( mcImageHelper.eImgFolder.UI_Menu_Itemshop,"tab_gem",true)),PRItemShopConfig.GEM,0);
    /**
     * BG shares the GOLD config and ITEM the GEM config; their behaviour differs only through the
     * identity checks below.
     */
    public static final ItemShopPage360 BG = new ItemShopPage360( new PRPaneButton(PRPaneButton.Style.OBJECT_SUB,JCCScriptData.build( "360_TITLE_BACKGROUND_SHOP" ), JCCImageData.build( mcImageHelper.eImgFolder.UI_Menu_Itemshop,"tab_bg",true)),PRItemShopConfig.GOLD,0);
    public static final ItemShopPage360 ITEM = new ItemShopPage360( new PRPaneButton(PRPaneButton.Style.OBJECT_SUB,JCCScriptData.build( "360_TITLE_SPECIAL_ITEM_SHOP" ), JCCImageData.build( mcImageHelper.eImgFolder.UI_Menu_Itemshop,"tab_item",true)),PRItemShopConfig.GEM,0);
    
    public static final ItemShopPage360 SALE_GOLD = new ItemShopPage360( new PRPaneButton(PRPaneButton.Style.OBJECT_SUB,JCCScriptData.build( "360_TITLE_GOLD_SHOP" ), JCCImageData.build( mcImageHelper.eImgFolder.UI_Menu_Itemshop,"tab_gold",true)),PRItemShopConfig.GOLD,SALE_PERCENT);
    public static final ItemShopPage360 SALE_GEM = new ItemShopPage360( new PRPaneButton(PRPaneButton.Style.OBJECT_SUB,JCCScriptData.build( "360_TITLE_GEM_SHOP" ), JCCImageData.build( mcImageHelper.eImgFolder.UI_Menu_Itemshop,"tab_gem",true)),PRItemShopConfig.GEM,SALE_PERCENT);
    
	
	/**
	 * These must stay below the tab fields they reference; static fields initialise in order, so
	 * moving them up would put null tabs in their arrays.
	 */
	public static final ItemShopPage360 MAIN_GOLD = new ItemShopPage360(PRPaneButton.common(HUD_ITEMSHOP),GOLD,new PRItemShopPage[]{GOLD,GEM,BG,ITEM});
	public static final ItemShopPage360 MAIN_GEM = new ItemShopPage360(PRPaneButton.common(HUD_ITEMSHOP),GEM,new PRItemShopPage[]{GOLD,GEM,BG,ITEM});
	public static final ItemShopPage360 MAIN_GOLD_SALE = new ItemShopPage360(PRPaneButton.common(HUD_ITEMSHOP),SALE_GOLD,new PRItemShopPage[]{SALE_GOLD,SALE_GEM,BG,ITEM});
	public static final ItemShopPage360 MAIN_GEM_SALE = new ItemShopPage360(PRPaneButton.common(HUD_ITEMSHOP),SALE_GEM,new PRItemShopPage[]{SALE_GOLD,SALE_GEM,BG,ITEM});
	
	
	/**
	 * Set only by the config constructor; pages from the grouping constructor keep the default 0.
	 */
	private int sale;

	protected ItemShopPage360(PRPaneButton paneButton, PRCellPage selectedPage, PRCellPage[] cellPages)
	{
		super(paneButton, selectedPage, cellPages);
	}
	
	public ItemShopPage360(PRPaneButton paneButton, final PRItemShopConfig config,final int sale )
	{
		super(paneButton,config);
		this.sale = sale;
	}
	

	public ArrayList onCreateBackgroundData()
	{
		ArrayList docs = DecoHelper.getInstance().getObjects( 10, JmcObjectHelper.Default,true);

		// box items are not listed in the background shop
		for( int i = 0; i < docs.size(); i ++ )
		{
			String cat = DecoHelper.getCategory((HashMap)docs.get(i));
			
			if( cat != null && ( cat.equals("BoxItem1") || cat.equals("BoxItem2")) )
			{
				docs.remove(i);
				// Stepping back re-checks index i, which now holds the next element; e.g. in [A,
				// Box1, Box2, B] removing Box1 at 1 moves Box2 to 1, and the decrement lets it be
				// removed too.
				--i;
			}
		}
		
		return docs;
	}
	
	
    @Override
    public ArrayList onCreateCellData()
    {
        if( this == GOLD || this  == GEM || this  == SALE_GEM || this  == SALE_GOLD )
        {
            return onCreateShopData();
        }
        else if( this == BG )
        {
            return onCreateBackgroundData();
        }
        else if( this == ITEM )
        {
            return onCreateItemData();
        }
        
        // Any other page, such as the MAIN groups, gets an empty list.
        return new ArrayList();
    }

    @Override
    public PRCellView onCreateCellView( PRMenuViewPane pane, HashMap data )
    {
    	if( this == GOLD || this  == GEM || this  == SALE_GOLD || this  == SALE_GEM)
        {
            // Only shop-tab cells receive the sale percent.
            return new ShopCellView360( pane, data , sale);
        }
        else if( this == BG )
        {
            return new BackgroundCellView360( pane, data );
        }
        else if( this == ITEM  )
        {
            return new ItemCellView360( pane, data );
        }
        
        // Pages matching no tab get the base cell view.
        return new PRItemShopCellView( pane, data );
    }
    
    public ArrayList onCreateItemData()
    {
    	ArrayList data = new  ArrayList();
    	// Copied into a new list so callers that change it leave the collection returned by
    	// getItems untouched.
    	data.addAll(DecoHelper.getInstance().getItems());
    	
    	return data;
    }
    
    public ArrayList onCreateShopData()
    {
        // Takes the ShopDocs items of this page's config type and returns them in ShopDocs order.
        return ShopDocs.sortByOrder( ShopDocs.getInstance().getItemsByType( ((PRItemShopConfig)getConfig()).getType() ) );
    }

    

}
