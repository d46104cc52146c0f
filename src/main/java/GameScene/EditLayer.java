package GameScene;

import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;
import Helper.mcFrMapHelper;
import Helper.mcPurchaseHelper;

import android.view.MotionEvent;

import app.data.DecoHelper;
import app.data.GameDataManager;
import app.data.PriceType;

import com.dalsalix.cocos2d.JCCScene;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Edit mode over the game layer: startEditMode(key) places the new object of that id (editType
 * ADD). A touch picks the tile under it, a drag carries it, and the release puts the object on the
 * free tile under the finger; the map of mcFrMapHelper holds where it was put, and the game is
 * saved. The object placed is taken from the inventory, or else bought then, and ends the game
 * scene's edit mode. editX/editY is the tile being edited, editCheck whether it is free; isMove
 * whether the touch has left the tile it began on.
 */
public class EditLayer extends CCLayer
{
	public static final int ADD = 11;

	public int editType = -1;
	public int editX = -1;
	public int editY = -1;
	public boolean editCheck = false;

	private final JCCScene scene;
	private String addKey;
	private boolean moved;

	public EditLayer(JCCScene scene)
	{
		this.scene = scene;
	}

	public void startEditMode(String key)
	{
		addKey = key;
		editType = ADD;
		resetMove();
	}

	public void setEditCheck(boolean check, int x, int y)
	{
		editCheck = check;
		editX = x;
		editY = y;
	}

	public boolean isMove()
	{
		return moved;
	}

	public void resetMove()
	{
		moved = false;
		setEditCheck(false, -1, -1);
	}

	/** The scene's game layer. */
	private GameLayer gameLayer()
	{
		for(Object node : scene.getChildren())
		{
			if(node instanceof GameLayer)
				return (GameLayer) node;
		}
		return null;
	}

	private int[] tileOf(MotionEvent event)
	{
		GameLayer layer = gameLayer();
		CGPoint p = layer.convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
		return new int[] {(int) Math.floor(p.x / GameLayer.TILE), (int) Math.floor(p.y / GameLayer.TILE)};
	}

	public boolean cTouchesBegan(MotionEvent event)
	{
		int[] t = tileOf(event);
		setEditCheck(gameLayer().isFree(t[0], t[1]), t[0], t[1]);
		return true;
	}

	public boolean cTouchesMoved(MotionEvent event)
	{
		int[] t = tileOf(event);
		moved |= t[0] != editX || t[1] != editY;
		setEditCheck(gameLayer().isFree(t[0], t[1]), t[0], t[1]);
		return true;
	}

	/**
	 * A placed new object comes out of the inventory when one is kept there; otherwise it is
	 * bought now: its price is paid and its deco stars are won.
	 */
	private void payFor(String id)
	{
		HashMap inventory = (HashMap) mcFrMapHelper.getInstance().saveMap().get("Inventory");
		Object kept = (inventory == null) ? null : inventory.get(id);
		if(kept != null && ((Number) kept).intValue() > 0)
		{
			mcFrDataHelper.getInstance().addInventoryObject(id, -1);
			return;
		}
		HashMap record = DecoHelper.getInstance().getEntry(id);
		String category = DecoHelper.getCategory(record) + mcPurchaseHelper.SUFFIX_BUY;
		mcCmDataHelper.getInstance().changePrice(PriceType.fromCode((String) record.get("pricetype")), -DecoHelper.getInstance().getPrice(record), false, category, id);
		mcCmDataHelper.getInstance().changeDecoStar(DecoHelper.getStarValue(record), false, id, true);
	}

	public boolean cTouchesEnded(MotionEvent event)
	{
		int[] t = tileOf(event);
		boolean placed = gameLayer().placeObject(addKey, t[0], t[1]) != null;
		if(placed)
		{
			payFor(addKey);
			GameDataManager.getInstance().saveSave();
			editType = -1;
			addKey = null;
		}
		resetMove();
		// the object is down: the restaurant goes on
		if(placed && scene instanceof GameScene)
			((GameScene) scene).endEditMode();
		return true;
	}
}
