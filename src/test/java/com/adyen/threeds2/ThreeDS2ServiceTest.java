package com.adyen.threeds2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.exception.SDKNotInitializedException;
import com.adyen.threeds2.internal.ThreeDS2ServiceInternal;
import com.adyen.threeds2.parameters.ConfigParameters;
import com.adyen.threeds2.util.AdyenConfigParameters;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;

/**
 * The service's jobs, called through ThreeDS2ServiceInternal.INSTANCE as an app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreeDS2ServiceTest {

    private static final String MESSAGE_VERSION = "2.2.0";

    private final ThreeDS2Service service = ThreeDS2ServiceInternal.INSTANCE;
    private Application application;
    private ConfigParameters config;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        config = new ConfigParameters();
        config.addParam(null, AdyenConfigParameters.DIRECTORY_SERVER_ID, "A000000003");
        config.addParam(null, AdyenConfigParameters.DIRECTORY_SERVER_PUBLIC_KEY, directoryServerKey());
    }

    @After
    public void tearDown() {
        try {
            service.cleanup(application);
        } catch (SDKNotInitializedException ignored) {
            // the test left the service uninitialized
        }
    }

    @Test
    public void secondInitializeIsRefused() throws Exception {
        service.initialize(application, config, null, null);

        assertThrows(SDKAlreadyInitializedException.class, () -> service.initialize(application, config, null, null));
    }

    @Test
    public void callsBeforeInitializeAreRefused() {
        assertThrows(SDKNotInitializedException.class, () -> service.createTransaction(null, MESSAGE_VERSION));
        assertThrows(SDKNotInitializedException.class, service::getSDKVersion);
        assertThrows(SDKNotInitializedException.class, service::getWarnings);
        assertThrows(SDKNotInitializedException.class, () -> service.cleanup(application));
    }

    @Test
    public void createTransactionGivesParametersAndRefusesUnknownVersion() throws Exception {
        service.initialize(application, config, null, null);

        final Transaction transaction = service.createTransaction(null, MESSAGE_VERSION);
        final AuthenticationRequestParameters parameters = transaction.getAuthenticationRequestParameters();
        assertEquals(MESSAGE_VERSION, parameters.getMessageVersion());
        assertNotNull(parameters.getSDKTransactionID());
        assertNotNull(parameters.getDeviceData());
        transaction.close();

        assertThrows(InvalidInputException.class, () -> service.createTransaction(null, "1.0.0"));
    }

    @Test
    public void cleanupAllowsNewInitialize() throws Exception {
        service.initialize(application, config, null, null);
        service.cleanup(application);

        service.initialize(application, config, null, null);
        assertNotNull(service.getWarnings());
    }

    @Test
    public void sdkAppIdIsKeptAndRenewedOnAppUpgrade() throws Exception {
        service.initialize(application, config, null, null);
        final String first = sdkAppId();
        service.cleanup(application);
        service.initialize(application, config, null, null);
        assertEquals(first, sdkAppId());

        final Intent replaced = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(application.getPackageName());
        // Delivered to the receiver the manifest registers for this action.
        application.sendBroadcast(replaced);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotEquals(first, sdkAppId());
    }

    private String sdkAppId() {
        return service.createTransaction(null, MESSAGE_VERSION).getAuthenticationRequestParameters().getSDKAppID();
    }

    /**
     * A directory server's EC P-256 public key as a JSON web key (RFC 7517/7518), in Base64 as the
     * config parameter holds it.
     */
    private static String directoryServerKey() throws Exception {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        final ECPublicKey key = (ECPublicKey) generator.generateKeyPair().getPublic();
        final JSONObject jwk = new JSONObject()
                .put("kty", "EC")
                .put("crv", "P-256")
                .put("x", coordinate(key.getW().getAffineX()))
                .put("y", coordinate(key.getW().getAffineY()));
        return Base64.encodeToString(jwk.toString().getBytes("UTF-8"), Base64.NO_WRAP);
    }

    private static String coordinate(final BigInteger value) {
        final byte[] bytes = value.toByteArray();
        final byte[] fixed = new byte[32];
        final int length = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - length, fixed, 32 - length, length);
        return Base64.encodeToString(fixed, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
