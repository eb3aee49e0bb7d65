/*
 * Sets or clears the definition text of a role type as an undoable command. The constructor turns
 * an empty new value into null, execute records the current definition value before applying the
 * new one, and undo applies the recorded value through the same helper.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * ロールタイプ定義(definitionプロパティ)を変更するためのコマンド
 *
 */
public class RoleTypeDefinitionEditCommand extends RoleTypeEditCommandBase
{
    private String oldDefinition;
    private String newDefinition;

    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public RoleTypeDefinitionEditCommand(Object source, RoleTypeModel model, String newDefinition)
    {
        super(source,model);
        model.getRoleType().getDefinition();
        // An empty string becomes null, so empty input clears the definition instead of storing
        // empty text.
        this.newDefinition = newDefinition!=null && newDefinition.length()<=0 ? null : newDefinition;
    }

    public void execute() throws CommandExecutionException
    {
        Definition def = m_model.getRoleType().getDefinition();
        oldDefinition = def!=null ? def.getValue() : null;
        applyDefinition(newDefinition);
    }

    public void undo() throws CommandExecutionException
    {
        applyDefinition(oldDefinition);
    }

    private void applyDefinition(String definition)
    {
        RoleType role = m_model.getRoleType();
        // A non-empty value gets a fresh Definition created from the model's schema; null or empty
        // removes the definition by setting it to null.
        if (definition != null && definition.length() > 0)
        {
            Definition def = m_model.getXMLSchema().createDefinition();
            def.setValue(definition);
            role.setDefinition(def);
        }
        else
        {
            role.setDefinition(null);
        }
    }
    
    public String getDescription()
    {
        return MessageCreator.createMessage("taxeditor.command.editRoleTypeDefinition");
    }
}
