/*
 * Validates the taxonomy on a worker thread under the editor's lock, then, if user-link editing is
 * enabled, validates the user links too. The event thread refreshes the display name and shows one
 * summary dialog: an error dialog if either check found problems, otherwise a success message. A
 * TaskException from the task is reported as a validation failure.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;

class TaxonomyEditor$5
  extends Thread
{
  private final ValidateTaxonomyTask validateTask;
  private final TaxonomySet taxonomySet;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$5(TaxonomyEditor editor, ValidateTaxonomyTask validateTask, TaxonomySet taxonomySet)
  {
    this.editor = editor;this.validateTask = validateTask;this.taxonomySet = taxonomySet;
  }
  
  public void run()
  {
    synchronized (editor)
    {
      try
      {
        editor.setHandlers(validateTask);
        
        validateTask.startAndWait();
        boolean userLinkErrors = false;
        // With user-link editing disabled, only the task's own errors decide the dialog.
        if (editor.isFileEditUserLinkEnabled()) {
          // The result is negated, so a true return from validateUserLink means no user-link
          // errors.
          userLinkErrors = !editor.validateUserLink(taxonomySet, true);
        }
        // Copied into a final local so the posted Runnable can read it.
        final boolean errors = userLinkErrors;
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            editor.updateDisplayName();
            // Either source of errors selects the error dialog; the success message appears only
            // when both are clean.
            if ((validateTask.errorOccured()) || (errors)) {
              editor.showErrorDialog(MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors"));
            } else {
              editor.showMessageDialog(MessageCreator.createMessage("taxeditor.msg.validationCompletedNoErrors"));
            }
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
            editor.processTaskError(error, "taxeditor.msg.failedToValidateTaxonomy");
          }
        });
      }
    }
  }
}
