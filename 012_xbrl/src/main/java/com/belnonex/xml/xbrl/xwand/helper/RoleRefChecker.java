/*
 * Looks up roleRef and arcroleRef elements by their roleURI or arcroleURI attribute, starting from
 * any node inside a linkbase or xbrl root element. Each public lookup climbs from the given node
 * to the nearest enclosing linkbase or xbrl element. On first use for that element it groups the
 * roleRef (or arcroleRef) elements in the linkbase namespace by URI and caches that map keyed on
 * the element. It then wraps the list for the requested URI in a NodeList view. The two caches are
 * instance state shared by every call until clear() empties them, and nothing here synchronizes
 * access to them.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * roleRefのチェッククラスです。
 * <p>
 * linkbaseから、指定したroleRefタグをゲットします。
 * </p>
 */
public final class RoleRefChecker {

	// RoleRef Element List Provider用の定数
	private static final NodeList EMPTY_NODE_LIST = XMLUtils.createEmptyNodeList();

	// Map
	private Map m_docToRoleURIToNodeListMap = new HashMap();
	/**
	 * Keyed by the linkbase or xbrl Element; each value maps an arcroleURI string to the List of
	 * arcroleRef elements carrying it.
	 */
	private Map m_docToArcroleURIToNodeListMap = new HashMap();

	/**
	 * roleRefのpublic method
	 * <p>
	 * 指定したlinkbaseから、roleRefエレメントを返す。返した結果にエレメントが含む場合、条件を満たしたroleRefエレメント、含まない場合、指定したlinkbaseにあるroleRefエレメントは条件を満たしない。
	 * </p>
	 * <ul>
	 * <li>roleは必須属性なので、nullではないです。</li>
	 * </ul>
	 * 
	 * @param node ドキュメント
	 * @param roleURI ロールURI
	 * @return roleRefエレメント
	 */
	public NodeList getRoleRefElements(Node node, String roleURI) {
		// node(document)からlinkbaseエレメントをゲットする。
		Element linkbaseEl = getLinkbaseElement(node);

		// linkbaseが存在しない場合
		if (linkbaseEl == null) {
			// Reached for a non-element node or a node with no linkbase or xbrl ancestor-or-self;
			// nothing is cached in that case.
			return EMPTY_NODE_LIST;
		}

		// とりあえずそのlinkbaseに対するroleURI Mapをゲットする。
		Map roleURIToNodeListMap = (Map) m_docToRoleURIToNodeListMap.get(linkbaseEl);
		// The map is built once per linkbase element, so later changes to the DOM are not seen
		// until clear() is called.
		if (roleURIToNodeListMap == null) {
			// ロードする
			roleURIToNodeListMap = getRoleURIToNodeListMap(linkbaseEl);
			m_docToRoleURIToNodeListMap.put(linkbaseEl, roleURIToNodeListMap);
		}

		// roleRef elementをロードする
		final List matchedNodeList = (List) roleURIToNodeListMap.get(roleURI);

		// roleURI
		if (matchedNodeList == null) {
			// An unknown URI ends here, and so does a null roleURI, since null is never stored as
			// a key because empty or missing attributes are skipped while grouping.
			return EMPTY_NODE_LIST;
		}

		// result
		return new NodeList() {
			// Delegates straight to the cached ArrayList, so valid indexes are 0 to getLength()-1;
			// any other index throws IndexOutOfBoundsException.
			public Node item(int index) {
				return (Node) matchedNodeList.get(index);
			}

			public int getLength() {
				return matchedNodeList.size();
			}
		};
	}

