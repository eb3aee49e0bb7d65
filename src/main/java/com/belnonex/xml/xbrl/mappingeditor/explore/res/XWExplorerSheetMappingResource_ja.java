/*
 * Supplies Japanese labels for the same three keys, chosen over the base bundle for Japanese
 * locales. Any key missing here falls back to the English entry.
 */
package com.belnonex.xml.xbrl.mappingeditor.explore.res;

import java.util.ListResourceBundle;

/**
 * 
 * Resource for Editor.(Japanese)
 *
 */
public class XWExplorerSheetMappingResource_ja extends ListResourceBundle {

	/**
	 * contents.
	 */
	static final Object[][] contents = new Object[][] {
		{XWExplorerSheetMappingResourceKeys.menuOpenFromXWExplorer, "マッピングツールで開く"},
		{XWExplorerSheetMappingResourceKeys.menuNewFromXWExplorer, "新規マッピング定義をマッピングツールで作成"},
		{XWExplorerSheetMappingResourceKeys.menuNew, "新規"},
	};

	@Override
	protected Object[][] getContents() {
		return contents;
	}

}
