/*
 * Provides a string-valued table column for one user-defined attribute of element declarations,
 * identified by a namespace URI and a local name. Reading a cell goes straight to the
 * declaration's user attribute list. Writing a cell does not change the declaration directly:
 * setValue compares the old and new values and sends an add, remove or value-edit command out as a
 * request through fireExecutionRequested.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclUserAttrModel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclUserAttrColumn
    extends ElementDeclListCommandTableColumn
    implements TaxonomyEditabilityHolder
{
    /**
     * Together with m_localName this pair is the attribute's identity for every read, write and
     * the header text; both are set only by the constructor.
     */
    private String m_namespaceURI;
    private String m_localName;

    
    public ElementDeclUserAttrColumn(String namespaceURI, String localName)
    {
        m_namespaceURI = namespaceURI;
        m_localName = localName;
    }

    public String getColumnName()
    {
        // The header is the qualified name as the editor view formats it, not the raw namespace
        // URI.
        return getEditorView().getQName(new QName(m_namespaceURI, m_localName));
    }

    public String getNamespaceURI()
    {
        return m_namespaceURI;
    }

    public String getLocalName()
    {
        return m_localName;
    }

    public Class getColumnClass()
    {
        return String.class;
    }
    
    public int getPreferredWidth()
    {
        return 128;
    }

    public Object getValue(ElementDecl elemDecl)
    {
        return elemDecl.getUserAttrs().getValue(m_namespaceURI, m_localName);
    }

    public void setValue(Object value, ElementDecl elemDecl)
    {
        UserAttrList userAttrs = elemDecl.getUserAttrs();
        // Both values pass through getNonEmptyString, and the branches below treat a null result
        // as "attribute absent".
        String oldValue = StringUtils.getNonEmptyString(userAttrs.getValue(m_namespaceURI, m_localName));
        String newValue = StringUtils.getNonEmptyString(getValueAsString(value));

        // Absent before and present now means an add command carrying the new value. The null last
        // argument is passed as it stands.
        if (oldValue == null && newValue != null){
            fireExecutionRequested(this,
                new UserAttrAddCommand(
                    this, new ElementDeclUserAttrModel(
                        elemDecl.getOwnerXMLSchema(), new ElementDeclModel(elemDecl),
                        userAttrs, m_namespaceURI, m_localName, newValue), null));

        } else if (oldValue != null && newValue == null){
            // Present before and absent now means a remove command; its model keeps the old value.
            fireExecutionRequested(this,
                new UserAttrRemoveCommand(
                    this, new ElementDeclUserAttrModel(
                        elemDecl.getOwnerXMLSchema(), new ElementDeclModel(elemDecl),
                        userAttrs, m_namespaceURI, m_localName, oldValue)));

        } else if (!XWandUtils.s_equals(oldValue, newValue)){
            // Present on both sides but different means an edit command: the model holds the old
            // value and the new value travels as a separate argument. When both are absent or
            // equal, no command is fired at all.
            fireExecutionRequested(this,
                new UserAttrValueEditCommand(
                    this, new ElementDeclUserAttrModel(
                        elemDecl.getOwnerXMLSchema(), new ElementDeclModel(elemDecl),
                        userAttrs, m_namespaceURI, m_localName, oldValue), newValue));
        }
    }
}
