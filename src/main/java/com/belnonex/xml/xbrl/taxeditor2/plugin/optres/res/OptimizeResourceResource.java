/*
 * Supplies the default English text for the resource optimization menus and messages, as a
 * ListResourceBundle keyed by the OptimizeResourceResourceKeys constants. MSG_OPTIMIZE_COMP holds
 * a {0} placeholder that the caller must fill with the elapsed time.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.optres.res;

import java.util.ListResourceBundle;

public class OptimizeResourceResource extends ListResourceBundle {

	/**
	 * Each row is a key and value pair, and the keys must match the constants exactly or the
	 * lookup fails.
	 */
	static final Object[][] contents = {
		// メニュー
		{ OptimizeResourceResourceKeys.MENU_INTEGRATE_REFERENCE,		"Integrate References" },
		{ OptimizeResourceResourceKeys.MENU_INTEGRATE_REFERENCE_DESC,	"Integrate references which have same contents into one resource"},
		{ OptimizeResourceResourceKeys.MENU_DIVIDE_REFERENCE,			"Divide References" },
		{ OptimizeResourceResourceKeys.MENU_DIVIDE_REFERENCE_DESC,		"Divide integrated references to separated resources"},
		{ OptimizeResourceResourceKeys.MSG_OPTIMIZING,					"Optimizing resources"},
		{ OptimizeResourceResourceKeys.MSG_OPTIMIZE_COMP,				"Optimization completed({0} ms)"},
		{ OptimizeResourceResourceKeys.MSG_OPTIMIZE_RESOURCE,			"Some resources have been optimized."},
		{ OptimizeResourceResourceKeys.MSG_OPTIMIZE_NO_RESOURCE,		"No resources have been optimized."},
		{ OptimizeResourceResourceKeys.MSG_FAILED_TO_PROCESS_TAXONOMY,	"Failed to process taxonomy"},
		{ OptimizeResourceResourceKeys.MSG_INTEGRATE_REFERENCE_CONF	,	"Modifying the content of an integrated reference affects all elements that have it. \nContinue the operation?"},
	};

	/**
	 * Returns the shared static array itself, from which ListResourceBundle builds its key lookup.
	 */
	protected Object[][] getContents() {
		return contents;
	}
}
