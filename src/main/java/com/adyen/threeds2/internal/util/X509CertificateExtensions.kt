package com.adyen.threeds2.internal.util

import java.security.cert.X509Certificate
import javax.security.auth.DestroyFailedException
import javax.security.auth.Destroyable

/**
 * Destroys the certificate's public key where the key supports it; a key that can't be destroyed
 * is left as it is.
 */
fun X509Certificate.destroy() {
    val key = publicKey
    if (key is Destroyable && !key.isDestroyed) {
        try {
            key.destroy()
        } catch (e: DestroyFailedException) {
            // the platform's keys keep no secret to wipe
        }
    }
}
