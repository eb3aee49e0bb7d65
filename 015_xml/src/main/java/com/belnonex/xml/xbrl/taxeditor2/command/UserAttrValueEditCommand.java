/*
 * Changes the value of one user attribute, found in the model's UserAttrList by namespace URI and
 * local name, and writes the previous value back on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.UserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/** Changes the value of a user attribute.
 */
public class UserAttrValueEditCommand extends UserAttrEditCommandBase {

  /**
   * Value read by the latest execute; undo writes it back.
   */
  private String oldValue;
  private String newValue;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public UserAttrValueEditCommand(Object source, UserAttrModel userAttrModel, String newValue) {
    super(source, userAttrModel);
    this.newValue = newValue;
  }

  /**
   * The old value is read before the check, so it is stored even when the new value is rejected. A
   * null or empty new value throws and leaves the list unchanged.
   */
  public void execute() throws CommandExecutionException {
    oldValue = m_model.getValue();
    if (newValue != null && newValue.length() != 0) {
      applyValue(newValue);
    } else {
      throw new CommandExecutionException(this, MessageCreator.createMessage("taxeditor.msg.attrValueMustNotBeEmpty")); //($NON-NLS-1$
    }
  }

  public void undo() throws CommandExecutionException {
    applyValue(oldValue);
  }

  /**
   * Looks up the attribute by namespace URI and local name at the time of the call. If getIndex
   * returns a negative index, nothing is written and no error is raised.
   */
  private void applyValue(String value) {
    UserAttrList userAttrs = m_model.getUserAttrList();
    int index = userAttrs.getIndex(m_model.getNamespaceURI(), m_model.getLocalName());
    if (index >= 0) {
      userAttrs.setValue(index, value);
    }
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.editUserAttrValue"); //($NON-NLS-1$
  }

}
