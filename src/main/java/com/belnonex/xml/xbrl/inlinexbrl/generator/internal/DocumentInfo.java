/*
 * Keeps a working deep copy of one user document next to the original and tracks the namespace
 * prefixes declared on the copy's document element. Construction records both trees as node lists
 * whose positions match, reads the existing xmlns declarations, and then declares the Inline XBRL
 * namespace for the chosen version. getPrefix, getQName and addNamespaces then share one
 * URI-to-prefix map. Whenever a URI is new to that map, they add an xmlns:prefix attribute to the
 * copy's document element under a prefix that is not yet used. The static helpers build one
 * instance per input document and return the copies in the same order.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator.internal;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DocumentInfo
 * <p>
 * Document情報クラス
 * Document単位の情報のみを保持するクラス
 * </p>
 */
public class DocumentInfo {
    
    /**
     * document
     */
    private Document doc;
    
    /**
     * document original
     */
    private Document docOrg;
    
    /**
     * 新document上の要素リスト
     */
    private ArrayList docNodeList;
    
    /**
     * 元document上の要素リスト
     */
    private ArrayList docOrgNodeList;
    
    /**
     * prefix
     */
    private HashMap namespaces = null;
    
    /**
     * デフォルト名前空間
     */
    private String defaultNamespace;
    
    /**
     * 既出prefix
     */
    private HashSet prefixes;
    
    
    /**
     * コンストラクタ
     * @param d document
     * @param inlineVersion InlineXBRLのバージョン
     */
    public DocumentInfo(Document d, int inlineVersion) {
        
        docOrg = d;
        docOrgNodeList = getAllNodeList(docOrg);
        // The copy is deep, so it has the same shape as the original. Both trees are listed by the
        // same traversal before the copy is changed, so position i in one list is the counterpart
        // of position i in the other. Nodes added to the copy afterwards are not listed.
        doc = (Document)d.cloneNode(true);
        docNodeList = getAllNodeList(doc);
        
        // document内で使用されている名前空間prefixおよびデフォルト名前空間を取得する
        getNamespaces(doc);
        // document要素へInlineXBRL名前空間宣言を設定する
        setInlineXBRLNamespaces(inlineVersion);
        
    } //DocumentInfo()
    
    
    /**
     * document内で使用されている名前空間prefixおよびデフォルト名前空間を取得する
     * @param doc
     */
    private void getNamespaces(Document doc) {
        
        namespaces = new HashMap();
        prefixes = new HashSet();
        
        // Only the document element's attributes are read, so declarations on descendant elements
        // are not tracked. The map is keyed by URI, so when one URI is declared under two
        // prefixes, the prefix read last is kept.
        NamedNodeMap nnm = doc.getDocumentElement().getAttributes();
        int nnmLength = nnm.getLength();
        for (int i=0; i<nnmLength; i++) {
            Attr attr = (Attr)nnm.item(i);
            
            String attrName = attr.getName();
            if (attrName != null) {
                // The default namespace is not entered in the prefix map. getQName uses it to
                // leave names unprefixed.
                if (attrName.equals("xmlns")) { //デフォルト名前空間宣言属性
                    defaultNamespace = attr.getValue();
                } else if (attrName.startsWith("xmlns:")) { //名前空間prefix宣言属性
                    String prefix = attrName.substring("xmlns:".length());
                    namespaces.put(attr.getValue(), prefix);
                    prefixes.add(prefix);
                }
            }
            
        } // --- end of loop ---
        
    } //getNamespaces(doc)
    
    
    /**
     * document要素へInlineXBRL名前空間宣言を設定する
     * @param inlineVersion InlineXBRLのバージョン
     */
    private void setInlineXBRLNamespaces(int inlineVersion) {
        
        // Only the two known version codes add a declaration; any other value leaves the document
        // unchanged. Both versions ask for ix, which becomes ix0, ix1 and so on if another URI
        // already holds ix.
        if (inlineVersion == InlineXBRLConstants.INLINE_XBRL_VERSION_1_0) {
            
            // InlineXBRL1.0の場合
            setNamespaces(InlineXBRLConstants.NS_URI_INLINE_XBRL,
                          InlineXBRLConstants.PREFIX_INLINE_XBRL);
            
        } else if (inlineVersion == InlineXBRLConstants.INLINE_XBRL_VERSION_1_1) {
            
            // InlineXBRL1.1の場合
            setNamespaces(InlineXBRLConstants.NS_URI_INLINE_XBRL1_1,
                          InlineXBRLConstants.PREFIX_INLINE_XBRL);
            
        } //inlineVersion 
        
    } //setInlineXBRLNamespaces()
    
    
    /**
     * document要素へ名前空間宣言を設定する
     * @param namespaceURI
     * @param defaultPrefix
     * @return Prefix
     */
    private String setNamespaces(String namespaceURI, String defaultPrefix) {
        
        // A URI already in the map keeps its prefix and nothing is added, and the argument is
        // returned unchanged. For that reason getPrefix reads the prefix back from the map instead
        // of using this result. Uniqueness is checked against the map's values.
        if (!namespaces.keySet().contains(namespaceURI)) { //未設定の名前空間
            
            // 名前空間設定済みprefixのうちuriと同じprefixがあれば、他のdistinctなprefixを作成する
            String prefix = createDistinctString(namespaces.values(), defaultPrefix);
            // prefixとnamespaceURIのマップに追加する
            namespaces.put(namespaceURI, prefix);
            // xmlns:prefix="namespaceURI" 属性をdocument要素へ付加する
            doc.getDocumentElement().setAttribute("xmlns:" + prefix, namespaceURI);
            return prefix;
            
        } else { //設定済みの名前空間
            
            return defaultPrefix;
            
        } //defaultPrefixがすでに付加済みか
        
    } //setNamespaces()

    
    /**
     * 集合とdistinctなStringを作成する
     * @param coll 集合
     * @param str ベースとなるString
     * @return distinctなString
     */
    private String createDistinctString(Collection coll, String str) {
        
        // A counter starting at 0 is appended until the name is unused. With ix and ix0 taken,
        // base ix yields ix1. The loop ends because the collection is finite.
        if (!coll.contains(str)) {
            return str;
        }
        
        int cnt=0;
        while(true) {
            String result = str + cnt;
            if (!coll.contains(result)) {
                return result;
            }
            cnt++;
        } // --- end of loop ---
        
    } //createDistinctString()
    
    
    /**
     * document取得
     * @return Document
     */
    public Document getDocument() {
        return doc;
    } //getDocument()
    
    
    /**
     * デフォルト名前空間取得
     * @return デフォルト名前空間
     */
    public String getDefaultNamespaceURI() {
        return defaultNamespace;
    } //getDefaultNamespaceURI()
    
    
    /**
     * 名前空間に対するprefixを取得する
     * @param namespaceURI 名前空間
     * @return prefix
     */
    public String getPrefix(String namespaceURI) {
        return this.getPrefix(namespaceURI, InlineXBRLConstants.PREFIX_INTERNAL_DEFAULT);
    } //getPrefix()
    
