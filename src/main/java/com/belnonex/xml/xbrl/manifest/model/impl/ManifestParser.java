/*
 * Parses a manifest XML document into a ManifestInfoImpl that holds a list of instance files and a
 * table-of-contents definition. parse first turns the Source into a DOM through getDOMSource, then
 * checks that the root is a manifest element in either accepted namespace. It requires exactly two
 * child elements and parses the second one (list) before the first (tocComposition), because each
 * TOC item resolves its ref attribute against instance files that are already registered. Every
 * structural violation raises ManifestProcessorException with FATAL_ERROR_INVALID_MANIFEST. Each
 * parser instance shares one DocumentBuilder and one Transformer, and uses them inside
 * synchronized blocks.
 */
package com.belnonex.xml.xbrl.manifest.model.impl;

import com.belnonex.xml.xbrl.manifest.model.InstanceFileInfo;
import com.belnonex.xml.xbrl.manifest.model.ManifestInfo;
import com.belnonex.xml.xbrl.manifest.model.QName;
import com.belnonex.xml.xbrl.manifest.model.TOCDefinitionInfo;
import com.belnonex.xml.xbrl.manifest.model.TOCItemInfo;
import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessorException;
import com.belnonex.xml.xbrl.manifest.processor.res.ManifestMessageCreator;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>マニフェスト仕様に従ったマニフェストファイルの解析処理を行うクラス。</p>
 * 
 *
 */
public class ManifestParser {
    // Manifeset仕様で規定されたManifestの名前空間
    public static final String NS_URI = "http://disclosure.edinet-fsa.go.jp/2013/manifest";

    // 旧仕様のManifestの名前空間
    public static final String NS_URI_OLD = "http://xbrl.org/2010/manifest";

    /**
     * Element names are compared with getLocalName, so any prefix matches; the namespace is
     * checked separately through isManifestNamespace.
     */
    public static final String ELEM_MANIFEST = "manifest";
    public static final String ELEM_TOC_COMPOSITION = "tocComposition";
    public static final String ELEM_TITLE = "title";
    public static final String ELEM_ITEM = "item";
    public static final String ELEM_INSERT = "insert";
    public static final String ELEM_LIST = "list";
    public static final String ELEM_INSTANCE = "instance";
    public static final String ELEM_IXBRL = "ixbrl";
    
    /**
     * Attributes are read by plain name with getAttribute, so only unprefixed, non-namespaced
     * attributes match.
     */
    public static final String ATTR_ID = "id";
    public static final String ATTR_REF = "ref";
    public static final String ATTR_EXTROLE = "extrole";
    public static final String ATTR_IN = "in";
    public static final String ATTR_PARENT = "parent";
    public static final String ATTR_START = "start";
    public static final String ATTR_END = "end";
    public static final String ATTR_TYPE = "type";

    
    /** マニフェストファイルの preferredFilename 属性 */
    public static final String ATTR_PREFERRED_FILENAME = "preferredFilename";
    
    /**
     * One builder serves every parse on this instance; getDOMSource synchronizes on it because a
     * JAXP DocumentBuilder is not guaranteed to be thread-safe.
     */
    private DocumentBuilder builder = XMLUtils.createDocumentBuilder();
    /**
     * Used only for Sources that are neither DOMSource nor StreamSource, to copy them into a fresh
     * DOM document.
     */
    private Transformer transformer = XMLUtils.createCopyTransformer();
    
    /**
     * {@link ManifestParser}オブジェクトを生成する。
     *
     */
    public ManifestParser() {
    }

