/*
 * Reports whether the device supports the 6 GHz Wi-Fi band by asking the WifiManager, and returns
 * null when the service cannot be obtained. decodeText produces the service name. It turns each
 * input char into a long through SecurityCheckerImpl.mixChar, combines that long with decodeKey,
 * and then narrows each long back to a char. The companion loads the native library behind h when
 * the class initializes, and PasspointProviderFriendlyNameProvider also calls h. stateA, stateB,
 * rotatingIndex and rotatingStep are counters advanced modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import atd.decoding.ChainState
import atd.decoding.XorState
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

private var decodeKey: Long = -2867516355715734405L
private var stateA = 0
private var stateB = 1

/**
 * Whether the current combination of device + os supports usage of the 6GHz band.
 */
internal class SixGhzBandWifiFeatureSupport(
    private val application: Application
) : WifiFeatureSupport {

    @RequiresApi(Build.VERSION_CODES.R)
    override fun isSupported(): Boolean? {
        // stateA stays even, because its only update adds 19 to an odd stateB. So check is odd and
        // the second branch runs. The indexOf on an empty string finds nothing and returns -1, so
        // the seed is 64871.
        val check = stateA + 57
        stateB = check % 128
        val context: Context = application
        val decoded = if (check % 2 == 0) {
            decodeText("\u664d\u9b34\u9c92\u9e66", 64872 + TextUtils.indexOf("", '-', 0, 1))
        } else {
            decodeText("\u664d\u9b34\u9c92\u9e66", 64872 + TextUtils.indexOf("", '0', 0, 0))
        }
        val s = decoded.intern()
        val manager = context.getSystemService(s) as? WifiManager
        if (manager == null) {
            stateA = (stateB + 19) % 128
        }
        // Requires API R. The result is null when no WifiManager was obtained.
        val r: Boolean? = manager?.`is6GHzBandSupported`()
        return r
    }

    internal companion object {
        /**
         * Implemented in the native library loaded by the companion init block, which runs when
         * the class initializes and before h can be called.
         */
        @JvmStatic
        external fun h(value: Long, offset: Long, key: Long): Char

        // Names the callers use for h.
        @JvmStatic fun decodeChar(value: Int, offset: Int, key: Long) = h(value.toLong(), offset.toLong(), key)
        @JvmStatic fun mixChar(value: Int, offset: Int, key: Long) = h(value.toLong(), offset.toLong(), key)
        @JvmStatic fun scrambleChar(value: Int, offset: Int, key: Long) = h(value.toLong(), offset.toLong(), key)
        @JvmStatic fun unmask(value: Int, offset: Int, key: Long) = h(value.toLong(), offset.toLong(), key)
        @JvmStatic fun unmaskChar(value: Int, offset: Int, key: Long) = h(value.toLong(), offset.toLong(), key)
        @JvmStatic fun unmaskCode(value: Int, offset: Int, key: Long) = h(value.toLong(), offset.toLong(), key)
        @JvmStatic fun unmixChar(value: Int, offset: Int, key: Long) = h(value.toLong(), offset.toLong(), key)

        /**
         * Decodes an obfuscated string char by char with the class key.
         */
        private fun decodeText(text: String?, seed: Int): String {
            // text must be non-null, because a null text throws at chars!!.
            val chars = text?.toCharArray()
            val state = XorState()
            state.seed = seed
            val longs = LongArray(chars!!.size)
            state.index = 0
            while (state.index < chars.size) {
                // rotatingIndex stays even: it starts at 0 and is then set to rotatingStep + 19,
                // where rotatingStep is odd. So step is odd and the XOR branch is the one taken.
                val step = rotatingIndex + 3
                rotatingStep = step % 128
                if (step % 2 == 0) {
                    longs[state.index] = SecurityCheckerImpl.mixChar(
                        chars[state.index],
                        state,
                        state
                    ) / (decodeKey and 0x6ccfc9ec45e78241L)
                } else {
                    longs[state.index] = SecurityCheckerImpl.mixChar(
                        chars[state.index],
                        state,
                        state
                    ) xor (decodeKey xor 0x6ccfc9ec45e78241L)
                }
                // Both loops depend on ChainState.advance to move state.index forward.
                ChainState.advance(state, state)
            }
            val out = CharArray(longs.size)
            state.index = 0
            while (state.index < chars.size) {
                rotatingIndex = (rotatingStep + 19) % 128
                // Only the low 16 bits of each long survive the conversion to Char.
                out[state.index] = longs[state.index].toInt().toChar()
                ChainState.advance(state, state)
            }
            return String(out)
        }

        private var rotatingIndex: Int = 0
        private var rotatingStep: Int = 1

        init {
            // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and class
            // initialization fails.
            System.loadLibrary("cfb344")
            stateA = 0
            stateB = 1
        }
    }
}
