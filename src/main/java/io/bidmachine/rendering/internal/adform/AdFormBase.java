/*
 * Stores the five collaborators every ad form is built with and hands them to subclasses through
 * getters. A subclass must supply getView and start, and start loads the content and reports the
 * outcome through the AdFormListener. Play, pause, resume and destroy are empty defaults, so a
 * form overrides only the controls it actually uses.
 */
package io.bidmachine.rendering.internal.adform;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.rendering.internal.Resumable;
import io.bidmachine.rendering.internal.event.AdEventCallback;
import io.bidmachine.rendering.internal.repository.AdRepository;
import io.bidmachine.rendering.model.AdElementParams;

/**
 * Base of the ad forms: holds what a form is built with. Loading results go to the
 * AdFormListener, playback events to the AdEventCallback.
 */
public abstract class AdFormBase
        implements Resumable {

    /**
     * Every field is final and set once in the constructor, so a form keeps the same collaborators
     * for its whole life.
     */
    @NonNull
    private final Context context;
    @NonNull
    private final AdRepository repository;
    @NonNull
    private final AdElementParams adElementParams;
    @NonNull
    private final AdFormListener adFormListener;
    @NonNull
    private final AdEventCallback eventCallback;

    public AdFormBase(
            @NonNull Context context,
            @NonNull AdRepository repository,
            @NonNull AdElementParams adElementParams,
            @NonNull AdFormListener adFormListener,
            @NonNull AdEventCallback eventCallback
    ) {
        this.context = context;
        this.repository = repository;
        this.adElementParams = adElementParams;
        this.adFormListener = adFormListener;
        this.eventCallback = eventCallback;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public AdRepository getRepository() {
        return repository;
    }

    @NonNull
    public AdElementParams getAdElementParams() {
        return adElementParams;
    }

    @NonNull
    public AdFormListener getAdFormListener() {
        return adFormListener;
    }

    @NonNull
    public AdEventCallback getEventCallback() {
        return eventCallback;
    }

    /**
     * May be null, so callers have to handle a form that has no view.
     */
    @Nullable
    public abstract View getView();

    /**
     * Loads the form's content; the result goes to the AdFormListener.
     */
    public abstract void start();

    /**
     * These are empty by default, so calling them on a form that has no playback simply does
     * nothing.
     */
    public void play() {
    }

    public void pause() {
    }

    @Override
    public void resume() {
    }

    public void destroy() {
    }

}
