/*
 * Outputs the name of the element declaration resolved from the object, or null when none
 * resolves.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 要素の名称を表すコンポーネントです。 <br>
 */
public final class ColumnName extends AbstractColumn {

	public ColumnName() {
	}

	public String getString(Object object) throws MappingProcessorException {
		ElementDecl elementDecl = DMUtils.getElementDecl(object);
		// Unlike the context columns, the name is returned as-is and does not go through
		// checkString.
		return (elementDecl != null) ? elementDecl.getName() : null;
	}
}
