/*
 * Builds an XBRL document model from XML Schema taxonomies and their linkbases, and writes schemas
 * or single linkbases back out. Loading starts in loadTaxonomy, which walks each root schema
 * through processTaxonomy. That method records element definitions, follows linkbaseRef arcs
 * through loadLinkbase, and recurses into xs:import targets. Each accepted linkbase is handed to
 * the enabled LinkbaseProcessor objects, and processLinks then runs them over every collected
 * schema. The XLinkProcessor, the parsed-document cache docSet and each processor's state live
 * only for one load and are reset in the finally block. The error handler and parser must be set
 * before any load or save, because both are used without null checks.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.core.OtherElement;
import com.belnonex.xml.xbrl.datamodel.core.Tuple;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.impl.core.XBRLDocumentImpl;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.datamodel.taxonomy.SchemaImport;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.processor.DOMResource;
import com.belnonex.xml.xbrl.processor.LinkbaseProcessor;
import com.belnonex.xml.xbrl.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.processor.common.XBRLHelper;
import com.belnonex.xml.xbrl.processor.common.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.processor.common.XBRLProcessorWords;
import com.belnonex.xml.xbrl.processor.common.XBRLRuntimeException;
import com.belnonex.xml.xbrl.util.DOMUtils;
import com.belnonex.xml.xbrl.util.Utils;
import com.belnonex.xml.xbrl.util.XBRLStringManager;
import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;
import com.belnonex.xml.xbrl.xlink.processor.XLinkMessageReporter;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProcessor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * TaxonomyProcessor class.
 *
 */
