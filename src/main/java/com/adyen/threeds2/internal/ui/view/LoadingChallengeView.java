/*
 * Challenge view built on the loading layout. It turns off the cancel button when the layout has
 * one and ignores the challenge it is given.
 */
package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;
import com.adyen.threeds2.internal.ui.listener.ChallengeListener;

public class LoadingChallengeView extends ChallengeView<Challenge, ChallengeListener> {

    public LoadingChallengeView(Context context) {
        this(context, null);
    }

    public LoadingChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout may lack this button, hence the null check; disabling it stops cancelling
        // from this screen.
        Button cancelButton = findViewById(R.id.button_cancel);
        if (cancelButton != null) {
            cancelButton.setEnabled(false);
        }
    }

    @Override
    protected int getChallengeContainerLayoutId() {
        return R.layout.a3ds2_view_challenge_loading;
    }

    @Override
    public void bindChallenge(Challenge challenge) {
        // no-op
    }
}
