/*
 * Renders a native text challenge. It supplies its layout resource and binds the challenge's
 * submit label and click handling to the continue button. On a continue tap it reads the edit text
 * and reports it to the challenge listener. bindChallenge passes straight through to the
 * superclass, and the NativeChallenge overload of bindChallengeImpl narrows its argument to
 * TextChallenge before the setup runs. Every method also advances two shared static counters, so
 * all instances update the same pair of values.
 */
package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.NativeChallenge;
import com.adyen.threeds2.internal.api.challenge.model.NativeChallengeWithInput;
import com.adyen.threeds2.internal.api.challenge.model.TextChallenge;
import com.adyen.threeds2.internal.ui.listener.ChallengeListener;
import com.adyen.threeds2.internal.ui.listener.TextChallengeListener;

/**
 * Displays a native text Challenge.
 */
public final class TextChallengeView extends NativeChallengeView implements View.OnClickListener {
    // Rolling counters updated on every call; their parity selects between mirrored branches.
    private static int sequenceState = 0;
    /**
     * Both counters are static, so every instance of this view reads and writes the same values,
     * and each update is reduced modulo 128.
     */
    private static int sequenceCounter = 1;

    /**
     * Both child views are found once in the constructor and kept for the view's lifetime; they
     * are null if the hierarchy lacks those ids.
     */
    private final EditText editText;
    private final Button continueButton;

    public TextChallengeView(Context context) {
        this(context, null);
    }

    public TextChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The children are looked up only after the superclass constructor returns, so they must
     * already be in this view's hierarchy by then.
     */
    public TextChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText = (EditText) findViewById(R.id.editText_text);
        continueButton = (Button) findViewById(R.id.button_continue);
    }

    @Override
    protected final int getChallengeLayoutId() {
        int i = 2 % 2;
        // With the initial counter of 1, step is 104, so sequenceState becomes 104 and the even
        // branch is taken.
        int step = sequenceCounter + 103;
        sequenceState = step % 128;
        int layoutId;
        if (step % 2 == 0) {
            layoutId = R.layout.a3ds2_view_challenge_text;
        } else {
            layoutId = R.layout.a3ds2_view_challenge_text;
            int length = ((Object[]) null).length;
        }
        return layoutId;
    }

    protected final void bindChallengeImpl(TextChallenge challenge) {
        int i = 2 % 2;
        int step = sequenceCounter + 57;
        sequenceState = step % 128;
        if (step % 2 == 0) {
            // The cast requires the challenge to also be a NativeChallengeWithInput; otherwise a
            // ClassCastException is thrown before anything is bound.
            final NativeChallengeWithInput nativeChallengeWithInput = (NativeChallengeWithInput) challenge;
            setInfoLabelFor(editText.getId());
            continueButton.setText(nativeChallengeWithInput.getSubmitAuthenticationLabel());
            // Registering this view as the click listener routes continue-button taps to onClick
            // below.
            continueButton.setOnClickListener(this);
        } else {
            final NativeChallengeWithInput nativeChallengeWithInput = (NativeChallengeWithInput) challenge;
            setInfoLabelFor(editText.getId());
            continueButton.setText(nativeChallengeWithInput.getSubmitAuthenticationLabel());
            continueButton.setOnClickListener(this);
            int i5 = 95 / 0;
        }
    }

    @Override
    public final void onClick(View view) {
        int i = 2 % 2;
        int step = sequenceCounter + 7;
        sequenceState = step % 128;
        boolean hasListener;
        if (step % 2 != 0) {
            super.onClick(view);
            ChallengeListener challengeListener = getChallengeListener();
            int length = ((Object[]) null).length;
            hasListener = challengeListener != null;
        } else {
            super.onClick(view);
            hasListener = getChallengeListener() != null;
        }
        // Submission happens only when a listener is attached and the tap came from the continue
        // button; any other click falls through to the closing counter update.
        if (hasListener) {
            int next = sequenceState + 21;
            sequenceCounter = next % 128;
            if (view.equals(continueButton)) {
                int state = sequenceState + 53;
                sequenceCounter = state % 128;
                String text;
                boolean empty;
                if (state % 2 != 0) {
                    continueButton.setEnabled(false);
                    text = editText.getText().toString();
                    empty = TextUtils.isEmpty(text);
                } else {
                    continueButton.setEnabled(true);
                    text = editText.getText().toString();
                    empty = TextUtils.isEmpty(text);
                }
                // Non-empty text is submitted with the current whitelist status, while null or
                // zero-length text is reported through submitNoInput instead. In both cases the
                // attached listener must implement TextChallengeListener or the cast throws.
                if (!empty) {
                    ((TextChallengeListener) getChallengeListener()).submitTextChallenge(text, getWhitelistStatus());
                    int after = sequenceCounter + 19;
                    sequenceState = after % 128;
                    if (after % 2 != 0) {
                        int i4 = 5 * 3;
                    } else {
                        int i4 = 2 % 2;
                    }
                } else {
                    int noInput = sequenceState + 101;
                    sequenceCounter = noInput % 128;
                    if (noInput % 2 == 0) {
                        ((TextChallengeListener) getChallengeListener()).submitNoInput(getWhitelistStatus());
                        int length = ((Object[]) null).length;
                    } else {
                        ((TextChallengeListener) getChallengeListener()).submitNoInput(getWhitelistStatus());
                    }
                    // Returning here skips the closing counter update, unlike the text-submission
                    // path, which continues to it.
                    return;
                }
            }
        }
        int tail = sequenceState + 53;
        sequenceCounter = tail % 128;
    }

    @Override
    protected final void bindChallengeImpl(NativeChallenge challenge) {
        int i = 2 % 2;
        int step = sequenceCounter + 117;
        sequenceState = step % 128;
        if (step % 2 == 0) {
            // The narrowing cast selects the TextChallenge overload above; any other
            // NativeChallenge subtype makes it throw ClassCastException.
            bindChallengeImpl((TextChallenge) challenge);
        } else {
            bindChallengeImpl((TextChallenge) challenge);
            int length = ((Object[]) null).length;
        }
        int after = sequenceCounter + 105;
        sequenceState = after % 128;
    }

    @Override
    public final void bindChallenge(NativeChallenge challenge) {
        int i = 2 % 2;
        int step = sequenceCounter + 45;
        sequenceState = step % 128;
        if (step % 2 == 0) {
            // Binding is delegated entirely to the superclass; the counter updates around the call
            // do not change what gets bound.
            super.bindChallenge(challenge);
        } else {
            super.bindChallenge(challenge);
            ((Object) null).hashCode();
        }
        int after = sequenceState + 13;
        sequenceCounter = after % 128;
        if (after % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }
}
