package com.adyen.threeds2.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A line between parts of a challenge screen. Its orientation comes from the layout's
 * android:orientation (horizontal unless "vertical"); its thickness is its height when horizontal,
 * its width when vertical.
 */
public final class DividerView extends View {

    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private final Orientation orientation;
    private int thickness = -1;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int value = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NAMESPACE, "orientation", 0);
        orientation = value == 1 ? Orientation.VERTICAL : Orientation.HORIZONTAL;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * @param thickness in pixels; kept, so that it also holds over the layout parameters a parent
     *                  sets later (the customization runs as the view is inflated, before that).
     */
    public void setThickness(int thickness) {
        this.thickness = thickness;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            setLayoutParams(params);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (thickness >= 0) {
            if (orientation == Orientation.HORIZONTAL) {
                params.height = thickness;
            } else {
                params.width = thickness;
            }
        }
        super.setLayoutParams(params);
    }
}
