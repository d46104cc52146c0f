/*
 * Builds one row of a choice list in code: a horizontal, vertically centred inner layout holds an
 * icon on the left and a single-line dark grey title after it. The constructor creates and
 * attaches every child view, so the icon and title fields are set once the view exists. The
 * package manager is fetched once from the context and kept in a field.
 */
package com.qihoo.gamecenter.sdk.plugin.quit.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public class ChoiceItemView extends LinearLayout {
    private Context context;
    private TextView titleView;
    private ImageView iconView;
    private PackageManager packageManager;

    public ChoiceItemView(Context context) {
        super(context);
        this.context = context;
        this.packageManager = this.context.getPackageManager();

        // 8dp converted to pixels for the screen density. It sets the row's top and bottom padding
        // and, doubled, the 16dp gap to the left of the title.
        int pixel = SdkUtils.dipToPx(this.context, 8);

        LinearLayout linearLayout = new LinearLayout(this.context);
        LayoutParams layoutParams0 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(0, pixel, 0, pixel);
        addView(linearLayout);

        iconView = new ImageView(this.context);
        // CENTER shows the icon unscaled, centred in its bounds.
        iconView.setScaleType(ScaleType.CENTER);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView.setLayoutParams(layoutParams1);
        linearLayout.addView(iconView);

        titleView = new TextView(this.context);
        titleView.setSingleLine(true);
        titleView.setTextColor(0xFF353535);
        titleView.setPadding(2 * pixel, 0, 0, 0);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(layoutParams2);
        linearLayout.addView(titleView);
    }
}
