/*
 * Turns certificate strings into X509Certificate objects and validates a certificate chain against
 * a single root. generateCertificates calls generateCertificate for each entry.
 * generateCertificate wraps the entry in a decoded format template, encodes it as UTF-8 and passes
 * the bytes to readCertificate. readCertificate parses them with the shared CertificateFactory and
 * rejects anything that is not X.509. verifyChain makes the root the only trust anchor, sets up
 * revocation checking by platform level and configuration, then validates the path built from the
 * other certificates. The static initializer must fill the decode table before any string is
 * decoded.
 */
package com.adyen.threeds2.internal.jose.util;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.util.IndexHolder;

import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.exception.NoConstructorException;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.PKIXRevocationChecker;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Utility methods for handling X.509 certificates.
 */
public final class X509Util {

    /**
     * Created once in the static initializer from a decoded type name and shared by
     * readCertificate and by the path building in verifyChain; if creation fails, class
     * initialization itself throws.
     */
    private static final CertificateFactory certificateFactory;
    private static char[] encodedChars;
    private static long decodeKey;
    // control-flow counters; their parity keeps the guarded branches from running
    private static int flowState;
    private static int flowSeed;
    private static int decodeFlowState = 0;
    private static int decodeFlowSeed = 1;

    static {
        flowState = 0;
        flowSeed = 1;
        // Must run before the first decodeString call, because decoding reads encodedChars and
        // decodeKey, which this sets.
        initDecodeTable();
        Gravity.getAbsoluteGravity(0, 0);
        TextUtils.indexOf("", '0', 0);
        ViewConfiguration.getMaximumDrawingCacheSize();
        try {
            Object[] type = new Object[1];
            // decodeString writes its result into slot 0 of the one-element array; the cast below
            // assumes a String was stored there.
            decodeString((char) Gravity.getAbsoluteGravity(0, 0), 5 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                    120 - (ViewConfiguration.getKeyRepeatDelay() >> 16), type);
            certificateFactory = CertificateFactory.getInstance(((String) type[0]).intern());
        } catch (CertificateException e) {
            // A static initializer cannot throw a checked exception, so the CertificateException
            // is rethrown as the SDK's runtime crypto error, and the class then fails to load.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        int i = flowSeed + 39;
        flowState = i % 128;
        if (i % 2 != 0) {
            int i4 = 17 / 0;
        }
    }

    // prevent instantiation
    private X509Util() {
        // Throws even when reached through reflection, so no instance can ever exist.
        throw new NoConstructorException();
    }

    /**
     * Generates a certificate for each of the given x5c entries.
     *
     * @param x5cCertificates the x5c entries
     * @return list of {@link X509Certificate}
     * @throws CertificateException if certificate parsing fails
     */
    public static List<X509Certificate> generateCertificates(List<String> x5cCertificates)
            throws CertificateException {
        int i = 2 % 2;
        // Output keeps input order, and an empty list gives an empty result; the first entry that
        // fails to parse aborts the loop, so no partial list is returned.
        List<X509Certificate> certificates = new ArrayList<>();
        Iterator<String> it = x5cCertificates.iterator();
        int i2 = flowSeed + 65;
        flowState = i2 % 128;
        while (it.hasNext()) {
            int i3 = flowSeed + 105;
            flowState = i3 % 128;
            certificates.add(generateCertificate(it.next()));
        }
        return certificates;
    }

    /**
     * Creates a certificate from a single x5c entry.
     *
     * @param x5cCertificate The certificate entry.
     * @return The X509Certificate value of the certificate.
     * @throws CertificateException - If certificate handling fails.
     */
    public static X509Certificate generateCertificate(String x5cCertificate) throws CertificateException {
        int i = 2 % 2;
        char c = (char) ExpandableListView.getPackedPositionGroup(0L);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        Object[] format = new Object[1];
        decodeString(c, 55 + (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), View.MeasureSpec.getSize(0),
                format);
        // The entry is substituted into the decoded template with String.format, so the template
        // decides how the raw entry is framed before the factory parses the bytes.
        byte[] bytes = String.format(((String) format[0]).intern(), x5cCertificate).getBytes(Charsets.UTF_8);
        X509Certificate generateCertificate = readCertificate(new ByteArrayInputStream(bytes));
        int i2 = flowState + 47;
        flowSeed = i2 % 128;
        return generateCertificate;
    }

    /**
     * Validates the path formed by additionalCertificates with rootCertificate as the sole trust
     * anchor; returns normally on success and throws the CRYPTO_FAILURE runtime error on any
     * security or I/O failure.
     */
    public static void verifyChain(X509Certificate rootCertificate, List<X509Certificate> additionalCertificates) {
        int i = 2 % 2;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null initializes an empty in-memory keystore; without this,
            // setCertificateEntry throws because the keystore is not initialized.
            trustStore.load(null, null);
            float minVolume = AudioTrack.getMinVolume();
            char c = (char) (13545 + (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
            int length = 4 - KeyEvent.normalizeMetaState(0);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            Object[] alias = new Object[1];
            decodeString(c, length, 55 + (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), alias);
            // The root is the keystore's only entry, so the PKIXParameters built next trust
            // exactly this one certificate.
            trustStore.setCertificateEntry(((String) alias[0]).intern(), rootCertificate);
            PKIXParameters params = new PKIXParameters(trustStore);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            Object[] algorithm = new Object[1];
            decodeString((char) Color.green(0), 4 + Color.alpha(0),
                    59 + (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1), algorithm);
            CertPathValidator certPathValidator = CertPathValidator.getInstance(((String) algorithm[0]).intern());
            // PKIXRevocationChecker and getRevocationChecker exist only from API 24, so older
            // platforms skip revocation checking entirely.
            if (Build.VERSION.SDK_INT < 24) {
                params.setRevocationEnabled(false);
            } else {
                int i2 = flowSeed + 83;
                flowState = i2 % 128;
                PKIXRevocationChecker revocationChecker = (PKIXRevocationChecker) certPathValidator.getRevocationChecker();
                boolean revocationUnavailable = false;
                // When the checker has no explicit OCSP responder, a security property is
                // consulted; if that property is unset, revocation checking is switched off rather
                // than attempted.
                if (revocationChecker.getOcspResponder() == null) {
                    Object[] property = new Object[1];
                    decodeString((char) (-1 - TextUtils.indexOf("", '0', 0)),
                            17 - (ViewConfiguration.getTapTimeout() >> 16),
                            64 + ExpandableListView.getPackedPositionGroup(0L), property);
                    revocationUnavailable = Security.getProperty(((String) property[0]).intern()) == null;
                }
                if (revocationUnavailable) {
                    params.setRevocationEnabled(false);
                    int i3 = flowState + 79;
                    flowSeed = i3 % 128;
                } else {
                    // SOFT_FAIL lets validation continue when revocation status cannot be
                    // obtained, while a certificate reported as revoked still fails.
                    revocationChecker.setOptions(EnumSet.of(PKIXRevocationChecker.Option.SOFT_FAIL));
                    params.addCertPathChecker(revocationChecker);
                }
            }
            // generateCertPath keeps the list order, so callers must pass the chain from the
            // end-entity certificate towards the root. A failed validation throws
            // CertPathValidatorException, which the catch below wraps; the null test only guards
            // an empty result.
            if (certPathValidator.validate(certificateFactory.generateCertPath(additionalCertificates), params) == null) {
                int i4 = flowState + 49;
                flowSeed = i4 % 128;
                throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
            }
        } catch (GeneralSecurityException | IOException e) {
            // Both checked exception kinds are turned into the same runtime error, so callers see
            // one failure type.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        int i5 = flowSeed + 113;
        flowState = i5 % 128;
        if (i5 % 2 != 0) {
            int i6 = 96 / 0;
        }
    }

    /**
     * Reads a certificate from an InputStream
     *
     * @param inputStream The InputStream with the certificate content
     * @return One X509Certificate is read from the InputStream
     * @throws CertificateException if the certificate is not readable or not an X.509 certificate
     */
    private static X509Certificate readCertificate(InputStream inputStream) throws CertificateException {
        int i = 2 % 2;
        int i2 = flowSeed + 107;
        flowState = i2 % 128;
        Certificate generateCertificate = certificateFactory.generateCertificate(inputStream);
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
        }
        // The factory can return a non-X.509 Certificate, and that case is rejected with a
        // CertificateException so it matches parse failures for callers.
        if (!(generateCertificate instanceof X509Certificate)) {
            Object[] message = new Object[1];
            decodeString((char) Color.argb(0, 0, 0, 0), 38 - ImageFormat.getBitsPerPixel(0),
                    81 + (ViewConfiguration.getScrollBarFadeDuration() >> 16), message);
            throw new CertificateException(((String) message[0]).intern());
        }
        int i3 = flowSeed + 25;
        flowState = i3 % 128;
        X509Certificate certificate = (X509Certificate) generateCertificate;
        if (i3 % 2 != 0) {
            ((Object) null).hashCode();
        }
        return certificate;
    }

    /**
     * Called from the static initializer to set the key and character table that every
     * decodeString call reads.
     */
    static void initDecodeTable() {
        decodeKey = -1452247829201692748L;
        encodedChars = new char[]{};
    }

    // decodes an obfuscated string constant into result[0]
    private static void decodeString(char seed, int length, int offset, Object[] result) {
        int i = 2 % 2;
        IndexHolder counter = new IndexHolder();
        // The first pass computes one long per output position from a table entry, the position,
        // decodeKey and seed. The second pass narrows each value to a char.
        long[] decoded = new long[length];
        counter.index = 0;
        while (counter.index < length) {
            int i2 = decodeFlowState + 121;
            decodeFlowSeed = i2 % 128;
            if (i2 % 2 == 0) {
                decoded[counter.index] = Radio.Companion.mix(((MuteStreamsAffected.Companion) null)
                        .toCodeUnit(encodedChars[offset << counter.index]), counter.index, decodeKey, seed);
            } else {
                decoded[counter.index] = Radio.Companion.mix(((MuteStreamsAffected.Companion) null)
                        .toCodeUnit(encodedChars[offset + counter.index]), counter.index, decodeKey, seed);
            }
            // The loop ends only because this call moves counter.index forward; both passes depend
            // on it.
            ContentEncryptionKey.advance(counter, counter);
            int i3 = decodeFlowSeed + 63;
            decodeFlowState = i3 % 128;
        }
        char[] chars = new char[decoded.length];
        counter.index = 0;
        while (counter.index < length) {
            int i4 = decodeFlowSeed + 61;
            decodeFlowState = i4 % 128;
            // The cast keeps only the low 16 bits of each computed value.
            chars[counter.index] = (char) (int) decoded[counter.index];
            ContentEncryptionKey.advance(counter, counter);
        }
        // The string goes into slot 0 for the caller to cast and intern; length sets its size, and
        // a length of 0 gives an empty string.
        result[0] = new String(chars);
    }
}
