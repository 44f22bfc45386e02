package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.NativeChallenge;
import com.adyen.threeds2.internal.api.challenge.model.OutOfBandChallenge;
import com.adyen.threeds2.internal.ui.listener.OutOfBandChallengeListener;

/**
 * Out-of-band challenge: additional info, an optional button that opens the authentication app
 * and a continue button.
 */
public final class OutOfBandChallengeView extends NativeChallengeView {

    private final TextView addInfoView;
    private final Button appButton;
    private final Button continueButton;

    public OutOfBandChallengeView(Context context) {
        this(context, null);
    }

    public OutOfBandChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutOfBandChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addInfoView = findViewById(R.id.textView_addInfo);
        appButton = findViewById(R.id.button_app);
        continueButton = findViewById(R.id.button_continue);
    }

    @Override
    protected int getChallengeLayoutId() {
        return R.layout.a3ds2_view_challenge_out_of_band;
    }

    /**
     * Without an app URL, the app button is hidden. Otherwise the parsed Uri is kept in its tag
     * for onClick.
     */
    @Override
    protected void bindChallengeImpl(NativeChallenge challenge) {
        final OutOfBandChallenge outOfBandChallenge = (OutOfBandChallenge) challenge;
        setTextOrHide(addInfoView, outOfBandChallenge.getChallengeAddInfo());

        final String appUrl = outOfBandChallenge.getOobAppURL();
        if (!TextUtils.isEmpty(appUrl)) {
            appButton.setTag(Uri.parse(appUrl));
            appButton.setText(outOfBandChallenge.getOobAppLabel());
            appButton.setOnClickListener(this);
            appButton.setVisibility(VISIBLE);
        } else {
            appButton.setVisibility(GONE);
        }

        continueButton.setText(outOfBandChallenge.getOobContinueLabel());
        continueButton.setOnClickListener(this);
    }

    /**
     * A refreshed out-of-band challenge brings new info text; empty text leaves the shown one.
     */
    public void refreshChallenge(OutOfBandChallenge challenge) {
        final String infoText = challenge.getChallengeInfoText();
        if (!TextUtils.isEmpty(infoText)) {
            setInfoText(infoText);
            setInfoTextIndicatorVisibility(false);
        }
    }

    /**
     * Each button disables itself before notifying, so a second tap sends nothing again.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        final OutOfBandChallengeListener listener = (OutOfBandChallengeListener) getChallengeListener();
        if (listener == null) {
            return;
        }
        if (view.equals(continueButton)) {
            continueButton.setEnabled(false);
            listener.submitOobChallenge(getWhitelistStatus());
        } else if (view.equals(appButton)) {
            appButton.setEnabled(false);
            listener.openOobApp((Uri) appButton.getTag(), getWhitelistStatus());
        }
    }
}
