/*
 * Sets the role URI of an xlink declaration after checking it through CommandUtils, and restores
 * the previous role on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class XLinkDeclRoleEditCommand extends XLinkDeclEditCommandBase {

  private String newRole;
  private String oldRole;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public XLinkDeclRoleEditCommand(Object source, XLinkDeclModel model, String newRole) {
    super(source, model);
    // Kept as given. Unlike the id, language and title commands, this command does not turn an
    // empty string into null, so an empty string reaches checkURI.
    this.newRole = newRole;
  }

  public void execute() throws CommandExecutionException {
    oldRole = m_model.getXLinkDecl().getRole();
    // Runs after the old role is saved and before setRole, so if checkURI throws, the
    // declaration's role is left unchanged.
    CommandUtils.checkURI(this, newRole);
    m_model.getXLinkDecl().setRole(newRole);
  }

  public void undo() throws CommandExecutionException {
    m_model.getXLinkDecl().setRole(oldRole);
  }
  
  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.editXLDeclRole"); //$NON-NLS-1$
  }

}
