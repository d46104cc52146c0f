/*
 * Shows one take-out order slot as a button whose open-box sprite holds the recipe picture and a
 * "*count" label, and turns it into a closed, inert box once the order is packed. The constructor
 * reads the packed state from data and the count from TakeOutDocs. Clicks are forwarded to the
 * owning TackoutPane through onCellClick. pack asks mcTakeOutHelper to pack the order at this
 * cell's index and then updates the view. createNode builds a separate, non-interactive copy of
 * the open box with the same picture and count.
 */
package com.dalsalix.pucca.layer.cell;

import Helper.mcImageHelper;
import Helper.mcRecipeHelper;
import Helper.mcTakeOutHelper;

import app.data.RecipeDocs;
import app.data.SpriteAnimationCache;
import app.data.TakeOutDocs;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.layer.order.TackoutPane;
import com.dalsalix.pucca.widget.PRNumberLabel;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class PROrderCellView extends JCCLayer{
	/**
	 * Cell footprint is 128 by 140 units multiplied by UI_SCALE; for example, at a scale of 1.5 it
	 * is 192 by 210.
	 */
	public static final CGSize CELL_SIZE = CGSize.make(128 * PRConsts.UI_SCALE, 140 * PRConsts.UI_SCALE);
	private String recipeID;
	private CCSprite recipe;
	private PRNumberLabel numLabel;
	private JCCButton content;
	private TackoutPane layer;
	private boolean friend;
	/**
	 * Key passed in by the caller and used to look up the TakeOutDocs entry; it can differ from
	 * recipeID, which is read out of data.
	 */
	private String id;
	private HashMap data;
	/**
	 * Position of the order that is passed to mcTakeOutHelper when packing.
	 */
	private int index;
	/**
	 * Count shown in the label, taken from the social count for friend cells and from the single
	 * count otherwise.
	 */
	private int number;
	
	public PROrderCellView(final TackoutPane layer, String recipe_id, HashMap data, boolean friend, int index){
		this.layer = layer;
		this.id = recipe_id;
		this.friend = friend;
		this.index = index;
		this.data = data;
		// The packed state is read once here to set the initial look; isPacked reads it again from
		// data on each call.
		boolean touched = mcTakeOutHelper.packed(data);
		content = PRImageRes.MENU.ORDER.ORDER_BOX_OPEN.buildButton(this, "onClick");
		this.addChild(content);
		// The closed-box sprite is the unselected look, so deselecting the button later shows the
		// box shut.
		content.setUnselectSprite(PRImageRes.MENU.ORDER.ORDER_BOX_CLOSE.buildSprite());
		content.setScale(PRConsts.UI_SCALE);
		recipeID = mcTakeOutHelper.recipeId(data);
		// If building the recipe sprite throws, the error is swallowed and recipe can stay null,
		// which is why later code checks it before hiding it.
		try{
			CCNode contentSP = content.getContent();
			recipe = getRecipeImage().buildSprite(CGPoint.make(0, -32));
			contentSP.addChild(recipe);
			// fit the recipe image into a 96x96 box
			CGPoint cScale = JCCConsts.calculateScaleAtSize(recipe.getContentSize(), CGSize.make(96,96));
			recipe.setScale(Math.min(cScale.x, cScale.y));
			recipe.setAnchorPoint(JCCConsts.CENTER_BOTTOM);
		}
		catch(Exception e){}
		HashMap order =  TakeOutDocs.getInstance().getEntry(recipe_id);
		if(friend) number = TakeOutDocs.getSocialCount(order);
		else number = TakeOutDocs.getSingleCount(order);
		// The label text is the count after an asterisk; for example, a count of 3 shows "*3".
		numLabel = new PRNumberLabel(PRNumberLabel.Style.MENU_SOURCE, "*" + number, JCCConsts.CENTER);
		numLabel.setPosition(CGPoint.make(0,-56));
		content.getContent().addChild(numLabel);
		// An already packed order starts as a closed, empty, unclickable box, the same state pack
		// leaves after a success.
		if(touched){
			if(recipe != null) recipe.setVisible(false);
			numLabel.setVisible(false);
			content.setClickEnabled(false);
			content.setSelect(false);
		}
	}
	
	public CCNode createNode(){
		CCNode node = CCNode.node();
		CCSprite open = PRImageRes.MENU.ORDER.ORDER_BOX_OPEN.buildSprite(CGPoint.zero());
		node.addChild(open);
		CCSprite s = getRecipeImage().buildSprite(CGPoint.make(0, -32));
		// The scale is taken from the size of the cell's own recipe sprite, so the constructor
		// must have built that sprite; both sprites come from the same image data.
		CGPoint cScale = JCCConsts.calculateScaleAtSize(recipe.getContentSize(), CGSize.make(96,96));
		s.setScale(Math.min(cScale.x, cScale.y));
		s.setAnchorPoint(JCCConsts.CENTER_BOTTOM);
		node.addChild(s);
		PRNumberLabel tempLabel = new PRNumberLabel(PRNumberLabel.Style.MENU_SOURCE, "*" + number, JCCConsts.CENTER);
		tempLabel.setPosition(CGPoint.make(0,-56));
		node.addChild(tempLabel);
		// The node is scaled as a whole, like the content button, so the child offsets stay in
		// unscaled units.
		node.setScale(PRConsts.UI_SCALE);
		return node;
	}
	
	public String getID(){
		return id;
	}
	
	public String getName(){
		return mcRecipeHelper.getInstance().getName(recipeID);
	}
	
	public int getNumber(){
		return number;
	}
	
	public CCSprite getRecipe(){
		return recipe;
	}
	public String getRecipeID() {
		return recipeID;
	}
	
	public JCCImageData getRecipeImage(){
		JCCImageData result = null;
		// Friend orders use the fourth image (index 3) of the recipe's cached sprite animation;
		// other orders use the recipe's complete-dish image.
		if(friend){
			HashMap orderData =  RecipeDocs.getInstance().GetRecipe(recipeID);
			String key = RecipeDocs.getKey(orderData);
			ArrayList<String> images = SpriteAnimationCache.getInstance().getImages(key);
			result = new JCCImageData(mcImageHelper.eImgFolder.OUTPUT, images.get(3), true);
		}
		else{
			result = new JCCImageData(mcImageHelper.eImgFolder.OUTPUT, mcRecipeHelper.getCompleteImageKey(recipeID), true);
		}
		return result;
	}
	
	public boolean isFriend() {
		return friend;
	}
	
	public boolean isPacked(){
		return mcTakeOutHelper.packed(data);
	}
	
	public void onClick(Object sender){
		layer.onCellClick(this);
	}
	
	protected void onInstall() {}
	
	protected void onShowAction(){}
	
	/**
	 * Returns whether the helper accepted the packing; on false nothing in the view changes.
	 */
	public boolean pack(){
		boolean result;
		if(!friend) result = mcTakeOutHelper.getInstance().onFlashSingleRecipe(index);
		else result = mcTakeOutHelper.getInstance().onFlashSocialRecipe(index);
		if(result){
			if(recipe != null) recipe.setVisible(false);
			numLabel.setVisible(false);
			content.setClickEnabled(false);
			content.setSelect(false);
			// short bounce to show the box being closed
			CCScaleTo up = CCScaleTo.action(0.1f, 1.25f * PRConsts.UI_SCALE);
			CCScaleTo down = CCScaleTo.action(0.1f, 1.0f * PRConsts.UI_SCALE);
			// The bounce reaches 1.25 times UI_SCALE after 0.1 s and returns to UI_SCALE after
			// another 0.1 s, ending at the scale the constructor set.
			content.runAction(CCSequence.actions(up,down));
		}
		return result;
	}
}
