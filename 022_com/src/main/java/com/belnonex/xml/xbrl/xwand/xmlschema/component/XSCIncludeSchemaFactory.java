/*
 * Handles an xs:include element. createParser checks the include's attributes and resolves
 * schemaLocation against the including schema's URI, using the entity resolver when one is set. It
 * then picks one of three cases: it links a schema already in recursive parsing, reuses or copies
 * a pooled schema whose target namespace matches, or parses the document with a new
 * XMLSchemaParser that is given this factory. create builds the included XSCSchema from the root
 * schema element and applies the namespace rules. startElement collects annotations, and poped
 * registers the schema and hands unresolved references back to the parent context. m_schema,
 * m_parent and m_context carry state between these calls.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.FiXmlSystemId;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSEntityResolver;

import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;

public class XSCIncludeSchemaFactory extends XSCSchemaFactory {

	/**
	 * True from create until poped, while the included document's schema content is read. It
	 * decides whether annotations are kept and whether other children are processed or reported as
	 * errors.
	 */
	private boolean m_isSchemaContent = false;
	/**
	 * Annotations gathered while schema content is read. poped attaches them to the schema in
	 * arrival order.
	 */
	private Vector m_annotation = new Vector();
	/**
	 * Context of the including schema. poped makes it current again and passes unresolved
	 * references to it.
	 */
	private XMLSchemaParsingContext m_parentContext = null;

	XSCIncludeSchemaFactory(NamespaceNameList namespaceNames,
			XMLSchemaParsingContext parentContext) {
		super(namespaceNames);
		m_elemName = "include";
		m_parentContext = parentContext;
	}

	public final boolean createParser(String nsURI, String localName, String qname,
			Attributes attrs, XMLSchemaParsingContext context)
			throws SAXException {
		push(context.m_reader, this);
		// The including schema becomes the parent that will gain the included schema.
		m_parent = context.m_root;
		m_context = context;
		int len = attrs.getLength();
		String schemaLocation = null;
		// Attributes in the XML Schema namespace are errors, and those with a null or other
		// non-empty namespace are skipped. Unqualified attributes may only be id or
		// schemaLocation.
		for (int i = 0; i < len; i++) {
			String uri = attrs.getURI(i);
			if (uri == null)
				continue;
			else if (uri
					.equals("http://www.w3.org/2001/XMLSchema")) {
				m_context.m_parser.OnError((short) 5929,
						new String[] { attrs.getQName(i), "include" }, m_context.m_locator);
				continue;
			} else if (!uri.equals("")) {
				continue;
			}
			String localname = attrs.getLocalName(i);
			if (localname.equals("id"))
				m_context.checkIdAttribute(attrs.getValue(i), "include",
						m_context.namespaceNameList.idTypeInstance);
			else if (localname.equals("schemaLocation"))
				schemaLocation = attrs.getValue(i);
			else {
				m_context.m_parser.OnError((short) 5929, new String[] {
						attrs.getQName(i), "include" }, m_context.m_locator);
			}
		}

		// A missing or empty schemaLocation is only a warning. Returning false with m_schema null
		// means nothing is included.
		if (schemaLocation == null) {
			m_context.m_parser.OnWarning((short) 4496, new String[] {
					m_elemName, "schemaLocation" }, m_context.m_locator);
			m_schema = null;
			return false;
		}
		if (schemaLocation.length() == 0) {
			m_context.m_parser.OnWarning((short) 4498, new String[] {
					m_elemName, "schemaLocation" }, m_context.m_locator);
			m_schema = null;
			return false;
		}

		// Mode 4 is the same whitespace mode XSCIntTypeDefinition keeps for its collapse-only
		// facet.
		schemaLocation = XSCAbstractSimpleTypeDefinition.applyWhiteSpaceFacet(
				schemaLocation, 4);

		// Relative locations are resolved against the URI of the schema that holds the include.
		String systemId = FiXmlSystemId.GetAbsolutePath(
				m_context.m_parser.m_schemaResourceURI, schemaLocation);
		EntityResolver er = m_context.m_parser.getEntityResolver();
		InputSource inputSource = null;
		if (er != null) {
			try {
				// An XSEntityResolver also gets the current target namespace. An IOException from
				// resolving is rethrown wrapped in a SAXException.
				if (er instanceof XSEntityResolver)
					inputSource = ((XSEntityResolver) er).resolveEntity(null,
							systemId, m_context.m_targetNamespace);
				else
					inputSource = er.resolveEntity(null, systemId);
			} catch (IOException ioe) {
				throw new SAXException(ioe);
			}
		}
		// When the resolver supplies a source, its system id replaces the computed one, so the
		// recursion, pool and parse steps below all use the resolved location.
		if (inputSource == null)
			inputSource = new InputSource(systemId);
		else
			systemId = inputSource.getSystemId();

		try {
			// First case: the schema at this location is already being parsed higher in the
			// recursion. It is recorded as recursive and added to the parent's included list at
			// most once, without parsing again.
			m_schema = m_context.m_parser.getRecursiveSchema(
					m_context.m_targetNamespace, systemId);
			if (m_schema != null) {
				m_parent.addIncludedRecursive(m_schema);
				Vector incvec = m_parent.getIncludedSchemas();
				if ((incvec == null)
						|| ((incvec != null) && !incvec.contains(m_schema))) {
					m_parent.addIncludedSchema(m_schema);
				}
				return true;
			}

			// Second case: the schema is already in the pool. It is reused only when both target
			// namespaces are null or both are equal strings.
			XSCSchema pooledSchema = m_context.m_schemaPool
					.getSchemaByURI(systemId);
			if (pooledSchema != null) {
				String targetns = pooledSchema.getTargetNamespace();
				// a pooled schema is reused only if its target namespace matches
				if (((m_context.m_targetNamespace == null) && (m_context.m_targetNamespace == targetns))
						|| ((m_context.m_targetNamespace != null) && m_context.m_targetNamespace
								.equals(targetns))) {
					XMLSchemaParsingContext sc = pooledSchema.getSchemaPool()
							.getParsingContext(pooledSchema);
					// A schema from another pool is copied with this parent and pool and then
					// registered here. A schema from the same pool is shared as it is.
					if (pooledSchema.getSchemaPool() != m_context.m_schemaPool) {
						m_schema = new XSCSchema(pooledSchema, m_parent,
								m_context.m_schemaPool);
						m_context.m_schemaPool.addSchema(new InputSource(
								m_schema.getSystemId()), m_schema, sc);
					} else {
						m_schema = pooledSchema;
					}
					Vector incvec = m_parent.getIncludedSchemas();
					if ((incvec == null)
							|| ((incvec != null) && !incvec.contains(m_schema))) {
						// Unresolved references move to the parent context only when the schema is
						// newly added. importUnsolved gets the copy, or null when the pooled
						// instance is shared.
						m_parent.addIncludedSchema(m_schema);
						m_parentContext.importUnsolved(sc,
								(m_schema != pooledSchema) ? m_schema : null);
					}
					return true;
				}
			}

			// Third case: parse the document with a fresh parser that shares this context's pool,
			// warning option, error handler and entity resolver.
			m_parser = new XMLSchemaParser(m_namespaceNames);
			m_parser.setParser(2, m_context.m_targetNamespace, null,
					this);

			m_parser.setSchemaPool(m_context.m_schemaPool);
			m_parser.setUserOptionWarning(m_context.m_bUserOptionWarning);
			if (er != null)
				m_parser.setEntityResolver(er);

			try {
				m_parser.parse(inputSource, (SAXParser) null,
						m_context.m_parser.m_errorHandler, m_context.m_parser);
			} catch (SAXException sax) {
				// A SAXException wrapping a parse, not-recognized or not-supported exception still
				// returns true. Any other wrapped cause is rethrown. Configuration and I/O
				// failures become warnings and return false with m_schema null.
				Exception ex = sax.getException();
				if ((ex instanceof SAXParseException)
						|| (ex instanceof SAXNotRecognizedException)
						|| (ex instanceof SAXNotSupportedException))
					return true;
				else
					throw sax;
			} catch (ParserConfigurationException pce) {
				m_context.m_parser.OnWarning((short) 5893, new String[] { "" },
						m_context.m_locator);
				m_schema = null;
				return false;
			} catch (IOException ioe) {
				m_context.m_parser.OnWarning((short) 6247,
						new String[] { inputSource.getSystemId() },
						m_context.m_locator);
				m_schema = null;
				return false;
			}
			return true;
		} finally {
			// Runs on every exit, including thrown exceptions. Any schema that was obtained
			// records the parent as one that includes it.
			if (m_schema != null) {
				m_schema.addIncludingSchema(m_parent);
			}
		}
	}

	/**
	 * Builds the XSCSchema for the included document's schema element. It needs m_parent, which
	 * createParser sets.
	 */
	public final XMLSchemaComponent create(XMLSchemaParsingContext context,
			Attributes attributes, XMLSchemaComponent container)
			throws SAXException {
		m_context = context;
		push(m_context.m_reader, this);
		m_isSchemaContent = true;
		m_schema = new XSCSchema(m_context.namespaceNameList);
		m_schema.setSchemaPool(m_context.m_schemaPool);
		m_schema.setRoot(m_parent.getRoot(), m_parent);
		m_schema.setSystemId(m_context.m_parser.m_schemaResourceURI);
		// The new schema becomes the context root, so the components parsed next attach to it
		// instead of to the including schema.
		m_context.m_root = m_schema;
		checkAttributes(attributes, "schema", m_context);

		if (attributes.getLength() > 0)
			m_attributes = new AttributesImpl(attributes);

		// Namespace rules for the include, where m_namespace 0 stands for no targetNamespace. If
		// the parent has no namespace, the included schema must not declare one. If the parent has
		// one, a declared namespace must equal it, and an absent one takes the parent's. For
		// example, a parent of "urn:a" with no targetNamespace in the included schema interns
		// "urn:a". A mismatch gives warning 4503 and returns null.
		String parentTargetNamespace = m_parent.getTargetNamespace();
		if (parentTargetNamespace == null) {
			if (m_namespace != 0) {
				m_context.m_parser.OnWarning((short) 4503,
						new String[] { m_elemName }, m_context.m_locator);
				m_schema = null;
				return null;
			}
		} else {
			if (m_namespace != 0) {
				String targetNamespace = (String) m_namespaceNames
						.get(m_namespace);
				if (!parentTargetNamespace.equals(targetNamespace)) {
					m_context.m_parser.OnWarning((short) 4503,
							new String[] { m_elemName }, m_context.m_locator);
					m_schema = null;
					return null;
				}
				m_context.m_isTargetNamespaceExist = true;
			} else {
				m_namespace = m_namespaceNames.intern(parentTargetNamespace);
			}
		}

		String targetNamespace = (String) m_namespaceNames.get(m_namespace);
		m_context.m_targetNamespace = targetNamespace;
		m_schema.setTargetNamespace(targetNamespace);

		// Each default attribute is checked only when it was present.
		if (m_attrDefault != null)
			checkAttributeFormDefaultAttribute(m_attrDefault);
		if (m_blockDefault != null)
			checkBlockDefaultAttribute(m_blockDefault);
		if (m_elemDefault != null)
			checkElementFormDefaultAttribute(m_elemDefault);
		if (m_finalDefault != null)
			checkFinalDefaultAttribute(m_finalDefault);
		if (m_version != null)
			checkVersionAttribute(m_version);

		String lang = attributes.getValue("http://www.w3.org/XML/1998/namespace", "lang");
		if (lang != null) {
			checkLangAttribute(lang, attributes);
		}
		m_parent.addIncludedSchema(m_schema);
		return m_schema;
	}

	/**
	 * Elements outside the XML Schema namespace are ignored. Everything is ignored once m_schema
	 * is null after a failed include.
	 */
	public final void startElement(String nsURI, String localName, String qname,
			Attributes attrs) throws SAXException {
		if (!nsURI.equals("http://www.w3.org/2001/XMLSchema"))
			return;
		else if (m_schema == null)
			return;
		else if (localName.equals("annotation")) {
			XSCAnnotation anno;
			// The annotation factory is created once and reset for reuse. The schema's saved
			// attributes are passed when it had any.
			if (m_annotationFactory == null)
				m_annotationFactory = new XSCAnnotationFactory();
			else
				m_annotationFactory.reset();
			if (m_attributes == null)
				anno = (XSCAnnotation) m_annotationFactory.create(m_context,
						attrs, m_schema, null);
			else
				anno = (XSCAnnotation) m_annotationFactory.create(m_context,
						attrs, m_schema, m_attributes);
			if (m_isSchemaContent && anno != null)
				m_annotation.addElement(anno);
			return;
		}

		// A non-annotation child arriving before schema content, which is inside the include
		// element itself, gives error 6120. The rest of that content is discarded.
		if (!m_isSchemaContent) {
			m_context.m_parser.OnError((short) 6120, new String[] { localName,
					m_elemName }, m_context.m_locator);
			setNullContentHandler();
		} else
			super.startElement(nsURI, localName, qname, attrs);
	}
	
	public final void poped() throws SAXException {
		// The flag is cleared first, so the work below runs only once for each create.
		if(!m_isSchemaContent) return;
		m_isSchemaContent = false;
		if (m_schema == null)
			return;

		int alen = m_annotation.size();
		for (int i = 0; i < alen; i++)
			m_schema.addAnnotation( (XSCAnnotation) m_annotation.elementAt(i));
		// Puts the finished schema in its pool under its system id, so later includes of the same
		// URI find it there. It then passes the nested parser's unresolved references to the
		// parent.
		m_schema.getSchemaPool().addSchema(new InputSource(m_schema.getSystemId()), m_schema, m_context);
		m_parentContext.importUnsolved(m_parser.m_context);
	      m_context = m_parentContext;		
	}
	
	/**
	 * Prepares the factory for another include. A new vector keeps earlier annotations from
	 * carrying over.
	 */
	public final void reset(XMLSchemaParsingContext parentContext) {
		super.reset(parentContext);
		m_isSchemaContent = false;
		m_annotation = new Vector();
		m_parentContext = parentContext;
	}
}
