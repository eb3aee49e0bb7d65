/*
 * Reports a failed repair on the event thread using the failed-to-restore message key, then
 * removes the editor from its parent.
 */
package com.belnonex.xml.xbrl.taxeditor2;

class RepairRestoreErrorTask implements Runnable
{
	private final RepairThread owner;
	private final Exception error;

	RepairRestoreErrorTask(RepairThread DeserializeThread, Exception error)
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
