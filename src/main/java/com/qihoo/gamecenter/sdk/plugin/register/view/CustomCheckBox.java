/*
 * A clickable text label whose compound drawable shows a checked or unchecked box. The state lives
 * in checked; setChecked stores it and picks the box image, using the Mdpi folder on mdpi screens.
 * setOnClickListener wraps the toggle listener so a caller's listener runs after the flip. No box
 * image is set until setChecked is first called.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public class CustomCheckBox extends TextView {

    boolean checked = false;
    private DrawableLoader imageLoader;
    private Context context;
    private String sdkVersion = "";
    /**
     * The toggle listener instance, shared by the chained listener and by setChecked.
     */
    View.OnClickListener clickListener = new CheckBoxClickListener(this);

    public CustomCheckBox(Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = DrawableLoader.getInstance(context);
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        this.context = context;
    }

    public final boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean clearClickable) {
        this.checked = checked;
        if (SdkUtils.isMdpi(context)) {
            if (checked) {
                imageLoader.setCompoundDrawables(this, "Mdpi/box_on.png", null, sdkVersion);
            } else {
                imageLoader.setCompoundDrawables(this, "Mdpi/box_off.png", null, sdkVersion);
            }
        } else {
            if (checked) {
                imageLoader.setCompoundDrawables(this, "box_on.png", null, sdkVersion);
            } else {
                imageLoader.setCompoundDrawables(this, "box_off.png", null, sdkVersion);
            }
        }

        // With true, the bare toggle replaces any chained listener set earlier, so a caller's
        // listener stops firing.
        if (clearClickable) {
            super.setOnClickListener(clickListener);
        }

    }

    /**
     * Only affects images loaded after this call, so set it before setChecked.
     */
    public void setInSdkVer(String vaule) {
        this.sdkVersion = vaule;
    }

    // toggles the check state before forwarding the click to the given listener
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        super.setOnClickListener(new CheckBoxChainedClickListener(this, clickListener));
    }
}
