package GameScene;

import Actor.Actor;
import Actor.Chef;
import Actor.Customer;
import Actor.Pet;
import Actor.Staff;

import Helper.mcActorHelper;
import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;
import Helper.mcFrMapHelper;
import Helper.mcGameModeHelper;
import Helper.mcImageHelper;
import Helper.mcImageHelper.eImgFolder;
import Helper.mcQuestHelper;
import Helper.mcRecycleHelper;
import Helper.mcTimeHelper;

import Object.Basic;
import Object.Counter;
import Object.Deco;
import Object.DroppedSprite;
import Object.Stove;

import android.view.MotionEvent;

import app.data.ActorTable;
import app.data.CurrencyCounts;
import app.data.DecoHelper;
import app.data.MapTempObject;
import app.data.OfflineEarningHelper;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCScene;
import com.dalsalix.cocos2d.util.JCCMath;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRRecycleLayer;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.page.PRRecipePage;
import com.dalsalix.pucca.tutorial.PRTutorailUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

/**
 * The restaurant: the objects of mcFrMapHelper's map on their tiles (tag x * 100 + 2000 + y), the
 * bought chefs (tag 12000 + i), staff (tag 13000 + i) and pets (tag 14000 + i), and the customers who come to the counters
 * with dishes, eat and pay. Stoves and counters keep their running state in the map's "States"
 * entry, and "SimTime" the last moment the restaurant ran, so simulation() pays what the counters
 * sold while the game was closed. Customers drop recycling that a tap puts in the recycle box.
 */
public class GameLayer extends CCColorLayer
{
	public static final int TILE = 60;
	public static final int CHEF_TAG = 12000;
	public static final int STAFF_TAG = 13000;
	public static final int PET_TAG = 14000;

	/** Seconds between two customers. */
	public static final float CUSTOMER_INTERVAL = 4.0f;
	/** One customer in DROP_CHANCE drops recycling when leaving. */
	public static final int DROP_CHANCE = 4;
	public static final int MAX_DROPS = 5;

	public static ArrayList arrayChef = new ArrayList();
	public static ArrayList arrayStaff = new ArrayList();
	public static ArrayList arrayPet = new ArrayList();

	public int nSelectedStoveTag = -1;
	public final ObjectList objectList = new ObjectList();

	private final JCCScene scene;
	private final ArrayList<Customer> customers = new ArrayList<Customer>();
	private final ArrayList<DroppedSprite> drops = new ArrayList<DroppedSprite>();
	private final MapTempObject mapTemp = new MapTempObject();
	private CCSprite background;
	private RecycleButton recycleButton;
	private float customerTimer = CUSTOMER_INTERVAL;
	private boolean paused;
	private boolean recycleRunning;

	/** The placed objects by kind. */
	public static class ObjectList
	{
		public final ArrayList<Stove> stoves = new ArrayList<Stove>();
		public final ArrayList<Counter> counters = new ArrayList<Counter>();
		public final ArrayList<Deco> decos = new ArrayList<Deco>();

		public int getStoveCount()
		{
			return stoves.size();
		}

		public int getCounterCount()
		{
			return counters.size();
		}

		public ArrayList<Basic> getAll()
		{
			ArrayList<Basic> all = new ArrayList<Basic>(stoves);
			all.addAll(counters);
			all.addAll(decos);
			return all;
		}

		/** A master (mastery) level changed: the objects show it. */
		public void onMasterEvent()
		{
			for(Basic o : getAll())
				o.refresh();
		}

		public void clear()
		{
			stoves.clear();
			counters.clear();
			decos.clear();
		}
	}

	/** The recycle box beside the map: it shows whether it holds recycling; a tap opens it (a friend's counts as recycling there). */
	public class RecycleButton extends CCLayer
	{
		private CCSprite box;
		private CCSprite arrow;
		private boolean pressed;

		public RecycleButton()
		{
			isRelativeAnchorPoint_ = true;
			setContentSize(TILE, TILE);
			updateSprite();
		}

		public void updateSprite()
		{
			if(box != null)
				removeChild(box, true);
			box = mcImageHelper.getSprite(eImgFolder.OUTPUT, getRecycleCount() > 0 ? "recycle_box_full" : "recycle_box", false);
			box.setPosition(TILE / 2, TILE / 2);
			addChild(box);
		}

		@Override
		public boolean ccTouchesBegan(MotionEvent event)
		{
			pressed = Basic.contains(this, event);
			return false;
		}

		@Override
		public boolean ccTouchesEnded(MotionEvent event)
		{
			if(!pressed || !Basic.contains(this, event))
				return false;
			pressed = false;
			if(mcGameModeHelper.friendMode())
				mcRecycleHelper.recycleFriend();
			else if(PRTutorailUtil.hasRecycle())
			{
				if(!PRTutorailUtil.onRecycleClick())
					PRTutorailUtil.startRecycle();
			}
			else
				scene.addMenu(new PRRecycleLayer(false));
			return true;
		}

