/*
 * Changes the role URI of a role type as an undoable command: execute records the current URI,
 * checks the new one and applies it, and undo applies the recorded URI.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ロールタイプURI(roleURIプロパティ)を変更するためのコマンド
 *
 */
public class RoleTypeRoleURIEditCommand extends RoleTypeEditCommandBase
{
    private String oldRoleURI;
    private String newRoleURI;

    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public RoleTypeRoleURIEditCommand(Object source, RoleTypeModel model, String newRoleURI)
    {
        super(source,model);
        this.newRoleURI = newRoleURI;
    }

    public void execute() throws CommandExecutionException
    {
        oldRoleURI = m_model.getRoleType().getRoleURI();
        // The old URI is captured before the check, and the check runs before changeRoleURI, so if
        // checkURI throws, the role type has not yet been changed.
        CommandUtils.checkURI(this, newRoleURI);
        m_model.getRoleType().changeRoleURI(newRoleURI);
    }

    public void undo() throws CommandExecutionException
    {
        // Undo does not repeat the URI check, since the old value was already on the role type.
        m_model.getRoleType().changeRoleURI(oldRoleURI);
    }

    public String getDescription()
    {
        return MessageCreator.createMessage("taxeditor.command.editRoleTypeRoleURI");
    }

    public ModelEventType getExecuteEventType()
    {
        return RoleTypeModel.ROLE_TYPE_ROLE_URI_CHANGED;
    }
    
    public ModelEventType getUndoEventType()
    {
        return RoleTypeModel.ROLE_TYPE_ROLE_URI_CHANGED;
    }
}
