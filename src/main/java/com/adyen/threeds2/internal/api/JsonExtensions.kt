/*
 * Parses JSON text into a kotlinx JsonObject and copies such trees into org.json objects and
 * arrays. The copy recurses through nested objects and arrays, so the org.json result keeps the
 * same keys and the same element order.
 */
package com.adyen.threeds2.internal.api

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Throws when the text is not valid JSON or when its top level is not an object, for example a
 * bare array.
 */
@Throws(SerializationException::class, IllegalArgumentException::class)
internal fun String.decodeToJsonObject(): JsonObject =
    Json.decodeFromString(
        JsonObject.serializer(),
        this
    )

/**
 * Each primitive becomes a Boolean when it reads as true or false, and its text content otherwise,
 * so the number 5 is stored as the string "5".
 */
@Throws(JSONException::class)
internal fun JsonObject.toJSONObject(): JSONObject =
    JSONObject().also { jsonObject ->
        this.forEach { (key, jsonElement) ->
            jsonObject.put(
                key,
                when (jsonElement) {
                    is JsonPrimitive -> jsonElement.booleanOrNull ?: jsonElement.content
                    else ->
                        (jsonElement as? JsonObject)?.toJSONObject()
                            ?: (jsonElement as? JsonArray)?.toJSONArray()
                }
            )
        }
    }

/**
 * Applies the same rules as toJSONObject to arrays and keeps element order; the two functions call
 * each other to handle nesting.
 */
@Throws(JSONException::class)
private fun JsonArray.toJSONArray(): JSONArray =
    JSONArray().also { array ->
        this.forEach { jsonElement ->
            array.put(
                when (jsonElement) {
                    // Nested primitive values
                    is JsonPrimitive -> jsonElement.booleanOrNull ?: jsonElement.content
                    // Nested objects or arrays
                    else ->
                        (jsonElement as? JsonObject)?.toJSONObject()
                            ?: (jsonElement as? JsonArray)?.toJSONArray()
                }
            )
        }
    }
