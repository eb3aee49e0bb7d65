package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xbase.resolver.XBaseException;
import com.belnonex.xml.xbrl.xbase.resolver.XMLBaseResolver;
import com.belnonex.xml.xbrl.xbase.resolver.helper.Utils;
import com.belnonex.xml.xbrl.xlink.datamodel.DomBuilderForXLink;
import com.belnonex.xml.xbrl.xlink.datamodel.XLinkNodeFinder;
import com.belnonex.xml.xbrl.xlink.datamodel.XLinkNodeFinderHandler;
import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;
import com.belnonex.xml.xbrl.xlink.processor.XLinkException;
import com.belnonex.xml.xbrl.xlink.processor.XLinkMessageReporter;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xlink.util.XLinkStringChecker;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerProcessor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * com.belnonex.xml.xbrl.xlink.dataset.helper.XLinkBuilder
 * 
 * This class builds an instance of XLinkDataSet from XML documents (each DOM object).
 * 
 */
public final class XLinkBuilder implements XLinkNodeFinderHandler{

	private static final String STR_EMPTY = "";

	private XLinkMessageReporter messageReporter;
	
	private DomBuilderForXLink xlinkDOMBuilder;
	
	private XPointerProcessor xpp;
	
	private XLinkDataSetImpl xLinkDataSet;
	
	private XLinkNodeFinder finder;
	
	private XMLBaseResolver xBaseResolver = null;
	
	private XLinkDeclarationImpl testDecl;
	
	//Elements for retrieving attributes.
	private static final int HREF = 0;
	/**
	 * These indexes address the array returned by getXLinkAttrs. They must stay 0 to 8 and agree
	 * with both position maps and the defaults array in getXLinkAttrs.
	 */
	private static final int LABEL = 1;
	private static final int ARCROLE = 2;
	private static final int ROLE = 3;
	private static final int TITLE = 4;
	private static final int SHOW = 5;
	private static final int ACTUATE = 6;
	private static final int FROM = 7;
	private static final int TO = 8;

	/**
	 *<p>Attribute's localName and its position in the attr array</p>
	 *<p> This private variable is used in method 'getXLinkAttrs(...)' only!</p>
	 */
	private Map xlinkAttrPosMap;
	
	/**
	 *<p>Attribute's prefixed name and its position in the attr array</p>
	 *<p> This private variable is used in method 'getXLinkAttrs(...)' only!</p>
	 */
	private Map xlinkAttrPosMap2;

	/**
	 *<p>Set to check the NCNames</p>
	 */
	private Set ncnameSet = null;

	/*
	* <p>This variable is for string intern</p>
	* <p> This private variable is used in method 'intern(...)' only!</p>
	*/
	private Map m_strToIntStrMap;

	//dummy
	private XLinkBuilder(){
	}
	
	/**
	 * 
	 * Constructor
	 * 
	 *  
	 */
	public XLinkBuilder(XLinkMessageReporter messageReporter, DomBuilderForXLink xlinkDOMBuilder) throws XLinkException{
		super();
		
		// Both collaborators are required. Null ones fail here rather than on first use.
		if(null==messageReporter){
			throw new XLinkException((short) 3, 12289);
		}
		if(null==xlinkDOMBuilder){
			throw new XLinkException((short) 3, 12291);
		}
		
		this.messageReporter = messageReporter;
		this.xlinkDOMBuilder = xlinkDOMBuilder;
		
		xpp = new XPointerProcessor();
		// The XPointer processor takes its properties from the DOM builder here. setProperties
		// later forwards only to the DOM builder.
		xpp.setProperties(xlinkDOMBuilder.getProperties());
		
		xLinkDataSet = null;
		
		finder = new XLinkNodeFinder(this);

		testDecl = new XLinkDeclarationImpl(null, null, (short) 0, STR_EMPTY, STR_EMPTY);
		
		xlinkAttrPosMap = new HashMap(9);
		xlinkAttrPosMap.put("href", new Integer(HREF));
		xlinkAttrPosMap.put("label", new Integer(LABEL));
		xlinkAttrPosMap.put("arcrole", new Integer(ARCROLE));
		xlinkAttrPosMap.put("role", new Integer(ROLE));
		xlinkAttrPosMap.put("title", new Integer(TITLE));
		xlinkAttrPosMap.put("show", new Integer(SHOW));
		xlinkAttrPosMap.put("actuate", new Integer(ACTUATE));
		xlinkAttrPosMap.put("from", new Integer(FROM));
		xlinkAttrPosMap.put("to", new Integer(TO));

		xlinkAttrPosMap2 = new HashMap(9);
		xlinkAttrPosMap2.put("xlink:href", new Integer(HREF));
		xlinkAttrPosMap2.put("xlink:label", new Integer(LABEL));
		xlinkAttrPosMap2.put("xlink:arcrole", new Integer(ARCROLE));
		xlinkAttrPosMap2.put("xlink:role", new Integer(ROLE));
		xlinkAttrPosMap2.put("xlink:title", new Integer(TITLE));
		xlinkAttrPosMap2.put("xlink:show", new Integer(SHOW));
		xlinkAttrPosMap2.put("xlink:actuate", new Integer(ACTUATE));
		xlinkAttrPosMap2.put("xlink:from", new Integer(FROM));
		xlinkAttrPosMap2.put("xlink:to", new Integer(TO));

		m_strToIntStrMap = new HashMap();
	}
	
	/**
	 * 
	 * Set XLinkMessageReporter to be used in case of occurrence of a problem.
	 *  
	 * @param messageReporter			a XLinkMessageReporter
	 */
	public void setMessageReporter(XLinkMessageReporter messageReporter){
		// Null is ignored so that pushMessage always has a reporter.
		if(messageReporter != null){
			this.messageReporter = messageReporter;
		}
	}

