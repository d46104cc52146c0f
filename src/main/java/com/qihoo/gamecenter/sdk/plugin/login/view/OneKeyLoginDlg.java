/*
 * Builds a 320 dp wide two-part login panel and routes its one-key button, Weibo line,
 * other-account line and optional close icon through one shared click listener. The one-key path
 * either signs in through the controller with the stored Weibo token fields or starts phone
 * verification, whose callback is given this view. The Weibo path starts SSO authorization, relies
 * on the hosting activity forwarding results to onActivityResult, and moves the returned auth info
 * to the UI thread in onSsoProgress before doLoginByWeibo sends the request. Login results come
 * back to onWeiboLoginFine, which on success saves the result, hands the JSON to the hosting
 * activity and finishes it, and otherwise reports a fallback state. The controller, resultCallback
 * and loginProgress are shared by every path, and loginProgress must be set through
 * setManualLoginProgress before a path that shows progress runs.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.account.AccountLoginListener;
import com.qihoo.gamecenter.sdk.plugin.account.LoginController;
import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.account.PhoneVerifier;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.UserInfoModifier;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboAuthInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginUtil;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginResultListener;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.SsoCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.SsoHelper;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONObject;

/**
 * The one-key login page, from the login form's link: its button verifies this phone's number by
 * an SMS (PhoneVerifier), which registers the number or finds its account, and signs in with the
 * account's token; the Weibo line signs in by the Weibo token (doLoginByWeibo); the other line and the
 * close icon go back to the form.
 */
public class OneKeyLoginDlg extends LinearLayout implements Hideable, SsoCallback {

	/**
	 * Progress overlay shown while verifying the phone or Weibo; it is injected by
	 * setManualLoginProgress, and hide() checks it for null, but verifyPhoneNumber(true) and
	 * doWeiboLogin call it directly.
	 */
	ManualLoginProgress loginProgress;
	/**
	 * Read from the "not_in_game" intent extra and defaulting to false; it picks the title image,
	 * its size and the wording of the button's first line.
	 */
	private boolean notInGame = false;
    Activity activity;
    String callerPackage;
    Intent intent;
    LoginCallback resultCallback;
    LoginController controller;
    /**
     * Weibo credentials used by doOnekeyLogin; it signs in by token only when all three are
     * non-empty, otherwise it falls back to phone verification.
     */
    String accessUid = null;
    String accessSecret = null;
    String accessToken = null;
    RelativeLayout onekeyButton;
    ImageView closeButton;


    TextView weiboLoginView;
    TextView otherAccountView;
    
    /**
     * Read from the "login_show_close_icon" extra and defaulting to true; when false, closeButton
     * stays null and gets no listener.
     */
    private boolean showCloseIcon;
    private DrawableLoader skinLoader;
	/**
	 * One listener instance serves all four clickable views; it receives this view, so it can tell
	 * them apart through the package-visible view fields.
	 */
	private OnClickListener clickListener = new OneKeyClickListener(this);
	AccountLoginListener loginListener = new OneKeyLoginListener(this);
	/**
	 * Kept for the view's lifetime because the same handler that starts authorization in
	 * doWeiboLogin must also get the activity result in onActivityResult.
	 */
	SsoHelper weiboSsoHandler = new SsoHelper();
	
