/*
 * Toggles a PayFixHeader's detail view on each tap and switches the toggle view's selector
 * background to match the new state.
 */
package com.garvotor.outsdk.pay.component;

import android.view.View;

final class ToggleVisibilityListener implements View.OnClickListener {
    final PayFixHeader header;

    ToggleVisibilityListener(PayFixHeader payFixHeader) {
        this.header = payFixHeader;
    }

    @Override
    public final void onClick(View view) {
        // isShown also requires every ancestor to be visible, so a detail view hidden by a parent
        // counts as hidden and gets shown.
        if (this.header.detailView.isShown()) {
            // 8 is View.GONE, and the 0 below is View.VISIBLE.
            this.header.detailView.setVisibility(8);
            this.header.resources.setSelectorBackground(this.header.toggleView, 67108973, 67108974, 0);
            return;
        }
        this.header.detailView.setVisibility(0);
        this.header.resources.setSelectorBackground(this.header.toggleView, 67108975, 67108976, 0);
    }
}
