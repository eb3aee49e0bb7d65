/*
 * Defines what every table column supplies: a name, a renderer, and a preferred width that may be
 * fixed.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import javax.swing.table.TableCellRenderer;

public interface InstanceTableColumn {

    String getName();

    int getPreferredWidth();

    TableCellRenderer getRenderer();

    boolean isFixedWidth();
}
