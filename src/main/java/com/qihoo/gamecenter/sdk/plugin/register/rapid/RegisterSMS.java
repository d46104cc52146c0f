/*
 * Builds a scrollable form that collects a registration password, checks it locally and passes it
 * on to a RegisterOperationListener. It then turns the server's JSON reply into an inline tip or a
 * dialog. Listener objects created in the constructor and in submit and onResult are given this
 * view, and the package-private methods such as submit, showTip, hideTip and toNameRegister are
 * the entry points they can reach. The error tip is an overlay built on first use, reused by later
 * calls and dropped by hideTip. As a PageView, the form is hosted by RegisterTabView, which calls
 * onShow when it becomes visible and reset when it is switched away from.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.plugin.register.view.MessageDialog;
import com.qihoo.gamecenter.sdk.plugin.register.view.PageView;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSMS extends FrameLayout implements RegisterResultCallback, PageView {

	static final String TAG = RegisterSMS.class.getSimpleName();

	/** 密码长度提示  */
	static String[] pwdLengthTips = {
			String.format(StringResources.getString(StringIds.reg_pwd_too_long), Integer.valueOf(20)),
			String.format(StringResources.getString(StringIds.reg_pwd_too_short), Integer.valueOf(6)) };
	
	Activity activity;
	
	/** SDK版本号  */
	String inSdkVer;
	
	/** 监听器  */
	RegisterOperationListener callback;

	/** Handler */
	Handler handler = new SmsMessageHandler(this);
	
	/** 标题  */
	private TextView titleView;

	/**
	 * Single child of the scroll view; it stacks contentLayout and, while a tip is shown, the tip
	 * overlay on top of it.
	 */
	private FrameLayout scrollContent;
	
	/** 内容布局  */
	private LinearLayout contentLayout;
	
	/** 密码布局  */
	private View inputBox;
	
	/** 提示布局  */
	private View tipView;
	
	/** 密码输入框  */
	EditText pwdInput;

	/** 协议选择控件  */
	CustomCheckBox contractBox;

	/** 图片加载工具  */
	private DrawableLoader imageLoader;
	
	/**
	 * Builds the view tree from top to bottom: title, password row with a clear button,
	 * show-password box, submit button, contract row and footer text.
	 */
	public RegisterSMS(Context context, String inSdkVer, boolean isTitleHide) {

		super(context);
		// The context must be an Activity, or this cast throws ClassCastException; finishActivity
		// and every dialog use it.
		activity = (Activity) context;
		this.inSdkVer = inSdkVer;
		imageLoader = DrawableLoader.getInstance(activity);
		setBackgroundColor(Color.WHITE);
		FrameLayout.LayoutParams fparams;

		ScrollView scrollView = new ScrollView(activity);
		scrollView.setFadingEdgeLength(0);
		scrollView.setVerticalScrollBarEnabled(false);
		// A ScrollView accepts only one direct child, so all content goes into scrollContent.
		addView(scrollView);

		// 内容框架布局
		scrollContent = new FrameLayout(activity);
		scrollView.addView(scrollContent);
		fparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		// 内容布局
		LinearLayout.LayoutParams params;
		// Shared by the title, the show-password box and the footer text: full width, with a 5dp
		// top margin and a 7dp bottom margin.
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, SdkUtils.dipToPx(activity, 5), 0, SdkUtils.dipToPx(activity, 7));
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(SdkUtils.dipToPx(activity, 30), 0, SdkUtils.dipToPx(activity, 30), 0);
		scrollContent.addView(contentLayout, fparams);

		// 手机号小标题
		titleView = new TextView(activity);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		titleView.setText(StringResources.getString(StringIds.reg_phone_tips1));
		titleView.setPadding(0, SdkUtils.dipToPx(activity, 7), 0, 0); 
		contentLayout.addView(titleView, params);
		
		// 密码
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 47));
		inputParams.setMargins(0, SdkUtils.dipToPx(activity, 7), 0, SdkUtils.dipToPx(activity, 7));
		
		// 密码布局
		LinearLayout.LayoutParams params2;
		LinearLayout.LayoutParams params3;
		params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Zero width with weight 1 lets the EditText take whatever width the label and the 20dp
		// clear button leave free.
		params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.weight = 1;
		inputBox = new LinearLayout(activity);
		((LinearLayout)inputBox).setOrientation(LinearLayout.HORIZONTAL);
		// Devices reported as mdpi get the input-box background from a separate asset path.
		if (SdkUtils.isMdpi(activity)) {
			imageLoader.setBackground(inputBox, "Mdpi/input_box_.9.png", inSdkVer);
		} else {
			imageLoader.setBackground(inputBox, "input_box_.9.png", inSdkVer);
		}
		((LinearLayout)inputBox).setPadding(SdkUtils.dipToPx(activity, 5), 0,  SdkUtils.dipToPx(activity, 8), 0);
		((LinearLayout) inputBox).setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(inputBox, inputParams);
		TextView pwdTip = new TextView(activity);
		pwdTip.setTextColor(Color.BLACK);
		pwdTip.setText(StringResources.getString(StringIds.pay_login_user_pwd_tip));
		pwdTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		((LinearLayout)inputBox).addView(pwdTip, params2);
		
		// 密码输入框
		pwdInput = new EditText(activity);
		pwdInput.setTextColor(Color.BLACK);
		pwdInput.setSingleLine(true);
		pwdInput.setHintTextColor(Color.LTGRAY);	
		pwdInput.setHint(String.format(StringResources.getString(StringIds.reg_pwd_hint), Integer.valueOf(6), Integer.valueOf(20)));
		pwdInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		pwdInput.setBackgroundColor(Color.TRANSPARENT);
		// The text starts masked; the show-password box, which starts unchecked, is wired to a
		// toggle listener that receives this view.
		pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdInput.setPadding(SdkUtils.dipToPx(activity, 10), 0, 0, 0);
		pwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The IME action is set to Done, and that action is routed to a listener holding this
		// view.
		pwdInput.setOnEditorActionListener(new SmsEditorActionListener(this));
		pwdInput.setOnFocusChangeListener(new SmsFocusChangeListener(this));
		((LinearLayout)inputBox).addView(pwdInput, params3);
		
		// 清除输入框内容按钮
		ImageView clearBtn = new ImageView(activity);
		imageLoader.setBackground(clearBtn, "del.png", inSdkVer);
		// The clear button starts hidden; SmsInputWatcher receives both this view and the button
		// as the text changes.
		clearBtn.setVisibility(View.GONE);
		clearBtn.setOnClickListener(new ClearClickListener(this));
		((LinearLayout)inputBox).addView(clearBtn, new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 20), SdkUtils.dipToPx(activity, 20)));
		// Caps the field at 20 characters, the same upper bound used in the hint and in submit.
		InputFilter[] filters = { new InputFilter.LengthFilter(20) };
		pwdInput.setFilters(filters);
		pwdInput.addTextChangedListener(new SmsInputWatcher(this, clearBtn));
		
		// 密码明文或暗文选择框
		CustomCheckBox checkBox = new CustomCheckBox(activity);
		checkBox.setText(StringResources.getString(StringIds.reg_show_pwd));
		checkBox.setInSdkVer(inSdkVer);
		checkBox.setChecked(false, true);
		checkBox.setTextColor(Color.BLACK);
		checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		checkBox.setOnClickListener(new SmsPasswordToggleListener(this));
		contentLayout.addView(checkBox, params);
		
		// 提交按钮
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			SdkUtils.dipToPx(activity, 47));
		buttonParams.setMargins(0, SdkUtils.dipToPx(activity, 5), 0, SdkUtils.dipToPx(activity, 5));
		Button submitButton = new Button(activity);
		submitButton.setText(StringResources.getString(StringIds.reg_btn));
		imageLoader.setBackground(submitButton, "dr_btn_normal.9.png",
				"dr_btn_press.9.png", null, inSdkVer);

		submitButton.setPadding(SdkUtils.dipToPx(activity, 7), SdkUtils.dipToPx(activity, 13), SdkUtils.dipToPx(activity, 7), SdkUtils.dipToPx(activity, 13));
		submitButton.setOnClickListener(new SmsClickListener(this));
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		contentLayout.addView(submitButton, buttonParams);
	
		// 协议
		params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT).setMargins(0, SdkUtils.dipToPx(activity, 5), 0, SdkUtils.dipToPx(activity, 5));
		LinearLayout protocal = new LinearLayout(activity);
		protocal.setOrientation(LinearLayout.HORIZONTAL);
		// 协议接受
		contractBox = new CustomCheckBox(activity);
		contractBox.setInSdkVer(inSdkVer);
		// The contract box starts checked; submit opens a confirmation dialog instead of
		// registering while it is unchecked.
		contractBox.setChecked(true, true);
		contractBox.setTextColor(Color.BLACK);
		contractBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		protocal.addView(contractBox, params2);
		TextView contractView = new TextView(activity);
		contractView.setText(StringResources.getString(StringIds.reg_user_contract));
		contractView.setOnClickListener(new NameContractListener(activity, inSdkVer));
		contractView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		contractView.setTextColor(Color.parseColor("#32a124"));
		protocal.addView(contractView, params2);
		// Applied once titleView exists; onShow applies the stored preference again each time the
		// page is shown.
		setTitleHighlight(PrefUtils.isTitleHighlighted(activity));
		contentLayout.addView(protocal);
		
		// 底部文字
		TextView smalltext = new TextView(activity);
		smalltext.setText(StringResources.getString(StringIds.reg_phone_tips2));
		smalltext.setLineSpacing(SdkUtils.dipToPx(activity, 12), 1);
		smalltext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		smalltext.setTextColor(Color.LTGRAY);
		contentLayout.addView(smalltext, params);
	}
	
	/**
	 * 密码框错误提示
	 * @param errMsg 提示内容
	 */
	final void showTip(String errMsg) {
		// When a tip already exists, only its text is replaced, found through the id 10001 set
		// when it was created, so repeated errors never stack overlays.
		if (tipView != null) {
			TextView errorTipView = (TextView) tipView.findViewById(10001);
			errorTipView.setText(errMsg);
			return ;
		}
		// A full-size overlay added after contentLayout, so it draws above the form inside the
		// scroll content.
		FrameLayout mesageBox = new FrameLayout(activity);
		scrollContent.addView(mesageBox, new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The input box's top edge is captured now and handed to the posted runnable; before the
		// first layout pass Android reports it as 0.
		int offsetTop = inputBox.getTop();
		TextView errorTipView = new TextView(activity);
		errorTipView.setId(10001);
		errorTipView.setText(errMsg);
		errorTipView.setTextColor(Color.parseColor("#e46052"));
		imageLoader.setBackground(errorTipView,"tip_bg.9.png", inSdkVer);
		errorTipView.setPadding(4, 0, 4, 0);
		errorTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mesageBox.addView(errorTipView, new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The tip stays invisible until the runnable posted to its queue runs after layout, where
		// it gets the overlay, the offset and the tip view.
		errorTipView.setVisibility(View.INVISIBLE);
		errorTipView.post(new SmsTipPaddingRunnable(this, mesageBox, offsetTop,
				errorTipView));
		// Kept so that later showTip calls reuse it and hideTip can remove it.
		tipView = mesageBox;
	}
	
	/**
	 * 设置标题文字颜色
	 * @param ischeck 是否高亮
	 */
	private void setTitleHighlight(boolean ischeck) {
		if (titleView != null) {
			if (ischeck) {
				titleView.setTextColor(Color.parseColor("#32a124"));
			} else {
				titleView.setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * 校验密码、SIM卡和协议后提交注册
	 */
	final void submit() {
		// Nothing is validated or sent unless checkNetwork returns true.
		if (SdkUtils.checkNetwork(getContext(), StringResources.getString(StringIds.network_not_connected), inSdkVer)) {
			String password = pwdInput.getText().toString();
			int simState = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
			// Checks run in order and the first failure wins: empty, shorter than 6, longer than
			// 20, weak, SIM not ready, contract unchecked. For example, "abc" has length 3, so it
			// gets the too-short tip built with 6 and focus returns to the field.
			if (TextUtils.isEmpty(password)) {
				pwdInput.requestFocus();
				showTip(StringResources.getString(StringIds.reg_pwd_empty));
			} else if (password.length() < 6) {
				pwdInput.requestFocus();
				showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_short), Integer.valueOf(6)));
			} else if (password.length() > 20) {
				pwdInput.requestFocus();
				showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_long), Integer.valueOf(20)));
			} else if (RegisterUrls.isWeakPassword(password)) {
				pwdInput.requestFocus();
				showTip(StringResources.getString(StringIds.reg_pwd_poor));
			} else if (simState != TelephonyManager.SIM_STATE_READY) {
				new MessageDialog(activity, inSdkVer);
				MessageDialog msgDialog = new MessageDialog(activity, inSdkVer);
				msgDialog.setConfirmButton(StringResources.getString(StringIds.reg_name_tab), new SmsNextListener(this));
				msgDialog.addMessage(StringResources.getString(StringIds.reg_phone_no_sim));
				msgDialog.setCancelable(true);
				msgDialog.show();
			} else if (!contractBox.isChecked()) {
				MessageDialog msgDialog = new MessageDialog(activity, inSdkVer);
				msgDialog.addMessage(StringResources.getString(StringIds.reg_approve_contract));
				msgDialog.setCancelButton(StringResources.getString(StringIds.reg_cancle), new ContractCancelListener(pwdInput));
				msgDialog.setConfirmButton(StringResources.getString(StringIds.reg_back_check), new ContractBackCheckListener(contractBox));
				msgDialog.setCancelable(true);
				msgDialog.show();
			} else if (callback != null) {
				// Only the password is filled in, and this view is passed as the
				// RegisterResultCallback that will receive onResult; with no listener set, a valid
				// submit does nothing.
				callback.onRegister(null, password, null, null, this);
			}
		}
	}

	/**
	 * 隐藏提示信息
	 */
	final void hideTip() {
		// Removes the overlay and clears the field, so the next showTip rebuilds it from scratch.
		if (tipView != null) {
			scrollContent.removeView(tipView);
			tipView = null;
		}
	}

	/**
	 * 切换到用户名注册
	 */
	final void toNameRegister() {
		if (callback != null) {
			// Registering by name is requested only as the "to_name_register" event; without a
			// listener nothing happens.
			callback.onEvent("to_name_register", null);
		}
	}

	final void finishActivity() {
		activity.finish();
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final void reset() {
		// Clears the text, focus and any tip; RegisterTabView.selectTab calls this on the page
		// being left.
		pwdInput.setText("");
		pwdInput.clearFocus();
		hideTip();
		
	}

	@Override
	public final void onResult(Map result) {
		// The map's "result" entry must be a JSON string; any JSONException, such as a missing
		// field, is printed and no tip or dialog appears.
		Logger.debug("check", "register result received");
		String message = "";
		MessageDialog msgDialog = null;
		try {
			JSONObject obj = new JSONObject((String) result.get("result"));
			// regist_errno selects the branch: the inline-tip cases leave msgDialog null, and the
			// others prepare a dialog that is filled and shown below.
			switch (obj.getInt("regist_errno")) {
			// case 0 :注册成功
			case 0:
				// On success with a listener set, the phone number, password, the literal "4" and
				// the qid go in that order to the "to_back_by_titlebar" event; without one, a
				// success dialog is shown that includes the phone number.
				String username = obj
						.getString("mobile_phone_number");
				String password = obj
						.getString("mobile_password");
				String userid = obj.getString("qid");
				if (this.callback != null) {
					ArrayList data = new ArrayList();
					data.add(username);
					data.add(password);
					data.add("4");
					data.add(userid);
					this.callback.onEvent("to_back_by_titlebar", data);
				} else {
					message = String
							.format(StringResources
									.getString(StringIds.reg_success),
									username);
					msgDialog = new MessageDialog(activity, inSdkVer);
					msgDialog.setConfirmButton(StringResources.getString(StringIds.confirm), null);
				}
				break;
			// case 1030: 手机号码不对
			case 1030:
				message = StringResources.getString(StringIds.reg_phone_invalid);
				msgDialog = new MessageDialog(activity, inSdkVer);
				msgDialog.setConfirmButton(StringResources.getString(StringIds.reg_name_tab), new SmsRetryListener(this));
				break;
				// case 1037: 手机号码已经被注册
			case 1037:
				message = StringResources.getString(StringIds.reg_phone_inuse);
				msgDialog = new MessageDialog(activity, inSdkVer);
				msgDialog.setCancelButton(StringResources.getString(StringIds.reg_name_tab), new SmsSubmitListener(this));
				msgDialog.setConfirmButton(StringResources.getString(StringIds.reg_back_login), new SmsBackListener(this));
				break;
				// case 1060: 密码格式非法
			case 1060:
				showTip(StringResources.getString(StringIds.reg_pwd_invalid));
				break;
				// case 1070(密码太简单)
			case 1070:
				showTip(StringResources.getString(StringIds.reg_pwd_poor));
				break;
			// Any other code shows the same text as 1030, but its confirm button is bound to
			// SmsNextListener instead of SmsRetryListener.
			default:
				msgDialog = new MessageDialog(activity, inSdkVer);
				message = StringResources.getString(StringIds.reg_phone_invalid);
				msgDialog.setConfirmButton(StringResources.getString(StringIds.reg_name_tab), new SmsNextListener(this));
				break;
			}
			// Result dialogs cannot be cancelled, so the user has to press one of the buttons set
			// above.
			if (msgDialog != null) {
				msgDialog.addMessage(message);
				msgDialog.setCancelable(false);
				msgDialog.show();
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onShow() {
		// RegisterTabView.selectTab calls this on the newly shown page, so focus lands in the
		// password field and the title color follows the current preference.
		pwdInput.requestFocus();
		setTitleHighlight(PrefUtils.isTitleHighlighted(activity));
	}
	
	/**
	 * Until this is called, submit and the success path have no listener and fall back as
	 * described in those methods.
	 */
	public void setOperationListener(RegisterOperationListener listener) {
		this.callback = listener;
	}
}
