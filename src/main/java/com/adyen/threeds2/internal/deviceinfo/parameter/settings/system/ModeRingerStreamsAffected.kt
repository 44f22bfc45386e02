/*
 * Reports the positive integer system setting named by a key built with decode, as an IntValue, or
 * returns NULL_OR_BLANK when the value is missing or not a positive integer. decode builds each
 * character by passing key table entries through SecureSettings.mixChar with cipherKey2. The
 * companion also declares the external function a, and a companion init block loads a native
 * library. Companion blocks run in source order: the key fields are set first, then IDENTIFIER is
 * decoded, then the library is loaded.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull
import decoder.state.IndexState
import kotlin.math.sign

class ModeRingerStreamsAffected(
    application: Application,
    private val settings: Settings = SystemSettings(application),
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        val step = nextSlot + 125
        cipherSlot = step % 128
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // sign() returns -1, 0 or 1, so offset falls in 0..2 and length in 26..28. mask is the
        // long-press timeout shifted right by 16 bits.
        val name = decode(
            1 + packedPositionForChild.sign,
            27 + elapsedRealtime.sign,
            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
        ).intern()
        // Only a successful positive-integer parse leaves through return. A null setting or a
        // failed parse falls through to NULL_OR_BLANK.
        settings.get(name)?.let {
            val i = it.toPositiveIntOrNull()
            if (i != null) {
                // nextSlot changes only when a value is returned.
                val next = cipherSlot + 67
                nextSlot = next % 128
                val value: DeviceParameterResult = DeviceParameterResult.Success.IntValue(i)
                if (next % 2 != 0) {
                    (null as Array<Any>?)!!.size
                }
                return value
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        /**
         * a has no Kotlin body and is resolved from native code. Calling it throws
         * UnsatisfiedLinkError if no loaded library provides it.
         */
        @JvmStatic
        external fun a(`object`: Any): Int

        // Names the callers use for a.
        @JvmStatic fun cipherIndex(`object`: Any) = a(`object`)
        /**
         * Each alias passes its argument to a unchanged and returns a's Int.
         */
        @JvmStatic fun firstIndex(`object`: Any) = a(`object`)
        @JvmStatic fun keyIndex(`object`: Any) = a(`object`)
        @JvmStatic fun nextIndex(`object`: Any) = a(`object`)
        @JvmStatic fun nextKeyIndex(`object`: Any) = a(`object`)
        @JvmStatic fun nextMixIndex(`object`: Any) = a(`object`)
        @JvmStatic fun nextSeedSlot(`object`: Any) = a(`object`)
        @JvmStatic fun previousIndex(`object`: Any) = a(`object`)
        @JvmStatic fun readIndex(`object`: Any) = a(`object`)
        @JvmStatic fun readSlot(`object`: Any) = a(`object`)
        @JvmStatic fun seedIndex(`object`: Any) = a(`object`)
        @JvmStatic fun seedIndexOf(`object`: Any) = a(`object`)
        @JvmStatic fun sourceIndex(`object`: Any) = a(`object`)
        @JvmStatic fun sourceKeyIndex(`object`: Any) = a(`object`)

        private var nextSlot: Int = 0
        private var cipherSlot: Int = 1
        /**
         * cipherKey2 is passed to mixChar for every character, together with that character's
         * index.
         */
        private var cipherKey2: Long = 0L
        private var cipherKey2Chars: CharArray? = null
        private var seqCounter: Int = 0
        private var seqStep: Int = 1

        init {
            initCipherTable()
        }

        @JvmField
        val IDENTIFIER: String = decode(
            28 - (Process.myTid() shr 22),
            4 + View.getDefaultSize(0, 0),
            TextUtils.getCapsMode("", 0, 0).toChar(),
        ).intern()

        /**
         * Loaded after IDENTIFIER has been decoded, since companion blocks run in source order.
         */
        init {
            System.loadLibrary("cfb344")
        }

        init {
            // Sets nextSlot to (1 + 9) % 128 = 10 before any instance call.
            val step = cipherSlot + 9
            nextSlot = step % 128
        }

        private fun initCipherTable() {
            cipherKey2 = -9010027876785417881L
            cipherKey2Chars = charArrayOf()
        }

        // Decodes an obfuscated string from the key table, one character per step.
        private fun decode(
            offset: Int,
            length: Int,
            mask: Char,
        ): String {
            // Both loops move state.index only through advanceIndex, so they end only when that
            // call brings the index up to length.
            val state = IndexState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // Entries are read at offset + index, so cipherKey2Chars needs at least offset +
                // length entries. A null table throws at !!.
                values[state.index] = SecureSettings.mixChar(
                    ChallengeResult.Error.unmaskChar(cipherKey2Chars!![offset + state.index]),
                    state.index,
                    cipherKey2,
                    mask,
                )
                GetAvailableLocales.Companion.advanceIndex(state, state)
            }
            val decodedChars = CharArray(values.size)
            state.index = 0
            while (state.index < length) {
                val step = seqCounter + 17
                seqStep = step % 128
                // Converting Long to Int to Char keeps only the low 16 bits. For example, 0x10041
                // becomes 'A' (0x41).
                decodedChars[state.index] = values[state.index].toInt().toChar()
                GetAvailableLocales.Companion.advanceIndex(state, state)
                val next = seqStep + 49
                seqCounter = next % 128
            }
            val result = String(decodedChars)
            // This counter update does not change result.
            val step = seqCounter + 17
            seqStep = step % 128
            return result
        }
    }
}
