/*
 * Runs several ESMA-specific structural checks by walking DOM trees directly. Every public check
 * gets its DOM from one shared XMLDocumentManager keyed by a document's system id, and schemas
 * also pass their target namespace. The two-argument constructor records the instance DOM under
 * the same key that the footnote checks later parse by, and clearCache drops whatever the manager
 * holds. Location checks split each URI into base and fragment in isValidLocationReference and
 * hand bases containing '/' to the replaceable StandardSchemaManager. Findings come back as arrays
 * of small value objects, or as booleans where a failed parse gives true for most checks but false
 * for containsXMLBase.
 */
package com.belnonex.xml.xbrl.validation.custom.esma.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * ESMAの独自の検証の一部をDOMによる手動で実装するクラス。
 */
class ESMAManualDOMValidator {

    /** 文書マネージャ。 */
    private XMLDocumentManager xmlDocumentManager;

    /** 関連するインスタンス。 */
    private Instance instance;

    /** 標準世代管理を行うクラス。 */
    private StandardSchemaManager standardSchemaManager = new SimpleStandardSchemaManager();
    
    /**
     * ESMAManualDOMValidator オブジェクトを構築します。
     * @param instance 対象インスタンス。
     */
    public ESMAManualDOMValidator( Instance instance ){
        // With this constructor nothing is recorded up front, so every check relies on the
        // manager's parse to produce the DOM for the instance's system id.
        xmlDocumentManager = new XMLDocumentManager();
        this.instance = instance;
    }

    /**
     * ESMAManualDOMValidator オブジェクトを構築します。
     * @param instance 対象インスタンス。
     * @param instanceDocument インスタンスのDOM表現。
     */
    public ESMAManualDOMValidator( Instance instance, Document instanceDocument ) {
        xmlDocumentManager = new XMLDocumentManager();
        this.instance = instance;
        // The supplied DOM is recorded under the instance system id, which is exactly the key the
        // footnote checks later pass to parse, together with a null namespace.
        xmlDocumentManager.record( instance.getSystemId(), instanceDocument );
    }

    /**
     * エンティティ解決に用いるエンティティリゾルバを取得します。
     * @return エンティティリゾルバ。
     */
    public XBRLEntityResolver getEntityResolver() {
        return xmlDocumentManager.getEntityResolver();
    }

    /**
     * エンティティ解決に用いるエンティティリゾルバを設定します。
     * @param entityResolver エンティティリゾルバ。
     */
    public void setEntityResolver( XBRLEntityResolver entityResolver ) {
        // Delegates to the manager, so the resolver set here applies to every later parse call
        // made by any check in this class.
        xmlDocumentManager.setEntityResolver( entityResolver );
    }

