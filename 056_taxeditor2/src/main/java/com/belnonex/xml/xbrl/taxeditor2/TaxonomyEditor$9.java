/*
 * Repairs a taxonomy on a worker thread under the editor's lock and loads the repaired set on the
 * event thread with no save pending. Unlike the load and restore paths, no extension is asked to
 * accept the set. On failure the error is reported and the editor closed. Whatever the outcome,
 * the file at the given path is then deleted.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.RepairTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;

import javax.swing.SwingUtilities;

class TaxonomyEditor$9
  extends Thread
{
  private final RepairTaxonomyTask repairTask;
  private final String filePath;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$9(TaxonomyEditor editor, RepairTaxonomyTask repairTask, String filePath)
  {
    this.editor = editor;this.repairTask = repairTask;this.filePath = filePath;
  }
  
  public void run()
  {
    synchronized (editor)
    {
      try
      {
        editor.setHandlers(repairTask);
        
        repairTask.startAndWait();
        
        final TaxonomySet taxonomySet = repairTask.getTaxonomySet();
        
        SwingUtilities.invokeLater(new Runnable()
        {
          private final TaxonomySet set = taxonomySet;
          
          public void run()
          {
            // The repaired set goes straight to loadTaxonomySet; no extension check can close the
            // editor here.
            TaxonomyEditor.setPendingSave(editor, false);
            TaxonomyEditor.loadTaxonomySet(editor, set, true);
          }
        });
      }
      catch (Exception e)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          private final Exception error = e;
          
          public void run()
          {
            // Uses the same message key as the restore path.
            editor.processTaskError(error, "taxeditor.msg.failedToRestoreTaxonomy");
            editor.getParent().removeEditor(editor);
          }
        });
      }
      finally
      {
        try
        {
          File file = new File(filePath);
          // If the file cannot be deleted now, deletion is deferred until the JVM exits.
          if (!file.delete()) {
            file.deleteOnExit();
          }
        }
        catch (Exception e)
        {
          // A failure while deleting, such as a SecurityException, is shown in a dialog but leaves
          // the editor open.
          SwingUtilities.invokeLater(new Runnable()
          {
            private final Exception error = e;
            
            public void run()
            {
              editor.showErrorDialog(error.getMessage());
            }
          });
        }
      }
    }
  }
}
