/*
 * Rewrites the cross-file references inside an e-Tax bundle so that each embedded schema, linkbase
 * and instance can be written as its own file and still find the others. fixDocumentElements walks
 * every document element and, by type, sends it to the matching fixer, which changes attributes on
 * the element's DOM content in place. Same-document id references become file names or file#id
 * pairs. Import namespaces are mapped to files through the e-Tax document first and then the
 * supplied map. isETaxRootElement is the check ETaxCutter uses to accept an input as an e-Tax
 * document.
 */
package com.belnonex.xml.xbrl.etax;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ETaxCutterで使用される定数及びユーティリティを定義しています。
 */

public class ETaxCutterUtils{
    /**e-TaxのXML要素の名前空間を表す定数*/
    public static final String ETAX_NS = "http://xml.e-tax.nta.go.jp/XSD/hojin";
    /**XMLスキーマインスタンスの名前空間を表す定数*/
    public static final String SCHEMA_INSTANCE_URI = "http://www.w3.org/2001/XMLSchema-instance";
    /**XMLスキーマインスタンスの名前空間のプレフィクスを表す定数*/
    public static final String SCHEMA_INSTANCE_PREFIX = "xsi";
    /**XBRL-Linkbase要素の名前空間を表す定数*/
    public static final String XBRL_LINKBASE_URI = "http://www.xbrl.org/2001/XLink/xbrllinkbase";
    /**XLink要素の名前空間を表す定数*/
    public static final String XLINK_URI = "http://www.w3.org/1999/xlink";
    /**XMLスキーマ要素の名前空間を表す定数*/
    public static final String SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
    /**xsi:schemaLocation属性のローカル名を表す定数*/
    public static final String ATTR_SCHEMA_LOCATION = "schemaLocation";
    /**xlink:href属性のローカル名を表す定数*/
    public static final String ATTR_HREF = "href";
    /**namespace属性のローカル名を表す定数*/
    public static final String ATTR_NAMESPACE = "namespace";
    /**id属性のローカル名を表す定数*/
    public static final String ATTR_ID = "id";
    /**linkbaseRef要素のローカル名を表す定数*/
    public static final String ELEMENT_LINKBASE_REF = "linkbaseRef";
    /**import要素のローカル名を表す定数*/
    public static final String ELEMENT_IMPORT = "import";
    /**loc要素のローカル名を表す定数*/
    public static final String ELEMENT_LOC = "loc";
    /**DATA要素のローカル名を表す定数*/
    public static final String ELEMENT_DATA = "DATA";
    
    /**
     * 指定されたe-Tax文書に含まれるXML文書をそれぞれ調べて
     * ファイルへの参照情報を修正します。
     * e-Tax文書には子要素として直接XMLデータが記述されており、
     * これを別々のファイルに分割した場合には
     * 当然ながらそれぞれのファイル内のパスと名前空間が異なるため、
     * それに合わせて参照先ファイルパスの記述を修正する必要があります。
     * 
     * このメソッドは指定される名前空間マップ上で個々のXML文書をファイルとして
     * 決定し、それに合わせて対応するパスに参照情報を修正します。
     * 名前空間マップ上で目的の名前空間に該当するファイルパスが見つからない
     * 場合はエラーとなります（正しいe-Tax文書が渡された場合は見つかるものとします）。
     * 
     * このメソッドで修正対象となる参照情報は以下の通りです。
     *  - XMLスキーマインスタンス要素のxsi:schemaLocation属性値
     *  - XMLスキーマ上のimport要素のschemaLocation属性値
     *  - Linkbase要素のlink:linkbaseRef要素のxlink:href属性値
     *  - Linkbase要素のlink:loc要素のxlink:href属性値
     * 
     * 
     * @param document 解析するe-Tax文書
     * @param map ファイル指定のための名前空間マップ
     * @throws ETaxParseException 目的のファイルが名前空間マップ上に見つからないなど
     *                            e-Tax文書にエラーが存在した場合にスローされます。
     */
    public static final void fixDocumentElements(ETaxDocument document,
                                                 NamespaceFilenameMap map)
    throws ETaxParseException{

        // The document is searched before map, so a schema embedded in the bundle wins over a file
        // found through map for the same namespace.
        CompositeNamespaceFilenameMap compositeMap =
            new CompositeNamespaceFilenameMap(document, map);
        XBRLDocumentElement[] documentElements = document.getDocumentElements();

        for(int i = 0, l = documentElements.length; i < l; ++i){
            XBRLDocumentElement element = documentElements[i];
            // Elements of any other type are left unchanged.
            switch(element.getType()){
                // スキーマの場合
                case XBRLDocumentElement.TYPE_SCHEMA:
                    fixSchemaImports(document, element, compositeMap);
                    fixLinkbaseRefs(document, element, compositeMap);
                    break;
                // リンクベースの場合
                case XBRLDocumentElement.TYPE_LINKBASE:
                    fixLocHrefs(document, element, compositeMap);
                    break;
                // インスタンスの場合
                case XBRLDocumentElement.TYPE_INSTANCE:
                    fixInstanceSchemaLocation(document, element, compositeMap);
                    break;
            }
        }
    }

