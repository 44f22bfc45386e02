/*
 * The additional details of an error event: the SDK's result code, the message field in error,
 * the transaction ids and the message version, as a JSON object encoded in base64.
 */
package com.adyen.threeds2.internal.result

import android.util.Base64
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers
import org.json.JSONObject

fun getBase64EncodedAdditionalDetails(
    resultCode: ResultCode,
    messageField: MessageField?,
    transactionIdentifiers: TransactionIdentifiers?,
    messageVersion: String?
): String {
    val details = JSONObject()
    details.put("resultCode", resultCode.code)
    if (messageField != null && messageField != MessageField.NONE) {
        details.put("messageField", messageField.identifier)
    }
    details.put(MessageField.SDK_TRANSACTION_ID.identifier, transactionIdentifiers?.getSdkTransactionId())
    details.put(MessageField.THREEDS_SERVER_TRANSACTION_ID.identifier, transactionIdentifiers?.getServerTransactionId())
    details.put(MessageField.ACS_TRANSACTION_ID.identifier, transactionIdentifiers?.getAcsTransactionId())
    details.put(MessageField.MESSAGE_VERSION.identifier, messageVersion)
    return Base64.encodeToString(details.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}

/**
 * The result code of an error message received from the ACS, whatever its protocol error code.
 */
@Suppress("UNUSED_PARAMETER")
fun toResultCode(errorCode: String?): ResultCode = ResultCode.RECEIVED_ERROR_MESSAGE
