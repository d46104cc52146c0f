/*
 * Handles a tap on a popup menu item. It dismisses the menu first, then, only when the menu has an
 * item-click listener, passes that listener the tapped view's tag type and the service badge's
 * reply count, and records a "1" under that type's menu stat key.
 */
package com.garvotor.outsdk.component;

import android.view.View;

import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;
import com.garvotor.outsdk.util.StatUtils;

final class PopupItemClickListener implements View.OnClickListener {

    final PopupMenuView menu;

    private PopupItemClickListener(PopupMenuView popupMenuView) {
        this.menu = popupMenuView;
    }

    PopupItemClickListener(PopupMenuView popupMenuView, byte marker) {
        this(popupMenuView);
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        // A view with no tag gives the listener a null type.
        ItemTag itemTag = (ItemTag) v.getTag();

        if (menu.onItemClickListener != null) {
            String tag = null;
            if (itemTag != null) {
                tag = itemTag.type;
            }
            int count = 0;
            if (menu.serviceBadge != null) {
                // ReplyCountCallback stores the reply count as this badge's Integer tag; with no
                // badge the count stays 0.
                count = ((Integer) menu.serviceBadge.getTag()).intValue();
            }
            menu.onItemClickListener.onResult(tag, count);
            SecurityStatManager statManager =
                    SecurityStatManager.getInstance(menu.context);
            statManager.addStatParam(StatUtils.getMenuStatKey(tag), "1");
        }
    }

}
