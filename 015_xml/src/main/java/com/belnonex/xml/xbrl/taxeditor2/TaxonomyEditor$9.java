/*
 * Stores a taxonomy on a background thread while holding the editor's monitor and the given file
 * lock. Success refreshes the display name on the Swing event thread; failure reports the error
 * there but leaves the editor open.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.SerializeTaxonomyTask;

import java.nio.channels.FileLock;

import javax.swing.SwingUtilities;

/**
 * Worker thread for taxonomy store.
 */
class TaxonomyEditor$9 extends Thread
{
    private final SerializeTaxonomyTask task;
    private final FileLock fileLock;
    private final TaxonomyEditor editor;

    TaxonomyEditor$9(TaxonomyEditor editor, SerializeTaxonomyTask task, FileLock fileLock)
    {
        this.editor = editor;
        this.task = task;
        this.fileLock = fileLock;
    }

    public void run()
    {
        synchronized (editor) {
            try {
                editor.setHandlers(task);
                task.startAndWait();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run() {
                        editor.updateDisplayName();
                    }
                });

            } catch (final Exception ex) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        editor.processTaskError(ex, "taxeditor.msg.failedToStoreTaxonomy");
                    }
                });
            } finally {
                // The lock is released in every outcome, right after the event-thread work is
                // queued; errors from release are ignored.
                try {
                    fileLock.release();
                } catch (Exception ex) {
                }
            }
        }
    }
}
