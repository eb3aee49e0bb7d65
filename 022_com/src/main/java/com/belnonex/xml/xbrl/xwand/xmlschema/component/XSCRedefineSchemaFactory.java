/*
 * Processes an XML Schema redefine element in two phases that share this one handler. createParser
 * validates the redefine attributes and resolves schemaLocation. It then reuses a matching schema
 * from the recursion chain or the schema pool, or parses the document synchronously with a nested
 * XMLSchemaParser that is handed this factory. create builds the XSCSchema for that document's
 * root, aligns its target namespace with the parent's and registers it as redefined by the parent.
 * m_isSchemaContent steers startElement and poped, first through the redefined schema's own
 * content and then through the redefine element's redefinition children, which are built in the
 * parent's context.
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

public class XSCRedefineSchemaFactory extends XSCSchemaFactory
{
	/**
	 * Context of the document holding the redefine element; redefinition children are created in
	 * it, and poped restores m_context to it when the nested schema ends.
	 */
	private XMLSchemaParsingContext m_parentContext;

	/**
	 * True only between create and the matching poped, while the elements seen belong to the
	 * redefined schema rather than to the redefine element itself.
	 */
	private boolean m_isSchemaContent;

    // annotation
    private Vector m_annotation;


    /**
     * m_elemName is the element name passed into every error and warning this class raises.
     */
    XSCRedefineSchemaFactory(NamespaceNameList namespaceNames) {
        super(namespaceNames);
        m_parentContext = null;
        m_isSchemaContent = false;
        m_annotation = new Vector();
 	    m_elemName = "redefine";
	}


	public final boolean createParser(String uri, String lname, String qname,
                                      Attributes attrs, XMLSchemaParsingContext context)
        throws SAXException
	{
        // Pushed here for the redefine element; create pushes again for the nested schema root, so
        // poped runs once for each phase.
        push(context.m_reader, this);
        m_parent = context.m_root;
        m_parentContext = context;

        int len = attrs.getLength();
        String location = null;
        String xmlschemaURI = "http://www.w3.org/2001/XMLSchema";

        // Attributes in a foreign namespace are skipped without comment; only XSD-namespace and
        // unqualified attributes are checked.
        for (int i = 0; i < len; i++) {
            String ns = attrs.getURI(i);
            if (ns == null) {
                continue;
            }
            if (ns.equals(xmlschemaURI)) {
                context.m_parser.OnError((short) 5929,
                                         new String[] {attrs.getQName(i), m_elemName},
                                         context.m_locator);
                continue;
            }
            // Among unqualified attributes only id and schemaLocation are accepted; any other name
            // reports error 5929, as a qualified XSD attribute does.
            if (ns.equals("")) {
                String attrName = attrs.getLocalName(i);
                if (attrName.equals("id")) {
                    context.checkIdAttribute(attrs.getValue(i), "redefine",
                                             context.namespaceNameList.idTypeInstance);
                } else if (attrName.equals("schemaLocation")) {
                    location = attrs.getValue(i);
                } else {
                    context.m_parser.OnError((short) 5929,
                                             new String[] {attrs.getQName(i), m_elemName},
                                             context.m_locator);
                }
            }

        }

        // A missing and an empty schemaLocation get different warnings, and both abandon the
        // redefine before any schema lookup.
        if (location == null) {
            context.m_parser.OnWarning((short) 4496,
                                       new String[] {m_elemName, "schemaLocation"},
                                       context.m_locator);
            return false;
        }

        if (location.length() == 0) {
            context.m_parser.OnWarning((short) 4498,
                                       new String[] {m_elemName, "schemaLocation"},
                                       context.m_locator);
            return false;
        }

        location = XSCAbstractSimpleTypeDefinition.applyWhiteSpaceFacet(location, 4);
        // Relative locations are resolved against the URI of the schema currently being parsed.
        location = FiXmlSystemId.GetAbsolutePath(context.m_parser.m_schemaResourceURI, location);


        EntityResolver resolver = context.m_parser.getEntityResolver();
        InputSource is = null;

        if (resolver != null) {
            try {
                // An XSEntityResolver also receives the current target namespace, so one location
                // can resolve differently per namespace.
                if (resolver instanceof XSEntityResolver) {
                    is = ((XSEntityResolver)resolver).resolveEntity(null, location, context.m_targetNamespace);
                } else {
                    is = resolver.resolveEntity(null, location);
                }
            }
            catch(IOException e) {
                throw new SAXException(e);
            }
        }

        if (is == null) {
            is = new InputSource(location);
        } else {
            // When a resolver supplies input, its system id replaces the location, so the lookups
            // below and the nested parse use the resolved identity.
            location = is.getSystemId();
        }

        try {
            // A schema already in the current recursion is reused instead of being parsed again;
            // this keeps redefine cycles from recursing forever.
            m_schema = context.m_parser.getRecursiveSchema(context.m_targetNamespace, location);
            if (m_schema != null) {
                m_parent.addRedefinedRecursive(m_schema);
                Vector redefined = m_parent.getRedefinedSchemas();
                // The contains check keeps a schema reached through several redefines from being
                // listed twice under the same parent.
                if (redefined == null || redefined != null && !redefined.contains(m_schema)) {
                    m_parent.addRedefinedSchema(m_schema);
                }
                m_parentContext.m_isRedefineContent = true;
                return true;
            }

			// A pooled schema is reused only when its target namespace equals the current one,
			// both null counting as equal; otherwise the document is parsed afresh.
			m_schema = m_parent.getSchemaPool().getSchemaByURI(location);
			if (m_schema != null) {
				if (   (   (context.m_targetNamespace == null)
						&& (context.m_targetNamespace == m_schema.getTargetNamespace()))
					|| (   (context.m_targetNamespace != null)
						&& (context.m_targetNamespace.equals(m_schema.getTargetNamespace())))
				) {
	                if(!m_schema.getRedefinedRecursive().contains(m_schema)){
	                    m_parent.addRedefinedRecursive(m_schema);
	                }
	                Vector redefined = m_parent.getRedefinedSchemas();
				    if (redefined == null || redefined != null && !redefined.contains(m_schema)) {
				        m_parent.addRedefinedSchema(m_schema);
				    }
	                m_parentContext.m_isRedefineContent = true;
	                return true;
                }
			}

	        // The nested parser is created once and reset on later uses, then given the pool and
	        // the unresolved references collected so far by the parent context.
	        if (m_parser == null) {
	            m_parser = new XMLSchemaParser(m_namespaceNames);
	        } else {
	            m_parser.reset();
	        }

	        final short handlingOption = 4;
	        m_parser.setParser(handlingOption, context.m_targetNamespace, null,this);
	        m_parser.setUserOptionWarning(context.m_bUserOptionWarning);

	        m_parser.setSchemaPool(context.m_schemaPool);
			context.copyUnsolved(m_parser.m_context);

	        if (resolver != null) {
	            m_parser.setEntityResolver(resolver);
	        }

	        try {
	            // Parsing is synchronous, so the whole redefined document, including create and
	            // the first poped, is handled before this call returns.
	            m_parser.parse(is, (SAXParser)null, context.m_parser.m_errorHandler, context.m_parser);
	            return true;
	        }
	        catch(SAXException saxException)
	        {
	            // Parse, unrecognized-feature and unsupported-feature failures were already passed
	            // to the error handler, so the redefine still counts as processed; other wrapped
	            // causes propagate.
	            Exception e = saxException.getException();
	            if(   (e instanceof SAXParseException)
	               ||(e instanceof SAXNotRecognizedException)
	               ||(e instanceof SAXNotSupportedException))
	            {
	                return true;
	            } else {
	                throw saxException;
	            }

	        }
	        catch(ParserConfigurationException configException) {
	            // A configuration failure clears m_schema so the finally block does not link the
	            // parent to a schema that was never built.
	            context.m_parser.OnWarning((short) 5893,
	                                       new String[] { ""},
	                                       context.m_locator);
	            m_schema = null;
	            return false;
	        }
	        catch (java.io.IOException ie) {
	            context.m_parser.OnWarning(
	                (short) 6247,
	                new String[] {is.getSystemId()},
	                context.m_locator);
		        return false;
	        }
	    }
	    finally {
	    	// Runs on every exit, including the early returns for reused schemas, so whichever
	    	// schema was obtained records the parent as one that redefines it.
	    	if (m_schema != null) {
		   		m_schema.addRedefiningSchema(m_parent);	// add this (m_parent) as redefining schema
	    	}
	    }
	}


	/**
	 * Handles the redefined document's schema root: it makes a fresh XSCSchema tied to the
	 * parent's root and becomes the context's root for the nested parse.
	 */
	public final XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attrs,
                                           XMLSchemaComponent parent)
        throws SAXException
	{
        m_context = context;
        push(context.m_reader, this);
        // Switches startElement and poped into the schema-content phase until this second push is
        // popped.
        m_isSchemaContent = true;

	    m_schema = new XSCSchema(context.namespaceNameList);
	    m_schema.setSchemaPool(context.m_schemaPool);
	    m_schema.setRoot(m_parent.getRoot(), m_parent);
	    m_schema.setSystemId(m_context.m_parser.m_schemaResourceURI);
	    // set top global schema
	    context.m_root = m_schema;


	    // check schema attributes
	    checkAttributes(attrs, "schema", context);

	    // The schema element's attributes are kept so annotation factories can be given them as
	    // inherited context.
	    if (attrs.getLength() > 0) {
            m_attributes = new AttributesImpl(attrs);
        }

	    // A zero m_namespace is treated as no declared targetNamespace. With a namespaced parent
	    // the schema takes that namespace, so for a parent in namespace A a schema without one
	    // becomes A. Any declared namespace that differs from the parent's, including one under a
	    // parent with no namespace, gives warning 4503 and null.
	    String parentTargetNamespace = m_parent.getTargetNamespace();
	    if(parentTargetNamespace==null){
	        if(m_namespace!=0){
	            // the redefined schema must have the same target namespace as the parent
	            context.m_parser.OnWarning(
	                (short) 4503,
	                new String[] {m_elemName},
	                context.m_locator);
	            m_schema = null;
	            return null;
	        }
	    }else{
	        // A declared namespace that matches the parent's also marks the target namespace as
	        // explicitly present in the context.
	        if(m_namespace!=0){
	            if(!parentTargetNamespace.equals(m_namespaceNames.get(m_namespace))){
	                // the redefined schema must have the same target namespace as the parent
	                context.m_parser.OnWarning(
	                    (short) 4503,
	                    new String[] {m_elemName},
	                    context.m_locator);
	                m_schema = null;
	                return null;
	            }
	            context.m_isTargetNamespaceExist = true;
	        }else{
	            m_namespace = m_namespaceNames.intern(parentTargetNamespace);
	        }
	    }
	    String targetNamespaceURI = (String)m_namespaceNames.get(m_namespace);
    	context.m_targetNamespace = targetNamespaceURI;
	    m_schema.setTargetNamespace(targetNamespaceURI);

	    if (m_attrDefault != null) {
	        checkAttributeFormDefaultAttribute(m_attrDefault);
	    }
	    if (m_blockDefault != null) {
	        checkBlockDefaultAttribute(m_blockDefault);
	    }
	    if (m_elemDefault != null) {
	        checkElementFormDefaultAttribute(m_elemDefault);
	    }
	    if (m_finalDefault != null) {
	        checkFinalDefaultAttribute(m_finalDefault);
	    }
	    if (m_version != null) {
	        checkVersionAttribute(m_version);
	    }

        String lang = attrs.getValue("http://www.w3.org/XML/1998/namespace", "lang");
        if(lang != null) {
            checkLangAttribute(lang, attrs);
        }


	    // Registered unconditionally here, unlike createParser's reuse paths, because this schema
	    // object was just created.
	    m_parent.addRedefinedSchema(m_schema);


        return m_schema;
	}


    public final void startElement(String uri, String lname, String qname,
                                   Attributes attrs)
        throws SAXException
	{
        // Elements outside the XSD namespace are ignored, as is everything after the schema was
        // rejected or could not be obtained.
        if (uri.equals("http://www.w3.org/2001/XMLSchema") == false) {
            return;
        }
        if (m_schema == null) {
            return;
        }

        XSCAnnotation annotation;

        // Annotations are built in both phases, but only those at the redefined schema's top level
        // are stored for attachment in poped.
        if (lname.equals("annotation")) {
            if (m_annotationFactory == null) {
                m_annotationFactory = new XSCAnnotationFactory();
            } else {
                m_annotationFactory.reset();
            }

            if (m_attributes == null) {
                annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attrs, m_schema, null);
            } else {
                annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attrs, m_schema,
                                                                          m_attributes);
            }
            if (m_isSchemaContent && annotation != null) {
               m_annotation.addElement(annotation);
            }
            return;
        }

        // In the schema phase the inherited schema handling processes every element except
        // annotations.
        if(m_isSchemaContent) {
           super.startElement(uri, lname, qname, attrs);
            return;
      }
        if (lname.equals("simpleType")) {
            // A value of 2 records that the redefine had at least one redefinition child; poped
            // reports error 6099 when it stays below 2.
            m_contentExist = 2;
            if (m_simpleTypeFactory == null){
                m_simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
            } else {
                m_simpleTypeFactory.reset();
            }
            m_simpleTypeFactory.create(m_parentContext, attrs, m_parent);
            return;
        }

        if (lname.equals("complexType")) {
            m_contentExist = 2;
            if (m_complexTypeFactory == null) {
                m_complexTypeFactory = new XSCComplexTypeDefinitionFactory();
            } else {
                m_complexTypeFactory.reset();
            }
            m_complexTypeFactory.create(m_parentContext, attrs, m_parent);
            return;
        }

        if (lname.equals("attributeGroup")) {
            m_contentExist = 2;
            if (m_attributeGroupFactory == null) {
                m_attributeGroupFactory = new XSCAttributeGroupDefinitionFactory();
            } else {
                m_attributeGroupFactory.reset();
            }
            m_attributeGroupFactory.create(m_parentContext, attrs, m_parent);
            return;
        }
        if (lname.equals("group")) {
            m_contentExist = 2;
            if (m_modelGroupDefFactory == null) {
                m_modelGroupDefFactory = new XSCModelGroupDefinitionFactory();
            } else {
                m_modelGroupDefFactory.reset();
            }
            m_modelGroupDefFactory.createGlobal(m_parentContext, attrs, m_parent);
            return;
        }

        // Any other XSD element directly under redefine is an error, and its subtree is routed to
        // the null content handler.
        m_parentContext.m_parser.OnError((short) 6120,
                           new String[] {lname, m_elemName},
                           m_parentContext.m_locator);
        setNullContentHandler();
	}


    /**
     * The first call ends the nested schema and the second ends the redefine element, as set by
     * m_isSchemaContent.
     */
    public final void poped()throws SAXException
    {
        // Clearing the flag here makes the following children of redefine count as redefinitions
        // rather than schema content.
        if(m_isSchemaContent){
            m_context = m_parentContext;    	// back to the parent context
            m_parentContext.m_isRedefineContent = true;
            m_isSchemaContent = false;
            if (m_schema == null) {
                return;
            }
            final int iSize = m_annotation.size();
            for (int i = 0; i < iSize; i++) {
                m_schema.addAnnotation((XSCAnnotation)m_annotation.elementAt(i));
            }
            // The redefined schema is pooled under its system id only after its annotations are
            // attached, so reuse through the pool sees it complete.
            m_schema.getSchemaPool().addSchema(new InputSource(m_schema.getSystemId()),
                                        m_schema, m_context);
        }else{
            // The redefine element itself has ended, so the parent context leaves redefine mode.
            m_parentContext.m_isRedefineContent = false;
            if (m_schema == null) {
                return;
            }
            // redefine without any redefinition child
            if (m_contentExist < 2) {
	            m_context.m_parser.OnError((short) 6099,
                                        m_context.m_locator);
            }
        }
    }

    /**
     * Also clears the phase flag and starts a fresh annotation list, so a reused factory carries
     * no annotations from an earlier redefine.
     */
    public final void reset(XMLSchemaParsingContext context) {

        super.reset(context);
        m_isSchemaContent = false;
        m_annotation = new Vector();

    }
}
