/*
 * Reports a CSV import failure on the event thread through the editor's task-error handling, using
 * the failed-to-import-CSV message key.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.task.TaskException;

class ImportCSVErrorTask implements Runnable
{
	private final ImportCSVThread owner;
	private final TaskException error;

	ImportCSVErrorTask(ImportCSVThread ImportCSVThread, TaskException error)
	{
		this.owner = ImportCSVThread;
		this.error = error;
	}

	public void run()
	{
		owner.editor.processTaskError(error,"taxeditor.msg.failedToImportCSV");
	}
}
