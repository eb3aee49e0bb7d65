/*
 * Builds Inline XBRL documents from an XBRL instance, one or more source XHTML DOM documents and
 * an array of mappings that tie instance facts and footnotes to runs of XHTML nodes. The
 * multi-document generateInlineXBRL checks its arguments, stores the inputs in fields and gives
 * every unprefixed instance namespace a prefix. It then builds the tuple and footnote ID maps and
 * the sets of all and displayed facts, which every later helper reads as shared state. Each
 * document next gets a hidden header for the facts, tuples and footnotes that no mapping shows,
 * and only after that are mapped body nodes wrapped in nonFraction, nonNumeric or footnote
 * elements. Problems go to a replaceable error handler, and unexpected exceptions are wrapped as
 * fatal message 5001.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator;

import com.belnonex.xml.xbrl.inlinexbrl.generator.internal.DocumentInfo;
import com.belnonex.xml.xbrl.inlinexbrl.generator.internal.InstanceInfo;
import com.belnonex.xml.xbrl.inlinexbrl.generator.res.InlineXBRLGeneratorMessageCreator;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Inline XBRLを生成するクラスです。
 *
 */
public class InlineXBRLGenerator {
    //XBRLProcessor
    private XBRLProcessor proc;
    //Instance.
    private Instance instance;
    //元になるXHTML
    private Document[] orgDocuments;

    /**
     * Working state for each input document, built by DocumentInfo.createDocumentInformation.
     * Every generated element is created and inserted through these, and the returned documents
     * come from them. Mapping nodes belong to orgDocuments, so they are translated with
     * getSpecifiedNodeInNewDocument before any insertion or removal.
     */
    private DocumentInfo[] documents;
    //マッピング.
    private InlineXBRLMapping[] mappings;
    //ErrorHandler.
    private InlineXBRLGeneratorErrorHandler errorHandler;
    //ヘッダエレメントのハンドラ
    private InlineXBRLHeaderElementHandler headerElementHandler;

    /**
     * Maps each Tuple to a generated ID "tuple1", "tuple2" and so on. getTupleID reads it for the
     * tupleID attribute on ix:tuple and for the tupleRef attribute on tuple members.
     */
    private Map tupleIDMap;
    /**
     * Maps each Footnote to a unique ID derived from the locator label of the first link that
     * reaches it. These IDs are written as footnoteID and listed in footnoteRefs.
     */
    private Map footnoteIdMap;
    /**
     * Maps each Footnote to the anchor elements that link to it, in the order createIDMap meets
     * them. The first anchor in each list decides the arcrole and roles written on the ix:footnote
     * element.
     */
    private Map footnoteUserElementMap;

    /**
     * Items gathered from the instance using element type codes 2 and 3. checkArgument rejects
     * with message 1003 any nonFraction or nonNumeric mapping whose item is not in this set.
     */
    private Set allItems;
    /**
     * Items named by some nonFraction or nonNumeric mapping. createHeaderElement leaves these out
     * of ix:hidden, so a mapped item is not written into the header as well.
     */
    private Set displayedItems;
    /**
     * The key set view of footnoteIdMap, used by checkArgument to validate footnote mappings.
     */
    private Set allFootnotes;
    /**
     * Footnotes named by some footnote mapping. The header skips these, so only footnotes that no
     * mapping shows are written into ix:hidden.
     */
    private Set displayedFootnotes;

    /**
     * コンストラクタ.
     */
    public InlineXBRLGenerator () {
        // footnoteIdMap and footnoteUserElementMap are created only here, while createIDMap
        // replaces tupleIDMap on every generation. The footnote maps therefore keep their entries
        // across calls on the same generator. The processor is used only to serialize the instance
        // in getInstanceDocument.
        proc = new XBRLProcessor();
        errorHandler = new InternalErrorHandler();
        headerElementHandler = new DefaultInlineXBRLHeaderElementHandler();
        tupleIDMap = new HashMap();
        footnoteIdMap = new HashMap();
        footnoteUserElementMap = new HashMap();
    }

    /**
     * ドキュメントを生成します。
     * @param instance Inline XBRLに取り込みたいinstance文書.
     * @param document 元になるXHTML.
     * @param mappings マッピング.
     * @return 元になるXHTMLにinstance文書をHTMLマクロでマッピングしたDOMオブジェクト.
     * @throws InlineXBRLGeneratorException エラー.
     */
    public Document generateInlineXBRL (Instance instance, Document document,
            InlineXBRLMapping[] mappings) throws InlineXBRLGeneratorException {
        // Wraps the single document in a one-element array and returns the first result. All the
        // checks and exceptions of the array form apply unchanged.
        Document[] docs = generateInlineXBRL(instance, new Document[]{document}, mappings);
        return docs[0];
    }

