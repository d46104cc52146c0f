/*
 * Wraps an item-click listener so that picking a list item first dismisses the PayPopupWindow's
 * popup and then passes the click on unchanged. When the wrapped listener is null, the click only
 * closes the popup.
 */
package com.garvotor.outsdk.pay.component;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final PayPopupWindow popup;
    final AdapterView.OnItemClickListener listener;

    PopupItemClickListener(PayPopupWindow payPopupWindow,
                           AdapterView.OnItemClickListener onItemClickListener) {
        popup = payPopupWindow;
        listener = onItemClickListener;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        popup.popup.dismiss();
        if (listener != null) {
            listener.onItemClick(adapterView, view, position, id);
        }
    }

}
