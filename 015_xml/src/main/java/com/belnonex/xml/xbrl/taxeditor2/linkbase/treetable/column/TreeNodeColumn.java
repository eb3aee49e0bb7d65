/*
 * Provides a base tree-table column whose cell value is the tree node itself, editable by default,
 * with no-op editor setup and setValue and small text helpers for subclasses. The column class is
 * resolved by name on first use and cached in a static field.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

import java.awt.Component;

import javax.swing.SwingConstants;

public class TreeNodeColumn implements TreeTableColumn {

  protected String _name;

  protected LinkOperator m_linkOperator;

  public TreeNodeColumn(final LinkOperator linkOperator, final String columnTitle) {
    m_linkOperator = linkOperator;
    _name = columnTitle;
  }

  public LinkOperator getLinkOperator() {
    return m_linkOperator;
  }

  public String getColumnName() {
    return _name;
  }

  static Class treeTableModelClass;

  public Class getColumnClass() {
    // The class is loaded by name on the first call and then served from treeTableModelClass.
    return treeTableModelClass == null ? (treeTableModelClass = classForName("com.belnonex.xml.xbrl.swing.treetable.TreeTableModel")) : treeTableModelClass;
  }

  public int getHorizontalAlignment() {
    return SwingConstants.LEADING;
  }

  public boolean isCellEditable(Object node) {
    return true;
  }

  public void iniEditorComponent(Object node, Component editorComp) {
  }

  public Object getValue(Object node) {
    return node;
  }

  public void setValue(Object node, Object value) {

  }

  public boolean isTreeCellEditable(Object node) {
    // Delegates to isCellEditable, so a subclass that only overrides isCellEditable also changes
    // tree-cell editing.
    return isCellEditable(node);
  }

  public String getValueAsString(Object value) {
    if(value != null) {
      return value.toString();
    }
    return null;
  }

  public int getMaxWidth() {
    return -1;
  }

  public int getMinWidth() {
    return 300;
  }

  public int getPreferredWidth() {
    return 400;
  }

  protected String getInputString(Object value) {
    String inputText = null;
    if(value != null) {
      inputText = value.toString();
    }
    return inputText;
  }

  protected boolean isSameText(String oldText, String newText) {
    // Identity covers two nulls; a null old text with a non-null new text gives false.
    if(oldText == newText) {
      return true;
    }
    return oldText != null && oldText.equals(newText);
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException ex) {
      // A missing class surfaces as NoClassDefFoundError, an Error rather than a checked
      // exception.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
