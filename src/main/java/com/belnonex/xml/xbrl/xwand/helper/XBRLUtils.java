/*
 * Static helpers for the XBRL data model: they load sources into DOM documents, find the taxonomy
 * set or instance that owns a document or link, and copy attributes and documentation between DOM
 * elements and model objects. They also compare XML fragments and literal values by their schema
 * types, build canonical signature strings, rewrite QName prefixes and repair schemaLocation
 * values. The comparison, signature and prefix routines walk the DOM recursively with an
 * XBRLValidator, handing each child the ExiElement found for its parent so that element and
 * attribute type indices can be looked up, and they fall back to plain string handling when no
 * validator or type is available. Errors go through fatalError, which reports to the handler and
 * then throws, or through dataModelCreationError, which only reports, so callers get
 * XBRLProcessorException from fatal paths even when the handler is null.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentationAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteRelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.NonNumericItemAttrListImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.NumericItemAttrListImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.TupleAttrListImpl;
import com.belnonex.xml.xbrl.xwand.processor.QNameResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.CalculationArcAttrListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclAttrListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.PresentationArcAttrListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.LinkbaseInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.ExiElement;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Declared abstract and holding only static members, so it serves as a holder of shared helpers
 * rather than as a type to instantiate or extend.
 */
public abstract class XBRLUtils implements XBRLNamespaceURIs, XBRLWords {

	public static final String VERSION_2_0 = "2.0";

	public static final String VERSION_2_1 = "2.1";

	/**
	 * Shared empty list that getAttributeNodes returns when an element has no attributes; it is a
	 * mutable ArrayList, so any caller adding to it would change the result seen by every later
	 * caller.
	 */
	public static final List EMPTY_LIST = new ArrayList(1);

	/**
	 * Attribute-list templates created with a null owner; they act as probes of which attributes a
	 * given kind of model object may hold, as embedDocumentationsToDM does with the documentation
	 * template before copying attributes.
	 */
	public static final UserAttrList USER_ATTR_LIST_ARC = new ArcAttrListImpl(null);

	public static final UserAttrList USER_ATTR_LIST_PRESENTATION_ARC = new PresentationArcAttrListImpl(null);

	public static final UserAttrList USER_ATTR_LIST_CALCULATION_ARC = new CalculationArcAttrListImpl(null);

	public static final UserAttrList USER_ATTR_LIST_DOCUMENTATION = new DocumentationAttrListImpl(null);

	public static final UserAttrList USER_ATTR_LIST_ELEMENT_DECL = new ElementDeclAttrListImpl(null);

	public static final UserAttrList USER_ATTR_LIST_NUMERIC_ITEM = new NumericItemAttrListImpl(null);

	public static final UserAttrList USER_ATTR_LIST_NON_NUMERIC_ITEM = new NonNumericItemAttrListImpl(null);

	public static final UserAttrList USER_ATTR_LIST_TUPLE = new TupleAttrListImpl(null);

	/**
	 * Cached Class object for XBRLProcessor, filled lazily by getExternalXBRLProcessor through
	 * classForName on first use and reused afterwards.
	 */
	static Class xbrlProcessorClass;

	/**
	 * Treats the source as external, so a source without a system id is a fatal error rather than
	 * being parsed.
	 */
	public final static DOMResource getDOMResource(DocumentBuilder documentBuilder, Transformer transformer, Source source, XBRLErrorHandler errorHandler) throws IOException, SAXException, XBRLProcessorException {
		return getDOMResource(documentBuilder, transformer, source, true, errorHandler);
	}

	/**
	 * Turns any JAXP Source into a DOMResource through one of three paths: a StreamSource is
	 * parsed by the DocumentBuilder, a DOMSource holding a whole Document is taken as-is without
	 * copying, and anything else is run through the Transformer into a fresh empty document. The
	 * builder and transformer may be shared between threads, so both are used under their own
	 * locks.
	 */
	public final static DOMResource getDOMResource(DocumentBuilder documentBuilder, Transformer transformer, Source source, boolean isExternal, XBRLErrorHandler errorHandler) throws IOException, SAXException, XBRLProcessorException {
		DOMResource domResource = new DOMResource();

		String systemId = source.getSystemId();
		// Only external sources must carry a system id; fatalError throws after reporting, so a
		// missing id never reaches the parsing code below.
		if (isExternal) {
			if (systemId == null || systemId.length() == 0) {
				fatalError(errorHandler, new XBRLProcessorException(XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_SOURCE, (String[])null, new Object[]{source}));
			}
		}
		// The absolute form is what the parser and the DOMResult see, so relative references
		// inside the document resolve against a full URL rather than the current directory.
		systemId = Utils.toAbsoluteURLString(systemId);

		if (source instanceof StreamSource) {
			StreamSource streamSource = (StreamSource)source;

			// Copies the stream, reader and public id of the StreamSource into a SAX InputSource,
			// but with the absolute system id rather than the one the caller gave.
			InputSource inputSource = new InputSource();
			inputSource.setByteStream(streamSource.getInputStream());
			inputSource.setCharacterStream(streamSource.getReader());
			inputSource.setPublicId(streamSource.getPublicId());
			inputSource.setSystemId(systemId);

			// Open the stream ourselves when an HTTP source comes without one
			if (inputSource.getByteStream() == null && inputSource.getCharacterStream() == null && inputSource.getEncoding() == null && Utils.isHttpFile(systemId)) {
				// An HTTP source that arrives with neither stream nor reader is opened here
				// through Utils.openStreamGZIP and buffered; the finally block below closes it
				// like any other stream.
				URL url = new URL(systemId);
				inputSource.setByteStream(new BufferedInputStream(Utils.openStreamGZIP(url)));
			}
			try {
				Document document;
				// DocumentBuilder is not guaranteed to be thread-safe by JAXP, so parsing happens
				// under its monitor; the same applies to newDocument further down.
				synchronized (documentBuilder) {
					document = documentBuilder.parse(inputSource);
				}
				domResource.setDocument(document);
				domResource.setPublicId(streamSource.getPublicId());
				// The resource records the system id exactly as the caller supplied it, not the
				// absolute form the parser used.
				domResource.setSystemId(streamSource.getSystemId());
			} finally {
				// Streams are closed even when parsing fails, including a stream or reader the
				// caller supplied, so the StreamSource cannot be read again after this call.
				if (inputSource.getByteStream() != null) {
					inputSource.getByteStream().close();
				}
				if (inputSource.getCharacterStream() != null) {
					inputSource.getCharacterStream().close();
				}
			}
		} else if (source instanceof DOMSource && ((DOMSource)source).getNode().getNodeType() == Node.DOCUMENT_NODE) {
			// The source's Document node is stored directly; later changes to the resource's
			// document are changes to the caller's DOM.
			domResource.setDocument((Document)((DOMSource)source).getNode());
			domResource.setSystemId(source.getSystemId());
		} else {
			// Covers SAX sources and DOMSources whose node is not a whole Document: the
			// transformer copies the content into an empty document created here.
			Document document;
			synchronized (documentBuilder) {
				document = documentBuilder.newDocument();
			}

			// The DOMResult carries the absolute system id so the transformer can resolve relative
			// references, while the resource below records the original one.
			transform(transformer, source, new DOMResult(document, systemId), errorHandler);

			domResource.setDocument(document);
			domResource.setSystemId(source.getSystemId());
		}

		return domResource;
	}

	/**
	 * Runs the transformer under its own lock and unwraps TransformerException: an IOException or
	 * SAXException cause is rethrown as itself, while a missing or other cause becomes an
	 * ERROR_SAVING_FAILED fatal error carrying the transformer's message.
	 */
	public final static void transform(Transformer transformer, Source source, Result result, XBRLErrorHandler errorHandler) throws IOException, SAXException, XBRLProcessorException {
		try {
			synchronized (transformer) {
 				transformer.transform(source, result);
 			}
		} catch (TransformerException e) {
			if (e.getException() == null) {
				fatalError(errorHandler, new XBRLProcessorException(XBRLProcessorException.ERROR_SAVING_FAILED, new String[]{e.getMessage()}, new Object[]{e}));
			} else if (e.getException() instanceof IOException) {
				throw (IOException)e.getException();
			} else if (e.getException() instanceof SAXException) {
				throw (SAXException)e.getException();
			} else {
				fatalError(errorHandler, new XBRLProcessorException(XBRLProcessorException.ERROR_SAVING_FAILED, new String[]{e.getMessage()}, new Object[]{e}));
			}
		}
	}

	/**
	 * Accepts a taxonomy set or an instance and returns the taxonomy set behind it; any other
	 * object, including null, yields null.
	 */
	public final static TaxonomySet getTaxonomySet(Object xbrlObject) {
		TaxonomySet result = null;
		if (xbrlObject instanceof TaxonomySet) {
			result = (TaxonomySet)xbrlObject;
		} else if (xbrlObject instanceof Instance) {
			result = ((Instance)xbrlObject).getTaxonomySet();
		}
		return result;
	}

	/**
	 * Narrowing helper: returns the object as an Instance when it is one and null for everything
	 * else, including a taxonomy set.
	 */
	public final static Instance getInstance(Object xbrlObject) {
		Instance result = null;
		if (xbrlObject instanceof Instance) {
			result = (Instance)xbrlObject;
		}
		return result;
	}

