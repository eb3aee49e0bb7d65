/*
 * Restores a serialized taxonomy set on a worker thread under the editor's lock, holding a file
 * lock supplied by the caller. On success an extension may reject the set, which closes the
 * editor; otherwise the set is loaded with no save pending. On failure the error is reported and
 * the editor closed. The file lock is released whether restoring succeeds or fails.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.DeserializeTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.nio.channels.FileLock;

import javax.swing.SwingUtilities;

class TaxonomyEditor$8
  extends Thread
{
  private final DeserializeTaxonomyTask restoreTask;
  private final FileLock fileLock;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$8(TaxonomyEditor editor, DeserializeTaxonomyTask restoreTask, FileLock fileLock)
  {
    this.editor = editor;this.restoreTask = restoreTask;this.fileLock = fileLock;
  }
  
  public void run()
  {
    synchronized (editor)
    {
      try
      {
        editor.setHandlers(restoreTask);
        
        restoreTask.startAndWait();
        
        // Read only after startAndWait returns, when the task has produced its set.
        final TaxonomySet taxonomySet = restoreTask.getTaxonomySet();
        
        SwingUtilities.invokeLater(new Runnable()
        {
          private final TaxonomySet set = taxonomySet;
          
          public void run()
          {
            if ((TaxonomyEditor.getExtension(editor) != null) && 
              (!TaxonomyEditor.getExtension(editor).taxonomyLoaded(editor, set)))
            {
              editor.getParent().removeEditor(editor);
              return;
            }
            // Cleared rather than set because the restored set is loaded as it was stored.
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
            editor.processTaskError(error, "taxeditor.msg.failedToRestoreTaxonomy");
            editor.getParent().removeEditor(editor);
          }
        });
      }
      finally
      {
        // Release runs on this thread, so the lock can be freed before the posted Runnable loads
        // the set; failures to release are ignored.
        try
        {
          fileLock.release();
        }
        catch (Exception e) {}
      }
    }
  }
}
