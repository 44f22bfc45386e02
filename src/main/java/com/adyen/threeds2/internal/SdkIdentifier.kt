package com.adyen.threeds2.internal

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.adyen.threeds2.internal.persistence.PersistenceManager
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl
import com.adyen.threeds2.internal.util.StringObfuscator
import protection.decoding.DecodeState
import protection.decoding.DecodedInputStream
import protection.decoding.DecryptingInputStream
import protection.decoding.KeyDecoder
import protection.decoding.KeyTables
import java.io.InputStream
import java.util.UUID

/**
 * Provides the SDK reference number and the persisted SDK app id.
 */
class SdkIdentifier(
    context: Context,
    private val persistenceManager: PersistenceManager
) {

    /**
     * The application context is kept rather than the passed one, so an instance never holds on to
     * an Activity.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Read from an encrypted asset bundled with the SDK.
     */
    val sdkReferenceNumber: String
        get() {
            // Taking the sum modulo 128 keeps every counter in the range 0 to 127.
            branchCounter = (branchState + 113) % 128
            val assets = appContext.assets
            val nameParams = arrayOfNulls<Any>(1)
            // The asset name has encodedStrings[16] + 4 characters, because decodeString always
            // produces keyLength + 4 characters.
            decodeString(encodedStrings[10], encodedStrings[33], encodedStrings[16].toShort(), nameParams)
            val assetName = nameParams[0] as String
            // The asset is opened reflectively; an exception raised by the invoked method is rethrown as is
            val stream: InputStream = try {
                val first = encodedStrings[10]
                val second = (-encodedStrings[22]).toByte()
                val classParams = arrayOfNulls<Any>(1)
                // The third argument is the negated byte shifted left by two and then cut back to
                // a byte.
                decodeString(first, second, (second.toInt() shl 2).toByte().toShort(), classParams)
                val methodParams = arrayOfNulls<Any>(1)
                decodeString(encodedStrings[41], encodedStrings[36], encodedStrings[10].toShort(), methodParams)
                Class.forName(classParams[0] as String)
                    .getMethod(methodParams[0] as String, String::class.java)
                    .invoke(assets, assetName) as InputStream
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The key is an empty array, so createStateStream decodes a key of the same empty
            // length.
            val decrypted = createStateStream(
                stream,
                10 - Gravity.getAbsoluteGravity(0, 0),
                byteArrayOf(),
                1824960795 - (KeyEvent.getMaxKeyCode() shr 16)
            )
            // use closes the reader and the asset stream under it even if reading fails.
            // branchState is updated only after the whole text has been read.
            return decrypted.bufferedReader().use { it.readText() }.also {
                branchState = (branchCounter + 125) % 128
            }
        }

    val sdkAppId: String
        get() {
            val next = branchState + 5
            branchCounter = next % 128
            val savedValue: String?
            if (next % 2 != 0) {
                val packedPosition = ExpandableListView.getPackedPositionForGroup(1)
                val params = arrayOfNulls<Any>(1)
                // compareTo returns -1, 0 or 1, so the seed is 39821 shifted by at most one.
                decodeLookupName("", 39821 + packedPosition.compareTo(1L), params)
                savedValue = persistenceManager.getValue(appContext, (params[0] as String).intern())
            } else {
                val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                val params = arrayOfNulls<Any>(1)
                decodeLookupName("", 39821 + packedPosition.compareTo(0L), params)
                savedValue = persistenceManager.getValue(appContext, (params[0] as String).intern())
            }
            // A stored id is reused, so the value stays stable across calls until refreshSdkAppId
            // overwrites it.
            if (savedValue != null) {
                return StringObfuscator.deobfuscate(savedValue)
            }

            val generated = generateId()
            branchState = (branchCounter + 73) % 128
            return StringObfuscator.deobfuscate(generated)
        }

    /**
     * Replaces the persisted SDK app id with a new one (on an app upgrade).
     */
    fun refreshSdkAppId() {
        // The new id is persisted inside generateId. The returned value is not needed here.
        generateId()
    }

    /**
     * Creates a new obfuscated random id and persists it.
     */
    private fun generateId(): String {
        branchCounter = (branchState + 51) % 128
        // A fresh random UUID is created on every call, so each call replaces the stored id.
        val uuid = StringObfuscator.obfuscate(UUID.randomUUID().toString())
        val params = arrayOfNulls<Any>(1)
        // The seed is 39821 plus the top byte of the maximum drawing cache size.
        decodeLookupName("", 39821 + (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), params)
        persistenceManager.setValue(
            appContext,
            (params[0] as String).intern(),
            uuid
        )

        val next = branchState + 103
        branchCounter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return uuid!!
    }

    /**
     * Wraps [stream] in a decrypting stream.
     */
    private fun createStateStream(stream: InputStream, offset: Int, encryptedKey: ByteArray, tableSeed: Int): InputStream {
        // KeyDecoder receives this copy, so the array the caller passed is left as it was.
        val key = ByteArray(encryptedKey.size)
        System.arraycopy(encryptedKey, 0, key, 0, key.size)
        KeyDecoder.decodeKey(key, keyByte, decodeKey)
        val tables = KeyTables.create(tableSeed)
        // Bytes pass first through DecryptingInputStream, which starts at offset and uses the
        // decoded key and tables. The outer DecodedInputStream then reads from it.
        val result = DecodedInputStream(DecryptingInputStream(stream, offset, key, tables))
        branchCounter = (branchState + 57) % 128
        return result
    }

    companion object {

        // Append step of a hidden-string routine in another class: gives the builder back.
        @JvmStatic fun appendFirst(state: Any, seed: Int, key: Int, builder: StringBuilder): Any = builder

        /**
         * This is lateinit, so initEncodedStrings must run before any call to decodeString reads
         * it.
         */
        private lateinit var encodedStrings: ByteArray
        private var listSeed: Int = 0
        private var xorKey: Long = 0L
        private var decodeKey: Long = 0
        private var keyByte: Byte = 0

        // Counters driving the opaque branch conditions
        private var branchCounter: Int = 0
        private var branchState: Int = 0
        private var decodeBranchCounter: Int = 0
        private var decodeBranchState: Int = 1

        /**
         * This runs once, when the class is loaded. The byte table, xorKey, decodeKey and keyByte
         * are all set before any instance method can use them.
         */
        init {
            branchCounter = 0
            branchState = 1
            initEncodedStrings()
            initXorKey()
            initKeys()
            ViewConfiguration.getJumpTapTimeout()
            branchState = (branchCounter + 13) % 128
        }

        private fun initKeys() {
            branchState = (branchCounter + 85) % 128
            decodeKey = -4718339098783020432L

            keyByte = -118

            branchCounter = (branchState + 29) % 128
        }

        private fun initXorKey() {
            xorKey = 7403825264223545245L
        }

        private fun initEncodedStrings() {
            encodedStrings = byteArrayOf()

            listSeed = 231
        }

        /**
         * Decodes a string from [encodedStrings] and stores it in the first slot of [params].
         */
        private fun decodeString(step: Byte, secondKey: Byte, keyLength: Short, params: Array<Any?>) {
            val encoded = encodedStrings
            // Four characters are always added to keyLength. With keyLength 0 the result is 4
            // characters long.
            val keys = ByteArray(keyLength + 4)
            val last = keys.size - 1
            var offset = secondKey + 4
            // The first character is 14 * step + 97, cut to a byte. For example, step 1 gives 111.
            var current = 14 * step + 97
            var i = -1
            while (true) {
                i++
                keys[i] = current.toByte()
                offset++
                if (i == last) break
                // Each later character is the previous value minus the next table byte minus one.
                // The table is read from index secondKey + 5 onward.
                current = current - encoded[offset] - 1
            }
            // Each byte becomes the low byte of a char, the high byte is zero
            params[0] = String(CharArray(keys.size) { (keys[it].toInt() and 0xff).toChar() })
        }

        /**
         * Decodes a persistence key derived from [seed] and stores it in the first slot of [params].
         */
        private fun decodeLookupName(input: String, seed: Int, params: Array<Any?>) {
            // decodeBranchState starts at 1, so with no other change this sum is 36, which is
            // even.
            var next = decodeBranchState + 35
            decodeBranchCounter = next % 128
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }

            val cs = input.toCharArray()
            val state = DecodeState()
            state.seed = seed

            // The first pass builds a long for each input character. The second pass turns those
            // longs back into characters.
            val mixed = LongArray(cs.size)
            state.index = 0

            // Only DecodedInputStream.advance changes state.index, so both loops rely on it to
            // move forward and to end.
            while (state.index < cs.size) {
                next = decodeBranchState + 33
                decodeBranchCounter = next % 128
                mixed[state.index] =
                    SecurityCheckerImpl.transformChar(cs[state.index], state, state) xor (xorKey xor 0x6ccfc9ec45e78241L)
                DecodedInputStream.advance(state, state)
            }
            val msg = CharArray(mixed.size)

            state.index = 0

            while (state.index < cs.size) {
                next = decodeBranchState + 53
                decodeBranchCounter = next % 128
                // Converting with toInt().toChar() keeps only the low 16 bits of each mixed value.
                msg[state.index] = mixed[state.index].toInt().toChar()
                DecodedInputStream.advance(state, state)
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
            }

            // The result goes into the first slot of params, the same way decodeString returns its
            // result.
            params[0] = String(msg)
        }
    }
}
