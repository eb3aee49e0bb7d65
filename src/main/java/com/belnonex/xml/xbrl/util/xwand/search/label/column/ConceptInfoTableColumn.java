/*
 * Declares one column of a concept table: its header, tooltip, value class, width hints and key,
 * and how a cell value is drawn from a ConceptInfo.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.column;

import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;

public interface ConceptInfoTableColumn {

    String getColumnName();

    Class getColumnClass();

    String getColumnToolTipText();

    int getMaxWidth();

    int getMinWidth();

    int getPreferredWidth();

    Object getValue(ConceptInfo conceptInfo);

    String getValueAsString(ConceptInfo conceptInfo);

    String getColumnKey();

}
