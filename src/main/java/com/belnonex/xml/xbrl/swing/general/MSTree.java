/*
 * Tree that also selects the path under the mouse on a right-click. If that path is not already
 * selected, the selection becomes just that path. If it is selected, the existing selection is
 * kept.
 */
package com.belnonex.xml.xbrl.swing.general;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * 右クリックでもマウスの下の行を選択する(Windows 風の)ツリーです。
 * 右クリックした行が選択中でなければ、その行だけを選択します。
 */
public class MSTree extends JTree {

	public MSTree() {
		super();
		init();
	}

	public MSTree(Hashtable value) {
		super(value);
		init();
	}

	public MSTree(Object[] value) {
		super(value);
		init();
	}

	public MSTree(TreeModel newModel) {
		super(newModel);
		init();
	}

	public MSTree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
		init();
	}

	public MSTree(TreeNode root) {
		super(root);
		init();
	}

	public MSTree(Vector value) {
		super(value);
		init();
	}

	private void init() {
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (! SwingUtilities.isRightMouseButton(e))
					return;
				// Returns null when the click is not on a node, and the selection is then left
				// unchanged.
				TreePath path = getPathForLocation(e.getX(), e.getY());
				// An already-selected path keeps any multi-path selection as it is.
				if (path != null && ! isPathSelected(path))
					setSelectionPath(path);
			}
		});
	}
}