	/**
	 * 
	 * <p>Set those properties which control the parsers of linkbase and XPointer.
	 * The properties are passed to the DomBuilderForXLink used by this builder.
	 * 
	 * @param props 	an XLinkProperties object containing the properties.
	 */
	public void setProperties(XLinkProperties props){
		xlinkDOMBuilder.setProperties(props);
	}
	
	/**
	 * 
	 * <p>Generates an instance of an XLinkDataSet by analyzing XML linking statements on the 'document' parameter.
	 * Linkbases referenced from the document are analyzed as well.
	 * <p>
	 * <code>XLinkException</code> will be thrown when the 'document' parameter is null
	 * or the 'systemId' parameter cannot be converted to a URI.
	 *
	 * @param document		the first document being analyzed.
	 *
	 * @param systemId		the systemId used to read the document.
	 *
	 * @return				an instance of implementation for XLinkDataSet
	 * 
	 * @exception XLinkException thrown in case of something wrong
	 * 
	 */
	public XLinkDataSet build(Document document, String systemId) throws XLinkException{
		if(document == null){
			throw new XLinkException((short) 2, 8194);
		}
		String uri = removeFragment(systemID2URI(systemId));
		if(null==uri){
			throw new XLinkException((short) 2, 8195);
		}
		
		// Each build starts a new data set in this field. The builder keeps mutable per-build
		// state in fields, so one instance must not run builds concurrently.
		xLinkDataSet = new XLinkDataSetImpl(document);

		// The NCName cache lives for one build call only and is null outside it. Label checks
		// therefore depend on running inside build or appendBuild.
		ncnameSet = new HashSet();
		
		createXLinkDataInOneDom(document, uri);
		
		ncnameSet = null;

		return xLinkDataSet;
	}
	
	/**
	 * 
	 * <p>Analyzes XML linking statements on the 'document' parameter and adds them to an XLinkDataSet.
	 * Linkbases referenced from the document are analyzed as well.
	 * <p>
	 * <code>XLinkException</code> will be thrown when the 'document' parameter is null
	 * or the 'systemId' parameter cannot be converted to a URI.
	 *
	 * @param document		the document being analyzed.
	 *
	 * @param systemId		the systemId used to read the document.
	 *
	 * @param xlinkDataSet	the instance for XLinkDataSet already generated by previous analysis.<br>
	 *						If this parameter is null, a brand new instance for XLinkDataSet is constructed.
	 *						Otherwise "document" parameter is added into the given XLinkDataSet;
	 *						if the document is already in its scope, it is returned without adding.
	 *
	 * @return				an instance of implementation for XLinkDataSet
	 * 
	 * @exception XLinkException thrown in case of something wrong
	 * 
	 */
	public XLinkDataSet appendBuild(Document document, String systemId, XLinkDataSet xlinkDataSet) throws XLinkException{
		if(document == null){
			throw new XLinkException((short) 2, 8194);
		}
		String shortSystemId = removeFragment(systemID2URI(systemId));
		if(null==shortSystemId){
			throw new XLinkException((short) 2, 8195);
		}

		if(xlinkDataSet == null){
			xLinkDataSet = new XLinkDataSetImpl(document);
		} else{
			// A non-null data set must be an XLinkDataSetImpl, or this cast throws
			// ClassCastException.
			xLinkDataSet = (XLinkDataSetImpl) xlinkDataSet;
			String shortSysId = removeFragment(shortSystemId);
			// A document already in scope returns the set unchanged, without being parsed.
			if(xLinkDataSet.getDocumentsOnScope().containsKey(shortSysId)){
				return xLinkDataSet;
			}
			if(xLinkDataSet.getDocumentsOnScope().containsKey(shortSystemId)){
				return xLinkDataSet;
			}
		}
		ncnameSet = new HashSet();
		
		createXLinkDataInOneDom(document, shortSystemId);

		ncnameSet = null;
		
		return xLinkDataSet;
	}

	/**
	 * 
	 * <p>Analyzes XML linking statements on all the given documents and adds them to an XLinkDataSet.
	 * Documents already in the scope of the XLinkDataSet are skipped.
	 * <p>
	 * <code>XLinkException</code> will be thrown when the arrays are null or empty, when a document is null
	 * or when a systemId cannot be converted to a URI.
	 * <code>IllegalArgumentException</code> will be thrown when the arrays differ in length.
	 *
	 * @param document		the documents being analyzed.
	 *
	 * @param systemId		the systemIds used to read the documents.
	 *
	 * @param xlinkDataSet	the instance for XLinkDataSet already generated by previous analysis.<br>
	 *						If this parameter is null, a brand new instance for XLinkDataSet
	 *						based on the first document is constructed.
	 *
	 * @return				an instance of implementation for XLinkDataSet
	 * 
	 * @exception XLinkException thrown in case of something wrong
	 * 
	 */
	public XLinkDataSet appendBuild(Document[] document, String[] systemId, XLinkDataSet xlinkDataSet) throws XLinkException{
		if( (document == null) || (document.length==0)){
			throw new XLinkException((short) 2, 8194);
		}
		if( (systemId == null) || (systemId.length==0)){
			throw new XLinkException((short) 2, 8195);
		}
		if( (document.length!=systemId.length) ){
			throw new IllegalArgumentException();
		}
		
		// Every entry is validated before any state changes, so a bad entry throws and leaves the
		// data set untouched.
		for(int i=0; i<document.length; i++){
			Document tmpDoc = document[i];
			String tmpSysId = systemId[i];

			if(tmpDoc == null){
				throw new XLinkException((short) 2, 8194);
			}
			if(null==removeFragment(systemID2URI(tmpSysId))){
				throw new XLinkException((short) 2, 8195);
			}
		}

		if(xlinkDataSet == null){
			xLinkDataSet = new XLinkDataSetImpl(document[0]);
		} else{
			xLinkDataSet = (XLinkDataSetImpl) xlinkDataSet;
		}
		
		List docList = new ArrayList();
		List sysIdList = new ArrayList();
		for(int i=0; i<document.length; i++){
			Document tmpDoc = document[i];
			String tmpSysId = removeFragment(systemID2URI(systemId[i]));

			String shortSysId = removeFragment(tmpSysId);
			// Documents already in scope under their fragment-free URI are skipped. The others are
			// analyzed together.
			if(!xLinkDataSet.getDocumentsOnScope().containsKey(shortSysId)){
				if(!xLinkDataSet.getDocumentsOnScope().containsKey(tmpSysId)){
					docList.add(tmpDoc);
					sysIdList.add(tmpSysId);
				}
			}
		}

		Document[] tmpDocArray = new Document[docList.size()];
		String[] tmpStrArray = new String[sysIdList.size()];
		docList.toArray(tmpDocArray);
		sysIdList.toArray(tmpStrArray);
		
		ncnameSet = new HashSet();
		
		createXLinkDataInEachDom(tmpDocArray, tmpStrArray);

		ncnameSet = null;
		
		return xLinkDataSet;
	}
	
