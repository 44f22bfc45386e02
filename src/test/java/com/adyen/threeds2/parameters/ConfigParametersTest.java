/*
 * Checks that ConfigParameters keeps a value under the null group apart from one under a named
 * group with the same key. It also checks that removeParam returns the value and leaves none
 * behind, and that a null key is refused with InvalidInputException.
 */
package com.adyen.threeds2.parameters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.adyen.threeds2.exception.InvalidInputException;

import org.junit.Test;

public class ConfigParametersTest {

    @Test
    public void groupsKeepTheirValuesAndANullNameIsRefused() {
        final ConfigParameters config = new ConfigParameters();
        config.addParam(null, "key", "a");
        config.addParam("group", "key", "b");

        assertEquals("a", config.getParamValue(null, "key"));
        assertEquals("b", config.removeParam("group", "key"));
        assertNull(config.getParamValue("group", "key"));
        assertThrows(InvalidInputException.class, () -> config.addParam(null, null, "c"));
    }
}