    /**
     * 指定された Source を解析し、その結果としてManifestの情報を含むManifestInfoオブジェクトを返す。
     * @param source マニフェストファイルの位置情報
     * @return マニフェスト情報が設定された ManifestInfoオブジェクト
     * @throws ManifestProcessorException source からXMLファイルをロードし、マニフェスト情報を高機能API用オブジェクトに格納する過程で何か問題が生じた場合
     */
    public ManifestInfo parse(Source source) throws ManifestProcessorException{

        // A DOMSource whose node is not a Document makes the cast fail; the resulting
        // ClassCastException is caught by the Throwable branch and reported as a load failure.
        Document document = null;
        try{
            document = (Document)this.getDOMSource(source).getNode();
        }catch(IOException ex){
            // I/O failures are wrapped with the localized LoadFailed message followed by the
            // original message, and the cause is kept.
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("LoadFailed") + " : " +ex.getMessage(), ex);
        }catch(Throwable t){
            // Every other failure, including SAXException and TransformerException, is wrapped the
            // same way as an I/O failure.
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("LoadFailed") + " : " +t.getMessage(), t);
        }
        
        // <manifest>要素をチェック
        Element docElem = document.getDocumentElement();
        String elemNs;
        elemNs = docElem.getNamespaceURI();
        // Both the current and the old manifest namespace are accepted; a root with no namespace
        // URI fails here.
        if(!this.isManifestNamespace(elemNs)){
            // A null namespace is shown as an empty string so the message argument is never null.
            if(elemNs == null) elemNs = "";
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("InvalidNamespaceURI", new String[]{ elemNs }));
        }
        // The message shows getNodeName, which is the name as written with its prefix, not only
        // the local name.
        if(!ELEM_MANIFEST.equals(docElem.getLocalName())){
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("InvalidElement", new String[]{ docElem.getNodeName() }));
        }

        // ManifestInfoImpl生成
        ManifestInfoImpl manifest = new ManifestInfoImpl();
        // The recorded system id is made absolute first and then unescaped.
        manifest.setSystemId(URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(source.getSystemId())));

        // Only element children are counted, so whitespace, comments and processing instructions
        // do not shift the positions of tocComposition and list.
        List<Element> docElems = this.getChildElements(document.getDocumentElement());

        // <tocComposition>要素
        if(docElems.size() < 1){
            // With no element children the error names tocComposition; with exactly one child the
            // next check names list. For example, a manifest holding only tocComposition has size
            // 1 and fails as "list not found".
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("ElementNotFound", new String[]{ ELEM_TOC_COMPOSITION }));
        }

        // <list>要素
        if(docElems.size() < 2){
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("ElementNotFound", new String[]{ ELEM_LIST }));
        }

        // list解析
        this.parseList(manifest, docElems.get(1));

        // TOC定義解析
        manifest.setTOCDefinition(parseTOCDefinition(manifest, docElems.get(0)));

        // 余分な要素があればエラー
        if(docElems.size() > 2){
            // Extra elements are checked only after both parses succeed, so an error inside list
            // or tocComposition is reported before a surplus third element.
            Element elem = docElems.get(2);
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("InvalidElement", new String[]{ elem.getNodeName() }));
        }
        // The returned object already holds both the instance files and the TOC definition.
        return manifest;
    }

    // TOC定義解析
    private TOCDefinitionInfo parseTOCDefinition(ManifestInfo manifest, Element elem) throws ManifestProcessorException{

        // The first element child must be tocComposition; if the two are swapped, this check
        // rejects the document.
        if(!this.isManifestNamespace(elem.getNamespaceURI())
                || !ELEM_TOC_COMPOSITION.equals(elem.getLocalName())){
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("InvalidElement", new String[]{ elem.getNodeName() }));
        }

        // TOCDefinitionInfoImplオブジェクト生成
        TOCDefinitionInfoImpl tocDef = new TOCDefinitionInfoImpl();

        // Titles must come first; the loops below consume the child elements in document order
        // through one shared index.
        List<Element> childElems = this.getChildElements(elem);

        // 子要素解析
        int elemIndex = 0;

        // <title>要素解析
        while(elemIndex < childElems.size()){
            // Only the leading run of title elements is consumed. A title placed after an item
            // falls through to parseTOCItem and is rejected there as an invalid element.
            Element e = childElems.get(elemIndex);
            if(this.isManifestNamespace(e.getNamespaceURI()) && ELEM_TITLE.equals(e.getLocalName())){
                // DOM looks the attribute up by its qualified node name, so it must be written
                // literally as xml:lang.
                Attr langAttr = e.getAttributeNode("xml:lang");
                if(langAttr == null){
                    throw new ManifestProcessorException(
                            ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                            ManifestMessageCreator.createMessage("AttributeNotFound", new String[]{ "xml:lang" }));
                }
                String text = XMLUtils.getElementContent(e);
                // Titles are keyed by language; a second title with the same xml:lang replaces the
                // first one.
                tocDef.setTitle(langAttr.getNodeValue(), text);
            } else {
                break;
            }
            elemIndex++;
        }

        // title xml:lang="ja" および title xml:lang="en" がないとエラー
        checkTitleDefined(tocDef, "ja");
        checkTitleDefined(tocDef, "en");

        // <item>要素解析
        while(elemIndex < childElems.size()){
            Element e = childElems.get(elemIndex);
            // Every element after the titles must be an item; parseTOCItem rejects anything else.
            tocDef.addItem(this.parseTOCItem(manifest, e));
            elemIndex++;
        }
        // A tocComposition that holds titles but no item is invalid.
        if(tocDef.getItemCount() == 0){
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("ElementNotFound", new String[]{ ELEM_ITEM }));
        }
        return tocDef;
    }

    /**
     * Builds one TOC item from an item element. It recurses through insert children, so nested
     * inserts are validated by the same rules at any depth.
     */
    private TOCItemInfo parseTOCItem(ManifestInfo manifest, Element elem) throws ManifestProcessorException{

        if(!this.isManifestNamespace(elem.getNamespaceURI())
                || !ELEM_ITEM.equals(elem.getLocalName())){
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("InvalidElement", new String[]{ elem.getNodeName() }));
        }

        TOCItemInfoImpl tocItem = new TOCItemInfoImpl();

        // in属性解析
        String attr = elem.getAttribute(ATTR_IN);
        // getAttribute returns an empty string for an absent attribute, so an absent in and an
        // empty in are both left unset.
        if(attr != null && attr.length() > 0){
            tocItem.setIn(attr);
        }

        // extrole属性解析
        attr = elem.getAttribute(ATTR_EXTROLE);
        if(attr != null && attr.length() > 0){
            tocItem.setXLinkRole(attr);
        }

        // start属性解析
        attr = elem.getAttribute(ATTR_START);
        if(attr != null && attr.length() > 0){
            // start is a prefixed name and is resolved against the namespace declarations in scope
            // at this item element.
            tocItem.setStartItem(getQName(elem, ATTR_START, attr));
        }

        // end属性解析
        attr = elem.getAttribute(ATTR_END);
        if(attr != null && attr.length() > 0){
            tocItem.setEndItem(getQName(elem, ATTR_END, attr));
        }

        // ref属性解析
        attr = elem.getAttribute(ATTR_REF);
        // ref is mandatory and must not be empty.
        if(attr == null || attr.length() <= 0){
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("AttributeNotFound", new String[]{ ATTR_REF }));
        }
        // The lookup depends on parseList having run first; an id that no instance element
        // declared fails with InstanceNotFound.
        InstanceFileInfo instanceFile = manifest.getInstanceFileById(attr);
        if(instanceFile == null){
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("InstanceNotFound", new String[]{ attr }));
        }
        tocItem.setInstanceFile(instanceFile);

        // 子要素( <insert> )解析
        List<Element> insertElems = this.getChildElements(elem);
        // Every child of an item must be an insert; any other element stops parsing.
        for(int i = 0; i < insertElems.size(); i++){
            Element insertElem = insertElems.get(i);
            if(!this.isManifestNamespace(insertElem.getNamespaceURI())
                    || !ELEM_INSERT.equals(insertElem.getLocalName())){
                throw new ManifestProcessorException(
                        ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                        ManifestMessageCreator.createMessage("InvalidElement", new String[]{ ELEM_INSERT }));
            }

            TOCInsertInfoImpl tocInsertItem = new TOCInsertInfoImpl();
            // The insert is attached before its contents are validated; a later exception aborts
            // the whole parse, so the partly built item is never returned.
            tocItem.addInsert(tocInsertItem);

            // parent属性解析
            attr = insertElem.getAttribute(ATTR_PARENT);
            if(attr != null && attr.length() > 0){
                // parent is optional and resolved as a prefixed name at the insert element.
                tocInsertItem.setParentItem(getQName(insertElem, ATTR_PARENT, attr));
            }

            // 子要素( item ) 解析
            List<Element> itemElems = this.getChildElements(insertElem);
            // An insert must hold exactly one item. Zero items fails here; the single item is
            // parsed recursively before more than one is rejected below.
            if(itemElems.size() == 0){
                throw new ManifestProcessorException(
                        ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                        ManifestMessageCreator.createMessage("ElementNotFound", new String[]{ ELEM_ITEM }));
            }

            // 再帰的にitem要素を解析
            tocInsertItem.setInsertItem(parseTOCItem(manifest, itemElems.get(0)));

            // 余分なitem要素があればエラー
            if(itemElems.size() > 1){
                // The error names the second item, which is the first surplus one.
                Element e = itemElems.get(1);
                throw new ManifestProcessorException(
                        ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                        ManifestMessageCreator.createMessage("InvalidElement", new String[]{ e.getNodeName() }));
            }
        }
        // The item is returned with its instance file and all inserts attached.
        return tocItem;
    }

    // プレフィックス付きの属性値をQNameに変換する
    private QName getQName(Element elem, String attrName, String qname) throws ManifestProcessorException{

        // The value is split at the first colon: "ab:Foo" gives prefix "ab" and local part "Foo",
        // and "Foo" gives an empty prefix. For "a:b:c" the local part is "b:c", which then fails
        // the NCName check.
        String prefix = "";
        String localPart = qname;
        int colon = qname.indexOf(':');
        if(colon != -1){
            prefix = qname.substring(0, colon);
            localPart = qname.substring(colon + 1);
        }

        String ns = XMLUtils.getNamespaceURI(elem, prefix);
        // An unresolved namespace is an error only when a prefix was written; an unprefixed name
        // may carry a null namespace into the QName.
        if(prefix.length() > 0 && ns == null){
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("InvalidAttribute", new String[]{ attrName, qname }));
        }
        // The local part must be a valid NCName, so an empty local part such as in "ab:" is
        // rejected.
        if(!XMLStringCheckUtils.isNCName(localPart)){
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("InvalidAttribute", new String[]{ attrName, qname }));
        }
        return new QName(ns, localPart);
    }

    /**
     * Fails when no title was stored for the language, that is, when getTitle returns null.
     */
    private void checkTitleDefined(TOCDefinitionInfo tocDef, String lang) throws ManifestProcessorException{
        String titleText = tocDef.getTitle(lang);
        if(titleText == null){
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("ElementNotFound", new String[]{ ELEM_TITLE + " xml:lang=\"" + lang + "\""}));
        }
    }

    /**
     * Registers one instance file per instance child of list, in document order, with its inline
     * XBRL files. These must be in place before the TOC items look them up by id.
     */
    private void parseList(ManifestInfoImpl manifest, Element listElem) throws ManifestProcessorException{

        if(!this.isManifestNamespace(listElem.getNamespaceURI())
                || !ELEM_LIST.equals(listElem.getLocalName())){
            throw new ManifestProcessorException(
                    ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                    ManifestMessageCreator.createMessage("InvalidElement", new String[]{ listElem.getNodeName() }));
        }

        // 子要素 instance をすべて解析
        List<Element> instanceElems = this.getChildElements(listElem);
        for(int i = 0; i < instanceElems.size(); i++){
            Element instanceElem = instanceElems.get(i);
            if(!this.isManifestNamespace(instanceElem.getNamespaceURI())
                    || !ELEM_INSTANCE.equals(instanceElem.getLocalName())){
                throw new ManifestProcessorException(
                        ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                        ManifestMessageCreator.createMessage("InvalidElement", new String[]{ instanceElem.getNodeName() }));
            }
            InstanceFileInfoImpl instanceFile = new InstanceFileInfoImpl();
            // The instance is registered before its id is validated; a validation failure aborts
            // the whole parse anyway.
            manifest.addInstanceFile(instanceFile);

            String attrValue = instanceElem.getAttribute(ATTR_ID);
            // getAttribute cannot tell an absent attribute from an empty one, so getAttributeNode
            // detects absence. An id that is present but empty reaches the isId check below.
            if(instanceElem.getAttributeNode(ATTR_ID) == null){
                throw new ManifestProcessorException(
                        ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                        ManifestMessageCreator.createMessage("AttributeNotFound", new String[]{ ATTR_ID }));
            }
            if(!XMLStringCheckUtils.isId(attrValue)){
                throw new ManifestProcessorException(
                        ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                        ManifestMessageCreator.createMessage("InvalidAttribute", new String[]{ ATTR_ID, attrValue }));
            }
            instanceFile.setId(attrValue);
            
            // type属性解析
            attrValue = instanceElem.getAttribute(ATTR_TYPE);
            // type is optional; when it is absent or empty it is simply not set.
            if(attrValue != null && attrValue.length() > 0){
                instanceFile.setInstanceType(attrValue);
            }
            
            // preferredFilename属性解析
            attrValue = instanceElem.getAttribute(ATTR_PREFERRED_FILENAME);
            // preferredFilename is optional in the same way as type.
            if(attrValue != null && attrValue.length() > 0){
                instanceFile.setPreferredFilename(attrValue);
            }

            // An instance may hold zero or more ixbrl children, and every child must be an ixbrl
            // element.
            List<Element> ixbrlElems = this.getChildElements(instanceElem);
            for(int j = 0; j < ixbrlElems.size(); j++){
                Element ixbrlElem = ixbrlElems.get(j);
                if(!this.isManifestNamespace(ixbrlElem.getNamespaceURI())
                        || !ELEM_IXBRL.equals(ixbrlElem.getLocalName())){
                    throw new ManifestProcessorException(
                            ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST,
                            ManifestMessageCreator.createMessage("InvalidElement", new String[]{ ixbrlElem.getNodeName() }));
                }
                InlineXBRLFileInfoImpl ixbrlFile = new InlineXBRLFileInfoImpl();
                // The element text is stored as written; it is not resolved against the manifest's
                // system id here.
                String systemId = XMLUtils.getElementContent(ixbrlElem);
                ixbrlFile.setSystemId(systemId);
                // The inline file links back to its owning instance, and the instance also lists
                // it, so the relation can be navigated both ways.
                ixbrlFile.setInstanceFile(instanceFile);
                instanceFile.addInlineXBRLFile(ixbrlFile);
            }
        }
    }

    /**
     * 指定されたノードの子要素を収集して、文書中での出現順に並んだ List を提供する。
     * @param node 子要素を収集する Node
     * @return 子要素の、文書中での出現順に並んだ List
     */
    private List<Element> getChildElements(Node node){
        // Collects only direct children, not descendants; nested elements are reached by calling
        // this again on each child.
        NodeList children = node.getChildNodes();
        List<Element> elements = new ArrayList<Element>(5);
        for(int i = 0, size = children.getLength(); i < size; i++){
            Node item = children.item(i);
            if(item.getNodeType() == Node.ELEMENT_NODE){
                elements.add((Element)item);
            }
        }
        return elements;
    }

    /**
     * <p>{@link Source}オブジェクトに対応する{@link DOMSource}オブジェクトを取得する。</p>
     * <p>Sourceの種別に応じて以下の処理をおこなう。</p>
     * <ul>
     * <li>{@link DOMSource} ... sourceをそのまま返す。</li>
     * <li>{@link StreamSource} ... XMLパースを行う。</li>
     * <li>上記以外 ... sourceをツリー構造に変換する。</li>
     * </ul>
     * @param source 入力ソース
     * @return 変換後のDOMSourceオブジェクト
     * @throws TransformerException 変換に失敗した場合
     * @throws SAXException パースに失敗した場合
     * @throws IOException 何らかのI/Oエラーが発生した場合
     */
    public DOMSource getDOMSource(Source source)
        throws TransformerException, SAXException, IOException
    {
        // The system id is taken once and passed on to whichever DOMSource is built, so relative
        // references stay resolvable.
        DOMSource ret = null;
        String systemId = source.getSystemId();
        if(source instanceof DOMSource) { 
            //DOMSourceの場合はそのまま返す
            ret = (DOMSource)source;
        }else if(source instanceof StreamSource){
            StreamSource streamSource = (StreamSource)source;
            // Both the byte stream and the reader are copied; under the SAX InputSource contract a
            // parser uses the character stream when one is set.
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(streamSource.getInputStream());
            inputSource.setCharacterStream(streamSource.getReader());
            inputSource.setPublicId(streamSource.getPublicId());
            inputSource.setSystemId(systemId);
            Document document;
            // The shared builder is locked so that concurrent calls on one parser do not parse at
            // the same time.
            synchronized(builder){
                document = builder.parse(inputSource);
            }
            ret = new DOMSource(document, systemId);
        }else{
            // その他のSourceはコピー変換でDOMツリーに変換する
            Document document;
            // An empty document is created to receive the copied tree.
            document = builder.newDocument();
            DOMResult result = new DOMResult(document, systemId);
            // The shared copy transformer is locked for the same reason as the builder.
            synchronized(transformer){
                transformer.transform(source, result); 
            }
            ret = new DOMSource(document, systemId); 
        }
        return ret;
    }
    
    /**
     * A null namespace returns false, because String.equals(null) is false.
     */
    private boolean isManifestNamespace(String ns){
        return ManifestParser.NS_URI.equals(ns) || ManifestParser.NS_URI_OLD.equals(ns);
    }
}