		public void showArrow()
		{
			if(arrow == null)
			{
				arrow = mcImageHelper.getSprite(eImgFolder.OUTPUT, "tutorial_arrow", false);
				arrow.setPosition(TILE / 2, TILE + TILE / 2);
				addChild(arrow, 1);
			}
			arrow.setVisible(true);
		}

		public void endTutorail()
		{
			if(arrow != null)
				arrow.setVisible(false);
		}
	}

	public GameLayer(JCCScene scene, ccColor4B color, float w, float h)
	{
		super(color, w, h);
		this.scene = scene;
		isRelativeAnchorPoint_ = true;
		setAnchorPoint(0, 0);
	}

	public static CGPoint tileCenter(int x, int y)
	{
		return CGPoint.make(x * TILE + TILE / 2, y * TILE + TILE / 2);
	}

	/** Where customers come in and go out: below the first tile. */
	public static CGPoint doorPoint()
	{
		return tileCenter(0, -1);
	}

	public int getMapWidth()
	{
		return mcFrMapHelper.getInstance().getWidth();
	}

	public int getMapHeight()
	{
		return mcFrMapHelper.getInstance().getHeight();
	}

	/** The running state of stoves and counters, by tile, in the franchise map. */
	public HashMap getStates()
	{
		HashMap map = mcFrMapHelper.getInstance().saveMap();
		HashMap states = (HashMap) map.get("States");
		if(states == null)
		{
			states = new HashMap();
			map.put("States", states);
		}
		return states;
	}

	public void LoadGame()
	{
		removeAllChildren(true);
		objectList.clear();
		customers.clear();
		drops.clear();
		arrayChef.clear();
		arrayStaff.clear();
		arrayPet.clear();
		setContentSize(getMapWidth() * TILE, getMapHeight() * TILE);

		changeBackground();

		HashMap objects = mcFrMapHelper.getInstance().getObjects(mcFrMapHelper.eType.OBJECT);
		Iterator it = objects.keySet().iterator();
		while(it.hasNext())
		{
			String key = (String) it.next();
			if(mapTemp.parse(key, (String) objects.get(key)))
				addObject(mapTemp.getId(), mapTemp.getX(), mapTemp.getY());
		}

		loadActors("chef");
		loadActors("staff");
		loadActors("pet");

		recycleButton = new RecycleButton();
		recycleButton.setPosition(getMapWidth() * TILE + TILE / 2, TILE / 2);
		recycleButton.setIsTouchEnabled(isTouchEnabled());
		addChild(recycleButton, 1);
		createDropRecycle(false);

		resetCamera();
		scheduleUpdate();
	}

	private void loadActors(String category)
	{
		ArrayList actors = ActorTable.getActorsByCategory(category);
		for(int i = 0; i < actors.size(); i++)
		{
			String id = ActorTable.getActorId((HashMap) actors.get(i));
			if(mcActorHelper.isBoughtActor(id))
				addActor(id, category);
		}
	}

	/** Puts an object of the map on its tile, as a stove, a counter or a decoration. */
	public Basic addObject(String id, int x, int y)
	{
		int type = DecoHelper.getType(id);
		Basic o;
		if(type == 2)
		{
			Stove stove = new Stove(this, id, x, y);
			objectList.stoves.add(stove);
			o = stove;
		}
		else if(type == 3)
		{
			Counter counter = new Counter(this, id, x, y);
			objectList.counters.add(counter);
			o = counter;
		}
		else
		{
			Deco deco = new Deco(this, id, x, y, type);
			objectList.decos.add(deco);
			o = deco;
		}
		addChild(o, getMapHeight() - y, o.getTag());
		o.setIsTouchEnabled(isTouchEnabled() && mcGameModeHelper.localMode());
		return o;
	}

	public Basic getObjectAt(int x, int y)
	{
		CCNode node = getChildByTag(Basic.makeTag(x, y));
		return (node instanceof Basic) ? (Basic) node : null;
	}

	/** Places a new object on a free tile and in the map. */
	public Basic placeObject(String id, int x, int y)
	{
		if(!isFree(x, y))
			return null;
		mcFrMapHelper.getInstance().getObjects(mcFrMapHelper.eType.OBJECT).put(x + "," + y, id);
		return addObject(id, x, y);
	}

	public boolean isFree(int x, int y)
	{
		return x >= 0 && y >= 0 && x < getMapWidth() && y < getMapHeight() && getObjectAt(x, y) == null;
	}

