/*
 * Shows the qualified name of an element's schema type as a text column. The type's namespace URI
 * is mapped to a prefix declared in the owning schema and joined with the local name. When no
 * prefix is bound, the URI in braces is used instead. One stateless shared instance serves every
 * table, and a concept info that is not an ElementDeclConceptInfo yields "".
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.column;

import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementTypeConceptInfoTableColumn implements ConceptInfoTableColumn {

    /**
     * Shared instance; the class keeps no state.
     */
    public static ElementTypeConceptInfoTableColumn INSTANCE = new ElementTypeConceptInfoTableColumn();

    private ElementTypeConceptInfoTableColumn() {}

    /**
     * {@inheritDoc}
     */
    public String getColumnName() {
        return "Type";
    }

    /**
     * {@inheritDoc}
     */
    public Class getColumnClass() {
        return String.class;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnToolTipText() {
        return getColumnName();
    }

    /**
     * {@inheritDoc}
     */
    public int getMaxWidth() {
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public int getMinWidth() {
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public int getPreferredWidth() {
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue(
        ConceptInfo conceptInfo)
    {
        return getValueAsString(conceptInfo);
    }

    /**
     * {@inheritDoc}
     */
    public String getValueAsString(
        ConceptInfo conceptInfo)
    {
        String value = "";

        if (conceptInfo instanceof ElementDeclConceptInfo) {
            ElementDecl elementDecl =
                ((ElementDeclConceptInfo)conceptInfo).getElementDecl();
            // Both parts of the type's qualified name are read before any check, because the
            // namespace decides how the local name is shown.
            String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
            String typeLocalName = elementDecl.getTypeLocalName();
            // With no type local name the cell is empty, even if a namespace is present.
            if (typeLocalName == null)
                return "";
            // An unqualified type is shown by its local name alone.
            if (typeNamespaceURI == null || typeNamespaceURI.length() == 0) {
                return typeLocalName;
            }
            // The lookup uses the declaring schema's namespace bindings.
            String prefix = elementDecl.getOwnerXMLSchema()
                .getNamespacePrefix(typeNamespaceURI);
            String typePrefixStr;
            // An unbound URI NS with local name "monetaryItemType" gives "{NS}:monetaryItemType".
            // A bound prefix "xbrli" gives "xbrli:monetaryItemType".
            if (prefix == null) {
                typePrefixStr = new StringBuffer()
                    .append("{")
                    .append(typeNamespaceURI)
                    .append("}")
                    .toString();
            } else if (prefix.length() > 0) {
                typePrefixStr = prefix;
            } else {
                return typeLocalName;
            }
            value = new StringBuffer()
                .append(typePrefixStr)
                .append(":")
                .append(typeLocalName)
                .toString();
        }

        return value;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnKey() {
        return "ElementType";
    }

}
