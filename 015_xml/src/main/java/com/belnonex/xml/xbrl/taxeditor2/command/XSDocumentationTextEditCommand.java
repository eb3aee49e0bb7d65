/*
 * Replaces the whole content of an xs:documentation element by setting it from a string, and
 * restores the previous content on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/** Changes the content of a xs:documentation element.
  */
public class XSDocumentationTextEditCommand extends XSDocumentationEditCommandBase {

  /**
   * Content as a string, captured by execute. Undo applies it through the same string setter that
   * execute uses.
   */
  private String oldText;
  private String newText;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public XSDocumentationTextEditCommand(Object source, XSDocumentationModel docModel, String newText) {
    super(source, docModel);
    this.newText = newText;
  }

  /**
   * The current content is read as a string before the new string is applied. newText is passed on
   * without any null or empty check.
   */
  public void execute() throws CommandExecutionException {
    oldText = m_model.getDocumentation().getDocumentationElementsAsString();
    m_model.getDocumentation().setDocumentationElementsAsString(newText);
  }

  public void undo() throws CommandExecutionException {
    m_model.getDocumentation().setDocumentationElementsAsString(oldText);
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.editXSDocText"); //$NON-NLS-1$
  }

}