	/**
	 * 
	 * converts system identifier to uri and return it.
	 * 
	 * @param systemId				a system identifier. 
	 * 
	 * @return	a string object(String) of converted URI
	 * 
 	 * @exception	XLinkException
	 */
	static final String systemID2URI(String systemId) throws XLinkException{
		return PathFormConvert.systemidToURI(systemId);
	}
	
	/**
	 * URI removed a fragment identifier
	 */
	static final String removeFragment(String uri){
		// Null passes through, and callers treat it as an unusable systemId.
		if(null==uri) return null;

		// The '#' is searched for from the query start when there is a query. Example:
		// "a.xml?x=1#p" gives "a.xml?x=1", and "a.xml#p" gives "a.xml".
		int queryIndex = uri.indexOf('?');
		int nonQFrIndex;	//First index of '#' which is outside a query
		if(-1 != queryIndex){
			nonQFrIndex = uri.indexOf('#', queryIndex);
		} else{
			nonQFrIndex = uri.indexOf('#');
		}

		if(-1 != nonQFrIndex){
			uri = uri.substring(0, nonQFrIndex);
		}

		return uri;
	}
	
	/**
	 * calls a private method to process Extended-Type XLink.
	 */
	public void foundExtendedLink(Element element){
		processExtendedLink(element, xBaseResolver);
	}
	/**
	 * calls a private method to process Simple-Type XLink.
	 */
	public void foundSimpleLink(Element element){
		processSimpleLink(element, xBaseResolver);
	}
	
	/**
	 * begins analyzing XLink codes of a document.<br>
	 * 
	 */
	private void createXLinkDataInOneDom(Document document, String systemId) throws XLinkException {
		DocumentHashtableImpl docMap = xLinkDataSet.documentsOnScope;
		// The document is put into scope before it is scanned, so a nested load of the same URI
		// finds it and returns at 790.
		docMap.put(systemId, document);
		
		// The resolver must be set before finder.start, because the finder's callbacks read this
		// field. A nested load replaces it, but only after this document's scan has finished.
		xBaseResolver = new XMLBaseResolver(systemId);
		finder.start(document);
		
		addressLocators();
	}

