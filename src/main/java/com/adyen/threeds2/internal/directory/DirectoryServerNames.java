/*
 * Maps encoded directory server ids to encoded strings that DirectoryServerInfo parses as JSON.
 * The table is built once from StringTable entries at class initialization and then made
 * unmodifiable. getServerName decodes each key with XorCodec and matches it against the request
 * ignoring case. It returns the decoded value of the first match and throws
 * UNKNOWN_DIRECTORY_SERVER when nothing matches.
 */
package com.adyen.threeds2.internal.directory;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.util.XorCodec;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DirectoryServerNames {

    /**
     * directory server names map
     */
    private static final Map<String, String> serverNames;

    /**
     * Linear scan over six entries, decoding each key it visits; a null key never matches and ends
     * in the throw.
     */
    public static String getServerName(String key) {
        for (Map.Entry<String, String> entry : serverNames.entrySet()) {
            if (decodeName(entry.getKey()).equalsIgnoreCase(key)) {
                return decodeName(entry.getValue());
            }
        }
        throw SdkRuntimeError.UNKNOWN_DIRECTORY_SERVER.toSdkRuntimeException();
    }

    static {
        // Built in the static initializer, so the table is complete before the first lookup and
        // cannot change afterwards.
        serverNames = Collections.unmodifiableMap(buildServerNameMap());
    }

    private static Map<String, String> buildServerNameMap() {
        final Map<String, String> serverNames = new HashMap<>();
        serverNames.put(StringTable.get(70), StringTable.get(71));
        serverNames.put(StringTable.get(72), StringTable.get(73));
        serverNames.put(StringTable.get(74), StringTable.get(75));
        serverNames.put(StringTable.get(76), StringTable.get(77));
        serverNames.put(StringTable.get(78), StringTable.get(79));
        serverNames.put(StringTable.get(80), StringTable.get(81));
        return serverNames;
    }

    /**
     * Keys and values both pass through this decoding.
     */
    private static String decodeName(String encodedName) {
        return XorCodec.decrypt(encodedName);
    }
}
