/*
 * Exports the taxonomy to CSV on a worker thread under the editor's lock. It applies the same
 * user-link pre-check as saving but tolerates a null set. After a successful export the tool's
 * properties are stored and the display name is refreshed on the event thread. Only a
 * TaskException is reported to the user; other exceptions leave run without a dialog.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.csv.TECSVTool;
import com.belnonex.xml.xbrl.taxeditor2.task.ExportCSVTask;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Properties;

import javax.swing.SwingUtilities;

class TaxonomyEditor$4
  extends Thread
{
  private final TaxonomySet taxonomySet;
  private final ExportCSVTask exportTask;
  private final TECSVTool csvTool;
  private final Properties properties;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$4(TaxonomyEditor editor, TaxonomySet taxonomySet, ExportCSVTask exportTask, TECSVTool csvTool, Properties properties)
  {
    this.editor = editor;this.taxonomySet = taxonomySet;this.exportTask = exportTask;this.csvTool = csvTool;this.properties = properties;
  }
  
  public void run()
  {
    synchronized (editor)
    {
      try
      {
        // The null check keeps an export without a loaded set from failing on
        // getRootUserRelationLinks.
        if ((editor.isFileEditUserLinkEnabled()) && (taxonomySet != null) && 
          (taxonomySet.getRootUserRelationLinks().size() > 0))
        {
          editor.validateUserLink(taxonomySet, false);
          
          exportTask.setContinuous(true);
        }
        editor.setHandlers(exportTask);
        
        exportTask.startAndWait();
        
        // Properties are saved only when the export completes without throwing.
        csvTool.saveProperties(properties);
        
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            editor.updateDisplayName();
          }
        });
      }
      catch (TaskException e)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          private final TaskException error = e;
          
          public void run()
          {
            editor.processTaskError(error, "taxeditor.msg.failedToExportCSV");
          }
        });
      }
      finally
      {
        // Exporters are finalized on every outcome, including exceptions other than TaskException.
        csvTool.finalizeExporters();
      }
    }
  }
}
