/*
 * Shows the period type of a concept's element declaration as a fixed-width text column. One
 * shared instance serves every table, and getValue returns the same String as getValueAsString. A
 * concept info that is not an ElementDeclConceptInfo gives an empty cell.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.column;

import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementPeriodTypeConceptInfoTableColumn implements ConceptInfoTableColumn {

    /**
     * Shared instance; the class keeps no state.
     */
    public static ElementPeriodTypeConceptInfoTableColumn INSTANCE = new ElementPeriodTypeConceptInfoTableColumn();

    private ElementPeriodTypeConceptInfoTableColumn() {}

    /**
     * {@inheritDoc}
     */
    public String getColumnName() {
        return "Period Type";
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
        // Caps the column at 80, with a preferred width of 50, because the values are short.
        return 80;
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
        return 50;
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

        // Only element declarations carry a period type; every other concept info falls through to
        // "".
        if (conceptInfo instanceof ElementDeclConceptInfo) {
            ElementDecl elementDecl =
                ((ElementDeclConceptInfo)conceptInfo).getElementDecl();
            String periodType = elementDecl.getPeriodType();
            // A missing period type becomes "" so the cell never holds null.
            if (periodType == null)
                return "";
            return periodType;
        }

        return value;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnKey() {
        return "ElementPeriodType";
    }

}
