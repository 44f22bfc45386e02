/*
 * Base of the messages the SDK sends to the ACS. It holds the message type, transaction ids,
 * message version, optional app URL and the SDK-to-ACS counter, and writes them into a fresh JSON
 * object that subclasses extend. The caller sets the counter before serialize. clear wipes the
 * held values, so serialize belongs before clear.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import androidx.annotation.CallSuper;

import com.adyen.threeds2.internal.api.challenge.model.type.MessageType;
import com.adyen.threeds2.internal.api.json.JsonSerializable;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers;
import com.adyen.threeds2.internal.util.DestroyableString;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * A message the SDK sends to the ACS, with the fields every such message carries.
 */
public abstract class MessageRequest implements JsonSerializable {

    /**
     * Not final, because clear sets it to null. After that, serialize fails on
     * messageType.getValue().
     */
    private MessageType messageType;
    private final TransactionIdentifiers transactionIdentifiers;
    private final DestroyableString messageVersion;
    private final DestroyableString threeDSRequestorAppURL;
    /**
     * Defaults to 0 until setSdkCounterStoA is called, which serializes as "000".
     */
    private int sdkCounterStoA;

    protected MessageRequest(MessageType messageType, TransactionIdentifiers transactionIdentifiers,
                             DestroyableString messageVersion, DestroyableString threeDSRequestorAppURL) {
        this.messageType = messageType;
        this.transactionIdentifiers = transactionIdentifiers;
        this.messageVersion = messageVersion;
        this.threeDSRequestorAppURL = threeDSRequestorAppURL;
    }

    /**
     * Subclasses answer this per message kind: the challenge request returns true and the error
     * message returns false.
     */
    public abstract boolean requiresEncryption();

    public MessageType getMessageType() {
        return messageType;
    }

    public TransactionIdentifiers getTransactionIdentifiers() {
        return transactionIdentifiers;
    }

    public DestroyableString getMessageVersion() {
        return messageVersion;
    }

    public DestroyableString getThreeDSRequestorAppURL() {
        return threeDSRequestorAppURL;
    }

    public int getSdkCounterStoA() {
        return sdkCounterStoA;
    }

    public void setSdkCounterStoA(int sdkCounterStoA) {
        this.sdkCounterStoA = sdkCounterStoA;
    }

    /**
     * The counter is written as three digits, as the protocol gives it.
     */
    @Override
    public JSONObject serialize() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put(MessageField.MESSAGE_TYPE.getIdentifier(), messageType.getValue());
        json.put(MessageField.MESSAGE_VERSION.getIdentifier(), messageVersion.getValue());
        json.put(MessageField.THREEDS_SERVER_TRANSACTION_ID.getIdentifier(),
                transactionIdentifiers.getServerTransactionId());
        json.put(MessageField.ACS_TRANSACTION_ID.getIdentifier(), transactionIdentifiers.getAcsTransactionId());
        json.put(MessageField.SDK_TRANSACTION_ID.getIdentifier(), transactionIdentifiers.getSdkTransactionId());
        // %03d pads to a minimum of three digits, so 7 gives "007" while 1234 stays "1234" with no
        // cutting. Locale.ROOT keeps plain ASCII digits on any device locale.
        json.put(MessageField.SDK_COUNTER_S_TO_A.getIdentifier(), String.format(Locale.ROOT, "%03d", sdkCounterStoA));
        // The app URL is optional and is left out of the JSON when it was not given.
        if (threeDSRequestorAppURL != null) {
            json.put(MessageField.THREEDS_REQUESTOR_APP_URL.getIdentifier(), threeDSRequestorAppURL.getValue());
        }
        return json;
    }

    /**
     * Subclasses must call this from their own clear, so the shared transaction ids and version
     * are always destroyed as well.
     */
    @CallSuper
    public void clear() {
        messageType = null;
        transactionIdentifiers.destroy();
        messageVersion.destroy();
        if (threeDSRequestorAppURL != null) {
            threeDSRequestorAppURL.destroy();
        }
    }
}
