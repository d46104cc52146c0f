/*
 * Builds a login panel in code and sends its taps into three flows. The constructor stacks a 320
 * dp card over a bottom strip and attaches one shared click listener to the one-key button and the
 * other-login link. The card holds a title image, a large one-key button and an opt-in row. A
 * one-key tap shows the progress view and hands the launching intent to PhoneVerifier with a
 * result callback bound to this dialog. startRealNameRegister passes a number and password to
 * loginWithLocalPhoneAccount, which relaunches the current activity for a result using a copy of
 * that intent, and tapping the opt-in label opens a container page showing inline markup. Every
 * flow shares the activity, the stored intent and the progress view, and setManualLoginProgress
 * must run before any one-key tap.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.account.PhoneVerifier;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/**
 * The view itself is the dialog: show and hide only change its visibility, so the layout and
 * listeners built once in the constructor stay in place between showings.
 */
public class OneKeyLoginDlg extends LinearLayout {
  /**
   * One listener serves the other-login link, the close icon and the one-key button. It is created
   * with this before the constructor body runs, so the dialog's fields are still unset at that
   * moment and only become usable once a click arrives.
   */
  View.OnClickListener clickListener = new OneKeyLoginClickListener(this);
  /**
   * The 270 by 60 dp RelativeLayout that acts as the one-key button; it holds a logo, a divider
   * and two lines of text laid out by the margins below.
   */
  RelativeLayout onekeyButton;
  TextView otherLoginButton;
  private ResourceManager resources;
  Activity activity;
  /**
   * The launching intent serves as a template: both launches below clone it before adding extras,
   * while PhoneVerifier receives it as it is.
   */
  Intent intent;
  String insdkVersion;
  LoginCallback callback;
  boolean showCloseIcon;
  ImageView closeIcon;
  /**
   * Null until setManualLoginProgress runs; doOnekeyLogin uses it without a check, while hide
   * skips it when null.
   */
  ManualLoginProgress progress;

