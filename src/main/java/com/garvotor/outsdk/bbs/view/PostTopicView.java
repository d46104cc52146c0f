/*
 * Builds and runs the new-topic form. A header sits above a scrolling area that holds a user-name
 * field, a spinning query row, title and content fields and an image thumbnail, with a post button
 * below the scroll. Three overlays are stacked in the frame: a user-name suggestion list, an image
 * menu and a loading view. The constructor restores a static draft only for a retry post, starts a
 * user-info lookup when the current user has no user name, and fills the thumbnail. The static
 * helpers take the view as an argument and read or change its fields, so other classes in the
 * package can act on the form. Picked images come back through onImagePicked, and onBackPressed
 * closes overlays before letting back through.
 */
package com.garvotor.outsdk.bbs.view;

import static com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils.dipToPx;
import static com.qihoo.gamecenter.plugin.common.utils.Utils.parseSize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.pay.OutRes.string;
import com.qihoo.gamecenter.plugin.common.task.QucGetUserInfo;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.garvotor.outsdk.bbs.BbsLoginManager;
import com.garvotor.outsdk.bbs.BbsRequestParams;
import com.garvotor.outsdk.bbs.BbsTopicManager;
import com.garvotor.outsdk.bbs.BbsHelper;
import com.garvotor.outsdk.bbs.TipsDialog;
import com.garvotor.outsdk.bbs.task.PostTopicTask;
import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.component.SuggestView;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.garvotor.outsdk.res.ResourceManager;

import java.io.File;

public class PostTopicView extends FrameLayout {

	Activity activity;
	Intent intent;
	ResourceManager resources;
	/**
	 * Created on the thread that builds the view; onLayout posts layoutRunnable through it, so the
	 * runnable runs after the current layout pass.
	 */
	private Handler handler = new Handler();
	/**
	 * Starts as the snap_path extra and may be replaced by the draft or a gallery pick. It is set
	 * to null whenever the preview falls back to the default image.
	 */
	String imagePath;
	LinearLayout queryLayout;
	ImageView queryIcon;
	EditText titleInput;
	EditText contentInput;
	Button postButton;
	ImageView imageView;
	EditText userNameInput;
	private LinearLayout rootLayout;
	/**
	 * Field initializers run inside the private constructor right after the FrameLayout super
	 * call, so this listener already exists when the public constructor's body gives it to the
	 * post button.
	 */
	private View.OnClickListener postClickListener = new PostSubmitClickListener(this);
	BbsRequestParams imagePicker;
	/**
	 * Created lazily by startPost and reused for later login attempts from the same view.
	 */
	BbsLoginManager loginHelper;
	/** 重试发帖时使用的草稿 */
	static PostDraft draft;
	/** 用户名提示 */
	SuggestView suggestView;
	LinearLayout imageMenu;
	ProgressView progressView;
	/**
	 * Created lazily by getTopicManager and reused afterwards.
	 */
	BbsTopicManager userInfoDialog;
	static long lastPostTime = 0;

	/**
	 * The Intent must be non-null; its snap_path and post_type extras are read here.
	 */
	public PostTopicView(Activity a, Intent data) {
		this(a);
		activity = a;
		intent = data;
		this.imagePath = intent.getStringExtra("snap_path");
		resources = ResourceManager.getInstance(activity);
		rootLayout = new LinearLayout(activity);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		addView(rootLayout);

		/* HeadView */
		HeaderView headerView = new HeaderView(activity, intent);
		headerView.setTitleText(OutRes.getString(string.topic_header_title));
		rootLayout.addView(headerView);

		/* 主区域 */
		ScrollView scrollView = new ScrollView(activity);
		LinearLayout.LayoutParams spara = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1);
		scrollView.setLayoutParams(spara);
		rootLayout.addView(scrollView);
		/* 用户输入区域 */
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		int span = dipToPx(activity, 25);
		layout.setPadding(span, 0, span, 0);
		scrollView.addView(layout);

		// One LayoutParams object is shared by the user-name and title fields, so a change to it
		// affects both: 44dp tall with a 13dp top gap.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, dipToPx(activity, 44));
		lparams.topMargin = dipToPx(activity, 13);
		int padding = dipToPx(activity, 8);

