/*
 * Sets a variable set's "implicitFiltering" attribute, with a null namespace, through the shared
 * user-attribute edit command.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

public class VariableSetImplicitFilterlingEditCommand extends VariableSetUserAttrEditCommand {

	public VariableSetImplicitFilterlingEditCommand(Object owner, FLVariableSet varSet, String newValue) {
		super(owner, varSet, null, "implicitFiltering", newValue);
	}
}
