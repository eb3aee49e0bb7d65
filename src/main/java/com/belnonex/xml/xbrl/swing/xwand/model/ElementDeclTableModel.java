/*
 * Holds the attributes of one element declaration as an eight-row, two-column table, with
 * attribute names in column 0 and their values in column 1, and notifies ElementDeclListener
 * objects when a value cell is edited through setValueAt. The typed getters and setters read and
 * write rows by fixed index, and the set*Editable methods toggle editing per row. The type and
 * substitutionGroup rows hold selectable lists whose selected item is the value, so those setters
 * also add the value as a candidate when it is missing. Only setValueAt notifies listeners; the
 * named setters and init change values silently.
 */
package com.belnonex.xml.xbrl.swing.xwand.model;

import com.belnonex.xml.xbrl.swing.table.FixedSizeTableModel;
import com.belnonex.xml.xbrl.swing.xwand.event.ElementDeclEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.ElementDeclListener;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.Balance;
import com.belnonex.xml.xbrl.util.xwand.common.PeriodType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.common.SelectableList;
import com.belnonex.xml.xbrl.util.xwand.common.SubGroupList;
import com.belnonex.xml.xbrl.util.xwand.common.TypeList;

import java.util.ArrayList;

public final class ElementDeclTableModel extends FixedSizeTableModel {
  private static final String[] columnNames = {
      MessageCreator.createMessage("tableHeader.attrNname"),
      MessageCreator.createMessage("tableHeader.attrValue")};

  /**
   * Row order is fixed: indices 0 to 7 are name, id, type, substitutionGroup, periodType, balance,
   * abstract and nillable, and every getter, setter, set*Editable method and fireChanged depend on
   * these positions.
   */
  private Object[][] m_data = {
      {"name", ""}, {"id", ""},
      {"type", new TypeList()},
      {"substitutionGroup", new SubGroupList()},
      {"periodType", PeriodType.NONE},
      {"balance", Balance.NONE},
      {"abstract", Boolean.FALSE},
      {"nillable", Boolean.FALSE}
  };

  private ArrayList m_elemDeclListenerList = new ArrayList();

  /**
   * Column 0 holds attribute names and is never editable; a value cell is editable only when the
   * base class also allows it for that row, which the set*Editable methods change through
   * setRowEditable.
   */
  public boolean isCellEditable(int row, int col) {
    return (col == 1 && super.isCellEditable(row, col));
  }

  /**
   * Resets every value to its default, then empties the type and substitution-group candidate
   * lists; no listener is notified.
   */
  public void init() {
    setName("");
    setId("");
    setType(new QName(null, null));
    setSubGroup(new QName(null, null));
    setPeriodType(PeriodType.NONE);
    setBalance(Balance.NONE);
    setAbstract(Boolean.FALSE);
    setNillable(Boolean.FALSE);
    clearTypeCandidates();
    clearSubGroupCandidates();
  }

