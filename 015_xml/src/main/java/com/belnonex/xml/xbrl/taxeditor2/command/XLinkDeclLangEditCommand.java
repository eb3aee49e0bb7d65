/*
 * Sets or clears the language of an xlink declaration and restores the previous language on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class XLinkDeclLangEditCommand extends XLinkDeclEditCommandBase {

  private String newLanguage;
  private String oldLanguage;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public XLinkDeclLangEditCommand(Object source, XLinkDeclModel model, String newLanguage) {
    super(source, model);
    // An empty string is stored as null: "" becomes null, while null and a value such as "en" are
    // kept as given.
    this.newLanguage = newLanguage == null || newLanguage.length() > 0 ? newLanguage : null;
  }

  /**
   * The current language is read first, and undo writes back that value, which may be null.
   */
  public void execute() throws CommandExecutionException {
    oldLanguage = m_model.getXLinkDecl().getLanguage();
    m_model.getXLinkDecl().setLanguage(newLanguage);
  }

  public void undo() throws CommandExecutionException {
    m_model.getXLinkDecl().setLanguage(oldLanguage);
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.editXLDeclLang"); //$NON-NLS-1$
  }

}