    /**
     * インスタンスが参照する脚注リンクにおいて、
     * <code>footnoteLoc</code>要素の<code>href</code>属性が不正として、
     * その<code>xlink:role</code>属性、<code>xlink:label</code>属性、および<code>xlink:href</code>属性を取得します。
     * @return 不正な<code>footnoteLoc</code>要素の<code>href</code>属性の情報。
     * @throws SAXException SAXエラー。
     * @throws IOException IO例外。
     */
    public InvalidFootnoteLocHref[] getInvalidFootnoteLocHrefs() throws SAXException, IOException {
        // Collects each loc child of every footnoteLink under the instance's document element
        // whose xlink:href is not a same-document reference. For example, "#f1" is skipped, while
        // "other.xml#f1" or "a.xsd" is reported together with the link's xlink:role and the loc's
        // xlink:label. The initial capacity of 5 is only a size hint.
        List invalidFootnoteLocHrefList = new ArrayList( 5 );
        Document instanceDocument = xmlDocumentManager.parse(
                instance.getSystemId(), null );
        // A null DOM yields an empty array rather than null, so callers can iterate the result
        // without a null check.
        if( instanceDocument == null ) return new InvalidFootnoteLocHref[ 0 ];
        NodeList footnoteLinkList = XMLUtils.getChildElementsByTagNameNS(
                instanceDocument.getDocumentElement(),
                "http://www.xbrl.org/2003/linkbase", "footnoteLink" );
        int numberOfFootnoteLink = footnoteLinkList.getLength();
        for( int fi = 0; fi < numberOfFootnoteLink; fi++ ) {
            Element fnLink = (Element)footnoteLinkList.item( fi );
            // The role is read once per footnoteLink and copied into every finding from that link.
            String fnRole = fnLink.getAttributeNS( "http://www.w3.org/1999/xlink", "role" );
            NodeList locList = XMLUtils.getChildElementsByTagNameNS(
                    fnLink, "http://www.xbrl.org/2003/linkbase", "loc" );
            int numberOfLoc = locList.getLength();
            for( int li = 0; li < numberOfLoc; li++ ) {
                Element locE = (Element)locList.item( li );
                String href = locE.getAttributeNS( "http://www.w3.org/1999/xlink", "href" );
                if( href == null ) continue;
                if( href.startsWith( "#" ) ) continue; // 外部のタクソノミ要素を参照していない。
                String label = locE.getAttributeNS( "http://www.w3.org/1999/xlink", "label" );
                invalidFootnoteLocHrefList.add( new InvalidFootnoteLocHref(
                        fnRole, label, href ) );
            }
        }
        // Builds a typed array sized to the list; an instance with no offending locs gives a
        // zero-length array.
        return (InvalidFootnoteLocHref[])invalidFootnoteLocHrefList.toArray(
                new InvalidFootnoteLocHref[invalidFootnoteLocHrefList.size()] );
    }

    /**
     * インスタンスが参照する脚注リンクにおいて、
     * <code>footnoteLink</code>要素の子要素は下記の種類のみ存在できます。
     * <ul>
     * <li><code>loc</code>要素</li>
     * <li><code>footnote</code>要素</li>
     * <li><code>footnoteArc</code>要素</li>
     * </ul>
     * 
     * @return 不正な<code>footnoteLink</code>要素の子要素。
     * @throws SAXException SAXエラー。
     * @throws IOException IO例外。
     */
    public InvalidFootnoteLinkChildElement[] getInvalidFootnoteLinkChildElement() throws SAXException, IOException {
        // Reports each element child of every footnoteLink that is not loc, footnote or
        // footnoteArc in the linkbase namespace, tagged with the link's xlink:role.
        List invalidFootnoteLocHrefList = new ArrayList( 5 );
        Document instanceDocument = xmlDocumentManager.parse(
                instance.getSystemId(), null );
        if( instanceDocument == null ) return new InvalidFootnoteLinkChildElement[ 0 ];
        NodeList footnoteLinkList = XMLUtils.getChildElementsByTagNameNS(
                instanceDocument.getDocumentElement(),
                "http://www.xbrl.org/2003/linkbase", "footnoteLink" );
        int numberOfFootnoteLink = footnoteLinkList.getLength();
        for( int fi = 0; fi < numberOfFootnoteLink; fi++ ) {
            Element fnLink = (Element)footnoteLinkList.item( fi );
            String fnRole = fnLink.getAttributeNS( "http://www.w3.org/1999/xlink", "role" );
            NodeList footnoteLinkChildNodes = fnLink.getChildNodes();
            int numberOfNode = footnoteLinkChildNodes.getLength();
            for( int ni = 0; ni < numberOfNode; ni++ ) {
                Node childNode = footnoteLinkChildNodes.item( ni );
                // Text, comments and other non-element children, such as whitespace between tags,
                // are ignored; only elements can be reported.
                if( childNode.getNodeType() != Node.ELEMENT_NODE ) continue;
                Element childEl = (Element)childNode;
                // The three allowed local names are accepted only in the linkbase namespace. The
                // same local name in any other namespace, or with no namespace, falls through and
                // is reported.
                if( "http://www.xbrl.org/2003/linkbase".equals( childEl.getNamespaceURI() ) ) {
                    String localName = childEl.getLocalName();
                    if( localName.equals( "loc" ) ) continue;
                    if( localName.equals( "footnoteArc" ) ) continue;
                    if( localName.equals( "footnote" ) ) continue;
                }
                // getNodeName keeps the prefix as written, so a child <xbrli:foo> is reported as
                // "xbrli:foo".
                invalidFootnoteLocHrefList.add( new InvalidFootnoteLinkChildElement(
                        fnRole, childEl.getNodeName() ) );
            }
        }
        return (InvalidFootnoteLinkChildElement[])invalidFootnoteLocHrefList.toArray(
                new InvalidFootnoteLinkChildElement[invalidFootnoteLocHrefList.size()] );
    }

