/*
 * English default bundle that maps the plugin's two resource keys to a menu label and an error
 * message.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.res;

import java.util.ListResourceBundle;

public class TEToICPluginResource extends ListResourceBundle {

	/**
	 * Each row is a key and its text; the Japanese bundle must use the same keys.
	 */
	final static Object[][] contents = {
		{TEToICPluginResourceKeys.MENU_NEW_INSTANCE, "Create New Instance Using Editing Taxonomy"},
		{TEToICPluginResourceKeys.MSG_TAXONOMY_HAS_ERRORS, "There are some errors in the taxonomy. Please fix them before launching an instance creator."}		
	};

	protected Object[][] getContents() {
		return contents;
	}
}
