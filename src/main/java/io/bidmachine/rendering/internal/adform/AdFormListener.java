/*
 * Reports load success, load failure and show failure; each call names its form, so one listener
 * can serve several forms.
 */
package io.bidmachine.rendering.internal.adform;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.model.Error;

public interface AdFormListener {

    void onFormLoaded(@NonNull AdFormBase form);

    void onFormLoadFailed(@NonNull AdFormBase form, @NonNull Error error);

    void onFormShowFailed(@NonNull AdFormBase form, @NonNull Error error);

}
