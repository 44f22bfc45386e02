/*
 * Checks that the destroy extension on JSONObject and JSONArray also empties nested values, and
 * that it can run again on an array that was already destroyed.
 */
package com.adyen.threeds2.internal.util

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JSONExtensionsTest {
    @Test
    fun destroyEmptiesNestedObjectsAndArrays() {
        val inner = JSONObject().put("secret", "value")
        val array = JSONArray().put(inner).put("plain")
        val root = JSONObject().put("inner", inner).put("array", array)

        root.destroy()

        assertEquals(0, root.length())
        // inner is reached through root and also sits in array, so a single destroy reaches it by
        // both paths.
        assertEquals(0, inner.length())
        assertTrue(array.isNull(0) && array.isNull(1))

        // The emptied array now holds nulls, and destroying it again completes.
        array.destroy()
        assertTrue(array.isNull(0) && array.isNull(1))
    }
}
