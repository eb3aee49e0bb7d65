/*
 * Changes the value of one user attribute, found by namespace URI and local name, and restores the
 * previous value on undo. A null or empty new value is rejected.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.UserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class UserAttrValueEditCommand extends UserAttrEditCommandBase {
    private String m_orgValue;

    private String m_newValue;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public UserAttrValueEditCommand(Object source, UserAttrModel model, String newValue) {
        super(source, model);
        m_newValue = newValue;
    }

    public void execute() throws CommandExecutionException {
        // Read before the check, from the model's own stored value rather than from the list.
        m_orgValue = m_model.getValue();
        if (m_newValue != null && m_newValue.length() != 0) {
            setValue(m_newValue);
        } else {
            throw new CommandExecutionException(this, MessageCreator
                    .createMessage("taxeditor.msg.attrValueMustNotBeEmpty"));
        }

    }

    public void undo() throws CommandExecutionException {
        setValue(m_orgValue);
    }

    private void setValue(String value) {
        UserAttrList attrs = m_model.getUserAttrList();
        // An attribute that is no longer in the list is left alone in both execute and undo.
        int index = attrs.getIndex(m_model.getNamespaceURI(), m_model.getLocalName());
        if (index >= 0) {
            attrs.setValue(index, value);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editUserAttrValue");
    }
}
