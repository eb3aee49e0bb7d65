/*
 * Runs the DOM-level checks of the GFM validation on the raw XML of an instance and its DTS
 * documents. These cover footnote link contents, location references in hrefs and schema
 * locations, xml:base use, schema includes and extended link counts. Each check gets a Document
 * either from the instance DOM given to the constructor or by parsing a system ID through its own
 * XMLDocumentManager, then walks it with plain DOM calls and gathers findings into small holder
 * objects returned as arrays. Whether a reference is valid is decided only in
 * isValidLocationReference, which consults the StandardTaxonomyManager only when one has been set.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.gfm.StandardTaxonomyManager;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// バリデーションのうち、DOMレベルのチェック機能を提供します。
class GFMDOMValidator {

    // 処理対象のインスタンス
    private Instance instance;
    // インスタンスのオリジナルのDOM
    private Document instanceDocument;

    // 標準タクソノミ情報
    private StandardTaxonomyManager standardTaxonomyManager;

    // XML文書マネージャ
    private XMLDocumentManager xmlDocumentManager;

    // インスタンスを指定するコンストラクタ
    public GFMDOMValidator(Instance instance) {
        // Passing null makes every instance check parse the instance from instance.getSystemId()
        // through the document manager instead of using a caller-supplied DOM.
        this(instance, null);
    }

    // インスタンスとインスタンスのオリジナルのDOMを指定するコンストラクタ
    public GFMDOMValidator(Instance instance, Document instanceDocument) {

        // Each validator creates its own document manager; the resolver accessors and clearCache
        // below only forward to it.
        this.xmlDocumentManager = new XMLDocumentManager();
        this.instance = instance;
        this.instanceDocument = instanceDocument;
    }

    // XBRLEntityResolver を返します。
    public XBRLEntityResolver getEntityResolver() {
        return xmlDocumentManager.getEntityResolver();
    }

    // XBRLEntityResolver を設定します。
    public void setEntityResolver(XBRLEntityResolver resolver) {
        xmlDocumentManager.setEntityResolver(resolver);
    }

    /**
     * Holds one loc reported by getInvalidFootnoteLocHrefs: the xlink:role of its enclosing
     * footnoteLink and the loc's xlink:label and xlink:href as read, with absent attributes
     * arriving as empty strings under DOM getAttributeNS.
     */
    static public class InvalidFootnoteLocHref {

        private String xlinkRole;
        private String label;
        private String href;

        public InvalidFootnoteLocHref(String xlinkRole, String label, String href) {
            this.xlinkRole = xlinkRole;
            this.label = label;
            this.href = href;
        }

        public String getLabel() {
            return label;
        }

        public String getHref() {
            return href;
        }

        public String getXLinkRole() {
            return xlinkRole;
        }
    }

    // footnoteLink要素でloc要素の｢#｣で始まる参照先以外を参照しているものを取得します。
    public InvalidFootnoteLocHref[] getInvalidFootnoteLocHrefs() throws SAXException, IOException {

        List list = new ArrayList(5);

        // The supplied instance DOM takes precedence; otherwise the instance is parsed from its
        // system ID with no target namespace.
        Document dom = (instanceDocument != null) ? instanceDocument
                : xmlDocumentManager.parse(instance.getSystemId(), null);

        // Only the footnoteLink elements that XMLUtils returns for the root element are examined.
        NodeList footnoteLinkNodeList = XMLUtils.getChildElementsByTagNameNS(
                dom.getDocumentElement(),
                "http://www.xbrl.org/2003/linkbase", "footnoteLink");
        int footnoteLinkNodeListLength = footnoteLinkNodeList.getLength();

        for (int i = 0; i < footnoteLinkNodeListLength; i++) {
            Element footnoteLinkNode = (Element) footnoteLinkNodeList.item(i);
            // getAttributeNS yields an empty string rather than null when xlink:role is absent, so
            // results then carry an empty role.
            String xlinkRole = footnoteLinkNode.getAttributeNS("http://www.w3.org/1999/xlink", "role");
            NodeList locNodeList = XMLUtils.getChildElementsByTagNameNS(
                    footnoteLinkNode,
                    "http://www.xbrl.org/2003/linkbase", "loc");
            int locNodeListLength = locNodeList.getLength();

            for (int j = 0; j < locNodeListLength; j++) {
                Element locNode = (Element) locNodeList.item(j);
                String href = locNode.getAttributeNS("http://www.w3.org/1999/xlink", "href");
                // Any href not starting with '#' is reported: "#f1" passes while "other.xml#f1" is
                // reported, and a loc without an href yields "" and is reported as well.
                if ((href != null) && !href.startsWith("#")) {
                    String label = locNode.getAttributeNS("http://www.w3.org/1999/xlink", "label");
                    list.add(new InvalidFootnoteLocHref(xlinkRole, label, href));
                }
            }
        }

        // Returns an empty array, not null, when every loc points inside the document.
        return (InvalidFootnoteLocHref[]) list.toArray(new InvalidFootnoteLocHref[list.size()]);
    }

    /**
     * One disallowed child of a footnoteLink, with the link's role and the child's qualified name
     * as written in the source, such as "link:title".
     */
    static public class InvalidFootnoteLinkChildElement {

        private String xlinkRole;
        private String elementName;    // prefix:localName

        public InvalidFootnoteLinkChildElement(String xlinkRole, String elementName) {
            this.xlinkRole = xlinkRole;
            this.elementName = elementName;
        }

        public String getXLinkRole() {
            return xlinkRole;
        }

        public String getElementName() {
            return elementName;
        }
    }

    // footnoteLink要素で要素として、loc、 footnoteArc、 footnote 要素以外のものを取得します。
    public InvalidFootnoteLinkChildElement[] getInvalidFootnoteLinkChildElement() throws SAXException, IOException {

        List list = new ArrayList(5);

        Document dom = (instanceDocument != null) ? instanceDocument
                : xmlDocumentManager.parse(instance.getSystemId(), null);

        NodeList footnoteLinkNodeList = XMLUtils.getChildElementsByTagNameNS(
                dom.getDocumentElement(),
                "http://www.xbrl.org/2003/linkbase", "footnoteLink");
        int footnoteLinkNodeListLength = footnoteLinkNodeList.getLength();

        for (int i = 0; i < footnoteLinkNodeListLength; i++) {
            Element footnoteLinkNode = (Element) footnoteLinkNodeList.item(i);
            String xlinkRole = footnoteLinkNode.getAttributeNS("http://www.w3.org/1999/xlink", "role");
            // Direct child nodes only; text, comment and processing-instruction nodes fail the
            // element test below, so only nested elements are judged.
            NodeList childNodeList = footnoteLinkNode.getChildNodes();
            int childNodeListLength = childNodeList.getLength();
            for (int j = 0; j < childNodeListLength; j++) {
                Node childNode = childNodeList.item(j);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element childElement = (Element) childNode;
                    // A linkbase-namespace child passes only as loc, footnoteArc or footnote; an
                    // element from any other namespace, or from none, is reported whatever its
                    // local name.
                    if ("http://www.xbrl.org/2003/linkbase".equals(childElement.getNamespaceURI())) {
                        String localName = childElement.getLocalName();
                        if (!(localName.equals("loc")
                                || localName.equals("footnoteArc")
                                || localName.equals("footnote"))) {
                            list.add(new InvalidFootnoteLinkChildElement(xlinkRole, childElement.getNodeName()));
                        }
                    }
                    else {
                        list.add(new InvalidFootnoteLinkChildElement(xlinkRole, childElement.getNodeName()));
                    }
                }
            }
        }

        return (InvalidFootnoteLinkChildElement[]) list.toArray(new InvalidFootnoteLinkChildElement[list.size()]);
    }

    /**
     * Describes one href or schemaLocation value that isValidLocationReference rejected, together
     * with where it was found.
     */
    static public class InvalidLocationReference {

        // DOMの検査の対象となったXBRL文書か、不正な参照を持つDTS要素
        private Object sourceObject;
        // 不正な参照を持つDTS要素のシステムID
        private String systemId;
        // 不正な参照を持つDTS要素の要素名
        private String elementName;
        // 不正な参照を持つDTS要素の属性名
        private String attributeName;
        // 不正な参照の値
        private String value;

        // システムIDを渡すために利用します。
        InvalidLocationReference(XBRLDocument sourceObject, String elementName, String attributeName, String value) {
            this.sourceObject = sourceObject;
            // The system ID is read once here, so the report keeps the ID the source had when the
            // problem was found.
            this.systemId = sourceObject.getSystemId();
            this.elementName = elementName;
            this.attributeName = attributeName;
            this.value = value;
        }

        // システムIDを渡すために利用します。
        InvalidLocationReference(Source sourceObject, String elementName, String attributeName, String value) {
            // Used for inline XBRL pages, whose source is the javax.xml.transform.Source they were
            // loaded from.
            this.sourceObject = sourceObject;
            this.systemId = sourceObject.getSystemId();
            this.elementName = elementName;
            this.attributeName = attributeName;
            this.value = value;
        }

        public Object getSourceObject() {
            return sourceObject;
        }

        public String getSystemId() {
            return systemId;
        }

        public String getElementName() {
            return elementName;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public String getValue() {
            return value;
        }
    }


    // dtsに無効な参照を持つ参照が存在するかチェックします。
    public InvalidLocationReference[] getInvalidLocationReference(List dts) throws SAXException, IOException {

        List result = new ArrayList();

        // Every element of dts must be an XBRLDocument, or the cast below fails.
        int length = dts.size();

        for (int i = 0; i < length; i++) {

            XBRLDocument docObj = (XBRLDocument) dts.get(i);

            // 文書種別 2 はスキーマ
            String targetNamespace = (docObj.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
                    ? ((XMLSchema) docObj).getTargetNamespace() : null;

            // 文書が見つからないケースを無視したい。
            Document document;
            // Only FileNotFoundException is swallowed, skipping that document; any other
            // IOException or a SAXException leaves the method and discards the findings gathered
            // so far.
            try {
                switch (docObj.getDocumentType()) {
                    case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
                        // The instance uses the caller-supplied DOM when present, as the footnote
                        // checks do.
                        document = (instanceDocument != null) ? instanceDocument
                                : xmlDocumentManager.parse(docObj.getSystemId(), targetNamespace);
                        getInvalidLocationReferenceForInstance(docObj, document, result);
                        break;
                    case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
                        // Schemas are parsed with their target namespace; instances and linkbases
                        // pass null.
                        document = xmlDocumentManager.parse(docObj.getSystemId(), targetNamespace);
                        getInvalidLocationReferenceForSchema(docObj, document, result);
                        break;
                    case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
                        document = xmlDocumentManager.parse(docObj.getSystemId(), targetNamespace);
                        getInvalidLocationReferenceForLinkbase(docObj, document, result);
                        break;
                    // Documents of any other type are not checked.
                    default:
                        break;
                }
            } catch (FileNotFoundException e) {
                // 文書が見つからないケースを無視する。
            }
        }

        return (InvalidLocationReference[]) result.toArray(new InvalidLocationReference[result.size()]);
    }

    // HTML入りテキストブロックが含まれるインラインXBRL文書から
    // 不正な参照を切り出して返します。
    public InvalidLocationReference[] getInvalidLocationReference(InlineXBRLDocumentInfo[] array) {

        List result = new ArrayList();

        for (InlineXBRLDocumentInfo doc : array) {
            // Inline pages are checked only for hrefs on linkbase-namespace elements; their schema
            // locations are not examined.
            getInvalidLocationReferenceForInlineXBRL(doc.getSourceForLoading(), doc.getDocument(), result);
        }

        return (InvalidLocationReference[]) result.toArray(new InvalidLocationReference[result.size()]);
    }

    // Linkbaseに同じ拡張リンク要素が複数存在するかチェックします。
    public boolean checkOnlyOneTypeExtendedLink(Linkbase linkbase) {
        // Starts as true, and true is also returned when the linkbase cannot be read or parsed.
        boolean result = true;
        try {
            Document document = xmlDocumentManager.parse(linkbase.getSystemId(), null);
            // The counting itself is done by the document manager on the parsed DOM.
            result = xmlDocumentManager.checkOnlyOneTypeExtendedLink(document);
        } catch (SAXException e) {
        } catch (IOException e) {
        }
        return result;
    }

    // Schemaがインクルードするか否かをチェックします。
    public boolean checkSchemaInclude(XMLSchema schema) {
        // Stays true unless the schema is parsed and holds no xs:include; a null document or a
        // read or parse failure leaves it true.
        boolean result = true;
        try {
            Document document = xmlDocumentManager.parse(schema.getSystemId(), schema.getTargetNamespace());
            if (document == null) {
                return result;
            }
            // getElementsByTagNameNS searches the whole tree, so an xs:include at any depth
            // counts.
            NodeList includeList = document.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "include");
            result = (includeList.getLength() > 0) ? true : false;
        } catch (SAXException e) {
        } catch (IOException e) {
        }
        return result;
    }


    // 標準文書マネージャを返します。
    public StandardTaxonomyManager getStandardTaxonomyManager() {
        return standardTaxonomyManager;
    }

    // 標準文書マネージャを設定します。
    public void setStandardTaxonomyManager(StandardTaxonomyManager taxonomyManager) {
        // Setting null turns off the standard-taxonomy test in isValidLocationReference, so any
        // path containing '/' is then accepted.
        this.standardTaxonomyManager = taxonomyManager;
    }


    // インスタンスの不正な参照を取得します。
    private void getInvalidLocationReferenceForInstance(XBRLDocument docObj, Document document, List result) {

        // The schema location comes from the document object, not from the DOM, though the report
        // names the root element and its xsi:schemaLocation attribute.
        String schemaLocation = docObj.getSchemaLocation();
        // スキーマロケーションの不正な参照を取得します。
        getInvalidLocationReferenceForSchemaLocation(docObj, document.getDocumentElement(), schemaLocation, result);

        // すべてのDTS要素が対象
        NodeList nodeList = document.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "*");
        // The "*" wildcard returns every linkbase-namespace element at any depth in document
        // order, such as link:schemaRef, link:loc and link:linkbaseRef, so each one with a
        // non-empty xlink:href is tested.
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Element element = ((Element) nodeList.item(i));
            String value = element.getAttributeNS("http://www.w3.org/1999/xlink", "href");
            // An empty href is neither tested nor reported.
            if ((value != null) && (value.length() > 0)) {
                if (!isValidLocationReference(element, value)) {
                    // The attribute name is recorded as written, for example "xlink:href", and the
                    // value is the raw href.
                    result.add(new InvalidLocationReference(docObj,
                            element.getNodeName(),
                            element.getAttributeNodeNS("http://www.w3.org/1999/xlink", "href").getName(),
                            value));
                }
            }
        }
    }

    // HTML入りテキストブロックのインラインXBRL文書の不正な参照を取得します。
    private void getInvalidLocationReferenceForInlineXBRL(Source docObj, Document document, List result) {

        // A page without a parsed DOM contributes nothing.
        if (document == null) {
            return;
        }

        // すべてのDTS要素が対象
        NodeList nodeList = document.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "*");
        // Same walk as for instances, but the report holds the Source, so its system ID comes from
        // the page source.
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Element element = ((Element) nodeList.item(i));
            String value = element.getAttributeNS("http://www.w3.org/1999/xlink", "href");
            if ((value != null) && (value.length() > 0)) {
                if (!isValidLocationReference(element, value)) {
                    result.add(new InvalidLocationReference(docObj,
                            element.getNodeName(),
                            element.getAttributeNodeNS("http://www.w3.org/1999/xlink", "href").getName(),
                            value));
                }
            }
        }
    }

    // スキーマの不正な参照を取得します。
    private void getInvalidLocationReferenceForSchema(XBRLDocument docObj, Document document, List result) {

        // linkbaseRef要素の不正な参照を取得します。
        NodeList nodeList = document.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "linkbaseRef");
        // In schemas only link:linkbaseRef hrefs are checked on the linkbase side, at any depth.
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Element element = ((Element) nodeList.item(i));
            String value = element.getAttributeNS("http://www.w3.org/1999/xlink", "href");
            if ((value != null) && (value.length() > 0)) {
                if (!isValidLocationReference(element, value)) {
                    result.add(new InvalidLocationReference(docObj,
                            element.getNodeName(),
                            element.getAttributeNodeNS("http://www.w3.org/1999/xlink", "href").getName(),
                            value));
                }
            }
        }

        // import要素のschemaLocation属性の不正な参照を取得します。
        nodeList = document.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "import");
        length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Element element = ((Element) nodeList.item(i));
            // schemaLocation on xs:import is an unqualified attribute, hence the null namespace;
            // xs:include locations are not examined here.
            String value = element.getAttributeNS(null, "schemaLocation");
            if ((value != null) && (value.length() > 0)) {
                if (!isValidLocationReference(element, value)) {
                    Attr attr = element.getAttributeNodeNS(null, "schemaLocation");
                    result.add(new InvalidLocationReference(docObj,
                            element.getNodeName(),
                            attr.getName(),
                            value));
                }
            }
        }
    }

    // LinkBaseの不正な参照を取得します。
    private void getInvalidLocationReferenceForLinkbase(XBRLDocument docObj, Document document, List result) {

        // Linkbases get the same two checks as instances: first their schemaLocation pairs, then
        // every linkbase-namespace href.
        String schemaLocation = docObj.getSchemaLocation();
        // スキーマロケーションの不正な参照を取得します。
        getInvalidLocationReferenceForSchemaLocation(docObj, document.getDocumentElement(), schemaLocation, result);

        // すべてのDTS要素が対象
        NodeList nodeList = document.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "*");
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Element element = ((Element) nodeList.item(i));
            String value = element.getAttributeNS("http://www.w3.org/1999/xlink", "href");
            if ((value != null) && (value.length() > 0)) {
                if (!isValidLocationReference(element, value)) {
                    result.add(new InvalidLocationReference(docObj,
                            element.getNodeName(),
                            element.getAttributeNodeNS("http://www.w3.org/1999/xlink", "href").getName(),
                            value));
                }
            }
        }
    }


    // SchemaLocationの不正な参照を取得します。
    private void getInvalidLocationReferenceForSchemaLocation(XBRLDocument docObj, Element element, String schemaLocation, List result) {
        // A document without a schemaLocation has nothing to check.
        if (schemaLocation == null) {
            return;
        }

        // スペースで区切られた値を取得します。（一語一語）
        String[] locationArray = StringUtils.split(schemaLocation);
        int length = locationArray.length;

        // Tokens come in namespace and location pairs, and only the second of each pair is tested;
        // a trailing unpaired token is ignored. For "ns1 a.xsd ns2 dir/b.xsd" the loop tests
        // "a.xsd" at i=0 and "dir/b.xsd" at i=2.
        for (int i = 0; i + 1 < length; i += 2) {
            if (!isValidLocationReference(element, locationArray[i + 1])) {
                // Each failing location adds its own entry, but every entry carries the whole
                // schemaLocation string as its value, so two bad locations give two entries with
                // the same value.
                result.add(new InvalidLocationReference(docObj,
                        element.getNodeName(),
                        element.getAttributeNodeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation").getNodeName(),
                        schemaLocation));
            }
        }
    }

    // 参照が有効か否かを判断します。
    private boolean isValidLocationReference(Element element, String referenceValue) {

        String filePathPart = null;
        String fragmentPart = null;

        // Splits at the first '#': "dir/a.xsd#id1" gives path "dir/a.xsd" and fragment "id1"; with
        // no '#' the whole value is the path and the fragment stays null.
        int position = referenceValue.indexOf('#');
        if (position != -1) {
            filePathPart = referenceValue.substring(0, position);
            fragmentPart = referenceValue.substring(position + 1);
        }
        else {
            filePathPart = referenceValue;
        }

        // A non-empty fragment must pass XMLStringCheckUtils.isId, and this runs before the path
        // rules, so even a fragment-only reference or a bare file name is rejected when its
        // fragment fails; an empty fragment, as in "a.xsd#", is not tested.
        if ((fragmentPart != null) && ((fragmentPart.length() > 0) && !XMLStringCheckUtils.isId(fragmentPart))) {
            return false;
        }

        // 参照がフラグメントだけの場合は有効
        if (position == 0) {
            return true;
        }

        // ファイル名だけ指定の場合は有効
        if (filePathPart.indexOf('/') == -1) {
            // For example "a.xsd#id1" is accepted without consulting the taxonomy manager; paths
            // with directories and absolute URLs fall through to the next test.
            return true;
        }

        // 標準タクソノミかどうかを vailidateしている場合は、その結果を踏まえる
        if (standardTaxonomyManager != null) {
            // 標準タクソノミ世界にない場合は無効
            if (!standardTaxonomyManager.isStandardTaxonomySystemId(filePathPart)) {
                // Reached when the path part, without its fragment, is not a standard taxonomy
                // system ID, so "dir/a.xsd#x" is judged as "dir/a.xsd".
                return false;
            }
        }

        // With no manager set, any path containing '/' is accepted.
        return true;
    }


    // XMLBase属性が使用されているかのチェックを行います。
    public boolean containsXMLBase(XBRLDocument docObj) {

        // Also stays false when the document cannot be read or parsed.
        boolean result = false;

        try {
            Document document = null;
            // Only an instance may use the caller-supplied DOM; other types, and an instance
            // without one, are parsed, schemas with their target namespace.
            if (docObj.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE && instanceDocument != null) {
                document = instanceDocument;
            }
            else {
                String targetNamespace = (docObj.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
                        ? ((XMLSchema) docObj).getTargetNamespace() : null;
                document = xmlDocumentManager.parse(docObj.getSystemId(), targetNamespace);
            }
            result = containsXMLBase(document);
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        return result;
    }

    // XMLBase属性が使用されているかのチェックを行います。
    public boolean containsXMLBase(Document document) {
        // Every element in any namespace is scanned; the loop stops at the first non-empty
        // xml:base, and an empty xml:base="" does not count.
        NodeList nodeList = document.getElementsByTagNameNS("*", "*");
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Element element = ((Element) nodeList.item(i));
            String value = element.getAttributeNS("http://www.w3.org/XML/1998/namespace", "base");
            if ((value != null) && (value.length() > 0)) {
                return true;
            }
        }
        return false;
    }

    // 解析されたDocumentのキャッシュ情報をクリアします。
    public void clearCache() {
        // Forwards to the document manager; the caller-supplied instance DOM is kept.
        xmlDocumentManager.clearCache();
    }
}
