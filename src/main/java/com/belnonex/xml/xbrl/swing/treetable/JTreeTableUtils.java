package com.belnonex.xml.xbrl.swing.treetable;

import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Utility functions for JTreeTable.
 */
public abstract class JTreeTableUtils
{

  /**
   * Return whether the node is expanded
   *
   * @param jTreeTable JTreeTable
   * @param treeNode TreeNode
   * @return boolean
   */
  public static boolean isExpanded(JTreeTable jTreeTable, TreeNode treeNode){
    // Only a path that getTreePath can build is looked up; JTree reports false for a path that is
    // not expanded or not shown.
    TreePath treePath = JTreeUtils.getTreePath(treeNode);
    return jTreeTable.getTree().isExpanded(treePath);
  }

  /**
   * Expands a given tree node.
   *
   * @param jTreeTable JTreeTable to be operated upon.
   * @param treeNode JTree node that gets expanded.
   */
  public static void expandTreeNode(JTreeTable jTreeTable, TreeNode treeNode){
    expandTreeNode(jTreeTable, treeNode, false);
  }

  /**
   * Expands a given tree node.
   *
   * @param jTreeTable JTreeTable to be operated upon.
   * @param treeNode JTree node that gets expanded.
   * @param recursive Expands the subtree rooted at <code>treeNode</code>.
   */
  public static void expandTreeNode(JTreeTable jTreeTable, TreeNode treeNode,
                                    boolean recursive)
  {
    TreePath treePath = JTreeUtils.getTreePath(treeNode);
    // Column selection is saved first because the adapter answers an expansion with
    // fireTableDataChanged, and a full data change makes JTable drop its whole selection, columns
    // included.
    int[] selectedColumns = jTreeTable.getSelectedColumns();
    jTreeTable.getTree().expandPath(treePath);
    // Each saved column is added back on its own, so a scattered selection such as columns 0 and 2
    // stays scattered.
    for (int i = 0; i < selectedColumns.length; i++) {
      int selectedColumn = selectedColumns[i];
      jTreeTable.addColumnSelectionInterval(selectedColumn, selectedColumn);
    }

    // Parents are expanded before their children, and each level saves and restores the column
    // selection again. Recursion is as deep as the subtree.
    if (recursive) {
      Enumeration children = treeNode.children();
      while (children.hasMoreElements()) {
        TreeNode child = (TreeNode)children.nextElement();
        expandTreeNode(jTreeTable, child, recursive);
      }
    }
  }

  /**
   * Collapses a given tree node.
   *
   * @param jTreeTable JTreeTable to be operated upon.
   * @param treeNode JTree node that gets collapsed.
   */
  public static void collapseTreeNode(JTreeTable jTreeTable, TreeNode treeNode){
    collapseTreeNode(jTreeTable, treeNode, false);
  }

  /**
   * Collapses a given tree node.
   *
   * @param jTreeTable JTreeTable to be operated upon.
   * @param treeNode JTree node that gets collapsed.
   * @param recursive Collapses the subtree rooted at <code>treeNode</code>.
   */
  public static void collapseTreeNode(JTreeTable jTreeTable, TreeNode treeNode,
                                      boolean recursive)
  {
    // Children are collapsed before the parent because collapsePath also makes the path viewable.
    // Collapsing a child after its parent would open the parent again.
    if (recursive) {
      Enumeration children = treeNode.children();
      while (children.hasMoreElements()) {
        TreeNode child = (TreeNode)children.nextElement();
        collapseTreeNode(jTreeTable, child, recursive);
      }
    }

    TreePath treePath = JTreeUtils.getTreePath(treeNode);
    // Saved for the same reason as in expandTreeNode: the collapse clears the table selection.
    int[] selectedColumns = jTreeTable.getSelectedColumns();
    jTreeTable.getTree().collapsePath(treePath);
    for (int i = 0; i < selectedColumns.length; i++) {
      int selectedColumn = selectedColumns[i];
      jTreeTable.addColumnSelectionInterval(selectedColumn, selectedColumn);
    }

  }

  /**
   * Selects the row of a given tree path.
   *
   * @param jTreeTable JTreeTable to be operated upon.
   * @param treePath Path to the node that is selected.
   */
  public static void select(JTreeTable jTreeTable, TreePath treePath){
    TreePath[] treePaths = new TreePath[1];
    treePaths[0] = treePath;
    select(jTreeTable, treePaths);
  }

