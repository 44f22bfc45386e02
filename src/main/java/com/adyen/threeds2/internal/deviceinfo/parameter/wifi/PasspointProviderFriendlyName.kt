/*
 * Reports the Passpoint provider friendly name of the current Wi-Fi connection as a device
 * parameter result. getDeviceParameterResult rejects API levels below Q, then requires the Wi-Fi
 * state permission, and only then asks the injected PasspointProvider for the name. A null name
 * becomes a NULL_OR_BLANK failure. The companion builds IDENTIFIER once at class load:
 * initDecodeTables seeds the shared tables and seeds, and decodeText then reads them. The
 * file-level counters stateA and stateB are shared by the companion initializer and every result
 * call, and each step rewrites one counter from the other modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.decoding.DecodeState
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker

/**
 * Four-entry byte table set by initDecodeTables; decodeText reads it for both the length and the
 * characters whenever it is non-null.
 */
private var encodedBytes: ByteArray? = null
/**
 * decodeText reads this table only on the paths taken when encodedBytes is null.
 */
private var encodedChars: ShortArray? = null
/**
 * Both counters stay in 0..127. The parity of the sums built from them chooses between branches.
 */
private var stateA = 0
private var stateB = 1

/**
 * Current passpoint provider friendly name
 */
internal class PasspointProviderFriendlyName(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application),
    private val provider: PasspointProvider = PasspointProviderFriendlyNameProvider(application)
) : WifiDeviceParameter(application, permissionChecker) {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // stateA is always even here: it starts even, even plus 73 is odd, and odd plus 21 is even
        // again, since modulo 128 keeps parity. So versionCheck is odd and the Q comparison is
        // used. For example, 70 + 73 = 143, and stateB becomes 15.
        val versionCheck = stateA + 73
        stateB = versionCheck % 128
        val unsupported = if (versionCheck % 2 == 0) {
            Build.VERSION.SDK_INT < 1
        } else {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        }
        // The friendly name is only read on Q or later, which matches the RequiresApi level on the
        // provider's get.
        if (unsupported) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
        // The permission is checked before the provider is called, so get never runs without it.
        if (!isWifiStatePermissionGranted()) {
            val result = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            // stateB is odd at this point, so the sum is even. For example, 15 + 21 = 36, and the
            // failure is returned.
            val permissionCheck = stateB + 21
            stateA = permissionCheck % 128
            if (permissionCheck % 2 != 0) {
                val missing: Any? = null
                missing!!.hashCode()
            }
            return result
        }
        // Any non-null string, even an empty one, becomes a Success. Only null maps to
        // NULL_OR_BLANK.
        val name = provider.get()
        return if (name == null) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            DeviceParameterResult.Success.StringValue(name)
        }
    }

    internal companion object {
        /**
         * XORed into every table read and seed inside decodeText. Only its low bits survive the
         * narrowing to Int, Short or Byte.
         */
        private val KEY: Long = 0xeb101c02a05692c5uL.toLong()
        private var keySeed: Int = 0
        private var offsetSeed: Int = 0
        private var keyIndex: Int = 0
        private var rotatingIndex: Int = 0
        /**
         * rotatingStep is never reassigned, so each update sets rotatingIndex from a fixed 1. For
         * example, (1 + 85) % 128 = 86.
         */
        private var rotatingStep: Int = 1

        @JvmField
        val IDENTIFIER: String = run {
            // Resetting the counters before decoding gives the companion init block known starting
            // values.
            stateA = 0
            stateB = 1
            // decodeText reads encodedBytes, keySeed, offsetSeed and keyIndex, so these must be
            // set first.
            initDecodeTables()
            val uptime = SystemClock.elapsedRealtimeNanos()
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            decodeText(
                1850398894 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
                1823115143 - Color.blue(0),
                -22 + (ViewConfiguration.getKeyRepeatDelay() shr 16),
                (-3 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toShort(),
                (-92 + (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toByte()
            ).intern()
        }

        /**
         * Companion initializers run in declaration order, so this block runs after IDENTIFIER.
         * With stateB at 1 the sum is 70, which is even, and stateA becomes 70.
         */
        init {
            val check = stateB + 69
            stateA = check % 128
            if (check % 2 != 0) {
                val missing: Any? = null
                missing!!.hashCode()
            }
        }

        private fun initDecodeTables() {
            offsetSeed = 837006742
            keyIndex = 855894655
            encodedBytes = byteArrayOf(42, 103, 108, -109)
            keySeed = -1604939056
        }

        /**
         * Decodes an obfuscated string from the encoded tables, one char at a time.
         */
        private fun decodeText(
            seedA: Int,
            seedB: Int,
            offset: Int,
            mask16: Short,
            mask8: Byte
        ): String {
            val state = DecodeState()
            val sb = StringBuilder()

            // A count of -1 from mixIndex means the length must be read from a table instead.
            // wasMinusOne also moves the starting cursor up by one.
            var count = InvalidInputException.mixIndex(offset, keySeed)
            val wasMinusOne = (count == -1)

            if (wasMinusOne) {
                val source = encodedBytes
                // Only whether this copy exists is used. It decides whether the length comes from
                // encodedBytes or from encodedChars.
                val table = if (source != null) {
                    ByteArray(source.size) { HtmlChallengeInput.transformByte(source[it]) }
                } else {
                    null
                }
                if (table != null) {
                    val raw = encodedBytes!![InvalidInputException.mixIndex(seedA, offsetSeed)]
                    // The entry is XORed with KEY and narrowed to a byte before the keySeed term
                    // is added. The sum is narrowed again, so count lies in -128..127.
                    val v64 = (raw.toLong() xor KEY)
                    val v32 = v64.toInt()
                    val v8 = v32.toByte()
                    val combined = (keySeed.toLong() xor KEY).toInt()
                    val sum = v8 + combined
                    count = sum.toByte().toInt()
                } else {
                    // The char path does the same with 16-bit narrowing, giving a count in
                    // -32768..32767.
                    val idx = seedA + (offsetSeed.toLong() xor KEY).toInt()
                    val rawShort = encodedChars!![idx]
                    val v64 = (rawShort.toLong() xor KEY)
                    val v32 = v64.toInt()
                    val v16 = v32.toShort()
                    val combinedInt = (keySeed.toLong() xor KEY).toInt() + v16
                    val s16 = combinedInt.toShort()
                    count = s16.toInt()
                }
            }

            // A count of zero or less leaves sb empty, so the result is an empty string.
            if (count > 0) {
                val step = rotatingStep + 85
                rotatingIndex = step % 128
                // step is always 1 + 85 = 86, which is even. So the cursor starts at seedA + count
                // - 2 plus the KEY-mixed offsetSeed.
                val cursorBase = if (step % 2 != 0) {
                    ((seedA + count) / 2) shl (offsetSeed.toLong() xor KEY).toInt()
                } else {
                    seedA + count - 2 + (offsetSeed.toLong() xor KEY).toInt()
                }
                state.cursor = cursorBase + (if (wasMinusOne) 1 else 0)

                // The first output character is the state.current left by prepareBuilder. Each
                // later character is built on the one before it.
                val maskByte = mask8
                (SDKNotInitializedException.prepareBuilder(state, seedB, keyIndex, sb) as StringBuilder).append(state.current)
                state.prev = state.current

                val keyBytes = encodedBytes
                var decodedBytes: ByteArray? = null
                if (keyBytes != null) {
                    rotatingIndex = (rotatingStep + 3) % 128
                    decodedBytes = ByteArray(keyBytes.size) {
                        rotatingIndex = (rotatingStep + 11) % 128
                        (keyBytes[it].toLong() xor KEY).toInt().toByte()
                    }
                }
                // Only whether a byte table exists matters here. The XORed copy itself is never
                // read.
                val noByteTable = (decodedBytes == null)
                if (!noByteTable) {
                    rotatingIndex = (rotatingStep + 91) % 128
                }

                // The count starts at 1 because one character is already in sb, so the output
                // holds exactly count characters.
                state.counter = 1
                rotatingIndex = (rotatingStep + 7) % 128
                // The cursor walks backwards through the table and must stay inside it. With the
                // four-entry byte table, any index outside 0..3 throws.
                while (state.counter < count) {
                    if (noByteTable) {
                        // variant that reads from encodedChars
                        val encodedShort = encodedChars!![state.cursor--].toLong() xor KEY
                        val v16 = encodedShort.toInt().toShort()
                        val sum16 = (v16 + mask16).toShort()
                        val prevPlus = (state.prev.code + (sum16.toInt() xor maskByte.toInt()))
                        state.current = prevPlus.toChar()
                    } else {
                        // variant that reads from encodedBytes
                        val encodedByte = (encodedBytes!![state.cursor--].toLong() xor KEY).toInt().toByte()
                        // mask16 is added before narrowing to a byte, so only its low 8 bits
                        // affect the result. The sum is then XORed with mask8 and added to the
                        // previous character's code.
                        val sum8 = (encodedByte + mask16).toByte()
                        val prevPlus = (state.prev.code + (sum8.toInt() xor maskByte.toInt()))
                        state.current = prevPlus.toChar()
                    }
                    sb.append(state.current)
                    state.prev = state.current
                    state.counter++
                }
            }

            return sb.toString()
        }
    }
}
