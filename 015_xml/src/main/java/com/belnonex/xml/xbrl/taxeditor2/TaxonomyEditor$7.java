/*
 * Restores a taxonomy set from stored data on a background thread while holding the editor's
 * monitor and the given file lock. On success the event thread first lets an extension veto the
 * set, and a veto closes the editor. Otherwise it clears the system-id setup flag and applies the
 * set. Any failure reports the error and closes the editor.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.DeserializeTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.nio.channels.FileLock;

import javax.swing.SwingUtilities;

/**
 * Worker thread for taxonomy loading.
 */
class TaxonomyEditor$7 extends Thread
{
    private final DeserializeTaxonomyTask task;
    /**
     * Released by this worker in every outcome.
     */
    private final FileLock fileLock;
    private final TaxonomyEditor editor;

    TaxonomyEditor$7(TaxonomyEditor editor, DeserializeTaxonomyTask task, FileLock fileLock)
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
                final TaxonomySet taxonomySet = task.getTaxonomySet();

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (TaxonomyEditor.getExtension(editor) != null) {
                            if (!TaxonomyEditor.getExtension(editor).taxonomyLoaded(editor, taxonomySet)) {
                                editor.getParent().removeEditor(editor);
                                return;
                            }
                        }
                        TaxonomyEditor.setNeedsSystemIdSetup(editor, false);
                        TaxonomyEditor.applyTaxonomy(editor, taxonomySet, true);
                    }
                });

            } catch (final Exception ex) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        editor.processTaskError(ex, "taxeditor.msg.failedToRestoreTaxonomy");
                        editor.getParent().removeEditor(editor);
                    }
                });
            } finally {
                // The lock is released as soon as the event-thread work is queued, so it may
                // already be free before applyTaxonomy runs; errors from release are ignored.
                try {
                    fileLock.release();
                } catch (Exception ex) {
                }
            }
        }
    }
}
