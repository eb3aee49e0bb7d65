/*
 * Checks that CompositeTreeCreator overlays two trees. Children that the strategy calls the same
 * become one merged node that holds both subtrees; the other nodes keep their order, and those
 * found only in the second tree come after the first tree's nodes. Each input tree comes from a
 * list of slash paths, and the result is built with DefaultMutableTreeNode and printed in
 * parentheses for comparison.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

import static org.junit.Assert.assertEquals;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * Two trees laid over each other as the report builder does for two link roles: nodes the strategy
 * calls the same become one node holding both subtrees, the others keep their place.
 */
public class CompositeTreeCreatorTest {

	/** Builds root -> children given as "parent/child" paths. */
	private static TreeCreator tree(final String[] paths) {
		// Each node is stored in the map under its full path so that later paths can find their
		// parent. A parent must therefore come before its children in the array; otherwise the
		// lookup gives a null parent.
		return new TreeCreator() {
			public void createTreeNode(TreeCreateHandler handler) {
				Object root = handler.createNode("root");
				java.util.Map nodes = new java.util.HashMap();
				for (int i = 0; i < paths.length; i++) {
					String path = paths[i];
					int slash = path.lastIndexOf('/');
					// A path without a slash hangs directly from the root.
					Object parent = slash < 0 ? root : nodes.get(path.substring(0, slash));
					Object node = handler.createNode(path.substring(slash + 1));
					handler.addChild(parent, node);
					nodes.put(path, node);
				}
			}
		};
	}

	/**
	 * Prints a node as its user object followed by its children in parentheses, separated by
	 * spaces. For example, a node BS with children Assets and PL prints as "BS(Assets PL)".
	 */
	private static String dump(DefaultMutableTreeNode node) {
		StringBuffer buf = new StringBuffer(String.valueOf(node.getUserObject()));
		if (node.getChildCount() > 0) {
			buf.append('(');
			for (int i = 0; i < node.getChildCount(); i++) {
				if (i > 0) buf.append(' ');
				buf.append(dump((DefaultMutableTreeNode) node.getChildAt(i)));
			}
			buf.append(')');
		}
		return buf.toString();
	}

	@Test
	public void sameNodesAreMergedAndTheRestAppended() {
		TreeCreator first = tree(new String[] {"BS", "BS/Assets", "BS/Assets/Cash", "PL"});
		TreeCreator second = tree(new String[] {"BS", "BS/Assets", "BS/Assets/Land", "BS/Liabilities", "CF"});
		// Nodes are the same when their user objects are equal. A merge adds "+" to the name, so
		// merged nodes can be seen in the printed tree.
		CompositeTreeCreator creator = new CompositeTreeCreator(first, second, new CompositeTreeCreatorStrategy() {
			public boolean isSameNode(Object a, Object b) {
				return a.equals(b);
			}

			public Object mergeNode(Object a, Object b) {
				return a + "+";
			}
		});
		final DefaultMutableTreeNode[] root = new DefaultMutableTreeNode[1];
		creator.createTreeNode(new TreeCreateHandler() {
			public Object createNode(Object userData) {
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(userData);
				// The first node created becomes the root of the result.
				if (root[0] == null) root[0] = node;
				return node;
			}

			public void addChild(Object parent, Object child) {
				((DefaultMutableTreeNode) parent).add((DefaultMutableTreeNode) child);
			}

			public boolean isLeaf(Object node) {
				return false;
			}
		});
		// BS and Assets occur in both trees and are merged into "BS+" and "Assets+". Under
		// Assets+, Cash from the first tree comes before Land from the second. Liabilities and CF
		// occur only in the second tree and come after the first tree's nodes. The root keeps its
		// name without a plus.
		assertEquals("root(BS+(Assets+(Cash Land) Liabilities) PL CF)", dump(root[0]));
	}
}
