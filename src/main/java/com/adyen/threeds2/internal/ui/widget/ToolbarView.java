/*
 * Inflates a title and a cancel button into this layout and forwards cancel presses to one
 * optional listener. Only the cancel button is given this view as its click listener, and onClick
 * also checks the view, so only that button can reach the listener. The remaining setters restyle
 * the title and the button directly, with no state of their own.
 */
package com.adyen.threeds2.internal.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adyen.threeds2.R;

/**
 * The toolbar of the challenge screens: a title and a cancel button.
 */
public final class ToolbarView extends LinearLayout implements View.OnClickListener {

    /**
     * Told when the user presses the cancel button.
     */
    public interface ToolbarListener {
        void onCancelPressed();
    }

    private final TextView titleView;
    private final Button cancelButton;
    /**
     * Null until setToolbarListener is called; a later call replaces the earlier listener, and
     * passing null stops the forwarding.
     */
    private ToolbarListener toolbarListener;

    public ToolbarView(Context context) {
        this(context, null);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the findViewById calls below can only find its
        // children after this line.
        LayoutInflater.from(context).inflate(R.layout.a3ds2_widget_toolbar, this, true);
        titleView = findViewById(R.id.textView_toolbarTitle);
        cancelButton = findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
    }

    public void setToolbarListener(ToolbarListener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the press is dropped silently; the reference comparison picks out
        // the cancel button.
        if (toolbarListener != null && view == cancelButton) {
            toolbarListener.onCancelPressed();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }

    public void setTitleFontSize(int fontSize) {
        // The one-argument setTextSize reads the value in scaled pixels, so 16 gives 16sp.
        titleView.setTextSize(fontSize);
    }

    public void setCancelButtonText(String text) {
        cancelButton.setText(text);
    }

    public void setCancelButtonTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    public void setCancelButtonTextTypeface(Typeface typeface) {
        cancelButton.setTypeface(typeface);
    }
}