	/**
	 * Dispatches on the document type code: linkbases and schemas report their owner taxonomy set,
	 * an instance its referenced set, and other types give null; the cast assumes the set is a
	 * TaxonomySetImpl.
	 */
	public final static TaxonomySetImpl getRelatedTaxonomySet(XBRLDocument document) {
		TaxonomySet result = null;
		if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
			result = ((Linkbase)document).getOwnerTaxonomySet();
		} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
			result = ((XMLSchema)document).getOwnerTaxonomySet();
		} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
			result = ((Instance)document).getTaxonomySet();
		}
		return (TaxonomySetImpl)result;
	}

	/**
	 * Finds the taxonomy set behind a link by its link type; a user relation link prefers the
	 * taxonomy set of its owner instance and only uses its own owner taxonomy set when it has no
	 * instance.
	 */
	public final static TaxonomySet getRelatedTaxonomySet(Link link) {
		TaxonomySet result = null;
		switch (link.getLinkType()) {
		case Link.LINK_TYPE_UNSPECIFIED: {
			UserRelationLink userRelationLink = (UserRelationLink)link;
			result = userRelationLink.getOwnerInstance() != null ? userRelationLink.getOwnerInstance().getTaxonomySet() : userRelationLink.getOwnerTaxonomySet();
			break;
		}
		case Link.LINK_TYPE_PRESENTATION:
			result = ((PresentationLink)link).getOwnerTaxonomySet();
			break;
		case Link.LINK_TYPE_CALCULATION:
			result = ((CalculationLink)link).getOwnerTaxonomySet();
			break;
		case Link.LINK_TYPE_DEFINITION:
			result = ((DefinitionLink)link).getOwnerTaxonomySet();
			break;
		case Link.LINK_TYPE_LABEL:
			result = ((LabelLink)link).getOwnerTaxonomySet();
			break;
		case Link.LINK_TYPE_REFERENCE:
			result = ((ReferenceLink)link).getOwnerTaxonomySet();
			break;
		case Link.LINK_TYPE_FOOTNOTE:
			// The footnote link type covers two classes, a footnote relation link and a footnote
			// link, and both are reached through their owner instance.
			if (link instanceof FootnoteRelationLink) {
				result = ((FootnoteRelationLink)link).getOwnerInstance().getTaxonomySet();
			} else {
				result = ((FootnoteLink)link).getOwnerInstance().getTaxonomySet();
			}
			break;
		}
		// A link type outside the listed cases leaves the result null.
		return result;
	}

	public final static InstanceImpl getRelatedInstance(XBRLDocument document) {
		Instance result = null;
		if (document != null) {
			if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
				result = (Instance)document;
			}
		}
		return (InstanceImpl)result;
	}

	/**
	 * Only user relation links and footnote links can belong to an instance; every taxonomy link
	 * type falls through and yields null.
	 */
	public final static Instance getRelatedInstance(Link link) {
		Instance result = null;
		switch (link.getLinkType()) {
		case Link.LINK_TYPE_UNSPECIFIED: {
			UserRelationLink userRelationLink = (UserRelationLink)link;
			// The conditional returns the owner instance unchanged, which is null when the user
			// relation link lives in a taxonomy set.
			result = userRelationLink.getOwnerInstance() != null ? userRelationLink.getOwnerInstance() : null;
			break;
		}
		case Link.LINK_TYPE_FOOTNOTE:
			if (link instanceof FootnoteRelationLink) {
				result = ((FootnoteRelationLink)link).getOwnerInstance();
			} else {
				result = ((FootnoteLink)link).getOwnerInstance();
			}
			break;
		}
		return result;
	}

	public final static TaxonomySetImpl getRelatedTaxonomySet(Instance instance) {
		return instance != null ? (TaxonomySetImpl)instance.getTaxonomySet() : null;
	}

	/**
	 * Returns the owning TaxonomySet or Instance of a link; unlike getRelatedTaxonomySet(Link), a
	 * user relation link is checked for its owner taxonomy set first and only then for its
	 * instance.
	 */
	public final static Object getOwnerXBRLObject(Link link) {
		Object result = null;
		switch (link.getLinkType()) {
		case Link.LINK_TYPE_UNSPECIFIED: {
			result = ((UserRelationLink)link).getOwnerTaxonomySet();
			if (result == null) {
				result = ((UserRelationLink)link).getOwnerInstance();
			}
			break;
		}
		case Link.LINK_TYPE_PRESENTATION:
			result = ((PresentationLink)link).getOwnerTaxonomySet();
			break;
		case Link.LINK_TYPE_CALCULATION:
			result = ((CalculationLink)link).getOwnerTaxonomySet();
			break;
		case Link.LINK_TYPE_DEFINITION:
			result = ((DefinitionLink)link).getOwnerTaxonomySet();
			break;
		case Link.LINK_TYPE_LABEL:
			result = ((LabelLink)link).getOwnerTaxonomySet();
			break;
		case Link.LINK_TYPE_REFERENCE:
			result = ((ReferenceLink)link).getOwnerTaxonomySet();
			break;
		case Link.LINK_TYPE_FOOTNOTE:
			if (link instanceof FootnoteRelationLink) {
				result = ((FootnoteRelationLink)link).getOwnerInstance();
			} else {
				result = ((FootnoteLink)link).getOwnerInstance();
			}
			break;
		}
		return result;
	}

	/**
	 * Returns the first schema from getParentSchemas, or null when the document has no parent
	 * schema.
	 */
	public final static XMLSchema getParentSchema(XBRLDocument document) {
		XBRLDocumentList parentSchemas = getParentSchemas(document);
		return parentSchemas.size() > 0 ? (XMLSchema)parentSchemas.get(0) : null;
	}

	/**
	 * Schema and linkbase implementations keep their own parent list; for other documents, such as
	 * an instance, every schema of the related taxonomy set is tested with isChild, keeping
	 * discovery order and skipping schemas already collected.
	 */
	public final static XBRLDocumentList getParentSchemas(XBRLDocument document) {
		if (document instanceof XMLSchemaInt) {
			return ((XMLSchemaInt)document).getParentSchemas();
		} else if (document instanceof LinkbaseInt) {
			return ((LinkbaseInt)document).getParentSchemas();
		} else {
			XBRLDocumentList allSchemas = getRelatedTaxonomySet(document).getAllSchemas();

			XBRLDocumentListImpl result = new XBRLDocumentListImpl();
			for (int i = 0, size = allSchemas.size(); i < size; i++) {
				XMLSchema schema = (XMLSchema)allSchemas.get(i);
				if (!result.contains(schema)) {
					if (isChild(schema, document)) {
						result.add(schema);
					}
				}
			}
			return result;
		}
	}

	/**
	 * Decides whether the schema is a parent of the document: for a schema it must include or
	 * import it as a base schema, for a linkbase it must list it under one of the linkbase
	 * indexes, and for an instance the schema must be one of the instance's primary schemas.
	 */
	private final static boolean isChild(XMLSchema schema, XBRLDocument document) {
		if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
			if (schema.getIncludedSchemas().contains(document)) {
				return true;
			}
			if (schema.getBaseSchemas().contains(document)) {
				return true;
			}
		} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
			// Linkbase lists are indexed 0 through 5 throughout this class; a linkbase found under
			// any index makes the schema its parent.
			for (short i = 0; i <= 5; i++) {
				if (schema.getLinkbases(i).contains(document)) {
					return true;
				}
			}
		} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
			// For an instance the relation is read from the instance side: its taxonomy set's
			// primary schemas count as its parents.
			if (((Instance)document).getTaxonomySet().getPrimarySchemas().contains(schema)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Normalizes both the wanted id and each schema's id with toEscapedAbsoluteURIString before
	 * comparing, so spellings that escape to the same absolute URI match; the first matching
	 * schema in getAllSchemas order is returned, or null.
	 */
	public final static XMLSchema getXMLSchemaBySystemId(TaxonomySet taxonomySet, String systemId) {
		systemId = toEscapedAbsoluteURIString(systemId);

		XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
		for (int i = 0, size = allSchemas.size(); i < size; i++) {
			XMLSchema schema = (XMLSchema)allSchemas.get(i);
			if (systemId.equals(toEscapedAbsoluteURIString(schema.getSystemId()))) {
				return schema;
			}
		}

		return null;
	}

	/**
	 * Schemas are searched first; only when none matches is the taxonomy set asked for a linkbase,
	 * with the system id as the caller passed it.
	 */
	public final static XBRLDocument getDocumentBySystemId(TaxonomySet taxonomySet, String systemId) {
		XBRLDocument result = getXMLSchemaBySystemId(taxonomySet, systemId);
		if (result == null) {
			// The cast requires a TaxonomySetImpl, since the linkbase lookup is only available on
			// the implementation.
			result = ((TaxonomySetImpl)taxonomySet).getLinkbaseBySystemId(systemId);
		}
		return result;
	}

	/**
	 * Checks the instance itself first and then its taxonomy set; the id passed on is already
	 * normalized.
	 */
	public final static XBRLDocument getDocumentBySystemId(Instance instance, String systemId) {
		systemId = toEscapedAbsoluteURIString(systemId);

		XBRLDocument result = systemId.equals(toEscapedAbsoluteURIString(instance.getSystemId())) ? instance : null;
		if (result == null) {
			result = getDocumentBySystemId(instance.getTaxonomySet(), systemId);
		}
		return result;
	}

	/**
	 * Collects documents in a fixed order: for an instance, the instance first; then all schemas,
	 * then the linkbases of index 0 through 5. Objects that are neither a taxonomy set nor an
	 * instance yield an empty list.
	 */
	public final static XBRLDocumentList getAllDocuments(Object xbrlObject) {
		XBRLDocumentListImpl result = new XBRLDocumentListImpl();

		TaxonomySet taxonomySet = xbrlObject instanceof TaxonomySet ? (TaxonomySet)xbrlObject : null;
		Instance instance = xbrlObject instanceof Instance ? (Instance)xbrlObject : null;

		if (taxonomySet != null) {
			result.addAll(taxonomySet.getAllSchemas());
			for (short i = 0; i <= 5; i++) {
				result.addAll(taxonomySet.getAllLinkbases(i));
			}
		}

		if (instance != null) {
			result.add(instance);
			result.addAll(instance.getTaxonomySet().getAllSchemas());
			for (short i = 0; i <= 5; i++) {
				result.addAll(instance.getTaxonomySet().getAllLinkbases(i));
			}
		}

		return result;
	}

	public final static void embedAttributesToDM(XBRLDocument document, UserAttrList userAttrList, Element element, Set elemNames, XBRLValidator validator, XBRLErrorHandler errorHandler, QNameResolver qnameResolver) throws XBRLProcessorException {
		embedAttributesToDM(document, userAttrList, null, element, elemNames, validator, errorHandler, qnameResolver);
	}

	/**
	 * Copies the DOM element's attributes into userAttrList, keeping only those the list can hold
	 * and the filter accepts. Validator lookups happen at most once per element, at the first
	 * settable attribute, and QName-typed values, or all values when a resolver is given, are
	 * passed through changePrefixIfNeeded before being stored. A RuntimeException for one
	 * attribute is reported through dataModelCreationError and the loop goes on with the next.
	 */
	public final static void embedAttributesToDM(XBRLDocument document, UserAttrList userAttrList, QNameFilter qnameFilter, Element element, Set elemNames, XBRLValidator validator, XBRLErrorHandler errorHandler, QNameResolver qnameResolver) throws XBRLProcessorException {
		boolean validationComplete = false;
		boolean hasValidator = false;
		ExiElement exiElement = null;

		final NamedNodeMap attributes = element.getAttributes();
		for (int i = 0, len = attributes.getLength(); i < len; i++) {
			final Node node = attributes.item(i);
			final String prefix = Utils.getNonNullString(node.getPrefix());
			final String namespaceURI = Utils.getNonNullString(node.getNamespaceURI());
			String localName = node.getLocalName();
			// Nodes created with DOM Level 1 methods have no local name, so the qualified node
			// name stands in.
			if (localName == null) {
				localName = node.getNodeName();
			}
			String value = node.getNodeValue();

			if (qnameFilter == null || qnameFilter.accept(namespaceURI, localName)) {
				try {
					// The cast requires the UserAttrListImpl implementation, which tells whether
					// this attribute is one the list may hold.
					if (((UserAttrListImpl)userAttrList).isSettableAttribute(namespaceURI, localName)) {
						// The validation context is computed lazily and only once: documents for
						// which isXbrlIgnorableDocument is true get no type lookups, and the
						// ExiElement for the element is fetched only when typing is possible.
						if (!validationComplete) {
							hasValidator = !isXbrlIgnorableDocument(document);
							exiElement = hasValidator && validator != null ? validator.getExiElement(element) : null;
							validationComplete = true;
						}

						// Empty values are stored without type lookups or prefix rewriting.
						if (hasValidator && validator != null && value.length() > 0) {
							short primitiveType = -1;
							// The element's own declaration gives the attribute's type index
							// first; when the element or attribute is unknown there, the global
							// attribute declaration by name is used.
							if (exiElement != null && exiElement.elem != -1) {
								int attr = exiElement.attr(Utils.nullify(namespaceURI), Utils.nullify(localName));
								if (attr != -1) {
									primitiveType = validator.getPrimitiveTypeOfAttr(attr);
								}
							}
							if (primitiveType == -1) {
								primitiveType = validator.getPrimitiveTypeOfAttr(namespaceURI, localName);
							}
							// Type code 5 is the one this class treats as QName; with a resolver
							// present, values of other types are also offered to
							// changePrefixIfNeeded, which then takes its resolver branch.
							boolean isQName = primitiveType == 5;
							if (isQName || qnameResolver != null) {
								value = changePrefixIfNeeded(document, element, namespaceURI, localName, value, isQName, elemNames, null, errorHandler, qnameResolver);
							}
						}

						// Names and value are interned before storing so repeated attribute names
						// share one string instance.
						userAttrList.setAttribute(Utils.intern(namespaceURI), Utils.intern(localName), Utils.intern2(value));

						// The first prefix seen for a namespace is recorded on the document;
						// placeholder prefixes recognized by XBRLStringManager.isPhPrefix are
						// never recorded, and existing bindings are left alone.
						if (namespaceURI.length() > 0 && document.getNamespacePrefix(namespaceURI) == null) {
							if (!XBRLStringManager.isPhPrefix(prefix)) {
								document.putNamespacePrefix(namespaceURI, prefix);
							}
						}
					}
				} catch (RuntimeException e) {
					// Reported at error level only, so a bad attribute does not stop the rest from
					// being copied.
					dataModelCreationError(errorHandler, e, node, document.getSystemId());
				}
			}
		}
	}

	public final static boolean needsToEmbedAttributesToDM(UserAttrList userAttrList, Element element) {
		return needsToEmbedAttributesToDM(userAttrList, null, element);
	}

	/**
	 * Cheap pre-check for embedAttributesToDM: returns true at the first attribute that passes the
	 * filter and is settable, and false for an element with no attributes.
	 */
	public final static boolean needsToEmbedAttributesToDM(UserAttrList userAttrList, QNameFilter qnameFilter, Element element) {
		final NamedNodeMap attributes = element.getAttributes();
		for (int i = 0, len = attributes.getLength(); i < len; i++) {
			final Node node = attributes.item(i);
			final String namespaceURI = Utils.getNonNullString(node.getNamespaceURI());
			String localName = node.getLocalName();
			if (localName == null) {
				localName = node.getNodeName();
			}

			if (qnameFilter == null || qnameFilter.accept(namespaceURI, localName)) {
				if (((UserAttrListImpl)userAttrList).isSettableAttribute(namespaceURI, localName)) {
					return true;
				}
			}
		}

		return false;
	}

	public final static void embedAttributes(XBRLDocument document, UserAttrList userAttrList, Element element, XMLUtils.NodeTypeResolver nodeTypeResolver, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
		embedAttributes(document, userAttrList, element, nodeTypeResolver, errorHandler, true);
	}

	public final static void embedAttributes(XBRLDocument document, UserAttrList userAttrList, Element element, XMLUtils.NodeTypeResolver nodeTypeResolver, XBRLErrorHandler errorHandler, boolean throwException) throws XBRLProcessorException {
		embedAttributes(document, userAttrList, null, element, nodeTypeResolver, errorHandler, throwException);
	}

	public final static void embedAttributes(XBRLDocument document, UserAttrList userAttrList, QNameFilter qnameFilter, Element element, XMLUtils.NodeTypeResolver nodeTypeResolver, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
		embedAttributes(document, userAttrList, qnameFilter, element, nodeTypeResolver, errorHandler, true);
	}

	/**
	 * Writes the model attributes back onto the DOM element through setAttributeNS, skipping null
	 * values and attributes the filter rejects; setAttributeNS may register prefixes on the
	 * document and add namespace declarations.
	 */
	private final static void embedAttributes(XBRLDocument document, UserAttrList userAttrList, QNameFilter qnameFilter, Element element, XMLUtils.NodeTypeResolver nodeTypeResolver, XBRLErrorHandler errorHandler, boolean throwException) throws XBRLProcessorException {
		for (int i = 0, len = userAttrList.getLength(); i < len; i++) {
			String namespaceURI = Utils.getNonNullString(userAttrList.getNamespaceURI(i));
			String localName = userAttrList.getLocalName(i);
			String value = userAttrList.getValue(i);

			if (qnameFilter == null || qnameFilter.accept(namespaceURI, localName)) {
				if (value != null) {
					setAttributeNS(document, element, namespaceURI, localName, value, nodeTypeResolver, errorHandler);
				}
			}
		}

		// The namespace check runs once after all attributes are written rather than per
		// attribute; with throwException false, or no attributes, an element whose namespaces
		// cannot be optimized is left as it is.
		if (throwException && userAttrList.getLength() > 0) {
			// Check if it is possible to create a namespace
			Element invalidElement = XMLUtils.optimizeNamespace(element, nodeTypeResolver);
			// XMLUtils.optimizeNamespace returns the element it cannot handle; that element's name
			// goes into a fatal ERROR_INVALID_NODE error.
			if (invalidElement != null) {
				reportError_ERROR_INVALID_NODE(document, invalidElement, errorHandler);
			}
		}
	}

	/**
	 * Builds a fatal error naming the element's namespace and local name; -1 stands for unknown
	 * line and column.
	 */
	private final static void reportError_ERROR_INVALID_NODE(XBRLDocument document, Element invalidElement, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
		String invalidNsURI = invalidElement.getNamespaceURI();
		String invalidLocalName = invalidElement.getLocalName();
		String systemId = document.getSystemId();
		fatalError(errorHandler, new XBRLProcessorException(XBRLProcessorException.ERROR_INVALID_NODE, new String[]{invalidNsURI, invalidLocalName}, new Object[]{invalidElement}, null, systemId, -1, -1));
	}

	/**
	 * Reads each direct child documentation element in the XBRL linkbase namespace into a new
	 * Documentation, in document order, with its xml:lang value and its string content, and adds
	 * it to the holder.
	 */
	public final static void embedDocumentationsToDM(XBRLDocument document, DocumentationHolder documentationHolder, Element element, Set elemNames, XBRLValidator validator, XBRLErrorHandler errorHandler, QNameResolver qnameResolver) throws XBRLProcessorException {
		NodeList documentationElements = XMLUtils.getChildElementsByTagNameNS(element, "http://www.xbrl.org/2003/linkbase", "documentation");

		for (int i = 0, len = documentationElements.getLength(); i < len; i++) {
			Element documentationElement = (Element)documentationElements.item(i);

			String language = XMLUtils.getAttributeNS(documentationElement, "http://www.w3.org/XML/1998/namespace", "lang");
			String value = XMLUtils.getString(documentationElement);

			Documentation documentation = document.createDocumentation();
			// A language value the model rejects is reported but not thrown; the documentation
			// still gets its text and is still added to the holder.
			if (language != null) {
				try {
					documentation.setLanguage(Utils.intern(language));
				} catch (RuntimeException e) {
					dataModelCreationError(errorHandler, e, documentationElement, document.getSystemId());
				}
			}
			documentation.setValue(value);

			// The attribute copy, with its validator lookups, is skipped when the element has no
			// attribute a documentation can hold.
			if (needsToEmbedAttributesToDM(USER_ATTR_LIST_DOCUMENTATION, documentationElement)) {
				embedAttributesToDM(document, documentation.getUserAttrs(), documentationElement, elemNames, validator, errorHandler, qnameResolver);
			}

			documentationHolder.addDocumentation(documentation);
		}
	}

	/**
	 * Reverse of embedDocumentationsToDM: each Documentation becomes a documentation child element
	 * appended to the element, with xml:lang, user attributes and text, in list order.
	 */
	public final static void embedDocumentations(XBRLDocument document, DocumentationHolder documentationHolder, Element element, XMLUtils.NodeTypeResolver nodeTypeResolver, XBRLErrorHandler errorHandler) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
		DocumentationList documentationList = documentationHolder.getDocumentations();

		// New nodes must come from the element's own DOM document, which may differ from the one
		// the XBRLDocument was loaded from.
		Document linkbaseDocument = element.getOwnerDocument();
		Element documentationElement;

		for (int i = 0, len = documentationList.size(); i < len; i++) {
			Documentation documentation = documentationList.get(i);

			String language = documentation.getLanguage();
			String value = documentation.getValue();
			UserAttrList userAttrList = documentation.getUserAttrs();

			// createElementNS may register a new prefix for the linkbase namespace on the document
			// and add its declaration to the new element.
			documentationElement = createElementNS(document, linkbaseDocument, "http://www.xbrl.org/2003/linkbase", "documentation", errorHandler);
			element.appendChild(documentationElement);

			// A null or empty language writes no xml:lang attribute.
			if (language != null && language.length() > 0) {
				documentationElement.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", language);
			}

			embedAttributes(document, userAttrList, documentationElement, nodeTypeResolver, errorHandler);

			// An empty value leaves the element without a text node rather than with an empty one.
			if (value != null && value.length() > 0) {
				documentationElement.appendChild(linkbaseDocument.createTextNode(value));
			}
		}
	}

	/**
	 * Guesses the XBRL version from the first matching hint, searching depth-first: the element's
	 * own namespace, then the namespace URIs declared by its xmlns attributes, then each child
	 * element in order. Example: a root in a foreign namespace that declares the 2.1 instance
	 * namespace returns "2.1" without visiting children. Returns null when nothing matches.
	 */
	public final static String estimateVersion(Element element) {
		String namespaceURI = element.getNamespaceURI();
		NamedNodeMap attributes = element.getAttributes();

		if (namespaceURI != null) {
			if (XBRLStringManager.isXbrlInsNsURI(namespaceURI) || XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
				return VERSION_2_1;
			} else if (XBRLStringManager.isXbrlInsNsURIOld(namespaceURI) || XBRLStringManager.isXbrlLinkbaseNsURIOld(namespaceURI)) {
				return VERSION_2_0;
			}
		}

		// Namespace declarations are attributes in the xmlns namespace whose value is the declared
		// URI, so the value is what is tested here.
		for (int i = 0, len = attributes.getLength(); i < len; i++) {
			Node attribute = attributes.item(i);
			String nsURI = attribute.getNamespaceURI();
			String value = attribute.getNodeValue();

			if (nsURI != null && XBRLStringManager.isXmlnsNsURI(nsURI)) {
				if (XBRLStringManager.isXbrlInsNsURI(value) || XBRLStringManager.isXbrlLinkbaseNsURI(value)) {
					return VERSION_2_1;
				} else if (XBRLStringManager.isXbrlInsNsURIOld(value) || XBRLStringManager.isXbrlLinkbaseNsURIOld(value)) {
					return VERSION_2_0;
				}
			}
		}

		NodeList childNodes = element.getChildNodes();
		for (int i = 0, len = childNodes.getLength(); i < len; i++) {
			Node child = childNodes.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String version = estimateVersion((Element)child);
				if (version != null) {
					return version;
				}
			}
		}

		return null;
	}

	/**
	 * Classifies a parsed document by its root element: 2 for a schema root, 3 for a 2.1 linkbase
	 * root, 1 for a 2.1 instance root, and 0 for anything else, including a document with no root
	 * or a root without namespace or local name.
	 */
	public final static short getDocumentType(Document document) {
		int documentType = 0;

		final Element documentElement = document.getDocumentElement();
		final String namespaceURI = documentElement != null ? documentElement.getNamespaceURI() : null;
		final String localName = documentElement != null ? documentElement.getLocalName() : null;

		if (namespaceURI == null || localName == null) {
			// ignore
		} else if (XBRLStringManager.isXmlSchemaNsURI(namespaceURI) && localName.equals("schema")) {
			documentType = 2;
		} else if (XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI) && localName.equals("linkbase")) {
			documentType = 3;
		} else if (XBRLStringManager.isXbrlInsNsURI(namespaceURI) && localName.equals("xbrl")) {
			documentType = 1;
		}

		return (short)documentType;
	}

	/**
	 * The handler is told first, then the exception is thrown whether or not a handler exists, so
	 * callers always see it unless the handler throws something of its own first.
	 */
	private final static void fatalError(XBRLErrorHandler errorHandler, XBRLProcessorException processorError) throws XBRLProcessorException {
		if (errorHandler != null) {
			errorHandler.fatalError(processorError);
		}
		throw processorError;
	}

	public final static boolean equals(String s1, String s2) {
		return Utils.equals(s1, s2);
	}

	/**
	 * Labels are equal when identical or when language and content match; the do-while(false)
	 * block is a breakable block where any break leaves the result false. Which content form to
	 * compare is decided by s alone: its element form is compared structurally, its string form as
	 * strings, and when s holds neither, only the language is compared.
	 */
	public final static boolean equals(Label s, Label t) {
		boolean result = false;
		if (s == t) {
			result = true;
		} else if (s != null && t != null) {
			do {
				if (!equals(s.getLanguage(), t.getLanguage())) {
					break;
				}

				if (((DocumentFragmentHolder)s).hasElements()) {
					if (!s_equals(s.getLabelElements(), t.getLabelElements())) {
						break;
					}
				} else if (((DocumentFragmentHolder)s).hasString()) {
					if (!equals(s.getLabelElementsAsString(), t.getLabelElementsAsString())) {
						break;
					}
				}
				result = true;
			} while (false);
		}
		return result;
	}

	/**
	 * References are equal when language matches and parts match pairwise in order, so parts [A,
	 * B] and [B, A] are unequal; a differing part count stops before the loop.
	 */
	public final static boolean equals(Reference s, Reference t) {
		boolean result = false;
		if (s == t) {
			result = true;
		} else if (s != null && t != null) {
			do {
				if (!equals(s.getLanguage(), t.getLanguage())) {
					break;
				}

				PartList sp = s.getParts();
				PartList tp = t.getParts();
				if (sp.size() != tp.size()) {
					break;
				}

				for (int i = 0, len = sp.size(); i < len; i++) {
					if (!equals(sp.get(i), tp.get(i))) {
						return false;
					}
				}
				result = true;
			} while (false);
		}
		return result;
	}

	/**
	 * Parts compare by value, local name and namespace in that order, each through the string
	 * equals helper.
	 */
	public final static boolean equals(Part s, Part t) {
		boolean result = false;
		if (s == t) {
			result = true;
		} else if (s != null && t != null) {
			do {
				if (!equals(s.getValue(), t.getValue())) {
					break;
				}
				if (!equals(s.getLocalName(), t.getLocalName())) {
					break;
				}
				if (!equals(s.getNamespaceURI(), t.getNamespaceURI())) {
					break;
				}
				result = true;
			} while (false);
		}
		return result;
	}

	/**
	 * Same rule as the Label comparison, applied to footnote content.
	 */
	public final static boolean equals(Footnote s, Footnote t) {
		boolean result = false;
		if (s == t) {
			result = true;
		} else if (s != null && t != null) {
			do {
				if (!equals(s.getLanguage(), t.getLanguage())) {
					break;
				}
				if (((DocumentFragmentHolder)s).hasElements()) {
					if (!s_equals(s.getFootnoteElements(), t.getFootnoteElements())) {
						break;
					}
				} else if (((DocumentFragmentHolder)s).hasString()) {
					if (!equals(s.getFootnoteElementsAsString(), t.getFootnoteElementsAsString())) {
						break;
					}
				}
				result = true;
			} while (false);
		}
		return result;
	}

	/**
	 * Compares two fragments with no documents, validators or URI map, so everything is purely
	 * textual: the fragment nodes themselves go through s_equals_int, and their children are
	 * compared as non-comment node lists, meaning whitespace text between elements counts.
	 */
	public final static boolean s_equals(DocumentFragment s, DocumentFragment t) {
		boolean result = false;
		if (s == t) {
			result = true;
		} else if (s != null && t != null) {
			do {
				if (!s_equals_int(null, null, s, t, null, null, null, null, null, null, null)) {
					break;
				}
				result = true;
			} while (false);
		}
		return result;
	}

	/**
	 * Single-document form: both sides share the document, element map and validator, and only
	 * element children are compared at the top level.
	 */
	public final static boolean s_equals(XBRLDocument document, DocumentFragment s, DocumentFragment t, ExiElementMap exiElementMap, XBRLValidator validator) {
		return s_equals(document, document, s, t, exiElementMap, validator, exiElementMap, validator, null, true);
	}

	public final static boolean s_equals(XBRLDocument document1, XBRLDocument document2, DocumentFragment s, DocumentFragment t, ExiElementMap exiElementMap1, XBRLValidator validator1, ExiElementMap exiElementMap2, XBRLValidator validator2) {
		return s_equals(document1, document2, s, t, exiElementMap1, validator1, exiElementMap2, validator2, null, true);
	}

	/**
	 * Compares the top-level children of two fragments position by position. With
	 * elementContentOnly, text between the top-level elements is ignored; otherwise every
	 * non-comment node counts. The optional URI map translates namespaces of s into those of t
	 * before each comparison.
	 */
	public final static boolean s_equals(XBRLDocument document1, XBRLDocument document2, DocumentFragment s, DocumentFragment t, ExiElementMap exiElementMap1, XBRLValidator validator1, ExiElementMap exiElementMap2, XBRLValidator validator2, URIMap uriMap, boolean elementContentOnly) {
		boolean result = false;
		if (s == t) {
			result = true;
		} else if (s != null && t != null) {
			do {
				NodeList sNodeList;
				NodeList tNodeList;
				if (elementContentOnly) {
					sNodeList = XMLUtils.getElementNodeList(s.getChildNodes());
					tNodeList = XMLUtils.getElementNodeList(t.getChildNodes());
				} else {
					sNodeList = XMLUtils.getNonCommentNodeList(s.getChildNodes());
					tNodeList = XMLUtils.getNonCommentNodeList(t.getChildNodes());
				}
				if (sNodeList.getLength() != tNodeList.getLength()) {
					break;
				}

				for (int i = 0; i < sNodeList.getLength(); i++) {
					// No parent ExiElement is passed, so each top-level element resolves its own
					// declaration, through the element map when given.
					if (!s_equals_int(document1, document2, sNodeList.item(i), tNodeList.item(i), null, exiElementMap1, validator1, null, exiElementMap2, validator2, uriMap)) {
						return false;
					}
				}
				result = true;
			} while (false);
		}
		return result;
	}

	/**
	 * Multiset comparison: each element of t must consume one still unmatched element of s for
	 * which s_equals holds, and the sets are equal only when nothing of s is left. Example: s =
	 * {A, A, B} and t = {A, B} leave one A unmatched, so the result is false; the cost is
	 * quadratic in the set size.
	 */
	public final static boolean s_equals(XBRLSet s, XBRLSet t, Map problems) {
		boolean result = false;
		if (s == t) {
			result = true;
		} else if (s != null && t != null) {
			ArrayList temp1 = new ArrayList();
			for (Iterator i = s.iterator(); i.hasNext();) {
				Object object = i.next();
				temp1.add(object);
			}

			for (Iterator i = t.iterator(); i.hasNext();) {
				XBRLComparable comparable2 = (XBRLComparable)i.next();
				boolean found = false;
				for (int j = 0; j < temp1.size(); j++) {
					XBRLComparable comparable1 = (XBRLComparable)temp1.get(j);
					if (comparable1.s_equals(comparable2, problems)) {
						found = true;
						temp1.remove(j);
						break;
					}
				}
				if (!found) {
					return false;
				}
			}

			result = temp1.size() == 0;
		}
		return result;
	}

	/**
	 * Compares by numeric value, not scale: 1.0 and 1.00 are equal here although BigDecimal.equals
	 * would say otherwise.
	 */
	public final static boolean s_equals(BigDecimal s, BigDecimal t) {
		boolean result = false;
		if (s == t) {
			result = true;
		} else if (s != null && t != null) {
			do {
				if (s.compareTo(t) != 0) {
					break;
				}
				result = true;
			} while (false);
		}
		return result;
	}

	/**
	 * Text and CDATA nodes, as XMLUtils.isTextNode decides, compare by string value; every other
	 * pairing goes through the structural comparison.
	 */
	private final static boolean s_equals_int(XBRLDocument document1, XBRLDocument document2, Node s, Node t, ExiElement parentElement, ExiElementMap exiElementMap1, XBRLValidator validator1, ExiElement parentElement2, ExiElementMap exiElementMap2, XBRLValidator validator2, URIMap uriMap) {
		boolean result = false;
		if (XMLUtils.isTextNode(s) && XMLUtils.isTextNode(t)) {
			result = s_equals_int_text(document1, document2, s, t, parentElement, validator1);
		} else {
			result = s_equals_int_other(document1, document2, s, t, parentElement, exiElementMap1, validator1, parentElement2, exiElementMap2, validator2, uriMap);
		}
		return result;
	}

	/**
	 * Exact string equality of the node values, so leading or trailing whitespace makes two text
	 * nodes differ.
	 */
	private final static boolean s_equals_int_text(XBRLDocument document1, XBRLDocument document2, Node s, Node t, ExiElement parentElement, XBRLValidator validator1) {
		return equals(s.getNodeValue(), t.getNodeValue());
	}

	/**
	 * Structural comparison of two nodes: type, local name and namespace (through the URI map)
	 * must match, then attributes, then either typed simple content or the children and node
	 * value. With a validator on both sides, the element's ExiElement is resolved from the parent
	 * context, the element map cache or a validator lookup using xsi:type, and passed down to
	 * attributes and children.
	 */
	private final static boolean s_equals_int_other(XBRLDocument document1, XBRLDocument document2, Node s, Node t, ExiElement parentElement, ExiElementMap exiElementMap1, XBRLValidator validator1, ExiElement parentElement2, ExiElementMap exiElementMap2, XBRLValidator validator2, URIMap uriMap) {
		boolean result = false;
		// Differing node types end the comparison before any names are read.
		if (s.getNodeType() != t.getNodeType()) {
			return false;
		}
		do {
			NamedNodeMap sAttrs = s.getAttributes();
			NamedNodeMap tAttrs = t.getAttributes();
			NodeList sChildren = s.getChildNodes();
			NodeList tChildren = t.getChildNodes();

			String sNsURI = s.getNamespaceURI();
			String tNsURI = t.getNamespaceURI();
			String sLocalName = XMLUtils.getLocalName(s);
			String tLocalName = XMLUtils.getLocalName(t);

			String sValue = s.getNodeValue();
			String tValue = t.getNodeValue();

			if (!equals(sLocalName, tLocalName)) {
				break;
			}

			String sNsURI2 = sNsURI;
			// Only the namespace of s is translated; t's namespace is compared as it stands.
			if (uriMap != null) {
				sNsURI2 = uriMap.getSecondURI(sNsURI);
			}
			if (!equals(sNsURI2, tNsURI)) {
				break;
			}

			int sElem = -1, tElem = -1;
			boolean sIsSimpleContentElement = false;

			// Typed comparison needs a validator on both sides and applies only to elements;
			// otherwise the nodes are compared purely as text.
			if (validator1 != null && validator2 != null && s.getNodeType() == Node.ELEMENT_NODE) {
				ExiElement exiElement1 = parentElement;

				if (exiElement1 == null) {
					// The cache is keyed by namespace and local name only, so an element resolved
					// once with one xsi:type value is reused for later elements of the same name.
					if (exiElementMap1 != null && exiElementMap1.containsExiElement(sNsURI, sLocalName)) {
						exiElement1 = exiElementMap1.getExiElement(sNsURI, sLocalName);
					} else {
						exiElement1 = validator1.getExiElement(sNsURI, sLocalName, getXsiType(document1, (Element)s, validator1));
						if (exiElementMap1 != null) {
							exiElementMap1.putExiElement(sNsURI, sLocalName, exiElement1);
						}
					}
				}
				if (exiElement1 != null) {
					sElem = exiElement1.elem;
				}

				// When the ExiElement gives no element index, the global declaration by name is
				// tried.
				if (sElem == -1) {
					sElem = validator1.getElem(sNsURI, sLocalName);
				}
				parentElement = exiElement1;

				// With two validators, t's declaration is resolved independently, and simple
				// content is assumed only when both sides declare it.
				if (validator1 != validator2) {
					ExiElement exiElement2 = parentElement2;
					if (exiElement2 == null) {
						if (exiElementMap2 != null && exiElementMap2.containsExiElement(tNsURI, tLocalName)) {
							exiElement2 = exiElementMap2.getExiElement(tNsURI, tLocalName);
						} else {
							exiElement2 = validator2.getExiElement(tNsURI, tLocalName, getXsiType(document2, (Element)t, validator2));
							if (exiElementMap2 != null) {
								exiElementMap2.putExiElement(tNsURI, tLocalName, exiElement2);
							}
						}
					}
					if (exiElement2 != null) {
						tElem = exiElement2.elem;
					}

					if (tElem == -1) {
						tElem = validator2.getElem(tNsURI, tLocalName);
					}
					parentElement2 = exiElement2;

					if (sElem != -1 && validator1.isSimpleContentElement(sElem) && tElem != -1 && validator2.isSimpleContentElement(tElem)) {
						sIsSimpleContentElement = true;
					}
				} else {
					// With one shared validator, t reuses s's result; this holds because the names
					// were already found equal above.
					parentElement2 = parentElement;
					tElem = sElem;
					if (sElem != -1 && validator1.isSimpleContentElement(sElem)) {
						sIsSimpleContentElement = true;
					}
				}

				// For simple content the string value of the element is compared instead of its
				// node value, and the children are not walked at all.
				if (sIsSimpleContentElement) {
					sValue = XMLUtils.getString(s);
					tValue = XMLUtils.getString(t);
				}
			}

			boolean isEqual = false;
			// Attributes are compared first; children are walked only when the attributes match
			// and the content is not simple.
			if (s_equals_int(document1, document2, sAttrs, tAttrs, parentElement, validator1, parentElement2, validator2, uriMap)) {
				if (sIsSimpleContentElement || s_equals_int(document1, document2, sChildren, tChildren, parentElement, exiElementMap1, validator1, parentElement2, exiElementMap2, validator2, uriMap)) {
					// Simple content is compared through its schema type, so "1.0" and "1" can be
					// equal for a decimal element; other nodes compare node values as strings.
					isEqual = sIsSimpleContentElement ? x_equalsAsElemContent(document1, document2, sValue, tValue, sElem, validator1, tElem, validator2, uriMap) : equals(sValue, tValue);
				}
			}
			if (!isEqual) {
				break;
			}
			result = true;
		}
		while (false);
		return result;
	}

	/**
	 * Compares two attribute maps ignoring namespace declarations, so differing prefixes alone do
	 * not make elements unequal. Counts must match, each attribute of s must find a counterpart in
	 * t by mapped namespace and local name, and values are compared through the attribute's schema
	 * type when s's declaration gives one.
	 */
	private final static boolean s_equals_int(XBRLDocument document1, XBRLDocument document2, NamedNodeMap s, NamedNodeMap t, ExiElement parentElement, XBRLValidator validator1, ExiElement parentElement2, XBRLValidator validator2, URIMap uriMap) {
		boolean result = false;
		if (s == t) {
			result = true;
		} else if (s != null && t != null) {
			do {
				List sArr = getAttributeNodes(s, parentElement, validator1);
				List tArr = getAttributeNodes(t, parentElement2, validator2);
				if (sArr.size() != tArr.size()) {
					break;
				}

				for (int i = 0, len = sArr.size(); i < len; i++) {
					Node s1 = (Node)sArr.get(i);

					String uri = Utils.getNonNullString(s1.getNamespaceURI());
					String localName = XMLUtils.getLocalName(s1);
					String uri2 = uri;
					if (uriMap != null) {
						uri2 = uriMap.getSecondURI(uri);
					}
					// t is searched with the mapped namespace, so the URI map applies to attribute
					// names as well.
					Node t1 = t.getNamedItemNS(uri2, localName);

					if (t1 == null) {
						// Unqualified attributes created with DOM Level 1 setAttribute have no
						// namespace, so a plain name lookup is the fallback.
						if (uri.length() == 0) {
							t1 = t.getNamedItem(localName);
						}
					}

					if (t1 == null) {
						return false;
					}

					String nsURI = Utils.getNonNullString(t1.getNamespaceURI());
					String tLocalName = XMLUtils.getLocalName(t1);

					String value1 = s1.getNodeValue();
					String value2 = t1.getNodeValue();

					int sAttr = -1, tAttr = -1;

					// Type indices are only looked up with a validator on both sides; otherwise
					// sAttr stays -1 and values compare as strings.
					if (validator1 != null && validator2 != null) {
						if (parentElement != null) {
							sAttr = parentElement.attr(Utils.nullify(uri), Utils.nullify(localName));
						}
						if (sAttr == -1) {
							sAttr = validator1.getAttr(uri, localName);
						}

						if (validator1 != validator2) {
							if (parentElement2 != null) {
								tAttr = parentElement2.attr(Utils.nullify(nsURI), Utils.nullify(tLocalName));
							}
							if (tAttr == -1) {
								tAttr = validator2.getAttr(nsURI, tLocalName);
							}
						} else {
							tAttr = sAttr;
						}
					}

					boolean isEqual = false;
					// Whether to compare by type is decided by s's attribute index alone; t's
					// index only supplies t's type inside x_equalsAsAttrContent.
					if (sAttr != -1) {
						isEqual = x_equalsAsAttrContent(document1, document2, value1, value2, sAttr, validator1, tAttr, validator2, uriMap);
					} else {
						isEqual = equals(value1, value2);
					}
					if (!isEqual) {
						return false;
					}
				}
				result = true;
			} while (false);
		}
		return result;
	}

	/**
	 * Compares two child lists position by position, handing each element pair the declaration of
	 * its own child, found through the parent ExiElement when there is one or the validator
	 * otherwise.
	 */
	private final static boolean s_equals_int(XBRLDocument document1, XBRLDocument document2, NodeList s, NodeList t, ExiElement parentElement, ExiElementMap exiElementMap1, XBRLValidator validator1, ExiElement parentElement2, ExiElementMap exiElementMap2, XBRLValidator validator2, URIMap uriMap) {
		boolean result = false;
		if (s == t) {
			result = true;
		} else if (s != null && t != null) {
			do {
				NodeList sNodeList;
				NodeList tNodeList;
				// Whitespace text is dropped only when the parent is declared with element-only
				// content on both sides; otherwise every non-comment node, whitespace text
				// included, must line up.
				if (isElementContentElement(parentElement, validator1) && (validator2 == validator1 || isElementContentElement(parentElement2, validator2))) {
					sNodeList = XMLUtils.getElementNodeList(s);
					tNodeList = XMLUtils.getElementNodeList(t);
				} else {
					sNodeList = XMLUtils.getNonCommentNodeList(s);
					tNodeList = XMLUtils.getNonCommentNodeList(t);
				}
				// A differing number of relevant children ends the comparison before any child is
				// visited.
				if (sNodeList.getLength() != tNodeList.getLength()) {
					break;
				}

				for (int i = 0; i < sNodeList.getLength(); i++) {
					Node s1 = sNodeList.item(i);
					Node t1 = tNodeList.item(i);

					ExiElement exiElement1 = null;
					ExiElement exiElement2 = null;

					// Declarations are looked up only when both nodes are elements; text pairs and
					// mismatched pairs go on with null ExiElements.
					if (s1.getNodeType() == Node.ELEMENT_NODE && t1.getNodeType() == Node.ELEMENT_NODE) {
						String uri = s1.getNamespaceURI();
						String localName = XMLUtils.getLocalName(s1);

						if (parentElement != null) {
							exiElement1 = parentElement.start(Utils.nullify(uri), Utils.nullify(localName), getXsiType(document1, (Element)s1, validator1));
						} else {
							if (validator1 != null) {
								exiElement1 = validator1.getExiElement(Utils.nullify(uri), Utils.nullify(localName), getXsiType(document1, (Element)s1, validator1));
							}
						}

						// With one shared validator, t's child reuses s's child declaration.
						if (validator1 != validator2) {
							String uri2 = t1.getNamespaceURI();
							String localName2 = XMLUtils.getLocalName(t1);
							if (parentElement2 != null) {
								exiElement2 = parentElement2.start(Utils.nullify(uri2), Utils.nullify(localName2), getXsiType(document2, (Element)t1, validator2));
							} else {
								if (validator2 != null) {
									exiElement2 = validator2.getExiElement(Utils.nullify(uri2), Utils.nullify(localName2), getXsiType(document2, (Element)t1, validator2));
								}
							}
						} else {
							exiElement2 = exiElement1;
						}
					}

					if (!s_equals_int(document1, document2, s1, t1, exiElement1, exiElementMap1, validator1, exiElement2, exiElementMap2, validator2, uriMap)) {
						return false;
					}
				}
				result = true;
			} while (false);
		}
		return result;
	}

	/**
	 * True only for a known element whose declaration the validator reports as element-only
	 * content; a null context or index -1 gives false.
	 */
	private static boolean isElementContentElement(ExiElement exiElement, XBRLValidator validator) {
		return exiElement != null && exiElement.elem != -1 && validator != null && validator.isElementContentElement(exiElement.elem);
	}

	/**
	 * Returns the attribute nodes in map order, leaving out namespace declarations; with no
	 * attributes the shared EMPTY_LIST is returned.
	 */
	private final static List getAttributeNodes(NamedNodeMap attributeNodeMap, ExiElement element, XBRLValidator validator) {
		int len = attributeNodeMap.getLength();
		List attributes = len > 0 ? new ArrayList(len) : EMPTY_LIST;
		for (int i = 0; i < len; i++) {
			Node node = attributeNodeMap.item(i);
			if (XBRLStringManager.isXmlnsNsURI(node.getNamespaceURI())) {
				continue;
			}
			attributes.add(node);
		}
		return attributes;
	}

	/**
	 * Returns the validator's type index for the element's xsi:type attribute, or -1 without a
	 * validator or attribute. The prefix of the value is resolved through the element's in-scope
	 * declarations first and then the document's prefix table.
	 */
	private final static int getXsiType(XBRLDocument document, Element element, XBRLValidator validator) {
		int result = -1;
		if (validator != null) {
			String qualifiedName = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
			// DOM returns an empty string, not null, for a missing attribute, so the length test
			// is the presence check; a value of only spaces also ends as -1 after trimming.
			if (qualifiedName.length() > 0) {
				qualifiedName = qualifiedName.trim();
				if (qualifiedName.length() > 0) {
					String prefix = XMLUtils.getNamespacePrefix(qualifiedName);
					String nsURI = XMLUtils.getNamespaceURI(element, prefix);
					if (nsURI == null && document != null) {
						nsURI = document.getNamespaceURI(prefix);
					}
					result = validator.getType(nsURI, XMLUtils.getLocalName(qualifiedName));
				}
			}
		}
		return result;
	}

	/**
	 * Compares two strings as decimal numbers when both parse and as exact strings otherwise.
	 * Example: "1.50" and "1.5" are equal; "1" and "x" fail parsing and then differ as strings.
	 * Two nulls are equal and one null is not.
	 */
	public final static boolean d_equals(String s, String t) {
		boolean result = false;

		if (s == t) {
			result = true;
		} else if (s != null && t != null) {
			do {
				try {
					BigDecimal sValue = new BigDecimal(s);
					BigDecimal tValue = new BigDecimal(t);
					if (sValue.compareTo(tValue) != 0) {
						break;
					}
					result = true;
				} catch (NumberFormatException e) {
					// A parse failure on either string lands here, so the strings are compared
					// exactly, without trimming.
					if (!s.equals(t)) {
						break;
					}
					result = true;
				}
			} while (false);
		}

		return result;
	}

	public final static boolean x_equals(XBRLDocument document, String s, String t, String namespaceURI, String localName, XBRLValidator validator) {
		return x_equals(document, document, s, t, namespaceURI, localName, validator, null);
	}

	public final static boolean x_equals(XBRLDocument document1, XBRLDocument document2, String s, String t, String namespaceURI, String localName, XBRLValidator validator) {
		return x_equals(document1, document2, s, t, namespaceURI, localName, validator, null);
	}

	/**
	 * Compares two lexical values of the element declared by namespaceURI and localName: both null
	 * is equal, one null is not, and otherwise the declared primitive type, or -1 without a
	 * validator, decides how x_equals_int compares.
	 */
	public final static boolean x_equals(XBRLDocument document1, XBRLDocument document2, String s, String t, String namespaceURI, String localName, XBRLValidator validator, URIMap uriMap) {
		boolean result = false;

		if (s == null && t == null) {
			result = true;
		} else if (s != null && t != null) {
			do {
				int primitiveType = -1;
				if (validator != null) {
					primitiveType = validator.getPrimitiveType(namespaceURI, localName);
				}

				if (!x_equals_int(document1, document2, s, t, primitiveType, uriMap)) {
					break;
				}

				result = true;
			} while (false);
		}

		return result;
	}

	/**
	 * Tries progressively looser comparisons: an exact match of a type for which
	 * XBRLValidator.isLiteralPrimitiveType holds, then a typed comparison, then a typed comparison
	 * of the trimmed strings, and finally trimmed string equality. Example with type 1: " 1.0" and
	 * "1" fail BigDecimal parsing, but the trimmed retry compares 1.0 with 1 and returns true.
	 */
	public final static boolean x_equals_int(XBRLDocument document1, XBRLDocument document2, String s, String t, int primitiveType, URIMap uriMap) {
		if (XBRLValidator.isLiteralPrimitiveType((short)primitiveType) && equals(s, t)) {
			return true;
		}

		// Parse failures of the typed comparison are expected here and swallowed so the trimmed
		// retry can run.
		try {
			return x_equals_int2(document1, document2, s, t, primitiveType, uriMap);
		} catch (Exception e) {
		}

		s = s.trim();
		t = t.trim();

		try {
			return x_equals_int2(document1, document2, s, t, primitiveType, uriMap);
		} catch (Exception e) {
		}

		// Last resort when even the trimmed values cannot be parsed for their type.
		return s.trim().equals(t.trim());
	}

	/**
	 * Typed comparison that throws on unparsable input: type 1 compares BigDecimal values, 3 float
	 * values, 2 double values, 4 the results of Utils.toBoolean, 5 QNames resolved through both
	 * documents, and any other type the trimmed strings. Float and double equality makes NaN
	 * unequal to itself and 0.0 equal to -0.0.
	 */
	private final static boolean x_equals_int2(XBRLDocument document1, XBRLDocument document2, String s, String t, int primitiveType, URIMap uriMap) {
		boolean result = false;

		if (primitiveType == 1) {
			BigDecimal s1 = new BigDecimal(s);
			BigDecimal t1 = new BigDecimal(t);
			result = s1.compareTo(t1) == 0;
		} else if (primitiveType == 3) {
			float s1 = Float.parseFloat(s);
			float t1 = Float.parseFloat(t);
			result = s1 == t1;
		} else if (primitiveType == 2) {
			double s1 = Double.parseDouble(s);
			double t1 = Double.parseDouble(t);
			result = s1 == t1;
		} else if (primitiveType == 4) {
			boolean s1 = Utils.toBoolean(s);
			boolean t1 = Utils.toBoolean(t);
			result = s1 == t1;
		} else if (primitiveType == 5 && document1 != null && document2 != null) {
			// QNames must share the local name before prefixes are examined at all.
			boolean eqLocalName = XMLUtils.equals_localName(s, t, true);
			if (eqLocalName) {
				// Within one document the same prefix means the same namespace, so the prefix
				// tables are skipped.
				if (document1 == document2) {
					if (XMLUtils.equals_prefix(s, t, true)) {
						return true;
					}
				}

				// Prefixes are resolved through each document's own prefix table, so "a:x" and
				// "b:x" are equal when a and b are bound to the same namespace.
				String prefix1 = XMLUtils.getNamespacePrefix(s).trim();
				String prefix2 = XMLUtils.getNamespacePrefix(t).trim();

				String uri1 = document1.getNamespaceURI(prefix1);
				String uri2 = document2.getNamespaceURI(prefix2);

				// Only the first side's namespace is mapped into the second side's space before
				// comparing.
				if (uriMap != null) {
					uri1 = uriMap.getSecondURI(uri1);
				}
				result = equals(uri1, uri2);
			}
		} else {
			// Also reached for type 5 when either document is null, so QNames then compare as
			// trimmed strings.
			result = s.trim().equals(t.trim());
		}

		return result;
	}

	/**
	 * Compares simple element content by the primitive types of both element declarations; when
	 * the two types differ, -1 is used, which matches no typed branch of x_equals_int2.
	 */
	private final static boolean x_equalsAsElemContent(XBRLDocument document1, XBRLDocument document2, String s, String t, int sElem, XBRLValidator validator1, int tElem, XBRLValidator validator2, URIMap uriMap) {
		boolean result = false;

		if (s == null && t == null) {
			result = true;
		} else if (s != null && t != null) {
			do {
				short sPrimitiveType = validator1.getPrimitiveTypeOfElem(sElem);
				short tPrimitiveType = validator1 != validator2 ? validator2.getPrimitiveTypeOfElem(tElem) : sPrimitiveType;
				int primitiveType = sPrimitiveType == tPrimitiveType ? sPrimitiveType : -1;

				if (!x_equals_int(document1, document2, s, t, primitiveType, uriMap)) {
					break;
				}

				result = true;
			} while (false);
		}

		return result;
	}

	/**
	 * Attribute counterpart of x_equalsAsElemContent, with types taken from the two attribute
	 * declarations.
	 */
	private final static boolean x_equalsAsAttrContent(XBRLDocument document1, XBRLDocument document2, String s, String t, int sAttr, XBRLValidator validator1, int tAttr, XBRLValidator validator2, URIMap uriMap) {
		boolean result = false;

		if (s == null && t == null) {
			result = true;
		} else if (s != null && t != null) {
			do {
				short sPrimitiveType = validator1.getPrimitiveTypeOfAttr(sAttr);
				short tPrimitiveType = validator1 != validator2 ? validator2.getPrimitiveTypeOfAttr(tAttr) : sPrimitiveType;
				int primitiveType = sPrimitiveType == tPrimitiveType ? sPrimitiveType : -1;

				if (!x_equals_int(document1, document2, s, t, primitiveType, uriMap)) {
					break;
				}

				result = true;
			} while (false);
		}

		return result;
	}

	/**
	 * Returns the value in the canonical form of the attribute's primitive type; without a
	 * validator, or for type -1 or 0, the value comes back unchanged.
	 */
	public final static String getNormalizedAttrValue(XBRLDocument document, String namespaceURI, String localName, String value, XBRLValidator validator) {
		if (validator != null) {
			short primitiveType = validator.getPrimitiveTypeOfAttr(namespaceURI, localName);
			if (primitiveType == -1 || primitiveType == 0) {
				return  value;
			} else {
				return getNormalizedValue_int(document, primitiveType, value);
			}
		} else {
			return value;
		}
	}

	/**
	 * Canonical forms: type 1 goes through Utils.toStringNoTrailingZero, 3 and 2 through
	 * getNormalizedValue, 4 becomes "true" or "false", 5 becomes "{namespace}local" (example:
	 * "p:x" with p bound to U gives "{U}x", and an unbound prefix gives "{}x"), 6 is trimmed, and
	 * other types are kept. Any parse failure returns the original value.
	 */
	private final static String getNormalizedValue_int(XBRLDocument document, short primitiveType, String value) {
		if (value == null) {
			return null;
		}

		try {
			if (primitiveType == 1) {
				BigDecimal value1 = new BigDecimal(value.trim());
				return Utils.toStringNoTrailingZero(value1);
			} else if (primitiveType == 3) {
				float value1 = Float.parseFloat(value.trim());
				return getNormalizedValue(value1);
			} else if (primitiveType == 2) {
				double value1 = Double.parseDouble(value.trim());
				return getNormalizedValue(value1);
			} else if (primitiveType == 4) {
				boolean value1 = Utils.toBoolean(value.trim());
				return String.valueOf(value1);
			} else if (primitiveType == 5 && document != null) {
				// The prefix is resolved through the document's prefix table, not through the
				// element's in-scope declarations.
				String valueLocalName = XMLUtils.getLocalName(value).trim();
				String valuePrefix = XMLUtils.getNamespacePrefix(value).trim();
				String valueNamespaceURI = document.getNamespaceURI(valuePrefix);
				valueNamespaceURI = Utils.getNonNullString(valueNamespaceURI);
				return "{" + valueNamespaceURI + "}" + valueLocalName;
			} else if (primitiveType == 6) {
				return value.trim();
			} else {
				return value;
			}
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * The integer literal -0 is plain 0, so the first test holds for both 0.0f and -0.0f and both
	 * are written as "0.0"; NaN gets the value of getNaNValue, and other values use
	 * String.valueOf, as 1.5f gives "1.5".
	 */
	public final static String getNormalizedValue(float value) {
		if (value == -0) {
			value = 0;
		} else if (Float.isNaN(value)) {
			return getNaNValue();
		}
		return String.valueOf(value);
	}

	/**
	 * Same rules as the float version, applied to doubles.
	 */
	public final static String getNormalizedValue(double value) {
		if (value == -0) {
			value = 0;
		} else if (Double.isNaN(value)) {
			return getNaNValue();
		}
		return String.valueOf(value);
	}

	// NaN never equals anything, so each NaN gets a distinct value
	private static String getNaNValue() {
		return "NaN" + Math.random();
	}

	/**
	 * Fragment signature counting only the top-level elements; a null fragment signs as an empty
	 * string.
	 */
	public final static String getSignature(XBRLDocument document, DocumentFragment subtree, ExiElementMap exiElementMap, XBRLValidator validator) {
		return getSignature(document, subtree, exiElementMap, validator, true);
	}

	/**
	 * Concatenates the signatures of the fragment's top-level nodes, without the normalizeDate
	 * form; elementContentOnly drops the text between them.
	 */
	public final static String getSignature(XBRLDocument document, DocumentFragment subtree, ExiElementMap exiElementMap, XBRLValidator validator, boolean elementContentOnly) {
		if (subtree == null) {
			return "";
		}

		StringBuffer signature = new StringBuffer();

		NodeList nodeList;
		if (elementContentOnly) {
			nodeList = XMLUtils.getElementNodeList(subtree.getChildNodes());
		} else {
			nodeList = XMLUtils.getNonCommentNodeList(subtree.getChildNodes());
		}
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			embedSignature_int(document, node, null, exiElementMap, validator, signature, false);
		}

		return signature.toString();
	}

	/**
	 * Plain signature of a single node, without the normalizeDate form.
	 */
	public final static String getSignature(XBRLDocument document, Node node, ExiElementMap exiElementMap, XBRLValidator validator) {
		return getSignature(document, node, exiElementMap, validator, false);
	}

	/**
	 * With normalizeDate (the formula form), attributes "id" without namespace are left out and
	 * mixed content signs as its string value followed by its child elements.
	 */
	public final static String getSignature(XBRLDocument document, Node node, ExiElementMap exiElementMap, XBRLValidator validator, boolean normalizeDate) {
		// A null node signs as an empty string, so it matches an empty fragment's signature.
		if (node == null) {
			return "";
		}

		StringBuffer signature = new StringBuffer();
		embedSignature_int(document, node, null, exiElementMap, validator, signature, normalizeDate);
		return signature.toString();
	}

	/**
	 * Text and CDATA nodes contribute their raw value; every other node gets the bracketed element
	 * form.
	 */
	private final static void embedSignature_int(XBRLDocument document, Node node, ExiElement exiElement, ExiElementMap exiElementMap, XBRLValidator validator, StringBuffer signature, boolean normalizeDate) {
		if (XMLUtils.isTextNode(node)) {
			embedSignature_int_text(document, node, exiElement, exiElementMap, validator, signature);
		} else {
			embedSignature_int_other(document, node, exiElement, exiElementMap, validator, signature, normalizeDate);
		}
	}

	/**
	 * Null node values contribute nothing; the text is appended unnormalized.
	 */
	private final static void embedSignature_int_text(XBRLDocument document, Node node, ExiElement exiElement, ExiElementMap exiElementMap, XBRLValidator validator, StringBuffer signature) {
		signature.append(Utils.getNonNullString(node.getNodeValue()));
	}

	/**
	 * Writes "<{namespace}local", the sorted attributes, ">", the content and "</>". Example
	 * without a validator: element x in namespace U with a="1" and text v gives <{U}x
	 * {}a="1">v</>; a null namespace is appended by StringBuffer as the text null. Simple content
	 * is normalized by its type and replaced by the schema default when empty.
	 */
	private final static void embedSignature_int_other(XBRLDocument document, Node node, ExiElement exiElement, ExiElementMap exiElementMap, XBRLValidator validator, StringBuffer signature, boolean normalizeDate) {
		NamedNodeMap attrs = node.getAttributes();
		NodeList children = node.getChildNodes();

		String nsURI = node.getNamespaceURI();
		String localName = XMLUtils.getLocalName(node);
		String value = node.getNodeValue();

		int elem = -1;
		boolean simpleContentElement = false;
		boolean mixedContentElement = false;
		// Declarations are resolved only with a validator and only for elements; the lookup order
		// and the name-only cache match s_equals_int_other.
		if (validator != null && node.getNodeType() == Node.ELEMENT_NODE) {
			ExiElement exiElement1 = exiElement;
			if (exiElement1 == null) {
				if (exiElementMap != null && exiElementMap.containsExiElement(nsURI, localName)) {
					exiElement1 = exiElementMap.getExiElement(nsURI, localName);
				} else {
					exiElement1 = validator.getExiElement(nsURI, localName, getXsiType(document, (Element)node, validator));
					if (exiElementMap != null) {
						exiElementMap.putExiElement(nsURI, localName, exiElement1);
					}
				}
			}
			exiElement = exiElement1;
			if (exiElement1 != null) {
				elem = exiElement1.elem;
			}

			if (elem == -1) {
				elem = validator.getElem(nsURI, localName);
			}
			// Simple content is taken as the element's string value instead of walking its
			// children.
			if (elem != -1 && validator.isSimpleContentElement(elem)) {
				simpleContentElement = true;
			}

			if (simpleContentElement) {
				value = XMLUtils.getString(node);
				if (value == null || value.length() == 0) {
					// ValidationUtils supplies the schema default for an empty element, and a
					// missing default becomes an empty string.
					value = ValidationUtils.getDefaultElemValue(validator.getUsrSchemaCorpus(), (Element)node, elem);
					value = Utils.getNonNullString(value);
				}
			} else if (normalizeDate && elem != -1 && validator.isMixedContentElement(elem)) {
				mixedContentElement = true;
			}
		}

		// Braces around the namespace keep the namespace and local name apart, so names from
		// different namespaces never sign alike.
		signature.append("<{");
		signature.append(nsURI);
		signature.append("}");
		signature.append(localName);
		if (attrs != null) {
			embedSignature_int(document, node, attrs, exiElement, exiElementMap, validator, signature, normalizeDate);
		}

		signature.append(">");
		// Simple content takes the branch below, so its children are not signed as well.
		if (simpleContentElement) {
			// empty simple content has already been replaced by the default value
			signature.append(getNormalizedValue_int(document, validator != null ? validator.getPrimitiveTypeOfElem(elem) : (short)-1, value));
		} else if (mixedContentElement) {
			// the string value first, then the child elements (their text is already in it)
			signature.append(XMLUtils.getString(node));
			// Child elements follow the string value; the child list skips text nodes in this
			// case.
			if (children != null) {
				embedSignature_int(document, node, children, exiElement, exiElementMap, validator, signature, normalizeDate);
			}
		} else if (children != null) {
			embedSignature_int(document, node, children, exiElement, exiElementMap, validator, signature, normalizeDate);
		}
		signature.append("</>");
	}

	/**
	 * Builds one " {namespace}local=\"value\"" string per attribute, leaving out namespace
	 * declarations, adding schema default attributes, normalizing values by attribute type, and
	 * appending them in sorted order so the signature does not depend on attribute order.
	 */
	private final static void embedSignature_int(XBRLDocument document, Node node, NamedNodeMap attrs, ExiElement exiElement, ExiElementMap exiElementMap, XBRLValidator validator, StringBuffer signature, boolean normalizeDate) {
		if (attrs == null) {
			return;
		}

		// The TreeSet sorts the attribute strings and drops exact duplicates, such as a default
		// value identical to one already present.
		Set list = new TreeSet();

		List sArr = getAttributeNodes(attrs, exiElement, validator);
		int elem = exiElement != null ? exiElement.elem : -1;
		// Default attributes come from ValidationUtils and are added only when the element's
		// declaration is known.
		if (validator != null && elem != -1 && node.getNodeType() == Node.ELEMENT_NODE) {
			Attr[] defaultAttrValues = ValidationUtils.getDefaultAttrValues(validator.getUsrSchemaCorpus(), (Element)node, elem);
			if (defaultAttrValues.length > 0) {
				List newArr = new ArrayList(sArr);
				newArr.addAll(Arrays.asList(defaultAttrValues));
				sArr = newArr;
			}
		}

		for (int i = 0, len = sArr.size(); i < len; i++) {
			Node attrNode = (Node)sArr.get(i);

			String nsURI = Utils.getNonNullString(attrNode.getNamespaceURI());
			String localName = XMLUtils.getLocalName(attrNode);
			// the formula form leaves out id
			if (normalizeDate && nsURI.length() == 0 && "id".equals(localName)) {
				continue;
			}
			String value = attrNode.getNodeValue();

			int attr = -1;
			if (validator != null) {
				if (exiElement != null) {
					attr = exiElement.attr(Utils.nullify(nsURI), Utils.nullify(localName));
				}
				if (attr == -1) {
					attr = validator.getAttr(nsURI, localName);
				}
			}

			// With no validator the type passed is -1, so the value is written unchanged.
			StringBuffer attribute = new StringBuffer();
			attribute.append(" {");
			attribute.append(nsURI);
			attribute.append("}");
			attribute.append(localName);
			attribute.append("=\"");
			attribute.append(getNormalizedValue_int(document, validator != null ? validator.getPrimitiveTypeOfAttr(attr) : (short)-1, value));
			attribute.append("\"");

			list.add(attribute.toString());
		}

		// Sorting is by whole string in UTF-16 code order: " {U}a" comes before " {}b" because 'U'
		// sorts before '}'.
		for (Iterator i = list.iterator(); i.hasNext();) {
			String attrSignature = (String)i.next();
			signature.append(attrSignature);
		}
	}

	/**
	 * Signs child nodes in order, finding each child element's declaration from the parent
	 * ExiElement or, failing that, from the validator.
	 */
	private final static void embedSignature_int(XBRLDocument document, Node node, NodeList children, ExiElement exiElement, ExiElementMap exiElementMap, XBRLValidator validator, StringBuffer signature, boolean normalizeDate) {
		if (children == null) {
			return;
		}

		NodeList nodeList;
		boolean mixedContent = false;
		if (isElementContentElement(exiElement, validator)) {
			nodeList = XMLUtils.getElementNodeList(children);
		} else if (normalizeDate && exiElement != null && exiElement.elem != -1 && validator != null && validator.isMixedContentElement(exiElement.elem)) {
			// Mixed content keeps non-comment nodes here, but the loop below skips their text.
			mixedContent = true;
			nodeList = XMLUtils.getNonCommentNodeList(children);
		} else {
			nodeList = XMLUtils.getNonCommentNodeList(children);
		}
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node child = nodeList.item(i);

			ExiElement exiElement1 = null;

			if (mixedContent && child.getNodeType() == Node.TEXT_NODE) {
				// already in the string value of the mixed content
				continue;
			}

			// Text children get no declaration; elements are resolved with their own xsi:type.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String nsURI = child.getNamespaceURI();
				String localName = XMLUtils.getLocalName(child);
				if (exiElement != null) {
					exiElement1 = exiElement.start(Utils.nullify(nsURI), Utils.nullify(localName), getXsiType(document, (Element)child, validator));
				} else {
					if (validator != null) {
						exiElement1 = validator.getExiElement(Utils.nullify(nsURI), Utils.nullify(localName), getXsiType(document, (Element)child, validator));
					}
				}
			}

			// A child whose declaration was not found here falls back in embedSignature_int_other
			// to the element map or a fresh lookup.
			embedSignature_int(document, child, exiElement1, exiElementMap, validator, signature, normalizeDate);
		}
	}

	/**
	 * Rewrites the prefix of a QName value so it uses the document's own prefix for the same
	 * namespace, or hands a non-QName value to the resolver. Nothing happens without listed
	 * prefixes, and every change is reported as a warning. Example: "a:x" with a listed, a bound
	 * to U on the element, and the document using b for U becomes "b:x".
	 */
	public final static String changePrefixIfNeeded(XBRLDocument document, Element element, String namespaceURI, String localName, String value, boolean isQName, Set nsPrefixes, Map xmlnsMap, XBRLErrorHandler errorHandler, QNameResolver qnameResolver) throws XBRLProcessorException {
		if (value == null) {
			return value;
		}
		String result = value;

		// nsPrefixes lists the prefixes eligible for rewriting; a null or empty set returns the
		// value untouched.
		if (nsPrefixes != null && nsPrefixes.size() > 0) {
			// Trimming applies only on this branch, and the result stays the original untrimmed
			// value when no rewrite happens.
			if (isQName) {
				value = value.trim();
				String prefix = XMLUtils.getNamespacePrefix(value);

				if (nsPrefixes.contains(prefix)) {
					// The element's in-scope declarations win over the xmlnsMap passed in.
					String nsURI = XMLUtils.getNamespaceURI(element, prefix);
					if (nsURI == null && xmlnsMap != null) {
						nsURI = (String)xmlnsMap.get(prefix);
					}

					if (nsURI != null) {
						String prefix2 = document.getNamespacePrefix(nsURI);
						// No rewrite when the document has no prefix for the namespace or already
						// uses the same one.
						if (prefix2 != null && !prefix2.equals(prefix)) {
							String localName2 = XMLUtils.getLocalName(value);

							// An empty document prefix means the namespace is the default one, so
							// the bare local name is written.
							if (prefix2.length() > 0) {
								result = XMLUtils.createQName(prefix2, localName2);
							} else {
								result = localName2;
							}

							reportWarning_WARNING_PREFIX_CHANGED(document, element, namespaceURI, localName, value, prefix, prefix2, errorHandler);
						}
					}
				}
			} else {
				if (qnameResolver != null) {
					String resolvedValue;
					// Attribute values are resolved with the attribute's name and element content
					// without it.
					if (localName != null) {
						resolvedValue = qnameResolver.resolveQName(document, element, namespaceURI, localName, value, nsPrefixes);
					} else {
						resolvedValue = qnameResolver.resolveQName(document, element, value, nsPrefixes);
					}
					// The whole original value is reported as the replaced token.
					if (resolvedValue != null && !resolvedValue.equals(value)) {
						result = resolvedValue;
						reportWarning_WARNING_PREFIX_CHANGED(document, element, namespaceURI, localName, value, value, result, errorHandler);
					}
				}
			}
		}
		return result;
	}

	/**
	 * A non-null local name means the value belongs to an attribute; null means it is the
	 * element's content.
	 */
	private final static void reportWarning_WARNING_PREFIX_CHANGED(XBRLDocument document, Element element, String namespaceURI, String localName, String value, String token, String newToken, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
		String systemId = document.getSystemId();
		String elemNamespaceURI = Utils.getNonNullString(element.getNamespaceURI());
		String elemLocalName = XMLUtils.getLocalName(element);
		if (localName != null) {
			reportWarning_WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED(element, systemId, elemNamespaceURI, elemLocalName, Utils.getNonNullString(namespaceURI), localName, value, token, newToken, errorHandler);
		} else {
			reportWarning_WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED(element, systemId, elemNamespaceURI, elemLocalName, value, token, newToken, errorHandler);
		}
	}

	/**
	 * Rewrites QName prefixes in place throughout the node's subtree and returns the same node;
	 * without prefixes, a validator or a node it does nothing.
	 */
	public final static Node changePrefixIfNeeded(XBRLDocument document, Node node, Set nsPrefixes, Map xmlnsMap, XBRLValidator validator, XBRLErrorHandler errorHandler, QNameResolver qnameResolver) throws XBRLProcessorException {
		if (node == null || nsPrefixes == null || nsPrefixes.size() == 0 || validator == null) {
			return node;
		}
		return changePrefixIfNeeded_int(document, node, null, nsPrefixes, xmlnsMap, validator, errorHandler, qnameResolver);
	}

	/**
	 * Rewrites a fragment that is the content of element, using the element's declaration as
	 * context for the fragment's top-level children.
	 */
	public final static Node changePrefixIfNeeded(XBRLDocument document, Element element, DocumentFragment subtree, Set nsPrefixes, Map xmlnsMap, XBRLValidator validator, XBRLErrorHandler errorHandler, QNameResolver qnameResolver) throws XBRLProcessorException {
		if (subtree == null || nsPrefixes == null || nsPrefixes.size() == 0 || validator == null || element == null || !subtree.hasChildNodes()) {
			return subtree;
		}
		// The fragment node is not an element, so changePrefixIfNeeded_int goes straight to its
		// children with this context.
		final ExiElement exiElement = validator.getExiElement(element.getNamespaceURI(), XMLUtils.getLocalName(element), getXsiType(document, element, validator));
		return changePrefixIfNeeded_int(document, subtree, exiElement, nsPrefixes, xmlnsMap, validator, errorHandler, qnameResolver);
	}

	/**
	 * Visits the node, then its attributes and children. Simple-content elements have their text
	 * rewritten when QName-typed or when a resolver is given, and their children are not walked;
	 * other nodes recurse into their children. Only elements get their attributes processed.
	 */
	private final static Node changePrefixIfNeeded_int(XBRLDocument document, Node node, ExiElement exiElement, Set nsPrefixes, Map xmlnsMap, XBRLValidator validator, XBRLErrorHandler errorHandler, QNameResolver qnameResolver) throws XBRLProcessorException {
		NamedNodeMap attributes = node.getAttributes();
		NodeList childNodes = node.getChildNodes();

		boolean childrenDone = false;

		if (node.getNodeType() == Node.ELEMENT_NODE) {
			final String nsURI = node.getNamespaceURI();
			final String localName = XMLUtils.getLocalName(node);

			int elem = -1;
			// A missing context from the parent is replaced by a lookup by name and xsi:type.
			if (exiElement == null) {
				exiElement = validator.getExiElement(nsURI, localName, getXsiType(document, (Element)node, validator));
			}

			if (exiElement != null) {
				elem = exiElement.elem;
			}

			if (elem == -1) {
				elem = validator.getElem(nsURI, localName);
			}

			if (elem != -1 && validator.isSimpleContentElement(elem)) {
				boolean isQName = validator.getPrimitiveTypeOfElem(elem) == 5;
				if (isQName || qnameResolver != null) {
					String value = XMLUtils.getString(node);
					value = changePrefixIfNeeded(document, (Element)node, null, null, value, isQName, nsPrefixes, xmlnsMap, errorHandler, qnameResolver);
					// The text is replaced only when the rewrite changed it; unchanged content
					// keeps its original child nodes.
					if (!equals(value, XMLUtils.getString(node))) {
						// childNodes is a live list, so removal runs from the last index down to
						// keep the remaining indexes valid.
						for (int i = childNodes.getLength() - 1; i >= 0; i--) {
							node.removeChild(childNodes.item(i));
						}
						Document document2 = node.getOwnerDocument();
						Text text = document2.createTextNode(value);
						node.appendChild(text);
					}
				}

				// Simple content is finished here, so its children are not visited again below.
				childrenDone = true;
			}

			changePrefixIfNeeded_int(document, attributes, exiElement, nsPrefixes, xmlnsMap, validator, errorHandler, qnameResolver);
		}

		// Reached for non-element nodes, such as the document fragment, and for elements without
		// simple content.
		if (!childrenDone) {
			changePrefixIfNeeded_int(document, childNodes, exiElement, nsPrefixes, xmlnsMap, validator, errorHandler, qnameResolver);
		}

		return node;
	}

	/**
	 * Rewrites attribute values whose declaration, found through the element context or globally,
	 * is QName-typed, or every value when a resolver is given; values are written back only when
	 * they changed.
	 */
	private final static void changePrefixIfNeeded_int(XBRLDocument document, NamedNodeMap attributeNodeMap, ExiElement exiElement, Set nsPrefixes, Map xmlnsMap, XBRLValidator validator, XBRLErrorHandler errorHandler, QNameResolver qnameResolver) throws XBRLProcessorException {
		if (attributeNodeMap == null) {
			return;
		}

		for (int i = 0, len = attributeNodeMap.getLength(); i < len; i++) {
			Node attrNode = attributeNodeMap.item(i);

			String namespaceURI = attrNode.getNamespaceURI();
			String localName = XMLUtils.getLocalName(attrNode);

			int attr = -1;
			if (exiElement != null) {
				attr = exiElement.attr(Utils.nullify(namespaceURI), Utils.nullify(localName));
			}

			if (attr == -1) {
				attr = validator.getAttr(namespaceURI, localName);
			}

			// An unknown attribute is not treated as a QName and is only rewritten through the
			// resolver.
			boolean isQName = attr != -1 && validator.getPrimitiveTypeOfAttr(attr) == 5;
			if (isQName || qnameResolver != null) {
				String value = attrNode.getNodeValue();
				String result = changePrefixIfNeeded(document, ((Attr)attrNode).getOwnerElement(), namespaceURI, localName, value, isQName, nsPrefixes, xmlnsMap, errorHandler, qnameResolver);
				if (!equals(value, result)) {
					attrNode.setNodeValue(result);
				}
			}
		}
	}

	/**
	 * Gives each child element its declaration from the parent context, or from the validator when
	 * there is none, and recurses; rewrites change only grandchildren, so this list's indexes stay
	 * valid.
	 */
	private final static void changePrefixIfNeeded_int(XBRLDocument document, NodeList children, ExiElement exiElement, Set nsPrefixes, Map xmlnsMap, XBRLValidator validator, XBRLErrorHandler errorHandler, QNameResolver qnameResolver) throws XBRLProcessorException {
		if (children == null) {
			return;
		}

		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);

			ExiElement exiElement1 = null;

			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String nsURI = child.getNamespaceURI();
				String localName = XMLUtils.getLocalName(child);
				if (exiElement != null) {
					exiElement1 = exiElement.start(Utils.nullify(nsURI), Utils.nullify(localName), getXsiType(document, (Element)child, validator));
				} else {
					if (validator != null) {
						exiElement1 = validator.getExiElement(Utils.nullify(nsURI), Utils.nullify(localName), getXsiType(document, (Element)child, validator));
					}
				}
			}

			changePrefixIfNeeded_int(document, child, exiElement1, nsPrefixes, xmlnsMap, validator, errorHandler, qnameResolver);
		}
	}

	/**
	 * True for a schema whose including schema's target namespace is one XBRLStringManager marks
	 * as ignorable; embedAttributesToDM skips type lookups for such documents.
	 */
	public final static boolean isXbrlIgnorableDocument(XBRLDocument document) {
		return document instanceof XMLSchema && XBRLStringManager.isXbrlIgnorableNsURI(((XMLSchema)document).getTargetNamespaceOfIncludingSchema());
	}

	/**
	 * Warning for rewritten element content; the element node travels with the exception for
	 * locating the problem.
	 */
	private final static void reportWarning_WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED(Element node, String systemId, String namespaceURI, String localName, String text, String unknownNsPrefix, String newNsPrefix, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
		if (errorHandler != null) {
			errorHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED, new String[]{namespaceURI, localName, text, unknownNsPrefix, newNsPrefix}, new Object[]{node}, null, systemId, -1, -1));
		}
	}

	/**
	 * Finds the attribute node to attach to the warning, with a plain name lookup for unqualified
	 * attributes created without a namespace.
	 */
	private final static void reportWarning_WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED(Element element, String systemId, String elemNamespaceURI, String elemLocalName, String namespaceURI, String localName, String text, String unknownNsPrefix, String newNsPrefix, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
		if (errorHandler != null) {
			Attr attr = element.getAttributeNodeNS(namespaceURI, localName);
			if (attr == null && (namespaceURI == null || namespaceURI.length() == 0)) {
				attr = element.getAttributeNode(localName);
			}
			errorHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED, new String[]{elemNamespaceURI, elemLocalName, namespaceURI, localName, text, unknownNsPrefix, newNsPrefix}, new Object[]{attr}, null, systemId, -1, -1));
		}
	}

	/**
	 * Appends the items of list2 that list does not yet contain, in order; duplicates inside list2
	 * are also collapsed because earlier additions are seen by contains.
	 */
	public final static void addAll(List list, List list2) {
		for (int i = 0, size = list2.size(); i < size; i++) {
			Object object = list2.get(i);
			if (!list.contains(object)) {
				list.add(object);
			}
		}
	}

	/**
	 * Tries prefix_serialNumber and moves to the next number while the owner schema rejects the id
	 * through checkElementDeclId. Example: prefix "e" with e_1 taken returns "e_2"; each taken id
	 * costs one recursion level.
	 */
	public static String getUniqueId(ElementDecl elementDecl, String prefix, int serialNumber) {
		String id = prefix + "_" + serialNumber;
		try {
			((XMLSchemaInt)elementDecl.getOwnerXMLSchema()).checkElementDeclId(elementDecl, id);
		} catch (XBRLDataException e) {
			return getUniqueId(elementDecl, prefix, serialNumber + 1);
		}
		return id;
	}

	/**
	 * Same search as for element declarations, checked with checkRoleType.
	 */
	public static String getUniqueId(RoleType roleType, String prefix, int serialNumber) {
		String id = prefix + "_" + serialNumber;
		try {
			((XMLSchemaInt)roleType.getOwnerXMLSchema()).checkRoleType(roleType, id);
		} catch (XBRLDataException e) {
			return getUniqueId(roleType, prefix, serialNumber + 1);
		}
		return id;
	}

	/**
	 * Same search as for element declarations, checked with checkArcroleType.
	 */
	public static String getUniqueId(ArcroleType arcroleType, String prefix, int serialNumber) {
		String id = prefix + "_" + serialNumber;
		try {
			((XMLSchemaInt)arcroleType.getOwnerXMLSchema()).checkArcroleType(arcroleType, id);
		} catch (XBRLDataException e) {
			return getUniqueId(arcroleType, prefix, serialNumber + 1);
		}
		return id;
	}

	/**
	 * Inserts the namespace declaration when a prefix has to be chosen.
	 */
	public final static Element createElementNS(XBRLDocument document, Document ownerDocument, String namespaceURI, String localName, XBRLErrorHandler errorHandler) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException {
		return createElementNS(document, ownerDocument, namespaceURI, localName, errorHandler, true);
	}

	/**
	 * Creates an element using the document's prefix for the namespace. An empty namespace gives
	 * an element with an empty namespace; the xml and xmlns namespaces use their reserved
	 * prefixes; otherwise getPreferredPrefix picks a prefix, which is registered on the document,
	 * warned about and, with autoInsertNs, declared on the element. No prefix at all is a fatal
	 * error.
	 */
	public final static Element createElementNS(XBRLDocument document, Document ownerDocument, String namespaceURI, String localName, XBRLErrorHandler errorHandler, boolean autoInsertNs) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException {
		String existingNamespacePrefix = document.getNamespacePrefix(namespaceURI);
		Element element = null;

		if (namespaceURI.length() == 0) {
			element = ownerDocument.createElementNS("", localName);
		} else {
			// A prefix already registered is used as is and no declaration is added, so the caller
			// must make sure it is declared higher up.
			if (existingNamespacePrefix != null) {
				if (existingNamespacePrefix.length() == 0) {
					element = ownerDocument.createElementNS(namespaceURI, localName);
				} else {
					element = ownerDocument.createElementNS(namespaceURI, XMLUtils.createQName(existingNamespacePrefix, localName));
				}
			} else {
				if (XBRLStringManager.isXmlNsURI(namespaceURI)) {
					element = ownerDocument.createElementNS(namespaceURI, XMLUtils.createQName("xml", localName));
				} else if (XBRLStringManager.isXmlnsNsURI(namespaceURI)) {
					element = ownerDocument.createElementNS(namespaceURI, XMLUtils.createQName("xmlns", localName));
				} else {
					String prefix = getPreferredPrefix(document, namespaceURI);

					if (prefix != null) {
						reportWarning_WARNING_PREFIX_ADDED(document, namespaceURI, prefix, errorHandler);
						document.putNamespacePrefix(namespaceURI, prefix);

						// An empty preferred prefix makes the namespace the default one, declared
						// with a bare xmlns attribute.
						if (prefix.length() == 0) {
							element = ownerDocument.createElementNS(namespaceURI, localName);
							if (autoInsertNs) {
								element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", namespaceURI);
							}
						} else {
							element = ownerDocument.createElementNS(namespaceURI, XMLUtils.createQName(prefix, localName));
							if (autoInsertNs) {
								element.setAttributeNS("http://www.w3.org/2000/xmlns/", XMLUtils.createQName("xmlns", prefix), namespaceURI);
							}
						}
					} else {
						String systemId = document.getSystemId();
						// fatalError throws, so null is never returned from this path.
						fatalError(errorHandler, new XBRLProcessorException(XBRLProcessorException.ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE, new String[]{namespaceURI}, new Object[]{document, namespaceURI}, null, systemId, -1, -1));
					}
				}
			}
		}

		return element;
	}

	public final static void setAttributeNS(XBRLDocument document, Element element, String namespaceURI, String localName, String value, XMLUtils.NodeTypeResolver nodeTypeResolver, XBRLErrorHandler errorHandler) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException {
		setAttributeNS(document, element, namespaceURI, localName, value, nodeTypeResolver, errorHandler, true);
	}

	/**
	 * Sets an attribute using the document's prefix for its namespace. An empty namespace gives an
	 * unqualified attribute; the xml namespace uses the xml prefix; a namespace declaration is
	 * written only when the element lacks it; other namespaces without a prefix get a preferred
	 * one registered and, with throwException, declared on the element and checked.
	 */
	public final static void setAttributeNS(XBRLDocument document, Element element, String namespaceURI, String localName, String value, XMLUtils.NodeTypeResolver nodeTypeResolver, XBRLErrorHandler errorHandler, boolean throwException) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException {
		if (namespaceURI.length() == 0) {
			element.setAttributeNS("", localName, value);
		} else {
			final boolean isXmlns = XBRLStringManager.isXmlnsNsURI(namespaceURI);

			// A namespace declaration already on the element is left alone, so an existing binding
			// is not replaced.
			if (!isXmlns || !element.hasAttributeNS(namespaceURI, localName)) {
				final String prefix = isXmlns ? null : document.getNamespacePrefix(namespaceURI);

				// A namespace registered with the empty prefix gets an unqualified attribute,
				// since the default namespace does not apply to attributes.
				if (prefix != null) {
					if (prefix.length() == 0) {
						element.setAttributeNS("", localName, value);
					} else {
						element.setAttributeNS(namespaceURI, XMLUtils.createQName(prefix, localName), value);
					}
				} else {
					if (XBRLStringManager.isXmlNsURI(namespaceURI)) {
						element.setAttributeNS("http://www.w3.org/XML/1998/namespace", XMLUtils.createQName("xml", localName), value);
					} else if (isXmlns) {
						// An empty or "xmlns" local name declares the default namespace rather
						// than a prefixed one.
						if (localName == null || localName.length() == 0 || XBRLStringManager.isXmlns(localName)) {
							element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", value);
						} else {
							element.setAttributeNS("http://www.w3.org/2000/xmlns/", XMLUtils.createQName("xmlns", localName), value);
						}
					} else {
						final String prefix2 = getPreferredPrefix(document, namespaceURI);
						if (prefix2 != null) {
							reportWarning_WARNING_PREFIX_ADDED(document, namespaceURI, prefix2, errorHandler);
							// A failed registration is reported and the attribute is still written
							// with the chosen prefix.
							try {
								document.putNamespacePrefix(namespaceURI, prefix2);
							} catch (Exception e) {
								dataModelCreationError(errorHandler, e, element, document.getSystemId());
							}

							if (prefix2.length() == 0) {
								element.setAttributeNS("", localName, value);
								// With throwException false neither the declaration nor the check
								// is added, leaving that to a later embedAttributes call.
								if (throwException) {
									element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", namespaceURI);
									// Check if it is possible to create a namespace
									Element invalidElement = XMLUtils.optimizeNamespace(element, nodeTypeResolver);
									if (invalidElement != null) {
										reportError_ERROR_INVALID_NODE(document, invalidElement, errorHandler);
									}
								}
							} else {
								element.setAttributeNS(namespaceURI, XMLUtils.createQName(prefix2, localName), value);
								if (throwException) {
									element.setAttributeNS("http://www.w3.org/2000/xmlns/", XMLUtils.createQName("xmlns", prefix2), namespaceURI);
									// Check if it is possible to create a namespace
									Element invalidElement = XMLUtils.optimizeNamespace(element, nodeTypeResolver);
									if (invalidElement != null) {
										reportError_ERROR_INVALID_NODE(document, invalidElement, errorHandler);
									}
								}
							}
						} else {
							final String systemId = document.getSystemId();
							fatalError(errorHandler, new XBRLProcessorException(XBRLProcessorException.ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE, new String[]{namespaceURI}, new Object[]{document, namespaceURI}, null, systemId, -1, -1));
						}
					}
				}
			}
		}
	}

	/**
	 * Sums the element declarations of every schema in the taxonomy set.
	 */
	public final static int getTotalElementDeclCount(TaxonomySet taxonomySet) {
		int count = 0;

		XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
		for (int i = 0, size = allSchemas.size(); i < size; i++) {
			count += ((XMLSchema)allSchemas.get(i)).getElementDecls().size();
		}

		return count;
	}

	/**
	 * Sums link information over all schemas and linkbases; a linkbase listed under more than one
	 * linkbase index is counted once, while schemas are not deduplicated.
	 */
	public final static int getTotalLinkInformationCount(TaxonomySet taxonomySet) {
		int count = 0;

		Set targetSet = new HashSet();

		XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
		for (int i = 0, size = allSchemas.size(); i < size; i++) {
			count += getLinkInformationCount((XMLSchema)allSchemas.get(i));
		}
		for (short i = 0; i <= 5; i++) {
			XBRLDocumentList allLinkbases = taxonomySet.getAllLinkbases(i);
			for (int j = 0, size = allLinkbases.size(); j < size; j++) {
				Linkbase linkbase = (Linkbase)allLinkbases.get(j);
				if (!targetSet.contains(linkbase)) {
					count += getLinkInformationCount(linkbase);
					targetSet.add(linkbase);
				}
			}
		}

		return count;
	}

	/**
	 * Counts the link information entries across all XLink declarations of the document.
	 */
	public final static int getLinkInformationCount(XBRLDocument document) {
		int count = 0;

		XLinkDeclList lxDecls = document.getXLinkDecls();
		for (int i = 0, size = lxDecls.size(); i < size; i++) {
			count += lxDecls.get(i).getLinkInformationList().size();
		}

		return count;
	}

	/**
	 * Matches only the 2.1 instance namespace; the local name check also guards against elements
	 * built without namespace support.
	 */
	public final static boolean isXBRL21InstanceRootElement(Element rootElement) {
		return XBRLStringManager.isXbrlInsNsURI(rootElement.getNamespaceURI()) && rootElement.getLocalName() != null && rootElement.getLocalName().equals("xbrl");
	}

	public final static boolean isXMLSchemaRootElement(Element rootElement) {
		return XBRLStringManager.isXmlSchemaNsURI(rootElement.getNamespaceURI()) && rootElement.getLocalName() != null && rootElement.getLocalName().equals("schema");
	}

	public final static boolean isXBRL21LinkbaseRootElement(Element rootElement) {
		return XBRLStringManager.isXbrlLinkbaseNsURI(rootElement.getNamespaceURI()) && rootElement.getLocalName() != null && rootElement.getLocalName().equals("linkbase");
	}

	/**
	 * True when the schema lists the linkbase under any of the indexes 0 through 5.
	 */
	public final static boolean containsAsLinkbase(XMLSchema schema, Linkbase linkbase) {
		for (short i = 0; i <= 5; i++) {
			if (schema.getLinkbases(i).contains(linkbase)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches the schema and its descendants, skipping schemas whose target namespace is
	 * ignorable.
	 */
	public final static boolean containsAsLinkbaseDescendantOfSelf(XMLSchema schema, Linkbase linkbase) {
		XBRLDocumentList descdendantAndSelfSchemas = schema.getDescendantAndSelfSchemas();

		for (int j = 0, size2 = descdendantAndSelfSchemas.size(); j < size2; j++) {
			XMLSchema schema2 = (XMLSchema)descdendantAndSelfSchemas.get(j);
			if (!XBRLStringManager.isXbrlIgnorableNsURI(schema2.getTargetNamespace())) {
				if (containsAsLinkbase(schema2, linkbase)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * True when the linkbase is a primary linkbase of its owner taxonomy set under any index.
	 */
	public final static boolean containsAsPrimaryLinkbase(Linkbase linkbase) {
		final TaxonomySet taxonomySet = linkbase.getOwnerTaxonomySet();
		for (short i = 0; i <= 5; i++) {
			if (taxonomySet.getPrimaryLinkbases(i).contains(linkbase)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the owner taxonomy set lists the linkbase under any index.
	 */
	public final static boolean containsAsLinkbase(Linkbase linkbase) {
		final TaxonomySet taxonomySet = linkbase.getOwnerTaxonomySet();
		for (short i = 0; i <= 5; i++) {
			if (taxonomySet.getAllLinkbases(i).contains(linkbase)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when some schema of the set with a non-ignorable target namespace lists the linkbase; a
	 * primary linkbase can pass as well if such a schema lists it.
	 */
	public final static boolean containsAsNonPrimaryLinkbase(Linkbase linkbase) {
		final XBRLDocumentList allSchemas = linkbase.getOwnerTaxonomySet().getAllSchemas();
		for (int i2 = 0, size = allSchemas.size(); i2 < size; i2++) {
			final XMLSchema schema = (XMLSchema)allSchemas.get(i2);
			if (!XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())) {
				if (containsAsLinkbase(schema, linkbase)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds a primary schema and retries after clashes: a duplicate role type or arcrole type has
	 * its URI cleared on the object the exception carries, and the add is tried again; any other
	 * data error ends the loop. Every failure is reported at error level. Example: two clashing
	 * role types give two reports, two cleared URIs and a third attempt that succeeds.
	 */
	public final static void addPrimarySchemaFixRoleTypes(TaxonomySet taxonomySet, XMLSchema schema, XBRLErrorHandler errorHandler, Node node) throws XBRLProcessorException {
		boolean done = false;
		while (!done) {
			try {
				taxonomySet.addPrimarySchema(schema);
				done = true;
			} catch (XBRLDataException e) {
				dataModelCreationError(errorHandler, e, node, schema.getSystemId());
				if (e.getCode() == XBRLDataException.ERROR_SAME_ROLE_TYPE_ALREADY_DEFINED) {
					((RoleType)e.getSupplementObjects()[0]).setRoleURI(null);
				} else if (e.getCode() == XBRLDataException.ERROR_SAME_ARCROLE_TYPE_ALREADY_DEFINED) {
					((ArcroleType)e.getSupplementObjects()[0]).setArcroleURI(null);
				} else {
					done = true;
				}
			}
		}
	}

	/**
	 * Same retry loop as addPrimarySchemaFixRoleTypes, for importing a base schema.
	 */
	public final static void addBaseSchemaFixRoleTypes(XMLSchema schema, XMLSchema baseSchema, XBRLErrorHandler errorHandler, Node node) throws XBRLProcessorException {
		boolean done = false;
		while (!done) {
			try {
				schema.addBaseSchema(baseSchema);
				done = true;
			} catch (XBRLDataException e) {
				dataModelCreationError(errorHandler, e, node, baseSchema.getSystemId());
				if (e.getCode() == XBRLDataException.ERROR_SAME_ROLE_TYPE_ALREADY_DEFINED) {
					((RoleType)e.getSupplementObjects()[0]).setRoleURI(null);
				} else if (e.getCode() == XBRLDataException.ERROR_SAME_ARCROLE_TYPE_ALREADY_DEFINED) {
					((ArcroleType)e.getSupplementObjects()[0]).setArcroleURI(null);
				} else {
					done = true;
				}
			}
		}
	}

	/**
	 * Same retry loop as addPrimarySchemaFixRoleTypes, for including a schema.
	 */
	public final static void addIncludedSchemaFixRoleTypes(XMLSchema schema, XMLSchema includedSchema, XBRLErrorHandler errorHandler, Node node) throws XBRLProcessorException {
		boolean done = false;
		while (!done) {
			try {
				schema.addIncludedSchema(includedSchema);
				done = true;
			} catch (XBRLDataException e) {
				dataModelCreationError(errorHandler, e, node, includedSchema.getSystemId());
				if (e.getCode() == XBRLDataException.ERROR_SAME_ROLE_TYPE_ALREADY_DEFINED) {
					((RoleType)e.getSupplementObjects()[0]).setRoleURI(null);
				} else if (e.getCode() == XBRLDataException.ERROR_SAME_ARCROLE_TYPE_ALREADY_DEFINED) {
					((ArcroleType)e.getSupplementObjects()[0]).setArcroleURI(null);
				} else {
					done = true;
				}
			}
		}
	}

	/**
	 * Reports a model-building failure at error level and does not throw by itself; a handler may
	 * still throw, and without a handler the failure is dropped.
	 */
	private final static void dataModelCreationError(XBRLErrorHandler errorHandler, Exception e, Node node, String systemId) throws XBRLProcessorException {
		if (errorHandler != null) {
			errorHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR, new String[]{e.getMessage()}, new Object[]{e, node}, null, systemId, -1, -1));
		}
	}

	/**
	 * Takes the default prefix XBRLStringManager knows for this document type and namespace, and
	 * otherwise the first prefix any document of the related taxonomy set uses for it, in
	 * getAllDocuments order.
	 */
	public final static String getPreferredPrefix(XBRLDocument document, String namespaceURI) {
		String prefix = XBRLStringManager.getDefaultPrefix(document.getDocumentType(), namespaceURI);

		if (prefix == null) {
			prefix = getFirstPrefix(getRelatedTaxonomySet(document), namespaceURI);
		}

		return prefix;
	}

	/**
	 * Schemas are searched before linkbases, following getAllDocuments; an instance is not
	 * searched because the taxonomy set is passed in.
	 */
	private final static String getFirstPrefix(TaxonomySet taxonomySet, String nsURI) {
		XBRLDocumentList allDocuments = getAllDocuments(taxonomySet);
		for (int i = 0, size = allDocuments.size(); i < size; i++) {
			XBRLDocument document = allDocuments.get(i);
			if (document.getNamespacePrefix(nsURI) != null) {
				return document.getNamespacePrefix(nsURI);
			}

		}
		return null;
	}

    /**
     * Registers prefix bindings from a prefix-to-namespace map, but only for namespaces the
     * document has no prefix for yet; a rejected binding is reported and the loop goes on.
     */
    public final static void embedNamespaceBinds(XBRLDocument document, Map nsbindMap, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        for (Iterator iterator = nsbindMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry)iterator.next();

            String prefix = (String)entry.getKey();
            String nsURI = (String)entry.getValue();

			if (document.getNamespacePrefix(nsURI) == null) {
				try {
					document.putNamespacePrefix(nsURI, prefix);
				} catch (RuntimeException e) {
					dataModelCreationError(errorHandler, e, null, document.getSystemId());
				}
			}
        }
    }

	/**
	 * Inverts the document's namespace-to-prefix table into prefix-to-namespace; when two
	 * namespaces share a prefix, the one enumerated first is kept.
	 */
	public final static Map getNamespaceBindMap(XBRLDocument document) {
		Map nsbindMap = new HashMap();
		Enumeration nsURIs = document.getNamespaceURIs();
		while (nsURIs.hasMoreElements()) {
			String nsURI = Utils.nullify((String)nsURIs.nextElement());
			String prefix = Utils.intern2(document.getNamespacePrefix(nsURI));

			if (!nsbindMap.containsKey(prefix)) {
				nsbindMap.put(prefix, nsURI);
			}
		}

		return nsbindMap;
	}

	/**
	 * Chooses among arcrole types defined for the URI outside the document's parent schema: none
	 * gives null and one is returned directly; with several, the one the document references wins,
	 * then one defined in the parent schema or its descendants, and otherwise the first.
	 */
	public final static ArcroleType getArcroleTypeByArcroleURI(XBRLDocument document, String arcroleURI) {
		// A schema is its own parent context; other documents use their first parent schema, which
		// may be null.
		XMLSchema parentSchema = document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA ? (XMLSchema)document : getParentSchema(document);
		XMLSchema[] excludedSchemas = parentSchema != null ? new XMLSchema[]{parentSchema} : new XMLSchema[0];

		ArcroleTypeList arcroleTypes = getRelatedTaxonomySet(document).getArcroleTypesByArcroleURI(arcroleURI, excludedSchemas);

		if (arcroleTypes.size() == 0) {
			return null;
		} else if (arcroleTypes.size() == 1) {
			return arcroleTypes.get(0);
		}

		ArcroleTypeList roleRefs = document.getReferencedArcroleTypes();
		for (int i = 0, size = arcroleTypes.size(); i < size; i++) {
			ArcroleType arcroleType = arcroleTypes.get(i);
			if (roleRefs.contains(arcroleType)) {
				return arcroleType;
			}
		}

		if (parentSchema != null) {
			for (int i = 0, size = arcroleTypes.size(); i < size; i++) {
				ArcroleType arcroleType = arcroleTypes.get(i);
				XMLSchema schema = arcroleType.getOwnerXMLSchema();
				if (parentSchema.getDescendantAndSelfSchemas().contains(schema)) {
					return arcroleType;
				}
			}
		}

		return arcroleTypes.get(0);
	}

	/**
	 * Same selection rules as getArcroleTypeByArcroleURI, applied to role types.
	 */
	public final static RoleType getRoleTypeByRoleURI(XBRLDocument document, String roleURI) {
		XMLSchema parentSchema = document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA ? (XMLSchema)document : getParentSchema(document);
		XMLSchema[] excludedSchemas = parentSchema != null ? new XMLSchema[]{parentSchema} : new XMLSchema[0];

		RoleTypeList roleTypes = getRelatedTaxonomySet(document).getRoleTypesByRoleURI(roleURI, excludedSchemas);

		if (roleTypes.size() == 0) {
			return null;
		} else if (roleTypes.size() == 1) {
			return roleTypes.get(0);
		}

		RoleTypeList roleRefs = document.getReferencedRoleTypes();
		for (int i = 0, size = roleTypes.size(); i < size; i++) {
			RoleType roleType = roleTypes.get(i);
			if (roleRefs.contains(roleType)) {
				return roleType;
			}
		}

		if (parentSchema != null) {
			for (int i = 0, size = roleTypes.size(); i < size; i++) {
				RoleType roleType = roleTypes.get(i);
				XMLSchema schema = roleType.getOwnerXMLSchema();
				if (parentSchema.getDescendantAndSelfSchemas().contains(schema)) {
					return roleType;
				}
			}
		}

		return roleTypes.get(0);
	}

	/**
	 * Namespace of an anchor: element declarations and user elements report their own, standard
	 * label, reference and footnote resources the XBRL linkbase namespace, user resources theirs,
	 * and user nodes the node's namespace when it is an element; everything else gives null.
	 */
	public final static String getNamespace(Anchor anchor) {
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			return ((ElementDecl)anchor).getNamespace();
		} else if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
			return ((UserElement)anchor).getNamespace();
		} else if (anchor instanceof ResourceAnchor) {
			Resource resource = ((ResourceAnchor)anchor).getResource();
			if (resource == null) {
				return null;
			} else if (resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL || resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE || resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
				return "http://www.xbrl.org/2003/linkbase";
			} else if (resource instanceof UserResource) {
				return ((UserResource)resource).getNamespaceURI();
			}
		} else if (anchor instanceof UserNode) {
			Node node = ((UserNode)anchor).getNode();
			if (node == null) {
				return null;
			} else if (node.getNodeType() == Node.ELEMENT_NODE) {
				return node.getNamespaceURI();
			}
		}

		return null;
	}

	/**
	 * Local name of an anchor; standard resources get the fixed names label, reference and
	 * footnote, and a user node of any node type reports its local name.
	 */
	public final static String getName(Anchor anchor) {
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			return ((ElementDecl)anchor).getName();
		} else if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
			return ((UserElement)anchor).getName();
		} else if (anchor instanceof ResourceAnchor) {
			Resource resource = ((ResourceAnchor)anchor).getResource();
			if (resource == null) {
				return null;
			} else if (resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
				return "label";
			} else if (resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
				return "reference";
			} else if (resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
				return "footnote";
			} else if (resource instanceof UserResource) {
				return ((UserResource)resource).getLocalName();
			}
		} else if (anchor instanceof UserNode) {
			Node node = ((UserNode)anchor).getNode();
			if (node == null) {
				return null;
			} else {
				return XMLUtils.getLocalName(node);
			}
		}

		return null;
	}

	/**
	 * Prefix of an anchor as its owner document binds it; a user element uses the prefix of its
	 * element declaration.
	 */
	public static String getPrefix(Anchor anchor) {
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			return ((ElementDecl)anchor).getPrefix();
		} else if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
			return ((UserElement)anchor).getElementDecl().getPrefix();
		} else if (anchor instanceof ResourceAnchor) {
			ResourceAnchor resourceAnchor = (ResourceAnchor)anchor;
			XBRLDocument document = resourceAnchor.getOwnerDocument();
			Resource resource = resourceAnchor.getResource();
			if (resource == null) {
				return null;
			} else if (resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL || resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE || resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
				return document.getNamespacePrefix("http://www.xbrl.org/2003/linkbase");
			} else if (resource instanceof UserResource) {
				return document.getNamespacePrefix(((UserResource)resource).getNamespaceURI());
			}
		} else if (anchor instanceof UserNode) {
			UserNode userNode = (UserNode)anchor;
			XBRLDocument document = userNode.getOwnerDocument();
			Node node = userNode.getNode();
			if (node == null) {
				return null;
			} else if (node.getNodeType() == Node.ELEMENT_NODE) {
				return document.getNamespacePrefix(node.getNamespaceURI());
			}
		}

		return null;
	}

    /**
     * Combines the namespace, name and prefix helpers into one qualified name through
     * XMLUtils.getQName.
     */
    public static final String getQName(Anchor anchor) {
        return XMLUtils.getQName(getNamespace(anchor), getName(anchor), getPrefix(anchor));
    }
    
    /**
     * Returns printing name of a anchor. 
     */
    public static final String getDisplayName(Anchor anchor) {
        String displayName = null;
        
        if (anchor instanceof UnresolvedAnchor) {
            // Only the file name of the system id is shown; without it the unresolved anchor falls
            // through to the later fallbacks.
            String uriName = Utils.getFileName(((UnresolvedAnchor) anchor).getSystemId());
            String fragmentIdentifier = ((UnresolvedAnchor) anchor).getFragmentIdentifier();
            
            if (uriName != null) {
                if (fragmentIdentifier != null) {
                    displayName = "xlink:href=\"" + uriName + "#" + fragmentIdentifier + "\"";
                } else {
                    displayName = "xlink:href=\"" + uriName + "\"";
                }
            }
        } else {
            String namespace = getNamespace(anchor);
            String localName = getName(anchor);
            String anchorId = null;
            String anchorLabel = null;
            
            if (anchor instanceof UserNode) {
                anchorId = ((UserNode) anchor).getFragmentIdentifier();
            } else if (anchor instanceof ResourceAnchor) {
                // A resource anchor takes its id and label from the locator that defines it, when
                // it has one.
                Locator definitionLocator = ((ResourceAnchor) anchor).getDefinitionLocator();
                
                anchorId = (definitionLocator != null) ? definitionLocator.getId() : null;
                anchorLabel = (definitionLocator != null) ? definitionLocator.getLabel() : null;
            }            
            
            if (namespace != null && localName != null) {
                if (anchorId != null) {
                    displayName = "{" + namespace + "}" + localName + " (id=\"" + anchorId + "\")";
                } else if (anchorLabel != null) {
                    displayName = "{" + namespace + "}" + localName + " (label=\"" + anchorLabel + "\")";
                } else {
                    displayName = "{" + namespace + "}" + localName;
                }
            }
        }
        
        // Reached when the namespace or name is unknown, or when an unresolved anchor has no file
        // name.
        if (displayName == null) {
            displayName = getQName(anchor);
        }
        if (displayName == null) {
            displayName = getId(anchor);
        }
        
        return displayName;
    }

	/**
	 * Id of an anchor; a user node without a fragment identifier falls back to the id attribute of
	 * its element.
	 */
	public final static String getId(Anchor anchor) {
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			return ((ElementDecl)anchor).getId();
		} else if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
			return ((UserElement)anchor).getId();
		} else if (anchor instanceof ResourceAnchor) {
			Locator locator = ((ResourceAnchor)anchor).getDefinitionLocator();
			return locator != null ? locator.getId() : null;
		} else if (anchor instanceof UserNode) {
			String id = ((UserNode)anchor).getFragmentIdentifier();
			if (id == null) {
				Node node = ((UserNode)anchor).getNode();
				if (node != null) {
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						id = XMLUtils.getAttribute((Element)node, "id");
					}
				}
			}
			return id;
		} else if (anchor instanceof UnresolvedAnchor) {
			return ((UnresolvedAnchor)anchor).getFragmentIdentifier();
		}

		return null;
	}

	/**
	 * System id of the document holding the anchor; an unresolved anchor reports the system id it
	 * points at.
	 */
	public final static String getSystemId(Anchor anchor) {
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			return ((ElementDecl)anchor).getOwnerXMLSchema().getSystemId();
		} else if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
			return ((UserElement)anchor).getOwnerInstance().getSystemId();
		} else if (anchor instanceof ResourceAnchor) {
			return ((ResourceAnchor)anchor).getOwnerDocument().getSystemId();
		} else if (anchor instanceof UserNode) {
			return ((UserNode)anchor).getOwnerDocument().getSystemId();
		} else if (anchor instanceof UnresolvedAnchor) {
			return ((UnresolvedAnchor)anchor).getSystemId();
		}
		return null;
	}

	/**
	 * An unresolved anchor has no owner document, so it gives null.
	 */
	public final static XBRLDocument getOwnerDocument(Anchor anchor) {
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			return ((ElementDecl)anchor).getOwnerXMLSchema();
		} else if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
			return ((UserElement)anchor).getOwnerInstance();
		} else if (anchor instanceof ResourceAnchor) {
			return ((ResourceAnchor)anchor).getOwnerDocument();
		} else if (anchor instanceof UserNode) {
			return ((UserNode)anchor).getOwnerDocument();
		} else if (anchor instanceof UnresolvedAnchor) {
			return null;
		}
		return null;
	}

	/**
	 * Text form of a resource: labels and footnotes give their content as a string, references the
	 * part list form, and user resources their child nodes as a string.
	 */
	public final static String getName(Resource resource) {
		if (resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
			return ((Label)resource).getLabelElementsAsString();
		} else if (resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
			return getName((Reference)resource);
		} else if (resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
			return ((Footnote)resource).getFootnoteElementsAsString();
		} else if (resource instanceof UserResource) {
			return ((UserResource)resource).getChildNodesAsString();
		}
		return null;
	}

	/**
	 * Builds {namespace}local=value for each part, with nulls written as empty strings, and joins
	 * them with commas; example: parts Name=X and Section=2 in namespace U give
	 * {U}Name=X,{U}Section=2.
	 */
	public final static String getName(Reference reference) {
		PartList partList = reference.getParts();
		String[] array = new String[partList.size()];
		for (int ii = 0, size = partList.size(); ii < size; ii++) {
			final Part part = partList.get(ii);
			final String nsURI = part.getNamespaceURI() != null ? part.getNamespaceURI() : "";
			final String localName = part.getLocalName() != null ? part.getLocalName() : "";
			final String value = part.getValue() != null ? part.getValue() : "";
			final String element = "{" + nsURI + "}" + localName + "=" + value;
			array[ii] = element;
		}
		return Utils.join(array, ",");
	}

	/**
	 * Namespace of the relation link's anchor.
	 */
	public final static String getNamespace(RelationLink relationLink) {
		return getNamespace(relationLink.getAnchor());
	}

	public final static String getName(RelationLink relationLink) {
		return getName(relationLink.getAnchor());
	}

	/**
	 * Runs the per-document repair on every schema and linkbase of the set that is not read-only.
	 */
	public final static void fixSchemaLocation(TaxonomySet taxonomySet, XBRLErrorHandler errorHandler) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
		XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();

		for (int i = 0, size = allSchemas.size(); i < size; i++) {
			XMLSchema schema = (XMLSchema)allSchemas.get(i);
			if (!schema.isReadOnly()) {
				fixSchemaLocation(schema, errorHandler);
			}
		}
		for (short i = 0; i <= 5; i++) {
			XBRLDocumentList allLinkbases = taxonomySet.getAllLinkbases(i);
			for (int j = 0, size = allLinkbases.size(); j < size; j++) {
				Linkbase linkbase = (Linkbase)allLinkbases.get(j);
				if (!linkbase.isReadOnly()) {
					fixSchemaLocation(linkbase, errorHandler);
				}
			}
		}
	}

	/**
	 * Repairs a document's schemaLocation: existing pairs are read into an ordered map, namespaces
	 * used by reference parts in link type 5 declarations get entries pointing at the schema that
	 * defines them, and every entry is then checked against the actual schema system id. The map
	 * is written back as namespace and location pairs when it is not empty.
	 */
	public final static void fixSchemaLocation(XBRLDocument document, XBRLErrorHandler errorHandler) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
		final TaxonomySet taxonomySet = getRelatedTaxonomySet(document);
		// Documents with no related taxonomy set are left unchanged.
		if (taxonomySet == null) {
			return;
		}

		Set processedNsURIs = new HashSet();
		OrderedHashMap schemaLocation = new OrderedHashMap();

		String[] temp = Utils.split(document.getSchemaLocation());
		// A trailing token without a partner is dropped: "A a.xsd B" yields only A, and the
		// rewritten value then lacks B.
		int len = temp.length / 2;
		for (int j = 0; j < len; j++) {
			schemaLocation.put(temp[j * 2], temp[j * 2 + 1]);
		}

		XLinkDeclList lxDecls = document.getXLinkDecls();
		for (int i = 0, size = lxDecls.size(); i < size; i++) {
			XLinkDecl lxDecl = lxDecls.get(i);
			// Only declarations of link type 5 are examined, and their resources are read as
			// references with parts.
			if (((XLinkDeclInt)lxDecl).getLinkType() == 5) {
				LinkInformationList linkInformationList = lxDecl.getLinkInformationList();
				for (int j = 0, size2 = linkInformationList.size(); j < size2; j++) {
					ResourceLinkModel linkModel = (ResourceLinkModel)linkInformationList.get(j).getOwnerLinkModel();

					if (linkModel != null) {
						Reference reference = (Reference)linkModel.getResource();
						PartList parts = reference.getParts();

						for (int k = 0, size3 = parts.size(); k < size3; k++) {
							Part part = parts.get(k);
							String nsURI = part.getNamespaceURI();

							// Each part namespace is handled once, however many parts use it.
							if (nsURI != null && !processedNsURIs.contains(nsURI)) {
								processedNsURIs.add(nsURI);

								if (!schemaLocation.containsKey(nsURI)) {
									XMLSchema schema = taxonomySet.getXMLSchema(nsURI);

									if (schema != null) {
										String systemId = schema.getSystemId();

										if (systemId != null) {
											final String relSystemId;
											// Locations are relative to the document when it has a
											// system id and escaped absolute otherwise.
											if (document.getSystemId() != null) {
												relSystemId = Utils.toEscapedRelativeURLString(document.getSystemId(), systemId);
											} else {
												relSystemId = Utils.toEscapedAbsoluteURIString(systemId);
											}

											schemaLocation.put(nsURI, relSystemId);

											// The defining schema's prefix is copied so the
											// namespace can be written, and the xsi prefix is
											// registered because the schemaLocation attribute
											// lives in that namespace.
											if (document.getNamespacePrefix(nsURI) == null) {
												String prefix = schema.getNamespacePrefix(nsURI);
												if (prefix != null) {
													document.putNamespacePrefix(nsURI, prefix);
												}
											}

											if (document.getNamespacePrefix("http://www.w3.org/2001/XMLSchema-instance") == null) {
												document.putNamespacePrefix("http://www.w3.org/2001/XMLSchema-instance", "xsi");
											}
											if (errorHandler != null) {
												errorHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_SCHEMA_LOCATION_ENTRY_ADDED, new String[]{nsURI, relSystemId}, null, null, document.getSystemId(), -1, -1));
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
		// Every entry, including ones added above, is checked against the schema that actually
		// defines the namespace.
		for (Iterator i = schemaLocation.keys(); i.hasNext();) {
			String nsURI = (String)i.next();
			fixSchemaLocation_int(taxonomySet, document, nsURI, schemaLocation, errorHandler);
		}

		String[] schemaLocationStr = new String[schemaLocation.size() * 2];
		int j = 0;
		for (Iterator i = schemaLocation.keys(); i.hasNext();) {
			String nsURI = (String)i.next();
			String location = (String)schemaLocation.get(nsURI);
			schemaLocationStr[j * 2] = nsURI;
			schemaLocationStr[j * 2 + 1] = location;
			j++;
		}
		// An empty map leaves the existing value untouched.
		if (schemaLocationStr.length > 0) {
			document.setSchemaLocation(Utils.join(schemaLocationStr, " "));
		}
	}

	/**
	 * Replaces an entry whose location, resolved against the document, differs from where the
	 * taxonomy set's schema for that namespace actually lives. Locations XBRLStringManager marks
	 * as ignorable are kept, and the replacement is relative for file: schemas when the document
	 * has a base, escaped absolute otherwise. Each change is warned about.
	 */
	private final static void fixSchemaLocation_int(TaxonomySet taxonomySet, XBRLDocument document, String nsURI, OrderedHashMap schemaLocation, XBRLErrorHandler errorHandler) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
		XMLSchema schema = taxonomySet.getXMLSchema(nsURI);
		if (schema != null) {
			String systemId = schema.getSystemId();

			String location = (String)schemaLocation.get(nsURI);

			String baseURI = document.getSystemId();

			// Entries whose namespace has no schema in the set, or without a system id or
			// location, are kept as written.
			if (systemId != null && location != null) {
				String absSystemId = Utils.toAbsoluteURIString(systemId);
				String absLocation = baseURI != null ? Utils.toAbsoluteURIString(baseURI, location) : Utils.toAbsoluteURIString(location);

				if (!XBRLStringManager.isXbrlIgnorableSysId(absLocation)) {
					if (!Utils.isSameURI(absSystemId, absLocation)) {
						final String relSystemId;
						if (baseURI != null && absSystemId.startsWith("file:/")) {
							relSystemId = Utils.toEscapedRelativeURLString(baseURI, systemId);
						} else {
							relSystemId = Utils.toEscapedAbsoluteURIString(systemId);
						}

						schemaLocation.put(nsURI, relSystemId);

						if (errorHandler != null) {
							errorHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_SCHEMA_LOCATION_ENTRY_MODIFIED, new String[]{nsURI, location, relSystemId}, null, null, baseURI, -1, -1));
						}
					}
				}
			}
		}
	}

	/**
	 * Fixes standard-schema ids throughout the set: imported schemas of every writable schema,
	 * sharing one set so each imported schema is handled once, and the schemaLocation values of
	 * schemas and writable linkbases.
	 */
	public final static void fixXbrlStdSchemaSystemId(TaxonomySet taxonomySet, XBRLErrorHandler errorHandler) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
		Set baseSet = new HashSet();
		XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();

		for (int i = 0, size = allSchemas.size(); i < size; i++) {
			XMLSchema schema = (XMLSchema)allSchemas.get(i);
			if (!schema.isReadOnly()) {
				fixXbrlStdSchemaSystemId(schema, errorHandler, baseSet);
			}
		}
		for (short i = 0; i <= 5; i++) {
			XBRLDocumentList allLinkbases = taxonomySet.getAllLinkbases(i);
			for (int j = 0, size = allLinkbases.size(); j < size; j++) {
				Linkbase linkbase = (Linkbase)allLinkbases.get(j);
				if (!linkbase.isReadOnly()) {
					fixXbrlStdSchemaLocation(linkbase, errorHandler);
				}
			}
		}
	}

	/**
	 * Fixes one schema without deduplication across calls.
	 */
	public final static void fixXbrlStdSchemaSystemId(XMLSchema schema, XBRLErrorHandler errorHandler) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException {
		fixXbrlStdSchemaSystemId(schema, errorHandler, null);
	}

	/**
	 * A linkbase has no imports, so only its schemaLocation is fixed.
	 */
	public final static void fixXbrlStdSchemaSystemId(Linkbase linkbase, XBRLErrorHandler errorHandler) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException {
		fixXbrlStdSchemaLocation(linkbase, errorHandler);
	}

	/**
	 * Fixes the instance's referenced schemas, then its own schemaLocation.
	 */
	public final static void fixXbrlStdSchemaSystemId(Instance instance, XBRLErrorHandler errorHandler) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
		XBRLDocumentList schemas = instance.getSchemas();
		for (int i = 0, size = schemas.size(); i < size; i++) {
			XMLSchema schema = (XMLSchema)schemas.get(i);
			fixXbrlStdSchemaImport(instance, schema, errorHandler);
		}
		fixXbrlStdSchemaLocation(instance, errorHandler);
	}

	/**
	 * Fixes each imported base schema, skipping those already in base when it is given, then the
	 * schema's own schemaLocation unless its target namespace is ignorable.
	 */
	private final static void fixXbrlStdSchemaSystemId(XMLSchema schema, XBRLErrorHandler errorHandler, Set base) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
		XBRLDocumentList baseSchemas = schema.getBaseSchemas();
		for (int i = 0, size = baseSchemas.size(); i < size; i++) {
			XMLSchema baseSchema = (XMLSchema)baseSchemas.get(i);
			if (base != null) {
				if (base.contains(baseSchema)) {
					continue;
				}
				base.add(baseSchema);
			}
			fixXbrlStdSchemaImport(schema, baseSchema, errorHandler);
		}

		if (!XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())) {
			fixXbrlStdSchemaLocation(schema, errorHandler);
		}
	}

	/**
	 * Replaces the imported schema's system id with the default one for its namespace when
	 * getFixedXbrlStdSchemaSystemId gives one, warning with the unescaped old and new ids.
	 */
	private final static void fixXbrlStdSchemaImport(XBRLDocument document, XMLSchema baseSchema, XBRLErrorHandler errorHandler) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException {
		String nsURI = baseSchema.getTargetNamespace();
		String systemId = baseSchema.getSystemId();

		String newSystemId = getFixedXbrlStdSchemaSystemId(nsURI, systemId);
		if (newSystemId != null) {
			baseSchema.setSystemId(newSystemId);
			if (errorHandler != null) {
				String baseURI = document.getSystemId();
				errorHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_SYSTEM_ID_OF_XBRL_STD_SCHEMA_IMPORT_FIXED, new String[]{Utils.toUnescapedURIString(systemId), Utils.toUnescapedURIString(newSystemId)}, new Object[]{document}, null, baseURI, -1, -1));
			}
		}
	}

	/**
	 * Rewrites the location of each schemaLocation pair whose namespace has a fixed standard id;
	 * unlike fixSchemaLocation, a trailing unpaired token is kept because the original array is
	 * joined back.
	 */
	private final static void fixXbrlStdSchemaLocation(XBRLDocument document, XBRLErrorHandler errorHandler) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
		String[] schemaLocation = Utils.split(document.getSchemaLocation());
		boolean modified = false;
		int len = schemaLocation.length / 2;
		for (int i = 0; i < len; i++) {
			String nsURI = schemaLocation[i * 2];
			String systemId = schemaLocation[i * 2 + 1];
			String newSystemId = getFixedXbrlStdSchemaSystemId(nsURI, systemId);
			if (newSystemId != null) {
				schemaLocation[i * 2 + 1] = newSystemId;
				if (errorHandler != null) {
					String baseURI = document.getSystemId();
					errorHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_SYSTEM_ID_OF_XBRL_STD_SCHEMA_LOCATION_FIXED, new String[]{Utils.toUnescapedURIString(systemId), Utils.toUnescapedURIString(newSystemId)}, new Object[]{document}, null, baseURI, -1, -1));
				}
				modified = true;
			}
		}
		// The value is written back only when some pair changed.
		if (modified) {
			document.setSchemaLocation(Utils.join(schemaLocation, " "));
		}
	}

	/**
	 * Returns the default system id for an ignorable namespace when that default is an HTTP
	 * location and differs from the current one; null means leave it.
	 */
	private final static String getFixedXbrlStdSchemaSystemId(String nsURI, String systemId) {
		if (nsURI != null && systemId != null) {
			if (XBRLStringManager.isXbrlIgnorableNsURI(nsURI)) {
				String newSystemId = XBRLStringManager.getDefaultSystemId(nsURI);
				if (Utils.isHttpFile(newSystemId)) {
					if (!Utils.isSameURI(systemId, newSystemId)) {
						return newSystemId;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Falls back to the input unchanged when conversion fails, so lookups then compare the raw
	 * spelling.
	 */
	private final static String toEscapedAbsoluteURIString(String uri) {
		try {
			uri = Utils.toEscapedAbsoluteURIString(uri);
		} catch (MalformedURLException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return uri;
	}

	/**
	 * Warning for a prefix chosen and registered for a namespace the document had no prefix for.
	 */
	public final static void reportWarning_WARNING_PREFIX_ADDED(XBRLDocument document, String namespaceURI, String prefix, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
		if (errorHandler != null) {
			String systemId = document.getSystemId();
			errorHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_PREFIX_ADDED, new String[]{namespaceURI, prefix}, new Object[]{document}, null, systemId, -1, -1));
		}
	}

	/**
	 * Checks the process maps for a loaded instance, schema or linkbase with this exact system id,
	 * then the document itself, then the documents of its taxonomy set, comparing URIs through the
	 * process's URI cache.
	 */
	public final static boolean isContainedInInstanceOrTaxonomySet(XBRLDocument xbrlDocument, String systemId, ProcessInformation pi) {
		if (pi.sysIdToInstanceMap.containsKey(systemId) || pi.sysIdToSchemaMap.containsKey(systemId) || pi.sysIdToLbMap.containsKey(systemId)) {
			return true;
		}

		if (Utils.isSameURI(xbrlDocument.getSystemId(), systemId, pi.orgUriToEscapedAbsoluteUriMap)) {
			return true;
		}

		return isContainedInInstanceOrTaxonomySet(getRelatedTaxonomySet(xbrlDocument), systemId, pi);
	}

	/**
	 * Checks the schema and linkbase maps by exact key, then every schema and linkbase of the set
	 * by URI comparison.
	 */
	public final static boolean isContainedInInstanceOrTaxonomySet(TaxonomySet taxonomySet, String systemId, ProcessInformation pi) {
		if (pi.sysIdToSchemaMap.containsKey(systemId) || pi.sysIdToLbMap.containsKey(systemId)) {
			return true;
		}

		XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
		for (int j = 0, size = allSchemas.size(); j < size; j++) {
			XBRLDocument temp = allSchemas.get(j);
			if (Utils.isSameURI(temp.getSystemId(), systemId, pi.orgUriToEscapedAbsoluteUriMap)) {
				return true;
			}
		}

		for (short i = 0; i <= 5; i++) {
			final XBRLDocumentList allLinkbases = taxonomySet.getAllLinkbases(i);

			for (int j = 0, size = allLinkbases.size(); j < size; j++) {
				final XBRLDocument temp = allLinkbases.get(j);
				if (Utils.isSameURI(temp.getSystemId(), systemId, pi.orgUriToEscapedAbsoluteUriMap)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Runs removeUnusedRoleRefs on every writable schema and linkbase of the set.
	 */
	public final static void removeUnusedRoleRefs(TaxonomySet taxonomySet, XBRLErrorHandler errorHandler) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
		XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
		for (int i = 0, size = allSchemas.size(); i < size; i++) {
			XMLSchema schema = (XMLSchema)allSchemas.get(i);
			if (!schema.isReadOnly()) {
				removeUnusedRoleRefs(schema, errorHandler);
			}
		}

		for (short i = 0; i <= 5; i++) {
			XBRLDocumentList allLinkbases = taxonomySet.getAllLinkbases(i);
			for (int j = 0, size = allLinkbases.size(); j < size; j++) {
				Linkbase linkbase = (Linkbase)allLinkbases.get(j);
				if (!linkbase.isReadOnly()) {
					removeUnusedRoleRefs(linkbase, errorHandler);
				}
			}
		}
	}

	/**
	 * Removes role and arcrole references whose URIs the document does not use, warning once per
	 * removal; references whose URI is null are kept.
	 */
	public final static void removeUnusedRoleRefs(XBRLDocument document, XBRLErrorHandler errorHandler) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
		// The list is copied first because removals change the document's referenced list during
		// the loop.
		List roleTypeList = asList(document.getReferencedRoleTypes());
		for (int i = 0, size = roleTypeList.size(); i < size; i++) {
			RoleType roleType = (RoleType)roleTypeList.get(i);
			String roleURI = roleType.getRoleURI();
			if (roleURI != null) {
				if (!document.isRoleUsed(roleURI)) {
					document.removeReferencedRoleType(roleType);
					if (errorHandler != null) {
						String systemId = document.getSystemId();
						errorHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_ROLE_REF_NOT_USED, new String[]{roleURI}, new Object[]{document, roleURI}, null, systemId, -1, -1));
					}
				}
			}
		}

		List arcroleTypeList = asList(document.getReferencedArcroleTypes());
		for (int i = 0, size = arcroleTypeList.size(); i < size; i++) {
			ArcroleType arcroleType = (ArcroleType)arcroleTypeList.get(i);
			String arcroleURI = arcroleType.getArcroleURI();
			if (arcroleURI != null) {
				if (!document.isArcroleUsed(arcroleURI)) {
					document.removeReferencedArcroleType(arcroleType);
					if (errorHandler != null) {
						String systemId = document.getSystemId();
						errorHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_ARCROLE_REF_NOT_USED, new String[]{arcroleURI}, new Object[]{document, arcroleURI}, null, systemId, -1, -1));
					}
				}
			}
		}
	}

	/**
	 * Snapshot of a role type list as a plain List, so the original can be changed while the copy
	 * is iterated.
	 */
	private static List asList(RoleTypeList roleTypeList) {
		List dst = new ArrayList(roleTypeList.size());
		for (int j = 0, size = roleTypeList.size(); j < size; j++) {
			dst.add(roleTypeList.get(j));
		}
		return dst;
	}

	private static List asList(ArcroleTypeList arcroleTypeList) {
		List dst = new ArrayList(arcroleTypeList.size());
		for (int j = 0, size = arcroleTypeList.size(); j < size; j++) {
			dst.add(arcroleTypeList.get(j));
		}
		return dst;
	}

	/**
	 * Collects the in-scope namespace bindings of the element for listed prefixes that the
	 * document leaves unbound or binds to a different namespace. Returns null, not an empty map,
	 * when there are none, so callers must check for null.
	 */
	public final static NamespacePrefixMap getNamespacePrefixMapForDuplication(XBRLDocument document, Element element, Set nsPrefixes) {
		com.belnonex.xml.xbrl.xwand.common.impl.NamespacePrefixMapImpl nspm = null;
		Map xmlnsMap = XMLUtils.getNamespaceBindMap(element, true);
		for (Iterator i = xmlnsMap.entrySet().iterator(); i.hasNext();) {

			Map.Entry entry = (Map.Entry)i.next();
			String prefix = (String)entry.getKey();
			String nsURI = (String)entry.getValue();
			if (nsPrefixes.contains(prefix)) {
				String nsURI2 = document.getNamespaceURI(prefix);

				if (nsURI2 == null || (nsURI.length() == 0 && nsURI2.length() > 0) || !nsURI.equals(nsURI2)) {
					if (nspm == null) {
						nspm = new com.belnonex.xml.xbrl.xwand.common.impl.NamespacePrefixMapImpl();
					}
					nspm.putNamespace(prefix, nsURI);
				}
			}
		}

		return nspm;
	}

	/**
	 * Writes each binding as a namespace declaration on the element, with the empty prefix
	 * becoming the default namespace.
	 */
	public final static void embedNamespacePrefixMapForDuplication(Element element, NamespacePrefixMap namespacePrefixMap) {
		for (Enumeration prefixes = namespacePrefixMap.getPrefixes(); prefixes.hasMoreElements();) {
			String prefix = (String)prefixes.nextElement();
			String nsURI = namespacePrefixMap.getNamespace(prefix);

			if (prefix.length() == 0) {
				element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", nsURI);
			} else {
				element.setAttributeNS("http://www.w3.org/2000/xmlns/", XMLUtils.createQName("xmlns", prefix), nsURI);
			}
		}
	}

	/**
	 * Linkbases and schemas use their owner taxonomy set's validator and an instance its own;
	 * other types and null give null.
	 */
	public final static XBRLValidator getValidator(XBRLDocument document) {
		XBRLValidator validator = null;
		if (document != null) {
			if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
				validator = ((TaxonomySetImpl)((Linkbase)document).getOwnerTaxonomySet()).getValidator();
			} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
				validator = ((TaxonomySetImpl)((XMLSchema)document).getOwnerTaxonomySet()).getValidator();
			} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
				validator = ((InstanceImpl)document).getValidator();
			}
		}
		return validator;
	}

	/**
	 * The cast requires TaxonomySetImpl; null gives null.
	 */
	public final static XBRLValidator getValidator(TaxonomySet taxonomySet) {
		return taxonomySet != null ? ((TaxonomySetImpl)taxonomySet).getValidator() : null;
	}

	public final static XBRLValidator getValidator(Instance instance) {
		return instance != null ? ((InstanceImpl)instance).getValidator() : null;
	}

	/**
	 * Dispatches to the taxonomy set or instance form; any other object gives null.
	 */
	public final static XBRLValidator getValidator(Object taxonomySetOrInstance) {
		if (taxonomySetOrInstance instanceof TaxonomySet) {
			return getValidator((TaxonomySet)taxonomySetOrInstance);
		} else if (taxonomySetOrInstance instanceof Instance) {
			return getValidator((Instance)taxonomySetOrInstance);
		} else {
			return null;
		}
	}

	/**
	 * Stores the validator on the set; a null set is ignored.
	 */
	public final static void setValidator(TaxonomySet taxonomySet, XBRLValidator validator) {
		if (taxonomySet != null) {
			((TaxonomySetImpl)taxonomySet).setValidator(validator);
		}
	}

	/**
	 * Returns the lock object stored on the set, or null for a null set.
	 */
	public final static Object getValidatorLock(TaxonomySet taxonomySet) {
		return taxonomySet != null ? ((TaxonomySetImpl)taxonomySet).getValidatorLock() : null;
	}

	public final static void setValidatorLock(TaxonomySet taxonomySet, Object lock) {
		if (taxonomySet != null) {
			((TaxonomySetImpl)taxonomySet).setValidatorLock(lock);
		}
	}

	/**
	 * Same dispatch as getValidator, returning the data properties.
	 */
	public final static XBRLDataProperties getDataProperties(XBRLDocument document) {
		XBRLDataProperties dataProperties = null;
		if (document != null) {
			if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
				dataProperties = ((TaxonomySetImpl)((Linkbase)document).getOwnerTaxonomySet()).getDataProperties();
			} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
				dataProperties = ((TaxonomySetImpl)((XMLSchema)document).getOwnerTaxonomySet()).getDataProperties();
			} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
				dataProperties = ((InstanceImpl)document).getDataProperties();
			}
		}
		return dataProperties;
	}

	public final static XBRLDataProperties getDataProperties(TaxonomySet taxonomySet) {
		return taxonomySet != null ? ((TaxonomySetImpl)taxonomySet).getDataProperties() : null;
	}

	public final static XBRLDataProperties getDataProperties(Instance instance) {
		return instance != null ? ((InstanceImpl)instance).getDataProperties() : null;
	}

	/**
	 * Dispatches to the taxonomy set or instance form; any other object gives null.
	 */
	public final static XBRLDataProperties getDataProperties(Object taxonomySetOrInstance) {
		if (taxonomySetOrInstance instanceof TaxonomySet) {
			return getDataProperties((TaxonomySet)taxonomySetOrInstance);
		} else if (taxonomySetOrInstance instanceof Instance) {
			return getDataProperties((Instance)taxonomySetOrInstance);
		} else {
			return null;
		}
	}

	/**
	 * Returns the set's schema corpus, or null for a null set.
	 */
	public final static SchemaCorpus getSchemaCorpus(TaxonomySet taxonomySet) {
		return taxonomySet != null ? ((TaxonomySetImpl)taxonomySet).getSchemaCorpus() : null;
	}

	/**
	 * Writes the attribute only when the value changes: an absent attribute with a null new value
	 * is left absent, and a present one with an equal value is not rewritten.
	 */
	public final static void setAttributeIfNeeded(UserAttrList userAttrList, String namespaceURI, String localName, String newValue) {
		final int index = userAttrList.getIndex(namespaceURI, localName);
		final String currentValue = index >= 0 ? userAttrList.getValue(index) : null;
		if (index >= 0 || newValue != null) {
			if (!equals(newValue, currentValue)) {
				userAttrList.setAttribute(namespaceURI, localName, newValue);
			}
		}
	}

	/**
	 * True for the ten data error codes that mean an id is already used by another object.
	 */
	public final static boolean isIdDuplicated(XBRLDataException dataException) {
		return dataException.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_ARCROLE_TYPE ||
			dataException.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_ATTR_DECL ||
			dataException.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_CONTEXT ||
			dataException.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_ELEMENT_DECL ||
			dataException.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR ||
			dataException.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_ROLE_TYPE ||
			dataException.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_UNIT ||
			dataException.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_USER_ELEMENT ||
			dataException.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_XBRL_DOCUMENT ||
			dataException.getCode() == XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_XLINK_DECL;
	}

	/**
	 * True when a simple type or content type name is already taken.
	 */
	public final static boolean isTypeNameDuplicated(XBRLDataException dataException) {
		return dataException.getCode() == XBRLDataException.ERROR_SAME_NAME_ALREADY_USED_BY_SIMPLE_TYPE ||
			dataException.getCode() == XBRLDataException.ERROR_SAME_NAME_ALREADY_USED_BY_CONTENT_TYPE;
	}

	/**
	 * Loads the named class and calls its constructor that takes an XBRLProcessor, passing the
	 * given processor; a null or empty class name gives null, and reflection failures propagate to
	 * the caller.
	 */
	public final static ExternalXBRLProcessor getExternalXBRLProcessor(XBRLProcessor xbrlProcessor, String className) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
		ExternalXBRLProcessor externalXBRLProcessor = null;
		if (className != null && className.length() != 0) {
			externalXBRLProcessor = (ExternalXBRLProcessor)Class.forName(className).getConstructor(xbrlProcessorClass != null ? xbrlProcessorClass : (xbrlProcessorClass = classForName("com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor"))).newInstance(new Object[]{xbrlProcessor});
		}

		return externalXBRLProcessor;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, which is unchecked, so the lookup can run
	 * inside an expression.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