	/**
	 * The intent supplies the two display flags and is passed on to PhoneVerifier and
	 * UserInfoModifier; the view is fully built before the constructor returns.
	 */
	public OneKeyLoginDlg(Activity act, String callerPkg, Intent intent,
			LoginCallback resultCallback) {
		super(act);
		this.activity = act;
		this.callerPackage = callerPkg;
		this.intent = intent;
		this.resultCallback = resultCallback;
		// Only the "not_in_game" read is guarded against a null intent.
		if(this.intent!=null){
			notInGame = intent.getBooleanExtra("not_in_game", false);
		}
		showCloseIcon = intent.getBooleanExtra("login_show_close_icon", true);
		skinLoader = DrawableLoader.getInstance(this.activity);
		LoginUrls.getUrl();
		// 没有可用的微博uid，下面的分支不会执行
		String weiboUid = null;
		if(!TextUtils.isEmpty(weiboUid)){
			controller.reset();
			
			String id = controller.getLastUserName();
			if(!TextUtils.isEmpty(id) && weiboUid.equals(id)){
				accessUid = weiboUid;
				accessToken = controller.getAccessToken();
				accessSecret = controller.getAccessSecret();
			}
		}
		
		// Built last, so the flags read above already decide which title and texts are created.
		createContent();
	}
	
	
	/**
	 * Stacks a 320x138 dp upper block (title, close icon, one-key button) above a 320x62 dp lower
	 * block (Weibo and other-account lines), 200 dp in all, then attaches the shared listener.
	 */
	private void createContent(){
		this.setLayoutParams(new RelativeLayout.LayoutParams(SdkUtils.dipToPx(activity, 320),
				LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.VERTICAL);
		
		Context ctx = activity;
		//上方区域
		RelativeLayout b = new RelativeLayout(ctx);
		// Every image comes from the skin loader keyed by file name and the caller's package, not
		// from Android resources.
		skinLoader.setBackground(b, "login_onekey_bg_t.9.png", callerPackage);

		// Both title branches are 12 dp from the top with an 18 dp bottom margin and differ only
		// in image and size: 136x15 dp when not in a game, 152x14 dp otherwise.
		if(notInGame){
			// 标题
			TextView title = new TextView(ctx);
			int padding = SdkUtils.dipToPx(activity, 12);
			int bottomMargin = SdkUtils.dipToPx(activity, 18);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					SdkUtils.dipToPx(activity, 136),
					SdkUtils.dipToPx(activity, 15));
			title.setLayoutParams(lp);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp.topMargin = padding;
			lp.bottomMargin = bottomMargin;
			skinLoader.setBackground(title, "login_logo.png", callerPackage);
			b.addView(title);
		}else{
			//标题
			TextView title = new TextView(ctx);
			
			int padding = SdkUtils.dipToPx(activity, 12);
			int bottomMargin = SdkUtils.dipToPx(activity, 18);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(
					activity, 152), SdkUtils.dipToPx(activity, 14));
			title.setLayoutParams(lp);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp.topMargin = padding;
			lp.bottomMargin = bottomMargin;
			
			
			skinLoader.setBackground(title, "login_onekey_title.png", callerPackage);
			b.addView(title); 
		}
        //关闭按钮
		if(showCloseIcon){
			// Pinned to the top-right corner with zero margins; the normal and pressed images are
			// passed together so the icon changes when pressed.
			closeButton = new ImageView(ctx);
				
			int paddingr = SdkUtils.dipToPx(ctx, 16);
			int paddingl = SdkUtils.dipToPx(ctx, 16);
			int paddingt = SdkUtils.dipToPx(ctx, 13);
			int paddingb = SdkUtils.dipToPx(ctx, 12);
			closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
			closeButton.setPadding(paddingl, paddingt, paddingr, paddingb);
	
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					SdkUtils.dipToPx(activity, 42), SdkUtils.dipToPx(activity, 37));
			closeButton.setLayoutParams(lp2);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp2.topMargin = 0;
			lp2.rightMargin = 0;
			skinLoader.setBackground(closeButton, "close_btn_normal.png",
					"close_btn_press.png", null, callerPackage);
			b.addView(closeButton);
		}

        onekeyButton = new RelativeLayout(ctx);
		{
			// The 270x60 dp button is centred and sits 20 dp above the bottom of the 138 dp block.
			int bottomMargin = SdkUtils.dipToPx(activity, 20);
			RelativeLayout.LayoutParams lpbtn = new RelativeLayout.LayoutParams(
					SdkUtils.dipToPx(activity, 270), SdkUtils.dipToPx(activity, 60));
			lpbtn.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lpbtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			lpbtn.bottomMargin = bottomMargin;
			onekeyButton.setLayoutParams(lpbtn);

			skinLoader.setBackground(onekeyButton, "login_onekey_button.9.png",callerPackage);
			{
				ImageView img = new ImageView(ctx);
				int padding = SdkUtils.dipToPx(activity, 16);
				 
				RelativeLayout.LayoutParams lpimg = new RelativeLayout.LayoutParams(
						SdkUtils.dipToPx(activity, 20), SdkUtils.dipToPx(activity, 28));
				lpimg.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				// Icon layout: 16 dp margin + 20 dp icon + 16 dp margin ends at 52 dp, which is
				// where the separator below starts.
				lpimg.leftMargin = padding;
				lpimg.rightMargin= padding;

				skinLoader.setBackground(img, "login_onekey_cellphone.png",
						callerPackage);

				onekeyButton.addView(img, lpimg);
			}
			{
				//中间分割的line
				ImageView line = new ImageView(ctx);

				// A 2 dp line at 52 dp runs to 54 dp, so the text at 67 dp leaves a 13 dp gap
				// after it.
				int paddingr = SdkUtils.dipToPx(activity, 16);
				int paddingl = SdkUtils.dipToPx(activity, 52);
                 
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						SdkUtils.dipToPx(activity, 2), SdkUtils.dipToPx(activity, 30));
				lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				lp.leftMargin = paddingl;
				lp.rightMargin = paddingr;
				skinLoader.setBackground((View) line, "login_onekey_separator.9.png",callerPackage);
				onekeyButton.addView(line, lp);
			}
			{
				//标题1
				TextView firstTitleView = new TextView(ctx);
				firstTitleView.setIncludeFontPadding(false);
				firstTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				if(notInGame){
					firstTitleView.setText(StringResources
							.getString(StringIds.login_onekey_first_title_nogame));
				}else{
					firstTitleView.setText(StringResources
							.getString(StringIds.login_onekey_first_title));
				}
				firstTitleView.setTextColor(Color.WHITE);
				
				int paddingTop = SdkUtils.dipToPx(activity, 12);
				// Both title lines share the 67 dp left margin so they line up to the right of the
				// separator.
				int paddingLef = SdkUtils.dipToPx(activity, 67);
				RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpTitle.leftMargin = paddingLef;
				lpTitle.topMargin = paddingTop;
				onekeyButton.addView(firstTitleView, lpTitle);
			}
			{
				//标题2
				TextView secondTitleView = new TextView(ctx);
				secondTitleView.setIncludeFontPadding(false);
				secondTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				secondTitleView.setText(StringResources
						.getString(StringIds.login_onekey_second_title));
				secondTitleView.setTextColor(Color.parseColor("#ffe1c6"));
				
				// The first line starts 12 dp down at 16 dp text, so a 33 dp top margin places
				// this 12 dp line just under it.
				int paddingTop = SdkUtils.dipToPx(activity, 33);
				int paddingLef = SdkUtils.dipToPx(activity, 67);
				RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpTitle.leftMargin = paddingLef;
				lpTitle.topMargin = paddingTop;
				onekeyButton.addView(secondTitleView, lpTitle);
			}
			
			
			b.addView(onekeyButton);
		}
		
		
		// Fixed 320x138 dp size, matching the 320 dp width given to this view.
		this.addView(b, SdkUtils.dipToPx(activity, 320),
				SdkUtils.dipToPx(activity, 138));
		
		
		// 一键登录下方的layout
		
		RelativeLayout b2 = new RelativeLayout(ctx);
		skinLoader.setBackground(b2, "login_onekey_bg_b.9.png", callerPackage);
			// The inner row wraps its content and the outer block centres it, so the Weibo line,
			// separator and other-account line stay centred whatever the string lengths.
			RelativeLayout.LayoutParams lp3  = new RelativeLayout.LayoutParams(
					 LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			LinearLayout layout = new LinearLayout(ctx);
			layout.setGravity(Gravity.CENTER);
			layout.setLayoutParams(lp3);
			
			weiboLoginView = new TextView(ctx);
			weiboLoginView.setIncludeFontPadding(false);
			weiboLoginView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			weiboLoginView.setTextColor(Color.parseColor("#666666"));
			weiboLoginView.setCompoundDrawablePadding(SdkUtils.dipToPx(activity, 6));
			weiboLoginView.setGravity(Gravity.CENTER);
			weiboLoginView.setText(StringResources
					.getString(StringIds.login_onekey_weibo_account));
			skinLoader.setCompoundDrawables(weiboLoginView,
					"login_onekey_sina_account.png", null, callerPackage);
			
			ImageView separator = new ImageView(ctx);
			LinearLayout.LayoutParams lp4  = new LinearLayout.LayoutParams(
					 SdkUtils.dipToPx(activity, 2),SdkUtils.dipToPx(activity, 24));
			// 18 dp on each side of the 2x24 dp separator keeps the two lines apart.
			lp4.leftMargin = SdkUtils.dipToPx(activity, 18);
			lp4.rightMargin = SdkUtils.dipToPx(activity, 18);
			
			separator.setLayoutParams(lp4);
			skinLoader.setBackground(
					(View) separator, "login_onekey_account_seperator.9.png",callerPackage);
			
			otherAccountView = new TextView(ctx);
			otherAccountView.setIncludeFontPadding(false);
			otherAccountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			otherAccountView.setText(StringResources
					.getString(StringIds.login_onekey_other_account));
			otherAccountView.setTextColor(Color.parseColor("#666666"));
			otherAccountView.setCompoundDrawablePadding(SdkUtils.dipToPx(activity, 6));
			otherAccountView.setGravity(Gravity.CENTER);
			skinLoader.setCompoundDrawables(otherAccountView,
					"login_onekey_other_account.png", null, callerPackage);
			
			layout.addView(weiboLoginView);
			layout.addView(separator);
			layout.addView(otherAccountView);
			
			b2.addView(layout);
			b2.setGravity(Gravity.CENTER);
			// Fixed 62 dp height, added after the upper block so it appears below it in this
			// vertical layout.
			this.addView(b2, SdkUtils.dipToPx(activity, 320),
					SdkUtils.dipToPx(activity, 62));
		
		

		// Listeners are attached only after every view exists, so the shared listener never sees a
		// half-built panel.
		otherAccountView.setOnClickListener(clickListener);
		weiboLoginView.setOnClickListener(clickListener);
		// The close icon exists only when showCloseIcon is true.
		if(closeButton!=null){
			closeButton.setOnClickListener(clickListener);
		}
		onekeyButton.setOnClickListener(clickListener);
	}

	/**
	 * The progress overlay is hidden too, so it does not stay on screen over a gone panel.
	 */
	@Override
	public final void hide() {
		this.setVisibility(GONE);
		if (loginProgress != null) {
			loginProgress.hide();
		}
	}
	/**
	 * Hides the soft keyboard first so it does not cover the panel when it reappears.
	 */
	public final void show() {
		SdkUtils.hideSoftInput(activity);
		this.setVisibility(VISIBLE);
	}
	
	
	/**
	 * The activity must implement ActivityInitInterface and data must be non-null; the JSON string
	 * goes to the activity's callback before the activity is finished.
	 */
	void returnResultAndFinish(JSONObject data){
		ActivityInitInterface com = ((ActivityInitInterface)activity);		
		Logger.info("OneKeyLoginDlg", "setFinish , data is "+data.toString());
		com.execCallback(data.toString());
		activity.finish();
	}
	
	
	      
    
    /**
     * PhoneVerifyCallback receives this view, so the verification result comes back into this
     * class's methods.
     */
    void verifyPhoneNumber(boolean showLoading){
		if(showLoading){
			loginProgress.show("正在验证手机号...");
		}
		PhoneVerifyCallback cb =new PhoneVerifyCallback(this);
		PhoneVerifier v =  new PhoneVerifier();
		v.verify(mContext, intent ,cb);
    }
    
    /**
     * 用户名以“360U”开头或昵称为空时，进入修改用户信息流程。
     * @return 是否进入了修改流程
     */
    boolean check360UserInfo(final WeiboAuthInfo weiboAuthInfo,JSONObject json2, final String qid) {
    	// Returns true only when the modify flow was started; its outcome then arrives through
    	// ModifyUserInfoCallback with the given qid, and on false the caller continues.
    	boolean doModify = false;
    	if(json2==null){  
    		return false;
    	}
    	// getString throws when username, nickname or qid is missing; that is caught and logged,
    	// and the method returns false.
    	try {
			String username = json2.getString("username");
			String nickName = json2.getString("nickname");
			String id = json2.getString("qid");
			// Example: username "360U123" with nickname "Tom" sets only need360user, while
			// username "abc" with an empty nickname sets only needBindNickname; either one starts
			// the modify flow.
			boolean need360user = username.startsWith("360U");
			boolean needBindNickname = TextUtils.isEmpty(nickName);
			doModify = (needBindNickname || need360user);
			if (doModify) {
				UserInfoModifier modifier  = new UserInfoModifier(mContext, intent);
				modifier.modify(weiboAuthInfo,need360user,needBindNickname,id,new ModifyUserInfoCallback(this,qid));
				return true;
			}
		} catch (Exception e) {
			Logger.error("OneKeyLoginDlg", "checkModify360UserInfos Exception!", e);
		}
    	return false;
    }


	/**
	 * Runs WeiboLoginRunnable on the UI thread; runOnUiThread runs it at once when already there,
	 * otherwise posts it to the main thread.
	 */
	@Override
	public final void onSsoProgress(final WeiboAuthInfo weiboAuthInfo) {
		activity.runOnUiThread(new WeiboLoginRunnable(this,weiboAuthInfo));
	}
	
	@SuppressWarnings("unused")
	final boolean handleWeiboLoginResult(JSONObject data) {
		Logger.info("OneKeyLoginDlg", "return data = "+(data!=null?data.toString():"null"));
		if (data == null) {
			return false;
		}
		try {
			// errno defaults to -1, so a reply without errno counts as a failure; errmsg is read
			// but not used.
			int errno = data.optInt("errno", -1);
			String errmsg = data.optString("errmsg", null);
			if (errno == 0) {
				//保存结果
				String qid = controller.getLoginAccount();
				// Saved before the result is handed back, so the account is stored even though the
				// activity is finished right after.
				controller.saveLoginResult(data, qid, "auto",false);
				// 设置结果
				returnResultAndFinish(data);
				// finish() does not stop this method, so the finished-login report still runs
				// after the result has been returned.
				controller.reportLoginFinished(qid,callerPackage);
				
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Logger.error("OneKeyLoginDlg", "doOnWeiboLoginFine Exception!", e);
			return false;
		}
	}
	
	/**
	 * Entry point for login results; it returns early through the activity on success, and
	 * otherwise chooses a fallback state for the caller.
	 */
	void onWeiboLoginFine(JSONObject data) {
		Logger.info("OneKeyLoginDlg", "doOnWeiboLoginFine Entry!");
		Logger.info("OneKeyLoginDlg", "return data = "+(data!=null?data.toString():"null"));
		if (handleWeiboLoginResult(data)) {
			// The activity has already been given the result and told to finish when state 0 is
			// reported.
			resultCallback.updateState(0, null);
		} else {
			if (SdkUtils.isWapNetwork(mContext)) {
				SdkUtils.showTip(mContext, 5, StringResources.getString(StringIds.apn_wap_tips), true);
			}
			// State 12 is chosen only when the controller has no login account and the device has
			// a SIM card; every other failure reports state 2.
			if (!controller.hasLoginAccount()
					&& SdkUtils.hasSimCard(mContext)) {
				SdkUtils.hideSoftInput(activity);
				resultCallback.updateState(12, null);
			} else {
				resultCallback.updateState(2, null);
			}
		}
		// Runs on success and failure alike, so a later attempt starts without the previous
		// request.
		controller.clearLoginRequest();
	}
	
	/**
	 * Returns after the network check shows its message when there is no connection; no state is
	 * reported then.
	 */
	void doOnekeyLogin() {
		Logger.info("OneKeyLoginDlg", "doOnekeyLogin Entry!");
		if (!SdkUtils.checkNetwork(mContext,
				StringResources.getString(StringIds.network_not_connected), callerPackage)) {
			Logger.info("OneKeyLoginDlg", "net work inavailable return");
			return;
		}
		// 已有微博token时直接用token登录，否则走手机号验证
		boolean hasWeiboToken = !TextUtils.isEmpty(accessUid) && !TextUtils.isEmpty(accessToken)
				&& !TextUtils.isEmpty(accessSecret);
		// Token sign-in marks the source as 5 and reports state 4 before the request is sent
		// through loginListener.
		if (hasWeiboToken) {
			String token = accessToken;
			String uid = accessUid;
			String secret = accessSecret;
			AccountLoginListener listener = loginListener;
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(secret)) {
				resultCallback.updateState(4, null);
				LoginController controller = this.controller;
				controller.setAccountSource(5);
				controller.setAccessToken(token);
				LoginInfo request = controller.createLoginInfo(true, null, null, null);
				// setFrom is called on the class, so it sets a value shared by LoginInfo rather
				// than one on this request.
				LoginInfo.setFrom("4");
				controller.login(listener, request, false);
			}
		} else {
			verifyPhoneNumber(true);
		}
	}
	
	/**
	 * Shows progress and starts SSO with this view as callback; the auth info later arrives in
	 * onSsoProgress.
	 */
	void doWeiboLogin() {
		if (!SdkUtils.checkNetwork(mContext,
				StringResources.getString(StringIds.network_not_connected), callerPackage)) {
			Logger.info("OneKeyLoginDlg", "net work inavailable return");
		} else if (weiboSsoHandler != null) {
			loginProgress.show("正在验证微博...");
			weiboSsoHandler.authorize(activity, this);
		}
	}
	
	
	/**
	 * Hands every activity result to the SSO handler that was started with the same activity in
	 * doWeiboLogin.
	 */
	public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if (weiboSsoHandler != null) {
			weiboSsoHandler.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	
	/**
	 * The controller is set up with logging-in flag, source 6, the Weibo uid as last user name,
	 * the Weibo login type and the token before createLoginInfo builds the request.
	 */
	protected void doLoginByWeibo(WeiboAuthInfo weiboAuthInfo, String token) {
		LoginController controller = this.controller;
		controller.setLoggingIn(true);
		controller.setAccountSource(6);
		controller.setLastUserName(weiboAuthInfo.uid);
		controller.setLastLoginType(StringResources.getString(StringIds.user_sinaweibo));
		controller.setAccessToken(token);
		// The progress state carries parameters built from the Weibo auth info instead of null.
		resultCallback.updateState(4, WeiboLoginUtil.buildProgressParams(weiboAuthInfo));
		WeiboLoginInfo params = new WeiboLoginInfo();
		params.weiboInfo = weiboAuthInfo;
		LoginInfo request = controller.createLoginInfo(true, null, null, params);
		LoginInfo.setFrom("4");
		WeiboLoginCallback callback = new WeiboLoginCallback(this);
		// WeiboLoginResultListener wraps the controller, the Weibo params and a WeiboLoginCallback
		// on this view, so the reply comes back here.
		controller.login(new WeiboLoginResultListener(activity, controller, params, true, callback), request, false);
	}
    
	/**
	 * Must be called before a path that shows progress, since those paths use the overlay without
	 * a null check.
	 */
	public void setManualLoginProgress(ManualLoginProgress p) {
		loginProgress = p;
	}
   
}
