/*
 * Reports the device's IP address as a device parameter, but only when the PermissionChecker
 * grants two permissions. getDeviceParameterResult checks permissions first and only then calls
 * findLocalIpAddress. That function walks every network interface's addresses and stops at the
 * first one that is neither loopback nor link-local and is IPv4 or IPv6. A denied permission and a
 * missing address give different failure reasons. The companion's decode produces the permission
 * names and IDENTIFIER at runtime.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import atd.cipher.CipherState
import atd.cipher.CipherStepper
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration

/**
 * Internal implementation of a device parameter for a device's IP address.
 */
@Suppress("NestedBlockDepth")
class IpAddress(
    application: Application,
    private val permissionChecker: PermissionChecker = DefaultPermissionChecker(application),
) : DeviceParameter() {

    /**
     * Permissions are checked before any interface is enumerated, so without both grants no
     * network query happens.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        if (hasPermission()) {
            val ipAddress = findLocalIpAddress()
            if (ipAddress != null) {
                DeviceParameterResult.Success.StringValue(ipAddress)
            } else {
                // Reached when no address on any interface passes both filters.
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

    // Both permissions have to be granted.
    private fun hasPermission(): Boolean {
        // The && short-circuits, so the second permission is checked only when the first is
        // granted.
        return permissionChecker.checkPermission(decode("", 59149 - TextUtils.getOffsetAfter("", 0)).intern()) &&
            permissionChecker.checkPermission(decode("", 39239 - View.MeasureSpec.getMode(0)).intern())
    }

    companion object {
        /**
         * Combined by XOR with a second constant in decode to form the mask applied to every
         * character.
         */
        private const val DECODE_KEY = 1472324218185539322L

        @JvmField
        val IDENTIFIER: String = decode("", 28229 + (ViewConfiguration.getTapTimeout() shr 16)).intern()

        /**
         * Decodes an obfuscated string with the given seed.
         */
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = CipherState()
            state.seed = seed
            val decoded = LongArray(chars.size)
            state.index = 0
            // state.index is never incremented here, so each pass depends on CipherStepper.advance
            // to move it forward.
            while (state.index < chars.size) {
                decoded[state.index] = SecurityCheckerImpl.transformChar(chars[state.index], state, state) xor
                    (DECODE_KEY xor 0x6ccfc9ec45e78241L)
                CipherStepper.advance(state, state)
            }
            val result = CharArray(decoded.size)
            state.index = 0
            // The second pass narrows each Long mask result to a Char; the output has the same
            // length as the input.
            while (state.index < chars.size) {
                result[state.index] = decoded[state.index].toInt().toChar()
                CipherStepper.advance(state, state)
            }
            return String(result)
        }
    }
}

/**
 * Finds the IP address and returns the String representation.
 */
@Suppress("ReturnCount")
private fun findLocalIpAddress(): String? {
    val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
    while (interfaces.hasMoreElements()) {
        val networkInterface = interfaces.nextElement()
        val addresses: Enumeration<InetAddress> = networkInterface.inetAddresses

        while (addresses.hasMoreElements()) {
            val inetAddress = addresses.nextElement()

            // The first qualifying address in enumeration order wins, so an IPv6 address can be
            // returned even when the same interface also has an IPv4 one.
            if (inetAddress.isRoutable() && inetAddress.isInetAddress()) {
                return inetAddress.hostAddress
            }
        }
    }
    return null
}

/**
 * Excludes loop back & link local addresses.
 */
private fun InetAddress.isRoutable() = !isLoopbackAddress && !isLinkLocalAddress

/**
 * Valid IPv4 or IPv6 address.
 */
private fun InetAddress.isInetAddress() = this is Inet4Address || this is Inet6Address
