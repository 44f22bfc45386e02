/*
 * Inflates a header row and an info text into this vertical layout and registers itself as the
 * header's click listener, so each tap reaches onClick and flips the expanded state. No flag is
 * kept: isExpanded reads the info view's visibility, and setExpanded sets that visibility together
 * with the indicator text, so the two change as one. The color setters restyle the header and
 * indicator directly.
 */
package com.adyen.threeds2.internal.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adyen.threeds2.R;

/**
 * A title that shows or hides its info text when tapped; a "+" / "-" indicator shows the state.
 * Hidden as a whole while it has no title.
 */
public final class ExpandableInfoTextView extends LinearLayout implements View.OnClickListener {

    private final View headerView;
    private final TextView titleView;
    private final TextView stateIndicatorView;
    private final TextView infoView;

    public ExpandableInfoTextView(Context context) {
        this(context, null);
    }

    public ExpandableInfoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableInfoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The layout is attached to this view, so the findViewById calls below can only find its
        // children after this line.
        LayoutInflater.from(context).inflate(R.layout.a3ds2_widget_expandable_info, this, true);
        headerView = findViewById(R.id.linearLayout_expandableInfoHeader);
        titleView = findViewById(R.id.textView_expandableInfoTitle);
        stateIndicatorView = findViewById(R.id.textView_expandableInfoIndicator);
        infoView = findViewById(R.id.textView_expandableInfoText);
        headerView.setOnClickListener(this);
        // Starts collapsed: info gone, indicator "+".
        setExpanded(false);
    }

    public void setTitleAndInfo(String title, String info) {
        titleView.setText(title);
        infoView.setText(info);
        // Only the title decides visibility, so an empty title hides the widget even when the info
        // text is not empty.
        setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public boolean isExpanded() {
        return infoView.getVisibility() == VISIBLE;
    }

    public void setExpanded(boolean expanded) {
        infoView.setVisibility(expanded ? VISIBLE : GONE);
        stateIndicatorView.setText(expanded ? "-" : "+");
    }

    @Override
    public void onClick(View view) {
        // Each tap toggles, so two taps return to the starting state.
        setExpanded(!isExpanded());
    }

    public void setHeaderBackgroundColor(int color) {
        headerView.setBackgroundColor(color);
    }

    public void setStateIndicatorColor(int color) {
        stateIndicatorView.setTextColor(color);
    }
}
