/*
 * Checks ColorUtils' colour maths on packed ARGB ints: linear and bilinear blends, and a gradient
 * laid over a rectangle. It also covers averaging with a sample step, RGB distance, and building a
 * colour from float channels.
 */
package io.bidmachine.rendering.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    private static final ColorUtils colors = ColorUtils.INSTANCE;

    @Test
    public void interpolatesAveragesAndMeasuresColours() {
        // Halfway from 0x00 to 0xFF is 127.5, which comes out as 0x80 in each channel.
        assertEquals(0xFF808080, colors.lerpArgb(Color.BLACK, Color.WHITE, 0.5f));
        // Black to white gives 0x808080 and red to blue gives 0x800080; halfway between those two
        // is 0x804080.
        assertEquals(0xFF804080,
                     colors.blerpArgb(Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, 0.5f, 0.5f));
        // Top corners left to right, then the bottom ones; the middle column lies halfway.
        assertArrayEquals(
                new int[]{Color.BLACK, 0xFF808080, Color.WHITE, Color.RED, 0xFF800080, Color.BLUE},
                colors.blGradArgb(new RectF(0, 0, 3.7f, 2),
                                  new int[]{Color.BLACK, Color.WHITE, Color.RED, Color.BLUE}));

        assertEquals(0xFF808080, colors.avgArgb(new int[]{Color.BLACK, Color.WHITE}, 1));
        // A sample size of 2 reads the pixels at 0 and 2 only.
        assertEquals(Color.BLACK, colors.avgArgb(new int[]{Color.BLACK, Color.WHITE, Color.BLACK}, 2));
        // An empty array averages to 0, which is transparent black.
        assertEquals(0, colors.avgArgb(new int[0], 1));

        // A full difference in one channel measures 1, so the distance is scaled to channels
        // running from 0 to 1.
        assertEquals(1f, colors.distRgb(Color.RED, Color.BLACK), 1e-6f);
        // Alpha takes no part: transparent red and opaque red are at distance 0.
        assertEquals(0f, colors.distRgb(0x00FF0000, Color.RED), 0f);
        // 0.2 of 255 is 51, or 0x33, and an alpha of 1 gives 0xFF.
        assertEquals(0xFF330000, colors.argb(1f, 0.2f, 0f, 0f));
    }

}
