/*
 * Refreshes the editor's display name on the event thread after SerializeThread's task succeeds.
 */
package com.belnonex.xml.xbrl.taxeditor2;

class UpdateDisplayNameTask implements Runnable
{
	private final SerializeThread owner;

	UpdateDisplayNameTask(SerializeThread SerializeThread)
	{
		this.owner = SerializeThread;
	}

	public void run()
	{
		owner.editor.updateDisplayName();
	}
}
