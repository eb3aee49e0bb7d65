/*
 * Sets a variable's "matches" attribute, with a null namespace, through the shared user-attribute
 * edit command.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.variable.model.FLVariable;

public class VariableMatchesEditCommand extends VariableSetUserAttrEditCommand {

	public VariableMatchesEditCommand(Object owner, FLVariable var, String newValue) {
		super(owner, var, null, "matches", newValue);
	}
}
