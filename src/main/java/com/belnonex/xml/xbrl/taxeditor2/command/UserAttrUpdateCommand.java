/*
 * Builds one composite command that replaces a locator's user attributes. It queues a remove
 * command for each attribute in the old list, then an add command for each new entry. Every model
 * points into that same old list, and all removals are queued ahead of all additions.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public class UserAttrUpdateCommand extends DefaultSequenceCommand {

    public UserAttrUpdateCommand(Object source, LocatorModel model, UserAttrList oldUserAttrList,
            Attr[] newAttrs) {
        super(source, MessageCreator.createMessage("taxeditor.command.editUserAttrs"));
        // Set before any command is queued; a name that appears twice in newAttrs makes the second
        // UserAttrAddCommand throw, because the first add already placed it.
        setAbortWhenErrorOccurred(true);

        // Names and values are read now, at construction; each remove command later finds its
        // attribute by that name.
        for (int i = 0, size = oldUserAttrList.getLength(); i < size; ++i) {
            XBRLDocument doc = model.getLocator().getOwnerDocument();
            String namespaceURI = oldUserAttrList.getNamespaceURI(i);
            String localName = oldUserAttrList.getLocalName(i);
            String value = oldUserAttrList.getValue(i);

            LocatorUserAttrModel subModel = new LocatorUserAttrModel(doc, model, oldUserAttrList,
                    namespaceURI, localName, value);
            addCommand(new UserAttrRemoveCommand(source, subModel));
        }

        for (int i = 0, size = newAttrs.length; i < size; ++i) {
            XBRLDocument doc = model.getLocator().getOwnerDocument();

            Attr attr = newAttrs[i];
            String namespaceURI = attr.getNamespaceURI();
            String localName = attr.getLocalName();
            String value = attr.getValue();

            // This model is built over oldUserAttrList too, so new attributes are written into the
            // same list that the removals emptied.
            LocatorUserAttrModel subModel = new LocatorUserAttrModel(doc, model, oldUserAttrList,
                    namespaceURI, localName, value);
            addCommand(new UserAttrAddCommand(source, subModel, null));
        }
    }

    /**
     * Holds the name and value of one new attribute and cannot be changed after construction; the
     * namespace may be null or empty, which addPrefix skips.
     */
    public static class Attr {
        private String m_namespaceURI;

        private String m_localName;

        private String m_value;

        public Attr(String namespaceURI, String localName, String value) {
            m_namespaceURI = namespaceURI;
            m_localName = localName;
            m_value = value;
        }

        public String getNamespaceURI() {
            return m_namespaceURI;
        }

        public String getLocalName() {
            return m_localName;
        }

        public String getValue() {
            return m_value;
        }
    }

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
}
