/*
 * Base for commands that edit one user attribute: it keeps the source and a clone of the attribute
 * model, and reports a generic change event for execute and undo. It also gives subclasses
 * addPrefix, which binds a namespace to a prefix in the owner document when none is bound yet.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.UserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import javax.xml.XMLConstants;

public abstract class UserAttrEditCommandBase implements Command {
    protected Object source;

    protected UserAttrModel m_model;

    public UserAttrEditCommandBase(Object source, UserAttrModel model) {
        this.source = source;
        // A null model is kept as null, so addPrefix cannot be used with it.
        m_model = model != null ? model.cloneModel() : null;
    }


    public ModelEventType getExecuteEventType() {
        return UserAttrModel.USER_ATTR_CHANGED;
    }

    public Model getModel() {
        return m_model;
    }

    public Object getSource() {
        return source;
    }

    public ModelEventType getUndoEventType() {
        return UserAttrModel.USER_ATTR_CHANGED;
    }

    protected void addPrefix(String namespaceURI) {
        // The Namespaces in XML rules bind the XML namespace to the xml prefix, so it never needs
        // its own declaration.
        if (XMLConstants.XML_NS_URI.equals(namespaceURI)) {
            return;
        }

        XBRLDocument doc = m_model.getOwnerDocument();
        // Null or empty namespaces, and namespaces that already have a prefix, are left untouched.
        if (namespaceURI != null && namespaceURI.length() > 0
                && doc.getNamespacePrefix(namespaceURI) == null) {
            String prefix = XWandUtils.getPreferredPrefix(doc, namespaceURI);
            if (prefix != null && !TaxonomyUtils.containsPrefix(doc, prefix)) {
                doc.putNamespacePrefix(namespaceURI, prefix);
                return;
            }

            // Fall back to the first free generated prefix p0, p1, ...
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                prefix = "p" + i;
                // Example: if p0 and p1 are already used in the document, p2 is chosen.
                if (!TaxonomyUtils.containsPrefix(doc, prefix)) {
                    doc.putNamespacePrefix(namespaceURI, prefix);
                    return;
                }
            }
        }
    }

}
