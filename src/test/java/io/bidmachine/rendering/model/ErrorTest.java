/*
 * Checks that Error.create takes its message from the throwable, and gives "Unknown error" when
 * the throwable has none.
 */
package io.bidmachine.rendering.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorTest {

    @Test
    public void createCarriesTheMessageOrUnknownError() {
        assertEquals("boom", Error.create(new IllegalStateException("boom")).getMessage());
        assertEquals("Unknown error", Error.create(new RuntimeException()).getMessage());
    }

}
