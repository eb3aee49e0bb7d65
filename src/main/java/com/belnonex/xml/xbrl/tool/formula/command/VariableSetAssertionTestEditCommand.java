/*
 * Sets a variable-set assertion's "test" expression attribute, with a null namespace, to the new
 * value through the shared user-attribute edit command.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;

public class VariableSetAssertionTestEditCommand extends VariableSetUserAttrEditCommand {

	public VariableSetAssertionTestEditCommand(Object owner, FLVariableSetAssertion varSetAssert, String newValue) {
		super(owner, varSetAssert, null, "test", newValue);
	}
}
