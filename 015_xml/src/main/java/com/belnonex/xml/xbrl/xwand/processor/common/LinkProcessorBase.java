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
 * The processor of XLink structures which treats XBRL Base Set elements.<br/>
 * In order to use this processor, you must register the XBRL documents by calling {@link #addDocument(DOMResource) addDocument} method.
 * After documents are all added, call {@link #process(Object, ProcessInformation) process} method.
 * @see XLinkDataSet
 * @see XLinkProcessor
 * @see DOMResource
 */
abstract public class LinkProcessorBase extends ProcessorBase implements LinkProcessor {
	/**
	 * The <code>String</code> constant representing "presentation".
	 */
	public static final String NAME_PRESENTATION  = "presentation";
	/**
	 * The <code>String</code> constant representing "calculation".
	 */
	public static final String NAME_CALCULATION   = "calculation";
	/**
	 * The <code>String</code> constant representing "definition".
	 */
	public static final String NAME_DEFINITION    = "definition";
	/**
	 * The <code>String</code> constant representing "label".
	 */
	public static final String NAME_LABEL         = "label";
	/**
	 * The <code>String</code> constant representing "reference".
	 */
	public static final String NAME_REFERENCE     = "reference";
	/**
	 * The <code>String</code> constant representing "footnote".
	 */
	public static final String NAME_FOOTNOTE      = "footnote";
	/**
	 * The <code>String</code> constant representing "user-defined".
	 */
	public static final String NAME_USER_DEFINED  = "user-defined";
	/**
	 * The XLink processor which is used while processing and by {@link #getXLinkDataSet getXLinkDataSet} method.
	 */
	private XLinkProcessor xLinkProcessor;
	/**
	 * The list of resources which this processor processes.<br/>
	 * You can add resources to this list by {@link #addDocument(DOMResource) addDocument} method.
	 */
	private ArrayList dataResources;
	/**
	 * These fields are set from ProcessInformation at the start of each pass and reset to null
	 * when the pass ends.
	 */
	private OrderedHashMap docToSchemaMap;
	private Map        elemDeclMap;
	private Map        nodeToUserElemMap;
	private Map        nodeAnchorCache;
	private Map        elementBindMapCache;
	// dummy document
	protected Document m_doc;
	// whether process returns the working XLinkProcessor
	protected boolean m_retXlProc=false;
	// intern() cache map
	private Map internCache;
	// flag for processing user-defined linkbases
	private boolean userLinkbaseEnabled=false;
	
	/**
	 * This flag indicates whether the linkbase is custom or not.
	 */
	protected boolean m_custumName;
	/**
	 * Returns <code>true</code> if the linkbase is custom, or <code>false</code> otherwise.
	 * @return true if the linkbase is custom, or false otherwise.
	 */
	public boolean isCustomName() {
		return m_custumName;
	}
	/**
	 * Sets the flag indicating that the linkbase treated by this processor is custom or not.
	 * @param newCustumName <code>true</code> if the linkbase is custom, or <code>false</code> otherwise.
	 */
	public void setCustomName(boolean newCustumName) {
		m_custumName = newCustumName;
	}

	/**
	 * Constructs an instance of <code>LinkProcessorBase</code>.
	 * @param builder the document builder
	 * @param transformer the document transformer
	 * @param handler the error handler
	 * @param resolver the entity resolver
	 */
	public LinkProcessorBase(
			DocumentBuilder builder,
			Transformer     transformer,
			XBRLErrorHandler  handler,
			XBRLEntityResolver resolver) {
		super(builder,transformer,handler,resolver,null);
		this.dataResources = new ArrayList();
		// User-defined linkbases are not processed unless this is enabled.
		this.userLinkbaseEnabled = false;
		
		// create dummy document
		m_doc = XMLUtils.newDocument();
		
		// create new intern cache
		this.internCache = new HashMap();
	}

	/**
	 * Discards the XLink processor that the three-argument form may return.
	 */
	public final void process(Object source, ProcessInformation info)
			throws XBRLProcessorException, XMLDocumentNotLoadedException,IOException, SAXException {
		process(source,info,null);
	}

	/**
	 * Runs one processing pass. When xlProc is given, it is used as it is, and the registered
	 * documents are neither checked nor appended, so the caller must already have filled its data
	 * set. Otherwise the documents are appended to the processor kept by getXLinkDataSet, or to a
	 * new one. The working processor is returned only if processLinks set m_retXlProc. In every
	 * case it is dropped afterwards.
	 */
	public final XLinkProcessor process(Object source,ProcessInformation info, XLinkProcessor xlProc)
			throws XBRLProcessorException, XMLDocumentNotLoadedException,IOException, SAXException {
		try {
			// Reset here so that a flag left by an earlier pass cannot make this call return the
			// processor.
			m_retXlProc = false;
			if (xlProc != null) {
				this.xLinkProcessor = xlProc;
			}
			// create temporary XLink processor;
			if (this.xLinkProcessor == null) {
				this.xLinkProcessor = createXLinkProcessor();
			}
			// process source
			if (xlProc == null) {
				// Fails on a registered document without a system identifier before anything is
				// appended. appendToXLinkDataSet alone would skip such a document silently.
				validateSystemIds();
				appendToXLinkDataSet(this.xLinkProcessor);
			}
			process(source,this.xLinkProcessor, info);
			return m_retXlProc ? this.xLinkProcessor : null;
		} finally {
			m_retXlProc = false;
			// This also drops a processor created by getXLinkDataSet, so a later getXLinkDataSet
			// call builds and fills a new one.
			this.xLinkProcessor = null;
		}
	}

	/**
	 * Returns the <code>XLinkDataSet</code> composed of the documents specified by {@link #addDocument(DOMResource) addDocument} method.
	 * @return the <code>XLinkDataSet</code> generated from the XBRL documents registered by {@link #addDocument(DOMResource) addDocument} method
	 * @throws XBRLProcessorException
	 * @throws IOException
	 * @throws SAXException
	 * @see XLinkDataSet
	 */
	public final XLinkDataSet getXLinkDataSet() throws XBRLProcessorException, IOException, SAXException {
		// Reuses a processor kept from an earlier call. Documents already on its scope are not
		// appended again.
		if (xLinkProcessor == null) {
			xLinkProcessor = createXLinkProcessor();
		}
		appendToXLinkDataSet(xLinkProcessor);
		return xLinkProcessor.getDataSet();
	}

	/**
	 * Processes the links of the given source with the given XLink processor,
	 * using the maps held by the given <code>ProcessInformation</code>.
	 * @throws XBRLProcessorException
	 * @throws XMLDocumentNotLoadedException
	 * @throws IOException
	 * @throws SAXException
	 */
	protected final void process(Object source, XLinkProcessor xlproc,ProcessInformation info) throws XBRLProcessorException, XMLDocumentNotLoadedException,IOException, SAXException {
		try {
			this.docToSchemaMap    = info.docToSchemaMap;
			this.elemDeclMap       = info.elemDeclMap;
			this.nodeToUserElemMap = info.nodeToUserElemMap;
			this.nodeAnchorCache   = new HashMap();
			this.elementBindMapCache=new HashMap();
			processLinks(source,xlproc,info);
		} finally {
			this.docToSchemaMap    = null;
			this.elemDeclMap       = null;
			this.nodeToUserElemMap = null;
			this.nodeAnchorCache   = null;
			this.elementBindMapCache=null;
		}
	}

	private void validateSystemIds() throws XBRLProcessorException {
		for (int i = 0, isize = dataResources.size(); i < isize; i++) {
			DOMResource res = (DOMResource)dataResources.get(i);
			String systemId = res.getSystemId();
			// An empty system identifier counts as missing, because documents are keyed by their
			// escaped absolute URI.
			if (systemId == null || systemId.length() == 0) {
				fatalError(new XBRLProcessorException(
						0,
						new String[] { "Invalid procedure call." }, null));
			}
			// An informational message is issued for each registered document, but only when
			// message reporting is on.
			if(this.m_reportMessage){
				errHandler.message(new XBRLProcessorException(4129,
						new String[]{},
						new Object[]{systemId},null,systemId,-1,-1));
			}
		}
	}

	/*
	 * This method creates XLinkProcessor with appropriate properties.<br/>
	 * The ID loose/strict mode, the parser and the error handler will be set automatically.
	 * @return the XLinkProcessor
	 * @throws XBRLProcessorException
	 */
	protected final XLinkProcessor createXLinkProcessor() throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException {
		XLinkProcessor xlproc = new XLinkProcessor();
		// The ID mode of the XLink processor follows this processor's loose mode.
		if (this.looseMode) {
			xlproc.setProperty("http://www.belnonex.com/xml/xlink/id-mode", "loose");
		} else {
			xlproc.setProperty("http://www.belnonex.com/xml/xlink/id-mode", "strict");
		}
		xlproc.setProperty("http://www.belnonex.com/xml/xlink/parser", parser);
		xlproc.setErrorHandler(this.errHandler);
		return xlproc;
	}

	/*
	 * This method appends the XML documents which should be processed by this processor.
	 * @param xlproc the XLinkProcessor
	 * @throws XBRLProcessorException
	 */
	protected final void appendToXLinkDataSet(XLinkProcessor xlproc) throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException {
		List bufferlist = new ArrayList();
		DOMResource res;
		for (int i = 0, isize = dataResources.size(); i < isize; i++) {
			res = (DOMResource)dataResources.get(i);
			String systemId = res.getSystemId();
			XLinkDataSet xlinkDataSet = xlproc.getDataSet();
			// Skips documents without a system identifier and documents whose escaped absolute URI
			// is already on the data set's scope. As a result, calling getXLinkDataSet and then
			// process appends each document only once. The key has to be escaped exactly as in
			// appendResourcesToDataSet, or this check never matches.
			if (systemId != null && systemId.length() != 0
					&& ( xlinkDataSet == null || !xlinkDataSet.getDocumentsOnScope().containsKey(Utils.toEscapedAbsoluteURIString(systemId)))) {
				bufferlist.add(res);
			}
		}
		// Nothing is appended when every document was skipped.
		if(bufferlist.size()>0){
			DOMResource[] buffer = new DOMResource[bufferlist.size()];
			bufferlist.toArray(buffer);
			appendResourcesToDataSet(xlproc, buffer);
		}
	}

	/**
	 * Removes all internal data (such as registered documents).<br/>
	 * You can reuse this processor by calling this method and setting another data.
	 */
	public void clear() {
		// Resets the registered documents, the kept XLink processor, the dummy document that
		// receives imported nodes, and the intern cache. The user-linkbase and custom-name flags
		// keep their values.
		dataResources.clear();
		m_doc = XMLUtils.newDocument();
		xLinkProcessor = null;
		internCache = new HashMap();
	}

	/**
	 * Adds a DOM document to this processor.
	 * All the added documents are processed sequentially.
	 * @param dataResource_ the resource to add
	 */
	public final void addDocument(DOMResource dataResource_) {
		// Documents are matched by system identifier. The first one registered for a URI is kept
		// and later ones are ignored, even if their content differs.
		if (dataResource_ == null) {
			throw new NullPointerException();
		}
		for (int i = 0, isize = dataResources.size(); i < isize; i++) {
			if (Utils.isSameURI(((DOMResource)dataResources.get(i)).getSystemId(), dataResource_.getSystemId())) {
				return;
			}
		}
		// A document that is not a target is dropped without any notice.
		if (isTargetDocument(dataResource_)) {
			dataResources.add(dataResource_);
		}
	}

	public final void setProcessUserLinkbaseEnabled(boolean v) {
		this.userLinkbaseEnabled = v;
	}

	public final boolean isProcessUserLinkbaseEnabled() {
		return this.userLinkbaseEnabled;
	}

	abstract protected boolean isTargetXLinkDecl(Element xlinkNode);

	/**
	 * Processes the registered documents with information about the instance and the taxonomy.
	 * <p>
	 * The class inheriting to this class will override this method in order to extract links and create objects.
	 * </p>
	 * @param source the source which should be processed
	 * @param xlproc the XLink processor holding the registered documents
	 * @param info the ProcessInformation representing information about the instances and taxonomies
	 * @throws XBRLProcessorException 
	 * @throws XMLDocumentNotLoadedException 
	 * @throws IOException 
	 * @throws SAXException 
	 */
	abstract protected void processLinks(Object source,XLinkProcessor xlproc,ProcessInformation info)
		throws XBRLProcessorException, XMLDocumentNotLoadedException, IOException, SAXException ;

	/**
	 * Checks whether this processor can process the given <code>XLinkDeclaration</code> or not.
	 * The processor which this method belongs will ignore XLink structures for which this method returns  <code>false</code>.
	 * @param decl the XLinkDeclaration
	 * @return <code>true</code> if this processor can process the given XLinkDeclaration, or <code>false</code> otherwise
	 * @see XLinkDeclaration
	 */
	abstract public boolean canProcess(XLinkDeclaration decl);
	abstract protected boolean isXLinkDeclContainerCheckEnabled();
	abstract protected boolean isDocumentReloadEnabled();
	abstract protected UserResource createUserResource(Object source);
	abstract protected UnresolvedAnchor createUnresolvedAnchor(Object source);
	abstract protected XBRLValidator getValidator(Object source);

	/**
	 * Returns the <code>ElementDecl</code> representing the schema element declaration identified by the given <code>Node</code>.
	 * (<code>null</code> will be returned if one is not found.)
	 * @param node the node which identifies the schema element declaration
	 * @return the <code>ElementDecl</code> object representing the schema element declaration identified by the given <code>Node</code>
	 * @see ElementDecl
	 */
	private ElementDecl findElementDecl(Node node) {
		// The declaration is looked up in the namespace returned by
		// getTargetNamespaceOfIncludingSchema for the owning schema, then by its name attribute.
		// Non-elements, unnamed elements and documents without a known schema yield null.
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element elem = (Element)node;
			XMLSchema schema = (XMLSchema)docToSchemaMap.get(elem.getOwnerDocument());
			String name = XMLUtils.getAttribute(elem,"name");
			if (schema != null && name != null && name.length() > 0) {
				String tns = schema.getTargetNamespaceOfIncludingSchema();
				Map m = (Map)elemDeclMap.get(tns);
				return m != null ? (ElementDecl)m.get(name) : null;
			}
		}
		return null;
	}

	/**
	 * Returns the <code>UserElement</code> object representing the user element which is identified by the given <code>Node</code>.
	 * (<code>null</code> will be returned if one is not found.)
	 * @return the <code>UserElement</code> object representing the user element identified by the given <code>Node</code>
	 * @see UserElement
	 */
	private UserElement findUserElement(Node node) {
		// A pass without a user-element map is tolerated; no node then resolves to a user element.
		if (nodeToUserElemMap != null && node.getNodeType() == Node.ELEMENT_NODE) {
			Element elem = (Element)node;
			return (UserElement)nodeToUserElemMap.get(elem);
		}
		return null;
	}

	/**
	 * Returns the <code>Anchor</code> object representing an anchor which is identified by the target of a locator.
	 * @return the <code>Anchor</code> object representing an anchor which is identified by the target of a locator
	 * @see Anchor
	 */
	private Anchor resolveAnchor(Object source,
			Locator loc, Node locTarget,
			ProcessInformation info) throws XBRLProcessorException {
		// try to find from cache
		Anchor anchor = (Anchor)nodeAnchorCache.get(locTarget);
		// Anchors are cached per target node for the pass. A node reached through several locators
		// therefore yields the same Anchor object and is copied into the dummy document only once.
		if (anchor != null) {
			return anchor;
		}

		Address addr = loc.getHref();
		String fragment = null;

		if (addr != null) {
			fragment = addr.getFragmentIdentifier();
		}

		// target is ElementDeclaration?
		ElementDecl elemDecl = findElementDecl(locTarget);
		Resource res=null;

		// target is UserElement?
		UserElement userElem = findUserElement(locTarget);
		// When a node is both a schema declaration and a user element, the user element wins
		// because it is assigned last.
		if (elemDecl != null) {
			anchor = elemDecl;
		}
		if (res != null) {
			anchor = LinkbaseUtils.getResourceAnchorByResource((XBRLDocumentInt)getXBRLDocument(locTarget, info.docToSchemaMap, info.docToLinkbaseMap ), res);
		}
		if (userElem != null) {
			anchor = userElem;
		}

		// The target is neither a declaration nor a user element, so it is copied into the dummy
		// document m_doc and wrapped. The locator's namespace bindings are embedded into the owner
		// document first, so that the prefix changes on the copy can use them. Without an owner
		// document, both steps are skipped.
		if (anchor == null) {
			XBRLValidator validator = getValidator(source);
			Node locDefinitionNode = loc.getDefinition();
			XBRLDocument ownerDoc = getXBRLDocument(locDefinitionNode, info.docToSchemaMap, info.docToLinkbaseMap);
			Set dupPrefixSet = null;
			if (ownerDoc != null) {
				dupPrefixSet = (Set)info.xbrlDocToDupPrefixSetMap.get(ownerDoc);
			}
			Map ns=null;
			if(ownerDoc != null){
				ns = getNamespaceBindings(locDefinitionNode);
				XBRLUtils.embedNamespaceBinds(ownerDoc,ns,errHandler);
			}

			Document lbDoc = m_doc;
			// A resource target keeps its name, xml:lang and xml:base, all interned, together with
			// copies of its children.
			if(LinkbaseUtils.isResource(ownerDoc,locTarget,getLinkType())) {
				Element e = (Element)locTarget;
				String lang = XMLUtils.getAttributeNS(e, "http://www.w3.org/XML/1998/namespace", "lang");
				String base = XMLUtils.getAttributeNS(e, "http://www.w3.org/XML/1998/namespace", "base");
				DocumentFragment df = lbDoc.createDocumentFragment();
				NodeList nl = locTarget.getChildNodes();
				for (int l = 0, lsize = nl.getLength(); l < lsize; l++) {
					df.appendChild(importNode(lbDoc,nl.item(l)));
				}
				if (ownerDoc != null) {
					XBRLUtils.changePrefixIfNeeded(ownerDoc, e, df, dupPrefixSet, ns, validator, errHandler,this.m_qNameResolver);
				}
				UserResource userRes = createUserResource(source);
				userRes.setName(Utils.intern(e.getNamespaceURI()), Utils.intern(e.getLocalName()));
				userRes.setChildNodes(df);
				if(lang!=null)
					userRes.setLanguage(Utils.intern(lang));
				if(base!=null)
					userRes.setBaseURI(Utils.intern(base));
				// wrap resource into ResourceAnchor
				ResourceAnchor resAnchor = new ResourceAnchorImpl();
				resAnchor.setResource(userRes);
				anchor = resAnchor;
			} else {

				UserNode userNode = new UserNodeImpl(getXBRLDocument(locTarget, info.docToSchemaMap, info.docToLinkbaseMap));
				// A node that cannot be imported is referenced in place. It stays tied to its own
				// document and gets no prefix adjustment.
				if(!XMLUtils.isImportableNode(locTarget)){
					// if the locTarget is not importable, use it as it is
					userNode.setNode(locTarget);
				} else {
					Node clonedNode = lbDoc.importNode(locTarget,true);
					if(ownerDoc!=null){
						XBRLUtils.changePrefixIfNeeded(ownerDoc,clonedNode,dupPrefixSet,ns,validator,errHandler,this.m_qNameResolver);
					}
					userNode.setNode(clonedNode);
				}
				// Only the fragment identifier of the href is kept on the node.
				userNode.setFragmentIdentifier(fragment);
				anchor = userNode;
			}
		}
		// put the created anchor into nodeAnchorCache
		nodeAnchorCache.put(locTarget, anchor);
		return anchor;
	}

	/**
	 * Returns a <code>Map</code> object containing all namespace bindings 
	 * which is inherited to the given node.
	 * @return the <code>Map</code> object containing all namespace bindings
	 */
	private Map getNamespaceBindings(Node locDefinitionNode) {
		// ロケータ定義時のノードからLinkbaseまでのネームスペースバインド記述を有効にするようにする
		// collect all inherited namespace bindings:
		//   a) first the bindings of the parent of the locator and its ancestors
		//      (cached per parent element)
		//   b) then the bindings declared on the locator itself, which override them
		Element bindTarget1 = locDefinitionNode.getParentNode() instanceof Element ?
				(Element)locDefinitionNode.getParentNode() : null;
		Map bindings1 = null;
		if (bindTarget1 != null) {
			bindings1 = (Map)elementBindMapCache.get(bindTarget1);
			if (bindings1 == null) {
				bindings1 = XMLUtils.getNamespaceBindMap(bindTarget1,true);
				elementBindMapCache.put(bindTarget1, bindings1);
			}
		}
		// The locator's own declarations override the inherited ones. For example, if the parent
		// binds p to A and q to C and the locator binds p to B, the result maps p to B and q to C.
		Map bindings2 = XMLUtils.getNamespaceBindMap(locDefinitionNode,false);
		Map ns = bindings2;
		if (bindings1 != null) {
			if (bindings2.size() > 0) {
				// join two maps
				ns = new HashMap(bindings1);
				ns.putAll(bindings2);
			} else {
				// The cached map itself is returned here. A caller that changes the result
				// therefore also changes the bindings every later locator under the same parent
				// sees.
				ns = bindings1;
			}
		}
		return ns;
	}

	/**
	 * Returns true when the document of the <code>DOMResource</code> passed as an argument represents a "target document",
	 * or false otherwise.<br/>
	 * A document whose root element is not an XBRL 2.1 linkbase is always a target document.
	 * A linkbase is a target document if it has one or more XLink structures which this processor recognizes.
	 * @param dres the DOMResource to examine
	 * @return true if the document should be registered to the processor, or false otherwise
	 */
	protected final boolean isTargetDocument(DOMResource dres) {
		Document doc = dres.getDocument();
		Element docElement = doc.getDocumentElement();
		// Only direct children of the linkbase root are examined. Any document that is not an XBRL
		// 2.1 linkbase is registered whatever it contains.
		if (XBRLUtils.isXBRL21LinkbaseRootElement(docElement)) {
			NodeList nl = docElement.getChildNodes();
			for (int i = 0, isize = nl.getLength(); i < isize; i++) {
				Node child = nl.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					if (isTargetXLinkDecl((Element)child)) {
						return true;
					}
				}
			}
			return false;
		} else {
			// consider as target document
			return true;
		}
	}

	protected final ElementDecl[] getElementDecls(Locator anchor)  throws XBRLProcessorException {
		NodeSet resources = anchor.getResources();
		int size = resources.getLength();
		// There is one entry per locator target, in target order. An entry is null where the
		// target is not a known declaration.
		ElementDecl[] ans = new ElementDecl[size];
		for (int l = 0; l < size; l++) {
			ans[l] = findElementDecl(resources.item(l));
		}
		return ans;
	}

	protected final UserElement[] getUserElements(Locator anchor)  throws XBRLProcessorException {
		NodeSet resources = anchor.getResources();
		int size = resources.getLength();
		// There is one entry per locator target, in target order. An entry is null where the
		// target is not a known user element.
		UserElement[] ans = new UserElement[size];
		for (int l = 0; l < size; l++) {
			ans[l] = findUserElement(resources.item(l));
		}
		return ans;
	}

	protected final Anchor[] getUserAnchors(Object source,Locator anchor, ProcessInformation info)  throws XBRLProcessorException {
		NodeSet resources = anchor.getResources();
		int size = resources.getLength();
		// Each target goes through the per-pass anchor cache, and resolveAnchor never returns
		// null, so no entry is null.
		Anchor[] ans = new Anchor[size];
		for (int l = 0; l < size; l++) {
			ans[l] = resolveAnchor(source, anchor, resources.item(l), info);
		}
		return ans;
	}

	/*
	 * Returns the escaped absolute URI string, or the given string unchanged if it cannot be converted.
	 */
	protected final String toEscapedAbsoluteURIString(String relURIString) {
		// Any conversion failure falls back to the raw string, so a URI that cannot be converted
		// is looked up as written.
		try {
			return Utils.toEscapedAbsoluteURIString(relURIString);
		} catch (Exception e) {
			return relURIString;
		}
	}
	
	/**
	 * Returns the <code>ElementDecl</code> object representing an element for the URI represented by the given <code>Locator</code> object.
	 * @param locator the locator to which an ElementDecl is associated
	 * @param sysIdToSchemaMap the map from system identifiers to schemas
	 * @return the ElementDecl object associated to the given Locator, or null if any ElementDecl is not associated to the locator
	 * @see ElementDecl
	 * @see Locator
	 */
	protected final ElementDecl getElementDecl(Locator locator,Map sysIdToSchemaMap) {
		Address addr = locator.getHref();
		if (addr != null) {
			String systemId = addr.getEncodedAbsoluteURI();
			String fragment = addr.getFragmentIdentifier();
			// Map keys are escaped absolute URIs, so the href is escaped the same way before the
			// lookup. The result is null when the document is not a loaded schema or has no
			// declaration with that id.
			XMLSchema schema = (XMLSchema)sysIdToSchemaMap.get(toEscapedAbsoluteURIString(systemId));
			if (schema != null) {
				return schema.getElementDeclById(fragment);
			}
		}
		return null;
	}

	protected final UserElement getUserElement(Locator locator,Map sysIdToInstanceMap) {
		Address addr = locator.getHref();
		if (addr != null) {
			String systemId = addr.getEncodedAbsoluteURI();
			String fragment = addr.getFragmentIdentifier();
			Instance i = (Instance)sysIdToInstanceMap.get(toEscapedAbsoluteURIString(systemId));
			if (i != null) {
				return findUserElementById(i, fragment);
			}
		}
		return null;
	}

	private UserElement findUserElementById(InstanceElement elem, String fragment) {
		// The search is depth-first, parent before children. The first user element whose id
		// equals the fragment is returned.
		if (elem instanceof UserElement) {
			UserElement userElem = (UserElement)elem;
			if (XBRLUtils.equals(userElem.getId(), fragment)) {
				return userElem;
			}
		}
		InstanceElementList list = elem.getChildren();
		for (int l = 0, lsize = list.size(); l < lsize; l++) {
			UserElement result = findUserElementById(list.get(l), fragment);
			if (result != null) {
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Returns the <code>Anchor</code> object representing an anchor which is identified by the target of a given locator.
	 */
	protected final Anchor getUserAnchor(Object source,Locator anchor, ProcessInformation info) throws XBRLProcessorException {
		Anchor result = null;
		Address addr = anchor.getHref();
		String uri = null;
		String fragment = null;
		if (addr != null) {
			uri = toEscapedAbsoluteURIString(addr.getEncodedAbsoluteURI());
			fragment = addr.getFragmentIdentifier();

			// A loaded document is tried as a schema, then as a linkbase, then as an instance.
			// Only the first map that holds the URI is consulted, even when the id is not found
			// there.
			XMLSchema   schema   = (XMLSchema)  info.sysIdToSchemaMap.get(uri);
			Linkbase    linkbase = (Linkbase)   info.sysIdToLbMap.get(uri);
			Instance    instance = (Instance)   info.sysIdToInstanceMap.get(uri);
			if (schema != null) {
				result = schema.getElementDeclById(fragment);
			} else if (linkbase != null) {
				result = LinkbaseUtils.getResourceAnchorById(linkbase, fragment);
			} else if (instance != null) {
				result = findUserElementById(instance,fragment);
			}
		}
		// When nothing is found through the maps, the locator's resolved targets are wrapped as in
		// resolveAnchor. This path has no cache, and for a single target the names are not
		// interned.
		if (result == null) {
			NodeSet resources = anchor.getResources();
			int size = resources.getLength();
			if (size > 0) {
				// anchor found in linkbase
				XBRLValidator validator = getValidator(source);
				Node locDefinitionNode = anchor.getDefinition();
				XBRLDocument ownerDoc = getXBRLDocument(locDefinitionNode, info.docToSchemaMap, info.docToLinkbaseMap);
				Set dupPrefixSet = null;
				if (ownerDoc != null) {
					dupPrefixSet = (Set)info.xbrlDocToDupPrefixSetMap.get(ownerDoc);
				}
				Document lbDoc = m_doc;

				if (size == 1) {
					Node locTarget = resources.item(0);
					Map ns = null;
					if(ownerDoc!=null){
						ns = getNamespaceBindings(locDefinitionNode);
						XBRLUtils.embedNamespaceBinds(ownerDoc,ns,errHandler);
					}

					//   a) resource (labels)   ==> ResourceAnchor
					//   b) user-created nodes  ==> UserNode
					if(LinkbaseUtils.isResource(ownerDoc,locTarget,getLinkType())) {
						Element e = (Element)locTarget;
						String lang = XMLUtils.getAttributeNS(e, "http://www.w3.org/XML/1998/namespace", "lang");
						String base = XMLUtils.getAttributeNS(e, "http://www.w3.org/XML/1998/namespace", "base");
						DocumentFragment df = lbDoc.createDocumentFragment();
						NodeList nl = locTarget.getChildNodes();
						for (int l = 0, lsize = nl.getLength(); l < lsize; l++) {
							df.appendChild(importNode(lbDoc,nl.item(l)));
						}
						if (ownerDoc != null) {
							XBRLUtils.changePrefixIfNeeded(ownerDoc, e, df, dupPrefixSet, ns, validator, errHandler,this.m_qNameResolver);
						}
						UserResource userRes = createUserResource(source);
						userRes.setName(e.getNamespaceURI(), e.getLocalName());
						userRes.setChildNodes(df);
						if(lang!=null)
							userRes.setLanguage(lang);
						if(base!=null)
							userRes.setBaseURI(base);
						// wrap resource into ResourceAnchor
						ResourceAnchor resAnchor = new ResourceAnchorImpl();
						resAnchor.setResource(userRes);
						result = resAnchor;
					} else {
						UserNode userNode = new UserNodeImpl(
								getXBRLDocument(locTarget, info.docToSchemaMap, info.docToLinkbaseMap));
						if(!XMLUtils.isImportableNode(locTarget)){
							// if the locTarget is not importable, use it as it is
							userNode.setNode(locTarget);
						} else {
							Node impTarget = lbDoc.importNode(locTarget,true);
							if(ownerDoc!=null){
								XBRLUtils.changePrefixIfNeeded(ownerDoc,impTarget,dupPrefixSet,ns,validator,errHandler,this.m_qNameResolver);
							}
							userNode.setNode(impTarget);
						}
						userNode.setFragmentIdentifier(fragment);
						result = userNode;
					}
				} else {
					// multiple targets: put them all into one user node
					UserNode userNode = null;
					// Several targets become one UserNode over a fragment holding their imported
					// copies. Targets that cannot be imported are skipped. The owning document is
					// taken from the first importable target, and if none can be imported the
					// result is null.
					DocumentFragment df = lbDoc.createDocumentFragment();
					for (int j = 0; j < size; j++) {
						Node locTarget = resources.item(j);
						Map ns = null;
						if(ownerDoc!=null){
							ns = getNamespaceBindings(locDefinitionNode);
							XBRLUtils.embedNamespaceBinds(ownerDoc,ns,errHandler);
						}
						if(XMLUtils.isImportableNode(locTarget)){
							Node impTarget = lbDoc.importNode(locTarget,true);
							if(ownerDoc!=null){
								XBRLUtils.changePrefixIfNeeded(ownerDoc,impTarget,dupPrefixSet,ns,validator,errHandler,this.m_qNameResolver);
							}
							df.appendChild(impTarget);
							if (userNode == null) {
								userNode = new UserNodeImpl(
										getXBRLDocument(locTarget, info.docToSchemaMap, info.docToLinkbaseMap));
							}
						}
					}
					if (userNode != null) {
						userNode.setNode(df);
						userNode.setFragmentIdentifier(fragment);
					}
					result = userNode;
				}
			} else if (uri != null) {
				// check if this anchor is already added to Map
				UnresolvedAnchor node = info.getUnresolvedAnchor(uri,fragment);
				if (node == null) {
					// create UnresolvedAnchor
					node = createUnresolvedAnchor(source);
					node.setSystemId(uri);
					node.setFragmentIdentifier(fragment);
					info.putUnresolvedAnchor(uri,fragment,node);
				}
				result = node;
			}
		}
		// The result is null when the locator has neither an href nor resolved targets.
		return result;
	}

	protected XBRLDocument getXBRLDocument(Node node, OrderedHashMap docToSchemaMap, OrderedHashMap docToLinkbaseMap) {
		// A Document node is looked up directly, and a node without an owner document yields null.
		// Schemas are checked before linkbases.
		Document doc = node instanceof Document ? (Document)node : node.getOwnerDocument();
		if (doc != null) {
			if (docToSchemaMap.containsKey(doc)) {
				return (XBRLDocument)docToSchemaMap.get(doc);
			}
			if (docToLinkbaseMap.containsKey(doc)) {
				return (XBRLDocument)docToLinkbaseMap.get(doc);
			}
		}
		return null;
	}
	
	protected final Resource getResource(Locator anchor,Map sysIdToLbMap) {
		Address addr = anchor.getHref();
		if (addr != null) {
			String systemId = addr.getEncodedAbsoluteURI();
			String fragment = addr.getFragmentIdentifier();
			Linkbase l = (Linkbase)sysIdToLbMap.get(toEscapedAbsoluteURIString(systemId));
			if (l != null) {
				// The result is null when the linkbase has no resource with that id.
				ResourceAnchor resAnchor = LinkbaseUtils.getResourceAnchorById(l, fragment);
				return resAnchor != null ? resAnchor.getResource() : null;
			}
		}
		return null;
	}

	private void appendResourcesToDataSet(XLinkProcessor xlproc,DOMResource[] resources) throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException {
		if(resources.length>0){
			Document[] docs = new Document[resources.length];
			String[] sysIds = new String[resources.length];
			for(int i=0;i<resources.length;i++){
				Document doc = resources[i].getDocument();
				// Escaped the same way as the URIs that appendToXLinkDataSet checks against the
				// scope.
				String sysId = Utils.toEscapedAbsoluteURIString(resources[i].getSystemId());
				docs[i] = doc;
				sysIds[i] = sysId;
			}
			try {
				// A runtime failure while building the data set goes to the error handler as an
				// error instead of propagating.
				xlproc.appendToXLinkDataSet(docs,sysIds);
			} catch (XBRLRuntimeException e) {
				XBRLProcessorException dex = e.getException();
				errHandler.error(dex);
			}
		}
	}
	
	protected final void documentNotLoaded(XBRLDocument linkbase,Locator anchor) throws XMLDocumentNotLoadedException, XBRLProcessorException {
		documentNotLoaded(linkbase,anchor,null);
	}
	
	/**
	 * Handles a locator whose target document is not loaded.
	 * If the locator or its parent link is in an XBRL linkbase namespace, the URI is recorded in
	 * <code>info</code> when one is given, or an <code>XMLDocumentNotLoadedException</code> is thrown otherwise.
	 * @param anchor Locator which is checked
	 * @return <code>true</code> if the URI was recorded in <code>info</code>
	 * @throws XBRLProcessorException
	 */
	protected final boolean documentNotLoaded(XBRLDocument linkbase,Locator anchor,ProcessInformation info) throws XMLDocumentNotLoadedException, XBRLProcessorException {
		Address href = anchor.getHref();
		if (href == null) {
			// Reported, and false is returned, so the caller does not treat the URI as recorded.
			reportError_ERROR_INVALID_LOCATOR_FORMAT(linkbase,anchor);
		} else {
			String hrefuri = href.getEncodedAbsoluteURI();
			Node locdef = anchor.getDefinition();
			Node parent = anchor.getParent().getDefinition();
			// Locators of other link vocabularies, inside non-XBRL links, are left alone and
			// return false.
			if(XBRLStringManager.isXbrlLinkbaseNsURI(locdef.getNamespaceURI())||XBRLStringManager.isXbrlLinkbaseNsURI(parent.getNamespaceURI())) {
				if(info != null) {
					// Each URI is recorded only once, however many locators point to it.
					if(!info.notLoadedDocSysIdList.contains(hrefuri)){
						info.notLoadedDocSysIdList.add(hrefuri);
					}
					return true;
				}
				throw new XMLDocumentNotLoadedException(hrefuri);
			}
		}
		return false;
	}

	// checks whether the referenced document is contained in the instance or taxonomy set
	protected final boolean isContainedInInstanceOrTaxonomySet(XBRLDocument src,Locator loc,ProcessInformation info) {
		Address href = loc.getHref();
		if (href != null) {
			String hrefuri = href.getEncodedAbsoluteURI();
			return XBRLUtils.isContainedInInstanceOrTaxonomySet(src,hrefuri,info);
		}
		return false;
	}
	
	protected final XBRLDocumentInt getOwnerDocument(XLinkDeclaration decl,ProcessInformation info) throws XBRLProcessorException {
		// Declarations this processor does not handle yield null without any report.
		if (!canProcess(decl)) {
			return null;
		}
		Node declNode = decl.getDefinition();
		Node declContainerNode = declNode.getParentNode();
		XBRLDocumentInt ownerDoc = (XBRLDocumentInt)
		getXBRLDocument(declNode, info.docToSchemaMap, info.docToLinkbaseMap);
		// An unknown document is reported and null is returned. A misplaced declaration is
		// reported, but its document is still returned.
		if (ownerDoc == null) {
			// if not contained in any known document, generate error message
			reportError_ERROR_LINKS_ARE_WRITTEN_IN_UNKNOWN_DOCUMENT(decl);
		} else {
			if (isXLinkDeclContainerCheckEnabled() && declContainerNode != null && !LinkbaseUtils.isLinkbase(declContainerNode)) {
				reportError_ERROR_XLINK_DECL_MUST_BE_CONTAINED_IN_LINKBASE_ELEMENT(ownerDoc, decl);
			}
		}
		return ownerDoc;
	}

	protected void registDefinitionLocator(
			Anchor anchor, com.belnonex.xml.xbrl.xwand.common.Locator loc)
			throws XBRLProcessorException {
		if (anchor instanceof ResourceAnchor) {
			ResourceAnchor ra = (ResourceAnchor)anchor;
			// Runs only when the locator changes. A runtime failure is reported as a data-model
			// error for the locator's document, and the new locator stays set.
			if (ra.getDefinitionLocator() != loc) {
				ra.setDefinitionLocator(loc);
				try {
					// call setResource to recalculate resource anchor parameters
					ra.setResource(ra.getResource());
				} catch (RuntimeException e) {
					dataModelCreationError(e,null,loc.getOwnerDocument().getSystemId());
				}
			}
		}
	}
	
	protected final void reportError_ERROR_LINKS_ARE_WRITTEN_IN_UNKNOWN_DOCUMENT(XLinkDeclaration decl) throws XBRLProcessorException {
		Node declNode = decl.getDefinition();
		String entityURI = decl.getEntityURI();
		String[] messageArgs = new String[]{};
		Object[] objArray = new Object[]{declNode};
		errHandler.error(new XBRLProcessorException(12438,messageArgs,objArray,null,entityURI,-1,-1));
	}
	
	protected final void reportError_ERROR_XLINK_DECL_MUST_BE_CONTAINED_IN_LINKBASE_ELEMENT(XBRLDocument src,XLinkDeclaration decl) throws XBRLProcessorException {
		Node declNode = decl.getDefinition();
		Node declContainerNode = declNode.getParentNode();
		String declContainerNodeNS = declContainerNode.getNamespaceURI();
		String declContainerNodeLocal = declContainerNode.getLocalName();
		int line = -1;
		int column = -1;
		String documentSystemId = src.getSystemId();
		String[] messageArgs = new String[]{declContainerNodeNS,declContainerNodeLocal};
		Object[] objArray = new Object[]{declNode};
		errHandler.error(new XBRLProcessorException(12443,messageArgs,objArray,null,documentSystemId,line,column));
	}
	
	protected final void reportError_ERROR_INVALID_LOCATOR_ELEMENT_NAME(XBRLDocument src,Locator loc) throws XBRLProcessorException {
		Node locNode = loc.getDefinition();
		String errLocURI = locNode.getNamespaceURI();
		String errLocLocalName = locNode.getLocalName();
		int line = -1;
		int column = -1;
		String documentSystemId = src.getSystemId();
		String label = loc.getLabel();
		String[] messageArgs = new String[]{errLocURI,errLocLocalName,label};
		Object[] objArray = new Object[]{locNode};
		errHandler.error(new XBRLProcessorException(12436,messageArgs,objArray,null,documentSystemId,line,column));
	}
	
	protected final void reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR(XBRLDocument src,Locator locator,Node notXBRLNode) throws XBRLProcessorException {
		Node locNode = locator.getDefinition();
		String notXBRLNode_Name = notXBRLNode.getNamespaceURI();
		String notXBRLNode_LocalPart = XMLUtils.getNonNullLocalName(notXBRLNode);
		String documentSystemId = src.getSystemId();
		String label = locator.getLabel();
		String[] messageArgs = new String[]{notXBRLNode_Name,notXBRLNode_LocalPart,label};
		Object[] objArray = new Object[]{locNode};
		errHandler.error(new XBRLProcessorException(12437,messageArgs,objArray,null,documentSystemId,-1,-1));

	}
	
	protected final void reportError_ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR(XBRLDocument src,Locator locator,Node notXBRLNode) throws XBRLProcessorException {
		Node locNode = locator.getDefinition();
		String notUserNode_Name = notXBRLNode.getNamespaceURI();
		String notUserNode_LocalPart = XMLUtils.getNonNullLocalName(notXBRLNode);
		String documentSystemId = src.getSystemId();
		String label = locator.getLabel();
		String[] messageArgs = new String[]{notUserNode_Name,notUserNode_LocalPart,label};
		Object[] objArray = new Object[]{locNode};
		errHandler.error(new XBRLProcessorException(12442,messageArgs,objArray,null,documentSystemId,-1,-1));
	}
	
	protected final void reportError_ERROR_ANCHOR_NOT_FOUND(XBRLDocument src,Locator locator) throws XBRLProcessorException {
		Node locNode = locator.getDefinition();
		// An element() fragment pointing into a document outside the data set's scope is reported
		// as an unsupported scheme rather than as a missing anchor.
		if (isElementSchemeFragment(locator) && !isDocumentInScope(locator)) {
			reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(src, locNode);
		} else {
			String label = locator.getLabel();
			String fullLocatorId = getFullLocatorId(locator);
			String documentSystemId = src.getSystemId();
			String[] messageArgs = new String[]{label,fullLocatorId};
			Object[] objArray = new Object[]{locNode};
			errHandler.error(new XBRLProcessorException(12444,messageArgs,objArray,null,documentSystemId,-1,-1));
		}
	}
	
	private String getFullLocatorId(Locator locator) {
		Address href = ((Locator)locator).getHref();
		if (href != null) {
			// Builds URI#fragment; for example, a.xsd and x1 give a.xsd#x1. The result is null
			// when either part is missing.
			if (href.getURI() != null && href.getFragmentIdentifier() != null) {
				return new StringBuffer(href.getURI()).append('#').append(href.getFragmentIdentifier()).toString();
			}
		}
		return null;
	}

	/*
	 * Checks whether the locator's fragment identifier uses the element() scheme.
	 */
	private boolean isElementSchemeFragment(Locator loc) {
		Address href = loc.getHref();
		if (href != null) {
			String fragId = href.getFragmentIdentifier();
			// The scheme is matched anywhere in the fragment, not only at its start.
			if (fragId != null && fragId.indexOf("element(") >= 0) {
				return true;
			}
		}
		return false;
	}

	/*
	 * Checks whether the document referenced by the locator is on the scope of its XLinkDataSet.
	 */
	private boolean isDocumentInScope(Locator loc) {
		XLinkDataSet ds = loc.getParent().getXLinkDataSet();
		Address href = loc.getHref();
		if (href != null) {
			String docId = href.getEncodedAbsoluteURI();
			if (docId != null) {
				if (ds.getDocumentsOnScope().containsKey(docId)) {
					return true;
				}
			}
		}
		return false;
	}

	protected final void reportError_ERROR_INVALID_ARC_ELEMENT_NAME(XBRLDocument src,Arc arc) throws XBRLProcessorException {
		Node arcNode = arc.getDefinition();
		String arcNode_NS = arcNode.getNamespaceURI();
		String arcNode_LocalPart = arcNode.getLocalName();
		String documentSystemId = src.getSystemId();
		String[] messageArgs = new String[]{arcNode_NS,arcNode_LocalPart};
		Object[] objArray = new Object[]{arcNode};
		errHandler.error(new XBRLProcessorException(12439,messageArgs,objArray,null,documentSystemId,-1,-1));
	}
	
	protected final void reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(XBRLDocument src,com.belnonex.xml.xbrl.xwand.common.Locator locator_src , Locator locator_link,Node unexpectedResourceNode) throws XBRLProcessorException {
		Node locatorNode = locator_link.getDefinition();
		String resourceNode_NS = XMLUtils.getNamespaceURI(unexpectedResourceNode);
		String resourceNode_LocalPart = XMLUtils.getLocalName(unexpectedResourceNode);
		String documentSystemId = src.getSystemId();
		String label_link = locator_src.getLabel();
		String[] messageArgs = new String[]{label_link,resourceNode_NS,resourceNode_LocalPart};
		Object[] objArray = new Object[]{locatorNode};
		errHandler.error(new XBRLProcessorException(12564,messageArgs,objArray,null,documentSystemId,-1,-1));
	}

	protected final void reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(XBRLDocument src,Arc arc,String fromLabel,String toLabel) throws XBRLProcessorException {
		Node arcNode = arc.getDefinition();
		String documentSystemId = src.getSystemId();
		String[] messageArgs = new String[]{fromLabel,toLabel};
		Object[] objArray = new Object[]{arcNode};
		errHandler.error(new XBRLProcessorException(12392,messageArgs,objArray,null,documentSystemId,-1,-1));
	}

	protected final void reportError_ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED(XBRLDocument src,Locator locator) throws XBRLProcessorException {
		// Assumes the locator's definition node is an element.
		Element resourceNode = (Element)locator.getDefinition();
		String resourceNode_NS = resourceNode.getNamespaceURI();
		String resourceNode_LocalPart = resourceNode.getLocalName();
		String documentSystemId = src.getSystemId();
		String[] messageArgs = new String[]{resourceNode_NS,resourceNode_LocalPart};
		Object[] objArray = new Object[]{resourceNode};
		errHandler.error(new XBRLProcessorException(12563,messageArgs,objArray,null,documentSystemId,-1,-1));
	}

	protected final void reportError_ERROR_OVERRIDING_MUST_BE_PROHIBITING_IN_RESOURCE_LINK(XBRLDocument src,Arc arc,String fromLabel,String toLabel) throws XBRLProcessorException {
		Node arcNode = arc.getDefinition();
		String documentSystemId = src.getSystemId();
		String[] messageArgs = new String[]{fromLabel,toLabel};
		Object[] objArray = new Object[]{arcNode};
		errHandler.error(new XBRLProcessorException(12566,messageArgs,objArray,null,documentSystemId,-1,-1));
	}

	protected final void reportError_ERROR_INVALID_LOCATOR_FORMAT(XBRLDocument src,Locator locator) throws XBRLProcessorException {
		Node locNode = locator.getDefinition();
		String label = locator.getLabel();
		String documentSystemId = src.getSystemId();
		String[] messageArgs = new String[]{label};
		Object[] objArray = new Object[]{locNode};
		errHandler.error(new XBRLProcessorException(12441,messageArgs,objArray,null,documentSystemId,-1,-1));
	}

	protected final void reportError_ERROR_FRAGMENT_ID_MUST_USE_SHORTHAND_POINTER_OR_ELEMENT_SCHEME(XBRLDocument src,Locator locator)
			throws XBRLProcessorException, NumberFormatException, NullPointerException,
			IndexOutOfBoundsException, UnsupportedEncodingException {
		Node locNode = locator.getDefinition();
		Address href = locator.getHref();
		String documentSystemId = src.getSystemId();
		// Assumes the locator has an href. The URI is shown unescaped in the message.
		String[] messageArgs = new String[]{href.getFragmentIdentifier(),Utils.toUnescapedURIString(href.getEncodedAbsoluteURI())};
		Object[] objArray = new Object[]{locNode};
		errHandler.error(new XBRLProcessorException(13063,messageArgs,objArray,null,documentSystemId,-1,-1));
	}

	/**
	 * internalize a string
	 */
	protected final String intern(String str) {
		// Strings are shared through a per-processor cache, which clear replaces.
		return Utils.intern_local(str, this.internCache);
	}

}
