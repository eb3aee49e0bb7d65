/*
 * Runs a serialize task on a worker thread that holds the editor's monitor. It posts
 * UpdateDisplayNameTask on success or StoreErrorTask on any exception, and then releases the file
 * lock in the finally block, ignoring any failure to release it.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.SerializeTaxonomyTask;

import java.nio.channels.FileLock;

import javax.swing.SwingUtilities;

class SerializeThread extends Thread
{
	final TaxonomyEditor editor;
	private final SerializeTaxonomyTask task;
	private final FileLock lock;

	SerializeThread(TaxonomyEditor editor, SerializeTaxonomyTask task, FileLock lock)
	{
		this.editor = editor;
		this.task = task;
		this.lock = lock;
	}

	public void run()
	{
		synchronized(editor)
		{
			try
			{
				try
				{
					editor.setHandlers(task);
					task.startAndWait();
					SwingUtilities.invokeLater(new UpdateDisplayNameTask(this));
				}
				catch(Exception e)
				{
					SwingUtilities.invokeLater(new StoreErrorTask(this,e));
				}
			}
			finally
			{
				try
				{
					lock.release();
				}
				catch(Exception e1){}
			}
		}
	}
}
