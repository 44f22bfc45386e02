/*
 * Fetches the Passpoint provider friendly name of the current Wi-Fi connection. get builds the
 * system service name with decodeText, looks up a WifiManager through the application context, and
 * returns null when the service or its connection info is missing. decodeText shuffles the input
 * with CharShuffler. It then rewrites every char from index 4 on through the native
 * SixGhzBandWifiFeatureSupport.h, using the first four chars as a repeating key, and drops those
 * four from the result.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.view.ViewConfiguration
import androidx.annotation.RequiresApi
import atd.decoding.CharShuffler
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId

/**
 * This key is mixed into the shuffle and passed to h for every char. It is never reassigned in
 * this file.
 */
private var decodeKey: Long = 1288394482478878958L
private var cursorA = 0
private var cursorB = 1

internal class PasspointProviderFriendlyNameProvider(
    private val application: Application
) : PasspointProvider {

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun get(): String? {
        // cursorA stays even: 25 plus an even value is odd, and odd plus 101 is even modulo 128.
        // So the second branch runs, with a shift of 1 whenever the scroll delay is below 65536.
        val check = cursorA + 25
        cursorB = check % 128
        val context: Context = application
        val decoded = if (check % 2 == 0) {
            decodeText(
                "\uc8e8\uc89f\u23e4\u7c2e\u7afc\uceaa\u384e\u3474",
                1 shl (ViewConfiguration.getScrollDefaultDelay() * 17)
            )
        } else {
            decodeText(
                "\uc8e8\uc89f\u23e4\u7c2e\u7afc\uceaa\u384e\u3474",
                1 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
            )
        }
        val s = decoded.intern()
        // as? turns a service of any other type into null. A missing service or missing connection
        // info returns null, and the counters are left unchanged.
        val connectionInfo = (context.getSystemService(s) as? WifiManager)
            ?.connectionInfo
            ?: return null
        // This property needs API Q, which is why get carries RequiresApi and the caller checks
        // SDK_INT first.
        val name = connectionInfo.passpointProviderFriendlyName
        cursorA = (cursorB + 101) % 128
        return name
    }

    private companion object {
        private var rotatingIndex: Int = 0
        private var rotatingStep: Int = 1

        /**
         * Decodes an obfuscated string; the first four chars of the shuffled buffer act as the key.
         */
        private fun decodeText(text: String?, shift: Int): String {
            rotatingStep = (rotatingIndex + 1) % 128
            var input: CharArray? = null
            if (text != null) {
                val step = rotatingIndex + 75
                rotatingStep = step % 128
                input = text.toCharArray()
                if (step % 2 == 0) {
                    val missing: Array<Any>? = null
                    missing!!.size
                }
            }
            val state = CharShuffler()

            val reversedChars = CharShuffler.shuffle(
                decodeKey xor 0x8a12e0e11025499fuL.toLong(),
                input,
                shift
            )

            // Indices 0..3 hold the key after the shuffle, so decoding starts at 4. Each char is
            // XORed with key char counter % 4 and passed to h with its position counter - 4.
            state.counter = 4
            while (state.counter < reversedChars.size) {
                state.prev = state.counter - 4
                reversedChars[state.counter] = SixGhzBandWifiFeatureSupport.h(
                    (reversedChars[state.counter].code xor reversedChars[state.counter % 4].code).toLong(),
                    state.prev.toLong(),
                    decodeKey
                )
                // Only advanceShuffler moves state.counter forward. Nothing else in the loop
                // increments it.
                SdkTransId.Companion.advanceShuffler(state, state)
                rotatingStep = (rotatingIndex + 9) % 128
            }

            // The shuffled array must hold at least four chars, otherwise the length passed to
            // String is negative.
            return String(reversedChars, 4, reversedChars.size - 4)
        }
    }
}
