/*
 * A centred dialog view for entering a new nickname and submitting it. The constructor builds the
 * whole view tree: a title image, an input frame holding the EditText and a hidden clear icon, a
 * confirm button and a close icon. A confirm click goes through onConfirmClick, which validates
 * the text, shows the progress, stores the text in nickName and starts ModifyNickTask on a new
 * thread. genModifyNickUrl builds a request URL, and onNickModifyResult turns a JSON reply into
 * either a resultCallback call or an inline tip. tipView holds at most one tip panel, which
 * showTip reuses and hideTip removes.
 */
package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.TipPostRunnable;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The dialog is itself the root RelativeLayout. Each listener is a separate class that is handed
 * this instance and reaches back into its package-visible fields.
 */
public class ModifyNickDialog extends RelativeLayout {
    /**
     * Must be set through setManualLoginProgress before a valid confirm, because onConfirmClick
     * calls show on it without a null check.
     */
    ManualLoginProgress progress;
    /**
     * Set just before the request thread starts. onNickModifyResult copies it into the success
     * JSON under "nick".
     */
    String nickName;
    /**
     * The panel that showTip creates. It is null while no tip exists, which tells showTip to build
     * a new one.
     */
    private View tipView;
    /**
     * Created during field initialisation, so it exists even after the one-argument constructor,
     * which builds no children.
     */
    private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);
    Activity activity;
    String resourcePath;
    Intent loginIntent;
    private int mode;
    /**
     * May be null; onNickModifyResult checks it before calling.
     */
    ResultCallback resultCallback;
    private DrawableLoader resourceManager;
    private boolean isFromLogin;
    ImageView clearButton;
    EditText nickInput;
    Button confirmButton;
    private ImageView closeButton;

    public ModifyNickDialog(Context context) {
        super(context);
    }

    /**
     * intent must be non-null, since getBooleanExtra is called on it directly; a missing
     * "is_from_login" extra gives false.
     */
    public ModifyNickDialog(Activity activity, String resourcePath, Intent intent, int mode, ResultCallback callback) {
        super(activity);
        this.activity = activity;
        this.resourcePath = resourcePath;
        loginIntent = intent;
        this.mode = mode;
        resultCallback = callback;
        resourceManager = DrawableLoader.getInstance(this.activity);
        isFromLogin = intent.getBooleanExtra("is_from_login", false);

        // Fixed width of 320 dp, height wrapping the content, centred in whatever RelativeLayout
        // parent holds it.
        LayoutParams layoutParams = new LayoutParams(SdkUtils.dipToPx(activity, 320), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(layoutParams);
        String drawableName = "login_bg.9.png";
        Drawable drawable = resourceManager.getDrawable(drawableName, resourcePath);
        setBackgroundDrawable(drawable);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);


        ImageView titleimage = new ImageView(this.activity);
        LayoutParams lp2 = new LayoutParams(SdkUtils.dipToPx(this.activity, 73), SdkUtils.dipToPx(this.activity, 15));
        lp2.topMargin = SdkUtils.dipToPx(this.activity, 15);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        titleimage.setLayoutParams(lp2);
        drawableName = "set_nick_title.png";
        resourceManager.setBackground((View) titleimage, drawableName, resourcePath);
        // Children get small literal ids (1 to 5 here, 6 for the tip text). showTip relies on id 6
        // to find the text again, so these numbers must stay distinct.
        titleimage.setId(1);
        addView(titleimage);

        // Views are stacked by fixed top margins, not by relative rules. The title spans 15–30 dp,
        // the input frame starts at 55 dp and the button row at 100 dp.
        LayoutParams lp3 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp3.leftMargin = SdkUtils.dipToPx(this.activity, 10);
        lp3.rightMargin = SdkUtils.dipToPx(this.activity, 10);
        lp3.topMargin = SdkUtils.dipToPx(this.activity, 55);
        RelativeLayout frameLayout2 = new RelativeLayout(this.activity);
        frameLayout2.setLayoutParams(lp3);

        // Density-specific artwork: mdpi screens load the input background from the "Mdpi/"
        // folder.
        if (SdkUtils.isMdpi(activity)) {
            drawableName = "Mdpi/input_box_.9.png";
            drawable = resourceManager.getDrawable(drawableName, resourcePath);
            frameLayout2.setBackgroundDrawable(drawable);
        } else {
            drawableName = "input_box_.9.png";
            drawable = resourceManager.getDrawable(drawableName, resourcePath);
            frameLayout2.setBackgroundDrawable(drawable);
        }

        LayoutParams lp4 = new LayoutParams(SdkUtils.dipToPx(this.activity, 34), SdkUtils.dipToPx(this.activity, 34));
        lp4.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp4.rightMargin = SdkUtils.dipToPx(activity, 10);
        int padding = SdkUtils.dipToPx(activity, 8);
        clearButton = new ImageView(this.activity);
        clearButton.setPadding(padding, padding, padding, padding);

        drawableName = "del.png";
        resourceManager.setBackground(clearButton, drawableName, resourcePath);
        // The clear icon starts hidden and only shows when something else makes it visible.
        clearButton.setVisibility(View.GONE);
        clearButton.setLayoutParams(lp4);
        clearButton.setOnClickListener(new ClearClickListener(this));
        // The id has to be assigned before the LEFT_OF rule below reads clearButton.getId().
        // Otherwise the rule would anchor to an unset id.
        clearButton.setId(5);
        frameLayout2.addView(clearButton);

        LayoutParams lp5 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp5.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
        nickInput = new EditText(this.activity);
        nickInput.setBackgroundColor(Color.TRANSPARENT);
        nickInput.setLayoutParams(lp5);
        nickInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nickInput.setGravity(Gravity.CENTER_VERTICAL);
        nickInput.setHintTextColor(Color.LTGRAY);
        nickInput.setHint("请输入您的昵称");
        // The DONE action on the soft keyboard is delivered to EditorActionListener rather than
        // inserting a newline, which setSingleLine also prevents.
        nickInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nickInput.setSingleLine();
        nickInput.addTextChangedListener(new NickTextWatcher(this));
        nickInput.setOnEditorActionListener(new EditorActionListener(this));
        nickInput.setId(4);
        frameLayout2.addView(nickInput);

        SdkUtils.initEditText(this.activity, nickInput);

        frameLayout2.setId(2);
        addView(frameLayout2);

        LayoutParams lp8 = new LayoutParams(LayoutParams.FILL_PARENT, SdkUtils.dipToPx(this.activity, 48));
        lp8.leftMargin = SdkUtils.dipToPx(this.activity, 15);
        lp8.rightMargin = SdkUtils.dipToPx(this.activity, 15);
        lp8.topMargin = SdkUtils.dipToPx(this.activity, 100);
        LinearLayout linearlayout2 = new LinearLayout(this.activity);
        linearlayout2.setLayoutParams(lp8);

        LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, SdkUtils.dipToPx(this.activity, 38));
        confirmButton = new Button(this.activity);
        confirmButton.setLayoutParams(lp9);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        confirmButton.setTextColor(-1);
        drawableName = "zc_btn_normal.9.png";
        String drawableName2 = "zc_btn_press.9.png";
        String drawableName3 = "zc_btn_press.9.png";
        // Normal, pressed and third-state drawables, with the pressed image reused for the third
        // state.
        resourceManager.setBackground(confirmButton, drawableName, drawableName2, drawableName3, resourcePath);
        confirmButton.setOnClickListener(confirmClickListener);
        confirmButton.setId(3);
        confirmButton.setText("确定");
        linearlayout2.addView(confirmButton);

        addView(linearlayout2);
        closeButton = new ImageView(this.activity);
        int left = SdkUtils.dipToPx(this.activity, 16);
        int right = SdkUtils.dipToPx(this.activity, 16);
        int top = SdkUtils.dipToPx(this.activity, 13);
        int bottom = SdkUtils.dipToPx(this.activity, 12);
        closeButton.setScaleType(ScaleType.FIT_XY);
        closeButton.setPadding(left, top, right, bottom);
        LayoutParams lp11 = new LayoutParams(SdkUtils.dipToPx(activity, 42), SdkUtils.dipToPx(activity, 37));
        closeButton.setLayoutParams(lp11);
        // Rules are added after setLayoutParams, which still works because the view holds this
        // same params object and reads it at layout time.
        lp11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lp11.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lp11.topMargin = 0;
        lp11.rightMargin = 0;
        drawableName = "close_btn_normal.png";
        drawableName2 = "close_btn_press.png";
        // No third-state drawable for the close icon.
        drawableName3 = null;
        resourceManager.setBackground(closeButton, drawableName, drawableName2, drawableName3, resourcePath);
        closeButton.setOnClickListener(new CloseClickListener(this));
        addView(closeButton);

    }

    // Builds the request URL for changing the nickname; null when no nickname is given.
    static String genModifyNickUrl(String nick, String token) {
        // An empty or null nickname yields null instead of a URL.
        if (TextUtils.isEmpty(nick)) {
            return null;
        }
        HashMap params = new HashMap<>();
        params.put("method", "UserIntf.modifyNickName");
        params.put("nickname", nick);
        params.put("des", "0");
        Logger.debug("Plugin.ModifyNickDialog", "genModifyNickUrl params = " + params);
        // The parameter map, the "json" format and the token are handed to buildPassportUrl, which
        // produces the full request URL.
        String url = PassportUrlUtil.buildPassportUrl(params, "json", token);
        Logger.debug("Plugin.ModifyNickDialog", "genModifyNickUrl url = " + url);
        return url;
    }

    /**
     * Removing the panel and clearing the field means the next showTip builds a fresh panel
     * instead of reusing a detached one.
     */
    final void hideTip() {
        if (tipView != null) {
            removeView(tipView);
            tipView = null;
        }
    }

    /**
     * Success requires errno equal to 0. A missing errno defaults to -1 and counts as failure. On
     * success the reply gains a "nick" entry and is passed on as a string with no tip. A non-zero
     * errno shows the server's errmsg, or the default text if there is none. An empty result or a
     * JSON parse error falls through to the generic failure tip. Because the callback runs inside
     * the try, an exception it throws also ends in that tip.
     */
    static void onNickModifyResult(ModifyNickDialog dialog, String result) {
        Logger.debug("Plugin.ModifyNickDialog", "onNickModifyResult: " + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.optInt("errno", -1) == 0) {
                    json.put("nick", dialog.nickName);
                    if (dialog.resultCallback != null) {
                        dialog.resultCallback.onResult(json.toString());
                    }
                    return;
                }
                dialog.showTip(json.optString("errmsg", "昵称修改失败，稍后再试"));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.showTip("昵称修改失败，稍后再试");
    }

    /**
     * An existing panel is reused by swapping its text and making both views visible. Otherwise a
     * panel is added 37 dp from the top, between the title (ending at 30 dp) and the input frame
     * (starting at 55 dp).
     */
    final void showTip(String msg) {
        if (tipView != null) {
            TextView tv = (TextView) tipView.findViewById(6);
            tv.setText(msg);
            tv.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
            return;
        }
        RelativeLayout panel = new RelativeLayout(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = SdkUtils.dipToPx(activity, 37);
        lp.leftMargin = SdkUtils.dipToPx(activity, 15);
        lp.rightMargin = SdkUtils.dipToPx(activity, 15);
        addView(panel, lp);
        TextView tipTv = new TextView(activity);
        tipTv.setId(6);
        tipTv.setText(msg);
        tipTv.setTextColor(Color.parseColor("#e46052"));
        resourceManager.setBackground(tipTv, "tip_bg.9.png", resourcePath);
        // These padding values are raw pixels, not dp like the other sizes.
        tipTv.setPadding(4, 0, 4, 0);
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        panel.addView(tipTv, lp2);
        // The text starts invisible and is handed to TipPostRunnable via post. That runnable runs
        // on a later pass of the UI loop, once the view is attached.
        tipTv.setVisibility(View.INVISIBLE);
        tipTv.post(new TipPostRunnable(this, tipTv));
        // Recorded so that later showTip calls reuse the panel and hideTip can remove it.
        this.tipView = panel;
    }

    // Validates the entered nickname and starts the modify request on a background thread.
    static void onConfirmClick(ModifyNickDialog dialog) {
        // Stays false unless every check below passes, so any failed rule leaves only a tip and no
        // request.
        boolean valid = false;
        // Any earlier tip is cleared first, so the user only sees the outcome of this attempt.
        dialog.hideTip();
        // With no network, checkNetwork gets a localised message and the resource path, and the
        // method ends without validating or sending anything.
        if (!SdkUtils.checkNetwork(dialog.getContext(),
                StringResources.getString(StringIds.network_not_connected),
                dialog.resourcePath)) {
            Logger.debug("Plugin.ModifyNickDialog", "net work inavailable return");
        } else {
            String nick = dialog.nickInput.getText().toString();
            TextUtils.isEmpty(nick);
            // Checks run in order and the first failure wins: empty, shorter than 2, all digits,
            // starting with 360U, longer than 14. For example, "7" is reported as too short,
            // "12345" as all digits, and "360user" upper-cases to "360USER" and is rejected by
            // prefix. Length counts Java chars, so a 14-character Chinese name passes.
            if (TextUtils.isEmpty(nick)) {
                dialog.showTip("请输入昵称");
            } else if (nick.length() < 2) {
                dialog.showTip("昵称太短");
            } else if (TextUtils.isDigitsOnly(nick)) {
                dialog.showTip("昵称不能全是数字");
            } else if (nick.toUpperCase(Locale.getDefault()).startsWith("360U")) {
                dialog.showTip("昵称不能以360U开头");
            } else if (nick.length() > 14) {
                dialog.showTip("昵称太长了");
            } else {
                valid = true;
            }
            if (valid) {
                dialog.progress.show("正在设置...");
                // Stored before the thread starts so that onNickModifyResult can attach the
                // submitted name to a successful reply.
                dialog.nickName = nick;
                // A no-argument Handler binds to the calling thread's Looper, which gives the
                // background task a way to post work back to that thread.
                Handler handler = new Handler();
                new Thread(new ModifyNickTask(dialog, handler)).start();
            }
        }
    }

    /**
     * Supplies the progress indicator that onConfirmClick shows while the request runs. Call it
     * before any confirm can succeed.
     */
    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }
}
