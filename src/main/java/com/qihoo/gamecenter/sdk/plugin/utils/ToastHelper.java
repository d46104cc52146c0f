/*
 * Shows a styled toast and reuses one Toast through a weak reference, so repeated calls update the
 * same view instead of building a new one. The view is a white-text TextView with a nine-patch
 * background loaded from the given assets folder. position is passed straight through as the
 * gravity, with an extra vertical offset for top and bottom.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;

import java.lang.ref.WeakReference;

public final class ToastHelper {
    /**
     * The reference is weak so the cached Toast, and the Context it holds, can be collected; a
     * cleared reference only causes a rebuild.
     */
    private static WeakReference toastRef;

    public static void showToast(Context context, String assetsDirName, String text, int duration, int position) {
        Logger.debug("ToastUtil", "Going to toast: " + text);
        if (!TextUtils.isEmpty(text)) {
            Toast toast;
            // The toast is rebuilt when none is cached, when the cached one was collected, or when
            // it has no view.
            if (toastRef == null || (toast = (Toast) toastRef.get()) == null || toast.getView() == null) {
                int padding = SdkUtils.dipToPx(context, 14.0f);
                int paddingVoff = SdkUtils.dipToPx(context, 12.0f);
                DrawableLoader loader = DrawableLoader.getInstance(context);
                TextView textView = new TextView(context);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundDrawable(loader.getDrawable("toast_bg.9.png", assetsDirName));
                textView.setPadding(padding, paddingVoff, padding, paddingVoff);
                toast = new Toast(context);
                toast.setView(textView);
                toastRef = new WeakReference(toast);
            }
            int gravity = position;
            int yOffset = 0;
            // 48 is Gravity.TOP, which gets an 80dp offset; 80 is Gravity.BOTTOM, which gets a
            // sixth of the screen height, for example 320 px on a 1920 px display; any other
            // gravity gets no offset.
            if (position == 48) {
                yOffset = SdkUtils.dipToPx(context, 80.0f);
            } else if (position == 80) {
                yOffset = context.getResources().getDisplayMetrics().heightPixels / 6;
            }
            toast.setGravity(gravity, 0, yOffset);
            if (toast.getView() != null) {
                ((TextView) toast.getView()).setText(text);
            }
            toast.setDuration(duration);
            toast.show();
        }
    }
}
