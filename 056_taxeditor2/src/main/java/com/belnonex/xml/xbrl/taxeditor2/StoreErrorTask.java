/*
 * Reports a serialize failure on the event thread through the editor's task-error handling, using
 * the failed-to-store-taxonomy message key.
 */
package com.belnonex.xml.xbrl.taxeditor2;

class StoreErrorTask implements Runnable
{
	private final SerializeThread owner;
	private final Exception error;

	StoreErrorTask(SerializeThread SerializeThread, Exception error)
	{
		this.owner = SerializeThread;
		this.error = error;
	}

	public void run()
	{
		owner.editor.processTaskError(error,"taxeditor.msg.failedToStoreTaxonomy");
	}
}
