/*
 * Holds a fixed table from encoded directory server names to their encoded certificate names,
 * built once from StringTable entries when the class initializes and then wrapped unmodifiable.
 * getCertNames walks the table and decodes each key with XorCodec. It compares the decoded key
 * with the requested name ignoring case and returns the decoded certificate names of the first
 * match; no match throws UNKNOWN_DIRECTORY_SERVER. Entries stay encoded in memory and are decoded
 * again on each lookup.
 */
package com.adyen.threeds2.internal.directory;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.util.XorCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DirectoryServerCertNames {

    /**
     * directory server certificate names map
     */
    private static final Map<String, List<String>> serverCertNames;

    /**
     * The scan is linear and decodes every key it passes, so one lookup costs up to seven key
     * decodes before a match or the final throw. A null serverName never matches.
     */
    public static List<String> getCertNames(String serverName) {
        List<String> certs = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : serverCertNames.entrySet()) {
            if (decodeName(entry.getKey()).equalsIgnoreCase(serverName)) {
                List<String> names = entry.getValue();
                for (String cert : names) {
                    // Decoded names are copied into a fresh list, so the returned list is mutable
                    // and changes to it do not reach the table.
                    certs.add(decodeName(cert));
                }
                return certs;
            }
        }
        throw SdkRuntimeError.UNKNOWN_DIRECTORY_SERVER.toSdkRuntimeException();
    }

    static {
        // Building the table in the static initializer means it exists before any getCertNames
        // call, and unmodifiableMap stops later puts.
        serverCertNames = Collections.unmodifiableMap(buildCertNameMap());
    }

    private static Map<String, List<String>> buildCertNameMap() {
        final Map<String, List<String>> serverCertNames = new HashMap<>();
        // This entry and the fourth one carry two certificate names each; the rest carry one. If
        // two StringTable keys were equal, HashMap.put would let the later entry replace the
        // earlier one.
        serverCertNames.put(StringTable.get(88),
                Arrays.asList(StringTable.get(89), StringTable.get(90)));
        serverCertNames.put(StringTable.get(91), Arrays.asList(StringTable.get(92)));
        serverCertNames.put(StringTable.get(93), Arrays.asList(StringTable.get(94)));
        serverCertNames.put(StringTable.get(95), Arrays.asList(StringTable.get(96), StringTable.get(97)));
        serverCertNames.put(StringTable.get(98), Arrays.asList(StringTable.get(99)));
        serverCertNames.put(StringTable.get(100), Arrays.asList(StringTable.get(101)));
        serverCertNames.put(StringTable.get(102), Arrays.asList(StringTable.get(103)));
        return serverCertNames;
    }

    /**
     * Keys and values share this one decoding step, so both must be encoded the same way.
     */
    private static String decodeName(String encodedName) {
        return XorCodec.decrypt(encodedName);
    }
}
