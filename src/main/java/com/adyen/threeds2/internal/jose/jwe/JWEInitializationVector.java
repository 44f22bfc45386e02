/*
 * Holds a JWE initialization vector as a JsonWebComponent, taken either as raw bytes or as
 * Base64URL text that the parent decodes. Both constructors are package private, so only this
 * package creates instances; the class adds no state or behaviour beyond choosing its own decoding
 * failure code.
 */
package com.adyen.threeds2.internal.jose.jwe;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.util.JsonWebComponent;
import com.adyen.threeds2.internal.result.ResultCode;

/**
 * <p>This class represents the Base 64 URL encoded Initialization Vector.</p>
 *
 * <p>It contains the Content Encryption Algorithm initialization vector (IV) in Base 64 URL encoded text form.</p>
 */
public final class JWEInitializationVector extends JsonWebComponent {

    /**
     * Package private constructor taking the raw initialization vector bytes.
     *
     * @param decodedInitializationVector raw initialization vector bytes
     **/
    JWEInitializationVector(final byte[] decodedInitializationVector) {
        // Hands the raw IV bytes to the parent as they are; their length is not checked here
        // against any content encryption algorithm.
        super(decodedInitializationVector);
    }

    /**
     * Package private constructor responsible for Base64URL decoding of encodedInitializationVector parameter value.
     *
     * @param encodedInitializationVector Base64URL encoded String of initialization vector
     * @throws ThreeDS2ChallengeException if encodedInitializationVector is not a valid Base64URL encoded String
     */
    JWEInitializationVector(final String encodedInitializationVector) throws ThreeDS2ChallengeException {
        // Passes a result code specific to the initialization vector, so a decoding failure can be
        // told apart from header or payload failures that use the same parent constructor.
        super(encodedInitializationVector, ResultCode.JWE_INITIALIZATION_VECTOR_NOT_BASE64URL_ENCODED);
    }

}
