/*
 * Shows pairs of from and to URI identifiers as a read-only two-column table. Each row is a
 * two-element list in column order, so getValueAt reads it straight by column index. Add and
 * remove each fire single-row events.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model;

import com.belnonex.xml.xbrl.ver.base.URIIdentifier;

import java.util.ArrayList;
import java.util.List;

public final class URITableModel
    extends TableModelBase {
  private static final long serialVersionUID         = 3592600917019468459L;

  private static final String[] columnNames          = new String[] {
      "from-DTS",
      "to-DTS"};
  private static final Class[] columnClasses         = new Class[] {
      URIIdentifier.class,
      URIIdentifier.class};

  /**
   * Each entry is a List of exactly two URIIdentifier values, from first and then to.
   */
  private List    m_rows                             = new ArrayList();

  public URITableModel() {
    // NOP
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int columnIdx) {
    return columnNames[ columnIdx ];
  }

  public Object getValueAt(int rowIndex, int columnIdx) {
    // Column 0 returns the from identifier and column 1 the to identifier.
    return ((List)m_rows.get(rowIndex)).get(columnIdx);
  }

  public int getRowCount() {
    return m_rows.size();
  }

  public Class getColumnClass(int columnIdx) {
    return columnClasses[ columnIdx ];
  }

  public void addComponent(URIIdentifier fromIdentifier, URIIdentifier toIdentifier) {
    int rowIndex = m_rows.size();
    List row = new ArrayList();
    row.add(fromIdentifier);
    row.add(toIdentifier);
    m_rows.add(row);
    this.fireTableRowsInserted(rowIndex, rowIndex);
  }

  /**
   * Returns false only when the removed row was null, which addComponent never stores. An index
   * outside the list throws.
   */
  public boolean removeComponent(int rowIndex) {
    boolean valid = false;
    if(m_rows.remove(rowIndex) != null) {
      this.fireTableRowsDeleted(rowIndex, rowIndex);
      valid = true;
    }
    return valid;
  }
}
