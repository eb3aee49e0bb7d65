/*
 * Posted by ExportCSVThread after a successful export; it refreshes the editor's display name on
 * the event thread.
 */
package com.belnonex.xml.xbrl.taxeditor2;

class ExportCSVDoneTask implements Runnable
{
	private final ExportCSVThread owner;

	ExportCSVDoneTask(ExportCSVThread ExportCSVThread)
	{
		this.owner = ExportCSVThread;
	}

	public void run()
	{
		owner.editor.updateDisplayName();
	}
}
