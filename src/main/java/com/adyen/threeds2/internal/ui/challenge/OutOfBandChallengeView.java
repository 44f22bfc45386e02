/*
 * Native challenge screen for out-of-band authentication, with an optional button that opens
 * another app and a continue button. bindChallenge casts the challenge, binds the labels and
 * stores the parsed app URI in the app button's tag. onClick later reads that tag back and
 * disables the pressed button. It then forwards either the app URI or the continue action to the
 * listener. showInfoText replaces the info text only when the challenge carries a non-empty one.
 */
package com.adyen.threeds2.internal.ui.challenge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.model.message.challenge.NativeChallenge;
import com.adyen.threeds2.internal.model.message.challenge.OutOfBandChallenge;

public final class OutOfBandChallengeView extends NativeChallengeView implements View.OnClickListener {
	
    private final Button appButton;

    private final Button continueButton;

    public OutOfBandChallengeView(Context context) {
        this(context, null);
    }

    public OutOfBandChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public OutOfBandChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.appButton = this.findViewById(R.id.button_app);
        this.continueButton = this.findViewById(R.id.button_continue);
    }

    @Override
    protected int getChallengeLayoutId() {
        return R.layout.a3ds2_view_challenge_out_of_band;
    }
    protected void bindOutOfBand(OutOfBandChallenge challenge) {
        final String appUrl = challenge.getAppUrl();

        // Without an app URL, the app button is hidden and never gets a click listener, so the app
        // branch of onClick cannot run.
        if (appUrl != null) {
            final Uri appUri = Uri.parse(appUrl);
            this.appButton.setTag(appUri);
            this.appButton.setText(challenge.getAppLabel());
            this.appButton.setOnClickListener(this);
        } else {
            this.appButton.setVisibility(GONE);
        }

        this.continueButton.setText(challenge.getContinueLabel());
        this.continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (this.getChallengeListener() != null) {
            // With no listener set, a click does only the base handling, and both buttons stay
            // enabled.
            if (view.equals(this.continueButton)) {
                // Disabling the button before notifying stops a second tap from sending onContinue
                // twice; nothing in this class enables it again.
                this.continueButton.setEnabled(false);
                ((com.adyen.threeds2.internal.ui.listener.OutOfBandChallengeListener) this.getChallengeListener()).onContinue();
            } else if (view.equals(this.appButton)) {
                this.appButton.setEnabled(false);
                // This tag is the Uri stored in bindOutOfBand. The button only has this click
                // listener when that tag was set.
                Uri appUri = (Uri) this.appButton.getTag();
                ((com.adyen.threeds2.internal.ui.listener.OutOfBandChallengeListener) this.getChallengeListener()).onOpenApp(appUri);
            }
        }
    }
    
    public void showInfoText(OutOfBandChallenge challenge) {
        final String infoText = challenge.getInfoText();

        if (!TextUtils.isEmpty(infoText)) {
            this.setInfoTextOrHide(infoText);
            this.setInfoTextIndicatorVisibility(false);
        }
    }

    @Override
    protected void bindChallenge(NativeChallenge challenge) {
        // Passing any other challenge type makes this cast throw ClassCastException.
        this.bindOutOfBand((OutOfBandChallenge) challenge);
    }
}
