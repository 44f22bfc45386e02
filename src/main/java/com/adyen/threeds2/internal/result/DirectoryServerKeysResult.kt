package com.adyen.threeds2.internal.result

import com.adyen.threeds2.internal.jose.jwk.JsonWebKey
import java.security.cert.X509Certificate

/**
 * Public key and root certificates of a directory server.
 */
internal data class DirectoryServerKeysResult(
    val publicKey: JsonWebKey,
    val rootCertificates: List<X509Certificate>
)
