/*
 * Renames one user attribute, changing its namespace URI and local name while keeping its value
 * and its place in the list. Execute records the old name, checks the new URI, rejects a name
 * already present and then rewrites the list. Undo runs the same rewrite with the old and new
 * names swapped. Both directions make sure a prefix exists for the target namespace.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.UserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.util.ArrayList;

public class UserAttrNameEditCommand extends UserAttrEditCommandBase {
    /**
     * Captured in execute, so undo needs a prior execute.
     */
    private String m_orgNsURI;

    private String m_orgLocalName;

    private String m_newNsURI;

    private String m_newLocalName;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public UserAttrNameEditCommand(Object source, UserAttrModel model, String newNsURI, String newLocalName) {
        super(source, model);
        m_newNsURI = newNsURI;
        m_newLocalName = newLocalName;
    }

    public void execute() throws CommandExecutionException {
        m_orgNsURI = m_model.getNamespaceURI();
        m_orgLocalName = m_model.getLocalName();

        CommandUtils.checkURI(this, m_newNsURI);

        // If the new name equals the current one, the attribute is found, so this also throws.
        checkAttribute(m_newNsURI, m_newLocalName);

        changeAttrName(m_orgNsURI, m_orgLocalName, m_newNsURI, m_newLocalName);
    }

    public void undo() throws CommandExecutionException {
        changeAttrName(m_newNsURI, m_newLocalName, m_orgNsURI, m_orgLocalName);
    }

    private void changeAttrName(String orgNsURI, String orgLocalName, String newNsURI, String newLocalName) {
        UserAttrList attrs = m_model.getUserAttrList();
        int index = attrs.getIndex(orgNsURI, orgLocalName);
        if (index >= 0) {
            ArrayList namespaceURIs = new ArrayList();
            ArrayList localNames = new ArrayList();
            ArrayList values = new ArrayList();

            // Remove the attribute and all following ones, then re-add them so the
            // renamed attribute keeps its position
            int length = attrs.getLength();
            // Each pass reads slot index, because every removal shifts the next attribute into
            // that slot. Example: for [a, b, c], renaming b at index 1 saves b and then c, leaving
            // [a].
            for (int i = index; i < length; ++i) {
                String namespaceURI = attrs.getNamespaceURI(index);
                String localName = attrs.getLocalName(index);
                String value = attrs.getValue(index);

                namespaceURIs.add(namespaceURI);
                localNames.add(localName);
                values.add(value);

                attrs.removeAttribute(index);
            }

            // values[0] belongs to the renamed attribute; adding it under the new name and then
            // re-adding c turns [a] into [a, b', c].
            attrs.setAttribute(newNsURI, newLocalName, (String) values.get(0));

            for (int i = 1, size = values.size(); i < size; ++i) {
                attrs.setAttribute((String) namespaceURIs.get(i),
                        (String) localNames.get(i), (String) values.get(i));
            }
        }
        // This runs even when the old name was not found, so a prefix can be added without any
        // rename.
        addPrefix(newNsURI);
    }

    private void checkAttribute(String nsURI, String localName) throws CommandExecutionException {
        UserAttrList attrs = m_model.getUserAttrList();
        if (attrs.getIndex(nsURI, localName) >= 0) {
            throw new CommandExecutionException(this, MessageCreator.createMessage("taxeditor.msg.attributeAlreadyExists",
                    new Object[] { "{" + nsURI + "}" + localName }));
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editUserAttrName");
    }
}
