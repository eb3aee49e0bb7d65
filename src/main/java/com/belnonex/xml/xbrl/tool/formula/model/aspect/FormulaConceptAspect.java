/*
 * Describes the concept aspect of an output and reports type code ASPECT_CONCEPT. A mode code
 * picks how the concept is given: by QName, by expression string or by variable name. Each choice
 * has its own field, and setting the mode does not clear or check the other fields.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class FormulaConceptAspect implements FormulaAspect {

	public static final int SPECIFY_CONCEPT_NAME = 0x0000;

	public static final int SPECIFY_CONCEPT_EXPRESSION = 0x0001;

	public static final int SPECIFY_VARIABLE = 0x0002;

	/**
	 * Defaults to SPECIFY_CONCEPT_NAME (0). setSpecifyMode accepts any int.
	 */
	private int specifyMode = SPECIFY_CONCEPT_NAME;

	private QName conceptName = null;

	private String conceptExpression = null;

	private QName variableName = null;

	public int getAspectType() {
		return ASPECT_CONCEPT;
	}

	public String getConceptExpression() {
		return this.conceptExpression;
	}

	public void setConceptExpression(String expression) {
		this.conceptExpression = expression;
	}

	public QName getConceptName() {
		return this.conceptName;
	}

	public void setConceptName(QName conceptName) {
		this.conceptName = conceptName;
	}

	public int getSpecifyMode() {
		return specifyMode;
	}

	public void setSpecifyMode(int i) {
		this.specifyMode = i;
	}

	public QName getVariableName() {
		return variableName;
	}

	public void setVariableName(QName variableName) {
		this.variableName = variableName;
	}

}
