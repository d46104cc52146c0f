/*
 * Builds a horizontal row with a fixed label followed by the current user's display name. Both
 * text views fill the row's height and are centred vertically.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.garvotor.outsdk.res.ResourceManager;

public class AccountNameView extends LinearLayout
{
    private Context context;
    private TextView nameText;
    private ResourceManager resManager;

    public AccountNameView(Context context)
    {
        super(context);
        this.context = context;
        this.resManager = ResourceManager.getInstance(this.context);
        // 0 is LinearLayout.HORIZONTAL.
        setOrientation(0);
        this.resManager.setBackground(this, -2080374784);
        TextView labelText = new TextView(this.context);
        labelText.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        labelText.setGravity(16);
        labelText.setText(OutRes.getString(OutRes.string.account_360_name));
        // Unit 1 is dip, and the 14.7 size is first passed through Utils.parseSize.
        labelText.setTextSize(1, Utils.parseSize(this.context, 14.7F));
        labelText.setTextColor(-11776948);
        addView(labelText);
        this.nameText = new TextView(this.context);
        this.nameText.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        this.nameText.setGravity(16);
        this.nameText.setTextSize(1, Utils.parseSize(this.context, 14.7F));
        this.nameText.setTextColor(-628480);
        addView(this.nameText);
        // The name is read once from CurrentUser when the view is built, so later changes to the
        // user show only if the view is rebuilt.
        if (this.nameText != null)
            this.nameText.setText(CurrentUser.getShowName());
    }
}
