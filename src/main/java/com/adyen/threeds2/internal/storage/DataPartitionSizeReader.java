/*
 * Reports the total size in bytes of the device's data partition under a StringTable name.
 * getValue delegates to readTotalBytes, which measures the partition through StatFs.
 */
package com.adyen.threeds2.internal.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import app.text.strings.StringTable;

import java.io.File;

public class DataPartitionSizeReader implements ValueProvider {

    @Override
    public String getName() {
        return StringTable.decode(432);
    }

    /**
     * StatFs is built from the path of Environment.getDataDirectory, and getTotalBytes returns a
     * long, so sizes well beyond 2 GB fit. Below API 18, where getTotalBytes does not exist, the
     * method throws UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED.
     */
    public Long readTotalBytes(Context context) throws CollectionException {
        if (Build.VERSION.SDK_INT >= 18) {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            return stat.getTotalBytes();
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return readTotalBytes(context);
    }
}
