/*
 * Checks two directory-cleaning strategies against a TemporaryFolder, which JUnit creates before
 * each test and deletes after it. DailyCleanStrategy removes entries by age, and
 * PrefixCleanStrategy removes them by name prefix, folders included with everything inside them.
 */
package io.bidmachine.rendering.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class CleanStrategyTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dailyDeletesEntriesOlderThanThreeDaysByDefault() throws IOException {
        File old = folder.newFile("old");
        File recent = folder.newFile("recent");
        // Ages of four and two days fall on either side of the three-day default, so only old is
        // deleted.
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4));
        recent.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));

        new DailyCleanStrategy().clean(folder.getRoot());

        assertArrayEquals(new String[]{"recent"}, folder.getRoot().list());
    }

    @Test
    public void prefixDeletesMatchingEntriesWithTheirContentOnly() throws IOException {
        folder.newFile("ad_1");
        folder.newFolder("ad_dir", "inner");
        folder.newFile("ad_dir/inner/file");
        folder.newFile("other");
        File file = folder.newFile("ad_not_a_folder");

        // A plain file or null as the root must throw nothing and must leave that file in place.
        new PrefixCleanStrategy("ad_").clean(file);
        new PrefixCleanStrategy("ad_").clean(null);
        assertTrue(file.exists());

        // With the real root, ad_1, the nested ad_dir tree and ad_not_a_folder all go, and only
        // other stays.
        new PrefixCleanStrategy("ad_").clean(folder.getRoot());

        String[] left = folder.getRoot().list();
        // File.list() gives no set order, hence the sort before comparing.
        Arrays.sort(left);
        assertArrayEquals(new String[]{"other"}, left);
    }

}
