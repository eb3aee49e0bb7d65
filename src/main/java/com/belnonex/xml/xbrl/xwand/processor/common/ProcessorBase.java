/*
 * Shared base for XBRL processors. It holds the parser, transformer, error handler, resolvers and
 * mode flags that subclasses use, and it turns the problems it detects into XBRLProcessorException
 * objects passed to the error handler. It copies namespace declarations from DOM attributes into
 * an XBRLDocument, renaming prefixes that clash and recording the prefixes it could not keep. It
 * resolves roleRef and arcroleRef elements to role and arcrole types, using caller-supplied
 * per-parent sets to report repeats. It also re-reports schema validation errors and finds
 * XPointer targets through an XLinkProcessor built from the loose-mode flag and parser. Reports go
 * to errHandler.error or warning and return unless the handler throws; only fatalError always
 * throws.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.helper.XSCValidationException;
import com.belnonex.xml.xbrl.xwand.processor.QNameResolver;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.AbstractRoleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract, so it is used only through subclasses that call these helpers; all state lives in the
 * protected fields below.
 */
public abstract class ProcessorBase implements XBRLNamespaceURIs,
		XBRLWords
{

	/**
	 * Handed to each XLinkProcessor created in getElement as its parser property; replaceable
	 * through setDocumentBuilder.
	 */
	protected DocumentBuilder parser;
	protected Transformer transformer;
	/**
	 * Every report built in this class is sent here by direct calls, so it must be non-null before
	 * any report or check method runs.
	 */
	protected XBRLErrorHandler errHandler;
	protected XBRLEntityResolver entResolver;
	/**
	 * Only stored and returned here; no method in this class reads it.
	 */
	protected TaxonomySetResolver m_taxSetResolver;
	/**
	 * The constructor does not set it, so it stays null until setQNameResolver; it is passed
	 * through to XBRLUtils.changePrefixIfNeeded.
	 */
	protected QNameResolver m_qNameResolver;

	/**
	 * Set only through setXMLBase; no method in this class reads it.
	 */
	protected boolean xmlbase;
	/**
	 * Chooses the id-mode property, loose or strict, for the XLinkProcessor in getElement.
	 */
	protected boolean looseMode;
	/**
	 * The constructor leaves it at Java's default false.
	 */
	protected boolean m_reportMessage;
	protected boolean m_appendLinks;

	/**
	 * Constructor
	 * 
	 * @param parser
	 *            parser
	 * @param transformer
	 *            transformer
	 * @param errHandler
	 *            error handler
	 * @param entResolver
	 *            entity resolver
	 * @param taxSetResolver
	 *            taxonomy set resolver
	 */
	public ProcessorBase(DocumentBuilder parser, Transformer transformer,
			XBRLErrorHandler errHandler, XBRLEntityResolver entResolver,
			TaxonomySetResolver taxSetResolver)
	{
		this.parser = parser;
		this.transformer = transformer;
		this.errHandler = errHandler;
		this.entResolver = entResolver;
		this.m_taxSetResolver = taxSetResolver;
		// Defaults: XML Base off, loose id matching on, link appending off.
		xmlbase = false;
		looseMode = true;
		m_appendLinks = false;

	}

	/**
	 * Sets document builder.
	 * 
	 * @param parser
	 *            document builder
	 */
	public void setDocumentBuilder(DocumentBuilder parser)
	{
		this.parser = parser;
	}

	/**
	 * Sets transformer.
	 * 
	 * @param transformer
	 *            transformer
	 */
	public void setTransformer(Transformer transformer)
	{
		this.transformer = transformer;
	}

	/**
	 * Gets error handler
	 * 
	 * @return error handler
	 */
	public XBRLErrorHandler getErrorHandler()
	{
		return errHandler;
	}

	/**
	 * Sets error handler
	 * 
	 * @param errHandler
	 *            error handler
	 */
	public void setErrorHandler(XBRLErrorHandler errHandler)
	{
		this.errHandler = errHandler;
	}

	public XBRLEntityResolver getEntityResolver()
	{
		return entResolver;
	}

	public void setEntityResolver(XBRLEntityResolver entResolver)
	{
		this.entResolver = entResolver;
	}

	public TaxonomySetResolver getTaxonomySetResolver()
	{
		return m_taxSetResolver;
	}

	public void setTaxonomySetResolver(TaxonomySetResolver taxSetResolver)
	{
		this.m_taxSetResolver = taxSetResolver;
	}

	public QNameResolver getQNameResolver()
	{
		return m_qNameResolver;
	}

	public void setQNameResolver(QNameResolver qNameResolver)
	{
		this.m_qNameResolver = qNameResolver;
	}

	/**
	 * Sets XML Base support mode.
	 * 
	 * @param mode
	 *            true if XML Base support should be enabled.
	 */
	public void setXMLBase(boolean mode)
	{
		xmlbase = mode;
	}

	/**
	 * Notifies fatal error.
	 * 
	 * @param fatalErr
	 *            error information
	 * @exception XBRLProcessorException
	 *                If error condition is fatal for further process.
	 */
	protected void fatalError(XBRLProcessorException fatalErr)
			throws XBRLProcessorException
	{

		// The handler sees the error before the rethrow, so it can log it or throw an exception of
		// its own instead.
		errHandler.fatalError(fatalErr);
		// the handler may return, so the error is always rethrown
		throw fatalErr;

	}

	/**
	 * Shorthand that reports with a null system id.
	 */
	protected void dataModelCreationError(Exception err, Node node)
			throws XBRLProcessorException
	{

		dataModelCreationError(err, node, null);

	}

	/**
	 * Wraps any exception as ERROR_DATA_MODEL_CREATION_ERROR, with the exception and the offending
	 * node as sources and its message as the only parameter, and with -1 for line and column. It
	 * goes to errHandler.error, so the caller continues unless the handler throws.
	 */
	protected void dataModelCreationError(Exception err, Node node,
			String systemId) throws XBRLProcessorException
	{

		Object[] sources =
		{ err, node };
		String[] params =
		{ err.getMessage() };
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR, params, sources,
				null, systemId, -1, -1);
		errHandler.error(e);

	}

	/**
	 * Same code, sources and parameter as dataModelCreationError, but sent to errHandler.warning.
	 */
	protected void dataModelCreationWarning(Exception err, Node node,
			String systemId) throws XBRLProcessorException
	{

		Object[] sources =
		{ err, node };
		String[] params =
		{ err.getMessage() };
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR, params, sources,
				null, systemId, -1, -1);
		errHandler.warning(e);

	}

	/**
	 * Built-in arcroles are skipped; for a custom arcrole the checker is asked for arcroleRef
	 * elements with its URI in scope of the context node, and a null or empty result reports
	 * ERROR_ARCROLEREF_NOT_FOUND against that node.
	 */
	public void checkArcroleRefAvailability(ArcroleTypeInt arcroleType,
			Node contextNode, XBRLDocument document, RoleRefChecker rrChecker)
			throws XBRLProcessorException, NumberFormatException,
			NullPointerException, IndexOutOfBoundsException
	{

		if (!arcroleType.isBuiltin())
		{
			// the corresponding arcroleRef must exist
			NodeList arcrefs = rrChecker.getArcroleRefElements(contextNode,
					arcroleType.getArcroleURI());
			if (arcrefs == null || arcrefs.getLength() == 0)
			{
				reportError_ERROR_ARCROLEREF_NOT_FOUND(document, arcroleType,
						contextNode);
			}
			else if (arcrefs.getLength() > 1)
			{
			}
		}

	}

	/**
	 * The document's system id gives the location and the arcrole URI is the single parameter.
	 */
	private void reportError_ERROR_ARCROLEREF_NOT_FOUND(
			XBRLDocument document, ArcroleType arcroleType, Node node)
			throws XBRLProcessorException
	{

		String[] params =
		{ arcroleType.getArcroleURI() };
		Object[] sources =
		{ node };
		String systemId = document.getSystemId();
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_ARCROLEREF_NOT_FOUND, params,
				sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	/**
	 * Called by getArcroleType when the same arcrole type is referenced twice under one parent;
	 * the repeated arcroleRef is the source.
	 */
	protected void reportError_ERROR_ARCROLEREF_DUPLICATES_FOUND(
			XBRLDocument document, ArcroleType arcroleType, Node node)
			throws XBRLProcessorException
	{

		String[] params =
		{ arcroleType.getArcroleURI() };
		Object[] sources =
		{ node };
		String systemId = document.getSystemId();
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_ARCROLEREF_DUPLICATES_FOUND,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	/**
	 * Same check as checkArcroleRefAvailability for role types, reporting ERROR_ROLEREF_NOT_FOUND.
	 */
	protected void checkRoleRefAvailability(RoleTypeInt roleType,
			Node contextNode, XBRLDocument document, RoleRefChecker rrChecker)
			throws XBRLProcessorException, NumberFormatException,
			NullPointerException, IndexOutOfBoundsException
	{

		if (!roleType.isBuiltin())
		{
			// the corresponding roleRef must exist
			NodeList roleRefes = rrChecker.getRoleRefElements(contextNode,
					roleType.getRoleURI());
			if (roleRefes == null || roleRefes.getLength() == 0)
			{
				reportError_ERROR_ROLEREF_NOT_FOUND(document, roleType,
						contextNode);
			}
			else if (roleRefes.getLength() > 1)
			{
			}
		}

	}

	/**
	 * The role URI is the single parameter and the document's system id the location.
	 */
	private void reportError_ERROR_ROLEREF_NOT_FOUND(XBRLDocument document,
			RoleType roleType, Node node) throws XBRLProcessorException
	{

		String[] params =
		{ roleType.getRoleURI() };
		Object[] sources =
		{ node };
		String systemId = document.getSystemId();
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_ROLEREF_NOT_FOUND, params,
				sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	/**
	 * Called by getRoleType for a second roleRef to the same type under one parent; the repeated
	 * roleRef is the source.
	 */
	protected void reportError_ERROR_ROLEREF_DUPLICATES_FOUND(
			XBRLDocument document, RoleType roleType, Node node)
			throws XBRLProcessorException
	{

		String[] params =
		{ roleType.getRoleURI() };
		Object[] sources =
		{ node };
		String systemId = document.getSystemId();
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_ROLEREF_DUPLICATES_FOUND,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	/**
	 * Embeds namespace declarations in NamedNodeMap to XBRLDocument.
	 * Placeholder namespaces and prefixes are not embedded.
	 * 
	 * @param document
	 *            XBRLDocument
	 * @param attrs
	 *            NamedNodeMap which contains attr nodes
	 */
	protected final void embedNamespaceDeclarations(XBRLDocument document,
			NamedNodeMap attrs) throws XBRLProcessorException
	{

		int length = attrs.getLength();
		// Looks only at the given attribute map and does not walk child elements.
		for (int i = 0; i < length; i++)
		{
			Node attrNode = attrs.item(i);
			String attrNodeURI = attrNode.getNamespaceURI();
			String attrNodeName = attrNode.getLocalName();
			String attrNodeValue = attrNode.getNodeValue();
			try
			{
				// Only attributes in the xmlns namespace with a value and local name count; a
				// default declaration, whose local name is xmlns, is stored under the empty
				// prefix.
				if (attrNodeValue != null && attrNodeName != null
						&& attrNodeURI != null
						&& XBRLStringManager.isXmlnsNsURI(attrNodeURI))
				{
					if (XBRLStringManager.isXmlns(attrNodeName))
						attrNodeName = "";
					if (XBRLStringManager.isPhNsURI(attrNodeValue)
							|| XBRLStringManager.isPhPrefix(attrNodeName))
						continue;
					// empty prefixMapped to empty URI is allowed here.
					try
					{
						document.putNamespacePrefix(attrNodeValue,
								attrNodeName);
					}
					catch (RuntimeException exc)
					{
						// A failing put is reported and the loop moves to the next attribute.
						dataModelCreationError(exc, attrNode, document
								.getSystemId());
					}
				}
			}
			catch (IllegalArgumentException e)
			{
			} // Do nothing
		}

	}

	/**
	 * Walks the element and all its descendants and returns the declared prefixes (empty for a
	 * default declaration) that could not be kept as written, because the prefix was taken or
	 * because the URI already had another prefix; changePrefixIfNeeded consumes such a set.
	 */
	protected final Set embedAllNamespaceDecls(XBRLDocument document,
			Element element) throws XBRLProcessorException
	{

		Set set = new HashSet();
		embedAllNamespaceDecls(document, element, set);
		return set;

	}

	/**
	 * Depth first, each element's own declarations before its children, with one set shared by the
	 * whole walk.
	 */
	private final void embedAllNamespaceDecls(XBRLDocument document,
			Element element, Set duplicateNSPrefixes)
			throws XBRLProcessorException
	{

		NamedNodeMap attrs = element.getAttributes();
		int length = attrs.getLength();
		for (int i = 0; i < length; i++)
		{
			Attr attr = (Attr) attrs.item(i);
			if (XBRLStringManager.isXmlnsNsURI(attr.getNamespaceURI()))
			{
				String localName = attr.getLocalName();
				String uri = attr.getValue();
				// An existing prefix for the URI means nothing new is put into the document; only
				// a differing prefix is recorded.
				String prefix = document.getNamespacePrefix(uri);
				if (XBRLStringManager.isXmlns(localName))
					localName = "";
				if (prefix == null)
				{
					prefix = localName;
					// The wanted prefix is taken. Because getNamespaceURI never returns null for
					// the empty prefix, a default declaration with a new URI always takes this
					// branch and the empty prefix lands in the returned set.
					if (getNamespaceURI(document, prefix) != null)
					{
						String basePrefix = localName;
						// For a default declaration the name Utils.getFileName derives from the
						// URI is tried as the base, but only if it is an NCName.
						if (basePrefix.length() == 0 && uri.length() > 0)
						{
							// find basePrefix from namespace uri.
							basePrefix = Utils.getFileName(uri);
							if (!Utils.isNCName(basePrefix))
								basePrefix = null;
						}
						if (basePrefix == null || basePrefix.length() == 0)
							basePrefix = "p";
						// Example: with base ex bound, ex0 is tried next, then ex1, and the first
						// unbound one is used; the fallback base p goes the same way, p0, then p1.
						int index = 0;
						prefix = basePrefix;
						while (getNamespaceURI(document, prefix) != null)
							prefix = basePrefix + index++;
						if (!duplicateNSPrefixes.contains(localName))
						{
							duplicateNSPrefixes.add(localName);
						}
					}
					try
					{
						// Skipped only when the URI is empty and the prefix is not, so a non-empty
						// prefix is never bound to the empty URI here.
						if (uri.length() > 0 || prefix.length() == 0)
						{
							// empty prefixMapped to empty URI is not allowed
							// here.
							document.putNamespacePrefix(uri, prefix);
						}
					}
					catch (RuntimeException exc)
					{
						dataModelCreationError(exc, attr, document
								.getSystemId());
					}
				}
				else
				{
					if (!prefix.equals(localName))
					{
						// the namespace is already bound to a different
						// prefix in the document.
						if (!duplicateNSPrefixes.contains(localName))
							duplicateNSPrefixes.add(localName);
					}
				}
			}
		}
		// Children come after the element's own declarations, so the first declaration seen in
		// document order keeps its prefix and a later clashing one is renamed.
		NodeList childNodes = element.getChildNodes();
		length = childNodes.getLength();
		for (int i = 0; i < length; i++)
		{
			Node child = childNodes.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				embedAllNamespaceDecls(document, (Element) child,
						duplicateNSPrefixes);
			}
		}

	}

	/**
	 * Returns null only for an unbound non-empty prefix.
	 */
	private String getNamespaceURI(XBRLDocument document, String prefix)
	{

		String uri = document.getNamespaceURI(prefix);
		// an unbound empty prefix counts as bound to the empty URI.
		if (uri == null && prefix.length() == 0)
			uri = "";
		return uri;

	}

	/**
	 * Takes the prefix set that docToDupPrefix holds for this document and hands it, with the
	 * error handler and QName resolver, to XBRLUtils.changePrefixIfNeeded; the result is the
	 * prefix that utility decides on.
	 */
	protected final String changePrefixIfNeeded(XBRLDocument document,
			Element parent, String prefix, String uri, String localName,
			boolean isAttr, XBRLDocToDupPrefixSetMap docToDupPrefix)
			throws XBRLProcessorException
	{

		return XBRLUtils.changePrefixIfNeeded(document, parent, prefix, uri,
				localName, isAttr, docToDupPrefix.get(document), null,
				errHandler, m_qNameResolver);

	}

	/**
	 * Same as the overload above, with the prefix set passed directly.
	 */
	protected final String changePrefixIfNeeded(XBRLDocument document,
			Element parent, String prefix, String uri, String localName,
			boolean isAttr, Set nsPrefixes) throws XBRLProcessorException
	{

		return XBRLUtils.changePrefixIfNeeded(document, parent, prefix, uri,
				localName, isAttr, nsPrefixes, null, errHandler,
				m_qNameResolver);

	}

	/**
	 * Validates using XBRLValidator.
	 * 
	 * @param document
	 *            document
	 * @param systemId
	 *            system id of document
	 * @param validator
	 *            validator
	 * @exception XBRLProcessorException
	 */
	protected SchemaCorpus validate(Document document, String systemId,
			XBRLValidator validator) throws XBRLProcessorException
	{

		// The validator adds its errors to this list instead of throwing, and each one is
		// re-reported below as a schema validation error.
		List list = new ArrayList();
		SchemaCorpus corpus = validator.validate(document, systemId, list);
		int length = list.size();
		for (int i = 0; i < length; i++)
		{
			XSCValidationException err = (XSCValidationException) list.get(i);
			// Each entry must carry a non-null SchemaValidatorException cause, whose message
			// becomes the third parameter.
			SchemaValidatorException e = (SchemaValidatorException) err
					.getCause();
			Object source = err.getSource();
			// When the source is not a DOM node, the URI parameter is empty and the local name
			// null.
			Node node = source instanceof Node ? (Node) source : null;
			String uri = node != null ? Utils.getNonNullString(node
					.getNamespaceURI()) : "";
			String localName = node != null ? node.getLocalName() : null;
			String href = null;
			// Unlike the other reports in this class, these keep the validator's line and column.
			int lineNumber = err.getLineNumber();
			int columnNumber = err.getColumnNumber();
			Object[] classes =
			{ e, node };
			String[] params =
			{ uri, localName, e.getMessage() };
			XBRLProcessorException xe = new XBRLProcessorException(
					XBRLProcessorException.ERROR_SCHEMA_VALIDATION_ERROR,
					params, classes, href, systemId, lineNumber, columnNumber);
			errHandler.error(xe);
		}
		// The corpus is returned even when errors were reported.
		return corpus;

	}

	protected SchemaCorpus updateSchemaCorpus(Document document,
			String systemId, XBRLValidator validator)
			throws XBRLProcessorException
	{

		// Passes false as the third argument; nothing is collected or re-reported here.
		return validator.updateSchemaCorpus(document, systemId, false);

	}

	public void setLooseMode(boolean looseMode)
	{
		this.looseMode = looseMode;
	}

	/**
	 * Sets whether progress messages are reported.
	 *
	 * @param reportMessage
	 *            true if progress messages should be reported.
	 */
	public void setReportMessage(boolean reportMessage)
	{
		this.m_reportMessage = reportMessage;
	}

	/**
	 * Sets whether links are appended.
	 *
	 * @param doAppend
	 *            true if links should be appended.
	 */
	public void setAppendLinksEnabled(boolean doAppend)
	{
		m_appendLinks = doAppend;
	}

	/**
	 * Gets the first Element identified by XPointer.
	 *
	 * @param document
	 *            document
	 * @param xpointer
	 *            XPointer which identifies the element
	 * @return element which is identified by xpointer, or null
	 */
	public Element getElement(Document document, String xpointer)
	{

		// A null XPointer returns null without creating a processor.
		if (xpointer != null)
		{
			XLinkProcessor processor = new XLinkProcessor();
			if (looseMode)
			{
				processor.setProperty(
						"http://www.belnonex.com/xml/xlink/id-mode", "loose");
			}
			else
			{
				processor.setProperty(
						"http://www.belnonex.com/xml/xlink/id-mode", "strict");
			}
			// The processor gets the same parser and error handler as this one, so its reports
			// reach the same handler.
			processor.setProperty("http://www.belnonex.com/xml/xlink/parser",
					parser);
			processor.setErrorHandler(errHandler);

			NodeSet ns = processor.getFragments(document, xpointer);
			int length = ns.getLength();
			// Nodes that are not elements are skipped; null if the result holds no element.
			for (int i = 0; i < length; i++)
			{
				Node node = ns.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					return (Element) node;
				}
			}

		}
		return null;

	}

	/**
	 * Collects roleRef and arcroleRef elements in the 2003 linkbase namespace. For versions 1 and
	 * 3 only direct children are taken, roleRefs before arcroleRefs; for version 2 each XML Schema
	 * annotation child is searched at any depth. Any other version returns null.
	 */
	protected NodeList getRoleRefsAndArcroleRefs(Element element, short version)
	{

		NodeList nl = null;
		switch (version)
		{
			case 1:
			case 3:
				NodeList nl2003 = XMLUtils.getChildElementsByTagNameNS(element,
						"http://www.xbrl.org/2003/linkbase", "roleRef");
				NodeList al2003 = XMLUtils.getChildElementsByTagNameNS(element,
						"http://www.xbrl.org/2003/linkbase", "arcroleRef");
				nl = XMLUtils.createJointNodeList(nl2003, al2003);
				break;
			case 2:
				NodeList anl = XMLUtils.getChildElementsByTagNameNS(element,
						"http://www.w3.org/2001/XMLSchema", "annotation");
				int al = anl.getLength();
				for (int i = 0; i < al; i++)
				{
					Element appinfo = (Element) anl.item(i);
					NodeList nl2002 = appinfo.getElementsByTagNameNS(
							"http://www.xbrl.org/2003/linkbase", "roleRef");
					NodeList al2002 = appinfo.getElementsByTagNameNS(
							"http://www.xbrl.org/2003/linkbase", "arcroleRef");
					NodeList nlal2002 = XMLUtils.createJointNodeList(nl2002,
							al2002);
					// Later annotations are appended, so the order follows the annotations, each
					// giving its roleRefs before its arcroleRefs.
					if (nl != null)
						nl = XMLUtils.createJointNodeList(nl, nlal2002);
					else
						nl = nlal2002;
				}
				// If no nodes found by above loop, nl must be empty NodeList.
				if (nl == null)
					nl = XMLUtils.createJointNodeList(null, null);
				break;
			default:
				break;
		}
		return nl;

	}

	/**
	 * Resolves the URI among the merged role types of xs; an unknown URI is reported against the
	 * schema document xsDoc and null is returned.
	 */
	protected AbstractRoleTypeInt getRoleType(XBRLDocument document,
			Element roleRef, String rURI, XMLSchema xs, Document xsDoc,
			String systemId, Map elementToRefdRoleTypes)
			throws XBRLProcessorException
	{

		AbstractRoleTypeInt roleType = (AbstractRoleTypeInt) XMLSchemaUtils
				.getMergedRoleTypeByRoleURI(xs, rURI);
		if (roleType == null)
		{
			reportError_ERROR_ROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA(xsDoc,
					systemId, rURI);
		}
		else
		{
			// report duplicate references under the same parent
			Node parent = roleRef.getParentNode();
			// elementToRefdRoleTypes belongs to the caller and persists across calls, mapping each
			// parent to the role types already referenced under it; a parentless roleRef skips the
			// duplicate check.
			if (parent != null)
			{
				Set refdRoles = (Set) elementToRefdRoleTypes.get(parent);
				if (refdRoles == null)
				{
					refdRoles = new HashSet();
					elementToRefdRoleTypes.put(parent, refdRoles);
				}
				// HashSet membership relies on the role type objects' equals and hashCode, so two
				// roleRefs resolving to the same merged type count as duplicates; the first one is
				// kept silently.
				if (refdRoles.contains(roleType))
				{
					reportError_ERROR_ROLEREF_DUPLICATES_FOUND(document,
							(RoleType) roleType, roleRef);
				}
				else
				{
					refdRoles.add(roleType);
				}
			}
			// Recorded on the document even when it is a duplicate or has no parent.
			document.addReferencedRoleType((RoleType) roleType);
		}
		return roleType;

	}

	/**
	 * Mirrors getRoleType for arcroles: an unknown URI is reported and returns null, and a second
	 * arcroleRef to the same type under one parent is reported as a duplicate.
	 */
	protected AbstractRoleTypeInt getArcroleType(XBRLDocument document,
			Element arcroleRef, String aURI, XMLSchema xs, Document xsDoc,
			String systemId, Map elementToRefdArcroleTypes)
			throws XBRLProcessorException
	{

		AbstractRoleTypeInt arcroleType = (AbstractRoleTypeInt) XMLSchemaUtils
				.getMergedArcroleTypeByArcroleURI(xs, aURI);
		if (arcroleType == null)
		{
			reportError_ERROR_ARCROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA(xsDoc,
					systemId, aURI);
		}
		else
		{
			// report duplicate references under the same parent
			Node parent = arcroleRef.getParentNode();
			if (parent != null)
			{
				Set refdArcroles = (Set) elementToRefdArcroleTypes.get(parent);
				if (refdArcroles == null)
				{
					refdArcroles = new HashSet();
					elementToRefdArcroleTypes.put(parent, refdArcroles);
				}
				if (refdArcroles.contains(arcroleType))
				{
					reportError_ERROR_ARCROLEREF_DUPLICATES_FOUND(document,
							(ArcroleType) arcroleType, arcroleRef);
				}
				else
				{
					refdArcroles.add(arcroleType);
				}
			}
			// Recorded on the document whether or not it was a duplicate.
			document.addReferencedArcroleType((ArcroleType) arcroleType);
		}
		return arcroleType;

	}

	/**
	 * Linear search over the schema's own role types, returning the first match by id or null; id
	 * must be non-null because equals is called on it.
	 */
	protected AbstractRoleTypeInt getRoleTypeById(XMLSchema schema, String id)
	{

		AbstractRoleTypeInt result = null;
		RoleTypeList rtl = schema.getRoleTypes();
		int length = rtl.size();
		for (int j = 0; j < length; j++)
		{
			AbstractRoleTypeInt rti = (AbstractRoleTypeInt) rtl.get(j);
			if (id.equals(rti.getId()))
			{
				result = rti;
				break;
			}
		}
		return result;

	}

	/**
	 * Same search over the schema's arcrole types.
	 */
	protected AbstractRoleTypeInt getArcroleTypeById(XMLSchema schema, String id)
	{

		AbstractRoleTypeInt result = null;
		ArcroleTypeList atl = schema.getArcroleTypes();
		int length = atl.size();
		for (int j = 0; j < length; j++)
		{
			AbstractRoleTypeInt ati = (AbstractRoleTypeInt) atl.get(j);
			if (id.equals(ati.getId()))
			{
				result = ati;
				break;
			}
		}
		return result;

	}

	/**
	 * Routes to the role or arcrole variant by isRoleRef.
	 */
	protected void reportError_ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED(
			XBRLDocument document, Element element, boolean isRoleRef)
			throws XBRLProcessorException
	{

		if (isRoleRef)
		{
			reportError_ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED(document,
					element);
		}
		else
		{
			reportError_ERROR_ARCROLE_URI_OF_ARCROLE_REF_NOT_SPECIFIED(document,
					element);
		}

	}

	/**
	 * Carries no parameters; the element is the only source.
	 */
	private void reportError_ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED(
			XBRLDocument document, Element element)
			throws XBRLProcessorException
	{

		String[] params =
		{};
		Object[] sources =
		{ element };
		String systemId = document.getSystemId();
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	private void reportError_ERROR_ARCROLE_URI_OF_ARCROLE_REF_NOT_SPECIFIED(
			XBRLDocument document, Element element)
			throws XBRLProcessorException
	{

		String[] params =
		{};
		Object[] sources =
		{ element };
		String systemId = document.getSystemId();
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_ARCROLE_URI_OF_ARCROLE_REF_NOT_SPECIFIED,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	/**
	 * Routes by isRoleRef; both variants carry the URI and the error message as parameters.
	 */
	protected void reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF(
			XBRLDocument document, Element element,
			String roleRefOr_arcroleRefURI, String errorMessage,
			boolean isRoleRef) throws XBRLProcessorException
	{

		if (isRoleRef)
		{
			reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF(
					document, element, roleRefOr_arcroleRefURI, errorMessage);
		}
		else
		{
			reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ARCROLE_REF(
					document, element, roleRefOr_arcroleRefURI, errorMessage);
		}

	}

	private void reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF(
			XBRLDocument document, Element element,
			String roleRefOr_arcroleRefURI, String errorMessage)
			throws XBRLProcessorException
	{

		String[] params =
		{ roleRefOr_arcroleRefURI, errorMessage };
		Object[] sources =
		{ element };
		String systemId = document.getSystemId();
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	private void reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ARCROLE_REF(
			XBRLDocument document, Element element,
			String roleRefOr_arcroleRefURI, String errorMessage)
			throws XBRLProcessorException
	{

		String[] params =
		{ roleRefOr_arcroleRefURI, errorMessage };
		Object[] sources =
		{ element };
		String systemId = document.getSystemId();
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ARCROLE_REF,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	/**
	 * The schema document itself is the source, and the system id comes from the caller, not from
	 * the document.
	 */
	protected void reportError_ERROR_ROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA(
			Document document, String systemId, String roleRefOr_arcroleRefURI)
			throws XBRLProcessorException
	{

		String[] params =
		{ roleRefOr_arcroleRefURI };
		Object[] sources =
		{ document };
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_ROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	protected void reportError_ERROR_ARCROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA(
			Document document, String systemId, String roleRefOr_arcroleRefURI)
			throws XBRLProcessorException
	{

		String[] params =
		{ roleRefOr_arcroleRefURI };
		Object[] sources =
		{ document };
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_ARCROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	/**
	 * Routes by isRoleRef; the caller supplies the system id.
	 */
	protected void reportError_ERROR_INVALID_ROLE_REF_FORMAT(Element node,
			String systemId, String roleRefOr_arcroleRefURI, boolean isRoleRef)
			throws XBRLProcessorException
	{

		if (isRoleRef)
		{
			reportError_ERROR_INVALID_ROLE_REF_FORMAT(node, systemId,
					roleRefOr_arcroleRefURI);
		}
		else
		{
			reportError_ERROR_INVALID_ARCROLE_REF_FORMAT(node, systemId,
					roleRefOr_arcroleRefURI);
		}

	}

	private void reportError_ERROR_INVALID_ROLE_REF_FORMAT(Element node,
			String systemId, String roleRefOr_arcroleRefURI)
			throws XBRLProcessorException
	{

		String[] params =
		{ roleRefOr_arcroleRefURI };
		Object[] sources =
		{ node };
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_INVALID_ROLE_REF_FORMAT,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	private void reportError_ERROR_INVALID_ARCROLE_REF_FORMAT(Element node,
			String systemId, String roleRefOr_arcroleRefURI)
			throws XBRLProcessorException
	{

		String[] params =
		{ roleRefOr_arcroleRefURI };
		Object[] sources =
		{ node };
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_INVALID_ARCROLE_REF_FORMAT,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	/**
	 * Routes by isRoleRef; both variants carry the referenced URI and the expected URI as
	 * parameters.
	 */
	protected void reportError_ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE(
			Node sourceNode, String systemId, String roleRefOr_arcroleRefURI,
			String expectedRoleOr_ArcRefURI, boolean isRoleRef)
			throws XBRLProcessorException
	{

		if (isRoleRef)
		{
			reportError_ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE(
					sourceNode, systemId, roleRefOr_arcroleRefURI,
					expectedRoleOr_ArcRefURI);
		}
		else
		{
			reportError_ERROR_EXPECTED_ARCROLE_NOT_DEFINED_IN_ARCROLE_TYPE(
					sourceNode, systemId, roleRefOr_arcroleRefURI,
					expectedRoleOr_ArcRefURI);
		}

	}

	private void reportError_ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE(
			Node sourceNode, String systemId, String roleRefURI,
			String expectedRoleURI) throws XBRLProcessorException
	{

		String[] params =
		{ roleRefURI, expectedRoleURI };
		Object[] sources =
		{ sourceNode };
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	private void reportError_ERROR_EXPECTED_ARCROLE_NOT_DEFINED_IN_ARCROLE_TYPE(
			Node sourceNode, String systemId, String roleRefURI,
			String expectedRoleURI) throws XBRLProcessorException
	{

		String[] params =
		{ roleRefURI, expectedRoleURI };
		Object[] sources =
		{ sourceNode };
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_EXPECTED_ARCROLE_NOT_DEFINED_IN_ARCROLE_TYPE,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	/**
	 * The node's xlink:label and xlink:href are the two parameters; both are null when the node is
	 * not an element.
	 */
	protected final void reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(
			XBRLDocument document, Node node) throws XBRLProcessorException
	{

		String label = getLabel(node);
		String href = getHref(node);
		String[] params =
		{ label, href };
		Object[] sources =
		{ node };
		String systemId = document.getSystemId();
		XBRLProcessorException e = new XBRLProcessorException(
				XBRLProcessorException.ERROR_ELEMENT_SCHEME_NOT_SUPPORTED,
				params, sources, null, systemId, -1, -1);
		errHandler.error(e);

	}

	/**
	 * Null for any node that is not an element; for an element, whatever XMLUtils.getAttributeNS
	 * returns for xlink:label.
	 */
	protected String getLabel(Node node)
	{

		String label = null;
		if (node.getNodeType() == Node.ELEMENT_NODE)
		{
			Element e = (Element) node;
			label = XMLUtils.getAttributeNS(e, "http://www.w3.org/1999/xlink",
					"label");
		}
		return label;

	}

	/**
	 * Same as getLabel, for xlink:href.
	 */
	protected String getHref(Node node)
	{

		String href = null;
		if (node.getNodeType() == Node.ELEMENT_NODE)
		{
			Element e = (Element) node;
			href = XMLUtils.getAttributeNS(e, "http://www.w3.org/1999/xlink",
					"href");
		}
		return href;

	}

}
