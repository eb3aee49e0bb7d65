/*
 * Tests DefaultMutableTreeNodeCreateHandler, which builds DefaultMutableTreeNode trees through
 * createNode and addChild and returns the first node created as the root. With pooling turned on,
 * nodes from an earlier tree that are handed back through init and addToNodePool are reused when
 * the tree is rebuilt. Also tests CheckBoxTree.setSubtreeChecked on a tree containing a disabled
 * node, together with the order and the change events it produces.
 */
package com.belnonex.xml.xbrl.swing.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

public class TreeNodeCreationTest {

	/**
	 * Builds root with children a and b, and gives a one child, a1. The same calls run each time,
	 * so a rebuild asks for the same user objects the pool can match.
	 */
	private static DefaultMutableTreeNode build(DefaultMutableTreeNodeCreateHandler handler) {
		Object root = handler.createNode("root");
		Object a = handler.createNode("a");
		handler.addChild(root, a);
		handler.addChild(a, handler.createNode("a1"));
		handler.addChild(root, handler.createNode("b"));
		return handler.getRootNode();
	}

	@Test
	public void firstNodeIsRootAndPooledNodesAreReusedOnRebuild() {
		// The true argument turns pooling on; the no-argument constructor in the next test leaves
		// it off.
		DefaultMutableTreeNodeCreateHandler handler = new DefaultMutableTreeNodeCreateHandler(true);
		DefaultMutableTreeNode first = build(handler);
		DefaultMutableTreeNode oldA = (DefaultMutableTreeNode) first.getChildAt(0);
		assertEquals("root", first.getUserObject());
		assertEquals(2, first.getChildCount());

		// Order matters: init resets the handler before the old tree goes into the pool, and only
		// then does build run again.
		handler.init();
		handler.addToNodePool(first);
		DefaultMutableTreeNode second = build(handler);

		// The old node a comes back as the same object, now under the new root, with exactly one
		// child, so its old child was not kept alongside the new one.
		assertSame(oldA, second.getChildAt(0));
		assertEquals(1, oldA.getChildCount());
		assertSame(second, oldA.getParent());
	}

	@Test
	public void withoutPoolEveryBuildMakesNewNodes() {
		DefaultMutableTreeNodeCreateHandler handler = new DefaultMutableTreeNodeCreateHandler();
		DefaultMutableTreeNode first = build(handler);
		handler.init();
		handler.addToNodePool(first);
		// Without pooling, the node a from the rebuild is a new object even though the old tree
		// was offered to the pool.
		assertNotSame(first.getChildAt(0), build(handler).getChildAt(0));
	}

	@Test
	public void subtreeCheckSkipsDisabledNodesAndCheckedNodesComeInPreorder() {
		DefaultMutableCheckBoxTreeNode root = new DefaultMutableCheckBoxTreeNode("root");
		DefaultMutableCheckBoxTreeNode locked = new DefaultMutableCheckBoxTreeNode("locked");
		DefaultMutableCheckBoxTreeNode leaf = new DefaultMutableCheckBoxTreeNode("leaf");
		// The disabled node sits between the root and the leaf, so the checking must go past it.
		locked.setEnabled(false);
		root.add(locked);
		locked.add(leaf);
		CheckBoxTree tree = new CheckBoxTree();
		tree.setModel(new DefaultTreeModel(root));
		final int[] changes = new int[1];
		tree.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				changes[0]++;
			}
		});

		// The disabled node stays unchecked, yet checking still reaches its child; one call fires
		// a single change event, not one per node.
		tree.setSubtreeChecked(root, true);

		assertFalse(locked.isSelected());
		assertTrue(leaf.isSelected());
		Object[] checked = tree.getCheckedNodes();
		assertEquals(2, checked.length);
		// Checked nodes are listed in preorder: root first, then leaf.
		assertSame(root, checked[0]);
		assertSame(leaf, checked[1]);
		assertEquals(1, changes[0]);
	}
}
