/*
 * Renames one user-defined attribute, given by namespace URI and local name, and keeps its value.
 * execute records the current name, passes the new URI to CommandUtils.checkURI and checks that no
 * attribute already has the new name, then moves the attribute. undo moves it back without those
 * checks.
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
    private String oldNamespaceURI;
    private String oldLocalName;
    private String newNamespaceURI;
    private String newLocalName;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public UserAttrNameEditCommand(Object source, UserAttrModel model,
            String namespaceURI, String localName) {
        super(source, model);
        newNamespaceURI = namespaceURI;
        newLocalName = localName;
    }

    public void execute() throws CommandExecutionException {
        oldNamespaceURI = m_model.getNamespaceURI();
        oldLocalName = m_model.getLocalName();
        CommandUtils.checkURI(this, newNamespaceURI);
        // This also rejects renaming to the attribute's current name, since that name is already
        // present.
        checkAttributeAbsent(newNamespaceURI, newLocalName);
        moveAttribute(oldNamespaceURI, oldLocalName, newNamespaceURI,
                newLocalName);
    }

    public void undo() throws CommandExecutionException {
        moveAttribute(newNamespaceURI, newLocalName, oldNamespaceURI,
                oldLocalName);
    }

    /**
     * Removes the attribute at oldURI/oldName and every attribute after it, then re-adds the first
     * one under newURI/newName with its old value and the rest in their saved order. Example: with
     * a, b, c, renaming b to x removes b and c, then sets x to b's value and c to c's. If
     * oldURI/oldName is absent, nothing moves, but addPrefix still runs.
     */
    private void moveAttribute(String oldURI, String oldName, String newURI,
            String newName) {
        UserAttrList attrList = m_model.getUserAttrList();
        int index = attrList.getIndex(oldURI, oldName);
        if (index >= 0) {
            ArrayList uris = new ArrayList();
            ArrayList names = new ArrayList();
            ArrayList values = new ArrayList();
            int length = attrList.getLength();
            // Reads at index each time because every removal shifts the next attribute down into
            // that slot.
            for (int i = index; i < length; i++) {
                String uri = attrList.getNamespaceURI(index);
                String name = attrList.getLocalName(index);
                String value = attrList.getValue(index);
                uris.add(uri);
                names.add(name);
                values.add(value);
                attrList.removeAttribute(index);
            }
            attrList.setAttribute(newURI, newName, (String) values.get(0));
            int size = values.size();
            for (int i = 1; i < size; i++) {
                attrList.setAttribute((String) uris.get(i),
                        (String) names.get(i), (String) values.get(i));
            }
        }
        addPrefix(newURI);
    }

    private void checkAttributeAbsent(String uri, String name)
            throws CommandExecutionException {
        UserAttrList attrList = m_model.getUserAttrList();
        if (attrList.getIndex(uri, name) >= 0) {
            // The message shows the clashing name as {uri}name.
            throw new CommandExecutionException(this, MessageCreator
                    .createMessage("taxeditor.msg.attributeAlreadyExists",
                            new Object[] { "{" + uri + "}" + name }));
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editUserAttrName");
    }
}
