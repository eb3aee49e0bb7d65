/*
 * Runs a CSV import on a background thread while holding the editor's monitor, so it cannot
 * overlap with any other thread that locks the same editor. It reads the schema's linkbases before
 * the task starts and then waits for the task to finish. If user-link editing is enabled, it
 * validates the user links. The linkbases are then handed to the Swing event thread, which applies
 * them and saves the CSV tool's properties. A TaskException is reported on the event thread
 * instead, and the importers are finalized whether the task succeeds or fails.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.csv.TECSVTool;
import com.belnonex.xml.xbrl.taxeditor2.task.ImportCSVTask;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

/*package*/  class ImportCSVThread extends Thread
{
    private final TaxonomyEditor editor;
    private final XMLSchema schema;
    private final ImportCSVTask task;
    private final TaxonomySet taxonomySet;
    private final TECSVTool csvTool;
    private final Properties properties;

    /*package*/  ImportCSVThread(TaxonomyEditor editor, XMLSchema schema, ImportCSVTask task, TaxonomySet taxonomySet,
                              TECSVTool csvTool, Properties properties)
    {
        this.editor = editor;
        this.schema = schema;
        this.task = task;
        this.taxonomySet = taxonomySet;
        this.csvTool = csvTool;
        this.properties = properties;
    }

    @Override
    public void run()
    {
        // The load, save, import and keep threads all synchronize on the editor object, so they
        // run one after another and never at the same time.
        synchronized(this.editor)
        {
            try
            {
                // Read before the task starts; this array is passed unchanged to
                // applyImportedLinkbases on the event thread.
                final List[] linkbases = this.editor.getLinkbases(this.schema);

                // Handlers must be registered before startAndWait so the task reports through the
                // editor from its first step.
                this.editor.setHandlers(this.task);

                // Blocks this background thread until the import ends; a failure surfaces as a
                // TaskException caught below.
                this.task.startAndWait();

                if( this.editor.isFileEditUserLinkEnabled() )
                {
                    this.editor.validateUserLink(this.taxonomySet, true);
                }

                // Editor changes are posted to the Swing event thread, and the properties are
                // saved only after the linkbases have been applied.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        TaxonomyEditor.applyImportedLinkbases(ImportCSVThread.this.editor, ImportCSVThread.this.taxonomySet, ImportCSVThread.this.schema, linkbases, true);
                        ImportCSVThread.this.csvTool.saveProperties(ImportCSVThread.this.properties);
                    }
                });
            }
            catch( final TaskException e )
            {
                // The captured exception is final so the anonymous Runnable can use it; the error
                // is shown on the event thread.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ImportCSVThread.this.editor.processTaskError(e, "taxeditor.msg.failedToImportCSV");
                    }
                });
            }
            finally
            {
                // Runs after success or failure, which may be before the posted Runnable has
                // executed.
                this.csvTool.finalizeImporters();
            }
        }
    }
 
}
