/*
 * Returns the advertising ID from Google Play services' AdvertisingIdClient. No permission check
 * applies.
 */
package com.adyen.threeds2.internal.collection.parameters.common;

import android.content.Context;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.text.strings.StringTable;

public final class AdvertisingIdProvider implements ValueProvider {
    @Override
    public String getName() {
        return StringTable.decode(416);
    }

    public String getAdvertisingId(Context context) throws CollectionException {
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return advertisingIdInfo.getId();
        } catch (Throwable e) {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, e);
        }
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return getAdvertisingId(context);
    }
}
