/*
 * Changes the role URI of an XLink declaration after checking it with CommandUtils.checkURI, and
 * restores the old role on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Edit command for XLink Declarations role attribute.
 */

public class XLinkDeclRoleEditCommand extends XLinkDeclEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String orgRole;
    private String newRole;

    public XLinkDeclRoleEditCommand(Object src, XLinkDeclModel model,
                                    String newRole) {

        super(src, model);
        // Stored as given; unlike the id, lang and title commands, an empty string is not turned
        // into null here.
        this.newRole = newRole;
    }

    public void execute() throws CommandExecutionException {

        orgRole = m_model.getXLinkDecl().getRole();
        // The check comes after the old role is read but before the set, so if it throws, the
        // declaration keeps its role.
        CommandUtils.checkURI(this, newRole);
        m_model.getXLinkDecl().setRole(newRole);
    }

    public void undo() throws CommandExecutionException {

        m_model.getXLinkDecl().setRole(orgRole);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editXLDeclRole");
    }
}