	/**
	 * begins analyzing XLink codes of all document.<br>
	 * 
	 */
	private void createXLinkDataInEachDom(Document[] document, String[] systemId) throws XLinkException {
		for(int i=0; i<document.length; i++){
			Document doc = document[i];
			String sysId = systemId[i];
			
			DocumentHashtableImpl docMap = xLinkDataSet.documentsOnScope;
			docMap.put(sysId, doc);

			xBaseResolver = new XMLBaseResolver(sysId);
			finder.start(doc);
		}

		// Locators are addressed once, after every document in the batch is in scope, so a href in
		// one document can resolve to another document of the same batch.
		addressLocators();
	}
	/**
	 * processes a Simple-Type XLink to build an XLinkDeclaration.
	 */
	private void processSimpleLink(Element element, XMLBaseResolver xmlBaseR){
		
		//check whether this element has been already processed
		XLinkDeclarationListImpl declarations = (XLinkDeclarationListImpl)xLinkDataSet.getXLinkDeclarations().get(element.getOwnerDocument());
		if(null!=declarations){
			// The shared probe declaration is pointed at this element so the list can be asked
			// whether the element was already turned into a declaration.
			testDecl.setDefinition(element);
			if(declarations.contains(testDecl)){
				return;
			}
		}
		
		//create a new XLinkDeclaration
		XLinkDeclarationImpl declaration = new XLinkDeclarationImpl(xLinkDataSet, element, (short) 1, STR_EMPTY, STR_EMPTY);
		insertXLinkDeclaration(declaration);
		
		//create a starting locator
		LocatorImpl startLocator = new LocatorImpl(declaration, element, (short) 2, "start", STR_EMPTY, STR_EMPTY, null);
		startLocator.resources.add(element);
		declaration.locators.add(startLocator);
		
		//set up an end locator
		String[] attr = getXLinkAttrs(element);
		AddressImpl href = null;
		String hrefStr = attr[HREF];
		if(null!=hrefStr){
			href = createAddress(xmlBaseR, hrefStr, element, element);
		}
		String role = attr[ROLE];
		String title = attr[TITLE];
		LocatorImpl endLocator = new LocatorImpl(declaration, element, (short) 1, "end", role, title, href);
		declaration.locators.add(endLocator);
		
		//set up an arc
		String arcrole = attr[ARCROLE];
		String show = attr[SHOW];
		String actuate = attr[ACTUATE];
		short showValue;
		try{
			showValue = whichValueOfShow(show);
		} catch (XLinkException le){
			messageReporter.pushMessage(le.getMessage(), element);
			showValue = 0;
		}
		short actuateValue;
		try{
			actuateValue = whichValueOfActuate(actuate);
		} catch (XLinkException le){
			messageReporter.pushMessage(le.getMessage(), element);
			actuateValue = 0;
		}

		ArcImpl arc = new ArcImpl(declaration, element, arcrole, STR_EMPTY, showValue, actuateValue, startLocator.label, endLocator.label);
		arc.appendEndingLocator(endLocator);
		ArcListImpl arcList = new ArcListImpl();
		arcList.add(arc);
		// The single arc of a simple link is keyed by the start label "start".
		declaration.arcs.put(arc.from, arcList);
	}
	/**
	 * processes an Extended-Type XLink that has some child Arc-Type XLinks and Locator-Type XLinks
	 * to build an XLinkDeclaration.
	 */
	private void processExtendedLink(Element element, XMLBaseResolver xmlBaseR){
		//check whether this element has been already processed 
		XLinkDeclarationListImpl declarations = (XLinkDeclarationListImpl)xLinkDataSet.getXLinkDeclarations().get(element.getOwnerDocument());
		if(null!=declarations){
			testDecl.setDefinition(element);
			if(declarations.contains(testDecl)){
				return;
			}
		}
		
		//create a new XLinkDeclaration
		String[] attr = getXLinkAttrs(element);
		String role = attr[ROLE];
		String title = attr[TITLE];
		XLinkDeclarationImpl declaration = new XLinkDeclarationImpl(xLinkDataSet, element, (short) 2, role, title);
		insertXLinkDeclaration(declaration);
		
		// A LinkedHashMap keeps labels in document order. Several locators may share a label, and
		// each label holds all of them.
		Map mLabel2locators = new LinkedHashMap();
		ArrayList arcList = new ArrayList();
		
		Map addressMapForXmlbase = new HashMap();
		
		//process non-inline elements of the XLink
		NodeList childNodesEl = element.getChildNodes();
		int length = childNodesEl.getLength();
		for(int i=0; i<length; i++){
			Node childNode = childNodesEl.item(i);
			if(childNode.getNodeType() == Node.ELEMENT_NODE){
				String chType = getXLinkNamespaceAttributeValue((Element)childNode, "type");
				try{
					if("locator".equals(chType)){
						Locator locator = processLocator((Element)childNode, declaration, xmlBaseR, addressMapForXmlbase);
						String slabel = locator.getLabel();
						ArrayList alist = (ArrayList) mLabel2locators.get(slabel);
						if (alist == null) {
							alist = new ArrayList();
							mLabel2locators.put(slabel, alist);
						}
						alist.add(locator);
					} else if("arc".equals(chType)){
						Arc arc = processArc((Element)childNode, declaration);
						if(null!=arc){
							arcList.add(arc);
						}
					} else if("resource".equals(chType)){
						Locator locator = processResource((Element)childNode, declaration);
						String slabel = locator.getLabel();
						ArrayList alist = (ArrayList) mLabel2locators.get(slabel);
						if (alist == null) {
							alist = new ArrayList();
							mLabel2locators.put(slabel, alist);
						}
						alist.add(locator);
					} else if("title".equals(chType)){
						TitleImpl title4 = new TitleImpl(childNode);
						declaration.titleList.add(title4);
					}
				} catch (XLinkException le){
					messageReporter.pushMessage(le.getMessage(), childNode);
				}
			}
		}
		
		//after processing all non-inline elements, process element of arcs to create link-pairs from locators.
		Iterator iter = arcList.iterator();
		ArrayList alist;
		int listLength;
		while(iter.hasNext()){
			ArcImpl arc = (ArcImpl) iter.next();
			String label = arc.getFrom();
			// An unmatched from or to label is reported, but the arc is kept.
			if(label.length()>0){
				if(null == mLabel2locators.get(label)){
					XLinkException ex = new XLinkException((short) 1, 4102);
					messageReporter.pushMessage(ex.getMessage(), arc.getDefinition());
				}
			}
			
			label = arc.getTo();
			if(label.length()>0){
				alist = (ArrayList)mLabel2locators.get(label);
				if(null == alist){
					XLinkException ex = new XLinkException((short) 1, 4103);
					messageReporter.pushMessage(ex.getMessage(), arc.getDefinition());
				} else{
					listLength = alist.size();
					for(int i=0; i<listLength; i++){
						arc.appendEndingLocator( (Locator) alist.get(i) );
					}
				}
				
			} else{
				// An empty to makes the arc end at every locator and resource of this link, in
				// document order.
				Iterator alistIter = mLabel2locators.values().iterator();
				while(alistIter.hasNext()){
					alist = (ArrayList) alistIter.next();
					listLength = alist.size();
					for(int i=0; i<listLength; i++){
						arc.appendEndingLocator( (Locator) alist.get(i) );
					}
				}
			}
		}
	}
	/**
	 * Processes a Locator-Type XLink to build a Locator.<br>
	 * Label attribute can be optional, so if it does not exist or has an illegal value, 
	 * an empty string is inserted as the value.
	 */
	private Locator processLocator(Element element, XLinkDeclarationImpl declaration, XMLBaseResolver xmlBaseR, Map addressMapForXmlbase){
		String[] attr = this.getXLinkAttrs(element);
		
		AddressImpl href = null;
		String hrefStr = attr[HREF];
		if(null == hrefStr){
			XLinkException ex = new XLinkException((short) 1, 4097);
			messageReporter.pushMessage(ex.getMessage(), element);
		} else{
			href = createAddressWithHash(xmlBaseR, hrefStr, element, element, addressMapForXmlbase);
		}
		
		String label = attr[LABEL];
		if(label==null) {label = STR_EMPTY;} 
		// Labels already checked in this build skip the NCName test, and "" is cached as well. An
		// invalid label is reported and replaced by "", so that locator joins the empty-label
		// group.
		if(!ncnameSet.contains(label)){
			if((label.length()>0) && (!Utils.isNCName(label))){
				XLinkException ex = new XLinkException((short) 1, 4098);
				messageReporter.pushMessage(ex.getMessage(), element);
				label = STR_EMPTY;
			} else{
				ncnameSet.add(label);
			}
		}
		
		String role = attr[ROLE];
		String title = attr[TITLE];
		LocatorImpl locator = new LocatorImpl(declaration, element, (short) 1, label, role, title, href);
		declaration.locators.add(locator);
		
		NodeList childNodesEl = element.getChildNodes();
		int length = childNodesEl.getLength();
		for(int i=0; i<length; i++){
			Node childNode = childNodesEl.item(i);
			if(childNode.getNodeType() == Node.ELEMENT_NODE){
				String chType = getXLinkNamespaceAttributeValue((Element)childNode, "type");
				if("title".equals(chType)){
					TitleImpl title2 = new TitleImpl(childNode);
					locator.titleList.add(title2);
				}
			}
		}
		
		return locator;
	}
	/**
	 * Processes a Arc-Type XLink to build a Arc<br>
	 * Attribute can be optional, so if it does not exist or has an illegal value, an empty string is inserted.
	 * Note that from, to should be an NCName when the attribute can be.
	 */
	private Arc processArc(Element element, XLinkDeclarationImpl declaration) throws XLinkException{
		String[] attr = getXLinkAttrs(element);
		
		String arcrole = attr[ARCROLE];
		String title = attr[TITLE];
		String show = attr[SHOW];
		short showValue;
		try{
			showValue = whichValueOfShow(show);
		} catch (XLinkException le){
			messageReporter.pushMessage(le.getMessage(), element);
			showValue = 0;
		}
		String actuate = attr[ACTUATE];
		short actuateValue;
		try{
			actuateValue = whichValueOfActuate(actuate);
		} catch (XLinkException le){
			messageReporter.pushMessage(le.getMessage(), element);
			actuateValue = 0;
		}

		String from = attr[FROM];
		if(from==null) {from = STR_EMPTY;} 
		if(!ncnameSet.contains(from)){
			if((from.length()>0) && (!Utils.isNCName(from))){
				XLinkException ex = new XLinkException((short) 1, 4099);
				messageReporter.pushMessage(ex.getMessage(), element);
				from = STR_EMPTY;
			} else{
				ncnameSet.add(from);
			}
		}
		
		String to = attr[TO];
		if(to==null) {to = STR_EMPTY;} 
		if(!ncnameSet.contains(to)){
			if((to.length()>0) && (!Utils.isNCName(to))){
				XLinkException ex = new XLinkException((short) 1, 4100);
				messageReporter.pushMessage(ex.getMessage(), element);
				to = STR_EMPTY;
			} else{
				ncnameSet.add(to);
			}
		}
		
		ArcImpl arc = new ArcImpl(declaration, element, arcrole, title, showValue, actuateValue, from, to);
		// Arcs are grouped by from label, and an empty from is stored under "".
		ArcListImpl arcList = (ArcListImpl)declaration.arcs.get(arc.from);
		if(null == arcList){
			arcList = new ArcListImpl();
			declaration.arcs.put(arc.from, arcList);
		}
		
		// An arc repeating an existing from/to pair in this link is reported (4101) and dropped.
		// Its title children are still parsed, but null is returned, so it never reaches the
		// caller's arc list.
		boolean add = true;
		int arcLength = arcList.getLength();
		for(int i=0; i<arcLength; i++){
			if( arcList.item(i).getTo().equals(arc.to) ){
				add = false;
				XLinkException ex = new XLinkException((short) 1, 4101);
				messageReporter.pushMessage(ex.getMessage(), element);
				break;
			}
		}
		if(add == true){
			arcList.add(arc);
		}

		
		NodeList childNodesEl = element.getChildNodes();
		int length = childNodesEl.getLength();
		for(int i=0; i<length; i++){
			Node childNode = childNodesEl.item(i);
			if(childNode.getNodeType() == Node.ELEMENT_NODE){
				String chType = getXLinkNamespaceAttributeValue((Element)childNode, "type");
				if("title".equals(chType)){
					TitleImpl title3 = new TitleImpl(childNode);
					arc.titleList.add(title3);
				}
			}
		}
		
		if(add == true){
			return arc;
		}
		return null;
	}
	/**
	 * Processes a Resource-Type XLink to build a Locator<br>
	 * Label attribute can be optional, so if it does not exist or has an illegal value, 
	 * an empty string is inserted as the value.
	 */
	private Locator processResource(Element element, XLinkDeclarationImpl declaration){
		String[] attr = getXLinkAttrs(element);
		
		String label = attr[LABEL];
		if(label==null) {label = STR_EMPTY;} 
		if(!ncnameSet.contains(label)){
			if((label.length()>0) && (!Utils.isNCName(label))){
				XLinkException ex = new XLinkException((short) 1, 4098);
				messageReporter.pushMessage(ex.getMessage(), element);
				label = STR_EMPTY;
			} else{
				ncnameSet.add(label);
			}
		}
		
		String role = attr[ROLE];
		String title = attr[TITLE];
		LocatorImpl locator = new LocatorImpl(declaration, element, (short) 2, label, role, title, null);
		declaration.locators.add(locator);
		
		locator.resources.add(element);
		
		return locator;
	}
	/**
	 * Processes each Locator in this XLink to make a Document instance from included Linkbase 
	 * and hash table((XLinkDataSetImpl)xLinkDataSet).startingResources
	 */
	private void addressLocators(){
		LocatorList locators = analyzeLocators();
		
		processLinkbases(locators);
	}
	/**
	 * processes a Locator that refers to another Document(Linkbase)
	 * and create a XLinkDeclaration in the XLinkDataSet
	 */
	private void processLinkBase(LocatorImpl locator) throws XLinkException{
		AddressImpl address = locator.href;
		if(null==address){
			XLinkException xle = new XLinkException((short) 2, 8193);
			messageReporter.pushMessage(xle.getMessage(), locator.definition);
			return;
		}
		
		String key = address.getEncodedAbsoluteURI();

		Document document = null;
		// The key is the encoded absolute URI, the same key recorded into scope at 796. A document
		// already in scope is never loaded again, which stops linkbases that refer to each other
		// from looping.
		if(null!=xLinkDataSet.getDocumentsOnScope().get(key)){
			return;
		}
		try{
			document = xlinkDOMBuilder.build(key);

			// This recurses: createXLinkDataInOneDom ends in addressLocators, which can reach this
			// method again for the next linkbase. Recursion depth grows with the length of the
			// linkbase chain.
			createXLinkDataInOneDom(document, key);
		} catch (XLinkException e){
			messageReporter.pushMessage(e.getMessage(), locator.definition);
		}
	}
	/**
	 * checks whether an Element has an attribute<br>
	 * that lives in namespace "http://www.w3.org/1999/xlink"
	 */
	private boolean hasXLinkNamespaceAttributeValue(Element element, String localName){
		return element.hasAttributeNS("http://www.w3.org/1999/xlink", localName);
	}
	/**
	 * finds and returns the value of an attribute<br>
	 * that lives in namespace "http://www.w3.org/1999/xlink"
	 */
	private final String getXLinkNamespaceAttributeValue(Element element, String localName){
		return element.getAttributeNS("http://www.w3.org/1999/xlink", localName);
	}
	/**
	 * inserts an XLinkDeclaration into a list in the XLinkDataSet
	 */
	private void insertXLinkDeclaration(XLinkDeclarationImpl declaration){
		Document doc = declaration.getDefinition().getOwnerDocument();
		
		XLinkDeclarationListImpl declarations = (XLinkDeclarationListImpl) xLinkDataSet.getXLinkDeclarations().get(doc);
		if(null==declarations){
			declarations = new XLinkDeclarationListImpl();
			xLinkDataSet.xLinkDeclarations.put(doc, declarations);
		}
		
		declarations.add(declaration);
	}
	/**
	 * determines which value of the show attribute a string is matched to
	 */
	private short whichValueOfShow(String show) throws XLinkException{
		// An absent attribute gives 0. An unknown value throws, and callers report it and fall
		// back to 0.
		if(null == show){
			return 0;
		}
		if("new".equals(show)){
			return 3;
		} else if("replace".equals(show)){
			return 2;
		} else if("embed".equals(show)){
			return 1;
		} else if("other".equals(show)){
			return 4;
		} else if("none".equals(show)){
			return 5;
		}
		
		throw new XLinkException((short) 4, 16386);
	}
	/**
	 * determines which value of the actuate attribute a string is matched to
	 */
	private short whichValueOfActuate(String actuate) throws XLinkException{
		// An absent attribute gives 0. An unknown value throws, and callers report it and fall
		// back to 0.
		if(null == actuate){
			return 0;
		}
		if("onLoad".equals(actuate)){
			return 1;
		} else if("onRequest".equals(actuate)){
			return 2;
		} else if("other".equals(actuate)){
			return 3;
		} else if("none".equals(actuate)){
			return 4;
		}
		
		throw new XLinkException((short) 4, 16385);
	}
	/**
	 * creates an Address from base URI and an XPointer.
	 */
	private AddressImpl createAddress(XMLBaseResolver xmlBaseR, String hrefStr, Node node, Node definition){
		String uri = STR_EMPTY;
		String xpointer = STR_EMPTY;
		
		// Examples: "doc.xml#id1" gives uri "doc.xml" and xpointer "id1". "#id1" gives uri "" and
		// xpointer "id1". "doc.xml#" gives uri "doc.xml" and xpointer "".
		int sharpPos = hrefStr.indexOf('#');
		switch(sharpPos){
			case -1:
				uri = hrefStr;
				break;
			case 0:
				if(hrefStr.length()>1){
					xpointer = hrefStr.substring(sharpPos+1);
				}
				break;
			default:
				if(sharpPos+1 < hrefStr.length()){
					xpointer = hrefStr.substring(sharpPos+1);
				}
				uri = hrefStr.substring(0, sharpPos);
		}
		
		String baseURI = STR_EMPTY;
		String absoluteURI = STR_EMPTY;
		try{
			baseURI = xmlBaseR.getDocumentBaseURI();
			absoluteURI = xmlBaseR.resolveAbsoluteURI(node, uri);

			if(absoluteURI.length()==0){
				XLinkException xle = new XLinkException((short) 2, 8196);
				messageReporter.pushMessage(xle.getMessage(), definition);
				return null;
			}

		} catch (XBaseException xbe){
			XLinkException xle = new XLinkException((short) 2, 8196);
			messageReporter.pushMessage(xle.getMessage(), definition);
			return null;
		}
		
		return new AddressImpl(intern(baseURI), intern(uri), intern(xpointer), 
													intern(absoluteURI));
	}
	/**
	 * creates an Address from base URI and an XPointer,<br>
	 * using xml:base hash table.
	 */
	private AddressImpl createAddressWithHash(XMLBaseResolver xmlBaseR, String hrefStr, Element element, 
																										Node definition, Map addressMapForXmlbase){
		String uri = STR_EMPTY;
		String xpointer = STR_EMPTY;
		
		int sharpPos = hrefStr.indexOf('#');
		switch(sharpPos){
			case -1:
				uri = hrefStr;
				break;
			case 0:
				if(hrefStr.length()>1){
					xpointer = hrefStr.substring(sharpPos+1);
				}
				break;
			default:
				if(sharpPos+1 < hrefStr.length()){
					xpointer = hrefStr.substring(sharpPos+1);
				}
				uri = hrefStr.substring(0, sharpPos);
		}
		
		String baseURI = STR_EMPTY;
		String absoluteURI = STR_EMPTY;
		try{
			baseURI = xmlBaseR.getDocumentBaseURI();

			// Absolute URIs are cached per relative URI within one extended link, whose locators
			// share the same ancestors. An xml:base on the locator itself can change the result,
			// so such locators bypass the cache.
			if(!element.hasAttribute("xml:base")){
				absoluteURI = (String) addressMapForXmlbase.get(uri);
				if(absoluteURI == null){
					absoluteURI = xmlBaseR.resolveAbsoluteURI(element, uri);
		
					addressMapForXmlbase.put(uri, absoluteURI);
				}
			} else{
				absoluteURI = xmlBaseR.resolveAbsoluteURI(element, uri);
			}

			// An empty absolute URI is treated like a resolver failure. It is reported, and the
			// locator gets a null href.
			if(absoluteURI.length()==0){
				XLinkException xle = new XLinkException((short) 2, 8196);
				messageReporter.pushMessage(xle.getMessage(), definition);
				return null;
			}

		} catch (XBaseException xbe){
			XLinkException xle = new XLinkException((short) 2, 8196);
			messageReporter.pushMessage(xle.getMessage(), definition);
			return null;
		}
		
		return new AddressImpl(intern(baseURI), intern(uri), intern(xpointer), 
													intern(absoluteURI));
	}
	/**
	 * Converts URI-escaped string to a Java String with Unicode character<br>
	 * '%' + HEXADECIMAL CHARACTER + HEXADECIMAL CHARACTER --&gt; octets&lt;Byte&gt; --#CONVERT# --&gt; &lt;Unicode&gt; --&gt; Java Char String
	 *<p> The octets are decoded as UTF-8.
	 *
	 * @param	uriText64		a string object(String) of URI-escaped 
	 * 
	 * @return		a string object(String) of converted URI
	 * 
	 * @exception	UnsupportedEncodingException
	 * 
	 */
	public static String fromEscapedURI(String uriText64) throws NullPointerException, UnsupportedEncodingException{

		// A null argument throws NullPointerException here.
		int strLength = uriText64.length();
		// Each char adds at most three bytes (a char above 255 becomes at most three UTF-8 bytes),
		// so strLength*3 cannot overflow the buffer.
		byte[] byteComponentBuf = new byte[strLength*3];
		char c;
		int byteArrayCount = 0;

		for(int i=0; i < strLength; i++){
			c = uriText64.charAt(i);
			if ( '%' == c ){
				// A '%' with fewer than two chars after it is kept literally, as is a '%' not
				// followed by two hex digits.
				if(i+2>=strLength){
					byteComponentBuf[byteArrayCount++] = (byte)c;
					continue;
				}
				char d1 = uriText64.charAt(i+1);
				char d2 = uriText64.charAt(i+2);
				if( isHexadecimalChar(d1) && isHexadecimalChar(d2) ){
					// Example: "%E3%81%82" yields bytes E3 81 82, which decode as one UTF-8
					// character.
					int convertedInt = Integer.parseInt(uriText64.substring(i+1, i+3), 16);
					byteComponentBuf[byteArrayCount++] = (byte)convertedInt;
					i += 2;
					continue;
				} else{
					byteComponentBuf[byteArrayCount++] = (byte)c;
				}
			} else if ( c > 127 ){
				// Chars above 127 are re-encoded to UTF-8 bytes so the final UTF-8 decode turns
				// them back into the same character.
				byte[] byteSet = (new Character(c)).toString().getBytes("UTF-8");

				for(int j=0; j<byteSet.length; j++){
					byteComponentBuf[byteArrayCount++] = byteSet[j];
				}
			} else{
				byteComponentBuf[byteArrayCount++] = (byte)c;
			}
		}
		
		return new String(byteComponentBuf, 0, byteArrayCount, "UTF-8");
	}

