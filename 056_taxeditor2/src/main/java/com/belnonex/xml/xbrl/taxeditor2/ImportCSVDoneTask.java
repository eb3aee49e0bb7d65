/*
 * On the event thread, reports the finished CSV import to the editor with the owner's set, its
 * schema and the linkbase lists captured before the import, then saves the tool properties.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import java.util.List;

class ImportCSVDoneTask implements Runnable
{
	private final ImportCSVThread owner;
	private final List[] orgLinkbaseLists;

	ImportCSVDoneTask(ImportCSVThread ImportCSVThread, List[] orgLinkbaseLists)
	{
		this.owner = ImportCSVThread;
		this.orgLinkbaseLists = orgLinkbaseLists;
	}

	public void run()
	{
		owner.editor.taxonomyImported(owner.taxonomySet, owner.schema, orgLinkbaseLists, true);
		owner.tool.saveProperties(owner.props);
	}
}
