/*
 * Sets or clears the title of an xlink declaration and restores the previous title on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class XLinkDeclTitleEditCommand extends XLinkDeclEditCommandBase {

  private String newTitle;
  private String oldTitle;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public XLinkDeclTitleEditCommand(Object source, XLinkDeclModel model, String newTitle) {
    super(source, model);
    // An empty string is stored as null, while null and any non-empty title are kept as given.
    this.newTitle = newTitle == null || newTitle.length() > 0 ? newTitle : null;
  }

  /**
   * The previous title, which may be null, is saved first so undo can restore it.
   */
  public void execute() throws CommandExecutionException {
    oldTitle = m_model.getXLinkDecl().getTitle();
    m_model.getXLinkDecl().setTitle(newTitle);
  }

  public void undo() throws CommandExecutionException {
    m_model.getXLinkDecl().setTitle(oldTitle);
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.editXLDeclTitle"); //$NON-NLS-1$
  }

}
