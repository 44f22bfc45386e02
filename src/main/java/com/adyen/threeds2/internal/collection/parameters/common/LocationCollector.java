/*
 * Supplies latitude and longitude providers that share one cached Location. Both call the
 * synchronized getLocation, which returns the cached fix if there is one. Otherwise it asks four
 * sources in order, the fused Play services client and then three LocationManager lookups, and
 * keeps the first non-null result. If every source fails it throws CollectionException. Each
 * provider passes a one-permission check first, and once a fix is cached it is never cleared, so
 * both coordinates come from the same fix.
 */
package com.adyen.threeds2.internal.collection.parameters.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.PermissionGuardedProvider;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;
import com.adyen.threeds2.internal.util.Logger;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.text.strings.StringTable;

public final class LocationCollector {
    /**
     * Null until a source returns a location, then kept for the life of this collector. It is read
     * and written only inside the synchronized getLocation.
     */
    private Location lastLocation;

    /**
     * Each call builds new providers, but they are inner classes bound to this collector, so all
     * of them share its cache.
     */
    public Collection<? extends ValueProvider> getLocationSources() {
        return Arrays.asList(
                new LatitudeProvider(),
                new LongitudeProvider()
        );
    }

    /**
     * Synchronized so that concurrent providers neither query the sources twice nor read a
     * half-set cache. Example: latitude is asked first, the fused source gives null, and the first
     * LocationManager source returns a fix. That fix is cached, and the later longitude call
     * returns it without querying any source.
     */
    synchronized Location getLocation(Context context) throws CollectionException {
        if (lastLocation != null) {
            return lastLocation;
        }

        for (LocationSource source : getSources()) {
            // Overwritten on each attempt, so the field is null again when a source yields nothing
            // and the loop moves on.
            lastLocation = source.getLocation(context);

            if (lastLocation != null) {
                return lastLocation;
            }
        }

        // Reached only when every source returned null. Nothing is cached, so the next call tries
        // all sources again.
        throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
    }

    /**
     * A source returns null when it has no location, which lets getLocation fall through to the
     * next one.
     */
    private interface LocationSource {
        Location getLocation(Context context);
    }

    /**
     * List order sets priority: the fused client first, then three LocationManager lookups, each
     * with its own service name and provider string from StringTable.
     */
    private List<LocationSource> getSources() {
        return Arrays.asList(
                new FusedLocationSource(),
                new PrimaryLocationManagerSource(),
                new SecondaryLocationManagerSource(),
                new TertiaryLocationManagerSource()
        );
    }

    /**
     * Gives both coordinate providers the same single required permission, so neither reaches
     * getLocation unless it is declared and granted.
     */
    private abstract class LocationPermissionProvider extends PermissionGuardedProvider {

        @Override
        protected List<String> getRequiredPermissions() {
            return Collections.singletonList(StringTable.decode(419));
        }
    }

    private final class LatitudeProvider extends LocationPermissionProvider {

        @Override
        public String getName() {
            return StringTable.decode(418);
        }

        protected Double getLatitude(Context context) throws CollectionException {
            // getLocation either returns a non-null fix or throws, so this call dereferences it
            // directly.
            return getLocation(context).getLatitude();
        }

        @Override
        protected Object computeValue(Context context) throws CollectionException {
            return getLatitude(context);
        }
    }

    private final class LongitudeProvider extends LocationPermissionProvider {

        @Override
        public String getName() {
            return StringTable.decode(386);
        }

        public Double getLongitude(Context context) throws CollectionException {
            // Reads from the same cached fix as the latitude, so the two coordinates stay
            // consistent.
            return getLocation(context).getLongitude();
        }

        @Override
        public Object computeValue(Context context) throws CollectionException {
            return getLongitude(context);
        }
    }

    /**
     * Asks the Play services fused client for its last known location, waiting at most 500 ms.
     */
    static final class FusedLocationSource implements LocationSource {
        private static final String TAG = FusedLocationSource.class.getSimpleName();

        @Override
        @SuppressLint("MissingPermission")
        public Location getLocation(Context context) {
            try {
                // Tasks.await blocks the calling thread for up to 500 ms and must not be called on
                // the main thread. A task result of null is returned as is.
                return Tasks.await(
                        new FusedLocationProviderClient(context).getLastLocation(),
                        500,
                        TimeUnit.MILLISECONDS
                );
            } catch (NoClassDefFoundError ignored) {
                // Fail silently -- hopefully, another source will do the job
            } catch (InterruptedException e) {
                // Restores the interrupt flag so code further up the stack can still see the
                // interruption.
                Thread.currentThread().interrupt();
                Logger.logError(TAG, StringTable.decode(393), e);
            } catch (ExecutionException e) {
                Logger.logError(TAG, StringTable.decode(394), e);
            } catch (TimeoutException e) {
                Logger.logError(TAG, StringTable.decode(395), e);
            }

            // Each caught failure ends here with null, so getLocation goes on to the
            // LocationManager sources.
            return null;
        }
    }

    /**
     * Reads LocationManager's last known location for one provider. The result is null when the
     * service is missing or has no fix.
     */
    static final class PrimaryLocationManagerSource implements LocationSource {
        @Override
        @SuppressLint("MissingPermission")
        public Location getLocation(Context context) {
            LocationManager locationManager = (LocationManager) context.getSystemService(StringTable.decode(399));
            return locationManager != null ? locationManager.getLastKnownLocation(StringTable.decode(400)) : null;
        }
    }

    /**
     * Same lookup as PrimaryLocationManagerSource, with another service name and provider string.
     */
    static final class SecondaryLocationManagerSource implements LocationSource {
        @Override
        @SuppressLint("MissingPermission")
        public Location getLocation(Context context) {
            LocationManager locationManager = (LocationManager) context.getSystemService(StringTable.decode(404));
            return locationManager != null ? locationManager.getLastKnownLocation(StringTable.decode(405)) : null;
        }
    }

    /**
     * Same lookup again, with a third service name and provider string. This is the last source
     * tried before getLocation throws.
     */
    static final class TertiaryLocationManagerSource implements LocationSource {
        @Override
        @SuppressLint("MissingPermission")
        public Location getLocation(Context context) {
            LocationManager locationManager = (LocationManager) context.getSystemService(StringTable.decode(414));
            return locationManager != null ? locationManager.getLastKnownLocation(StringTable.decode(415)) : null;
        }
    }
}
