/*
 * Context that function implementations query during formula evaluation: it hands out
 * uncovered-aspect objects by aspect type, optionally narrowed by a dimension QName, and reports
 * which dimensions are uncovered and whether these functions may be used here.
 */
package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;

public interface XBRLFunctionFormulaExprContext {
	UncoveredAspectObject getUncoveredAspectObject(int aspectType, AtomicQNameValue ed);
	UncoveredAspectObject getUncoveredAspectObject(int aspectType);
	boolean isValidUncoveredAspectFunctionUse();

	ElementDecl [] getUncoveredDimensionNames();
	boolean isUncoveredNonDimensionalAspect(int aspectType);
	boolean hasFallbackValue(AtomicQNameValue ed);
	boolean isNotVariableSetEvaluationFunctionUse();
}
