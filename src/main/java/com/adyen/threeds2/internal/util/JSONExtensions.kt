/*
 * Recursively empties org.json trees: each container hands every value to a private dispatcher
 * that recurses into nested objects or arrays, then removes or nulls that entry.
 */
package com.adyen.threeds2.internal.util

import org.json.JSONArray
import org.json.JSONObject

/**
 * Destroys the [JSONObject] by recursively clearing and removing all of its values.
 */
fun JSONObject?.destroy() {
    this?.let { obj ->
        val keys = obj.keys().asSequence().toMutableSet()
        keys.forEach { key ->
            obj.get(key).dispatch()
            obj.remove(key)
        }
        keys.clear()
    }
}

/**
 * Destroys the [JSONArray] by recursively clearing all of its values and replacing them with null.
 */
fun JSONArray?.destroy() {
    this?.let { arr ->
        repeat(arr.length()) { index ->
            arr.opt(index)?.dispatch()
            arr.put(index, null)
        }
    }
}

/**
 * Destroys the value if it is a nested [JSONObject] or [JSONArray].
 */
private fun Any.dispatch() {
    when (this) {
        is JSONObject -> destroy()
        is JSONArray -> destroy()
        else -> Unit
    }
}