    /**
     * インスタンス要素上のXMLスキーマ参照を更新します。
     */
    private static void fixInstanceSchemaLocation(ETaxDocument document,
                                        XBRLDocumentElement element,
                                        NamespaceFilenameMap namespaceFilenameMap){
        Element contentElement = element.getContentElement();
        
        // スキーマリファレンスブロックの修正
        StringBuffer attributeValue = new StringBuffer();
        // The value is built as space-separated namespace-filename pairs; for example, two schemas
        // give "nsA a.xsd nsB b.xsd", and no schemas give an empty value.
        XBRLSchemaElement[] schemaReferences = document.getSchemaElementForInstanceId(element.getId());
        for(int j = 0, l2 = schemaReferences.length; j < l2; ++j){
            XBRLSchemaElement schemaElement = schemaReferences[j];
            String targetNamespace = schemaElement.getTargetNamespace();
            // A space goes between pairs but not before the first pair.
            if(attributeValue.length() > 0) attributeValue.append(' ');
            attributeValue.append(targetNamespace);
            attributeValue.append(' ');
            attributeValue.append(schemaElement.getFilename());
        }
        // The xsi prefix is also declared through a plain xmlns attribute, so the written file
        // carries a declaration for the schemaLocation attribute set next, which replaces any
        // earlier value.
        contentElement.setAttribute("xmlns:" + ETaxCutterUtils.SCHEMA_INSTANCE_PREFIX
                   , ETaxCutterUtils.SCHEMA_INSTANCE_URI);
        contentElement.setAttributeNS(ETaxCutterUtils.SCHEMA_INSTANCE_URI,
                              ETaxCutterUtils.SCHEMA_INSTANCE_PREFIX
                              + ":"
                              + ETaxCutterUtils.ATTR_SCHEMA_LOCATION
                              , attributeValue.toString());
    }

    /**
     * XMLスキーマ上のlinkbaseRef要素のxlink:href属性値を更新します。
     */
    private static void fixLinkbaseRefs(ETaxDocument document,
                                          XBRLDocumentElement element,
                                          NamespaceFilenameMap namespaceFilenameMap){
        Element contentElement = element.getContentElement();
        
        // getElementsByTagNameNS searches all descendants, so linkbaseRef elements at any depth
        // are rewritten.
        NodeList elements = contentElement
            .getElementsByTagNameNS(ETaxCutterUtils.XBRL_LINKBASE_URI,
                                    ETaxCutterUtils.ELEMENT_LINKBASE_REF);
        for(int j = 0, l2 = elements.getLength(); j < l2; ++j){
            Element linkbaseRefElement = (Element)elements.item(j);
            Attr hrefAttribute = linkbaseRefElement.getAttributeNodeNS(ETaxCutterUtils.XLINK_URI,
                                                                       ETaxCutterUtils.ATTR_HREF);
            String href = hrefAttribute.getValue();
            // Only same-document references of the form #id are rewritten, to the filename of the
            // element carrying that id; any other href is kept as it is.
            if(href.startsWith("#")){
                XBRLDocumentElement documentElement =
                    document.getDocumentElementById(href.substring(1));
                hrefAttribute.setValue(documentElement.getFilename());
            }
        }
    }

