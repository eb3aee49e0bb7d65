/*
 * Tests OpenHistoryManager, a capped list of recently opened files with the most recent first.
 * Adding a file that is already listed moves it to the front without a duplicate. Adding at the
 * cap drops the oldest entry. Each add notifies the listeners. The list and its cap can be saved
 * to ConfigProperties and loaded back. Also checks how SingleFileOpenHistory shortens a long path
 * for display.
 */
package com.belnonex.xml.xbrl.util.openhistory;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import org.junit.Test;

public class OpenHistoryManagerTest {

    /**
     * Lists the entries' full texts in the manager's order, index 0 being the most recent.
     */
    private static String[] fullTexts(OpenHistoryManager manager) {
        String[] texts = new String[manager.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = manager.getOpenHistory(i).getFullText();
        }
        return texts;
    }

    @Test
    public void reopenedFileMovesToFrontAndOldestIsDroppedAtTheCap() {
        // With a cap of 3, a fourth distinct file pushes out the oldest entry.
        OpenHistoryManager manager = new OpenHistoryManager(3);
        final int[] events = new int[1];
        manager.addOpenHistoryChangeListener(new OpenHistoryChangeListener() {
            public void openHistoryChanged(OpenHistoryManager source) {
                events[0]++;
            }
        });
        manager.addOpenHistory(new SingleFileOpenHistory("/tmp/a.xsd"));
        manager.addOpenHistory(new SingleFileOpenHistory("/tmp/b.xsd"));
        manager.addOpenHistory(new SingleFileOpenHistory("/tmp/c.xsd"));
        // a is already listed, so it moves to the front. The list goes from c, b, a to a, c, b and
        // stays at three entries.
        manager.addOpenHistory(new SingleFileOpenHistory("/tmp/a.xsd"));
        assertEquals(java.util.Arrays.asList(new String[] {"/tmp/a.xsd", "/tmp/c.xsd", "/tmp/b.xsd"}),
                     java.util.Arrays.asList(fullTexts(manager)));

        // The list is at the cap of 3, so b, the oldest, is dropped, leaving d, a, c.
        manager.addOpenHistory(new SingleFileOpenHistory("/tmp/d.xsd"));
        assertEquals(java.util.Arrays.asList(new String[] {"/tmp/d.xsd", "/tmp/a.xsd", "/tmp/c.xsd"}),
                     java.util.Arrays.asList(fullTexts(manager)));
        // One event for each of the five adds, including the repeat add and the add that dropped
        // an entry.
        assertEquals(5, events[0]);

        // The entry is removed through a new object with the same path, so removal matches by
        // path, not by identity; the size goes from 3 to 2.
        manager.removeOpenHistory(new SingleFileOpenHistory("/tmp/a.xsd"));
        assertEquals(2, manager.size());
    }

    @Test
    public void longRelativePathIsShortenedForDisplay() {
        String folder = "taxonomy-of-the-fiscal-year-2024-for-the-shop-reports";
        // The long folder name is replaced by "/.../" and only the file name is kept.
        assertEquals("/.../shop-instance-2024.xml",
                     new SingleFileOpenHistory(folder + "/shop-instance-2024.xml").getDisplayText());
    }

    @Test
    public void savedHistoryLoadsBackInTheSameOrder() {
        OpenHistoryManager manager = new OpenHistoryManager(4);
        manager.addOpenHistory(new SingleFileOpenHistory("/tmp/x.xml"));
        manager.addOpenHistory(new SingleFileOpenHistory("/tmp/y.xml"));
        ConfigProperties props = new ConfigProperties();
        manager.saveProperties(props);

        // Built with a cap of 2 but loaded from properties saved with a cap of 4, so the loaded
        // cap comes from the properties. The most recent entry is still first after the reload.
        OpenHistoryManager loaded = new OpenHistoryManager(2);
        loaded.loadProperties(props);
        assertEquals(4, loaded.getMaxSize());
        assertEquals(java.util.Arrays.asList(new String[] {"/tmp/y.xml", "/tmp/x.xml"}),
                     java.util.Arrays.asList(fullTexts(loaded)));
    }
}
