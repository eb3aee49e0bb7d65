/*
 * Reports a failed keep task on the event thread through the editor's task-error handling, using
 * the failed-to-store-taxonomy message key.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.task.TaskException;

class KeepErrorTask implements Runnable
{
	private final KeepThread owner;
	private final TaskException error;

	KeepErrorTask(KeepThread KeepThread, TaskException error)
	{
		this.owner = KeepThread;
		this.error = error;
	}

	public void run()
	{
		owner.editor.processTaskError(error,"taxeditor.msg.failedToStoreTaxonomy");
	}
}
