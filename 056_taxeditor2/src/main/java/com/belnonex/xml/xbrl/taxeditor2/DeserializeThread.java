/*
 * Runs a deserialize task on a worker thread while holding the editor's monitor. It then hands the
 * resulting taxonomy set, or the exception, to the Swing event thread through TaxonomyLoadedTask
 * or RestoreErrorTask.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.DeserializeTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.nio.channels.FileLock;

import javax.swing.SwingUtilities;

class DeserializeThread extends Thread
{
	final TaxonomyEditor editor;

	private final DeserializeTaxonomyTask task;
	private final FileLock lock;

	DeserializeThread(TaxonomyEditor editor, DeserializeTaxonomyTask task, FileLock lock)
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
					TaxonomySet taxSet = task.getTaxonomySet();

					SwingUtilities.invokeLater(new TaxonomyLoadedTask(this,taxSet));
				}
				catch(Exception e)
				{
					SwingUtilities.invokeLater(new RestoreErrorTask(this,e));
				}
			}
			finally
			{
				try
				{
					// Released in the finally block, so the file lock is given up after success or
					// failure alike; an exception from release is swallowed so it cannot replace
					// the outcome already posted.
					lock.release();
				}
				catch(Exception e1)
				{}
			}
		}
	}
}
