/*
 * Converts HTML from a Reader into a namespaced DOM that keeps a filtered subset of the markup.
 * Swing's ParserDelegator walks the input and calls MyCallBack, which mirrors each known tag as an
 * element under the given namespace and prefix. It tracks parents with a stack of elements and a
 * parallel stack of flags that skip script, link, meta and unknown tags together with their text.
 * Style attributes pass through CSSParser, so only CSS properties Swing recognizes survive.
 * getXHTMLBodyElement and getXHTMLBodyContentString then pick the XHTML body out of the result.
 */
package com.belnonex.xml.xbrl.inscrt2.edgar.util;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class HTMLUtils {
	/** XHTML名前空間URI。*/
	public final static String XHTML_NS_URI = "http://www.w3.org/1999/xhtml";

	/** テキストブロックのエンコーディング */
	public static String TEXT_BLOCK_ENCODING;

	static {
		// Any value of the property, even an empty one, selects UTF-8; only its absence gives
		// US-ASCII.
		String textBlockEncoding = System.getProperty("TEXT_BLOCK_ENCODING");
		String encoding = null;
		if (textBlockEncoding == null) {
			// デフォルトはUS-ASCII
			encoding = "US-ASCII";
		} else {
			// システムプロパティが設定されている場合はUTF-8
			encoding = "UTF-8";
		}
		HTMLUtils.TEXT_BLOCK_ENCODING = encoding;
	}

	private HTMLUtils() {
	}

	/**
	 * HTMLのbody要素の取得。
	 * 
	 * @param elementNamespace
	 *            要素プレフィックス
	 * @param reader
	 *            リーダー
	 * @return body要素
	 */
	public static Element getXHTMLBodyElement(String elementNamespace,
			Reader reader) {
		try {
			// The namespace is fixed to XHTML_NS_URI, so the body lookup below matches the
			// elements the callback creates.
			Document doc = parseHTML(elementNamespace, XHTML_NS_URI, reader);
			if (doc == null) {
				return null;
			}
			NodeList bodyList = doc.getElementsByTagNameNS(XHTML_NS_URI,
					"body");
			if (bodyList.getLength() == 0) {
				return null;
			}
			// Only the first body is returned; any parse or DOM exception yields null.
			return (Element) bodyList.item(0);
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * HTMLのbody要素の中のXML文字列の取得。
	 * 
	 * @param elementNamespace
	 *            要素プレフィックス
	 * @param reader
	 *            リーダー
	 * @return XML文字列
	 */
	public static String getXHTMLBodyContentString(String elementNamespace,
			Reader reader) {
		Element body = getXHTMLBodyElement(elementNamespace, reader);
		if (body == null) {
			return null;
		}
		// Serializes the body's children, not the body tag itself.
		return XMLUtils.nodeListToString(body.getChildNodes());
	}

	/**
	 * HTMLの解析。
	 * 
	 * @param elementPrefix
	 *            要素プレフィックス
	 * @param elementNamespaceURI
	 *            名前空間
	 * @param reader
	 *            リーダー
	 * @return DOM
	 * @throws IOException
	 */
	public static Document parseHTML(String elementPrefix,
			String elementNamespaceURI, Reader reader) throws IOException {
		ParserDelegator delegator = new ParserDelegator();
		Document doc = XMLUtils.createDocumentBuilder().newDocument();
		// The true argument makes the parser ignore charset declarations inside the HTML, because
		// the Reader already supplies characters.
		delegator.parse(reader, new MyCallBack(doc, elementPrefix,
				elementNamespaceURI), true);
		return doc;
	}

	/**
	 * コールバッククラス。
	 */
	private static final class MyCallBack extends HTMLEditorKit.ParserCallback {
		Document doc;
		/**
		 * Holds the ancestors of curElement: the parent is pushed when a child starts and popped
		 * on the child's matching end tag.
		 */
		Stack elementStack;
		/**
		 * Saves the previous unknown flag at every start tag, known or skipped, so each end tag
		 * can restore it.
		 */
		Stack unknownStack;
		CSSParser cssParser = new CSSParser();
		/**
		 * The element that receives new children; it is null before the first known tag and again
		 * after the root closes.
		 */
		Element curElement;
		String elementPrefix;
		String elementNamespaceURI;
		boolean unknown = false;
		/**
		 * Starts true, and parseHTML never changes it, so comments are always dropped there.
		 */
		boolean ignoreComments = true;
		
		private static Set ignoredTagSet = new HashSet();
		static {
			ignoredTagSet.add("script");
			ignoredTagSet.add("link");
			ignoredTagSet.add("meta");
		}
		
		/**
		 * p, span and div elements that have no children when their end tag arrives are removed.
		 */
		private static Set ignoredEmptyTagSet = new HashSet();
		static {
			ignoredEmptyTagSet.add("p");
			ignoredEmptyTagSet.add("span");
			ignoredEmptyTagSet.add("div");
		}

		public MyCallBack(Document doc, String elementPrefix,
				String elementNamespaceURI) {
			this.doc = doc;
			this.elementPrefix = elementPrefix;
			this.elementNamespaceURI = elementNamespaceURI;
			elementStack = new Stack();
			unknownStack = new Stack();
		}

		@SuppressWarnings("deprecation")
		protected boolean isIgnoredTag(HTML.Tag tag){
			return ignoredTagSet.contains(tag.toString().toLowerCase());
		}

		/**
		 * 開始タグのハンドル。
		 * 
		 * @param tag
		 *            HTML種別
		 * @param a
		 *            属性
		 * @param pos
		 *            なし
		 */
		@SuppressWarnings("deprecation")
		public void handleStartTag(HTML.Tag tag, MutableAttributeSet a, int pos) {
			boolean pdhUnknown = unknown;
			// The flag is pushed before the early return, so skipped tags stay balanced with the
			// pop in handleEndTag.
			unknownStack.push(pdhUnknown);
			// 未知のタグの場合は何もしない
			if (tag instanceof HTML.UnknownTag || isIgnoredTag(tag)) {
				// The flag lasts only until the next known start tag resets it, so known tags
				// nested inside a skipped one are still built.
				unknown = true;
				return;
			}
			unknown = false;
			// Element要素の作成
			String tagName = null;
			// Example: prefix "xhtml" and tag P give the qualified name "xhtml:p", while a null or
			// empty prefix gives "p".
			if (elementPrefix != null && elementPrefix.length() != 0) {
				tagName = new StringBuffer().append(elementPrefix)
						.append(":").append(tag.toString().toLowerCase())
						.toString();
			} else {
				tagName = tag.toString().toLowerCase();
			}
			Element newElement = doc.createElementNS(elementNamespaceURI,
					tagName);
			if (curElement == null) {
				// ルートの場合
				if (doc.getDocumentElement() != null) {
					doc.removeChild(doc.getDocumentElement());
				}
				doc.appendChild(newElement);
				// 名前空間の追加
				if (elementNamespaceURI != null) {
					if (elementPrefix != null && elementPrefix.length() != 0) {
						newElement
								.setAttribute(
										new StringBuffer("xmlns:").append(
												elementPrefix).toString(),
										elementNamespaceURI);
					} else {
						newElement.setAttribute("xmlns", elementNamespaceURI);
					}
				}
			} else {
				// 子要素の場合
				curElement.appendChild(newElement);
				// スタックに保持
				elementStack.push(curElement);
			}
			curElement = newElement;

			// 属性の取得
			for (Enumeration attrNames = a.getAttributeNames(); attrNames
					.hasMoreElements();) {
				Object attrName = attrNames.nextElement();
				Object attrValue = a.getAttribute(attrName);
				// Keys that are not HTML.Attribute are skipped, and so are null values.
				if (!(attrName instanceof HTML.Attribute)) {
					continue;
				}
				if (attrValue == null) {
					continue;
				}
				String name = attrName.toString().toLowerCase();
				String value = attrValue.toString();
				// Example: style "color: red; foo: 1" becomes "color : red;" because foo is not a
				// CSS key Swing knows; any attribute whose value ends up empty is omitted.
				if ("style".equals(name)) {
					// スタイル属性はcssのみ残す
					cssParser.parse(value);
					value = cssParser.getAllCSSString();
				}
				if(value.length() > 0){
					curElement.setAttribute(name, value);
				}
			}
		}

		/**
		 * コメントのハンドル。
		 * 
		 * @param data
		 *            データ
		 * @param pos
		 *            なし
		 */
		public void handleComment(char[] data, int pos) {
			if (unknown || isIgnoreComments() || curElement == null) {
				return;
			}
			Comment comment = doc.createComment(String.valueOf(data));
			curElement.appendChild(comment);
		}

		/**
		 * 終了タグのハンドル。
		 * 
		 * @param tag
		 *            HTML種別
		 * @param pos
		 *            なし
		 */
		public void handleEndTag(HTML.Tag tag, int pos) {
			// An end tag closes curElement only outside skipped tags, when its name matches
			// curElement's local name ignoring case, or when there is no current element;
			// otherwise the element stays open and only the unknown flag is restored.
			if (unknown == false
					&& (curElement == null || tag.toString().equalsIgnoreCase(
							curElement.getLocalName()))) {
				// 子ノードがない場合は削除
				if (curElement != null
						&& ignoredEmptyTagSet
								.contains(curElement.getLocalName())
						&& curElement.getChildNodes().getLength() == 0
						&& curElement.getParentNode() != null) {
					curElement.getParentNode().removeChild(curElement);
				}
				// 要素が一致する場合は親に戻る
				if (elementStack.isEmpty()) {
					curElement = null;
				} else {
					curElement = (Element) elementStack.pop();
				}
				// 未知のタグの状態をリストアする
				if (!unknownStack.isEmpty()) {
					unknown = ((Boolean) unknownStack.pop()).booleanValue();
				}
			} else {
				// 未知のタグの状態をリストアする
				if (!unknownStack.isEmpty()) {
					unknown = ((Boolean) unknownStack.pop()).booleanValue();
				}
			}
		}

		/**
		 * エラーのハンドル。
		 */
		public void handleError(java.lang.String errorMsg, int pos) {
			// 未対応
		}

		/**
		 * シンプルタグのハンドル。
		 * 
		 * @param tag
		 *            HTML種別
		 * @param a
		 *            属性
		 * @param pos
		 *            なし
		 */
		public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet a,
				int pos) {
			// Empty tags such as br or img are opened and closed at once, which keeps both stacks
			// balanced.
			handleStartTag(tag, a, pos);
			handleEndTag(tag, pos);
		}

		/**
		 * テキストのハンドル。
		 * 
		 * @param data
		 *            データ
		 * @param pos
		 *            なし
		 */
		public void handleText(char[] data, int pos) {
			// Text that arrives before the root exists or inside a skipped tag is dropped.
			if(unknown || curElement == null){
				return;
			}
			Text text = doc.createTextNode(String.valueOf(data));
			curElement.appendChild(text);
		}

		/**
		 * コメントを無視するかどうかを取得。
		 * @return 無視する場合はtrue
		 */
		public boolean isIgnoreComments() {
			return ignoreComments;
		}

		/**
		 * コメントを無視するかどうかを設定。
		 * @param ignoreComments 無視する場合はtrue
		 */
		public void setIgnoreComments(boolean ignoreComments) {
			this.ignoreComments = ignoreComments;
		}
	}

	/**
	 * CSSの解析。
	 */
	private static class CSSParser {
		private Map paramMap = new HashMap();

		private static final Set AVAILABLE_PARAM_SET;
		static {
			Set set = new HashSet();
			// Collects the lowercase names of every CSS attribute Swing's CSS class defines; parse
			// keeps only these keys.
			CSS.Attribute[] keys = CSS.getAllAttributeKeys();
			for (int i = 0; i < keys.length; ++i) {
				set.add(keys[i].toString().toLowerCase());
			}
			AVAILABLE_PARAM_SET = Collections.unmodifiableSet(set);
		}

		public void clear() {
			paramMap.clear();
		}

		public void parse(String css) {
			// Clearing first matters because one parser instance is reused for every style
			// attribute of a callback.
			clear();
			StringTokenizer st = new StringTokenizer(css, ";");
			while (st.hasMoreTokens()) {
				String tkn = st.nextToken();
				int pos = tkn.indexOf(':');
				if (pos == -1 || tkn.endsWith(":")) { // 無効な定義
					continue;
				}
				// Splits at the first colon, so a value containing colons keeps the rest; a
				// repeated key overwrites the earlier value.
				String key = tkn.substring(0, pos).trim().toLowerCase();
				String value = tkn.substring(pos + 1).trim();
				if (AVAILABLE_PARAM_SET.contains(key)) {
					paramMap.put(key, value);
				}
			}
		}

		public Iterator getParameterNames() {
			return paramMap.keySet().iterator();
		}

		public String getParameterValue(String name) {
			return (String) paramMap.get(name);
		}

		public String getAllCSSString() {
			StringBuffer builder = new StringBuffer();
			// The order follows the HashMap, not the source style, and entries are joined by "; ".
			for (Iterator keys = getParameterNames(); keys.hasNext();) {
				Object key = keys.next();
				String value = getParameterValue((String) key);
				builder.append(key);
				builder.append(" : ");
				builder.append(value);
				builder.append(";");
				if (keys.hasNext()) {
					builder.append(' ');
				}
			}
			return builder.toString();
		}
	}
}
