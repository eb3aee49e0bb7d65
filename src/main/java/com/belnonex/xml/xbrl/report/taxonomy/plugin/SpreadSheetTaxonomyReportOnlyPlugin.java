/*
 * Runs the inherited report plugin setup, then hides the inherited taxonomyTempReportItemInfo menu
 * item when it was set.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;

public class SpreadSheetTaxonomyReportOnlyPlugin extends SpreadSheetTaxonomyReportPlugin {
	public void initialize(EditorComponent edComp) {
		super.initialize(edComp);
		
		if(taxonomyTempReportItemInfo != null) {
			taxonomyTempReportItemInfo.setVisible(false);
		}
	}
}
