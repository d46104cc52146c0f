package Actor;

import GameScene.GameLayer;

import Object.Counter;
import Object.Deco;

import org.cocos2d.types.CGPoint;

/**
 * A customer: comes in at the door to a counter with dishes, orders (takes a dish), eats it on a
 * free chair (or standing at the counter), pays at the counter and leaves, now and then dropping
 * recycling on the way out.
 */
public class Customer extends Actor
{
	public static final float ORDER_TIME = 1.0f;
	public static final float EAT_TIME = 5.0f;

	public static final int COME = 0, ORDER = 1, TO_SEAT = 2, EAT = 3, TO_PAY = 4, LEAVE = 5, GONE = 6;

	public int nState = COME;
	private final Counter counter;
	private Deco chair;
	private float wait;
	private int[] bill;

	public Customer(GameLayer layer, Counter counter)
	{
		super(layer, "customer");
		this.counter = counter;
		counter.waiting++;
		setPosition(GameLayer.doorPoint());
		walkTo(counterPoint());
	}

	private CGPoint counterPoint()
	{
		return GameLayer.tileCenter(counter.mapX, counter.mapY - 1);
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
		if(nState == ORDER || nState == EAT)
		{
			wait -= dt;
			if(wait > 0)
				return;
			if(nState == ORDER)
			{
				counter.waiting--;
				bill = counter.takeDish();
				if(bill == null)
				{
					leave();
					return;
				}
				chair = layer.findFreeChair();
				if(chair != null)
				{
					chair.taken = true;
					nState = TO_SEAT;
					walkTo(chair.getPosition());
				}
				else
				{
					nState = EAT;
					wait = EAT_TIME;
				}
			}
			else
			{
				if(chair != null)
				{
					chair.taken = false;
					chair = null;
				}
				nState = TO_PAY;
				walkTo(counterPoint());
			}
		}
	}

	@Override
	protected void onArrived()
	{
		switch(nState)
		{
			case COME:
				nState = ORDER;
				wait = ORDER_TIME;
				break;
			case TO_SEAT:
				nState = EAT;
				wait = EAT_TIME;
				break;
			case TO_PAY:
				layer.onCustomerPaid(this, bill[0], bill[1]);
				leave();
				break;
			case LEAVE:
				nState = GONE;
				layer.onCustomerLeft(this);
				break;
		}
	}

	private void leave()
	{
		nState = LEAVE;
		walkTo(GameLayer.doorPoint());
	}
}
