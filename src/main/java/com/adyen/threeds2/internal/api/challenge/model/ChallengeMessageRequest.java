/*
 * Models the challenge request: it adds the cardholder's input and an optional whitelisting entry
 * to the fields the base request writes, and always asks for encryption. serialize starts from the
 * base JSON and then merges these extra fields into it. clear wipes the base fields and then this
 * class's own data.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import com.adyen.threeds2.internal.api.challenge.input.ChallengeInput;
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers;
import com.adyen.threeds2.internal.util.DestroyableString;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The challenge request (CReq): the first one starts the challenge, each later one carries the
 * cardholder's input (or cancel, resend, ...) of the challenge screen.
 */
public final class ChallengeMessageRequest extends MessageRequest {

    /**
     * Not final, because clear drops the input after clearing it.
     */
    private ChallengeInput challengeInput;
    private final DestroyableString whitelistingDataEntry;

    public ChallengeMessageRequest(TransactionIdentifiers transactionIdentifiers, String threeDSRequestorAppURL,
                                   String messageVersion, ChallengeInput challengeInput,
                                   DestroyableString whitelistingDataEntry) {
        // The message version is always wrapped, but the app URL only when it is given, so a null
        // URL stays null and the base class leaves it out of the JSON and out of clear.
        super(MessageType.CHALLENGE_REQUEST, transactionIdentifiers, new DestroyableString(messageVersion),
                threeDSRequestorAppURL != null ? new DestroyableString(threeDSRequestorAppURL) : null);
        this.challengeInput = challengeInput;
        this.whitelistingDataEntry = whitelistingDataEntry;
    }

    public ChallengeInput getChallengeInput() {
        return challengeInput;
    }

    @Override
    public boolean requiresEncryption() {
        return true;
    }

    @Override
    public JSONObject serialize() throws JSONException {
        final JSONObject json = super.serialize();
        // Each key of the input's JSON is copied to the top level of the message. JSONObject.put
        // replaces an existing value, so an input key with the same name as a base field
        // overwrites that field.
        if (challengeInput != null) {
            final JSONObject input = challengeInput.serialize();
            final Iterator<String> keys = input.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                json.put(key, input.get(key));
            }
        }
        // The entry is written only when it was given, under the whitelisting data entry field.
        if (whitelistingDataEntry != null) {
            json.put(MessageField.WHITELISTING_DATA_ENTRY.getIdentifier(), whitelistingDataEntry.getValue());
        }
        return json;
    }

    @Override
    public void clear() {
        // The base fields are wiped first. The entry is then destroyed but stays referenced, since
        // the field is final.
        super.clear();
        if (challengeInput != null) {
            challengeInput.clear();
            challengeInput = null;
        }
        if (whitelistingDataEntry != null) {
            whitelistingDataEntry.destroy();
        }
    }
}
