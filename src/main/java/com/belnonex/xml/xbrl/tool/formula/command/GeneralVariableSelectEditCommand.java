/*
 * Sets the unqualified "select" attribute of a general variable through the shared user-attribute
 * edit command.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;

/** Changes select value of General Variable. */
public class GeneralVariableSelectEditCommand extends VariableSetUserAttrEditCommand {
	/** Constructor. */
	public GeneralVariableSelectEditCommand(Object eventSource,
		FLGeneralVariable variable, String select) {
		super(eventSource, variable, null, "select", select);
	}
}
