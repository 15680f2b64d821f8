/*
 * A FrameLayout built only in code, since its one constructor takes just a Context.
 */
package io.bidmachine.rendering.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The view that holds an ad's elements.
 */
public class AdView extends FrameLayout {

    public AdView(@NonNull Context context) {
        super(context);
    }

}
