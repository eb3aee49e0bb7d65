/*
 * Merges two trees in three steps: build captures each source tree as private Node objects,
 * mergeChildren folds the second tree into the first under the strategy's rules, and replay feeds
 * the result to the caller's handler. Both source creators run fully, first then second, before
 * the handler sees any node.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

import java.util.ArrayList;
import java.util.List;

/**
 * 二つの {@link TreeCreator} の木を一つに重ねる TreeCreator。根は一つ目の木の根とし、
 * 同じ親の下で {@link CompositeTreeCreatorStrategy#isSameNode} が真となる節点は一つにまとめて
 * その子を重ね、それ以外の二つ目の木の節点は一つ目の木の子の後に加える。
 */
public class CompositeTreeCreator implements TreeCreator {

	private TreeCreator first;

	private TreeCreator second;

	private CompositeTreeCreatorStrategy strategy;

	public CompositeTreeCreator(TreeCreator first, TreeCreator second, CompositeTreeCreatorStrategy strategy) {
		this.first = first;
		this.second = second;
		this.strategy = strategy;
	}

	public void createTreeNode(TreeCreateHandler handler) {
		Node root1 = build(first);
		Node root2 = build(second);
		// If one tree is empty, the other is replayed unchanged, and if both are empty the handler
		// gets no calls.
		if (root1 == null) {
			root1 = root2;
		} else if (root2 != null) {
			mergeChildren(root1, root2);
		}
		if (root1 != null) {
			replay(root1, handler.createNode(root1.userData), handler);
		}
	}

	private void mergeChildren(Node target, Node source) {
		for (int i = 0; i < source.children.size(); i++) {
			Node child2 = (Node) source.children.get(i);
			Node same = null;
			// Children appended to target earlier in this loop are searched too, so a later
			// sibling from the second tree can merge into an earlier one from the same tree.
			for (int j = 0; j < target.children.size() && same == null; j++) {
				Node child1 = (Node) target.children.get(j);
				if (strategy.isSameNode(child1.userData, child2.userData)) {
					same = child1;
				}
			}
			if (same == null) {
				// The whole subtree moves over as it is, without its descendants being checked
				// against anything.
				target.children.add(child2);
			} else {
				same.userData = strategy.mergeNode(same.userData, child2.userData);
				mergeChildren(same, child2);
			}
		}
	}

	private void replay(Node node, Object handlerNode, TreeCreateHandler handler) {
		for (int i = 0; i < node.children.size(); i++) {
			Node child = (Node) node.children.get(i);
			// Nodes are created and linked in preorder, each parent before its children.
			Object childNode = handler.createNode(child.userData);
			handler.addChild(handlerNode, childNode);
			replay(child, childNode, handler);
		}
	}

	private static Node build(TreeCreator creator) {
		final Node[] root = new Node[1];
		creator.createTreeNode(new TreeCreateHandler() {
			public Object createNode(Object userData) {
				Node node = new Node(userData);
				// The first node the creator creates is taken as the root, whatever parent links
				// follow.
				if (root[0] == null) {
					root[0] = node;
				}
				return node;
			}

			public void addChild(Object parent, Object child) {
				((Node) parent).children.add(child);
			}

			public boolean isLeaf(Object node) {
				return false;
			}
		});
		return root[0];
	}

	/** 重ねる前の木の節点 */
	private static class Node {
		Object userData;
		List children = new ArrayList();

		Node(Object userData) {
			this.userData = userData;
		}
	}
}
