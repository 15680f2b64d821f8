/*
 * Builds the tree outer AdView, inner AdView, FrameLayout, View. It checks that
 * SlideAnimationEffectKt.findAdView climbs from a view to the nearest AdView above it, passing
 * over plain containers.
 */
package io.bidmachine.rendering.model.animation.effect;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.bidmachine.rendering.ad.view.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindAdViewTest {

    @Test
    public void findsTheNearestEnclosingAdView() {
        Context context = RuntimeEnvironment.getApplication();
        AdView outer = new AdView(context);
        AdView inner = new AdView(context);
        FrameLayout container = new FrameLayout(context);
        View view = new View(context);
        outer.addView(inner);
        inner.addView(container);
        container.addView(view);

        assertSame(inner, SlideAnimationEffectKt.findAdView(view));
        // Started from inner, the search passes over inner itself and finds outer, so the view
        // passed in is never its own match.
        assertSame(outer, SlideAnimationEffectKt.findAdView(inner));
        // outer has no parent, so the search runs out and gives null.
        assertNull(SlideAnimationEffectKt.findAdView(outer));
    }

}
