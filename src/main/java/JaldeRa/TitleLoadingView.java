package JaldeRa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valsaro.restaurantfor360.R;
import com.valsaro.restaurantforkakao.PRActivity;

/**
 * The title's loading bar: the titleload layout laid over the game's view, showing how much of
 * the game has loaded. The title calls it from the loading thread too, so the view changes on the
 * UI thread; isFinish is true once the bar shows the whole.
 */
public class TitleLoadingView
{
	private static final TitleLoadingView instance = new TitleLoadingView();

	private View view;
	private volatile int shown;

	public static TitleLoadingView get()
	{
		return instance;
	}

	public void show()
	{
		final Activity activity = PRActivity.getInstance();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (view == null)
				{
					view = activity.getLayoutInflater().inflate(R.layout.titleload, null);
					activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
		});
	}

	public void set(final int percentage)
	{
		PRActivity.getInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (view != null)
				{
					((ProgressBar) view.findViewById(R.id.titleLoading)).setProgress(percentage);
				}
				shown = percentage;
			}
		});
	}

	public boolean isFinish()
	{
		return shown >= 100;
	}

	public void hide()
	{
		PRActivity.getInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (view != null)
				{
					((ViewGroup) view.getParent()).removeView(view);
					view = null;
				}
				shown = 0;
			}
		});
	}
}
