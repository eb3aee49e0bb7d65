/*
 * Runs a taxonomy repair task on a background thread while holding the editor's monitor, then
 * passes the resulting taxonomy set to the Swing event thread, which clears the pending system-id
 * flag and loads the set into the editor. If the task fails, the event thread reports the error
 * and removes the editor from its parent. In every case the file at filePath is deleted
 * afterwards.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.RepairTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;

import javax.swing.SwingUtilities;

class TaxonomyEditor$1
  extends Thread
{
  private final RepairTaxonomyTask task;
  private final String filePath;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$1(TaxonomyEditor editor, RepairTaxonomyTask task, String filePath)
  {
    this.editor = editor;
    this.task = task;
    this.filePath = filePath;
  }
  
  public void run()
  {
    // Every background task thread in this document locks the same editor instance, so their tasks
    // never run at once on one editor.
    synchronized (this.editor)
    {
      try
      {
        this.editor.setHandlers(this.task);
        this.task.startAndWait();
        final TaxonomySet loaded = this.task.getTaxonomySet();
        // Editor state and UI change only on the event thread, so this thread hands the result
        // over there instead of applying it.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            TaxonomyEditor.setSystemIdsPending(editor, false);
            TaxonomyEditor.setTaxonomyAndLoad(editor, loaded, true);
          }
        });
      }
      catch (final Exception e)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            editor.processTaskError(e, "taxeditor.msg.failedToRestoreTaxonomy");
            editor.getParent().removeEditor(editor);
          }
        });
      }
      finally
      {
        // the repaired source file is only needed while the task runs
        try
        {
          File file = new File(this.filePath);
          // File.delete reports failure by returning false rather than throwing, so deleteOnExit
          // is the fallback when the file cannot be removed yet.
          if (!file.delete()) {
            file.deleteOnExit();
          }
        }
        catch (final Exception e)
        {
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              editor.showErrorDialog(e.getMessage());
            }
          });
        }
      }
    }
  }
}
