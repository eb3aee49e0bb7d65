/*
 * Parses an XML Schema restriction element inside a simpleType and builds the restricted simple
 * type, or a deferred record of it when the base is not yet known. create validates the element's
 * own attributes, resolves the base QName and pushes this handler onto the reader's stack.
 * startElement then takes each child annotation, simpleType or facet element and enforces their
 * order through m_contentExist. Facet values, ids, locators and annotations go into 13-slot arrays
 * indexed by facet kind, with repeatable pattern and enumeration facets in parallel vectors. When
 * the handler is popped, poped either derives and fills in the new type or queues an
 * UnsolvedRestrictedSimpleType, and reports the outcome through the fields of the parent
 * simpleType factory.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Factory class to parse XML representation of restriction of simple type
 * definition (in simpleType) and to create corresponding restricted simple type
 * component.
 */
public class XSCRestrictedSimpleTypeDefinitionFactory extends StackableContentHandlerImpl
        implements XMLSchemaComponentFactory {
    /**
     * Local name of the attribute that carries each facet's value; attributes in no namespace are
     * looked up by this name.
     */
    protected static final String VALUE_ATTR = "value";

    // constants for content check
    protected static final int CONTENT_NOT_SPECIFIED = 0;
    /**
     * Content kinds are ordered so that one comparison checks child order: annotation (1) must
     * come before simpleType (2), and simpleType before any facet (3). m_contentExist only moves
     * upward, so a child whose kind is lower than the last one seen is rejected.
     */
    protected static final int CONTENT_ANNOTATION = 1;
    protected static final int CONTENT_SIMPLETYPE = 2;
    protected static final int CONTENT_CONSTRAINT_FACET = 3;
    protected static final int CONTENT_ATTRIBUTE = 4;
    protected static final int CONTENT_ANYATTRIBUTE = 5;

    /**
     * Type produced by deriveByRestriction in poped; the apply methods also read it here, and it
     * is the same object that poped passes to them.
     */
    private XSCSimpleTypeDefinition derivedType = null;
    /**
     * Parsing context from create; supplies the reader, error reporter, locator, namespace data
     * and the schema root.
     */
    protected XMLSchemaParsingContext m_context = null;
    /**
     * Component that receives the finished type through attachSimpleType, or null for an anonymous
     * type whose result goes to the parent factory instead.
     */
    protected XMLSchemaComponent m_parent = null;
    /**
     * Enclosing simpleType factory; poped reads its name, final, id, annotation and attributes,
     * and writes the outcome into its m_simple, m_unsolved or hasError.
     */
    protected XSCSimpleTypeDefinitionFactory m_parentFactory = null;
    /**
     * Snapshot of where the restriction element starts, taken in create, so that later errors
     * point there and not at the reader's current position.
     */
    protected Locator m_locator = null;

    // name of base element
    protected String[] m_resolvedBaseName = null;
    // flag whether base attribute exists or not
    protected boolean m_baseExist = false;
    // holds XSCSimpleTypeDefinition object which is for base type
    protected XSCSimpleTypeDefinition m_baseType = null;
    // flag whether embedded simpletype element exists or not
    protected boolean m_simpleExist = false;
    // kind of content seen so far
    protected int m_contentExist = CONTENT_NOT_SPECIFIED;

    // annotation info
    protected XSCAnnotationFactory m_annotationFactory = null;
    // holds attributes of this element
    protected AttributesImpl m_attributes = null;
    // pointer to annotation object
    protected XSCAnnotation m_annotation = null;

    // simpletype factory
    protected XSCSimpleTypeDefinitionFactory m_simpleFactory = null;

    // constraint facet info
    // holds embedded facets values
    protected String[] m_facets = new String[13];
    // holds flag of fixed attribute of facets
    protected boolean[] m_fixed = new boolean[13];
    // holds associated id attribute of facets
    protected String[] m_idValues = new String[13];
    // holds non-schema namespace attributes of facets
    protected AttributesImpl[] m_nonSchemaNsAttributes = new AttributesImpl[13];
    // holds associated id attribute of pattern facets
    protected Vector m_ptrnIdValues = new Vector();
    // holds non-schema namespace attributes of pattern facets
    protected Vector m_ptrnNonSchemaNsAttributes = new Vector();
    // holds associated id attribute of enumeration facets
    protected Vector m_enumIdValues = new Vector();
    // holds non-schema namespace attributes of enumeration facets
    protected Vector m_enumNonSchemaNsAttributes = new Vector();
    // record locator of each constraining facets
    protected Locator[] m_locates = new Locator[13];
    // hold multiple pattern facets
    protected Vector m_patterns = new Vector();
    // record locator of pattern constraining facets
    protected Vector m_patternLocates = new Vector();
    // pointers of multiple pattern annotation objects
    protected Vector m_patternAnnotation = new Vector();
    // hold multiple enumeration facets
    protected Vector m_enums = new Vector();
    // record locator of enumeration constraining facets
    protected Vector m_enumLocates = new Vector();
    // pointers of multiple enumeration annotation objects
    protected Vector m_enumAnnotation = new Vector();
    protected Vector m_enumAnnoIdx = new Vector();
    // constraining facets factory
    protected XSCConstraintFacetFactory m_facetFactory = null;
    // holds pointers of annotation objects
    protected XSCAnnotation[] m_facetAnnotation = new XSCAnnotation[13];

    // flag whether error exists or not
    protected boolean m_isError = false;

    /**
     * Always returns null; the real result is produced later in poped. Attributes with no
     * namespace URI are skipped. Attributes in the XML Schema namespace are reported. In no
     * namespace only base and id are accepted. Attributes in any other namespace are passed over
     * here without a report. Every error path sets m_isError and leaves the handler on the stack.
     */
    public XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attributes,
            XMLSchemaComponent parent) throws SAXException {
        m_context = context;
        // set parent of this element
        m_parent = parent;
        // LocatorImpl copies the current position; the context's locator keeps moving as parsing
        // goes on, so a reference to it would report later positions.
        m_locator = new LocatorImpl(context.m_locator);
        // The handler is pushed before any check. Even when create returns early with m_isError
        // set, the child elements are still routed here (and ignored), and poped later sees the
        // error and marks the parent factory as failed.
        push(context.m_reader, this);
        String prefixName = null;
        // parse attributes of this element
        // base attributes should be parsed to get base elemnt
        int len = attributes.getLength();
        for (int i = 0; i < len; i++) {
            String uri = attributes.getURI(i);
            // A null URI is silently skipped.
            if (uri == null) {
            } else if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                context.m_parser.OnError((short) 5929,
                        new String[] { attributes.getQName(i), "restriction" }, context.m_locator);
            } else if (uri.equals("")) {
                String localName = attributes.getLocalName(i);
                if (localName.equals("base")) {
                    prefixName = attributes.getValue(i);
                } else if (localName.equals("id")) {
                    // The id value is checked by the context, which receives the element name for
                    // its report; the result is not stored for the restriction itself.
                    context.checkIdAttribute(attributes.getValue(i), "restriction",
                            context.namespaceNameList.idTypeInstance);
                } else {
                    context.m_parser.OnError((short) 5929,
                            new String[] { attributes.getQName(i), "restriction" }, context.m_locator);
                }
            }
        }
        // holds attributes of this element
        if (attributes.getLength() > 0) {
            // Copied so that an annotation child parsed later in startElement can be given the
            // restriction's own attributes.
            m_attributes = new AttributesImpl(attributes);
        }
        // no base attribute: base type is given by embedded simpleType
        if (prefixName == null) {
            // Without base the type must come from an embedded simpleType child; poped reports an
            // error if neither is present.
            return null;
        }
        // attribute value in XML representation
        if (prefixName.length() == 0) {
            // An empty base is reported as a missing attribute value, which is different from an
            // absent attribute.
            context.m_parser.OnError((short) 5932,
                    new String[] { "restriction", "base" }, m_locator);
            m_isError = true;
            return null;
        } else {
            // validation of prefix part and local part is done here
            try {
                // The validated, normalised form replaces the raw text, so resolution below works
                // on it.
                prefixName = context.validateQNameXMLRepresentation(prefixName);
            } catch (XMLSchemaException e) {
                // Two reports are made: one naming the restriction, base and raw value, and one
                // carrying the exception's own code and message.
                context.m_parser.OnError((short) 5931,
                        new String[] { "restriction", "base", prefixName }, m_locator);
                context.m_parser.OnError(e.getErrorCode(), e.getMessage(), context.m_locator);
                m_isError = true;
                return null;
            }
        }
        // resolve apropriate ns-name pair.
        try {
            // The result is a pair: index 0 is the namespace name (null when there is none), index
            // 1 is the local name; the later checks compare these slots.
            m_resolvedBaseName = context.resolveQName(prefixName);
        } catch (XMLSchemaException e) {
            context.m_parser.OnError(e.getErrorCode(), m_locator);
            m_isError = true;
            return null;
        }
        // A null pair means the prefix could not be bound and is reported as an invalid base
        // value, with the same code as a malformed QName.
        if (m_resolvedBaseName == null) {
            context.m_parser.OnError((short) 5931, new String[] { "restriction", "base", prefixName }, m_locator);
            m_isError = true;
            return null;
        }
        // check derivation loop
        if ((m_resolvedBaseName[0] == null && m_resolvedBaseName[0] == context.m_targetNamespace
                    && m_resolvedBaseName[1] != null && m_resolvedBaseName[1].equals(m_parentFactory.m_name))
                || (m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals(context.m_targetNamespace)
                    && m_resolvedBaseName[1] != null && m_resolvedBaseName[1].equals(m_parentFactory.m_name))) {
            // The test above matches when the base names the type this restriction defines: same
            // local name as the parent factory and same namespace, with two null namespaces
            // matching by reference. For example, with target namespace "urn:a" and parent name
            // "T", a base resolving to ["urn:a", "T"] is an error unless we are inside redefine
            // content, where a type may name itself as its base.
            if (!context.m_isRedefineContent) {
                context.m_parser.OnError((short) 6137, m_locator);
                m_isError = true;
                return null;
            }
        }
        // Set only after every earlier check passes, so startElement can reject a simpleType child
        // that competes with a valid base.
        m_baseExist = true;
        // search base type
        XSCDataTypeDefinition refType = context.m_root.findTypeDefinition(m_resolvedBaseName[0], m_resolvedBaseName[1]);
        // A null result is not an error by itself, because a user-defined base may appear later in
        // the schema; poped then defers resolution.
        if (refType != null) {
            // Only bases in the XML Schema namespace become m_baseType here. A base found in
            // another namespace leaves m_baseType null, and poped then builds an unsolved record
            // for it.
            if (m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema")) {
                if (m_resolvedBaseName[1].equals("anySimpleType")) {
                    context.m_parser.OnError((short) 5983, m_locator);
                    m_isError = true;
                    return null;
                } else if (m_resolvedBaseName[1].equals("anyType")) {
                    // anyType cannot be the base of a simple type
                    context.m_parser.OnError((short) 5984, m_locator);
                    m_isError = true;
                    return null;
                }
                m_baseType = (XSCSimpleTypeDefinition)refType;
            }
            // A complex type found under the base name is rejected as the base of a simple type.
            if (refType.isComplexTypeDefinition()) {
                context.m_parser.OnError((short) 6135, m_locator);
                m_isError = true;
                return null;
            }
        } else {
            // base type definition may be defined later,
            // only an unknown built-in type is rejected here.
            if (m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema")) {
                // A name in the XML Schema namespace that the root cannot find cannot be supplied
                // later, so it is reported at once.
                context.m_parser.OnError((short) 6136, new String[] { m_resolvedBaseName[1] }, m_locator);
                m_isError = true;
                return null;
            }
        }
        // Success also returns null; poped builds the type once all children have been seen.
        return null;
    }

    /**
     * Children outside the XML Schema namespace are ignored, and so is every child once create has
     * failed. Each accepted child either starts its own factory, which parses the subtree, or is
     * stored as a facet. An unknown schema element or a child out of order is reported, and its
     * content is sent to the null handler.
     */
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        if (!namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
            return;
        } else if (m_isError) {
            return;
        } else if (localName.equals("simpleType")) {
            // embedded simpleType is not allowed together with base attribute
            if (m_baseExist) {
                // An embedded simpleType together with a base attribute is reported; the subtree
                // then goes to the null content handler and nothing is recorded.
                m_context.m_parser.OnError((short) 6156, m_context.m_locator);
                setNullContentHandler();
                return;
            } else if (m_simpleExist) {
                // Only one embedded simpleType is allowed; a second is reported and discarded the
                // same way.
                m_context.m_parser.OnError((short) 6161, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_simpleExist = true;
            // check order and occurance of elements
            if (m_contentExist > CONTENT_ANNOTATION) {
                // A simpleType after any facet is out of order. m_simpleExist is cleared so that
                // poped does not read a simpleType factory that parsed nothing for this element.
                m_context.m_parser.OnError((short) 6157, m_context.m_locator);
                m_simpleExist = false;
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_SIMPLETYPE;
            // anonymous simple type has no parent component
            if (m_simpleFactory == null) {
                // The child factory is created once and reset for reuse when another restriction
                // is parsed by this same object.
                m_simpleFactory = new XSCSimpleTypeDefinitionFactory();
            } else {
                m_simpleFactory.reset();
            }
            // A null parent makes the nested type anonymous; poped reads its m_simple or
            // m_unsolved afterwards.
            m_simpleFactory.create(m_context, attributes, null);
        } else if (localName.equals("annotation")) {
            // Annotation is allowed only as the first child, so any earlier content, including an
            // earlier annotation, makes this one an error.
            if (m_contentExist != CONTENT_NOT_SPECIFIED) {
                m_context.m_parser.OnError((short) 5895, new String[] { "restriction" }, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANNOTATION;
            if (m_annotationFactory == null) {
                m_annotationFactory = new XSCAnnotationFactory();
            } else {
                m_annotationFactory.resetBuffers();
            }
            // When the restriction carried attributes, the copy saved in create is passed along
            // with the annotation's own attributes.
            if (m_attributes == null) {
                // parse annotation elements
                m_annotation = (XSCAnnotation)m_annotationFactory.parseAnnotation(m_context, attributes, m_parent, null);
            } else {
                // parse annotation elements
                m_annotation = (XSCAnnotation)m_annotationFactory.parseAnnotation(m_context, attributes, m_parent, m_attributes);
            }
        } else if (localName.equals("length")) {
            // Facet indexes match the order of this chain: length 1, minLength 2, maxLength 3,
            // pattern 4, enumeration 5, whiteSpace 6, maxInclusive 7, maxExclusive 8, minExclusive
            // 9, minInclusive 10, totalDigits 11, fractionDigits 12; slot 0 of every 13-slot array
            // stays unused.
            addFacet(1, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else if (localName.equals("minLength")) {
            addFacet(2, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else if (localName.equals("maxLength")) {
            addFacet(3, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else if (localName.equals("pattern")) {
            // Pattern and enumeration may repeat, so they are collected in vectors rather than in
            // single array slots.
            addPatternOrEnumeration(4, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else if (localName.equals("enumeration")) {
            addPatternOrEnumeration(5, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else if (localName.equals("whiteSpace")) {
            addFacet(6, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else if (localName.equals("maxInclusive")) {
            addFacet(7, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else if (localName.equals("maxExclusive")) {
            addFacet(8, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else if (localName.equals("minExclusive")) {
            addFacet(9, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else if (localName.equals("minInclusive")) {
            addFacet(10, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else if (localName.equals("totalDigits")) {
            addFacet(11, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else if (localName.equals("fractionDigits")) {
            addFacet(12, localName, attributes.getValue("", VALUE_ATTR), attributes);
        } else {
            // Any other schema element is not a valid child of restriction and is reported with
            // its name.
            m_context.m_parser.OnError((short) 6120,
                    new String[] { localName, "restriction" }, m_context.m_locator);
            setNullContentHandler();
            return;
        }
    }

    /**
     * Called when this handler leaves the reader's stack. A failure in create or in the nested
     * simpleType factory is only passed on as hasError on the parent, with no type built. A known
     * base, either a built-in or the nested type's result, is derived at once. A named but
     * unresolved base, or an unresolved nested type, becomes an UnsolvedRestrictedSimpleType.
     */
    public void poped() throws SAXException {
        if (m_isError || (m_simpleExist && m_simpleFactory.hasError)) {
            m_parentFactory.hasError = true;
            return;
        }
        // An annotation held by the parent factory replaces the one parsed inside the restriction.
        if (m_parentFactory.m_annotation != null) {
            m_annotation = m_parentFactory.m_annotation;
        }
        // create simpleType
        // use base type or simple child element
        if (m_simpleExist && m_simpleFactory.m_simple != null) {
            // A nested simpleType that resolved fully becomes the base, taking the place of the
            // null left when there was no base attribute.
            m_baseType = m_simpleFactory.m_simple;
        }
        if (m_baseType != null) {
            // check redefine of simpleType
            if (m_context.m_isRedefineContent
                    && (m_baseType.getDerivation() != 1)
                    && (m_parent instanceof XSCSchema)) {
                // Inside redefine content, when the parent is the schema itself and the base's
                // derivation is not 1, an error is reported; it names only the type when the base
                // has no target namespace, otherwise namespace and name. Processing then
                // continues.
                if (m_baseType.getTargetNamespace() == null) {
                    String[] parm = new String[] { m_baseType.getName() };
                    m_context.m_parser.OnError((short) 6106, new String[] { parm[0] }, m_locator);
                } else {
                    String[] parm = new String[] { m_baseType.getTargetNamespace(), m_baseType.getName() };
                    m_context.m_parser.OnError((short) 6107, parm, m_locator);
                }
            }
            // check final of baseType
            if ((m_baseType.getFinal() & 1) == 1) {
                // When bit 1 of the base's final value is set, an error is reported, but the
                // derivation still goes ahead.
                m_context.m_parser.OnError((short) 6141, m_context.m_locator);
            }
            // A null result means the base refused derivation by restriction. This is reported
            // with the base's name, or with an empty argument for an unnamed base or an
            // UnknownSimpleTypeDefinition, and the parent is marked as failed.
            derivedType = m_baseType.deriveByRestriction();
            if (derivedType == null) {
                if (m_baseType.getName() != null && !(m_baseType instanceof UnknownSimpleTypeDefinition)) {
                    String baseTypeName = m_baseType.getName();
                    // When the default locale's language is "ja", the name argument gets a leading
                    // space before it goes into the message.
                    if (Locale.getDefault().getLanguage().equals("ja")) {
                        baseTypeName = " " + baseTypeName;
                    }
                    m_context.m_parser.OnError((short) 6162, new String[] { baseTypeName }, m_locator);
                } else {
                    m_context.m_parser.OnError((short) 6162, new String[] { "" }, m_locator);
                }
                m_parentFactory.hasError = true;
                return;
            }
            // Name, final and id come from the enclosing simpleType element, which owns those
            // attributes; the restriction only contributes the base and the facets.
            derivedType.setName(m_parentFactory.m_name);
            derivedType.setTargetNamespace(m_context.m_targetNamespace);
            derivedType.setFinal(m_parentFactory.m_final);
            derivedType.setAnnotation(m_annotation);
            // operation for facets, chosen by variety of the base type
            if (m_baseType.getVariety() == 2) {
                applyAtomicFacets(derivedType);
            } else if (m_baseType.getVariety() == 3) {
                applyUnionFacets(derivedType);
            } else if (m_baseType.getVariety() == 4) {
                applyListFacets(derivedType);
            }
            // record derivation according to the parse status
            if (m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE) {
                // Marks the type as derived through redefine when the parser is in its redefine
                // state; the redefine check near the start of this method compares against this
                // same value 1.
                derivedType.setDerivation(1);
            }
            derivedType.setId(m_parentFactory.m_idValue);
            derivedType.setNonSchemaNsAttributes(m_parentFactory.m_nonSchemaNsAttributes);
            // Runs after the facets were applied, so it walks the facet collection of the derived
            // type as it stands then and gives each facet its recorded id and foreign attributes.
            assignFacetAttributes(derivedType.getFacets(), m_idValues,
                    m_ptrnIdValues, m_enumIdValues, m_nonSchemaNsAttributes,
                    m_ptrnNonSchemaNsAttributes, m_enumNonSchemaNsAttributes);
            // Publishing on the parent factory comes before attaching, so the parent can see the
            // type even when attachSimpleType fails.
            m_parentFactory.m_simple = derivedType;
            // attach simple type to its parent type
            if (m_parent != null) {
                try {
                    // Attach errors are reported but do not clear m_simple on the parent factory.
                    XSCSimpleTypeDefinitionFactory.attachSimpleType(m_parent, derivedType);
                } catch (XMLSchemaException e) {
                    m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                }
            }
            return;
        }
        // Both flags are captured now because they belong to the current parse state, while the
        // unsolved record is resolved later.
        boolean isParsed = m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE;
        boolean isRedefine = m_context.m_isRedefineContent;
        // Reached when a base was named but not found, or was found outside the XML Schema
        // namespace. The record keeps the resolved base pair and every collected facet so the type
        // can be built later.
        if (m_baseExist) {
            // base type might not be resolved yet.
            UnsolvedRestrictedSimpleType unsolved;
            if (m_parent != null) {
                // A record with a parent gets the qualified name of the new type and is registered
                // on the context for later resolution.
                String[] name = new String[] { m_context.m_targetNamespace, m_parentFactory.m_name };
                unsolved = new UnsolvedRestrictedSimpleType(m_parent, name,
                        m_resolvedBaseName, null, m_parentFactory.m_final,
                        m_fixed, m_facets, m_locates, m_facetAnnotation,
                        m_patterns, m_patternLocates, m_patternAnnotation,
                        m_enums, m_enumLocates, m_enumAnnotation, m_annotation,
                        isParsed, isRedefine, m_locator, m_context.namespaceNameList);
                // register for later resolution
                m_context.addUnsolved(unsolved);
            } else {
                // Without a parent the record is anonymous and is handed to the parent factory,
                // which attaches it, together with the schema root it must be resolved against.
                unsolved = new UnsolvedRestrictedSimpleType(null, null,
                        m_resolvedBaseName, null, m_parentFactory.m_final,
                        m_fixed, m_facets, m_locates, m_facetAnnotation,
                        m_patterns, m_patternLocates, m_patternAnnotation,
                        m_enums, m_enumLocates, m_enumAnnotation, m_annotation,
                        isParsed, isRedefine, m_locator, m_context.namespaceNameList);
                // if parent is simpleType, should be attached later
                m_parentFactory.m_unsolved = unsolved;
                m_parentFactory.m_unsolved.setSchema(m_context.m_root);
            }
            // Ids and foreign attributes travel separately from the constructor arguments,
            // matching the order that assignFacetAttributes uses on the resolved path.
            unsolved.setFacetInfo(m_parentFactory.m_idValue, m_idValues, m_ptrnIdValues, m_enumIdValues);
            unsolved.setAttributeInfo(m_parentFactory.m_nonSchemaNsAttributes,
                    m_nonSchemaNsAttributes, m_ptrnNonSchemaNsAttributes, m_enumNonSchemaNsAttributes);
        } else if (m_simpleExist) {
            // The nested simpleType did not resolve, so its own unsolved record serves as the base
            // and the base-name slot is null.
            UnsolvedRestrictedSimpleType unsolved;
            if (m_parent != null) {
                String[] name = new String[] { m_context.m_targetNamespace, m_parentFactory.m_name };
                unsolved = new UnsolvedRestrictedSimpleType(m_parent, name, null,
                        m_simpleFactory.m_unsolved, m_parentFactory.m_final,
                        m_fixed, m_facets, m_locates, m_facetAnnotation,
                        m_patterns, m_patternLocates, m_patternAnnotation,
                        m_enums, m_enumLocates, m_enumAnnotation, m_annotation,
                        isParsed, isRedefine, m_locator, m_context.namespaceNameList);
                m_context.addUnsolved(unsolved);
            } else {
                unsolved = new UnsolvedRestrictedSimpleType(null, null, null,
                        m_simpleFactory.m_unsolved, m_parentFactory.m_final,
                        m_fixed, m_facets, m_locates, m_facetAnnotation,
                        m_patterns, m_patternLocates, m_patternAnnotation,
                        m_enums, m_enumLocates, m_enumAnnotation, m_annotation,
                        isParsed, isRedefine, m_locator, m_context.namespaceNameList);
                // if parent is simpleType, should be attached later
                m_parentFactory.m_unsolved = unsolved;
                m_parentFactory.m_unsolved.setSchema(m_context.m_root);
            }
            unsolved.setFacetInfo(m_parentFactory.m_idValue, m_idValues, m_ptrnIdValues, m_enumIdValues);
            unsolved.setAttributeInfo(m_parentFactory.m_nonSchemaNsAttributes,
                    m_nonSchemaNsAttributes, m_ptrnNonSchemaNsAttributes, m_enumNonSchemaNsAttributes);
        } else {
            // Neither a base attribute nor a usable nested simpleType: the restriction has nothing
            // to restrict, and the parent is marked as failed.
            m_context.m_parser.OnError((short) 6160, m_context.m_locator);
            m_parentFactory.hasError = true;
            return;
        }
    }

    /**
     * Prepares this object for another restriction element. New arrays and vectors are allocated
     * rather than cleared, so any object that received the old ones from poped keeps their
     * contents. The context, parent, parent factory, resolved base name and reusable child
     * factories are not touched here.
     */
    protected void reset() {
        derivedType = null;
        m_baseExist = false;
        m_baseType = null;
        m_simpleExist = false;
        m_contentExist = 0;
        m_attributes = null;
        m_annotation = null;
        m_facets = new String[13];
        m_fixed = new boolean[13];
        m_idValues = new String[13];
        m_nonSchemaNsAttributes = new AttributesImpl[13];
        m_ptrnIdValues = new Vector();
        m_ptrnNonSchemaNsAttributes = new Vector();
        m_enumIdValues = new Vector();
        m_enumNonSchemaNsAttributes = new Vector();
        m_locates = new Locator[13];
        m_facetAnnotation = new XSCAnnotation[13];
        m_enums = new Vector();
        m_enumLocates = new Vector();
        m_enumAnnotation = new Vector();
        m_patterns = new Vector();
        m_patternLocates = new Vector();
        m_patternAnnotation = new Vector();
        m_isError = false;
    }

    // set content handler to handle error
    protected final void setNullContentHandler() {
        // The null handler takes the rejected element's subtree, so its children are not handled
        // by this factory.
        push(m_context.m_reader, m_context.m_nullContentHandler);
    }

    // private method to add facets
    // constraint facets must have only value, fixed and id attributes
    private final void addFacet(int type, String elemName, String value, Attributes attributes) throws SAXException {
        // order check
        if (m_contentExist > CONTENT_CONSTRAINT_FACET) {
            // A facet after anything of a kind above CONTENT_CONSTRAINT_FACET is out of order; a
            // facet after an annotation or a simpleType is accepted.
            m_context.m_parser.OnError((short) 6158, new String[] { elemName }, m_context.m_locator);
            setNullContentHandler();
            return;
        }
        m_contentExist = CONTENT_CONSTRAINT_FACET;
        // duplicate check
        if (m_facets[type] != null) {
            // A non-null slot means this facet was already given. For example, a second maxLength
            // finds m_facets[3] set and is reported and discarded.
            m_context.m_parser.OnError((short) 6159, new String[] { elemName }, m_context.m_locator);
            setNullContentHandler();
            return;
        }
        // set id, fixed and non-schema namespace attributes
        int len = attributes.getLength();
        String fixedAttr = null;
        String idValue = null;
        AttributesImpl nonSchemaNsAttributes = null;
        for (int i = 0; i < len; i++) {
            String uri = attributes.getURI(i);
            // Attribute handling mirrors create: a null URI is skipped, the XML Schema namespace
            // is reported, and in no namespace only fixed, id and value are accepted. Any other
            // namespace is kept as foreign attributes.
            if (uri == null) {
            } else if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                m_context.m_parser.OnError((short) 5929,
                        new String[] { attributes.getQName(i), elemName }, m_context.m_locator);
            } else if (uri.equals("")) {
                String localName = attributes.getLocalName(i);
                if (localName.equals("fixed")) {
                    fixedAttr = attributes.getValue(i);
                } else if (localName.equals("id")) {
                    idValue = m_context.checkIdAttribute(attributes.getValue(i), elemName,
                            m_context.namespaceNameList.idTypeInstance);
                } else if (localName.equals(VALUE_ATTR)) {
                    // nothing to do
                } else {
                    m_context.m_parser.OnError((short) 5929,
                            new String[] { attributes.getQName(i), elemName }, m_context.m_locator);
                }
            } else {
                if (nonSchemaNsAttributes == null) {
                    nonSchemaNsAttributes = new AttributesImpl();
                }
                nonSchemaNsAttributes.addAttribute(uri, attributes.getLocalName(i), attributes.getQName(i), attributes.getType(i), attributes.getValue(i));
            }
        }
        // fixed defaults to false, and stays false both when the attribute is empty and when only
        // "false" or "0" is given.
        m_fixed[type] = false;
        if (fixedAttr != null) {
            // value of attribute should use xs:boolean
            if (fixedAttr.length() == 0) {
                m_context.m_parser.OnError((short) 5932,
                        new String[] { elemName, "fixed" }, m_context.m_locator);
            } else {
                try {
                    // On a validation failure the raw text is kept, so the comparison below still
                    // runs; only "true" or "1" makes the facet fixed.
                    fixedAttr = m_context.validateBooleanXMLRepresentation(fixedAttr);
                } catch (XMLSchemaException e) {
                    m_context.m_parser.OnError((short) 5931,
                            new String[] { "restriction", "fixed", fixedAttr }, m_context.m_locator);
                }
                m_fixed[type] = (fixedAttr.equals("true") || fixedAttr.equals("1"));
            }
        }
        // store values
        m_idValues[type] = idValue;
        m_nonSchemaNsAttributes[type] = nonSchemaNsAttributes;
        m_facets[type] = value;
        // The facet's start position is frozen here so that errors raised when facets are applied
        // in poped point at this element.
        m_locates[type] = new LocatorImpl(m_context.m_locator);
        // create object to parse element and attributes
        if (m_facetFactory == null) {
            m_facetFactory = new XSCConstraintFacetFactory();
        } else {
            m_facetFactory.reset();
        }
        // The facet factory gets the shared annotation array and vectors along with the facet
        // index, so this facet's annotation can be recorded where the apply methods read it.
        m_facetFactory.create(m_context, attributes, m_facetAnnotation, m_enumAnnotation, m_patternAnnotation, type);
    }

    // private method to add pattern and enumeration facet
    private final void addPatternOrEnumeration(int type, String elemName, String value, Attributes attributes) throws SAXException {
        // order check, these facets may occur more than once
        if (m_contentExist > CONTENT_CONSTRAINT_FACET) {
            // Same order rule as addFacet; there is no duplicate check, because pattern and
            // enumeration may repeat.
            m_context.m_parser.OnError((short) 6158, new String[] { elemName }, m_context.m_locator);
            setNullContentHandler();
            return;
        }
        m_contentExist = CONTENT_CONSTRAINT_FACET;
        // collect id and non-schema namespace attributes
        int len = attributes.getLength();
        String idValue = null;
        AttributesImpl nonSchemaNsAttributes = null;
        // Only id and value are accepted in no namespace; fixed is reported as an unknown
        // attribute for these two facets.
        for (int i = 0; i < len; i++) {
            String uri = attributes.getURI(i);
            if (uri == null) {
            } else if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                m_context.m_parser.OnError((short) 5929,
                        new String[] { attributes.getQName(i), elemName }, m_context.m_locator);
            } else if (uri.equals("")) {
                String localName = attributes.getLocalName(i);
                if (localName.equals("id")) {
                    idValue = m_context.checkIdAttribute(attributes.getValue(i), elemName,
                            m_context.namespaceNameList.idTypeInstance);
                } else if (localName.equals(VALUE_ATTR)) {
                    // nothing to do
                } else {
                    m_context.m_parser.OnError((short) 5929,
                            new String[] { attributes.getQName(i), elemName }, m_context.m_locator);
                }
            } else {
                if (nonSchemaNsAttributes == null) {
                    nonSchemaNsAttributes = new AttributesImpl();
                }
                nonSchemaNsAttributes.addAttribute(uri, attributes.getLocalName(i), attributes.getQName(i), attributes.getType(i), attributes.getValue(i));
            }
        }
        // set attributes
        if (nonSchemaNsAttributes != null) {
            // The array slot holds only the last non-null set of foreign attributes; the
            // per-occurrence sets are kept in the vectors below.
            m_nonSchemaNsAttributes[type] = nonSchemaNsAttributes;
        }
        if (type == 4) {
            // Exactly one entry is added to each of the four vectors per occurrence, with nulls
            // included, so index k in every vector refers to the k-th pattern;
            // assignFacetAttributes relies on this alignment.
            m_ptrnIdValues.addElement(idValue);
            m_ptrnNonSchemaNsAttributes.addElement(nonSchemaNsAttributes);
            m_patterns.addElement(value);
            m_patternLocates.addElement(new LocatorImpl(m_context.m_locator));
            // The single array slot for patterns is cleared, since pattern annotations are kept
            // per occurrence in m_patternAnnotation.
            m_facetAnnotation[4] = null;
        } else if (type == 5) {
            m_enumIdValues.addElement(idValue);
            m_enumNonSchemaNsAttributes.addElement(nonSchemaNsAttributes);
            // enumeration values are kept as QName objects to check namespace
            m_enums.addElement(XSQName.valueOf(attributes.getValue("", VALUE_ATTR), m_context.getNamespacePrefixMap()));
            m_enumLocates.addElement(new LocatorImpl(m_context.m_locator));
            // The same clearing applies to the enumeration slot; enumeration annotations are kept
            // in m_enumAnnotation.
            m_facetAnnotation[5] = null;
        }
        // create facet factory to parse element
        if (m_facetFactory == null) {
            m_facetFactory = new XSCConstraintFacetFactory();
        } else {
            m_facetFactory.reset();
        }
        m_facetFactory.create(m_context, attributes, m_facetAnnotation, m_enumAnnotation, m_patternAnnotation, type);
    }

    /**
     * Applies every single-occurrence facet in fixed slot order: 1, 2, 3, then 6 to 12. Each one
     * has its own try, so a rejected facet is reported at its recorded location and the remaining
     * facets are still applied. Patterns and then enumerations follow as groups.
     */
    private final void applyAtomicFacets(XSCSimpleTypeDefinition type) throws SAXException {
        // apply every constraining facet
        if (m_facets[1] != null) {
            try {
                type.applyLengthFacet(m_facets[1], m_fixed[1], m_facetAnnotation[1]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[1]);
            }
        }
        if (m_facets[2] != null) {
            try {
                type.applyMinLengthFacet(m_facets[2], m_fixed[2], m_facetAnnotation[2]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[2]);
            }
        }
        if (m_facets[3] != null) {
            try {
                type.applyMaxLengthFacet(m_facets[3], m_fixed[3], m_facetAnnotation[3]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[3]);
            }
        }
        if (m_facets[6] != null) {
            try {
                type.applyWhiteSpaceFacet(m_facets[6], m_fixed[6], m_facetAnnotation[6]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[6]);
            }
        }
        if (m_facets[7] != null) {
            try {
                type.applyMaxInclusiveFacet(m_facets[7], m_fixed[7], m_facetAnnotation[7]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[7]);
            }
        }
        if (m_facets[8] != null) {
            try {
                type.applyMaxExclusiveFacet(m_facets[8], m_fixed[8], m_facetAnnotation[8]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[8]);
            }
        }
        if (m_facets[9] != null) {
            try {
                type.applyMinExclusiveFacet(m_facets[9], m_fixed[9], m_facetAnnotation[9]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[9]);
            }
        }
        if (m_facets[10] != null) {
            try {
                type.applyMinInclusiveFacet(m_facets[10], m_fixed[10], m_facetAnnotation[10]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[10]);
            }
        }
        if (m_facets[11] != null) {
            try {
                type.applyTotalDigitsFacet(m_facets[11], m_fixed[11], m_facetAnnotation[11]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[11]);
            }
        }
        if (m_facets[12] != null) {
            try {
                type.applyFractionDigitsFacet(m_facets[12], m_fixed[12], m_facetAnnotation[12]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[12]);
            }
        }
        // apply patterns
        if (!m_patterns.isEmpty()) {
            try {
                // All patterns go in one call, and an error is located at the first recorded
                // pattern.
                type.checkFundamentalFacets(m_patterns, m_patternAnnotation);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_patternLocates.elementAt(0));
            }
        }
        // apply enumerations
        if (!m_enums.isEmpty()) {
            // Enumerations are checked on the derived type unless its base primitive type is 3, in
            // which case one error is reported at the first enumeration and none are applied.
            if (derivedType.getBasePrimitiveType() != 3) {
                try {
                    derivedType.checkRestrictedFacets(m_enums, m_enumAnnotation);
                } catch (XMLSchemaException e) {
                    m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_enumLocates.elementAt(0));
                }
            } else {
                // error for namspace related type
                m_context.m_parser.OnError((short) 6033, (Locator)m_enumLocates.elementAt(0));
            }
        }
    }

    /**
     * Applies only length, minLength, maxLength, whiteSpace, pattern and enumeration. The order
     * and the per-facet error handling are the same as in applyAtomicFacets.
     */
    private final void applyUnionFacets(XSCSimpleTypeDefinition type) throws SAXException {
        // apply length facets, whiteSpace, pattern and enumeration
        if (m_facets[1] != null) {
            try {
                type.applyLengthFacet(m_facets[1], m_fixed[1], m_facetAnnotation[1]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[1]);
            }
        }
        if (m_facets[2] != null) {
            try {
                type.applyMinLengthFacet(m_facets[2], m_fixed[2], m_facetAnnotation[2]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[2]);
            }
        }
        if (m_facets[3] != null) {
            try {
                type.applyMaxLengthFacet(m_facets[3], m_fixed[3], m_facetAnnotation[3]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[3]);
            }
        }
        if (m_facets[6] != null) {
            try {
                type.applyWhiteSpaceFacet(m_facets[6], m_fixed[6], m_facetAnnotation[6]);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[6]);
            }
        }
        if (!m_patterns.isEmpty()) {
            try {
                type.checkFundamentalFacets(m_patterns, m_patternAnnotation);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_patternLocates.elementAt(0));
            } catch (NullPointerException e) {
            }
        }
        // apply enumerations
        if (!m_enums.isEmpty()) {
            // This branch reads the primitive type from the parameter, which poped passes as
            // derivedType, so it is the same object used for the check below.
            if (type.getBasePrimitiveType() != 3) {
                try {
                    derivedType.checkRestrictedFacets(m_enums, m_enumAnnotation);
                } catch (XMLSchemaException e) {
                    m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_enumLocates.elementAt(0));
                }
            } else {
                m_context.m_parser.OnError((short) 6033, (Locator)m_enumLocates.elementAt(0));
            }
        }
        // check for error cases
        if (m_facets[7] != null) {
            // Each bound or digits facet (slots 7 to 12) is reported separately at its own
            // location and never applied.
            m_context.m_parser.OnError((short) 6144, m_locates[7]);
        }
        if (m_facets[8] != null) {
            m_context.m_parser.OnError((short) 6144, m_locates[8]);
        }
        if (m_facets[9] != null) {
            m_context.m_parser.OnError((short) 6144, m_locates[9]);
        }
        if (m_facets[10] != null) {
            m_context.m_parser.OnError((short) 6144, m_locates[10]);
        }
        if (m_facets[11] != null) {
            m_context.m_parser.OnError((short) 6144, m_locates[11]);
        }
        if (m_facets[12] != null) {
            m_context.m_parser.OnError((short) 6144, m_locates[12]);
        }
    }

    /**
     * Applies only pattern and enumeration facets, handled the same way as in the other apply
     * methods.
     */
    private final void applyListFacets(XSCSimpleTypeDefinition type) throws SAXException {
        // Traversing throuth pattern/enum
        if (!m_patterns.isEmpty()) {
            try {
                type.checkFundamentalFacets(m_patterns, m_patternAnnotation);
            } catch (XMLSchemaException e) {
                m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_patternLocates.elementAt(0));
            } catch (NullPointerException e) {
            }
        }
        // apply enumerations
        if (!m_enums.isEmpty()) {
            if (derivedType.getBasePrimitiveType() != 3) {
                try {
                    derivedType.checkRestrictedFacets(m_enums, m_enumAnnotation);
                } catch (XMLSchemaException e) {
                    m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_enumLocates.elementAt(0));
                }
            } else {
                m_context.m_parser.OnError((short) 6033, (Locator)m_enumLocates.elementAt(0));
            }
        }
        // check for error cases
        if (m_facets[1] != null) {
            // Every other facet slot (1, 2, 3 and 6 to 12) that holds a value is reported at its
            // own location and never applied.
            m_context.m_parser.OnError((short) 6163, m_locates[1]);
        }
        if (m_facets[2] != null) {
            m_context.m_parser.OnError((short) 6163, m_locates[2]);
        }
        if (m_facets[3] != null) {
            m_context.m_parser.OnError((short) 6163, m_locates[3]);
        }
        if (m_facets[6] != null) {
            m_context.m_parser.OnError((short) 6163, m_locates[6]);
        }
        if (m_facets[7] != null) {
            m_context.m_parser.OnError((short) 6163, m_locates[7]);
        }
        if (m_facets[8] != null) {
            m_context.m_parser.OnError((short) 6163, m_locates[8]);
        }
        if (m_facets[9] != null) {
            m_context.m_parser.OnError((short) 6163, m_locates[9]);
        }
        if (m_facets[10] != null) {
            m_context.m_parser.OnError((short) 6163, m_locates[10]);
        }
        if (m_facets[11] != null) {
            m_context.m_parser.OnError((short) 6163, m_locates[11]);
        }
        if (m_facets[12] != null) {
            m_context.m_parser.OnError((short) 6163, m_locates[12]);
        }
    }

    // assign id and attributes to facet
    static final void assignFacetAttributes(FacetCollection facets, String[] idValues, Vector ptrnIdValues,
            Vector enumIdValues, Attributes[] facetAttrs, Vector ptrnAttrs, Vector enumAttrs) {
        // Returns without doing anything when the facet collection or any of the four vectors is
        // null. The two arrays are not checked, and single-occurrence facets index them directly.
        if (facets == null || ptrnIdValues == null || enumIdValues == null || ptrnAttrs == null || enumAttrs == null) {
            return;
        }
        int len = facets.size();
        // Separate cursors step through the pattern and enumeration vectors. The n-th pattern
        // facet met in the collection takes the n-th recorded id and attributes, so the collection
        // is expected to list them in the order they were recorded.
        int ptripID = 0, ptrAttr = 0, enumiID = 0, enumAttr = 0;
        int psize = ptrnIdValues.size();
        int asize = ptrnAttrs.size();
        int esize = enumIdValues.size();
        int easize = enumAttrs.size();
        for (int i = 0; i < len; i++) {
            XSCFacet facet = (XSCFacet)facets.elementAt(i);
            switch (facet.getFacetType()) {
            // Facet types 1 to 3 and 6 to 12 read their id and attributes from the array slot
            // whose index equals the facet type.
            case 1:
                ((XSCLength)facet).setId(idValues[1]);
                ((XSCLength)facet).setNonSchemaNsAttributes(facetAttrs[1]);
                break;
            case 2:
                ((XSCMinLength)facet).setId(idValues[2]);
                ((XSCMinLength)facet).setNonSchemaNsAttributes(facetAttrs[2]);
                break;
            case 3:
                ((XSCMaxLength)facet).setId(idValues[3]);
                ((XSCMaxLength)facet).setNonSchemaNsAttributes(facetAttrs[3]);
                break;
            case 4:
                // Example: with recorded pattern ids "p1" and null (psize 2), the first pattern
                // facet gets "p1" and the second gets null. A third finds the cursor equal to
                // psize and keeps whatever id it already had.
                if (0 < psize && ptripID < psize) {
                    ((XSCPattern)facet).setId((String)ptrnIdValues.elementAt(ptripID++));
                }
                if (0 < asize && ptrAttr < asize) {
                    ((XSCPattern)facet).setNonSchemaNsAttributes((Attributes)ptrnAttrs.elementAt(ptrAttr++));
                }
                break;
            case 5:
                // Enumerations are handled the same way with their own cursors; beyond the
                // recorded count they are left unchanged.
                if (0 < esize && enumiID < esize) {
                    ((XSCEnumeration)facet).setId((String)enumIdValues.elementAt(enumiID++));
                }
                if (0 < easize && enumAttr < easize) {
                    ((XSCEnumeration)facet).setNonSchemaNsAttributes((Attributes)enumAttrs.elementAt(enumAttr++));
                }
                break;
            case 6:
                ((XSCWhiteSpace)facet).setId(idValues[6]);
                ((XSCWhiteSpace)facet).setNonSchemaNsAttributes(facetAttrs[6]);
                break;
            case 7:
                ((XSCMaxInclusive)facet).setId(idValues[7]);
                ((XSCMaxInclusive)facet).setNonSchemaNsAttributes(facetAttrs[7]);
                break;
            case 8:
                ((XSCMaxExclusive)facet).setId(idValues[8]);
                ((XSCMaxExclusive)facet).setNonSchemaNsAttributes(facetAttrs[8]);
                break;
            case 9:
                ((XSCMinExclusive)facet).setId(idValues[9]);
                ((XSCMinExclusive)facet).setNonSchemaNsAttributes(facetAttrs[9]);
                break;
            case 10:
                ((XSCMinInclusive)facet).setId(idValues[10]);
                ((XSCMinInclusive)facet).setNonSchemaNsAttributes(facetAttrs[10]);
                break;
            case 11:
                ((XSCTotalDigits)facet).setId(idValues[11]);
                ((XSCTotalDigits)facet).setNonSchemaNsAttributes(facetAttrs[11]);
                break;
            case 12:
                ((XSCFractionDigits)facet).setId(idValues[12]);
                ((XSCFractionDigits)facet).setNonSchemaNsAttributes(facetAttrs[12]);
                break;
            default:
                // Facet types outside 1 to 12 are left untouched.
                ;
            }
        }
    }
}
