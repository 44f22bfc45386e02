/*
 * Native challenge screen with one text field and a continue button. bindChallenge casts the
 * challenge to a text challenge, links the info label to the field and sets the button label. A
 * continue click disables the button and sends the field's current text to the listener.
 */
package com.adyen.threeds2.internal.ui.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.model.message.challenge.NativeChallenge;
import com.adyen.threeds2.internal.model.message.challenge.TextChallenge;

public final class TextChallengeView extends NativeChallengeView implements View.OnClickListener {

    private final EditText inputField;
    
    private final Button continueButton;

    public TextChallengeView(Context context) {
        this(context, null);
    }

    public TextChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inputField = this.findViewById(R.id.editText_text);
        this.continueButton = this.findViewById(R.id.button_continue);
    }

    @Override
    protected int getChallengeLayoutId() {
        return R.layout.a3ds2_view_challenge_text;
    }
    
    protected void bindTextChallenge(TextChallenge challenge) {
        // The info label is tied to the input field through the field's id.
        this.setInfoLabelFor(this.inputField.getId());

        this.continueButton.setText(challenge.getSubmitLabel());
        this.continueButton.setOnClickListener(this);
    }

	@Override
    public void onClick(View view) {
        super.onClick(view);
        if (this.getChallengeListener() != null && view.equals(this.continueButton)) {
            // Disabling the button before sending means one tap submits one entry. With no
            // listener set, the click leaves the button enabled.
            this.continueButton.setEnabled(false);
            ((com.adyen.threeds2.internal.ui.listener.TextChallengeListener) this.getChallengeListener()).onTextEntered(this.inputField.getText().toString());
        }
    }
    
    @Override
    protected void bindChallenge(NativeChallenge challenge) {
        // Passing any other challenge type makes this cast throw ClassCastException.
        this.bindTextChallenge((TextChallenge) challenge);
    }
}
