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
 * The {@code InstanceProcessor} class is designed to process XBRL instance files. 
 */
public final class InstanceProcessor implements XBRLNamespaceURIs,XBRLProcessorWords,XLinkMessageReporter
{
	static ResourceBundle messages = ResourceBundle.getBundle("com.belnonex.xml.xbrl.processor.mes.Res");


	/**
	 * Document builder for parsing XBRL-related files.
	 */
	private DocumentBuilder documentBuilder;

	/**
	 * XLink processor for the footnote links of the instance.
	 */
	 
	 private XLinkProcessor xLinkProcessor;
	 
	/**
	 * Transformer for writing output.
	 */
	private Transformer transformer;

	/**
	 * Taxonomy document processor for taxonomy fetching and processing.
	 */
	private TaxonomyProcessor taxonomyProcessor;

	XBRLHelper helper;

	/**
	 * Flag indicating if footnote links are to be processed.
	 */
	private boolean footnoteLinkEnabled;

	private XBRLErrorHandler errorHandler;

	/**
	 * Flag indicating whether a counter arc is created automatically
	 * when an arc has no counter arc.
	 */
	private boolean compCArc;

	/**
	 * Flag indicating that ID resolution is "loose" when parsing links.
	 * False by default.
	 */
	private boolean looseMode;

	private String documentElementName;

	private StringBuffer pathBuffer=new StringBuffer();

	private static Hashtable operatorNames=new Hashtable();

	/**
	 * Constructs a new <code>InstanceProcessor</code> object.
	 */
	public InstanceProcessor() {
		helper=new XBRLHelper();
		setDocumentElementName(null);
	}

	static
	{
		// Keys are the operator names accepted in instance units. The values are not read here.
		operatorNames.put("divide","divide");
		operatorNames.put("multiply","multiply");
	}

	/**
	 * Sets the error handler for Instance processing.
	 * @param errorHandler
	 */
	public void setErrorHandler(XBRLErrorHandler errorHandler) {
		this.errorHandler=errorHandler;
		helper.setErrorHandler(this.errorHandler);
	}

	/**
	 * Returns the error handler for Instance processing.
	 * @return An error handler.
	 */
	public XBRLErrorHandler getErrorHandler() {
		return errorHandler;
	}

	/**
	 * Returns the value of {@code true} if footnote links are processed.
	 * The default is false, that does not process footnote links. 
	 * @return The value of {@code true} if footnote links are processed.
	 */
	public boolean isFootnoteLinkEnabled() {
		return footnoteLinkEnabled;
	}

	/**
	 * Sets whether footnote links are processed or not.
	 * @param b If footnote links are processed, sets to {@code true}.
	 */
	public void setFootnoteLinkEnabled(boolean b) {
		footnoteLinkEnabled=b;
	}

	/**
	 * Loads an instance document into the {@code XBRLDocument} objects.
	 * The loaded document replaces the older document.
	 * @param xd 	XBRL document object that has been already loaded with a taxonomy and initialized or cleared.
	 * @param source 	Source object to get a resource of the instance.
	 * @return
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws XBRLProcessorException
	 */
	public XBRLDocument loadInstance(XBRLDocument xd, Source source) throws IOException,SAXException,
		TransformerException,XBRLProcessorException
	{
		DOMResource dr=helper.getDOMResource(source);
		// The previous instance is cleared before loading, so the new one replaces it rather than
		// merging with it.
		xd.clearInstance();
		return loadInstanceDocument(xd,dr);
	}

	/**
	 * Loads an instance document without a taxonomy document.
	 * In this case, the taxonomy document is implicitly loaded from a URL in the instance
	 * by the instance.
	 * @param source	A resource of the instance.
	 * @return The initialized XBRL document.
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws XBRLProcessorException
	 */
	public XBRLDocument loadInstance(Source source) throws IOException,SAXException,
		TransformerException,XBRLProcessorException
	{
		return loadInstanceResource(helper.getDOMResource(source));
	}