    /**
     *  指定された文書リストから無効なロケーション参照を取得します。
     * @param documentList 文書リスト。
     * @return 無効なロケーション参照リスト。
     * @throws SAXException SAXエラー。
     * @throws IOException IO例外。
     */
    public InvalidLocationReference[] getInvalidLocationReference( List documentList )
            throws SAXException, IOException {
        // Gathers findings across all documents in list order; each entry is cast to XBRLDocument
        // and parsed through the manager.
        List invalidLocationList = new ArrayList();
        int numberOfDocument = documentList.size();
        for( int i = 0; i < numberOfDocument; i++ ) {
            XBRLDocument document = (XBRLDocument)documentList.get( i );
            // スキーマの場合は、ターゲット名前空間も指定してDOMを取得する.
            String targetNamespace = null;
            // Only schemas pass a target namespace to parse; instances and linkbases pass null.
            if( document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA ){
                targetNamespace = ( (XMLSchema)document ).getTargetNamespace( );
            }
            Document dom = xmlDocumentManager.parse( document.getSystemId(), targetNamespace );
            // 1: インスタンス, 2: スキーマ, 3: リンクベース
            switch( document.getDocumentType() ) {
                case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
                    getInvalidLocationReferenceForInstance( document, dom, invalidLocationList );
                    break;
                case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
                    getInvalidLocationReferenceForSchema( document, dom, invalidLocationList );
                    break;
                case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
                    getInvalidLocationReferenceForLinkbase( document, dom, invalidLocationList );
                    break;
            }
        }
        return (InvalidLocationReference[])invalidLocationList.toArray(
                new InvalidLocationReference[invalidLocationList.size()] );
    }

    /**
     * リンクベースの拡張リンクを文書マネージャで検査します。
     * 解析に失敗した場合は<code>true</code>を返します。
     */
    public boolean checkOnlyOneTypeExtendedLink(Linkbase linkbase){
        try {
            // The linkbase is parsed with a null target namespace, and the manager alone decides
            // the result from that DOM.
            Document dom = xmlDocumentManager.parse(linkbase.getSystemId(), null);
            return xmlDocumentManager.checkOnlyOneTypeExtendedLink(dom);
        } catch (SAXException | IOException e){
            return true;
        }
    }

