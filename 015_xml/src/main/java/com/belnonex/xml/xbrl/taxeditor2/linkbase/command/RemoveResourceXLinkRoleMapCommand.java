/*
 * Undoable command that removes an extended link role's mapping from a resource link operator and,
 * on undo, maps the role again to a new empty list. Execute and undo always act, with no check of
 * the current state. The command reports role-removed as its execute event and role-added as its
 * undo event, both through one model.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ResourceLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;

public class RemoveResourceXLinkRoleMapCommand extends CommandBase
{
    private String xLinkRole;
    private XLinkRoleModificationModel model;
    private ResourceLinkOperatorImpl operator;

    /**
     * Creates a new RemoveResourceXLinkRoleMapCommand.
     * @param operator a resource link operator
     * @param xLinkRole a extended link role
     */
    public RemoveResourceXLinkRoleMapCommand(ResourceLinkOperatorImpl operator, String xLinkRole)
    {
        super(operator.getSource());
        this.operator = operator;
        this.xLinkRole = xLinkRole;
        // The model is built once from the operator's linkbase type and the role, so execute and
        // undo describe the same role.
        model = new XLinkRoleModificationModel(
                operator.getLinkbaseType(), xLinkRole);
    }

    public void execute()
    {
        removeXLinkRole(xLinkRole);
    }

    public void undo()
    {
        restoreXLinkRole(xLinkRole);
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


    ////////////////////
    // private methods
    ////////////////////

    private void restoreXLinkRole(String xLinkRole)
    {
        // Undo puts back a fresh empty list, not what the role mapped to before removal, so any
        // entries that were under the role are not brought back.
        operator.putMapXLinkRole(xLinkRole, new ArrayList());
    }

    private void removeXLinkRole(String xLinkRole)
    {
        operator.removeMapXLinkRole(xLinkRole);
    }

}
