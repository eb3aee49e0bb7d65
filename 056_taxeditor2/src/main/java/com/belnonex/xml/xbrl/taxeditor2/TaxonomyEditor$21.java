/*
 * Validates a taxonomy set on a background thread synchronized on the editor, then reports the
 * outcome on the Swing event thread. Errors recorded by the task, and user-link failures when that
 * feature is enabled, are combined into one check that picks between the error dialog and the
 * success dialog. A TaskException thrown by the task is reported as a validation failure instead.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;

class TaxonomyEditor$21
  extends Thread
{
  private final ValidateTaxonomyTask task;
  private final TaxonomySet taxonomySet;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$21(TaxonomyEditor editor, ValidateTaxonomyTask task, TaxonomySet taxonomySet)
  {
    this.editor = editor;this.task = task;this.taxonomySet = taxonomySet;
  }
  
  public void run()
  {
    synchronized (this.editor)
    {
      try
      {
        this.editor.setHandlers(this.task);
        this.task.startAndWait();
        
        final boolean linkErrorsFound;
        if (this.editor.isFileEditUserLinkEnabled()) {
          // validateUserLink returns true when links are valid, so its result is negated. With the
          // feature off, link errors count as none.
          linkErrorsFound = !this.editor.validateUserLink(this.taxonomySet, true);
        } else {
          linkErrorsFound = false;
        }
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            editor.updateDisplayName();
            // Task errors and link errors produce the same summary dialog, with no further detail
            // given here.
            if ((task.errorOccured()) || (linkErrorsFound)) {
              editor.showErrorDialog(MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors"));
            } else {
              editor.showMessageDialog(MessageCreator.createMessage("taxeditor.msg.validationCompletedNoErrors"));
            }
          }
        });
      }
      catch (final TaskException e)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            editor.processTaskError(e, "taxeditor.msg.failedToValidateTaxonomy");
          }
        });
      }
    }
  }
}
