/*
 * Builds a DefaultMutableTreeNode tree for a TreeCreateHandler caller, optionally reusing node
 * objects from an earlier tree. Because init clears the pool, the order is init, then
 * addToNodePool with the old root, then createNode and addChild.
 */
package com.belnonex.xml.xbrl.swing.tree;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * {@link DefaultMutableTreeNode}の木を作る{@link TreeCreateHandler}です。最初に作成したノードが
 * ルートノードになります。
 * <p>
 * ノードプールを使う場合、{@link #addToNodePool(DefaultMutableTreeNode)}で渡した木のノードを、
 * 同じユーザデータのノードを作るときに再利用します。木を作り直してもノードが同じオブジェクトに
 * なるので、ツリーの展開や選択の状態を引き継ぐことができます。
 * </p>
 */
public class DefaultMutableTreeNodeCreateHandler implements TreeCreateHandler {

	/** ノードプールを使うかどうか */
	private boolean useNodePool;

	/** ユーザデータから再利用できるノードのリストへのマップ */
	private Map nodePool = new HashMap();

	/** ルートノード */
	private DefaultMutableTreeNode rootNode;

	/**
	 * ノードプールを使わないハンドラを作成します。
	 */
	public DefaultMutableTreeNodeCreateHandler() {
		this(false);
	}

	/**
	 * @param useNodePool ノードプールを使う場合<code>true</code>
	 */
	public DefaultMutableTreeNodeCreateHandler(boolean useNodePool) {
		this.useNodePool = useNodePool;
	}

	/**
	 * ルートノードとノードプールを空にして、新しい木を作る準備をします。
	 */
	public void init() {
		rootNode = null;
		nodePool.clear();
	}

	/**
	 * 作成した木のルートノードを返却します。まだ作成していない場合は<code>null</code>です。
	 */
	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	/**
	 * 指定した木の全てのノードを、再利用するノードとしてノードプールに加えます。
	 * ノードプールを使わない場合は何もしません。
	 */
	public void addToNodePool(DefaultMutableTreeNode node) {
		if (!useNodePool) {
			return;
		}
		// Pre-order, so among nodes with equal user objects, the one nearer the top of the old
		// tree is reused first.
		Enumeration e = node.preorderEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			Object key = n.getUserObject();
			// Keys rely on the user object's equals and hashCode, and nodes sharing a user object
			// queue in one list.
			List nodes = (List) nodePool.get(key);
			if (nodes == null) {
				nodes = new ArrayList();
				nodePool.put(key, nodes);
			}
			nodes.add(n);
		}
	}

	/**
	 * ユーザデータのノードを作成します。ノードプールに同じユーザデータのノードがあれば、
	 * 子と親から切り離して再利用します。
	 * @see com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler#createNode(java.lang.Object)
	 */
	public Object createNode(Object userData) {
		DefaultMutableTreeNode node = null;
		List nodes = (List) nodePool.get(userData);
		if (nodes != null && nodes.size() > 0) {
			// The reused node is cut from its old children and parent so addChild can place it
			// afresh. It takes the new user object, which equals the old key.
			node = (DefaultMutableTreeNode) nodes.remove(0);
			node.removeAllChildren();
			node.removeFromParent();
			node.setUserObject(userData);
		} else {
			// Without a pool, or once every matching node is used, a fresh node is made.
			node = new DefaultMutableTreeNode(userData);
		}
		// The first node created after init becomes the root, so the caller must create the root
		// before any other node.
		if (rootNode == null) {
			rootNode = node;
		}
		return node;
	}

	/**
	 * @see com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler#addChild(java.lang.Object, java.lang.Object)
	 */
	public void addChild(Object parent, Object child) {
		((DefaultMutableTreeNode) parent).add((MutableTreeNode) child);
	}

	/**
	 * @see com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler#isLeaf(java.lang.Object)
	 */
	public boolean isLeaf(Object node) {
		return ((DefaultMutableTreeNode) node).isLeaf();
	}
}
