/*
 * Shows a DocumentFragment as a read-only tree that is fully expanded after each rebuild. The base
 * TreeCreatorTree builds nodes through a DocumentFragmentDefultMutableTreeNodeCreator, and a
 * DocumentFragmentTreeCellRenderer draws them. setDocumentFragment stores the fragment and
 * rebuilds, while setInstance only stores the instance, which takes effect at the next rebuild.
 * Every drag and drop hook refuses, so nothing can be dragged from or dropped onto the tree.
 */
package com.belnonex.xml.xbrl.inscrt2.tree;

import com.belnonex.xml.xbrl.swing.tree.TreeCreatorTree;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.DocumentFragment;

/**
 * オブジェクトツリー表示
 */
public class DocumentFragmentTree extends TreeCreatorTree {

	private DocumentFragmentDefultMutableTreeNodeCreator treeNodeCreator;
	private DocumentFragmentTreeCellRenderer renderer;

	public DocumentFragmentTree(String rootName) {
		// The root must be visible so that row 0 is the root's path when updateTree expands it.
		setRootVisible(true);
		treeNodeCreator = new DocumentFragmentDefultMutableTreeNodeCreator(rootName);
		setTreeNodeCreator(treeNodeCreator);
		renderer = new DocumentFragmentTreeCellRenderer();
		setCellRenderer(renderer);
	}

	public DocumentFragment getDocumentFragment() {
		return treeNodeCreator.getDocumentFragment();
	}

	public void setDocumentFragment(DocumentFragment object) {
		treeNodeCreator.setDocumentFragment(object);
		updateTree();
	}

	protected boolean canDrag(DragGestureEvent arg0) {
		return false;
	}

	protected boolean canDrop(TreePath arg0, DropTargetDragEvent arg1) {
		return false;
	}

	protected Transferable createTransferable() {
		return null;
	}

	protected void dragDropCompleted(DragSourceDropEvent e) {
	}

	protected boolean drop(TreePath arg0, DropTargetDropEvent e) {
		return false;
	}

	/**
	 * After the base rebuild, expansion starts from the root's path at row 0.
	 */
	public void updateTree() {
		super.updateTree();
		expandNode(
			(TreeNode) getModel().getRoot(),
			getPathForRow(0));
	}

	/**
	 * Recurses depth-first, extending the path one child at a time, so every node below n is
	 * expanded.
	 */
	void expandNode(TreeNode n, TreePath path) {
		expandPath(path);
		for (Enumeration e = n.children(); e.hasMoreElements();) {
			TreeNode child = (TreeNode) e.nextElement();
			expandNode(child, path.pathByAddingChild(child));
		}
	}

	/**
	 * No rebuild happens here, so call setDocumentFragment or updateTree afterwards.
	 */
	public void setInstance(Instance instance) {
		treeNodeCreator.setInstance(instance);
	}

	public void setEditorView(EditorView editorView) {
		renderer.setEditorView(editorView);
		// updateUI is needed so that existing rows are drawn again in the view's label mode.
		updateUI();
	}
}
