/*
 * Marks a node range, or one node given as both ends, as an ix continuation element in the Inline
 * XBRL namespace; element, text and CDATA section nodes are accepted as ends.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator;

import org.w3c.dom.Node;

/**
 * クラスContinuationTaggingは、XHTMLドキュメント中の開始ノードと終了ノードで指定されるノード範囲がInline XBRLのcontinuation要素であることのタグ付けを表現します。
 * <p>
 * 開始ノードと終了ノードには、要素ノード、テキストノード、CDATAセクションノードを指定できます。
 */
public class ContinuationTagging extends InlineXBRLTagging {
    public ContinuationTagging(Node node) {
        super(node, node);
    }

    public ContinuationTagging(Node fromNode, Node toNode) {
        super(fromNode, toNode);
    }

    public String getLocalName() {
        return "continuation";
    }

    public String getNamespaceURI() {
        return "http://www.xbrl.org/2013/inlineXBRL";
    }

    boolean getElementInputFlag() {
        return true;
    }
}
