/*
 * Serves as the shared base for the telephony readers in this package. It declares one required
 * permission for the PermissionGuardedProvider parent and gives subclasses a TelephonyManager
 * lookup that turns an unavailable service into a CollectionException.
 */
package com.adyen.threeds2.internal.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.PermissionGuardedProvider;

import app.text.strings.StringTable;

import java.util.Collections;
import java.util.List;

abstract class TelephonyPropertyReader extends PermissionGuardedProvider {

    @Override
    protected List<String> getRequiredPermissions() {
        // Collections.singletonList returns an immutable one-element list, so callers cannot add
        // to or change the declared permission.
        return Collections.singletonList(StringTable.decode(378));
    }

    TelephonyManager checkPermissions(Context context) throws CollectionException {
        // This method looks up a system service by a StringTable name, casts it to
        // TelephonyManager and null-checks it, but does no permission test itself. A null service
        // throws UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringTable.decode(379));
        if (telephonyManager == null) {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        } else {
            return telephonyManager;
        }
    }
}
