/*
 * Loop steps of the hidden-string routines. Their callers pass state holders of several types;
 * each step moves the holder's loop position (its int field index, or position where it has no
 * index) on by one, which is what ends the caller's loop.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

fun advance(source: Any, target: Any) = step(source, target)

fun advanceBoundedCursor(source: Any, target: Any) = step(source, target)

fun advanceCharIndex(source: Any, target: Any) = step(source, target)

fun advanceCursor(source: Any, target: Any) = step(source, target)

fun advanceDecodeState(source: Any, target: Any) = step(source, target)

fun advanceIndex(source: Any, target: Any) = step(source, target)

private fun step(source: Any, target: Any) {
    val type = source.javaClass
    val field = runCatching { type.getDeclaredField("index") }.getOrElse { type.getDeclaredField("position") }
    field.isAccessible = true
    field.setInt(target, field.getInt(source) + 1)
}

/**
 * A setting's flag: "1" is true, "0" false (as Android stores flags), "true"/"false" as written; anything else null.
 */
fun String.toBooleanOrNull(): Boolean? = when (this) {
    "1" -> true
    "0" -> false
    else -> toBooleanStrictOrNull()
}

/**
 * A setting's whole number when it is zero or more; anything else null.
 */
fun String.toPositiveIntOrNull(): Int? = toIntOrNull()?.takeIf { it >= 0 }
