/*
 * Indexes an XBRL instance's contexts, units, primary schemas and primary linkbases once at
 * construction, then copies the instance's header elements into output documents on request.
 * createElement walks the children of the instance's document element and looks for schemaRef,
 * linkbaseRef, roleRef, arcroleRef, context and unit in the XBRL instance or linkbase namespace.
 * For each one it asks the user-supplied header handler which output document owns it. Elements
 * owned by the current document index first get xmlns declarations for prefixes the destination
 * cannot resolve, then are imported and appended. Schemas and linkbases are handed out through
 * cursors that keep their position across calls, and any failure while asking the handler is
 * reported to the error handler as error 4001.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator.internal;

import com.belnonex.xml.xbrl.inlinexbrl.generator.InlineXBRLGeneratorErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.generator.InlineXBRLGeneratorException;
import com.belnonex.xml.xbrl.inlinexbrl.generator.InlineXBRLHeaderElementHandler;
import com.belnonex.xml.xbrl.inlinexbrl.generator.res.InlineXBRLGeneratorMessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * InstanceInfo
 * <br>
 * インスタンス情報クラス
 * インスタンス単位の情報のみを保持するクラス
 * <br>
 */
public class InstanceInfo {
    
    /**
     * Map key for the linkbases fetched with type code 0. getLinkbases(String) falls back to it
     * for any role URI other than the five registered ones.
     */
    private final String DUMMY_ROLE_REF_UNSPECIFIED = "unspecified";
    
    /** インスタンス */
    private Instance instance;
    
    /** コンテキスト用マップ */
    private Map contextMap = new HashMap();
    
    /** ユニット用マップ */
    private Map unitMap = new HashMap();
    
