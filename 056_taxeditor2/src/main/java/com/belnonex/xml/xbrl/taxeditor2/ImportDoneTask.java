/*
 * On the event thread, passes the imported set, the owner's schema and the pre-import linkbase
 * lists to the editor, then has the owner's URI map support check the applied URI map.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.List;

class ImportDoneTask implements Runnable
{
	private final ImportThread owner;
	private final TaxonomySet taxSet;
	private final List[] orgLinkbaseLists;

	ImportDoneTask(ImportThread ImportThread, TaxonomySet taxSet, List[] orgLinkbaseLists)
	{
		this.owner = ImportThread;
		this.taxSet = taxSet;
		this.orgLinkbaseLists = orgLinkbaseLists;
	}

	public void run()
	{
		owner.editor.taxonomyImported(taxSet, owner.schema, orgLinkbaseLists, true);
		owner.uriMapSupport.checkAppliedURIMap();
	}
}
