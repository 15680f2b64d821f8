/*
 * Looks up KeyHolder values by their key and does date arithmetic relative to now.
 */
package io.bidmachine.rendering.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

public class Utils {

    /**
     * Returns the value whose key equals the given one, or null when there is none.
     */
    @Nullable
    public static <T extends KeyHolder> T fromKey(@Nullable String key, @NonNull T[] values) {
        if (key == null) {
            return null;
        }
        // A linear scan in which the first match wins when keys repeat; every element must be
        // non-null.
        for (T value : values) {
            if (key.equals(value.getKey())) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns the date that many days before now.
     */
    @NonNull
    public static Date getDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Subtracting rolls across month and year ends, so getDate(7) is the same clock time a
        // week ago; a negative count gives a date in the future.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTime();
    }

}
