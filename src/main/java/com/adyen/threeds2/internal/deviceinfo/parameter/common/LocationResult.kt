/*
 * Outcome of reading one location field: a value, or one of two failures.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

internal sealed interface LocationResult {
    class Success(val field: Double) : LocationResult
    object Failure {
        object MissingPermissions : LocationResult
        object EmptyOrNull : LocationResult
    }
}
