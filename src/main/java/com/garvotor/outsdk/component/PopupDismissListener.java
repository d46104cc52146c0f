/*
 * Dismisses the given popup menu whenever the view this listener is attached to is clicked.
 */
package com.garvotor.outsdk.component;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
    final PopupMenuView menu;

    PopupDismissListener(PopupMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
    }

}
