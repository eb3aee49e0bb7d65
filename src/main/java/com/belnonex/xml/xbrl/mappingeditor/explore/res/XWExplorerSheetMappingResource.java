/*
 * Supplies default English menu labels for the three sheet-mapping keys. As the base bundle, it
 * answers lookups for any locale that has no variant of its own.
 */
package com.belnonex.xml.xbrl.mappingeditor.explore.res;

import java.util.ListResourceBundle;

/**
 * 
 * Resource for Editor.
 *
 */
public class XWExplorerSheetMappingResource extends ListResourceBundle {

	/**
	 * contents.
	 */
	static final Object[][] contents = new Object[][] {
		{XWExplorerSheetMappingResourceKeys.menuOpenFromXWExplorer, "Open files using Mapping Tool"},
		{XWExplorerSheetMappingResourceKeys.menuNewFromXWExplorer, "Create new mapping definition using Mapping Tool"},
		{XWExplorerSheetMappingResourceKeys.menuNew, "New"},
	};

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	@Override
	protected Object[][] getContents() {
		return contents;
	}

}