public final class TaxonomyProcessor 
  implements
  XBRLNamespaceURIs,
  XBRLProcessorWords,
  XLinkMessageReporter {

    /**
     * Localized strings; its keys supply the display names stored in linkNameSet and the link-type
     * words used in save messages.
     */
    static ResourceBundle res =
      ResourceBundle.getBundle
      ("com.belnonex.xml.xbrl.processor.mes.Res");
    /**
     * Created fresh at the start of each load and set back to null in its finally block, so it is
     * only usable while a load is running.
     */
    private XLinkProcessor xlProc;
    private DocumentBuilder parser;
    private Transformer transformer;
    /**
     * Starts empty, so no built-in link type is processed until one of the setXxxLinkEnabled(true)
     * methods or addLinkbaseProcessor is called. Processors run in insertion order.
     */
    private Vector lbProcList;
      //List of linkbase processors.
    private Hashtable docSet;
    /**
     * When non-null, loadTaxonomy also follows the linkbaseRefs of this instance after all schemas
     * are read.
     */
    private DOMResource insDomRes;
      //DOM resource of instance.
    private PresentationLinkbaseProcessor plProc;
    private CalculationLinkbaseProcessor clProc;
    private DefinitionLinkbaseProcessor dlProc;
    private LabelLinkbaseProcessor llProc;
    private ReferenceLinkbaseProcessor rlProc;
    private XBRLHelper xbrlHelper;
    private XBRLErrorHandler errHandler;
    /**
     * Stored and passed to the five built-in processors only; this class does not read it itself.
     */
    private boolean compCArc;
    /**
     * Chooses the "loose" or "strict" id-mode of the XLink processor when a load starts, and is
     * also forwarded to the built-in processors.
     */
    private boolean looseMode;
    /**
     * Holds file names, not full URIs. An import whose schemaLocation yields a listed name through
     * Utils.getFileName is recorded but never loaded.
     */
    private Vector skipFileList;
    /**
     * Scratch buffer reused by getDocumentation and reset after each use, so concurrent calls on
     * one instance would mix their text.
     */
    private StringBuffer documentation;
    /**
     * The only values accepted for an item's balance attribute; embedElementDefinitions_sub checks
     * by key.
     */
    private static Hashtable balanceSet;
    /**
     * Maps a processor's getName() to its localized display name for progress messages. A custom
     * processor whose name is not a key is shown by its raw name.
     */
    private static Hashtable linkNameSet;

    static{
	balanceSet = new Hashtable();
	balanceSet.put("credit", "credit");
	balanceSet.put("debit", "debit");
	
	linkNameSet = new Hashtable();
	linkNameSet.put
	  ("presentation", res.getString("presentation"));
	linkNameSet.put
	  ("calculation", res.getString("calculation"));
	linkNameSet.put
	  ("definition", res.getString("definition"));
	linkNameSet.put
	  ("label", res.getString("label"));
	linkNameSet.put
	  ("reference", res.getString("reference"));
    }
    
    /**
     * Creates a new instance.
     */
    public TaxonomyProcessor(){
	// Every built-in processor is created here, but none is put in lbProcList, so each link type
	// starts disabled.
	documentation = new StringBuffer();
	skipFileList = new Vector();
	lbProcList = new Vector();
	plProc = new PresentationLinkbaseProcessor();
	clProc = new CalculationLinkbaseProcessor();
	dlProc = new DefinitionLinkbaseProcessor();
	llProc = new LabelLinkbaseProcessor();
	rlProc = new ReferenceLinkbaseProcessor();
	docSet = new Hashtable();
	xbrlHelper = new XBRLHelper();
    }

    /**
     * Sets error handler.
     * @param errHandler Error handler.
     */
    public void setErrorHandler(XBRLErrorHandler errHandler){
	// Forwarded to the five built-in processors and the helper only; processors added later
	// through addLinkbaseProcessor do not receive it here.
	this.errHandler = errHandler;
	plProc.setErrorHandler(this.errHandler);
	clProc.setErrorHandler(this.errHandler);
	dlProc.setErrorHandler(this.errHandler);
	llProc.setErrorHandler(this.errHandler);
	rlProc.setErrorHandler(this.errHandler);
	xbrlHelper.setErrorHandler(this.errHandler);
    }

    /**
     * Returns a flag accepting (to True) or discarding (to False) 
     * presentation link.
     * @return Presentation link accepted/discarded.
     */
    public boolean isPresentationLinkEnabled(){
	// Enabled means the processor is a member of lbProcList. The is/set pairs below query and
	// change that membership.
	return lbProcList.contains(plProc);
    }
    
    /**
     * Sets a flag which makes TaxonomyProcessor accept (with True) 
     * or discard (with False) presentation link.
     * @param enable If true, accepts presentation link.
     */
    public void setPresentationLinkEnabled(boolean enable){
	setLinkEnabled(plProc, enable);
    }
    
    /**
     * Returns a flag accepting (to True) or discarding (to False) 
     * calculation link.
     * @return Calculation link accepted/discarded.
     */
    public boolean isCalculationLinkEnabled(){
	return lbProcList.contains(clProc);
    }
    
    /**
     * Sets a flag which makes TaxonomyProcessor accept (with True) 
     * or discard (with False) calculation link.
     * @param enable If true, accepts calculation link.
     */
    public void setCalculationLinkEnabled(boolean enable){
	setLinkEnabled(clProc, enable);
    }

    /**
     * Returns a flag accepting (to True) or discarding (to False) 
     * definition link.
     * @return Definition link accepted/discarded.
     */
    public boolean isDefinitionLinkEnabled(){
	return lbProcList.contains(dlProc);
    }
    
    /**
     * Sets a flag which makes TaxonomyProcessor accept (with True) 
     * or discard (with False) definition link.
     * @param enable If true, accepts definition link.
     */
    public void setDefinitionLinkEnabled(boolean enable){
	setLinkEnabled(dlProc, enable);
    }

    /**
     * Returns a flag accepting (to True) or discarding (to False) 
     * label link.
     * @return Label link accepted/discarded.
     */
    public boolean isLabelLinkEnabled(){
	return lbProcList.contains(llProc);
    }
    
    /**
     * Sets a flag which makes TaxonomyProcessor accept (with True) 
     * or discard (with False) label link.
     * @param enable If true, accepts label link.
     */
    public void setLabelLinkEnabled(boolean enable){
	setLinkEnabled(llProc, enable);
    }

    /**
     * Returns a flag accepting (to True) or discarding (to False) 
     * reference link.
     * @return Reference link accepted/discarded.
     */
    public boolean isReferenceLinkEnabled(){
	return lbProcList.contains(rlProc);
    }
    
    /**
     * Sets a flag which makes TaxonomyProcessor accept (with True) 
     * or discard (with False) reference link.
     * @param enable If true, accepts reference link.
     */
    public void setReferenceLinkEnabled(boolean enable){
	setLinkEnabled(rlProc, enable);
    }

    /**
     * Enabling appends to the end of lbProcList, so the order of enabling decides the order in
     * which processLinks runs the processors. Enabling twice adds nothing; disabling an absent
     * processor does nothing.
     */
    private void setLinkEnabled(LinkbaseProcessor proc, 
      boolean enable){
	if(enable){
	    if(!lbProcList.contains(proc)){
		lbProcList.add(proc);
	    }
	} else {
	    lbProcList.remove(proc);
	}
    }
    
    /**
     * Does the actual loading for the public loadTaxonomy. Root schemas are processed first, then
     * the instance linkbases, then every processor runs over the collected schemas, and shared
     * state is reset whatever the outcome.
     */
    private XBRLDocument loadTaxonomy(DOMResource[] domResArr)
      throws IOException, SAXException, XBRLProcessorException {
	XBRLDocument xbDoc = null;
	try {
	    // A new XLinkProcessor per load keeps XLink declarations from an earlier load out of this
	    // one.
	    xlProc = new XLinkProcessor();
	    if(looseMode){
		xlProc.setProperty
		  ("http://www.belnonex.com/xml/xlink/id-mode", 
		   "loose");
	    } else {
		xlProc.setProperty
		  ("http://www.belnonex.com/xml/xlink/id-mode", 
		   "strict");
	    }
	    xlProc.setProperty("http://www.belnonex.com/xml/xlink/parser", parser);
	    xlProc.setMessageReporter(this);
	
	    xbDoc = new XBRLDocumentImpl();
	    // schemaResources maps target namespace to schema DOM resource and blocks reprocessing of
	    // a namespace. visitedLinkbases maps "absoluteURI^role" keys and blocks reloading of a
	    // linkbase. Both are shared by the whole recursive walk.
	    Hashtable schemaResources = new Hashtable();
	    Hashtable visitedLinkbases = new Hashtable();
	
	    errHandler.message
	      (new XBRLProcessorException
	       (XBRLProcessorException.MESSAGE_CREATE_XBRL_DATA, null, null));

	    for(int i = 0; i < domResArr.length; i++){
		DOMResource domResource = domResArr[i];
		// Each root schema also pulls in its imports recursively, so schemaResources can end up
		// larger than domResArr.
		processTaxonomy
		  (xbDoc, schemaResources, visitedLinkbases, 
		   domResource.getDocument(), domResource.getSystemId());
	    
	    }

	    // The instance runs after the schemas and shares visitedLinkbases with them, so a linkbase
	    // already reached from a schema under the same role is not loaded again for the instance.
	    if(insDomRes != null){
		Document doc = insDomRes.getDocument();
		String systemId = insDomRes.getSystemId();
		InstanceInformation instInfo =
		  xbDoc.createInstanceInformation();
		instInfo.setSystemId(systemId);
		xbDoc.setInstanceInformation(instInfo);
		loadLinkbase
		  (visitedLinkbases,
		   instInfo, doc, systemId);
	    }

	    // The order of this array follows the Hashtable enumeration, not the order in which
	    // schemas were loaded.
	    DOMResource[] domResArr2 
	      = new DOMResource[schemaResources.size()];
	    {
		int i = 0;
		Enumeration enm = schemaResources.elements();
		while(enm.hasMoreElements()){
		    domResArr2[i++] = (DOMResource)enm.nextElement();
		}
	    }

	    processLinks(xbDoc, domResArr2);
	    	    
	    errHandler.message
	      (new XBRLProcessorException
	       (XBRLProcessorException.MESSAGE_CREATE_XBRL_DATA_FINISHED, null, null));
	    
	} catch(XBRLDataException e){
	    // A data-model failure is turned into a fatal processor error carrying the original
	    // message and the exception as context.
	    String[] params = new String[]{e.getMessage()};
	    Object[] contexts = new Object[]{e};
	    xbrlHelper.throwFatalError
	      (16448, params, contexts);
	} finally {
	    // Clearing docSet and each processor here means cached documents and added linkbases never
	    // carry over into the next load, even after a failure.
	    xlProc = null;
	    docSet.clear();
	    for(int i = 0; i < lbProcList.size(); i++){
		LinkbaseProcessor lbProc = 
		  (LinkbaseProcessor)lbProcList.get(i);
		lbProc.clear();
	    }
	}

	return xbDoc;
    }

    /**
     * Loads taxonomy and returns an XBRL document.
     * @param srcArr An array of Sources.
     * @return XBRL document.
     */
    public XBRLDocument loadTaxonomy(Source[] srcArr)
      throws IOException, SAXException, 
      TransformerException, XBRLProcessorException {
	// All sources are converted before loading starts, so a failing source stops the call before
	// any load message is sent.
	DOMResource[] domResArr = 
	  new DOMResource[srcArr.length];

	for(int i = 0; i < srcArr.length; i++){
	    Source src = srcArr[i];
	    domResArr[i] = xbrlHelper.getDOMResource(src);
	}
	return loadTaxonomy(domResArr);
    }

    /**
     * Saves taxonomy.
     * @param xbDoc XBRL document.
     * @param taxInfo Taxonomy information.
     * @param result Result output destination.
     */
    public void saveTaxonomy(XBRLDocument xbDoc,
      TaxonomyInformation taxInfo, 
      Result result)
      throws IOException, SAXException, 
      TransformerException, XBRLProcessorException {
	// A save needs a target location even when a Result is given, because the system id also
	// appears in the messages and is the fallback output.
	if(taxInfo.getSystemId() == null
	  || taxInfo.getSystemId().length() == 0){
	    Object[] contexts = new Object[]{taxInfo};
	    xbrlHelper.throwFatalError
	      (16387, null, contexts);
	}
	// Only taxonomy information registered in this document can be written, since the reader reads
	// its content from xbDoc.
	if(!xbDoc.containsTaxonomyInformation(taxInfo)){
	    String[] params = 
	      new String[]{taxInfo.getSystemId()};
	    Object[] contexts = new Object[]{taxInfo};
	    xbrlHelper.throwFatalError
	      (16402, params, contexts);
	}

	try {
	    String[] params = 
	      new String[]{taxInfo.getSystemId()};
	    errHandler.message
	      (new XBRLProcessorException(XBRLProcessorException.MESSAGE_SAVE_XML_SCHEMA, params, null));
	    
	    TaxonomyReaderBase reader =
	      new XMLSchemaReader(xbDoc, taxInfo);
	    reader.setErrorHandler(errHandler);

	    // With a null result the schema is written to its own system id.
	    Result src = 
	      (result==null)
	      ?new StreamResult(taxInfo.getSystemId())
	      :result;
	    xbrlHelper.outputXML(reader, src);
	} catch(TransformerException e){
	    // outputXML reports reader failures as a TransformerException wrapping a SAXException
	    // wrapping an XBRLProcessorException. That innermost exception is reported as fatal and
	    // rethrown so callers see the processor error; any other shape is rethrown unchanged.
	    if(e.getException() != null
	      && e.getException() instanceof SAXException){
		SAXException se =
		  (SAXException)e.getException();
		if(se.getException() != null
		  && se.getException() instanceof XBRLProcessorException){
		    XBRLProcessorException xe =
		      (XBRLProcessorException)se.getException();
		    errHandler.fatalError(xe);
		    throw xe;
		} else {
		    throw e;
		}
	    } else {
		throw e;
	    }
	}
    }

    /**
     * Saves taxonomy.
     * @param xbDoc XBRL document.
     * @param linkInfo Linkbase information.
     * @param result Result output destination.
     */
    public void saveTaxonomy(XBRLDocument xbDoc,
      LinkbaseInformation linkInfo, 
      Result result)
      throws IOException, SAXException, 
      TransformerException, XBRLProcessorException {
	// The linkbase type is taken from which list of its owner document holds linkInfo, not from
	// the file. The lists are checked in presentation, calculation, definition, label, reference
	// order and the first match wins.
	DocumentInformation docInfo =
	  linkInfo.getOwnerDocumentInformation();
	if(linkInfo.getSystemId() == null
	  || linkInfo.getSystemId().length() == 0){
	    Object[] contexts = new Object[]{linkInfo};
	    xbrlHelper.throwFatalError
	      (16388, null, contexts);
	}
	
	try {
	    String[] params = null;
	    TaxonomyReaderBase reader = null;
	    if(docInfo.containsPresentationLinkbaseInformation
	      (linkInfo)){
		params = new String[]{res.getString("presentation"), 
		  linkInfo.getSystemId()};
		errHandler.message
		  (new XBRLProcessorException(XBRLProcessorException.MESSAGE_SAVE_LINKBASE, params, null));
		reader =
		  new PresentationLinkbaseReader
		  (xbDoc, linkInfo);
	    } else if(docInfo.containsCalculationLinkbaseInformation
	      (linkInfo)){
		params = new String[]{res.getString("calculation"),
		  linkInfo.getSystemId()};
		errHandler.message
		  (new XBRLProcessorException(XBRLProcessorException.MESSAGE_SAVE_LINKBASE, params, null));
		reader =
		  new CalculationLinkbaseReader
		  (xbDoc, linkInfo);
	    } else if(docInfo.containsDefinitionLinkbaseInformation
	      (linkInfo)){
		params = new String[]{res.getString("definition"), 
		  linkInfo.getSystemId()};
		errHandler.message
		  (new XBRLProcessorException(XBRLProcessorException.MESSAGE_SAVE_LINKBASE, params, null));
		reader =
		  new DefinitionLinkbaseReader
		  (xbDoc, linkInfo);
	    } else if(docInfo.containsLabelLinkbaseInformation
	      (linkInfo)){
		params = new String[]{res.getString("label"), 
		  linkInfo.getSystemId()};
		errHandler.message
		  (new XBRLProcessorException(XBRLProcessorException.MESSAGE_SAVE_LINKBASE, params, null));
		reader =
		  new LabelLinkbaseReader
		  (xbDoc, linkInfo);
	    } else if(docInfo.containsReferenceLinkbaseInformation
	      (linkInfo)){
		params = new String[]{res.getString("reference"), 
		  linkInfo.getSystemId()};
		errHandler.message
		  (new XBRLProcessorException(XBRLProcessorException.MESSAGE_SAVE_LINKBASE, params, null));
		reader =
		  new ReferenceLinkbaseReader
		  (xbDoc, linkInfo);
	    } else {
		// Reached when the owner document does not list linkInfo under any of the five link types.
		params = new String[]
		  {linkInfo.getSystemId(), 
		   docInfo.getSystemId()};
		Object[] contexts = new Object[]{linkInfo};

		xbrlHelper.throwFatalError
		  (16440, params, contexts);
	    }
	    
	    reader.setErrorHandler(errHandler);

	    // As for schemas, a null result means writing to the linkbase's own system id.
	    Result src = 
	      (result==null)
	      ?new StreamResult(linkInfo.getSystemId())
	      :result;
	    xbrlHelper.outputXML(reader, src);
	} catch(TransformerException e){
	    if(e.getException() != null
	      && e.getException() instanceof SAXException){
		SAXException se =
		  (SAXException)e.getException();
		if(se.getException() != null
		  && se.getException() instanceof XBRLProcessorException){
		    XBRLProcessorException xe =
		      (XBRLProcessorException)se.getException();
		    errHandler.fatalError(xe);
		    throw xe;
		} else {
		    throw e;
		}
	    } else {
		throw e;
	    }
	}
    }

    /**
     * Registers one schema and then reaches further in a set order: element definitions first,
     * then its linkbases, then its imports. So a schema's linkbases are loaded before those of the
     * schemas it imports.
     */
    private void processTaxonomy(XBRLDocument xbDoc, 
      Hashtable schemaResources, 
      Hashtable visitedLinkbases,
      Document doc, String systemId)
      throws IOException, SAXException, 
      XBRLProcessorException {
	Element elem = doc.getDocumentElement();

	{
	    // The root must be xs:schema in the XML Schema namespace; any other root is reported as
	    // fatal, including one without a namespace.
	    if(elem.getNamespaceURI() == null
	      || elem.getLocalName() == null
	      || !elem.getNamespaceURI()
	      .equals("http://www.w3.org/2001/XMLSchema")
	      || !elem.getLocalName()
	      .equals("schema")){
		String[] params = new String[]{systemId};
		Object[] contexts = new Object[]{doc};
		xbrlHelper.throwFatalError
		  (16443, params, contexts);
	    }
	}

	String nsUri = DOMUtils.normalizeSpace
	  (elem.getAttribute("targetNamespace"));
	String schemaLocation = 
	  DOMUtils.normalizeSpace
	  (elem.getAttributeNS
	   ("http://www.w3.org/2001/XMLSchema-instance", 
	    "schemaLocation"));
      
	// A schema without targetNamespace cannot be used, because the namespace is the key that
	// prevents duplicate processing.
	if(nsUri.length() == 0){
	    String[] params = new String[]{systemId};
	    Object[] contexts = new Object[]{elem};
	    xbrlHelper.throwFatalError
	      (16390, params, contexts);
	}

	// The first schema seen for a namespace wins. A later file with the same target namespace is
	// skipped entirely, with no elements, linkbases or imports taken from it.
	if(schemaResources.containsKey(nsUri)){
	    return;
	} 
      
	schemaResources.put
	  (nsUri, new DOMResource(doc, null, systemId));

	TaxonomyInformation taxInfo =
	  xbDoc.createTaxonomyInformation();
	taxInfo.setSystemId(systemId);
	taxInfo.setTargetNamespace(nsUri);
	// schemaLocation from xsi on the root is stored only when non-empty, so absent and empty both
	// leave it unset.
	if(schemaLocation.length() > 0){
	    taxInfo.setSchemaLocation(schemaLocation);
	}
	xbDoc.addTaxonomyInformation(taxInfo);

	embedElementDefinitions
	  (xbDoc, taxInfo, doc);
	loadLinkbase
	  (visitedLinkbases,
	   taxInfo, doc, systemId);

	embedSchemaImports
	  (xbDoc, taxInfo, schemaResources, 
	   visitedLinkbases, doc, systemId);
    }

    /**
     * Passes each xs:element found under the schema root to embedElementDefinitions_sub, which
     * turns it into an XBRL element of the document.
     */
    private void embedElementDefinitions(XBRLDocument xbDoc, 
      TaxonomyInformation taxInfo, Document doc)
      throws XBRLProcessorException {
	Element docElem = doc.getDocumentElement();
	NodeList nl = DOMUtils.getChildElementsByTagNameNS
	  (docElem,
	   "http://www.w3.org/2001/XMLSchema", "element");
	int size = nl.getLength();
	for(int i = 0; i < size; i++){
	    Element elem = (Element)nl.item(i);
	    embedElementDefinitions_sub
	      (xbDoc, taxInfo, elem);
	}
    }

    /**
     * The kind of element created depends only on the local part of substitutionGroup. If
     * XBRLStringManager.isNameItem accepts it, an Item is created; "tuple" gives a Tuple; anything
     * else, including none, gives an OtherElement. The namespace of the group is not checked for
     * the first two cases.
     */
    private void embedElementDefinitions_sub(XBRLDocument xbDoc, 
      TaxonomyInformation taxInfo, Element elem) 
      throws XBRLProcessorException {
	String name = DOMUtils.normalizeSpace
	  (elem.getAttribute("name"));
	String id = DOMUtils.normalizeSpace
	  (elem.getAttribute("id"));
	String type = DOMUtils.normalizeSpace
	  (elem.getAttribute("type"));
	String typeLn = DOMUtils.getLocalName(type);
	String typePfx = DOMUtils.getNamespacePrefix(type);
	// The type and substitution group prefixes are resolved against the namespaces in scope at
	// this element. A null result means the prefix is undeclared.
	String typeNs = DOMUtils.getNamespaceURI(elem, typePfx);
	String substGrp = DOMUtils.normalizeSpace
	  (elem.getAttribute("substitutionGroup"));
	String substGrpLn = 
	  DOMUtils.getLocalName(substGrp);
	String substGrpPfx =
	  DOMUtils.getNamespacePrefix(substGrp);
	String substGrpNs = 
	  DOMUtils.getNamespaceURI(elem, substGrpPfx);
      
	String isAbstract = DOMUtils.normalizeSpace
	  (elem.getAttribute("abstract"));
	String documentation = getDocumentation(elem);
      
	// An element without a name is skipped with a warning instead of stopping the load.
	if(name.length() == 0){
	    String[] params = new String[]
	      {taxInfo.getSystemId()};
	    Object[] contexts = new Object[]{elem};
	    XBRLProcessorException e =
	      new XBRLProcessorException
	      (XBRLProcessorException.WARNING_IGNORE_ELEMENT, params, contexts);
	    errHandler.warning(e);
	    return;
	}

	// An unresolved prefix is fatal only when a local name is present. With no type attribute,
	// typeLn is empty and the element keeps no type.
	if(typeNs == null && typeLn.length() > 0){
	    String[] params = new String[]
	      {typePfx, taxInfo.getSystemId()};
	    Object[] contexts = new Object[]{elem};
	    xbrlHelper.throwFatalError
	      (16455, params, contexts);
	}
	if(substGrpNs == null && substGrpLn.length() > 0){
	    String[] params = new String[]
	      {substGrpPfx, taxInfo.getSystemId()};
	    Object[] contexts = new Object[]{elem};
	    xbrlHelper.throwFatalError
	      (16455, params, contexts);
	}

	XBRLElement xbElem = null;
	if(XBRLStringManager.isNameItem(substGrpLn)){
	    String balance = DOMUtils.normalizeSpace
	      (elem.getAttributeNS
	       ("http://www.xbrl.org/2001/instance", "balance"));
	    String stockFlow = DOMUtils.normalizeSpace
	      (elem.getAttributeNS
	       ("http://www.xbrl.org/2001/instance", "stockFlow"));
	    Item eItem = (Item)
	      xbDoc.createElement
	      (taxInfo, (short) 1);
	    // Balance is optional, but if present it must be exactly "credit" or "debit". stockFlow is
	    // copied without any check.
	    if(balance.length() > 0){
		if(!balanceSet.containsKey(balance)){
		    String[] params = new String[]
		      {balance, taxInfo.getSystemId()};
		    Object[] contexts = new Object[]{elem};
		    xbrlHelper.throwFatalError
		      (16438, params, contexts);
		}
		eItem.setBalance(balance);
	    }
	    if(stockFlow.length() > 0){
		eItem.setStockFlow(stockFlow);
	    }
	    xbElem = eItem;
	} else if(substGrpLn.equals("tuple")){
	    Tuple tuple = (Tuple)
	      xbDoc.createElement
	      (taxInfo, (short) 2);
	    xbElem = tuple;
	} else {
	    OtherElement oe = (OtherElement)
	    xbDoc.createElement
	    (taxInfo, (short) 3);
	    // The substitution group is recorded only for OtherElement and only when one was given;
	    // Item and Tuple do not store it.
	    if(substGrpLn.length() > 0){
		oe.setSubstitutionGroup
		  (substGrpNs, substGrpLn);
	    }
	    xbElem = oe;
	}

	xbElem.setName(name);
	
	if(id.length() > 0){
	    xbElem.setId(id);
	}

	if(typeLn.length() > 0){
	    xbElem.setType(typeNs, typeLn);
	}

	// Accepts the boolean spellings "true"/"1" and "false"/"0". Any other non-empty value is
	// fatal, and an empty attribute leaves the default abstract setting.
	if(isAbstract.length() > 0){
	    if(isAbstract.equals("true")
	      || isAbstract.equals("1")){
		xbElem.setAbstract(true);
	    } else if(isAbstract.equals("false")
	      || isAbstract.equals("0")){
		xbElem.setAbstract(false);
	    } else {
		String[] params = new String[]
		  {name, taxInfo.getSystemId()};
		Object[] contexts = new Object[]{elem};
		xbrlHelper.throwFatalError
		  (16454, params, contexts);
	    }
	}

	// May be null when the element has no xs:documentation.
	xbElem.setDocumentation(documentation);
					
	xbDoc.addElement(xbElem);
    }

    /**
     * Joins the text of every xs:documentation element below elem at any depth, in document order,
     * with no separator; for example "Net" and "Sales" give "NetSales". Returns null, not "", when
     * there is none.
     */
    private String getDocumentation(Element elem){
	NodeList docNl = 
	  elem.getElementsByTagNameNS
	  ("http://www.w3.org/2001/XMLSchema",
	   "documentation");
	if(docNl.getLength() > 0){
	    for(int i = 0; i < docNl.getLength(); i++){
		Node node = docNl.item(i);
		String str = DOMUtils.getString(node);
		documentation.append(str);
	    }
	    String result = documentation.toString();
	    // Emptying the shared buffer before returning stops this element's text from leaking into
	    // the next call.
	    documentation.setLength(0);
	    return result;
	} else {
	    return null;
	}
    }

    /**
     * Finds every linkbaseRef below the root of doc and lets the XLink processor resolve them.
     * Each referenced linkbase is recorded under docInfo, and each enabled processor that accepts
     * it receives the parsed linkbase. The method then recurses into that linkbase so that its own
     * linkbaseRefs are followed too.
     */
    private void loadLinkbase(Hashtable visitedLinkbases,
      DocumentInformation docInfo,
      Document doc, String docSysId)
      throws IOException, SAXException,
      XBRLProcessorException {
	String[] params = new String[]{docSysId};
	errHandler.message
	  (new XBRLProcessorException(XBRLProcessorException.MESSAGE_ANALYZE_LINKBASE_REFS, params, null));

	// The linkbaseRef elements are copied into a separate wrapper document. The XLink data set is
	// then looked up by this wrapper, so only these references are read from it and not the rest
	// of doc.
	Document ledoc = parser.newDocument();
	Element ledoc_elem = 
	  ledoc.createElement("doc");
	ledoc.appendChild(ledoc_elem);
	NodeList nl = doc.getDocumentElement()
	  .getElementsByTagNameNS
	  ("http://www.xbrl.org/2001/XLink/xbrllinkbase",
	   "linkbaseRef");
	for(int i = 0; i < nl.getLength(); i++){
	    Node node = nl.item(i);
	    node = ledoc.importNode(node, true);
	    ledoc_elem.appendChild(node);
	}

	try {
	    // The escaped system id serves as the base for resolving hrefs. pushMessage wraps
	    // reporting failures in XBRLRuntimeException, so they are unwrapped here, reported as
	    // fatal and rethrown as checked exceptions.
	    xlProc.appendToXLinkDataSet
	      (ledoc, Utils.toEscapedURI(docSysId));
	} catch(XBRLRuntimeException e){
	    XBRLProcessorException xe = e.getException();
	    errHandler.fatalError(xe);
	    throw xe;
	}

	XLinkDataSet xlDS = xlProc.getDataSet();
	if(xlDS == null){
	    return;
	}

	XLinkDeclarationList declList = 
	  xlDS.getXLinkDeclarations().get(ledoc);
	if(declList == null){
	    return;
	}

	for(int i = 0; i < declList.getLength(); i++){
	    Enumeration enm = declList.item(i).getArcs().elements();
	
	    while(enm.hasMoreElements()){
		ArcList arcList = (ArcList)enm.nextElement();
		for(int j = 0; j < arcList.getLength(); j++){
		    Arc arc = arcList.item(j);
		    String arcrole = DOMUtils.normalizeSpace
		      (arc.getArcrole());
		    // Only arcs with the XLink linkbase properties arcrole lead to linkbases; all other
		    // arcs in the references are ignored.
		    if(arcrole==null
		      || !arcrole.equals
		      ("http://www.w3.org/1999/xlink/properties/linkbase")){
			continue;
		    }
		    LocatorList locList =
		      xlProc.getEndingResourceLocators(arc);
		    for(int k = 0; k < locList.getLength(); k++){
			Locator loc = locList.item(k);
			String role = DOMUtils.normalizeSpace
			  (loc.getRole());
			Address addr = loc.getHref();
			if(addr == null){
			    continue;
			}
			String addrStr = 
			  Utils.fromEscapedURI
			  (addr.getEncodedAbsoluteURI());
			String baseUri = addr.getURI();
			String fragment =
			  addr.getFragmentIdentifier();
			// The URI given to canProcess keeps any fragment. For example a base of "lab.xml" with
			// fragment "lnk" gives "lab.xml#lnk", and an empty fragment leaves just "lab.xml".
			String lbUri = (fragment.length() > 0) 
			  ?new StringBuffer().append
			  (baseUri).append("#")
			  .append(fragment).toString()
			  :baseUri;

			// The visited key joins the decoded absolute URI and the role with "^". The same file
			// referenced under two roles is therefore two separate entries and may be loaded
			// twice.
			String visUri = new StringBuffer()
			  .append(addrStr).append("^")
			  .append(role).toString();
			if(visitedLinkbases.containsKey(visUri)){
			    continue;
			}
			visitedLinkbases.put(visUri, addrStr);

			// The linkbase is recorded under its owner document even when no enabled processor
			// accepts it, so disabled link types still show up in the model.
			LinkbaseInformation lbInfo =
			  docInfo.createLinkbaseInformation();
			lbInfo.setSystemId(addrStr);
			embedLinkbaseInformation
			  (docInfo, lbInfo, loc);

			for(int l = 0; 
			  l < lbProcList.size(); l++){
			    LinkbaseProcessor proc =
			      (LinkbaseProcessor)lbProcList.get(l);
			    // The empty third argument is passed for every reference. More than one processor
			    // may accept the same linkbase, and each one gets it; the parsed document is
			    // shared through the docSet cache.
			    if(proc.canProcess(role, lbUri, "")){
				String linkShortName =
				  linkNameSet.containsKey
				  (proc.getName())
				  ?(String)linkNameSet.get
				  (proc.getName())
				  :proc.getName();
				
				params = new String[]
				  {linkShortName, addrStr};
				errHandler.message
				  (new XBRLProcessorException
				   (XBRLProcessorException.MESSAGE_LOAD_LINKBASE, params, null));

				Document lbDoc = 
				  getDocument(addrStr);
				proc.addLinkbase
				  (new DOMResource
				   (lbDoc, null, addrStr));
				// The recursion uses lbInfo as owner, so linkbases reached from this one are
				// recorded under it. The visited keys stop cycles between linkbases.
				loadLinkbase
				  (visitedLinkbases, lbInfo,
				   lbDoc, addrStr);
			    }
			} //for
		    } //for
		} //for
	    } //while
	} //for
    }
    
    /**
     * Files lbInfo under the owner's list for its link type, matched exactly against the five XBRL
     * linkRef role URIs. An unknown role is reported as an error but does not stop the load, and
     * lbInfo is then not added to any list.
     */
    private void embedLinkbaseInformation(DocumentInformation docInfo,
      LinkbaseInformation lbInfo, Locator loc)
      throws XBRLProcessorException {
	String role = DOMUtils.normalizeSpace(loc.getRole());
	if(role.equals
	  ("http://www.xbrl.org/linkprops/linkRef/presentation")){
	    docInfo.addPresentationLinkbaseInformation(lbInfo);
	} else if(role.equals
	  ("http://www.xbrl.org/linkprops/linkRef/calculation")){
	    docInfo.addCalculationLinkbaseInformation(lbInfo);
	} else if(role.equals
	  ("http://www.xbrl.org/linkprops/linkRef/definition")){
	    docInfo.addDefinitionLinkbaseInformation(lbInfo);
	} else if(role.equals
	  ("http://www.xbrl.org/linkprops/linkRef/label")){
	    docInfo
	      .addLabelLinkbaseInformation(lbInfo);
	} else if(role.equals
	  ("http://www.xbrl.org/linkprops/linkRef/reference")){
	    docInfo
	      .addReferenceLinkbaseInformation(lbInfo);
	} else {
	    String[] params = new String[]
	      {role, docInfo.getSystemId()};
	    Object[] contexts = new Object[]
	      {loc.getDefinition()};
	    errHandler.error
	      (new XBRLProcessorException
	       (XBRLProcessorException.ERROR_WRONG_ROLE_ATTRIBUTE, params, contexts));
	}
    }

    /**
     * Records every xs:import of the schema on taxInfo, then loads each imported schema that is
     * not skipped. The import is resolved against the importing schema's system id and processed
     * recursively. A cycle of imports ends because processTaxonomy returns early for a namespace
     * it has already seen.
     */
    private void embedSchemaImports(XBRLDocument xbDoc, 
      TaxonomyInformation taxInfo, Hashtable schemaResources, 
      Hashtable visitedLinkbases,
      Document doc, String systemId)
      throws IOException, SAXException, 
      XBRLProcessorException {
	Element rootElem = doc.getDocumentElement();
	NodeList schemaImportNl =
	  DOMUtils.getChildElementsByTagNameNS
	  (rootElem, "http://www.w3.org/2001/XMLSchema", 
	   "import");
	for(int i = 0; i < schemaImportNl.getLength(); i++){
	    Element elem = 
	      (Element)schemaImportNl.item(i);
	    String nsUri = DOMUtils.normalizeSpace
	      (elem.getAttribute("namespace"));
	    String schemaLocation =
	      DOMUtils.normalizeSpace
	      (elem.getAttribute("schemaLocation"));
	    // An import needs both namespace and schemaLocation; if either is missing or blank, a
	    // fatal error is reported.
	    if(nsUri.length() == 0
	      || schemaLocation.length() == 0){
		String[] params = new String[]
		  {taxInfo.getSystemId()};
		Object[] contexts = new Object[]{elem};
		xbrlHelper.throwFatalError
		  (16391, params, contexts);
	    }

	    SchemaImport schemaImport = 
	      taxInfo.createSchemaImport();
	    schemaImport.setNamespace(nsUri);
	    schemaImport.setSchemaLocation(schemaLocation);
	    taxInfo.addSchemaImport(schemaImport);
	  
	    // The import is added to taxInfo before the skip check, so skipped imports are still
	    // written out when the schema is saved.
	    String fileName = Utils.getFileName(schemaLocation);
	    if(skipFileList.contains(fileName)){
		continue;
	    }
	  
	    xbDoc.createTaxonomyInformation();
	    String schemaUrlStr = Utils.toAbsoluteURLString
	      (Utils.toURL(systemId, schemaLocation));
	    String[] params = new String[]{schemaUrlStr};
	    errHandler.message
	      (new XBRLProcessorException(XBRLProcessorException.MESSAGE_LOAD_TAXONOMY, params, null));
	    Document schemaDoc = getDocument(schemaUrlStr);
	    processTaxonomy
	      (xbDoc, schemaResources, visitedLinkbases, 
	       schemaDoc, schemaUrlStr);
	}
    }

    /**
     * Runs each processor in lbProcList order over all schemas collected during the load. This
     * must come after every linkbase has been added through loadLinkbase.
     */
    private void processLinks
      (XBRLDocument xbDoc, DOMResource[] domResArr) 
      throws XBRLProcessorException, IOException, SAXException {
	errHandler.message
	  (new XBRLProcessorException(XBRLProcessorException.MESSAGE_PROCESS_LINKS_SS, null, null));
	for(int i = 0; i < lbProcList.size(); i++){
	    LinkbaseProcessor proc = 
	      (LinkbaseProcessor)lbProcList.get(i);
	    String linkShortName = 
	      (linkNameSet.containsKey
	       (proc.getName()))
	      ?(String)linkNameSet.get
	      (proc.getName())
	      :proc.getName();
	    String[] params = new String[]{linkShortName};
	    errHandler.message
	      (new XBRLProcessorException(XBRLProcessorException.MESSAGE_CREATE_LINK_DATA, params, null));
	    proc.process(xbDoc, domResArr);
	}
    }

    /**
     * Whether loose mode is turned on.
     * @param looseMode If true, looseMode is turned on.
     */
    public void setLooseMode(boolean looseMode){
	// Must be set before loadTaxonomy for the XLink id-mode to follow it, since that mode is read
	// when a load begins.
	this.looseMode = looseMode;
	plProc.setLooseMode(this.looseMode);
	clProc.setLooseMode(this.looseMode);
	dlProc.setLooseMode(this.looseMode);
	llProc.setLooseMode(this.looseMode);
	rlProc.setLooseMode(this.looseMode);
    }

    /**
     * Sets the compCArc flag and passes it to the linkbase processors.
     * @param compCArc The compCArc flag.
     */
    public void setCompCArc(boolean compCArc){
	this.compCArc = compCArc;
	plProc.setCompCArc(this.compCArc);
	clProc.setCompCArc(this.compCArc);
	dlProc.setCompCArc(this.compCArc);
	llProc.setCompCArc(this.compCArc);
	rlProc.setCompCArc(this.compCArc);
    }
      
    /**
     * Sets parser.
     * @param parser XML parser.
     */
    public void setParser(DocumentBuilder parser){
	// Also used by this class to create the linkbaseRef wrapper document, to parse referenced
	// files and to configure the XLink processor. Processors added through addLinkbaseProcessor
	// are not given it here.
	this.parser = parser;
	plProc.setParser(parser);
	clProc.setParser(parser);
	dlProc.setParser(parser);
	llProc.setParser(parser);
	rlProc.setParser(parser);
	xbrlHelper.setParser(parser);
    }  

    /**
     * Sets transformer.
     * @param transformer Transformer.
     */
    public void setTransformer(Transformer transformer){
	this.transformer = transformer;
	xbrlHelper.setTransformer(transformer);
    }

    /**
     * Sets skip file list. 
     * A schema included in file specified this list 
     * is not imported.
     * @param skipFileList Skip file list.
     */
    public void setSkipFileList(Vector skipFileList){
	// Replaces the list instead of copying it, so later changes by the caller take effect. A null
	// list would fail at the first import.
	this.skipFileList = skipFileList;
    }

    /**
     * Sets instance DOM resource.
     * @param insDomRes Instance DOM resource.
     */
    public void setInstance(DOMResource insDomRes) {
	// Must be set before loadTaxonomy; the instance document is only read during a load.
	this.insDomRes = insDomRes;
    }

    /*-- XLinkMessageReporter's method --*/
    public void pushMessage(String message, Node context){
	try {
	    Object[] contextArr = new Object[]{context};
	    if(context != null 
	      && context.getNodeType() == Node.ELEMENT_NODE){
		String str = DOMUtils.normalizeSpace
		  (((Element)context)
		   .getAttributeNS
		   ("http://www.w3.org/1999/xlink", "href"));
		if(str.length() > 0){
		    String buf = new StringBuffer().append
		      (message)
		      .append(" ")
		      .append("(xlink:href=\"")
		      .append(str)
		      .append("\")")
		      .toString();
		    String[] params = new String[]{buf};
		    errHandler.error
		      (new XBRLProcessorException
		       (XBRLProcessorException.ERROR_XLINK_ERROR, params, contextArr));
		} else {
		    String[] params = new String[]{message};
		    errHandler.error
		      (new XBRLProcessorException
		       (XBRLProcessorException.ERROR_XLINK_ERROR, params, contextArr));
		}
	    } else {
		String[] params = new String[]{message};
		errHandler.error
		  (new XBRLProcessorException
		   (XBRLProcessorException.ERROR_XLINK_ERROR, params, contextArr));
	    }
	} catch(XBRLProcessorException e){
	    // The reporter method cannot throw the checked exception, so it is wrapped here and
	    // unwrapped in loadLinkbase.
	    throw new XBRLRuntimeException(e);
	}
    }
  
    /**
     * Adds a linkbase processor.
     * @param newProc New processor.
     * @return True if succeeded. False if nothing added.
     */
    public boolean addLinkbaseProcessor
      (LinkbaseProcessor newProc){
	// Null is rejected at once. A processor that is already present, compared with equals, is not
	// added a second time.
	if(newProc == null){
	    throw new NullPointerException();
	}
	if(lbProcList.contains(newProc)){
	    return false;
	}
	return lbProcList.add(newProc);
    }
    
    /**
     * Removes a linkbase processor.
     * @param proc Processor to be removed.
     * @return True if processor exists. False otherwise.
     */
    public boolean removeLinkbaseProcessor
      (LinkbaseProcessor proc){
	// Removing a built-in processor this way has the same effect as disabling its link type.
	return lbProcList.remove(proc);
    }
    
    /**
     * Whether a processor exists or not.
     * @param newProc Processor.
     * @return True if processor exists. False otherwise.
     */
    public boolean containsLinkbaseProcessor
      (LinkbaseProcessor newProc){
	return lbProcList.contains(newProc);
    }
    
    /**
     * Returns number of linkbase processors.
     * @return Number of linkbase processors.
     */
    public int getLinkbaseProcessorCount(){
	return lbProcList.size();
    }
    
    /**
     * Returns a linkbase processor.
     * @param index index of a processor.
     * @return Processor.
     */
    public LinkbaseProcessor getLinkbaseProcessor(int index){
	return (LinkbaseProcessor)lbProcList.get(index);
    }

    /**
     * Parses a URI once per load and returns the cached Document afterwards. Parse errors reach
     * the caller and nothing is cached for that URI.
     */
    private Document getDocument(String docUri)
      throws IOException, SAXException {
	if(docSet.containsKey(docUri)){
	    return (Document)docSet.get(docUri);
	} else {
	    Document doc = parser.parse(docUri);
	    docSet.put(docUri, doc);
	    return doc;
	}
    }
}
