/*
 * Makes a list view measure itself at the combined height of all its items and store that height
 * in its layout params, so it never scrolls on its own.
 */
package com.adyen.threeds2.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that sizes its height to fit all of its items.
 */
final class WrapContentListView extends ListView {
    public WrapContentListView(final Context context) {
        this(context, null);
    }

    public WrapContentListView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapContentListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec, so the AT_MOST limit never cuts off any item.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        getLayoutParams().height = getMeasuredHeight();
    }
}
