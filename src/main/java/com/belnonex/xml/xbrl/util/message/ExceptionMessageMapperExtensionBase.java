/*
 * Provides the shared lookup logic for message mapper extensions: a subclass supplies one
 * top-level tag name, the exception class it serves, and getKey. loadMessageMapper reads that
 * tag's default attribute and map entries from the same document layout the main mapper reads.
 * getMessage then answers only for exceptions of the given class, trying the keyed table before
 * the default. Before loadMessageMapper runs, the table is empty and the default null, so
 * getMessage returns null.
 */
package com.belnonex.xml.xbrl.util.message;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * {@link ExceptionMessageMapperExtension}実装の基本クラス
 *
 */
public abstract class ExceptionMessageMapperExtensionBase
    implements ExceptionMessageMapperExtension {

    /**
     * messagesByKey and defaultMessage hold the result of the last loadMessageMapper call; tagName
     * and exceptionType are fixed at construction.
     */
    private String tagName;
    private String defaultMessage;
    private Map messagesByKey;
    private Class exceptionType;

    /**
     * コンストラクタ
     *
     * @param tagName 取得するXMLタグ名
     * @param exceptionType 処理対象の例外の型
     */
    public ExceptionMessageMapperExtensionBase(String tagName,
                                               Class exceptionType) {
        messagesByKey = new HashMap();
        this.tagName = tagName;
        this.exceptionType = exceptionType;
    }

    /**
     * サブクラスで実装すべきメソッド
     * 指定したexceptionから取得するキーを返す
     *
     * @param exception 例外
     * @return キー文字列
     */
    protected abstract String getKey(Exception exception);

    /**
     * {@inheritDoc}
     */
    public String getMessage(Exception e) {
        // isAssignableFrom also accepts subclasses of exceptionType; other exceptions get null so
        // the main mapper moves on to the next extension. e must not be null, since getClass is
        // called on it.
        if (!exceptionType.isAssignableFrom(e.getClass())) {
            return null;
        }

        String key = getKey(e);
        String message = null;
        if (key != null) {
            // Only a missing entry falls back to the default here; an entry stored as an empty
            // string is returned as it is, unlike in the main mapper.
            message = (String)messagesByKey.get(key);
            if (message != null) {
                return message;
            }
        }
        return defaultMessage;
    }

    /**
     * タグ<tagName>にあるメッセージを読み込む
     *
     * @param doc 読み込むXMLドキュメント
     * @return メッセージまたはデフォルトメッセージを読み込んだ場合はtrue、それ以外はfalse
     */
    public boolean loadMessageMapper(Document doc) {

        // State is reset before reading, so each load replaces rather than merges with the
        // previous one; doc must not be null.
        messagesByKey.clear();
        defaultMessage = null;

        Element root = doc.getDocumentElement();

        NodeList nodeList = root.getChildNodes();
        int numNodes = nodeList.getLength();

        for (int i=0; i<numNodes; i++) {

            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {

                Element element = (Element)node;
                String elementName = element.getTagName();

                if (tagName.equals(elementName)) {
                    // The default changes only when the attribute is present, so with repeated
                    // elements of this tag the last default given wins and an element without one
                    // keeps it.
                    if (element.hasAttribute(
                            ExceptionMessageMapper.ATTRIBUTE_NAME_DEFAULT)) {
                        defaultMessage =
                            element.getAttribute(
                               ExceptionMessageMapper.ATTRIBUTE_NAME_DEFAULT);
                    }

                    NodeList nodeList2 = element.getChildNodes();
                    int numNodes2 = nodeList2.getLength();

                    for (int j=0; j<numNodes2; j++) {
                        Node node2 = nodeList2.item(j);
                        if (node2.getNodeType() == Node.ELEMENT_NODE) {
                            Element element2 = (Element)node2;
                            String elementName2 = element2.getTagName();
                            if (ExceptionMessageMapper.ELEMENT_NAME_MAP
                                    .equals(elementName2)) {
                                String key =
                                    element2.getAttribute(
                                        ExceptionMessageMapper
                                            .ATTRIBUTE_NAME_KEY);
                                String message = XMLUtils.getElementContent(
                                    element2);
                                // Map elements without a key attribute read as an empty key and
                                // are dropped; a repeated key keeps the last message.
                                if (key != null && key.length() > 0) {
                                    messagesByKey.put(key, message);
                                }
                            }
                        }
                    }
                }
            }
        }
        // True when the document held at least one keyed message or a default for this tag; e.g. a
        // tag present with only keyless maps and no default gives false.
        return (!messagesByKey.isEmpty() || defaultMessage != null);
    }
}
