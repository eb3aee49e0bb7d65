/*
 * Lets a selection refer to a resource that a command creates: getArgument casts the command's
 * model to FormulaIsolatedLinkInformationModel and returns the anchor of its isolated link
 * information, so it must be read after execute.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaIsolatedLinkInformationModel;

public class FormulaResourceAddCommandArgumentProvider implements CommandArgumentProvider
{
    private Command command;

    public FormulaResourceAddCommandArgumentProvider(Command command)
    {
        this.command = command;
    }

    public Object getArgument()
    {
        return ((FormulaIsolatedLinkInformationModel)command.getModel()).
        												getIsolatedLinkInformation().getAnchor();
    }

}
