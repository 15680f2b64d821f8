/*
 * Checks that a progress form loads without a source and draws its bar in the colours set through
 * its progress view. After 25% progress on a 200 by 10 view, the recorded canvas must hold a
 * full-width background line and a progress line a quarter as long.
 */
package io.bidmachine.rendering.internal.adform.progress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import io.bidmachine.rendering.Recorder;
import io.bidmachine.rendering.internal.adform.AdFormListener;
import io.bidmachine.rendering.internal.event.AdEventCallback;
import io.bidmachine.rendering.internal.repository.DefaultAdRepository;
import io.bidmachine.rendering.model.AdElementParams;
import io.bidmachine.rendering.model.AppearanceParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgressAdFormTest {

    @Test
    public void startReportsLoadedAndTheProgressIsDrawnInTheAppearanceColours() {
        List<String> events = new ArrayList<>();
        ProgressAdForm form = new ProgressAdForm(
                RuntimeEnvironment.getApplication(),
                new DefaultAdRepository(),
                new AdElementParams(),
                Recorder.of(AdFormListener.class, events),
                Recorder.of(AdEventCallback.class, events));
        form.start();
        // start records only the load result, with no playback events.
        assertEquals(List.of("onFormLoaded"), events);

        // Sets the background to blue and the stroke to red; the null font and null width keep the
        // view's own values.
        form.progressView.applyAppearance(new AppearanceParams(null, Color.BLUE, null, Color.RED));
        form.setProgress(4000, 1000, 25f);
        View view = form.getView();
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                     View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        // Layout gives the view its 200 px width, which the line lengths below depend on.
        view.layout(0, 0, 200, 10);
        // ShadowCanvas records the draw calls made on this canvas, and they are read back below.
        Canvas canvas = new Canvas();
        view.draw(canvas);

        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(2, drawn.getLinePaintHistoryCount());
        assertEquals(200f, drawn.getDrawnLine(0).stopX, 0f);
        assertEquals(Color.BLUE, drawn.getDrawnLine(0).paint.getColor());
        // 25% of the 200 px width is 50.
        assertEquals(50f, drawn.getDrawnLine(1).stopX, 0f);
        assertEquals(Color.RED, drawn.getDrawnLine(1).paint.getColor());
    }

}