	/**
	 * arcroleRefのpublic method
	 * <p>
	 * 指定したlinkbaseから、arcroleRefエレメントを返す。返した結果にエレメントが含む場合、条件を満たしたarcroleRefエレメント、含まない場合、指定したlinkbaseにあるarcroleRefエレメントは条件を満たしない。
	 * </p>
	 * <ul>
	 * <li>arcroleは必須属性なので、nullではないです。</li>
	 * </ul>
	 * 
	 * @param node ドキュメント
	 * @param arcroleURI Arcroleタグ
	 * @return arcroleRefエレメント
	 */
	public NodeList getArcroleRefElements(Node node, String arcroleURI) {
		// node(document)からlinkbaseエレメントをゲットする。
		Element linkbaseEl = getLinkbaseElement(node);

		// linkbaseが存在しない場合
		if (linkbaseEl == null) {
			return EMPTY_NODE_LIST;
		}

		// 本当にそのlinkbaseに対するarcroleURI Mapをゲットする。
		Map arcroleURIToNodeListMap = (Map) m_docToArcroleURIToNodeListMap.get(linkbaseEl);
		// Same lazy, per-element caching as the roleRef lookup, using the second cache.
		if (arcroleURIToNodeListMap == null) {
			// ロードする
			arcroleURIToNodeListMap = getArcroleURIToNodeListMap(linkbaseEl);
			m_docToArcroleURIToNodeListMap.put(linkbaseEl, arcroleURIToNodeListMap);
		}

		// arcroleRef elementをロードする
		final List matchedNodeList = (List) arcroleURIToNodeListMap.get(arcroleURI);

		// arcroleURI
		if (matchedNodeList == null) {
			// No arcroleRef in this linkbase declares the requested arcroleURI.
			return EMPTY_NODE_LIST;
		}

		// result
		return new NodeList() {
			public Node item(int index) {
				return (Node) matchedNodeList.get(index);
			}

			public int getLength() {
				return matchedNodeList.size();
			}
		};
	}

	/**
	 * roleRef Mapのキャッシュを初期化する。
	 */
	public void clear() {
		// Both caches must be emptied after the DOM is edited, or lookups keep returning the
		// element lists built earlier.
		m_docToRoleURIToNodeListMap.clear();
		m_docToArcroleURIToNodeListMap.clear();
	}

	/**
	 * 指定したnodeから、linkbaseエレメント(またはxbrlエレメント)を取得する。
	 * <p>
	 * 該当エレメントが存在しない場合、null
	 * </p>
	 * 
	 * @param node DOMノード
	 * @return linkbaseエレメント
	 */
	private Element getLinkbaseElement(Node node) {
		// ノードタイプはエレメントの場合
		Element element = node.getNodeType() == Node.ELEMENT_NODE ? (Element) node : null;

		// エレメントがある限り、親方向にwhileループ
		while (element != null) {
			// ネームスペースURIとlocalnameで判定する
			if ((XBRLStringManager.isXbrlLinkbaseNsURI(element.getNamespaceURI()) && "linkbase"
					.equals(element.getLocalName()))
					|| (XBRLStringManager.isXbrlInsNsURI(element.getNamespaceURI()) && "xbrl"
							.equals(element.getLocalName()))) {
				// linkbaseは見つかった場合
				return element;
			}

			// 親エレメントへ移動する
			element = element.getParentNode() == null || element.getParentNode().getNodeType() != Node.ELEMENT_NODE ? null
					: (Element) element.getParentNode();
		}

		// 存在しない場合
		return null;
	}

	/**
	 * 指定したlinkbaseエレメントから、roleURI -> roleRefエレメントマップを返す。
	 * 
	 * @param linkbaseElement linkbaseエレメント
	 * @return roleURI -> roleRefエレメントマップ
	 */
	private Map getRoleURIToNodeListMap(Element linkbaseElement) {
		// roleURI -> roleRefエレメントマップ
		Map roleURIToNodeListMap = new HashMap();

		// 子エレメント（roleRefエレメント）を取得する。
		NodeList nodeList = XMLUtils.getChildElementsByTagNameNS(linkbaseElement, XBRLNamespaceURIs.XBRL_LINKBASE_NS_URI,
				"roleRef");

		// エレメントに情報を設定する。
		embedRoleURIToNodeListMap(nodeList, roleURIToNodeListMap);

		// 結果
		return roleURIToNodeListMap;
	}

