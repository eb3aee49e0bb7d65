/*
 * Reports a failed deserialize on the event thread using the failed-to-restore message key, then
 * removes the editor from its parent.
 */
package com.belnonex.xml.xbrl.taxeditor2;

class RestoreErrorTask implements Runnable
{
	private final DeserializeThread owner;
	private final Exception error;

	RestoreErrorTask(DeserializeThread DeserializeThread, Exception error)
	{
		this.owner = DeserializeThread;
		this.error = error;
	}

	public void run()
	{
		owner.editor.processTaskError(error,"taxeditor.msg.failedToRestoreTaxonomy");
		owner.editor.getParent().removeEditor(owner.editor);
	}
}
