/*
 * A TreeCreatorTree that shows relation links and holds an EditorView for label text. It forwards
 * the view to any renderer that implements EditorViewHolder. This happens both when the view is
 * set and when a renderer is set later, so the two can be set in either order. Dragging is off
 * until setDraggable(true). A drag exports the selected LinkModels as a LinkModelTransferable, and
 * all drops are refused.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.tree.TreeCreatorTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.transfer.LinkModelTransferable;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The JTree class for relation link inspection.
 * <BR>
 */
public class RelationLinkTree extends TreeCreatorTree implements EditorViewHolder {

	private EditorView editorView;

	private boolean draggable = false;

	/**
	 * Construct a relation link tree.
	 * @param treeCreator Tree Creator
	 */
	public RelationLinkTree(DefaultMutableTreeNodeCreator treeCreator) {
		super(treeCreator);
		// This call goes through the overridden setCellRenderer. No view exists yet at this point,
		// so no view is forwarded.
		setCellRenderer(new RelationLinkTreeCellRenderer());
	}

	public RelationLinkTree() {
		this(null);
	}

	/**
	 * Return the editiorView
	 */
	public EditorView getEditorView() {
		return this.editorView;
	}

	/**
	 * Sets the editorView to this
	 * @param editorView
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
		// The current renderer must get the new view too, because its labels and colours come from
		// it.
		TreeCellRenderer cellRenderer= getCellRenderer();
		if (cellRenderer instanceof EditorViewHolder) {
			((EditorViewHolder)cellRenderer).setEditorView(this.editorView);
		}
		// All nodes are marked changed so the rows are drawn again with the new view's labels.
		JTreeUtils.allNodesChanged(this);
	}

	/**
	 * Expand the paths which dosen't include root node
	 */
	public void expandRoot() {
		// The root is cast to DefaultMutableTreeNode. Only the paths root→child are expanded,
		// which shows the second level and leaves deeper levels as they were.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)getModel().getRoot();
		int count = rootNode.getChildCount();
		for (int i = 0; i < count; i++) {
			TreeNode node = rootNode.getChildAt(i);
			expandPath(new TreePath(new Object[]{rootNode, node}));
		}
	}

	public void setCellRenderer(TreeCellRenderer cellRenderer) {
		// Without a view there is nothing to forward, and the renderer is installed unchanged.
		if (this.editorView != null) {
			if (cellRenderer instanceof EditorViewHolder) {
				((EditorViewHolder)cellRenderer).setEditorView(this.editorView);
			}
		}
        super.setCellRenderer(cellRenderer);
	}

	protected boolean canDrag(DragGestureEvent dge) {
		return this.draggable;
	}
	protected boolean canDrop(TreePath targetPath, DropTargetDragEvent event) {
		return false;
	}
	protected Transferable createTransferable() {
		// An empty selection produces no transferable, and no drag starts.
		TreePath[] selects = getSelectionPaths();
		if (selects == null || selects.length == 0) {
			return null;
		}
		// getLinkModels returns null if any selected node is not a LinkModel. For example,
		// selecting two link nodes together with a plain string node exports nothing.
		LinkModel[] models = getLinkModels(selects);
		if (models != null) {
			return new LinkModelTransferable(models);
		} else {
			return null;
		}
	}
	protected void dragDropCompleted(DragSourceDropEvent event) {
	}
	protected boolean drop(TreePath targetPath, DropTargetDropEvent event) {
		return false;
	}

	private LinkModel[] getLinkModels(TreePath[] paths) {
		// Each slot matches the path at the same index, and the method stops at the first node
		// that is not a LinkModel.
		LinkModel[] models = new LinkModel[paths.length];
		for (int i = 0, iEnd = paths.length; i < iEnd; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
			Object userObject = node.getUserObject();
			if (userObject instanceof LinkModel) {
				models[i] = (LinkModel)userObject;
			} else {
				return null;
			}
		}
		return models;
	}

	public boolean isDraggable() {
		return this.draggable;
	}

	public void setDraggable(boolean b) {
		this.draggable = b;
	}

}
