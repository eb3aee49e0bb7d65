/*
 * Validates a taxonomy set on a background thread while holding the editor's monitor, and reports
 * the outcome in a dialog on the Swing event thread. The validation task runs first. The user-link
 * check follows only when user links are enabled, and the two results are combined into one
 * verdict.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;

/**
 * Worker thread for validating taxonomy.
 */
class TaxonomyEditor$4 extends Thread
{
    private final ValidateTaxonomyTask task;
    private final TaxonomySet taxonomySet;
    private final TaxonomyEditor editor;

    TaxonomyEditor$4(TaxonomyEditor editor, ValidateTaxonomyTask task, TaxonomySet taxonomySet)
    {
        this.editor = editor;
        this.task = task;
        this.taxonomySet = taxonomySet;
    }

    public void run()
    {
        synchronized (editor) {
            try {
                editor.setHandlers(task);
                task.startAndWait();

                // Final so that the event-thread Runnable can read it; it is false when user links
                // are disabled, so then only the task result decides.
                final boolean linkFailed;
                if (editor.isFileEditUserLinkEnabled()) {
                    linkFailed = !editor.validateUserLink(taxonomySet, true);
                } else {
                    linkFailed = false;
                }

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        editor.updateDisplayName();
                        // A task that returns normally can still have found errors, which
                        // errorOccured reports; either source of errors gives the error dialog
                        // instead of the success message.
                        if (task.errorOccured() || linkFailed) {
                            editor.showErrorDialog(
                                MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors"));
                        } else {
                            editor.showMessageDialog(
                                MessageCreator.createMessage("taxeditor.msg.validationCompletedNoErrors"));
                        }
                    }
                });

            } catch (final TaskException ex) {
                // A TaskException means validation could not finish, which is reported apart from
                // validation errors.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        editor.processTaskError(ex, "taxeditor.msg.failedToValidateTaxonomy");
                    }
                });
            }
        }
    }
}
