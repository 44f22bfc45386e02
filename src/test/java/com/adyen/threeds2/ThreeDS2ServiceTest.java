package com.adyen.threeds2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.exception.SDKNotInitializedException;
import com.adyen.threeds2.internal.ThreeDS2ServiceInternal;
import com.adyen.threeds2.parameters.ConfigParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/**
 * The service's jobs, called through ThreeDS2ServiceInternal.INSTANCE as an app calls them.
 * The device is set up with test-keys: on a device without them the root check goes on to its
 * list of files, whose names are hidden strings, and initialize stops there (README).
 */
@RunWith(RobolectricTestRunner.class)
public class ThreeDS2ServiceTest {

    private final ThreeDS2Service service = ThreeDS2ServiceInternal.INSTANCE;
    private Application application;
    private final ConfigParameters config = new ConfigParameters();

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        ShadowBuild.setTags("release-keys,test-keys");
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
    public void secondInitializeIsRefusedUntilCleanup() throws Exception {
        service.initialize(application, config, null, null);
        assertThrows(SDKAlreadyInitializedException.class, () -> service.initialize(application, config, null, null));

        service.cleanup(application);
        service.initialize(application, config, null, null);
    }

    @Test
    public void callsBeforeInitializeAreRefused() {
        assertThrows(SDKNotInitializedException.class, () -> service.createTransaction(null, "2.2.0"));
        assertThrows(SDKNotInitializedException.class, service::getSDKVersion);
        assertThrows(SDKNotInitializedException.class, service::getWarnings);
        assertThrows(SDKNotInitializedException.class, () -> service.cleanup(application));
    }

    @Test
    public void securityChecksGiveTheirWarnings() throws Exception {
        service.initialize(application, config, null, null);
        final List<Warning> rooted = service.getWarnings();
        assertEquals(1, rooted.size());
        assertEquals("SW01", rooted.get(0).getID());
        assertEquals(Warning.Severity.HIGH, rooted.get(0).getSeverity());
        service.cleanup(application);

        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15");
        service.initialize(application, config, null, null);
        final List<String> ids = new ArrayList<>();
        for (final Warning warning : service.getWarnings()) {
            ids.add(warning.getID());
        }
        // The emulator check's id is kept in the encoded form the check gives.
        assertEquals(2, ids.size());
        assertEquals("TXg0Mkl3QFlFa0dFQQ", ids.get(0));
        assertEquals("SW01", ids.get(1));
    }
}
