package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.garvotor.outsdk.pay.PayExchangeInfo;
import com.garvotor.outsdk.pay.component.PayLoadingDialog;
import com.garvotor.outsdk.pay.task.OrderTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay centre (function code 2): shows the caller's order in an APayContainer, sends it to the
 * pay server the way the player chose, and answers the caller once with the JSON that the game
 * reads: the pay server's error_code and error_msg ("0" paid), or, when the player closes it,
 * CANCEL_CODE. A wrong SMS code (the server's SMS_CODE_WRONG) is shown in the form instead, to
 * be typed again.
 */
public class PayCenter {
	static final String CANCEL_CODE = "-1";
	static final String SMS_CODE_WRONG = "6";

	final Context mContext;
	final Activity activity;
	final Intent intent;
	APayContainer container;
	private boolean answered;

	public PayCenter(Activity activity, Intent intent) {
		this.mContext = activity;
		this.activity = activity;
		this.intent = intent;
	}

	/** Shows the form as the container's content; back closes it as cancel does. */
	public final void show() {
		container = new APayContainer(activity, intent, new PayCenterEventListener(this));
		activity.setContentView(container);
		if (activity instanceof ContainerActivity) {
			((ContainerActivity) activity).setActivityControl(new BaseActivityControl((ContainerActivity) activity) {
				@Override
				public void onBackPressedControl() {
					onFinish();
				}
			});
		}
	}

	/** The player closed the pay centre: the caller gets the cancel reply. */
	final void onFinish() {
		answer(CANCEL_CODE, OutRes.getString(OutRes.string.cancel));
	}

	final void pay(String payType, String cardNumber) {
		PayLoadingDialog.INSTANCE.show(activity, OutRes.getString(OutRes.string.waiting_for_recharge));
		new OrderTask(activity, intent, new PayResultHandler(this)).execute(payType, cardNumber, container.verifyView.getVerify());
	}

	final void showMessage(String title, String text) {
		ToastUtil.show2Bottom(activity, title + ": " + text);
	}

	final void onPayResult(PayExchangeInfo info) {
		PayLoadingDialog.INSTANCE.dismiss();
		if (SMS_CODE_WRONG.equals(info.errorCode)) {
			container.verifyView.setVerifyTips(info.errorMessage, -41654);
			return;
		}
		answer(info.errorCode, info.errorMessage);
	}

	private void answer(String errorCode, String errorMessage) {
		if (answered) {
			return;
		}
		answered = true;
		JSONObject reply = new JSONObject();
		try {
			reply.put("error_code", errorCode);
			reply.put("error_msg", errorMessage);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		((ActivityInitInterface) activity).execCallback(reply.toString());
		activity.finish();
	}
}
