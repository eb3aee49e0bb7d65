package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.SerializeTaxonomyTask;

import java.nio.channels.FileLock;

import javax.swing.SwingUtilities;

/**
 * Thread for execution of SerializeTaxonomyTask.
 * 
 */
class SerializeTaxonomyThread extends Thread {

    /**
     * Editor whose monitor is held for the whole run, including the lock release.
     */
    private final TaxonomyEditor editor;

    /** Serialize task to execute. */
    private final SerializeTaxonomyTask serializeTask;

    /** File lock released when the task finishes. */
    private final FileLock lock;

    /**
     * Constructor.
     * 
     * @param editor   Editor instance.
     * @param serializeTask   Serialize task.
     * @param lock   File lock released when the task finishes.
     */
    SerializeTaxonomyThread( TaxonomyEditor editor, SerializeTaxonomyTask serializeTask, FileLock lock ) {

        this.editor = editor;
        this.serializeTask = serializeTask;
        this.lock = lock;
    }

    /**
     * Run thread for serializing Taxonomy set.
     */
    @Override
    public void run() {

        // Shares the editor monitor with the other task threads, so serialization cannot overlap
        // another task on the same editor.
        synchronized (editor) {

            try {

                // Execute Serialize task.
                editor.setHandlers( serializeTask );
                serializeTask.startAndWait();

                // Update display name.
                SwingUtilities.invokeLater( () -> editor.updateDisplayName() );

            } catch (Exception e) {
                SwingUtilities.invokeLater( () -> {

                    // Process task error.
                    editor.processTaskError( e, "taxeditor.msg.failedToStoreTaxonomy" );
                } );
            } finally {

                // The file lock is released on every outcome, after any error has already been
                // posted; an exception from release is dropped so the run still ends normally.
                try {

                    // Release the file lock.
                    lock.release();
                } catch (Exception e) {
                }
            }
        }
    }
}
