/*
 * Builds the SdkKey for a directory server from a JSON description. With an explicit id, the JSON
 * text comes from DirectoryServerNames. With a null or empty id, both the id and a Base64-encoded
 * JSON key are read from the config parameters. Either path goes through parseServerInfo, which
 * may add the id to the JSON before SdkKey.parse reads it. JSON failures on either path are
 * rethrown as UNKNOWN_DIRECTORY_SERVER.
 */
package com.adyen.threeds2.internal.directory;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.error.InputError;
import com.adyen.threeds2.internal.crypto.keys.SdkKey;
import com.adyen.threeds2.internal.util.Base64Codec;
import com.adyen.threeds2.internal.util.Preconditions;
import com.adyen.threeds2.parameters.ConfigParameters;
import com.adyen.threeds2.util.AdyenConfigParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Directory Server Info to keep the mapping between server id and public key.
 */
public final class DirectoryServerInfo {

    /**
     * Getter for Server Info
     *
     * @param id               Identifier of the specific directory server provided by DS.
     * @param configParameters The config parameters from SDK.
     */
    public static SdkKey getServerInfo(String id, ConfigParameters configParameters) {
        // Null and empty ids are treated alike and switch to the values held in configParameters.
        if (id == null || id.isEmpty()) {
            return loadServerInfoFromParameters(configParameters);
        }

        return loadServerInfoById(id);
    }

    private static SdkKey loadServerInfoFromParameters(ConfigParameters configParameters) {
        Preconditions.requireNonNull(configParameters, InputError.CONFIG_PARAMETERS);
        String id = AdyenConfigParameters.getParamValue(configParameters, AdyenConfigParameters.DIRECTORY_SERVER_ID);
        // The key parameter is decoded below as Base64 text of a JSON object by the shared
        // Base64Codec instance. Decoding happens inside the try, so malformed JSON maps to the
        // directory server error.
        String key = AdyenConfigParameters.getParamValue(configParameters, AdyenConfigParameters.DIRECTORY_SERVER_PUBLIC_KEY);
        try {
            JSONObject json = Base64Codec.getInstance().decodeToJson(key);
            return parseServerInfo(json, id);
        } catch (JSONException e) {
            // Only JSONException is converted here; other exceptions from decoding or from
            // SdkKey.parse pass through unchanged.
            throw SdkRuntimeError.UNKNOWN_DIRECTORY_SERVER.toSdkRuntimeException(e);
        }
    }

    private static SdkKey loadServerInfoById(String id) {
        Preconditions.requireNonEmpty(id, InputError.DIRECTORY_SERVER_ID);

        // An unknown id throws UNKNOWN_DIRECTORY_SERVER here, before any parsing; a known id
        // yields decoded text that the next statement parses as a JSON object.
        String data = DirectoryServerNames.getServerName(id);
        try {
            return parseServerInfo(new JSONObject(data), id);
        } catch (JSONException e) {
            throw SdkRuntimeError.UNKNOWN_DIRECTORY_SERVER.toSdkRuntimeException(e);
        }
    }

    private static SdkKey parseServerInfo(JSONObject json, String id) throws JSONException {
        // The id is added only when the JSON lacks the field named by StringTable entry 68, so
        // JSON that already has it reaches SdkKey.parse with its own value. The object is changed
        // in place, but both callers pass a freshly built one, so the change is not seen
        // elsewhere.
        if (!json.has(StringTable.get(68))) {
            // Add ID if not available
            json.put(StringTable.get(69), id);
        }
        return SdkKey.parse(json);
    }
}
