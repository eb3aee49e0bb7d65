/*
 * On initialize, casts the host component to Platform and registers a new
 * SpreadSheetLoadedTaxonomyEditorFactory with it; a non-Platform component throws
 * ClassCastException, and dispose does nothing.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;

public class SpreadSheetTaxonomyLoadPlugin implements Plugin {
	public void initialize(EditorComponent edComp) {
		Platform platform = (Platform)edComp;
		SpreadSheetLoadedTaxonomyEditorFactory factory = null;
		factory = new SpreadSheetLoadedTaxonomyEditorFactory();
		platform.addEditorFactory(factory);
	}
	
	public void dispose() {
		// Do nothing.
	}
}
