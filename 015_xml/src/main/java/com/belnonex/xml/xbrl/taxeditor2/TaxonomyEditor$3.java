/*
 * Exports a taxonomy set to CSV on a background thread while holding the editor's monitor. User
 * links are validated first when they are enabled and present, and this switches the task to
 * continuous mode. The task then runs, and only if it returns normally are the export properties
 * saved and the display name refreshed on the Swing event thread.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.csv.TECSVTool;
import com.belnonex.xml.xbrl.taxeditor2.task.ExportCSVTask;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * Worker thread for exporting CSV.
 */
class TaxonomyEditor$3 extends Thread
{
    private final ExportCSVTask task;
    private final TaxonomySet taxonomySet;
    private final TECSVTool csvTool;
    private final Properties properties;
    private final TaxonomyEditor editor;

    TaxonomyEditor$3(TaxonomyEditor editor, TaxonomySet taxonomySet, ExportCSVTask task, TECSVTool csvTool,
                     Properties properties)
    {
        this.editor = editor;
        this.taxonomySet = taxonomySet;
        this.task = task;
        this.csvTool = csvTool;
        this.properties = properties;
    }

    public void run()
    {
        synchronized (editor) {
            try {
                // taxonomySet may be null here, which skips the user-link check entirely.
                if (editor.isFileEditUserLinkEnabled() && taxonomySet != null &&
                    taxonomySet.getRootUserRelationLinks().size() > 0) {

                    editor.validateUserLink(taxonomySet, false);
                    task.setContinuous(true);
                }

                editor.setHandlers(task);
                task.startAndWait();

                this.csvTool.saveProperties(this.properties);

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        editor.updateDisplayName();
                    }
                });

            } catch (final TaskException ex) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        editor.processTaskError(ex, "taxeditor.msg.failedToExportCSV");
                    }
                });
            } finally {
                // Exporters are finalized on success and failure alike, after saveProperties when
                // the export succeeded.
                this.csvTool.finalizeExporters();
            }
        }
    }
}
