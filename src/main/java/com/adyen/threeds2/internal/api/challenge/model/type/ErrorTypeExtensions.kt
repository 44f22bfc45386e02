/*
 * Turns a protocol error into what is sent and what is reported: the Erro message sent to the ACS,
 * the protocol error event and the runtime error event given to the app.
 */
@file:JvmName("ErrorTypeKt")

package com.adyen.threeds2.internal.api.challenge.model.type

import com.adyen.threeds2.ProtocolErrorEvent
import com.adyen.threeds2.RuntimeErrorEvent
import com.adyen.threeds2.internal.api.challenge.model.ErrorMessageRequest
import com.adyen.threeds2.internal.api.challenge.model.MessageRequest
import com.adyen.threeds2.internal.event.ErrorMessageImpl
import com.adyen.threeds2.internal.event.ProtocolErrorEventImpl
import com.adyen.threeds2.internal.event.RuntimeErrorEventImpl
import com.adyen.threeds2.internal.result.MessageField
import com.adyen.threeds2.internal.result.ResultCode
import com.adyen.threeds2.internal.result.getBase64EncodedAdditionalDetails
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers
import com.adyen.threeds2.internal.util.DestroyableString

/**
 * The Erro message for the request in progress: it carries that request's ids, version and app URL.
 */
fun ErrorType.toErrorMessageRequest(messageRequest: MessageRequest, errorDetail: String): MessageRequest =
    ErrorMessageRequest(
        this,
        messageRequest.transactionIdentifiers.copy(),
        DestroyableString(errorDetail),
        messageRequest.messageVersion.value!!,
        messageRequest.threeDSRequestorAppURL?.value
    )

fun ErrorType.toProtocolErrorEvent(
    transactionIdentifiers: TransactionIdentifiers,
    errorDetail: String,
    resultCode: ResultCode,
    messageField: MessageField,
    messageVersion: String?
): ProtocolErrorEvent {
    val sdkTransactionId = transactionIdentifiers.getSdkTransactionId()
    return ProtocolErrorEventImpl(
        sdkTransactionId,
        ErrorMessageImpl(sdkTransactionId, errorCode, errorDescription, errorDetail),
        getBase64EncodedAdditionalDetails(resultCode, messageField, transactionIdentifiers, messageVersion)
    )
}

fun ErrorType.toRuntimeErrorEvent(
    transactionIdentifiers: TransactionIdentifiers,
    errorMessage: String,
    resultCode: ResultCode,
    messageVersion: String?
): RuntimeErrorEvent =
    RuntimeErrorEventImpl(
        errorCode,
        errorMessage,
        getBase64EncodedAdditionalDetails(resultCode, null, transactionIdentifiers, messageVersion)
    )
