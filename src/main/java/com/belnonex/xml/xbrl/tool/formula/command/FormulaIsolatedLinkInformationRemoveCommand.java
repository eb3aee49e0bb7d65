/*
 * Undoable removal of one piece of isolated link information from the XLink declaration that owns
 * it. execute looks up the owning declaration and its document, removes the information, and drops
 * the declaration from the document once it holds neither isolated nor ordinary link information.
 * undo puts the declaration back if needed and then re-adds the information. Execute reports the
 * isolated-model removed event and undo reports the added event.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaIsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

public class FormulaIsolatedLinkInformationRemoveCommand extends FormulaCommandBase
{
    protected XBRLDocument linkbase;
    protected XLinkDecl removedXLinkDecl;
    protected IsolatedLinkInformation removedIsolatedLinkInformation;
    protected String description;


    public FormulaIsolatedLinkInformationRemoveCommand(Object source,
                IsolatedLinkInformation removedIsolatedLinkInformation, String description)
    {
        super(source);
        this.removedIsolatedLinkInformation = removedIsolatedLinkInformation;
        this.description = description;
    }


    /**
     * The owner and document are read when execute runs, not in the constructor, so they match
     * where the information sits at that moment.
     */
    public void execute() throws CommandExecutionException
    {
        removedXLinkDecl = removedIsolatedLinkInformation.getOwnerXLinkDecl();
        linkbase = removedXLinkDecl.getOwnerDocument();

        removedXLinkDecl.removeIsolatedLinkInformation(removedIsolatedLinkInformation);

        // Both lists must be empty: a declaration that still carries links or other isolated
        // resources stays in the document.
        if (removedXLinkDecl.getIsolatedLinkInformationList().size() == 0
                && removedXLinkDecl.getLinkInformationList().size() == 0)
        {
            linkbase.removeXLinkDecl(removedXLinkDecl);
        }
    }

    public ModelEventType getExecuteEventType()
    {
        return FormulaIsolatedLinkInformationModel.FORMULA_ISOLATED_MODEL_REMOVED;
    }

    public Model getModel()
    {
        return new FormulaIsolatedLinkInformationModel(removedIsolatedLinkInformation);
    }

    public ModelEventType getUndoEventType()
    {
        return FormulaIsolatedLinkInformationModel.FORMULA_ISOLATED_MODEL_ADDED;
    }

    public void undo() throws CommandExecutionException
    {
        // The container is restored before its content; the contains check keeps the declaration
        // from being added twice when execute did not remove it.
        if(!linkbase.getXLinkDecls().contains(removedXLinkDecl))
        {
            linkbase.addXLinkDecl(removedXLinkDecl);
        }

        removedXLinkDecl.addIsolatedLinkInformation(removedIsolatedLinkInformation);
    }

    public String getDescription()
    {
        return description;
    }


}
