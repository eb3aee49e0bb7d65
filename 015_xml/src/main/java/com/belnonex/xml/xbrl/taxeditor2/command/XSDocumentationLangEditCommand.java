/*
 * Sets the language of the xs:documentation element held by an XSDocumentationModel and writes the
 * previous language back on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/** Changes the language of a xs:documentation element.
  */
public class XSDocumentationLangEditCommand extends XSDocumentationEditCommandBase {

  /**
   * Passed through unchanged. Unlike the xlink declaration commands, this command applies no
   * empty-to-null conversion.
   */
  private String newLanguage;
  private String oldLanguage;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public XSDocumentationLangEditCommand(Object source, XSDocumentationModel model, String newLanguage) {
    super(source, model);
    this.newLanguage = newLanguage;
  }

  /**
   * The old language is read before setLanguage runs, which lets undo restore the value that was
   * replaced.
   */
  public void execute() throws CommandExecutionException {
    oldLanguage = m_model.getDocumentation().getLanguage();
    m_model.getDocumentation().setLanguage(newLanguage);
  }

  public void undo() throws CommandExecutionException {
    m_model.getDocumentation().setLanguage(oldLanguage);
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.editXSDocLang"); //$NON-NLS-1$
  }

}
