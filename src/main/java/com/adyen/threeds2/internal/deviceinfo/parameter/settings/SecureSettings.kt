/*
 * Looks up named secure settings through the content resolver. The companion declares a native m,
 * whose library loads when the class initializes.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings

import android.app.Application

internal class SecureSettings(private val application: Application) : Settings {

    override fun get(setting: String): String? =
        android.provider.Settings.Secure.getString(application.contentResolver, setting)

    companion object {
        @JvmStatic
        external fun m(first: Long, second: Long, third: Long, fourth: Int): Long

        // Names the callers use for m.
        @JvmStatic fun decodeChar(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)
        @JvmStatic fun decodeCharCode(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)
        @JvmStatic fun decodeCharValue(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)
        @JvmStatic fun decodeTableValue(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)
        @JvmStatic fun decodeValue(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)
        @JvmStatic fun mix(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)
        @JvmStatic fun mixChar(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)
        @JvmStatic fun mixValue(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)
        @JvmStatic fun transformCode(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)
        @JvmStatic fun transformEncodedChar(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)
        @JvmStatic fun unmask(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)
        @JvmStatic fun unmaskChar(value: Long, index: Int, key: Long, seed: Char) = m(value, index.toLong(), key, seed.code)

        init {
            // If the library cannot be loaded, class initialization fails.
            System.loadLibrary("cfb344")
        }
    }
}
