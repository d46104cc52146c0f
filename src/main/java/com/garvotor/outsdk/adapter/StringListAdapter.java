/*
 * Turns a list of strings into single-line rows for a list view. A null list acts as empty, and
 * each row's id equals its position.
 */
package com.garvotor.outsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.List;

public final class StringListAdapter extends BaseAdapter
{
    private Context context;
    private List items;

    public StringListAdapter(Context context, List items)
    {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns null instead of throwing for a null list or an out-of-range position; with three
     * items, positions 0 to 2 give text and 3 or -1 give null. Elements must be Strings or the
     * cast throws.
     */
    public final String getItemString(int position)
    {
        if (this.items != null)
        {
            int size = this.items.size();

            if ((size > 0) && (position >= 0) && (position < size))
                return (String)this.items.get(position);
        }
        return null;
    }

    @Override
    public final int getCount()
    {
        if (this.items != null)
            return this.items.size();
        else
            return 0;
    }

    @Override
    public final Object getItem(int position)
    {
        return getItemString(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Styling is applied only when a new row is created; recycled views keep it and just get
        // new text, so convertView is expected to be a TextView.
        if (convertView == null)
        {
            TextView textView = new TextView(this.context);
            convertView = textView;
            textView.setLayoutParams(new AbsListView.LayoutParams(-1, SdkUtils.dipToPx(this.context, 43.0F)));
            textView.setSingleLine(true);
            textView.setTextColor(-13421773);
            textView.setTextSize(1, Utils.parseSize(this.context, 13.7F));
            textView.setPadding(SdkUtils.dipToPx(this.context, 15.0F), 0, SdkUtils.dipToPx(this.context, 15.0F), 0);
            // Long text is cut in the middle, keeping both its start and its end visible.
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            textView.setGravity(16);
        }
        ((TextView)convertView).setText(getItemString(position));
        return convertView;
    }
}
