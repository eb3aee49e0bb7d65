/*
 * Header for a total line that applyViewType places after a parent's children, reusing the
 * parent's model and keeping that parent's first child header.
 */
package com.belnonex.xml.xbrl.inscrt2.report.composite;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TotalElementDeclSheetHeader;

import java.util.Map;

public class MultiXLinkRoleTotalElementDeclSheetHeader extends MultiXLinkRoleElementDeclSheetHeader implements TotalElementDeclSheetHeader{

	private ElementDeclSheetHeader firstChildHeader;
	
	public MultiXLinkRoleTotalElementDeclSheetHeader(XLinkRoleRelationLinkModel model,ElementDeclSheetHeader parent,int depth,Map labelMap,ElementDeclSheetHeader firstChildHeader){
		super(model, parent, depth, labelMap);
		this.firstChildHeader = firstChildHeader;
		// Label type 1 is set here, so callers need not set it.
		setLabelType(1);
	}

	public ElementDeclSheetHeader getFirstChildHeader() {
		return this.firstChildHeader;
	}

	
}