	/**
	 * Loads an instance document without a taxonomy document.
	 * In this case, the taxonomy document is implicitly loaded from a URL in the instance
	 * by the instance.
	 * @param dr The source of DOM data to be loaded.
	 * @return The initialized XBRL document.
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws XBRLProcessorException
	 */
	private XBRLDocument loadInstanceResource(DOMResource dr) throws IOException,SAXException,
		TransformerException,XBRLProcessorException
	{
		XBRLDocument xd=null;
		try {
			Document d=dr.getDocument();
			String sid=dr.getSystemId();
			Element rootElem=d.getDocumentElement();
			// Check for the document type.
			if (rootElem.getNamespaceURI()==null
					||rootElem.getLocalName()==null
					||!XBRLStringManager.isXbrlInsNsURI(rootElem.getNamespaceURI())
					||!(XBRLStringManager.isNameGroup(rootElem.getLocalName())
						||XBRLStringManager.isNameXBRL(rootElem.getLocalName())))
			{
				String sa[]={sid};
				Object oa[]={d};
				helper.throwFatalError(16445,sa,oa);
			}
			// schemaLocation holds namespace and location pairs, so an odd number of tokens is
			// fatal. For "ns1 a.xsd ns2 b.xsd", two sources are built from a.xsd and b.xsd, each
			// resolved against the instance's system ID.
			String params[]=Utils.split(rootElem.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance","schemaLocation"));
			if(params.length % 2 !=0) {
				String sa[]={sid};
				Object oa[]={rootElem};
				helper.throwFatalError(16411,sa,oa);
			}
			//Take only each second element on the string.
			Source[] ss=new Source[params.length/2];
			for(int i=0;i<params.length/2;i++) {
				ss[i]=new StreamSource(Utils.toAbsoluteURLString(Utils.toURL(sid,params[i*2+1])));
			}
			// The taxonomy processor is given the instance while the taxonomy loads. The finally
			// block clears it again on both success and failure.
			taxonomyProcessor.setInstance(dr);
			xd=taxonomyProcessor.loadTaxonomy((Source[])ss);
			return loadInstanceDocument(xd,dr);
		}
		catch(XBRLDataException ex) {
			String sa[]={ex.getMessage()};
			Object oa[]={ex};
			helper.throwFatalError(16448,sa,oa);
		}
		finally {
			taxonomyProcessor.setInstance(null);
		}
		// This is reached only when the fatal-error call in the catch block returns instead of
		// throwing.
		return xd;
	}


	/**
	 * Loads an instance document into a {@code XBRLDocument} object with a taxonomy document.
	 * In this case, the global XML Schema in the taxonomy document must have been already
	 * loaded into the XBRL document object.
	 * @param xd The XBRL document to be loaded with the instance.
	 * @param dr The source of DOM data to be loaded.
	 * @return The initialized XBRL document.
	 * @throws IOException
	 * @throws SAXException
	 * @throws XBRLProcessorException
	 */
	private XBRLDocument loadInstanceDocument(XBRLDocument xd,DOMResource dr) throws IOException,SAXException,XBRLProcessorException
	{
		try {
			// Create an XLink processor for the instance.
			xLinkProcessor = new XLinkProcessor();
			if(looseMode) {
				xLinkProcessor.setProperty("http://www.belnonex.com/xml/xlink/id-mode", "loose");
			} else {
				xLinkProcessor.setProperty("http://www.belnonex.com/xml/xlink/id-mode", "strict");
			}
			xLinkProcessor.setProperty("http://www.belnonex.com/xml/xlink/parser", documentBuilder);
			xLinkProcessor.setMessageReporter(this);
			Document d=dr.getDocument();
			String sid=dr.getSystemId();
			Element rootElem=d.getDocumentElement();
			// Error if no instance document element.
			if (rootElem.getNamespaceURI()==null ||
					rootElem.getLocalName()==null||
					!XBRLStringManager.isXbrlInsNsURI(rootElem.getNamespaceURI()) ||
					!(XBRLStringManager.isNameGroup(rootElem.getLocalName())||XBRLStringManager.isNameXBRL(rootElem.getLocalName())))
			{
				String sa[]={sid};
				helper.throwFatalError(16445,sa,null);
			}
			
			processInstance(xd,d,sid);
			
		}
		catch(XBRLDataException ex) {
			String sa[]={ex.getMessage()};
			Object oa[]={ex};
			helper.throwFatalError(16448,sa,oa);
		}
		finally {
			xLinkProcessor=null;
		}
		return xd;
	}
	
	private void processInstance(XBRLDocument xd,Document d,String sid) 
			throws XBRLProcessorException,IOException {
			errorHandler.message(new XBRLProcessorException(4114,null,null));
			InstanceInformation ii=(xd.getInstanceInformation()==null)?
					xd.createInstanceInformation():xd.getInstanceInformation();
			ii.setSystemId(sid);
			xd.setInstanceInformation(ii);
			// Read and store contexts
			Hashtable contexts=new Hashtable();
			collectContexts(xd,d,contexts);
			// Read and store facts
			Hashtable facts=new Hashtable();
			collectFacts(xd,d,contexts,facts);

			// Read and store footnote links
			if (footnoteLinkEnabled) {
				// The "footnote" key is read from the resource bundle loaded in the static field.
				String saa[]={messages.getString("footnote")};
				errorHandler.message(new XBRLProcessorException(
					4104,saa,null));
				String sa[]={sid};
				errorHandler.message(new XBRLProcessorException(
					4112,sa,null));
				try
				{
					// XLink failures arrive wrapped in a runtime exception, because the message
					// reporter cannot throw checked exceptions. The wrapped exception is
					// unwrapped, reported as fatal, and rethrown.
					xLinkProcessor.createXLinkDataSet(d,Utils.toEscapedURI(sid));
				}
				catch(XBRLRuntimeException e)
				{
					XBRLProcessorException e2=e.getException();
					this.errorHandler.fatalError(e2);
					throw e2;
				}
				collectFootnotes(xd,facts);
			}
	}


	/**
	 * Writes an XBRL instance on the specified output {@code Result} object.
	 * The taxonomy for the instance should have been already set before calling this method.
	 * @param xd XBRL document object that has been already loaded with a taxonomy and an instance.
	 * @param result The output to which the instance is written.
	 * @throws IOException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws XBRLProcessorException
	 */
	public void saveInstance(XBRLDocument xd, Result result) throws IOException,SAXException,
			TransformerException,XBRLProcessorException {
		InstanceInformation ii=xd.getInstanceInformation();
		if (ii==null) {
			Object[] oa={xd};
			helper.throwFatalError(16386,null,oa);
		}
		// Is the system id given?
		if (ii.getSystemId()==null||ii.getSystemId().length()==0) {
			Object oa[]={ii};
			helper.throwFatalError(16389,null,oa);
		}
		try {
			String[] sa={ii.getSystemId()};
			errorHandler.message(new XBRLProcessorException(4102,sa,null));
			
			// Build a DOM document from the XBRL document.
			InstanceDocumentMaker docBuilder = new InstanceDocumentMaker(documentBuilder);
			docBuilder.setDocumentElementName(documentElementName);
			Document d=docBuilder.process(xd);
			// A null result writes the instance back to its own system ID.
			Result res=(result==null)?new StreamResult(ii.getSystemId()):result;
			// Write the DOM document to the result.
			DOMSource ds=new DOMSource(d);
			transformer.transform(ds,res);
		}
		catch(XBRLProcessorException ex)
		{
			errorHandler.fatalError(ex);
			throw ex;
		}
	}

	/**
	 * Collects contexts from the instance and stores them in the XBRL document.
	 * @param xd The XBRL document in which contexts are created.
	 * @param d The entire DOM document for the instance.
	 * @param contexts A table of context nodes to be used in making links between contexts and facts.
	 * @throws XBRLProcessorException
	 */
	private void collectContexts(XBRLDocument xd,Document d,Hashtable contexts) throws XBRLProcessorException {
		InstanceInformation ii=xd.getInstanceInformation();
		Element rootElem=d.getDocumentElement();
		// Under a "group" root, contexts are searched anywhere in the document. Under an "xbrl"
		// root, only direct children of the root are considered.
		boolean useNS=(rootElem.getNamespaceURI()!=null
				&&rootElem.getLocalName()!=null
				&&XBRLStringManager.isXbrlInsNsURI(rootElem.getNamespaceURI())
				&&XBRLStringManager.isNameGroup(rootElem.getLocalName()));
		// Look up and create numeric contexts
		NodeList nl=(useNS)?
				rootElem.getElementsByTagNameNS("http://www.xbrl.org/2001/instance","numericContext"):
				DOMUtils.getChildElementsByTagNameNS(rootElem,"http://www.xbrl.org/2001/instance","numericContext");
		for(int i=0;i<nl.getLength();i++) {
			// Get a Numeric context element
			Element e=(Element)nl.item(i);
			String id=DOMUtils.normalizeSpace(e.getAttribute("id"));
			String precision=DOMUtils.normalizeSpace(e.getAttribute("precision"));
			String cwa=DOMUtils.normalizeSpace(e.getAttribute("cwa"));
			// Is required attributes specified?
			if (id.length()==0) {
				String sa[]={ii.getSystemId()};
				Object[] oa={e};
				helper.throwFatalError(16412,sa,oa);
			}
			if (precision.length()==0) {
				String sa[]={id,ii.getSystemId()};
				Object oa[]={e};
				helper.throwFatalError(16413,sa,oa);
			}
			if (cwa.length()==0) {
				String sa[]={id,ii.getSystemId()};
				Object oa[]={e};
				helper.throwFatalError(16414,sa,oa);
			}
			// Context type 1 is numeric and 2 is non-numeric. setupContext and collectFactValues
			// compare getContextType against these same numbers.
			NumericContext nc=(NumericContext)xd.createContext(ii,(short)1);
			nc.setId(id);
			try {
				int prec=Integer.parseInt(precision);
				// Precision must be a whole number of at least 1. Text that does not parse and
				// values below 1 raise the same error.
				if (prec<1) {
					String sa[]={id,ii.getSystemId()};
					Object oa[]={e};
					helper.throwFatalError(16432,sa,oa);
				}
				nc.setPrecision(prec);
			}
			catch(NumberFormatException ex) {
				String sa[]={id,ii.getSystemId()};
				Object oa[]={e};
				helper.throwFatalError(16432,sa,oa);
			}
			// Only the four boolean forms true, false, 1 and 0 are accepted, after whitespace is
			// normalized. Anything else is fatal.
			if(cwa.equals("true") || cwa.equals("1")) {
				nc.setCWA(true);
			} else if(cwa.equals("false") || cwa.equals("0")) {
				nc.setCWA(false);
			} else {
				String sa[]={id,ii.getSystemId()};
				Object oa[]={e};
				helper.throwFatalError(16446,sa,oa);
			}
			setupContext(xd,e,nc);
			// Contexts are stored by ID so that facts can resolve their context attribute. A
			// repeated ID replaces the earlier entry in this table.
			contexts.put(id,nc);
		}
		// Look up and create nonnumeric contexts
		nl=(useNS)?
				rootElem.getElementsByTagNameNS("http://www.xbrl.org/2001/instance","nonNumericContext"):
				DOMUtils.getChildElementsByTagNameNS(rootElem,"http://www.xbrl.org/2001/instance","nonNumericContext");
		for(int i=0;i<nl.getLength();i++) {
			// Get a Non-numeric context element
			Element e=(Element)nl.item(i);
			String id=DOMUtils.normalizeSpace(e.getAttribute("id"));
			// Is required attributes specified?
			if (id.length()==0) {
				String sa[]={ii.getSystemId()};
				Object[] oa={e};
				helper.throwFatalError(16415,sa,oa);
			}
			NonNumericContext nnc=(NonNumericContext)xd.createContext(ii,(short)2);
			nnc.setId(id);
			setupContext(xd,e,nnc);
			contexts.put(id,nnc);
		}
	}

	private void setupContext(XBRLDocument xd,Element e,Context c) throws XBRLProcessorException
	{
		c.setEntity(buildEntity(e,c));
		c.setPeriod(buildPeriod(e,c));
		Unit unit=buildUnit(e,c);
		if(unit!=null) {
			c.setUnit(unit);
		} else if(c.getContextType()==1) {
			String sa[]={c.getId(),c.getOwnerInstanceInformation().getSystemId()};
			Object oa[]={e};
			helper.throwFatalError(16397,sa,oa);
		}
		Scenario scenario=createScenario(e,c);
		if(scenario!=null)
		{
			c.setScenario(scenario);
		}
		xd.addContext(c);
	}


	private XBRLEntity buildEntity(Element e,Context c) throws XBRLProcessorException
	{
		// Entity
		Element en=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(e,
			"http://www.xbrl.org/2001/instance","entity"));
		if (en==null) {
			String sa[]={c.getId(),c.getOwnerInstanceInformation().getSystemId()};
			Object oa[]={e};
			helper.throwFatalError(16393,sa,oa);
		}
		// Get identifier
		Element ee=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(en,
			"http://www.xbrl.org/2001/instance","identifier"));
		if (ee==null) {
			String sa[]={c.getId(),c.getOwnerInstanceInformation().getSystemId()};
			Object oa[]={en};
			helper.throwFatalError(16394,sa,oa);
		}
		String scheme=DOMUtils.normalizeSpace(ee.getAttribute("scheme"));
		String identifier=DOMUtils.getString(ee);

