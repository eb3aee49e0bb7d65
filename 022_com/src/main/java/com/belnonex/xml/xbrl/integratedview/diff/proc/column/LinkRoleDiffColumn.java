/*
 * Supplies one column, not split into old and new, that shows the XLink role of the page returned
 * by getRenderingReportPage. Its preferred width is fixed at 150, and the cell is null when no
 * page is available.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class LinkRoleDiffColumn extends DiffColumnBase {
	
	public String getName() {
		return MessageCreator.createMessage( "integratedviewdiff.labelXLinkRole");
	}
	
	public int getPreferredWidth() {
		return 150;
	}

	@Override
	protected String getStringValue_sub( ValueHandlerManager mgr, InstanceSheetValue value) {
		String result= null;
		RenderingReportPage page= getRenderingReportPage();
		if( page != null) {
			result= page.getXLinkRole();	
		}
		return result;
	}
}
