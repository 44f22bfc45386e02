/*
 * Fills the shared native challenge screen from a NativeChallenge and sends resend taps to the
 * challenge listener. The constructor inflates the subclass layout into the content frame before
 * it looks up the shared views. bindChallenge then sets each shared view, hiding any whose text is
 * empty, and passes the challenge to bindChallengeImpl last. The whitelisting status sent with a
 * resend depends on whether binding left the check box visible.
 */
package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.NativeChallenge;
import com.adyen.threeds2.internal.ui.listener.ChallengeListener;
import com.adyen.threeds2.internal.ui.widget.ExpandableInfoTextView;

/**
 * The part that the native challenge screens (text, select, out-of-band) share: heading, info
 * text, info label, resend button, whitelisting check box and the two expandable info texts. The
 * subclass layout goes between the info label and the resend button.
 */
public abstract class NativeChallengeView extends ChallengeView<NativeChallenge, ChallengeListener>
        implements View.OnClickListener {

    /**
     * The whitelisting status values of the challenge protocol.
     */
    private static final String WHITELISTED = "Y";
    private static final String NOT_WHITELISTED = "N";

    private final TextView headingView;
    private final TextView infoTextView;
    private final View infoTextIndicator;
    private final TextView infoLabelView;
    private final Button resendButton;
    private final CheckBox whitelistCheckBox;
    private final ExpandableInfoTextView whyInfoView;
    private final ExpandableInfoTextView expandInfoView;

    NativeChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getChallengeLayoutId(), (ViewGroup) findViewById(R.id.frameLayout_challengeContent));
        headingView = findViewById(R.id.textView_heading);
        infoTextView = findViewById(R.id.textView_info);
        infoTextIndicator = findViewById(R.id.imageView_infoTextIndicator);
        infoLabelView = findViewById(R.id.textView_infoLabel);
        resendButton = findViewById(R.id.button_resend);
        whitelistCheckBox = findViewById(R.id.checkBox_whitelist);
        whyInfoView = findViewById(R.id.expandableInfo_why);
        expandInfoView = findViewById(R.id.expandableInfo_expand);
        // Only the resend button is registered here. onClick ignores any other view it is given.
        resendButton.setOnClickListener(this);
    }

    @Override
    protected final int getChallengeContainerLayoutId() {
        // Final, so every native screen uses the same container, which holds the views looked up
        // in the constructor.
        return R.layout.a3ds2_view_challenge_native;
    }

    /**
     * Called during construction, before subclass fields are set: return a fixed layout id.
     */
    protected abstract int getChallengeLayoutId();

    protected abstract void bindChallengeImpl(NativeChallenge challenge);

    @Override
    public void bindChallenge(NativeChallenge challenge) {
        setTextOrHide(headingView, challenge.getChallengeInfoHeader());
        setInfoText(challenge.getChallengeInfoText());
        setInfoTextIndicatorVisibility(challenge.shouldShowChallengeInfoTextIndicator());
        setTextOrHide(infoLabelView, challenge.getChallengeInfoLabel());
        setTextOrHide(resendButton, challenge.getResendInformationLabel());
        // This hides the check box when the whitelisting text is empty, which makes
        // getWhitelistStatus return null later.
        setTextOrHide(whitelistCheckBox, challenge.getWhitelistingInfoText());
        whyInfoView.setTitleAndInfo(challenge.getWhyInfoLabel(), challenge.getWhyInfoText());
        expandInfoView.setTitleAndInfo(challenge.getExpandInfoLabel(), challenge.getExpandInfoText());
        // The subclass binds after the shared views, so whatever it sets through setInfoText
        // replaces the value set above.
        bindChallengeImpl(challenge);
    }

    @Override
    public void onClick(View view) {
        // A tap is dropped when no listener is set.
        if (view.equals(resendButton) && getChallengeListener() != null) {
            getChallengeListener().resendChallenge(getWhitelistStatus());
        }
    }

    /**
     * @return "Y" or "N" as the user ticked the whitelisting box, or null when the ACS asked
     * nothing.
     */
    public String getWhitelistStatus() {
        // Visibility alone decides: a check box left GONE by bindChallenge gives null, whether or
        // not it is checked.
        if (whitelistCheckBox.getVisibility() != VISIBLE) {
            return null;
        }
        return whitelistCheckBox.isChecked() ? WHITELISTED : NOT_WHITELISTED;
    }

    void setInfoLabelFor(int viewId) {
        infoLabelView.setLabelFor(viewId);
    }

    void setInfoText(String infoText) {
        setTextOrHide(infoTextView, infoText);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden indicator takes no space.
     */
    void setInfoTextIndicatorVisibility(boolean visible) {
        infoTextIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Static and package-private, so subclasses in this package use the same show-or-hide rule.
     */
    static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty treats null and "" alike, and either one makes the view GONE. Any
        // other text, even a single space, leaves the view VISIBLE.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