	public void addActor(String id, String category)
	{
		Actor actor;
		if("pet".equalsIgnoreCase(category))
		{
			actor = new Pet(this, id);
			addChild(actor, getMapHeight() + 1, PET_TAG + arrayPet.size());
			arrayPet.add(id);
		}
		else if("chef".equalsIgnoreCase(category))
		{
			actor = new Chef(this, id);
			addChild(actor, getMapHeight() + 1, CHEF_TAG + arrayChef.size());
			arrayChef.add(id);
		}
		else if("staff".equalsIgnoreCase(category))
		{
			actor = new Staff(this, id);
			addChild(actor, getMapHeight() + 1, STAFF_TAG + arrayStaff.size());
			arrayStaff.add(id);
		}
		else
		{
			return;
		}
		actor.setPosition(tileCenter(0, 0));
		actor.setIsTouchEnabled(isTouchEnabled() && mcGameModeHelper.localMode());
	}

	/** Shows the franchise's background; false when it has no image. */
	public boolean changeBackground()
	{
		if(background != null)
			removeChild(background, true);
		background = mcImageHelper.getSprite(eImgFolder.OUTPUT, mcFrDataHelper.backgroundId(), false);
		background.setAnchorPoint(0, 0);
		if(background.getContentSize().width > 0)
		{
			background.setScaleX(getMapWidth() * TILE / background.getContentSize().width);
			background.setScaleY(getMapHeight() * TILE / background.getContentSize().height);
		}
		addChild(background, -1);
		return background.getTexture() != null && background.getTexture().getWidth() > 0;
	}

	/** The layer's own touch (the recycle box); GameScene turns the objects' touch on and off. */
	@Override
	public void setIsTouchEnabled(boolean enabled)
	{
		super.setIsTouchEnabled(enabled);
		if(recycleButton != null)
			recycleButton.setIsTouchEnabled(enabled);
	}

	public void update(float dt)
	{
		if(paused)
			return;
		for(Basic o : objectList.getAll())
			o.update(dt);
		for(CCNode node : new ArrayList<CCNode>(getChildren()))
		{
			if(node instanceof Actor)
				((Actor) node).update(dt);
		}
		customerTimer -= dt;
		if(customerTimer <= 0)
		{
			customerTimer = CUSTOMER_INTERVAL;
			Counter counter = findServingCounter();
			if(counter != null)
			{
				Customer customer = new Customer(this, counter);
				customers.add(customer);
				addChild(customer, getMapHeight() + 1);
			}
		}
		mcFrMapHelper.getInstance().saveMap().put("SimTime", mcTimeHelper.getCurrentTime());
	}

	private Counter findServingCounter()
	{
		for(Counter c : objectList.counters)
		{
			if(c.getFreeDishes() > 0)
				return c;
		}
		return null;
	}

	/** A counter that can take the dishes of the recipe: one holding it, else an empty one. */
	public Counter findCounter(String recipe)
	{
		for(Counter c : objectList.counters)
		{
			if(c.getDishes() > 0 && c.canTake(recipe))
				return c;
		}
		for(Counter c : objectList.counters)
		{
			if(c.getDishes() == 0)
				return c;
		}
		return null;
	}

	/** A cooking stove that no other chef stands at. */
	public Stove findCookingStove(Chef chef)
	{
		for(Stove s : objectList.stoves)
		{
			if(!s.isCooking())
				continue;
			boolean taken = false;
			for(CCNode node : getChildren())
			{
				if(node instanceof Chef && node != chef && ((Chef) node).getStove() == s)
					taken = true;
			}
			if(!taken)
				return s;
		}
		return null;
	}

	public Deco findFreeChair()
	{
		for(Deco d : objectList.decos)
		{
			if(d.isChair() && !d.taken)
				return d;
		}
		return null;
	}

	/** What a customer pays goes to the player in the player's own restaurant only. */
	public void onCustomerPaid(Customer customer, int gold, int exp)
	{
		if(!mcGameModeHelper.localMode())
			return;
		mcCmDataHelper.getInstance().changeGold(gold, false, "sale", customer.strActorName);
		mcCmDataHelper.getInstance().changeExp(exp, false, customer.strActorName);
		if(recycleRunning && JCCMath.getRandomInt(DROP_CHANCE) == 0)
			createDropRecycle(true);
	}

	public void onCustomerLeft(Customer customer)
	{
		customers.remove(customer);
		removeChild(customer, true);
	}

