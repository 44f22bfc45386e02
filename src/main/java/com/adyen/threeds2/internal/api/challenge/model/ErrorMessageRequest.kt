/*
 * Builds an ERROR-type message request that reuses the base MessageRequest fields and wraps the
 * version and optional app URL as DestroyableString. serialize adds the error code, description
 * and detail to the base JSON, plus two fixed fields whose text comes from decode. clear drops the
 * error type and destroys the detail, so serialize must run before clear.
 */
package com.adyen.threeds2.internal.api.challenge.model

import android.view.KeyEvent
import android.view.ViewConfiguration

import stringcodec.state.DecodeCursor

import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.decryptChar
import com.adyen.threeds2.internal.result.MessageField
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers
import com.adyen.threeds2.internal.util.DestroyableString

import org.json.JSONException
import org.json.JSONObject

/**
 * @property errorType The error type that provides the error code and description.
 * @property errorDetail Text that provides detail about the error.
 */
internal class ErrorMessageRequest(
    private var errorType: ErrorType?,
    transactionIdentifiers: TransactionIdentifiers,
    private val errorDetail: DestroyableString,
    messageVersion: String,
    threeDSRequestorAppURL: String? = null,
) : MessageRequest(
    /* messageType = */ MessageType.ERROR,
    /* transactionIdentifiers = */ transactionIdentifiers,
    /* messageVersion = */ DestroyableString(messageVersion),
    /* threeDSRequestorAppURL = */ threeDSRequestorAppURL?.let { DestroyableString(it) },
) {

    override fun requiresEncryption() = false

    @Throws(JSONException::class)
    override fun serialize(): JSONObject = super.serialize().apply {
        // A null errorType passes null to put, and org.json's put removes the key on null, so the
        // code and description are left out of the JSON.
        put(MessageField.ERROR_CODE.identifier, errorType?.errorCode)
        // The value is decoded, cut to the computed length and interned, so every call returns one
        // shared string instance.
        put(
            MessageField.ERROR_COMPONENT.identifier,
            decode("\ucd53\u3745", 1 + KeyEvent.getDeadChar(0, 0)).intern()
        )
        put(MessageField.ERROR_DESCRIPTION.identifier, errorType?.errorDescription)
        put(
            MessageField.ERROR_MESSAGE_TYPE.identifier,
            decode("\ufdca\u493e\uf2ac\u3b8f", 4 - (ViewConfiguration.getFadingEdgeLength() shr 16)).intern()
        )
        put(MessageField.ERROR_DETAIL.identifier, errorDetail.value)
    }

    override fun clear() {
        super.clear()
        errorType = null
        errorDetail.destroy()
    }

    private companion object {
        private const val KEY_0 = '\ubfc1'
        private const val KEY_1 = '\ufcb6'
        private const val KEY_2 = '\ud8c2'
        private const val KEY_3 = '\u246f'

        /**
         * Only the low 16 bits survive the narrowing to Int and then to Char, so the result is the
         * key's 16 bits XORed with the constant's low 16 bits.
         */
        private fun unmask(key: Char): Int =
            (key.code.toLong() xor -0x4ff07ac7ff3d2145L).toInt().toChar().code

        // Decodes an obfuscated string literal, two chars at a time, with 16 TEA-style rounds.
        private fun decode(encoded: String, length: Int): String {
            val input = encoded.toCharArray()
            val output = CharArray(input.size)
            val cursor = DecodeCursor()
            cursor.index = 0
            val block = CharArray(2)
            // The input must have an even length, because each pass reads the chars at index and
            // index + 1.
            while (cursor.index < input.size) {
                block[0] = input[cursor.index]
                block[1] = input[cursor.index + 1]
                // sum starts at 58224 and falls by 40503 each round, giving 17721 after the first
                // round, and it stays within Int range over all 16 rounds.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    // The second char is updated first from the first char, and then the first
                    // char from the new second char; reversing this order changes every output.
                    block[1] = decryptChar(
                        block[1],
                        (block[0].code + sum) xor ((block[0].code shl 4) + unmask(KEY_2)),
                        block[0].code ushr 5,
                        KEY_3
                    )
                    block[0] = decryptChar(
                        block[0],
                        (block[1].code + sum) xor ((block[1].code shl 4) + unmask(KEY_0)),
                        block[1].code ushr 5,
                        KEY_1
                    )
                    sum -= 40503
                    round++
                }
                output[cursor.index] = block[0]
                output[cursor.index + 1] = block[1]
                // The loop ends only if this call moves cursor.index past the pair just written.
                Response.advanceCursor(cursor, cursor)
            }
            // Only the first length chars are kept, so length must be between 0 and the input
            // size.
            return String(output, 0, length)
        }
    }
}
