/*
 * Saves the taxonomy by running a serialize task on a background thread synchronized on the
 * editor. On success the Swing event thread refreshes the editor's display name, and on failure it
 * reports the error. The file lock is released after the task in every case, with release errors
 * ignored.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.SerializeTaxonomyTask;

import java.nio.channels.FileLock;

import javax.swing.SwingUtilities;

class TaxonomyEditor$19
  extends Thread
{
  private final SerializeTaxonomyTask task;
  private final FileLock lock;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$19(TaxonomyEditor editor, SerializeTaxonomyTask task, FileLock lock)
  {
    this.editor = editor;this.task = task;this.lock = lock;
  }
  
  public void run()
  {
    synchronized (this.editor)
    {
      try
      {
        this.editor.setHandlers(this.task);
        this.task.startAndWait();
        
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            // The display name is refreshed only after a successful store.
            editor.updateDisplayName();
          }
        });
      }
      catch (final Exception e)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            editor.processTaskError(e, "taxeditor.msg.failedToStoreTaxonomy");
          }
        });
      }
      finally
      {
        try
        {
          this.lock.release();
        }
        catch (Exception e) {}
      }
    }
  }
}