    /**
     * スキーマに<code>xsd:include</code>要素が含まれるかを調べます。
     * DOMが取得できない場合、および解析に失敗した場合は<code>true</code>を返します。
     */
    public boolean checkSchemaInclude(XMLSchema schema){
        try{
            Document dom = xmlDocumentManager.parse(
                    schema.getSystemId(), schema.getTargetNamespace());
            if( dom == null ) return true;

            // getElementsByTagNameNS searches all descendants, so an xs:include anywhere in the
            // document, not only as a direct child of xs:schema, gives true.
            NodeList l = dom.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "include");
            return l.getLength() > 0 ?  true: false ;
        } catch (SAXException | IOException e){
            return true;
        }
    }

    
    /**
     * 標準タクソノミの世代を管理するクラスを取得します。
     * <p>
     * このマネージャは、ロケーション参照に標準タクソノミが含まれる場合に使用されます。
     * </p>
     * @return 世代管理を行うクラス。
     */
    public StandardSchemaManager getStandardSchemaManager() {
        return standardSchemaManager;
    }
    
    /**
     * 標準タクソノミの世代を管理するクラスをセットします。
     * <p>
     * このマネージャは、ロケーション参照に標準タクソノミが含まれる場合に使用されます。
     * </p>
     * @param manager 世代管理を行うクラス。
     */
    public void setStandardSchemaManager(StandardSchemaManager manager) {
        // isValidLocationReference reads this field on every call, so the replacement takes effect
        // for all later location checks.
        this.standardSchemaManager = manager;
    }

    /**
     * Validates an instance in two passes: first the xsi:schemaLocation pairs, then the xlink:href
     * of every linkbase-namespace element anywhere in the tree, such as schemaRef, linkbaseRef,
     * roleRef and loc. Missing or empty hrefs are skipped.
     */
    private void getInvalidLocationReferenceForInstance(
            XBRLDocument document, Document dom, List resultList ) {
        // A null DOM ends the check silently and adds nothing.
        if( dom == null ) return;

        // スキーマロケーションを取得.
        String schemaLocation = document.getSchemaLocation();
        // Schema-location findings are attributed to the root element, because the schemaLocation
        // string comes from the document object rather than from a particular DOM element.
        getInvalidLocationReferenceForSchemaLocation( document, dom.getDocumentElement(), schemaLocation, resultList );

        // リンクベース名前空間の要素が持つ xlink:href の URI を検証
        NodeList elemList = dom.getElementsByTagNameNS( "http://www.xbrl.org/2003/linkbase", "*" );
        int len = elemList.getLength();
        for( int i=0; i<len; i++ ){
            Element elem = (Element)elemList.item( i );

            String uri = elem.getAttributeNS( "http://www.w3.org/1999/xlink", "href" );
            if( uri == null || uri.length() <= 0 ) continue;

            boolean b = this.isValidLocationReference( elem, uri );
            if( !b ){
                // The attribute node's getName gives the qualified name as written, for example
                // "xlink:href".
                resultList.add( new InvalidLocationReference(
                        document, elem.getNodeName(), elem.getAttributeNodeNS(
                                "http://www.w3.org/1999/xlink", "href" ).getName(), uri ) );
            }
        }
    }

    /**
     * Checks a schema's link:linkbaseRef hrefs and its xs:import schemaLocation values. Unlike the
     * instance and linkbase handlers, it does not look at xsi:schemaLocation.
     */
    private void getInvalidLocationReferenceForSchema( XBRLDocument document, Document dom, List resultList ) {
        // linkbaseRef 要素が持つ xlink:href の URI を検証
        NodeList elemList = dom.getElementsByTagNameNS( "http://www.xbrl.org/2003/linkbase", "linkbaseRef" );
        int len = elemList.getLength();
        for( int i=0; i<len; i++ ){
            Element elem = (Element)elemList.item( i );

            String uri = elem.getAttributeNS( "http://www.w3.org/1999/xlink", "href" );
            if( uri == null || uri.length() <= 0 ) continue;

            boolean b = this.isValidLocationReference( elem, uri );
            if( !b ){
                resultList.add( new InvalidLocationReference(
                        document, elem.getNodeName(), elem.getAttributeNodeNS(
                                "http://www.w3.org/1999/xlink", "href" ).getName(), uri ) );
            }
        }
        NodeList importList = dom.getElementsByTagNameNS( "http://www.w3.org/2001/XMLSchema", "import" );
        int numberOfImport = importList.getLength();
        for( int i = 0; i < numberOfImport; i++ ) {
            Element importElem = (Element)importList.item( i );
            // schemaLocation on xs:import is an unqualified attribute, hence the null namespace;
            // imports without one, which name only a namespace, are skipped.
            String schemaLocation = importElem.getAttributeNS( null, "schemaLocation" );
            if( schemaLocation == null || schemaLocation.length() <= 0 ) continue;
            boolean b = this.isValidLocationReference( importElem, schemaLocation );
            if( !b ){
                Attr attrNode = importElem.getAttributeNodeNS( null, "schemaLocation" );
                resultList.add( new InvalidLocationReference(
                        document, importElem.getNodeName(), attrNode.getName(), schemaLocation ) );
            }
        }
    }

    /**
     * Runs the same two passes as for an instance: xsi:schemaLocation pairs on the root, then
     * every linkbase-namespace xlink:href.
     */
    private void getInvalidLocationReferenceForLinkbase( XBRLDocument document, Document dom, List resultList ) {
        // スキーマロケーションを取得.
        String schemaLocation = document.getSchemaLocation();
        getInvalidLocationReferenceForSchemaLocation( document, dom.getDocumentElement(), schemaLocation, resultList );

        // リンクベース名前空間の要素が持つ xlink:href の URI を検証
        NodeList elemList = dom.getElementsByTagNameNS( "http://www.xbrl.org/2003/linkbase", "*" );
        int len = elemList.getLength();
        for( int i=0; i<len; i++ ){
            Element elem = (Element)elemList.item( i );

            String uri = elem.getAttributeNS( "http://www.w3.org/1999/xlink", "href" );
            if( uri == null || uri.length() <= 0 ) continue;

            boolean b = this.isValidLocationReference( elem, uri );
            if( !b ){
                resultList.add( new InvalidLocationReference(
                        document, elem.getNodeName(), elem.getAttributeNodeNS(
                                "http://www.w3.org/1999/xlink", "href" ).getName(), uri ) );
            }
        }
    }

    /**
     * Treats the tokens from StringUtils.split as namespace/location pairs and checks only the
     * location tokens at odd indexes. For "ns1 a.xsd ns2 b.xsd" it checks a.xsd and b.xsd; a
     * trailing unpaired token is ignored because the loop needs i + 1 in range. Each failing pair
     * adds its own finding, and each finding carries the whole schemaLocation string as its value.
     */
    private void getInvalidLocationReferenceForSchemaLocation( XBRLDocument document, Element elem, String schemaLocation, List resultList ) {
        // No schemaLocation means there is nothing to check.
        if( schemaLocation == null ) return;
        String[] schemaLocationArray = StringUtils.split( schemaLocation );
        int schemaLocationArrayLength = schemaLocationArray.length;
        for( int i = 0; ( i + 1 ) < schemaLocationArrayLength; i += 2 ) {
            boolean b = this.isValidLocationReference( elem, schemaLocationArray[ i + 1 ] );
            if( !b ){
                resultList.add( new InvalidLocationReference(
                        document, elem.getNodeName(), elem.getAttributeNodeNS(
                                "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation" ).getNodeName(), schemaLocation ) );
            }
        }
    }

    private boolean isValidLocationReference( Element element, String uri ) {
        // element は、ロケーションを有する要素の DOM.
        // uri は、有効かどうか調べたいロケーションの URI 部分

        String base = null;
        String fragment = null;
        // Only the first '#' splits, so in "a#b#c" the fragment is "b#c", which then goes through
        // the ID test.
        int sharpIndex = uri.indexOf( '#' );
        if( sharpIndex != -1 ) {
            base = uri.substring( 0, sharpIndex );
            fragment = uri.substring( sharpIndex + 1 );
        } else {
            base = uri;
        }

        // フラグメントは ID として妥当でなければならない.
        if( fragment != null && fragment.length() > 0 ) {
            boolean b = XMLStringCheckUtils.isId( fragment );
            if( !b ) return false;
        }

        // 同一文書内の参照は許可.
        if( sharpIndex == 0 ) return true;

        // 相対URIか否かチェック
        int cIndex = base.indexOf( '/' );
        if( cIndex == -1 ){
            // 相対URIの場合は許可.
            return true;
        }
 
        // 標準タクソノミか否かチェック
        return this.standardSchemaManager.isStandardTaxonomySystemId( base );
    }
    
    /**
     * Reports whether any element of the document has a non-empty xml:base attribute. A null
     * document, a null DOM or a parse or IO failure all give false, which is the opposite of the
     * other boolean checks here.
     */
    public boolean containsXMLBase(XBRLDocument document){
        if( document == null ) return false;
        try{
            Document dom = null;
            String targetNamespace = null;
            // As in getInvalidLocationReference, only schemas pass their target namespace to
            // parse.
            if( document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA ){
                targetNamespace = ( (XMLSchema)document ).getTargetNamespace( );
            }
            // DOMを取得.
            dom = xmlDocumentManager.parse( document.getSystemId(), targetNamespace );
            return this.containsXMLBase(dom);
        } catch (SAXException | IOException e) {
            return false;
        }
    }

    private boolean containsXMLBase(Document dom){
        if( dom == null ) return false;

        // xml:base属性を探す.
        NodeList l = dom.getElementsByTagNameNS("*", "*");
        int len = l.getLength();
        for( int i=0; i<len; i++ ){
            Element elm = (Element)l.item( i );
            String attr = elm.getAttributeNS("http://www.w3.org/XML/1998/namespace", "base" );
            // Stops at the first non-empty xml:base; an empty value counts as absent.
            if( attr != null && attr.length() > 0 ) return true;
        }

        return false;
    }

    /**
     * Counts namespace declarations on xs:schema whose value equals the target namespace and
     * returns true only when there is exactly one. For example, xmlns="T" plus xmlns:t="T" gives a
     * count of 2 and false, and no declaration for T gives 0 and false. A null DOM, a document
     * without exactly one xs:schema, or a parse or IO failure returns true.
     */
    public boolean checkSinglePrefixForTargetNamespace(XMLSchema schema){
        try {
        		// ターゲット名前空間を取得.
        		String targetNamespace = schema.getTargetNamespace( );
                // DOMを取得
            Document dom = xmlDocumentManager.parse(
                    schema.getSystemId(), targetNamespace );
            if( dom == null ) return true;

            NodeList l = dom.getElementsByTagNameNS(
                    "http://www.w3.org/2001/XMLSchema", "schema");
            if( l.getLength() != 1 ) return true;
            Element elm = (Element)l.item( 0 );
            NamedNodeMap attrs = elm.getAttributes();
            int alen = attrs.getLength();
            int count = 0;
            for( int ai=0; ai<alen; ai++ ){
                Attr attr = (Attr)attrs.item( ai );
                // Attributes in the xmlns namespace are namespace declarations, both the prefixed
                // xmlns:p form and the default xmlns, so either form counts.
                if( "http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceURI()) ){
                    // If the schema has no target namespace, equals(null) is false for every
                    // declaration, so the count stays 0 and the result is false.
                    if( attr.getNodeValue().equals( targetNamespace ) ){
                        count++;
                    }
                }
            }
            
            return count == 1 ? true : false ;
            
        } catch (SAXException | IOException e) {
            return true;
        }
    }

    /**
     * 文書マネージャがキャッシュしたDOMオブジェクトをクリアします。
     */
    public void clearCache() {
        xmlDocumentManager.clearCache();
    }

    /** Implementation of <code>XBRLErrorHandler</code>. */
    private class XBRLErrorHandlerImpl implements XBRLErrorHandler {
        /**
         * Every callback here has an empty body, so any error, fatal error, message or warning
         * passed to this handler is dropped without being rethrown.
         */
        public void error(XBRLProcessorException exception) throws XBRLProcessorException {
        }
        public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
        }
        public void message(XBRLProcessorException exception) throws XBRLProcessorException {
        }
        public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
        }
    }

    /**
     * 不正なfootnoteLoc要素のhref属性の情報です。
     */
    public static class InvalidFootnoteLocHref {

        /**
         * These fields are set once in the constructor and only read afterwards, since there are
         * no setters.
         */
        private String xlinkRole;
        private String label;
        private String href;

        /**
         * InvalidFootnoteLocHref オブジェクトを構築します。
         * @param xlinkRole footnoteLink要素のxlink:role属性。
         * @param label footnoteLoc要素のxlink:label属性。
         * @param href footnoteLoc要素のxlink:href属性。
         */
        public InvalidFootnoteLocHref( String xlinkRole, String label, String href ) {
            this.xlinkRole = xlinkRole;
            this.label = label;
            this.href = href;
        }

        /**
         * footnoteLoc要素のxlink:label属性を取得します。
         * @return footnoteLoc要素のxlink:label属性。
         */
        public String getLabel() {
            return label;
        }

        /**
         * footnoteLoc要素のxlink:href属性を取得します。
         * @return footnoteLoc要素のxlink:href属性。
         */
        public String getHref() {
            return href;
        }

        /**
         * footnoteLink要素のxlink:role属性を取得します。
         * @return footnoteLink要素のxlink:role属性。
         */
        public String getXLinkRole() {
            return xlinkRole;
        }
    }

    /**
     * footnoteLink要素の不正な子要素の情報です。
     */
    public static class InvalidFootnoteLinkChildElement {

        private String xlinkRole;
        /**
         * Holds the qualified name as written, prefix included, taken from getNodeName.
         */
        private String elementName;

        /**
         * InvalidFootnoteLinkChildElement オブジェクトを構築します。
         * @param xlinkRole footnoteLink要素のxlink:role属性。
         * @param elementName footnoteLink要素の不正な子要素の子要素名。
         */
        public InvalidFootnoteLinkChildElement( String xlinkRole, String elementName ) {
            this.xlinkRole = xlinkRole;
            this.elementName = elementName;
        }

        /**
         * footnoteLink要素のxlink:role属性を取得します。
         * @return footnoteLink要素のxlink:role属性。
         */
        public String getXLinkRole() {
            return xlinkRole;
        }

        /**
         * footnoteLink要素の不正な子要素の子要素名を取得します。
         * @return footnoteLink要素の不正な子要素の子要素名。
         */
        public String getElementName() {
            return elementName;
        }
    }

    /**
     * ロケーション参照部分の情報です。
     */
    public static class InvalidLocationReference {

        /**
         * Set only by the package-private constructor, so findings can be created only from within
         * this package; there are no setters.
         */
        private XBRLDocument document;
        private String elementName;
        private String attributeName;
        /**
         * For xsi:schemaLocation findings this is the whole attribute value; for href and import
         * findings it is the single URI that failed.
         */
        private String value;

        /**
         * InvalidLocationReference オブジェクトを構築します。
         * @param doc 文書。
         * @param elementName ノード名。
         * @param attributeName ロケーション参照部の属性名。
         * @param value 不正と判定されたロケーション参照部分の文字列。
         */
        InvalidLocationReference(
                XBRLDocument doc, String elementName, String attributeName, String value ) {
            this.document = doc;
            this.elementName = elementName;
            this.attributeName = attributeName;
            this.value = value;
        }

        /**
         * 文書を取得します。
         * @return 文書。
         */
        public XBRLDocument getDocument() {
            return this.document;
        }

        /**
         * ノード名を取得します。
         * @return ノード名。
         */
        public String getElementName() {
            return this.elementName;
        }
        
        /**
         * ロケーション参照部分の属性名を取得します。
         * @return ロケーション参照部分の属性名。
         */
        public String getAttributeName() {
            return this.attributeName;
        }

        /**
         * 不正と判定されたロケーション参照部分の文字列を取得します。
         * @return 不正と判定されたロケーション参照部分の文字列。
         */
        public String getValue() {
            return this.value;
        }
    }
}
