/*
 * Builds and runs a 320dp-wide panel where the user types another mobile number to receive an SMS
 * code, with the title art and first hint chosen by regType. The constructor calls init() once to
 * build the whole view tree. The number field, the submit and back buttons and the agreement link
 * pass their events to listener objects, most of them given a reference to this view.
 * submitPhoneNumber() checks the input with checkPhoneNumber(), reports problems inline through
 * showTip()/hideTip(), and hands a valid number to SmsCodeFetcher while the progress indicator
 * shows. show(Map) and hide() switch visibility and reset state, and startBind() relaunches the
 * host activity for binding.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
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
import com.qihoo.gamecenter.sdk.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.Map;

/**
 * 使用其他手机号注册对话框
 */
public class UseOtherPhoneNumRegDialog extends RelativeLayout implements Hideable {
    /**
     * Shared drawable source; every image below is loaded through it together with the skin name.
     */
    private DrawableLoader skinLoader;
    /**
     * Inner container that holds the stacked rows; showTip() and hideTip() add and remove the tip
     * here, not on the outer view.
     */
    private RelativeLayout contentLayout;
    /**
     * Launch intent of the host screen; startBind() copies its extras and reads bind_target from
     * it.
     */
    private Intent intent;
    /**
     * Selects the title image, the title width and the first hint text; values other than the ones
     * compared in init() fall through to the default branches.
     */
    private String regType;
    LoginCallback callback;
    String skin;

    /**
     * Read by submitPhoneNumber() and filled or cleared by show(Map).
     */
    EditText phoneEdit;
    Button submitButton;
    TextView agreementText;

    ImageView backButton;
    Activity activity;

    /**
     * Set only through setManualLoginProgress(); submitPhoneNumber() calls it without a null
     * check, so it must be set before the user can submit.
     */
    ManualLoginProgress manualLoginProgress;

