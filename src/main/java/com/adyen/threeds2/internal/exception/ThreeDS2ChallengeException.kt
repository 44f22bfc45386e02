/*
 * Carries a protocol error message together with an error type, a result code and a message field
 * that defaults to MessageField.NONE. The getters return these values unchanged.
 */
package com.adyen.threeds2.internal.exception

import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType
import com.adyen.threeds2.internal.result.MessageField
import com.adyen.threeds2.internal.result.ResultCode

class ThreeDS2ChallengeException(
        protocolErrorMessage: String,
        private val protocolErrorType: ErrorType,
        private val resultCode: ResultCode,
        private val messageField: MessageField = MessageField.NONE
) : Exception(protocolErrorMessage) {
    /**
     * Passes MessageField.NONE explicitly, giving the same result as relying on the primary
     * constructor's default.
     */
    constructor(message: String, errorType: ErrorType, resultCode: ResultCode) :
            this(message, errorType, resultCode, MessageField.NONE)

    fun getProtocolErrorType(): ErrorType {
        val c = 2 % 2
        return protocolErrorType
    }

    fun getResultCode(): ResultCode {
        val c = 2 % 2
        return resultCode
    }

    fun getMessageField(): MessageField {
        val c = 2 % 2
        return messageField
    }

    companion object
}
