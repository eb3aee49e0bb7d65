/*
 * Undoable removal of a resource, identified either by its anchor or by a locator that references
 * it. The first execute looks up the isolated link information for the anchor and remembers it
 * together with its owning declaration and document. Each run then removes the information and
 * drops the declaration once it holds neither isolated nor ordinary link information. undo
 * restores the declaration and then the information. The model and event types match those of
 * FormulaIsolatedLinkInformationRemoveCommand.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaIsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

public class FormulaResourceRemoveCommand extends FormulaCommandBase
{
    protected ResourceAnchor anchor;
    protected XBRLDocument linkbase;
    protected XLinkDecl removedXLinkDecl;
    protected IsolatedLinkInformation removedIsolatedLinkInformation;
    protected String description;


    public FormulaResourceRemoveCommand(Object source, ResourceAnchor targetAnchor,
                                                                    String description)
    {
        super(source);

        anchor = targetAnchor;
        this.description = description;
    }

    public FormulaResourceRemoveCommand(Object source, UserLocator targetLocator,
                                                                    String description)
    {
        super(source);

        // The locator's referenced anchor is cast to ResourceAnchor, so the locator must point at
        // a resource.
        anchor = (ResourceAnchor)targetLocator.getReferencedAnchor();
        this.description = description;
    }


    public void execute() throws CommandExecutionException
    {
        // The lookup happens once; a redo reuses the cached objects.
        if (removedIsolatedLinkInformation == null)
        {
            removedIsolatedLinkInformation = FormulaResourceUtils.
                                                getIsolatedLinkInformation(anchor);

            // The anchor has no isolated link information: nothing is removed, the fields stay
            // null, and undo then returns at once.
            if (removedIsolatedLinkInformation == null)
            {
                return;
            }

            removedXLinkDecl = removedIsolatedLinkInformation.getOwnerXLinkDecl();
            linkbase = removedXLinkDecl.getOwnerDocument();
        }

        removedXLinkDecl.removeIsolatedLinkInformation(removedIsolatedLinkInformation);

        // Same rule as the isolated-information remove command: the declaration goes only when
        // both of its lists are empty.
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

    /**
     * Before an execute that found something, the wrapped information is null.
     */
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
        if (removedIsolatedLinkInformation == null)
            return;

        // The declaration is re-added only if execute removed it, and before its content is
        // restored.
        if(!linkbase.getXLinkDecls().contains(removedXLinkDecl))
            linkbase.addXLinkDecl(removedXLinkDecl);

        removedXLinkDecl.addIsolatedLinkInformation(removedIsolatedLinkInformation);
    }

    public String getDescription()
    {
        return description;
    }



}
