package com.belnonex.xml.xbrl.swing.xwand.model;

import com.belnonex.xml.xbrl.swing.table.FixedSizeTableModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.Balance;
import com.belnonex.xml.xbrl.util.xwand.common.PeriodType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.common.SelectableList;
import com.belnonex.xml.xbrl.util.xwand.common.TypeList;

/**
 * Fixed table of the seven attribute rows shown in an element declaration summary: column 0 holds
 * the attribute name, column 1 its value. Unlike {@link ElementDeclTableModel} it has no
 * substitutionGroup row and notifies no listeners.
 */
public final class ElementDeclSummaryTableModel extends FixedSizeTableModel {
  private static final String[] columnNames = {
      MessageCreator.createMessage("tableHeader.attrNname"),
      MessageCreator.createMessage("tableHeader.attrValue")};

  /**
   * Row order fixes the indexes name=0 through nillable=6. The type cell holds a SelectableList
   * whose selected item is the value.
   */
  private Object[][] m_data = {
      {"name", ""}, {"id", ""},
      {"type", new TypeList()},
      {"periodType", PeriodType.NONE},
      {"balance", Balance.NONE},
      {"abstract", Boolean.FALSE},
      {"nillable", Boolean.FALSE}
  };

  public boolean isCellEditable(int row, int col) {
    // Column 0 is never editable.
    return (col == 1 && super.isCellEditable(row, col));
  }

  /**
   * Resets every value and removes all type candidates.
   */
  public void init() {
    setName("");
    setId("");
    setType(new QName(null, null));
    setPeriodType(PeriodType.NONE);
    setBalance(Balance.NONE);
    setAbstract(false);
    setNillable(false);
    ((SelectableList)m_data[2][1]).clear();
  }

  public String getName() {
    return (String)m_data[0][1];
  }

  public void setName(String value) {
    m_data[0][1] = value;
  }

  public String getId() {
    return (String)m_data[1][1];
  }

  public void setId(String value) {
    m_data[1][1] = value;
  }

  public QName getType() {
    return (QName)((SelectableList)m_data[2][1]).getSelectedItem();
  }

  public void setType(QName type) {
    SelectableList combo = (SelectableList)m_data[2][1];
    // Adding a missing type first keeps the selected item among the candidates.
    if (!combo.contains(type)) {
      combo.add(type);
    }
    combo.setSelectedItem(type);
  }

  public PeriodType getPeriodType() {
    return (PeriodType)m_data[3][1];
  }

  public void setPeriodType(PeriodType value) {
    m_data[3][1] = value;
  }

  public Balance getBalance() {
    return (Balance)m_data[4][1];
  }

  public void setBalance(Balance value) {
    m_data[4][1] = value;
  }

  public boolean getAbstract() {
    return ((Boolean)m_data[5][1]).booleanValue();
  }

  public void setAbstract(boolean value) {
    m_data[5][1] = Boolean.valueOf(value);
  }

  public boolean getNillable() {
    return ((Boolean)m_data[6][1]).booleanValue();
  }

  public void setNillable(boolean value) {
    m_data[6][1] = Boolean.valueOf(value);
  }

  protected String[] getColumnNames() {
    return columnNames;
  }

  protected Object[][] getData() {
    return m_data;
  }
}
