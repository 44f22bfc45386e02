/*
 * Typed reads of challenge message fields from a kotlinx JsonObject. Each read gives a Result: the
 * value, or a Failure whose cause is a ThreeDS2ChallengeException naming the field, so getOrThrow
 * ends the parse with the protocol error. A required field that is absent or null is missing
 * (201); a value of the wrong kind is an invalid format (203); an optional field that is absent or
 * null reads as null.
 */
package com.adyen.threeds2.internal.api

import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException
import com.adyen.threeds2.internal.result.MessageField
import com.adyen.threeds2.internal.result.Result
import com.adyen.threeds2.internal.result.ResultCode
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import java.util.UUID

internal fun JsonObject.getString(field: MessageField): Result<String> = getString(field.identifier, field)

/**
 * Reads by raw key with MessageField.NONE, so a failure names the key but no specific message
 * field.
 */
internal fun JsonObject.getString(key: String): Result<String> = getString(key, MessageField.NONE)

internal fun JsonObject.getOptString(field: MessageField): Result<String?> =
    optional(field.identifier, field) { it.asString(field) }

/**
 * Any primitive's content is parsed, so both 5 and "5" read as 5, while "5.0" or "2147483648"
 * (beyond Int range) is an invalid format.
 */
internal fun JsonObject.getInt(field: MessageField): Result<Int> =
    required(field.identifier, field) { element ->
        (element as? JsonPrimitive)?.content?.toIntOrNull()?.let { Result.Success(it) } ?: invalidFormat(field)
    }

/**
 * A primitive whose content does not parse as a boolean, or a non-primitive, is an invalid format.
 */
internal fun JsonObject.getBoolean(field: MessageField): Result<Boolean> =
    required(field.identifier, field) { element ->
        (element as? JsonPrimitive)?.booleanOrNull?.let { Result.Success(it) } ?: invalidFormat(field)
    }

/**
 * The string check runs first, so a number keeps asString's failure; a string that UUID.fromString
 * rejects becomes a separate invalid-format failure.
 */
internal fun JsonObject.getUuid(field: MessageField): Result<String> =
    required(field.identifier, field) { element ->
        when (val value = element.asString(field)) {
            is Result.Success -> if (isUuid(value.value)) value else invalidFormat(field)
            is Result.Failure -> value
        }
    }

internal fun JsonObject.getJsonObject(field: MessageField): Result<JsonObject> =
    required(field.identifier, field) { it.asJsonObject(field) }

internal fun JsonObject.getOptJsonObject(field: MessageField): Result<JsonObject?> =
    optional(field.identifier, field) { it.asJsonObject(field) }

internal fun JsonObject.getJsonArray(field: MessageField): Result<JsonArray> =
    required(field.identifier, field) { it.asJsonArray(field) }

internal fun JsonObject.getOptJsonArray(field: MessageField): Result<JsonArray?> =
    optional(field.identifier, field) { it.asJsonArray(field) }

internal fun JsonElement.asJsonObject(field: MessageField): Result<JsonObject> =
    (this as? JsonObject)?.let { Result.Success(it) } ?: invalidFormat(field)

private fun JsonElement.asJsonArray(field: MessageField): Result<JsonArray> =
    (this as? JsonArray)?.let { Result.Success(it) } ?: invalidFormat(field)

/**
 * isString rejects unquoted primitives, so the number 5 is an invalid format here rather than "5";
 * the key parameter lets the failure name the raw key used for the lookup.
 */
private fun JsonElement.asString(field: MessageField, key: String = field.identifier): Result<String> =
    (this as? JsonPrimitive)?.takeIf { it.isString }?.let { Result.Success(it.content) } ?: invalidFormat(field, key)

private fun JsonObject.getString(key: String, field: MessageField): Result<String> =
    required(key, field) { it.asString(field, key) }

/**
 * An absent key and an explicit JSON null both count as missing; read runs only on a present,
 * non-null element.
 */
private fun <T> JsonObject.required(key: String, field: MessageField, read: (JsonElement) -> Result<T>): Result<T> {
    val element = get(key)
    return if (element == null || element is JsonNull) {
        failure(key, ErrorType.DATA_ELEMENT_MISSING, ResultCode.MESSAGE_FIELD_EMPTY, field)
    } else {
        read(element)
    }
}

/**
 * Only absence and null become Success(null); a present element of the wrong kind still fails
 * through read.
 */
private fun <T> JsonObject.optional(key: String, field: MessageField, read: (JsonElement) -> Result<T>): Result<T?> {
    val element = get(key)
    return if (element == null || element is JsonNull) Result.Success(null) else read(element)
}

/**
 * True exactly when UUID.fromString accepts the value without throwing.
 */
private fun isUuid(value: String): Boolean =
    try {
        UUID.fromString(value)
        true
    } catch (e: IllegalArgumentException) {
        false
    }

private fun invalidFormat(field: MessageField, key: String = field.identifier): Result.Failure =
    failure(key, ErrorType.DATA_ELEMENT_INVALID_FORMAT, ResultCode.MESSAGE_FIELD_INVALID_FORMAT, field)

/**
 * The result code is recorded both on the Failure and inside the exception, together with the
 * field, so callers can read it from either one.
 */
private fun failure(key: String, errorType: ErrorType, resultCode: ResultCode, field: MessageField): Result.Failure =
    Result.Failure(resultCode, ThreeDS2ChallengeException(key, errorType, resultCode, field), field)
