/*
 * A growable DOM NodeList backed by a list. Nodes are appended in order and read back by index,
 * with duplicates and nulls kept as given.
 */
package com.belnonex.xml.xbrl.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ノードを追加していくことのできる NodeList。
 */
public class NodeListImpl implements NodeList, Serializable {
	private List nodes = new ArrayList();

	/**
	 * ノードを末尾に追加する。
	 */
	public void addNode(Node node) {
		nodes.add(node);
	}

	public int getLength() {
		return nodes.size();
	}

	/**
	 * 範囲外の index では null を返す。
	 */
	public Node item(int index) {
		if (index < 0 || index >= nodes.size()) {
			return null;
		}
		return (Node)nodes.get(index);
	}
}
