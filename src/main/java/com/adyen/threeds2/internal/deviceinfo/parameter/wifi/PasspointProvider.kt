/*
 * Reads one Passpoint value of the connected Wi-Fi network; null when there is none.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

interface PasspointProvider {
    fun get(): String?
}
