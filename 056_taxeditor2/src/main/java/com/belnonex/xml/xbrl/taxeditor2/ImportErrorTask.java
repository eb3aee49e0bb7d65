/*
 * Reports a taxonomy import failure on the event thread, then undoes the URI mapping held by the
 * owning ImportThread.
 */
package com.belnonex.xml.xbrl.taxeditor2;

class ImportErrorTask implements Runnable
{
	private final ImportThread owner;
	private final Exception error;

	ImportErrorTask(ImportThread ImportThread, Exception error)
	{
		this.owner = ImportThread;
		this.error = error;
	}

	public void run()
	{
		owner.editor.processTaskError(error,"taxeditor.msg.failedToImportTaxonomy");
		owner.uriMapSupport.undoMap();
	}
}
