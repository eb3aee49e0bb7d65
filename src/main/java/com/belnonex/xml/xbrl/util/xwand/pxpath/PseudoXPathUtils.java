/*
 * Converts between instance elements and pseudo-XPath strings in both directions. getPXPathString
 * climbs the parent chain recursively and writes one step per user element, giving its 1-based
 * position among earlier siblings with the same name. getInstanceElementByPXPath parses a path and
 * walks down one step at a time through getChild. Both directions compare names through matches
 * and getNamespaceURI, so a path built for an element leads back to it while the tree is
 * unchanged.
 */
package com.belnonex.xml.xbrl.util.xwand.pxpath;

import com.belnonex.xml.xbrl.util.LocationPath;
import com.belnonex.xml.xbrl.util.LocationStep;
import com.belnonex.xml.xbrl.util.PseudoXPathException;
import com.belnonex.xml.xbrl.util.PseudoXPathProcessor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * インスタンス要素を指す擬似XPath ("/{名前空間}:ローカル名[位置]" の並び) を扱うユーティリティ。
 * パスはインスタンスの直下の要素から始まり、位置は同じ名前の兄弟要素の中での出現順 (1から) を表す。
 */
public abstract class PseudoXPathUtils {

	/**
	 * 擬似XPathを解析する。
	 * @param pxpath 擬似XPath
	 * @return 解析結果
	 * @throws PseudoXPathException 書式が正しくない場合
	 */
	public static LocationPath process(String pxpath) throws PseudoXPathException {
		return PseudoXPathProcessor.process(pxpath);
	}

	/**
	 * 擬似XPathの1ステップの文字列を作成する。区切りの "/" は呼び出し側が前に付ける。
	 */
	public static String createPXPathStep(String namespaceURI, String localName, int position) {
		// For example, namespace "urn:a", local name "x" and position 2 give "{urn:a}:x[2]".
		return new StringBuffer().append("{").append(namespaceURI).append("}:")
			.append(localName).append('[').append(position).append(']').toString();
	}

	/**
	 * インスタンスの直下から指定した要素までの擬似XPathを返す。
	 * インスタンス自身の場合は空文字列、ユーザ要素以外を経由する場合は null を返す。
	 */
	public static String getPXPathString(InstanceElement element) {
		// Null and Instance end the recursion with an empty prefix, so a top-level element gets a
		// single step, such as "/{urn:a}:x[1]".
		if (element == null || element instanceof Instance) {
			return "";
		}
		// One non-user element anywhere above makes the whole path null, and the check below
		// passes that null down to every descendant.
		if (!(element instanceof UserElement)) {
			return null;
		}
		InstanceElement parent = element.getParent();
		String parentPath = getPXPathString(parent);
		if (parentPath == null) {
			return null;
		}
		ElementDecl decl = ((UserElement)element).getElementDecl();
		String namespaceURI = getNamespaceURI(decl);
		String localName = decl.getName();

		// 同名の兄弟要素の中での出現順
		int position = 1;
		// Counts matching siblings that come before this element: with children x, y, x, the
		// second x gets position 2.
		if (parent != null) {
			InstanceElementList children = parent.getChildren();
			for (int i = 0, size = children.size(); i < size; i++) {
				InstanceElement child = children.get(i);
				// Siblings are compared by identity, so counting stops exactly at this element.
				if (child == element) {
					break;
				}
				if (matches(child, namespaceURI, localName)) {
					position++;
				}
			}
		}
		return parentPath + "/" + createPXPathStep(namespaceURI, localName, position);
	}

	/**
	 * 指定した要素から擬似XPathをたどった先の要素を返す。見つからない場合は null を返す。
	 * @param root たどり始める要素 (通常はインスタンス)
	 * @param pxpath 擬似XPath
	 * @throws PseudoXPathException 書式が正しくない場合
	 */
	public static InstanceElement getInstanceElementByPXPath(InstanceElement root, String pxpath) throws PseudoXPathException {
		LocationPath path = process(pxpath);
		InstanceElement current = root;
		// The walk stops as soon as a step finds no child, and that null becomes the result; an
		// empty path returns root itself.
		for (int i = 0, length = path.getLength(); i < length && current != null; i++) {
			current = getChild(current, path.item(i));
		}
		return current;
	}

	/**
	 * Returns the matching child at position step.getPosition(), counting from 1; a position of 0
	 * or less, or one beyond the number of matches, gives null.
	 */
	private static InstanceElement getChild(InstanceElement parent, LocationStep step) {
		int count = 0;
		InstanceElementList children = parent.getChildren();
		for (int i = 0, size = children.size(); i < size; i++) {
			InstanceElement child = children.get(i);
			if (matches(child, step.getNamespaceURI(), step.getLocalName())) {
				count++;
				if (count == step.getPosition()) {
					return child;
				}
			}
		}
		return null;
	}

	private static boolean matches(InstanceElement element, String namespaceURI, String localName) {
		if (!(element instanceof UserElement)) {
			return false;
		}
		ElementDecl decl = ((UserElement)element).getElementDecl();
		return decl != null && localName.equals(decl.getName()) && namespaceURI.equals(getNamespaceURI(decl));
	}

	private static String getNamespaceURI(ElementDecl decl) {
		// A null namespace is replaced by an empty string, so createPXPathStep and the equals
		// checks in matches never receive null.
		String namespaceURI = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		return (namespaceURI != null) ? namespaceURI : "";
	}
}
