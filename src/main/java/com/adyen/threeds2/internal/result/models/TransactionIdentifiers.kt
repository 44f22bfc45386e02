/*
 * Keeps up to four transaction identifiers, each wrapped in its own DestroyableString when
 * present, and returns them as plain strings through getters; copy rewraps the current values, and
 * destroy passes on to every wrapper.
 */
package com.adyen.threeds2.internal.result.models

import com.adyen.threeds2.internal.util.DestroyableString

class TransactionIdentifiers(
    sdkTransactionId: String? = null,
    serverTransactionId: String? = null,
    acsTransactionId: String? = null,
    acsReferenceNumber: String? = null
) {
    /**
     * A null argument stays null, so its getter returns null and destroy skips it.
     */
    private val sdkTransactionId = sdkTransactionId?.let { DestroyableString(it) }
    private val serverTransactionId = serverTransactionId?.let { DestroyableString(it) }
    private val acsTransactionId = acsTransactionId?.let { DestroyableString(it) }
    private val acsReferenceNumber = acsReferenceNumber?.let { DestroyableString(it) }

    fun getSdkTransactionId(): String? = sdkTransactionId?.value
    fun getServerTransactionId(): String? = serverTransactionId?.value
    fun getAcsTransactionId(): String? = acsTransactionId?.value
    fun getAcsReferenceNumber(): String? = acsReferenceNumber?.value

    /**
     * Going through the constructor gives the copy new wrappers, so destroying this instance
     * leaves the copy's wrappers untouched.
     */
    fun copy(): TransactionIdentifiers {
        return TransactionIdentifiers(
            getSdkTransactionId(),
            getServerTransactionId(),
            getAcsTransactionId(),
            getAcsReferenceNumber()
        )
    }

    fun destroy() {
        sdkTransactionId?.destroy()
        serverTransactionId?.destroy()
        acsTransactionId?.destroy()
        acsReferenceNumber?.destroy()
    }
}
