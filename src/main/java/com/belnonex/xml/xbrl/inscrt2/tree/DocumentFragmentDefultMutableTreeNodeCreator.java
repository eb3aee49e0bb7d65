/*
 * Builds a Swing tree from a DOM DocumentFragment: a node for the root name, then each element
 * with its attributes and merged text runs as children. createTreeNode first scans the instance's
 * namespace URIs for prefixes mapped to more than one URI. It then runs the inner TreeCreator,
 * which feeds a DefaultMutableTreeNodeCreateHandler and returns that handler's root. The fragment
 * and instance must be set through the setters before building, and the inner class reads them at
 * build time. Without an instance, elements are never replaced by declarations and no xmlns
 * attribute is hidden.
 */
package com.belnonex.xml.xbrl.inscrt2.tree;

import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreateHandler;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DocumentFramentの情報から DefaultMutableTreeNodeを生成します.
 */
public class DocumentFragmentDefultMutableTreeNodeCreator implements DefaultMutableTreeNodeCreator {

	// ツリールートノードの名前です.
	private String rootName;
	// DocumentFragmentです.
	private DocumentFragment documentFragment;
	// XMLをツリー展開するためのTreeCreatorです.
	private TreeCreator creator;
	// インスタンスです.
	private Instance instance;
	// 重複する接頭辞のリストです.
	private Set duplicatePrefixSet;

	/**
	 * コンストラクタです.
	 * ツリールートノードの名前を指定します.
	 * @param rootName ノード名
	 */
	public DocumentFragmentDefultMutableTreeNodeCreator(String rootName) {
		this.rootName = rootName;
		creator = new DocumentFragmentTreeCreator();
		duplicatePrefixSet = new HashSet();
	}

	/**
	 * ツリーのルートノードを取得します.
	 */
	public DefaultMutableTreeNode createTreeNode() {
		// The set is cleared on every build so that prefixes from an earlier instance do not
		// linger.
		duplicatePrefixSet.clear();
		if (instance != null) {
			Set prefixSet = new HashSet();
			for (Enumeration e = instance.getNamespaceURIs(); e.hasMoreElements();) {
				String uri = (String) e.nextElement();
				String prefix = instance.getNamespacePrefix(uri);
				// URIs without a prefix take no part in the duplicate check.
				if (prefix == null) continue;
				// Example: if two URIs both map to prefix "a", then "a" lands in the duplicate set
				// and declarations using it are always shown.
				if (prefixSet.contains(prefix)) {
					duplicatePrefixSet.add(prefix);
				} else {
					prefixSet.add(prefix);
				}
			}
		}
		DefaultMutableTreeNodeCreateHandler h = new DefaultMutableTreeNodeCreateHandler();
		// The inner creator reads documentFragment, instance and duplicatePrefixSet from this
		// object.
		creator.createTreeNode(h);
		return h.getRootNode();
	}

	public DocumentFragment getDocumentFragment() {
		return documentFragment;
	}

	public void setDocumentFragment(DocumentFragment fragment) {
		documentFragment = fragment;
	}

	/**
	 * インスタンスを取得します
	 */
	public Instance getInstance() {
		return instance;
	}

	/**
	 * インスタンスをセットします.
	 */
	public void setInstance(Instance instance) {
		this.instance = instance;
	}

	private class DocumentFragmentTreeCreator implements TreeCreator {

		public void createTreeNode(TreeCreateHandler h) {
			Object rootNode = h.createNode(rootName);
			// With no fragment, nothing is added under the node created for rootName.
			if (documentFragment == null) return;
			createTreeNodeSub(h, rootNode, documentFragment.getChildNodes());
		}

