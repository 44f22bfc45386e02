/*
 * Turns a challenge-response payload into typed fields, and the constructor fails if any required
 * lookup's getOrThrow fails. The completion indicator steers the rest of parsing. While the
 * challenge is still open, the transaction status is optional and the challenge content is parsed.
 * Once the challenge is completed, the status is required and no challenge is kept. clear() wipes
 * every field after use.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.BooleanType;
import com.adyen.threeds2.internal.api.challenge.model.type.TransactionStatusType;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import kotlinx.serialization.json.JsonObject;

public final class ChallengeMessageResponse extends MessageResponse {

    private int acsCounterAtoS;
    private BooleanType challengeCompletionIndicator;
    private TransactionStatusType transactionStatus;
    private Challenge challenge;

    ChallengeMessageResponse(final JsonObject payload) throws ThreeDS2ChallengeException {
        super(payload);
        this.acsCounterAtoS = JsonObjectExtensionsKt.getInt(payload, MessageField.ACS_COUNTER_A_TO_S).getOrThrow();
        // Parsed before the status and the challenge, because both of those read the indicator.
        this.challengeCompletionIndicator = BooleanType
            .of(JsonObjectExtensionsKt.getString(payload, MessageField.CHALLENGE_COMPLETION_INDICATOR)
                .getOrThrow(), MessageField.CHALLENGE_COMPLETION_INDICATOR);
        // The transaction status is only mandatory once the challenge is completed
        this.transactionStatus = TransactionStatusType
            .of(this.challengeCompletionIndicator
                .isFalse() ?
                JsonObjectExtensionsKt.getOptString(payload, MessageField.TRANSACTION_STATUS).getOrThrow() :
                JsonObjectExtensionsKt.getString(payload, MessageField.TRANSACTION_STATUS).getOrThrow());
        // Stays null for a completed challenge, so getChallenge() returns null in that case.
        this.challenge = this.challengeCompletionIndicator.isFalse() ? Challenge.parse(payload) : null;
    }

    public final int getAcsCounterAtoS() {
        return this.acsCounterAtoS;
    }

    public final String getTransStatus() {
        return this.transactionStatus.getValue();
    }

    public final Challenge getChallenge() {
        return this.challenge;
    }

    public final boolean isChallengeCompleted() {
        return this.challengeCompletionIndicator.isTrue();
    }

    @Override
    public final boolean requiresEncryption() {
        // Always true, since every challenge response is treated as an encrypted message.
        return true;
    }

    @Override
    public final void clear() {
        super.clear();
        this.acsCounterAtoS = 0;
        this.challengeCompletionIndicator = null;
        this.transactionStatus = null;
        // The null check is needed because completed responses never hold a challenge.
        if (this.challenge != null) {
            this.challenge.clear();
            this.challenge = null;
        }
    }

    @Override
    final String getAcsTransactionId(final JsonObject payload, final MessageField field) throws ThreeDS2ChallengeException {
        // This message type reads its UUID fields with getUuid, and a failed read aborts parsing.
        return JsonObjectExtensionsKt.getUuid(payload, field).getOrThrow();
    }

}
