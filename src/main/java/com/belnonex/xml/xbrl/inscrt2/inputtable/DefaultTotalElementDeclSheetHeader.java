/*
 * Sheet header for an element declaration that is treated as a total. It extends the ordinary
 * element-declaration header and also remembers the header of its first child.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 合計を表すElementDeclのヘッダ。最初の子ヘッダを保持する。
 */
public class DefaultTotalElementDeclSheetHeader extends DefaultElementDeclSheetHeader implements TotalElementDeclSheetHeader {
	private ElementDeclSheetHeader firstChildHeader;

	public DefaultTotalElementDeclSheetHeader(ElementDecl decl, ElementDeclSheetHeader parent, String prefix, int labelIndex, ElementDeclSheetHeader firstChild) {
		super(decl, parent, prefix, labelIndex);
		this.firstChildHeader = firstChild;

		// Label type 1 is set after the super constructor has run, so it replaces any label type
		// set there.
		setLabelType(1);
	}

	/**
	 * ヘッダの最初の子ヘッダを返す
	 */
	public ElementDeclSheetHeader getFirstChildHeader() {
		return firstChildHeader;
	}

}