    /**
     * 名前空間に対するprefixを取得する
     * @param namespaceURI 名前空間
     * @param defaultPrefix 取得対象の名前空間に対するprefixが存在しない場合に設定するprefix
     * @return prefix
     */
    public String getPrefix(String namespaceURI, String defaultPrefix) {
        
        // 名前空間取得
        String prefix = (String)namespaces.get(namespaceURI);
        // An unknown URI is declared on the copy's document element as a side effect before its
        // prefix is read back. The prefix is p, or p0, p1 and so on when called through the
        // one-argument form.
        if (prefix == null || "".equals(prefix)) {
            
            // prefixを設定
            setNamespaces(namespaceURI, defaultPrefix);
            // prefix再取得
            prefix = (String)namespaces.get(namespaceURI);
            
        }
        return prefix;
        
    } //getPrefix()
    
    
    /**
     * 名前空間とローカル名からQNameを作成して返却する
     * @param namespaceURI 名前空間
     * @param localName ローカル名
     * @return QName
     */
    public String getQName(String namespaceURI, String localName) {
        
        // namespaceURI must not be null. A URI equal to the default namespace gives the bare local
        // name. Any other URI goes through getPrefix, so a URI not seen before is declared first
        // and yields something like p:localName.
        if (namespaceURI.equals(this.getDefaultNamespaceURI())) {
            return localName;
        } else {
            return this.getPrefix(namespaceURI) + ":" + localName;
        }
        
    } //getQName()
    
    
    /**
     * Instance内の名前空間宣言をこのDocumentInfoに追加する
     * @param instance Instance
     */
    public void addNamespaces(Instance instance) {
        
        Enumeration namespaceKeys = instance.getNamespaceURIs();
        while (namespaceKeys.hasMoreElements()) {
            String namespace = (String)namespaceKeys.nextElement();
            String prefix = instance.getNamespacePrefix(namespace);
            // An instance URI without a usable prefix is requested as p. URIs already declared are
            // skipped, and a clashing prefix is renamed, so an instance prefix ix bound to another
            // URI becomes ix0.
            if (prefix == null || "".equals(prefix)) {
                prefix = InlineXBRLConstants.PREFIX_INTERNAL_DEFAULT;
            }
            setNamespaces(namespace, prefix);
        } // --- end of loop ---
        
    } //addNamespaces()
    
    
    /**
     * 元Document内のNodeと同じ位置の新Document内のNodeを取得する
     * @param orgNode 元Document内のNode
     * @return 新Document内のNode
     */
    public Node getSpecifiedNodeInNewDocument(Node orgNode) {
        
        // contains and indexOf compare with equals. The node must belong to the original tree as
        // it was at construction; otherwise IllegalArgumentException is thrown.
        if (!(docOrgNodeList.contains(orgNode))) {
            throw new IllegalArgumentException("Specified node is not contained.");
        }
        
        return (Node)docNodeList.get(docOrgNodeList.indexOf(orgNode));
        
    } //getSpecifiedNodeInNewDocument(Node)
    
    
    /**
     * document内の要素リストを取得する
     * @param document document
     * @return document内の要素リスト
     */
    private ArrayList getAllNodeList(Document document) {
        
        ArrayList result = new ArrayList();
        
        Element rootElement = document.getDocumentElement();
        // The root is added here and again as the first step of the recursion, so it fills indexes
        // 0 and 1. Both lists are built the same way, so their positions still line up.
        result.add(rootElement);
        getAllNodeList(result, rootElement);
        
        return result;
        
    } //getAllNodeList(Document)
    
    
    /**
     * 要素リストを取得する
     * @param nodeList 要素リスト 
     * @param node 列挙対象Node
     */
    private void getAllNodeList(ArrayList nodeList, Node node) {
        
        // 要素追加
        nodeList.add(node);
        
        // 子ノードリスト取得
        switch (node.getNodeType()) {
            
            // Only elements are descended into; text, comment and other child nodes are listed but
            // not recursed. Each parent comes before its children, in document order.
            case Node.ELEMENT_NODE:
                NodeList nl = ((Element)node).getChildNodes();
                int nlLength = nl.getLength();
                for (int i=0; i<nlLength; i++) {
                   getAllNodeList(nodeList, nl.item(i));
                } // --- end of loop ---
                break;
            
            default:
                break;
            
        }
        
    } //getAllNodeList(ArrayList, Node)
    
    
    /**
     * DocumentInfoの配列を生成する
     * @param originalDocument 元Document
     * @param inlineVersion InlineXBRLのバージョン
     * @return DocumentInfoの配列
     */
    public static DocumentInfo[] createDocumentInformation(Document[] originalDocument, int inlineVersion) {

        // The result has the same length and order as the input, and every entry uses the same
        // version code.
        DocumentInfo[] docInfo = new DocumentInfo[originalDocument.length];
        int docLength = originalDocument.length;
        for (int i=0; i<docLength; i++) {
            docInfo[i] = new DocumentInfo(originalDocument[i], inlineVersion);
        } // --- end of loop ---
        
        return docInfo;
        
    } //createDocumentInformation()
    
    
    /**
     * DocumentInfoの配列からDocumentの配列を生成する
     * @param docInfo DocumentInfoの配列
     * @return Documentの配列
     */
    public static Document[] getDocuments(DocumentInfo[] docInfo) {
        
        Document[] doc = new Document[docInfo.length];
        int docLength = docInfo.length;
        for (int i=0; i<docLength; i++) {
            // Returns the working copies, not the originals, in array order.
            doc[i] = docInfo[i].getDocument();
        } // --- end of loop ---
        
        return doc;
        
    } //getDocuments()
    

} //class DocumentInfo
