/*
 * Holds a sensitive text (a transaction id, a message version, a user's entry) as characters that
 * destroy overwrites; value is null afterwards.
 */
package com.adyen.threeds2.internal.util

class DestroyableString(value: String) {
    private var chars: CharArray? = value.toCharArray()

    val value: String?
        get() = chars?.let { String(it) }

    fun destroy() {
        chars?.fill('\u0000')
        chars = null
    }
}
