/*
 * Holds documentation rows as two-cell lists, language then text, and exposes them to a Swing
 * table through the ScalableTableModel base. Every edit path, whether the language and text
 * setters or rollBack, goes through setValueAt. That method normalizes the value, records the
 * previous cell for one step of undo, fires the table event and then tells the documentation
 * listeners. Row additions and removals likewise fire the table event first and the listener event
 * second, and additions also return whether any listener refused.
 */
package com.belnonex.xml.xbrl.swing.xwand.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationListener;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.Language;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * documentation 要素(言語とテキスト)の一覧のテーブルモデルです。列は言語({@link Language})と
 * テキスト(文字列)です。変更は {@link XSDocumentationListener} に通知します。
 */
public class DocumentationTableModel extends ScalableTableModel {

  static {
    // Runs before the columnNames initializer because static initializers execute in source order,
    // so the header keys can be resolved from this bundle.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  /**
   * Header texts are looked up once, when the class loads, and stay fixed for the life of the
   * class.
   */
  private static final String[] columnNames = {
      MessageCreator.createMessage("tableHeader.language"),
      MessageCreator.createMessage("tableHeader.text")};

  private static final Class[] columnClasses = {
      Language.class, String.class
  };

  /**
   * Each element is a two-element ArrayList, index 0 the Language and index 1 the text, matching
   * the column indexes used throughout.
   */
  private ArrayList m_rows = new ArrayList();

  /**
   * Kept free of duplicates by addDocumentationListener; listeners are notified in registration
   * order.
   */
  private ArrayList m_documentationListenerList = new ArrayList();

  /** 直前の setValueAt だけを保持し、rollBack で1段戻す */
  private int m_oldRow;
  private int m_oldCol;
  private Object m_oldValue;

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public Object getValueAt(int row, int col) {
    return ((ArrayList)m_rows.get(row)).get(col);
  }

  public int getRowCount() {
    return m_rows.size();
  }

  public void setValueAt(Object value, int row, int col) {
    // 言語の列の文字列は Language に、テキストの列の文字列以外は toString() にして格納する
    if (col == 0 && value instanceof String) {
      value = new Language((String)value);
    } else if (col == 1 && value != null && !(value instanceof String)) {
      value = value.toString();
    }
    // The old value and position are recorded before the write, so rollBack can restore exactly
    // this one cell.
    ArrayList rowData = (ArrayList)m_rows.get(row);
    m_oldValue = rowData.get(col);
    m_oldRow = row;
    m_oldCol = col;
    rowData.set(col, value);
    // Table listeners are told first, then the documentation listeners with a change type derived
    // from the column.
    fireTableCellUpdated(row, col);
    fireChanged(new int[] {row}, col);
  }

  public void rollBack() {
    // Undo goes only one step: this call itself records the value it overwrites, so a second
    // rollBack reapplies the undone edit. For example, text "a" changed to "b" returns to "a",
    // then back to "b". It needs an earlier setValueAt; otherwise it writes null into cell (0, 0).
    setValueAt(m_oldValue, m_oldRow, m_oldCol);
  }

  public Class getColumnClass(int columnIndex) {
    return columnClasses[columnIndex];
  }

  /**
   * 行を末尾に追加します。
   * @return リスナが全て追加を受け入れた場合 true
   */
  public boolean addDocumentation(Language language, String text) {
    // The new row's index is the size before the add, so with three rows it gets index 3.
    int row = m_rows.size();
    ArrayList rowData = new ArrayList();
    rowData.add(language);
    rowData.add(text);
    m_rows.add(rowData);
    fireTableRowsInserted(row, row);
    // The row is already stored and shown when the listeners answer; the boolean only reports
    // whether any of them refused it.
    return fireAdded(new int[] {row});
  }

  public void removeDocumentation(int row) {
    m_rows.remove(row);
    fireTableRowsDeleted(row, row);
    fireRemoved(new int[] {row});
  }

  public void removeDocumentations(int[] rows) {
    // Sorting changes the caller's array in place. Removing from the highest index down keeps the
    // lower indexes valid: rows {3, 1} become {1, 3}, and row 3 is removed before row 1.
    Arrays.sort(rows);
    for (int i = rows.length - 1; i >= 0; i--) {
      m_rows.remove(rows[i]);
      fireTableRowsDeleted(rows[i], rows[i]);
    }
    // Listeners get one event with all the sorted indexes as they were before removal; an empty
    // array fires nothing.
    if (rows.length > 0) {
      fireRemoved(rows);
    }
  }

  public Language getLanguage(int row) {
    return (Language)getValueAt(row, 0);
  }

  public void setLanguage(int row, Language language) {
    setValueAt(language, row, 0);
  }

  public String getText(int row) {
    return (String)getValueAt(row, 1);
  }

  public void setText(int row, String text) {
    setValueAt(text, row, 1);
  }

  public XSDocumentationListener[] getDocumentationListeners() {
    XSDocumentationListener[] listeners =
        new XSDocumentationListener[m_documentationListenerList.size()];
    m_documentationListenerList.toArray(listeners);
    return listeners;
  }

  public void addDocumentationListener(XSDocumentationListener listener) {
    if (!m_documentationListenerList.contains(listener)) {
      m_documentationListenerList.add(listener);
    }
  }

  public void removeDocumentationListener(XSDocumentationListener listener) {
    m_documentationListenerList.remove(listener);
  }

  public void dispatchStarted(int[] rows) {
    // Start and end notifications always carry type 0, the same as additions and removals.
    int type = 0;
    for (int i = 0; i < m_documentationListenerList.size(); i++) {
      ((XSDocumentationListener)m_documentationListenerList.get(i))
          .started(new XSDocumentationEvent(this, type, rows));
    }
  }

  public void dispatchEnded(int[] rows) {
    int type = 0;
    for (int i = 0; i < m_documentationListenerList.size(); i++) {
      ((XSDocumentationListener)m_documentationListenerList.get(i))
          .ended(new XSDocumentationEvent(this, type, rows));
    }
  }

  // Returns false if any listener rejected the addition.
  private boolean fireAdded(int[] rows) {
    boolean veto = false;
    int type = 0;
    for (int i = 0; i < m_documentationListenerList.size(); i++) {
      // The compound assignment always evaluates the call, so every listener is asked even after
      // an earlier veto.
      veto |= !((XSDocumentationListener)m_documentationListenerList.get(i))
          .added(new XSDocumentationEvent(this, type, rows));
    }
    return !veto;
  }

  private void fireRemoved(int[] rows) {
    int type = 0;
    for (int i = 0; i < m_documentationListenerList.size(); i++) {
      ((XSDocumentationListener)m_documentationListenerList.get(i))
          .removed(new XSDocumentationEvent(this, type, rows));
    }
  }

  // Event type is the column index plus one; 0 for an unknown column.
  private void fireChanged(int[] rows, int col) {
    int type = 0;
    switch (col) {
    case 0:
      type = 1;
      break;
    case 1:
      type = 2;
      break;
    }
    for (int i = 0; i < m_documentationListenerList.size(); i++) {
      ((XSDocumentationListener)m_documentationListenerList.get(i))
          .changed(new XSDocumentationEvent(this, type, rows));
    }
  }
}
