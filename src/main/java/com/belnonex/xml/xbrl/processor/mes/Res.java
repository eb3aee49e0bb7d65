/*
 * Default bundle mapping six link-type keys to English display names, where each name is the same
 * as its key.
 */
package com.belnonex.xml.xbrl.processor.mes;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
			{ "presentation", "presentation" },
			{ "calculation", "calculation" },
			{ "definition", "definition" },
			{ "label", "label" },
			{ "reference", "reference" },
			{ "footnote", "footnote" },
		};
    public Object[][] getContents() {
		return contents;
    }
}
