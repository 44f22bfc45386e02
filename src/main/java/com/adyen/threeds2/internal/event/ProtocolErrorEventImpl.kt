/*
 * Holds the three values describing a protocol error: an optional SDK transaction id, an error
 * message and a details string. They are captured once at construction and returned unchanged by
 * the ProtocolErrorEvent getters. toString joins the id and message between three text pieces
 * built by the companion's decodeString, then trims indentation from the joined text. decodeString
 * builds each piece char by char from its input, an offset and the shared charKey, then can rotate
 * and reverse the buffer.
 */
package com.adyen.threeds2.internal.event

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import atd.decoding.DecoderState

import com.adyen.threeds2.ErrorMessage
import com.adyen.threeds2.ProtocolErrorEvent
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.security.checker.MaliciousApps

class ProtocolErrorEventImpl(sdkTransactionID: String?, errorMessage: ErrorMessage, additionalDetails: String) : ProtocolErrorEvent {
    /**
     * Nullable, and getSDKTransactionID returns null as is when no id was given.
     */
    private val transactionIdValue: String?
    private val errorMessageValue: ErrorMessage
    private val additionalDetailsValue: String

    init {
        transactionIdValue = sdkTransactionID
        errorMessageValue = errorMessage
        additionalDetailsValue = additionalDetails
    }

    override fun getSDKTransactionID(): String? {
        val c = 2 % 2
        return transactionIdValue
    }

    override fun getErrorMessage(): ErrorMessage {
        val c = 2 % 2
        return errorMessageValue
    }

    override fun getAdditionalDetails(): String {
        val c = 2 % 2
        return additionalDetailsValue
    }

    /**
     * The result is piece, id, piece, message, piece. A null id is appended as the text "null",
     * and the message contributes its own toString.
     */
    override fun toString(): String {
        val c = 2 % 2
        // Each offset, length and rotation argument is a constant adjusted by an Android framework
        // call, so it is computed at run time.
        val trimIndent = (
                decodeString(
                        "",
                        false,
                        239 + Color.argb(0, 0, 0, 0),
                        45 + TextUtils.lastIndexOf("", '0', 0),
                        22 - KeyEvent.keyCodeFromString("")
                ).intern() +
                        transactionIdValue +
                        decodeString(
                                "",
                                false,
                                245 + ViewConfiguration.getScrollFriction().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
                                27 - KeyEvent.normalizeMetaState(0),
                                19 + (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        ).intern() +
                        errorMessageValue +
                        decodeString(
                                "",
                                false,
                                212 + (ViewConfiguration.getScrollBarSize() shr 8),
                                13 - ExpandableListView.getPackedPositionType(0L),
                                7 - (KeyEvent.getMaxKeyCode() shr 16)
                        ).intern()
                ).trimIndent()
        return trimIndent
    }

    companion object {
        /**
         * A single companion value shared by every decodeString call and passed to mixChar for
         * each char.
         */
        private var charKey = 794116329

        // Shifts each char by the offset, mixes it with the key, then optionally rotates and reverses the result.
        private fun decodeString(encoded: String?, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {
            val c = 2 % 2
            val encodedChars: CharArray? = encoded?.toCharArray()
            val state = DecoderState()
            // The loop reads encodedChars at the same indexes it writes, so the input must hold at
            // least length chars.
            var cArr = CharArray(length)
            state.index = 0
            while (true) {
                if (state.index >= length) {
                    break
                }
                state.currentChar = encodedChars!![state.index]
                // The offset is added to the char code, for example offset 10 and code 65 give 75,
                // and toChar keeps only the low 16 bits.
                cArr[state.index] = (offset + state.currentChar.code).toChar()
                cArr[state.index] = TextChallengeInput.mixChar(cArr[state.index], charKey)
                // The loop ends only once advanceIndex has moved state.index up to length.
                MaliciousApps.advanceIndex(state, state)
                val c2 = 2 % 2
            }
            // Rotates left by rotation. For example, length 5, rotation 2 and "abcde" give
            // "cdeab". A rotation of zero or less skips this, and one above length makes arraycopy
            // throw.
            if (rotation > 0) {
                state.shift = rotation
                val cArr2 = CharArray(length)
                // The copy is needed because rotating within cArr would overwrite chars before
                // they are moved.
                System.arraycopy(cArr, 0, cArr2, 0, length)
                System.arraycopy(cArr2, 0, cArr, length - state.shift, state.shift)
                System.arraycopy(cArr2, state.shift, cArr, 0, length - state.shift)
                val c3 = 2 % 2
            }
            // Reverses into a new buffer, so "cdeab" becomes "baedc".
            if (reverse) {
                val cArr3 = CharArray(length)
                state.index = 0
                while (true) {
                    if (state.index >= length) {
                        break
                    }
                    cArr3[state.index] = cArr[(length - state.index) - 1]
                    MaliciousApps.advanceIndex(state, state)
                }
                cArr = cArr3
            }
            return String(cArr)
        }
    }
}