	/**
	 * Return true only when the variable is hexadecimal digit character. <br>
	 * Accept '0'-'9', 'a'-'f' and 'A'-'F' characters.
	 * 
	 * @param c		a character for evaluating
	 * @return	true if the character is legal digit character for hexadecimal, 
	 * otherwise false.
	 */
	private static final boolean isHexadecimalChar(char c){
		if((c >= '0') && (c <= '9')){
			return true;
		}
		if((c >= 'a') && (c <= 'f')){
			return true;
		}
		if((c >= 'A') && (c <= 'F')){
			return true;
		}
		
		return false;
	}

	/**
	 * finds and returns the value of an XLink attribute object whether it is Simple-Type or Extended-Type.<br>
	 * the findable attributes are these:<br>
	 * 'href', 'label', 'arcrole', 'role', 'title', 'show', 'actuate', 'from', 'to'<br>
	 */
	private final String[] getXLinkAttrs(Element element){
		NamedNodeMap map = element.getAttributes();
		// Href, show and actuate default to null, meaning absent. The other slots default to "".
		// processLocator reports a null href, and whichValueOfShow and whichValueOfActuate map
		// null to 0.
		String[] attrs = new String[] {null, STR_EMPTY, STR_EMPTY, STR_EMPTY, STR_EMPTY, null, null, STR_EMPTY, STR_EMPTY};

		String namespace;
		Integer position;
		int len = map.getLength();
		for(int i=0; i<len; i++){
			Attr attr = (Attr) map.item(i);
			namespace = attr.getNamespaceURI();
			if(XLinkStringChecker.isXLinkNamespace(namespace)){
				// Only attributes in the XLink namespace count. The literal "xlink:" name is tried
				// first, and any other prefix falls back to the local name. When an attribute
				// repeats, the last one in map order wins.
				position = (Integer)xlinkAttrPosMap2.get(attr.getName());
				if(null==position){
					position = (Integer)xlinkAttrPosMap.get(attr.getLocalName());
				}
				if(null != position){
					attrs[position.intValue()] = attr.getValue();
				}
			}
		}
		
		return attrs;
	}
	
