/*
 * The device time zone's offset from UTC now, in minutes, and the default-time-zone implementation.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import java.util.concurrent.TimeUnit

interface TimeZoneConverter {
    fun getTimeZoneInMinutes(): Long
}

class DefaultTimeZoneConverter : TimeZoneConverter {

    override fun getTimeZoneInMinutes(): Long =
        TimeUnit.MILLISECONDS.toMinutes(java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong())
}
