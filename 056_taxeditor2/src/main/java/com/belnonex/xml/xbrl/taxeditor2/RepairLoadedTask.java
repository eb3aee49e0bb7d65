/*
 * On the event thread, clears the editor's new flag and loads the repaired set into the editor,
 * without the extension check that TaxonomyLoadedTask performs.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

class RepairLoadedTask implements Runnable
{
	private final RepairThread owner;
	private final TaxonomySet taxSet;

	RepairLoadedTask(RepairThread DeserializeThread, TaxonomySet taxSet)
	{
		this.owner = DeserializeThread;
		this.taxSet = taxSet;
	}

	public void run()
	{
		owner.editor.newFlag = false;
		owner.editor.taxonomyLoaded(taxSet,true);
	}
}
