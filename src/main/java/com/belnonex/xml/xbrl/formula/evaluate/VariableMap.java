/*
 * Adds lookups by QName on top of VariableSet: the bound value, whether the name is bound, and the
 * variable resource behind it.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.Variant;

public interface VariableMap extends VariableSet {
	public Variant getValue(QName variableQName);
	public boolean contains(QName variableQName);

	public EVVariableResource getVariable(QName variableQName);
}
