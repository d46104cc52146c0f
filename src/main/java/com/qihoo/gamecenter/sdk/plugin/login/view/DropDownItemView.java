/*
 * Builds one 40 dp row of the account drop-down list, with a check mark at the left, a delete icon
 * at the right and the account name stretched between them. bind fills a row with a name and, when
 * that name equals the active user, shows it in green with a visible check. It also records the
 * delete listener, while the delete icon's click listener is built with this row. The row height
 * is cached in a static field, so callers can size the list through getItemHeight before any row
 * exists.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public class DropDownItemView extends RelativeLayout {
    /**
     * -1 means not yet computed; once set, every row reuses it, converted from 40 dp with
     * whichever context asked first.
     */
    private static int itemHeight = -1;

    private TextView nameView;
    private ImageView checkIcon;
    private ImageView deleteIcon;
    private DrawableLoader resourceLoader;

    String userName;
    DeleteUserListener deleteUserListener;

    public DropDownItemView(Context context, final String skinName) {
        super(context);
        ensureItemHeight(context);

        resourceLoader = DrawableLoader.getInstance(context);

        setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, itemHeight));
        setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams checkParams = new LayoutParams(
                SdkUtils.dipToPx(context, 14),
                SdkUtils.dipToPx(context, 12));
        // -1 is the true value RelativeLayout expects for boolean rules.
        checkParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        checkParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        int p = SdkUtils.dipToPx(context, 8);
        checkParams.leftMargin = p;

        checkIcon = new ImageView(context);
        checkIcon.setId(ViewId.CHECK_VIEW_ID.ordinal());
        checkIcon.setLayoutParams(checkParams);
        checkIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        checkIcon.setImageDrawable(resourceLoader.getDrawable("select_o.png", skinName));
        // INVISIBLE rather than GONE keeps the icon's space, so the name does not shift when a row
        // becomes the active one.
        checkIcon.setVisibility(View.INVISIBLE);
        addView(checkIcon);

        RelativeLayout.LayoutParams deleteParams = new LayoutParams(
                SdkUtils.dipToPx(context, 32),
                SdkUtils.dipToPx(context, 34)
        );
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        deleteParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        deleteIcon = new ImageView(context);
        // ViewId ordinals serve as view ids so the name view can be placed by RIGHT_OF and
        // LEFT_OF; the two ids must stay distinct within the row.
        deleteIcon.setId(ViewId.DEL_VIEW_ID.ordinal());
        deleteIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        deleteIcon.setLayoutParams(deleteParams);
        deleteIcon.setImageDrawable(resourceLoader.getDrawable("del.png", skinName));
        deleteIcon.setOnClickListener(new DropDownItemClickListener(this));
        // 8 dp padding on each side of a 32x34 dp view leaves a 16x18 dp image inside a larger
        // touch area.
        deleteIcon.setPadding(p, p, p, p);
        addView(deleteIcon);

        RelativeLayout.LayoutParams nameParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        nameParams.addRule(RelativeLayout.RIGHT_OF, ViewId.CHECK_VIEW_ID.ordinal());
        nameParams.addRule(RelativeLayout.LEFT_OF, ViewId.DEL_VIEW_ID.ordinal());

        nameView = new TextView(context);
        nameView.setLayoutParams(nameParams);
        nameView.setPadding(SdkUtils.dipToPx(context, 8), 0, SdkUtils.dipToPx(context, 8), 0);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        nameView.setTextColor(0xff51b713);
        nameView.setClickable(false);
        addView(nameView);

    }

    public static int getItemHeight(Context context) {
        ensureItemHeight(context);
        return itemHeight;
    }

    private static void ensureItemHeight(Context context) {
        if (itemHeight < 0) {
        	itemHeight = SdkUtils.dipToPx(context, 40.0f);
        }
    }

    /**
     * userName must be non-null because equals is called on it, while a null activeUser just gives
     * the black, unchecked style. A null listener keeps the previous one, which matters when a row
     * is rebound.
     */
    public final void bind(String userName, String activeUser, DeleteUserListener l) {
        setDeleteUserName(l);

        this.userName = userName;
        if (userName.equals(activeUser)) {
        	
            // 存在于上面的选中，下面的字修改颜色
            nameView.setTextColor(0xff51b713);
            nameView.setText(userName);
            
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            //不存在于上面的选中，下面的字为黑色
            nameView.setText(userName);
            nameView.setTextColor(Color.BLACK);
            checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setDeleteUserName(DeleteUserListener deleteUserListener2) {
        if (null != deleteUserListener2) {
            this.deleteUserListener = deleteUserListener2;
        }
    }
}
