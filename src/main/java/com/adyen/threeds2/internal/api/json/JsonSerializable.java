package com.adyen.threeds2.internal.api.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message part that writes itself as a JSON object.
 */
public interface JsonSerializable {
    JSONObject serialize() throws JSONException;
}
