/*
 * Restores a taxonomy by running a deserialize task on a background thread synchronized on the
 * editor. It then offers the loaded set to the editor's extension on the Swing event thread. With
 * no extension, or when the extension accepts the set, the editor clears its pending flag and
 * loads it. A rejection, or an exception from the task, removes the editor from its parent, and
 * the error is reported in the latter case. The file lock is released once the task ends, whatever
 * the outcome.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.DeserializeTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.nio.channels.FileLock;

import javax.swing.SwingUtilities;

class TaxonomyEditor$10
  extends Thread
{
  private final DeserializeTaxonomyTask task;
  private final FileLock lock;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$10(TaxonomyEditor editor, DeserializeTaxonomyTask task, FileLock lock)
  {
    this.editor = editor;
    this.task = task;
    this.lock = lock;
  }
  
  public void run()
  {
    synchronized (this.editor)
    {
      try
      {
        this.editor.setHandlers(this.task);
        this.task.startAndWait();
        final TaxonomySet loaded = this.task.getTaxonomySet();
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            // A missing extension counts as acceptance, while taxonomyLoaded returning false
            // vetoes the load and closes the editor.
            if ((TaxonomyEditor.getExtension(editor) == null) || (TaxonomyEditor.getExtension(editor).taxonomyLoaded(editor, loaded)))
            {
              TaxonomyEditor.setSystemIdsPending(editor, false);
              TaxonomyEditor.setTaxonomyAndLoad(editor, loaded, true);
            }
            else
            {
              editor.getParent().removeEditor(editor);
            }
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
        try
        {
          // Errors from release are swallowed, because the outcome has already been queued for the
          // event thread at this point.
          this.lock.release();
        }
        catch (Exception e) {}
      }
    }
  }
}