    /**
     * ドキュメントを生成します。
     * @param instance Inline XBRLに取り込みたいinstance文書.
     * @param orgDocuments 元になるXHTML.
     * @param mappings マッピング.
     * @return 元になるXHTMLにinstance文書をHTMLマクロでマッピングしたDOMオブジェクト.
     * @throws InlineXBRLGeneratorException エラー.
     */
    public Document[] generateInlineXBRL (Instance instance, Document[] orgDocuments,
            InlineXBRLMapping[] mappings) throws InlineXBRLGeneratorException {

        // Null or empty inputs are rejected with runtime exceptions before the try block and
        // before any field changes. They therefore reach the caller directly, are not reported to
        // the error handler and are not wrapped as message 5001.
        if (instance == null) {
            throw new NullPointerException("Instance object is null.");
        }
        if (orgDocuments == null) {
            throw new NullPointerException("Array of XHTML DOM documents is null.");
        }
        if (mappings == null) {
            throw new NullPointerException("Array of mappings is null.");
        }
        if (orgDocuments.length == 0) {
            throw new IllegalArgumentException("Size of array of XHTML DOM documents is zero.");
        }
        if (mappings.length == 0) {
            throw new IllegalArgumentException("Size of array of mappings is zero.");
        }

        int key = 1;

        try {
            // Inputs are kept in fields because the helpers read them instead of taking
            // parameters. Concurrent calls on one generator would share this state.
            this.instance = instance;
            // This must run before addNamespaces and before any QName is built. Otherwise an
            // unprefixed instance namespace would have no prefix to declare or to use in name
            // attributes.
            setInstanceDefaultNamespacePrefix(this.instance);
            this.orgDocuments = orgDocuments;
            this.documents = DocumentInfo.createDocumentInformation(orgDocuments, key);
            this.mappings = mappings;

            // Order matters here. createIDMap fills footnoteIdMap, and getAllItemsAndAllFootnotes
            // takes that map's key set as allFootnotes.
            createIDMap();
            getAllItemsAndAllFootnotes();

            //ヘッダ要素およびHTMLマクロ(nonFractionなど)生成時に、
            //アイテムが表示済か、フットノートが表示済かをチェックする必要があるので、
            //それらの処理の前で表示済みのアイテムおよびフットノートをチェックする.
            getDisplayedItemsAndFootnotes();

            // The instance serialized to a DOM, handed to InstanceInfo when it fills each
            // document's references and resources sections.
            Document instanceDocument = getInstanceDocument();

            //各ドキュメントにヘッダ要素を追加.
            int size = documents.length;
            // Each document gets its namespaces and its own header. When a header ends up empty,
            // createHeaderElement returns null and nothing is inserted into that document.
            for (int i = 0; i < size; i++) {
                documents[i].addNamespaces(this.instance);
                Element headerElement = createHeaderElement(i, this.instance, instanceDocument);
                if (headerElement != null) {
                    setHeaderElement(documents[i], headerElement);
                }
            }

            //ヘッダ要素の生成後に処理する.
            createBodyElement();

            // By this point createBodyElement has replaced the mapped body nodes, so the returned
            // documents carry both the headers and the inline wrapping.
            return DocumentInfo.getDocuments(documents);
        } catch (Exception e) {
            // Exceptions of this type are raised inside this class and are reported to the handler
            // before they are thrown, so here they are only rethrown. Anything else, such as the
            // IllegalArgumentException from getBodyElement or getInstanceDocument, is reported
            // once as fatal message 5001 with the original exception as its cause.
            if (e instanceof InlineXBRLGeneratorException) {
                //このクラスから発生した例外は再スローするだけ
                throw (InlineXBRLGeneratorException) e;
            } else {
                //その他の例外は、fatal errorとして通知し、InlineXBRLGeneratorExceptionとして再スロー.
                int messageId = 5001;
                String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId));
                InlineXBRLGeneratorException ex =
                    new InlineXBRLGeneratorException(messageId, message, null, e);
                errorHandler.fatalError(ex);
                throw ex;
            }
        }
    }

    /**
     * エラーハンドラを取得します.
     * @return エラーハンドラ.
     */
    public InlineXBRLGeneratorErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * エラーハンドラを設定します.
     * @param errorHandler エラーハンドラ.
     */
    public void setErrorHandler(InlineXBRLGeneratorErrorHandler errorHandler) {
        // Passing null restores the default handler that prints to standard error. As a result
        // errorHandler is never null, and the code calls it without checking.
        if (errorHandler == null) {
            errorHandler = new InternalErrorHandler();
        }
        this.errorHandler = errorHandler;
    }

    /**
     * ヘッダ要素のハンドラを取得します.
     * @return ヘッダ要素のハンドラ.
     */
    public InlineXBRLHeaderElementHandler getHeaderElementHandler() {
        return headerElementHandler;
    }

    /**
     * ヘッダ要素のハンドラを設定します.
     * @param headerElementHandler ヘッダ要素のハンドラ.
     */
    public void setHeaderElementHandler(InlineXBRLHeaderElementHandler headerElementHandler) {
        // Passing null restores the default header handler, so headerElementHandler is never null
        // when createHeaderElement asks it for target document indexes.
        if (headerElementHandler == null) {
            headerElementHandler = new DefaultInlineXBRLHeaderElementHandler();
        }
        this.headerElementHandler = headerElementHandler;
    }

    /**
     * Uses two passes over the namespaces. The first pass collects every non-empty prefix in use,
     * so generated prefixes cannot collide with them. The second pass gives each namespace with a
     * null or empty prefix the next free name based on "p". For example, if p and p_2 are already
     * taken, the first unprefixed namespace gets p_3 and the next gets p_4.
     */
    private void setInstanceDefaultNamespacePrefix(Instance instance) {
        //プレフィックスが未設定の名前空間にプレフィックスを設定.
        List<String> prefixList = new ArrayList<String>();

        Enumeration uri = instance.getNamespaceURIs();
        while (uri.hasMoreElements()) {
            String namespace = (String) uri.nextElement();
            String prefix = instance.getNamespacePrefix(namespace);
            if (prefix != null && !"".equals(prefix)) {
                prefixList.add(prefix);
            }
        }

        // A fresh enumeration is needed because the first one is exhausted. Each new prefix is
        // added to prefixList before the next lookup, so two unprefixed namespaces never receive
        // the same prefix.
        uri = instance.getNamespaceURIs();
        while (uri.hasMoreElements()) {
            String namespace = (String) uri.nextElement();
            String prefix = instance.getNamespacePrefix(namespace);
            if (prefix == null || "".equals(prefix)) {
                String defaultNamespacePrefix = getUniqueId(prefixList, "p");
                prefixList.add(defaultNamespacePrefix);
                instance.putNamespacePrefix(namespace, defaultNamespacePrefix);
            }
        }
    }

    /**
     * Fills the tuple and footnote maps in one pass over the instance. Every element writer later
     * depends on these maps, so this must finish before any header or body element is built.
     */
    private void createIDMap() {
        // Replacing the map means tuple numbering restarts at tuple1 on each generation.
        this.tupleIDMap = new HashMap();
        //4: タプル
        InstanceElementList elements = instance.getDescendantsAndSelf((short) 4);
        int size = elements.size();
        for (int i0 = 0; i0 < size; i0++) {
            InstanceElement tuple = elements.get(i0);
            // IDs are 1-based and follow the order of getDescendantsAndSelf. For example, the
            // third tuple returned gets "tuple3".
            String id = "tuple" + (i0 + 1);
            tupleIDMap.put(tuple, id);
        }

        FootnoteLink footnoteLink = instance.getFootnoteLink();
        AnchorList anchorList = footnoteLink.getAnchors();
        int size1 = anchorList.size();
        // Visits every anchor of the footnote link and each footnote resource linked from it. A
        // footnote reached from several anchors is keyed once and collects all of those anchors.
        for (int i1 = 0; i1 < size1; i1++) {
            ResourceLinkFilter sortOrderBy = ResourceLink.FILTER_DO_NOTHING;
            LinkModelList linkModeList = footnoteLink.getResourceModels(
                anchorList.get(i1), sortOrderBy, null, null);
            int size2 = linkModeList.size();
            for (int i2 = 0; i2 < size2; i2++) {
                ResourceLinkModel linkModel = (ResourceLinkModel) linkModeList.get(i2);
                Footnote footnote = (Footnote) linkModel.getResource();
                // The first time a footnote is seen, it gets the locator label made unique against
                // the IDs already assigned. For example, two footnotes whose locators are both
                // labelled fn become fn and fn_2. Each later link to the same footnote only
                // appends its anchor to that footnote's list.
                if (!footnoteIdMap.containsKey(footnote)) {
                    LinkInformation linkInformation = linkModel.getLinkInformation();
                    String defaultID = linkInformation.getDestLocator().getLabel();
                    String id = getUniqueId(footnoteIdMap.values(), defaultID);
                    footnoteIdMap.put(footnote, id);
                    List userElementList = new ArrayList();
                    userElementList.add(linkModel.getAnchor());
                    footnoteUserElementMap.put(footnote, userElementList);
                } else {
                    List userElementList = (List) footnoteUserElementMap.get(footnote);
                    userElementList.add(linkModel.getAnchor());
                }
            }
        }
    }

    /**
     * Merges every element returned for type codes 2 and 3 into one HashSet, so an element
     * returned for both codes is counted once.
     */
    private void getAllItemsAndAllFootnotes() {
        allItems = new HashSet();

        InstanceElementList itemList2 = instance.getDescendantsAndSelf((short) 2);
        int size1 = itemList2.size();
        for (int i1 = 0; i1 < size1; i1++) {
            allItems.add(itemList2.get(i1));
        }
        InstanceElementList itemList3 = instance.getDescendantsAndSelf((short) 3);
        int size2 = itemList3.size();
        for (int i2 = 0; i2 < size2; i2++) {
            allItems.add(itemList3.get(i2));
        }
        // The set is shared with footnoteIdMap rather than copied, so allFootnotes stays equal to
        // that map's keys.
        allFootnotes = footnoteIdMap.keySet();
    }

    /**
     * Scans all mappings once, before any header is built, because createHeaderElement must know
     * which items and footnotes the body will show. An error raised here is not caught by
     * createBodyElement. It aborts the whole generation, and no document is returned.
     */
    private void getDisplayedItemsAndFootnotes() throws InlineXBRLGeneratorException {
        Set items = new HashSet();
        Set footnotes = new HashSet();
        Map map = new HashMap();
        InlineXBRLMapping mapping;
        int size = mappings.length;
        for (int i = 0; i < size; i++) {
            mapping = mappings[i];
            switch (mapping.getMappingType()) {
                case InlineXBRLMapping.TYPE_NON_FRACTION: //nonFraction
                    {
                        NonFractionMapping nfMapping = (NonFractionMapping) mapping;
                        NumericItem numItem = nfMapping.getNumericItem();
                        if (!items.contains(numItem)) {
                            items.add(numItem);
                        }

                        // Only nonFraction mappings are checked for a shared start node. Two
                        // nonFraction mappings that begin at the same node fail with message 1009,
                        // and the message names the index of the later one. nonNumeric and
                        // footnote mappings are not compared here.
                        Node startNode = nfMapping.getStartNode();
                        if (map.containsKey(startNode)) {
                            int messageId = 1009;
                            String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId), new String[]{String.valueOf(i)});
                            InlineXBRLGeneratorException e =
                                new InlineXBRLGeneratorException(messageId, message, mapping);
                            errorHandler.error(e);
                            // The error is reported first, and then generateInlineXBRL rethrows
                            // the exception unchanged.
                            throw e;
                        }
                        map.put(startNode, nfMapping);
                        break;
                    }
                case InlineXBRLMapping.TYPE_NON_NUMERIC: //nonNumeric
                    {
                        NonNumericItem nonnumItem = ((NonNumericMapping) mapping).getNonNumericItem();
                        if (!items.contains(nonnumItem)) {
                            items.add(nonnumItem);
                        }
                        break;
                    }
                case InlineXBRLMapping.TYPE_FOOTNOTE: //footnote
                    {
                        Footnote footnote = ((FootnoteMapping) mapping).getFootnote();
                        if (!footnotes.contains(footnote)) {
                            footnotes.add(footnote);
                        }
                        break;
                    }
            }
        }
        displayedItems = items;
        displayedFootnotes = footnotes;
    }

    /**
     * Handles the mappings in array order: each one is validated, its document is found, and that
     * document's body is rewritten. An InlineXBRLGeneratorException for one mapping has already
     * been reported, so it is caught here and the remaining mappings still run. The failing
     * mapping inserts nothing, because every throwing step comes before insertion. Runtime
     * exceptions are not caught here and end up as fatal 5001.
     */
    private void createBodyElement() {
        int size = mappings.length;
        for (int i = 0; i < size; i++) {
            InlineXBRLMapping mapping = mappings[i];
            int type = mapping.getMappingType();
            try {
                checkArgument(i, mapping);
                int documentIndex = getDocumentIndex(mapping);
                // A negative index means the mapping belongs to none of orgDocuments, and the
                // mapping is skipped without any report.
                if (documentIndex >= 0) {
                    DocumentInfo info = documents[documentIndex];
                    info.getDocument();
                    Node[] nodes = mapping.getXHtmlNodes();
                    switch (type) {
                        case InlineXBRLMapping.TYPE_NON_FRACTION: //nonFraction
                            {
                                NonFractionMapping nfMapping = (NonFractionMapping) mapping;
                                NumericItem item = nfMapping.getNumericItem();
                                // The nonFraction text joins only the text and CDATA nodes that
                                // are themselves in the mapping. Text inside mapped child elements
                                // is ignored, unlike in the nonNumeric case.
                                String xhtmlValue = getTextValue(nodes);
                                DocumentFragment nonfraction =
                                    createNonFractionFragment(info, item, xhtmlValue, nfMapping, false);
                                if (nonfraction != null) {
                                    // The fragment goes in before the start node, and then every
                                    // mapped node is removed. The original text is thus replaced
                                    // by the prefix text, the ix:nonFraction holding the matched
                                    // number, and the suffix text.
                                    Node startNode = info.getSpecifiedNodeInNewDocument(
                                        mapping.getStartNode());
                                    startNode.getParentNode().insertBefore(nonfraction, startNode);
                                    for (Node node : nodes) {
                                        Node targetNode = info.getSpecifiedNodeInNewDocument(node);
                                        targetNode.getParentNode().removeChild(targetNode);
                                    }
                                }
                                break;
                            }
                        case InlineXBRLMapping.TYPE_NON_NUMERIC: //nonNumeric
                            {
                                NonNumericMapping nonNumMapping = (NonNumericMapping) mapping;
                                NonNumericItem item = nonNumMapping.getNonNumericItem();
                                // Text is collected recursively through child elements, so a value
                                // split across markup can be compared with the item value as one
                                // string.
                                String xhtmlValue = getTextValueByNonNumericNodes(nodes);
                                Element nonNumeric = createNonNumericFragment(info, item,
                                    nonNumMapping.isEscaped(), nonNumMapping.getFormatType(), xhtmlValue, nonNumMapping, false);
                                if (nonNumeric != null) {
                                    // For a non-nil item, the element is inserted where the start
                                    // node was and the mapped nodes are moved into it in mapping
                                    // order, keeping their markup. For a nil item, the empty
                                    // element is placed right after the end node and the mapped
                                    // nodes stay where they are.
                                    if (!nonNumMapping.getNonNumericItem().isNil()) {
                                        Node startNode = info.getSpecifiedNodeInNewDocument(mapping.getStartNode());

                                        if (nodes != null && nodes.length > 0) {
                                            startNode.getParentNode().insertBefore(nonNumeric, startNode);
                                            for (Node node : nodes) {
                                                Node copyNode = info.getSpecifiedNodeInNewDocument(node);
                                                nonNumeric.appendChild(copyNode);
                                            }
                                        }
                                    } else {
                                        Node endNode = info.getSpecifiedNodeInNewDocument(mapping.getEndNode());
                                        endNode.getParentNode().insertBefore(nonNumeric, endNode.getNextSibling());
                                    }

                                }
                                break;
                            }
                        case InlineXBRLMapping.TYPE_FOOTNOTE: //footnote
                            {
                                // Footnote mappings use the first anchor recorded for the footnote
                                // to resolve its roles and arcrole. A footnote with no recorded
                                // anchor, or no resolved link, is not wrapped. Otherwise the
                                // mapped nodes are moved into the new ix:footnote at the start
                                // node's position.
                                Footnote footnote = ((FootnoteMapping) mapping).getFootnote();
                                List usList = (List) footnoteUserElementMap.get(footnote);
                                if (usList != null && usList.size() > 0) {
                                    UserElement us = (UserElement) usList.get(0);
                                    Element footnoteElement = createFootnoteElementSub(info, us, footnote, false);
                                    if (footnoteElement != null) {
                                        if (nodes != null && nodes.length > 0) {
                                            Node startNode = info.getSpecifiedNodeInNewDocument(mapping.getStartNode());
                                            startNode.getParentNode().insertBefore(footnoteElement, startNode);
                                            for (Node node : nodes) {
                                                Node copyNode = info.getSpecifiedNodeInNewDocument(node);
                                                footnoteElement.appendChild(copyNode);
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                    }
                }
            } catch (InlineXBRLGeneratorException e) {
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: nodes lie in one of orgDocuments
     * (1004), lie inside a body (1005), share a single parent (1006), have valid siblings (1007),
     * and the fact or footnote exists in the instance (1003). Each failure is reported as an error
     * with the mapping index i in its message, and then thrown.
     */
    private void checkArgument(int i, InlineXBRLMapping mapping) throws InlineXBRLGeneratorException {
        //正しいDOMオブジェクトを指定しているかのチェック.
        if (!mapping.isValidXHTMLNodeInDocuments(orgDocuments)) {
            int messageId = 1004;
            String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId), new String[]{String.valueOf(i)});
            InlineXBRLGeneratorException e =
                new InlineXBRLGeneratorException(messageId, message, mapping);
            errorHandler.error(e);
            throw e;
        }
        //body要素内のノードかのチェック.
        if (!mapping.isValidXHTMLNodeInBodyElement()) {
            int messageId = 1005;
            String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId), new String[]{String.valueOf(i)});
            InlineXBRLGeneratorException e =
                new InlineXBRLGeneratorException(messageId, message, mapping);
            errorHandler.error(e);
            throw e;
        }
        //親が一緒かのチェック
        if (!mapping.hasSameParentXHtmlNode()) {
            int messageId = 1006;
            String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId), new String[]{String.valueOf(i)});
            InlineXBRLGeneratorException e =
                new InlineXBRLGeneratorException(messageId, message, mapping);
            errorHandler.error(e);
            throw e;
        }
        //マッピング対象のXHTMLノードのsiblingが正しいかのチェック.
        Node[] cn = mapping.checkValidSiblings();
        // A null or empty result from checkValidSiblings counts as a failure. The returned nodes
        // are not used any further here.
        if (cn == null || cn.length == 0) {
            int messageId = 1007;
            String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId), new String[]{String.valueOf(i)});
            InlineXBRLGeneratorException e =
                new InlineXBRLGeneratorException(messageId, message, mapping);
            errorHandler.error(e);
            throw e;
        }

        // Mapping types other than these three skip the existence check.
        if (mapping instanceof NonFractionMapping) {
            NumericItem numItem = ((NonFractionMapping) mapping).getNumericItem();
            checkArgument(allItems, numItem, mapping, i);
        } else if (mapping instanceof NonNumericMapping) {
            NonNumericItem nonnumItem = ((NonNumericMapping) mapping).getNonNumericItem();
            checkArgument(allItems, nonnumItem, mapping, i);
        } else if (mapping instanceof FootnoteMapping) {
            Footnote footnote = ((FootnoteMapping) mapping).getFootnote();
            checkArgument(allFootnotes, footnote, mapping, i);
        }
    }

    /**
     * Shared by all mapping kinds: items are looked up in allItems and footnotes in allFootnotes.
     * A missing object is reported and thrown as message 1003.
     */
    private void checkArgument(Set set, Object obj, InlineXBRLMapping mapping, int i) throws InlineXBRLGeneratorException {
        if (!set.contains(obj)) {
            int messageId = 1003;
            String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId), new String[]{String.valueOf(i)});
            InlineXBRLGeneratorException e =
                new InlineXBRLGeneratorException(messageId, message, mapping);
            errorHandler.error(e);
            throw e;
        }
    }

    /**
     * The mapping decides which document it belongs to. createBodyElement skips the mapping when
     * the result is negative.
     */
    private int getDocumentIndex(InlineXBRLMapping mapping) {
        return mapping.getMappedDocumentIndex(orgDocuments);
    }

    /**
     * Wraps the header in a div styled display: none, so the header content is never rendered.
     * When the document's default namespace is not XHTML, the div is created with the prefix that
     * DocumentInfo reports for the XHTML namespace.
     */
    private void setHeaderElement(DocumentInfo info, Element headerElement) {
        Document document = info.getDocument();
        String uri = info.getDefaultNamespaceURI();
        String xhtmlNamespace = "http://www.w3.org/1999/xhtml";
        Element hiddenElement = null;

        //非表示のdiv要素を作って、その子要素にInline XBRLのヘッダ要素をくっつける.
        if (uri != null && uri.equals(xhtmlNamespace)) {
            hiddenElement = document.createElementNS(xhtmlNamespace, "div");
        } else {
            String prefix = info.getPrefix(xhtmlNamespace);
            hiddenElement = document.createElementNS(xhtmlNamespace, prefix + ":div");
        }
        hiddenElement.setAttribute("style", "display: none");
        hiddenElement.appendChild(headerElement);
        Element body = getBodyElement(document);
        if (body != null) {
            // Inserting before the first child, or appending to an empty body, puts the hidden
            // header ahead of all body content.
            Node node = body.getFirstChild();
            if (node == null) {
                body.appendChild(hiddenElement);
            } else {
                body.insertBefore(hiddenElement, node);
            }
        }
    }

    /**
     * Requires a root element whose local name is html, and exactly one direct child element named
     * body in the XHTML namespace. The root's own namespace is not checked. Zero or several body
     * elements raise IllegalArgumentException, which generateInlineXBRL turns into fatal 5001.
     */
    private Element getBodyElement(Document document) {
        Element element = document.getDocumentElement();
        if (!"html".equals(element.getLocalName())) {
            throw new IllegalArgumentException("Element '<body>' not found.");
        }

        NodeList list = element.getChildNodes();
        List bodyNodes = new ArrayList(list.getLength());
        int size = list.getLength();
        for (int i = 0; i < size; i++) {
            Node node = list.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element elem = (Element) node;
                if ("body".equals(elem.getLocalName()) &&
                    "http://www.w3.org/1999/xhtml".equals(elem.getNamespaceURI())) {
                    bodyNodes.add(elem);
                }
            }
        }
        if (bodyNodes.size() == 1) {
            return (Element) bodyNodes.get(0);
        } else {
            throw new IllegalArgumentException("Element '<body>' not found.");
        }
    }


    /**
     * Builds ix:header with hidden, references and resources sections for one document.
     * InstanceInfo fills references and resources. This method fills hidden with unmapped items,
     * with every tuple, and with unmapped footnotes, each only when the header handler assigns it
     * to this document index. Empty sections are removed afterwards, and null is returned when
     * nothing is left.
     */
    private Element createHeaderElement(int documentIndex, Instance instance, Document instanceDocument) throws InlineXBRLGeneratorException {
        DocumentInfo info = documents[documentIndex];
        Element headerElement = createIXElement(info, "header");
        Element hiddenElement = createIXElement(info, "hidden");
        Element referencesElement = createIXElement(info, "references");
        Element resourcesElement = createIXElement(info, "resources");
        headerElement.appendChild(hiddenElement);
        headerElement.appendChild(referencesElement);
        headerElement.appendChild(resourcesElement);
        InstanceInfo instanceInfo = new InstanceInfo(instance);
        instanceInfo.createElement(headerElementHandler,
            orgDocuments, documentIndex, info,
            instanceDocument, referencesElement, resourcesElement, errorHandler);

        // A null filter returns all descendants, so hidden items and tuples appear in instance
        // order.
        InstanceElementList elements = instance.getDescendantsAndSelf((InstanceElementFilter) null);
        for (int i = 0, size = elements.size(); i < size; i++) {
            InstanceElement element = elements.get(i);
            if (element instanceof Item) {
                Item item = (Item) element;
                int targetDocumentIndex;
                try {
                    // A failure in the handler is fatal: it is wrapped as message 4001, reported,
                    // and thrown out of the whole generation. The same rule applies to the tuple
                    // and footnote lookups below.
                    targetDocumentIndex = headerElementHandler.getTargetDocumentIndexForHiddenFact(item, orgDocuments);
                } catch (Exception e) {
                    int messageId = 4001;
                    String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId));
                    InlineXBRLGeneratorException ex =
                        new InlineXBRLGeneratorException(messageId, message, null, e);
                    errorHandler.fatalError(ex);
                    throw ex;
                }
                // Each element lands in the single document whose index the handler returns. An
                // index that matches no document leaves the element out of every header.
                if (targetDocumentIndex != documentIndex) {
                    continue;
                }
                // Items already shown by a mapping are skipped. Any generator exception from
                // building a hidden fact is discarded, so the rest of the header is still built.
                if (!displayedItems.contains(item)) {
                    try {
                        Node fragment = createValueFragment(info, item);
                        hiddenElement.appendChild(fragment);
                    } catch (InlineXBRLGeneratorException e) {
                    }
                }
            } else if (element instanceof Tuple) {
                int targetDocumentIndex;
                try {
                    targetDocumentIndex = headerElementHandler.getTargetDocumentIndexForTuple((Tuple) element, orgDocuments);
                } catch (Exception e) {
                    int messageId = 4001;
                    String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId));
                    InlineXBRLGeneratorException ex =
                        new InlineXBRLGeneratorException(messageId, message, null, e);
                    errorHandler.fatalError(ex);
                    throw ex;
                }
                if (targetDocumentIndex != documentIndex) {
                    continue;
                }
                // Tuples are always written as empty ix:tuple elements that carry tupleID, name
                // and any footnoteRefs. Their members refer back to them through tupleRef and
                // order, set in setTupleRefAndOrderAttr.
                Tuple tuple = (Tuple) element;
                ElementDecl decl = tuple.getElementDecl();
                Element tupleElement = createIXElement(info, "tuple");
                setIXAttribute(tupleElement, "tupleID", getTupleID(tuple));
                setIXAttribute(tupleElement, "name", getQName(info,
                    decl.getNamespace(), decl.getName()));
                setTupleRefAndOrderAttr(tupleElement, tuple);
                String footnoteRefs = createFootnoteRefsAttribute(tuple);
                if (footnoteRefs != null) {
                    setIXAttribute(tupleElement, "footnoteRefs", String.valueOf(footnoteRefs));
                }

                hiddenElement.appendChild(tupleElement);
            }
        }

        // Iterates the footnoteIdMap keys in HashMap order, so the order of hidden footnotes is
        // not fixed.
        for (Footnote footnote : (Set<Footnote>)footnoteIdMap.keySet()) {
            if (displayedFootnotes.contains(footnote)) {
                continue;
            }
            int targetDocumentIndex;
            try {
                targetDocumentIndex = headerElementHandler.getTargetDocumentIndexForHiddenFootnote(footnote, orgDocuments);
            } catch (Exception e) {
                int messageId = 4001;
                String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId));
                InlineXBRLGeneratorException ex =
                    new InlineXBRLGeneratorException(messageId, message, null, e);
                errorHandler.fatalError(ex);
                throw ex;
            }
            if (targetDocumentIndex != documentIndex) {
                continue;
            }
            List usList = (List) footnoteUserElementMap.get(footnote);
            // The element is built from the first anchor, and then the arcroles of all anchors are
            // compared. The first arcrole that differs triggers one warning 2001 and ends the
            // scan. For example, anchors with arcroles A, A, B warn when B is reached. Only the
            // first anchor's arcrole is written to the element.
            if (usList != null && usList.size() > 0) {
                Element footnoteElement =
                    createFootnoteElementSub(info, (UserElement) usList.get(0), footnote, true);
                if (footnoteElement != null) {
                    hiddenElement.appendChild(footnoteElement);
                }
                Set arcSet = new HashSet();
                int size = usList.size();
                for (int i = 0; i < size; i++) {
                    String arcrole = getArcroleWithFootnote((UserElement) usList.get(i), footnote);
                    if (arcrole != null && !arcSet.contains(arcrole)) {
                        if (arcSet.size() > 0) {
                            int messageId = 2001;
                            String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId));
                            InlineXBRLGeneratorException e =
                                new InlineXBRLGeneratorException(messageId, message, null);
                            errorHandler.warning(e);
                            break;
                        }
                        arcSet.add(arcrole);
                    }
                }
            }
        }
        // Sections without children are removed, so the header holds only sections that have
        // content.
        if (!hiddenElement.hasChildNodes()) {
            headerElement.removeChild(hiddenElement);
        }
        if (!referencesElement.hasChildNodes()) {
            headerElement.removeChild(referencesElement);
        }
        if (!resourcesElement.hasChildNodes()) {
            headerElement.removeChild(resourcesElement);
        }
        return (headerElement.hasChildNodes()) ? headerElement : null;
    }

    /**
     * The element declaration picks the form. Fraction declarations give ix:fraction, other
     * numeric declarations give ix:nonFraction, and everything else gives an unescaped
     * ix:nonNumeric. All of these are built in header mode, with no mapping.
     */
    private Node createValueFragment(DocumentInfo info, Item item) throws InlineXBRLGeneratorException {
        ElementDecl decl = item.getElementDecl();
        if (decl.isFractionItemDecl()) {
            return createFractionFragment(info, (NumericItem) item, true);
        } else if (decl.isNumericItemDecl()) {
            return createNonFractionFragment(info, (NumericItem) item, null, null, true);
        } else {
            return createNonNumericFragment(info, (NonNumericItem) item, false, null, null, null, true);
        }
    }

    /**
     * Appends text to the element, turning each newline into a br element created without a
     * namespace. For example, "a\nb" becomes text a, br, text b, and "a\n\nb" gives two br
     * elements in a row. Null is written as an empty text node.
     */
    private void outputValue(Element element, String specifedValue) {
        String value = specifedValue;
        if (value == null) {
            value = "";
        }
        int index = value.indexOf('\n');
        if (index < 0) {
            element.appendChild(element.getOwnerDocument().createTextNode(value));
            return;
        }
        //改行はbr要素に置き換える.
        StringTokenizer tokenizer = new StringTokenizer(value, "\n", true);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if ("\n".equals(token)) {
                element.appendChild(element.getOwnerDocument().createElement("br"));
            } else {
                element.appendChild(element.getOwnerDocument().createTextNode(token));
            }
        }
    }

    /**
     * Returns a fragment made of optional prefix text, ix:nonFraction, and optional suffix text.
     * In header mode the scale is 0, there is no format, and the content is the item's own value
     * without its leading minus. In body mode the XHTML text must translate, with the mapping's
     * scale and the item's sign, to a value equal to the item value. Otherwise error 1001 or 1002
     * is reported and thrown. mapping may be null only in header mode.
     */
    private DocumentFragment createNonFractionFragment(DocumentInfo info, NumericItem item,
            String xhtmlValue, NonFractionMapping mapping, boolean fromHeaderFlag) throws InlineXBRLGeneratorException {
        int scale = (fromHeaderFlag) ? 0 : mapping.getScale();
        FormatType formatType = (fromHeaderFlag) ? null : mapping.getFormatType();
        Document document = info.getDocument();
        DocumentFragment fragment = document.createDocumentFragment();
        ElementDecl decl = item.getElementDecl();
        Element nonFraction = createIXElement(info, "nonFraction");
        setIXAttribute(nonFraction, "name", getQName(info,
            decl.getNamespace(), decl.getName()));
        setIXAttribute(nonFraction, "contextRef", item.getContext().getId());
        setIXAttribute(nonFraction, "unitRef", item.getUnit().getId());
        // decimals takes precedence: precision is written only when decimals is null, so at most
        // one of the two appears.
        if (item.getDecimals() != null) {
            setIXAttribute(nonFraction, "decimals", item.getDecimals());
        } else if (item.getPrecision() != null) {
            setIXAttribute(nonFraction, "precision", item.getPrecision());
        }
        String id = item.getId();
        if (id != null) {
            setIXAttribute(nonFraction, "id", id);
        }

        setTupleRefAndOrderAttr(nonFraction, item);

        if (!item.isNil()) {
            // A format type whose pattern is null falls through to the final else branch, where
            // the text is copied without any check.
            String pattern = FormatType.getNumberFormatPatternString(formatType);
            String preValue = null;
            String specifiedValue = null;
            String postValue = null;
            if (fromHeaderFlag) {
                specifiedValue = getAbsoluteSpecifiedValue(item.getSpecifiedValue());
            } else if (formatType == null || pattern != null) {
                if (formatType == null) {
                    //自動.
                    formatType = FormatType.NUM_INTERNAL;
                    specifiedValue = xhtmlValue;
                } else {
                    //フォーマットのチェックと数値の分解
                    Pattern p = Pattern.compile(pattern);
                    Matcher m = p.matcher(xhtmlValue);
                    // The pattern must match the whole text. Its groups 1 to 3 supply the text
                    // before the number, the number itself, and the text after it.
                    if (!m.matches()) {
                        int messageId = 1001;
                        String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId),
                                new String[]{formatType.getLocalName(),
                                (xhtmlValue == null || "".equals(xhtmlValue)) ? "(no value)" : xhtmlValue}
                            );
                        InlineXBRLGeneratorException e =
                            new InlineXBRLGeneratorException(messageId, message, mapping);
                        errorHandler.error(e);
                        throw e;
                    }
                    preValue = m.group(1);
                    specifiedValue = m.group(2);
                    postValue = m.group(3);
                }
                // The sign comes from the item rather than from the text, and is passed into the
                // translation so the result can be compared with the signed item value.
                String negativeSign = (item.getValue().signum() < 0) ? "-" : "";
                String translatedValue = FormatType.getTranslatedNumberItemValue(specifiedValue, formatType, String.valueOf(scale), negativeSign);
                BigDecimal translatedBigDecimalValue = null;
                try {
                    if (translatedValue != null) {
                        translatedBigDecimalValue = new BigDecimal(translatedValue);
                    }
                } catch (NumberFormatException e) {
                }
                // compareTo ignores BigDecimal scale, so 1000 and 1000.00 count as equal. A
                // translation that is null or cannot be parsed also fails with 1002, and the
                // message shows "(translation error)".
                if (translatedBigDecimalValue == null || (translatedBigDecimalValue.compareTo(item.getValue()) != 0)) {
                    int messageId = 1002;
                    String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId),
                            new String[]{decl.getName(),item.getValue().toString(),
                            (translatedBigDecimalValue == null) ? "(translation error)" : new BigDecimal(translatedValue).toString()
                            });
                    InlineXBRLGeneratorException e =
                        new InlineXBRLGeneratorException(messageId, message, mapping);
                    errorHandler.error(e);
                    throw e;
                }
            } else {
                specifiedValue = xhtmlValue;
            }

            // The prefix text is placed before the ix element inside the same fragment, so it
            // stays visible but outside the tagged value.
            if (!fromHeaderFlag && preValue != null && preValue.length() > 0) {
                fragment.appendChild(document.createTextNode(preValue));
            }
            nonFraction.appendChild(document.createTextNode(specifiedValue));

            //id and user defined attributes.
            copyAttributes(info, nonFraction, item);
            // Negative items get sign "-". In header mode the content has already had its leading
            // minus removed, so there the sign is carried only by this attribute.
            if (item.getValue().signum() < 0) {
                setIXAttribute(nonFraction, "sign", "-");
            }
            // format is written only in body mode, and only for an explicit format other than
            // NUM_INTERNAL. Automatic detection (no format type) therefore writes no format
            // attribute.
            if (!fromHeaderFlag && formatType != null && formatType != FormatType.NUM_INTERNAL) {
                setIXAttribute(nonFraction, "format",
                    info.getQName(formatType.getNamespaceURI(), formatType.getLocalName()));
            }

            // For non-nil items scale is always written, as "0" in header mode.
            setIXAttribute(nonFraction, "scale", String.valueOf(scale));

            fragment.appendChild(nonFraction);
            if (!fromHeaderFlag && postValue != null && postValue.length() > 0) {
                fragment.appendChild(document.createTextNode(postValue));
            }

        } else {
            // Nil branch: the XHTML text, which is empty in header mode, is kept as plain text
            // ahead of an empty ix:nonFraction marked xsi:nil="true". scale and format are not
            // written in this branch.
            if (xhtmlValue == null) {
                xhtmlValue = "";
            }
            fragment.appendChild(document.createTextNode(xhtmlValue));
            fragment.appendChild(nonFraction);
            copyAttributes(info, nonFraction, item);

            nonFraction.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
                info.getPrefix("http://www.w3.org/2001/XMLSchema-instance", "xsi") + ":nil", "true");
            nonFraction.appendChild(document.createTextNode(""));
        }

        // footnoteRefs is added for both nil and non-nil items whenever the item links to
        // footnotes.
        String ref = createFootnoteRefsAttribute(item);
        if (ref != null) {
            setIXAttribute(nonFraction, "footnoteRefs", String.valueOf(ref));
        }
        return fragment;
    }

    /**
     * Builds ix:fraction in header mode, with ix:numerator and ix:denominator children from the
     * item's parts. Each part is omitted when it is null. Nil items get xsi:nil and an empty text
     * node ahead of any part children.
     */
    private DocumentFragment createFractionFragment(DocumentInfo info, NumericItem item, boolean fromHeaderFlag) {
        Document document = info.getDocument();
        ElementDecl decl = item.getElementDecl();
        Element fraction = createIXElement(info, "fraction");
        setIXAttribute(fraction, "name", getQName(info, decl.getNamespace(), decl.getName()));
        setIXAttribute(fraction, "contextRef", item.getContext().getId());
        setIXAttribute(fraction, "unitRef", item.getUnit().getId());
        String id = item.getId();
        if (id != null) {
            setIXAttribute(fraction, "id", id);
        }
        setTupleRefAndOrderAttr(fraction, item);
        String ref = createFootnoteRefsAttribute(item);
        if (ref != null) {
            setIXAttribute(fraction, "footnoteRefs", String.valueOf(ref));
        }

        if (item.isNil()) {
            fraction.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", info.getPrefix(
                "http://www.w3.org/2001/XMLSchema-instance", "xsi") + ":nil", "true");
            fraction.appendChild(document.createTextNode(""));
        }
        BigDecimal numerator = item.getNumerator();
        if (numerator != null) {
            fraction.appendChild(createFractionSubElement(info, "numerator", numerator));
        }
        BigDecimal denominator = item.getDenominator();
        if (denominator != null) {
            fraction.appendChild(createFractionSubElement(info, "denominator", denominator));
        }
        DocumentFragment fragment = document.createDocumentFragment();
        fragment.appendChild(fraction);

        return fragment;
    }

    /**
     * Each part has a fixed scale of 0, sign "-" when it is negative, and its absolute value as
     * text. For example, -3 becomes sign="-" with the text formatted from 3.
     */
    private Element createFractionSubElement(DocumentInfo info, String name, BigDecimal numeric) {
        Document document = info.getDocument();
        Element element = createIXElement(info, name);
        setIXAttribute(element, "scale", "0"); //固定.
        if (numeric.signum() < 0) {
            setIXAttribute(element, "sign", "-");
        }
        element.appendChild(document.createTextNode(BigDecimalFormat.convertBigDecimalToString(numeric.abs())));
        return element;
    }

    /**
     * Removes a single leading minus only. For example, "-12.5" becomes "12.5" and "--1" becomes
     * "-1", while null and the empty string are returned unchanged.
     */
    private String getAbsoluteSpecifiedValue(String specifiedValue) {
        String absoluteValue = specifiedValue;
        if (absoluteValue != null && absoluteValue.length() > 0) {
            if (absoluteValue.startsWith("-")) {
                absoluteValue = absoluteValue.substring(1);
            }
        }
        return absoluteValue;
    }

    /**
     * Returns one ix:nonNumeric element rather than a fragment. In header mode it holds the item's
     * value as text, with newlines turned into br. In body mode it is left empty here, and
     * createBodyElement moves the original nodes into it. Body-mode checks apply only to
     * unescaped, non-nil items. A default date format must translate the text to exactly the item
     * value, any other format is accepted unchecked, and with no format the raw text must equal
     * the item value.
     */
    private Element createNonNumericFragment(DocumentInfo info, NonNumericItem item,
            boolean escape, FormatType formatType, String xhtmlValue, InlineXBRLMapping mapping, boolean fromHeaderFlag) throws InlineXBRLGeneratorException {
        info.getDocument();
        ElementDecl decl = item.getElementDecl();
        Element nonNumeric = createIXElement(info, "nonNumeric");
        setIXAttribute(nonNumeric, "name", getQName(info, decl.getNamespace(), decl.getName()));
        setIXAttribute(nonNumeric, "contextRef", item.getContext().getId());
        String id = item.getId();
        if (id != null) {
            setIXAttribute(nonNumeric, "id", id);
        }
        setTupleRefAndOrderAttr(nonNumeric, item);

        if (!item.isNil()) {
            //ヘッダ要素の場合のみ値を出力する.
            if (fromHeaderFlag && item.getSpecifiedValue() != null) {
                outputValue(nonNumeric, item.getSpecifiedValue());
            }
        } else {
            nonNumeric.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", info.getPrefix(
                "http://www.w3.org/2001/XMLSchema-instance", "xsi") + ":nil", "true");
        }

        copyAttributes(info, nonNumeric, item);
        // escape is written as "true" or "false". Header mode always passes false.
        setIXAttribute(nonNumeric, "escape", String.valueOf(escape).toLowerCase());
        if (!fromHeaderFlag) {
            if (!escape && !item.isNil()) {
                if (formatType != null) {
                    // A translation that is null, empty or identical to the input counts as not
                    // converted, which is error 1001. A converted value that differs from the
                    // item's specified value is error 1002.
                    if (FormatType.isDefaultDateFormat(formatType)) {
                        String translatedValue = FormatType.getTranslatedNonNumericValue(xhtmlValue, formatType);
                        if (translatedValue == null || "".equals(translatedValue)
                                || xhtmlValue.equals(translatedValue)) {
                            int messageId = 1001;
                            String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId),
                                    new String[]{formatType.getLocalName(),
                                                 (xhtmlValue == null || "".equals(xhtmlValue)) ? "(no value)" : xhtmlValue
                                                 }
                                    );
                            InlineXBRLGeneratorException e =
                                new InlineXBRLGeneratorException(messageId, message, mapping);
                            errorHandler.error(e);
                            throw e;
                        } else {
                            //translatedValueとitemの値を比較
                            if (!translatedValue.equals(item.getSpecifiedValue())) {
                                int messageId = 1002;
                                String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId),
                                        new String[]{decl.getName(), item.getSpecifiedValue(), translatedValue});
                                InlineXBRLGeneratorException e =
                                    new InlineXBRLGeneratorException(messageId, message, mapping);
                                errorHandler.error(e);
                                throw e;
                            }
                        }
                    }
                    setIXAttribute(nonNumeric, "format",
                                   info.getQName(formatType.getNamespaceURI(), formatType.getLocalName()));
                } else {
                    // Without a format, the concatenated text of the mapped nodes must equal the
                    // specified value exactly. Markup is ignored but whitespace counts, so " abc"
                    // does not match "abc".
                    if (xhtmlValue == null) {
                        xhtmlValue = "";
                    }
                    if (!xhtmlValue.equals(item.getSpecifiedValue())) {
                        int messageId = 1002;
                        String message = InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(messageId),
                                new String[]{decl.getName(), item.getSpecifiedValue(), xhtmlValue}
                                );
                        InlineXBRLGeneratorException e =
                            new InlineXBRLGeneratorException(messageId, message, mapping);
                        errorHandler.error(e);
                        throw e;
                    }
                }
            }
        }
        String ref = createFootnoteRefsAttribute(item);
        if (ref != null) {
            setIXAttribute(nonNumeric, "footnoteRefs", String.valueOf(ref));
        }
        // xml:lang is copied from the item when it has a language.
        String language = item.getLanguage();
        if (language != null) {
            nonNumeric.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", language);
        }
        return nonNumeric;
    }

    /**
     * Builds ix:footnote for a footnote as reached from anchor us, and returns null when no link
     * resolves between them. footnoteRole comes from the first resolved link's locator role,
     * footnoteLinkRole from the role of the link that owns the arc, and arcrole from the arc. Only
     * header mode copies the footnote content. In body mode the mapped nodes are moved in by
     * createBodyElement.
     */
    private Element createFootnoteElementSub(DocumentInfo info, UserElement us, Footnote footnote, boolean fromHeaderFlag) {
        LinkInformationList infoList =
            instance.getFootnoteLink().getResolvedLinkInformationList(us, footnote, null, null);
        if (infoList.size() == 0) {
            return null;
        }
        LinkInformation info1 = infoList.get(0);
        String footnoteRole = info1.getDestLocator().getRole();
        String footnoteLinkRole = info1.getArc().getOwnerXLinkDecl().getRole();
        String arcrole = info1.getArc().getArcrole();
        String footnoteId = (String) footnoteIdMap.get(footnote);

        String language = footnote.getLanguage();

        Element footnoteElement = null;

        footnoteElement = createIXElement(info, "footnote");

        setIXAttribute(footnoteElement, "footnoteID", footnoteId);
        setIXAttribute(footnoteElement, "arcrole", arcrole);
        setIXAttribute(footnoteElement, "footnoteLinkRole", footnoteLinkRole);
        setIXAttribute(footnoteElement, "footnoteRole", footnoteRole);

        if (language != null) {
            footnoteElement.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", language);
        }

        if (fromHeaderFlag) {
            outputXHTMLContent(footnoteElement, footnote.getFootnoteElements().getChildNodes());
        }
        return footnoteElement;
    }

    /**
     * Uses the same link lookup as createFootnoteElementSub but returns only the arcrole, or null
     * when no link resolves.
     */
    private String getArcroleWithFootnote(UserElement us, Footnote footnote) {
        LinkInformationList infoList =
            instance.getFootnoteLink().getResolvedLinkInformationList(us, footnote, null, null);
        if (infoList.size() == 0) {
            return null;
        }
        return infoList.get(0).getArc().getArcrole();
    }


    /**
     * Recursively copies elements, text and CDATA into targetElement. Elements are recreated by
     * local name with createElement, so they lose their namespace and prefix. Attributes that have
     * a namespace are dropped, CDATA becomes ordinary text, and comments and other node types are
     * skipped.
     */
    private void outputXHTMLContent(Element targetElement, NodeList nodeList) {
        Document document = targetElement.getOwnerDocument();
        int size = nodeList.getLength();
        for (int i = 0; i < size; i++) {
            Node node = nodeList.item(i);
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    Element element = (Element) node;
                    Element divElement = document.createElement(element.getLocalName());
                    targetElement.appendChild(divElement);
                    //名前空間のない属性のみコピーする.
                    NamedNodeMap map = element.getAttributes();
                    int size3 = map.getLength();
                    for (int j = 0; j < size3; j++) {
                        Attr attr = (Attr) map.item(j);
                        String nsuri = attr.getNamespaceURI();
                        if (nsuri == null || nsuri.length() == 0) {
                            divElement.setAttribute(attr.getNodeName(), attr.getValue());
                        }
                    }
                    outputXHTMLContent(divElement, element.getChildNodes());
                    break;
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    String value = node.getNodeValue();
                    Node text = document.createTextNode(value);
                    targetElement.appendChild(text);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Non-recursive, so only the given text and CDATA nodes count. For example, the nodes text
     * "1," followed by an element containing "234" yield "1,".
     */
    private String getTextValue(Node[] nodes) {
        StringBuffer value = new StringBuffer();
        for (Node node : nodes) {
            switch (node.getNodeType()) {
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    value.append(node.getNodeValue());
                    break;
            }
        }
        return value.toString();
    }

    /**
     * Recursive form that descends into elements in document order, so the same nodes yield
     * "1,234". Comments and other node types add nothing.
     */
    private String getTextValueByNonNumericNodes(Node[] nodes) {
        StringBuffer value = new StringBuffer();
        for (Node node : nodes) {
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    NodeList list = ((Element) node).getChildNodes();
                    List nodeList = new ArrayList();
                    int size = list.getLength();
                    for (int j = 0; j < size; j++) {
                        nodeList.add(list.item(j));
                    }
                    value.append(getTextValueByNonNumericNodes((Node[]) nodeList.toArray(new Node[0])));
                    break;
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    value.append(node.getNodeValue());
                    break;
            }
        }
        return value.toString();
    }

    /**
     * Sets the item's id when it is non-empty, then copies every user attribute in its own
     * namespace. Attributes whose namespace has no known prefix keep their namespace but are
     * written with the bare local name.
     */
    private void copyAttributes(DocumentInfo info, Element ixElement, Item item) {
        String id = item.getId();
        if (id != null && id.length() > 0) {
            ixElement.setAttribute("id", id);
        }
        UserAttrList list = item.getUserAttrs();
        int size = list.getLength();
        for (int i = 0; i < size; i++) {
            String nsuri = list.getNamespaceURI(i);
            String lname = list.getLocalName(i);
            String value = list.getValue(i);

            String prefix = null;
            if (nsuri != null && nsuri.length() != 0) {
                prefix = info.getPrefix(nsuri);
            }
            String qname = (prefix == null || prefix.length() == 0) ?
                lname : prefix + ":" + lname;
            ixElement.setAttributeNS(nsuri, qname, value);
        }
    }

    /**
     * Gathers the footnotes linked from the element with resource type 6, ordered by
     * FILTER_ORDERING, into space-separated IDs such as "fn fn_2". Null is returned when there are
     * none, so callers leave the attribute out.
     */
    private String createFootnoteRefsAttribute(UserElement usElement) {
        //6: フットノート
        LinkModelList list = usElement.getResourceLinkModels(
            (short) 6, ResourceLink.FILTER_ORDERING, null, null);
        if (list.size() == 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i0 = 0, size = list.size(); i0 < size; i0++) {
            ResourceLinkModel model = (ResourceLinkModel) list.get(i0);
            Footnote footnote = (Footnote) model.getResource();
            String id = (String) footnoteIdMap.get(footnote);
            if (i0 > 0) {
                buffer.append(' ');
            }
            buffer.append(id);
        }
        return buffer.toString();
    }

    /**
     * documentInfoにプレフィックス情報があるので、そこから名前空間情報を取る.
     */
    private Element createIXElement(DocumentInfo info, String localName) {
        // The qualified name uses the prefix that DocumentInfo holds for the Inline XBRL
        // namespace.
        Document document = info.getDocument();
        return document.createElementNS("http://www.xbrl.org/2008/inlineXBRL",
            info.getQName("http://www.xbrl.org/2008/inlineXBRL", localName));
    }

    /**
     * Returns prefix:name when the namespace has a non-empty prefix in this document, and
     * otherwise the bare local name. For example, prefix p_2 with name Sales gives "p_2:Sales".
     */
    private String getQName(DocumentInfo info, String nsuri, String lname) {
        String prefix = null;
        if (nsuri != null && nsuri.length() != 0) {
            prefix = info.getPrefix(nsuri);
        }
        return (prefix == null || prefix.length() == 0) ?
            lname : prefix + ":" + lname;
    }

    /**
     * Returns null for a tuple that createIDMap did not number.
     */
    private String getTupleID(Tuple tuple) {
        return (String) tupleIDMap.get(tuple);
    }

    /**
     * Applies only when the direct parent is a tuple: tupleRef holds the parent's ID, and order
     * holds the element's 1-based position among its siblings. getParent must return non-null,
     * because the result is dereferenced without a check.
     */
    private void setTupleRefAndOrderAttr(Element ixElement, UserElement item) {
        InstanceElement parent = item.getParent();
        //4: タプル
        if (parent.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE) {
            return;
        }
        setIXAttribute(ixElement, "tupleRef", getTupleID((Tuple) parent));
        setIXAttribute(ixElement, "order", String.valueOf(getOrder(item)));
    }

    /**
     * Inline XBRL attributes are set without a namespace, so they appear unprefixed.
     */
    private void setIXAttribute(Element ixElement,String name, String value) {
        ixElement.setAttributeNS(null, name, value);
    }

    /**
     * Finds the position by identity among all the parent's children. For example, the second
     * child gets 2, and -1 is returned if the item is not found.
     */
    private int getOrder(UserElement item) {
        InstanceElement parent = item.getParent();
        InstanceElementList list        = parent.getChildren();
        int size            = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == item) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Returns targetId if it is free, and otherwise the first of targetId_2, targetId_3 and so on
     * that the collection lacks. The collection is not changed, so callers must record the result
     * themselves to keep later IDs unique.
     */
    private String getUniqueId(Collection idCollection, String targetId) {
        String newId = targetId;
        int serialNumber = 2;
        while (true) {
            if (idCollection.contains(newId)) {
                newId = targetId + '_' + serialNumber;
                serialNumber++;
            } else {
                return newId;
            }
        }
    }

    /**
     * Serializes the instance into a new DOM through the processor. IO, SAX and processor failures
     * become IllegalArgumentException carrying only the message, which generateInlineXBRL reports
     * as fatal 5001.
     */
    private Document getInstanceDocument() {
        DOMResult domResult = new DOMResult();
        try {
            proc.saveInstance(instance, domResult);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage());
        } catch (SAXException e) {
            throw new IllegalArgumentException(e.getMessage());
        } catch (XBRLProcessorException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        return (Document) domResult.getNode();
    }

    /**
     * The default handler prints each report to standard error with a severity tag and never
     * throws. Whether processing continues therefore depends only on the throws inside the
     * generator.
     */
    private class InternalErrorHandler implements InlineXBRLGeneratorErrorHandler {
        public void error(InlineXBRLGeneratorException e) {
            System.err.println("[Error]: " + e.getMessage());
        }
        public void fatalError(InlineXBRLGeneratorException e) {
            System.err.println("[FatalError]: " + e.getMessage());
        }
        public void message(String message) {
            System.err.println("[Message]: " + message);
        }
        public void warning(InlineXBRLGeneratorException e) {
            System.err.println("[Warning]: " + e.getMessage());
        }
    }
}
