/*
 * Writes SDK messages to logcat. The i, w and e functions each pass a fixed priority to one
 * private writer, which builds a tag from a decoded prefix plus the caller's tag and prints the
 * message in slices. The prefix comes from a private decoder that runs each encoded char through
 * SecurityCheckerImpl and StringCipher with one shared CipherState.
 */
package com.adyen.threeds2.internal.util

import android.graphics.Color
import android.util.Log
import android.view.View
import atd.cipher.CipherState
import atd.cipher.StringCipher
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

/**
 * [PublicLogger] is responsible for writing the SDK's log messages to the system log.
 */
object PublicLogger {

    /**
     * This value is XORed with a second constant to give the mask applied to every decoded char.
     */
    private val cipherKey = 7653567118192152539L

    init {
        View.getDefaultSize(0, 0)
    }

    /**
     * Sends an [Log.INFO] log message.
     * @param sourceTag A quick way to identify where a log message came from.
     * @param message The message you would like logged.
     */
    fun i(sourceTag: String, message: String) {
        log(Log.INFO, sourceTag, message)
    }

    /**
     * Sends an [Log.WARN] log message.
     * @param sourceTag A quick way to identify where a log message came from.
     * @param message The message you would like logged.
     */
    fun w(sourceTag: String, message: String) {
        log(Log.WARN, sourceTag, message)
    }

    /**
     * Sends an [Log.ERROR] log message.
     * @param sourceTag A quick way to identify where a log message came from.
     * @param message The message you would like logged.
     */
    fun e(sourceTag: String, message: String) {
        log(Log.ERROR, sourceTag, message)
    }

    /**
     * Sends a log message to the system log.
     *
     * @param priority The priority or type of the log message.
     * @param sourceTag A quick way to identify where a log message came from.
     * @param message The message you would like logged.
     */
    private fun log(priority: Int, sourceTag: String, message: String) {
        val maxLogSize = 3950
        // Color.red(0) is 0, so the seed is 48947, and intern() returns one shared String
        // instance.
        val prefix = decode("\u8dfb\u329a\uf398\ub070\u7164\u364b", 48947 + Color.red(0)).intern()

        val tag = prefix + sourceTag
        // Logcat truncates long messages, so they are written in chunks.
        var remaining = message
        // For example, a 9000-char message prints two 3950-char slices, and the remainder of at
        // most 1100 chars prints after the loop. Each remainder is trimmed of chars up to a space,
        // so blanks at the cuts are dropped.
        while (remaining.length > maxLogSize) {
            Log.println(priority, tag, remaining.substring(0, maxLogSize))
            remaining = remaining.substring(maxLogSize).trim { it <= ' ' }
        }
        Log.println(priority, tag, remaining)
    }

    /**
     * Decodes an encrypted string literal.
     */
    private fun decode(encoded: String, seed: Int): String {
        val chars = encoded.toCharArray()
        val state = CipherState()
        state.seed = seed
        val decoded = LongArray(chars.size)
        // Nothing here changes state.index except StringCipher.advance, so both loops rely on it
        // to move forward. The first pass stores one long per char, and the second narrows each
        // long to its low 16 bits as a char.
        state.index = 0
        while (state.index < chars.size) {
            decoded[state.index] = SecurityCheckerImpl.decodeChar(chars[state.index], state, state) xor
                (cipherKey xor 0x6ccfc9ec45e78241L)
            StringCipher.advance(state, state)
        }
        val result = CharArray(decoded.size)
        state.index = 0
        while (state.index < chars.size) {
            result[state.index] = decoded[state.index].toInt().toChar()
            StringCipher.advance(state, state)
        }
        return String(result)
    }

}
