/*
 * Rebuilds a taxonomy set from a temporary file with a repair task, on a background thread while
 * holding the editor's monitor. On success the event thread clears the system-id setup flag and
 * applies the repaired set, and this thread deletes the file. On failure the error is reported,
 * the editor is closed and the file is left in place.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.RepairTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Worker thread for taxonomy repair; the temporary file is deleted afterwards.
 */
class TaxonomyEditor$8 extends Thread
{
    private final RepairTaxonomyTask task;
    private final String filePath;
    private final TaxonomyEditor editor;

    TaxonomyEditor$8(TaxonomyEditor editor, RepairTaxonomyTask task, String filePath)
    {
        this.editor = editor;
        this.task = task;
        this.filePath = filePath;
    }

    public void run()
    {
        synchronized (editor) {
            boolean repaired = false;
            try {
                editor.setHandlers(task);
                task.startAndWait();
                final TaxonomySet taxonomySet = task.getTaxonomySet();

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        TaxonomyEditor.setNeedsSystemIdSetup(editor, false);
                        TaxonomyEditor.applyTaxonomy(editor, taxonomySet, true);
                    }
                });
                // Set once the apply step is queued but before it runs on the event thread, so the
                // file is deleted whether or not applying later succeeds.
                repaired = true;

            } catch (final Exception ex) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        editor.processTaskError(ex, "taxeditor.msg.failedToRestoreTaxonomy");
                        editor.getParent().removeEditor(editor);
                    }
                });
            } finally {
                // The temporary file is removed only when the repair succeeded. If the
                // immediate delete fails, deletion is deferred to JVM exit.
                if (repaired) {
                    try {
                        File f = new File(filePath);
                        if (!f.delete())
                            f.deleteOnExit();
                    } catch (final Exception ex) {
                        // A failure while deleting, such as a SecurityException from File, is
                        // shown in an error dialog but does not undo the repair.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                editor.showErrorDialog(ex.getMessage());
                            }
                        });
                    }
                }
            }
        }
    }
}
