/*
 * Runs a 2 s CircleCountdownView inside a Robolectric activity and advances the main looper's
 * clock to drive it. Each check either draws into a fresh recording canvas and inspects the text,
 * the background arc and the progress arc, or counts how often the finish listener ran.
 */
package io.bidmachine.rendering.internal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.bidmachine.rendering.model.AppearanceParams;
import io.bidmachine.rendering.model.FontStyleType;
import io.bidmachine.rendering.utils.UiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CircleCountdownViewTest {

    private CircleCountdownView view;
    private int finished;

    @Before
    public void setUp() {
        // A real activity attaches the view and shows it, which matters because the count runs
        // only while the view is shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CircleCountdownView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        view.setListener(() -> finished++);
        view.setTimeSec(2);
    }

    @Test
    public void countsDownDrawingTheArcAndSecondsLeftThenTellsTheListenerOnce() {
        view.applyAppearance(new AppearanceParams(FontStyleType.Bold, Color.BLUE, 5f, Color.RED));
        view.start();
        // About 0.8 s remain at this point, and the text reads 1.
        idleFor(1200);

        ShadowCanvas drawn = draw();
        assertEquals("1", drawn.getDrawnTextEvent(0).text);
        assertEquals(Typeface.BOLD, drawn.getDrawnTextEvent(0).paint.getTypeface().getStyle());
        // Arc 0 is the background in the background colour; arc 1 carries the stroke colour and
        // width.
        assertEquals(Color.BLUE, drawn.getDrawnArc(0).paint.getColor());
        ShadowCanvas.ArcPaintHistoryEvent arc = drawn.getDrawnArc(1);
        assertEquals(Color.RED, arc.paint.getColor());
        assertEquals(UiUtils.dpToPx(view.getContext(), 5), arc.paint.getStrokeWidth(), 0f);
        // 1184 of 2000 ms are gone: the arc keeps the 40.8% left, counter-clockwise.
        assertEquals(-147.0f, arc.sweepAngle, 0.5f);
        // Turning off clockwise flips only the sign of the sweep.
        view.setClockwise(false);
        assertEquals(147.0f, draw().getDrawnArc(1).sweepAngle, 0.5f);
        assertEquals(0, finished);

        // Another second takes the count past its 2 s end, so the listener runs once; the later 3
        // s add nothing.
        idleFor(1000);
        assertEquals(1, finished);
        idleFor(3000);
        assertEquals(1, finished);
    }

    @Test
    public void countsOnlyWhileShown() {
        view.setVisibility(View.GONE);
        view.start();
        idleFor(5000);
        assertEquals(0, finished);

        view.setVisibility(View.VISIBLE);
        // Once the view is shown, the 2 s run finishes within 2.1 s.
        idleFor(2100);
        assertEquals(1, finished);
    }

    @Test
    public void stopHaltsTheCountAndReleaseDropsTheListener() {
        view.start();
        view.stop();
        idleFor(3000);
        assertEquals(0, finished);

        // After release, a restarted view still draws its text, but no listener is told when the
        // count finishes.
        view.release();
        view.start();
        idleFor(3000);
        assertEquals(0, finished);
        assertTrue(draw().getTextHistoryCount() > 0);
    }

    private ShadowCanvas draw() {
        // A new canvas each time, so its history holds only this frame's calls.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

}
