/*
 * Reports one global system setting as a float device parameter. The companion's init stores the
 * decoder key and only then builds IDENTIFIER, so the key is set before the first decode. The
 * private decode shifts each source char by an offset and mixes it with the key, then optionally
 * rotates and reverses the buffer. The same routine yields the setting name that
 * getDeviceParameterResult looks up, and a missing or non-float value there becomes a failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import atd.decoding.CharCursor
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.security.checker.MaliciousApps

/** Reads a global setting as a float device parameter. */
internal class AnimatorDurationScale(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {
    companion object {
        private var decodeKey = 0

        @JvmField
        val IDENTIFIER: String

        init {
            initDecoder()
            // resolveSizeAndState(0, 0, 0) returns 0, so offset is 159; the key-code shift makes
            // length 4, and complexToFraction(0, 0, 0) is 0, so rotation is 2.
            val offset = 159 - View.resolveSizeAndState(0, 0, 0)
            val length = 4 + (KeyEvent.getMaxKeyCode() shr 16)
            val complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
            IDENTIFIER = decode("", true, offset, length,
                2 - (if (complexToFraction > 0.0F) 1 else if (complexToFraction == 0.0F) 0 else -1)).intern()
        }

        private fun initDecoder() {
            decodeKey = 794116152
        }

        /** Decodes an obfuscated string, then rotates and optionally reverses it. */
        private fun decode(source: String?, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {
            val chars = source?.toCharArray()
            val cursor = CharCursor()
            var result = CharArray(length)
            cursor.index = 0
            // Precondition: source must hold at least length chars; each one is shifted by offset,
            // then passed through mixKey with decodeKey.
            while (cursor.index < length) {
                cursor.current = chars!![cursor.index]
                result[cursor.index] = cursor.current + offset
                result[cursor.index] = TextChallengeInput.mixKey(result[cursor.index], decodeKey)
                MaliciousApps.advanceCursor(cursor, cursor)
            }
            // Rotation moves the first rotation chars to the end, so with length 4 and rotation 2
            // "abcd" becomes "cdab"; rotation must not exceed length or the copies go out of
            // range.
            if (rotation > 0) {
                cursor.rotation = rotation
                val copy = CharArray(length)
                // The snapshot is needed because each of the two moves reads positions that the
                // other one overwrites.
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - cursor.rotation, cursor.rotation)
                System.arraycopy(copy, cursor.rotation, result, 0, length - cursor.rotation)
            }
            // Reversal runs after rotation, so "abcd" with rotation 2 and reverse ends as "badc".
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    MaliciousApps.advanceCursor(cursor, cursor)
                }
                result = reversed
            }
            return String(result)
        }
    }

    /**
     * A missing setting and a value that toFloatOrNull rejects both yield the NULL_OR_BLANK
     * failure.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // Thread priority lies in -20..19, so the shift adds 0 and length is 23; for any pid below
        // 2^22 the rotation is 4.
        val optInt = settings[decode("", false, 209 - TextUtils.indexOf("", "", 0, 0),
            23 + ((Process.getThreadPriority(0) + 20) shr 6),
            4 - (Process.myPid() shr 22)).intern()]?.toFloatOrNull()
            ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

        return DeviceParameterResult.Success.FloatValue(optInt)
    }
}