		/**
		 * Nodeリストを走査してツリーを構築します.
		 * 連続するテキストノードは一つのノードにまとめます.
		 * @param h ツリー生成ハンドラ
		 * @param parent 追加先の親ノード
		 * @param nodeList 走査するNodeリスト
		 */
		private void createTreeNodeSub(
				final TreeCreateHandler h,
				final Object parent,
				final NodeList nodeList)
		{
			int len = nodeList.getLength();
			for (int i = 0; i < len; i++) {
				Node node = nodeList.item(i);
				// Node types other than text, CDATA and element, such as comments, are skipped.
				switch (node.getNodeType()) {
					case Node.TEXT_NODE:
					case Node.CDATA_SECTION_NODE: {
						// Adjacent text and CDATA siblings merge into one node. Example: text "a",
						// CDATA "b", text "c", then an element gives a single node "abc", and the
						// loop resumes at the element.
						StringBuffer sb = new StringBuffer(node.getNodeValue());
						int k = i + 1;
						while (k < len) {
							Node child = nodeList.item(k);
							int childType = child.getNodeType();
							if (childType == Node.TEXT_NODE || childType == Node.CDATA_SECTION_NODE) {
								sb.append(child.getNodeValue());
							} else {
								break;
							}
							k++;
						}
						// This is k - 1 because the for loop's increment moves i on to k.
						i = k - 1; // continue from next.
						h.addChild(parent, h.createNode(sb.toString()));
						break;
					}
					case Node.ELEMENT_NODE: {
						Object child;
						String namespaceURI = node.getNamespaceURI();
						String localName = node.getLocalName();
						// A non-null result makes the node hold the declaration instead of the DOM
						// element.
						ElementDecl decl = getOtherElement(namespaceURI, localName);
						if (decl == null) {
							child = h.createNode(node);
						} else {
							child = h.createNode(decl);
						}
						h.addChild(parent, child);
						// Attributes are added before child nodes, so attribute nodes come first
						// under each element.
						createTreeNodeSub(h, child, ((Element) node).getAttributes());
						createTreeNodeSub(h, child, node.getChildNodes());
						break;
					}
				}
			}
		}

		/**
		 * 指定した名前空間URIとローカル名の要素宣言を返します.
		 * 宣言が見つからない場合、または項目・タプル・パーツの宣言の場合は null を返します.
		 * @param namesspaceURI 名前空間URI
		 * @param localName ローカル要素名
		 * @return 名前空間URIとローカル要素名を持つ要素宣言です.
		 */
		private ElementDecl getOtherElement(
				String namesspaceURI,
				String localName)
		{
			// A lookup needs both an instance for its taxonomy set and a namespace.
			if (instance == null) return null;
			if (namesspaceURI == null) return null;
			ElementDecl decl = XWandUtils.getElementDecl(
					instance.getTaxonomySet(),
					namesspaceURI,
					localName);
			if (decl == null) return null;
			// Item, tuple and part declarations are rejected so that those elements stay plain DOM
			// nodes.
			if (decl.isItemDecl()
					|| decl.isTupleDecl()
					|| decl.isPartDecl())
			{
				return null;
			}
			return decl;
		}

		private void createTreeNodeSub(
				final TreeCreateHandler h,
				final Object parent,
				final NamedNodeMap map)
		{
			int len = map.getLength();
			for (int i = 0; i < len; i++) {
				Node child = map.item(i);
				// An xmlns:p declaration is hidden when the instance maps its URI to that same
				// prefix p and p is not a duplicate. Example: xmlns:x="u" is hidden if u maps to
				// x, but is shown if u maps to y.
				if ("xmlns".equals(child.getPrefix())
						&& instance != null)
				{
					String uri = child.getNodeValue();
					String prefix = instance.getNamespacePrefix(uri);
					// 標準の宣言を省略.
					if (prefix != null
							&& !duplicatePrefixSet.contains(prefix)
							&& prefix.equals(child.getLocalName()))
					{
						continue;
					}
				}
				// The default declaration xmlns="u" is hidden when the instance gives u the empty
				// prefix and that prefix is not a duplicate.
				if ("xmlns".equals(child.getNodeName())
						&& instance != null)
				{
					String uri = child.getNodeValue();
					String prefix = instance.getNamespacePrefix(uri);
					// 標準の宣言を省略.
					if (prefix != null
							&& !duplicatePrefixSet.contains(prefix)
							&& prefix.length() == 0)
					{
						continue;
					}
				}
				// Every other attribute becomes a node holding the Attr itself.
				h.addChild(parent, h.createNode(child));
			}
		}
	}
}
