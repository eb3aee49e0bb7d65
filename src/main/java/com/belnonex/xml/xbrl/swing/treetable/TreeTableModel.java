package com.belnonex.xml.xbrl.swing.treetable;

import javax.swing.tree.TreeModel;

/**
 * An interface for data models that wish to display their data in a 
 * two-dimensional table that also supports a hierarchical tree-like display
 * of some nodes. 
 */
public interface TreeTableModel extends TreeModel {

  /**
   * Returns the number of columns in the table.
   */
  int getColumnCount();

  /**
   * Returns the name for column <I>column.</I>
   * @param column Number of the column.  
   */
  String getColumnName(int column);

  /**
   * Returns the Class for all entries of the specified column.
   * All entries in the column must be of the class returned.
   * @param column Number of the column.
   */
  Class getColumnClass(int column);

  /**
   * Returns true if entries in <I>node</I> for column <I>column</I> can 
   * be edited.
   *
   * @param node Object.
   * @param column Number of the column.
   */
  boolean isCellEditable(Object node, int column);

  /**
   * Returns the value of the entry at <I>column</I> in the node.
   *
   * @param node Object.
   * @param column Number of the column.
   */
  Object getValueAt(Object node, int column);

  /**
   * Sets an attribute value for <I>node</I> in <I>column</I> 
   * to <I>aValue</I>.
   * 
   * @param aValue Any Object.
   * @param node Object.
   * @param column Number of the column.
   */
  void setValueAt(Object aValue, Object node, int column);
  
}