	/**
	 * The recipe menu of an empty stove. The recipe bought there is the stove's, and goes on to the
	 * scene's SetStoveItem (GameScene's), called by name as the scene's own schedules are.
	 */
	public void openRecipeMenu(final Stove stove)
	{
		scene.addMenu(new PRMenuLayer(PRRecipePage.RECIPE(stove.strObjectName), new PRMenuCellCallback()
		{
			@Override
			public void onMenuCellBuyClicked(PRMenuViewPane pane, PRMenuCellView cell)
			{
				nSelectedStoveTag = stove.getTag();
				stove.strRecipeName = cell.getID();
				pane.getParentLayer().close();
				try
				{
					scene.getClass().getMethod("SetStoveItem", String.class).invoke(scene, cell.getID());
				}
				catch(Exception e)
				{
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onExecute(Object sender, Object data)
			{
			}
		}));
	}

	/**
	 * What the restaurant did since it last ran: one customer every CUSTOMER_INTERVAL took a dish
	 * from the counters. What they paid is held by OfflineEarningHelper until GameScene applies it;
	 * returns the gold earned, or null.
	 */
	public CurrencyCounts simulation()
	{
		HashMap map = mcFrMapHelper.getInstance().saveMap();
		Object last = map.get("SimTime");
		long now = mcTimeHelper.getCurrentTime();
		map.put("SimTime", now);
		if(last == null)
			return null;
		long customersCame = (now - ((Number) last).longValue()) / (long) (CUSTOMER_INTERVAL * 1000);
		int gold = 0;
		int exp = 0;
		for(Counter c : objectList.counters)
		{
			while(customersCame > 0 && c.getFreeDishes() > 0)
			{
				int[] bill = c.takeDish();
				gold += bill[0];
				exp += bill[1];
				customersCame--;
			}
		}
		if(gold == 0)
			return null;
		OfflineEarningHelper.getInstance().add(gold, exp);
		CurrencyCounts counts = new CurrencyCounts();
		counts.setCount("gold", gold);
		return counts;
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
	}

	public void resetCamera()
	{
		setPosition((JCCConsts.WIN_SIZE.width - getMapWidth() * TILE) / 2, (JCCConsts.WIN_SIZE.height - getMapHeight() * TILE) / 2);
	}

	public void startEditMode()
	{
		for(Customer c : customers)
			c.setVisible(false);
		paused = true;
	}

	public void endEditMode()
	{
		for(Customer c : customers)
			c.setVisible(true);
		paused = false;
	}

	/** The object a tutorial step points at: the first stove. */
	public Basic getTutorailObject(String key)
	{
		return objectList.stoves.isEmpty() ? null : objectList.stoves.get(0);
	}

	/** During the tutorial only the stoves take touches. */
	public void startTutorail()
	{
		for(Basic o : objectList.getAll())
			o.setIsTouchEnabled(o instanceof Stove);
	}

	public void endTutorail()
	{
		for(Basic o : objectList.getAll())
		{
			o.setIsTouchEnabled(isTouchEnabled());
			o.hideTutorailArrow();
		}
	}

	// ---- recycling ----

	public static int getRecycleCount()
	{
		HashMap recycles = mcCmDataHelper.getInstance().getRecycles();
		Object count = (recycles == null) ? null : recycles.get("Count");
		return (count == null) ? 0 : ((Number) count).intValue();
	}

	public RecycleButton getRecycleButton()
	{
		return recycleButton;
	}

	public void startUpdateRecycle()
	{
		recycleRunning = true;
	}

	public void endUpdateRecycle()
	{
		recycleRunning = false;
	}

	/** With add, a customer dropped one more; without, the saved drops are laid out again. */
	public void createDropRecycle(boolean add)
	{
		HashMap map = mcFrMapHelper.getInstance().saveMap();
		Object saved = map.get("Drops");
		int count = (saved == null) ? 0 : ((Number) saved).intValue();
		if(add)
		{
			if(count >= MAX_DROPS)
				return;
			count++;
			map.put("Drops", count);
		}
		while(drops.size() < count)
		{
			DroppedSprite drop = new DroppedSprite();
			drop.setPosition(tileCenter(JCCMath.getRandomInt(getMapWidth()), JCCMath.getRandomInt(getMapHeight())));
			drops.add(drop);
			addChild(drop, getMapHeight() + 2);
		}
	}

	/** A touch on dropped recycling puts it in the recycle box. */
	public boolean checkDropRecycle(MotionEvent event)
	{
		for(DroppedSprite drop : drops)
		{
			if(!drop.containsPoint(event))
				continue;
			drops.remove(drop);
			removeChild(drop, true);
			mcFrMapHelper.getInstance().saveMap().put("Drops", drops.size());
			HashMap recycles = mcCmDataHelper.getInstance().getRecycles();
			recycles.put("Count", getRecycleCount() + 1);
			mcQuestHelper.change("recycle_paper", 1);
			recycleButton.updateSprite();
			return true;
		}
		return false;
	}

	public ArrayList<DroppedSprite> getDrops()
	{
		return drops;
	}

	public ArrayList<Customer> getCustomers()
	{
		return customers;
	}

	public ObjectList getObjectList()
	{
		return objectList;
	}

	public void destory()
	{
		unscheduleUpdate();
		removeAllChildren(true);
		objectList.clear();
		customers.clear();
		drops.clear();
	}
}
