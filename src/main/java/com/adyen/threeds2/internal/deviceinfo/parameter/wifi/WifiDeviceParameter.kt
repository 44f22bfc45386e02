/*
 * Gives Wi-Fi based device parameters two shared helpers: a permission check and a lookup of the
 * WifiManager. Both rely on names that decryptChars rebuilds from the file-level maskedChars and
 * maskSeed. Subclasses such as Ssid call the permission check before using the manager.
 * decryptChars is private to this file and works in two passes over one reused counter.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.graphics.PointF
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.ViewConfiguration

import atd.cipher.IndexCounter

import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings

/**
 * Represents a device parameter that is dependent on Wi-Fi.
 */
abstract class WifiDeviceParameter(
    private val application: Application,
    private val permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : DeviceParameter() {

    protected fun isWifiStatePermissionGranted(): Boolean {
            // The permission name is rebuilt and interned on every call. PointF.length(0, 0) is 0
            // and comparing it with 0 gives 0, so the length is 36 and the offset is 4.
            val x = permissionChecker.checkPermission(
                decryptChars(
                    (36546 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                    36 + PointF.length(0.0f, 0.0f).compareTo(0.0f),
                    4 + PointF.length(0.0f, 0.0f).compareTo(0.0f)
                ).intern()
            )
            return x
        }

    /**
     * The system service name is decoded on each call. The as? cast turns a missing service, or
     * one of another type, into null instead of throwing.
     */
    fun getWifiManager(): WifiManager? = application.getSystemService(
            decryptChars(
                (59253 - TextUtils.indexOf("", "", 0)).toChar(),
                4 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                ViewConfiguration.getScrollBarSize() shr 8
            ).intern()
        ) as? WifiManager
}

// Encoded characters and seed for the obfuscated string constants of this file.
private val maskedChars = charArrayOf()
private val maskSeed = 8462064392242607194L

// Decodes `length` characters starting at `offset` of the encoded characters.
private fun decryptChars(key: Char, length: Int, offset: Int): String {
    val counter = IndexCounter()
    val values = LongArray(length)
    counter.index = 0
    while (counter.index < length) {
        // Each encoded char is widened and then unmasked using its index within the run, maskSeed
        // and key.
        values[counter.index] = SecureSettings.unmaskChar(
            ChallengeResult.Error.widenChar(maskedChars[offset + counter.index]),
            counter.index, maskSeed, key
        )
        GetAvailableLocales.Companion.advance(counter, counter)
    }
    val chars = CharArray(values.size)
    // The first loop leaves the index at or past length, so it must be reset before the second
    // pass.
    counter.index = 0
    while (counter.index < length) {
        // toInt().toChar() keeps only the low 16 bits of each decoded value.
        chars[counter.index] = values[counter.index].toInt().toChar()
        GetAvailableLocales.Companion.advance(counter, counter)
    }
    return String(chars)
}
