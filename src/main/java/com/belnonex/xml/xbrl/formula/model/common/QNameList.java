/*
 * Read-only view of QNames: indexed access, count and membership test.
 */
package com.belnonex.xml.xbrl.formula.model.common;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

public interface QNameList {
	QName get(int index);
	int size();
	boolean contains(QName qname);
}
