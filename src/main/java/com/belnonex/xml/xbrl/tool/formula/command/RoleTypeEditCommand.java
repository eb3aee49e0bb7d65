package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.model.RoleTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * Command to change a roletype declared in a linkbase.
 */
public class RoleTypeEditCommand extends RoleTypeEditCommandBase {

    /**
     * The roleURI before the command is executed.
     */
    private String orgRoleURI;

    /**
     * the roleURI after the command is executed.
     */
    private String newRoleURI;

    /**
     * The roleTypeID before the command is executed.
     */
    private String orgRoleId;

    /**
     * the roleTypeID after the command is executed.
     */
    private String newRoleId;

    /**
     * The roleDefinition before the command is executed. Set to null if the definition element had not been specified.
     */
    private String orgRoleDefinition;

    /**
     * the roleDefinition after the command is executed.
     * Specify null if no definition element is required, the actual definition attribute value should be set otherwise.
     */
    private String newRoleDefinition;

    /**
     * The linkbases whose xlinkDecls' or extended links' role might have to be changed to the roleURI.
     */
    private Linkbase[] linkbases;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * @param source The object which requested execution of the command.
     * @param roleType The RoleType to be updated.
     * @param newRoleId The new ID to be set.
     * @param newRoleURI The new roleURI to be set.
     * @param newRoleDefinition The new role definition to be set. Specify null if no definition element is required, the actual definition attribute value should be set otherwise.
     * @param linkbases The linkbases whose xlinkDecls' or extended links' role might have to be changed to the roleURI.
     */
    public RoleTypeEditCommand(Object source, RoleType roleType, String newRoleId, String newRoleURI,
            String newRoleDefinition, Linkbase[] linkbases) {
        super(source, roleType);
        this.newRoleId = newRoleId;
        this.newRoleURI = newRoleURI;
        this.newRoleDefinition = newRoleDefinition;
        // The array is copied so later changes to the caller's array cannot alter which linkbases
        // execute and undo update. The copy is shallow, so the Linkbase objects are still shared.
        // A null array throws NullPointerException here.
        this.linkbases = linkbases.clone();
    }

    /**
     * Replaces the id, roleURI and definition of the roleType with the new values.
     */
    public void execute() throws CommandExecutionException {
        // The original values are read at execute time, not in the constructor, so undo restores
        // the state that existed just before the latest execute.
        orgRoleId = m_model.getRoleType().getId();
        orgRoleURI = m_model.getRoleType().getRoleURI();
        Definition orgRoleDefinitionElement = m_model.getRoleType().getDefinition();

        if (orgRoleDefinitionElement == null) {
            orgRoleDefinition = null;
        } else {
            orgRoleDefinition = orgRoleDefinitionElement.getValue();
        }

        // The URI is checked before any setter runs, so if the check stops execution the roletype
        // has not been changed yet.
        CommandUtils.checkURI(this, newRoleURI);

        m_model.getRoleType().setId(newRoleId);
        m_model.getRoleType().changeRoleURI(newRoleURI);

        // A null, empty or whitespace-only value removes the definition element instead of writing
        // an empty one. For example, "  " removes it.
        if (newRoleDefinition == null || newRoleDefinition.trim().length()==0){
            m_model.getRoleType().setDefinition(null);
        } else {
            // A new Definition is created from the owning schema each time; the old element is not
            // reused.
            Definition definition = m_model.getRoleType().getOwnerXMLSchema().createDefinition();
            definition.setValue(newRoleDefinition);
            m_model.getRoleType().setDefinition(definition);
        }

        // This runs after the roleURI change and uses the captured original URI. Every xlinkDecl
        // in the given linkbases whose role equals the old URI is switched to the new one.
        changeXLinkDeclRoles(orgRoleURI, newRoleURI);
    }

    /**
     * Restore the original roleType.
     */
    public void undo() throws CommandExecutionException {
        m_model.getRoleType().setId(orgRoleId);
        m_model.getRoleType().changeRoleURI(orgRoleURI);

        if (orgRoleDefinition == null || orgRoleDefinition.trim().length()==0){
            m_model.getRoleType().setDefinition(null);
        } else {
            Definition definition = m_model.getRoleType().getOwnerXMLSchema().createDefinition();
            definition.setValue(orgRoleDefinition);
            m_model.getRoleType().setDefinition(definition);
        }

        // The arguments are reversed from execute, so declarations moved to the new URI are moved
        // back to the original.
        changeXLinkDeclRoles(newRoleURI, orgRoleURI);
    }

    /**
     * Changes roles of the xlinkDecls of the linkbases so that they reference the new roleURI.
     * @param fromRole The roleURI to be replaced.
     * @param toRole The roleURI to replace with.
     */
    private void changeXLinkDeclRoles(String fromRole, String toRole) {
        // An empty array changes nothing. A linkbase with no declaration using fromRole is left as
        // it is.
        int linkbasesLength = linkbases.length;

        for (int i = 0; i < linkbasesLength; i++) {
            // The matching list is fetched before any role in this linkbase is changed, and the
            // loop bound is fixed from its size.
            XLinkDeclList xlinkDecls = linkbases[i].getXLinkDeclsByRole(fromRole);
            int xlinkDeclsCount = xlinkDecls.size();

            for (int j = 0; j < xlinkDeclsCount; j++) {
                XLinkDecl aXLinkDecl = xlinkDecls.get(j);
                aXLinkDecl.setRole(toRole);
            }
        }
    }

    /**
     * Returns a message explaining this command is for changing the roletype's roleURI.
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editRoleTypeRoleURI");
    }

    /**
     * Returns RoleTypeModel.ROLE_TYPE_CHANGED.
     */
    public ModelEventType getExecuteEventType() {
        return RoleTypeModel.ROLE_TYPE_CHANGED;
    }

    /**
     * Returns RoleTypeModel.ROLE_TYPE_CHANGED.
     */
    public ModelEventType getUndoEventType() {
        return RoleTypeModel.ROLE_TYPE_CHANGED;
    }

}