  public OneKeyLoginDlg(Activity act, String insdkVer, Intent intent, LoginCallback callback) {
    super(act);
    activity = act;
    insdkVersion = insdkVer;
    this.intent = intent;
    this.callback = callback;
    // The intent must not be null, or construction throws here. A missing extra counts as true.
    showCloseIcon = this.intent.getBooleanExtra("login_show_close_icon", true);
    resources = ResourceManager.getInstance(activity);
    // Fixed at 320 dp wide with a wrapped height; the two children added later are 180 dp and 62
    // dp high, so the panel wraps to 242 dp.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        SdkUtils.dipToPx(this.activity, 320.0f), LayoutParams.WRAP_CONTENT);
    setLayoutParams(lp);
    setGravity(Gravity.CENTER);
    setOrientation(LinearLayout.VERTICAL);

    Activity context = activity;
    LinearLayout view = new LinearLayout(context);
    view.setOrientation(LinearLayout.VERTICAL);
    view.setGravity(Gravity.CENTER_HORIZONTAL);
    // Images here come from ResourceManager by numeric id rather than from Android resource
    // lookups, so each background and drawable below is chosen by one of these constants.
    resources.setBackground(view, 0x84000022);

    RelativeLayout oneKeyAreaLayout = new RelativeLayout(context);
    TextView title = new TextView(context);
    // verticalMargin is the 12 dp gap above the 152 by 14 dp title image, and actuallyHeight
    // serves as its 18 dp bottom margin.
    int verticalMargin = SdkUtils.dipToPx(activity, 12f);
    int actuallyHeight = SdkUtils.dipToPx(activity, 18f);
    RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
        SdkUtils.dipToPx(activity, 152f), SdkUtils.dipToPx(activity, 14f));
    title.setLayoutParams(titleLayoutParams);
    // The rule is added after the params were handed to the view; this still works because the
    // view holds this same params object and is not yet laid out.
    titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    titleLayoutParams.topMargin = verticalMargin;
    titleLayoutParams.bottomMargin = actuallyHeight;
    resources.setBackground(title, 0x04000027);
    oneKeyAreaLayout.addView(title);
    // 一键登录区域
    RelativeLayout onekeyLayout = new RelativeLayout(context);
    onekeyButton = onekeyLayout;
    int lpBottonMargin = SdkUtils.dipToPx(activity, 10f);
    RelativeLayout.LayoutParams onekeyLayoutParams = new RelativeLayout.LayoutParams(
        SdkUtils.dipToPx(activity, 270f), SdkUtils.dipToPx(activity, 60f));
    onekeyLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    // Pinned to the bottom of the 138 dp area with a 10 dp margin, the button spans 68 to 128 dp
    // from the top, below the title at 12 to 26 dp.
    onekeyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    onekeyLayoutParams.bottomMargin = lpBottonMargin;
    onekeyLayout.setLayoutParams(onekeyLayoutParams);
    resources.setBackground(onekeyLayout, 0x84000023);
    // 区域logo
    ImageView a_quick_login = new ImageView(context);
    int imageMargin = SdkUtils.dipToPx(activity, 16f);
    RelativeLayout.LayoutParams imglp = new RelativeLayout.LayoutParams(
        SdkUtils.dipToPx(activity, 20f), SdkUtils.dipToPx(activity, 28f));
    imglp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    // The logo starts 16 dp in and is 20 dp wide, so it ends at 36 dp; its 16 dp right margin
    // brings the next element to 52 dp, the divider's left margin.
    imglp.leftMargin = imageMargin;
    imglp.rightMargin = imageMargin;
    resources.setBackground(a_quick_login, 0x04000024);
    onekeyLayout.addView(a_quick_login, imglp);
    // 区域分割线
    ImageView b_quick_login_divide = new ImageView(context);
    int marginRight = SdkUtils.dipToPx(activity, 16f);
    int marginLeft = SdkUtils.dipToPx(activity, 52f);
    RelativeLayout.LayoutParams divlp = new RelativeLayout.LayoutParams(
        SdkUtils.dipToPx(activity, 2f), SdkUtils.dipToPx(activity, 30f));
    divlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    // The divider runs from 52 to 54 dp, so text starting at 67 dp leaves a 13 dp gap after it.
    divlp.leftMargin = marginLeft;
    divlp.rightMargin = marginRight;
    resources.setBackground(b_quick_login_divide, 0x84000026);
    onekeyLayout.addView(b_quick_login_divide, divlp);
    // 一键登录标题
    TextView btn_quick_login = new TextView(context);
    btn_quick_login.setIncludeFontPadding(false);
    btn_quick_login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    btn_quick_login.setText(StringResolver.getString(StringIds.login_onekey_first_title));
    btn_quick_login.setTextColor(Color.WHITE);
    // marginLeft and marginRight are reused with swapped roles: marginLeft becomes the 12 dp top
    // offset and marginRight the 67 dp left offset of the first line.
    marginLeft = SdkUtils.dipToPx(activity, 12f);
    marginRight = SdkUtils.dipToPx(activity, 67f);

    RelativeLayout.LayoutParams basebtnlp = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    basebtnlp.leftMargin = marginRight;
    basebtnlp.topMargin = marginLeft;
    onekeyLayout.addView(btn_quick_login, basebtnlp);

    RelativeLayout.LayoutParams btnlp = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    TextView btn_quick_login_title_sub = new TextView(context);
    btn_quick_login_title_sub.setIncludeFontPadding(false);
    btn_quick_login_title_sub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
    btn_quick_login_title_sub.setText(StringResolver.getString(StringIds.login_onekey_second_title));
    btn_quick_login_title_sub.setTextColor(Color.parseColor("#ffe1c6"));
    // The subtitle starts 33 dp down, below the 16 dp first line that begins at 12 dp. It shares
    // that line's 67 dp left edge, so both lines align inside the 60 dp button.
    marginLeft = SdkUtils.dipToPx(activity, 33f);
    marginRight = SdkUtils.dipToPx(activity, 67f);
    btnlp.leftMargin = marginRight;
    btnlp.topMargin = marginLeft;
    onekeyLayout.addView(btn_quick_login_title_sub, btnlp);

