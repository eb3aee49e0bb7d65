/*
 * Serializes DOM fragments and node lists to XML text by recursion: a fragment's children go to
 * nodeListToString, which joins nodeToString for each node in list order, and nodeToString
 * recurses back into nodeListToString for element children. The three flags pass unchanged down
 * the whole tree; they drop namespace declarations, drop attributes whose value is the XHTML
 * namespace URI, or drop every attribute. Node types other than element, text, CDATA, processing
 * instruction and comment produce nothing.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtils {
	/**
	 * DocumentFragmentのconvertion to String
	 * @param domFragment 変換対象（nullの場合は空文字列）
	 * @return 変換後の文字列
	 */
	public static String documentFragmentToString(DocumentFragment domFragment){
		// With both flags false every attribute is written, namespace declarations included.
		return documentFragmentToString(domFragment, false, false);
	}

	/**
	 * DocumentFragmentのconvertion to String
	 * @param domFragment 変換対象（nullの場合は空文字列）
	 * @param removeXmlns xmlns属性を出力しない場合true
	 * @param removeXhtml XHTML名前空間を値とする属性を出力しない場合true
	 * @return 変換後の文字列
	 */
	public static String documentFragmentToString(DocumentFragment domFragment,
						boolean removeXmlns, boolean removeXhtml){
		// A null fragment gives an empty string, whereas nodeListToString itself needs a non-null
		// list.
		if(null == domFragment){
			return "";
		}else{
			return nodeListToString(domFragment.getChildNodes(), removeXmlns, removeXhtml);
		}
	}

	/**
	 * ノードリストのconvertion to String
	 * @param nodeList 変換対象
	 * @param removeXmlns xmlns属性を出力しない場合true
	 * @param removeXhtml XHTML名前空間を値とする属性を出力しない場合true
	 * @return 変換後の文字列
	 */
	public static String nodeListToString(NodeList nodeList,
			boolean removeXmlns, boolean removeXhtml) {
		// With removeDest false, attributes are still filtered only by the other two flags.
		return nodeListToString(nodeList, removeXmlns, removeXhtml, false);
	}
	
	/**
	 * ノードリストのconvertion to String
	 * @param nodeList 変換対象
	 * @param removeXmlns xmlns属性を出力しない場合true
	 * @param removeXhtml XHTML名前空間を値とする属性を出力しない場合true
	 * @param removeDest 属性を一切出力しない場合true
	 * @return 変換後の文字列
	 */
	public static String nodeListToString(NodeList nodeList,
			boolean removeXmlns, boolean removeXhtml, boolean removeDest) {
		StringBuffer buf = new StringBuffer();
		int nodeLength = nodeList.getLength();
		Node node;
		for (int i = 0; i < nodeLength; i++) {
			node = nodeList.item(i);
			buf.append(nodeToString(node, removeXmlns, removeXhtml, removeDest));
		}
		return buf.toString();
	}
	/**
	 * ノードのconvertion to String
	 * @param node 変換対象
	 * @param removeXmlns xmlns属性を出力しない場合true
	 * @param removeXhtml XHTML名前空間を値とする属性を出力しない場合true
	 * @param removeDest 属性を一切出力しない場合true
	 * @return 変換後の文字列
	 */
	public static String nodeToString(Node node,
			boolean removeXmlns, boolean removeXhtml, boolean removeDest) {
		StringBuffer buf = new StringBuffer();
		int attrCount, attrField;
		NamedNodeMap attributeNodes = null;
		Attr attrNode = null;
		int nodeType = node.getNodeType();
		switch (nodeType) {
		//----------------------------
		//ノードのタイプが要素の場合、
		//----------------------------
		case Node.ELEMENT_NODE:
			Element element = (Element) node;
			String elemName = element.getNodeName();
			// The name is written as getNodeName returns it, so a prefixed name such as
			// ix:nonFraction stays prefixed.
			buf.append('<');
			buf.append(elemName);
			//removeDestが真の場合は属性を出力しない
			if (!removeDest) {	
				//ノードが持つ属性すべて取得		
				attributeNodes = element.getAttributes();
				//属性項目数の取得
				attrCount = attributeNodes.getLength();		
				for (attrField = 0; attrField < attrCount; attrField++) {
					//各属性ノードの取得
					attrNode = (Attr) attributeNodes.item(attrField);
					//ノードの属性名が"xmlns"または"xmlns:"で始まる場合。
					if(removeXmlns && (attrNode.getName().equals("xmlns") || attrNode.getName().startsWith("xmlns:")) ){
						;
					}else if(removeXhtml && "http://www.w3.org/1999/xhtml".equals(escapeAttrValue(attrNode.getNodeValue()))){
						;						
					}else{
						buf.append(' ');
						buf.append(attrNode.getNodeName());
						buf.append('=');
						buf.append('\"');
						buf.append(escapeAttrValue(attrNode.getNodeValue()));
						buf.append('\"');
					}
				}
			}
			NodeList child = element.getChildNodes();
			// Any child, even one of a type that writes nothing, yields open and close tags, and
			// only a childless element is self-closed, as in <br/>.
			if (child.getLength() > 0) {
				buf.append('>');
				String tmpStr = nodeListToString(child, removeXmlns, removeXhtml, removeDest);
				buf.append(tmpStr);
				buf.append("</");
				buf.append(element.getNodeName());
				buf.append('>');
			} else {
				buf.append("/>");
			}
			break;
		//----------------------------
		//ノードのタイプがテキストセクションの場合、
		//----------------------------
		case Node.TEXT_NODE:
		// CDATA is escaped like text instead of being kept as a section, so <![CDATA[a<b]]> is
		// written as a&lt;b.
		case Node.CDATA_SECTION_NODE:
			//テキストとしてエスケープ処理
			buf.append(escapeTextValue(node.getNodeValue()));
			break;
		//----------------------------
		//ノードのタイプが処理命令の場合、
		//----------------------------
		case Node.PROCESSING_INSTRUCTION_NODE:
			// The data is written unescaped, and a space always follows the target, so a target
			// with empty data gives <?t ?>.
			buf.append("<?");
			buf.append(node.getNodeName());
			buf.append(' ');
			buf.append(node.getNodeValue());
			buf.append("?>");
			break;
		//----------------------------
		//ノードのタイプがコメントの場合、
		//----------------------------
		case Node.COMMENT_NODE:
			// Comment text is written unescaped.
			buf.append("<!--");
			buf.append(node.getNodeValue());
			buf.append("-->");
			break;
		}
		return buf.toString();
	}


	/**
	 * ノードリストのconvertion to String（xmlns属性は出力する）
	 * @param nodeList 変換対象
	 * @param removeXhtml XHTML名前空間を値とする属性を出力しない場合true
	 * @return 変換後の文字列
	 */
	public static String nodeListToString(NodeList nodeList, boolean removeXhtml) {
		// Namespace declarations are always kept here.
		return nodeListToString(nodeList, false, removeXhtml);
	}
	public static String escapeTextValue(String str) {

		StringBuffer sb = new StringBuffer();
		// Returning delimiters as tokens makes each '<', '>' or '&' a one-character token, so
		// a<b&c becomes a&lt;b&amp;c. Quotes are not delimiters here and pass through.
		StringTokenizer st = new StringTokenizer(str, "<>&", true);
		while (st.hasMoreTokens()) {
			String tok = st.nextToken();
			if (tok.length() == 1) {
				char c = tok.charAt(0);
				if (c == '<') {
					sb.append("&lt;");
				} else if (c == '>') {
					sb.append("&gt;");
				} else if (c == '&') {
					sb.append("&amp;");
				} else {
					sb.append(c);
				}
			} else {
				sb.append(tok);
			}
		}

		// An empty input leaves the buffer empty, and the input itself is returned.
		return sb.length() > 0 ? sb.toString() : str;
	}
	/**
	 * 属性値としてエスケープ処理
	 * @param str 文字列
	 * @return 処理された文字列
	 */
	private static String escapeAttrValue(String str) {

		StringBuffer sb = new StringBuffer();
		// Quotes and line feeds are escaped as well, so the value fits inside double quotes and
		// &#10; keeps a line feed that attribute normalization would turn into a space. A carriage
		// return is a delimiter too, but no branch matches it, so it is appended unchanged.
		StringTokenizer st = new StringTokenizer(str, "\"'\r\n<>&", true);
		while (st.hasMoreTokens()) {
			String tok = st.nextToken();
			if (tok.length() == 1) {
				char c = tok.charAt(0);
				//----------------------------------
				//特殊文字のエスケープ処理
				//----------------------------------
				if (c == '"') {
					sb.append("&quot;");
				} else if (c == '\'') {
					sb.append("&apos;");
				} else if (c == '\n') {
					sb.append("&#10;");
				} else if (c == '<') {
					sb.append("&lt;");
				} else if (c == '>') {
					sb.append("&gt;");
				} else if (c == '&') {
					sb.append("&amp;");
				} else {
					sb.append(c);
				}
			}
			else {
				sb.append(tok);
			}
		}
		return sb.toString();
	}

}
