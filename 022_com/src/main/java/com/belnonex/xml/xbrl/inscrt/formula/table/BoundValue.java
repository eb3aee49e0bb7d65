/*
 * Presents one entry of a BoundVariable, chosen by a zero-based index, as an InputFact row. Its
 * name, value and text all come from the variable at that index.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class BoundValue implements InputFact{
	private BoundVariable boundVariable;
	private int index;
	public BoundValue(BoundVariable boundVariable, int index) {
		super();
		this.boundVariable = boundVariable;
		this.index = index;
	}
	public QName getName() {
		// Appends a one-based position to the local name, so index 0 of local name "v" gives
		// "v[1]".
		return new QName(boundVariable.getNamespaceURI(),boundVariable.getLocalName() + "[" + (index + 1) + "]");
	}
	public Object getValue() {
		return boundVariable.getValue(index);
	}
	public String getValueAsString() {
		return boundVariable.getValueAsString(index);
	}
}
