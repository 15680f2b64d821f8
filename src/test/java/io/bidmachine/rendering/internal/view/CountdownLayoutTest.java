/*
 * Drives a CountdownLayout inside a Robolectric activity through showing, a one-second countdown,
 * clicks and hiding. At each step it checks which of the layout and its two children are visible.
 * It also counts how many clicks reach the layout's listener.
 */
package io.bidmachine.rendering.internal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import io.bidmachine.rendering.utils.UiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountdownLayoutTest {

    /**
     * Counts listener calls; it is a field because the lambda can't change a local variable.
     */
    private int taps;

    @Test
    public void finishedCountdownGivesWayToTheCloseButtonAndTapsReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownLayout layout = new CountdownLayout(activity);
        activity.setContentView(layout);
        layout.setListener(() -> taps++);
        assertNotNull(layout.closeButton.getDrawable());

        // showCountdown() makes the layout visible but leaves both children gone, so the test
        // shows countdownView itself before starting it.
        layout.showCountdown();
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(View.GONE, layout.countdownView.getVisibility());
        assertEquals(View.GONE, layout.closeButton.getVisibility());

        UiUtils.safeShowView(layout.countdownView);
        layout.countdownView.setTimeSec(1);
        layout.countdownView.start();
        // Advances the main looper's clock by 1100 ms, which is 100 past the one-second countdown,
        // and runs the tasks that fall due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, layout.countdownView.getVisibility());
        assertEquals(View.VISIBLE, layout.closeButton.getVisibility());

        layout.closeButton.performClick();
        // Both the close button and the now-gone countdown view pass their clicks to the listener,
        // so the count reaches 2.
        layout.countdownView.performClick();
        assertEquals(2, taps);

        layout.hideAll();
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(View.GONE, layout.closeButton.getVisibility());
    }

}
