/*
 * Represents an operation's outcome as either a value or a failure carrying a result code, cause,
 * message field and transaction identifiers. getOrThrow returns the value or throws the cause.
 */
package com.adyen.threeds2.internal.result

import com.adyen.threeds2.internal.result.models.TransactionIdentifiers

internal sealed interface Result<out T> {
    fun getOrThrow(): T

    data class Success<out T>(val value: T) : Result<T> {
        override fun getOrThrow(): T = value
    }

    data class Failure(
        val resultCode: ResultCode,
        val cause: Throwable,
        val messageField: MessageField = MessageField.NONE,
        val transactionIdentifiers: TransactionIdentifiers = TransactionIdentifiers()
    ) : Result<Nothing> {
        /**
         * Only the stored cause is thrown, so callers must match on Failure to read resultCode or
         * the identifiers.
         */
        override fun getOrThrow(): Nothing = throw cause
    }
}
