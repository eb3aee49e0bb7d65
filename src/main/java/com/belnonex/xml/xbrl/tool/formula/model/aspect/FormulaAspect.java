/*
 * Common view of one output aspect: each implementation returns a fixed type code from 0 to 6 and
 * carries a variable name.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

public interface FormulaAspect {

	int ASPECT_CONCEPT = 0;

	int ASPECT_PERIOD = 1;

	int ASPECT_ENTITY = 2;

	int ASPECT_UNIT = 3;

	int ASPECT_OCC = 4;

	int ASPECT_EXPLICIT_DIMENSION = 5;

	int ASPECT_TYPED_DIMENSION = 6;

	int getAspectType();

	QName getVariableName();

	public void setVariableName(QName qname);
}
