/*
 * Abstract LinearLayout base for the challenge screens. The constructor first inflates a shared
 * container that holds the toolbar and a scroll area, then inflates the subclass's own layout into
 * that scroll area, and finally registers itself as the toolbar listener. A challenge listener set
 * through the setter gets onCancel when the toolbar's back action fires. Reading the listener
 * while it is unset logs an error.
 */
package com.adyen.threeds2.internal.ui.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.ui.widget.ToolbarView;
import com.adyen.threeds2.internal.util.Logger;
import app.text.strings.StringTable;

/**
 * Custom view that wraps the challenge and the toolbar UI elements.
 */
public abstract class ChallengeContainerView<C extends com.adyen.threeds2.internal.model.message.challenge.Challenge, L extends com.adyen.threeds2.internal.ui.listener.ChallengeListener> extends LinearLayout implements ToolbarView.ToolbarListener {
    private L challengeListener;

    ChallengeContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.a3ds2_view_challenge_container, this); /* Layout needed for the toolbar. */
        // getChallengeContainerLayoutId runs from the superclass constructor, so a subclass
        // implementation cannot rely on its own fields, which are not yet assigned at this point.
        inflate(context, getChallengeContainerLayoutId(), (ViewGroup) this.findViewById(R.id.scrollView_content));
        ((ToolbarView) this.findViewById(R.id.toolbarView)).setToolbarListener(this);
    }

    protected abstract int getChallengeContainerLayoutId();

    /**
     * When no listener is set, this logs and returns null, so callers check for null before use.
     */
    public L getChallengeListener() {
        if (this.challengeListener == null) {
            Logger.logError(StringTable.get(28), com.adyen.threeds2.internal.ui.listener.ChallengeListener.class.getName() + StringTable.get(29));
        }
        return this.challengeListener;
    }

    public void setChallengeListener(L challengeListener) {
        this.challengeListener = challengeListener;
    }

    @Override
    public void onToolbarBack() {
        if (this.challengeListener != null) {
            this.challengeListener.onCancel();
        }
    }
}