	/**
	 *<p>finds all of the locator elements in an XLinkDataSetImpl instance</p>
	 *@return a LocatorList
	 */
	private final LocatorList analyzeLocators(){
		LocatorListImpl locatorStore = new LocatorListImpl();
		
		Enumeration elems = xLinkDataSet.getXLinkDeclarations().elements();
		while(elems.hasMoreElements()){
			XLinkDeclarationList declarationList = (XLinkDeclarationList)elems.nextElement();
			int len = declarationList.getLength();
			LocatorList locators; 
			int len2;
			for(int i=0; i<len; i++){
				locators = declarationList.item(i).getLocators();
				len2 = locators.getLength();
				for(int j=0; j<len2; j++){
					Locator locator = locators.item(j);

					if(locator.getType()==Locator.TYPE_LOCATOR){
						// Hrefs are resolved only for locators that have no resources yet. Each
						// nested linkbase load runs this scan again over every declaration seen so
						// far, and this check keeps those rescans from adding the same resources
						// twice.
						if(0==locator.getResources().getLength()){
							addressHref((LocatorImpl) locator);
						}

						String label = locator.getLabel();
						// A locator becomes a starting resource when arcs are keyed by its label.
						// It also does so when its label is non-empty and the link has arcs with
						// an empty from, since an empty from applies to every label.
						if(null==locator.getParent().getArcs().get(label)){
							if((label.length()>0) && (null!=locator.getParent().getArcs().get(STR_EMPTY))){
								updateStartingResource(locator);
							}
						} else{
							updateStartingResource(locator);
						}

						if( locator.getResources().getLength() != 0 ){
							label = locator.getLabel();
							if(null == label){
								label = STR_EMPTY;
							}
							ArcList arcList = locator.getParent().getArcs().get(label);
							if(null != arcList){
								int len3 = arcList.getLength();
								Arc arc;
								LocatorList locs3;
								int len4;
								Locator loc4;
								for(int l=0; l<len3; l++){
									arc = arcList.item(l);
									if( ( Arc.ACTUATE_ONLOAD == arc.getActuate()) && (XLinkStringChecker.isLinkbaseArcrole( arc.getArcrole() ))){
										locs3 = arc.getParent().getLocators();
										len4 = locs3.getLength();
										for( int m=0; m<len4; m++ ){
											loc4 = locs3.item(m);
											// Only onLoad arcs (actuate 1) with a linkbase arcrole
											// collect their target locators for loading. A target
											// is chosen when its label equals the arc's to
											// value.
											if(arc.getTo().equals(loc4.getLabel())){
												locatorStore.add(loc4);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return locatorStore;
	}
	
	/**
	 * solves the href of a given Locator(LocatorImpl) to set an explicit value into it.
	 */
	private final void addressHref(LocatorImpl locator){
		Address address = locator.getHref();
		if(null == address){
			return;
		}
		
		String uri = address.getURI();
		Node definition = locator.getDefinition();
		Document document = null;
		// An empty URI part is a same-document reference, so the locator's own document is used. A
		// document not in scope leaves the locator without resources.
		if(uri.length()>0){
			document = (Document) xLinkDataSet.getDocumentsOnScope().get(address.getEncodedAbsoluteURI());
		} else{
			document = definition.getOwnerDocument();
		}
		
		if(null == document){
			return;
		}

		String xpointer = address.getFragmentIdentifier();

		//no fragment identifier: the whole document is the resource
		if(xpointer.length() == 0){
			locator.resources.add(document);
			return;
		}

		NodeSet nodeSet;
		//Using the shorthand XPointer
		nodeSet = xpp.retrieveNodesWithShorthand(xpointer, document, null, definition);
		if(nodeSet != null){
			locator.resources.add(nodeSet);
			return;
		}
		
		//check for character escaping
		try{
			// If decoding throws, the raw fragment is kept and used as it is.
			xpointer = fromEscapedURI(xpointer);
		} catch (Exception use){
		}

		try{
			//Using the shorthand XPointer, then the full XPointer
			nodeSet = xpp.retrieveNodesWithShorthand(xpointer, document, null, definition);
			if(nodeSet == null){
				nodeSet = xpp.retrieveNodes(xpointer, document, null, definition);
			}
			locator.resources.add(nodeSet);
		} catch (XPointerException xe){
			XLinkException xle = new XLinkException((short) 4, 16387);
			messageReporter.pushMessage(xe.getMessage() + "\n" + xle.getMessage(), definition);
			// When the XPointer fails, the error is reported and the whole document stands in as
			// the resource, so the locator still has one.
			locator.resources.add(document);
		}
	}
	
	/**
	 * updates a Locator to set it as a starting locator
	 */
	private final void updateStartingResource(Locator locator){
		// Locators without resources are never registered as starting resources.
		if(locator.getResources().getLength() == 0){
			return;
		}
		
		Node resource;
		LocatorListImpl starters;
		int len = locator.getResources().getLength();
		for(int i=0; i<len; i++){
			resource = locator.getResources().item(i);
			// Each resource node maps to every locator that starts from it.
			starters = (LocatorListImpl) xLinkDataSet.resourceObjects.get(resource);
			if(null==starters){
				starters = new LocatorListImpl();
				xLinkDataSet.resourceObjects.put(resource, starters);
			}
			starters.add(locator);
		}
	}

	/**
	 * processes Locators to keep an instance of XLinkDataSet up-to-date.<br>
	 * 
	 */
	private final void processLinkbases(LocatorList locators) {
		int len = locators.getLength();
		
		for (int i = 0; i < len; i++) {
			LocatorImpl locator = (LocatorImpl) locators.item(i);
			// Only target locators whose resources are already resolved lead to a linkbase load.
			if (locator.getResources().getLength() != 0) {
				processLinkBase(locator);
			}
		}
	}

	/*
	* <p>This method is for string intern</p>
	*/
	private String intern(String str){
		String internStr = null;
		if (null == str){
			internStr = null;
		} else{
			// The first instance of each value is shared by all later equal strings for the
			// builder's lifetime. The map is never cleared.
			internStr = (String) m_strToIntStrMap.get(str);
			if (null == internStr) {
				internStr = str;
				m_strToIntStrMap.put(str, internStr);
			}
		}
		return internStr;
	}
}