    public UseOtherPhoneNumRegDialog(Activity activity, String skin, Intent i, LoginCallback callback, String regType) {
        super(activity);
        this.activity = activity;
        this.skin = skin;
        this.intent = i;
        this.callback = callback;
        this.regType = regType;

        // The field initializer for clickListener runs right after super(), before this call, so
        // init() already gets a non-null listener for the buttons.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        skinLoader = DrawableLoader.getInstance(activity);

        setBackgroundDrawable(skinLoader.getDrawable("login_bg.9.png", skin));
        // The panel is 320dp wide, and every inner row uses MATCH_PARENT, so each row spans that
        // width minus the 16dp margins on both sides.
        setLayoutParams(new LayoutParams(SdkUtils.dipToPx(activity, 320), LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);

        // 构建内容布局
        Activity context = activity;

        int padding = SdkUtils.dipToPx(context, 16);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.leftMargin = padding;
        contentParams.rightMargin = padding;
        contentParams.topMargin = padding;
        contentParams.bottomMargin = padding;

        contentLayout = new RelativeLayout(context);
        contentLayout.setLayoutParams(contentParams);
        addView(contentLayout);


        // The rows stack vertically through RELATIVE BELOW rules that point at the previous row's
        // id: title, first hint, number input, submit button, second hint.
        RelativeLayout parenLayout = contentLayout;
        TextView titleTextview = new TextView(context);
        RelativeLayout.LayoutParams titleParams = null;
        // Title width follows the title image: 121dp for nosim, 168dp for nophonenum, 118.7dp
        // otherwise; the height is 16dp in every case.
        if("nosim".equals(regType)){
            titleParams = new LayoutParams(SdkUtils.dipToPx(context , 121),SdkUtils.dipToPx(context , 16));
        }else if("nophonenum".equals(regType)){
            titleParams = new LayoutParams(SdkUtils.dipToPx(context , 168),SdkUtils.dipToPx(context , 16));
        }else{
            titleParams = new LayoutParams(SdkUtils.dipToPx(context , 118.7f),SdkUtils.dipToPx(context , 16));
        }
        // -1 is RelativeLayout.TRUE, which is how a verb-only rule such as CENTER_HORIZONTAL is
        // switched on.
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        titleParams.topMargin = SdkUtils.dipToPx(context , 6);
        titleParams.bottomMargin = SdkUtils.dipToPx(context , 18);
        titleTextview.setLayoutParams(titleParams);
        // The ViewId ordinals act as view ids so that later BELOW and ABOVE rules can find these
        // rows; each row needs a distinct ordinal.
        titleTextview.setId(ViewId.USE_OTHER_PHONE_REG_TITLE_ID.ordinal());
        titleTextview.setGravity(Gravity.CENTER);
        titleTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleTextview.setTextColor(Color.parseColor("#FF7F16"));
        titleTextview.getPaint().setFakeBoldText(true);
        
        // No text is ever set on the title view, so the background image chosen here is what the
        // user actually sees as the title.
        if("nosim".equals(regType)){
            skinLoader.setBackground(titleTextview, "no_simcard_title.png", skin);
        }else if("nophonenum".equals(regType)){
            skinLoader.setBackground(titleTextview, "phone_num_get_failed_title.png", skin);
        }else{
            skinLoader.setBackground(titleTextview, "reg_360account_title.png", skin);
        }
        
        parenLayout.addView(titleTextview);
        
        parenLayout = contentLayout;
        RelativeLayout.LayoutParams nosimTextParams = 
        		new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nosimTextParams.addRule(RelativeLayout.BELOW, ViewId.USE_OTHER_PHONE_REG_TITLE_ID.ordinal());
        LinearLayout nosimTextLayout = new LinearLayout(context);
        nosimTextLayout.setLayoutParams(nosimTextParams);
        nosimTextLayout.setId(ViewId.USE_OTHER_PHONE_FIRST_CHOICE_ID.ordinal());
        nosimTextLayout.setOrientation(LinearLayout.HORIZONTAL);
        nosimTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView image_1 = new ImageView(context);
        skinLoader.setBackground(image_1, "dot.png", skin);
        image_1.setScaleType(ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageParms = new LinearLayout.LayoutParams(SdkUtils.dipToPx(context , 9), SdkUtils.dipToPx(context , 9));
        imageParms.rightMargin = SdkUtils.dipToPx(context , 8);
        image_1.setLayoutParams(imageParms);
        nosimTextLayout.addView(image_1);
        
        TextView descritTextView = new TextView(context);
        descritTextView.setGravity(Gravity.CENTER_VERTICAL);
        
        // Only 360register gets the second tip string; nosim, nophonenum and any other value share
        // the first one.
        if("360register".equals(regType)){
        	descritTextView.setText(StringResources.getString(StringIds.use_other_phone_tip2));
        }else{
        	descritTextView.setText(StringResources.getString(StringIds.use_other_phone_tip));
        }
        
        descritTextView.setTextColor(Color.BLACK);
        descritTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nosimTextLayout.addView(descritTextView);
        parenLayout.addView(nosimTextLayout);
        
        
        parenLayout = contentLayout;
        RelativeLayout.LayoutParams numInputParams =
        		new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(context, 47));
        numInputParams.addRule(RelativeLayout.BELOW, ViewId.USE_OTHER_PHONE_FIRST_CHOICE_ID.ordinal());
        numInputParams.topMargin = SdkUtils.dipToPx(context, 14);
        
        LinearLayout numInputContainer = new LinearLayout(context);
        numInputContainer.setLayoutParams(numInputParams);
        numInputContainer.setId(ViewId.USE_OTHER_PHONE_NUM_INPUT_ID.ordinal());
        // Width 0 with weight 1 lets the edit field take all the space left between the fixed
        // label and the 34dp clear icon.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        editParams.weight = 1f;
        LinearLayout.LayoutParams phoneNumberText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        numInputContainer.setOrientation(LinearLayout.HORIZONTAL);
        //背景布局
        if(SdkUtils.isMdpi(context)){
        	skinLoader.setBackground(numInputContainer, "Mdpi/input_box_.9.png", skin);
        }else{
        	skinLoader.setBackground(numInputContainer, "input_box_.9.png", skin);
        }
        // Left padding only, so the label does not touch the rounded edge of the input background.
        numInputContainer.setPadding(SdkUtils.dipToPx(context, 5), 0, 0, 0);
        numInputContainer.setGravity(Gravity.CENTER_VERTICAL);
       
        //手机电话文字
        TextView phoneNumberText2 = new TextView(context);
        phoneNumberText2.setTextColor(Color.BLACK);
        phoneNumberText2.setText(StringResources.getString(StringIds.use_other_phone_edit_txt));
        phoneNumberText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
       
        numInputContainer.addView(phoneNumberText2, phoneNumberText);
        //手机电话输入框
        phoneEdit = new EditText(context);
        phoneEdit.setTextColor(Color.BLACK);
        phoneEdit.setSingleLine(true);
        phoneEdit.setHintTextColor(Color.LTGRAY);
        phoneEdit.setHint(StringResources.getString(StringIds.use_other_phone_edit_hint));
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        phoneEdit.setBackgroundColor(Color.TRANSPARENT);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.setPadding(SdkUtils.dipToPx(activity, 4), 0,0,0);
        phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The 11-character limit matches the exact length that checkPhoneNumber() requires, so a
        // longer number can't be typed at all.
        InputFilter[] filters = { new InputFilter.LengthFilter(11) };
        phoneEdit.setFilters(filters);
        // With IME_ACTION_DONE set above, the keyboard's done key is routed to this listener,
        // which holds a reference to the panel.
        phoneEdit.setOnEditorActionListener(new PhoneEditorActionListener(this));
        phoneEdit.setOnFocusChangeListener(new FocusChangeListener2(activity, context));
        numInputContainer.addView(phoneEdit, editParams);
        
        //清除图片按钮
        final int delPandding = SdkUtils.dipToPx(context, 8);
        ImageView clearPhoneNumberText = new ImageView(context);
        skinLoader.setBackground(clearPhoneNumberText, "del.png", skin);
        // The clear icon starts hidden; it is passed to the text watcher added below together with
        // the panel.
        clearPhoneNumberText.setVisibility(View.GONE);
        clearPhoneNumberText.setOnClickListener(new ClearClickListener(phoneEdit));
        numInputContainer.addView(clearPhoneNumberText, new LinearLayout.LayoutParams(SdkUtils.dipToPx(context, 34), SdkUtils.dipToPx(context, 34)));
        clearPhoneNumberText.setPadding(delPandding, delPandding, delPandding, delPandding);
        
        //输入框和清除按钮相联系的监听
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this, clearPhoneNumberText));
        
