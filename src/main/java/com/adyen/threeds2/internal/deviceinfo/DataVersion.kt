/*
 * The device data versions the SDK collects for; version is the text the device data JSON carries.
 */
package com.adyen.threeds2.internal.deviceinfo

enum class DataVersion(val version: String) {
    V1_6("1.6")
}
