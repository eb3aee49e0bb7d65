/*
 * Shows the balance attribute of a concept's element declaration as a fixed-width text column. One
 * shared instance serves every table, and each cell value comes from getValueAsString, so the
 * object and string forms always match. Concept infos that are not ElementDeclConceptInfo get an
 * empty cell.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.column;

import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementBalanceConceptInfoTableColumn implements ConceptInfoTableColumn {

    /**
     * Shared instance; the class keeps no state, so one object can serve any number of tables.
     */
    public static ElementBalanceConceptInfoTableColumn INSTANCE = new ElementBalanceConceptInfoTableColumn();

    private ElementBalanceConceptInfoTableColumn() {}

    /**
     * {@inheritDoc}
     */
    public String getColumnName() {
        return "Balance";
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
        // The cell object is the same String that getValueAsString builds, so sorting and display
        // agree.
        return getValueAsString(conceptInfo);
    }

    /**
     * {@inheritDoc}
     */
    public String getValueAsString(
        ConceptInfo conceptInfo)
    {
        String value = "";

        // Any other kind of ConceptInfo has no element declaration to read, so its cell stays
        // empty.
        if (conceptInfo instanceof ElementDeclConceptInfo) {
            ElementDecl elementDecl =
                ((ElementDeclConceptInfo)conceptInfo).getElementDecl();
            String balance = elementDecl.getBalance();
            // A declaration without a balance gives "" rather than null, so callers never see a
            // null cell.
            if (balance == null)
                return "";
            return balance;
        }

        return value;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnKey() {
        return "ElementBalance";
    }

}
