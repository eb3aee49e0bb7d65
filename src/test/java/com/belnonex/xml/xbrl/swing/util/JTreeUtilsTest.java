/*
 * Tests JTreeUtils helpers on a small tree of DefaultMutableTreeNode objects. One test expands and
 * collapses paths in a JTree and lists what stays collapsed. The other records nodes as sequences
 * of child indexes from the root, then resolves those sequences in a separately built tree where
 * one of the nodes no longer exists.
 */
package com.belnonex.xml.xbrl.swing.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class JTreeUtilsTest {

	/** root - a - a1 - a1x ; root - b */
	private static DefaultMutableTreeNode tree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
		DefaultMutableTreeNode a1 = new DefaultMutableTreeNode("a1");
		a1.add(new DefaultMutableTreeNode("a1x"));
		a.add(a1);
		root.add(a);
		root.add(new DefaultMutableTreeNode("b"));
		return root;
	}

	@Test
	public void collapsingParentAndChildLeavesBothCollapsed() {
		DefaultMutableTreeNode root = tree();
		JTree jtree = new JTree(new DefaultTreeModel(root));
		// Expands the whole tree starting at the root, so that a and a1 are both open before the
		// collapse.
		JTreeUtils.expandTreeNode(jtree, root, true);
		TreeNode a = root.getChildAt(0);
		TreeNode a1 = a.getChildAt(0);
		// parent first in the array: collapsing the child afterwards would reopen the parent
		JTreeUtils.collapsePaths(jtree, new TreePath[] {
				JTreeUtils.getTreePath(a), JTreeUtils.getTreePath(a1) });
		// a stays collapsed because its child was not collapsed after it, which would have
		// reopened it.
		assertFalse(jtree.isExpanded(JTreeUtils.getTreePath(a)));
		TreePath[] collapsed = JTreeUtils.getCollapsedTreePaths(jtree);
		// Only a is reported, not its collapsed child a1, which lies below it.
		assertEquals(1, collapsed.length);
		assertSame(a, collapsed[0].getLastPathComponent());
	}

	@Test
	public void childSequencesFindTheSamePositionsInANewTree() {
		DefaultMutableTreeNode oldRoot = tree();
		TreeNode a1x = oldRoot.getChildAt(0).getChildAt(0).getChildAt(0);
		int[][] seqs = JTreeUtils.getChildSequences(new TreeNode[] { oldRoot, a1x, oldRoot.getChildAt(1) });
		// The root's sequence is empty; a1x is the first child at three levels, giving {0, 0, 0},
		// and b's sequence would be {1}.
		assertArrayEquals(new int[0], seqs[0]);
		assertArrayEquals(new int[] { 0, 0, 0 }, seqs[1]);

		DefaultMutableTreeNode newRoot = tree();
		// Node b is removed, so sequence {1} no longer resolves.
		newRoot.remove(1); // "b" is gone in the new tree
		JTree jtree = new JTree(new DefaultTreeModel(newRoot));
		TreeNode[] found = JTreeUtils.getTreeNodes(jtree, seqs);
		// The sequence that no longer resolves is left out instead of giving a null, so 3
		// sequences produce 2 nodes. found[1] is a different object from the old a1x, so it is
		// compared by its text.
		assertEquals(2, found.length);
		assertSame(newRoot, found[0]);
		assertEquals("a1x", found[1].toString());
	}
}
