/*
 * Challenge container whose content area holds only the loading layout. The toolbar and its cancel
 * handling come unchanged from the base class.
 */
package com.adyen.threeds2.internal.ui.challenge;

import android.content.Context;
import android.util.AttributeSet;

import com.adyen.threeds2.R;

public class LoadingChallengeView extends ChallengeContainerView<com.adyen.threeds2.internal.model.message.challenge.Challenge, com.adyen.threeds2.internal.ui.listener.ChallengeListener> {

    public LoadingChallengeView(Context context) {
        this(context, null);
    }

    public LoadingChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public LoadingChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the base constructor to fill the scroll area.
     */
    protected int getChallengeContainerLayoutId() {
        return R.layout.a3ds2_view_challenge_loading;
    }
}
