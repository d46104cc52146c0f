/*
 * Builds a fixed-height title bar for the registration screens, made of a relative layout that
 * holds a back button and a centered title view. The back button's click handler is built with a
 * reference to this bar, and the bar keeps an operation listener that callers set after
 * construction. The title has two forms chosen by setTitle: the register-page string id shows a
 * themed drawable at a fixed size with empty text, and any other id shows its resolved string at
 * wrap-content size. The main constructor builds the views and then applies the register-page
 * form.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.paysdk.plugin.res.ViewFactory;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * Register titlebar
 * 
 */
public class RegisterTitleBar extends FrameLayout {
    // Title view
    private TextView titleView;
    // Text content
    private String title;
    // Theme resources
    private ResourceManager themeResources;
    // Operation listener
    RegisterOperationListener operationListener;
    
    private Activity activity;
	
    public RegisterTitleBar(Context context, String title) {
        super(context);
        
        // The context is cast to Activity, so any other kind of context throws ClassCastException
        // here.
        activity = (Activity) context;
        this.title = title;
        themeResources = ResourceManager.getInstance(activity);
        
        // Pixel values are converted once and reused: 10dip on both sides and 5dip at the bottom
        // of the bar.
        final int dip10 = SdkUtils.dipToPx(activity, 10.0f);
        final int dip5 = SdkUtils.dipToPx(activity, 5.0f);

        final RelativeLayout layout = new RelativeLayout(activity);
        // The bar is full width and 54dip tall, and its children are centered vertically.
        final FrameLayout.LayoutParams paramRL = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                SdkUtils.dipToPx(activity, 54f));
        layout.setPadding(dip10, 0, dip10, dip5);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        addView(layout, paramRL);

        ViewFactory.getInstance();
        // The back button comes from ViewFactory and gets a TitleBarBackListener built with this
        // bar.
        layout.addView(ViewFactory.createBackButton(activity, new TitleBarBackListener(this)));

        // The title row is full width and 34dip tall, with its content centered.
        final LinearLayout titleLayout = new LinearLayout(activity);
        final RelativeLayout.LayoutParams paramTitleLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 34f));
        
        titleLayout.setLayoutParams(paramTitleLayout);
        titleLayout.setGravity(Gravity.CENTER);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        // The starting 118x16 dip size is the same size setTitle applies for the register page id.
        final LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams(
                SdkUtils.dipToPx(activity, 118f),
                SdkUtils.dipToPx(activity, 16f));
        titleView.setLayoutParams(paramTitle);
        titleLayout.addView(titleView);
        layout.addView(titleLayout);
        
        // Switches the title to the register-page form, which sets a themed drawable and empty
        // text.
        setTitle(StringIds.page_title_reg);
    }

    /**
     * Only calls the superclass constructor; none of the child views or fields are set up on this
     * path.
     */
    public RegisterTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOperationListener(RegisterOperationListener operationListener) {
        this.operationListener = operationListener;
    }
    
    /**
     * 设置标题文本
     */
    public void setTitle(int str) {
        // For the register page id, the text is replaced by a themed drawable at a fixed 118x16
        // dip size.
        if (str == StringIds.page_title_reg) {
            final LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams(
                    SdkUtils.dipToPx(activity, 118f),
                    SdkUtils.dipToPx(activity, 16f));

            themeResources.setDrawable(titleView, 67108930);
            titleView.setText("");
            titleView.setLayoutParams(paramTitle);
        } else {
            // Any other id gets its string from StringResolver, setDrawable is called with 0, and
            // the title view wraps its content.
            final LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            themeResources.setDrawable(titleView, 0);
            titleView.setText(StringResolver.getString(str));
            titleView.setLayoutParams(layoutparams);
        }
    }
}
