/*
 * Supplies the rows of a list for the owning PayPopupCreditInfo, where each entry of owner.items
 * is a Pair of a drawable id and an HTML string. getView shows the string parsed as HTML next to a
 * 16dp icon loaded through the owner's resources. getItem returns the string, and getItemId
 * returns its hash. A recycled PayImgTextView keeps its styling, so only new rows go through the
 * setup block.
 */
package com.garvotor.outsdk.pay.component;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;

final class CreditInfoAdapter extends BaseAdapter {
    final PayPopupCreditInfo owner;

    private CreditInfoAdapter(PayPopupCreditInfo payPopupCreditInfo) {
        this.owner = payPopupCreditInfo;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PayImgTextView imgTextView;

        // A recycled row is styled already, so only its text and icon are refreshed below. Any
        // other kind of view, or null, leads to a new row.
        if (convertView instanceof PayImgTextView) {
            imgTextView = (PayImgTextView) convertView;
        } else {
            imgTextView = new PayImgTextView(this.owner.getContext());
            // The row is full width (-1 is MATCH_PARENT) and 36dp tall.
            imgTextView.setLayoutParams(new AbsListView.LayoutParams(-1,
                    SdkUtils.dipToPx(this.owner.getContext(), 36.0f)));
            imgTextView.setupLayout();
            // 0x13 is Gravity.CENTER_VERTICAL | Gravity.LEFT (0x10 | 0x03).
            imgTextView.setGravity(0x13);
            imgTextView.setTextColor(0xff000000);
            imgTextView.setPadding(SdkUtils.dipToPx(this.owner.getContext(), 4.0f), 0,
                    SdkUtils.dipToPx(this.owner.getContext(), 4.0f), 0);
            ResourceManager.setStateDrawables(imgTextView, null, new ColorDrawable(0x7ff0f0f0),
                    null);
            imgTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    Utils.parseSize(this.owner.getContext(), 13.3f));
            imgTextView.setSingleLine();
        }
        // The pair's first element must be an Integer drawable id and its second a String; other
        // types throw ClassCastException here or below.
        imgTextView.setText(Html
                .fromHtml((String) ((Pair) this.owner.items.get(position)).second));
        imgTextView
                .setImageDrawable(this.owner.resources.getDrawable(
                        ((Integer) ((Pair) this.owner.items.get(position)).first).intValue()),
                        SdkUtils.dipToPx(this.owner.getContext(), 16.0f),
                        SdkUtils.dipToPx(this.owner.getContext(), 16.0f));
        return imgTextView;
    }

    @Override
    public final int getCount() {
        return owner.items.size();
    }

    @Override
    public final Object getItem(final int index) {
        return ((Pair) owner.items.get(index)).second;
    }

    @Override
    public final long getItemId(final int index) {
        // The id is the text's hashCode, so two rows with the same text get the same id.
        return ((String) ((Pair) this.owner.items.get(index)).second).hashCode();
    }

    /**
     * Package-visible constructor; the byte argument is ignored and only the owner is kept.
     */
    CreditInfoAdapter(PayPopupCreditInfo payPopupCreditInfo, byte paramByte) {
        this(payPopupCreditInfo);
    }
}