		XBRLEntity xe=c.createEntity();
		xe.setIdentifier(identifier);
		xe.setScheme(scheme);
		// Get segment
		Element seg=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(en,
			"http://www.xbrl.org/2001/instance","segment"));
		if (seg!=null) {
			String name=seg.getAttribute("name");
			NodeList nl=seg.getChildNodes();
			// Set segmentInformation
			Segment segment=xe.createSegment();
			segment.setNodes(nl);
			// getAttribute returns "" when the attribute is absent. The hasAttribute check means
			// an explicitly empty name is still recorded, while a missing one is not.
			if (name.length()>0||seg.hasAttribute("name")) {
				segment.setName(name);
			}
			// Set segment information to the entity facet.
			xe.setSegment(segment);
		}
		return xe;
	}


	private Period buildPeriod(Element e,Context c) throws XBRLProcessorException
	{
		// Period
		Element perd=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(e,
			"http://www.xbrl.org/2001/instance","period"));
		if (perd==null) {
			String sa[]={c.getId(),c.getOwnerInstanceInformation().getSystemId()};
			Object oa[]={e};
			helper.throwFatalError(16396,sa,oa);
		}
		// Check to see if period has at least one allowable combination of child nodes
		Element startDate=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(perd,
			"http://www.xbrl.org/2001/instance","startDate"));
		Element endDate=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(perd,
			"http://www.xbrl.org/2001/instance","endDate"));
		Element duration=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(perd,
			"http://www.xbrl.org/2001/instance","duration"));
		Element instant=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(perd,
			"http://www.xbrl.org/2001/instance","instant"));
		Element forever=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(perd,
			"http://www.xbrl.org/2001/instance","forever"));
		// Create period
		Period pd=null;
		// Exactly one of these child combinations is allowed: instant alone, forever alone, start
		// with end, start with duration, or duration with end. They map to period types 1 to 5.
		// Only the first child of each name is examined.
		if (instant!=null&&forever==null&&startDate==null&&endDate==null&&duration==null) {
			// Set instant
			Instant in=(Instant)c.createPeriod((short)1);
			in.setDate(DOMUtils.getString(instant));
			pd=in;
		}
		else if (forever!=null&&instant==null&&startDate==null&&endDate==null&&duration==null) {
			pd=c.createPeriod((short)2);
		}
		else if (startDate!=null&&endDate!=null&&instant==null&&forever==null&&duration==null) {
			// Set startDate/endDate
			SEPeriod se=(SEPeriod)c.createPeriod((short)3);
			se.setStartDate(DOMUtils.getString(startDate));
			se.setEndDate(DOMUtils.getString(endDate));
			pd=se;
		}
		else if (startDate!=null&&duration!=null&&instant==null&&forever==null&&endDate==null) {
			// Set startDate/duration
			SDPeriod sd=(SDPeriod)c.createPeriod((short)4);
			sd.setStartDate(DOMUtils.getString(startDate));
			sd.setDuration(DOMUtils.getString(duration));
			pd=sd;
		}
		else if (duration!=null&&endDate!=null&&instant==null&&forever==null&&startDate==null) {
			// Set duration/endDate facets.
			DEPeriod de=(DEPeriod)c.createPeriod((short)5);
			de.setDuration(DOMUtils.getString(duration));
			de.setEndDate(DOMUtils.getString(endDate));
			pd=de;
		}
		else if (instant==null&&forever==null&&startDate==null&&endDate==null&&duration==null) {
			pd=c.createPeriod((short)0);
		}
		else {
			String sa[]={c.getId(),c.getOwnerInstanceInformation().getSystemId()};
			Object oa[]={perd};
			helper.throwFatalError(16419,sa,oa);
		}
		return pd;
	}


	private Unit buildUnit(Element e,Context c) throws XBRLProcessorException
	{
		// Unit
		Element uni=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(e,
			"http://www.xbrl.org/2001/instance","unit"));
		if(uni==null) {
			return null;
		}
		// Check to see if unit has at least one allowable combination of child nodes
		Element measure=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(uni,
			"http://www.xbrl.org/2001/instance","measure"));
		Element operator=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(uni,
			"http://www.xbrl.org/2001/instance","operator"));
		// Create a unit.
		Unit u=null;
		// A unit needs exactly one measure or one operator as a direct child. Having both, or
		// neither, is fatal.
		if(measure!=null&&operator==null) {
			Measure mes=(Measure)c.createUnit((short)1);
			mes.setValue(DOMUtils.getString(measure));
			u=mes;
		} else if(operator!=null&&measure==null) {
			u=buildOperatorUnit(operator,c);
		} else {
			String sa[]={c.getId(),c.getOwnerInstanceInformation().getSystemId()};
			Object oa[]={uni};
			helper.throwFatalError(16420,sa,oa);
		}
		return u;
	}


	private Unit buildOperatorUnit(Element e,Context c) throws XBRLProcessorException
	{
		// Get operator name
		String name=DOMUtils.normalizeSpace(e.getAttribute("name"));
		// Get child elements
		NodeList nl=e.getChildNodes();
		Unit first=null,second=null;
		// Only the first two element children become operands. A third and any later elements are
		// ignored. Text and comment nodes are skipped.
		for(int i=0;i<nl.getLength();i++) {
			Node nd=nl.item(i);
			if(nd.getNodeType()==Node.ELEMENT_NODE) {
				Element ee=(Element)nd;
				if(first==null) {
					// Get a first child unit.
					first=buildUnitElement(ee,c);
				} else if(second==null) {
					// Get a second child unit.
					second=buildUnitElement(ee,c);
				} else {
					// End the loop if third element appeared.
					break;
				}
			}
		}
		// Set the operator into a unit
		Operator operator=(Operator)c.createUnit((short)2);
		if(first!=null&&second!=null&&name.length()>0) {
			// operatorNames is used as a set of allowed names, so only "divide" and "multiply"
			// pass. A missing name or a missing operand falls through to the generic unit error
			// instead.
			if(operatorNames.containsKey(name)==false) {
				String sa[]={name,c.getOwnerInstanceInformation().getSystemId()};
				Object oa[]={e};
				helper.throwFatalError(16437,sa,oa);
			}
			operator.setName(name);
			operator.setFirst(first);
			operator.setSecond(second);
		} else {
			String sa[]={c.getId(),c.getOwnerInstanceInformation().getSystemId()};
			Object oa[]={e};
			helper.throwFatalError(16420,sa,oa);
		}
		return operator;
	}


	private Unit buildUnitElement(Element e,Context c) throws XBRLProcessorException
	{
		Unit u=null;
		if(e.getNamespaceURI()!=null&&e.getLocalName()!=null&&
				XBRLStringManager.isXbrlInsNsURI(e.getNamespaceURI())) {
			if(e.getLocalName().equals("measure")) {
				// Get a measure.
				Measure mes=(Measure)c.createUnit((short)1);
				mes.setValue(DOMUtils.getString(e));
				u=mes;
			} else if(e.getLocalName().equals("operator")) {
				// Get a operator unit.
				u=buildOperatorUnit(e,c);
			} else {
				String sa[]={c.getId(),c.getOwnerInstanceInformation().getSystemId()};
				Object oa[]={e};
				helper.throwFatalError(16420,sa,oa);
			}
		} else {
				String sa[]={c.getId(),c.getOwnerInstanceInformation().getSystemId()};
				Object oa[]={e};
			helper.throwFatalError(16420,sa,oa);
		}

		return u;
	}

	private Scenario createScenario(Element e,Context c)
	{
		// Scenario
		Element scenario=(Element)DOMUtils.getFirstNode(DOMUtils.getChildElementsByTagNameNS(e,
			"http://www.xbrl.org/2001/instance","scenario"));
		// No scenario elements.
		if(scenario==null)
		{
			return null;
		}
		// Get a name and nodes.
		String name=scenario.getAttribute("name");
		NodeList nl=scenario.getChildNodes();
		// Set scenarioInformation
		Scenario scenarioInformation=c.createScenario();
		scenarioInformation.setNodes(nl);
		// As with segments, an explicitly empty name attribute is recorded, while an absent one
		// leaves the name unset.
		if(name.length()>0||scenario.hasAttribute("name")) {
			scenarioInformation.setName(name);
		}
		return scenarioInformation;
	}


	/**
	 * Collects fact values from the instance.
	 */
	private void collectFacts(XBRLDocument xd,Document d,Hashtable contexts,Hashtable facts)
			throws XBRLProcessorException
	{
		Element rootElem=d.getDocumentElement();
		String name;
		// Get Concepts from XBRL document
		Hashtable conceptTable=new Hashtable();
		for(int i=0;i<xd.getElementCount();i++)
		{
			XBRLElement xe=xd.getElement(i);
			if(xe.getElementType()==1)
			{
				String tns=xe.getOwnerTaxonomyInformation().getTargetNamespace();
				if((name=xe.getName())!=null)
				{
					conceptTable.put(tns+"^"+name,xe);
				}
			}
		}
		// Look up and recursively collect facts.
		Stack counterStack=new Stack();
		Stack pathStack=new Stack();

		counterStack.push(new Hashtable());
		collectFactValues(xd,rootElem,conceptTable,contexts,facts,counterStack,pathStack);
	}

	private void collectFactValues(XBRLDocument xd,Element e,Hashtable conceptTable,Hashtable contexts,Hashtable facts,
			Stack counterStack,Stack pathStack)
				throws XBRLProcessorException
	{

		InstanceInformation ii=xd.getInstanceInformation();

		String ns=e.getNamespaceURI();

		String name=e.getLocalName();
		// This key must match the keys built for conceptTable: target namespace, "^", then local
		// name. A null namespace gives the text "null" through string concatenation.
		String key=ns+"^"+name;

		// Set counter for this item.
		Hashtable counterTable=(Hashtable)counterStack.peek();
		int count=1;
		if(counterTable.containsKey(key))
		{
			count=((Integer)counterTable.get(key)).intValue()+1;
		}
		counterTable.put(key,new Integer(count));

		counterStack.push(new Hashtable());
		// Each path step has the form "{namespace}:localName[n]". Here n is the element's position
		// among earlier siblings with the same name under the same parent. For example, the second
		// Assets element under one parent becomes "{ns}:Assets[2]".
		pathStack.push("{"+ns+"}:"+name+"["+count+"]");



		int contextType;
		String contextID;

		// The presence of numericContext decides the expected type, even if its value is blank. An
		// element with neither attribute gets an empty ID and is treated as a container whose
		// children are searched.
		if(e.hasAttribute("numericContext"))
		{
			contextID=DOMUtils.normalizeSpace(e.getAttribute("numericContext"));
			contextType=1;
		}
		else
		{
			contextID=DOMUtils.normalizeSpace(e.getAttribute("nonNumericContext"));
			contextType=2;
		}

		// Collect facts.
		if(contextID.length()>0)
		{
			if(contexts.containsKey(contextID))
			{
				Context context=(Context)contexts.get(contextID);
				// A type mismatch is only reported, and processing goes on. The value kind created
				// below follows the referenced context's real type, not the attribute that was
				// used.
				if(context.getContextType()!=contextType)
				{
					String[] sa={e.getNodeName(),contextID,ii.getSystemId()};
					Object[] oa={e};
					errorHandler.error(new XBRLProcessorException(12294,sa,oa));
				}
				if(conceptTable.containsKey(key))
				{
					Item c=(Item)conceptTable.get(key);
					String value=DOMUtils.getString(e);
					Value v;
					if(context.getContextType()==1)
					{
						NumericValue nv=(NumericValue)c.createValue((short)1);
						v=nv;
					}
					else
					{
						NonNumericValue nv=(NonNumericValue)c.createValue((short)2);
						String lang=DOMUtils.normalizeSpace(e.getAttributeNS("http://www.w3.org/XML/1998/namespace","lang"));
						if(lang.length()>0)
						{
							nv.setLanguage(lang);
						}
						v=nv;
					}
					// Empty element text leaves the value unspecified, so an empty fact is kept
					// apart from one that has content.
					if(value.length() > 0)
					{
						v.setSpecified(value);
					}

					// The loop stops before the last stack entry, so the path holds only the
					// fact's ancestors and not the fact itself. A fact directly under a root group
					// gives "/{ns}:group[1]".
					for(int j=0;j<pathStack.size()-1;j++)
					{
						pathBuffer.append("/"+(String)pathStack.get(j));
					}
					c.addValue(context,pathBuffer.toString(),v);
					// pathBuffer is a field shared by every call on this processor. It must be
					// emptied after each fact, or the next fact's path would start with this one.
					pathBuffer.setLength(0);

					// Associate the fact node with the respective instance value object.
					facts.put(e,v);
				}
				else
				{
					String sa[]={e.getNodeName(),ii.getSystemId()};
					Object oa[]={e};
					errorHandler.error(new XBRLProcessorException(12295,sa,oa));
				}
			}
			else
			{
				String sa[]={contextID,ii.getSystemId()};
				Object oa[]={e};
				errorHandler.error(new XBRLProcessorException(12296,sa,oa));
			}
		}
		// An element without a context must not be a concept; its child elements are searched for facts.
		else
		{
			if(conceptTable.containsKey(key))
			{
				String sa[]={e.getNodeName(),ii.getSystemId()};
				Object oa[]={e};
				errorHandler.error(new XBRLProcessorException(12300,sa,oa));
			}
			NodeList nl=e.getChildNodes();
			for(int i=0;i<nl.getLength();i++)
			{
 				Node nd=nl.item(i);
 				if(nd.getNodeType()==Node.ELEMENT_NODE)
				{
 					// Recursively collect node values.
					collectFactValues(xd,(Element)nd,conceptTable,contexts,facts,counterStack,pathStack);
 				}
 			}
		}
		// These pops match the two pushes above and run for every element, fact or container. This
		// keeps both stacks level with the current depth in the DOM.
		counterStack.pop();
		pathStack.pop();
	}


	/**
	 * Collects footnotes from an instance document. 
	 */
	private void collectFootnotes(XBRLDocument xd,Hashtable facts)
			throws XBRLProcessorException,IOException
	{

		XLinkDataSet dataset = xLinkProcessor.getDataSet();
		// With no XLink data set, the method returns early and no footnote link data is set on the
		// document.
		if(dataset==null) {
			return;
		}

		// Create an output object for footnote link.
		FootnoteLinkData flDiv=(FootnoteLinkData)xd.createLinkData((short)100);

		// Create link information
		InstanceInformation ii=xd.getInstanceInformation();
		LinkInfoMaker linkInfoMaker=new LinkInfoMaker();
		linkInfoMaker.setErrorHandler(this.errorHandler);


		Hashtable footnotes=new Hashtable();
		Hashtable counterArcDataTable=new Hashtable();

		// For each locator
		LocatorHashtable resourceObjectTable = dataset.getResourceObjects();
		for(Enumeration e1=resourceObjectTable.keys();
				e1.hasMoreElements();) {
			Node start = (Node)e1.nextElement();
			LocatorList sLocatorList=(LocatorList)resourceObjectTable.get(start);
			
			for(int i1=0;i1<sLocatorList.getLength();i1++){
				Locator sLocator = sLocatorList.item(i1);

				// Get the link declaration and the locator data
				//Create new ExtendedLinkElement
				XBRLXLinkDecl xblinkDecl = linkInfoMaker.getXBRLXLinkDecl(sLocator.getParent(), ii);
				//Create new XBRLLocator
				XBRLLocator xblocator = linkInfoMaker.getLocator(sLocator, xblinkDecl);

				//Acquire arcs starting from the locator
			    ArcList arcList = helper.getArcsByStartingResourceLocator(sLocator);
				for(int i2 = 0;i2 < arcList.getLength();i2++){
					Arc arc = arcList.item(i2);
					short labelType = helper.getLinkType(arc);
					//If labelType is unavailable
					if(labelType == -1){
						String[] saa = {arc.getArcrole(),
								ii.getSystemId()};
						Object[] oaa = {arc.getDefinition()};
						helper.throwFatalError(
								16425, saa,
								oaa);
					}

					// Only footnote links are processed
					if (labelType == 100){
						short footnoteType = labelType;
						XBRLArc cArcData = null;
						XBRLArc xbArc = null;
						
						// Get counter arc
						Arc carc=helper.getCounterArc(arc);
						// Create ArcData with arc.
						xbArc = linkInfoMaker.getArc(arc,footnoteType,xblinkDecl);

						// If no counter arc exists.
						if(carc==null){
							//Create Composite Arc automatically when compCARC is true
							if(compCArc) {
								//If the counter arc was already created,
								if(counterArcDataTable.containsKey(arc)){
									//Get it
									cArcData=(XBRLArc)counterArcDataTable.get(arc);
								}
								else{
									// Create a new XBRLArc object for the counter Arc.
									cArcData = helper.createCounterArc(arc,xbArc,xblocator);
									//Register
							        counterArcDataTable.put(arc, cArcData);
								}
								//Issue warning.
								String[] messages = {arc.getFrom(),arc.getTo(),ii.getSystemId()};
								Object[] objects = {arc.getDefinition()};
								errorHandler.warning(new XBRLProcessorException(
										8195,messages,objects));
							}
						}
						else{
							// Create the counter arc data from the counter arc
							 cArcData = linkInfoMaker.getArc(carc,footnoteType,xblinkDecl);
						}

						// Find ending resource locators of the arc
						LocatorList endingResources = xLinkProcessor.getEndingResourceLocators(arc);
						for (int k = 0;k < endingResources.getLength();k++){
							Locator endLocator = endingResources.item(k);
							// Create Locator object
							XBRLLocator endLocatorData = linkInfoMaker.getLocator(endLocator,xblinkDecl);

							// Get resources of the ending locator.
							NodeSet resources=endLocator.getResources();
							// A locator that resolves to no local resources has its target
							// document loaded into the same data set. Its resources are then read
							// again.
							if(resources.getLength()==0) {
								// Issue a message on remote access.
								Address href=endLocator.getHref();
								if(href!=null) {
									String[] sa={Utils.fromEscapedURI(href.getEncodedAbsoluteURI())};
									errorHandler.message(
										new XBRLProcessorException(4113,sa,null));
										try{
											xLinkProcessor.appendToXLinkDataSet(href.getEncodedAbsoluteURI());
										}
										catch(XBRLRuntimeException e){
											XBRLProcessorException e2 = e.getException();
											errorHandler.fatalError(e2);
											throw e2;
										}
									
								resources=endLocator.getResources();
								}
							}
							Footnote footnote=null;
							NodeListImpl footnoteBody=null;

							// If, the footnote was already got by other arc
							if(footnotes.containsKey(resources)) {
								footnote=(Footnote)footnotes.get(resources);
							}
							else {
								// Create footnote body from the child nodes of the resource
								// elements which are linked from the locator.
								footnoteBody=new NodeListImpl();
								for(int j=0;j<resources.getLength();j++) {
									NodeList nl=resources.item(j).getChildNodes();
									for(int l=0;l<nl.getLength();l++) {
										// Add Node to the node list
										footnoteBody.addNode(nl.item(l));
									}
								}
								// Obtain attribute xml:lang.
								String lang=DOMUtils.normalizeSpace(((Element)endLocator.getDefinition())
										.getAttributeNS("http://www.w3.org/XML/1998/namespace","lang"));
								// Create footnote object
								footnote=flDiv.createFootnote();
								// Set attribute xml:lang.
								if(lang.length()>0) {
									footnote.setLanguage(lang);
								}
								footnote.setNodes(footnoteBody);
								footnotes.put(resources,footnote);
							}
							// Link target fact and footnote
							// Find target fact.
							Value fact=(Value)facts.get(start);
							// If the fact was found,
							if(fact!=null){
								flDiv.addFootnote(fact,footnote);
								flDiv.setLinkInformation(fact,footnote,
									flDiv.createLinkInformation(xbArc,cArcData,xblocator,endLocatorData));
							}
							// If the fact was not found, issue an error message.
							else{
								String[] mssg={xblocator.getLabel(),ii.getSystemId()};
								Object[] objs={sLocator.getDefinition()};
								errorHandler.error(new XBRLProcessorException(12297,mssg,objs));
							}
						}
					}
				}
			}
		}
		// Set footnote link data to XBRL document.
		xd.setFootnoteLinkData(flDiv);
	}




		/**
		 * Sets whether the ID resolution is loose when processing links.
		 * The default is false.
		 * @param b If the id resolution is loosed up, set to {@code true}.
		 */
		public void setLooseMode(boolean b) {
			this.looseMode = b;
		}

		/**
		 * Sets if automatically create composite link arc.
		 * @param b If automatically create composite link arc, set {@code true}.
		 */
		public void setCompCArc(boolean b) {
			compCArc = b;
		}

		/**
		 * Sets a document builder.
		 * @param db
		 */
		public void setParser(DocumentBuilder db)
		{
			this.documentBuilder=db;
			helper.setParser(db);
		}

		/**
		 * Sets a transformer.
		 * @param t A transformer used for writing output.
		 */
		public void setTransformer(Transformer t)
		{
			this.transformer=t;
			helper.setTransformer(t);
		}

		/**
		 * Sets a Taxonomy Processor.
		 * @param tp
		 */
		public void setTaxonomyProcessor(TaxonomyProcessor tp)
		{
			this.taxonomyProcessor=tp;
		}

		public void setDocumentElementName(String docEName)
		{
			// A null name falls back to "group", which the constructor also relies on when it
			// passes null.
			this.documentElementName=(docEName==null)?"group":docEName;
		}

		public String getDocumentElementName()
		{
			return this.documentElementName;
		}

		public void pushMessage(String message,Node n) {
			try
			{
				Object oa[]={n};
				if(n!=null && n.getNodeType()==Node.ELEMENT_NODE) {
					// When the node is an element with an xlink:href, the target is appended to
					// the message, so the failing link can be found.
					String href=DOMUtils.normalizeSpace(((Element)n).getAttributeNS("http://www.w3.org/1999/xlink","href"));
					if(href.length()>0) {
						String[] sa={message+" (xlink:href=\""+href+"\")"};
						errorHandler.error(new XBRLProcessorException(12302,sa,oa));
					} else {
						String[] sa={message};
						errorHandler.error(new XBRLProcessorException(12302,sa,oa));
					}
				} else {
					String[] sa={message};
					errorHandler.error(new XBRLProcessorException(12302,sa,oa));
				}
			}
			catch(XBRLProcessorException e) {
				// The XLinkMessageReporter method cannot throw the checked processor exception, so
				// it is wrapped here. The callers around the XLink calls unwrap it again.
				throw new XBRLRuntimeException(e);
			}
		}		
}
