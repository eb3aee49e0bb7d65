/*
 * Runs a validation task on a worker thread that holds the editor's monitor and, when user links
 * are enabled, validates them as well. On the event thread, it refreshes the display name and
 * shows either the user-link error message or the valid message. A TaskException from the task
 * goes to the editor's task-error handling instead, and no message dialog is shown.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class ValidateThread extends Thread
{
	final TaxonomyEditor editor;
	final ValidateTaxonomyTask validateTask;
	private final TaxonomySet taxonomySet;

	ValidateThread(TaxonomyEditor editor, ValidateTaxonomyTask validateTask,
			TaxonomySet taxonomySet)
	{
		this.editor = editor;
		this.validateTask = validateTask;
		this.taxonomySet = taxonomySet;
	}

	public void run()
	{
		synchronized(editor)
		{
			try
			{
				editor.setHandlers(validateTask);
				validateTask.startAndWait();

				boolean hasUserLinkErrors = false;

				if(editor.isFileEditUserLinkEnabled())
				{
					// A false return from validateUserLink counts as errors; with user links
					// disabled the flag stays false, so only the task's own outcome decides.
					hasUserLinkErrors = !editor.validateUserLink(taxonomySet,true);
				}

				// Copied into a final local so that the anonymous Runnable can capture it.
				final boolean hasErrors = hasUserLinkErrors;

				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						editor.updateDisplayName();

						if(hasErrors)
						{
							editor.showMessageDialog(TaxonomyEditor.SHORT_NAME,
									editor.resources.getString(
											"taxeditor.msg.userLinkErrorsDetected"),
									JOptionPane.ERROR_MESSAGE);
						}
						else
						{
							editor.showMessageDialog(TaxonomyEditor.SHORT_NAME,
									editor.resources.getString(
											"taxeditor.msg.taxonomyValid"),
									JOptionPane.INFORMATION_MESSAGE);
						}
					}
				});
			}
			catch(final TaskException e)
			{
				// The exception is declared final so that the Runnable can pass it on with the
				// errors-detected message key.
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						editor.processTaskError(e,"taxeditor.msg.errorsDetected");
					}
				});
			}
		}
	}
}
