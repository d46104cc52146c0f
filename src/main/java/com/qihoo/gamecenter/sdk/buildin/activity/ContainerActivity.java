package com.qihoo.gamecenter.sdk.buildin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.garvotor.outsdk.Dispatcher;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Hosts the SDK's screens. It passes its intent's "function_code" to the Dispatcher, which runs the
 * code's module; a module may install a control (setActivityControl) that then gets the
 * activity's lifecycle. The screen's reply goes to the callback whose id is in "callback_id",
 * once: through execCallback, or, for a screen that ends with setResult, as JSON made from the
 * result when the activity finishes (null when it was only closed).
 */
public class ContainerActivity extends Activity implements ActivityInitInterface, ActivityControlInterface {
	private ActivityControlInterface control;
	private int callbackId;
	private boolean answered;

	/** Installs the control that gets the lifecycle; found by name by the modules. */
	public void setActivityControl(ActivityControlInterface control) {
		this.control = control;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		callbackId = intent.getIntExtra("callback_id", 0);
		// A recreated activity still gets its module (the dispatcher's repeat check lets it pass).
		if (savedInstanceState != null) intent.putExtra("has_saved_instance_state", true);
		if (intent.getStringExtra("insdk_version") == null) intent.putExtra("insdk_version", Matrix.getVersion(this));
		getWindow().setBackgroundDrawable(new ColorDrawable(intent.getBooleanExtra("login_bg_transparent", true) ? 0 : 0x80000000));
		new Dispatcher().startOutSDK(this, intent.getIntExtra("function_code", 0), intent.getIntExtra("function_code", 0), intent);
		if (control != null) control.onCreateControl(savedInstanceState);
	}

	@Override
	public void execCallback(String data) {
		if (answered) return;
		answered = true;
		IDispatcherCallback callback = ActivityCallbackManager.removeCallback(callbackId);
		if (callback != null) callback.onFinished(data);
	}

	@Override
	public void finish() {
		if (!answered) execCallback(resultJson());
		super.finish();
	}

	/** The JSON reply of a screen that set a result: its code, its extras and error_code. */
	private String resultJson() {
		int resultCode = (Integer) readResult("mResultCode", "getResultCode");
		Intent data = (Intent) readResult("mResultData", "getResultIntent");
		if (resultCode == RESULT_CANCELED && data == null) return null;
		JSONObject json = new JSONObject();
		try {
			json.put("result_code", resultCode);
			Bundle extras = data == null ? null : data.getExtras();
			boolean ok = resultCode != RESULT_CANCELED;
			if (extras != null) {
				for (String key : extras.keySet()) {
					if (!"callback_id".equals(key)) json.put(key, JSONObject.wrap(extras.get(key)));
				}
				if (extras.containsKey("status")) ok = ok && extras.getBoolean("status");
			}
			json.put("error_code", ok ? "0" : "1");
		} catch (JSONException e) {
			return null;
		}
		return json.toString();
	}

	/**
	 * Reads the result that a screen set: Activity keeps it in a private field; under the
	 * Robolectric host, which takes setResult over, its shadow of this activity holds it.
	 */
	private Object readResult(String field, String shadowGetter) {
		try {
			Class<?> shadow = Class.forName("org.robolectric.shadow.api.Shadow");
			Object shadowActivity = shadow.getMethod("extract", Object.class).invoke(null, this);
			return shadowActivity.getClass().getMethod(shadowGetter).invoke(shadowActivity);
		} catch (ReflectiveOperationException e) {
			// not under Robolectric
		}
		try {
			Field f = Activity.class.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (control != null) control.onResumeControl();
	}

	@Override
	protected void onPause() {
		if (control != null) control.onPauseControl();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (control != null) control.onDestroyControl();
		if (isFinishing() && !answered) execCallback(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (control != null) control.onBackPressedControl();
		else onBackPressedControl();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (control != null) control.onActivityResultControl(requestCode, resultCode, data);
	}

	// The container's own behaviour, which an installed control's base passes on to.

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
	}

	@Override
	public void onResumeControl() {
	}

	@Override
	public void onPauseControl() {
	}

	@Override
	public void onDestroyControl() {
	}

	@Override
	public void onBackPressedControl() {
		super.onBackPressed();
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
	}
}
