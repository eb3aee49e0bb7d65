/*
 * Lists element declarations in a tree drawn by one ElementDeclTreeCellRenderer, which keeps the
 * EditorView and editability that this tree's getters and setters pass through. Dragging is
 * allowed only after setDraggable(true), and createTransferable then packs the ElementDecl user
 * objects of the selected nodes. Dropping is refused by canDrop and drop.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.tree.TreeCreatorTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 要素宣言の一覧を表示するツリーです。ノードは{@link ElementDeclTreeCellRenderer}で描画します。
 * ドラッグが許されている場合は、選択した要素宣言を{@link ElementDeclTransferable}で渡します。
 * ドロップは受け付けません(サブクラスで扱います)。
 */
public class ElementDeclListTree extends TreeCreatorTree
		implements EditorViewHolder, TaxonomyEditabilityHolder {

	private ElementDeclTreeCellRenderer renderer = new ElementDeclTreeCellRenderer();

	/** ドラッグできるかどうか */
	private boolean draggable = false;

	public ElementDeclListTree() {
		super();
		setCellRenderer(renderer);
	}

	public void setEditorView(EditorView editorView) {
		renderer.setEditorView(editorView);
		// The one renderer draws every node, so a new view changes the text of all nodes;
		// JTreeUtils.allNodesChanged is called after the change.
		JTreeUtils.allNodesChanged(this);
	}

	public EditorView getEditorView() {
		return renderer.getEditorView();
	}

	public void setTaxonomyEditability(TaxonomyEditability editability) {
		renderer.setTaxonomyEditability(editability);
		// Editability changes the icons of all nodes, so the same call follows.
		JTreeUtils.allNodesChanged(this);
	}

	public TaxonomyEditability getTaxonomyEditability() {
		return renderer.getTaxonomyEditability();
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	protected boolean canDrag(DragGestureEvent dge) {
		return draggable;
	}

	/**
	 * 選択したノードの要素宣言を渡します。要素宣言が無い場合は<code>null</code>を返却します。
	 */
	protected Transferable createTransferable() {
		TreePath[] paths = getSelectionPaths();
		if (paths == null) {
			return null;
		}
		List decls = new ArrayList();
		for (int i = 0; i < paths.length; i++) {
			// Each selected node is cast to DefaultMutableTreeNode, and only user objects that are
			// ElementDecl are kept.
			Object userObject = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
			if (userObject instanceof ElementDecl) {
				decls.add(userObject);
			}
		}
		if (decls.isEmpty()) {
			// With 3 selected nodes of which 2 hold an ElementDecl, the transferable carries those
			// 2; with none, null is returned.
			return null;
		}
		return new ElementDeclTransferable((ElementDecl[]) decls.toArray(new ElementDecl[decls.size()]));
	}

	protected void dragDropCompleted(DragSourceDropEvent dsde) {
	}

	protected boolean canDrop(TreePath targetPath, DropTargetDragEvent dtde) {
		return false;
	}

	protected boolean drop(TreePath targetPath, DropTargetDropEvent dtde) {
		return false;
	}
}
