/*
 * Sets a variable's "nils" attribute, with a null namespace, through the shared user-attribute
 * edit command.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.variable.model.FLVariable;

public class VariableNilsEditCommand extends VariableSetUserAttrEditCommand {

	public VariableNilsEditCommand(Object owner, FLVariable var, String newValue) {
		super(owner, var, null, "nils", newValue);
	}
}
