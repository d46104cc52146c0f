/*
 * Builds the real-name form in code, checks what the user typed and reports to an
 * OperationListener. The constructor fills a scroll view with a vertical form: a logo row, an info
 * line, name and ID number rows each holding a label, an input and a clear icon, an empty row and
 * a submit button. Tapping submit runs submitForm, which either pins a red tip above the offending
 * row through showTip and TipShowRunnable or calls submitRegistration. Installing a listener with
 * setOperationListener fires the first request itself.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.register.check.IdNumberChecker;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public class RealNameRegisterView extends FrameLayout {
   /**
    * Capped at 18 characters; it has its own clear icon and text watcher but no focus listener.
    */
   EditText idNumberInput;
   /**
    * Capped at 4 characters; NameFocusListener brings up the keyboard whenever it gains focus.
    */
   EditText nameInput;
   /**
    * Sole child of the scroll view, holding the form and any tip frame laid over it, so a tip
    * scrolls with the form.
    */
   private FrameLayout scrollContent;
   /**
    * Frame of the tip currently shown, or null; showTip replaces it and hideTip removes it.
    */
   private View tipLayout;
   private LinearLayout formLayout;
   private ResourceManager resourceManager;
   View nameRow;
   View idNumberRow;
   Activity activity;
   OperationListener operationListener;
   /**
    * A RealNameViewHandler that holds this view weakly and maps codes 104 and 105 to tips.
    */
   Handler handler;
   private String insdkVersion;

   /**
    * Only the handler is created here; no form is built and activity stays null.
    */
   public RealNameRegisterView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.handler = new RealNameViewHandler(this);
   }

   /**
    * The context must be an Activity, since it is cast and then used to build every widget and
    * reach the window.
    */
   public RealNameRegisterView(Context context, String insdkVersion) {
      super(context);
      this.handler = new RealNameViewHandler(this);
      this.activity = (Activity)context;
      this.insdkVersion = insdkVersion;
      this.resourceManager = ResourceManager.getInstance(this.activity);
      this.setBackgroundDrawable(this.resourceManager.getDrawable(-2080374753));
      ScrollView scrollView = new ScrollView(this.activity);
      scrollView.setFadingEdgeLength(0);
      scrollView.setVerticalScrollBarEnabled(false);
      this.addView(scrollView);
      this.scrollContent = new FrameLayout(this.activity);
      scrollView.addView(this.scrollContent);
      // 320dp wide with 5dp top and bottom margins; applied further down to the empty button row.
      LinearLayout.LayoutParams logoRowLayoutParam = new LinearLayout.LayoutParams(SdkUtils.dipToPx(this.activity, 320.0F), -2);
      logoRowLayoutParam.setMargins(0, SdkUtils.dipToPx(this.activity, 5.0F), 0, SdkUtils.dipToPx(this.activity, 5.0F));
      this.formLayout = new LinearLayout(this.activity);
      this.formLayout.setOrientation(LinearLayout.VERTICAL);
      // 15dp side and bottom padding and none on top, so the logo row's 14dp margin sets the top
      // gap.
      this.formLayout.setPadding(SdkUtils.dipToPx(this.activity, 15.0F), SdkUtils.dipToPx(this.activity, 0.0F), SdkUtils.dipToPx(this.activity, 15.0F), SdkUtils.dipToPx(this.activity, 15.0F));
      this.scrollContent.addView(this.formLayout, new FrameLayout.LayoutParams(-1, -1));
      // Full width, 47dp high, 5dp vertical margins; this one object is shared by the name and ID
      // number rows.
      LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 47.0F));
      buttonLayoutParams.setMargins(0, SdkUtils.dipToPx(this.activity, 5.0F), 0, SdkUtils.dipToPx(this.activity, 5.0F));
      LinearLayout form = this.formLayout;
      LinearLayout logoRow = new LinearLayout(this.mContext);
      logoRow.setGravity(Gravity.CENTER_HORIZONTAL);
      // The logo row spans the form width, with its icon and text centred horizontally.
      LinearLayout.LayoutParams mTipImageLayoutParam = new LinearLayout.LayoutParams(-1, -2);
      mTipImageLayoutParam.topMargin = SdkUtils.dipToPx(this.activity, 14.0F);
      mTipImageLayoutParam.bottomMargin = SdkUtils.dipToPx(this.activity, 4.0F);
      logoRow.setLayoutParams(mTipImageLayoutParam);
      ImageView logoImage = new ImageView(this.activity);
      int logoSize = SdkUtils.dipToPx(this.activity, 18.0F);
      logoImage.setLayoutParams(new FrameLayout.LayoutParams(logoSize, logoSize));
      logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
      logoImage.setBackgroundDrawable(this.resourceManager.getDrawable(67108931));
      logoRow.addView(logoImage);
      TextView logoText = new TextView(this.activity);
      logoText.setGravity(Gravity.CENTER);
      logoText.setTextColor(Color.parseColor("#ff7f16"));
      logoText.setTextSize(1, 14.0F);
      logoText.setText(StringResolver.getString(StringIds.real_name_reg_logo_tip));
      logoRow.addView(logoText);
      form.addView(logoRow);
      TextView infoText = new TextView(this.mContext);
      infoText.setPadding(0, 0, 0, SdkUtils.dipToPx(this.activity, 5.0F));
      infoText.setText(StringResolver.getString(StringIds.real_name_reg_tip));
      infoText.setTextSize(1, 12.0F);
      infoText.setTextColor(Color.BLACK);
      this.formLayout.addView(infoText);
      LinearLayout nameRow = new LinearLayout(this.activity);
      // Zero width with weight 1 makes the input take whatever width the label and clear icon
      // leave. Both inputs share this object, and both labels share the wrap params below.
      LinearLayout.LayoutParams nameWidthParams = new LinearLayout.LayoutParams(0, -2);
      nameWidthParams.weight = 1.0F;
      LinearLayout.LayoutParams nameWrapParams = new LinearLayout.LayoutParams(-2, -2);
      this.nameRow = nameRow;
      nameRow.setOrientation(LinearLayout.HORIZONTAL);
      // Both input rows use this same background id, resolved through ResourceManager.
      this.resourceManager.setBackground(nameRow, -2046820326);
      nameRow.setPadding(SdkUtils.dipToPx(this.activity, 5.0F), SdkUtils.dipToPx(this.activity, 4.0F), SdkUtils.dipToPx(this.activity, 8.0F), SdkUtils.dipToPx(this.activity, 2.0F));
      nameRow.setGravity(Gravity.CENTER_VERTICAL);
      this.formLayout.addView(nameRow, buttonLayoutParams);
      TextView nameLabel = new TextView(this.activity);
      nameLabel.setTextColor(Color.BLACK);
      nameLabel.setText(StringResolver.getString(StringIds.real_name_reg_name_tip));
      nameLabel.setTextSize(1, 13.3F);
      nameRow.addView(nameLabel, nameWrapParams);
      this.nameInput = new EditText(this.activity);
      this.nameInput.setTextColor(Color.BLACK);
      this.nameInput.setSingleLine(true);
      this.nameInput.setHintTextColor(-3355444);
      this.nameInput.setHint(StringResolver.getString(StringIds.real_name_reg_name_hint));
      this.nameInput.setTextSize(1, 13.3F);
      // The input draws no background of its own, so the row's background frames it.
      this.nameInput.setBackgroundColor(0);
      this.nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
      this.nameInput.setPadding(SdkUtils.dipToPx(this.activity, 10.0F), 0, 0, 0);
      this.nameInput.setOnFocusChangeListener(new NameFocusListener(this));
      nameRow.addView(this.nameInput, nameWidthParams);
      // 20dp square clear icon that starts GONE and is handed, with the view, to NameTextWatcher
      // below.
      ImageView nameClearImage = new ImageView(this.activity);
      this.resourceManager.setBackground(nameClearImage, 67108877);
      nameClearImage.setVisibility(View.GONE);
      nameClearImage.setOnClickListener(new ClearNameClickListener(this));
      nameRow.addView(nameClearImage, new LinearLayout.LayoutParams(SdkUtils.dipToPx(this.activity, 20.0F), SdkUtils.dipToPx(this.activity, 20.0F)));
      // Typing stops at 4 characters, the same upper bound isInvalidName enforces on submit.
      InputFilter[] nameInputFilters = new InputFilter[]{new InputFilter.LengthFilter(4)};
      this.nameInput.setFilters(nameInputFilters);
      this.nameInput.addTextChangedListener(new NameTextWatcher(this, nameClearImage));
      LinearLayout idNumberRow = new LinearLayout(this.activity);
      this.idNumberRow = idNumberRow;
      idNumberRow.setOrientation(LinearLayout.HORIZONTAL);
      this.resourceManager.setBackground(idNumberRow, -2046820326);
      idNumberRow.setPadding(SdkUtils.dipToPx(this.activity, 5.0F), SdkUtils.dipToPx(this.activity, 4.0F), SdkUtils.dipToPx(this.activity, 8.0F), SdkUtils.dipToPx(this.activity, 2.0F));
      idNumberRow.setGravity(Gravity.CENTER_VERTICAL);
      this.formLayout.addView(idNumberRow, buttonLayoutParams);
      TextView idNumberLabel = new TextView(this.activity);
      idNumberLabel.setTextColor(Color.BLACK);
      idNumberLabel.setText(StringResolver.getString(StringIds.real_name_reg_id_number_tip));
      idNumberLabel.setTextSize(1, 13.3F);
      // Reuses the name label's wrap-content params.
      idNumberRow.addView(idNumberLabel, nameWrapParams);
      this.idNumberInput = new EditText(this.activity);
      this.idNumberInput.setTextColor(Color.BLACK);
      this.idNumberInput.setSingleLine(true);
      this.idNumberInput.setHintTextColor(-3355444);
      this.idNumberInput.setHint(StringResolver.getString(StringIds.real_name_reg_id_number_hint));
      this.idNumberInput.setTextSize(1, 13.3F);
      this.idNumberInput.setBackgroundColor(0);
      this.idNumberInput.setInputType(InputType.TYPE_CLASS_TEXT);
      this.idNumberInput.setPadding(SdkUtils.dipToPx(this.activity, 10.0F), 0, 0, 0);
      idNumberRow.addView(this.idNumberInput, nameWidthParams);
      ImageView idNumberClearImage = new ImageView(this.activity);
      this.resourceManager.setBackground(idNumberClearImage, 67108877);
      idNumberClearImage.setVisibility(View.GONE);
      idNumberClearImage.setOnClickListener(new ClearIdNumberClickListener(this));
      // Same 20dp clear icon as the name row, with its own click listener and watcher.
      idNumberRow.addView(idNumberClearImage, new LinearLayout.LayoutParams(SdkUtils.dipToPx(this.activity, 20.0F), SdkUtils.dipToPx(this.activity, 20.0F)));
      // Caps input at 18 characters. Whether the number is well formed is decided only by
      // IdNumberChecker.
      InputFilter[] idNumberInputFilters = new InputFilter[]{new InputFilter.LengthFilter(18)};
      this.idNumberInput.setFilters(idNumberInputFilters);
      this.idNumberInput.addTextChangedListener(new IdNumberTextWatcher(this, idNumberClearImage));
      LinearLayout buttonRow = new LinearLayout(this.activity);
      buttonRow.setOrientation(LinearLayout.HORIZONTAL);
      // This row never receives children, so with zero height it adds just its 5dp top and bottom
      // margins between the ID row and the button.
      this.formLayout.addView(buttonRow, logoRowLayoutParam);
      LinearLayout.LayoutParams submitButtonLayoutParams = new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 47.0F));
      Button submitButton = new Button(this.activity);
      submitButton.setText(StringResolver.getString(StringIds.real_name_reg_btn));
      submitButton.setOnClickListener(new SubmitClickListener(this));
      submitButton.setTextColor(Color.WHITE);
      submitButton.setTextSize(1, 13.3F);
      this.resourceManager.setBackground(submitButton, -2046820266, -2046820265, -2046820265);
      submitButton.setPadding(SdkUtils.dipToPx(this.activity, 7.0F), SdkUtils.dipToPx(this.activity, 13.0F), SdkUtils.dipToPx(this.activity, 7.0F), SdkUtils.dipToPx(this.activity, 13.0F));
      this.formLayout.addView(submitButton, submitButtonLayoutParams);
      this.nameInput.requestFocus();
   }

   /**
    * Only one tip exists at a time. The anchor's top is read now in form coordinates. The form
    * sits at the top-left of scrollContent, so the same number serves as an offset in the
    * full-size overlay frame. The tip stays invisible until TipShowRunnable runs.
    */
   final void showTip(String tipText, View bindingView) {
      if(this.tipLayout != null) {
         this.hideTip();
      }

      FrameLayout frame = new FrameLayout(this.activity);
      // The overlay frame fills scrollContent, so padding alone can place the tip anywhere over
      // the form.
      this.scrollContent.addView(frame, new FrameLayout.LayoutParams(-1, -1));
      int anchorViewTopPos = bindingView.getTop();
      TextView tipView = new TextView(this.activity);
      tipView.setText(tipText);
      tipView.setTextColor(Color.parseColor("#e46052"));
      this.resourceManager.setBackground(tipView, -2080374701);
      tipView.setPadding(SdkUtils.dipToPx(this.activity, 10.0F), SdkUtils.dipToPx(this.activity, 3.0F), SdkUtils.dipToPx(this.activity, 10.0F), SdkUtils.dipToPx(this.activity, 3.0F));
      tipView.setTextSize(1, 12.0F);
      frame.addView(tipView, new FrameLayout.LayoutParams(-2, -2));
      tipView.setVisibility(View.INVISIBLE);
      // Position the tip above the anchor once its height is known.
      tipView.post(new TipShowRunnable(this, frame, anchorViewTopPos, tipView));
      this.tipLayout = frame;
   }

   /**
    * Does nothing when no tip is shown, so callers need not check first.
    */
   final void hideTip() {
      if(this.tipLayout != null) {
         this.scrollContent.removeView(this.tipLayout);
         this.tipLayout = null;
      }

   }

   /**
    * Valid means 2 to 4 characters, not whitespace only, and every character passes
    * RegisterUrls.isChineseChar. "a" and "abcde" fail on length, and three spaces fail after
    * trimming.
    */
   static boolean isInvalidName(String name) {
      boolean isInvalid = false;
      if(TextUtils.isEmpty(name) || name.length() > 4) {
         isInvalid = true;
      }

      if(!isInvalid && name.length() < 2) {
         isInvalid = true;
      }

      if(!isInvalid) {
         boolean isEmpty;
         // isEmpty ends true only for a non-blank name whose every character passes isChineseChar,
         // and the result is its inverse. Example: a 3-character name failing at its second
         // character breaks at j = 1, so the method returns true.
         if(name != null && !"".equals(name.trim())) {
            isEmpty = true;

            for(int j = 0; j < name.length(); ++j) {
               char c = name.charAt(j);
               if(!RegisterUrls.isChineseChar(c)) {
                  isEmpty = false;
                  break;
               }
            }
         } else {
            isEmpty = false;
         }

         if(isEmpty) {
            isInvalid = false;
         } else {
            isInvalid = true;
         }
      }

      return isInvalid;
   }

   /**
    * Null or empty is rejected before IdNumberChecker is consulted.
    */
   static boolean isInvalidIdNumber(String idNumber) {
      return TextUtils.isEmpty(idNumber) || !IdNumberChecker.isValid(idNumber);
   }

   /**
    * Checks run in order: both fields empty, then the name, then the ID number. One tap shows at
    * most one tip, and a name problem always wins over an ID number problem.
    */
   final void submitForm() {
      String idNumber = this.idNumberInput.getText().toString();
      String name = this.nameInput.getText().toString();
      // Both empty: with the switch on, the user is pointed at the name field; with it off, the
      // hint strings themselves are submitted as a user request with checkSwitch false.
      if(TextUtils.isEmpty(name) && TextUtils.isEmpty(idNumber)) {
         if(this.operationListener != null) {
            if(this.operationListener.isSwitchEnabled()) {
               this.nameInput.requestFocus();
               this.showTip(StringResolver.getString(StringIds.real_name_reg_name_input_right_name), this.nameRow);
            } else {
               this.operationListener.submitRegistration(StringResolver.getString(StringIds.real_name_reg_name_hint), StringResolver.getString(StringIds.real_name_reg_id_number_hint), false);
            }
         }
      } else if(isInvalidName(name)) {
         // Also reached when only the name is empty, because isInvalidName rejects empty input.
         this.nameInput.requestFocus();
         this.showTip(StringResolver.getString(StringIds.real_name_reg_name_input_right_name), this.nameRow);
      } else if(isInvalidIdNumber(idNumber)) {
         // Reached only with a valid name, so the tip moves to the ID number row.
         this.idNumberInput.requestFocus();
         this.showTip(StringResolver.getString(StringIds.real_name_reg_id_number_input_right_number), this.idNumberRow);
      } else if(this.operationListener != null) {
         // Both values passed validation and go out as typed; with no listener the tap does
         // nothing.
         this.operationListener.submitRegistration(name, idNumber, false);
      }
   }

   /**
    * Row getters that RealNameViewHandler uses to anchor its tips.
    */
   public final View getIdNumberRow() {
      return this.idNumberRow;
   }

   public final View getNameRow() {
      return this.nameRow;
   }

   /**
    * The main layout calls this from its constructor, so a non-null listener starts a request at
    * once and must already be able to show progress and run the task. Null only clears the field.
    */
   public void setOperationListener(OperationListener operationListener) {
      this.operationListener = operationListener;
      if(this.operationListener != null) {
         // Initial request with placeholder values that checks the registration switch.
         this.operationListener.submitRegistration(StringResolver.getString(StringIds.real_name_reg_name_hint), StringResolver.getString(StringIds.real_name_reg_id_number_hint), true);
      }

   }
}
