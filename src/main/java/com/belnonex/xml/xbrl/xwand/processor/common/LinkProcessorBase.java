/*
 * Collects DOM documents, loads them into an XLinkProcessor, and passes the resulting extended
 * links to a subclass's processLinks hook. It also supplies helpers that turn locators into Anchor
 * objects and that report link errors. addDocument filters and deduplicates inputs into
 * domResList. process and getXLinkDataSet then create or reuse one XLinkProcessor and append only
 * the documents that are not yet in its data set. The protected process copies the maps from
 * ProcessInformation into fields and creates a per-run anchor cache, then clears all of them in a
 * finally block, so the node-based lookup helpers only have data while processLinks runs. Nodes
 * that locators resolve to are imported into the shared working document m_doc, which clear
 * replaces.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceAnchorImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.impl.UserNodeImpl;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 本クラスは、拡張リンク・プロセッサの共通機能を定義する。<p>
 */

public abstract class LinkProcessorBase
    extends    ProcessorBase
    implements LinkProcessor
{

    //---------------------------------------------------------
    // public static final変数
    //---------------------------------------------------------

    /**
     * 本属性値は、プレゼンテーション関係のリンクベースに対応するXLinkロール種別を表す
     */
    public static final String NAME_PRESENTATION = "presentation";

    /**
     * 本属性値は、計算関係のリンクベースに対応するXLinkロール種別を表す
     */
    public static final String NAME_CALCULATION = "calculation";

    /**
     * 本属性値は、定義関係のリンクベースに対応するXLinkロール種別を表す
     */
    public static final String NAME_DEFINITION = "definition";

    /**
     * 本属性値は、ラベル情報を表すリンクベースに対応するXLinkロール種別を表す
     */
    public static final String NAME_LABEL = "label";

    /**
     * 本属性値は、参照情報を表すリンクベースに対応するXLinkロール種別を表す
     */
    public static final String NAME_REFERENCE = "reference";

    /**
     * 本属性値は、脚注情報を表すリンクベースに対応するXLinkロール種別を表す
     */
    public static final String NAME_FOOTNOTE = "footnote";

    /**
     * 本属性値は、XBRL Specificationに定義されていない独自拡張と
     * して定義されたリンクベースに対応するXLinkロール種別を表す
     */
    public static final String NAME_USER_DEFINED = "user-defined";

    //---------------------------------------------------------
    // 内部関係
    //---------------------------------------------------------

    protected boolean m_retXlProc = false;
    /**
     * Flag exposed only through isCustomName and setCustomName; no code in this class reads it.
     */
    protected boolean m_custumName;

    public boolean isCustomName() {
        return m_custumName;
    }

    public void setCustomName(boolean custumName) {
        this.m_custumName = custumName;
    }
    /**
     * XLinkProcessor shared between getXLinkDataSet and process. The public process nulls it in
     * its finally block, while getXLinkDataSet leaves it set, so a process call that follows
     * reuses the data set already built instead of starting over.
     */
    private XLinkProcessor xlProc;

    /**
     * DOMResource entries in registration order. addDocument keeps at most one entry per system id
     * (compared with Utils.isSameURI), and only for documents that pass isTargetDocument.
     */
    private ArrayList domResList = new ArrayList();
    /**
     * Stored and returned by the accessor pair below; nothing in this class branches on it.
     */
    private boolean m_procUserLinkbase = false;

    /**
     * Replaced by clear, so nodes imported before and after a clear end up in different documents.
     */
    protected Document  m_doc;   // ロケータ参照先ノードの取り込み先文書

    /**
     * コンストラクタ。
     */
    public LinkProcessorBase(
        final DocumentBuilder builder,
        final Transformer transformer,
        final XBRLErrorHandler errHandler,
        final XBRLEntityResolver resolver)
    {
        // The working document is created here and again in clear, so m_doc is never null when
        // anchors are built.
        super(builder, transformer, errHandler, resolver, null);
        m_doc = XMLUtils.newDocument();
    }

    //--------------------------------------------------------
    // IMPLEMENTS
    //--------------------------------------------------------

    @Override
    public final void process(
        final Object validator,
        final ProcessInformation info)
        throws XBRLProcessorException,
               XMLDocumentNotLoadedException,
               IOException,
               SAXException
    {
        // Delegates without a caller-supplied processor, which makes the three-argument form build
        // or reuse one and load the registered documents; the returned processor is discarded.
        process(validator, info, null);
    }

    /**
     * Runs link processing and returns the XLinkProcessor only if m_retXlProc was true when
     * processLinks finished, otherwise null. Both m_retXlProc and the xlProc field are reset
     * afterwards, even on exception, so no state carries into the next call.
     */
    public final XLinkProcessor process(
        final Object validator,
        final ProcessInformation info,
        final XLinkProcessor xlProc)
        throws XBRLProcessorException,
               XMLDocumentNotLoadedException,
               IOException,
               SAXException
    {
        try {
            // Cleared before the run so that a true value can only come from this run.
            m_retXlProc = false;

            // A caller-supplied processor replaces any processor left behind by getXLinkDataSet.
            // Without one, the earlier processor is kept, and a new processor is created only when
            // none exists.
            if (xlProc != null) this.xlProc = xlProc;
            if (this.xlProc == null) this.xlProc = createXLinkProcessor();

            // The parameter is tested, not the field. With a caller-supplied processor its data
            // set is used as given, and both the progress messages and the append are skipped.
            // Without one, every registered document is announced and any document not yet in the
            // data set is appended.
            if (xlProc == null) {
                reportMessage_MESSAGE_ANALYZING_LINKS();
                appendToXLinkDataSet(this.xlProc);
            }

            process(validator, this.xlProc, info);

            // Nothing in this class sets m_retXlProc to true, so a non-null return depends on
            // processLinks having set it.
            if (m_retXlProc) {
                return this.xlProc;
            } else {
                return null;
            }
        }
        finally {
            // These resets run even if processLinks throws, so the next process or getXLinkDataSet
            // call starts with a fresh processor.
            m_retXlProc = false;
            this.xlProc = null;
        }
    }

    //---------------------------------------------------------
    // IMPLEMENTS LinkProcessor
    //---------------------------------------------------------

    @Override
    public final XLinkDataSet getXLinkDataSet()
        throws XBRLProcessorException,
               IOException,
               SAXException
    {
        // 内部プロセッサ初期化

        if (this.xlProc == null) this.xlProc = createXLinkProcessor();

        // Repeated calls are cheap with respect to documents: appendToXLinkDataSet skips system
        // ids already in scope, so only documents registered since the last call are added. The
        // processor stays in the field so that a following process(validator, info) reuses it.
        appendToXLinkDataSet(this.xlProc);
        return this.xlProc.getDataSet();
    }

    /**
     * Binds the lookup maps from info for the duration of processLinks. getElementDecl(Node),
     * getUserElement(Node) and the node-based getUserAnchor read these fields, which are null
     * outside this window.
     */
    protected final void process(
        final Object validator,
        final XLinkProcessor xlProc,
        final ProcessInformation info)
        throws XBRLProcessorException,
               XMLDocumentNotLoadedException,
               IOException,
               SAXException
    {
        try {
            this.docToSchemaMap   = info.docToSchemaMap;
            this.elemDeclMap= info.elemDeclMap;
            this.nodeToUserElemMap = info.nodeToUserElemMap;

            // A new cache for each run, so anchors cached by node in one run are never returned in
            // the next.
            this.m_nodeToUserAnchorMap = new HashMap();

            // 拡張リンク処理
            processLinks(validator, xlProc, info);
        }
        finally {
            // Nulling in finally drops the references to the caller's maps and to the cached
            // anchors once processing ends, including on exception.
            this.docToSchemaMap   = null;
            this.elemDeclMap= null;
            this.nodeToUserElemMap = null;
            this.m_nodeToUserAnchorMap = null;
        }
    }

    //--------------------------------------------------------
    // PRIVATE
    //--------------------------------------------------------

    private void reportMessage_MESSAGE_ANALYZING_LINKS()
        throws XBRLProcessorException
    {
        // Walks every registered resource in registration order, checking each one before
        // announcing it.
        final int size = this.domResList.size();
        for (int i = 0; i < size; i++) {
            final String systemId = ((DOMResource) this.domResList.get(i)).getSystemId();
            // A null or empty system id is raised through fatalError as an internal error, before
            // any message is sent for that resource.
            if (systemId == null || systemId.length() == 0) {
                // Error: Internal Error
                fatalError(
                    new XBRLProcessorException(
                        XBRLProcessorException.INTERNAL_ERROR,
                        new String[] { "Invalid procedure call." },
                        null));
            }

            // The progress message naming the document is sent only when m_reportMessage is on;
            // line and column are -1 because no position applies.
            if (this.m_reportMessage) {
                // Message: リンク解析中の文書を通知
                errHandler.message(
                    new XBRLProcessorException(
                        XBRLProcessorException.MESSAGE_ANALYZING_LINKS,
                        new String[0],
                        new Object[] { systemId },
                        null,
                        systemId,
                        -1,
                        -1));
            }
        }
    }

    /**
     * 新たな<code>XLinkProcessor</code>のインスタンスを生成して返す。<p>
     *
     * IDモード、パーサ、エラーハンドラには本プロセッサ自身の設定を用いる。<p>
     *
     * @return 新たに生成した<code>XLinkProcessor</code>のインスタンス
     */
    protected final XLinkProcessor createXLinkProcessor()
        throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException
    {
        // Builds a processor that carries this processor's ID mode, parser and error handler.
        XLinkProcessor xlinkProc = new XLinkProcessor();

        // IDモード
        if (this.looseMode) {
            // looseMode selects the ID mode property value: "loose" when it is set, "strict"
            // otherwise.
            xlinkProc.setProperty("http://www.belnonex.com/xml/xlink/id-mode", "loose");
        } else {
            xlinkProc.setProperty("http://www.belnonex.com/xml/xlink/id-mode", "strict");
        }

        // The parser field is passed over as a property, so the XLinkProcessor parses with the
        // same parser as this processor.
        xlinkProc.setProperty("http://www.belnonex.com/xml/xlink/parser", this.parser);

        // Errors found by the XLinkProcessor reach the same handler as this processor's own
        // errors.
        xlinkProc.setErrorHandler(this.errHandler);

        return xlinkProc;
    }

    /**
     * ＤＯＭ文書をＸＬｉｎｋプロセッサーのデータセットに追加する。
     *
     * @param xlinkProc
     */
    protected final void appendToXLinkDataSet(final XLinkProcessor xlinkProc)
        throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException
    {
        // Gathers the resources not yet loaded, so that a reused processor is never given the same
        // document twice.
        final List remaining = new ArrayList();

        final int size = this.domResList.size();
        for (int i = 0; i < size; i++) {
            final DOMResource res = (DOMResource) this.domResList.get(i);
            final String systemId = res.getSystemId();
            // dataSet can be null for a processor that has loaded nothing; then every resource
            // with a system id counts as remaining.
            final XLinkDataSet dataSet = xlinkProc.getDataSet();
            // Resources with a null or empty system id are skipped silently here;
            // reportMessage_MESSAGE_ANALYZING_LINKS is where they become an internal error.
            if (systemId != null && systemId.length() != 0) {
                // The scope map is keyed by escaped absolute URI, so the system id is converted
                // the same way before the lookup. For example, with two registered resources of
                // which one is already in scope, only the other is appended.
                if (dataSet == null || !dataSet.getDocumentsOnScope().containsKey(
                        Utils.toEscapedAbsoluteURIString(systemId)))
                {
                    remaining.add(res);
                }
            }
        }

        // The private overload is called only when something remains, and it receives the
        // remaining resources in registration order.
        if (remaining.size() > 0) {
            DOMResource resources[] = new DOMResource[remaining.size()];
            remaining.toArray(resources);
            appendToXLinkDataSet(xlinkProc, resources);
        }
    }

    @Override
    public void clear()
    {
        // Drops the registered documents, the working document and the cached XLinkProcessor, so
        // the next getXLinkDataSet or process builds a fresh data set from documents added
        // afterwards.
        this.domResList.clear();
        this.m_doc = XMLUtils.newDocument();
        this.xlProc = null;
    }

    @Override
    public final void addDocument(final DOMResource res)
    {
        // Null is rejected before any other work. A resource whose system id matches one already
        // held is ignored even if its document differs, so the first registration for a URI wins.
        if (res == null) throw new NullPointerException();

        final int len = this.domResList.size();
        for (int i = 0; i < len; i++) {
            final DOMResource r = (DOMResource) this.domResList.get(i);
            if (Utils.isSameURI(r.getSystemId(), res.getSystemId())) return; // 重複不許可.
        }

        // Documents that fail isTargetDocument are dropped without any message.
        if (isTargetDocument(res)) {
            this.domResList.add(res);
        }
    }

    /**
     * Only stored here; the getter below is the only reader in this class.
     */
    public final void setProcessUserLinkbaseEnabled(final boolean b)
    {
        this.m_procUserLinkbase = b;
    }

    public final boolean isProcessUserLinkbaseEnabled()
    {
        return this.m_procUserLinkbase;
    }

    //--------------------------------------------------------
    // HOOKS
    //--------------------------------------------------------

    protected abstract boolean isTargetXLinkDecl(final Element decl);

    /**
     * Subclass hook called once per protected process call, after the lookup maps are bound and
     * before they are cleared. Setting m_retXlProc to true inside it makes the public process
     * return the XLinkProcessor.
     */
    protected abstract void processLinks(
        final Object validator,
        final XLinkProcessor xlinkProcessorWand,
        final ProcessInformation info)
        throws XBRLProcessorException,
               XMLDocumentNotLoadedException,
               IOException,
               SAXException;

    /**
     * Used by getOwnerDocument to decide whether a declaration belongs to this processor; false
     * makes getOwnerDocument return null without reporting anything.
     */
    @Override
    public abstract boolean canProcess(final XLinkDeclaration xlinkDecl);

    /**
     * When true, getOwnerDocument reports declarations whose parent is not a linkbase element.
     */
    protected abstract boolean isXLinkDeclContainerCheckEnabled();

    protected abstract boolean isDocumentReloadEnabled();

    /**
     * Factory for the UserResource that gets wrapped in a ResourceAnchor when a locator points at
     * a resource.
     */
    protected abstract UserResource createUserResource(Object validator);

    /**
     * Factory for the UnresolvedAnchor created when a locator has an href but resolved to no
     * nodes.
     */
    protected abstract UnresolvedAnchor createUnresolvedAnchor(Object validator);

    /**
     * Maps the untyped validator argument to the XBRLValidator used during QName prefix
     * conversion.
     */
    protected abstract XBRLValidator getValidator(Object validator);

    //--------------------------------------------------------
    // HELPERS
    //--------------------------------------------------------

    protected final boolean isTargetDocument(final DOMResource res)
    {
        final Element root = res.getDocument().getDocumentElement();
        // Only the direct children of a linkbase root are tested; nested elements are not visited.
        // For example, a linkbase whose only child declaration is rejected by isTargetXLinkDecl is
        // not a target, while any non-linkbase document, such as a schema, is always accepted.
        if (XBRLUtils.isXBRL21LinkbaseRootElement(root)) {
            // Get all nodes below link:linkbase element.
            final NodeList l = root.getChildNodes();
            final int len = l.getLength();
            for (int i = 0; i < len; i++) {
                final Node node = l.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    final Element elem = (Element) node;
                    if (isTargetXLinkDecl(elem)) {
                        return true;
                    }
                }
            }

            // No XLink declaration was found.
            return false;
        }

        // Assumes other documents are target documents for store.
        return true;
    }

    //--------------------------------------------------------
    // AUXILIARY
    //--------------------------------------------------------

    private OrderedHashMap docToSchemaMap;
    /**
     * Keyed by the target namespace of the including schema; each value maps an element's name
     * attribute to its ElementDecl, as read by getElementDecl(Node).
     */
    private Map elemDeclMap;
    /**
     * Maps instance DOM elements to UserElement objects. getUserElement(Node) tolerates this map
     * being null.
     */
    private Map nodeToUserElemMap;
    /**
     * Per-run cache from a DOM node to the Anchor built for it by the node-based getUserAnchor.
     */
    private Map m_nodeToUserAnchorMap;

    /**
     * Resolves a declaration in three steps: the owner document selects the XMLSchema, the
     * namespace from getTargetNamespaceOfIncludingSchema selects a name map, and the element's
     * name attribute picks the entry. Non-element nodes, documents missing from docToSchemaMap,
     * missing or empty names and unknown namespaces all give null.
     */
    private ElementDecl getElementDecl(final Node node)
    {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            final Element elem = (Element) node;
            final XMLSchema schema = (XMLSchema) this.docToSchemaMap.get(elem.getOwnerDocument());
            if (schema != null) {
                final String id = XMLUtils.getAttribute(elem, "name");
                // The name attribute, not an ID attribute, is the lookup key here.
                if (id != null && id.length() > 0) {
                    final String targetNsOfIncludingSchema = schema.getTargetNamespaceOfIncludingSchema();
                    final Map idToElemDeclMap = (Map) this.elemDeclMap.get(targetNsOfIncludingSchema);
                    if (idToElemDeclMap != null) {
                        return (ElementDecl) idToElemDeclMap.get(id);
                    }
                }
            }
        }
        return null;
    }

    private UserElement getUserElement(final Node node)
    {
        // A null map means there is no instance data for this run; non-element nodes never match.
        if (this.nodeToUserElemMap != null && node.getNodeType() == Node.ELEMENT_NODE) {
            final Element elem = (Element) node;
            return (UserElement) this.nodeToUserElemMap.get(elem);
        }
        return null;
    }

    /**
     * Builds or reuses the Anchor for one node that a locator points at. Results are cached per
     * node in m_nodeToUserAnchorMap, so several locators that reach the same node share one Anchor
     * object for the rest of the run.
     */
    private Anchor getUserAnchor(
        final Object validator,
        final Locator locElem,
        final Node node,
        final ProcessInformation info)
        throws XBRLProcessorException
    {
        Anchor anchor = (Anchor) this.m_nodeToUserAnchorMap.get(node);
        if (anchor != null) return anchor;

        // ロケータ参照先を取得
        final Address address = locElem.getHref();
        // Only the fragment identifier is kept, for storing on a UserNode later; it stays null
        // when the locator has no href.
        String id = null;
        if (address != null) {
            id = address.getFragmentIdentifier();
        }

        // ロケータ参照先から ElementDecl、Resource、UserElementを取得
        final ElementDecl elemDecl = getElementDecl(node);
        final Resource resource = null;
        final UserElement userElement = getUserElement(node);

        // 参照先からAnchorオブジェクトを取得
        if (elemDecl != null) {
            anchor = elemDecl;
        }
        if (resource != null) {
            final XBRLDocumentInt xbrlDoc = (XBRLDocumentInt) this.getXBRLDocument(node, info.docToSchemaMap, info.docToLinkbaseMap);
            anchor = LinkbaseUtils.getResourceAnchorByResource(xbrlDoc, resource);
        }
        // The UserElement is checked last, so when a node has both a declaration and a user
        // element, the user element wins.
        if (userElement != null) {
            anchor = userElement;
        }

        // Neither lookup matched, so the node itself is wrapped. Prefix handling uses the
        // XBRLDocument that holds the locator definition, not the node's own document.
        if (anchor == null) {
            final XBRLValidator validatorImpl = this.getValidator(validator);
            final Node definitionElement = locElem.getDefinition();
            final XBRLDocument xbrlDocument = this.getXBRLDocument(definitionElement,
                    info.docToSchemaMap, info.docToLinkbaseMap);

            // 重複名前空間接頭辞初期化
            final Set dupPrefixSet = (xbrlDocument != null) ? info.xbrlDocToDupPrefixSetMap.get(xbrlDocument) : null;

            // 名前空間バインディング初期化
            Map nsBindMap = null;
            // Namespace bindings at the locator's definition element are collected and embedded
            // into the XBRLDocument before any prefix conversion uses them; both steps are skipped
            // when that document is unknown.
            if (xbrlDocument != null) {
                nsBindMap = XMLUtils.getNamespaceBindMap(definitionElement, true);
                XBRLUtils.embedNamespaceBinds(xbrlDocument, nsBindMap, this.errHandler);
            }

            // All copies are imported into the shared working document rather than built in the
            // source document, so DOM importNode leaves the source tree unchanged.
            final Document doc = this.m_doc;

            // isResource decides from the document, the node and this processor's link type;
            // resources become a ResourceAnchor and any other node becomes a UserNode.
            if (LinkbaseUtils.isResource(xbrlDocument, node, this.getLinkType())) {
                final Element resourceElem = (Element) node;

                // リソースのlang、base属性取得
                final String lang = XMLUtils.getAttributeNS(
                    resourceElem, "http://www.w3.org/XML/1998/namespace",
                    "lang");
                // xml:lang and xml:base are read in the XML namespace, and each is applied below
                // only when present.
                final String base = XMLUtils.getAttributeNS(
                    resourceElem, "http://www.w3.org/XML/1998/namespace",
                    "base");

                // Only the children are deep-copied into a fragment; the resource element itself
                // is represented by the name set on the UserResource.
                final DocumentFragment fragment = doc.createDocumentFragment();
                final NodeList children = node.getChildNodes();
                final int len = children.getLength();
                for (int i = 0; i < len; i++) {
                    fragment.appendChild(doc.importNode(children.item(i), true));
                }

                // QNameプレフィックス変換
                if (xbrlDocument != null) {
                    // Prefixes inside the copied content are adjusted against the document's
                    // duplicate prefixes and the collected bindings, with the original element
                    // passed for context.
                    XBRLUtils.changePrefixIfNeeded(xbrlDocument, resourceElem,
                            fragment, dupPrefixSet, nsBindMap, validatorImpl,
                            this.errHandler, this.m_qNameResolver);
                }

                final UserResource userResource = this.createUserResource(validator);
                // Namespace, local name, lang and base are interned here, unlike in the
                // locator-based getUserAnchor, which stores them as read.
                userResource.setName(Utils.intern(resourceElem.getNamespaceURI()),
                        Utils.intern(resourceElem.getLocalName()));
                userResource.setChildNodes(fragment);
                if (lang != null) {
                    userResource.setLanguage(Utils.intern(lang));
                }
                if(base != null) {
                    userResource.setBaseURI(Utils.intern(base));
                }

                // The resource is wrapped so that callers receive an Anchor. No definition locator
                // is set here; registDefinitionLocator is where one can be attached.
                final ResourceAnchor userResAnchor = new ResourceAnchorImpl();
                userResAnchor.setResource(userResource);

                anchor = userResAnchor;
            } else {
                // UserNodeオブジェクトを生成
                final UserNode userNode = new UserNodeImpl(getXBRLDocument(node,
                        info.docToSchemaMap, info.docToLinkbaseMap));

                // 取り込めないノードはそのまま設定する
                if (!XMLUtils.isImportableNode(node)) {
                    // Nodes that isImportableNode rejects are kept by reference in their original
                    // document, without prefix conversion.
                    userNode.setNode(node);
                } else {
                    // 作業用文書にnodeをimportNodeする。
                    final Node importedNode = doc.importNode(node, true);

                    // QNameプレフィックス変換
                    if (xbrlDocument != null) {
                        // Prefix conversion runs on the imported copy only, never on the source
                        // node.
                        XBRLUtils.changePrefixIfNeeded(xbrlDocument, importedNode,
                                dupPrefixSet, nsBindMap, validatorImpl,
                                this.errHandler, this.m_qNameResolver);
                    }

                    userNode.setNode(importedNode);
                }

                // フラグメント識別子設定
                userNode.setFragmentIdentifier(id);
                anchor = userNode;
            }
        }

        // Cached whichever branch built it, so a second request for the same node in this run
        // returns the same object without importing again.
        this.m_nodeToUserAnchorMap.put(node, anchor);
        return anchor;
    }

    /**
     * ロケータの参照先ノードごとに要素宣言を取得する。
     * @param locator ロケータ
     * @return 要素宣言の配列（見つからない要素はnull）
     */
    protected final ElementDecl[] getElementDecls(final Locator locator)
        throws XBRLProcessorException
    {
        // The result array is parallel to locator.getResources(): slot i holds the lookup for node
        // i, or null where nothing matched.
        final NodeSet nodes = locator.getResources();
        final int len = nodes.getLength();
        final ElementDecl[] elemDecls = new ElementDecl[len];
        for (int i = 0; i < len; i++) {
            elemDecls[i] = getElementDecl(nodes.item(i));
        }
        return elemDecls;
    }

    /**
     * ロケータの参照先ノードごとにユーザー要素を取得する。
     * @param locator ロケータ
     * @return ユーザー要素の配列（見つからない要素はnull）
     */
    protected final UserElement[] getUserElements(final Locator locator)
        throws XBRLProcessorException
    {
        // Same indexing as getElementDecls, using the per-run node-to-UserElement map.
        final NodeSet nodes = locator.getResources();
        final int len = nodes.getLength();
        final UserElement[] userElements = new UserElement[len];
        for (int i = 0; i < len; i++) {
            userElements[i] = getUserElement(nodes.item(i));
        }
        return userElements;
    }

    /**
     * ロケータの参照先ノードごとにAnchorを取得する。
     * @param validator
     * @param locator ロケータ
     * @param info
     * @return Anchorの配列
     */
    protected final Anchor[] getUserAnchors(
        final Object validator,
        final Locator locator,
        final ProcessInformation info)
        throws XBRLProcessorException
    {
        // Each slot comes from the cached node-based getUserAnchor. For example, a locator with
        // three target nodes gives a three-element array, and a node already seen in this run
        // yields its cached Anchor.
        final NodeSet nodes = locator.getResources();
        final int len = nodes.getLength();
        final Anchor[] anchors = new Anchor[len];
        for (int i = 0; i < len; i++) {
            anchors[i] = getUserAnchor(validator, locator, nodes.item(i), info);
        }
        return anchors;
    }

    /**
     * エスケープ済み絶対URI文字列に変換する。変換に失敗した場合は引数をそのまま返す。
     */
    protected final String toEscapedAbsoluteURIString(final String uri)
    {
        // Any exception from the conversion, checked or runtime, is swallowed and the input is
        // returned unchanged, so map lookups still proceed with the raw string as the key.
        try {
            return Utils.toEscapedAbsoluteURIString(uri);
        } catch (Exception e) {
            return uri;
        }
    }

    /**
     * ロケータのhrefが指すスキーマから要素宣言を取得する。
     * @param locator
     * @param sysIdToSchemaMap
     * @return ElementDecl
     */
    protected final ElementDecl getElementDecl(final Locator locator, final Map sysIdToSchemaMap)
    {
        // Looks up the schema by the escaped absolute form of the href's document URI, then the
        // declaration by fragment identifier; a missing href or schema gives null.
        final Address addr = locator.getHref();
        if (addr != null) {
            final String uri = addr.getEncodedAbsoluteURI();
            final String fragment = addr.getFragmentIdentifier();
            final XMLSchema schema = (XMLSchema) sysIdToSchemaMap.get(toEscapedAbsoluteURIString(uri));
            if (schema != null) {
                return schema.getElementDeclById(fragment);
            }
        }
        return null;
    }

    /**
     * ロケータのhrefが指すインスタンスからユーザー要素を取得する。
     * @param locator
     * @param sysIdToInstanceMap
     * @return UserElement
     */
    protected final UserElement getUserElement(final Locator locator, final Map sysIdToInstanceMap)
    {
        // Same lookup pattern as getElementDecl(Locator, Map), but against loaded instances.
        final Address addr = locator.getHref();
        if (addr != null) {
            final String uri = addr.getEncodedAbsoluteURI();
            final String fragment = addr.getFragmentIdentifier();
            final Instance instance = (Instance) sysIdToInstanceMap.get(toEscapedAbsoluteURIString(uri));
            if (instance != null) {
                // Searches the instance tree element by element rather than through an index, so
                // the cost grows with the number of instance elements.
                return this.getUserElementById(instance, fragment);
            }
        }
        return null;
    }

    // 指定要素以下からidに一致するユーザー要素を再帰的に探す。
    private UserElement getUserElementById(final InstanceElement elem, final String id)
    {
        // check id
        if (elem instanceof UserElement) {
            // Depth-first, pre-order: an element is tested before its children, so the first match
            // in tree order is returned. For example, if a parent and one of its grandchildren
            // carry the same id, the parent is found.
            UserElement ue = (UserElement) elem;
            if (XBRLUtils.equals(ue.getId(), id)) return ue;
        }

        // checkup the id below this node(elem).
        final InstanceElementList list = elem.getChildren();
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            // Recursion depth equals the depth of the instance tree; the first subtree that finds
            // a match ends the search.
            final UserElement child = getUserElementById(list.get(i), id);
            if (child != null) return child;
        }
        return null;
    }

    /**
     * リソースを参照するロケーター要素を変換し、変換されたAnchor（アドレスまた
     * はリソース）を返す。
     * @param locElem ロケーター要素
     * @return Anchor 変換されたAnchor
     */
    protected final Anchor getUserAnchor(final Object validator, final Locator locElem, final ProcessInformation info)
        throws XBRLProcessorException
    {
        // Resolves a locator to a single Anchor. It tries the href's document among the loaded
        // schemas, linkbases and instances first, then the DOM nodes the locator resolved to, and
        // finally an UnresolvedAnchor shared through info. Nothing is cached here, so repeated
        // calls on the DOM path build new objects each time.
        Anchor anchor = null;

        // ロケータの参照先Addressを取得
        final Address address = locElem.getHref();
        String systemId = null;
        String id = null;
        if (address != null) {
            // The same escaped absolute form serves as the key in all three maps.
            systemId = toEscapedAbsoluteURIString(address.getEncodedAbsoluteURI());
            id = address.getFragmentIdentifier();

            // ロケータ参照先の文書を取得
            final XMLSchema schema = (XMLSchema) info.sysIdToSchemaMap.get(systemId);
            final Linkbase lb = (Linkbase) info.sysIdToLbMap.get(systemId);
            final Instance instance = (Instance) info.sysIdToInstanceMap.get(systemId);

            // 参照先からAnchorオブジェクトを取得
            if (schema != null) {
                anchor = schema.getElementDeclById(id);
            } else if (lb != null) {
                anchor = LinkbaseUtils.getResourceAnchorById(lb, id);
            } else if (instance != null) {
                anchor = this.getUserElementById(instance, id);
            }
        }

        if (anchor == null) {
            // Fallback: use the nodes that XLink resolution produced for this locator.
            final NodeSet nodes = locElem.getResources();
            final int resElemWidth = nodes.getLength();
            if (resElemWidth > 0) {
                final XBRLValidator xbrlValidator = this.getValidator(validator);
                final Node definitionElement = locElem.getDefinition();
                final XBRLDocument xbrlDocument = this.getXBRLDocument(definitionElement,
                        info.docToSchemaMap, info.docToLinkbaseMap);

                // 重複名前空間接頭辞初期化
                final Set dupPrefixSet = (xbrlDocument != null) ?
                    info.xbrlDocToDupPrefixSetMap.get(xbrlDocument) : null;

                final Document doc = this.m_doc;

                // A single target can be a resource or any other node; two or more targets are
                // always combined into one UserNode.
                if (resElemWidth == 1) {
                    final Node node = nodes.item(0);

                    // 名前空間バインディング初期化
                    Map nsBindMap = null;
                    if (xbrlDocument != null) {
                        nsBindMap = XMLUtils.getNamespaceBindMap(definitionElement, true);
                        XBRLUtils.embedNamespaceBinds(xbrlDocument, nsBindMap, this.errHandler);
                    }

                    if(LinkbaseUtils.isResource(xbrlDocument, node,
                            this.getLinkType()))
                    {
                        // 1つのリソース参照
                        final Element resourceElem = (Element) node;

                        // リソースのlang、base属性取得
                        final String lang = XMLUtils.getAttributeNS(
                            resourceElem, "http://www.w3.org/XML/1998/namespace",
                            "lang");
                        final String base = XMLUtils.getAttributeNS(
                            resourceElem, "http://www.w3.org/XML/1998/namespace",
                            "base");

                        final DocumentFragment fragment = doc.createDocumentFragment();
                        final NodeList children = node.getChildNodes();
                        final int childCount = children.getLength();
                        for (int i = 0; i < childCount; i++) {
                            fragment.appendChild(doc.importNode(children.item(i), true));
                        }

                        // QNameプレフィックス変換
                        if (xbrlDocument != null) {
                            XBRLUtils.changePrefixIfNeeded(xbrlDocument, resourceElem,
                                    fragment, dupPrefixSet, nsBindMap, xbrlValidator,
                                    this.errHandler, this.m_qNameResolver);
                        }

                        final UserResource userResource = this.createUserResource(validator);
                        // Values are stored as read, without interning.
                        userResource.setName(resourceElem.getNamespaceURI(),
                                resourceElem.getLocalName());
                        userResource.setChildNodes(fragment);
                        if (lang != null) {
                            userResource.setLanguage(lang);
                        }
                        if(base != null) {
                            userResource.setBaseURI(base);
                        }

                        final ResourceAnchor userResAnchor = new ResourceAnchorImpl();
                        userResAnchor.setResource(userResource);

                        anchor = userResAnchor;
                    } else {
                        // UserNodeオブジェクトを生成
                        final UserNode userNode = new UserNodeImpl(getXBRLDocument(
                                node, info.docToSchemaMap, info.docToLinkbaseMap));

                        // 取り込めないノードはそのまま設定する
                        if (!XMLUtils.isImportableNode(node)) {
                            userNode.setNode(node);
                        } else {
                            // 作業用文書にnodeをimportNodeする。
                            final Node importedNode = doc.importNode(node, true);

                            // QNameプレフィックス変換
                            if (xbrlDocument != null) {
                                XBRLUtils.changePrefixIfNeeded(xbrlDocument, importedNode,
                                        dupPrefixSet, nsBindMap, xbrlValidator,
                                        this.errHandler, this.m_qNameResolver);
                            }

                            userNode.setNode(importedNode);
                        }

                        // フラグメント識別子設定
                        userNode.setFragmentIdentifier(id);
                        anchor = userNode;
                    }
                } else {
                    // 複数のリソース参照（非リソース）
                    final DocumentFragment fragment = doc.createDocumentFragment();
                    UserNode userNode = null;
                    for (int i = 0; i < resElemWidth; i++) {
                        final Node node = nodes.item(i);

                        // 名前空間バインディング初期化
                        Map nsBindMap = null;
                        if (xbrlDocument != null) {
                            // The bindings are recomputed on every pass from the same definition
                            // element, before that node is converted.
                            nsBindMap = XMLUtils.getNamespaceBindMap(definitionElement, true);
                            XBRLUtils.embedNamespaceBinds(xbrlDocument, nsBindMap, this.errHandler);
                        }

                        if (XMLUtils.isImportableNode(node)) {
                            // 作業用文書にnodeをimportNodeする。
                            final Node importedNode = doc.importNode(node, true);

                            // QNameプレフィックス変換
                            if (xbrlDocument != null) {
                                XBRLUtils.changePrefixIfNeeded(xbrlDocument, importedNode,
                                        dupPrefixSet, nsBindMap, xbrlValidator,
                                        this.errHandler, this.m_qNameResolver);
                            }

                            fragment.appendChild(importedNode);

                            // The UserNode takes its XBRLDocument from the first importable node
                            // only. If no node is importable, userNode stays null and the method
                            // returns null.
                            if (userNode == null) {
                                userNode = new UserNodeImpl(getXBRLDocument(node,
                                        info.docToSchemaMap, info.docToLinkbaseMap));
                            }
                        }
                    }

                    if (userNode != null) {
                        userNode.setNode(fragment);
                        userNode.setFragmentIdentifier(id);
                    }
                    anchor = userNode;
                }
            } else {
                // No target nodes. With a known system id, an UnresolvedAnchor is created once per
                // system id and fragment pair and stored in info, so every locator that names the
                // same target receives the same object. Without an href the result is null.
                if (systemId != null) {
                    UnresolvedAnchor unresolvedAnchor = info.getUnresolvedAnchor(systemId, id);
                    if (unresolvedAnchor == null) {
                        unresolvedAnchor = this.createUnresolvedAnchor(validator);
                        unresolvedAnchor.setSystemId(systemId);
                        unresolvedAnchor.setFragmentIdentifier(id);
                        info.putUnresolvedAnchor(systemId, id, unresolvedAnchor);
                    }
                    anchor = unresolvedAnchor;
                }
            }
        }
        return anchor;
    }

    /**
     * 指定ノードの親ドキュメントに対応するXBRLDocumentオブジェクトを返す。
     *
     * @param node 親ドキュメントを探すノード
     * @return 指定ノードの親ドキュメントに対応するXBRLDocumentオブジェクト
     */
    protected XBRLDocument getXBRLDocument(final Node node,
            OrderedHashMap docToSchemaMap,
            OrderedHashMap docToLinkbaseMap)
    {
        // A Document node is used as it is, and any other node through its owner document. The
        // schema map is checked before the linkbase map, and a key present with a null value
        // returns null.
        final Document doc = (node instanceof Document) ? (Document) node : node
                .getOwnerDocument();
        if (doc != null) {
            if (docToSchemaMap.containsKey(doc)) {
                return (XBRLDocument) docToSchemaMap.get(doc);
            }
            if (docToLinkbaseMap.containsKey(doc)) {
                return (XBRLDocument) docToLinkbaseMap.get(doc);
            }
        }
        return null;
    }

    /**
     * ロケータのhrefが指すリンクベースから、対応するResourceを取得する。
     * @param locator
     * @param sysIdToLbMap
     * @return Resource（見つからない場合はnull）
     */
    protected final Resource getResource(final Locator locator, final Map sysIdToLbMap)
    {
        // Resolves the linkbase by escaped URI, then the resource anchor by fragment, and unwraps
        // its Resource; null at any missing step.
        final Address addr = locator.getHref();
        if (addr != null) {
            final String uri = addr.getEncodedAbsoluteURI();
            final String fragment = addr.getFragmentIdentifier();
            final Linkbase lb = (Linkbase) sysIdToLbMap.get(toEscapedAbsoluteURIString(uri));
            if (lb != null) {
                final ResourceAnchor resAnchor = LinkbaseUtils.getResourceAnchorById(lb, fragment);
                return resAnchor != null ? resAnchor.getResource() : null;
            }
        }
        return null;
    }

    /**
     * 複数文書を渡す
     *
     * @param xlinkProc
     * @param definitions
     */
    private void appendToXLinkDataSet(
        final XLinkProcessor xlinkProc,
        final DOMResource definitions[])
        throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException
    {
        // Nothing is passed on for an empty array. System ids are converted to escaped absolute
        // URIs so that they match the keys checked later in getDocumentsOnScope.
        if (definitions.length > 0) {
            // Initialize documents and system-ids.
            final Document docs[] = new Document[definitions.length];
            final String systemIds[] = new String[definitions.length];
            for (int i = 0; i < definitions.length; i++) {
                final Document doc = definitions[i].getDocument();
                final String systemId = Utils.toEscapedAbsoluteURIString(definitions[i].getSystemId());

                // docs and systemIds are parallel arrays: index i of each describes the same
                // resource.
                docs[i] = doc;
                // docs[i]に対し、URI形式で扱う
                systemIds[i] = systemId;
            }
            // Append to data set.
            try{
            // An XBRLRuntimeException raised while loading is unwrapped and reported through
            // errHandler.error instead of being propagated.
            xlinkProc.appendToXLinkDataSet(docs, systemIds);
            }catch(XBRLRuntimeException e){
                final XBRLProcessorException ex = e.getException();
                errHandler.error(ex);
            }
        }
    }

    /**
     * 該当ロケータの定義要素またはその親がXBRLリンクベース名前空間の要素である時は
     * 該当文書がロードされていない可能性があるため、
     * XMLDocumentNotLoadedExceptionをスローする。
     * @param mainDocument
     * @param locator
     * @throws XMLDocumentNotLoadedException
     * @throws XBRLProcessorException
     */
    protected final void documentNotLoaded(XBRLDocument mainDocument, Locator locator)
        throws XMLDocumentNotLoadedException, XBRLProcessorException
    {
        // Passing null info turns the not-loaded case into an exception, and the boolean result is
        // discarded.
        documentNotLoaded(mainDocument, locator, null);
    }

    /**
     * 該当ロケータの定義要素またはその親がXBRLリンクベース名前空間の要素である時は
     * 該当文書がロードされていない可能性があるため、
     * ProcessInformation#notLoadedDocSysIdListに該当文書のsystemIdを追加。
     * info == null となる時はXMLDocumentNotLoadedExceptionがスローされる。
     * @param mainDocument
     * @param locator
     * @param info
     * @throws XMLDocumentNotLoadedException
     * @throws XBRLProcessorException
     */
    protected final boolean documentNotLoaded(XBRLDocument mainDocument,
            Locator locator, ProcessInformation info)
        throws XMLDocumentNotLoadedException, XBRLProcessorException
    {
        // Treats the target as a document that is not loaded when the locator element or its
        // parent's definition element is in the XBRL linkbase namespace. With info, the URI is
        // recorded and true is returned; without info, XMLDocumentNotLoadedException is thrown.
        final Address addr = locator.getHref();
        if (addr != null) {
            final String uri = addr.getEncodedAbsoluteURI();
            final Node definition1 = locator.getDefinition();
            final Node parent = locator.getParent().getDefinition();
            if(XBRLStringManager.isXbrlLinkbaseNsURI(definition1.getNamespaceURI()) ||
                    XBRLStringManager.isXbrlLinkbaseNsURI(parent.getNamespaceURI())) {
                if (info != null) {
                    // The contains check keeps each URI once, even when many locators point at the
                    // same missing document.
                    if (!info.notLoadedDocSysIdList.contains(uri)) {
                        info.notLoadedDocSysIdList.add(uri);
                    }
                    return true;
                } else {
                    throw new XMLDocumentNotLoadedException(uri);
                }
            }
        }
        else
        {
            // ロケータフォーマット不正
            reportError_ERROR_INVALID_LOCATOR_FORMAT(mainDocument, locator);
        }
        // Reached when the href is missing, after the format error has been reported, or when
        // neither element is in the linkbase namespace.
        return false;
    }

    /**
     * ロケータの「xlink：href」が指す文書が、インスタンスまたはタクソノミセットに
     * 含まれているかどうかを確認する。
     *
     * @param parentDocument ロケータを含む文書
     * @param locator 確認するロケータ要素
     * @param info
     * @return 文書を含む場合は true、含まない場合は false
     */
    protected final boolean isContainedInInstanceOrTaxonomySet(
        final XBRLDocument parentDocument,
        final Locator locator,
        final ProcessInformation info)
    {
        // A locator without an href counts as not contained and is not reported here.
        final Address addr = locator.getHref();
        if (addr != null) {
            return XBRLUtils.isContainedInInstanceOrTaxonomySet(
                parentDocument, addr.getEncodedAbsoluteURI(), info);
        } else {
            // ロケータフォーマットが不正。
            return false;
        }
    }

    /**
     * Returns the XBRLDocument that owns the declaration, or null when this processor does not
     * handle it or its document is unknown. An unknown document is reported; a declaration outside
     * a linkbase element is also reported, but its document is still returned.
     */
    protected final XBRLDocumentInt getOwnerDocument(
        final XLinkDeclaration xlinkDecl,
        final ProcessInformation info)
        throws XBRLProcessorException
    {
        // リンクプロセッサごとに対応するXLinkDeclarationのみ参照する。
        if (!this.canProcess(xlinkDecl)) return null;

        final Node definitionNode = xlinkDecl.getDefinition();
        final Node parent = definitionNode.getParentNode();
        final XBRLDocumentInt ownerDocument
            = (XBRLDocumentInt) getXBRLDocument(definitionNode,
                    info.docToSchemaMap, info.docToLinkbaseMap);

        if (ownerDocument != null) {
            // 親要素がlinkbase要素でない場合、エラーとする。
            if (isXLinkDeclContainerCheckEnabled()) {
                // A null parent skips the check, so a declaration without a parent is never
                // reported here.
                if (parent != null && !LinkbaseUtils.isLinkbase(parent)) {
                    reportError_ERROR_XLINK_DECL_MUST_BE_CONTAINED_IN_LINKBASE_ELEMENT(ownerDocument, xlinkDecl);
                }
            }
        } else {
            reportError_ERROR_LINKS_ARE_WRITTEN_IN_UNKNOWN_DOCUMENT(xlinkDecl);
        }

        return ownerDocument;
    }

    /**
     * ResourceAnchorに定義ロケータを登録し、リソースを再設定する。
     * @param anchor
     * @param locator
     * @throws XBRLProcessorException
     */
    protected void registDefinitionLocator(
        final Anchor anchor, final com.belnonex.xml.xbrl.xwand.common.Locator locator)
        throws XBRLProcessorException
    {
        // Only ResourceAnchors are affected, and only when the locator differs by identity, so
        // registering the same locator again does nothing.
        if (anchor instanceof ResourceAnchor) {
            final ResourceAnchor ra = (ResourceAnchor)anchor;
            if (ra.getDefinitionLocator() != locator) {
                ra.setDefinitionLocator(locator);
                try {
                    // The current resource is set again right after the locator changes. A
                    // RuntimeException from that call is reported through dataModelCreationError
                    // with the system id of the locator's document.
                    ra.setResource(ra.getResource());
                } catch (RuntimeException rtx) {
                    dataModelCreationError(
                        rtx,
                        null,
                        locator.getOwnerDocument().getSystemId());
                }
            }
        }
    }

    //--------------------------------------------------------
    // REPORT
    //--------------------------------------------------------

    protected final void reportError_ERROR_LINKS_ARE_WRITTEN_IN_UNKNOWN_DOCUMENT(
        final XLinkDeclaration xlinkDecl)
        throws XBRLProcessorException
    {
        //Element解決が行えなかった場合は、該当リンクはエラー。
        final Node elem = xlinkDecl.getDefinition();
        // The declaration's entity URI serves as the system id because no XBRLDocument was found
        // for it.
        final String systemId = xlinkDecl.getEntityURI();
        this.errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_LINKS_ARE_WRITTEN_IN_UNKNOWN_DOCUMENT,
                new String[] { },
                new Object[] { elem },
                null,
                systemId,
                -1,
                -1));
    }

    protected final void reportError_ERROR_XLINK_DECL_MUST_BE_CONTAINED_IN_LINKBASE_ELEMENT(
        final XBRLDocument xwandooc,
        final XLinkDeclaration xlinkDecl)
        throws XBRLProcessorException
    {
        final Node definitionNode = xlinkDecl.getDefinition();
        final Node parent = definitionNode.getParentNode();

        // Error: ERROR_XLINK_DECL_MUST_BE_CONTAINED_IN_LINKBASE_ELEMENT
        final String expectedNamespace = parent.getNamespaceURI();
        // The message arguments are the namespace and local name of the parent element that was
        // actually found.
        final String expectedLocalName = parent.getLocalName();
        this.errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_XLINK_DECL_MUST_BE_CONTAINED_IN_LINKBASE_ELEMENT,
                new String[] { expectedNamespace, expectedLocalName },
                new Object[] { definitionNode },
                null,
                xwandooc.getSystemId(),
                -1,
                -1));
    }

    protected final void reportError_ERROR_INVALID_LOCATOR_ELEMENT_NAME(
        final XBRLDocument xwandooc,
        final Locator locator)
        throws XBRLProcessorException
    {
        // Error: ERROR_INVALID_LOCATOR_ELEMENT_NAME
        final Node definitionElement = locator.getDefinition();
        final String expectedNamespace = definitionElement.getNamespaceURI();
        final String expectedLocalName = definitionElement.getLocalName();
        // The arguments are the locator element's namespace, local name and label. Line and column
        // are -1 in this report and the ones below, which point at the error through the node
        // argument instead.
        this.errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_INVALID_LOCATOR_ELEMENT_NAME,
                new String[] { expectedNamespace, expectedLocalName,
                        locator.getLabel() },
                new Object[] { definitionElement },
                null,
                xwandooc.getSystemId(),
                -1,
                -1));
    }

    /**
     * ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATORを通報する。
     * @param xwandooc   文書
     * @param locator    ロケータ
     * @param locElement ロケータが指すノード
     * @throws XBRLProcessorException
     */
    protected final void reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR(
        final XBRLDocument xwandooc,
        final Locator locator,
        final Node locElement)
        throws XBRLProcessorException
    {
        // Error: ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR.
        final Node definitionElement = locator.getDefinition();
        final String namespaceURI
            = locElement.getNamespaceURI();
        // Namespace and local name describe the node the locator points at, while the node passed
        // as context is the locator element itself.
        final String localName
            = XMLUtils.getNonNullLocalName(locElement);
        this.errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR,
                new String[] { namespaceURI, localName, locator.getLabel() },
                new Object[] { definitionElement },
                null,
                xwandooc.getSystemId(),
                -1,
                -1));
    }

    protected final void reportError_ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR(
        final XBRLDocument xwandooc,
        final Locator locator,
        final Node locElement)
        throws XBRLProcessorException
    {
        // Error: ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR
        final Node definitionElement = locator.getDefinition();
        final String namespaceUri
            = locElement.getNamespaceURI();
        final String localName
            = XMLUtils.getNonNullLocalName(locElement);
        // Same layout as the non-XBRL-element report above, for targets that are not user
        // elements.
        this.errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR,
                new String[] { namespaceUri, localName, locator.getLabel() },
                new Object[] { definitionElement },
                null,
                xwandooc.getSystemId(),
                -1,
                -1));
    }

    protected final void reportError_ERROR_ANCHOR_NOT_FOUND(
        final XBRLDocument xwandooc,
        final Locator locator)
        throws XBRLProcessorException
    {
        Node definitionElement = locator.getDefinition();
        // A fragment containing "element(" whose document is not in the data set's scope is
        // reported as an unsupported element scheme instead. For example, href
        // "a.xml#element(/1/2)" gives ERROR_ELEMENT_SCHEME_NOT_SUPPORTED when a.xml is unloaded,
        // and ERROR_ANCHOR_NOT_FOUND when it is loaded.
        if (containsElementScheme(locator) && !isTargetDocumentProcessed(locator)) {
            // ERROR_ELEMENT_SCHEME_NOT_SUPPORTED
            reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(xwandooc,
                    definitionElement);
        } else {
            // Error: ERROR_ANCHOR_NOT_FOUND
            String label = locator.getLabel();
            // href is null when the URI or the fragment is missing, and the message then carries
            // null.
            String href = getHref(locator);
            String systemId = xwandooc.getSystemId();
            this.errHandler.error(new XBRLProcessorException(
                    XBRLProcessorException.ERROR_ANCHOR_NOT_FOUND, new String[] {
                            label, href }, new Object[] { definitionElement },
                    null, systemId, -1, -1));
        }
    }

    private String getHref(Locator locator) {
        String href = null;
        final Address addr = locator.getHref();
        if ((addr != null) && (addr.getURI() != null)
                && (addr.getFragmentIdentifier() != null)) {
            // Rebuilds uri#fragment; for example, URI "a.xsd" with fragment "x" gives "a.xsd#x".
            final StringBuffer sb = new StringBuffer();
            sb.append(addr.getURI());
            sb.append("#");
            sb.append(addr.getFragmentIdentifier());
            href = sb.toString();
        }
        return href;
    }

    private boolean containsElementScheme(Locator locator) {
        Address addr = locator.getHref();
        if (addr != null) {
            String fragment = addr.getFragmentIdentifier();
            // A plain substring test: "element(" anywhere in the fragment counts.
            if (fragment != null && fragment.indexOf("element(") >= 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isTargetDocumentProcessed(Locator locator) {
        // The scope comes from the data set of the locator's parent and is looked up with the
        // encoded absolute URI exactly as the address returns it.
        XLinkDataSet xlinkDataSet = locator.getParent().getXLinkDataSet();
        Address addr = locator.getHref();
        if (addr != null) {
            String uri = addr.getEncodedAbsoluteURI();
            if (uri != null
                    && xlinkDataSet.getDocumentsOnScope().containsKey(uri)) {
                return true;
            }
        }
        return false;
    }

    protected final void reportError_ERROR_INVALID_ARC_ELEMENT_NAME(
        final XBRLDocument xwandooc,
        final Arc arc)
        throws XBRLProcessorException
    {
        // Error: ERROR_INVALID_ARC_ELEMENT_NAME
        final Node elem = arc.getDefinition();
        // The arguments are the arc element's own namespace and local name.
        final String namespaceUri = elem.getNamespaceURI();
        final String localName = elem.getLocalName();
        this.errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_INVALID_ARC_ELEMENT_NAME,
                new String[] { namespaceUri, localName },
                new Object[] { elem },
                null,
                xwandooc.getSystemId(),
                -1,
                -1));
    }

    protected final void reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(
        final XBRLDocument xwandooc,
        final com.belnonex.xml.xbrl.xwand.common.Locator resourceLocator,
        final Locator userLocator,
        final Node actual)
        throws XBRLProcessorException
    {
        // Error: ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR
        final Node definitionElement = userLocator.getDefinition();
        // Namespace and local name come from the node actually found, while the label comes from
        // the resource locator.
        final String namespaceUri = XMLUtils.getNamespaceURI(actual);
        final String localName = XMLUtils.getLocalName(actual);
        this.errHandler.error(new XBRLProcessorException(
            XBRLProcessorException.ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR,
            new String[] {
                resourceLocator.getLabel(),
                namespaceUri,
                localName,
            },
            new Object[] { definitionElement },
            null,
            xwandooc.getSystemId(),
            -1,
            -1));
    }

    protected final void reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(
        final XBRLDocument xwandooc,
        final Arc arc,
        final String srcLabel,
        final String dstLabel)
        throws XBRLProcessorException
    {
        final Node definitionElement = arc.getDefinition();
        // The arguments are the two duplicated labels, source first.
        this.errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED,
                new String[] { srcLabel, dstLabel },
                new Object[] { definitionElement },
                null,
                xwandooc.getSystemId(),
                -1,
                -1));
    }

    /**
     * リソースのxml:lang属性が指定されていない場合のエラーを通報する。
     *
     * @param xwandooc 文書
     * @param locator  ロケータ
     * @throws XBRLProcessorException
     */
    protected final void reportError_ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED(
        final XBRLDocument xwandooc,
        final Locator locator)
        throws XBRLProcessorException
    {
        // Error: ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED
        final Element elem = (Element) locator.getDefinition();
        // The locator definition is cast to Element, so this report requires an element node.
        final String namespaceUri = elem.getNamespaceURI();
        final String localName = elem.getLocalName();
        this.errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED,
                new String[] { namespaceUri, localName },
                new Object[] { elem },
                null,
                xwandooc.getSystemId(),
                -1,
                -1));
    }

    /**
     * ERROR_OVERRIDING_MUST_BE_PROHIBITING_IN_RESOURCE_LINKを通報する。
     *
     * @throws XBRLProcessorException
     */
    protected final void reportError_ERROR_OVERRIDING_MUST_BE_PROHIBITING_IN_RESOURCE_LINK(
        final XBRLDocument xwandooc,
        final Arc arc,
        final String from,
        final String to)
        throws XBRLProcessorException
    {
        final Node definitionElement = arc.getDefinition();
        // The arguments are the arc's from and to labels.
        this.errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_OVERRIDING_MUST_BE_PROHIBITING_IN_RESOURCE_LINK,
                new String[] { from, to },
                new Object[] { definitionElement },
                null,
                xwandooc.getSystemId(),
                -1,
                -1));
    }

    /**
     * ロケータ不正時のエラー出力
     * @param xwandooc    文書
     * @param userLocator ロケータ
     * @throws XBRLProcessorException
     */
    protected final void reportError_ERROR_INVALID_LOCATOR_FORMAT(
        final XBRLDocument xwandooc,
        final Locator userLocator)
        throws XBRLProcessorException
    {
        // Error: ERROR_INVALID_LOCATOR_FORMAT
        final Node definitionElement = userLocator.getDefinition();
        // The locator is identified in the message only by its label, since its href may be
        // missing.
        this.errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_INVALID_LOCATOR_FORMAT,
                new String[] { userLocator.getLabel() },
                new Object[] { definitionElement },
                null,
                xwandooc.getSystemId(),
                -1,
                -1));
    }

    /**
     * エラー
     * "ERROR_FRAGMENT_ID_MUST_USE_SHORTHAND_POINTER_OR_ELEMENT_SCHEME"を通報す
     * る。
     * @throws UnsupportedEncodingException
     */
    protected final void reportError_ERROR_FRAGMENT_ID_MUST_USE_SHORTHAND_POINTER_OR_ELEMENT_SCHEME(
        final XBRLDocument xwandooc,
        final Locator userLocator)
        throws XBRLProcessorException, NumberFormatException,
               NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException
    {
        // Error: ERROR_FRAGMENT_ID_MUST_USE_SHORTHAND_POINTER_OR_ELEMENT_SCHEME
        final Node definitionElement = userLocator.getDefinition();
        // addr is dereferenced without a null check, so this report requires a locator with an
        // href; the URI is unescaped for display.
        final Address addr = userLocator.getHref();
        final String id = addr.getFragmentIdentifier();
        final String uri = Utils.toUnescapedURIString(addr.getEncodedAbsoluteURI());
        this.errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_FRAGMENT_ID_MUST_USE_SHORTHAND_POINTER_OR_ELEMENT_SCHEME,
                new String[] { id, uri },
                new Object[] { definitionElement },
                null,
                xwandooc.getSystemId(),
                -1,
                -1));
    }
}