  public void setValueAt(Object value, int row, int col) {
    super.setValueAt(value, row, col);
    // Edits to the name column raise no event; only value changes are reported, tagged with their
    // row.
    if (col == 1) {
      fireChanged(row);
    }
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

  /**
   * The name is first added to the candidate list when contains reports it missing, then selected,
   * so a value set here is always among the candidates.
   */
  public void setType(QName type) {
    SelectableList combo = (SelectableList)m_data[2][1];
    if (!combo.contains(type)) {
      combo.add(type);
    }
    combo.setSelectedItem(type);
  }

  public QName getSubGroup() {
    return (QName)((SelectableList)m_data[3][1]).getSelectedItem();
  }

  public void setSubGroup(QName subGroup) {
    SelectableList combo = (SelectableList)m_data[3][1];
    if (!combo.contains(subGroup)) {
      combo.add(subGroup);
    }
    combo.setSelectedItem(subGroup);
  }

  public PeriodType getPeriodType() {
    return (PeriodType)m_data[4][1];
  }

  public void setPeriodType(PeriodType value) {
    m_data[4][1] = value;
  }

  public Balance getBalance() {
    return (Balance)m_data[5][1];
  }

  public void setBalance(Balance value) {
    m_data[5][1] = value;
  }

  public Boolean getAbstract() {
    return (Boolean)m_data[6][1];
  }

  public void setAbstract(Boolean value) {
    m_data[6][1] = value;
  }

  public Boolean getNillable() {
    return (Boolean)m_data[7][1];
  }

  public void setNillable(Boolean value) {
    m_data[7][1] = value;
  }

  public void setNameEditable(boolean anefdit) {
    setRowEditable(0, anefdit);
  }

  public void setIdEditable(boolean idedit) {
    setRowEditable(1, idedit);
  }

  public void setTypeEditable(boolean tedit) {
    setRowEditable(2, tedit);
  }

  public void setSubGroupEditable(boolean sgedit) {
    setRowEditable(3, sgedit);
  }

  public void setPeriodTypeEditable(boolean ptedit) {
    setRowEditable(4, ptedit);
  }

  public void setBalanceEditable(boolean bledit) {
    setRowEditable(5, bledit);
  }

  public void setAbstractEditable(boolean abedit) {
    setRowEditable(6, abedit);
  }

  public void setNillableEditable(boolean niedit) {
    setRowEditable(7, niedit);
  }

  /**
   * Adds straight to the type list, without the contains check that setType makes.
   */
  public void addTypeCandidate(QName type) {
    ((SelectableList)getValueAt(2, 1)).add(type);
  }

  public boolean containsTypeCandidate(QName type) {
    return ((SelectableList)getValueAt(2, 1)).contains(type);
  }

  public boolean removeTypeCandidate(QName type) {
    return ((SelectableList)getValueAt(2, 1)).remove(type);
  }

  public void clearTypeCandidates() {
    ((SelectableList)getValueAt(2, 1)).clear();
  }

  public void addSubGroupCandidate(QName subGroup) {
    ((SelectableList)getValueAt(3, 1)).add(subGroup);
  }

  public boolean containsSubGroupCandidate(QName subGroup) {
    return ((SelectableList)getValueAt(3, 1)).contains(subGroup);
  }

  public boolean removeSubGroupCandidate(QName subGroup) {
    return ((SelectableList)getValueAt(3, 1)).remove(subGroup);
  }

  public void clearSubGroupCandidates() {
    ((SelectableList)getValueAt(3, 1)).clear();
  }

  /**
   * Returns a new array sized to the current list, so later add or remove calls do not alter it.
   */
  public ElementDeclListener[] getElementDeclListeners() {
    ElementDeclListener[] listeners =
        new ElementDeclListener[m_elemDeclListenerList.size()];
    m_elemDeclListenerList.toArray(listeners);
    return listeners;
  }

  public void addElementDeclListener(ElementDeclListener listener) {
    // Duplicates are rejected by contains, which compares with equals, so each registered listener
    // is called once per change.
    if (!m_elemDeclListenerList.contains(listener)) {
      m_elemDeclListenerList.add(listener);
    }
  }

  public void removeElementDeclListener(ElementDeclListener listener) {
    m_elemDeclListenerList.remove(listener);
  }

  protected String[] getColumnNames() {
    return columnNames;
  }

  /**
   * Returns the array itself rather than a copy, so writes through it change the same cells the
   * named setters use.
   */
  protected Object[][] getData() {
    return m_data;
  }

  // Event type is the row index plus one; 0 for an unknown row.
  private void fireChanged(int row) {
    int type = 0;
    switch (row) {
    case 0:
      type = 1;
      break;
    case 1:
      type = 2;
      break;
    case 2:
      type = 3;
      break;
    case 3:
      type = 4;
      break;
    case 4:
      type = 5;
      break;
    case 5:
      type = 6;
      break;
    case 6:
      type = 7;
      break;
    case 7:
      type = 8;
      break;
    }
    // Each listener gets its own event; for example, an edit of row 2, the type value, reaches
    // every listener with event type 3.
    for (int i = 0; i < m_elemDeclListenerList.size(); i++) {
      ((ElementDeclListener)m_elemDeclListenerList.get(i))
          .changed(new ElementDeclEvent(this, type));
    }
  }
}
