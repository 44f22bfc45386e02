/*
 * Lists the supported version strings; all() builds them in declaration order, giving ["2.1.0",
 * "2.2.0"].
 */
package com.adyen.threeds2.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The protocol (message) versions the SDK supports.
 */
public enum Protocol {
    V2_1_0("2.1.0"),
    V2_2_0("2.2.0");

    private final String version;

    Protocol(String version) {
        this.version = version;
    }

    /**
     * A new list on each call, so callers may change it freely.
     */
    public static List<String> all() {
        final List<String> versions = new ArrayList<>();
        for (Protocol protocol : values()) {
            versions.add(protocol.version);
        }
        return versions;
    }
}
