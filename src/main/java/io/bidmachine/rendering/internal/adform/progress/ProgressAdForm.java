/*
 * Shows ad playback progress as a linear bar. The view is built in the constructor, start reports
 * the form as loaded straight away because there is nothing to fetch, and each setProgress call is
 * passed unchanged to the view.
 */
package io.bidmachine.rendering.internal.adform.progress;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import io.bidmachine.rendering.internal.adform.AdFormBase;
import io.bidmachine.rendering.internal.adform.AdFormListener;
import io.bidmachine.rendering.internal.AdProgress;
import io.bidmachine.rendering.internal.event.AdEventCallback;
import io.bidmachine.rendering.internal.repository.AdRepository;
import io.bidmachine.rendering.internal.view.LinearProgressView;
import io.bidmachine.rendering.model.AdElementParams;

public class ProgressAdForm
        extends AdFormBase
        implements AdProgress {

    @NonNull
    @VisibleForTesting
    final LinearProgressView progressView;

    public ProgressAdForm(
            @NonNull Context context,
            @NonNull AdRepository adRepository,
            @NonNull AdElementParams params,
            @NonNull AdFormListener adFormListener,
            @NonNull AdEventCallback adEventCallback
    ) {
        super(
                context,
                adRepository,
                params,
                adFormListener,
                adEventCallback
        );
        // Created in the constructor, so getView never returns null, unlike the video form, whose
        // view exists only once its player has been created.
        progressView = new LinearProgressView(context);
    }

    @Nullable
    @Override
    public View getView() {
        return progressView;
    }

    @Override
    public void start() {
        // Loading succeeds synchronously inside start, so the listener can receive onFormLoaded
        // before any progress value has been set.
        getAdFormListener().onFormLoaded(this);
    }

    @Override
    public void setProgress(long duration, long playedMs, float percent) {
        progressView.setProgress(duration, playedMs, percent);
    }
}
