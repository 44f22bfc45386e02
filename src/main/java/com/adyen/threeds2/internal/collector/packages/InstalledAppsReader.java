/*
 * Builds a JSON array describing every installed application, one object per ApplicationInfo
 * holding its name and package name under keys from the shared string table. getValue delegates to
 * readInstalledApps, which asks the PackageManager obtained from the PackageReader base class and
 * converts each entry through toJson.
 */
package com.adyen.threeds2.internal.collector.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.strings.StringTable;

public class InstalledAppsReader extends PackageReader {

    @Override
    public String getName() {
        return StringTable.get( 302 );
    }

    public JSONArray readInstalledApps( Context context ) {
        JSONArray apps = new JSONArray(  );
        // Flags of 0 request the plain list with no extra metadata; a null list yields an empty
        // array rather than an error.
        List<ApplicationInfo> applicationInfos = getPackageManager( context ).getInstalledApplications( 0 );

        if(applicationInfos != null) {
            for ( ApplicationInfo applicationInfo : applicationInfos ) {
                JSONObject appJson = toJson( applicationInfo );
                apps.put( appJson );
            }
        }

        return apps;
    }

    private JSONObject toJson( ApplicationInfo applicationInfo ) {
        try {
            JSONObject appJson = new JSONObject();
            appJson.put( StringTable.get( 303 ), applicationInfo.name );
            appJson.put( StringTable.get( 304 ), applicationInfo.packageName );
            return appJson;
        } catch ( JSONException e ) {
            // JSONException is wrapped in an unchecked exception so toJson can be called inside
            // the loop without a throws clause.
            throw new RuntimeException( StringTable.get( 305 ), e );
        }
    }

    @Override
    public Object getValue( Context context ) throws CollectionException {
        return readInstalledApps( context );
    }

}
