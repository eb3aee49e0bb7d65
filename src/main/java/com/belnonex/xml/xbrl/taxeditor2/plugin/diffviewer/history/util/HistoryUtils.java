/*
 * Converts two kinds of data to and from XML streams: a versioned list of History records, and a
 * list of HistoryPane.HistoryLocation objects. The load methods parse a stream with one shared
 * namespace-aware DocumentBuilder, close the stream, then walk the elements to fill objects. The
 * save methods build a new DOM with the same builder, write it through one shared Transformer,
 * then close the stream. Both shared objects are created once in the static initializer, and every
 * public method is synchronized on the class so that only one thread uses them at a time. A null
 * field is written as an absent child element, and an absent child is read back as null.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.util;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.model.HistoryList;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.pane.HistoryPane;
import com.belnonex.xml.xbrl.util.xml.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xml.EmptyErrorListener;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.history.History;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * ワークスペースの History に関するユーティリティクラスです。<br>
 */
public abstract class HistoryUtils {
    
    /** ドキュメントビルダ */
    private static DocumentBuilder documentBuilder;
    
    /** トランスフォーマ */
    private static Transformer transformer;
    
    static {
        // Runs once when the class loads, so every call after that reuses the same builder and
        // transformer.
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is on, but elements are created and found by plain tag names.
            factory.setNamespaceAware(true);
            // 外部エンティティを読み込まないようにします(未対応のパーサでは無視)
            factory.setExpandEntityReferences(false);
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException pce) {
                // 未対応の場合はそのまま続行
            }
            // The Transformer is created with no stylesheet, so it is an identity transform that
            // serializes a DOM unchanged.
            HistoryUtils.documentBuilder = factory.newDocumentBuilder();
            HistoryUtils.transformer = TransformerFactory.newInstance().newTransformer();
            // EmptyErrorHandler and EmptyErrorListener replace the default error handlers of the
            // parser and the transformer.
            HistoryUtils.documentBuilder.setErrorHandler(new EmptyErrorHandler());
            HistoryUtils.transformer.setErrorListener(new EmptyErrorListener());
        } catch (Exception e) {
            // Any setup failure leaves both fields null, and the methods below use them without a
            // null check.
            HistoryUtils.documentBuilder = null;
            HistoryUtils.transformer = null;
        }
    }
    
    /**
     * 指定した入力ストリームから履歴の配置ファイルを読み込みます。<br>
     * <br>
     * 
     * @param stream
     *            入力ストリーム
     * @return 履歴の配置の一覧オブジェクト
     * @throws SAXException
     *             XML パースでエラー
     * @throws IOException
     *             ファイル読み込みでエラーが発生した場合
     */
    public static synchronized HistoryList loadHistories(InputStream stream) throws SAXException, IOException {
        // If parsing throws, the close on the next line is skipped and the caller must still close
        // the stream.
        Document document = HistoryUtils.documentBuilder.parse(new InputSource(stream));
	stream.close();
        return HistoryUtils.parseHistories(document);
    }
    
    /**
     * 指定されたドキュメントから履歴の一覧を作成します。<br>
     * <br>
     * 
     * @param document
     *            ドキュメント
     * @return 履歴の一覧オブジェクト
     */
    private static HistoryList parseHistories(Document document) {
        List histories = new ArrayList();
        Element docElement = document.getDocumentElement();
        // getChildText searches all descendants, not only direct children. If the root has no
        // version child but the first history does, for example with version 3, the list version
        // becomes 3.
        String version = HistoryUtils.getChildText(docElement, "version");
        // A missing version defaults to 1, and a non-numeric version throws NumberFormatException.
        int iverion = version != null ? Integer.parseInt(version) : 1;
        // Collects history elements at any depth, in document order, so the list keeps the order
        // of the file.
        NodeList nodes = docElement.getElementsByTagName("history");
        int length = nodes.getLength();
        for (int i = 0; i < length; i++) {
            histories.add(HistoryUtils.parseHistory((Element) nodes.item(i)));
        }
        return new HistoryList(iverion, histories);
    }
    
    /**
     * 指定された要素から履歴を作成します。<br>
     * <br>
     * 
     * @param element
     *            履歴の要素
     * @return 履歴データ
     */
    private static History parseHistory(Element element) {
        History history = new History();
        
        String versionString = HistoryUtils.getChildText(element, "version");
        // Unlike the list version, a missing record version stays null. A non-numeric value throws
        // NumberFormatException.
        Integer version = (versionString != null ? new Integer(versionString) : null);
        
        // Stays null when there is no tags element. A tags element with no tag children gives an
        // empty array, and createHistoryElement keeps that difference when saving.
        String[] tags = null;
        String dateString = HistoryUtils.getChildText(element, "date");
        // The date is stored as milliseconds since the epoch. For example, "1000" becomes one
        // second after the epoch; this matches getTime() on save.
        Date date = (dateString != null ? new Date(Long.parseLong(dateString)) : null);
        String user = HistoryUtils.getChildText(element, "user");
        String comment = HistoryUtils.getChildText(element, "comment");
        
        Element tagsElem = HistoryUtils.getChildElement(element, "tags");
        if (tagsElem != null) {
            NodeList nodes = tagsElem.getElementsByTagName("tag");
            // The array size equals the number of tag descendants, so each index is filled in
            // order by the loop.
            tags = new String[nodes.getLength()];
            int length = nodes.getLength();
            for (int i = 0; i < length; i++) {
                tags[i] = XMLUtils.getString((Element) nodes.item(i));
            }
        }
        
        // All five values, with null for any missing field, are passed to the History object in a
        // single call.
        history.setAll(version, tags, date, user, comment);
        
        return history;
    }
    
    /**
     * 履歴の一覧を配置ファイルに保存します。<br>
     * <br>
     * 
     * @param hlist
     *            履歴の一覧
     * @param stream
     *            出力ストリーム
     * @throws SAXException
     *             XMLの保存で異常が発生
     * @throws IOException
     *             ファイル保存でエラーが発生
     */
    public static synchronized void saveHistories(HistoryList hlist, OutputStream stream) throws SAXException, IOException {
        // The document is built before the transform, so an empty list still produces a root
        // element with only its version.
        Document document = buildHistoriesDocument(hlist);
        try {
            // StreamResult writes to the caller's stream; the identity Transformer escapes any
            // markup characters in the text.
            HistoryUtils.transformer.transform(new DOMSource(document), new StreamResult(stream));
        } catch (TransformerException te) {
            // A SAXException wrapped in the TransformerException is thrown as it is, and any other
            // cause is wrapped in a new SAXException, so callers only see the declared exception
            // types.
            if (te.getException() instanceof SAXException) {
                throw (SAXException) te.getException();
            }
            throw new SAXException(te);
        }
	// Reached only after a successful transform; if it fails, the caller still owns the open
	// stream.
	stream.close();
    }
    
    /**
     * 履歴の一覧からドキュメントを作成します。<br>
     * <br>
     * 
     * @param hlist
     *            履歴の一覧
     * @return 作成したドキュメント
     */
    private static Document buildHistoriesDocument(HistoryList hlist) {
        Document document = HistoryUtils.documentBuilder.newDocument();
        Element root = document.createElement("histories");
        document.appendChild(root);
        
        // The fixed "1.0" attribute is separate from the version child element on the next line,
        // which carries the list's own integer version that parseHistories reads back.
        root.setAttribute("version", "1.0");
        root.appendChild(HistoryUtils.createTextElement(document, "version", String.valueOf(hlist.getVersion())));
        List histories = hlist.getHistoryList();
        int length = histories.size();
        for (int i = 0; i < length; i++) {
            // Every item must be a History, or the cast throws ClassCastException.
            root.appendChild(HistoryUtils.createHistoryElement(document, (History) histories.get(i)));
        }
        
        return document;
    }
    
    /**
     * 履歴を表す要素を作成します。<br>
     * <br>
     * 
     * @param document
     *            ドキュメント
     * @param history
     *            履歴
     * @return 作成した要素
     */
    private static Element createHistoryElement(Document document, History history) {
        Element element = document.createElement("history");
        Integer version = history.getVersion();
        String[] tags = history.getTags();
        Date date = history.getDate();
        String user = history.getUser();
        String comment = history.getComment();
        
        // Each field is written only when it is non-null. Parsing looks children up by name, so
        // the order version, tags, date, user, comment does not matter when reading.
        if (version != null) {
            element.appendChild(HistoryUtils.createTextElement(document, "version", version.toString()));
        }
        if (tags != null) {
            // Written even for an empty array, so an empty tag list reads back as an empty array,
            // not as null.
            Element tagsElem = document.createElement("tags");
            element.appendChild(tagsElem);
            
            int length = tags.length;
            for (int i = 0; i < length; i++) {
                tagsElem.appendChild(HistoryUtils.createTextElement(document, "tag", tags[i]));
            }
        }
        if (date != null) {
            element.appendChild(HistoryUtils.createTextElement(document, "date", String.valueOf(date.getTime())));
        }
        if (user != null) {
            element.appendChild(HistoryUtils.createTextElement(document, "user", user));
        }
        if (comment != null) {
            element.appendChild(HistoryUtils.createTextElement(document, "comment", comment));
        }
        
        return element;
    }
    
    /**
     * 指定した入力ストリームから履歴パネルの配置の一覧を読み込みます。<br>
     * <br>
     * 
     * @param stream
     *            入力ストリーム
     * @return 履歴パネルの位置オブジェクトの一覧オブジェクト
     * @throws SAXException
     *             XML パースでエラー
     * @throws IOException
     *             ファイル読み込みでエラーが発生した場合
     */
    public static synchronized List loadHistoryLocations(InputStream stream) throws SAXException, IOException {
        // Same parse-then-close order as loadHistories; the stream stays open if parsing throws.
        Document document = HistoryUtils.documentBuilder.parse(new InputSource(stream));
	stream.close();
        return HistoryUtils.parseHistoryLocations(document);
    }
    
    /**
     * 指定されたドキュメントから履歴パネル位置オブジェクトの一覧を作成します。<br>
     * <br>
     * 
     * @param document
     *            ドキュメント
     * @return 履歴パネル位置オブジェクトの一覧
     */
    private static List parseHistoryLocations(Document document) {
        List histories = new ArrayList();
        Element docElement = document.getDocumentElement();
        // Every historyLocation element at any depth becomes one entry; the root name is not
        // checked.
        NodeList nodes = docElement.getElementsByTagName("historyLocation");
        int length = nodes.getLength();
        for (int i = 0; i < length; i++) {
            histories.add(HistoryUtils.parseHistoryLocation((Element) nodes.item(i)));
        }
        return histories;
    }
    
    /**
     * 指定された要素から履歴パネル位置オブジェクトを作成します。<br>
     * <br>
     * 
     * @param element
     *            履歴パネル位置の要素
     * @return 履歴パネル位置オブジェクト
     */
    private static HistoryPane.HistoryLocation parseHistoryLocation(Element element) {
        HistoryPane.HistoryLocation location = new HistoryPane.HistoryLocation();
        String folderName = HistoryUtils.getChildText(element, "folderName");
        String sysId = HistoryUtils.getChildText(element, "sysId");
        String nsURI = HistoryUtils.getChildText(element, "nsURI");
        
        // The three public fields are set directly, and any absent child leaves its field null.
        location.m_folderName = folderName;
        location.m_sysId = sysId;
        location.m_nsURI = nsURI;
        
        return location;
    }
    
    /**
     * 履歴パネル位置オブジェクトの一覧を配置ファイルに保存します。<br>
     * <br>
     * 
     * @param locations
     *            履歴パネル位置オブジェクトの一覧
     * @param stream
     *            出力ストリーム
     * @throws SAXException
     *             XMLの保存で異常が発生
     * @throws IOException
     *             ファイル保存でエラーが発生
     */
    public static synchronized void saveHistoryLocations(List locations, OutputStream stream) throws SAXException, IOException {
        Document document = buildHistoryLocationsDocument(locations);
        try {
            // Same error mapping as in saveHistories.
            HistoryUtils.transformer.transform(new DOMSource(document), new StreamResult(stream));
        } catch (TransformerException te) {
            if (te.getException() instanceof SAXException) {
                throw (SAXException) te.getException();
            }
            throw new SAXException(te);
        }
	stream.close();
    }
    
    /**
     * 履歴パネルの一覧からドキュメントを作成します。<br>
     * <br>
     * 
     * @param locations
     *            履歴パネル位置オブエジェクトの一覧
     * @return 作成したドキュメント
     */
    private static Document buildHistoryLocationsDocument(List locations) {
        Document document = HistoryUtils.documentBuilder.newDocument();
        Element root = document.createElement("historyLocations");
        document.appendChild(root);
        
        // The root only gets a fixed version attribute; parseHistoryLocations does not read it.
        root.setAttribute("version", "1.0");
        int length = locations.size();
        for (int i = 0; i < length; i++) {
            // Any list item that is not a HistoryPane.HistoryLocation throws ClassCastException.
            root.appendChild(HistoryUtils.createHistoryLocationElement(document, (HistoryPane.HistoryLocation)locations.get(i)));
        }
        
        return document;
    }
    
    /**
     * 履歴パネル位置ブジェクトを表す要素を作成します。<br>
     * <br>
     * 
     * @param document
     *            ドキュメント
     * @param location
     *            履歴パネルの位置オブジェクト
     * @return 作成した要素
     */
    private static Element createHistoryLocationElement(Document document, HistoryPane.HistoryLocation location) {
        Element element = document.createElement("historyLocation");
        
        String folderName = location.m_folderName;
        String sysId = location.m_sysId;
        String nsURI = location.m_nsURI;
        
        // Null fields are left out, and parseHistoryLocation reads them back as null.
        if (folderName != null) {
            element.appendChild(HistoryUtils.createTextElement(document, "folderName", folderName));
        }
        if (sysId != null) {
            element.appendChild(HistoryUtils.createTextElement(document, "sysId", sysId));
        }
        if (nsURI != null) {
            element.appendChild(HistoryUtils.createTextElement(document, "nsURI", nsURI));
        }
         
        return element;
    }
    
    /**
     * 子要素のテキストを返します。<br>
     * <br>
     * 
     * @param element
     *            要素
     * @param childName
     *            子要素名
     * @return 子要素のテキスト
     */
    private static String getChildText(Element element, String childName) {
        String text;
        
        // Returns null only when no descendant of that name exists. An empty element still goes to
        // XMLUtils.getString.
        Element childElem = HistoryUtils.getChildElement(element, childName);
        if (childElem != null) {
            text = XMLUtils.getString(childElem);
        } else {
            text = null;
        }
        return text;
    }
    
    /**
     * 子要素を返します。<br>
     * <br>
     * 
     * @param element
     *            要素
     * @param childName
     *            子要素名
     * @return 子要素
     */
    private static Element getChildElement(Element element, String childName) {
        Element childElem = null;
        
        // getElementsByTagName matches descendants at any depth, so the first match in document
        // order may be nested inside another child.
        NodeList children = element.getElementsByTagName(childName);
        if (children.getLength() > 0) {
            childElem = (Element) children.item(0);
        }
        return childElem;
    }
    
    /**
     * テキストのみを持つ要素を作成します。<br>
     * <br>
     * 
     * @param document
     *            ドキュメント
     * @param elementName
     *            要素名
     * @param text
     *            文字列
     * @return 作成した要素
     */
    private static Element createTextElement(Document document, String elementName, String text) {
        Element element = document.createElement(elementName);
        // Holds a single text node with the raw string; escaping is done when the document is
        // serialized.
        element.appendChild(document.createTextNode(text));
        
        return element;
    }
    
}
// end of file.
