package com.belnonex.xml.xbrl.processor.instance;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.DEPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.Footnote;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.datamodel.instance.Instant;
import com.belnonex.xml.xbrl.datamodel.instance.Measure;
import com.belnonex.xml.xbrl.datamodel.instance.NonNumericContext;
import com.belnonex.xml.xbrl.datamodel.instance.NonNumericValue;
import com.belnonex.xml.xbrl.datamodel.instance.NumericContext;
import com.belnonex.xml.xbrl.datamodel.instance.NumericValue;
import com.belnonex.xml.xbrl.datamodel.instance.Operator;
import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.datamodel.instance.SDPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.SEPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.Scenario;
import com.belnonex.xml.xbrl.datamodel.instance.Segment;
import com.belnonex.xml.xbrl.datamodel.instance.Unit;
import com.belnonex.xml.xbrl.datamodel.instance.Value;
import com.belnonex.xml.xbrl.datamodel.instance.XBRLEntity;
import com.belnonex.xml.xbrl.processor.DOMResource;
import com.belnonex.xml.xbrl.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.processor.common.LinkInfoMaker;
import com.belnonex.xml.xbrl.processor.common.XBRLHelper;
import com.belnonex.xml.xbrl.processor.common.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.processor.common.XBRLProcessorWords;
import com.belnonex.xml.xbrl.processor.common.XBRLRuntimeException;
import com.belnonex.xml.xbrl.processor.taxonomy.TaxonomyProcessor;
import com.belnonex.xml.xbrl.util.DOMUtils;
import com.belnonex.xml.xbrl.util.NodeListImpl;
import com.belnonex.xml.xbrl.util.Utils;
import com.belnonex.xml.xbrl.util.XBRLStringManager;
import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.processor.XLinkMessageReporter;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProcessor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Processes the XBRL instance.
 * 
 * This processor loads the XBRL instance document as an XBRLObject using XBRLDocument
 * as the root object, and also writes out XBRLDocument as the XBRL instance document.
 * <p>
 * When loaded, the footnotes are processed by the footnote processor together with
 * the links processed by the common processor, except the extended link for footnote
 * is processed by XLink processor.
 * <br>
 * The processed result is merged into XBRLDocument created from the DOM tree of the
 * XBRL instance document. During merging, the routines in the underlying XBRL taxonomy
 * processor are called. XBRLDocument and related objects are stored locally to the instance
 * document.
 * </p><p>
 * When written out, the attributes and nodes are created to XBRLDocument based on
 * the data model, using InstanceDocumentMaker.
 * </p>
 * @see com.belnonex.xml.xbrl.datamodel.core.XBRLDocument XBRLDocument
 * @see com.belnonex.xml.xbrl.processor.instance.InstanceDocumentMaker InstanceDocumentMaker
 */
