/*
 * Runs a repair task on a worker thread that holds the editor's monitor and posts RepairLoadedTask
 * or RepairRestoreErrorTask to the event thread.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.xwand.task.RepairTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;

import javax.swing.SwingUtilities;

class RepairThread extends Thread
{
	final TaxonomyEditor editor;
	private final RepairTaxonomyTask task;
	private final String path;

	RepairThread(TaxonomyEditor editor, RepairTaxonomyTask task, String path)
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
				try
				{
					editor.setHandlers(task);
					task.startAndWait();
					TaxonomySet taxSet = task.getTaxonomySet();

					SwingUtilities.invokeLater(new RepairLoadedTask(this,taxSet));
				}
				catch(Exception e)
				{
					SwingUtilities.invokeLater(new RepairRestoreErrorTask(this,e));
				}
			}
			finally
			{
				try
				{
					// The file at path is removed in the finally block whatever the outcome. If
					// delete returns false, the file is scheduled for deletion at JVM exit
					// instead, and any exception here is shown through ShowErrorTask.
					File tmpFile = new File(path);
					if(!tmpFile.delete())
					{
						tmpFile.deleteOnExit();
					}
				}
				catch(Exception e)
				{
					SwingUtilities.invokeLater(new ShowErrorTask(this, e));
				}
			}
		}
	}
}
