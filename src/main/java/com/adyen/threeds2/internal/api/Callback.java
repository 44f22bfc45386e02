/*
 * Receives an asynchronous result, either the typed response or a failure with its message.
 */
package com.adyen.threeds2.internal.api;

public interface Callback<T> {
    void onResponse(T response);

    void onFailure(Throwable throwable, String errorMessage);
}
