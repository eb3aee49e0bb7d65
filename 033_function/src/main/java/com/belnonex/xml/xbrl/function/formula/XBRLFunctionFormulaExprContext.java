package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;

/**
 * This is XBRLFunction interface that in case of validate the use of @see
 * "xfi:uncovered-aspect".
 */

public interface XBRLFunctionFormulaExprContext {

	/**
	 * Check to see if the use of xfi:uncovered-aspect is valid.
	 * Return true if the context is correct.
	 * @return *true* is Valid Uncovered Aspect Function Use.
	 */
	public boolean isValidUncoveredAspectFunctionUse();

	/**
	 * Return UncoveredAspectObject
	 * @param uncoveredAspectNo   uncovered aspect number
	 * @param conceptType         QName of the concept type
	 * @return the uncoveredAspectObject
	 */
	public UncoveredAspectObject getUncoveredAspectObject(int uncoveredAspectNo, AtomicQNameValue conceptType);

	/**
	 * Return UncoveredAspectObject
	 * @param uncoveredAspectNo   uncovered aspect number
	 * @return the uncoveredAspectObject
	 */
	public UncoveredAspectObject getUncoveredAspectObject(int uncoveredAspectNo);

}
