package com.belnonex.xml.xbrl.xwand.processor.taxonomy;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.RefToQNameMap;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LinkbaseInXMLSchemaImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.LinkbaseInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class XMLSchemaProcessor extends ProcessorBase
{
	//When set, linkbase documents are validated
	//instead of only updating the schema corpus.
	private boolean m_xsv;

	/**
	 * Link processors in the order they receive documents; every entry is cast to LinkProcessor.
	 */
	private ArrayList lbProcList;

    /**
     * An empty ref yields an empty namespace without an error, and the group ref is still recorded
     * with an empty local name. If adding the particle fails, the error is reported and the maps
     * are still filled.
     */
    private void embedComplexContent_groupRef(
        final XMLSchema schema,
        final ModelGroup group,
        final Element element,
        final RefToQNameMap refToQNameMap,
        final Map elementToXBRLComponentMap)
        throws
            NumberFormatException,
            NullPointerException,
            IndexOutOfBoundsException,
            UnsupportedEncodingException,
            XBRLProcessorException
    {
        final GroupRef groupRef = schema.createGroupRef();
        final String rawQName = Utils.trim(element.getAttribute("ref"));
        final String localName = XMLUtils.getLocalName(rawQName);

        final String prefix = XMLUtils.getNamespacePrefix(rawQName);
        final String nsURI =
            localName.length() > 0
            ? Utils.getNonNullString(XMLUtils.getNamespaceURI(element, prefix))
            : "";
        if (nsURI.length() == 0 && localName.length() > 0)
        {
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix);
        }

        registNamespacePrefix(schema, element, prefix, nsURI);

		// particle type 3 is an "all" model group
		embedParticleAttributes(schema, groupRef, element, group.getParticleType() == 3);

        try
        {
            group.addParticle(groupRef);
        }
        catch (RuntimeException e)
        {
            dataModelCreationError(e, element, schema.getSystemId());
        }

        refToQNameMap.putQName(groupRef, nsURI, localName);
        elementToXBRLComponentMap.put(groupRef, element);
    }

    /**
     * A group ref directly under complex content is set on it rather than added to a model group,
     * so it is never treated as inside an "all" group.
     */
    private void embedComplexContent_groupRef(
            final XMLSchema schema,
            final ComplexContent complexContent,
            final Element element,
            final RefToQNameMap refToQNameMap,
            final Map elementToXBRLComponentMap)
            throws
                NumberFormatException,
                NullPointerException,
                IndexOutOfBoundsException,
                UnsupportedEncodingException,
                XBRLProcessorException
    {
        final GroupRef groupRef = schema.createGroupRef();
        final String rawQName = Utils.trim(element.getAttribute("ref"));
        final String localName = XMLUtils.getLocalName(rawQName);

        final String prefix = XMLUtils.getNamespacePrefix(rawQName);
        final String nsURI =
            localName.length() > 0
            ? Utils.getNonNullString(XMLUtils.getNamespaceURI(element, prefix))
            : "";
        if (nsURI.length() == 0 && localName.length() > 0)
        {
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix);
        }

        registNamespacePrefix(schema, element, prefix, nsURI);

        embedParticleAttributes(schema, groupRef, element, false);

        complexContent.setGroupRef(groupRef);

        refToQNameMap.putQName(groupRef, nsURI, localName);
        elementToXBRLComponentMap.put(groupRef, element);
    }

    /**
     * The caller supplies the raw QName taken from the element's ref attribute. The namespace is
     * looked up only when a local name is present.
     */
    private void embedComplexContent_elementRef(
        final XMLSchema schema,
        final ModelGroup group,
        final Element element,
        final String rawQName,
        final RefToQNameMap refToQNameMap,
        final Map elementToXBRLComponentMap)
        throws
            NumberFormatException,
            NullPointerException,
            IndexOutOfBoundsException,
            UnsupportedEncodingException,
            XBRLProcessorException
    {
        final ElementRef elementRef = schema.createElementRef();
        final String localName = XMLUtils.getLocalName(rawQName);

        final String prefix = XMLUtils.getNamespacePrefix(rawQName);
        final String nsURI =
            localName.length() > 0
            ? Utils.getNonNullString(XMLUtils.getNamespaceURI(element, prefix))
            : "";
        if (nsURI.length() == 0 && localName.length() > 0)
        {
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix);
        }

        registNamespacePrefix(schema, element, prefix, nsURI);

		embedParticleAttributes(
						schema,
						elementRef,
						element,
						group.getParticleType() == 3);

        try
        {
            group.addParticle(elementRef);
        }
        catch (RuntimeException e)
        {
            dataModelCreationError(e, element, schema.getSystemId());
        }

        refToQNameMap.putQName(elementRef, nsURI, localName);
        elementToXBRLComponentMap.put(elementRef, element);
    }

    private void embedComplexContent_elementDecl(
        final XMLSchema schema,
        final ModelGroup group,
        final Element element,
        final String rawQName,
        final RefToQNameMap refToQNameMap,
        final Map elementToXBRLComponentMap,
        final XBRLDocToDupPrefixSetMap xbrlDocToDupPrefixSetMap)
        throws
            NumberFormatException,
            NullPointerException,
            IndexOutOfBoundsException,
            UnsupportedEncodingException,
            XBRLProcessorException
    {
        // The last argument is always false for declarations inside a model group.
        embedElementDecl(
            schema,
            group,
            element,
            refToQNameMap,
            elementToXBRLComponentMap,
            xbrlDocToDupPrefixSetMap,
            false);
    }

    /**
     * namespace and processContents are set only when present on the element, and their values are
     * interned.
     */
    private void embedComplexContent_any(
        final XMLSchema schema,
        final ModelGroup group,
        final Element element,
        final RefToQNameMap refToQNameMap,
        final Map elementToXBRLComponentMap)
        throws
            NumberFormatException,
            NullPointerException,
            IndexOutOfBoundsException,
            UnsupportedEncodingException,
            XBRLProcessorException
    {
        final String namespace = XMLUtils.getAttribute(element, "namespace");
        final String processContents = XMLUtils.getAttribute(element, "processContents");
        final Any any = schema.createAny();

        // An attribute left unset keeps whatever default the Any object has.
        if (namespace != null)
        {
            try
            {
                any.setNamespace(Utils.intern(namespace));
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }

        if (processContents != null)
        {
            try
            {
                any.setProcessContents(Utils.intern(processContents));
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }

		embedParticleAttributes(
						schema,
						any,
						element,
						group.getParticleType() == 3);

        try
        {
            group.addParticle(any);
        }
        catch (RuntimeException e)
        {
            dataModelCreationError(e, element, schema.getSystemId());
        }
    }    

	public void loadLinkbase(
			final XMLSchema schema,
			final Document schemaDocument,
			final String schemaSystemId,
			final ProcessInformation processInformation,
			final Stack docStack,
			final DocumentCache docCache,
			final Set docSet)
				throws
					IOException,
					SAXException,
					XBRLProcessorException
	{
		final String absSchemaSystemId = Utils.toAbsoluteURLString(schemaSystemId);

		final NodeList annotationNodes =
			XMLUtils.getChildElementsByTagNameNS(
							schemaDocument.getDocumentElement(),
							"http://www.w3.org/2001/XMLSchema",
							"annotation");
		final int annotationNodesLength = annotationNodes.getLength();
		// Only xs:annotation children of the schema root, their xs:appinfo children and the
		// linkbaseRef children of those are scanned.
		for (int annotationNodesIdx = 0; annotationNodesIdx < annotationNodesLength; annotationNodesIdx++)
		{
			final NodeList appinfoNodes =
				XMLUtils.getChildElementsByTagNameNS(
						(Element)annotationNodes.item(annotationNodesIdx),
						"http://www.w3.org/2001/XMLSchema",
						"appinfo");
			final int appinfoNodesLength = appinfoNodes.getLength();
			for (int appinfoNodesIdx = 0; appinfoNodesIdx < appinfoNodesLength ; appinfoNodesIdx++)
			{
				final NodeList linkbaseRefNodes = 
					XMLUtils.getChildElementsByTagNameNS(
							(Element)appinfoNodes.item(appinfoNodesIdx),
							getXbrlLinkbaseNsURI(),
							"linkbaseRef");
				final int linkbaseRefNodesLength = linkbaseRefNodes.getLength();
				for(int linkbaseRefNodesIdx = 0; linkbaseRefNodesIdx < linkbaseRefNodesLength; linkbaseRefNodesIdx++)
				{
					final Element linkbaseRefElement = (Element)linkbaseRefNodes.item(linkbaseRefNodesIdx);
					final String linkbaseRole = 
						XMLUtils.getAttributeNS(
								linkbaseRefElement,
								"http://www.w3.org/1999/xlink",
								"role");
					// The link type comes from the linkbaseRef's xlink:role and keys the
					// annotation and appinfo numbers stored on the schema.
					final short linkbaseType = LinkbaseUtils.getLinkType(linkbaseRole);
					final Linkbase linkbase = 
						loadLinkbase_sub(
								schema,
								linkbaseRefElement,
								absSchemaSystemId,
								processInformation,
								docStack,
								docCache,
								docSet);
					if(null!=linkbase)
					{
						// Positions are 1-based: the first annotation and the first appinfo inside
						// it are both numbered 1.
						schema.setAnnotationNumber(linkbaseType,linkbase,annotationNodesIdx+1);
						schema.setAppinfoNumber(linkbaseType,linkbase,appinfoNodesIdx+1);
					}
				}
			}
		}
	}

	public void loadLinkbase(
			final Instance instance,
			final Document instanceDocument,
			final String instanceDocSystemId,
			final ProcessInformation processInformation,
			final Stack docStack,
			final DocumentCache docCache,
			final Set docSet)
				throws
					IOException,
					SAXException,
					XBRLProcessorException
	{
		final String absInstanceDocSystemId = Utils.toAbsoluteURLString(instanceDocSystemId);
		// For an instance only linkbaseRef elements directly under the root are considered, and
		// the returned linkbase is not used.
		final NodeList linkbaseRefNodes =
			XMLUtils.getChildElementsByTagNameNS(
							instanceDocument.getDocumentElement(),
							getXbrlLinkbaseNsURI(),
							"linkbaseRef");
		final int linkbaseRefNodesLength = linkbaseRefNodes.getLength();
		for(int linkbaseRefNodesIdx = 0; linkbaseRefNodesIdx < linkbaseRefNodesLength; linkbaseRefNodesIdx++)
		{
			loadLinkbase_sub(
						instance,
						(Element)linkbaseRefNodes.item(linkbaseRefNodesIdx),
						absInstanceDocSystemId,
						processInformation,
						docStack,
						docCache,
						docSet);
		}
	}

	/**
	 * Loads the linkbase referenced by a linkbaseRef element.
	 * Returns null if the href is missing or the linkbase was already loaded.
	 */
	public Linkbase loadLinkbase_sub(
			final XBRLDocument xbrlDocument, 
			final Element linkbaseRefElement, 
			final String baseURI,
			final ProcessInformation processInformation,
			final Stack docStack,
			final DocumentCache docCache,
			final Set docSet)
				throws
					IOException,
					SAXException,
					XBRLProcessorException
	{
		final TaxonomySet taxonomySet = 
			XBRLUtils.getRelatedTaxonomySet(xbrlDocument);
		final String linkbaseArcRole = 
			XMLUtils.getAttributeNS(
				linkbaseRefElement,
				"http://www.w3.org/1999/xlink",
				"arcrole");
		final String linkbaseRole = 
			XMLUtils.getAttributeNS(
				linkbaseRefElement,
				"http://www.w3.org/1999/xlink",
				"role");
		final String linkbaseHref = 
			XMLUtils.getAttributeNS(
				linkbaseRefElement,
				"http://www.w3.org/1999/xlink",
				"href");

		if(null==linkbaseHref || 0==linkbaseHref.length())
		{
			reportError_ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED(baseURI,linkbaseRefElement);
			return null;
		}
		Linkbase linkbase = null;
		{
			// The path is whatever precedes the first '#'; an href made only of a fragment, such
			// as "#part", leaves it empty, so the linkbase URL falls back to the base document
			// itself.
			final int lastSharpIdx = linkbaseHref.indexOf('#');
			final String colonSeparatedURI = (lastSharpIdx<0) ? linkbaseHref : linkbaseHref.substring(0,lastSharpIdx);
			// The relative path is resolved against the base obtained from the linkbaseRef element
			// and the directory of baseURI.
			final String linkbaseURL = 
				Utils.toAbsoluteURLString(
					Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(baseURI), linkbaseRefElement)),
					((null==colonSeparatedURI || 0==colonSeparatedURI.length()) ? 
						baseURI :
						colonSeparatedURI));

			// A wrong arcrole is reported but does not stop loading; the linkbase is still
			// resolved and registered.
			if(!"http://www.w3.org/1999/xlink/properties/linkbase".equals(linkbaseArcRole))
			{
				reportError_ERROR_INVALID_LINKBASE_REF_FORMAT(baseURI,linkbaseRefElement);
			}
			final String lbSysId = Utils.toEscapedAbsoluteURIString(linkbaseURL);

			// When the URL cannot be turned into an escaped system id, the map is neither read nor
			// written, so the same reference loads again each time it appears.
			if (lbSysId == null || !processInformation.sysIdToLbMap.containsKey(lbSysId))
			{
				// A document is parsed only when at least one link processor accepts its role and
				// href; otherwise an empty linkbase carrying only the system id stands in for it.
				if(canProcess(linkbaseRole,linkbaseHref))
				{
					linkbase = 
						loadLinkbase_sub(
							taxonomySet,
							linkbaseURL,
							linkbaseRole,
							linkbaseHref,
							processInformation,
							docStack,
							docCache,
							docSet);
				}
				// Reached both when no processor accepted the reference and when loading failed,
				// so callers always get a linkbase with its system id set.
				if (linkbase == null)
				{				
					linkbase = taxonomySet.createLinkbase(false);
					try
					{
						linkbase.setSystemId(linkbaseURL);
					}
					catch (RuntimeException e)
					{
						dataModelCreationError(e, linkbaseRefElement, linkbase.getSystemId());
					}
				}

				embedLinkbaseRef(
						xbrlDocument, 
						linkbase, 
						processInformation.getDocument(linkbase),
						linkbaseRefElement);
				if (lbSysId != null)
				{
					processInformation.sysIdToLbMap.put(lbSysId,linkbase);
				}
			}
			else
			{
				linkbase = (Linkbase)processInformation.sysIdToLbMap.get(lbSysId);
				final Document doc = 
					processInformation.getDocument(linkbase);
				embedLinkbaseRef(xbrlDocument, linkbase, doc, linkbaseRefElement);

				// A linkbase seen before is handed to the accepting processors again for this
				// reference, unless there is no DOM for it or it is read-only or invalid.
				if (!(doc == null || linkbase.isReadOnly() || ((XBRLDocumentInt)linkbase).isInvalid()))
				{
					final DOMResource resource =
						new DOMResource(doc, null, linkbaseURL);

					for(int idx=0; idx<lbProcList.size(); idx++)
					{
						LinkProcessor linkProcessor = (LinkProcessor)lbProcList.get(idx);
						if(linkProcessor.canProcess(linkbaseRole,linkbaseHref,""))
						{
							linkProcessor.addDocument(resource);
						}
					}
				}
				// Returning null for an already known linkbase means the schema caller records
				// annotation and appinfo numbers only for the first reference that loaded it.
				return null;
			}
		}
		return linkbase;
	}

	private Linkbase loadLinkbase_sub(
			final TaxonomySet taxonomySet,
			final String linkbaseURL,
			final String linkRole,
			final String hRef,
			final ProcessInformation processInformation,
			final Stack docStack,
			final DocumentCache docCache,
			final Set docSet)
				throws
					NumberFormatException,
					NullPointerException,
					IndexOutOfBoundsException,
					IOException,
					SAXException,
					XBRLProcessorException
	{
		Linkbase retLinkbase = null;

		// source0 always starts null, so the entity resolver is always asked first and a plain
		// StreamSource on the URL is only the fallback.
		Source source0=null;
		String extractedURL = linkbaseURL;
		if (source0 == null)
		{
			source0 = entResolver.resolveInputEntity(null, extractedURL);
		}
		if (source0 == null)
		{
			source0 = new StreamSource(extractedURL);
		}

		// Progress message only; it does not affect loading.
		if (m_reportMessage)
		{
			final String[] arg = {};
			final Object[] src = { linkbaseURL };
			errHandler.message(
				new XBRLProcessorException(
					4099, arg, src, null, linkbaseURL, -1, -1));
		}

		DOMResource xbrlDOMResource;
		try
		{
			xbrlDOMResource = 
				XBRLUtils.getDOMResource(parser,transformer, source0, (linkbaseURL == null), errHandler);
			xbrlDOMResource.setSystemId(linkbaseURL);
		}
		catch (IOException e)
		{
			// A load failure returns null after reporting, and the public caller then builds a
			// placeholder linkbase.
			reportError_ERROR_FAILED_TO_LOAD_LINKBASE(linkbaseURL);
			return retLinkbase;
		}
		final Document doc = xbrlDOMResource.getDocument();
		retLinkbase = 
			processLinkbase(
				taxonomySet, 
				doc, 
				linkbaseURL,
				linkRole,
				hRef,
				processInformation,
				docStack,
				docCache,
				docSet);

		// The linkbase is registered under its escaped URL before role and arcrole refs are
		// followed, so a later lookup of this URL during that step finds it in the map.
		final String escapedLinkbaseURL = Utils.toEscapedAbsoluteURIString(linkbaseURL);
		processInformation.sysIdToLbMap.put(escapedLinkbaseURL,retLinkbase);
		processInformation.docToLinkbaseMap.put(doc,retLinkbase);

		//Process arcrole refs & role refs
		embedRoleRefsAndArcroleRefs(
			retLinkbase,
			doc,
			linkbaseURL,
			processInformation,
			docStack,
			docCache,
			docSet);

		return retLinkbase;
	}

	/**
	 * True as soon as any processor accepts the role and href; with an empty processor list
	 * nothing is ever loaded.
	 */
	private boolean canProcess(final String linkRole, final String hRef)
	{
		final int size = lbProcList.size();
		for (int i = 0; i < size; i++)
		{
			if (((LinkProcessor)lbProcList.get(i)).canProcess(linkRole, hRef, ""))
			{
				return true;
			}
		}
		return false;
	}

	public Linkbase processLinkbase(
			final TaxonomySet taxonomySet, 
			final Document doc,
			final String systemId,
			final String linkType,
			final String xlink_href,
			final ProcessInformation processInformation,
			final Stack docStack,
			final DocumentCache docCache,
			final Set docSet)
				throws
					IOException,
					SAXException,
					XBRLProcessorException
	{
		Linkbase linkbase = taxonomySet.createLinkbase(false);
		try
		{
			linkbase.setSystemId(systemId);
		}
		catch (RuntimeException e)
		{
			dataModelCreationError(e, doc, linkbase.getSystemId());
		}
		((LinkbaseInt)linkbase).setDocument(doc);		
		Element element;

		element = doc.getDocumentElement();

		boolean isXMLSchemaSchema = false;


		// xlink_href must be non-null; the public caller rejects a missing or empty href before
		// getting here. Only the text after the first '#' is the fragment.
		int sharpIdx = xlink_href.indexOf('#');
		String fragmentString =
				sharpIdx < 0
				? null
				: xlink_href.substring(sharpIdx + 1, xlink_href.length());
		if (fragmentString != null)
		{
			Element fragmentTarget = getElement(doc, fragmentString);
			if (fragmentTarget != null)
			{
				// A fragment pointing into an XML Schema document means the linkbase is embedded
				// in that schema, so the schema is reused or loaded and wrapped instead of
				// building a standalone linkbase.
				if (XBRLUtils.isXMLSchemaRootElement(element))
				{
					XMLSchemaInt schema = null;

					final String targetNamespace =
							XMLUtils.getAttribute(element, "targetNamespace");
					// A schema already known by its target namespace is reused rather than
					// processed a second time.
					if (targetNamespace != null
							&& processInformation.nsURIToSchemaMap.containsKey(targetNamespace))
					{
						schema = (XMLSchemaInt)processInformation.nsURIToSchemaMap.get(targetNamespace);

						if (schema != null && schema.getSystemId() != null && systemId != null)
						{
							// If this document belongs to the document set but the reused schema's
							// own system id does not, the schema's id is added so both count as
							// part of the set.
							if (docSet.contains(Utils.toEscapedAbsoluteURIString(schema.getSystemId())) != true
									&& docSet.contains(Utils.toEscapedAbsoluteURIString(systemId)) == true)
							{
								docSet.add(Utils.toEscapedAbsoluteURIString(schema.getSystemId()));
							}

							processInformation.docToSchemaMap.put(doc, schema);

							if (systemId != null && systemId.length() > 0) processInformation.sysIdToSchemaMap.put(Utils.toEscapedAbsoluteURIString(systemId), schema);

							// Every processor receives the document here, without the canProcess
							// check used for standalone linkbases below.
							if (XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace) != true
									&& schema.isReadOnly() != true
									&& schema.isInvalid() != true)
							{
								final DOMResource resource =
										new DOMResource(doc, null, systemId);
								for(int i = 0; i<lbProcList.size(); i++)
								{
									((LinkProcessor)lbProcList.get(i)).addDocument(resource);
								}
							}
						}
					}
					else
					{	
						schema = (XMLSchemaInt)processTaxonomy(taxonomySet, doc, systemId, processInformation, docStack, docCache, docSet);
					}

					if (schema != null)
					{
						linkbase = new LinkbaseInXMLSchemaImpl(schema);
						isXMLSchemaSchema = true;
					}
				}
				// From here on the fragment target, not the document root, is treated as the
				// linkbase element.
				element = fragmentTarget;
			}
		}

		// An invalid root still yields a linkbase, marked invalid, which callers register like any
		// other.
		if (!checkLinkbaseRootElement(doc, systemId, element))
		{
				((LinkbaseInt)linkbase).setInvalid(true);
				return linkbase;
		}

		final XBRLValidator validator = XBRLUtils.getValidator(taxonomySet);
		// Linkbases embedded in a schema skip validation; m_xsv chooses full validation over only
		// updating the schema corpus.
		if (validator != null && !isXMLSchemaSchema)
		{
			SchemaCorpus sc = null;
			if( true==m_xsv )
			{
				sc = validate(doc, systemId,validator);
			}
			else
			{
				sc = updateSchemaCorpus(doc, systemId, validator);
			}
			// The taxonomy set's validator is replaced only when a new schema corpus came back.
			if (sc != null) XBRLUtils.setValidator(taxonomySet,new XBRLValidator(validator, sc, null));
		}

		if (!isXMLSchemaSchema)
		{
			embedNamespaceDeclarations(
				linkbase, 
				element.getAttributes());

			final Set prefixSet =
				embedAllNamespaceDecls(
					linkbase, element);

			// Duplicate prefixes found among the namespace declarations are recorded before the
			// linkbase content is embedded.
			processInformation.xbrlDocToDupPrefixSetMap.addAll(linkbase, prefixSet);

			embedLinkbase(
				linkbase, 
				element, 
				processInformation.xbrlDocToDupPrefixSetMap);

			// Read-only linkbases are not passed to any link processor.
			if (!linkbase.isReadOnly())
			{
				final DOMResource resource =
					new DOMResource(doc, null, systemId);

				for(int i = 0; i<lbProcList.size(); i++)
				{
					LinkProcessor linkProcessor = (LinkProcessor)lbProcList.get(i);
					if(true == linkProcessor.canProcess(linkType,xlink_href,""))
					{
						linkProcessor.addDocument(resource);
					}
				}
			}
		}

		return linkbase;
	}

	private void reportError_ERROR_DOCUMENT_IS_NOT_LINKBASE(
		final Document doc,String systemId)
		throws
		XBRLProcessorException,
		NumberFormatException,
		NullPointerException,
		IndexOutOfBoundsException,
		UnsupportedEncodingException
	{
		// Each reporter raises a fixed message code with no message arguments and the offending
		// node or URL as its source, without line or column.
		String arg[] = {};
		Object src[] = { doc };
		errHandler.error(
			new XBRLProcessorException(
				12598,
				arg,
				src,null,systemId,-1,-1));
	}

	private void reportError_ERROR_FAILED_TO_LOAD_LINKBASE(
		final String url)
		throws
		XBRLProcessorException,
		NumberFormatException,
		NullPointerException,
		IndexOutOfBoundsException,
		java.io.UnsupportedEncodingException
	{
		String arg[] = {};
		Object src[] = { url };
		errHandler.error(
			new XBRLProcessorException(
				12852,
				arg,
				src,null,url,-1,-1));
	}

	private void reportError_ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED(String baseURI, Element lbRef)
			throws XBRLProcessorException
	{
		final String[] arg = {};
		final Object[] src = { lbRef };
		errHandler.error(
			new XBRLProcessorException(
					12864, arg, src, null, baseURI, -1, -1));
	}

	private void reportError_ERROR_INVALID_LINKBASE_REF_FORMAT(String baseURI, Element lbRefElement)
			throws XBRLProcessorException
	{
		final String[] arg = {};
		final Object[] src = { lbRefElement };
		errHandler.error(
			new XBRLProcessorException(
					12849, arg, src, null, baseURI, -1, -1));
	}

	private void reportError_ERROR_LINK_TYPE_MISMATCH(
		final XBRLDocument xbrlDocument,
		final Element link,
		final String type)
			throws
				XBRLProcessorException,
				NumberFormatException,
				NullPointerException,
				IndexOutOfBoundsException,
				UnsupportedEncodingException
	{
		// A null document gives a null system id in the report rather than failing.
		String xbrlDocumentSystemId = xbrlDocument != null ? xbrlDocument.getSystemId() : null;

		String arg[] = { type };
		Object src[] = { link };
		errHandler.error(
			new XBRLProcessorException(
				12853,
				arg,
				src, 
				null,
				xbrlDocumentSystemId,
				-1,
				-1));
	}
}
