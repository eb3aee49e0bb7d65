package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Iterator;
import java.util.List;

/**
 * Editing role command which edits the role of all xlink in link base
 * The old and new role is assign in constructor   
 *
 */
public class ChangeXLinkRoleCommand extends CommandBase {

    /**The role of new role */
    private String newRole;
    /** The role of old role */
    private String oldRole;
    /** New value of LinkbaseRoleModel*/
    private XLinkRoleModificationModel model;

    /**
     * Supplies the declarations for a role, their editability, the target schema and the cached
     * links for each role.
     */
    private LinkOperatorImpl operator;

    /**
     * Constructor which assign to the fields
     * in this constructor only initialize ,
     * but not executes
     * @param operator the object of xLinkoperator which used to get the list of edited role before and after 
     * @param oldRole The role before changed
     * @param newRole The role after changed
     */
    public ChangeXLinkRoleCommand(LinkOperatorImpl operator,
            String oldRole,
            String newRole) {

        // The command reports the operator's source as its own source.
        super(operator.getSource());

        this.operator = operator;

        this.oldRole = oldRole;

        this.newRole = newRole;

    }

    /**
     * Descendant method which actually executes the command
     */
    public void execute() throws CommandExecutionException {

        // Runs before any declaration changes, so a role this check rejects leaves the linkbase
        // untouched.
        CommandUtils.checkURI(this, newRole);

        replaceRole(oldRole, newRole);

        // Built after the change, so getModel returns null until execute has run; it records the
        // new role first, then the old one.
        model = new XLinkRoleModificationModel(operator.getLinkbaseType(),
                newRole, oldRole);

    }

    /**
     * Descendant method called when undo command
     *  
     */
    public void undo() {

        replaceRole(newRole, oldRole);

        // The argument order is swapped from execute so the model describes the change just
        // applied, from the new role back to the old one.
        model = new XLinkRoleModificationModel(operator.getLinkbaseType(),
                oldRole, newRole);

    }

    /**
     * Descendant method which returns description of command
     * 
     */
    public String getDescription() {

        return MessageCreator.createMessage("taxeditor.command.editXLinkRole");
    }

    /**
     * Descendant method which returns event type of model
     */
    public ModelEventType getExecuteEventType() {

        return XLinkRoleModificationModel.LINKBASE_ROLE_EDITED;

    }

    /**
     * Descendant method which returns modification model
     */
    public Model getModel() {

        return model;

    }

    /**
     * Descendant method which returns event type of undo
     */
    public ModelEventType getUndoEventType() {

        return XLinkRoleModificationModel.LINKBASE_ROLE_EDITED;

    }

    /**
     * Moves every editable declaration from oldRole to newRole and rekeys the cached links. Undo
     * calls this with the roles swapped.
     */
    private void replaceRole(String oldRole, String newRole) {

        // Runs on every call, so undo also checks the role it restores.
        URIUtils.checkURI(newRole);

        Iterator decls = operator.getXLinkDecls(oldRole);
        XLinkDecl decl;

        while (decls.hasNext()) {
            decl = (XLinkDecl) decls.next();
            // Declarations that are not editable keep their current role.
            if (operator.isEditable(decl)) {
                XMLSchema schema = operator.getFirstTargetSchema();
                String usedOn = TaxonomyUtils.getUsedOnValue(operator
                        .getLinkbaseType(), decl);
                // The role type is declared in the first target schema for this usedOn value
                // before any declaration uses it. Each distinct usedOn value may add its own role
                // type. Role types added here stay in the schema, because this method never
                // removes one.
                if (!TaxonomyUtils.containsRoleType(schema, newRole, usedOn)) {

                    TaxonomyUtils.addRoleType(schema, newRole, usedOn);

                }
                decl.setRole(newRole);
            }
        }

        // The link list moves from the old role key to the new one, so lookups by the new role
        // find it.
        List links = (List) operator.removeMapXLinkRole(oldRole);

        operator.putMapXLinkRole(newRole, links);
    }
}
