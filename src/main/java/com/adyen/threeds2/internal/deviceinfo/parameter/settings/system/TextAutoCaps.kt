/*
 * Reports one system setting as a boolean device parameter and rebuilds its key strings with a
 * block decoder. The setting key is published as IDENTIFIER and looked up through an injected
 * Settings. decode splits each pair of ints into a 64-bit block and runs a 16-round Feistel
 * network over it, using round keys unmasked from cipherKeys. The companion also loads a native
 * library that implements p, and exposes several Char-based wrappers around p and around
 * JsonWebKeyPair.z.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import atd.decoding.BlockCipher
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair
import com.adyen.threeds2.internal.security.SecurityCheck

/**
 * settings defaults to SystemSettings over the application, so another Settings implementation can
 * be passed in instead.
 */
internal class TextAutoCaps(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * A missing setting or an unparsable value both fall through to a NULL_OR_BLANK failure.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult
        = settings.get(decode(intArrayOf(), 9).intern())?.toBooleanOrNull()
            ?.let { DeviceParameterResult.Success.BooleanValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        private val cipherKeys = intArrayOf()

        // Companion initializers run in declaration order, so IDENTIFIER is decoded before the
        // init block loads the native library.
        @JvmField
        val IDENTIFIER: String = decode(intArrayOf(), 4).intern()

        init {
            // If the library cannot be loaded, the resulting error aborts companion
            // initialization.
            System.loadLibrary("cfb344")
        }

        // p is resolved in the loaded native library and takes thirteen arguments, four of which
        // are Int slots.
        @JvmStatic
        external fun p(
            first: Any?, second: Any?, third: Int, fourth: Any?, fifth: Any?, sixth: Int, seventh: Any?,
            eighth: Any?, ninth: Int, tenth: Any?, eleventh: Any?, twelfth: Int, thirteenth: Any?
        ): Int

        // Names the callers use for p.
        @JvmStatic
        fun computeColumn(
            a: Any?, b: Any?, c: Char, d: Any?, e: Any?, f: Char, g: Any?, h: Any?, i: Char, j: Any?, k: Any?, l: Char, m: Any?
        ) = p(a, b, c.code, d, e, f.code, g, h, i.code, j, k, l.code, m)
        // Each wrapper converts its four Char arguments to their UTF-16 codes (for example, 'A'
        // becomes 65) and passes all thirteen arguments to p in the same order.
        @JvmStatic
        fun findColumn(
            a: Any?, b: Any?, c: Char, d: Any?, e: Any?, f: Char, g: Any?, h: Any?, i: Char, j: Any?, k: Any?, l: Char, m: Any?
        ) = p(a, b, c.code, d, e, f.code, g, h, i.code, j, k, l.code, m)
        @JvmStatic
        fun locateChars(
            a: Any?, b: Any?, c: Char, d: Any?, e: Any?, f: Char, g: Any?, h: Any?, i: Char, j: Any?, k: Any?, l: Char, m: Any?
        ) = p(a, b, c.code, d, e, f.code, g, h, i.code, j, k, l.code, m)
        @JvmStatic
        fun locateDigraph(
            a: Any?, b: Any?, c: Char, d: Any?, e: Any?, f: Char, g: Any?, h: Any?, i: Char, j: Any?, k: Any?, l: Char, m: Any?
        ) = p(a, b, c.code, d, e, f.code, g, h, i.code, j, k, l.code, m)
        @JvmStatic
        fun locatePair(
            a: Any?, b: Any?, c: Char, d: Any?, e: Any?, f: Char, g: Any?, h: Any?, i: Char, j: Any?, k: Any?, l: Char, m: Any?
        ) = p(a, b, c.code, d, e, f.code, g, h, i.code, j, k, l.code, m)
        @JvmStatic
        fun resolvePositions(
            a: Any?, b: Any?, c: Char, d: Any?, e: Any?, f: Char, g: Any?, h: Any?, i: Char, j: Any?, k: Any?, l: Char, m: Any?
        ) = p(a, b, c.code, d, e, f.code, g, h, i.code, j, k, l.code, m)

        // The flagged char step, declared as JsonWebKeyPair.z.
        @JvmStatic fun combineFlagged(value: Char, previous: Char) = JsonWebKeyPair.z(value.code, previous.code)
        // unmixChar makes exactly the same call as combineFlagged.
        @JvmStatic fun unmixChar(value: Char, previous: Char) = JsonWebKeyPair.z(value.code, previous.code)

        // Decodes pairs of ints as 64-bit blocks through a 16-round Feistel network
        // keyed by the unmasked key table, keeping the first `length` chars.
        private fun decode(codes: IntArray, length: Int): String {
            val state = BlockCipher()
            val block = CharArray(4)
            // Each int yields two 16-bit chars, so 4 ints give 8 output chars before they are
            // trimmed to length.
            val output = CharArray(codes.size * 2)
            val unmaskedKeys = IntArray(cipherKeys.size)
            for (i in cipherKeys.indices) {
                unmaskedKeys[i] = Device.unmaskInt(cipherKeys[i])
            }
            val roundKeys = IntArray(unmaskedKeys.size)
            val copiedKeys = IntArray(cipherKeys.size)
            for (i in cipherKeys.indices) {
                copiedKeys[i] = Device.unmaskInt(cipherKeys[i])
            }
            // roundKeys takes its values from the second unmasked copy. Indices 0 through 17 are
            // read later, so cipherKeys needs at least 18 entries.
            System.arraycopy(copiedKeys, 0, roundKeys, 0, roundKeys.size)
            state.index = 0
            while (state.index < codes.size) {
                // Each int is split into a high and a low 16-bit char; for example, 0x00010002
                // becomes 0x0001 and 0x0002.
                block[0] = (codes[state.index] shr 16).toChar()
                block[1] = codes[state.index].toChar()
                block[2] = (codes[state.index + 1] shr 16).toChar()
                block[3] = codes[state.index + 1].toChar()
                // Chars are unsigned, so rebuilding the halves restores the original int bits.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // transformKeys runs on the same array before and after every block, so the key
                // state carries over from one block to the next.
                BlockCipher.transformKeys(roundKeys)
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    // Each round XORs the left half with that round's key, mixes it through
                    // roundFunction, and swaps the halves.
                    val mixed = SecurityCheck.mixRound(state, BlockCipher.roundFunction(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                // This swap undoes the final round's swap before both halves are whitened with
                // keys 16 and 17.
                val previousLeft = state.left
                state.left = state.right
                state.right = previousLeft
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                // ushr avoids sign fill on the high half; toChar keeps only the low 16 bits.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher.transformKeys(roundKeys)
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                // advanceBlock moves state.index on, and the loop ends once the index reaches
                // codes.size.
                BluetoothDiscoverabilityTimeout.advanceBlock(state, state)
            }
            // Only the first length chars are kept, so length must not exceed codes.size * 2.
            return String(output, 0, length)
        }
    }
}
