package com.belnonex.xml.xbrl.swing.treetable;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class provides TreeTable functionality <code>Expand Tree</code>
 * and <code>Collapse Tree</code>.
 *
 */
public class TreeTableExpandSupport
{
  /**
   * Constructor : Constructs TreeTableExpandSupport instance for a given
   * JTreeTableinstance.
   * @param treeTable JTreeTable instance
   */
  public TreeTableExpandSupport(JTreeTable treeTable){
    this(treeTable, null);
  }

  /**
   * Constructor : Constructs TreeTableExpandSupport instance for a given
   * JTreeTable instance.
   * @param treeTable JTreeTable instance
   * @param popupMenu JPopupMenu instance.
   */
  public TreeTableExpandSupport(JTreeTable treeTable, JPopupMenu popupMenu){
    this.treeTable = treeTable;
    // Each instance adds its own listener to the table.
    treeTable.addMouseListener(new MouseListenerImpl());
    if (popupMenu == null) {
      this.popupMenu = new JPopupMenu();
    } else {
      this.popupMenu = popupMenu;
      // A supplied menu keeps its items, and a separator splits them from the expand and collapse
      // items.
      this.popupMenu.addSeparator();
    }
    addMenuItems(this.popupMenu);
  }

  /**
   * Returns the assigned popup menu item.
   * @return popupMenu JPopupMenu instance
   */
  public JPopupMenu getPopupMenu() {
    return popupMenu;
  }

  /**
   * Mouse listener that shows the popup menu.
   */
  private class MouseListenerImpl extends MouseAdapter
  {
    /**
     * Platforms differ on whether press or release is the popup trigger, so both are checked.
     */
    public void mousePressed(MouseEvent event){
      if (event.isPopupTrigger()) {
        showPopupMenu(event);
      }
    }

    public void mouseReleased(MouseEvent event){
      mousePressed(event);
    }
  }

  /**
   * Action listener of the expand and collapse menu items.
   */
  private class ActionListenerImpl implements ActionListener
  {
    public void actionPerformed(ActionEvent event){
      Object source = event.getSource();
      // Assumes the tree nodes are DefaultMutableTreeNode instances; any other node type fails
      // this cast.
      DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)
        treeTable.getTree().getLastSelectedPathComponent();
      TreePath path = treeTable.getTree().getSelectionPath();

      if (source == expandItem) {
        expandNodes(selNode, path);
      } else if (source == collapseItem) {
        collapseNodes(selNode, path);
      }
    }
  }

  /**
   * This method sets popup menu with following menu items for TreeTable.
   *<ul>
   * <li>Expand Tree</li>
   * <li>Collapse Tree</li>
   *</ul>
   * @param menu JPopupMenu instance.
   */
  private void addMenuItems(JPopupMenu menu){
    ActionListener actionListener = new ActionListenerImpl();

    // Creation and addition of expand menu item.
    expandItem
      = new JMenuItem(MessageCreator.createMessage("swing.menuExpand"));
    menu.add(expandItem);
    expandItem.addActionListener(actionListener);

    // Creation and addition of collapse menu item.
    collapseItem
      = new JMenuItem(MessageCreator.createMessage("swing.menuCollapse"));
    menu.add(collapseItem);
    collapseItem.addActionListener(actionListener);
  }

  /**
   * This method expands the selected node and its all subnodes.
   * @param  selNode selected node.
   * @param  path selection path.
   */
  void expandNodes(TreeNode selNode, TreePath path){
    // Each parent is expanded before its children, and the child path is built by extending the
    // parent path.
    treeTable.getTree().expandPath(path);

    Enumeration children = selNode.children();
    while(children.hasMoreElements()) {
      TreeNode child = (TreeNode) children.nextElement();
      expandNodes(child, path.pathByAddingChild(child));
    }
  }

  /**
   * This method collapses the selected node and its all subnodes.
   * @param  selNode selected node.
   * @param  path selection path.
   */
  void collapseNodes(TreeNode selNode, TreePath path){
    // Children are collapsed first because collapsePath makes the path viewable, which would open
    // the parent again.
    Enumeration children = selNode.children();
    while(children.hasMoreElements()) {
      TreeNode child = (TreeNode) children.nextElement();
      collapseNodes(child, path.pathByAddingChild(child));
    }
    treeTable.getTree().collapsePath(path);
  }

  /**
   * Shows the popup menu for TreeTable expand and collapse utilities.
   */
  protected void showPopupMenu(MouseEvent event){
    int row = treeTable.rowAtPoint(event.getPoint());
    // Ignores points outside the table rows.
    if (row < 0 || row >= treeTable.getRowCount()) {
      return;
    }
    // Right-clicking an unselected row moves the selection there. A click inside the selection
    // keeps a multi-row selection.
    if (!treeTable.isRowSelected(row)) {
      treeTable.clearSelection();
      treeTable.setRowSelectionInterval(row, row);
    }

    if (treeTable.getTree().getPathForRow(row) != null) {
      // Get the last selected tree node.
      DefaultMutableTreeNode selNode
        = (DefaultMutableTreeNode)treeTable.getTree()
        .getLastSelectedPathComponent();

      // For a leaf or no selection both items are disabled, but the menu is still shown.
      if (selNode != null && !selNode.isLeaf()) {

        // Enables the <code>JMenuItem<code> expand.
        expandItem.setEnabled(true);

        // Enables the <code>JMenuItem<code> collapse.
        collapseItem.setEnabled(true);
      } else {
        expandItem.setEnabled(false);
        collapseItem.setEnabled(false);
      }


      // The point is relative to the table, which is the event source.
      popupMenu.show(treeTable, event.getX(), event.getY());
    }
  }

  /** JPopupMenu menu item expand. */
  private JMenuItem expandItem;

  /** JPopupMenu menu item collapse. */
  private JMenuItem collapseItem;

  /** JTreeTable instance. */
  private JTreeTable treeTable;

  /** The popup menu associated with the <code>treeTable</code>. */
  private JPopupMenu popupMenu;
}
