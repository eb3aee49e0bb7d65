/*
 * Edits the no-namespace "test" attribute of a precondition by passing the attribute's local name
 * and new value to the shared user-attribute edit command.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.variable.model.FLPrecondition;

public class PreconditionTestAttrEditCommand extends VariableSetUserAttrEditCommand {

    public PreconditionTestAttrEditCommand(Object source, FLPrecondition precondition, 
            String newAttrValue) {
        super(source, precondition, null, "test", newAttrValue);
    }

}
