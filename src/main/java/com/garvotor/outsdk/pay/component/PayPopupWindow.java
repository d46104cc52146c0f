/*
 * Wraps a focusable PopupWindow that uses the dialog animation and a background from the resource
 * manager. showAt sets its size and shows it as a drop-down below the target view.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garvotor.outsdk.res.ResourceManager;

public final class PayPopupWindow {
    Context context;
    PopupWindow popup;
    ListView list;
    int clipping;
    private ResourceManager resources;

    public PayPopupWindow(final Context context) {
        this.context = context;
        resources = ResourceManager.getInstance(context);
        popup = new PopupWindow(context);
        popup.setFocusable(true);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        popup.setBackgroundDrawable(resources.getDrawable(0x84000002));
    }

    public final void showAt(final View targetView, final int w, final int h) {
        popup.setWidth(w);
        popup.setHeight(h);
        // Clipping is on only when clipping equals 0xff02. The field defaults to 0, so a new popup
        // is not clipped.
        popup.setClippingEnabled(clipping == 0xff02);
        popup.showAsDropDown(targetView);
    }
}
