/*
 * Receives the outcome of one load: either a value of type T or an Error.
 */
package io.bidmachine.rendering.internal.repository;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.model.Error;

public interface RepositoryCallback<T> {

    void onSuccess(@NonNull T data);

    void onError(@NonNull Error error);

}
