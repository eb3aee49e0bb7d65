/*
 * Shows a DOM document fragment as a fully expanded tree. The nodes are built by a creator object
 * that holds the fragment, the root name and an optional instance. Setting the fragment or the
 * root name rebuilds the tree through updateTree, which rebuilds the model and then expands every
 * node. The cell renderer shares the editor view used for name display, and all drag and drop
 * hooks are turned off.
 */
package com.belnonex.xml.xbrl.swing.xwand.tree;

import com.belnonex.xml.xbrl.inscrt2.tree.DocumentFragmentDefultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.tree.TreeCreatorTree;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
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
 * ドキュメントフラグメントの内容を表示するツリーです。ルートノードはルート名で、その下に要素
 * (要素宣言があれば要素宣言)、属性、テキストのノードが並びます。作り直すたびに全体を展開します。
 * ドラッグとドロップはできません。
 */
public class DocumentFragmentTree extends TreeCreatorTree implements EditorViewHolder {

	private DocumentFragmentDefultMutableTreeNodeCreator treeNodeCreator;
	private DocumentFragmentTreeCellRenderer renderer;
	private String rootName;

	/**
	 * @param rootName ルートノードの名前
	 */
	public DocumentFragmentTree(String rootName) {
		setRootVisible(true);
		this.rootName = rootName;
		treeNodeCreator = new DocumentFragmentDefultMutableTreeNodeCreator(rootName);
		setTreeNodeCreator(treeNodeCreator);
		renderer = new DocumentFragmentTreeCellRenderer();
		setCellRenderer(renderer);
	}

	public String getRootName() {
		return rootName;
	}

	/**
	 * ルートノードの名前を設定し、ツリーを作り直します。
	 */
	public void setRootName(String rootName) {
		this.rootName = rootName;
		// The root name can only be given to the creator's constructor, so a new creator is made
		// and given the old creator's fragment and instance, keeping the same content.
		DocumentFragmentDefultMutableTreeNodeCreator creator =
			new DocumentFragmentDefultMutableTreeNodeCreator(rootName);
		creator.setDocumentFragment(treeNodeCreator.getDocumentFragment());
		creator.setInstance(treeNodeCreator.getInstance());
		treeNodeCreator = creator;
		setTreeNodeCreator(creator);
		updateTree();
	}

	/**
	 * 表示するドキュメントフラグメントを設定し、ツリーを作り直します。
	 */
	public void setDocumentFragment(DocumentFragment documentFragment) {
		treeNodeCreator.setDocumentFragment(documentFragment);
		updateTree();
	}

	/**
	 * 要素宣言と名前空間接頭辞を探す文書を設定します。インスタンス以外の文書では要素宣言を探しません。
	 */
	public void setDocument(XBRLDocument document) {
		// Only the creator changes here and the tree is not rebuilt, so the instance takes effect
		// at the next updateTree or setDocumentFragment.
		treeNodeCreator.setInstance((document instanceof Instance) ? (Instance) document : null);
	}

	public void updateTree() {
		super.updateTree();
		// Row 0 is the root because the root is visible. With an empty model either the root or
		// the path can be null, and expandNode then does nothing.
		expandNode((TreeNode) getModel().getRoot(), getPathForRow(0));
	}

	private void expandNode(TreeNode node, TreePath path) {
		if (node == null || path == null) {
			return;
		}
		expandPath(path);
		// Each child is expanded after its parent, with the path extended by that child, so the
		// whole tree ends up open.
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			TreeNode child = (TreeNode) e.nextElement();
			expandNode(child, path.pathByAddingChild(child));
		}
	}

	public void setEditorView(EditorView editorView) {
		renderer.setEditorView(editorView);
		// Repainting lets the visible labels pick up the new view at once.
		repaint();
	}

	public EditorView getEditorView() {
		return renderer.getEditorView();
	}

	/**
	 * With this and the hooks below refusing, the tree never starts a drag or accepts a drop.
	 */
	protected boolean canDrag(DragGestureEvent dge) {
		return false;
	}

	protected Transferable createTransferable() {
		return null;
	}

	protected void dragDropCompleted(DragSourceDropEvent dsde) {
	}

	protected boolean canDrop(TreePath targetPath, DropTargetDragEvent ddtde) {
		return false;
	}

	protected boolean drop(TreePath targetPath, DropTargetDropEvent ddtde) {
		return false;
	}
}
