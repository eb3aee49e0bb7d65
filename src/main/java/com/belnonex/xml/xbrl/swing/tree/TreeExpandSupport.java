/*
 * Gives a JTree a popup menu with Expand and Collapse items that act recursively on the selected
 * subtrees. A mouse listener calls showPopupMenu on the platform's popup trigger, and that method
 * adjusts the selection, enables the items only when some selected node has children, then shows
 * the menu. Choosing an item sorts the selected paths by depth and expands or collapses the whole
 * subtree under each one. Item labels come from the resource bundle registered in the static
 * initializer.
 */
package com.belnonex.xml.xbrl.swing.tree;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeExpandSupport
{
	JTree tree;
	private JPopupMenu popupMenu;
	private JMenuItem collapseItem;
	private JMenuItem expandItem;
	private boolean enabled = true;

	static {
		// Registers the bundle once per class load so that the message keys used in addMenuItems
		// can be resolved.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	public TreeExpandSupport(JTree tree) {
		this(tree,null);
	}

	public TreeExpandSupport(JTree tree, JPopupMenu popupMenu) {
		this.tree = tree;
		tree.addMouseListener(new MouseListenerImpl());
		if (null==popupMenu){
			this.popupMenu = new JPopupMenu();
		}
		else{
			// A caller-supplied menu keeps its own items, followed by a separator and then the two
			// items added here.
			this.popupMenu = popupMenu;
			this.popupMenu.addSeparator();
		}
		this.addMenuItems(this.popupMenu);
	}

	public JPopupMenu getPopupMenu(){
		return popupMenu;
	}

	private void addMenuItems(JPopupMenu popup){
		ActionListener l = new ActionListenerImpl();
		this.expandItem = new JMenuItem(MessageCreator.createMessage("swing.menuExpand"));
		popup.add(this.expandItem);
		this.expandItem.addActionListener(l);
		this.collapseItem = new JMenuItem(MessageCreator.createMessage("swing.menuCollapse"));
		popup.add(this.collapseItem);
		this.collapseItem.addActionListener(l);
	}

	/**
	 * Expands the path first and then recurses into every child, so the whole subtree ends up
	 * open; for a leaf, JTree's expandPath has no effect.
	 */
	void expandNode(TreeNode node, TreePath path){
		this.tree.expandPath(path);
		TreeNode child;
		Enumeration children = node.children();
		while (children.hasMoreElements()){
			child = (TreeNode)children.nextElement();
			expandNode(child, path.pathByAddingChild(child));
		}
	}

	/**
	 * Works bottom-up: descendants are collapsed before their parent, so the subtree stays
	 * collapsed when the parent is later reopened.
	 */
	void collapseNode(TreeNode node, TreePath path){
		TreeNode child;
		Enumeration children = node.children();
		while (children.hasMoreElements()){
			child = (TreeNode)children.nextElement();
			collapseNode(child, path.pathByAddingChild(child));
		}
		this.tree.collapsePath(path);
	}

	protected void showPopupMenu(MouseEvent event){
		// Both items are reset first; when support is disabled the method returns without showing
		// any menu.
		this.expandItem.setEnabled(false);
		this.collapseItem.setEnabled(false);
		if (!enabled) return;
		TreePath path = this.tree.getPathForLocation(event.getX(),event.getY());
		if (path!=null){
			// Clicking an unselected row replaces the selection with it, while clicking inside an
			// existing multi-selection keeps it, and clicking empty space keeps the current
			// selection.
			if (!tree.isPathSelected(path)){
				tree.setSelectionPath(path);
			}
		}
		TreePath paths[] = tree.getSelectionPaths();
		if (paths==null || paths.length==0) return;
		// Both items are enabled if even one selected node is not a leaf.
		boolean leaf = true;
		for(int i=0; i < paths.length; i++){
			TreeNode node = (TreeNode)paths[i].getLastPathComponent();
			if (!node.isLeaf()){
				leaf = false;
				break;
			}
		}
		if (leaf){ // only leaf
			this.expandItem.setEnabled(false);
			this.collapseItem.setEnabled(false);
		}
		else{ // not only leaf
			this.expandItem.setEnabled(true);
			this.collapseItem.setEnabled(true);
		}
		this.popupMenu.show(tree, event.getX(), event.getY());
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	private class MouseListenerImpl extends MouseAdapter
	{
		private final TreeExpandSupport support;

		private MouseListenerImpl() {
			this.support = TreeExpandSupport.this;
		}

		/**
		 * The popup-trigger flag is set on press on some platforms and on release on others, so
		 * both events are checked.
		 */
		public void mousePressed(MouseEvent e){
			if (e.isPopupTrigger()) this.support.showPopupMenu(e);
		}

		public void mouseReleased(MouseEvent e){
			mousePressed(e);
		}
	}

	private class ActionListenerImpl implements ActionListener
	{
		private final TreeExpandSupport support;

		private ActionListenerImpl() {
			this.support = TreeExpandSupport.this;
		}

		// change expand or collapse path order
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			TreePath paths[] = this.support.tree.getSelectionPaths();
			if (paths==null || paths.length==0) return;
			// Sorts by path length. For depths 2 and 4, Expand processes depth 2 first, while
			// Collapse negates the difference and processes depth 4 first, matching the order of
			// expandNode and collapseNode.
			Arrays.sort(paths, new Comparator(){
				private final Object eventSource = source;
				private final ActionListenerImpl listener = ActionListenerImpl.this;

				public int compare(Object o1,Object o2){
					TreePath t1 = (TreePath)o1;
					TreePath t2 = (TreePath)o2;
					int perm = t1.getPathCount() - t2.getPathCount();
					if (this.eventSource == TreeExpandSupport.getCollapseItem(ActionListenerImpl.getSupport(this.listener))){
						perm = -perm;
					}
					return perm;
				}
			});

			for(int i=0; i < paths.length; i++){
				TreePath path = paths[i];
				// The cast requires the tree's nodes to be DefaultMutableTreeNode; any other node
				// type throws ClassCastException here.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
				if (source == TreeExpandSupport.getExpandItem(this.support)){
					this.support.expandNode(node,path);
				}
				else if (source == TreeExpandSupport.getCollapseItem(this.support)){
					this.support.collapseNode(node,path);
				}
			}
		}

		static TreeExpandSupport getSupport(ActionListenerImpl listener) {
			return listener.support;
		}
	}

	static JMenuItem getCollapseItem(TreeExpandSupport treeExpandSupport) {
		return treeExpandSupport.collapseItem;
	}

	static JMenuItem getExpandItem(TreeExpandSupport treeExpandSupport) {
		return treeExpandSupport.expandItem;
	}
}
