/*
 * Stand-in for the IAB utilities' Assets (outside code that can't be had here): the default
 * style of the loading spinner.
 */
package com.explorestack.iab.utils;

import androidx.annotation.NonNull;

public class Assets {

    @NonNull
    public static final IabElementStyle defLoadingStyle = new IabElementStyle();

    static {
        defLoadingStyle.strokeColor = 0xFFFFFFFF;
    }

}
