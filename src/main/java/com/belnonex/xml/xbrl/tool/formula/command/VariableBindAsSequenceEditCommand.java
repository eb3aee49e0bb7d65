/*
 * Sets a variable's "bindAsSequence" attribute, with a null namespace, through the shared
 * user-attribute edit command.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.variable.model.FLVariable;

public class VariableBindAsSequenceEditCommand extends VariableSetUserAttrEditCommand {

	public VariableBindAsSequenceEditCommand(Object owner, FLVariable var, String newValue) {
		super(owner, var, null, "bindAsSequence", newValue);
	}
}
