/*
 * Lays out selectable string items as a grid. setItems copies the array, and bindItems builds a
 * vertical stack of horizontal rows with columnCount cells each, made by the SelectorFactory, and
 * fills out the last row with blank cells. The grid's background shows through the cells' margins
 * as separator lines. A click keeps one selection: the factory unselects the previous view and
 * selects the new one, with the text and index taken from the view's tag. setSelectorFactory must
 * be called before setItems, and setItems before selectItem.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public final class PaySelectorGrid extends LinearLayout implements View.OnClickListener {
    private SelectorFactory selectorFactory;
    private String[] items;
    /**
     * Kept between 1 and 10 by setColumnCount; a change applies from the next setItems.
     */
    private int columnCount = 4;
    private int separatorSize = 1;
    private int separatorColor = Color.LTGRAY;
    private boolean separatorBorderEnabled = true;
    private int itemPadding;
    private View selectedView;
    private View[] itemViews;
    /**
     * Views from the previous bind, keyed by item index, offered back to the factory so it can
     * reuse them.
     */
    private SparseArray itemViewCache;

    public PaySelectorGrid(Context context) {
        super(context, null);
        itemPadding = SdkUtils.dipToPx(context, 9.0f);
        setOrientation(VERTICAL);
    }

    // 0xff01: match/match, 0xff02: match/wrap, 0xff03: wrap/match, otherwise wrap/wrap
    private static LayoutParams createItemParams(final float weight, final int splitXY, final int margin) {
        final LayoutParams lp;
        switch (splitXY) {
            case 0xff01:
                lp = new LayoutParams(-1, -1);
                break;
            case 0xff02:
                lp = new LayoutParams(-1, -2);
                break;
            case 0xff03:
                lp = new LayoutParams(-2, -1);
                break;
            default:
                lp = new LayoutParams(-2, -2);
        }
        // Negative weights become 0.
        lp.weight = Math.max(0.0f, weight);
        lp.rightMargin = margin;
        lp.bottomMargin = margin;
        return lp;
    }

    private void bindItems(final String[] items) {
        if (separatorBorderEnabled) {
            // Top and left padding of separatorSize, together with each cell's right and bottom
            // margin, draws lines on every side of every cell.
            setPadding(separatorSize, separatorSize, 0, 0);
        }
        setBackgroundColor(separatorColor);
        // The measured width is split evenly, so 400px with 4 columns gives 100px cells; before
        // the grid is measured this is 0.
        int currentColumnCount = getMeasuredWidth() / columnCount;
        LinearLayout horizontal = createRow(VERTICAL);
        // Rows round up: 10 items in 4 columns give 10 / 4 = 2, plus 1, so 3 rows and 12 cells, 2
        // of them blank.
        int columnIndex = items.length % columnCount == 0 ? 0 : 1;
        int estimateRowCount = items.length / columnCount + columnIndex;
        LinearLayout currentLayout = null;
        if (itemViewCache == null) {
            itemViewCache = new SparseArray();
        } else {
            itemViewCache.clear();
        }
        // Old views are unselected, detached from their rows and cached by index for the factory
        // to reuse.
        if (itemViews != null && itemViews.length > 0) {
            resetSelection();
            for (int i = 0; i < itemViews.length; ++i) {
                View view = itemViews[i];
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                itemViewCache.append(i, view);
            }
        }
        itemViews = new View[items.length];
        for (int i = 0; i < columnCount * estimateRowCount; ++i) {
            LayoutParams itemLp = PaySelectorGrid.createItemParams(1.0f / columnCount, 0xff03, separatorSize);
            itemLp.width = currentColumnCount;
            // Without the outer border, the last column loses its right margin and the last row
            // its bottom margin, so lines appear only between cells. With 12 cells in 4 columns,
            // cells 8 to 11 satisfy 12 - i <= 4.
            if (!separatorBorderEnabled) {
                if ((i + 1) % columnCount == 0) {
                    itemLp.rightMargin = 0;
                }
                if (columnCount * estimateRowCount - i <= columnCount) {
                    itemLp.bottomMargin = 0;
                }
            }
            // A new row starts every columnCount cells.
            if (i % columnCount == 0) {
                currentLayout = createRow(HORIZONTAL);
                horizontal.addView(currentLayout, PaySelectorGrid.createItemParams(0.0f, 0xff02, 0));
            }
            if (i < items.length) {
                // The factory receives the cached view for this index, or null when there is none.
                View selectorView = selectorFactory.createSelectorView((View) itemViewCache.get(i), items[i], i);
                if (selectorView == null) {
                    throw new IllegalArgumentException("@SelectorGridLayout: selector view can't be null, ISelectorFactory must return non-null view.");
                }
                ViewGroup.LayoutParams lp = selectorView.getLayoutParams();
                // The factory's height is kept, but the width is always the computed cell width.
                if (lp != null) {
                    itemLp.height = lp.height;
                }
                selectorView.setPadding(0, itemPadding, 0, itemPadding);
                selectorView.setLayoutParams(itemLp);
                selectorView.setOnClickListener(this);
                // onClick reads this tag, the item text and its index, to report the selection.
                selectorView.setTag(new Pair(items[i], i));
                itemViews[i] = selectorView;
                currentLayout.addView(selectorView);
            } else {
                // Blank filler cell. It is transparent when the separator colour is 0, and
                // otherwise a fixed light grey.
                TextView textView = new TextView(getContext());
                textView.setText("");
                textView.setPadding(0, itemPadding, 0, itemPadding);
                if (separatorColor == 0) {
                    textView.setBackgroundColor(0);
                } else {
                    textView.setBackgroundColor(Color.parseColor("#efefef"));
                }
                textView.setLayoutParams(itemLp);
                currentLayout.addView(textView);
            }
        }
        // The previous grid is removed only after the new one is fully built.
        removeAllViews();
        addView(horizontal, 0, PaySelectorGrid.createItemParams(0.0f, 0xff02, 0));
    }

    private LinearLayout createRow(final int orientation) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(orientation);
        return layout;
    }

    public final PaySelectorGrid selectItem(final int idx) {
        if (itemViews == null) {
            throw new IllegalArgumentException("@SelectorGridLayout: bindData(...) wasn't called, please exeucte it be first!");
        }
        // Out-of-range indexes are clamped, so -1 selects the first item and 99 the last; the pick
        // then goes through onClick like a tap.
        int targetIdx = idx;
        if (idx < 0) {
            targetIdx = 0;
        } else if (idx >= itemViews.length) {
            targetIdx = itemViews.length - 1;
        }
        onClick(itemViews[targetIdx]);
        return this;
    }

    public final PaySelectorGrid setSelectorFactory(final SelectorFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("@SelectorGridLayout: your must give a selector factory.");
        }
        selectorFactory = factory;
        return this;
    }

    public final PaySelectorGrid setItems(final String rawItems[]) {
        if (selectorFactory == null) {
            throw new IllegalArgumentException("@SelectorGridLayout: your must give a selector factory.");
        }
        if (rawItems == null || rawItems.length <= 0) {
            throw new IllegalArgumentException("@SelectorGridLayout: selectable item's count must greater than zero(0).");
        }
        items = new String[rawItems.length];
        // The array is copied, so later changes to the caller's array do not alter the grid's
        // items.
        System.arraycopy(rawItems, 0, items, 0, rawItems.length);
        bindItems(items);
        return this;
    }

    public final void resetSelection() {
        if (selectedView != null) {
            selectorFactory.onItemUnselected(selectedView);
            selectedView = null;
        }
    }

    public final PaySelectorGrid setColumnCount(final int columns) {
        int clipColumn;
        // For example, 0 becomes 1 and 12 becomes 10.
        if (columns <= 0) {
            clipColumn = 1;
        } else if (10 < columns) {
            clipColumn = 10;
        } else {
            clipColumn = columns;
        }
        columnCount = clipColumn;
        return this;
    }

    @Override
    public final void onClick(View view) {
        // The previous view is unselected before the new one is stored. Tapping the selected view
        // again unselects it and then selects it again.
        if (selectedView != null) {
            selectorFactory.onItemUnselected(selectedView);
            selectedView.setPadding(0, itemPadding, 0, itemPadding);
        }
        Pair tag = (Pair) view.getTag();
        selectedView = view;
        selectorFactory.onItemSelected(selectedView, (String) tag.first, (Integer) tag.second);
        // Restores the vertical item padding after the factory callback, so padding changed there
        // does not stay.
        view.setPadding(0, itemPadding, 0, itemPadding);
    }

    public final void setItemPadding(final int padding) {
        // The value is in dp with a floor of 2; views pick it up on the next bind or click.
        itemPadding = SdkUtils.dipToPx(getContext(), Math.max(padding, 2));
    }

    public final void setSeparatorBorderEnable(final boolean enable) {
        // Takes effect on the next setItems.
        separatorBorderEnabled = enable;
    }

    public final void setSeparatorLineColor(final int color) {
        separatorColor = color;
        // The background changes at once, but blank cells pick up the new colour only on the next
        // setItems.
        setBackgroundColor(separatorColor);
    }

    public final void setSeparatorLineSize(final int size) {
        // Sizes below 1 become 1; the value takes effect on the next setItems.
        separatorSize = Math.max(1, size);
    }
}
