/*
 * Shows a concept's element name, qualified by its prefix, as a text column. One shared, stateless
 * instance serves every table, and getValue returns the same String as getValueAsString. A concept
 * info that is not an ElementDeclConceptInfo yields an empty string.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.column;

import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementNameConceptInfoTableColumn implements ConceptInfoTableColumn {

    /**
     * Shared instance; with no fields, one object serves all tables.
     */
    public static ElementNameConceptInfoTableColumn INSTANCE = new ElementNameConceptInfoTableColumn();

    private ElementNameConceptInfoTableColumn() {}

    /**
     * {@inheritDoc}
     */
    public String getColumnName() {
        return "Element";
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
            // A null prefix falls back to the namespace in braces. With namespace NS and name
            // "Cash" the result is "{NS}:Cash". A null namespace is appended by StringBuffer as
            // the text "null", giving "{null}:Cash".
            String prefix = elementDecl.getPrefix();
            if (prefix == null) {
                prefix = new StringBuffer()
                    .append("{")
                    .append(elementDecl.getNamespace())
                    .append("}")
                    .toString();
            }

            // A non-empty prefix such as "ifrs" gives "ifrs:Cash". An empty prefix gives the bare
            // name "Cash" with no leading colon.
            if (prefix.length() > 0) {
                value = new StringBuffer()
                    .append(prefix)
                    .append(":")
                    .append(elementDecl.getName())
                    .toString();
            } else {
                value = elementDecl.getName();
            }
        }

        // Stays "" for any concept info without an element declaration.
        return value;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnKey() {
        return "ElementName";
    }

}
