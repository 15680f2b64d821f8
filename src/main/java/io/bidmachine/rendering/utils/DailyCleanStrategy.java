/*
 * Clean strategy that deletes entries older than a cutoff date fixed at construction.
 */
package io.bidmachine.rendering.utils;

import java.io.File;
import java.util.Date;

public class DailyCleanStrategy extends CleanStrategy {

    /**
     * Computed once, so a long-lived instance keeps its original cutoff.
     */
    private final Date cutoffDate;

    public DailyCleanStrategy() {
        this(3);
    }

    public DailyCleanStrategy(int day) {
        this.cutoffDate = Utils.getDate(day);
    }

    @Override
    protected boolean shouldDelete(File file) {
        return FileUtils.isFileOlderThanDate(file, cutoffDate);
    }

}
