/*
 * Models an Erro message received from the ACS. The base response is built first, then the error
 * code, description and detail are read from the same JSON object. clear wipes the base data, then
 * these three strings.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import kotlinx.serialization.json.JsonObject;

/**
 * An error message (Erro) received from the ACS.
 */
public final class ErrorMessageResponse extends MessageResponse {

    private String errorCode;
    private String errorDescription;
    private String errorDetail;

    ErrorMessageResponse(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        super(jsonObject);
        // The code is read with getString and the other two fields with getOptString, the same
        // accessor the id override below uses for a field that may be absent.
        errorCode = JsonObjectExtensionsKt.getString(jsonObject, MessageField.ERROR_CODE).getOrThrow();
        errorDescription = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ERROR_DESCRIPTION).getOrThrow();
        errorDetail = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ERROR_DETAIL).getOrThrow();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    @Override
    public boolean requiresEncryption() {
        // Unlike the challenge request, which returns true, an error message reports that it needs
        // no encryption.
        return false;
    }

    /**
     * An error message may come before the ACS has given its transaction id.
     */
    @Override
    String getAcsTransactionId(JsonObject jsonObject, MessageField messageField) throws ThreeDS2ChallengeException {
        return JsonObjectExtensionsKt.getOptString(jsonObject, messageField).getOrThrow();
    }

    @Override
    public void clear() {
        // The base data is cleared first, then the three error strings are dropped.
        super.clear();
        errorCode = null;
        errorDescription = null;
        errorDetail = null;
    }
}
