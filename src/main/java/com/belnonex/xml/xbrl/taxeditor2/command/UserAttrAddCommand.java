/*
 * Adds one user attribute, named by namespace URI and local name, to the attribute list of the
 * wrapped model, and makes sure the owner document has a prefix for its namespace. An attribute
 * already present under the same name makes execute fail with no change. Undo removes the
 * attribute by name.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.UserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class UserAttrAddCommand extends UserAttrEditCommandBase {
    /**
     * Own clone of the model; execute, undo and getModel read this field, while addPrefix in the
     * base class reads the base class's copy.
     */
    protected UserAttrModel m_model;

    protected Object m_source;

    protected UserAttrModel m_nextSibling;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public UserAttrAddCommand(Object source, UserAttrModel model, UserAttrModel nextSibling) {
        super(source, model);
        m_source = source;
        m_model = model.cloneModel();
        m_nextSibling = nextSibling != null ? nextSibling.cloneModel() : null;
    }

    public void execute() throws CommandExecutionException {
        UserAttrList rootAttrs = m_model.getUserAttrList();
        String namespaceURI = m_model.getNamespaceURI();
        String localName = m_model.getLocalName();
        String value = m_model.getValue();

        // The namespace is checked before the list is searched, so a bad URI fails before anything
        // is changed.
        CommandUtils.checkURI(this, namespaceURI);
        int index = rootAttrs.getIndex(namespaceURI, localName);
        if (index < 0) {
            rootAttrs.setAttribute(namespaceURI, localName, value);
            addPrefix(namespaceURI);
        } else {
            // The message names the clash as the namespace URI in braces followed by the local
            // name.
            throw new CommandExecutionException(this, MessageCreator.createMessage("taxeditor.msg.attributeAlreadyExists",
                    new Object[] { "{" + namespaceURI + "}" + localName }));
        }
    }

    public void undo() throws CommandExecutionException {
        UserAttrList rootAttrs = m_model.getUserAttrList();
        // The attribute is looked up by name rather than by a stored index; if it is missing, undo
        // does nothing.
        int index = rootAttrs.getIndex(m_model.getNamespaceURI(), m_model.getLocalName());
        if (index >= 0) {
            rootAttrs.removeAttribute(index);
        }
    }

    public Object getSource() {
        return m_source;
    }

    public ModelEventType getExecuteEventType() {
        return UserAttrModel.USER_ATTR_ADDED;
    }

    public ModelEventType getUndoEventType() {
        return UserAttrModel.USER_ATTR_REMOVED;
    }

    public Model getModel() {
        return m_model;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addUserAttr");
    }
}
