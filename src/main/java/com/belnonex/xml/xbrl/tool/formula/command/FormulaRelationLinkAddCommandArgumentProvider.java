/*
 * Defers to a command's result: getArgument casts the command's current model to
 * FormulaRelationLinkModelModel and returns its relation link model, so it is meant to be called
 * after the command has executed.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;

public class FormulaRelationLinkAddCommandArgumentProvider implements CommandArgumentProvider
{
    private Command command;

    public FormulaRelationLinkAddCommandArgumentProvider(Command command)
    {
        this.command = command;
    }

    public Object getArgument()
    {
        return ((FormulaRelationLinkModelModel)command.getModel()).getRelationLinkModel();
    }

}