        parenLayout.addView(numInputContainer);

        parenLayout = contentLayout;
        RelativeLayout.LayoutParams phoneNumberCheckParams = 
        		new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        phoneNumberCheckParams.addRule(RelativeLayout.BELOW, ViewId.USE_OTHER_PHONE_NUM_INPUT_ID.ordinal());
        phoneNumberCheckParams.topMargin = SdkUtils.dipToPx(context, 16);
        LinearLayout phoneNumberCheck = new LinearLayout(context);
        phoneNumberCheck.setLayoutParams(phoneNumberCheckParams);
        phoneNumberCheck.setOrientation(LinearLayout.HORIZONTAL);
        phoneNumberCheck.setGravity(Gravity.CENTER);
        phoneNumberCheck.setId(ViewId.USE_OTHER_PHONE_CHECK_PHONE.ordinal());
        submitButton = new Button(context);
        submitButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,SdkUtils.dipToPx(activity , 47)));
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setTextColor(0xFFFFFFFF);
        submitButton.setText(StringResources.getString(StringIds.use_ohter_phone_btn));
        // The submit button and the back button share one listener instance, so that listener has
        // to tell the two views apart.
        submitButton.setOnClickListener(clickListener);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        skinLoader.setBackground(submitButton, "zc_btn_normal.9.png", "zc_btn_press.9.png" , "zc_btn_press.9.png", skin);
        phoneNumberCheck.addView(submitButton);
        parenLayout.addView(phoneNumberCheck);


        parenLayout = contentLayout;
        RelativeLayout.LayoutParams nosimTextParams2 = 
        		new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nosimTextParams2.addRule(RelativeLayout.BELOW, ViewId.USE_OTHER_PHONE_CHECK_PHONE.ordinal());
        nosimTextParams2.topMargin = SdkUtils.dipToPx(context, 16);
        LinearLayout nophoneTextLayout = new LinearLayout(context);
        nophoneTextLayout.setLayoutParams(nosimTextParams2);
        nophoneTextLayout.setId(ViewId.USE_OTHER_PHONE_SECOND_CHOICE_ID.ordinal());
        nophoneTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView image_2 = new ImageView(context);
        skinLoader.setBackground(image_2, "dot.png", skin);
        image_2.setScaleType(ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageParms2 = new LinearLayout.LayoutParams(SdkUtils.dipToPx(context , 9), SdkUtils.dipToPx(context , 9));
        imageParms2.rightMargin = SdkUtils.dipToPx(context , 8);
        image_2.setLayoutParams(imageParms2);
        nophoneTextLayout.addView(image_2);
        agreementText = new TextView(context);
        agreementText.setTextColor(Color.BLACK);
        agreementText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        SpannableString sp = new SpannableString(StringResources.getString(StringIds.use_other_phone_second_choice));
        // Wraps part of the second hint string in a clickable span whose clicks go to
        // AgreementSpanListener.
        SdkUtils.setClickableSpan(agreementText, sp,new AgreementSpanListener(this),5,10,4,10);
        nophoneTextLayout.addView(agreementText);
        nophoneTextLayout.setPadding(0, 0, 0, SdkUtils.dipToPx(context, 10));
        parenLayout.addView(nophoneTextLayout);
        
        //返回按钮
        android.widget.RelativeLayout.LayoutParams backBtnParams = 
        		new android.widget.RelativeLayout.LayoutParams(SdkUtils.dipToPx(context, 34), SdkUtils.dipToPx(context, 34));
        // The back button is added to the outer view rather than to contentLayout, so it sits in
        // the top-left corner over the title row instead of joining the stack.
        backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        backBtnParams.leftMargin = SdkUtils.dipToPx(context, 12);
        backBtnParams.topMargin = SdkUtils.dipToPx(context, 14);
        backButton = new ImageView(context);
        backButton.setLayoutParams(backBtnParams);
        padding = SdkUtils.dipToPx(context, 4);
        backButton.setPadding(padding, padding, padding, padding);
        backButton.setScaleType(ScaleType.FIT_XY);
        backButton.setOnClickListener(clickListener);
        skinLoader.setBackground(backButton, "reg_title_btn_back_normal.png", "reg_title_btn_back_press.png", null, skin);
        addView(backButton);
    }

    /**
     * Instance field initializers run before the constructor body, so this is assigned before
     * init() uses it even though it is declared later.
     */
    private View.OnClickListener clickListener = new ButtonClickListener2(this);

    /**
     * Holds the current tip container, or null when no tip is shown; hideTip() resets it so the
     * next showTip() builds a new one.
     */
    private View tipLayout;//提示信息
    
    void showTip(String tip) {
        // When a tip already exists, only its text (the child with id 10001) is replaced, so
        // repeated errors reuse one view instead of stacking.
        if (tipLayout != null) {
            ((TextView) tipLayout.findViewById(10001)).setText(tip);
            return;
        }
        RelativeLayout layout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, ViewId.USE_OTHER_PHONE_NUM_INPUT_ID.ordinal());
        // The ABOVE rule with a -14dp bottom margin pulls the tip 14dp down, so it overlaps the
        // top edge of the number input row.
        params.bottomMargin = SdkUtils.dipToPx(mContext, -14);
        contentLayout.addView(layout, params);
        TextView textView = new TextView(activity);
        textView.setId(10001);
        textView.setText(tip);
        textView.setTextColor(Color.parseColor("#e46052"));
        skinLoader.setBackground(textView, "tip_bg.9.png", skin);
        textView.setPadding(4, 0, 4, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        layout.addView(textView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The tip starts invisible and TipShowRunnable is posted to the view's queue, so it runs
        // after the new view has been attached and laid out.
        textView.setVisibility(INVISIBLE);
        textView.post(new TipShowRunnable(textView));
        tipLayout = layout;
    }

    /**
     * 校验输入的手机号，通过后提交验证
     */
    void submitPhoneNumber() {
        // Nothing happens unless checkNetwork passes; it gets the not-connected message and the
        // skin, and the validation below runs only on success.
        if (SdkUtils.checkNetwork(mContext, StringResources.getString(StringIds.network_not_connected), skin)) {
            String number = phoneEdit.getText().toString();
            String error = checkPhoneNumber(number);
            if (error != null) {
                showTip(error);
            } else {
                // The keyboard is hidden and the progress indicator shown before the asynchronous
                // fetch starts; PhoneCheckCallback gets this panel so the result can come back to
                // it.
                SdkUtils.hideSoftInput(activity);
                manualLoginProgress.show("\u6b63\u5728\u9a8c\u8bc1..");
                new SmsCodeFetcher(activity, skin).fetch(number, false, false, new PhoneCheckCallback(this));
            }
        }
    }

    /** Why the typed number can't be sent a code: empty, not 11 digits or no mobile number; null when it can. */
    public static String checkPhoneNumber(String number) {
        // Checks run in order, and the first failure wins: null or "" fails the empty check, "123"
        // fails the length check, and an 11-digit string that SdkUtils.isPhoneNumber rejects gets
        // the server-side invalid-number message.
        if (TextUtils.isEmpty(number))
            return "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a";
        if (number.length() != 11)
            return "\u624b\u673a\u53f7\u957f\u5ea6\u4e0d\u5408\u6cd5";
        if (!SdkUtils.isPhoneNumber(number))
            return StringResources.getString(StringIds.serverret_phonenum_invilad);
        return null;
    }

    /**
     * Safe to call when no tip exists; removing and clearing the reference lets the next showTip()
     * recreate the tip from scratch.
     */
    final void hideTip() {
        if (tipLayout != null) {
            contentLayout.removeView(tipLayout);
            tipLayout = null;
        }
    }

    @Override
    public final void hide() {
        // Hiding also stops the progress indicator if one was set and removes any tip, so a later
        // show() starts without stale feedback.
        setVisibility(View.GONE);
        if (manualLoginProgress != null) {
            manualLoginProgress.hide();
        }
        hideTip();
    }

    /**
     * Makes the panel visible and fills the number field from the optional phone_number entry; a
     * null map, a missing key or an empty value leaves the field empty.
     */
    public final void show(Map map) {
        setVisibility(View.VISIBLE);

        boolean hasPhoneNumber = false;
        // 获取用户号码
        String number = null;
        if (map != null && map.containsKey("phone_number")) {
            number = (String) map.get("phone_number");
            if (!TextUtils.isEmpty(number)) {
             // 显示号码
    			hasPhoneNumber = true;
    			phoneEdit.setText(number);
            }
        }
        // Clearing here drops any number left over from an earlier display; for example,
        // {phone_number=""} ends with an empty field.
        if(!hasPhoneNumber) {
        	phoneEdit.setText("");
        }
		// Focus always goes to the number field, whether or not it was prefilled.
		phoneEdit.requestFocus();
    }

    public final void startBind(){
	    // Targets the host activity's own class, so the bind flow runs in a new instance of the
	    // same screen and carries all extras from the original launch.
	    Intent i = new Intent(activity, activity.getClass());
        i.putExtras(intent.getExtras());
        // The caller's callback stays with the login screen, which answers it after the login.
        i.removeExtra("callback_id");
        // Function code 6 is put after the copied extras, so it replaces any function_code that
        // came from the original intent.
        i.putExtra("function_code", 6);
        int bindTarget = intent.getIntExtra("bind_target", -1);
        
        Logger.debug("UseOtherPhoneNumRegDialog", "bindTarget="+bindTarget);
        // bind_target is already among the copied extras when it was present; writing it again
        // makes it -1 when the original intent had none.
        i.putExtra("bind_target", bindTarget);
        // The result comes back to the host activity's onActivityResult with request code 102.
        activity.startActivityForResult(i, 102);
    }
    
    /**
     * Must be called before any submit, because submitPhoneNumber() uses the indicator without
     * checking it.
     */
    public void setManualLoginProgress(ManualLoginProgress manualLoginProgress){
    	this.manualLoginProgress = manualLoginProgress;
    }
}