  /**
   * Selects the rows of given tree paths.
   *
   * @param jTreeTable JTreeTable to be operated upon.
   * @param treePaths Path to the nodes that are selected.
   */
  public static void select(JTreeTable jTreeTable, TreePath[] treePaths){
    JTree jTree = jTreeTable.getTree();
    // The tree selection is set first; the table rows are then worked out from the same paths.
    jTree.setSelectionPaths(treePaths);
    boolean selected = false;
    JTableUtils.Interval[] selectionIntervals
      = JTableUtils.toIntervals(getRowsForPaths(jTreeTable, treePaths));
    for (int i = 0; i < selectionIntervals.length; i++) {
      JTableUtils.Interval selectionInterval = selectionIntervals[i];
      // The first run of rows replaces the old row selection, and later runs are added to it.
      if (i == 0) {
        jTreeTable.setRowSelectionInterval(selectionInterval.getFrom(),
                                       selectionInterval.getTo());
      } else {
        jTreeTable.addRowSelectionInterval(selectionInterval.getFrom(),
                                       selectionInterval.getTo());
      }
      selected = true;
    }
    // No path mapped to a shown row, for example an empty array or only hidden nodes. Both
    // selections are then cleared, but the selected columns are kept.
    if (!selected) {
      int[] selectedColumns = jTreeTable.getSelectedColumns();
      jTree.clearSelection();
      jTreeTable.clearSelection();
      for (int i = 0; i < selectedColumns.length; i++) {
        int selectedColumn = selectedColumns[i];
        jTreeTable.addColumnSelectionInterval(selectedColumn, selectedColumn);
      }
    }
    // With no column selected the row selection would not show, so every column is selected.
    if (jTreeTable.getSelectedColumnCount() == 0) {
      jTreeTable.setColumnSelectionInterval(0, jTreeTable.getColumnCount() - 1);
    }

    // Scrolls to show the first node in the selected column.
    if (treePaths.length > 0) {
      TreePath firstPath = treePaths[0];
      // A tree row is also a table row, because the adapter takes its row count from the tree.
      int row = jTree.getRowForPath(firstPath);
      jTree.scrollPathToVisible(firstPath);
      // Falls back to column 0 when no column is selected.
      int col = (jTreeTable.getSelectedColumn() >= 0)
        ? jTreeTable.getSelectedColumn() : 0;
      // A hidden or null path gives row -1, so getCellRect is only called for a cell inside the
      // table.
      if (row >= 0 && col >= 0 &&
          row < jTreeTable.getRowCount() && col < jTreeTable.getColumnCount())
      {
        jTreeTable.scrollRectToVisible(
          jTreeTable.getCellRect(row, col, true));
      }
    }
  }

  /**
   * Selects the row of a given tree node.
   *
   * @param jTreeTable JTreeTable to be operated upon.
   * @param treeNode Node that is selected.
   */
  public static void select(JTreeTable jTreeTable, TreeNode treeNode){
    TreePath treePath = JTreeUtils.getTreePath(treeNode);
    // A node without a path leaves the selection as it is, while an empty array clears it.
    if (treePath != null) {
      select(jTreeTable, treePath);
    }
  }

  /**
   * Selects the rows of given tree nodes.
   *
   * @param jTreeTable JTreeTable to be operated upon.
   * @param treeNodes Nodes that are selected.
   */
  public static void select(JTreeTable jTreeTable, TreeNode[] treeNodes){
    TreePath[] treePaths = new TreePath[treeNodes.length];
    for (int i = 0; i < treeNodes.length; i++) {
      treePaths[i] = JTreeUtils.getTreePath(treeNodes[i]);
    }
    select(jTreeTable, treePaths);
  }

  /**
   * Selects a given tree row.
   *
   * @param jTreeTable JTreeTable to be operated upon.
   * @param treeRow Row that is selected.
   */
  public static void select(JTreeTable jTreeTable, int treeRow){
    // A row outside the tree gives no path, and then nothing changes.
    TreePath treePath = jTreeTable.getTree().getPathForRow(treeRow);
    if (treePath != null) {
      select(jTreeTable, treePath);
    }
  }

  /**
   * Selects given tree rows.
   *
   * @param jTreeTable JTreeTable to be operated upon.
   * @param treeRows Rows that are selected.
   */
  public static void select(JTreeTable jTreeTable, int[] treeRows){
    TreePath[] treePaths = new TreePath[treeRows.length];
    for (int i = 0; i < treeRows.length; i++) {
      treePaths[i] = jTreeTable.getTree().getPathForRow(treeRows[i]);
    }
    select(jTreeTable, treePaths);
  }

