/*
 * Stores configuration values in two levels, keyed first by group id and then by parameter name.
 * addParam creates a group on first use through getOrCreateGroup with create set, while the read
 * and remove paths pass false so a lookup never adds an empty group.
 */
package com.adyen.threeds2.parameters;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.util.Preconditions;

import java.util.HashMap;
import java.util.Map;

public final class ConfigParameters {

    /**
     * Group id to its parameter map; HashMap accepts null keys, so a null groupId is a valid
     * group.
     */
    private final Map<String, Map<String, String>> mGroups;

    public ConfigParameters() {
        mGroups = new HashMap<String, Map<String, String>>();
    }

    /**
     * @throws InvalidInputException If the {@code paramName} is null.
     */
    public final void addParam(final String groupId, final String paramName,
                               final String paramValue) throws InvalidInputException {

        Preconditions.requireNonNull("paramName", paramName);
        // Replaces any earlier value for the same name; a null paramValue is stored as a mapping.
        getOrCreateGroup(groupId, true /* create */).put(paramName, paramValue);
    }

    /**
     * @throws InvalidInputException If the {@code paramName} is null.
     */
    public final String getParamValue(final String groupId, final String paramName) throws
            InvalidInputException {

        Preconditions.requireNonNull("paramName", paramName);
        final Map<String, String> group = getOrCreateGroup(groupId, false /* create */);
        if (group != null) {
            // Returns null alike for a missing group, a missing name, or a name stored with a null
            // value.
            return group.get(paramName);
        }
        return null;
    }

    /**
     * @return The previous element associated with the specified {@code groupId} and
     * {@code paramName}, or null if there was no mapping for the group parameter name.
     * @throws InvalidInputException If the {@code paramName} is null.
     */
    public final String removeParam(final String groupId, final String paramName) throws
            InvalidInputException {

        Preconditions.requireNonNull("paramName", paramName);
        final Map<String, String> group = getOrCreateGroup(groupId, false /* create */);
        if (group != null) {
            // A group emptied this way stays in mGroups, so getGroup then returns an empty map
            // rather than null.
            return group.remove(paramName);
        }
        return null;
    }

    public final Map<String, String> getGroup(final String groupId) {

        // Returns the stored map itself, so changes made through it alter this object's
        // parameters; null if the group was never created.
        return getOrCreateGroup(groupId, false /* create */);
    }

    private Map<String, String> getOrCreateGroup(final String groupId, final boolean create) {

        Map<String, String> out = mGroups.get(groupId);
        if (create) {
            if (out == null) {
                out = new HashMap<String, String>();
                mGroups.put(groupId, out);
            }
        }
        return out;
    }
}
