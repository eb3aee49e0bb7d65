/*
 * Parses XML files into namespace-aware DOM documents and gathers an element's own text; the two
 * methods share no state.
 */
package com.belnonex.xml.xbrl.analysis.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM を利用した処理でのユーティリティを提供するクラス。<br>
 */
public class DOMUtilities {

    /**
     * ファイルを名前空間対応で読み込み、DOM を作成する。<br>
     * 読み込めない場合はエラーを出力して null を返す。<br>
     * @param file  ファイル
     * @return  ドキュメント
     */
    public Document build(File file) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(file);
        } catch (Exception e) {
            // Any failure, such as a missing file or malformed XML, is printed with the file name
            // and returns null, so callers must check for null.
            System.err.println(file + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * 要素内のテキストを取得する。<br>
     * @param elem  要素
     * @param initial  初期値
     * @return  テキスト
     */
    public String getTextValue(Element elem, String initial) {
        String text = initial;
        NodeList children = elem.getChildNodes();
        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            // Only direct text and CDATA children are appended after initial, in order, and nested
            // elements are skipped, so initial "" with <a>x<b>y</b>z</a> gives "xz".
            switch (child.getNodeType()) {
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                text = text + child.getNodeValue();
                break;
            }
        }
        return text;
    }
}
