package com.belnonex.xml.xbrl.rendering.wordmapping;

import com.belnonex.xml.xbrl.ooxml.embed.ZipUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * MS Word フォーマットのFOタイプクラス群で使用するユーティリティクラス。
 */
public class WordMLUtils {
    /**
     * WordML URI。
     */
    public static final String WORDML_URI =
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    /**
     * WordML Prefix。
     */
    public static final String WORDML_PREFIX = "w";

    /***
     * WordML要素を生成する。
     * @param doc ドキュメント
     * @param localName 要素名
     * @return WORDML要素
     */
    public static Element createWordMLElement(Document doc, String localName) {
        // The prefix is always "w", but the element carries the namespace URI, so the isXxx checks
        // below match on URI and local name, not on the prefix.
        return doc.createElementNS(WORDML_URI, WORDML_PREFIX + ":" + localName);
    }

    /**
     * Word MLドキュメントを生成する。
     * @return WORDMLドキュメント
     */
    public static Document createWordMLDocument() {
        Document doc = XMLUtils.createDocumentBuilder().newDocument();
        Element docElem = createWordMLElement(doc, "document");
        doc.appendChild(docElem);
        // This declares the w prefix on the root element, so the binding appears once in
        // serialized output instead of only on the elements that use it.
        docElem.setAttributeNS("http://www.w3.org/2000/xmlns/",
                "xmlns:" + WordMLUtils.WORDML_PREFIX,
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        return doc;
    }

    /**
     * bodyタグを生成する。
     * @param doc ドキュメント
     * @return body要素
     */
    public static Element createBodyElement(Document doc) {
        return createWordMLElement(doc, "body");
    }

    /**
     * pタグを生成する。
     * @param doc ドキュメント
     * @return p要素
     */
    public static Element createParagraphElement(Document doc) {
        return createWordMLElement(doc, "p");
    }

    /**
     * rタグを生成する。
     * @param doc ドキュメント
     * @return r要素
     */
    public static Element createRunElement(Document doc) {
        return createWordMLElement(doc, "r");
    }

    /**
     * rPrタグを生成する。
     * @param doc ドキュメント
     * @return rPr要素
     */
    public static Element createRunPropertyElement(Document doc) {
        return createWordMLElement(doc, "rPr");
    }

    /**
     * rかどうかを判定する。
     * @param elem 要素
     * @return rの場合はtrue
     */
    public static boolean isRunElement(Element elem) {
        // Both namespace and local name must match. An element created without a namespace has a
        // null local name and returns false.
        return WORDML_URI.equals(elem.getNamespaceURI()) &&
                "r".equals(elem.getLocalName());
    }

    /**
     * tcかどうかを判定する
     * @param elem 要素
     * @return tcの場合はtrue
     */
    public static boolean isTableCellElement(Element elem) {
        return WORDML_URI.equals(elem.getNamespaceURI()) &&
                "tc".equals(elem.getLocalName());
    }

    /**
     * tblかどうかを判定する
     * @param elem 要素
     * @return tblの場合はtrue
     */
    public static boolean isTableElement(Element elem) {
        return WORDML_URI.equals(elem.getNamespaceURI()) &&
                "tbl".equals(elem.getLocalName());
    }

    /**
     * tタグを生成する。
     * @param doc ドキュメント
     * @return t要素
     */
    public static Element createTextElement(Document doc) {
        return createWordMLElement(doc, "t");
    }

    /**
     * テキストを持つtタグを生成する。
     * @param doc ドキュメント
     * @param text テキスト
     * @return t要素
     */
    public static Element createTextElement(Document doc, String text) {
        Element elem = createTextElement(doc);
        // A null text gives an empty t element rather than an empty text node.
        if(text != null) {
            elem.appendChild(doc.createTextNode(text));
        }

        return elem;
    }

    /**
     * tblタグを生成する。
     * @param doc ドキュメント
     * @return tbl要素
     */
    public static Element createTableElement(Document doc) {
        return createWordMLElement(doc, "tbl");
    }

    /**
     * trタグを生成する。
     * @param doc ドキュメント
     * @return tr要素
     */
    public static Element createTableRowElement(Document doc) {
        return createWordMLElement(doc, "tr");
    }

    /**
     * tcタグを生成する。
     * @param doc ドキュメント
     * @return tc要素
     */
    public static Element createTableCellElement(Document doc) {
        return createWordMLElement(doc, "tc");
    }

    /**
     * listItemタグを作成する。
     * @param doc ドキュメント
     * @param displayText 表示テキスト
     * @param value 値
     * @return item要素
     */
    public static Element createListItemElement(Document doc,
            String displayText, String value) {
        Element elem = createWordMLElement(doc, "listItem");

        setWordMLAttr(elem, "value", value);
        setWordMLAttr(elem, "displayText", displayText);

        return elem;
    }

    /**
     * 縦結合セルを作成する。
     * @param cell セル要素
     * @param restart 開始セルの場合はtrue
     */
    public static void setVMerge(Element cell, boolean restart) {
        // The cell must belong to a document, and tcPr is created if it is missing. Each call
        // appends a new vMerge, so calling twice on one cell leaves two vMerge children.
        Document doc = cell.getOwnerDocument();
        Element cellProp = getTableColumnPropertyElement(cell, true);
        Element vMergeElem = WordMLUtils.createWordMLElement(doc, "vMerge");

        if(restart) {
            setValAttr(vMergeElem, "restart");
        } else {
            setValAttr(vMergeElem, "continue");
        }

        cellProp.appendChild(vMergeElem);
    }

    /**
     * セルに横結合をセットする。
     * @param cell セル要素
     * @param colspan 結合カラム数
     */
    public static void setGridSpan(Element cell, int colspan) {
        // Like setVMerge, each call appends another gridSpan. A colspan of 3 writes w:val="3".
        Document doc = cell.getOwnerDocument();

        Element cellProp = getTableColumnPropertyElement(cell, true);
        Element elem1 = WordMLUtils.createWordMLElement(doc, "gridSpan");

        setValAttr(elem1, String.valueOf(colspan));

        cellProp.appendChild(elem1);
    }

    /**
     * TableColumnPropertyElementを取得する。
     * 本来の値が存在しない場合は、要素を挿入しつつ取得する。
     * @param tcElem tc要素
     * @param autoCreate 自動生成する場合
     * @return tcPr要素
     */
    public static Element getTableColumnPropertyElement(Element tcElem,
                                                boolean autoCreate) {
        return getPropertyElement(tcElem, "tcPr", autoCreate);
    }

    /**
     * TablePropertyElementを取得する。
     * 本来の値が存在しない場合は、要素を挿入しつつ取得する。
     * @param tblElem tbl要素
     * @param autoCreate 自動生成する場合
     * @return tblPr要素
     */
    public static Element getTablePropertyElement(Element tblElem,
                                                boolean autoCreate) {
        return getPropertyElement(tblElem, "tblPr", autoCreate);
    }

    /**
     * ParagraphPropertyElementを取得する。
     * 本来の値が存在しない場合は、要素を挿入しつつ取得する。
     * @param pElem p要素
     * @param autoCreate 自動生成する場合
     * @return pPr要素
     */
    public static Element getParagraphPropertyElement(Element pElem,
                                                boolean autoCreate) {
        return getPropertyElement(pElem, "pPr", autoCreate);
    }

    /**
     * プロパティ系エレメントを取得する。
     * 本来の値が存在しない場合は、要素を挿入して取得する。
     * @param pElem 親要素
     * @param name プロパティエレメント名
     * @param autoCreate 自動生成する場合
     * @return プロパティ要素
     */
    public static Element getPropertyElement(Element pElem,
                                      String name, boolean autoCreate) {
        NodeList nl =
            XMLUtils.getChildElementsByTagNameNS(
                pElem,
                WORDML_URI,
                name);

        // The first matching property element is reused. A new one always goes in front of the
        // existing children, because WordML requires pPr, tblPr and tcPr to come before the
        // content of their parent.
        Element prop = null;
        if(nl.getLength() == 0) {
            prop = createWordMLElement(pElem.getOwnerDocument(), name);

            if(pElem.getFirstChild() != null) {
                // 先頭へ挿入
                pElem.insertBefore(prop, pElem.getFirstChild());
            } else {
                // 末端に追加
                pElem.appendChild(prop);
            }
        } else {
            // 既存要素を取得
            prop = (Element)nl.item(0);
        }

        return prop;
    }

    /**
     * WordML用属性を設定する。
     * @param elem 要素
     * @param attrName 属性名
     * @param attrValue 値
     */
    public static void setWordMLAttr(Element elem, String attrName,
                            String attrValue) {
        // The attribute is created in the w namespace with the same fixed prefix as the elements,
        // for example w:val.
        elem.setAttributeNS(
                WORDML_URI,
                WORDML_PREFIX + ":" + attrName, attrValue);
    }

    /**
     * w:val属性を設定する。
     * @param ppr 要素
     * @param val 値
     */
    public static void setValAttr(Element ppr, String val) {
        setWordMLAttr(ppr, "val", val);
    }

    /**
     * Paragraphに箇条書きを設定する。
     * @param p パラグラフ要素
     * @param level レベル
     * @param listid リストID
     */
    public static void setNumPr(Element p, int level, int listid) {
        Document doc = p.getOwnerDocument();
        Element ppr = getParagraphPropertyElement(p, true);
        Element listPr = createWordMLElement(doc, "numPr");

        // numPr goes after any children pPr already has. Inside it, ilvl is appended before numId,
        // which is the order WordML expects.
        ppr.appendChild(listPr);

        Element levelElem = createWordMLElement(doc, "ilvl");
        setValAttr(levelElem, String.valueOf(level));
        Element listIdElem = createWordMLElement(doc, "numId");
        setValAttr(listIdElem, String.valueOf(listid));

        listPr.appendChild(levelElem);
        listPr.appendChild(listIdElem);
    }

    /**
     * 要素がpタグかどうかを判定する。
     * @param elem 要素
     * @return pタグの場合はtrue
     */
    public static boolean isParagraph(Element elem) {
        // Unlike isRunElement, this checks only the local name, so a "p" element in any namespace
        // counts as a paragraph.
        return "p".equals(elem.getLocalName());
    }

    /**
     * OOXMLファイルの一部を入れ替える。
     * @param input 入力
     * @param output 出力
     * @param replaces 置換ファイル
     * @throws IOException 入出力エラー
     */
    public static void replaceOOXMLFile(InputStream input,
            OutputStream output, Map replaces) throws IOException {

        // The whole new archive is built in memory. Output receives nothing unless every entry is
        // read and rewritten without an exception.
        ByteArrayOutputStream byos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(byos);
        ZipInputStream zis = new ZipInputStream(input);

        ByteArrayOutputStream baos = null;

        ZipEntry entry = null;
        // Directory entries are dropped and do not appear in the output archive.
        while((entry = zis.getNextEntry()) != null) {
            if(entry.isDirectory()) {
                continue;
            }

            // Every entry is inflated, even when a replacement exists. For a replaced entry the
            // buffer is then reset, so only the replacement bytes are written.
            baos = new ByteArrayOutputStream();

            // 対象を展開
            ZipUtils.inflateFile(zis, entry, baos);

            byte[] data = null;
            // Keys are entry paths inside the archive, and values must be InputStreams or the cast
            // fails. Keys that match no entry are never added. A replacement stream is read to its
            // end but not closed here.
            InputStream replace = (InputStream)replaces.get(entry.getName());
            if(replace != null) {
                BufferedInputStream bis = new BufferedInputStream(replace);
                int byt = 0;
                baos.reset();
                while( (byt = bis.read()) != -1) {
                    baos.write(byt);
                }
                data = baos.toByteArray();
            } else {
                data = baos.toByteArray();
            }

            ZipUtils.entry(zos, entry.getName(),
                    new ByteArrayInputStream(data));
        }

        // 入力クローズ
        zis.close();

        // Closing the ZipOutputStream writes the central directory. It must happen before byos is
        // copied, or the output is not a complete archive.
        zos.flush();
        zos.close();

        // 入れ替え結果を出力
        output.write(byos.toByteArray());
        // The caller's output stream is closed here as well.
        output.flush();
        output.close();
    }
}
