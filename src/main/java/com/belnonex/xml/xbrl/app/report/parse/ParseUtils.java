/*
 * Static helpers that build error text for the report parsers. They produce an XPath-like location
 * of a DOM element and combine that location with an offending element or attribute value through
 * a message resource. They also provide a ${...} parameter check, which the parsers use to skip
 * validating parameterised values.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * パーサー用のユーティリティ．
 *
 */
public class ParseUtils {

    /**
     * 引数のDOM要素のドキュメント中の位置を取得します．
     * @param element DOM要素
     * @return DOM要素の位置を表す文字列
     */
    public static final String getElementPosition(Element element) {
        StringBuffer sb = new StringBuffer();

        // Inserting at index 0 while walking upward leaves the outermost element first and the
        // target element last.
        List ancestors = new ArrayList(5); // 祖先要素から自分までをこの順に並べる
        Element current = element;
        while (true) {
            ancestors.add(0, current);
            Node parent = current.getParentNode();
            // The walk stops at the first parent that is not an element, such as the document
            // node, so the outermost element reached is the first step of the path.
            if (parent == null || parent.getNodeType() != Node.ELEMENT_NODE) {
                break;
            }
            current = (Element) parent;
        }

        for (int i = 0; i < ancestors.size(); i++) {
            Element e = (Element) ancestors.get(i);

            sb.append('/');

            // XPathのロケーションパスに似た形式
            sb.append(e.getNodeName());
            sb.append('[');
            sb.append(getSiblingIndex(e));
            sb.append(']');
        }

        return sb.toString();
    }

    /**
     * 同じ親ノードに属する子要素(自分自身を含む)のうち，要素名が自分と同じ要素の中での位置(1から始まる)を返します．親要素がない場合は 1を返します．
     * <p>親ノードの子の中に自分が見つからない場合は -1を返します．</p>
     * @param element DOM要素
     * @return 同じ要素名の要素のうちでの位置
     */
    private static final int getSiblingIndex(Element element) {
        Node parent = element.getParentNode();
        if (parent == null || parent.getNodeType() != Node.ELEMENT_NODE) {
            return 1;
        }
        // Counting starts at 1 and rises for each earlier sibling element with the same qualified
        // name, so text nodes and differently named elements do not change the index.
        int ret = 1;
        NodeList nl = parent.getChildNodes();
        for (int i = 0, len = nl.getLength(); i < len; i++) {
            Node n = nl.item(i);
            // Identity comparison finds this exact node, not merely an equal one.
            if (n == element) {
                return ret;
            }
            if (n.getNodeType() == Node.ELEMENT_NODE
                    && element.getNodeName().equals(n.getNodeName())) {
                ret++;
            }
        }
        // Reached only if the element is not among its parent's children.
        return -1;
    }

    /**
     * エラー情報(ファイル上の位置と値の情報)を返します
     *
     * @param element 対象の要素
     * @param value 値
     * @return エラー情報の文字列
     */
    public static final String getElementInformation(Element element, String value) {
        String position = getElementPosition(element);
        return InstanceReporterMessageCreator.createMessage("report.parse_nodeAndValue", new Object[]{position, value});//$NON-NLS-1$
    }

    /**
     * エラー情報(ファイル上の位置と属性値の情報)を返します．
     *
     * @param element 対象の要素
     * @param name 属性名
     * @param value 属性値
     * @return エラー情報の文字列
     */
    public static final String getAttributeInformation(Element element, String name, String value) {
        // The attribute is appended as a final step, for example "/a[1]/b[2]/@ref".
        String position = getElementPosition(element) + "/@" + name;//$NON-NLS-1$
        return InstanceReporterMessageCreator.createMessage("report.parse_nodeAndValue", new Object[]{position, value});//$NON-NLS-1$
    }

    /**
     * 指定した文字列に${...}形式のパラメータが含まれているかを調べます．<br>
     *
     * @param str 文字列
     * @return パラメータが含まれていれば<code>true</code>
     */
    public static final boolean containsParameter(String str) {
        if (str == null) {
            return false;
        }

        // Example: "${x}" and "a${b}c" count as parameterised, while "${x" and "x}" do not; the
        // closing brace is searched for only after the first "${".
        int startIndex = str.indexOf("${");//$NON-NLS-1$
        if (startIndex == -1) {
            return false;
        }

        return (str.indexOf("}", startIndex) != -1);//$NON-NLS-1$
    }
}
