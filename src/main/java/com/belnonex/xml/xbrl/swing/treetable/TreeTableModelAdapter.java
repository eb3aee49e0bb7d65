package com.belnonex.xml.xbrl.swing.treetable;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * This is a java.swing.table.TableModel that represents
 * the hierarchical data model to the JTable.
 *
 */
public class TreeTableModelAdapter extends AbstractTableModel
{
  /** JTree instance. */
  JTree tree;

  /** TreeTableModel instance. */
  TreeTableModel treeTableModel;

  /**
   * Constructor
   */
  public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree){
    this.tree = tree;
    this.treeTableModel = treeTableModel;

    // Expanding or collapsing changes which rows are shown, so the whole table is refreshed.
    tree.addTreeExpansionListener(new TreeExpansionListener()
    {
      public void treeExpanded(TreeExpansionEvent event){
        fireTableDataChanged();
      }

      public void treeCollapsed(TreeExpansionEvent event){
        fireTableDataChanged();
      }
    });

    // Install a TreeModelListener that can update the table 
    // when tree changes.

    treeTableModel.addTreeModelListener(new TreeModelListener()
    {
      // Every kind of model change refreshes the whole table, whatever nodes it names.
      public void treeNodesChanged(TreeModelEvent event){
        delayedFireTableDataChanged();
      }

      public void treeNodesInserted(TreeModelEvent event){
        delayedFireTableDataChanged();
      }

      public void treeNodesRemoved(TreeModelEvent event){
        delayedFireTableDataChanged();
      }

      public void treeStructureChanged(TreeModelEvent event){
        delayedFireTableDataChanged();
      }
    });
  }

  /**
   * Returns the number of columns of the TreeTableModel.
   */
  public int getColumnCount(){
    return treeTableModel.getColumnCount();
  }

  /**
   * getColumnName.
   * @param ttColumnIx Column index of the TreeTableModel.
   */
  public String getColumnName(int ttColumnIx){
    return treeTableModel.getColumnName(ttColumnIx);
  }

  /**
   * getColumnClass.
   * @param ttColumnIx Column index of the TreeTableModel.
   */
  public Class getColumnClass(int ttColumnIx){
    return treeTableModel.getColumnClass(ttColumnIx);
  }

  /**
   * TableModel interface
   */
  public int getRowCount(){
    // Table row n is tree row n; only shown nodes count.
    return tree.getRowCount();
  }

  /**
   * Returns the tree node shown in a given row, or null.
   * @param row row.
   */
  protected Object nodeForRow(int row){
    TreePath treePath = tree.getPathForRow(row);
    // A row outside the tree reaches the TreeTableModel as a null node.
    return treePath != null ? treePath.getLastPathComponent() : null;
  }

  /**
   * getValueAt
   */
  public Object getValueAt(int row, int ttColumnIx){
    return treeTableModel.getValueAt(nodeForRow(row), ttColumnIx);
  }

  /**
   * isCellEditable
   */
  public boolean isCellEditable(int row, int ttColumnIx){
    return treeTableModel.isCellEditable(nodeForRow(row), ttColumnIx);
  }

  /**
   * Sets aValue.
   * @param aValue Any Object.
   * @param row Row.
   * @param ttColumnIx Column index of the TreeTableModel.
   */
  public void setValueAt(Object aValue, int row, int ttColumnIx){
    treeTableModel.setValueAt(aValue, nodeForRow(row), ttColumnIx);
  }

  /**
   * Notifies listeners that the table data changed after a change
   * of the tree model.
   */
  protected void delayedFireTableDataChanged(){
    // Fires at once on the calling thread; a subclass can override this to fire later.
    fireTableDataChanged();
  }
}
