/*
 * Builds a registration title bar in code, with a back button on the left and a centered title.
 * The Context-and-tag constructor casts its context to Activity and creates every view. The
 * AttributeSet constructor creates none, leaving activity, the loaders and titleView null, so only
 * instances made the first way can use setTitle. setTitle shows a logo image for the registration
 * page id and plain text for any other id. The back button's listener receives this bar, whose
 * package-visible operationListener is set through setOperationListener.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;

/**
 * 注册页面标题栏：左侧返回按钮，中间标题
 * 
 */
public class RegisterTitleBar extends FrameLayout {
	/**
	 * This is set only by the page-tag constructor, and the cast throws ClassCastException when
	 * the context is not an Activity.
	 */
	private Activity activity;
	
	/**
	 * Package-visible, and null until setOperationListener is called.
	 */
	RegisterOperationListener operationListener;
	private String backTag;

	private TextView titleView;
	
	/**
	 * Passed with every logo load in setTitle.
	 */
	private String pageTag;
	
	private DrawableLoader logoLoader;
	private DrawableLoader iconLoader;

	public RegisterTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterTitleBar(Context context, String pageTag) {
		super(context);
		this.activity = (Activity) context;
		this.pageTag = pageTag;
		
		logoLoader = DrawableLoader.getInstance(activity);
		iconLoader = DrawableLoader.getInstance(activity);
		
		FrameLayout leftLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftParams.gravity = Gravity.CENTER_VERTICAL;
		this.addView(leftLayout, leftParams);
		// The left frame sits 12dp from the bar's left edge and is centered vertically.
		leftLayout.setPadding(SdkUtils.dipToPx(activity, 12.0F), 0, 0, 0);

		ImageView backView = new ImageView(activity);
		int padding = SdkUtils.dipToPx(activity, 4.0F);
		backView.setPadding(padding, padding, padding, padding);
		backView.setScaleType(ImageView.ScaleType.FIT_XY);
		iconLoader.setBackground(backView,
				"reg_title_btn_back_normal.png",
				"reg_title_btn_back_press.png",
				null, backTag);

		// The back button is a fixed 34dp square centered in the left frame, and its 4dp padding
		// applies inside that square.
		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(SdkUtils.dipToPx(activity, 34.0F), SdkUtils.dipToPx(activity, 34.0F));
		backParams.gravity = Gravity.CENTER;
		leftLayout.addView(backView, backParams);
		backView.setOnClickListener(new TitleBackClickListener(this));

		LinearLayout titleLayout = new LinearLayout(activity);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		titleLayout.setLayoutParams(layoutParams);
		titleLayout.setGravity(Gravity.CENTER);
		
		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
		titleView = textView;
		titleLayout.addView(titleView);
		
		// setTitle runs before titleLayout is attached, so the bar starts with the registration
		// logo title.
		setTitle(StringIds.page_title_reg);
		// These params replace the MATCH_PARENT width given to titleLayout earlier, so the title
		// area wraps its content, is 45dp high and is centered. Because it is added after the left
		// frame, it is drawn above it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SdkUtils.dipToPx(activity, 45.0F));
		params.gravity = Gravity.CENTER;
		this.addView(titleLayout, params);
	}

	public void setOperationListener(RegisterOperationListener operationListener) {
		this.operationListener = operationListener;
	}
	
	/**
	 * 根据ids设置标题：注册页显示logo图，其他页显示文字
	 * */
	public void setTitle(int ids) {
		// For the registration id, the logo is set as the background at 120x15dp and the text is
		// empty. For any other id, null is passed as the image name and the resolved string is
		// shown at wrap-content size.
		if(ids == StringIds.page_title_reg){
			//当是注册时，显示水印图
			
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					 SdkUtils.dipToPx(getContext(), 120.0F) , SdkUtils.dipToPx(getContext(), 15.0F));
			 
			logoLoader.setBackground(titleView, "register_logo.png", pageTag);
			titleView.setText("");
			// LinearLayout params are used because titleView is a child of the LinearLayout
			// titleLayout.
			titleView.setLayoutParams(params);
		} else {
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					 LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			logoLoader.setBackground(titleView, null, pageTag);
			titleView.setText(StringResources.getString(ids));
			titleView.setLayoutParams(params);
		}
	}
}
