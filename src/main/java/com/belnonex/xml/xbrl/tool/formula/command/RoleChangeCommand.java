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
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 *
 * Command to change the roleURI of a RoleType instance.
 */
public class RoleChangeCommand extends RoleTypeEditCommandBase {
    
    /**
     * Captured in execute, so undo returns the links to the URI the role had just before
     * execution.
     */
    private String orgRoleURI;
    private String newRoleURI;
    private Linkbase[] linkbases;
    
    static {
        // Registers the tax editor bundle once per class load, for the message key used in
        // getDescription.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Constructor with a source object, RoleType instance, new roleURI and
     * an array of Linkbase instance used on the RoleType.
     *
     * @param source The source object of this event.
     * @param roleType The instance of RoleType.
     * @param newRoleURI The new roleURI to modify.
     * @param linkbases an array of Linkbase instance used on the RoleType.
     */
    public RoleChangeCommand(Object source, RoleType roleType, 
            String newRoleURI, Linkbase[] linkbases) {
        super(source, roleType);
        this.newRoleURI = newRoleURI;
        // The array is cloned, so later changes by the caller to its own array do not change which
        // linkbases are updated.
        this.linkbases = linkbases.clone();
    }
    
    /** 
     * Execute the command.
     *
     * @exception CommandExecutionException Thrown when fail to execute the command.
     */
    public void execute() throws CommandExecutionException {
        // Only the roles of the extended links are rewritten. The RoleType's own roleURI is not
        // changed by this command.
        orgRoleURI = m_model.getRoleType().getRoleURI();
        // The URI is checked before any link is touched.
        CommandUtils.checkURI(this, newRoleURI);
        changeXLinkDeclRoles(orgRoleURI, newRoleURI);
    }

    /** 
     * Undo the command.
     *
     * @exception CommandExecutionException Thrown when fail to undo the command.
     */
    public void undo() throws CommandExecutionException {
        changeXLinkDeclRoles(newRoleURI, orgRoleURI);
    }

    /** change XLinkDecl instances' role from to */
    private void changeXLinkDeclRoles(String from, String to) {
        for (int i = 0, n = linkbases.length; i < n; i++) {
            // Links are selected by their current role, so only links still carrying the from URI
            // are moved.
            XLinkDeclList links = linkbases[i].getXLinkDeclsByRole(from);
            for (int j = 0, m = links.size(); j < m; j++) {
                XLinkDecl link = links.get(j);
                link.setRole(to);
            }
        }
    }

    /** 
     * Gets the textual description of this Command. 
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editRoleTypeRoleURI");
    }

    /** 
     * Gets the ModelEventType when <code>execute</code> is called. 
     */
    public ModelEventType getExecuteEventType() {
        return RoleTypeModel.ROLE_TYPE_CHANGED;
    }

    /** 
     * Gets the ModelEventType when <code>undo</code> is called. 
     */
    public ModelEventType getUndoEventType() {
        return RoleTypeModel.ROLE_TYPE_CHANGED;
    }
}