    /** スキーマホルダ */
    private XBRLDocumentsHolder schemas;
    
    
    /** リンクベースマップ */
    private Map linkbasesMap = new HashMap();
    
    
    /**
     * コンストラクタ
     * <br>
     * @param instance インスタンス 
     */
    public InstanceInfo(Instance instance) {
        
        this.instance = instance;
        
        // 初期化
        init();
        
    } //InstanceInfo()
    
    
    /**
     * 初期化
     */
    private void init() {
        
        // コンテキスト
        ContextList contextList = instance.getContexts();
        int contextListLength = contextList.size();
        for (int i=0; i<contextListLength; i++) {
            
            Context context = contextList.get(i);
            // Contexts are keyed by id, and a later duplicate replaces an earlier one; units below
            // work the same way. The maps are filled once here, so contexts or units added to the
            // instance afterwards are not found by createElement.
            contextMap.put(context.getId(), context);
            
        } // --- end of loop ---
        
        // ユニット
        UnitList unitList = instance.getUnits();
        int unitListLength = unitList.size();
        for (int i=0; i<unitListLength; i++) {
            
            Unit unit = unitList.get(i);
            unitMap.put(unit.getId(), unit);
            
        } // --- end of loop ---
        
        // リンクベース
        initLinkbases(instance.getTaxonomySet());
        
        // スキーマ
        XBRLDocumentList schemaList = instance.getTaxonomySet().getPrimarySchemas();
        // The schemas are kept in getPrimarySchemas order, and createElement pairs the n-th
        // schemaRef it meets with the n-th entry.
        int schemaListLength = schemaList.size();
        List linkbaseXBRLDocList = new ArrayList(schemaListLength);
        for (int i=0; i<schemaListLength; i++) {
            linkbaseXBRLDocList.add(schemaList.get(i));
        } // --- end of loop ---
        schemas = new XBRLDocumentsHolder(linkbaseXBRLDocList);
        
    } //init()
    
    
    /**
     * リンクベースに関する情報を初期化する
     * @param ts TaxonomySet
     */
    private void initLinkbases(TaxonomySet ts) {
        
        // Each linkbaseRef role URI is paired with the type code passed to getPrimaryLinkbases.
        // Each one gets its own holder and so its own cursor: the second calculation linkbaseRef
        // met receives the second calculation linkbase.
        linkbasesMap.put(InlineXBRLConstants.LINKBASE_REF_CALCULATION,
                         getLinkbases(ts, (short) 2));
        linkbasesMap.put(InlineXBRLConstants.LINKBASE_REF_DEFINITION,
                         getLinkbases(ts, (short) 3));
        linkbasesMap.put(InlineXBRLConstants.LINKBASE_REF_LABEL,
                         getLinkbases(ts, (short) 4));
        linkbasesMap.put(InlineXBRLConstants.LINKBASE_REF_PRESENTATION,
                         getLinkbases(ts, (short) 1));
        linkbasesMap.put(InlineXBRLConstants.LINKBASE_REF_REFERENCE,
                         getLinkbases(ts, (short) 5));

        linkbasesMap.put(DUMMY_ROLE_REF_UNSPECIFIED,
                         getLinkbases(ts, (short) 0));
        
    } //initLinkbases()
    
    
    /**
     * LinkbaseのXBRLDocumentHolderを取得する
     * @param ts TaxonomySet
     * @param linkbaseType Linkbaseのタイプ
     * @return 指定のタイプに一致するリンクベース
     */
    private XBRLDocumentsHolder getLinkbases(TaxonomySet ts, short linkbaseType) {
        
        XBRLDocumentList linkbase = ts.getPrimaryLinkbases(linkbaseType);
        int linkbaseListLength = linkbase.size();
        List linkbaseXBRLDocList = new ArrayList(linkbaseListLength);
        for (int i=0; i<linkbaseListLength; i++) {
            linkbaseXBRLDocList.add(linkbase.get(i));
        } // --- end of loop ---
        return new XBRLDocumentsHolder(linkbaseXBRLDocList);
        
    } //getLinkbases(TaxonomySet, short)
    
    
    /**
     * role URIに対応するLinkbaseのXBRLDocumentHolderを取得する
     * @param roleURI role URI
     * @return role URIに対応するXBRLDocumentHolder
     *         未登録の場合はDUMMY_ROLE_REF_UNSPECIFIEDに対応するlinkbaseを返却する
     */
    private XBRLDocumentsHolder getLinkbases(String roleURI) {
        
        XBRLDocumentsHolder linkbases =
            (XBRLDocumentsHolder)linkbasesMap.get(roleURI);
        // Any role without an entry, including an empty one, gets the unspecified holder, so all
        // such roles advance one shared cursor.
        if (linkbases == null) {
            return (XBRLDocumentsHolder)linkbasesMap.get(DUMMY_ROLE_REF_UNSPECIFIED);
        }
        
        return linkbases;
        
    } //getLinkbases()
    
    
    /**
     * ルート要素配下の要素を作成する
     * @param headerElementHandler ヘッダ要素ハンドラ
     * @param docOrg ユーザ指定のdocument
     * @param documentIndex docOrg位置
     * @param docInfo 作成対照document
     * @param rootElement インスタンスのdocument
     * @param schemaRefElementParent schemaRef要素の設定先要素 (作成対象document上)
     * @param headersElementParent header要素の設定先要素 (作成対象document上)
     * @param errHandler エラーハンドラ
     */
    public void createElement(InlineXBRLHeaderElementHandler headerElementHandler,
                              Document[] docOrg, int documentIndex,
                              DocumentInfo docInfo, Document rootElement,
                              Element schemaRefElementParent,
                              Element headersElementParent,
                              InlineXBRLGeneratorErrorHandler errHandler)
                                                  throws InlineXBRLGeneratorException {
        
        // Imported nodes are owned by this document. Both parent elements must belong to it, or
        // appendChild will not accept the copies.
        Document doc = docInfo.getDocument();
        
        // Only direct children of the instance's document element are examined. Import copies
        // nodes and never removes them, so the child count taken here stays valid. Non-element
        // nodes and elements with other names fall through and are skipped.
        NodeList unknownElements = rootElement.getDocumentElement().getChildNodes();
        int unknownListLength = unknownElements.getLength();
        for (int i=0; i<unknownListLength; i++) {
            
            Node node = unknownElements.item(i);
            
            switch(node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    
                    Element element = (Element)node;
                    
                    String namespace = element.getNamespaceURI();
                    String localname = element.getLocalName();
                    
                    // Either namespace is accepted for all six names. schemaRef and linkbaseRef go
                    // under schemaRefElementParent; roleRef, arcroleRef, context and unit go under
                    // headersElementParent.
                    if ("http://www.xbrl.org/2003/instance".equals(namespace) ||
                        "http://www.xbrl.org/2003/linkbase".equals(namespace)) {
                        
                        if (InlineXBRLConstants.ELEM_SCHEMA_REF.equals(localname)) {
                            
                            // スキーマ参照
                            int targetDocIndex;
                            // The cursor advance sits inside the try. A cast failure or an
                            // exhausted schema list, where List.get throws
                            // IndexOutOfBoundsException, is therefore reported as error 4001, the
                            // same as a failure in the handler.
                            try {
                                XMLSchema targetSchema =
                                (XMLSchema)schemas.getNextXBRLDocument();
                                targetDocIndex =
                                    headerElementHandler.getTargetDocumentIndexForSchemaRef(targetSchema,
                                                                                            docOrg);
                            } catch (Throwable e) {
                                throw createUserProgramException(e, errHandler);
                            }
                            
                            // The handler is asked about every schemaRef and the cursor moves each
                            // time. The element is copied only when the answer equals this call's
                            // documentIndex.
                            if (targetDocIndex == documentIndex) {
                                schemaRefElementParent.appendChild(importNode(schemaRefElementParent,
                                                                              doc,
                                                                              element,
                                                                              true));
                            }
                            
                        } else if (InlineXBRLConstants.ELEM_LINKBASE_REF.equals(localname)) {
                            
                            // リンクベース参照
                            String role =
                                element.getAttributeNS(InlineXBRLConstants.NS_URI_XLINK,
                                                       "role");
                            // Under the DOM contract a missing attribute reads as an empty string,
                            // so a linkbaseRef without xlink:role draws from the unspecified
                            // holder.
                            if (role != null) {
                                
                                int targetDocIndex;
                                try {
                                    Linkbase targetLinkbase =
                                        (Linkbase)getLinkbases(role).getNextXBRLDocument();
                                    targetDocIndex =
                                        headerElementHandler.getTargetDocumentIndexForLinkbaseRef(targetLinkbase,
                                                                                                  docOrg);
                                } catch (Throwable e) {
                                    throw createUserProgramException(e, errHandler);
                                }
                                
                                if (targetDocIndex == documentIndex) {
                                    schemaRefElementParent.appendChild(importNode(schemaRefElementParent,
                                                                                  doc,
                                                                                  element,
                                                                                  true));
                                }
                                
                            } //role != null
                            
                        } else if (InlineXBRLConstants.ELEM_ROLE_REF.equals(localname)) {
                            
                            // ロール参照
                            String roleURI = element.getAttribute("roleURI");
                            // roleRef and arcroleRef use no holder; the handler decides from the
                            // URI string alone.
                            if (roleURI != null) {
                                
                                int targetDocIndex;
                                try {
                                    targetDocIndex =
                                        headerElementHandler.getTargetDocumentIndexForRoleRef(roleURI,
                                                                                              docOrg);
                                } catch (Throwable e) {
                                    throw createUserProgramException(e, errHandler);
                                }
                                
                                if (targetDocIndex == documentIndex) {
                                    headersElementParent.appendChild(importNode(headersElementParent,
                                                                                doc,
                                                                                element,
                                                                                true));
                                }
                            }
                            
                        } else if (InlineXBRLConstants.ELEM_ARCROLE_REF.equals(localname)) {
                            
                            // アークロール参照
                            String arcroleURI = element.getAttribute("arcroleURI");
                            if (arcroleURI != null) {
                                
                                int targetDocIndex;
                                try {
                                    targetDocIndex =
                                        headerElementHandler.getTargetDocumentIndexForArcroleRef(arcroleURI,
                                                                                                 docOrg);
                                } catch (Throwable e) {
                                    throw createUserProgramException(e, errHandler);
                                }
                                
                                if (targetDocIndex == documentIndex) {
                                    headersElementParent.appendChild(importNode(headersElementParent,
                                                                                doc,
                                                                                element,
                                                                                true));
                                }
                                
                            }
                            
                        } else if (InlineXBRLConstants.ELEM_CONTEXT.equals(localname)) {
                            
                            // コンテキスト
                            String id = element.getAttribute(InlineXBRLConstants.ATTR_ID);
                            if (id != null) {
                                
                                // An id not found in the map is skipped without asking the handler
                                // or copying anything. Units below are handled the same way.
                                Context context = (Context)contextMap.get(id);
                                if (context != null) {
                                    
                                    int targetDocIndex;
                                    try {
                                        targetDocIndex =
                                            headerElementHandler.getTargetDocumentIndexForContext(context,
                                                                                                  docOrg);
                                    } catch (Throwable e) {
                                        throw createUserProgramException(e, errHandler);
                                    }
                                    
                                    if (targetDocIndex == documentIndex) {
                                        headersElementParent.appendChild(importNode(headersElementParent,
                                                                                    doc,
                                                                                    element,
                                                                                    true));
                                    }
                                    
                                }
                                
                            }
                            
                        } else if (InlineXBRLConstants.ELEM_UNIT.equals(localname)) {
                            
                            // ユニット
                            String id = element.getAttribute(InlineXBRLConstants.ATTR_ID);
                            if (id != null) {
                                
                                Unit unit = (Unit)unitMap.get(id);
                                if (unit != null) {
                                    
                                    int targetDocIndex;
                                    try {
                                        targetDocIndex =
                                            headerElementHandler.getTargetDocumentIndexForUnit(unit,
                                                                                               docOrg);
                                    } catch (Throwable e) {
                                        throw createUserProgramException(e, errHandler);
                                    }
                                    
                                    if (targetDocIndex == documentIndex) {
                                        headersElementParent.appendChild(importNode(headersElementParent,
                                                                                    doc,
                                                                                    element,
                                                                                    true));
                                    }
                                    
                                }
                                
                            }
                            
                        } //localname
                        
                    } //namespace
                    
            } //node.getNodeType()
                    
        } // --- end of loop ---
        
    } //createElement()
    
    
    /**
     * Declarations are added to the source subtree before copying so that the copy carries them,
     * which changes the instance's own DOM elements. rootElement is the destination parent and is
     * used only to see which prefixes are already in scope there.
     */
    private Node importNode(Element rootElement, Document doc,
                                   Node importNode, boolean deep) {
        
        processNamespace(rootElement, doc, importNode);
        return doc.importNode(importNode, deep);
        
    } //importNode()
    
    
    /**
     * importしようとしているNode配下のNodeの名前空間処理を行う
     * 名前空間宣言が設定されていないNodeに対しては、名前空間宣言をそのNode自身に追加する
     * @param rootElement import先の親要素
     * @param doc 作成対象document
     * @param importNode これからimportしようとしているNode
     */
    private void processNamespace(Element rootElement, Document doc, Node importNode) {
        
        // Only element nodes need work; text and other nodes carry no prefix that needs a
        // declaration. Lookups always start from the destination parent, not from inside the
        // subtree. As a result, a descendant with an unresolved prefix gets its own declaration
        // even when an ancestor in the same subtree already received one.
        switch(importNode.getNodeType()) {
            case Node.ELEMENT_NODE:
                
                Element element = (Element)importNode;
                
                // 要素の名前空間を付加
                addNamespaceDeclarationToElement(rootElement, element, element);
                
                // 要素属性の名前空間を付加
                NamedNodeMap attributes = element.getAttributes();
                int attributesLength = attributes.getLength();
                for (int i=0; i<attributesLength; i++) {
                    // For each attribute, the decision uses the attribute's own prefix, and the
                    // attribute supplies the declaration that is added.
                    addNamespaceDeclarationToElement(rootElement, element, (Attr)attributes.item(i));
                } // --- end of loop ---
                
                // 子要素を再帰処理
                NodeList nl = element.getChildNodes();
                int nlLength = nl.getLength();
                for (int i=0; i<nlLength; i++) {
                    processNamespace(rootElement, doc, nl.item(i));
                } // --- end of loop ---
                
        } //importNode.getNodeType()
        
    } //processNamespace()
    
    
    /**
     * 要素のprefixに対する名前空間宣言がimport先で有効でない場合、要素へnodeの名前空間宣言を設定する
     * @param rootElement import先の親要素
     * @param element 対象要素
     * @param node 名前空間をチェックするNode
     */
    private void addNamespaceDeclarationToElement(Element rootElement, Element element, Node node) {
        
        String namespaceURI;
        String prefix = node.getPrefix();
        
        // An unprefixed node, or a namespace declaration attribute, gets no declaration.
        if (prefix == null || "".equals(prefix) || "xmlns".equals(prefix)) { //デフォルト名前空間
            // チェック対象のnodeにプレフィクスがない場合、名前空間宣言もチェックしない
            return;
        } else { //非デフォルト名前空間
            // エレメント自身の名前空間のURI
            namespaceURI = node.getNamespaceURI();
        }
        
        // Searches the destination's ancestor chain first. When the prefix is found there with the
        // node's own URI, nothing is added.
        String definedNamespaceURIByPrefix =
            getNamespaceURIByPrefixRecursive(prefix, rootElement);
        
        // The fallback is the instance's mapping for the prefix; if it gives the node's URI, no
        // declaration is added here. Example: an attribute p0:x with URI urn:a, where the
        // destination binds p0 to urn:b, does not match. So xmlns:p0="urn:a" is set on the element
        // and shadows the outer binding inside it.
        if (definedNamespaceURIByPrefix == null) { //名前空間が未定義
            
            // インスタンスで宣言されているprefixを探す
            definedNamespaceURIByPrefix =
                instance.getNamespaceURI(prefix);
        }
        
        // prefixに対応する名前空間宣言の有無を確認する
        if (definedNamespaceURIByPrefix == null ||
            "".equals(definedNamespaceURIByPrefix) ||
            !(definedNamespaceURIByPrefix.equals(namespaceURI))) { //prefixに対応する名前空間宣言無し or
            // prefixに対応する名前空間宣言が異なる場合
            
            addNamespaceDeclarationToElement(element, node);
            
        } //definedNamespaceURIByPrefix == null
        
    } //addNamespaceDeclarationToElement()
    
    
    /**
     * ターゲットにnodeの名前空間が存在しない場合、設定する
     * @param target 設定先Node
     * @param node 名前空間が設定されているNode
     */
    private void addNamespaceDeclarationToElement(Element target, Node node) {
        
        String namespaceURI;
        String prefix = node.getPrefix();
        
        // Only the target's own attributes are checked. If the target already declares the prefix,
        // even with a different URI, nothing changes, so the first declaration set on an element
        // holds for its later attributes with that prefix.
        if (prefix == null || "".equals(prefix)) { //デフォルト名前空間
            return;
        } else { //非デフォルト名前空間
            // エレメント自身の名前空間のURI
            namespaceURI = node.getNamespaceURI();
        }
        
        String definedddNamespaceURIByPrefix =
            getNamespaceURIByPrefix(prefix, target);
        
        // prefixに対応する名前空間宣言の有無チェック
        if (definedddNamespaceURIByPrefix == null ||
            "".equals(definedddNamespaceURIByPrefix)) { //名前空間宣言無し
            
            // 名前空間宣言を設定する
            target.setAttribute("xmlns:" + prefix, namespaceURI);
            
        }
        
    } //addNamespaceDeclarationToElement()
    
    
    /**
     * 要素に対して指定のprefixに対する名前空間を取得する
     * @param prefix prefix
     * @param docRootElement 要素
     * @return prefixに対応する名前空間URI
     */
    private String getNamespaceURIByPrefix(String prefix, Element docRootElement) {
        
        // The declaration is read as an attribute by its qualified name, so only bindings present
        // as xmlns:prefix attributes are seen. A namespace set on an element without such an
        // attribute does not count, and an empty value is treated as no declaration.
        String value = docRootElement.getAttribute("xmlns:" + prefix);
        if (value == null || "".equals(value)) {
            return null;
        }
        
        return value;
        
    } //getNamespaceURIByPrefix()
    
    
    /**
     * 祖先要素を再帰的に辿り、prefixに適用される名前空間URIを取得する
     * @param prefix prefix
     * @param rootElement 検索開始要素
     * @return prefixに対応する名前空間URI
     */
    private String getNamespaceURIByPrefixRecursive(String prefix, Element rootElement) {
        
        String value = getNamespaceURIByPrefix(prefix, rootElement);
        if (value != null && !"".equals(value)) {
            return value;
        }
        
        // Stops at the Document node or at a detached element and returns null when no ancestor
        // declares the prefix. The nearest declaration wins.
        Node parent = rootElement.getParentNode();
        // document要素の親(Document)に達したら終了
        if (parent == null || parent.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }
        
        return getNamespaceURIByPrefixRecursive(prefix, (Element)parent);
        
    } //getNamespaceURIByPrefixRecursive()
    
    
    /**
     * ユーザプログラムが不適切な場合に発生させる例外を生成する
     * @param throwable ユーザプログラムから発生した例外
     * @param errHandler エラーハンドラ
     * @return InlineXBRLGeneratorException
     */
    private InlineXBRLGeneratorException createUserProgramException(
        Throwable throwable, InlineXBRLGeneratorErrorHandler errHandler) {
        
        // The exception is reported to the error handler first and then returned for the caller to
        // throw. If fatalError itself throws, that exception propagates instead.
        int errcode = 4001;
        String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(errcode));
        
        InlineXBRLGeneratorException e =
            new InlineXBRLGeneratorException(errcode, message, null, throwable);
        errHandler.fatalError(e);
        
        return e;
        
    } //createUserProgramException
    
    
    /**
     * XBRLDocumentの列挙を行うメンバクラス
     */
    private class XBRLDocumentsHolder {
        
        private List linkbases;
        private int index = 0;
        
        XBRLDocumentsHolder(List linkbases) {
            this.linkbases = linkbases;
        }
        
        /**
         * Returns the next entry and advances. The index is never reset, so each call uses up one
         * document for the life of the owning InstanceInfo; past the end, List.get throws
         * IndexOutOfBoundsException.
         */
        XBRLDocument getNextXBRLDocument() {
            
            Object retObj = linkbases.get(index);
            index++;
            return (XBRLDocument)retObj;
            
        } //getNextXBRLDocument()
        
    } //class XBRLDocumentsHolder
    
} //class InstanceInfo
