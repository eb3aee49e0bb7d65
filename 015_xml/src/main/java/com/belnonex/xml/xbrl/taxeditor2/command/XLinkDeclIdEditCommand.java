/*
 * Sets or clears the id of an xlink declaration and restores the previous id on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class XLinkDeclIdEditCommand extends XLinkDeclEditCommandBase {

  private String newId;
  private String oldId;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public XLinkDeclIdEditCommand(Object source, XLinkDeclModel model, String newId) {
    super(source, model);
    // An empty string is stored as null, so clearing the field passes null to setId: "" becomes
    // null, null stays null, and "a1" stays "a1".
    this.newId = newId == null || newId.length() > 0 ? newId : null;
  }

  /**
   * The previous id is saved before the change so undo can write it back, even if it is null.
   */
  public void execute() throws CommandExecutionException {
    oldId = m_model.getXLinkDecl().getId();
    m_model.getXLinkDecl().setId(newId);
  }

  public void undo() throws CommandExecutionException {
    m_model.getXLinkDecl().setId(oldId);
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.editXLDeclId"); //$NON-NLS-1$
  }

}
