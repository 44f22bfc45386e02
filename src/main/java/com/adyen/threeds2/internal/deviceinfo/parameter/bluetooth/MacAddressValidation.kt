/*
 * Tests whether a string fully matches a regular expression whose pattern is stored as packed
 * ints. The pattern is rebuilt on every call by a 16-round Feistel network that uses 18 round
 * keys. Those keys come from a table filled once, when the file's state first initializes, and
 * each one passes through Device.decodeInt before use. decodeString reads two ints per block,
 * splits them into four 16-bit chars, runs the rounds and writes four output chars. Then it trims
 * the result to the requested length.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth

import android.os.SystemClock
import atd.cipher.BlockCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

// The native library is loaded before the key table is set up.
private val subkeys: IntArray = run {
    // If the library cannot be loaded, this call throws, so the initializer fails and every later
    // decode that reads subkeys fails too.
    System.loadLibrary("cfb344")
    intArrayOf(
        1378165807, 1681847407, -566808572, -313734528, -1144343179, 753125585, 1139218146,
        2111953175, -1800770316, -263895035, -615951449, -999701441, -1290481995, -1997762501, 1935768602,
        -1018390466, 1796800049, -2126436618
    )
}

fun String.isMacAddress(): Boolean {
    val encoded = intArrayOf(
        683370909, -1661245488, 557152048, 703967836, 268832155, 1142453658, 1082876902, 2138389022,
        -229777912, 1099818079, -314985704, -1463097974, 515788606, -1235081116, 1768668709, 899444404,
        -1435587252, -1377888198
    )
    val uptimeMillis = SystemClock.uptimeMillis()
    // uptimeMillis is positive while the system runs, so sign is normally 1. The length passed on
    // is then 34, while decodeString produces 36 chars from the 18 ints, so the last two are
    // dropped.
    val sign = if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1
    val pattern = decodeString(encoded, 35 - sign).intern()
    // The Regex is compiled again on each call, and matches requires the whole receiver to fit the
    // pattern, not just a substring.
    return Regex(pattern).matches(this)
}

external fun D(first: Int, second: Int, third: Int, fourth: Int): Char

// Names the callers use for D.
fun bitRotate(value: Char, sum: Int, shift: Int, key: Char) = D(value.code, sum, shift, key.code)
fun cipherRound(value: Char, sum: Int, shift: Int, key: Char) = D(value.code, sum, shift, key.code)
fun decryptChar(value: Char, sum: Int, shift: Int, key: Char) = D(value.code, sum, shift, key.code)
fun decryptRound(value: Char, sum: Int, shift: Int, key: Char) = D(value.code, sum, shift, key.code)
fun decodeRound(value: Char, sum: Int, shift: Int, key: Char) = D(value.code, sum, shift, key.code)
fun feistelMix(value: Char, sum: Int, shift: Int, key: Char) = D(value.code, sum, shift, key.code)
fun mixChar(value: Char, sum: Int, shift: Int, key: Char) = D(value.code, sum, shift, key.code)
fun mixChars(value: Char, sum: Int, shift: Int, key: Char) = D(value.code, sum, shift, key.code)
fun mixRound(value: Char, sum: Int, shift: Int, key: Char) = D(value.code, sum, shift, key.code)
fun teaRound(value: Char, sum: Int, shift: Int, key: Char) = D(value.code, sum, shift, key.code)

// Decodes an obfuscated string stored as 16-round block-cipher output, two ints per block.
private fun decodeString(encoded: IntArray, length: Int): String {
    val state = BlockCipherState()
    val chars = CharArray(4)
    val output = CharArray(encoded.size * 2)
    val decodedKeys = IntArray(subkeys.size) { Device.Companion.decodeInt(subkeys[it]) }
    val roundKeys = IntArray(decodedKeys.size)
    // roundKeys is a separate copy, and it is the array handed to refreshKeys and indexed by the
    // rounds.
    System.arraycopy(decodedKeys, 0, roundKeys, 0, roundKeys.size)
    state.blockIndex = 0
    // Each block reads encoded[blockIndex + 1] and writes output up to blockIndex * 2 + 3, so
    // nextBlock must step blockIndex by 2 for the indices to stay inside the 18-int input and the
    // 36-char output.
    while (state.blockIndex < encoded.size) {
        chars[0] = (encoded[state.blockIndex] shr 16).toChar()
        chars[1] = encoded[state.blockIndex].toChar()
        chars[2] = (encoded[state.blockIndex + 1] shr 16).toChar()
        chars[3] = encoded[state.blockIndex + 1].toChar()
        // Because chars hold unsigned 16-bit values, high shl 16 plus low rebuilds exactly the
        // original int, so left equals encoded[blockIndex].
        state.left = (chars[0].code shl 16) + chars[1].code
        state.right = (chars[2].code shl 16) + chars[3].code
        BlockCipherState.refreshKeys(roundKeys)
        for (round in 0 until 16) {
            state.left = state.left xor roundKeys[round]
            // Each round XORs left with its key and combines the round function's output into the
            // new right half, while the old right half becomes left.
            val mixed = SecurityCheck.combineRound(state, BlockCipherState.roundFunction(state.left), state, state)
            state.left = state.right
            state.right = mixed
        }
        // The swap undoes the exchange made by the last round, and keys 16 and 17 are then XORed
        // into the two halves.
        val swap = state.left
        state.left = state.right
        state.right = swap
        state.right = state.right xor roundKeys[16]
        state.left = state.left xor roundKeys[17]
        // ushr keeps the high char free of sign-extension bits, even when the half is negative.
        chars[0] = (state.left ushr 16).toChar()
        chars[1] = state.left.toChar()
        chars[2] = (state.right ushr 16).toChar()
        chars[3] = state.right.toChar()
        BlockCipherState.refreshKeys(roundKeys)
        output[state.blockIndex * 2] = chars[0]
        output[state.blockIndex * 2 + 1] = chars[1]
        output[state.blockIndex * 2 + 2] = chars[2]
        output[state.blockIndex * 2 + 3] = chars[3]
        BluetoothDiscoverabilityTimeout.Companion.nextBlock(state, state)
    }
    // length must not exceed encoded.size * 2, or this constructor throws.
    return String(output, 0, length)
}
