/*
 * Refreshes the editor's display name on the event thread after a successful keep.
 */
package com.belnonex.xml.xbrl.taxeditor2;

class KeepUpdateTask implements Runnable
{
	private final KeepThread owner;

	KeepUpdateTask(KeepThread KeepThread)
	{
		this.owner = KeepThread;
	}

	public void run()
	{
		owner.editor.updateDisplayName();
	}
}
