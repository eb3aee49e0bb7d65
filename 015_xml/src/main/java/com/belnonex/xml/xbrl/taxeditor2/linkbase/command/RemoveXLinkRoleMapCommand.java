/*
 * Undoable command that removes an extended link role's mapping from a relation link operator. It
 * does so only when the taxonomy set has no extended link declaration with that role for the
 * operator's linkbase type. The removed flag ties undo to execute, so undo maps the role again, to
 * an empty list, only after a real removal.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;

public class RemoveXLinkRoleMapCommand extends CommandBase
{
    private String xLinkRole;
    private XLinkRoleModificationModel model;
    /**
     * Execute sets this only when it removes the mapping, and undo clears it. An undo after a
     * skipped execute, or a second undo, changes nothing.
     */
    private boolean removed = false;
    private RelationLinkOperatorImpl operator;


    /**
     * Creates a new generic linkbase RemoveXLinkRoleMapCommand.
     * @param operator a relation link operator
     * @param xLinkRole a extended link role
     */
    public RemoveXLinkRoleMapCommand(RelationLinkOperatorImpl operator,
                                     String xLinkRole)
    {
        super(operator.getSource());
        this.operator = operator;
        this.xLinkRole = xLinkRole;
        model = new XLinkRoleModificationModel(
                operator.getLinkbaseType(), xLinkRole);
    }

    public void execute()
    {
        TaxonomySet taxonomy = operator.getTaxonomySet();
        short type = operator.getLinkbaseType();
        // Example: one declaration still uses the role, so size() is 1. The mapping stays, removed
        // stays false, and a later undo does nothing.
        if (XWandUtils.getXLinkDeclsByRole(
                taxonomy, xLinkRole, type).size() == 0) {
            operator.removeMapXLinkRole(xLinkRole);
            removed = true;
        }
    }

    public void undo()
    {
        if (removed) {
            // A non-null previous value means the role was mapped again after execute. That
            // throws, and removed stays true.
            Object object = operator.putMapXLinkRole(xLinkRole, new ArrayList());
            if (object != null) {
                throw new TERuntimeException(
                        "Internal Error: duplicated roles. (2004.09.01_04)");
            }
            removed = false;
        }
    }

    public String getDescription()
    {
        return MessageCreator
                .createMessage("taxeditor.command.removeXLinkRole");
    }

    public ModelEventType getExecuteEventType()
    {
        return XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED;
    }

    public Model getModel()
    {
        return model;
    }

    public ModelEventType getUndoEventType()
    {
        return XLinkRoleModificationModel.LINKBASE_ROLE_ADDED;
    }

}
