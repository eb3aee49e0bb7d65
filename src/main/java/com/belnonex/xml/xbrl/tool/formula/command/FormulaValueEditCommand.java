/*
 * Sets the unqualified "value" attribute of a formula through the shared user-attribute edit
 * command, with a null namespace.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.formula.model.FLFormula;

/** Changes value of formula. */
public class FormulaValueEditCommand extends VariableSetUserAttrEditCommand {
	/** Constructor. */
	public FormulaValueEditCommand(Object eventSource, FLFormula formula,
		String value) {
		super(eventSource, formula, null, "value", value);
	}
}
