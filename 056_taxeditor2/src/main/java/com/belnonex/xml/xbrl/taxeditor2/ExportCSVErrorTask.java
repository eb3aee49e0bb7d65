/*
 * Reports a CSV export failure on the event thread by passing the task exception and the
 * failed-to-export-CSV message key to the editor's task-error handling.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.task.TaskException;

class ExportCSVErrorTask implements Runnable
{
	private final ExportCSVThread owner;
	private final TaskException error;

	ExportCSVErrorTask(ExportCSVThread ExportCSVThread, TaskException error)
	{
		this.owner = ExportCSVThread;
		this.error = error;
	}

	public void run()
	{
		owner.editor.processTaskError(error,"taxeditor.msg.failedToExportCSV");
	}
}