  /**
   * Get a tree node under the mouse.
   *
   * @param jTreeTable JTreeTable
   * @param pos Position calculated from the cursor location.
   * @return treeNode node under the mouse.
   */
  public static final TreeNode getTreeNodeAt(JTreeTable jTreeTable, Point pos){
    // Returns null for a point below the last row or outside the table.
    int row = jTreeTable.rowAtPoint(pos);
    if (row < 0) {
      return null;
    }

    TreePath rowPath = jTreeTable.getTree().getPathForRow(row);
    if (rowPath == null) {
      return null;
    }

    return (TreeNode) rowPath.getLastPathComponent();
  }

  /**
   * Notifies all listeners that all rows (and all nodes) have been updated.
   *
   * @param jTreeTable JTreeTable
   */
  public static final void allNodesAndRowsUpdated(JTreeTable jTreeTable){
    JTreeUtils.allNodesChanged(jTreeTable.getTree());
    JTableUtils.fireAllTableRowsUpdated(jTreeTable);
  }

  /**
   * Refreshes a tree node in this JTreeTable instance.
   *
   * @param jTreeTable JTreeTable
   * @param treeNode TreeNode that will be refreshed.
   */
  public static final void reload(JTreeTable jTreeTable, TreeNode treeNode){
    JTreeUtils.reload(jTreeTable.getTree(), treeNode);

    // Also notifies the table, either through its model or by
    // revalidating and repainting it.
    if (jTreeTable.getModel() instanceof AbstractTableModel) {
      AbstractTableModel tableModel = (AbstractTableModel)jTreeTable.getModel();
      tableModel.fireTableDataChanged();
    } else {
      jTreeTable.revalidate();
      jTreeTable.repaint();
    }
  }

  /**
   * Selects only the tree nodes added between two list instances, preList
   * and afterList. The first argument is typically a list returned first by a
   * method of TreeNode, such as children(),
   * and the later one is typically the same list returned a next time after
   * some modifications.
   *
   * @param jTreeTable JTreeTable 
   * @param preList List instance that does not include the appended 
   * TreeNodes.
   * @param afterList List instance that contains those TreeNode instances
   * contained in preList plus some additional TreeNode instaces.
   */
  public static final
    void selectAppendedTreeNodes(JTreeTable jTreeTable,
                                 List preList, List afterList)
  {
    // An empty result reaches select as an empty array, so both selections are cleared.
    List appendedNodes = JTreeUtils.getAppendedElements(preList, afterList);
    TreeNode[] treeNodes = new TreeNode[appendedNodes.size()];
    appendedNodes.toArray(treeNodes);
    select(jTreeTable, treeNodes);
  }

  /**
   * Checks if the tree part of this JTreeTable is selected.
   *
   * @param jTreeTable JTreeTable
   * @return selected true if this JTreeTable is selected.
   */
  public static final boolean isTreeSelected(JTreeTable jTreeTable){

    // Checks each selected column for the tree column class
    // of the TreeTableModel.
    TreeTableModel treeTableModel = jTreeTable.getTreeTableModel();
    // Returns true as soon as one selected column holds the TreeTableModel class or a subtype, and
    // false when no column is selected.
    int[] selectedColumns = jTreeTable.getSelectedColumns();
    for (int i = 0; i < selectedColumns.length; i++) {
      int selectedColumn = selectedColumns[i];
      if (TreeTableModel.class
        .isAssignableFrom(treeTableModel.getColumnClass(selectedColumn)))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Gets the table rows of the given tree paths.
   *
   * @param jTreeTable JTreeTable.
   * @param treePaths Nodes that are selected.
   * @return rows Rows that are selected.
   */
  public final static int[] getRowsForPaths(JTreeTable jTreeTable,
                                            TreePath[] treePaths)
  {
    JTree jTree = jTreeTable.getTree();
    List rows = new ArrayList();

    // Order and duplicates of the given paths are kept. Paths that are hidden under a collapsed
    // parent or lie past the last row are dropped.
    for (int i = 0; i < treePaths.length; i++) {
      int row = jTree.getRowForPath(treePaths[i]);
      if (row < 0 || row >= jTreeTable.getRowCount()) {

        // Paths not shown in the table are skipped.
        continue;
      }
      rows.add(new Integer(row));
    }
    int[] intRows = new int[rows.size()];
    int count = rows.size();
    for (int i = 0; i < count; i++) {
      intRows[i] = ((Integer)rows.get(i)).intValue();
    }
    return intRows;
  }

}
