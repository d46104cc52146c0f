/*
 * Keeps a reference to a SuggestView; its click handler has an empty body, so clicks have no
 * effect.
 */
package com.garvotor.outsdk.component;

import android.view.View;

final class SuggestClickListener implements View.OnClickListener {
    final SuggestView suggestView;

    SuggestClickListener(SuggestView suggestView) {
        this.suggestView = suggestView;
    }

    @Override
    public void onClick(View v) {
    }

}
