/*
 * Checks that GravityX and GravityY turn text keys into android.view.Gravity bits, and that the
 * bits combine by OR into one gravity. It also checks that an unknown or null key gives null.
 */
package io.bidmachine.rendering.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;

import org.junit.Test;

public class GravityTest {

    @Test
    public void keysGiveGravityBitsThatOrIntoOneGravity() {
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM,
                     GravityX.fromKey("right").getGravity() | GravityY.fromKey("bottom").getGravity());
        assertEquals(Gravity.LEFT | Gravity.TOP,
                     GravityX.fromKey("left").getGravity() | GravityY.fromKey("top").getGravity());
        // Centre on both axes ORs to Gravity.CENTER, which is the union of the horizontal and
        // vertical centre bits.
        assertEquals(Gravity.CENTER,
                     GravityX.fromKey("center").getGravity() | GravityY.fromKey("center").getGravity());
    }

    @Test
    public void unknownOrNullKeyGivesNull() {
        assertNull(GravityX.fromKey("middle"));
        assertNull(GravityY.fromKey(null));
    }

}
