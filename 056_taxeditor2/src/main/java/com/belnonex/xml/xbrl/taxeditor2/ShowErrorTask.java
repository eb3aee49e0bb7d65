/*
 * Shows the exception's message in an error dialog on the event thread; RepairThread uses it when
 * removing its file throws.
 */
package com.belnonex.xml.xbrl.taxeditor2;

class ShowErrorTask implements Runnable
{
	private final RepairThread owner;
	private final Exception error;

	ShowErrorTask(RepairThread DeserializeThread, Exception error)
	{
		this.owner = DeserializeThread;
		this.error = error;
	}

	public void run()
	{
		owner.editor.showErrorDialog(error.getMessage());
	}
}
