/*
 * Reads the device's last known location once, when the instance is built, and then hands out
 * single numeric fields of it behind a permission check. The field initializer calls
 * findBestLastLocation, which asks every enabled provider for its cached fix and keeps the newest
 * one through getMostRecentLocation. Later, getLocationField checks permissions first and only
 * then applies the caller's extractor to the stored fix, wrapping the outcome in LocationResult.
 * The permission names and the system service name are built at run time by decodeString from the
 * companion's character table, key and seed.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.annotation.SuppressLint
import android.app.Application
import android.location.LocationManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import atd.decoder.DecodeState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings

internal class Location(
    private val application: Application,
    private val permissionChecker: PermissionChecker = DefaultPermissionChecker(application),
) {
    /**
     * Captured once, so every later call sees the same fix. It is null when there is no manager,
     * no provider list or no cached fix.
     */
    private val location: android.location.Location? = findBestLastLocation()

    /**
     * Permissions are checked on every call, so missing permissions give MissingPermissions even
     * when a fix was stored. Otherwise the extractor (for example a latitude getter) runs on the
     * stored fix, and a null fix gives EmptyOrNull.
     */
    fun getLocationField(getField: (android.location.Location) -> Double): LocationResult {
        if (hasLocationPermissions().not()) return LocationResult.Failure.MissingPermissions
        return location?.let { LocationResult.Success(getField(it)) } ?: LocationResult.Failure.EmptyOrNull
    }

    /**
     * True if either of two decoded permissions is granted. The second check runs only when the
     * first fails.
     */
    private fun hasLocationPermissions(): Boolean {
        return permissionChecker.checkPermission(
            decodeString(
                -1 - android.os.Process.getGidForName(""),
                41 + KeyEvent.getDeadChar(0, 0),
                (41508 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
            )
        ) ||
            permissionChecker.checkPermission(
                decodeString(
                    41 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    39 + (android.os.Process.myTid() shr 22),
                    (19270 + (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                )
            )
    }

    private fun findBestLastLocation(): android.location.Location? {
        val serviceName = decodeString(
            80 + View.MeasureSpec.getMode(0),
            8 + (ViewConfiguration.getKeyRepeatTimeout() shr 16),
            (12397 + (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
        )
        // The safe cast yields null if the service is absent or of another type. The list then
        // stays empty and the method returns null.
        val locationManager: LocationManager? = application.getSystemService(serviceName) as? LocationManager
        val lastKnownLocations = mutableListOf<android.location.Location>()
        if (locationManager != null) {
            // Only enabled providers are queried, and providers with no cached fix give null and
            // are skipped. If getProviders itself returns null, the elvis returns null from the
            // whole method.
            locationManager.getProviders(true)
                ?.map { lastKnownLocationOf(locationManager, it) }
                ?.forEach { if (it != null) lastKnownLocations.add(it) }
                ?: return null
        }
        return if (lastKnownLocations.isNotEmpty()) getMostRecentLocation(lastKnownLocations) else null
    }

    /**
     * Keeps the fix with the larger elapsedRealtimeNanos, for example 9 over 5, and on a tie the
     * earlier element wins. reduce throws on an empty list, which the caller rules out.
     */
    private fun getMostRecentLocation(list: List<android.location.Location>): android.location.Location {
        return list.reduce { mostRecent, location ->
            if (location.elapsedRealtimeNanos > mostRecent.elapsedRealtimeNanos) location else mostRecent
        }
    }

    @SuppressLint("MissingPermission")
    private fun lastKnownLocationOf(locationManager: LocationManager, it: String): android.location.Location? {
        return locationManager.getLastKnownLocation(it)
    }

    private companion object {
        private var decodeChars: CharArray = charArrayOf()
        private var decodeKey: Long = -4222818702981171628L

        // Rebuilds a string from the encoded character table, one character per index.
        private fun decodeString(start: Int, length: Int, seed: Char): String {
            val state = DecodeState()
            // The first pass computes each character code from the table entry at start plus
            // index, the index, the key and the seed.
            val codes = LongArray(length)
            state.index = 0
            while (state.index < length) {
                codes[state.index] = SecureSettings.decodeCharCode(
                    ChallengeResult.Error.toCode(decodeChars[start + state.index]),
                    state.index,
                    decodeKey,
                    seed,
                )
                // Advances state.index, which is the only thing that ends the loop.
                GetAvailableLocales.increment(state, state)
            }
            val chars = CharArray(codes.size)
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each code.
                chars[state.index] = codes[state.index].toInt().toChar()
                GetAvailableLocales.increment(state, state)
            }
            return String(chars)
        }
    }
}