    /**
     * XMLスキーマ上のimport要素のschemaLocation属性値を更新します。
     */
    private static void fixSchemaImports(ETaxDocument document,
                                          XBRLDocumentElement element,
                                          NamespaceFilenameMap namespaceFilenameMap)
    throws ETaxParseException{
        Element contentElement = element.getContentElement();
        
        NodeList elements = contentElement
            .getElementsByTagNameNS(ETaxCutterUtils.SCHEMA_URI,
                                    ETaxCutterUtils.ELEMENT_IMPORT);
        for(int j = 0, l2 = elements.getLength(); j < l2; ++j){
            Element importElement = (Element)elements.item(j);
            // getAttributeNS returns an empty string rather than null when the attribute is
            // absent, and that empty string is then looked up like any other namespace.
            String namespace =
                importElement.getAttributeNS(null, ETaxCutterUtils.ATTR_NAMESPACE);
            String filename = namespaceFilenameMap.getFilename(namespace);
            if(filename == null){
                // A namespace unknown to both maps aborts the whole fix with ETaxParseException;
                // elements already processed keep their changes.
                throw new ETaxParseException("名前空間に対応するスキーマが見つかりません : "
                                             + namespace);
            }
            // Any existing schemaLocation is replaced with the mapped file name.
            importElement.setAttributeNS(null, ETaxCutterUtils.ATTR_SCHEMA_LOCATION, filename);
        }
    }

    /**
     * link:loc要素のxlink:href属性値を修正します。
     */
    private static void fixLocHrefs(ETaxDocument document, 
                                     XBRLDocumentElement element,
                                     NamespaceFilenameMap namespaceFilenameMap)
    throws ETaxParseException{
        Element contentElement = element.getContentElement();
        
        NodeList elements = contentElement
            .getElementsByTagNameNS(ETaxCutterUtils.XBRL_LINKBASE_URI,
                                    ETaxCutterUtils.ELEMENT_LOC);
        
        for(int j = 0, l2 = elements.getLength(); j < l2; ++j){
            Element linkbaseRefElement = (Element)elements.item(j);
            Attr hrefAttribute = linkbaseRefElement.getAttributeNodeNS(ETaxCutterUtils.XLINK_URI,
                                                                       ETaxCutterUtils.ATTR_HREF);
            String href = hrefAttribute.getValue();
            // A #id href becomes filename#id, so the locator points into the schema file that
            // declares that id.
            if(href.startsWith("#")){
                String newHref = resolveLocId(href.substring(1), document);
                hrefAttribute.setValue(newHref);
            }
        }
    }

    /**
     * id属性からXBRL要素を検索し、ファイルパスとid属性を関連づけます。
     */
    private static String resolveLocId(String id, ETaxDocument document)
    throws ETaxParseException{
        // 1 はスキーマ文書を表す
        XBRLDocumentElement[] schemaElements =
            document.getDocumentElements(1);
        // Schemas are searched in document order, and only the direct children of each schema root
        // are checked, so the first match wins and ids on nested elements are not found.
        for(int j = 0, l2 = schemaElements.length; j < l2; ++j){
            XBRLSchemaElement schemaElement = (XBRLSchemaElement)schemaElements[j];
            Element rootElement = schemaElement.getContentElement();
            NodeList childNodes = rootElement.getChildNodes();
            for(int k = 0, l3 = childNodes.getLength(); k < l3; ++k){
                Node childNode = childNodes.item(k);
                if(childNode.getNodeType() != Node.ELEMENT_NODE) continue;
                Element childElement = (Element)childNode;
                // The id attribute is read with no namespace.
                String idAttr = childElement.getAttributeNS(null
                                                            , ETaxCutterUtils.ATTR_ID);
                if(id.equals(idAttr)) return schemaElement.getFilename() + "#" + id;
            }
        }
        // Reached only when no schema declares the id; the exception stops the caller's whole fix.
        throw new ETaxParseException("要素IDが見つかりません : " + id);
    }

    /**
     * 与えられたXML文書要素が正常なe-Tax文書ルート要素である時にtrueを返します。
     */
    public static final boolean isETaxRootElement(Element element){
        // Both the namespace and the local name must match; getLocalName is null on elements from
        // a parse that was not namespace-aware.
        return ETAX_NS.equals(element.getNamespaceURI())
                && ELEMENT_DATA.equals(element.getLocalName());
    }
}