    oneKeyAreaLayout.addView(onekeyLayout);
    // The one-key area takes 138 of the card's 180 dp, leaving 42 dp for the opt-in row added
    // below.
    view.addView(oneKeyAreaLayout, SdkUtils.dipToPx(activity, 320f),
        SdkUtils.dipToPx(activity, 138f));
    LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams(
        SdkUtils.dipToPx(activity, 320f), SdkUtils.dipToPx(activity, 180f));
    addView(view, layoutp);

    RelativeLayout agreess = new RelativeLayout(context);
    {
      // 加入用户体验改进计划
      {
        LinearLayout.LayoutParams uplps = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        // The 32 dp left padding indents the row, and the 10 dp bottom padding keeps it off the
        // card's lower edge.
        ll.setPadding(SdkUtils.dipToPx(activity, 32f), 0, 0,
            SdkUtils.dipToPx(activity, 10f));
        CustomCheckBox checkbox = new CustomCheckBox(activity);
        checkbox.setInSdkVer(insdkVersion);
        checkbox.setChecked(true, true);
        ll.addView(checkbox, uplps);

        TextView usr_agreess = new TextView(activity);
        LinearLayout.LayoutParams uplp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        uplp.leftMargin = SdkUtils.dipToPx(activity, 4f);
        usr_agreess.setText(StringResolver.getString(StringIds.reg_user_experience_join));
        usr_agreess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        usr_agreess.setGravity(Gravity.CENTER_VERTICAL);
        usr_agreess.setTextColor(Color.parseColor("#bababa"));
        // Only the label gets this second listener; onAltClick is the static entry that opens the
        // explanation page.
        usr_agreess.setOnClickListener(new OneKeyLoginAltClickListener(this));
        ll.addView(usr_agreess, uplp);
        agreess.addView(ll);
      }
    }
    // The row goes into the card rather than into this view, so it sits under the one-key area on
    // the card's background.
    view.addView(agreess);
    RelativeLayout otherarea = new RelativeLayout(context);
    resources.setBackground(otherarea, 0x84000021);
    {
      // 其他登录方式
      otherLoginButton = new TextView(activity);
      otherLoginButton.setIncludeFontPadding(false);
      otherLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
      otherLoginButton.setText(StringResolver.getString(StringIds.login_onekey_other_title));
      otherLoginButton.setTextColor(Color.parseColor("#666666"));

      otherLoginButton.setCompoundDrawablePadding(SdkUtils.dipToPx(activity, 6f));
      otherLoginButton.setGravity(Gravity.CENTER);
      marginLeft = SdkUtils.dipToPx(activity, 10f);
      RelativeLayout.LayoutParams btnlp2 = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      btnlp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      btnlp2.topMargin = marginLeft;
      otherLoginButton.setLayoutParams(btnlp2);
      // The drawable with this id is placed beside the label, spaced by the 6 dp compound padding
      // set above.
      resources.setCompoundDrawables(otherLoginButton, 0, 0x04000025);
      otherarea.addView(otherLoginButton);
    }
    // The bottom strip is 62 dp high, bringing the panel to 242 dp in total.
    addView(otherarea, SdkUtils.dipToPx(activity, 320f), SdkUtils.dipToPx(activity, 62f));
    otherLoginButton.setOnClickListener(clickListener);
    if (closeIcon != null) {
      closeIcon.setOnClickListener(clickListener);
    }
    onekeyButton.setOnClickListener(clickListener);
  }

  // 以本机手机号账户登录
  void loginWithLocalPhoneAccount(String loginName, String loginPwd) {
    // Cloning keeps the stored intent free of login extras, so a later one-key attempt or page
    // launch starts from the original set.
    Intent loginIntent = (Intent) intent.clone();
    loginIntent.putExtra("login_name", loginName);
    loginIntent.putExtra("login_pwd", loginPwd);
    // Extra types matter to the receiver: login_type and is_local_phone_account are strings,
    // function_code is an int and is_internal_invoke a boolean. Reading login_type with
    // getIntExtra, for instance, would return the default.
    loginIntent.putExtra("login_type", "4");
    loginIntent.putExtra("is_local_phone_account", "true");
    loginIntent.putExtra("function_code", 10);
    loginIntent.putExtra("is_internal_invoke", true);
    // The caller's callback stays with this screen, which answers it after the login.
    loginIntent.removeExtra("callback_id");
    // This relaunches the current container under the name it was started by (the paysdk screens
    // show under the outer SDK's name). The result comes back to that activity under request
    // code 103.
    loginIntent.setComponent(activity.getComponentName());
    activity.startActivityForResult(loginIntent, 103);
  }

  void doOnekeyLogin() {
    Logger.debug("OneKeyLoginDlg", "doOnekeyLogin Entry!");
    Logger.debug("TRACE_ACCOUNT",
        "\u4e0a\u884c\u77ed\u4fe1\u4e00\u952e\u6ce8\u518c\u624b\u673a\u5f00\u59cb");
    // The progress view must already be set, or this throws NullPointerException before
    // verification starts.
    progress.show("\u6b63\u5728\u9a8c\u8bc1\u624b\u673a\u53f7...");
    // The result callback is bound to this dialog, and verification gets the original, uncloned
    // intent.
    OneKeyLoginResultCallback registerListener = new OneKeyLoginResultCallback(this);
    new PhoneVerifier().verify(getContext(), intent, registerListener);
  }

  /**
   * A static entry that takes the dialog as an argument and forwards to its one-key flow.
   */
  static void onOneKeyClick(OneKeyLoginDlg dlg) {
    dlg.doOnekeyLogin();
  }

  /**
   * A static entry that forwards to the page showing the opt-in explanation.
   */
  static void onAltClick(OneKeyLoginDlg dlg) {
    dlg.showUserExperiencePlan();
  }

  /** The phone's new account (its number and the password its SMS set) logs in by code 10. */
  static void startRealNameRegister(OneKeyLoginDlg dlg, String mobile, String password) {
    dlg.loginWithLocalPhoneAccount(mobile, password);
  }

  // 打开用户体验改进计划说明页
  void showUserExperiencePlan() {
    // The layout scale is set up before the page starts, as show also does.
    Utils.initLayoutScale(activity);
    try {
      // The container is resolved by name at run time. If the class is absent,
      // ClassNotFoundException lands in the catch below and no page opens.
      Class<?> containerClass = Class.forName("com.garvotor.insdk.activity.ContainerActivity");
      if (containerClass != null) {
        Intent pageIntent = (Intent) intent.clone();
        // Same clone-then-extend pattern as the login, with a different function code and the
        // version passed along for the page.
        pageIntent.putExtra("function_code", 40);
        pageIntent.putExtra("insdk_version", insdkVersion);
        pageIntent.putExtra("WEBVIEW_LAYER_EXTRA_TITLE",
            StringResolver.getString(StringIds.page_tile_experience));
        // This extra carries a complete inline HTML document rather than an address, and the
        // boolean flag set after it travels with it.
        pageIntent.putExtra("WEBVIEW_LAYER_EXTRA_URL",
            "<html xmlns=\"http://www.w3.org/TR/REC-html40\"><head><link rel=File-List href=\"Acme\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212.files/filelist.xml\"></head>"
            + "<body lang=ZH-CN link=blue vlink=purple style='tab-interval:21.0pt;text-justify-trim:punctuation'> <div class=WordSection1 style='layout-grid:15.6pt'>"
            + "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u6b22\u8fce\u60a8\u52a0\u5165\u201cAcmeSDK\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u201d\uff0c\u4e3a\u4e86\u6539\u5584\u4ea7\u54c1\u7684\u7528\u6237\u4f53\u9a8c\uff0cAcme\u4f1a\u6839\u636e\u9700\u8981\u5bf9\u4ea7\u54c1\u7684\u5404\u529f\u80fd\u4f7f\u7528\u60c5\u51b5\u8fdb\u884c\u7edf\u8ba1\uff0c\u6211\u4eec\u53ef\u4ee5\u901a\u8fc7\u5206\u6790\u7edf\u8ba1\u6570\u636e\u6301\u7eed\u4e0d\u65ad\u5730\u63d0\u5347\u4ea7\u54c1\u64cd\u4f5c\u4f53\u9a8c\u3001 \u8fd0\u884c\u6027\u80fd\uff0c\u6539\u5584\u529f\u80fd\u8bbe\u8ba1\u7b49\u3002\u5728\u7edf\u8ba1\u65f6\uff0c\u6211\u4eec\u53ea\u5bf9Acme\u4ea7\u54c1\u76f8\u5173\u7684\u5185\u5bb9\u8fdb\u884c\u7edf\u8ba1\uff0c\u7edd\u4e0d\u6d89\u53ca\u7528\u6237\u7684\u4e2a\u4eba\u9690\u79c1\u6570\u636e\u3002</span></p>"
            + "<strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u4ea7\u54c1\u4f7f\u7528\u6548\u679c\u7edf\u8ba1</span></strong>"
            + "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u4e3a\u6700\u5927\u5316\u5730\u6ee1\u8db3\u5927\u591a\u6570\u7528\u6237\u7684\u4e3b\u8981\u9700\u6c42\uff0c\u6211\u4eec\u4f1a\u6301\u7eed\u6539\u5584\u4ea7\u54c1\u529f\u80fd\uff0c\u56e0\u6b64\u6211\u4eec\u9700\u8981\u4e86\u89e3\u4ea7\u54c1\u5728\u4e0d\u540c\u7c7b\u578b\u624b\u673a\u3001\u4e0d\u540c\u7cfb\u7edf\u7248\u672c\u3001\u4e0d\u540c\u7f51\u7edc\u73af\u5883\u4e0b\u7684\u4f7f\u7528\u6548\u679c\u548c\u4ea7\u54c1\u6bcf\u4e2a\u529f\u80fd\u7684\u4f7f\u7528\u91cf\uff0c\u4ee5\u4fbf\u6211\u4eec\u80fd \u591f\u5bf9\u4ea7\u54c1\u8d28\u91cf\u3001\u4ea7\u54c1\u529f\u80fd\u91cd\u8981\u6027\u7b49\u65b9\u9762\u505a\u51fa\u6b63\u786e\u5224\u65ad\uff0c\u8fdb\u800c\u6307\u5bfc\u6211\u4eec\u8c03\u6574\u4ea7\u54c1\u7814\u53d1\u7684\u4f18\u5148\u7ea7\u3002\u5728 \u6b64\u8fc7\u7a0b\u4e2d\uff0c\u9700\u8981\u7528\u6237\u63d0\u4f9b\u624b\u673a\u7684\u56fd\u9645\u79fb\u52a8\u8bbe\u5907\u8eab\u4efd\u7801\uff08IMEI\uff09\u3001\u624b\u673a\u578b\u53f7\u3001\u624b\u673a\u7cfb\u7edf\u7248\u672c\u53f7\u3001\u7cfb \u7edf\u7f16\u53f7\u3001\u7cfb\u7edfID\u53f7\u3001\u5c4f\u5e55\u5206\u8fa8\u7387\u3001\u4e0a\u7f51\u7c7b\u578b\u4ee5\u53ca\u4ea7\u54c1\u5404\u529f\u80fd\u7684\u4f7f\u7528\u6b21\u6570\uff0c\u5176\u5185\u5bb9\u5e76\u4e0d\u4f1a\u6d89\u53ca\u7528\u6237\u4e2a\u4eba\u9690\u79c1\u6570\u636e\u3002 \u4f8b\u5982\u901a\u8fc7\u7edf\u8ba1\uff0c\u53d1\u73b0\u5728\u67d0\u4e00\u7c7b\u578b\u624b\u673a\u4e2d\u7528\u6237\u4f7f \u7528A\u529f\u80fd\u7684\u6b21\u6570\u4e8e\u5c11\u4e8e\u5176\u4ed6\u7c7b\u578b\u624b\u673a\uff0c\u90a3\u4e48\u6211\u4eec\u4f1a\u9488\u5bf9\u8fd9\u4e00\u60c5\u51b5\u8fdb\u884c\u5206\u6790\uff0c\u5feb\u901f\u6539\u8fdbA\u529f\u80fd\u4e0e\u624b\u673a\u7c7b\u578b\u7684\u9002\u914d\uff0c\u8ba9\u7528\u6237\u6709\u66f4\u597d\u7684\u4f7f\u7528\u4f53\u9a8c\u3002</span></p>"
            + "<strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u8303\u56f4</span></strong>"
            + "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u6211\u4eec\u5e0c\u671b\u901a\u8fc7\u5bf9\u8fd9\u4e9b\u4fe1\u606f\u5206\u6790\uff0c\u5c3d\u6700\u5927\u7684\u52aa\u529b\u63d0\u5347AcmeSDK\u7684\u6613\u7528\u6027\u3001\u7a33\u5b9a\u6027\u3001\u5b9e\u7528\u6027\u3002 \u5177\u4f53\u5305\u62ec\uff1a</span></p>"
            + "<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>1) \u63d0\u4f9b\u7ed9\u7528\u6237\u5feb\u901f\uff0c\u7a33\u5b9a\u7684\u767b\u5f55\u3001\u652f\u4ed8\u670d\u52a1\uff1b</span></p>"
            + "<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>2) \u4fdd\u8bc1\u7528\u6237\u6210\u529f\u7684\u5b89\u88c5\u3001\u66f4\u65b0\u3001\u4f7f\u7528SDK\uff1b</span></p>"
            + "<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>3) \u63d0\u5347AcmeSDK\u7684\u6613\u7528\u6027\uff0c\u4f7f\u7528\u6237\u64cd\u4f5c\u66f4\u7b80\u4fbf\u6d41\u7545\uff1b</span></p>"
            + "<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>4) \u63d0\u4f9bAcmeSDK\u5728\u4e0d\u540c\u624b\u673a\u73af\u5883\u4e2d\u7684\u7a33\u5b9a\u6027\u3001\u517c\u5bb9\u6027\u3001\u7f8e\u89c2\u5ea6\u548c\u529f\u80fd\u4f53\u9a8c\u7b49\u3002</span></p>"
            + "<strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u53c2\u52a0\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u4e0d\u4f1a\u4fb5\u72af\u60a8\u7684\u9690\u79c1</span></strong>"
            + "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>Acme\u516c\u53f8\u4e25\u683c\u9075\u5b88\u9075\u7167\u56fd\u5bb6\u6709\u5173\u7684\u6cd5\u5f8b\u6cd5\u89c4\uff0c\u672c\u8ba1\u5212\u5bf9\u76f8\u5173\u6570\u636e\u4fe1\u606f\u7684\u6536\u96c6\u662f\u5b8c\u5168\u533f\u540d\u7684\uff0c\u540c\u65f6\u6211\u4eec\u4e0d\u4f1a\u5c06\u6536\u96c6\u7684\u4fe1\u606f\u4e0e\u5176\u4ed6\u4efb\u4f55\u4e2a\u4eba\u4fe1\u606f\u8fdb\u884c\u5339\u914d\u5b58\u50a8\u3002\u6211\u4eec\u4ec5\u4e3a\u4e86\u63d0\u9ad8\u8f6f\u4ef6\u5bf9\u7528\u6237\u7684\u670d\u52a1\u8d28\u91cf\u548c\u6548\u7387\u800c\u6536\u96c6\u76f8\u5173\u4fe1\u606f\uff0c\u5e76\u5c06\u8fd9\u4e9b\u4fe1\u606f\u7528\u4e8e\u52aa\u529b\u6539\u5584\u8f6f\u4ef6\u4f53\u9a8c\uff0c\u7edd\u4e0d\u4f1a\u636e\u6b64\u5411\u60a8\u63a8\u9001\u4efb\u4f55\u4e0e\u8f6f\u4ef6\u548c\u670d\u52a1\u65e0\u5173\u7684\u4fe1\u606f\u3002\u6211\u4eec\u5c06\u5bf9\u8fd9\u4e9b\u4fe1\u606f\u4e25\u683c\u4fdd\u5bc6\uff0c\u4e0d\u4f1a\u63d0\u4f9b\u7ed9\u4efb\u4f55\u7b2c\u4e09\u65b9\u516c\u53f8\u3002</span></p>"
            + "<strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u786e\u8ba4\u52a0\u5165\u201cAcmeSDK\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u201d</span></strong>"
            + "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u53ef\u4ee5\u5728\u4e00\u952e\u767b\u5f55\u754c\u9762\uff0c\u901a\u8fc7\u52fe\u9009\u201c\u52a0\u5165Acme\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u201d\u9009\u9879\u8c03\u6574\u4e3a\u201c\u5f00\u542f\u201d\uff0c\u8868\u793a\u60a8\u9009\u62e9\u53c2\u4e0e\u4e86AcmeSDK\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u3002</span></p>"
            + "<strong><spanstyle='font-size:9.0pt;font-family:\u5b8b\u4f53;mso-bidi-font-family:\u5b8b\u4f53;color:#666666'>\u9000\u51fa\u8ba1\u5212</span></strong>"
            + "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u6839\u636e\u60a8\u7684\u610f\u613f\uff0c\u81ea\u7531\u8bbe\u5b9a\u662f\u5426\u52a0\u5165\u201cAcmeSDK\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u201d\uff0c\u53ef\u4ee5\u5728\u4e00\u952e\u767b\u5f55\u754c\u9762\u901a\u8fc7\u53d6\u6d88\u52fe\u9009\u201c\u52a0\u5165Acme\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u201d\u9879\u7684\u9009\u62e9\u8c03\u6574\u4e3a\u201c\u5173\u95ed\u201d\u5373\u53ef\u9000\u51fa\u8ba1\u5212\u3002</span></p>"
            + "<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>\u6839\u636e\u4ea7\u54c1\u7684\u53d1\u5c55\uff0cAcme\u516c\u53f8\u53ef\u80fd\u4f1a\u5bf9Acme\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212\u8fdb\u884c\u4fee\u6539\uff0c\u6211\u4eec\u4f1a\u901a\u8fc7\u516c\u544a\u7684\u65b9\u5f0f\u544a\u77e5\uff0c\u4ee5\u4fbf\u53ca\u65f6\u901a\u77e5\u5230\u7528\u6237\u3002\u5982\u679c\u60a8\u9009\u62e9\u7ee7\u7eed\u4f7f\u7528\u6211\u4eec\u7684\u670d\u52a1\uff0c\u5373\u8868\u793a\u60a8\u540c\u610f\u63a5\u53d7\u8fd9\u4e9b\u4fee\u6539\u3002</span></p></div></body></html>");
        pageIntent.putExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", true);
        // The caller's callback stays with the login, which answers it; the page answers none.
        pageIntent.removeExtra("callback_id");
        // The target is the container class in the host app's own package, so it must be declared
        // there. startActivity is used because no result is read back.
        pageIntent.setClassName(getContext().getPackageName(), containerClass.getName());
        getContext().startActivity(pageIntent);
      }
    } catch (Exception e) {
      // Any failure, such as a missing class or a rejected launch, is only printed, and the tap
      // then has no visible effect.
      e.printStackTrace();
    }
  }

  public final void show() {
    // The layout scale is refreshed before each showing; the view tree itself is not rebuilt.
    Utils.initLayoutScale(activity);
    this.setVisibility(View.VISIBLE);
  }

  public final void hide() {
    this.setVisibility(View.GONE);
    // Hiding the dialog also hides the progress view, when one was set, so it does not stay on
    // screen after the panel is gone.
    if (progress != null)
      progress.hide();
  }

  /**
   * Stores the progress view that doOnekeyLogin shows and hide hides; a later call replaces it.
   */
  public void setManualLoginProgress(ManualLoginProgress progress) {
    this.progress = progress;
  }
}
