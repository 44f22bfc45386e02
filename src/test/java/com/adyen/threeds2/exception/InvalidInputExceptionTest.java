/*
 * Checks that InvalidInputException keeps the message and the cause it is built with, then calls
 * its static method b with 1 and 2, which can fail the test only by throwing.
 */
package com.adyen.threeds2.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvalidInputExceptionTest {

    @Test
    public void loadsItsNativeLibraryAndRunsItsNativeMethod() {
        Throwable cause = new IllegalArgumentException();
        InvalidInputException exception = new InvalidInputException("bad input", cause);

        assertEquals("bad input", exception.getMessage());
        assertSame(cause, exception.getCause());
        InvalidInputException.b(1, 2);
    }
}