public final class InstanceProcessor
	implements XBRLNamespaceURIs, XBRLProcessorWords, XLinkMessageReporter
{
	//#I18N#Resource Bundle
	static ResourceBundle res =
		ResourceBundle.getBundle("com.belnonex.xml.xbrl.processor.mes.Res");

	private XLinkProcessor xlProc;
	private DocumentBuilder parser;
	private Transformer transformer;
	private TaxonomyProcessor taxProc;
	/** Helper object. */
	XBRLHelper xbrlHelper;
	private boolean procFootnoteLink;
	private XBRLErrorHandler errHandler;
	private boolean compCArc;
	private boolean looseMode;
	private String docElemName;
	private StringBuffer locPath = new StringBuffer();

	private static Hashtable nameSet = new Hashtable();

	static {
		nameSet.put("divide", "divide");
		nameSet.put("multiply", "multiply");
	}
	

	/**
	 * Creates an instance processor.
	 */
	public InstanceProcessor() {
		xbrlHelper = new XBRLHelper();
		setDocumentElementName(null);
	}
	

	/**
	 * Specifies the error handler.
	 * @param errHandler error handler
	 */
	public void setErrorHandler(XBRLErrorHandler errHandler) {
		// Must be set before any load or save. The processing calls the handler unconditionally,
		// and the helper receives the same handler.
		this.errHandler = errHandler;
		xbrlHelper.setErrorHandler(this.errHandler);
	}
	

	/**
	 * Gets the error handler.
	 * @return error handler
	 */
	public XBRLErrorHandler getErrorHandler() {
		return errHandler;
	}
	

	/**
	 * Returns the status of footnote link processing.
	 * <p>
	 * If footnote link processing is enabled, footnote data model is
	 * created from DOM.
	 * </p>
	 * @return <code>true</code> if footnote link processing is enabled; <code>false</code> otherwise
	 */
	public boolean isFootnoteLinkEnabled() {
		return procFootnoteLink;
	}
	

	/**
	 * Enables/disables the footnote link processing.
	 * <p>
	 * If footnote link processing is enabled, footnote data model is
	 * created from DOM.
	 * </p>
	 * @param procFootnoteLink true if footnote link processing is enabled; false otherwise
	 */
	public void setFootnoteLinkEnabled(boolean procFootnoteLink) {
		this.procFootnoteLink = procFootnoteLink;
	}
	

	/**
	 * Loads the XBRL instance document from a source.
	 * <p>
	 * The XBRL instance document is merged into XBRL object model using XBRLDocument
	 * specified as the parameter. The merging is done by adding the instance document
	 * to the existing XBRL objects.
	 * </p>
	 * @param instDoc XBRLDocument
	 * @param s Source
	 * @return XBRLDocument
	 * @exception IOException If XBRL instance document cannot be read
	 * @exception SAXException If an error occurs in parsing XBRL instance document
	 * @exception TransformerException If an error occurs in transforming XBRL instance document 
	 * @exception XBRLProcessorException If an error accurs while processing XBRL instance document
	 */
	public XBRLDocument loadInstance(XBRLDocument instDoc, Source s)
		throws IOException, SAXException, TransformerException, XBRLProcessorException
	{
		DOMResource resource = xbrlHelper.getDOMResource(s);
		// Instance data already held by instDoc is cleared before the new instance is merged in.
		instDoc.clearInstance();
		return loadInstance(instDoc, resource);
	}
	

	/**
	 * Loads the XBRL instance document from a source.
	 * <p>
	 * XBRL taxonomy files are first merged by assuming that the XBRL instance document
	 * is valid only if it references to the associated taxonomy files of the specified
	 * instance document.
	 * </p><p>
	 * The XBRL instance document is conceptually merged into XBRL object model using
	 * XBRLDocument with loaded XBRL Taxonomy document(s) as the root object.
	 * </p>
	 * @param s source
	 * @return XBRLDocument
	 * @exception IOException If XBRL instance document cannot be read
	 * @exception SAXException If an error occurs in parsing XBRL instance document
	 * @exception TransformerException If an error occurs in transforming XBRL instance document 
	 * @exception XBRLProcessorException If an error accurs while processing XBRL instance document
	 */
	public XBRLDocument loadInstance(Source s)
		throws IOException, SAXException, TransformerException, XBRLProcessorException
	{
		DOMResource resource = xbrlHelper.getDOMResource(s);
		return loadInstance(resource);
	}
	

	private XBRLDocument loadInstance(DOMResource resource)
		throws IOException, SAXException, TransformerException, XBRLProcessorException
	{
		XBRLDocument ret = null;

		try {
			Document doc = resource.getDocument();
			String systemId = resource.getSystemId();

			//<xbrl> element check
			Element rootElem = doc.getDocumentElement();
			if (rootElem.getNamespaceURI() == null
				|| rootElem.getLocalName() == null 
				|| !XBRLStringManager.isXbrlInsNsURI(rootElem.getNamespaceURI())
				|| (!XBRLStringManager.isNameGroup(rootElem.getLocalName())
					&& !XBRLStringManager.isNameXBRL(rootElem.getLocalName())))
			{
				//#I18N#16445:com.belnonex.xml.xbrl.processor.exception.FatalException,
				//#16445#Cannot find the document element (xbrl/group) in the XBRL instance document {0}: ...{1}
				String[] args = {systemId};
				Object[] obj = {doc};
				xbrlHelper.throwFatalError(16445, args, obj);
			}

			// load schema(s) referenced in the instance document
			String attr = rootElem.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
			String[] array = Utils.split(attr);
			// xsi:schemaLocation holds namespace/location pairs, so an odd token count is fatal.
			if (array.length % 2 != 0) {
				//#I18N#16411:com.belnonex.xml.xbrl.processor.exception.FatalException,
				//#16411#Invalid value of xsi:schemaLocation in the XBRL instance document {0}: ...{1}
				String[] args = {systemId};
				Object[] obj = {rootElem};
				xbrlHelper.throwFatalError(16411, args, obj);
			}
			Source[] alist = new Source[array.length/2];
			// Only the second token of each pair is loaded, resolved against the instance's system
			// id. For example, "nsA a.xsd nsB b.xsd" gives two sources, a.xsd and b.xsd.
			for (int idx = 0; idx < array.length/2; ++idx) {
				alist[idx] =
					new StreamSource(Utils.toAbsoluteURLString(Utils.toURL(systemId, array[idx*2+1])));
			}
			// The taxonomy processor is given the instance while the schemas load. The finally
			// block clears it again even when loading fails, so a later load cannot see this
			// resource.
			taxProc.setInstance(resource);
			ret = taxProc.loadTaxonomy(alist);

			// The taxonomy document returned is the object the instance data is merged into.
			ret = loadInstance(ret, resource);

		} catch (XBRLDataException de) {
			//#I18N#16448:com.belnonex.xml.xbrl.processor.exception.FatalException,
			//#16448#Cannot load the XBRL instance: {0}
			String[] args = {de.getMessage()};
			Object[] obj = {de};
			xbrlHelper.throwFatalError(16448, args, obj);
		} finally {
			taxProc.setInstance(null);
		}
		return ret;
	}
	

	/**
	 * Loads the XBRL instance document from a source.
	 * <p>
	 * The XBRL instance document is merged into XBRL object model using XBRLDocument
	 * specified as the parameter. The XBRL instance document is conceptually merged
	 * into XBRLDocument with loaded XBRL Taxonomy document(s) as the root object.
	 * </p><p>
	 * This processing first creates XBRL object data model from the DOM tree of the
	 * instance document, then loads footnotes (optional).
	 * </p>
	 * @param instDoc XBRLDocument
	 * @param resource instance document resource
	 * @return XBRLDocument
	 * @exception IOException If XBRL instance document cannot be read
	 * @exception SAXException If an error occurs in parsing XBRL instance document
	 * @exception XBRLProcessorException If an error accurs while processing XBRL instance document
	 */
	private XBRLDocument loadInstance(XBRLDocument instDoc, DOMResource resource)
		throws IOException, SAXException, XBRLProcessorException
	{
		try {
			// A new XLink processor is created for every load and dropped in the finally block.
			// The loose-mode setting is therefore read once, at the start of each load.
			xlProc = new XLinkProcessor();
			if (looseMode)
				xlProc.setProperty("http://www.belnonex.com/xml/xlink/id-mode", "loose");
			else
				xlProc.setProperty("http://www.belnonex.com/xml/xlink/id-mode", "strict");
			xlProc.setProperty("http://www.belnonex.com/xml/xlink/parser", parser);
			xlProc.setMessageReporter(this);
			Document doc = resource.getDocument();
			String systemId = resource.getSystemId();

			//<xbrl> element check
			Element rootElem = doc.getDocumentElement();
			// The root check is repeated here because loadInstance(XBRLDocument, Source) reaches
			// this method without passing through the first check.
			if (rootElem.getNamespaceURI() == null
				|| rootElem.getLocalName() == null 
				|| !XBRLStringManager.isXbrlInsNsURI(rootElem.getNamespaceURI())
				|| (!XBRLStringManager.isNameGroup(rootElem.getLocalName())
					&& !XBRLStringManager.isNameXBRL(rootElem.getLocalName())))
			{
				//#I18N#16445:com.belnonex.xml.xbrl.processor.exception.FatalException,
				//#16445#Cannot find the document element (xbrl/group) in the XBRL instance document {0}: ...{1}
				String[] args = {systemId};
				xbrlHelper.throwFatalError(16445, args, null);
			}
			//</xbrl> element check

			processInstance(instDoc, doc, systemId);
		} catch (XBRLDataException de) {
			//#I18N#16448:com.belnonex.xml.xbrl.processor.exception.FatalException,
			//#16448#Cannot load the XBRL instance: {0}
			String[] args = {de.getMessage()};
			Object[] obj = {de};
			xbrlHelper.throwFatalError(16448, args, obj);
		} finally {
			xlProc = null;
		}
		return instDoc;
	}
	

	private void processInstance(XBRLDocument instDoc, Document doc, String uriString)
		throws XBRLProcessorException, IOException
	{
		//#I18N#4114:com.belnonex.xml.xbrl.processor.exception.InfoException,
		//#4114#PROCESS THE INSTANCE
		errHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_EMBED_INSTANCE, null, null));

		// Existing instance information is reused and only its system id is replaced.
		InstanceInformation instInfo =
			instDoc.getInstanceInformation() == null
			? instDoc.createInstanceInformation()
			: instDoc.getInstanceInformation();
		instInfo.setSystemId(uriString);
		instDoc.setInstanceInformation(instInfo);

		//contexts
		//Hashtable<String id, Context>
		Hashtable contexts = new Hashtable();
		embedContexts(instDoc, doc, contexts);

		//instance values
		//Hashtable<Node node, Value value>
		Hashtable lists = new Hashtable();
		embedItemValues(instDoc, doc, contexts, lists);

		//footnotes
		if (procFootnoteLink) {
			String[] args = {res.getString("footnote")};
			//#I18N#4104:com.belnonex.xml.xbrl.processor.exception.InfoException,
			//#4104#STARTING {0} PROCESSOR
			errHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_CREATE_LINK_DATA, args, null));

			// header
			args = new String[1];
			args[0] = uriString;
			//#I18N#4112:com.belnonex.xml.xbrl.processor.exception.InfoException,
			//#4112#PROCESS THE FOOTNOTE LINKS IN THE NAMESPACES {0}
			errHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_ANALYZE_LINKS_OF_INSTANCE, args, null));

			try {
				// Failures inside the XLink processor arrive wrapped in XBRLRuntimeException. They
				// are unwrapped, reported as fatal and rethrown as the checked exception.
				xlProc.createXLinkDataSet(doc, Utils.toEscapedURI(uriString));
			} catch (XBRLRuntimeException rte) {
				XBRLProcessorException ie = rte.getException();
				errHandler.fatalError(ie);
				throw ie;
			}

			embedFootnotes(instDoc, lists);
		}
	}
	

	/**
	 * Saves the XBRL instance document to a result.
	 * <p>
	 * An XML instance document is created by traversing the root XBRL object-tree.
	 * XML documnet is created and transformed into the result.
	 * </p>
	 * @param instDoc XBRLDocument
	 * @param r Result
	 * @exception IOException If XBRL instance document cannot be read
	 * @exception SAXException If an error occurs in parsing XBRL instance document
	 * @exception TransformerException If an error occurs in transforming XBRL instance document 
	 * @exception XBRLProcessorException If an error accurs while processing XBRL instance document
	 */
	public void saveInstance(XBRLDocument instDoc, Result r)
		throws IOException, SAXException, TransformerException, XBRLProcessorException
	{
		InstanceInformation instInfo = instDoc.getInstanceInformation();
		// Instance information and a non-empty system id are required even when a result is given.
		if (instInfo == null) {
			//#I18N#16386:com.belnonex.xml.xbrl.processor.exception.FatalException,
			//#16386#Missing/corrupt internal data related to "instance information": {0}
			Object[] obj = {instDoc};
			xbrlHelper.throwFatalError(16386, null, obj);
		}
		if (instInfo.getSystemId() == null
				   || instInfo.getSystemId().length() == 0) {
			//#I18N#16389:com.belnonex.xml.xbrl.processor.exception.FatalException,
			//#16389#Missing/corrupt internal data related to "system identifier": {0} 
			Object[] obj = {instInfo};
			xbrlHelper.throwFatalError(16389, null, obj);
		}

		try {
			//#I18N#4102:com.belnonex.xml.xbrl.processor.exception.InfoException,
			//#4102#SAVE AN INSTANCE AS A FILE: {0}
			String[] args = {instInfo.getSystemId()};
			errHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_SAVE_INSTANCE, args, null));
	
			InstanceDocumentMaker maker =
				new InstanceDocumentMaker(parser);
			maker.setDocumentElementName(docElemName);
			Document destDoc =
				maker.process(instDoc);
			Result result;
			
			// With no result, the document is written to the instance's own system id.
			if (r == null)
				result = new StreamResult(instInfo.getSystemId());
			else
				result = r;
			Source source = new DOMSource(destDoc);
			transformer.transform(source, result);
		} catch (XBRLProcessorException ie) {
			errHandler.fatalError(ie);
			throw ie;
		}
	}
	

	/**
	 * Adds contexts to XBRL document.
	 */
	private void embedContexts(
		XBRLDocument instDoc,
		Document doc,
		Hashtable contexts)
		throws XBRLProcessorException
	{
		Context context;

		NodeList childs;
		Element elem, rootElem;

		String id, prec, cwa;
	
		InstanceInformation instInfo = instDoc.getInstanceInformation();
		rootElem = doc.getDocumentElement();
		// Under a group root, contexts are searched among all descendants. Under an xbrl root,
		// only direct children of the root are searched.
		boolean ns = rootElem.getNamespaceURI() != null
					 && rootElem.getLocalName() != null
					 && XBRLStringManager.isXbrlInsNsURI(rootElem.getNamespaceURI())
					 && XBRLStringManager.isNameGroup(rootElem.getLocalName());

		childs = ns
				 ? rootElem.getElementsByTagNameNS("http://www.xbrl.org/2001/instance", "numericContext")
				 : DOMUtils.getChildElementsByTagNameNS(rootElem, "http://www.xbrl.org/2001/instance", "numericContext");

		for (int i = 0; i < childs.getLength(); ++i) {
			elem = (Element) childs.item(i);
			id = DOMUtils.normalizeSpace(elem.getAttribute("id"));
			prec = DOMUtils.normalizeSpace(elem.getAttribute("precision"));
			cwa = DOMUtils.normalizeSpace(elem.getAttribute("cwa"));
		
			//id
			if (id.length() == 0) {
				//#I18N#16412:com.belnonex.xml.xbrl.processor.exception.FatalException,
				//#16412#The ID attribute for the &lt;numericContext> element in the XBRL instance document {0} cannot be null: ...{1}
				String[] args = {instInfo.getSystemId()};
				Object[] obj = {elem};
				xbrlHelper.throwFatalError(16412, args, obj);
			}
		
			//precision
			if (prec.length() == 0) {
				//#16413#The precision attribute in the &lt; numericContext > element "{0}" of the XBRL instance document {1} cannot be null: ...{2}
				String[] args = {id, instInfo.getSystemId()};
				Object[] obj = {elem};
				xbrlHelper.throwFatalError(16413, args, obj);
			}
		
			//cwa
			if (cwa.length() == 0) {
				//#16414#The cwa attribute in the &lt; numericContext > element "{0}" of the XBRL instance document {1} cannot be null: ...{2}
				String[] args = {id, instInfo.getSystemId()};
				Object[] obj = {elem};
				xbrlHelper.throwFatalError(16414, args, obj);
			}
		
			//create numericContext objects
			context = (NumericContext) instDoc.createContext(instInfo, (short) 1);
			context.setId(id);
			try {
				// Precision must be an integer of at least 1. Both "0" and a value that is not a
				// number are reported with 16432.
				int val = Integer.parseInt(prec);
				if (val < 1) {
					//#I18N#16432:com.belnonex.xml.xbrl.processor.exception.FatalException,
					//#16432#zero or negative value is specified in the precision attribute in
					//# the &lt; numericContext > element: "{0}" of the XBRL instance document {1}: ...{2}
					String[] args = {id, instInfo.getSystemId()};
					Object[] obj = {elem};
					xbrlHelper.throwFatalError(16432, args, obj);
				}
				((NumericContext) context).setPrecision(val);
			} catch (NumberFormatException nfe) {
				//#16432#zero or negative value is specified in the precision attribute in the &lt; numericContext > element: "{0}" of the XBRL instance document {1}: ...{2}
				String[] args = {id, instInfo.getSystemId()};
				Object[] obj = {elem};
				xbrlHelper.throwFatalError(16432, args, obj);
			}
		
			// After whitespace normalization only "true", "1", "false" and "0" are accepted.
			if (cwa.equals("true") || cwa.equals("1")) {
				((NumericContext) context).setCWA(true);
			} else if (cwa.equals("false") || cwa.equals("0")) {
				((NumericContext) context).setCWA(false);
			} else {
				//#I18N#16446:com.belnonex.xml.xbrl.processor.exception.FatalException,
				//#16446#A wrong number has been specified in the cwa attribute in the &lt; numericContext > element {0} of the XBRL instance document {1}: ...{2}
				String[] args = {id, instInfo.getSystemId()};
				Object[] obj = {elem};
				xbrlHelper.throwFatalError(16446, args, obj);
			}
			embedContexts_sub(instDoc, elem, context);
			// entry to table
			contexts.put(id, context);
		}
	
		childs = ns
				 ? rootElem.getElementsByTagNameNS("http://www.xbrl.org/2001/instance", "nonNumericContext")
				 : DOMUtils.getChildElementsByTagNameNS(rootElem, "http://www.xbrl.org/2001/instance", "nonNumericContext");
		for (int i = 0; i < childs.getLength(); ++i) {
			elem = (Element) childs.item(i);
			id = DOMUtils.normalizeSpace(elem.getAttribute("id"));
			if (id.length() == 0) {
				//#I18N#16415:com.belnonex.xml.xbrl.processor.exception.FatalException,
				//#16415#The id attribute of the &lt; nonNumericContext> element in the XBRL instance document {0} cannot be null: ...{1}
				String[] args = {instInfo.getSystemId()};
				Object[] obj = {elem};
				xbrlHelper.throwFatalError(16415, args, obj);
			}
			context = (NonNumericContext) instDoc.createContext(instInfo, (short) 2);
			context.setId(id);
			embedContexts_sub(instDoc, elem, context);
			contexts.put(id, context);
		}
	}
	

	/**
	 * Adds the created context to XBRL document.
	 */
	private void embedContexts_sub(XBRLDocument instDoc, Element elem, Context context)
		throws XBRLProcessorException
	{
		context.setEntity(createEntity(elem, context));
		context.setPeriod(createPeriod(elem, context));
		// A unit is required only for numeric contexts. A non-numeric context may have none.
		Unit unit = createUnit(elem, context);
		//unit
		if (unit != null)
			context.setUnit(unit);
		else if (context.getContextType() == Context.CONTEXT_TYPE_NUMERIC) {
			//#I18N#16397:com.belnonex.xml.xbrl.processor.exception.FatalException,
			//#16397#The unit element for the &lt; numericContext > element "{0}" in the XBRL instance document {1} cannot be null: ...{2}
			String[] args = {context.getId(), context.getOwnerInstanceInformation().getSystemId()};
			Object[] obj = {elem};
			xbrlHelper.throwFatalError(16397, args, obj);
		}
		//scenario
		Scenario scen = createScenario(elem, context);
		if (scen != null)
			context.setScenario(scen);

		// Added to the document only after entity, period, unit and scenario have been set.
		instDoc.addContext(context);
	}
	

	/**
	 * Creates a Context's Entity data model.
	 */
	private XBRLEntity createEntity(Element contextElem, Context context) throws XBRLProcessorException {
		// entity
		Element elem, entElem, idElem;
		String attr;

		// Only the first entity, identifier and segment child are used; any further ones are
		// ignored.
		entElem =
			(Element) DOMUtils.getFirstNode(
				DOMUtils.getChildElementsByTagNameNS(
					contextElem,
					"http://www.xbrl.org/2001/instance",
					"entity"));
		if (entElem == null) {
			//#I18N#16393:com.belnonex.xml.xbrl.processor.exception.FatalException,
			//#16393#The entity element for the &lt; context > elements "{0}" in the XBRL instance document {1} cannot be null: ...{2}
			String[] args = {context.getId(), context.getOwnerInstanceInformation().getSystemId()};
			Object[] obj = {contextElem};
			xbrlHelper.throwFatalError(16393, args, obj);
		}

		idElem =
			(Element) DOMUtils.getFirstNode(
				DOMUtils.getChildElementsByTagNameNS(entElem, "http://www.xbrl.org/2001/instance", "identifier"));
		if (idElem == null) {
			//#I18N#16394:com.belnonex.xml.xbrl.processor.exception.FatalException,
			//#16394#The identifier element for the &lt; context > elemets "{0}" in the XBRL instance document {1} cannot be null: ...{2}
			String[] args = {context.getId(), context.getOwnerInstanceInformation().getSystemId()};
			Object[] obj = {entElem};
			xbrlHelper.throwFatalError(16394, args, obj);
		}
		
		attr = DOMUtils.normalizeSpace(idElem.getAttribute("scheme"));
		String id = DOMUtils.getString(idElem);
		XBRLEntity entity = context.createEntity();
		entity.setIdentifier(id);
		entity.setScheme(attr);

		//segment
		elem = (Element) DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(entElem, "http://www.xbrl.org/2001/instance", "segment"));
		if (elem != null) {
			String name = elem.getAttribute("name");
			NodeList nl = elem.getChildNodes();
			Segment seg = entity.createSegment();
			seg.setNodes(nl);
			// DOM returns an empty string for an absent attribute, so hasAttribute decides. An
			// explicitly empty name is stored; an absent one leaves the name unset.
			if (name.length() > 0 || elem.hasAttribute("name"))
				seg.setName(name);
			entity.setSegment(seg);
		}

		return entity;
	}
	

	private Period createPeriod(Element contextElem, Context context) throws XBRLProcessorException {
		Element perElem =
			(Element) DOMUtils.getFirstNode(
				DOMUtils.getChildElementsByTagNameNS(
					contextElem,
					"http://www.xbrl.org/2001/instance",
					"period"));
		if (perElem == null) {
			//#I18N#16396:com.belnonex.xml.xbrl.processor.exception.FatalException,
			//#16396#The period element for the &lt; context > elements "{0}" in the XBRL instance document {1} cannot be null: ...{2}
			String[] args = {context.getId(), context.getOwnerInstanceInformation().getSystemId()};
			Object[] obj = {contextElem};
			xbrlHelper.throwFatalError(16396, args, obj);
		}

		Element startElem;
		Element endElem;
		Element durElem;
		Element instElem;
		Element foreverElem;
		startElem =
			(Element) DOMUtils.getFirstNode(
				DOMUtils.getChildElementsByTagNameNS(perElem, "http://www.xbrl.org/2001/instance", "startDate"));
		endElem =
			(Element) DOMUtils.getFirstNode(
				DOMUtils.getChildElementsByTagNameNS(perElem, "http://www.xbrl.org/2001/instance", "endDate"));
		durElem =
			(Element) DOMUtils.getFirstNode(
				DOMUtils.getChildElementsByTagNameNS(perElem, "http://www.xbrl.org/2001/instance", "duration"));
		instElem =
			(Element) DOMUtils.getFirstNode(
				DOMUtils.getChildElementsByTagNameNS(perElem, "http://www.xbrl.org/2001/instance", "instant"));
		foreverElem =
			(Element) DOMUtils.getFirstNode(
				DOMUtils.getChildElementsByTagNameNS(perElem, "http://www.xbrl.org/2001/instance", "forever"));

		// Exactly one combination is allowed. instant alone gives type 1, forever alone gives 2,
		// startDate with endDate gives 3, startDate with duration gives 4, duration with endDate
		// gives 5, and no children gives 0. Any other mix, for example startDate alone, is fatal
		// with 16419.
		Period per = null;
		if (instElem != null
				&& foreverElem == null
				&& startElem == null
				&& endElem == null
				&& durElem == null) {
			per = context.createPeriod((short) 1);
			((Instant) per).setDate(DOMUtils.getString(instElem));
		} else if (foreverElem != null
				&& instElem == null
				&& startElem == null
				&& endElem == null
				&& durElem == null) {
			per = context.createPeriod((short) 2);
		} else if (startElem != null
				&& endElem != null
				&& instElem == null
				&& foreverElem == null
				&& durElem == null) {
			per = context.createPeriod((short) 3);
			((SEPeriod) per).setStartDate(DOMUtils.getString(startElem));
			((SEPeriod) per).setEndDate(DOMUtils.getString(endElem));
		} else if (startElem != null
				&& durElem != null
				&& instElem == null
				&& foreverElem == null
				&& endElem == null) {
			per = context.createPeriod((short) 4);
			((SDPeriod) per).setStartDate(DOMUtils.getString(startElem));
			((SDPeriod) per).setDuration(DOMUtils.getString(durElem));
		} else if (durElem != null
				&& endElem != null
				&& instElem == null
				&& foreverElem == null
				&& startElem == null) {
			per = context.createPeriod((short) 5);
			((DEPeriod) per).setDuration(DOMUtils.getString(durElem));
			((DEPeriod) per).setEndDate(DOMUtils.getString(endElem));
		} else if (instElem == null
			&& foreverElem == null
			&& startElem == null
			&& endElem == null
			&& durElem == null) {
			per = context.createPeriod((short) 0);
		} else {
			//#I18N#16419:com.belnonex.xml.xbrl.processor.exception.FatalException,
			//# 16419#An inconsistent condition is specified in &lt; period > element for the &lt; context > elements "{0}" in the XBRL instance document {1}: ...{2}
			String[] args = {context.getId(), context.getOwnerInstanceInformation().getSystemId()};
			Object[] obj = {perElem};
			xbrlHelper.throwFatalError(16419, args, obj);
		}
		return per;
	}
	

	/**
	 * Creates Unit data model.
	 */
	private Unit createUnit(Element contextElem, Context context)
		throws XBRLProcessorException
	{
		Element unitElem =
			(Element) DOMUtils.getFirstNode(
				DOMUtils.getChildElementsByTagNameNS(
					contextElem,
					"http://www.xbrl.org/2001/instance",
					"unit"));
		// An absent unit is not an error here; embedContexts_sub decides by context type.
		if (unitElem == null)
			return null;

		Element measElem =
			(Element) DOMUtils.getFirstNode(
				DOMUtils.getChildElementsByTagNameNS(
					unitElem,
					"http://www.xbrl.org/2001/instance",
					"measure"));
		Element opeElem =
			(Element) DOMUtils.getFirstNode(
				DOMUtils.getChildElementsByTagNameNS(
					unitElem,
					"http://www.xbrl.org/2001/instance",
					"operator"));
		Unit unit = null;
		// A unit must contain exactly one of measure or operator. Both, or neither, gives 16420.
		if (measElem != null && opeElem == null) {
			unit = context.createUnit((short) 1);
			((Measure) unit).setValue(DOMUtils.getString(measElem));
		} else if (opeElem != null && measElem == null) {
			unit = createOperator(opeElem, context);
		} else {
			//#I18N#16420:com.belnonex.xml.xbrl.processor.exception.FatalException,
			//#16420#The &lt; unit > element for the &lt; context > elements "{0}" in the XBRL instance document {1} cannot be null: ...{2}
			String[] args = {context.getId(), context.getOwnerInstanceInformation().getSystemId()};
			Object[] obj = {unitElem};
			xbrlHelper.throwFatalError(16420, args, obj);
		}
		return unit;
	}
	

	private Unit createOperator(Element elem, Context context) throws XBRLProcessorException {
		NodeList childs;
		Element child;
		Unit irOne;
		Unit irTwo;

		String name = DOMUtils.normalizeSpace(elem.getAttribute("name"));
		childs = elem.getChildNodes();
		irOne = null;
		irTwo = null;
		// Only element children count. The first two become the operands, and a third or later one
		// is ignored.
		for (int j = 0; j < childs.getLength(); ++j) {
			Node n = childs.item(j);
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			child = (Element) n;
			if (irOne == null)
				irOne = createOperand(child, context);
			else if (irTwo == null)
				irTwo = createOperand(child, context);
			else
				break;
		}

		Operator opr = (Operator) context.createUnit((short) 2);
		// An operator needs two operands and a name that is a key of nameSet, which means divide
		// or multiply. Only the keys of that table are checked.
		if (irOne != null && irTwo != null && name.length() > 0) {
			if (!nameSet.containsKey(name)) {
				//#I18N#16437:com.belnonex.xml.xbrl.processor.exception.FatalException,
				//#16437#The following &lt; operator > element name is not supported: "{0}" in the XBRL instance document {1}: ...{2}
				String[] args = {name, context.getOwnerInstanceInformation().getSystemId()};
				Object[] obj = {elem};
				xbrlHelper.throwFatalError(16437, args, obj);
			}
			opr.setName(name);
			opr.setFirst(irOne);
			opr.setSecond(irTwo);
		} else {
			//#I18N#16420:com.belnonex.xml.xbrl.processor.exception.FatalException,
			//#16420#The &lt; unit > element for the &lt; context > elements "{0}" in the XBRL instance document {1} cannot be null: ...{2}
			String[] args = {context.getId(), context.getOwnerInstanceInformation().getSystemId() };
			Object[] obj = {elem};
			xbrlHelper.throwFatalError(16420, args, obj);
		}

		return opr;
	}
	

	private Unit createOperand(Element elem, Context context)
		throws XBRLProcessorException
	{
		Unit ir = null;
		// An operand outside the instance namespace, or with a local name other than measure or
		// operator, gives 16420.
		if (elem.getNamespaceURI() == null
			|| elem.getLocalName() == null
			|| !XBRLStringManager.isXbrlInsNsURI(elem.getNamespaceURI())) {
			//#16420#The &lt; unit > element for the &lt; context > elements "{0}"in the XBRL instance document {1} cannot be null: ...{2}
			String[] args = {context.getId(), context.getOwnerInstanceInformation().getSystemId()};
			Object[] obj = {elem};
			xbrlHelper.throwFatalError(16420, args, obj);
		} else if (elem.getLocalName().equals("measure")) {
			ir = context.createUnit((short) 1);
			((Measure) ir).setValue(DOMUtils.getString(elem));
		} else if (elem.getLocalName().equals("operator")) {
			// Operands may themselves be operators, so nested units are built recursively.
			ir = createOperator(elem, context);
		} else {
			//16420#The &lt; unit > element for the &lt; context > elements "{0}"in the XBRL instance document {1} cannot be null: ...{2}
			String[] args = {context.getId(), context.getOwnerInstanceInformation().getSystemId()};
			Object[] obj = {elem};
			xbrlHelper.throwFatalError(16420, args, obj);
		}
		return ir;
	}
	

	private Scenario createScenario(Element contextElem, Context context) {
		Element scenElem = (Element) DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(contextElem, "http://www.xbrl.org/2001/instance", "scenario"));
		if (scenElem == null)
			return null;

		String name = scenElem.getAttribute("name");
		NodeList nl = scenElem.getChildNodes();
		Scenario scen = context.createScenario();
		scen.setNodes(nl);
		// As with segment, hasAttribute separates an empty name from an absent one.
		if (name.length() > 0 || scenElem.hasAttribute("name"))
			scen.setName(name);
		return scen;
	}
	

	/**
	 * Adds item values to the instance document.
	 */
	private void embedItemValues(XBRLDocument instDoc,
								 Document doc,
								 Hashtable contexts,
								 Hashtable valuesByNode)
		throws XBRLProcessorException
	{
		Element rootElem = doc.getDocumentElement();
		Hashtable itemTypes = new Hashtable();

		//register the definitions of items to hashtable
		XBRLElement e;
		for (int i = 0; i < instDoc.getElementCount(); ++i) {
			e = instDoc.getElement(i);
			// Only elements of type 1 are registered; addItemValues casts every entry to Item. The
			// key has the form "namespace^name", for example "N^Cash". Elements without a name are
			// skipped.
			if (e.getElementType() == XBRLElement.ELEMENT_TYPE_ITEM) {
				String nsUri = e.getOwnerTaxonomyInformation().getTargetNamespace();
				String name = e.getName();
				if (name != null)
					itemTypes.put(nsUri + "^" + name, e);
			}
		}

		Stack activeCounts = new Stack();
		Stack activeGroups = new Stack();
		// The initial table counts occurrences among the document element and its siblings.
		activeCounts.push(new Hashtable());
		addItemValues(instDoc,
					  rootElem,
					  itemTypes,
					  contexts,
					  valuesByNode,
					  activeCounts,
					  activeGroups);
	}

	private void addItemValues(XBRLDocument instDoc,
							   Element rootElem,
							   Hashtable itemTypes,
							   Hashtable contexts,
							   Hashtable valuesByNode,
							   Stack activeCounts,
							   Stack activeGroups)
		throws XBRLProcessorException
	{
		InstanceInformation instInfo = instDoc.getInstanceInformation();
		//get item tag
		String nsURI = rootElem.getNamespaceURI();
		String localName = rootElem.getLocalName();

		//count
		String hashKey = nsURI + "^" + localName;
		//occurrence counter for group to group
		Hashtable activeCount = (Hashtable) activeCounts.peek();
		int iCount = 1;
		if (activeCount.containsKey(hashKey)) {
			iCount = ((Integer) activeCount.get(hashKey)).intValue() + 1;
		}
		activeCount.put(hashKey, new Integer(iCount));
		activeCounts.push(new Hashtable());

		//path of group
		activeGroups.push("{" + nsURI + "}:" + localName + "[" + iCount + "]");

		String contextRef;
		int contextType;
		// If a numericContext attribute is present, it wins over nonNumericContext. If that
		// attribute is blank after whitespace normalization, the element is treated as having no
		// context reference at all.
		if (rootElem.hasAttribute("numericContext")) {
			contextRef = DOMUtils.normalizeSpace(rootElem.getAttribute("numericContext"));
			contextType = 1;
		} else {
			contextRef = DOMUtils.normalizeSpace(rootElem.getAttribute("nonNumericContext"));
			contextType = 2;
		}

		// An element that carries a context reference is taken to be an item, and its children are
		// never visited. Only elements without one are searched further.
		if (contextRef.length() > 0) {
			Context context;
			if (contexts.containsKey(contextRef)) {
				context = (Context) contexts.get(contextRef);
				// A type mismatch is only reported. The value is still created according to the
				// referenced context's actual type, not the attribute that named it.
				if (context.getContextType() != contextType) {
					String[] args = {rootElem.getNodeName(), contextRef, instInfo.getSystemId()};
					Object[] obj = {rootElem};
					errHandler.error(
						new XBRLProcessorException(XBRLProcessorException.ERROR_CONTEXT_TYPE_NOT_IDENTICAL, args, obj));
				}
				Item item;
				Value value;
				if (itemTypes.containsKey(hashKey)) {
					item = (Item) itemTypes.get(hashKey);
					String specified = DOMUtils.getString(rootElem);
					NumericValue nval;
					NonNumericValue nnval;

					if (context.getContextType() == Context.CONTEXT_TYPE_NUMERIC) {
						nval = (NumericValue) item.createValue((short) 1);
						value = nval;
					} else {
						nnval = (NonNumericValue) item.createValue((short) 2);
						String strLang =
							DOMUtils.normalizeSpace(rootElem.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang"));
						if (strLang.length() > 0)
							nnval.setLanguage(strLang);
						value = nnval;
					}
					// An empty item leaves the value's specified text unset rather than setting an
					// empty string.
					if (specified.length() > 0)
						value.setSpecified(specified);
					// All entries except the last are used, so the path passed to addValue ends at
					// the item's parent. For example, an item directly under the document element
					// N:group gets the path "/{N}:group[1]".
					for (int i = 0; i < activeGroups.size() - 1; ++i) {
						locPath.append("/" + activeGroups.get(i));
					}
					item.addValue(context, locPath.toString(), value);
					// reset
					locPath.setLength(0);
					// Keyed by the DOM element, so that embedFootnotes can find the value from the
					// starting resource node of a footnote arc.
					valuesByNode.put(rootElem, value);
				} else {
					String[] args2 = {rootElem.getNodeName(), instInfo.getSystemId()};
					Object[] obj2 = {rootElem};
					errHandler.error(
						new XBRLProcessorException(XBRLProcessorException.ERROR_ITEM_NOT_DEFINED, args2, obj2));
				}
			} else {
				String[] args3 = {contextRef, instInfo.getSystemId()};
				Object[] obj3 = {rootElem};
				errHandler.error(
					new XBRLProcessorException(XBRLProcessorException.ERROR_CONTEXT_ID_NOT_FOUND, args3, obj3));
			}
		} else {
			// An element with no context that matches an item definition is reported, but its
			// children are still searched.
			if (itemTypes.containsKey(hashKey)) {
				// item without a context
				String[] args4 = {rootElem.getNodeName(), instInfo.getSystemId() };
				Object[] obj4 = {rootElem};
				errHandler.error(
					new XBRLProcessorException(XBRLProcessorException.ERROR_ID_REFERENCE_NOT_FOUND, args4, obj4));
			}

			NodeList nl = rootElem.getChildNodes();
			Node child;
			for (int i = 0; i < nl.getLength(); ++i) {
				child = nl.item(i);
				if (child.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				addItemValues(instDoc, (Element) child, itemTypes, contexts, valuesByNode, activeCounts, activeGroups);
			}
		}
		// UP!
		activeCounts.pop();
		// remove the last element from the group string
		activeGroups.pop();
	}
	

	/**
	 * Adds footnotes to the instance.
	 */
	private void embedFootnotes(XBRLDocument instDoc, Hashtable valuesByNode)
		throws XBRLProcessorException, IOException
	{
		XLinkDataSet dataSet = xlProc.getDataSet();
		// Without a data set there is nothing to link. The document's footnote link data is left
		// as it was.
		if (dataSet == null) {
			return ;
		}

		short linkType;

		Footnote footnote;
		String strLang;
		NodeSet resNodes;

		Hashtable footnoteConv = new Hashtable();

		FootnoteLinkData flink;
		flink = (FootnoteLinkData) instDoc.createLinkData((short) 100);
		InstanceInformation instInfo = instDoc.getInstanceInformation();

		LinkInfoMaker cvt = new LinkInfoMaker();
		cvt.setErrorHandler(errHandler);

		LocatorList clhash;
		Arc conArc;
		Arc conArc2;

		LocatorList locs;		// locator list

		LocatorHashtable conhash = dataSet.getResourceObjects();
		Enumeration enm = conhash.keys();
		XBRLXLinkDecl ext;

		Hashtable countArcs = new Hashtable();

		// for each resource object
		while (enm.hasMoreElements()) {
			org.w3c.dom.Node conNode = (org.w3c.dom.Node) enm.nextElement();
			clhash = conhash.get(conNode);

			Locator conLoc;
			XBRLLocator conLocator2;
			for (int l = 0; l < clhash.getLength(); l++) {
				conLoc = clhash.item(l);
				// the parent of the start element in the linkset
				ext = cvt.getXBRLXLinkDecl(conLoc.getParent(), instInfo);
				// upcast
				conLocator2 = cvt.getLocator(conLoc, ext);

				// find the follow-on arcs from this locator in the dataset.
				ArcList foll_arcs = xbrlHelper.getArcsByStartingResourceLocator(conLoc);
				for (int am = 0; am < foll_arcs.getLength(); am++) {
					conArc = foll_arcs.item(am);
					linkType = xbrlHelper.getLinkType(conArc);
					// An arc whose link type cannot be determined stops the load with fatal error
					// 16425.
					if (linkType == -1) {
						String[] args8 = {conArc.getArcrole(), instInfo.getSystemId()};
						Object[] obj8 = {conArc.getDefinition()};
						xbrlHelper.throwFatalError(16425, args8, obj8);
					}
					// Only arcs of link type 100 are turned into footnote links; arcs of any other
					// known type are skipped without a message.
					if (linkType == 100) {
						XBRLArc arc2;
						conArc2 = xbrlHelper.getCounterArc(conArc);
						// up-conversion
						arc2 = cvt.getArc(conArc, linkType, ext);
						XBRLArc counterArc;
						if (conArc2 == null) {
							// A missing counter arc is created only when compCArc is set. It is
							// cached per arc, so the same arc reached again gets the same counter
							// arc, but warning 8195 is issued each time.
							if (compCArc) {
								if (countArcs.containsKey(conArc)) {
									counterArc = (XBRLArc) countArcs.get(conArc);
								} else {
									counterArc = xbrlHelper.createCounterArc(conArc, arc2, conLocator2);
									countArcs.put(conArc, counterArc);
								}
								String[] args9 = {conArc.getFrom(), conArc.getTo(), instInfo.getSystemId()};
								Object[] obj9 = {conArc.getDefinition()};
								errHandler.warning(
									new XBRLProcessorException(XBRLProcessorException.WARNING_NO_COUNTER_ARC, args9, obj9));
							} else {
								counterArc = null;
							}
						} else {
							counterArc = cvt.getArc(conArc2,	linkType, ext);
						}

						locs = xlProc.getEndingResourceLocators(conArc);

						for (int o = 0; o < locs.getLength(); o++) {
							Locator endLoc = locs.item(o);
							// up-conversion
							XBRLLocator endLocator = cvt.getLocator(endLoc, ext);
							// obtain the linking node set
							resNodes = endLoc.getResources();

							// An ending locator with no resources points outside the loaded
							// documents. That document is appended to the data set and the
							// resources are read again. If they are still empty, the footnote gets
							// an empty node list.
							if (resNodes.getLength() == 0) {
								Address adr = endLoc.getHref(); // refers to an external document
								if (adr != null) {
									//#I18N#4113:com.belnonex.xml.xbrl.processor.exception.InfoException,
									//#4113#Read the following URL: {0}
									String[] args10 = {Utils.fromEscapedURI(adr.getEncodedAbsoluteURI())};
									errHandler.message(
										new XBRLProcessorException(XBRLProcessorException.MESSAGE_APPEND_RESOURCE, args10, null));
									try {
										// A failure here is unwrapped, reported as fatal and
										// rethrown, which ends the whole instance load.
										xlProc.appendToXLinkDataSet(adr.getEncodedAbsoluteURI());
									} catch (XBRLRuntimeException rte) {
										XBRLProcessorException ie = rte.getException();
										// the error is made flowning up through here to terminate the reading
										// immediately.
										errHandler.fatalError(ie);
										throw ie;
									}
									resNodes = endLoc.getResources(); // updated
								}
							}
							// The table is keyed by the node set object, so the same ending
							// resources give one Footnote object, shared by every value that links
							// to it.
							if (footnoteConv.containsKey(resNodes)) {
								footnote = (Footnote) footnoteConv.get(resNodes);
							} else {

								// In order to implement documentFragment using the DOM framework,
								// the document fragment is copied to an intermediary object, the
								// NodeListImpl, which implements the NodeList interface.
								NodeListImpl br = new NodeListImpl();

								// Get each node constructing the source document.
								for (int g = 0; g < resNodes.getLength(); g++) {
									NodeList nl = resNodes.item(g).getChildNodes();
									for (int h = 0; h < nl.getLength(); h++) {
										br.addNode(nl.item(h));
									}
								}

								// The language comes from xml:lang on the ending locator's
								// definition, which is cast to Element.
								strLang =
									DOMUtils
										.normalizeSpace(
											((Element) endLoc.getDefinition())
												.getAttributeNS(
													"http://www.w3.org/XML/1998/namespace",
													"lang"));
								// remember the previously created objects to avoid double-processing.
								// for object reuse
								footnote = flink.createFootnote();
								if (strLang.length() > 0)
									footnote.setLanguage(strLang);
								footnote.setNodes(br);
								footnoteConv.put(resNodes, footnote);
							}

							Object o2 = conNode;
							Value nival = (Value) valuesByNode.get(o2);
							// A footnote whose starting resource is not an item element with a
							// value is reported as error 12297. The footnote object has already
							// been created but is not attached to any value.
							if (nival != null) {
								flink.addFootnote(nival, footnote);
								flink.setLinkInformation(nival, footnote,
														 flink.createLinkInformation(arc2, counterArc,
																					 conLocator2, endLocator));
							} else {
								String[] args11 = {conLocator2.getLabel(), instInfo.getSystemId()};
								Object[] obj11 = {conLoc.getDefinition()};
								errHandler.error(
									new XBRLProcessorException(XBRLProcessorException.ERROR_FOOTNOTE_NOT_LINKED, args11, obj11));
							}
						}
					}
				}
			}
		}
		// Set only after every arc has been processed.
		instDoc.setFootnoteLinkData(flink);
	}
	

	/**
	 * Activates the loose mode.
	 * @param b true to set the loose mode, false otherwise
	 */
	public void setLooseMode(boolean b) {
		this.looseMode = b;
	}
	

	/**
	 * Makes the counter arc to be created if ommitted.
	 * @param b true if the counter arc is created if ommitted, false otherwise
	 */
	public void setCompCArc(boolean b) {
		this.compCArc = b;
	}
	

	/**
	 * Sets the parser to be used in this processor.
	 * @param parser the parser
	 */
	public void setParser(DocumentBuilder parser) {
		// Also used by each load's XLink processor and by InstanceDocumentMaker when saving.
		this.parser = parser;
		xbrlHelper.setParser(parser);
	}
	

	/**
	 * Sets the transformer to be used in this processor.
	 * @param transformer the transformer
	 */
	public void setTransformer(Transformer transformer) {
		this.transformer = transformer;
		xbrlHelper.setTransformer(transformer);
	}
	

	/**
	 * Sets the taxonomy processor to be used in this processor.
	 * @param taxProc the taxonomy processor
	 */
	public void setTaxonomyProcessor(TaxonomyProcessor taxProc) {
		// Required by loadInstance(Source), which loads the referenced taxonomies through it.
		this.taxProc = taxProc;
	}
	

	/**
	 * Sets the name of the document element
	 * to be used in the saveInstance() method.
	 * @param docElemName The name string of the document element: default is "group"
	 */
	public void setDocumentElementName(String docElemName) {
		// null selects "group". The constructor passes null, so "group" is the default.
		this.docElemName = (docElemName == null) ? "group" : docElemName;
	}
	

	/**
	 * Gets the name of the document element.
	 * @return The name string of the document element
	 * @see #setDocumentElementName(String)
	 */
	public String getDocumentElementName() {
		return docElemName;
	}
	

	/**
	 * Pushes the message to the error handler.
	 * @param message error message
	 * @param node the node the message relates to
	 */
	public void pushMessage(String message, org.w3c.dom.Node node) {
		// A checked exception cannot pass through the XLinkMessageReporter callback, so it is
		// wrapped in XBRLRuntimeException. processInstance and embedFootnotes unwrap it.
		try {
			Object[] extra = {node};
			if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
				Element el = (Element) node;
				String strHref = DOMUtils.normalizeSpace(el.getAttributeNS("http://www.w3.org/1999/xlink", "href"));
				// For example, message M with href a.xml#f1 becomes M (xlink:href="a.xml#f1"). A
				// null node, or one that is not an element, gives the plain message.
				if (strHref.length() > 0) {
					message = message + " (xlink:href=\"" + strHref + "\")";
					// here supplements the error message by appending the href attribute.
					String[] args12 = {message};
					errHandler.error(
						new XBRLProcessorException(XBRLProcessorException.ERROR_XLINK_ERROR, args12, extra));
				} else {
					String[] args13 = {message};
					errHandler.error(
						new XBRLProcessorException(XBRLProcessorException.ERROR_XLINK_ERROR, args13, extra));
				}
			} else {
				String[] args14 = {message};
				errHandler.error(
					new XBRLProcessorException(XBRLProcessorException.ERROR_XLINK_ERROR, args14, extra));
			}
		} catch (XBRLProcessorException ie) {
			throw new XBRLRuntimeException(ie);
		}
	}
	
}
