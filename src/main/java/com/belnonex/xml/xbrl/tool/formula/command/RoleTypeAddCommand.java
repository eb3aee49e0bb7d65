package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.model.RoleTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

/**
 *Command to add a RoleType instance to a XMLSchema instance.
 */
public class RoleTypeAddCommand extends RoleTypeEditCommandBase {

    /**
     * Adds a RoleType to a schema and marks it usable on generic links. Id, URI and definition are
     * set only when the type is new to the schema.
     */
    private XMLSchema xmlSchema;
    private String newRoleURI;
    private String newRoleId;
    private String newRoleDefinition;
    private boolean needToAdd;
    
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Constructor with a source object, an instance of RoleType, role id, roleURI
     * and role definition.
     * @param source The source object of this event.
     * @param xmlSchema The instance of XMLSchema to add the RoleType.
     * @param type The RoleType instance to add to the XMLSchema.
     * @param newRoleId The role id.
     * @param newRoleURI The roleURI.
     * @param newRoleDefinition The role definition.
     */
    public RoleTypeAddCommand(Object source, XMLSchema xmlSchema, RoleType type,
            String newRoleId, String newRoleURI, String newRoleDefinition) {
        super(source, type);
        this.xmlSchema = xmlSchema;
        this.newRoleId = newRoleId;
        this.newRoleURI = newRoleURI;
        this.newRoleDefinition = newRoleDefinition;
    
        /*
         * if the target RoleType instance already exists in the xmlSchema,
         * don't need to add the instance.
         */
        needToAdd = !xmlSchema.getRoleTypes().contains(type);
    }
    
    /** 
     * Execute the command.
     *
     * @exception CommandExecutionException Thrown when fail to execute the command.
     */
    public void execute() throws CommandExecutionException {
        // The generic link usedOn is added on every execute, even when the type was already in the
        // schema. Undo removes one matching entry, so each execute and undo pair stays balanced.
        m_model.getRoleType().addUsedOn(xmlSchema.createUsedOn(
                "http://xbrl.org/2008/generic", "link"));
        
        if (needToAdd) {
            // The URI is validated only for a type that is being added.
            CommandUtils.checkURI(this, newRoleURI);
            m_model.getRoleType().setId(newRoleId);
            m_model.getRoleType().changeRoleURI(newRoleURI);
            // A blank definition clears it; for example, "   " leaves no definition. Any other
            // value is stored untrimmed.
            if (newRoleDefinition == null 
                    || newRoleDefinition.trim().length() == 0) {
            m_model.getRoleType().setDefinition(null);
            } else {
                Definition def = m_model.getRoleType().getOwnerXMLSchema()
                    .createDefinition();
                def.setValue(newRoleDefinition);
                m_model.getRoleType().setDefinition(def);
            }
            xmlSchema.addRoleType(m_model.getRoleType());
        }
    }

    /** 
     * Undo the command.
     *
     * @exception CommandExecutionException Thrown when fail to undo the command.
     */
    public void undo() throws CommandExecutionException {
        UsedOnList usedOns = m_model.getRoleType().getUsedOns();
        for (int i = 0, n = usedOns.size(); i < n; i++) {
            UsedOn usedOn = usedOns.get(i);
            // Both namespace and local name must match. The break removes only the first match,
            // which pairs with the single entry added by execute.
            if ("http://xbrl.org/2008/generic".equals(usedOn.getNamespaceURI()) 
                    && "link".equals(usedOn.getLocalName())) {
                m_model.getRoleType().removeUsedOn(usedOn);
                break;
            }
        }
        // Only schema membership is reverted. The id, URI and definition set by execute remain on
        // the RoleType.
        if (needToAdd) {
            xmlSchema.removeRoleType(m_model.getRoleType());
        }
    }

    /** 
     * Gets the textual description of this Command. 
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addXLinkRole");
    }

    /** 
     * Gets the ModelEventType when <code>execute</code> is called. 
     */
    public ModelEventType getExecuteEventType() {
        return RoleTypeModel.ROLE_TYPE_ADDED;
    }

    /** 
     * Gets the ModelEventType when <code>undo</code> is called. 
     */
    public ModelEventType getUndoEventType() {
        return RoleTypeModel.ROLE_TYPE_REMOVED;
    }
}
