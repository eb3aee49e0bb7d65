/*
 * Shows the qualified name of an element's substitution group as a text column. The namespace URI
 * is mapped to a prefix through the declaring schema, and the result is joined with the local
 * name. One shared instance serves every table, and the cell object is the same String as the text
 * form.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.column;

import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementSubGroupConceptInfoTableColumn implements ConceptInfoTableColumn {

    /**
     * Shared instance; the class keeps no state.
     */
    public static ElementSubGroupConceptInfoTableColumn INSTANCE = new ElementSubGroupConceptInfoTableColumn();

    private ElementSubGroupConceptInfoTableColumn() {}

    /**
     * {@inheritDoc}
     */
    public String getColumnName() {
        return "Substitution Group";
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
            String substitutionGroupNamespaceURI
                = elementDecl.getSubstitutionGroupNamespaceURI();
            String substitutionGroupLocalName
                = elementDecl.getSubstitutionGroupLocalName();
            // A declaration with no substitution group local name gives an empty cell, whatever
            // its namespace.
            if (substitutionGroupLocalName == null)
                return "";
            // With no namespace, or an empty one, there is nothing to qualify, so the local name
            // is shown alone.
            if (substitutionGroupNamespaceURI == null
                || substitutionGroupNamespaceURI.length() == 0)
            {
                return substitutionGroupLocalName;
            }
            // The prefix is resolved through the namespace declarations of the schema that owns
            // this element, not through the concept's own prefix.
            String prefix = elementDecl.getOwnerXMLSchema()
                .getNamespacePrefix(substitutionGroupNamespaceURI);
            String typePrefixStr;
            // Three cases. No prefix is bound: NS with local name "item" gives "{NS}:item". Prefix
            // "xbrli" gives "xbrli:item". An empty prefix, meaning the default namespace, gives
            // just "item".
            if (prefix == null) {
                typePrefixStr = new StringBuffer()
                    .append("{")
                    .append(substitutionGroupNamespaceURI)
                    .append("}")
                    .toString();
            } else if (prefix.length() > 0) {
                typePrefixStr = prefix;
            } else {
                return substitutionGroupLocalName;
            }
            // Reached only when typePrefixStr is non-empty, so the colon always has something
            // before it.
            value = new StringBuffer()
                .append(typePrefixStr)
                .append(":")
                .append(substitutionGroupLocalName)
                .toString();
        }

        return value;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnKey() {
        return "ElementSubstitutionGroup";
    }

}
