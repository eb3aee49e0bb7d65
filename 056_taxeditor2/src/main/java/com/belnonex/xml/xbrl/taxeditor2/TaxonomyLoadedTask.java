/*
 * Completes a deserialize on the event thread, where an installed extension may reject the loaded
 * set.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

class TaxonomyLoadedTask implements Runnable
{
	private final DeserializeThread owner;
	private final TaxonomySet taxSet;

	TaxonomyLoadedTask(DeserializeThread DeserializeThread, TaxonomySet taxSet)
	{
		this.owner = DeserializeThread;
		this.taxSet = taxSet;
	}

	public void run()
	{
		// A false return from the extension removes the editor; with no extension, or a true
		// return, the new flag is cleared and the set is loaded.
		if((owner.editor.extension != null) && !owner.editor.extension.taxonomyLoaded(owner.editor,taxSet))
		{
			owner.editor.getParent().removeEditor(owner.editor);
		}
		else
		{
			owner.editor.newFlag = false;
			owner.editor.taxonomyLoaded(taxSet,true);
		}
	}
}
