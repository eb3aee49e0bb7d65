/*
 * Removes one user attribute, found by namespace URI and local name, from the model's attribute
 * list, and before removing it records a model of the attribute that follows. Undo adds the
 * attribute back with the model's stored value and makes sure its namespace prefix exists.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.UserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class UserAttrRemoveCommand extends UserAttrEditCommandBase {
    /**
     * Own clone of the target; execute, undo and getModel use this field instead of the base
     * class's copy.
     */
    protected UserAttrModel m_model;

    protected UserAttrModel m_nextSibling;

    protected Object m_source;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public UserAttrRemoveCommand(Object source, UserAttrModel targetModel) {
        super(source, targetModel);
        m_source = source;
        m_model = targetModel.cloneModel();
    }

    public void execute() throws CommandExecutionException {
        UserAttrList rootAttrs = m_model.getUserAttrList();
        int index = rootAttrs.getIndex(m_model.getNamespaceURI(), m_model.getLocalName());
        // A new clone is made on each run, then overwritten with the following attribute's name
        // and value, or with nulls when there is none.
        m_nextSibling = m_model.cloneModel();
        if (index >= 0) {
            // Example: with three attributes and the target at index 1, length 3 is greater than
            // 2, so the attribute at index 2 is recorded; with the target at index 2 it is not,
            // and nulls are stored.
            if (rootAttrs.getLength() > index + 1) {
                String namespace = rootAttrs.getNamespaceURI(index + 1);
                String localName = rootAttrs.getLocalName(index + 1);
                String value = rootAttrs.getValue(index + 1);
                m_nextSibling.setUserAttr(m_model.getOwnerDocument(), rootAttrs, namespace, localName,
                        value);
            } else {
                m_nextSibling.setUserAttr(m_model.getOwnerDocument(), rootAttrs, null, null, null);
            }
            rootAttrs.removeAttribute(index);

        } else {
            // When the target is not in the list, nothing is removed and the sibling is recorded
            // with nulls.
            m_nextSibling.setUserAttr(m_model.getOwnerDocument(), rootAttrs, null, null, null);
        }
    }

    public void undo() throws CommandExecutionException {
        UserAttrList rootAttrs = m_model.getUserAttrList();
        String namespaceURI = m_model.getNamespaceURI();
        // Re-adds the attribute from the cloned model's own name and value, not from anything read
        // out of the list.
        rootAttrs.setAttribute(namespaceURI, m_model.getLocalName(), m_model.getValue());
        addPrefix(namespaceURI);
    }

    public Object getSource() {
        return m_source;
    }

    public ModelEventType getExecuteEventType() {
        return UserAttrModel.USER_ATTR_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return UserAttrModel.USER_ATTR_ADDED;
    }

    public Model getModel() {
        return m_model;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeUserAttr");
    }
}
