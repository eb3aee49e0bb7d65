/*
 * Runs a keep task on a background thread under the editor's monitor. The editor's file lock is
 * released before the task and taken again under the given name after the task finishes. The
 * display name is then refreshed on the Swing event thread, and a TaskException is shown as a
 * store failure.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.task.KeepTaxonomyTask;

import javax.swing.SwingUtilities;

/*package*/  class KeepTaxonomyThread extends Thread
{
    private final TaxonomyEditor editor;
    private final KeepTaxonomyTask task;
    private final String name;

    /*package*/  KeepTaxonomyThread(TaxonomyEditor editor, KeepTaxonomyTask task, String name)
    {
        this.editor = editor;
        this.task = task;
        this.name = name;
    }

    @Override
    public void run()
    {
        synchronized(this.editor)
        {
            try
            {
                // The lock is reacquired only if startAndWait returns normally; after a
                // TaskException the editor is left without a file lock.
                TaxonomyEditor.releaseFileLock(this.editor);
                this.editor.setHandlers(this.task);

                this.task.startAndWait();

                // Locks the file under the name passed in, which need not be the file that was
                // unlocked above.
                TaxonomyEditor.lockFile(this.editor, this.name);

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        KeepTaxonomyThread.this.editor.updateDisplayName();
                    }
                });
            }
            catch( final TaskException e )
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        KeepTaxonomyThread.this.editor.processTaskError(e, "taxeditor.msg.failedToStoreTaxonomy");
                    }
                });
            }
        }
    }
 
}
