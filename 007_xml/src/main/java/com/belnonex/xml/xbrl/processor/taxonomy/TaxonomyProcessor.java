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
   This class provides XBRL taxonomy processor.
*/
public final class TaxonomyProcessor implements
	XBRLNamespaceURIs,
	XBRLProcessorWords,
	XLinkMessageReporter
{
	static ResourceBundle messages = ResourceBundle.getBundle
		("com.belnonex.xml.xbrl.processor.mes.Res");
	private XLinkProcessor xlinkProcessor;
	private DocumentBuilder documentBuilder;
	private Transformer transformer;
	private Vector enabledProcessors;
	private Hashtable documentCache;
	private DOMResource instanceResource;
	private PresentationLinkbaseProcessor presentationProcessor;
	private CalculationLinkbaseProcessor calculationProcessor;
	private DefinitionLinkbaseProcessor definitionProcessor;
	private LabelLinkbaseProcessor labelProcessor;
	private ReferenceLinkbaseProcessor referenceProcessor;
	private XBRLHelper xbrlHelper;
	private XBRLErrorHandler errorHandler;
	private boolean compCArc;
	private boolean looseMode;
	private Vector skipFileList;
	private StringBuffer documentationBuffer = new StringBuffer();

	/**
	 * Used as a set of the allowed balance values.
	 */
	private static Hashtable balanceValues = new Hashtable();

	static {
		balanceValues.put ("credit", "credit");
		balanceValues.put ("debit", "debit");
	}

	/**
	 * Maps processor names to localized labels for messages. A name not listed here is shown as it
	 * is.
	 */
	private static Hashtable linkbaseNames = new Hashtable();

	static {
		linkbaseNames.put ("presentation", messages.getString ("presentation"));
		linkbaseNames.put ("calculation", messages.getString ("calculation"));
		linkbaseNames.put ("definition", messages.getString ("definition"));
		linkbaseNames.put ("label", messages.getString ("label"));
		linkbaseNames.put ("reference", messages.getString ("reference"));
	}

/**
<code>TaxonomyProcessor</code> constructor.
*/
	public TaxonomyProcessor()
	{
		// No linkbase processor is enabled at first. The built-in ones are created here but run
		// only after their set...LinkEnabled call.
		skipFileList = new Vector();
		enabledProcessors = new Vector();
		presentationProcessor = new PresentationLinkbaseProcessor();
		calculationProcessor = new CalculationLinkbaseProcessor();
		definitionProcessor = new DefinitionLinkbaseProcessor();
		labelProcessor = new LabelLinkbaseProcessor();
		referenceProcessor = new ReferenceLinkbaseProcessor();
		documentCache = new Hashtable();
		xbrlHelper = new XBRLHelper();
	}

/**
   <p>Sets the error handler of this processor and of its built-in linkbase processors.</p>

   @param	errorHandler	errorHandler which will be set.
*/
	public void setErrorHandler (XBRLErrorHandler errorHandler)
	{
		// errorHandler is used without a null check by loading and saving, so it has to be set
		// first.
		this.errorHandler = errorHandler;
		this.presentationProcessor.setErrorHandler (this.errorHandler);
		this.calculationProcessor.setErrorHandler (this.errorHandler);
		this.definitionProcessor.setErrorHandler (this.errorHandler);
		this.labelProcessor.setErrorHandler (this.errorHandler);
		this.referenceProcessor.setErrorHandler (this.errorHandler);
		this.xbrlHelper.setErrorHandler (this.errorHandler);
	}

/**
   <p>Checks whether the processor processes Presentation Linkbase or not.</p>

   <p>Returns true means the processor does process it, false means not.</p>

   @return	false if the processor doesn't process it. Otherwise true.
*/
	public boolean isPresentationLinkEnabled()
	{
		return enabledProcessors.contains (presentationProcessor);
	}

/**
   <p>Sets enablement whether the processor processes Presentation Linkbase or not.</p>

   <p>If enabled is true the processor will process it.
Otherwise the processor will not proces it.</p>

   @param	enabled	indicates whether or not the processor will process it.
*/
	public void setPresentationLinkEnabled (boolean enabled)
	{
		setLinkbaseEnabled (presentationProcessor, enabled);
	}

/**
   <p>Checks whether the processor processes Calculation Linkbase or not.</p>

   <p>Returns true means the processor does process it, false means not.</p>

   @return	false if the processor doesn't process it. Otherwise true.
*/
	public boolean isCalculationLinkEnabled()
	{
		return enabledProcessors.contains (calculationProcessor);
	}

/**
   <p>Sets enablement whether the processor processes Calculation Linkbase or not.</p>

   <p>If enabled is true the processor will process it.
Otherwise the processor will not proces it.</p>

   @param	enabled	indicates whether or not the processor will process it.
*/
	public void setCalculationLinkEnabled (boolean enabled)
	{
		setLinkbaseEnabled (calculationProcessor, enabled);
	}

/**
   <p>Checks whether the processor processes Definition Linkbase or not.</p>

   <p>Returns true means the processor does process it, false means not.</p>

   @return	false if the processor doesn't process it. Otherwise true.
*/
	public boolean isDefinitionLinkEnabled()
	{
		return enabledProcessors.contains (definitionProcessor);
	}

/**
   <p>Sets enablement whether the processor processes Definition Linkbase or not.</p>

   <p>If enabled is true the processor will process it.
Otherwise the processor will not proces it.</p>

   @param	enabled	indicates whether or not the processor will process it.
*/
	public void setDefinitionLinkEnabled (boolean enabled)
	{
		setLinkbaseEnabled (definitionProcessor, enabled);
	}

/**
   <p>Checks whether the processor processes Label Linkbase or not.</p>

   <p>Returns true means the processor does process it, false means not.</p>

   @return	false if the processor doesn't process it. Otherwise true.
*/
	public boolean isLabelLinkEnabled()
	{
		return enabledProcessors.contains (labelProcessor);
	}

/**
   <p>Sets enablement whether the processor processes Label Linkbase or not.</p>

   <p>If enabled is true the processor will process it.
Otherwise the processor will not proces it.</p>

   @param	enabled	indicates whether or not the processor will process it.
*/
	public void setLabelLinkEnabled (boolean enabled)
	{
		setLinkbaseEnabled (labelProcessor, enabled);
	}

/**
   <p>Checks whether the processor processes Reference Linkbase or not.</p>

   <p>Returns true means the processor does process it, false means not.</p>

   @return	false if the processor doesn't process it. Otherwise true.
*/
	public boolean isReferenceLinkEnabled()
	{
		return enabledProcessors.contains (referenceProcessor);
	}

/**
   <p>Sets enablement whether the processor processes Reference Linkbase or not.</p>

   <p>If enabled is true the processor will process it.
Otherwise the processor will not proces it.</p>

   @param	enabled	indicates whether or not the processor will process it.
*/
	public void setReferenceLinkEnabled (boolean enabled)
	{
		setLinkbaseEnabled (referenceProcessor, enabled);
	}

	/**
	 * The list holds no duplicates. Enabling order decides the order in which processors receive
	 * and process linkbases.
	 */
	private void setLinkbaseEnabled (LinkbaseProcessor processor, boolean enabled)
	{
		if (enabled)
		{
			if (!enabledProcessors.contains (processor))
			{
				enabledProcessors.add (processor);
			}
		}
		else
		{
			enabledProcessors.remove (processor);
		}
	}

/**
   <p>Parses taxonomy files and returns the parsed taxonomy.</p>

   <p>The format of the families is <code>javax.xml.transform.Source</code>.</p>

   @param	families		a collection of families which should be parsed.
   @return	a parsed taxonomy
*/
	public XBRLDocument loadTaxonomy (Source families[]) throws
		IOException, SAXException, TransformerException, XBRLProcessorException
	{
		DOMResource resources[] = new DOMResource[families.length];

		for (int i = 0; i < families.length; i++)
		{
			Source family = families[i];

			resources[i] = xbrlHelper.getDOMResource (family);
		}
		return buildTaxonomy (resources);
	}

/**
   <p>Outputs a taxonomy information as an XML Schema.</p>

   <p>If the <code>destination</code> is null, the XML Schema is written
to the <code>SystemId</code> of the taxonomy information.</p>

   @param	taxonomy			a taxonomy to be output
   @param	taxonomyInformation		a taxonomy information to be output
   @param	destination			a <code>Result</code>
structure
*/
	public void saveTaxonomy (
		XBRLDocument taxonomy,
		TaxonomyInformation taxonomyInformation,
		Result destination) throws
		IOException, SAXException, TransformerException, XBRLProcessorException
	{
		// The system ID is required even when a destination is given, and the information must
		// belong to the taxonomy.
		if (taxonomyInformation.getSystemId() == null ||
			taxonomyInformation.getSystemId().length() == 0)
		{
			Object olds[] = {taxonomyInformation};

			xbrlHelper.throwFatalError
				(16387,
				null, olds
				);
		}
		if (!taxonomy.containsTaxonomyInformation (taxonomyInformation))
		{
			String news[] = {taxonomyInformation.getSystemId()};
			Object olds[] = {taxonomyInformation};

			xbrlHelper.throwFatalError
				(16402,
				news, olds
				);
		}
		try
		{
			String news[] = {taxonomyInformation.getSystemId()};

			errorHandler.message (new XBRLProcessorException
				(4100, news, null)
				);

			TaxonomyReaderBase reader = new XMLSchemaReader
				(taxonomy, taxonomyInformation);

			reader.setErrorHandler (errorHandler);
			xbrlHelper.outputXML (reader, destination == null ?
				new StreamResult (taxonomyInformation.getSystemId()) : destination
				);
		}
		catch (TransformerException transformerException)
		{
			// A processor exception raised inside the reader arrives wrapped in a SAXException
			// inside a TransformerException. It is unwrapped, reported as fatal and rethrown. Any
			// other transformer failure is rethrown unchanged.
			if (transformerException.getException() != null &&
				transformerException instanceof TransformerException &&
				transformerException.getException() instanceof SAXException)
			{
				SAXException saxException = (SAXException)
					transformerException.getException();

				if (saxException.getException() != null &&
					saxException instanceof SAXException &&
					saxException.getException() instanceof XBRLProcessorException)
				{
					XBRLProcessorException xbrlProcessorException = (XBRLProcessorException)
						saxException.getException();

					errorHandler.fatalError (xbrlProcessorException);
					throw xbrlProcessorException;
				}
				throw transformerException;
			}
			throw transformerException;
		}
	}

/**
   <p>Outputs a linkbase information as a Presentation, Calculation, Definition,
Label or Reference Linkbase.</p>

   <p>If the <code>destination</code> is null, the linkbase is written
to the <code>SystemId</code> of the linkbase information.</p>

   @param	taxonomy			a taxonomy to be output
   @param	linkbaseInformation		a linkbase information to be output
   @param	destination			a <code>Result</code>
structure
*/
	public void saveTaxonomy (
		XBRLDocument taxonomy,
		LinkbaseInformation linkbaseInformation,
		Result destination) throws
		IOException, SAXException, TransformerException, XBRLProcessorException
	{
		DocumentInformation documentInformation =
			linkbaseInformation.getOwnerDocumentInformation();

		if (linkbaseInformation.getSystemId() == null ||
			linkbaseInformation.getSystemId().length() == 0)
		{
			Object olds[] = {linkbaseInformation};

			xbrlHelper.throwFatalError
				(16388,
				null, olds
				);
		}
		try
		{
			TaxonomyReaderBase reader = null;

			// The checks run in this order, so information registered under several kinds is
			// written as the first kind that matches.
			if (documentInformation.containsPresentationLinkbaseInformation
				(linkbaseInformation))
			{
				String news[] = {messages.getString ("presentation"),
					linkbaseInformation.getSystemId()};

				errorHandler.message (new XBRLProcessorException
					(4101, news, null)
					);
				reader = new PresentationLinkbaseReader (taxonomy, linkbaseInformation);
			}
			else if (documentInformation.containsCalculationLinkbaseInformation
				(linkbaseInformation))
			{
				String news[] = {messages.getString ("calculation"),
					linkbaseInformation.getSystemId()};

				errorHandler.message (new XBRLProcessorException
					(4101, news, null)
					);
				reader = new CalculationLinkbaseReader (taxonomy, linkbaseInformation);
			}
			else if (documentInformation.containsDefinitionLinkbaseInformation
				(linkbaseInformation))
			{
				String news[] = {messages.getString ("definition"),
					linkbaseInformation.getSystemId()};

				errorHandler.message (new XBRLProcessorException
					(4101, news, null)
					);
				reader = new DefinitionLinkbaseReader (taxonomy, linkbaseInformation);
			}
			else if (documentInformation.containsLabelLinkbaseInformation
				(linkbaseInformation))
			{
				String news[] = {messages.getString ("label"),
					linkbaseInformation.getSystemId()};

				errorHandler.message (new XBRLProcessorException
					(4101, news, null)
					);
				reader = new LabelLinkbaseReader (taxonomy, linkbaseInformation);
			}
			else if (documentInformation.containsReferenceLinkbaseInformation
				(linkbaseInformation))
			{
				String news[] = {messages.getString ("reference"),
					linkbaseInformation.getSystemId()};

				errorHandler.message (new XBRLProcessorException
					(4101, news, null)
					);
				reader = new ReferenceLinkbaseReader (taxonomy, linkbaseInformation);
			}
			else
			{
				String news[] = {linkbaseInformation.getSystemId(),
					documentInformation.getSystemId()};
				Object olds[] = {linkbaseInformation};

				// reader stays null only on this path, which relies on throwFatalError not
				// returning.
				xbrlHelper.throwFatalError
					(16440,
					news, olds
					);
			}
			reader.setErrorHandler (errorHandler);
			xbrlHelper.outputXML
				(reader, destination == null ?
				new StreamResult (linkbaseInformation.getSystemId()) : destination
				);
		}
		catch (TransformerException transformerException)
		{
			if (transformerException.getException() != null &&
				transformerException instanceof TransformerException &&
				transformerException.getException() instanceof SAXException)
			{
				SAXException saxException = (SAXException)
					transformerException.getException();

				if (saxException.getException() != null &&
					saxException instanceof SAXException &&
					saxException.getException() instanceof XBRLProcessorException)
				{
					XBRLProcessorException xbrlProcessorException = (XBRLProcessorException)
						saxException.getException();

					errorHandler.fatalError (xbrlProcessorException);
					throw xbrlProcessorException;
				}
				throw transformerException;
			}
			throw transformerException;
		}
	}

/**
   <p>Sets whether XLink IDs are processed in loose mode instead of strict mode.</p>

   <p>The value is also passed to the built-in linkbase processors.
The default value of <code>looseMode</code> is false.</p>

   @param	looseMode	if the processor works in loose mode
*/
	public void setLooseMode (boolean looseMode)
	{
		// The mode is applied to the XLink processor only when the next build starts.
		this.looseMode = looseMode;
		presentationProcessor.setLooseMode (this.looseMode);
		calculationProcessor.setLooseMode (this.looseMode);
		definitionProcessor.setLooseMode (this.looseMode);
		labelProcessor.setLooseMode (this.looseMode);
		referenceProcessor.setLooseMode (this.looseMode);
	}

/**
   <p>Sets the <code>compCArc</code> flag of the built-in linkbase processors.</p>

   @param	compCArc	the flag passed to the linkbase processors
*/
	public void setCompCArc (boolean compCArc)
	{
		this.compCArc = compCArc;
		presentationProcessor.setCompCArc (this.compCArc);
		calculationProcessor.setCompCArc (this.compCArc);
		definitionProcessor.setCompCArc (this.compCArc);
		labelProcessor.setCompCArc (this.compCArc);
		referenceProcessor.setCompCArc (this.compCArc);
	}

/**
   <p>Sets a <code>DocumentBuilder</code> to use by the processor.</p>

   @param	documentBuilder	a parser to use.
*/
	public void setParser (DocumentBuilder documentBuilder)
	{
		// The parser builds the extracted linkbaseRef documents and parses every referenced file,
		// so it must be set before loading.
		this.documentBuilder = documentBuilder;
		presentationProcessor.setParser (this.documentBuilder);
		calculationProcessor.setParser (this.documentBuilder);
		definitionProcessor.setParser (this.documentBuilder);
		labelProcessor.setParser (this.documentBuilder);
		referenceProcessor.setParser (this.documentBuilder);
		xbrlHelper.setParser (this.documentBuilder);
	}

/**
   <p>Sets a <code>Transformer</code> to use by the processor.</p>

   @param	transformer	a <code>Transformer</code> to use.
*/
	public void setTransformer (Transformer transformer)
	{
		this.transformer = transformer;
		xbrlHelper.setTransformer (this.transformer);
	}

	private XBRLDocument buildTaxonomy (DOMResource resources[]) throws
		IOException, SAXException, XBRLProcessorException
	{
		XBRLDocument taxonomy = null;

		try
		{
			// A new XLinkProcessor is made for each build, so the ID mode, parser and data set of
			// an earlier build never carry over.
			xlinkProcessor = new XLinkProcessor();
			if (looseMode)
			{
				xlinkProcessor.setProperty
					("http://www.belnonex.com/xml/xlink/id-mode", "loose");
			}
			else
			{
				xlinkProcessor.setProperty
					("http://www.belnonex.com/xml/xlink/id-mode", "strict");
			}
			xlinkProcessor.setProperty
				("http://www.belnonex.com/xml/xlink/parser", documentBuilder);
			xlinkProcessor.setMessageReporter (this);

			taxonomy = new XBRLDocumentImpl();

			Hashtable visitedNamespaces = new Hashtable();
			Hashtable visitedLinkbases = new Hashtable();

			errorHandler.message (new XBRLProcessorException
				(4103, null, null)
				);
			// Schemas are walked before the instance, so a linkbase reached from both is
			// attributed to the schema and skipped for the instance.
			for (int i = 0; i < resources.length; i++)
			{
				DOMResource resource = resources[i];

				processSchemaDocument (taxonomy, visitedNamespaces,
					visitedLinkbases, resource.getDocument(), resource.getSystemId()
					);
			}

			if (instanceResource != null)
			{
				Document instanceDocument = instanceResource.getDocument();
				String instanceSystemId = instanceResource.getSystemId();
				InstanceInformation instanceInformation = taxonomy.createInstanceInformation();

				instanceInformation.setSystemId (instanceSystemId);
				taxonomy.setInstanceInformation (instanceInformation);
				processLinkbaseRefs
					(visitedLinkbases, instanceInformation, instanceDocument, instanceSystemId);
			}

			// Hashtable enumeration order is unspecified, so processors get the namespace
			// documents in no particular order.
			DOMResource[] namespaceResources = new DOMResource[visitedNamespaces.size()];
			int i = 0;

			for (Enumeration e = visitedNamespaces.elements(); e.hasMoreElements();)
			{
				namespaceResources[i++] = (DOMResource)e.nextElement();
			}
			// Linkbases are processed only after every schema and linkbaseRef has been walked. By
			// then each processor holds all its linkbases and all element declarations exist.
			processLinkbases (taxonomy, namespaceResources);

			errorHandler.message (new XBRLProcessorException
				(4105, null, null)
				);
		}
		catch (XBRLDataException xbrlDataException)
		{
			String news[] = {xbrlDataException.getMessage()};
			Object olds[] = {xbrlDataException};

			xbrlHelper.throwFatalError
				(16448, news, olds);
		}
		finally
		{
			xlinkProcessor = null;

			documentCache.clear();
			for (int i = 0; i < enabledProcessors.size(); i++)
			{
				LinkbaseProcessor processor = (LinkbaseProcessor)enabledProcessors.get (i);

				processor.clear();
			}
		}
		return taxonomy;
	}

	private void processSchemaDocument (
		XBRLDocument taxonomy,
		Hashtable visitedNamespaces,
		Hashtable visitedLinkbases,
		Document document,
		String systemId) throws
		IOException, SAXException, XBRLProcessorException
	{
		Element rootElement = document.getDocumentElement();
		String targetNamespace;
		String schemaLocation;

		// The root must be xs:schema, and a targetNamespace is required below. Either failure
		// stops the load.
		if (rootElement.getNamespaceURI() == null || rootElement.getLocalName() == null ||
			!rootElement.getNamespaceURI().equals ("http://www.w3.org/2001/XMLSchema") ||
			!rootElement.getLocalName().equals ("schema")
			)
		{
			String news[] = {systemId};
			Object olds[] = {document};

			xbrlHelper.throwFatalError
				(16443,
				news, olds
				);
		}

		targetNamespace = DOMUtils.normalizeSpace (rootElement.getAttribute ("targetNamespace"));
		schemaLocation = DOMUtils.normalizeSpace
			(rootElement.getAttributeNS ("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation"));

		if (targetNamespace.length() == 0)
		{
			String news[] = {systemId};
			Object olds[] = {rootElement};

			xbrlHelper.throwFatalError
				(16390,
				news, olds
				);
		}
		// A second schema with an already seen targetNamespace is skipped whole, so its elements,
		// linkbaseRefs and imports are ignored and the first one loaded wins. The namespace is
		// recorded before imports are followed, which is what ends circular imports.
		if (visitedNamespaces.containsKey (targetNamespace))
		{
			return;
		}
		else
		{
			visitedNamespaces.put (targetNamespace, new DOMResource (document, null, systemId));
		}

		TaxonomyInformation taxonomyInformation = taxonomy.createTaxonomyInformation();

		taxonomyInformation.setSystemId (systemId);
		taxonomyInformation.setTargetNamespace (targetNamespace);
		if (schemaLocation.length() > 0)
		{
			taxonomyInformation.setSchemaLocation (schemaLocation);
		}
		taxonomy.addTaxonomyInformation (taxonomyInformation);

		addElementDeclarations (taxonomy, taxonomyInformation, document);
		processLinkbaseRefs (visitedLinkbases, taxonomyInformation, document, systemId);
		processSchemaImports (taxonomy, taxonomyInformation, visitedNamespaces,
			visitedLinkbases, document, systemId
			);
	}

	private void addElementDeclarations (
		XBRLDocument taxonomy,
		TaxonomyInformation taxonomyInformation,
		Document document) throws XBRLProcessorException
	{
		// Only top-level element declarations are read; local ones inside types are not.
		NodeList elementList = DOMUtils.getChildElementsByTagNameNS
			(document.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "element");

		for (int i = 0; i < elementList.getLength(); i++)
		{
			addElementDeclaration (taxonomy, taxonomyInformation, (Element)elementList.item (i));
		}
	}

	private void addElementDeclaration (
		XBRLDocument taxonomy,
		TaxonomyInformation taxonomyInformation,
		Element element) throws XBRLProcessorException
	{
		String name = DOMUtils.normalizeSpace (element.getAttribute ("name"));
		String id = DOMUtils.normalizeSpace (element.getAttribute ("id"));
		String type = DOMUtils.normalizeSpace (element.getAttribute ("type"));
		String typeLocalName = DOMUtils.getLocalName (type);
		String typePrefix = DOMUtils.getNamespacePrefix (type);
		String typeNamespaceURI = DOMUtils.getNamespaceURI (element, typePrefix);
		String substitutionGroup = DOMUtils.normalizeSpace (element.getAttribute ("substitutionGroup"));
		String substitutionGroupLocalName = DOMUtils.getLocalName (substitutionGroup);
		String substitutionGroupPrefix = DOMUtils.getNamespacePrefix (substitutionGroup);
		String substitutionGroupNamespaceURI = DOMUtils.getNamespaceURI (element, substitutionGroupPrefix);
		String abstractString = DOMUtils.normalizeSpace (element.getAttribute ("abstract"));
		String documentation = getDocumentation (element);

		// Declarations without a name produce a warning and are left out of the taxonomy.
		if (name.length() == 0)
		{
			String news[] = {taxonomyInformation.getSystemId()};
			Object olds[] = {element};

			errorHandler.warning
				(new XBRLProcessorException
				(8193, news, olds
				));
			return;
		}

		// A prefix that does not resolve to a namespace is fatal. An empty type or
		// substitutionGroup is allowed.
		if (typeNamespaceURI == null && typeLocalName.length() > 0)
		{
			String news[] = {typePrefix, taxonomyInformation.getSystemId()};
			Object olds[] = {element};

			xbrlHelper.throwFatalError
				(16455,
				news, olds
				);
		}
		if (substitutionGroupNamespaceURI == null && substitutionGroupLocalName.length() > 0)
		{
			String news[] = {substitutionGroupPrefix, taxonomyInformation.getSystemId()};
			Object olds[] = {element};

			xbrlHelper.throwFatalError
				(16455,
				news, olds
				);
		}

		XBRLElement xbrlElement = null;

		// The casts below rely on createElement returning an Item, a Tuple or an OtherElement for
		// the kind passed.
		if (XBRLStringManager.isNameItem (substitutionGroupLocalName))
		{
			String balance = DOMUtils.normalizeSpace (element.getAttributeNS ("http://www.xbrl.org/2001/instance", "balance"));
			String stockFlow = DOMUtils.normalizeSpace (element.getAttributeNS ("http://www.xbrl.org/2001/instance", "stockFlow"));

			xbrlElement = (Item)taxonomy.createElement (taxonomyInformation, (short) 1);
			if (balance.length() > 0)
			{
				// Balance must be exactly "credit" or "debit", and anything else is fatal.
				// stockFlow is stored without checking.
				if (!balanceValues.containsKey (balance))
				{
					String news[] = {balance, taxonomyInformation.getSystemId()};
					Object olds[] = {element};

					xbrlHelper.throwFatalError
						(16438,
						news, olds
						);
				}
				((Item)xbrlElement).setBalance (balance);
			}
			if (stockFlow.length() > 0)
			{
				((Item)xbrlElement).setStockFlow (stockFlow);
			}
		}
		else if (substitutionGroupLocalName.equals ("tuple"))
		{
			xbrlElement = (Tuple)taxonomy.createElement (taxonomyInformation, (short) 2);
		}
		else
		{
			xbrlElement = (OtherElement)taxonomy.createElement (taxonomyInformation, (short) 3);
			if (substitutionGroupLocalName.length() > 0)
			{
				((OtherElement)xbrlElement).setSubstitutionGroup (
					substitutionGroupNamespaceURI, substitutionGroupLocalName);
			}
		}

		xbrlElement.setName (name);
		if (id.length() > 0)
		{
			xbrlElement.setId (id);
		}
		if (typeLocalName.length() > 0)
		{
			xbrlElement.setType (typeNamespaceURI, typeLocalName);
		}
		if (abstractString.length() > 0)
		{
			// These are the four lexical forms of a schema boolean. Any other non-empty value is
			// fatal, and an absent attribute leaves the default.
			if (abstractString.equals ("true") || abstractString.equals ("1"))
			{
				xbrlElement.setAbstract (true);
			}
			else if (abstractString.equals ("false") || abstractString.equals ("0"))
			{
				xbrlElement.setAbstract (false);
			}
			else
			{
				String news[] = {name, taxonomyInformation.getSystemId()};
				Object olds[] = {element};

				xbrlHelper.throwFatalError
					(16454,
					news, olds
					);
			}
		}
		xbrlElement.setDocumentation (documentation);
		taxonomy.addElement (xbrlElement);
	}

	private String getDocumentation (Element element)
	{
		// This searches all descendants, so documentation inside nested declarations is included.
		// Texts are joined with no separator.
		NodeList nodeList = element.getElementsByTagNameNS ("http://www.w3.org/2001/XMLSchema", "documentation");

		if (nodeList.getLength() > 0)
		{
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				documentationBuffer.append (DOMUtils.getString (nodeList.item (i)));
			}

			String documentation = documentationBuffer.toString();

			// The buffer is shared between calls and emptied after each read so text never leaks
			// into the next element. When there is no documentation the result is null, not an
			// empty string.
			documentationBuffer.setLength (0);
			return documentation;
		}
		else
		{
			return null;
		}
	}

	// Collects the linkbaseRef elements of a document, loads every referenced
	// linkbase that an enabled processor can handle and follows its references.
	private void processLinkbaseRefs (
		Hashtable visitedLinkbases,
		DocumentInformation documentInformation,
		Document document,
		String systemId) throws
		IOException, SAXException, XBRLProcessorException
	{
		String news1[] = {systemId};

		errorHandler.message (new XBRLProcessorException
			(4109, news1, null)
			);

		// The linkbaseRef elements are copied into a separate document under a "doc" root so the
		// XLink processor sees only them. That document is also the key used below to find its
		// declarations in the data set.
		Document extractedDocument = documentBuilder.newDocument();
		Element extractedRootElement = extractedDocument.createElement ("doc");

		extractedDocument.appendChild (extractedRootElement);
		// This searches all descendants of the root, not only its direct children.
		NodeList nodeList = document.getDocumentElement()
			.getElementsByTagNameNS ("http://www.xbrl.org/2001/XLink/xbrllinkbase", "linkbaseRef");

		for (int i = 0; i < nodeList.getLength(); i++)
		{
			extractedRootElement.appendChild (
				extractedDocument.importNode (nodeList.item (i), true));
		}
		try
		{
			xlinkProcessor.appendToXLinkDataSet
				(extractedDocument, Utils.toEscapedURI (systemId));
		}
		catch (XBRLRuntimeException runtimeException)
		{
			// pushMessage wraps reported errors in XBRLRuntimeException. They are unwrapped here
			// so callers receive the XBRLProcessorException.
			XBRLProcessorException xbrlProcessorException = runtimeException.getException();

			errorHandler.fatalError (xbrlProcessorException);
			throw xbrlProcessorException;
		}

		XLinkDataSet xlinkDataSet = xlinkProcessor.getDataSet();

		if (xlinkDataSet == null)
		{
			return;
		}

		XLinkDeclarationList linkList = (XLinkDeclarationList)
			xlinkDataSet.getXLinkDeclarations().get (extractedDocument);

		if (linkList == null)
		{
			return;
		}

		for (int i = 0; i < linkList.getLength(); i++)
		{
			Enumeration e = linkList.item (i).getArcs().elements();

			while (e.hasMoreElements())
			{
				ArcList arcList = (ArcList)e.nextElement();

				for (int j = 0; j < arcList.getLength(); j++)
				{
					Arc arc = (Arc)arcList.item (j);
					String arcrole = DOMUtils.normalizeSpace (arc.getArcrole());

					if (arcrole != null && arcrole.equals ("http://www.w3.org/1999/xlink/properties/linkbase"))
					{
						LocatorList locatorList = xlinkProcessor.getEndingResourceLocators (arc);

						for (int k = 0; k < locatorList.getLength(); k++)
						{
							Locator locator = locatorList.item (k);
							String role = DOMUtils.normalizeSpace (locator.getRole());
							Address address = locator.getHref();

							if (address != null)
							{
								String uri = Utils.fromEscapedURI (address.getEncodedAbsoluteURI());
								String url = address.getURI();
								String fragment = address.getFragmentIdentifier();
								// canProcess is given the URL with its fragment. For example, URL
								// "a.xml" with fragment "f" gives "a.xml#f", and an empty fragment
								// leaves the URL unchanged.
								String extendedUri = fragment.length() > 0 ? url + "#" + fragment : url;
								String key = uri + "^" + role;

								if (!visitedLinkbases.containsKey (key))
								{
									// The key is marked before any recursion so that linkbases
									// referring back to each other do not loop.
									visitedLinkbases.put (key, uri);
									LinkbaseInformation linkbaseInformation
										= documentInformation.createLinkbaseInformation();
									linkbaseInformation.setSystemId (uri);
									// The linkbase is registered even when no enabled processor
									// accepts it.
									registerLinkbaseInformation (
										documentInformation, linkbaseInformation, locator);
									// Every enabled processor that accepts the linkbase receives
									// it. parseDocument's cache keeps the file from being parsed
									// twice, and the visited key keeps its references from being
									// followed twice.
									for (int l = 0; l < enabledProcessors.size(); l++)
									{
										LinkbaseProcessor processor = (LinkbaseProcessor)
											enabledProcessors.get (l);
										if (processor.canProcess (role, extendedUri, ""))
										{
											String name = linkbaseNames.containsKey (processor.getName()) ?
												(String)linkbaseNames.get (processor.getName()) : processor.getName();
											String news[] = {name, uri};

											errorHandler.message (new XBRLProcessorException
												(4098, news, null)
												);

											Document linkbaseDocument = parseDocument (uri);
											DOMResource linkbase = new DOMResource (linkbaseDocument, null, uri);

											processor.addLinkbase (linkbase);
											processLinkbaseRefs (
												visitedLinkbases, linkbaseInformation, linkbaseDocument, uri);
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

	/**
	 * The role is read again from the locator here, so it must match one of the fixed roles
	 * exactly after space normalization.
	 */
	private void registerLinkbaseInformation (
		DocumentInformation documentInformation,
		LinkbaseInformation linkbaseInformation,
		Locator locator) throws
		XBRLProcessorException
	{
			String role = DOMUtils.normalizeSpace (locator.getRole());

			// Only these five roles are attached to the owning document. Any other role is
			// reported as an error and the linkbase stays unattached.
			if (role.equals ("http://www.xbrl.org/linkprops/linkRef/presentation"))
			{
				documentInformation.addPresentationLinkbaseInformation
					(linkbaseInformation);
			}
			else if (role.equals ("http://www.xbrl.org/linkprops/linkRef/calculation"))
			{
				documentInformation.addCalculationLinkbaseInformation
					(linkbaseInformation);
			}
			else if (role.equals ("http://www.xbrl.org/linkprops/linkRef/definition"))
			{
				documentInformation.addDefinitionLinkbaseInformation
					(linkbaseInformation);
			}
			else if (role.equals ("http://www.xbrl.org/linkprops/linkRef/label"))
			{
				documentInformation.addLabelLinkbaseInformation
					(linkbaseInformation);
			}
			else if (role.equals ("http://www.xbrl.org/linkprops/linkRef/reference"))
			{
				documentInformation.addReferenceLinkbaseInformation
					(linkbaseInformation);
			}
			else
			{
				String news[] = {role, documentInformation.getSystemId()};
				Object olds[] = {locator.getDefinition()};

				errorHandler.error
					(new XBRLProcessorException
					(12291, news, olds
					));
			}
	}

	private void processSchemaImports (
		XBRLDocument taxonomy,
		TaxonomyInformation taxonomyInformation,
		Hashtable visitedNamespaces,
		Hashtable visitedLinkbases,
		Document document,
		String systemId) throws IOException, SAXException, XBRLProcessorException
	{
		NodeList importList = DOMUtils.getChildElementsByTagNameNS
			(document.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "import");

		for (int i = 0; i < importList.getLength(); i++)
		{
			Element importElement = (Element)importList.item (i);
			String namespace = DOMUtils.normalizeSpace (importElement.getAttribute ("namespace"));
			String schemaLocation = DOMUtils.normalizeSpace (importElement.getAttribute ("schemaLocation"));

			// Both attributes are required. An import with either one empty is fatal.
			if (namespace.length() == 0 || schemaLocation.length() == 0)
			{
				String news[] = {taxonomyInformation.getSystemId()};
				Object olds[] = {importElement};

				xbrlHelper.throwFatalError
					(16391,
					news, olds
					);
			}

			SchemaImport schemaImport = taxonomyInformation.createSchemaImport();

			schemaImport.setNamespace (namespace);
			schemaImport.setSchemaLocation (schemaLocation);
			taxonomyInformation.addSchemaImport (schemaImport);

			// Only the file name is compared, so files of that name in any directory are skipped.
			// The import is still recorded on the taxonomy information.
			if (skipFileList.contains (Utils.getFileName (schemaLocation)))
			{
				continue;
			}

			taxonomy.createTaxonomyInformation();
			// schemaLocation is resolved against the importing document's system ID.
			String url = Utils.toAbsoluteURLString (Utils.toURL (systemId, schemaLocation));
			String news1[] = {url};

			errorHandler.message (new XBRLProcessorException
				(4097, news1, null)
				);
			// Imports are followed depth first. A namespace already visited returns at once,
			// though its document is still parsed or fetched from the cache.
			processSchemaDocument (taxonomy, visitedNamespaces, 
				visitedLinkbases, parseDocument (url), url);
		}
	}

	private void processLinkbases (XBRLDocument taxonomy, DOMResource[] namespaceResources) throws
		XBRLProcessorException, IOException, SAXException
	{
		errorHandler.message (new XBRLProcessorException
			(4108, null, null)
			);
		// Processors run in the order they were enabled or added.
		for (int i = 0; i < enabledProcessors.size(); i++)
		{
			LinkbaseProcessor linkbaseProcessor = (LinkbaseProcessor)enabledProcessors.get (i);
			// Unknown processor names fall back to the raw name.
			String name = linkbaseNames.containsKey (linkbaseProcessor.getName()) ?
				(String)linkbaseNames.get (linkbaseProcessor.getName()) : linkbaseProcessor.getName();
			String news[] = {name};

			errorHandler.message (new XBRLProcessorException
				(4104, news, null)
				);
			linkbaseProcessor.process (taxonomy, namespaceResources);
		}
	}

/**
   <p>Sets a list of schema file names which will not be loaded
when they are imported by a taxonomy schema.</p>

   @param	skipFileList	a list of schema files which will be skipped
*/
	public void setSkipFileList (Vector skipFileList)
	{
		// The list is kept as given. Entries are matched against the file name part of each
		// import's schemaLocation.
		this.skipFileList = skipFileList;
	}

/**
   <p>Sets a <code>DOMResource</code> of a instance.</p>

   @param	instance	a <code>DOMResource</code> of a instance.
*/
	public void setInstance (DOMResource instance)
	{
		// When set, the instance's linkbaseRefs are followed after all schemas. When null, no
		// instance information is created.
		this.instanceResource = instance;
	}

	//
	// "XLinkMessageReporter" inferface methods.
	//

/**
   <p>This method is used internally.</p>
*/
	public void pushMessage (String message, Node currentNode)
	{
		try
		{
			Object olds[] = {currentNode};

			// The element's xlink:href, when present, is appended to the message to locate the
			// fault.
			if (currentNode != null && currentNode.getNodeType() == currentNode.ELEMENT_NODE)
			{
				String href = DOMUtils.normalizeSpace
					(((Element)currentNode).getAttributeNS ("http://www.w3.org/1999/xlink", "href"));

				if (href.length() > 0)
				{
					String news[] = {message + " (xlink:href=\"" + href + "\")"};

					errorHandler.error (new XBRLProcessorException
						(12302, news, olds
						));
				}
				else
				{
					String news[] = {message};

					errorHandler.error (new XBRLProcessorException
						(12302, news, olds
						));
				}
			}
			else
			{
				String news[] = {message};

				errorHandler.error (new XBRLProcessorException
					(12302, news, olds
					));
			}
		}
		catch (XBRLProcessorException exception)
		{
			// This interface method cannot throw a checked exception, so the handler's exception
			// is wrapped. processLinkbaseRefs unwraps it again.
			throw new XBRLRuntimeException (exception);
		}
	}

/**
   <p>Adds a new <code>LinkbaseProcessor</code> to the linkbase processor collection.
Returns <code>true</code>
(as specified by "{@link java.util.Collection#add java.util.Collection.add}".</p>

   <p>If the <code>processor</code> is already contained in the collection,
returns false.
Throws <code>NullPointerException</code> if the processor is null.</p>

   @param	processor	a new linkbase processor.
   @return		true if added. false if already contained.
   @see		#removeLinkbaseProcessor
   @see		#containsLinkbaseProcessor
   @see		#getLinkbaseProcessor
   @see		#getLinkbaseProcessorCount
*/
	public boolean addLinkbaseProcessor (LinkbaseProcessor processor)
	{
		// Built-in and added processors share one list, so the set...LinkEnabled methods and this
		// method affect the same collection.
		if (processor == null)
		{
			throw new NullPointerException();
		}
		if (enabledProcessors.contains (processor))
		{
			return false;
		}
		return enabledProcessors.add (processor);
	}

/**
   <p>Removes the linkbase processor this collection.
Returns <code>true</code>
(as specified by "{@link java.util.Collection#remove java.util.Collection.remove}".</p>

   @param	processor	a new linkbase processor.
   @return		true if removed.
   @see		#addLinkbaseProcessor
   @see		#containsLinkbaseProcessor
   @see		#getLinkbaseProcessor
   @see		#getLinkbaseProcessorCount
*/
	public boolean removeLinkbaseProcessor (LinkbaseProcessor processor)
	{
		// Removal goes by equals, and false means the processor was not present.
		return enabledProcessors.remove (processor);
	}

/**
   <p>Checks if the linkbase processor collection contains a processor.</p>

   <p>Returns <code>true</code> if processor is contained.</p>

   @param	processor	a new linkbase processor.
   @return		true if contained.
   @see		#addLinkbaseProcessor
   @see		#removeLinkbaseProcessor
   @see		#getLinkbaseProcessor
   @see		#getLinkbaseProcessorCount
*/
	public boolean containsLinkbaseProcessor (LinkbaseProcessor processor)
	{
		return enabledProcessors.contains (processor);
	}

/**
   <p>Returns a number of linkbase processor collection.</p>

   @return		a number of linkbase processor collection.
   @see		#addLinkbaseProcessor
   @see		#removeLinkbaseProcessor
   @see		#containsLinkbaseProcessor
   @see		#getLinkbaseProcessor
*/
	public int getLinkbaseProcessorCount()
	{
		return enabledProcessors.size();
	}

/**
   <p>Returns a linkbase processor.</p>

   @return		a linkbase processor.
   @see		#addLinkbaseProcessor
   @see		#removeLinkbaseProcessor
   @see		#containsLinkbaseProcessor
   @see		#getLinkbaseProcessorCount
*/
	public LinkbaseProcessor getLinkbaseProcessor (int index)
	{
		// An index outside 0 to count minus 1 makes Vector.get throw.
		return (LinkbaseProcessor)enabledProcessors.get (index);
	}

	/**
	 * The cache is keyed by the exact system ID string and cleared after each build. Callers share
	 * the cached Document.
	 */
	private Document parseDocument (String systemId) throws IOException, SAXException
	{
		if (documentCache.containsKey (systemId))
		{
			return (Document)documentCache.get (systemId);
		}

		Document document = documentBuilder.parse (systemId);

		documentCache.put (systemId, document);
		return document;
	}
}
