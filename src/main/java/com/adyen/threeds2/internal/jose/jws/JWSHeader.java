/*
 * Parses a JWS header. The base class decodes the base64url text, and the constructor then reads
 * two things from the resulting JSON: the signing algorithm, checked against a caller-supplied
 * allowed list, and the chain of X.509 certificates. Both JSON key names are produced at run time
 * by the private keystream routine getString. JSON and certificate parse failures become
 * CRYPTO_FAILURE runtime errors, so ThreeDS2ChallengeException is the only checked exception
 * callers see. The getters must be used before destroy, which drops the algorithm and certificate
 * list.
 */
package com.adyen.threeds2.internal.jose.jws;

import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.view.ViewConfiguration;

import atd.decoder.CipherState;

import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.jwa.signing.SigningAlgorithm;
import com.adyen.threeds2.internal.jose.jwa.signing.SigningAlgorithms;
import com.adyen.threeds2.internal.jose.util.JsonWebComponent;
import com.adyen.threeds2.internal.jose.util.X509Util;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.util.X509CertificateExtensionsKt;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JWSHeader extends JsonWebComponent {

    /**
     * Resolved once in the constructor and set to null by destroy.
     */
    private SigningAlgorithm signingAlgorithm;
    /**
     * Holds the certificates in the same order as the header's JSON array; destroy empties the
     * list and drops it.
     */
    private List<X509Certificate> certificates;

    /**
     * Parses the base64url-encoded JWS header.
     *
     * @param jwsHeaderString          base64url-encoded JWS header
     * @param allowedSigningAlgorithms allowed signing algorithms
     * @throws ThreeDS2ChallengeException if the header cannot be accepted
     */
    /* package */ JWSHeader(final String jwsHeaderString,
                            final List<SigningAlgorithm> allowedSigningAlgorithms) throws ThreeDS2ChallengeException {
        // The result code tells the base class which failure to report if the text is not
        // base64url encoded; toJsonObject below works on the decoded JSON.
        super(jwsHeaderString, ResultCode.JWS_HEADER_NOT_BASE64URL_ENCODED);

        try {
            JSONObject jsonHeader = toJsonObject();
            Object[] algorithmKey;
            // Writes the decoded key name for the algorithm into algorithmKey[0]. The last two
            // arguments come from platform calls, so they are inputs to the keystream and must
            // stay exactly as written.
            getString("\u0e5d\ud25e\u2d14", "\u1630\ueb6b\u23f0\uc5a7", "\u12aa\u9e2e\u7b96\ub453",
                    (char) (21371 + (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                    -1768018366 - AndroidCharacter.getMirror('0'), algorithmKey = new Object[1]);
            signingAlgorithm = SigningAlgorithms.forName(
                    jsonHeader.getString(((String) algorithmKey[0]).intern()),
                    allowedSigningAlgorithms);

            certificates = new ArrayList<X509Certificate>();
            char seedMask = (char) (16410 + (android.os.Process.myPid() >> 22));
            float maxVolume = AudioTrack.getMaxVolume();
            Object[] certificatesKey;
            // Uses the same decoding for the certificate-array key name, with its mask taken from
            // the process ID and its offset from the sign of the maximum audio volume.
            getString("\uddbd\ua185\u8629", "\u1630\ueb6b\u23f0\uc5a7", "\u1570\u8d2c\u1a63\u0740", seedMask,
                    1670196246 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), certificatesKey = new Object[1]);
            // getJSONArray throws JSONException if the key is missing or is not an array, and the
            // catch below turns that into CRYPTO_FAILURE.
            JSONArray jsonCertificateChain = jsonHeader.getJSONArray(((String) certificatesKey[0]).intern());

            // An empty array leaves the certificate list empty. If any one entry fails to parse,
            // construction aborts with the exception, so no partial list is ever exposed.
            for (int i = 0; i < jsonCertificateChain.length(); i++) {
                X509Certificate certificate = X509Util.generateCertificate(jsonCertificateChain.getString(i));
                certificates.add(certificate);
            }
        } catch (JSONException e) {
            // Both kinds of parse failure map to the same unchecked CRYPTO_FAILURE error, which
            // wraps the original cause.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        } catch (CertificateException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }

    @Override
    public final void destroy() {
        // Clears the base class first. Each certificate is then passed to the destroy extension
        // before the list is cleared and set to null.
        super.destroy();
        signingAlgorithm = null;
        // The null check means a second call to destroy skips the certificate cleanup.
        if (certificates != null) {
            for (X509Certificate certificate : certificates) {
                X509CertificateExtensionsKt.destroy(certificate);
            }
            certificates.clear();
            certificates = null;
        }
    }

    /**
     * @return the signing algorithm
     */
    public final SigningAlgorithm getSigningAlgorithm() {
        return signingAlgorithm;
    }

    /**
     * @return a copy of the certificates from the header
     */
    public final List<X509Certificate> getCertificates() {
        // Returns a shallow copy: callers may change the returned list freely, but the certificate
        // objects in it are the same ones destroy later clears.
        return new ArrayList<X509Certificate>(certificates);
    }

    private static long xorLong;
    private static int xorInt;
    private static char maskChar;
    private static int flowState;
    private static int flowCounter;
    static {
        flowState = 0;
        flowCounter = 1;
        // Inside getString these constants are XORed with a fixed 64-bit value to form the
        // per-character mask, so changing any of them changes every decoded key name.
        xorInt = 1158864893;
        maskChar = (char) 57341;
        xorLong = -5150888523511248435L;
    }

    // Decodes an obfuscated string with a keystream derived from the seed and key characters.
    private static void getString(String encoded, String keyPart, String seedPart, char seedMask, int keyOffset,
                                  Object[] result) {
        char[] seed = seedPart != null ? seedPart.toCharArray() : null;
        char[] key = keyPart != null ? keyPart.toCharArray() : null;
        char[] data = encoded != null ? encoded.toCharArray() : null;
        CipherState state = new CipherState();
        char[] seedChars = new char[seed.length];
        char[] keyChars = new char[key.length];
        System.arraycopy(seed, 0, seedChars, 0, seedChars.length);
        System.arraycopy(key, 0, keyChars, 0, keyChars.length);
        // Only the copies are changed: the first seed char is XORed with seedMask, and the third
        // key char is offset by keyOffset. The seed is indexed modulo 4, so it needs at least four
        // chars.
        seedChars[0] ^= seedMask;
        keyChars[2] += (char) keyOffset;
        int length = data.length;
        char[] decoded = new char[length];
        state.index = 0;
        // At each step the helpers pick source and target positions from state, mix seed and key
        // chars into state.mixed, and store the result in seedChars[target]. Each output char
        // therefore depends on every earlier step.
        while (state.index < length) {
            int source = ModeRingerStreamsAffected.Companion.sourceIndex(state);
            int target = DisplayMetricsDeviceParameter.targetIndex(state);
            DeviceInformation.Companion.mixState(state, seedChars[state.index % 4] * 32718, keyChars[source]);
            keyChars[target] = SDKAlreadyInitializedException.mixChar(seedChars[target] * 32718, keyChars[source]);
            seedChars[target] = state.mixed;
            // Each output char is the input char XORed with the freshly mixed seed char and the
            // three static masks, so the seed update above must happen first.
            decoded[state.index] = (char) (int) (data[state.index] ^ seedChars[target]
                    ^ (xorLong ^ 0x7d237ddd4512dffdL)
                    ^ (int) (xorInt ^ 0x7d237ddd4512dffdL)
                    ^ (char) (int) (maskChar ^ 0x7d237ddd4512dffdL));
            state.index++;
        }
        // The result is passed back through the one-element array, and the caller interns it
        // before using it as a JSON key.
        result[0] = new String(decoded);
    }

}
