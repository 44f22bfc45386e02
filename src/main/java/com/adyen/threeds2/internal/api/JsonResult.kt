/*
 * Models the outcome of reading one field from a JSONObject as a closed set of cases, so callers
 * can branch with an exhaustive when: only Valid carries a value, and the three Nothing-typed
 * objects fit any JsonResult<T>.
 */
package com.adyen.threeds2.internal.api

/**
 * Represents a result from the the parsing of a field from a [org.json.JSONObject].
 */
internal sealed interface JsonResult<out T> {
    /**
     * Represents cases in which a value exists.
     *
     * @param value The value that is returned in the result.
     */
    class Valid<T>(private val value: T) : JsonResult<T> {
        fun getValue(): T {
            return value
        }
    }

    /**
     * Represents cases in which the value is not present.
     */
    object NotPresent : JsonResult<Nothing>

    /**
     * Represents cases in which the value is not present or explicitly set to null.
     */
    object EmptyOrNull : JsonResult<Nothing>

    /**
     * Represents cases in which the value is not in the correct format.
     */
    object InvalidFormat : JsonResult<Nothing>
}