		userNameInput = new EditText(activity);
		// Hidden from the start; nothing in this constructor makes it visible.
		userNameInput.setVisibility(View.GONE);
		userNameInput.setLayoutParams(lparams);
		userNameInput.setHintTextColor(0xFFCCCCCC);
		userNameInput.setHint(OutRes.getString(OutRes.string.topic_user_name_hint));
		userNameInput.setSingleLine();
		// The keyboard's action key moves to the next field instead of finishing input.
		userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		userNameInput.setGravity(Gravity.CENTER_VERTICAL);
		userNameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, parseSize(activity, 13.3f));
		userNameInput.setTextColor(0xFF333333);
		// Focus, text and click events on the name field go to three separate listener objects,
		// each given this view.
		userNameInput.setOnFocusChangeListener(new UserNameFocusListener(this));
		userNameInput.addTextChangedListener(new PostTextWatcher(this));
		userNameInput.setOnClickListener(new SuggestClickListener(this));
		setBgMdpi(userNameInput, -2046820216);
		userNameInput.setPadding(padding, 0, padding, 0);
		layout.addView(userNameInput);

		// 查询用户名,圈 图标转
		LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconLayout.topMargin = dipToPx(activity, 13);

		// Holds the spinning icon and the query tip; it stays hidden unless the user-name lookup
		// below starts.
		queryLayout = new LinearLayout(activity);
		queryLayout.setOrientation(LinearLayout.HORIZONTAL);
		queryLayout.setGravity(Gravity.CENTER);
		queryLayout.setVisibility(View.GONE);
		queryLayout.setLayoutParams(iconLayout);
		layout.addView(queryLayout);

		int icSize = dipToPx(activity, 15);
		LinearLayout.LayoutParams ic = new LinearLayout.LayoutParams(icSize, icSize);
		ic.rightMargin = dipToPx(activity, 5);

		queryIcon = new ImageView(activity);
		queryIcon.setLayoutParams(ic);
		resources.setBackground(queryIcon, 67109025);
		queryLayout.addView(queryIcon);

		TextView ts = new TextView(activity);
		ts.setText(OutRes.getString(OutRes.string.query_user_info));
		ts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, parseSize(activity, 13.3f));
		queryLayout.addView(ts);

		Logger.debug("PostTopicView", "Current UserName = " + CurrentUser.getUserName());
		// The lookup runs only when CurrentUser has no user name. The icon then spins one turn per
		// second around its centre without end, the row is shown, and a QucGetUserInfo task
		// reports to UserNameTaskCallback.
		if (!CurrentUser.hasUserName()) {
			Logger.debug("PostTopicView", "----------------------- startQueryName() is invoked ---------------------------");
			RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(1000);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			queryIcon.setAnimation(rotateAnimation);
			queryLayout.setVisibility(View.VISIBLE);
			QucGetUserInfo userInfo = new QucGetUserInfo(activity);
			userInfo.execute(new UserNameTaskCallback(this), new String[0]);
		}

		titleInput = new EditText(activity);
		titleInput.setLayoutParams(lparams);
		titleInput.setSingleLine();
		titleInput.setGravity(Gravity.CENTER_VERTICAL);
		titleInput.setHintTextColor(0xFFCCCCCC);
		titleInput.setHint(OutRes.getString(OutRes.string.topic_title_hint));
		titleInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, parseSize(activity, 13.3f));
		titleInput.setTextColor(0xFF333333);
		setBgMdpi(titleInput, -2046820216);
		titleInput.setPadding(padding, 0, padding, 0);
		layout.addView(titleInput);

		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		clp.topMargin = dipToPx(activity, 13);

		// The content box carries the input background and a 100dp minimum height, so the text
		// field and the thumbnail look like one input.
		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setLayoutParams(clp);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setMinimumHeight(dipToPx(activity, 100));
		setBgMdpi(contentLayout, -2046820216);
		layout.addView(contentLayout);

		contentInput = new EditText(activity);
		contentInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Transparent, so only the enclosing box's background shows.
		contentInput.setBackgroundColor(0);
		contentInput.setHintTextColor(0xFFCCCCCC);
		contentInput.setHint(OutRes.getString(OutRes.string.topic_content_hint));
		// Adds 3.4 px of extra space between lines, on top of normal spacing.
		contentInput.setLineSpacing(3.4f, 1f);
		contentInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, parseSize(activity, 13.3f));
		contentInput.setPadding(padding, padding, padding, padding);
		contentInput.setTextColor(0xFF333333);
		contentLayout.addView(contentInput);

		LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ilp.leftMargin = padding;
		// The bottom margin is twice the 8dp left margin, i.e. 16dp.
		ilp.bottomMargin = ilp.leftMargin * 2;

		imageView = new ImageView(activity);
		imageView.setLayoutParams(ilp);
		imageView.setBackgroundDrawable(resources.getDrawable(-2080374649));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The thumbnail's tag later records whether a real image is attached; taps on it go to
		// ToggleClickListener.
		imageView.setOnClickListener(new ToggleClickListener(this));
		contentLayout.addView(imageView);

		int span3 = dipToPx(activity, 10);

		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, dipToPx(activity, 47));
		// The 25dp side margins match the scroll content's padding, with 13dp above and 10dp
		// below.
		plp.setMargins(dipToPx(activity, 25), dipToPx(activity, 13), dipToPx(activity, 25), span3);
		postButton = new Button(activity);
		postButton.setLayoutParams(plp);
		postButton.setTextColor(Color.WHITE);
		postButton.setText(OutRes.getString(string.topic_post_btn));
		postButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, parseSize(activity, 14.7f));
		postButton.setOnClickListener(postClickListener);
		resources.setBackground(postButton, -2046820290, -2046820289, -2080374634);
		// Added to the root column after the scroll view, so it stays below the scrolling inputs.
		rootLayout.addView(postButton);

		// The suggestion list is tied to the name field and added to the frame rather than the
		// column, so it floats over the form. Its top margin is set later by
		// updateSuggestPosition.
		suggestView = new SuggestView(activity, userNameInput);
		LayoutParams lp3 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp3.leftMargin = dipToPx(activity, 19);
		lp3.rightMargin = dipToPx(activity, 19);
		lp3.gravity = Gravity.TOP;
		suggestView.setLayoutParams(lp3);
		suggestView.hide();
		addView(suggestView);

		// A full-frame translucent backdrop with the menu at its bottom; taps on the backdrop go
		// to HideDialogClickListener.
		imageMenu = new LinearLayout(activity);
		LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		imageMenu.setLayoutParams(mp);
		imageMenu.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		imageMenu.setBackgroundColor(Color.argb(80, 40, 40, 40));
		imageMenu.setVisibility(View.GONE);
		imageMenu.setPadding(dipToPx(activity, 22), 0, dipToPx(activity, 22), 0);
		imageMenu.setOnClickListener(new HideDialogClickListener(this));
		addView(imageMenu);

		LinearLayout menuLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams melp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		menuLayout.setLayoutParams(melp);
		menuLayout.setBackgroundDrawable(resources.getDrawable(-2080374651));
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		imageMenu.addView(menuLayout);

		// createMenuItem gives each item a 13dp top margin. Here the first item's top margin is
		// raised to 16dp and the cancel item gets a 16dp bottom margin, framing the three items in
		// the panel.
		View changeItem = createMenuItem(67108996, OutRes.getString(string.topic_change_img_btn));
		changeItem.setOnClickListener(new RetryClickListener(this));
		LinearLayout.LayoutParams changeParams = (LinearLayout.LayoutParams)changeItem.getLayoutParams();
		changeParams.topMargin = dipToPx(activity, 16);
		menuLayout.addView(changeItem, changeParams);
		View deleteItem = createMenuItem(67108998, OutRes.getString(string.topic_del_img_btn));
		deleteItem.setOnClickListener(new AvatarClickListener(this));
		menuLayout.addView(deleteItem);
		// Id 0 makes createMenuItem skip the icon, so Cancel shows text only.
		View cancelItem = createMenuItem(0, OutRes.getString(OutRes.string.cancel));
		cancelItem.setOnClickListener(new CloseClickListener(this));
		LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams)cancelItem.getLayoutParams();
		cancelParams.bottomMargin = dipToPx(activity, 16);
		menuLayout.addView(cancelItem, cancelParams);

		// Added last, so it draws over every other child; show() is not called in this
		// constructor.
		progressView = new ProgressView(activity);
		progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
		progressView.setTipText(OutRes.getString(OutRes.string.loading_tip));
		addView(progressView);
		
		/* 非重试发帖时不使用上次的草稿 */
		if (!"post_retry".equals(intent.getStringExtra("post_type"))) {
			draft = null; 
		}
		// A draft restores the image path, title and content, but not the user name.
		if (draft != null) {
			this.imagePath = draft.imagePath;
			titleInput.setText(draft.title);
			contentInput.setText(draft.content);
		}
		// Runs even without an image, so the thumbnail always shows either the chosen picture or
		// the default one.
		updateImagePreview();
	}

	private PostTopicView(Context a) {
		super(a);
	}

	/**
	 * The text getters return trimmed text, so input made only of whitespace reads as empty.
	 */
	static String getTitleText(PostTopicView view) {
		return view.titleInput.getText().toString().trim();
	}

	static String getContentText(PostTopicView view) {
		return view.contentInput.getText().toString().trim();
	}

	/**
	 * Created once per view and reused; its listener is a PostTopicResultListener bound to this
	 * view.
	 */
	static BbsTopicManager getTopicManager(PostTopicView view) {
		if (view.userInfoDialog == null) {
			view.userInfoDialog = new BbsTopicManager(view.activity, view.intent);
			view.userInfoDialog.listener = new PostTopicResultListener(view);
		}
		return view.userInfoDialog;
	}

	static void showPostFailNotification(PostTopicView view) {
		// Builds a new TipsDialog on each call to show the post-failure tip.
		new TipsDialog(view.activity, view.intent).show(1, OutRes.getString(string.topic_post_fail_tips));
	}

	static BbsRequestParams getRequestParams(PostTopicView view) {
		// Created once per view and reused, with a NameSuggestListener bound to this view.
		if (view.imagePicker == null) {
			view.imagePicker = new BbsRequestParams(view.activity, view.intent);
			view.imagePicker.listener = new NameSuggestListener(view);
		}
		return view.imagePicker;
	}

	/** 打开系统相册选择图片 */
	static void pickImage(PostTopicView view) {
		// Opens the system picker over external images with request code 1000; onImagePicked does
		// not check that code itself.
		Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		view.activity.startActivityForResult(pickIntent, 1000);
	}

	/**
	 * Only clears the field and always returns null; the thumbnail is left as it is.
	 */
	static String clearImagePath(PostTopicView view) {
		view.imagePath = null;
		return null;
	}

	/** 未登录论坛时先登录，否则直接执行发帖任务；随后关闭页面 */
	static void startPost(PostTopicView view) {
		// BbsHelper decides whether a forum login is still needed; that path reuses one
		// BbsLoginManager per view, with PostTopicErrorListener as its listener.
		if (!BbsHelper.isLoggedIn()) {
			if (view.loginHelper == null) {
				view.loginHelper = new BbsLoginManager(view.activity, view.intent);
				view.loginHelper.listener = new PostTopicErrorListener(view);
			}
			view.loginHelper.login();
		} else {
			// When already logged in, a PostTopicTask runs directly and reports to
			// ForumIdTaskCallback.
			ForumIdTaskCallback callback = new ForumIdTaskCallback(view);
			new PostTopicTask(view.activity, view.intent).execute(callback, new String[0]);
		}
		// The activity finishes in both branches right after the work starts, so any listener or
		// callback runs while this page is closing.
		view.activity.finish();
	}

	/** 将用户名提示框放到用户名输入框下方 */
	static void updateSuggestPosition(PostTopicView view) {
		int[] positionInWindow = Utils.getPositionInWindow(view.userNameInput);
		int[] offsetInWindow = Utils.getPositionInWindow(view);
		// Window positions make the margin relative to this frame, placed 2 px under the field.
		// With the field at window y 300, the frame at y 100 and a field height of 44, top is 300
		// - 100 + 44 + 2 = 246.
		int top = positionInWindow[1] - offsetInWindow[1] + view.userNameInput.getHeight() + 2;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.suggestView.getLayoutParams();
		layoutParams.topMargin = top;
		view.suggestView.setLayoutParams(layoutParams);
	}

	static void resetPostButton(PostTopicView view) {
		// Re-enables the button and restores its normal label.
		view.postButton.setEnabled(true);
		view.postButton.setText(OutRes.getString(string.topic_post_btn));
	}

	static String getUserNameText(PostTopicView view) {
		return view.userNameInput.getText().toString().trim();
	}

	public void setBgMdpi(View v, int resID) {
		resources.setBackground(v, resID);
	}

	/**
	 * Each item is a 49dp-high centred row with 16dp side margins, a 13dp top margin and its
	 * LayoutParams already set, so callers can cast and adjust them. A non-zero id adds a 21 by 20
	 * dp icon before the label.
	 */
	private View createMenuItem(int id, String title) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPx(activity, 49));
		lp.leftMargin = dipToPx(activity, 16); lp.topMargin = dipToPx(activity, 13); lp.rightMargin = dipToPx(activity, 16);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		resources.setBackground(layout, -2080374610, -2080374609, -2080374610);
		if (id != 0) {
			LinearLayout.LayoutParams ips = new LinearLayout.LayoutParams(dipToPx(activity, 21), dipToPx(activity, 20));
			ips.rightMargin = dipToPx(activity, 5);
			ImageView iv = new ImageView(activity);
			iv.setLayoutParams(ips);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setBackgroundDrawable(resources.getDrawable(id));
			layout.addView(iv);
		}
		TextView tv = new TextView(activity);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xFF848484);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, parseSize(activity, 16));
		tv.setText(title);
		layout.addView(tv);
		return layout;
	}

	/** 1) 快照图片  2) 本地图片(拍照上传)  的预览  */
	private void updateImagePreview() {
		Bitmap bitmap = null;
		// The file must exist as a regular file, be no larger than 5 * 1024 * 1024 = 5,242,880
		// bytes, and have an allowed suffix. Each failed check only shows a toast and falls
		// through to the default image.
		if (!TextUtils.isEmpty(imagePath)) {
			File imgFile = new File(imagePath);
			if (imgFile.isFile() && imgFile.exists()) {
				if (imgFile.length() > 5 * 1024 * 1024) {
					ToastUtil.show2Bottom(activity, OutRes.getString(string.topic_img_over_limit_tips));
				} else {
					boolean valid;
					String fileSuffix = Utils.getFileSuffix(imgFile.getName());
					if (!TextUtils.isEmpty(fileSuffix)) {
						// Wrapping the suffix in bars matches whole entries only: for photo.png
						// the key |png| is found, while a suffix such as pn gives |pn|, which is
						// not.
						String suffix = "|" + fileSuffix + "|";
						Logger.debug("BBSHelper", "isValidImg() ----> filename = " + suffix);
						valid = "|jpg|jpeg|gif|png|".indexOf(suffix) >= 0;
					} else {
						valid = false;
					}
					if (!valid) {
						ToastUtil.show2Bottom(activity, OutRes.getString(string.topic_img_type_error_tips));
					} else {
						// OutOfMemoryError is caught, so an image too large to decode shows a
						// toast instead of ending the app.
						try {
							bitmap = Utils.getZoomBitmap(imgFile, dipToPx(activity, 60), dipToPx(activity, 60));
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							ToastUtil.show2Bottom(activity, OutRes.getString(string.topic_img_open_failed_tips));
						}
					}
				}
			} else {
				ToastUtil.show2Bottom(activity, OutRes.getString(string.topic_img_not_exist_tips));
			}
		}
		String tag = "";
		// Any failure above leaves bitmap null: the default image is shown, imagePath is cleared
		// and the tag becomes no. Otherwise the tag is yes.
		if (bitmap == null) {
			bitmap = Utils.getZoomBitmap(ResourceManager.getDefaultImage(), dipToPx(activity, 60), dipToPx(activity, 60));
			this.imagePath = null;
			tag = "no";
		} else {
			tag = "yes";
		}
		imageView.setTag(tag);
		imageView.setImageBitmap(bitmap);
		// Every refresh also closes the image menu.
		if (imageMenu != null) {
			imageMenu.setVisibility(View.GONE);
		}
	}

	public final void onImagePicked(int resultCode, Intent data) {
		// Only an OK result that carries data is handled; anything else keeps the current image.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Asks the media provider for the file-path column of the picked item.
				Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
				// A null or empty cursor means no path can be found, so the not-exist toast is
				// shown.
				if (cursor == null || cursor.getCount() <= 0) {
					if (cursor != null) {
						cursor.close();
					}
					ToastUtil.show2Bottom(activity, OutRes.getString(string.topic_img_not_exist_tips));
				} else {
					// The cursor is closed in finally, even if reading the path or building the
					// preview throws.
					try {
						cursor.moveToFirst();
						int colIndex = cursor.getColumnIndex(proj[0]);
						this.imagePath = cursor.getString(colIndex);
						updateImagePreview();
					} finally {
						cursor.close();
					}
				}
			}
		}
	}

	public final boolean onBackPressed() {
		// Back first closes the suggestion list, then the image menu, returning false each time it
		// used the press. True means no overlay was open and the caller may go on.
		if (suggestView.isShown()) {
			suggestView.hide();
			return false;
		} else if (imageMenu.isShown()) {
			imageMenu.setVisibility(View.GONE);
			return false;
		} else {
			return true;
		}
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logger.debug("PostTopicView", "onLayout changed=" + changed);
        // layoutRunnable is posted only on a real size or position change while the suggestion
        // list is visible. Posting defers it until this layout pass ends.
        if (changed && suggestView != null && suggestView.getVisibility() == View.VISIBLE) {
            handler.post(layoutRunnable);
        }
    }

    /**
     * Initialised with the other fields before the constructor body, so onLayout can post it from
     * the first layout on.
     */
    private Runnable layoutRunnable = new ListRefreshRunnable(this);

}
