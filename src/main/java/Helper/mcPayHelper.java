package Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Base of the platform's in-app payment (Platform.mc360Pay). The last one made is the current
 * one; StartSetup hands the billing key to it, and its results reach the registered callbacks.
 */
public abstract class mcPayHelper
{
	public interface Callback
	{
		public void onPayResult(int nErrorCode);
	}

	private static mcPayHelper current = null;

	private static final ArrayList<Callback> callbacks = new ArrayList<Callback>();

	protected mcPayHelper()
	{
		current = this;
	}

	protected abstract void startSetup(Activity activity, Context context, String key);

	protected abstract void launchPurchaseFlow(String pid);

	protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	protected abstract void queryInventoryAsync();

	protected abstract void destory();

	public static void StartSetup(Activity activity, Context context, String key)
	{
		if(current != null)
		{
			current.startSetup(activity, context, key);
		}
	}

	public static void addCallback(Callback callback)
	{
		if(callback != null && !callbacks.contains(callback))
		{
			callbacks.add(callback);
		}
	}

	public static void removeCallback(Callback callback)
	{
		callbacks.remove(callback);
	}

	/** Hands a payment's result code to every registered callback. */
	protected static void onPayResult(int nErrorCode)
	{
		for(Callback callback : new ArrayList<Callback>(callbacks))
		{
			callback.onPayResult(nErrorCode);
		}
	}
}
