package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.task.KeepTaxonomyTask;

import javax.swing.SwingUtilities;

/**
 * Thread for execution of KeepTaxonomyTask
 * 
 */
class KeepTaxonomyThread extends Thread {

    /**
     * Editor whose monitor is held while the lock is swapped and the task runs.
     */
    private final TaxonomyEditor editor;

    /** KeepTaxonomySet Task to execute. */
    private final KeepTaxonomyTask keepTask;

    /** Path to lock after keeping. */
    private final String path;

    /**
     * Constructor.
     * 
     * @param editor   Editor instance.
     * @param keepTask   Keep task.
     * @param path   Path to lock after keeping.
     */
    KeepTaxonomyThread( TaxonomyEditor editor, KeepTaxonomyTask keepTask, String path ) {

        this.editor = editor;
        this.keepTask = keepTask;
        this.path = path;
    }

    /**
     * Run thread for keeping Taxonomy set.
     */
    @Override
    public void run() {

        synchronized (editor) {

            // The current file lock is dropped before the task runs, and the temporary file at
            // path is locked only after it succeeds. If the task throws a TaskException, no new
            // lock is taken here.
            try {

                // Release the file lock.
                TaxonomyEditor.releaseFileLock( editor );

                // Execute Keep task.
                editor.setHandlers( keepTask );
                // Blocks until the task ends; a failure skips lockTmpFile and the display update.
                keepTask.startAndWait();

                // Lock the current temporary file.
                TaxonomyEditor.lockTmpFile( editor, path );

                // Update display name.
                SwingUtilities.invokeLater( () -> editor.updateDisplayName() );

            } catch (TaskException e) {
                SwingUtilities.invokeLater( () -> {

                    // Process task error.
                    editor.processTaskError( e, "taxeditor.msg.failedToStoreTaxonomy" );
                } );
            }
        }
    }
}
