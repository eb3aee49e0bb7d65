package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.model.RoleTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * Command to remove a roletype declared in a linkbase.
 */
public class RoleTypeRemoveCommand extends RoleTypeEditCommandBase {

    /**
     * The xml schema owning the roletype to be removed (specified at the constructor).
     */
    private XMLSchema xmlSchema;

    /**
     * The roleURI before the command is executed.
     */
    private String orgRoleURI;

    /**
     * The roleTypeID before the command is executed.
     */
    private String orgRoleId;

    /**
     * The roleDefinition before the command is executed. Set to null if the definition element had not been specified.
     */
    private String orgRoleDefinition;

    /**
     * True if the roletype has been removed. False if only its generic link usedOn has been removed.
     */
    private boolean removed;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * @param source The object which requested execution of the command.
     * @param roleType The RoleType to be removed.
     */
    public RoleTypeRemoveCommand(Object source, RoleType roleType) {
        super(source, roleType);
        // The owning schema is kept so that undo can add the roletype back to the same schema.
        xmlSchema = roleType.getOwnerXMLSchema();
    }

    /**
     * Removes the RoleType specified at the constructor.
     *
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
     */
    public void execute() throws CommandExecutionException {
        // The id, URI and definition are captured so a removed roletype can be rebuilt with the
        // same values on undo.
        orgRoleId = m_model.getRoleType().getId();
        orgRoleURI = m_model.getRoleType().getRoleURI();
        Definition orgRoleDefinitionElement = m_model.getRoleType().getDefinition();

        if (orgRoleDefinitionElement == null) {
            orgRoleDefinition = null;
        } else {
            orgRoleDefinition = orgRoleDefinitionElement.getValue();
        }

        // The whole roletype is removed only when exactly one usedOn remains. Otherwise only the
        // generic link usedOn is removed and the other usedOns stay. The removed flag tells undo
        // which path was taken.
        if (m_model.getRoleType().getUsedOns().size() == 1){
            removed = true;
            xmlSchema.removeRoleType(m_model.getRoleType());
        } else {
            m_model.getRoleType().removeUsedOn(m_model.getRoleType().getUsedOnByExpandedName("{http://xbrl.org/2008/generic}link"));
        }
    }

    /**
     * Adds the RoleType specified at the constructor.
     *
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
     */
    public void undo() throws CommandExecutionException {
        // The id, URI and definition are restored before the roletype is added back to the schema.
        if (removed){
            m_model.getRoleType().setId(orgRoleId);
            m_model.getRoleType().changeRoleURI(orgRoleURI);

            if (orgRoleDefinition == null || orgRoleDefinition.trim().length()==0){
                m_model.getRoleType().setDefinition(null);
            } else {
                Definition definition = m_model.getRoleType().getOwnerXMLSchema().createDefinition();
                definition.setValue(orgRoleDefinition);
                m_model.getRoleType().setDefinition(definition);
            }
            xmlSchema.addRoleType(m_model.getRoleType());
        } else {
            // A new usedOn for the generic link element is created; the removed usedOn object is
            // not reused.
            m_model.getRoleType().addUsedOn(xmlSchema.createUsedOn("http://xbrl.org/2008/generic", "link"));
        }
    }

    /**
     * Returns a message explaining the action taken by this command.
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeXLinkRole");
    }

    /**
     * @return RoleTypeModel.ROLE_TYPE_REMOVED .
     */
    public ModelEventType getExecuteEventType() {
        return RoleTypeModel.ROLE_TYPE_REMOVED;
    }

    /**
     * Returns RoleTypeModel.ROLE_TYPE_ADDED.
     */
    public ModelEventType getUndoEventType() {
        return RoleTypeModel.ROLE_TYPE_ADDED;
    }

}