	/**
	 * リンクベースエレメントに含まれているroleRefエレメントに「roleURI」値に応じてグループし、戻り値のMAPの中に、それぞれに保存します。
	 * <p>
	 * エレメントに「roleURI」がない場合、そのエレメントが無視します。
	 * </p>
	 * 
	 * @param nodeList リンクベースに含まれているroleRefエレメントリスト
	 * @param roleURIToNodeListMap roleURIタグとroleRefグループMap
	 */
	private void embedRoleURIToNodeListMap(NodeList nodeList, Map roleURIToNodeListMap) {
		// エレメントを取得する。
		Element linkbaseRef;
		// The length is read once, so the list is not expected to change during the loop.
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {

			linkbaseRef = (Element) nodeList.item(i);

			// roleRefエレメントからroleURI属性値をゲットする。
			String roleURI = XMLUtils.getAttribute(linkbaseRef, "roleURI");

			// roleURI属性値はないの場合、continue
			if (roleURI == null || roleURI.length() == 0) {
				// A roleRef with a missing or empty roleURI is left out of every group.
				continue;
			}

			// リスト未設定の場合
			List linkbaseRefList = (List) roleURIToNodeListMap.get(roleURI);
			if (linkbaseRefList == null) {
				// A new list is created only for the first element with a given URI; later
				// duplicates are appended to it in list order.
				linkbaseRefList = new ArrayList(2);
				roleURIToNodeListMap.put(roleURI, linkbaseRefList);
			}

			// リストに追加する。
			linkbaseRefList.add(linkbaseRef);
		}
	}

	/**
	 * 指定したlinkbaseエレメントから、arcroleURI -> arcroleRefエレメントマップを返す。
	 * 
	 * @param linkbaseElement linkbaseエレメント
	 * @return arcroleURI -> arcroleRefエレメントマップ
	 */
	private Map getArcroleURIToNodeListMap(Element linkbaseElement) {
		// arcroleURI -> arcroleRefエレメントマップ
		Map roleURIToNodeListMap = new HashMap();

		// 子エレメント（arcroleRefエレメント）を取得する。
		NodeList nodeList = XMLUtils.getChildElementsByTagNameNS(linkbaseElement, XBRLNamespaceURIs.XBRL_LINKBASE_NS_URI,
				"arcroleRef");

		// エレメントに対して情報をset。
		embedArcroleURIToNodeListMap(nodeList, roleURIToNodeListMap);

		// 結果
		return roleURIToNodeListMap;
	}

	/**
	 * リンクベースエレメントに含まれているarcroleRefエレメントに「arcroleURI」値に応じてグループし、戻り値のMAPの中に、それぞれに保存します。
	 * <p>
	 * エレメントに「arcroleURI」がない場合、そのエレメントが無視します。
	 * </p>
	 * 
	 * @param nodeList リンクベースに含まれているarcroleRefエレメントリスト
	 * @param roleURIToNodeListMap arcroleURIタグとarcroleRefグループMap
	 */
	private void embedArcroleURIToNodeListMap(NodeList nodeList, Map roleURIToNodeListMap) {
		// エレメントを取得する。
		Element linkbaseRef;
		// Same grouping as for roleRef, keyed on the arcroleURI attribute instead.
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {

			linkbaseRef = (Element) nodeList.item(i);

			// arcroleRefエレメントからarcroleURI属性値をゲットする。
			String roleURI = XMLUtils.getAttribute(linkbaseRef, "arcroleURI");

			// arcroleURI属性値はないの場合、continue
			if (roleURI == null || roleURI.length() == 0) {
				// An arcroleRef with a missing or empty arcroleURI belongs to no group.
				continue;
			}

			// リスト未設定の場合
			List linkbaseRefList = (List) roleURIToNodeListMap.get(roleURI);
			if (linkbaseRefList == null) {
				// Elements sharing an arcroleURI accumulate in one list in the order they were
				// returned.
				linkbaseRefList = new ArrayList(2);
				roleURIToNodeListMap.put(roleURI, linkbaseRefList);
			}

			// リストに追加する。
			linkbaseRefList.add(linkbaseRef);
		}
	}
}
