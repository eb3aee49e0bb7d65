/*
 * Runs a keep task on a worker thread that holds the editor's monitor, then posts KeepUpdateTask
 * on success or KeepErrorTask on a TaskException.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.task.KeepTaxonomyTask;

import javax.swing.SwingUtilities;

class KeepThread extends Thread
{
	final TaxonomyEditor editor;
	private final KeepTaxonomyTask task;
	private final String path;

	KeepThread(TaxonomyEditor editor, KeepTaxonomyTask task, String path)
	{
		this.editor = editor;
		this.task = task;
		this.path = path;
	}

	public void run()
	{
		synchronized(editor)
		{
			try
			{
				// The temp file lock is released before the task runs and is taken again on the
				// given path only after the task succeeds; after a TaskException it is not
				// re-taken here.
				editor.releaseTmpFileLock();
				editor.setHandlers(task);
				task.startAndWait();
				editor.lockTmpFileLock(path);
				SwingUtilities.invokeLater(new KeepUpdateTask(this));
			}
			catch(TaskException e)
			{
				SwingUtilities.invokeLater(new KeepErrorTask(this,e));
			}
		}
	}
}
