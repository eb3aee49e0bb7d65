/*
 * Describes the unit aspect, type code ASPECT_UNIT: an augment flag, a variable name, and arrays
 * of measures to multiply by and divide by. The arrays are never null. They start as a shared
 * empty array, and a null passed to a setter resets them to it.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class FormulaUnitAspect implements FormulaAspect {

	private static final FormulaMeasureAspect[] EMPTY_ARRAY = new FormulaMeasureAspect[0];

	private boolean augment;

	private QName variableName;

	private FormulaMeasureAspect[] multiplyByMeasures = EMPTY_ARRAY;

	private FormulaMeasureAspect[] divideByMeasures = EMPTY_ARRAY;

	public int getAspectType() {
		return ASPECT_UNIT;
	}

	public boolean isAugment() {
		return this.augment;
	}

	public void setAugment(boolean b) {
		this.augment = b;
	}

	/**
	 * Returns the held array itself. The setter stored a copy, so it is not an array a caller
	 * passed in.
	 */
	public FormulaMeasureAspect[] getDivideByMeasures() {
		return divideByMeasures;
	}

	public void setDivideByMeasures(FormulaMeasureAspect[] aspects) {
		if (aspects == null) {
			this.divideByMeasures = EMPTY_ARRAY;
		} else {
			this.divideByMeasures = aspects.clone();
		}
	}

	public FormulaMeasureAspect[] getMultiplyByMeasures() {
		return this.multiplyByMeasures;
	}

	public void setMultiplyByMeasures(FormulaMeasureAspect[] aspects) {
		if (aspects == null) {
			this.multiplyByMeasures = EMPTY_ARRAY;
		} else {
			this.multiplyByMeasures = aspects.clone();
		}
	}

	public QName getVariableName() {
		return variableName;
	}

	public void setVariableName(QName variableName) {
		this.variableName = variableName;
	}
}
