/*
 * Sets the language of a user resource through its model and puts the previous language back on
 * undo. Execute and undo both report the language-changed event type.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.UserResourceModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/** Changes the language of a ResourceAnchor.
 */
public class UserResourceLangEditCommand extends UserResourceEditCommandBase {

  /**
   * Stored as given. Unlike the xlink declaration edit commands, this command does not turn an
   * empty string into null.
   */
  private String newLanguage;
  private String oldLanguage;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public UserResourceLangEditCommand(Object source, ResourceAnchor resourceAnchor, String newLanguage) {
    super(source, resourceAnchor);
    this.newLanguage = newLanguage;
  }

  public ModelEventType getExecuteEventType() {
    return UserResourceModel.USER_RESOURCE_LANG_CHANGED;
  }

  public ModelEventType getUndoEventType() {
    return UserResourceModel.USER_RESOURCE_LANG_CHANGED;
  }

  /**
   * The old language is read from the same UserResource before the new one is written, so undo
   * restores exactly the value this execute replaced, even if that value was null.
   */
  public void execute() throws CommandExecutionException {
    UserResource ur = m_model.getUserResource();
    oldLanguage = ur.getLanguage();
    ur.setLanguage(newLanguage);
  }

  public void undo() throws CommandExecutionException {
    m_model.getUserResource().setLanguage(oldLanguage);
  }

}
