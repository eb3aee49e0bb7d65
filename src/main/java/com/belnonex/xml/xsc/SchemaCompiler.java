/*
 * Compiles one or more XML Schema documents into a SchemaCorpus: a flat int node array plus
 * interned names and typed value tables held in SchemaStruct, checked along the way against XBRL
 * 2003 item and tuple rules and a native-binding extension. compile loads each source through an
 * XMLSchemaPool and puts three pool schemas in front of them. preProcessSchema then gathers every
 * reachable global element, attribute and type, the namespace list and the substitution groups.
 * doSchema lays the corpus out in two passes: it first reserves node slots keyed by component
 * through internNode and m_doneNodes, then fills them through doType, doAttribute and doElement,
 * which recurse into particles, groups and wildcards. A reserved slot carries bit 0x800 until it
 * is filled, and isProcessed tests that bit so shared or recursive components are built once.
 * postProcessSchema finally walks the finished array, and every problem goes through
 * reportSchemaCompilerException to an optional SchemaCompilerErrorHandler.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.common.XMLHelper;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.BaseTypeDependValue;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.FacetCollection;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAnnotation;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAtomicSimpleTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAttributeDeclaration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAttributeUse;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCComplexTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCConstraintFacet;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCDataTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCEnumeration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCFractionDigits;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCFundamentalFacet;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCLength;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCListSimpleTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCMaxLength;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCMinLength;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCModelGroup;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCNumeric;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCParticle;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCPattern;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSimpleTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCTotalDigits;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCWhiteSpace;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCWildcard;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Instances can be reused but not shared between threads during a run: the array form of compile
 * is synchronized and calls reset before it builds, so the maps, counters and flags below always
 * describe the most recent run only.
 */
public class SchemaCompiler extends SchemaStruct {
    /**
     * Adapts the SAX callbacks made while XMLSchemaPool.loadSchema parses a source into compiler
     * reports, so parse problems reach the same handler as schema problems and carry the parser's
     * location.
     */
    private class SAXErrorAdapter implements ErrorHandler {
        public void warning(SAXParseException exception) throws SAXException {
            handleError(exception, false, false);
        }
        public void error(SAXParseException exception) throws SAXException {
            handleError(exception, true, false);
        }
        public void fatalError(SAXParseException exception) throws SAXException {
            handleError(exception, true, true);
        }
        /**
         * Every SAX problem is wrapped as code 1002 with the parse exception attached as its
         * cause. Warnings go to the warning path, errors to the non-fatal path and fatal errors to
         * the fatal path; a fatal report always throws.
         */
        private void handleError(SAXParseException saxe, boolean report, boolean fatal) throws SAXException {
            SchemaCompilerException sce = new SchemaCompilerException(1002, new String[] { saxe.getMessage() }, XMLHelper.toLocator(saxe));
            sce.setException(saxe);
            try {
                if (report)
                    reportSchemaCompilerException(sce, fatal);
                else
                    reportSchemaCompilerWarning(sce);
            } catch(SchemaCompilerException sce2) {
                // When reporting throws, either because the handler rethrew or because the error
                // was fatal, the original SAXParseException is thrown instead, so the parser sees
                // its own exception type; compile then turns it back into code 1002 with a
                // locator.
                throw saxe;
            }
        }
    }
   
    /**
     * Two-way map filled by putDoneNodeId: from each key (a schema component, a namespace key
     * string or the anyAtomicType name array) to its Integer node offset, and from that Integer
     * back to the key, which getDoneNode uses to find the declaration behind an offset.
     */
    private final HashMap m_doneNodes = new HashMap();
    /**
     * Maps each substitution group head to the set of elements that may stand in for it, directly
     * or through a chain of heads; built in preProcessSchema and read by bootElement and
     * getSubstitutablesCount.
     */
    private final HashMap m_mapSubst = new HashMap();
    /**
     * Every schema reached through imports, includes and redefines, in first-visit order and
     * without repeats; traverseSchemas fills it, and the namespace and declaration gathering and
     * doNamespace all read it.
     */
    private final ArrayList m_xscSchemas = new ArrayList();
   
    private static final String XMLSCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
    private static final String XNT_URI = "http://belnonex.com/xml/2003/nativeBinding";
    private static final String XNTI_SCHEMA_URI = "http://belnonex.com/xml/2003/nativeBinding-instance";

    /**
     * The order here fixes the node layout: doSchema gives these types slots in this order right
     * after anySimpleType, and doNamespace lists them in the same order for the XML Schema
     * namespace, so reordering moves every later type slot.
     */
    static final String[] BUILTIN_SIMPLE_TYPE_NAMES = new String[] {
        "string",
        "boolean",
        "decimal",
        "float",
        "double",
        "duration",
        "dateTime",
        "time",
        "date",
        "gYearMonth",
        "gYear",
        "gMonthDay",
        "gDay",
        "gMonth",
        "hexBinary",
        "base64Binary",
        "anyURI",
        "QName",
        "NOTATION",
        "normalizedString",
        "token",
        "language",
        "Name",
        "NCName",
        "NMTOKEN",
        "ENTITY",
        "IDREF",
        "ID",
        "integer",
        "nonNegativeInteger",
        "unsignedLong",
        "positiveInteger",
        "nonPositiveInteger",
        "negativeInteger",
        "int",
        "short",
        "byte",
        "unsignedShort",
        "unsignedByte",
        "long",
        "unsignedInt",
        "ENTITIES",
        "IDREFS",
        "NMTOKENS"
    };
    /**
     * These two types are looked up in the XPath datatypes schema, schemas[1], not in the target
     * schema; doSchema gives them slots right after anyAtomicType and skips them when it places
     * the user-defined types.
     */
    static final String[] XPATH_DATATYPES_SIMPLE_TYPE_NAMES = new String[] {
        "yearMonthDuration",
        "dayTimeDuration"
    };
    /**
     * One slot more than the name list: slot 0 holds anySimpleType, reached as the base type of
     * xs:string, and slot i holds the type named BUILTIN_SIMPLE_TYPE_NAMES[i - 1], so 44 names
     * give 45 entries.
     */
    private final XSCSimpleTypeDefinition[] m_xscBuiltinSTypes = new XSCSimpleTypeDefinition
[BUILTIN_SIMPLE_TYPE_NAMES.length + 1];
    private final XSCSimpleTypeDefinition[] m_xpathSTypes = new XSCSimpleTypeDefinition
[XPATH_DATATYPES_SIMPLE_TYPE_NAMES.length];

    /**
     * Node offset of xs:anyType; reset sets it to -1 and doSchema sets it before any type is
     * filled, and doNamespace writes it first in the XML Schema namespace's type list.
     */
    private int m_anyType;
    private XSCDataTypeDefinition m_xscAnyType;
    /**
     * Node offset of anyAtomicType, which has no schema component of its own; its node is keyed by
     * a name array and built from the definition of xs:string.
     */
    private int m_anyAtomicType;
    private final SAXErrorAdapter m_saxErrorAdapter;
    /**
     * May be null; then non-fatal reports are dropped silently and fatal reports still throw from
     * reportSchemaCompilerException.
     */
    private SchemaCompilerErrorHandler m_compiler_errorHandler;
   
    private int m_n_namespaces;
    /**
     * Namespace list built by preProcessSchema: index 0 is always the XML Schema namespace, index
     * 1 is null when any component or schema has no target namespace, and the remaining names
     * follow in sorted order.
     */
    private String[] m_namespaces;

    /**
     * Set in preProcessSchema when any element lies in the XBRL instance namespace, and cleared
     * again in doSchema unless one schema declares both the item and the tuple heads.
     */
    private boolean m_awareofXBRL;
    private XSCElementDeclaration m_abstractItem;
    private XSCElementDeclaration m_abstractTuple;
    /**
     * Offset of the xbrli:fractionItemType node, or -1 when no such type was found; _doElement
     * walks base types until it reaches this offset.
     */
    private int m_fractionItemType;

    // Static variables for namespace "http://www.xbrl.org/2003/instance" and
    // "http://www.xbrl.org/2003/linkbase".
    private static final SchemaCorpus m_xbrlCorpus;
    /**
     * Offsets into the bundled XBRL corpus, resolved once in the static block; they stay -1 when
     * that corpus is unavailable, and compile reports code 1001 when m_ncname is still -1.
     */
    private static int m_ncname = -1;
    private static int m_periodTypeAttr = -1;
    private static int m_balanceType = -1;
    private static int m_usedOn = -1;
    private static int m_roleType = -1;
    private static int m_arcroleType = -1;

    /**
     * True only when the target schema carries a valid processNativeTypes attribute; it turns on
     * the occurs checks and the native type node written for every element.
     */
    private boolean m_awareofNativeType;
    private XSCElementDeclaration m_abstractOccurs;

    // Static variables for namespace "http://belnonex.com/xml/2003/nativeBinding".
    private static final SchemaCorpus m_nativeTypeCorpus;
    /**
     * Offset of the processNativeTypes attribute in the bundled native-binding corpus, or -1 when
     * that corpus is unavailable, in which case doSchema never turns native types on.
     */
    private static int m_processNativeTypes = -1;

    /**
     * Validator over the bundled XBRL corpus that validateDatatype uses for periodType, balance,
     * roleURI, arcroleURI, cyclesAllowed and usedOn values.
     */
    private final SimpleTypeValidator m_xbrlTypeValidator;

    static {
        // Looks up, once per class load, the corpus offsets needed later to validate XBRL
        // attributes and linkbase roleType and arcroleType content; every lookup goes through
        // schema 0 of the bundled corpus and then the namespace that holds the declaration.
        m_xbrlCorpus = XBRLSchema.getSchemaCorpus();
        if (m_xbrlCorpus != null) {
   
            // XMLSCHEMA_URI
            int offset = m_xbrlCorpus.getSchema(0);
            int nsOffset = m_xbrlCorpus.getNamespaceOfSchema(offset, XMLSCHEMA_URI);
            m_ncname = m_xbrlCorpus.getTypeOfNamespace(nsOffset, "NCName");

            // "http://www.xbrl.org/2003/instance"
            nsOffset = m_xbrlCorpus.getNamespaceOfSchema(offset, "http://www.xbrl.org/2003/instance");
            int attrOffset = m_xbrlCorpus.getAttrOfNamespace(nsOffset, "periodType");
            m_periodTypeAttr = attrOffset;
            attrOffset = m_xbrlCorpus.getAttrOfNamespace(nsOffset, "balance");
            // For balance the offset of the attribute's type is kept, while for periodType the
            // attribute offset itself is kept; validateDatatype picks its validation call from the
            // node type found at the offset, so both kinds work.
            m_balanceType = m_xbrlCorpus.getTypeOfAttr(attrOffset);

            // "http://www.xbrl.org/2003/linkbase"
            nsOffset = m_xbrlCorpus.getNamespaceOfSchema(offset, "http://www.xbrl.org/2003/linkbase");
            int elemOffset = m_xbrlCorpus.getElemOfNamespace(nsOffset, "usedOn");
            m_usedOn = elemOffset;
            elemOffset = m_xbrlCorpus.getElemOfNamespace(nsOffset, "roleType");
            m_roleType = elemOffset;
            elemOffset = m_xbrlCorpus.getElemOfNamespace(nsOffset, "arcroleType");
            m_arcroleType = elemOffset;
        }

        // "http://belnonex.com/xml/2003/nativeBinding"
        m_nativeTypeCorpus = NativeType.getSchemaCorpus();
        if (m_nativeTypeCorpus != null) {

            int offset = m_nativeTypeCorpus.getSchema(0);
            int nsOffset = m_nativeTypeCorpus.getNamespaceOfSchema(offset, XNT_URI);
            // Only the attribute offset is kept here; doSchema later reads its type, its
            // constraint kind and its fixed value from the same corpus.
            int attrOffset = m_nativeTypeCorpus.getAttrOfNamespace
(nsOffset, "processNativeTypes");
            m_processNativeTypes = attrOffset;
        }
    }
   
    public SchemaCompiler() {
        this(false);
    }
   
    SchemaCompiler(boolean atomicDataTypesSupported) {
        m_saxErrorAdapter = new SAXErrorAdapter();
        // The XBRL validator exists only when the static block found NCName in the bundled corpus;
        // otherwise it stays null and compile reports code 1001 as a non-fatal error.
        m_xbrlTypeValidator =
            m_ncname != -1?
                m_xbrlCorpus.getSimpleTypeValidator():
                null;
    }
   
    /**
     * Runs at the start of each build in compile, after all sources have parsed, and puts the
     * counters and per-run flags back to their empty state so a reused compiler lays out a fresh
     * node array.
     */
    protected void reset() {
        super.reset();
       
        m_n_namespaces = 0;
        m_anyType = -1;
        m_xscAnyType = null;

        m_awareofXBRL = false;
        m_abstractItem = null;
        m_abstractTuple = null;
        m_fractionItemType = -1;

        m_awareofNativeType = false;
        // the node ids of the last run are gone with its node arrays
        m_doneNodes.clear();
        // so are the schemas it visited and their substitution groups
        m_mapSubst.clear();
        m_xscSchemas.clear();
    }
   
    /**
     * Like reset, but also drops the namespace list, so a cleared compiler keeps no trace of its
     * last run.
     */
    protected void clear() {
        super.clear();
       
        m_namespaces = null;
        m_doneNodes.clear();
        m_mapSubst.clear();
        m_xscSchemas.clear();
    }
   
    /**
     * Set this before compile to receive reports; without a handler, non-fatal problems are
     * dropped and only fatal ones throw, and a handler that throws turns any report into a thrown
     * exception.
     */
    public void setCompilerErrorHandler(SchemaCompilerErrorHandler errorHandler) {
        m_compiler_errorHandler = errorHandler;
    }

    /**
     * The public overloads all end in the package-private array form; the single-source forms
     * default fragmentSupport to false, and those without a pool create a fresh XMLSchemaPool, so
     * nothing is shared between calls.
     */
    public final SchemaCorpus compile(InputSource source) throws IOException, SchemaCompilerException {
        return compile(source, false);
    }

    public final SchemaCorpus compile(InputSource source, boolean fragmentSupport) throws IOException, SchemaCompilerException {
        XMLSchemaPool xmlSchemaPool = new XMLSchemaPool();
        return compile(source, xmlSchemaPool, fragmentSupport);
    }

    public final SchemaCorpus compile(InputSource source, XMLSchemaPool xmlSchemaPool) throws IOException, SchemaCompilerException {
        return compile(source, xmlSchemaPool, false);
    }

    public final SchemaCorpus compile(InputSource source, XMLSchemaPool xmlSchemaPool, boolean fragmentSupport) throws IOException, SchemaCompilerException {
        return compile(new InputSource[] { source }, xmlSchemaPool, fragmentSupport);
    }

    public final SchemaCorpus compile(InputSource[] sources) throws IOException, SchemaCompilerException {
        XMLSchemaPool xmlSchemaPool = new XMLSchemaPool();
        return compile(sources, xmlSchemaPool);
    }
   
    public final SchemaCorpus compile(InputSource[] sources, XMLSchemaPool xmlSchemaPool) throws IOException, SchemaCompilerException {
        return compile(sources, xmlSchemaPool, false);
    }
   
    /**
     * Parses every source, then builds the corpus inside this instance's own arrays, which is why
     * the method is synchronized. It returns null when sources is null or when doSchema yields -1,
     * which happens only if the chosen target schema is null.
     */
    final synchronized SchemaCorpus compile(InputSource[] sources, XMLSchemaPool xmlSchemaPool, boolean fragmentSupport) throws IOException, SchemaCompilerException {
        if (m_ncname == -1) {
           reportSchemaCompilerException(new SchemaCompilerException(1001, null, null), false);
        }

        SchemaCorpus compiled = null;

        if (sources != null) {
           
            // Sources whose schema cannot be found in the pool after loading come back null from
            // parse and are skipped, so the count below can be smaller than sources.length.
            ArrayList xscSchemas = new ArrayList();
            try {
                for (int i = 0; i < sources.length; i++) {
                    XSCSchema xscSchema = parse(sources[i], xmlSchemaPool);
                    if (xscSchema != null)
                        xscSchemas.add(xscSchema);
                }
            } catch (SAXException se) {
                int errorCode = 1003;
                Locator locator = null;
                if (se instanceof SAXParseException) {
                    errorCode = 1002;
                    SAXParseException saxe = (SAXParseException)se;
                    locator = XMLHelper.toLocator(saxe);
                }
                SchemaCompilerException sce = new SchemaCompilerException(errorCode, new String[] { se.getMessage() }, locator);
                sce.setException(se);
                throw sce;
            } catch (XMLSchemaException xse) {
                SchemaCompilerException sce = new SchemaCompilerException(1004, new String[] { xse.getMessage() }, null);
                sce.setException(xse);
                throw sce;
            }
            int numParsedSchemas = xscSchemas.size();

            // The three pool schemas always come first, so index 1 is the XPath datatypes schema
            // and index 3 is the first user schema, positions doSchema depends on; one parsed
            // source gives n_schemas = 4.
            int n_schemas = 3 + numParsedSchemas;
            XSCSchema[] schemas = new XSCSchema[n_schemas];
            schemas[0] = xmlSchemaPool.getXMLSchemaInstanceSchema();
            schemas[1] = xmlSchemaPool.getXPathDatatypesSchema();
            schemas[2] = xmlSchemaPool.getXML1998Schema();
            for (int i = 0; i < numParsedSchemas; i++) {
                schemas[3 + i] = (XSCSchema)xscSchemas.get(i);
            }

            if (n_schemas > 0) {
               
                // reset runs only after every source has parsed, so a parse failure throws before
                // this instance's arrays are touched.
                reset();
               
                // Reserves two schema slots: the first is set to 1 here and the second later
                // receives the root node offset from doSchema.
                int xmlOffset = m_n_schemas;
                ensureSchemas(2);
                m_n_schemas += 2;
                m_schemas[xmlOffset] = 1;

                LinkedHashSet elems = new LinkedHashSet();
                LinkedHashSet attrs = new LinkedHashSet();
                LinkedHashSet types = new LinkedHashSet();

                // Must run before doSchema: it fills the three sets and also sets m_namespaces,
                // m_mapSubst, m_xscSchemas and m_awareofXBRL, all of which doSchema reads.
                preProcessSchema(schemas, elems, attrs, types);
                int schemaOffset = doSchema(schemas, elems, attrs, types);
                if (schemaOffset != -1) {
                    m_schemas[xmlOffset + 1] = schemaOffset;
                   
                    // A first corpus view, built with a false final flag, gives postProcessSchema
                    // a simple type validator over the nodes laid out so far; postProcessSchema
                    // writes its marks into m_nodes, so the corpus returned below is built only
                    // after it.
                    postProcessSchema(new SchemaCorpus(m_schemas, m_n_schemas,
                                                       m_nodes, m_n_nodes,
                                                       m_names, m_n_names,
                                                       m_strings, m_n_strings,
                                                       m_ints, m_n_ints,
                                                       m_floats, m_n_floats,
                                                       m_doubles, m_n_doubles,
                                                       m_decimals, m_n_decimals,
                                                       m_longs, m_n_longs,
                                                       m_datetimes, m_n_datetimes,
                                                       m_durations, m_n_durations,
                                                       m_binaries, m_n_binaries,
                                                       m_qnames, m_n_qnames,
                                                       m_variantTypes,
                                                       m_variants, m_n_variants,
                                                       m_n_elems, m_n_attrs,
                                                       m_n_types, m_n_groups,
                                                       fragmentSupport, false));
                   
                    compiled = new SchemaCorpus(m_schemas, m_n_schemas,
                                                m_nodes, m_n_nodes,
                                                m_names, m_n_names,
                                                m_strings, m_n_strings,
                                                m_ints, m_n_ints,
                                                m_floats, m_n_floats,
                                                m_doubles, m_n_doubles,
                                                m_decimals, m_n_decimals,
                                                m_longs, m_n_longs,
                                                m_datetimes, m_n_datetimes,
                                                m_durations, m_n_durations,
                                                m_binaries, m_n_binaries,
                                                m_qnames, m_n_qnames,
                                                m_variantTypes, m_variants,
                                                m_n_variants,
                                                m_n_elems, m_n_attrs,
                                                m_n_types, m_n_groups,
                                                fragmentSupport, true);
                }
            }
        }
       
        return compiled;
    }
   
    /**
     * A source without a system id is reported as fatal code 1005, which always throws; otherwise
     * the pool loads the source with the SAX adapter and the schema is fetched back by that same
     * id, so null comes back when the pool stored nothing under it.
     */
    XSCSchema parse(InputSource source, XMLSchemaPool xmlSchemaPool) throws IOException, SAXException, XMLSchemaException, SchemaCompilerException {
        XSCSchema xscSchema = null;

        String systemId = source.getSystemId();
        if (systemId == null)
           reportSchemaCompilerException(new SchemaCompilerException(1005, null, null), true);

        if (source != null && systemId != null) {
            xmlSchemaPool.loadSchema(source, m_saxErrorAdapter);
            xscSchema = xmlSchemaPool.getSchemaByURI(systemId);
        }
       
        return xscSchema;
    }
   
    /**
     * Gathers everything doSchema needs: the schemas reachable from the inputs, their global
     * declarations, the substitution groups, XBRL awareness and the sorted namespace list with the
     * XML Schema namespace first.
     */
    private void preProcessSchema(XSCSchema[] schemas, Set elems, Set attrs,
                                  Set types) throws SchemaCompilerException {
        // intern XMLSCHEMA_URI before any other name
        internName(XMLSCHEMA_URI);

        boolean aware0URI = false;
        Set nsSet = new TreeSet();
       
        TreeSet nsDone = new TreeSet();

        // A schema starts a traversal only when its target namespace has not been seen yet, except
        // that the XML Schema namespace is always entered; roundify turns a missing namespace into
        // the empty string because the TreeSet cannot hold null.
        for (int i = 0; i < schemas.length; i++) {
            XSCSchema schema = schemas[i];
            String targetNS = roundify(schema.getTargetNamespace());
            if ((!nsDone.contains(targetNS)) ||
                XMLSCHEMA_URI.equals(targetNS)) {
                traverseSchemas(schema, nsDone);
            }
        }
        // The LinkedHashSets drop components declared twice but keep first-seen order, and that
        // order becomes the order of element, attribute and type slots in the root node and in
        // each namespace node.
        int numSchemas = m_xscSchemas.size();
        for (int i = 0; i < numSchemas; i++) {
            XSCSchema schema = (XSCSchema)m_xscSchemas.get(i);
            XSCElementDeclaration[] xscElems = schema.getElementDeclarations();
            XSCAttributeDeclaration[] xscAttrs = schema.getAttributeDeclarations();
            XSCDataTypeDefinition[] xscTypes = schema.getTypeDefinitions();
            int numElems = xscElems != null ? xscElems.length : 0;
            int numAttrs = xscAttrs != null ? xscAttrs.length : 0;
            int numTypes = xscTypes != null ? xscTypes.length : 0;
            for (int j = 0; j < numElems; j++)
                elems.add(xscElems[j]);
            for (int j = 0; j < numAttrs; j++)
                attrs.add(xscAttrs[j]);
            for (int j = 0; j < numTypes; j++)
                types.add(xscTypes[j]);
        }
       
        Iterator enumElems = elems.iterator();
        while (enumElems.hasNext()) {
            XSCElementDeclaration element = (XSCElementDeclaration)enumElems.next();
            String ns = element.getTargetNamespace();
            if (ns == null) {
                aware0URI = true;
            } else {
                nsSet.add(ns);
                if ("http://www.xbrl.org/2003/instance".equals(ns))
                    m_awareofXBRL = true;
            }
            // Walks up the chain of substitution heads so that every head records this element;
            // for example, if c substitutes for b and b for a, then c is added to the sets of both
            // b and a. The walk ends at a null head or when it comes back to the element itself.
            XSCElementDeclaration substAffi = element.getSubstitutionGroupAffiliation();
            while (substAffi != null && substAffi != element) {
                Set subst = (Set)m_mapSubst.get(substAffi);
                if (subst == null)
                    m_mapSubst.put(substAffi, subst = new HashSet());
                subst.add(element);
                substAffi = substAffi.getSubstitutionGroupAffiliation();
            }
        }
       
        Iterator enumAttrs = attrs.iterator();
        while (enumAttrs.hasNext()) {
            XSCAttributeDeclaration attr =
(XSCAttributeDeclaration)enumAttrs.next();
            String ns = attr.getTargetNamespace();
            if (ns == null) {
                aware0URI = true;
            } else {
                nsSet.add(ns);
            }
        }
       
        Iterator enumTypes = types.iterator();
        while (enumTypes.hasNext()) {
            XSCDataTypeDefinition type =
(XSCDataTypeDefinition)enumTypes.next();
            String ns = type.isComplexTypeDefinition() ?
((XSCComplexTypeDefinition)type).getTargetNamespace()
:
((XSCSimpleTypeDefinition)type).getTargetNamespace();
            if (ns == null) {
                    aware0URI = true;
            } else {
                    nsSet.add(ns);
            }
        }

        // nullify turns an empty target namespace into null, so a schema with an empty namespace
        // counts as having none and sets aware0URI.
        numSchemas = m_xscSchemas.size();
        for (int i = 0; i < numSchemas; i++) {
            String ns = nullify(((XSCSchema)m_xscSchemas.get(i)).getTargetNamespace());
            if (ns == null) {
                    aware0URI = true;
            } else {
                    nsSet.add(ns);
            }
        }
       
        // Size is one slot for the XML Schema namespace, one per name in nsSet, and one more for
        // the null namespace; for example, nsSet {urn:a, urn:b} with aware0URI set gives 4
        // entries: the XML Schema namespace, null, urn:a, urn:b.
        m_n_namespaces = 1 + nsSet.size();
        if (aware0URI)
            m_n_namespaces++;
        m_namespaces  = new String[m_n_namespaces];
        int nsIndex = aware0URI ? 2 : 1;
        if (aware0URI) {
            m_namespaces[1] = null;
        }
       
        Iterator enumNS = nsSet.iterator();
        while (enumNS.hasNext())
            m_namespaces[nsIndex++] = (String)enumNS.next();
        m_namespaces[0] = XMLSCHEMA_URI;
    }

    /**
     * Builds the root schema node and every node beneath it, returning the root offset. Root
     * layout: [0]=1, [1]=0, [2] target namespace name, [3] flags, [4] element count, [5] attribute
     * count, [6] type count, [7] namespace count, then element, attribute, type and namespace node
     * offsets in that order.
     */
    private int doSchema(XSCSchema[] schemas, Set elems, Set attrs, Set types) throws SchemaCompilerException {
        // The target schema is the first user schema, or the XPath datatypes schema when no user
        // schema parsed; zeroSchema is always the XPath datatypes schema.
        XSCSchema targetSchema = schemas.length > 3? schemas[3] : schemas[1];
        XSCSchema zeroSchema = schemas[1];
        // If the target schema already has a node, its offset is returned without building
        // anything; a null schema yields -1 here, which compile treats as no result.
        int node0 = internNode(targetSchema);
        if (node0 != m_n_nodes)
            return node0;

        String targetNamespace = targetSchema.getTargetNamespace();
        int numElems = elems.size();
        int numAttrs = attrs.size();
        int numTypes = types.size();
       
        // Eight header slots plus one slot per element, attribute, builtin simple type,
        // anySimpleType, anyType, anyAtomicType, gathered type and namespace; for example, 10
        // elements, 2 attributes, 12 types and 5 namespaces give 8 + 10 + 2 + 44 + 3 + 12 + 5 =
        // 84.
        int size = 8 + numElems + numAttrs + BUILTIN_SIMPLE_TYPE_NAMES.length + 1 + 1 + 1 + numTypes + m_n_namespaces;
        ensureNodes(size);
        m_n_nodes += size;
        m_nodes[node0] = 1;
        m_nodes[node0 + 1] = 0;
        m_nodes[node0 + 2] = internName(targetNamespace);
        m_nodes[node0 + 4] = numElems;
        m_nodes[node0 + 5] = numAttrs;
        // Type count is anyType, anySimpleType, anyAtomicType, the 44 builtins and every gathered
        // type, which include the two XPath types; with 12 gathered types the count is 59.
        m_nodes[node0 + 6] = 3 + BUILTIN_SIMPLE_TYPE_NAMES.length + numTypes;
        m_nodes[node0 + 7] = m_n_namespaces;

        XSCDataTypeDefinition fractionItemType = null;
        int flags = m_nodes[node0 + 3];
        if (m_awareofXBRL) {
            // Tries the schemas in order and stops at the first that declares both xbrli:item and
            // xbrli:tuple, taking fractionItemType from that schema; if none declares both, the
            // fields hold the last schema's results and XBRL awareness is switched off below.
            for (int i = 0; i < schemas.length; i++) {
                m_abstractItem = schemas[i].getElementDeclaration("http://www.xbrl.org/2003/instance", "item");
                m_abstractTuple = schemas[i].getElementDeclaration("http://www.xbrl.org/2003/instance", "tuple");
                if (m_abstractItem != null && m_abstractTuple != null) {
                    fractionItemType = schemas[i].getTypeDefinition("http://www.xbrl.org/2003/instance", "fractionItemType");
                    break;
                }
            }
            if (m_abstractItem == null || m_abstractTuple == null)
                m_awareofXBRL = false;
        }
        if (m_awareofXBRL) {
            flags |= 1;
        }

        // Native-binding support is on only when the bundled corpus has the processNativeTypes
        // attribute and the target schema sets it. The value must pass the attribute's type (else
        // code 2007) and, when the attribute has constraint kind 2, must equal the stored boolean
        // (else code 2008); either failure keeps native types off, and the finally block records
        // the outcome and sets flag 2.
        String nativeBinding = targetSchema.getNonSchemaNsAttribute(XNT_URI, "processNativeTypes");
        if (m_processNativeTypes != -1 && nativeBinding != null) {
            int dtOffset = m_nativeTypeCorpus.getTypeOfAttr(m_processNativeTypes);
            if (dtOffset != -1) {
                boolean ex = true;
                SimpleTypeValidator tv = m_nativeTypeCorpus.getSimpleTypeValidator();
                try {
                    nativeBinding = tv.validate(nativeBinding, dtOffset);
                    if (m_nativeTypeCorpus.getConstraintOfAttr(m_processNativeTypes) == 2) {
                        int offset = m_nativeTypeCorpus.getConstraintValueOfAttr(m_processNativeTypes);
                        boolean fixedValue = m_nativeTypeCorpus.getBooleanValueOfVariant(offset);
                        if (fixedValue != Boolean.valueOf(nativeBinding).booleanValue()) {
                            ex = false;
                            reportSchemaCompilerException
(new SchemaCompilerException(2008, new String[] { nativeBinding, targetSchema.getSystemId(), fixedValue ? "true" : "false" }, null), false);
                        }
                    }
                } catch (SchemaValidatorException sve) {
                    ex = false;
                    SchemaCompilerException sce = new SchemaCompilerException(2007, new String[] { nativeBinding, targetSchema.getSystemId() }, null);
                    sce.setException(sve);
                    reportSchemaCompilerException(sce, false);
                } finally {
                    m_awareofNativeType = ex;
                    if (ex)
                        flags |= 2;
                }
            }
        }
        m_nodes[node0 + 3] = flags;

        // Native-type awareness needs the head occurs element from the native-binding instance
        // namespace; the first schema that declares it wins, and isNativeOccursElement and
        // _doElement compare substitution chains against it.
        if (m_awareofNativeType) {
            for (int i = 0; i < schemas.length; i++) {
                m_abstractOccurs = schemas[i].getElementDeclaration(XNTI_SCHEMA_URI, "occurs");
                if (m_abstractOccurs != null) {
                    break;
                }
            }
        }       

        // First element pass: every global element gets a reserved node before any is filled, so
        // later passes can refer to any element's offset through getDoneNodeId.
        int firstElem = node0 + 8;
        int ith = 0;
        Iterator enumElems = elems.iterator();
        while (enumElems.hasNext()) {
            int refElem = allocElement((XSCElementDeclaration)enumElems.next(), true);
            m_nodes[firstElem + ith] = refElem;
            ith++;
        }       

        // bootElement runs only after every element is reserved, because it writes the offsets of
        // the substitution head and of all substitutable elements, which must already exist.
        ith = 0;
        enumElems = elems.iterator();
        while (enumElems.hasNext()) {
            bootElement((XSCElementDeclaration)enumElems.next(), true);
            ith++;
        }       

        // Attributes are only reserved here; their contents are written by doAttribute after the
        // types are built.
        int firstAttr = firstElem + numElems;
        ith = 0;
        Iterator enumAttrs = attrs.iterator();
        while (enumAttrs.hasNext()) {
            int refAttr = allocAttribute((XSCAttributeDeclaration)enumAttrs.next(), true);
            m_nodes[firstAttr + ith] = refAttr;
            ith++;
        }

        int firstType = firstAttr + numAttrs;
        // xs:anyType is found through the target schema. Form 2306 is 258 with bit 0x800 set, so
        // isProcessed reports it as pending until _doComplexType writes 258; slot 3 gets the next
        // type serial.
        m_xscAnyType = targetSchema.getTypeDefinition(XMLSCHEMA_URI, "anyType");
        int n_anyTypeExtra = computeTypeSize(m_xscAnyType);
        m_anyType = internNode(m_xscAnyType);
        ensureNodes(n_anyTypeExtra);
        m_n_nodes += n_anyTypeExtra;
        m_nodes[m_anyType] = 2306;
        m_nodes[m_anyType + 3] = m_n_types++;
        m_nodes[m_anyType + 5] |= 2;
        m_nodes[firstType] = m_anyType;
        firstType++;

        XSCSimpleTypeDefinition stringType =
(XSCSimpleTypeDefinition)targetSchema.getTypeDefinition(XMLSCHEMA_URI, "string");

        // slot 0 holds anySimpleType, the base of xs:string
        for (int i = 0; i < BUILTIN_SIMPLE_TYPE_NAMES.length + 1; i++) {
            // Each builtin is looked up by name in the target schema's XML Schema namespace; form
            // 2305 is 257 with bit 0x800 set, so the node stays pending until _doSimpleType writes
            // 257.
            m_xscBuiltinSTypes[i] = i > 0 ?
(XSCSimpleTypeDefinition)targetSchema.getTypeDefinition(XMLSCHEMA_URI, BUILTIN_SIMPLE_TYPE_NAMES[i - 1]) : stringType.getBaseTypeDefinition();

            int typeSize = computeTypeSize(m_xscBuiltinSTypes[i]);
            int refType = internNode(m_xscBuiltinSTypes[i]);
            ensureNodes(typeSize);
            m_n_nodes += typeSize;
            m_nodes[refType] = 2305;
            m_nodes[refType + 3] = m_n_types++;
            m_nodes[refType + 5] |= 2;
            m_nodes[firstType + i] = refType;
        }

        // xs:anyAtomicType definition
        int anyAtomicTypeIndex = firstType + (BUILTIN_SIMPLE_TYPE_NAMES.length + 1);
        String[] anyAtomicTypeNames = new String[] { "anyAtomicType", XMLSCHEMA_URI };
        // The key is this exact array instance: arrays hash by identity, so the node can only be
        // found again through the same array, which is why doType below is handed
        // anyAtomicTypeNames itself.
        m_anyAtomicType = internNode(anyAtomicTypeNames);
        // Sized from xs:string because the node is filled from xs:string's definition with only
        // the name and namespace replaced, then patched by correctAnyAtomicType.
        int anyAtomicTypeSize = computeTypeSize(stringType);
        ensureNodes(anyAtomicTypeSize);
        m_n_nodes += anyAtomicTypeSize;
        m_nodes[m_anyAtomicType] = 2305;
        m_nodes[m_anyAtomicType + 3] = m_n_types++;
        m_nodes[m_anyAtomicType + 5] |= 2;
        m_nodes[anyAtomicTypeIndex] = m_anyAtomicType;

        for (int i = 0; i < XPATH_DATATYPES_SIMPLE_TYPE_NAMES.length; i++) {
            m_xpathSTypes[i] =
(XSCSimpleTypeDefinition)zeroSchema.getTypeDefinition(XMLSCHEMA_URI, XPATH_DATATYPES_SIMPLE_TYPE_NAMES[i]);

            int typeSize = computeTypeSize(m_xpathSTypes[i]);
            int refType = internNode(m_xpathSTypes[i]);
            ensureNodes(typeSize);
            m_n_nodes += typeSize;
            m_nodes[refType] = 2305;
            m_nodes[refType + 3] = m_n_types++;
            m_nodes[refType + 5] |= 2;
            m_nodes[anyAtomicTypeIndex + 1 + i] = refType;
        }

        // Initialize User Defined Types
        int numSpayTypes = 0;
        // Sized for the user types, that is numTypes less the two XPath types, which the loop
        // recognises by the XML Schema namespace and their names and skips.
        XSCSimpleTypeDefinition[] spayTypes = new XSCSimpleTypeDefinition[numTypes - XPATH_DATATYPES_SIMPLE_TYPE_NAMES.length];
        firstType = anyAtomicTypeIndex + (XPATH_DATATYPES_SIMPLE_TYPE_NAMES.length + 1);
        int nth = 0;
        Iterator enumTypes = types.iterator();
        while (enumTypes.hasNext()) {
            XSCDataTypeDefinition type = (XSCDataTypeDefinition)enumTypes.next();
            boolean isExtra = false;
            boolean isComplex = type.isComplexTypeDefinition();
            if (!isComplex && XMLSCHEMA_URI.equals(type.getTargetNamespace())) {
                for (int i = 0; i < XPATH_DATATYPES_SIMPLE_TYPE_NAMES.length && !isExtra; i++) {
                    if (XPATH_DATATYPES_SIMPLE_TYPE_NAMES[i].equals(type.getName()))
                        isExtra = true;
                }
            }
            // A type that already has a node, such as a builtin given a slot above, is not
            // allocated again, so nth counts only the newly placed types.
            if (!isExtra && getDoneNodeId(type) == -1) {
                int size1 = computeTypeSize(type);
                int refType = internNode(type);
                ensureNodes(size1);
                m_n_nodes += size1;

                if (isComplex) {
                    m_nodes[refType] = 2306;
                } else {
                    m_nodes[refType] = 2305;
                    spayTypes[numSpayTypes++] = (XSCSimpleTypeDefinition)type;
                }
                m_nodes[refType + 3] = m_n_types++;
                m_nodes[firstType + nth++] = refType;
                // Keeps the offset of xbrli:fractionItemType, which _doElement needs when it
                // checks the content of XBRL items.
                if (type == fractionItemType)
                    m_fractionItemType = refType;
            }
        }
        nth = 0;
        // Namespace nodes are built before any type, attribute or element is filled, so doWildCard
        // can later find a namespace's node by its key.
        int firstNamespace = firstType + (numTypes - XPATH_DATATYPES_SIMPLE_TYPE_NAMES.length);
        while (nth < m_n_namespaces) {
            int namespaceNode = doNamespace(m_namespaces[nth], numElems, elems, numAttrs, attrs, numTypes, types);
            m_nodes[firstNamespace + nth] = namespaceNode;
            nth++;
        }

        // Second pass, filling the reserved nodes: types first, then attributes, then elements,
        // each with a fresh Stack that records the components being built for recursion checks and
        // for the names in UPA reports.
        doType(m_xscAnyType, new Stack());
        for (int i = 0; i < m_xscBuiltinSTypes.length; i++) {
            doType(m_xscBuiltinSTypes[i], new Stack());
        }
        // anyAtomicType is filled from xs:string's definition under its own name, then corrected;
        // the correction must follow the fill, which writes the fields it overrides.
        doType(stringType, anyAtomicTypeNames, new Stack());
        correctAnyAtomicType(m_anyAtomicType);
        for (int i = 1; i < m_xpathSTypes.length; i++) {
            doType(m_xpathSTypes[i], new Stack());
        }

        enumTypes = types.iterator();
        while (enumTypes.hasNext()) {
            XSCDataTypeDefinition type = (XSCDataTypeDefinition)enumTypes.next();
            doType(type, new Stack());
        }

        enumAttrs = attrs.iterator();
        while (enumAttrs.hasNext()) {
            doAttribute((XSCAttributeDeclaration)enumAttrs.next(), false);
        }

        enumElems = elems.iterator();
        while (enumElems.hasNext()) {
            doElement((XSCElementDeclaration)enumElems.next(), new Stack());
        }
       
        return node0;
    }
   
    /**
     * Overwrites fields that _doSimpleType wrote from xs:string's definition: the slots of a
     * simple type's body start at offset + 7, base + 1 is its primitive or item type and base + 2
     * its flags.
     */
    private void correctAnyAtomicType(int offset) {
        int base = offset + 7;
        // anyAtomicType has no primitive type.
        m_nodes[base + 1] = -1;

        // anyAtomicType is neither built-in nor primitive.
        int flags = m_nodes[base + 2] & ~3;
        m_nodes[base + 2] = flags;
    }

    /**
     * Walks every node in layout order after the build, marking simple types that accept the empty
     * string and linking global declarations that share an expanded name.
     */
    private void postProcessSchema(SchemaCorpus st) {
        SimpleTypeValidator tv = st.getSimpleTypeValidator();
        SchemaCorpus._getSchema(0, m_schemas);

        HashMap global_elems = new HashMap();
        HashMap global_attrs = new HashMap();
        int nodeEnd = m_n_nodes;
        // The walk steps by SchemaCorpus._getNodeSize, so every region placed in m_nodes must have
        // a size the corpus can compute, or the walk loses its place.
        for (int node0 = 0; node0 < nodeEnd; ) {
            int node = node0;
            node0 += SchemaCorpus._getNodeSize(node, m_nodes);
            int form = m_nodes[node];
            switch (form) {
                case 257: {
                    // simple types accepting the empty string are marked
                    boolean isNillable = false;
                    // node + 9 is the flag slot _doSimpleType writes (body start 7 plus 2); bit
                    // 0x20 is added when validating "" against the type succeeds.
                    int flags = m_nodes[node + 9];
                    try {
                        tv.validate("", node);
                        isNillable = true;
                    } catch (SchemaValidatorException sve) {
                        isNillable = false;
                    }
                    if (isNillable)
                        m_nodes[node + 9] = flags | 0x20;
                } break;
                // Nodes of forms 513 and 514 that _isGlobalElement reports as global are keyed as
                // {namespace}name, with no namespace giving {}. When a key repeats, the later node
                // stores the earlier node's offset in slot 7, so a second {urn:a}x points to the
                // first; slot 7 is otherwise the -1 written when the node was filled.
                case 513:
                case 514: {
                    HashMap map = form == 513 ? global_elems : global_attrs;
                    if (SchemaCorpus._isGlobalElement(node, m_nodes)) {
                        String namespaceName = roundify(SchemaCorpus._getTargetNamespaceNameOfINode(node, m_nodes, m_names));
                        String key = "{" + namespaceName + "}" +
SchemaCorpus._getNameOfINode(node, m_nodes, m_names);
                        Integer pathOffset = (Integer)map.get(key);
                        if (pathOffset != null) {
                            int offset = pathOffset.intValue();
                            m_nodes[node + 7] = offset;
                        } 
                        map.put(key, new Integer(node));
                    }
                } break;
            }
        }
    }
   
    /**
     * Depth-first walk through imports, includes and redefines; the early return for a schema
     * already listed stops cycles among schemas. An included schema in the XBRL instance namespace
     * is reported as code 10 and still traversed.
     */
    private void traverseSchemas(XSCSchema schema, Set nsDone) throws SchemaCompilerException {
        if (m_xscSchemas.contains(schema))
            return;

        m_xscSchemas.add(schema);
        String targetNS = roundify(schema.getTargetNamespace());
        nsDone.add(targetNS);

        Vector importedSchemas = schema.getImportedSchemas();
        if (importedSchemas != null) {
            int n_imported = importedSchemas.size();
            for (int i = 0; i < n_imported; i++) {
                XSCSchema imported = (XSCSchema)importedSchemas.get(i);
                traverseSchemas(imported, nsDone);
            }
        }

        Vector includedSchemas = schema.getIncludedSchemas();
        if (includedSchemas != null) {
            int n_included = includedSchemas.size();
            for (int i = 0; i < n_included; i++) {
                XSCSchema included = (XSCSchema)includedSchemas.get(i);
                if ("http://www.xbrl.org/2003/instance".equals(included.getTargetNamespace())) {
                    reportSchemaCompilerException(
new SchemaCompilerException(10, new String[] { schema.getSystemId(), included.getSystemId() }, null), false);
                }
                traverseSchemas(included, nsDone);
            }
        }

        Vector redefinedSchemas = schema.getRedefinedSchemas();
        if (redefinedSchemas != null) {
            int n_redefined = redefinedSchemas.size();
            for (int i = 0; i < n_redefined; i++) {
                traverseSchemas((XSCSchema)redefinedSchemas.get(i), nsDone);
            }
        }
    }
   
    /**
     * Reserved nodes are written with bit 0x800 in their form word, such as 2305, 2306, 2561 and
     * 2562, and the fill overwrites the form without it, so a clear bit means the node is filled.
     */
    private boolean isProcessed(int offset) {
        return (m_nodes[offset] & 0x800) != 0x800;
    }

    /**
     * Reserves an element node: 28 slots, or 30 for a global element in the substitution tree of
     * the XBRL item or tuple head, whose two extra slots hold a balance name and a flag. With
     * doneNode set, an element already interned returns its existing offset.
     */
    private int allocElement(XSCElementDeclaration element, boolean doneNode) {
        int offset = 0;
        if (doneNode && (offset = getDoneNodeId(element)) != -1)
            return offset;

        // Without doneNode the caller has already interned the element and got back m_n_nodes, so
        // the next free slot is that same offset.
        offset = doneNode ? internNode(element) : m_n_nodes;
        XSCElementDeclaration xsiElement = element;
        boolean xbrlItemTuple = false;
        boolean isGlobal = isGlobalElement(element);
        if (isGlobal && m_awareofXBRL) {
            // Follows substitution heads until it reaches the item or tuple head, a null head or
            // the element itself; for example, an element whose head's head is xbrli:item ends on
            // m_abstractItem.
            while (xsiElement != m_abstractItem &&
                   xsiElement != m_abstractTuple) {
                xsiElement = xsiElement.getSubstitutionGroupAffiliation();
                if (xsiElement == null || xsiElement == element) {
                    break;
                }
            }
            xbrlItemTuple = xsiElement == m_abstractItem ||
                            xsiElement == m_abstractTuple;
        }
        int size = xbrlItemTuple ? 30 : 28;
        ensureNodes(size);
        m_n_nodes += size;
        // Form 2561 is 513 with bit 0x800 set: the element is reserved but not filled until
        // _doElement writes 513.
        m_nodes[offset] = 2561;
        int flags = m_nodes[offset + 5];
        if (xbrlItemTuple) {
            flags |= 0x20;
        }
        if (isGlobal) {
            flags |= 1;
        }
        m_nodes[offset + 5] = flags;
        if (xbrlItemTuple) {
            // Slot 29 starts at 1 for items and 0 for tuples; _doElement later adds bit 2 for
            // instant items and writes it back.
            int flag = xsiElement == m_abstractItem ? 1 : 0;
            m_nodes[offset + 28 + 1] = flag;
        }
        return offset;
    }
   
    /**
     * Writes the parts of an element node that need no type: name, namespace, the slot 7 chain
     * link postProcessSchema may change, the substitution head, the element serial and the list of
     * elements that can substitute for it.
     */
    private int bootElement(XSCElementDeclaration element, boolean doneNode) {
        int offset = allocElement(element, doneNode);

        m_nodes[offset + 1] = internName(element.getName());
        m_nodes[offset + 2] = internName(element.getTargetNamespace());
        m_nodes[offset + 7] = -1;

        m_nodes[offset + 15] = getDoneNodeId(element.getSubstitutionGroupAffiliation()); // substitution group affiliation
        // Serials follow the order of bootElement calls, so global elements get their serials in
        // the order of the gathered set.
        m_nodes[offset + 10] = m_n_elems++;

        // Substitutables
        int size = getSubstitutablesCount(element);
        int substs = - 1;
        if (size > 0) {
            // The list holds the offsets of the substituting elements, in the iteration order of
            // the HashSet from m_mapSubst; slot 16 holds its length and slot 17 its offset, or -1
            // when there are none.
            substs = allocOpaque(size);
            int ith = 0;
            Set substables = (Set)m_mapSubst.get(element);
            Iterator iter = substables.iterator();
            while (iter.hasNext()) {
                XSCElementDeclaration substable = (XSCElementDeclaration)iter.next();
                int offset0 = getDoneNodeId(substable);
                m_nodes[substs + ith] = offset0;
                ith++;
            }
        }
        m_nodes[offset + 16] = size;
        m_nodes[offset + 17] = substs;

        return offset;
    }
   
    /**
     * Fills a reserved element node from its type. Slots: 3 type, 4 data encoding, 5 flags, 8 and
     * 9 enumeration count and first enumeration value, 11 id, 12 to 14 value constraint kind,
     * value and lexical form, 18 to 20 attribute uses, 21 simple content type, 22 to 24 particle
     * term and occurrence bounds, 25 and 26 head list, 27 native type.
     */
    private int _doElement(int offset, XSCElementDeclaration element,
                           XSCDataTypeDefinition typeDef, Stack work) throws
SchemaCompilerException {
        // Writing 513 clears the pending bit, so isProcessed now reports this element as filled.
        m_nodes[offset] = 513;

        int declType = doType(typeDef, work);
        int declForm = m_nodes[declType];
       
        m_nodes[offset + 3] = declType;                   
        m_nodes[offset + 11] = internName(element.getId());
        m_nodes[offset + 12] = getValueConstraintType(element);
        m_nodes[offset + 13] =
doVariantFacet(element.getValueConstraintValue());
        m_nodes[offset + 14] =
internName(element.getValueConstraintString());

        // nillable, abstract, simple, ur-type and block flags
        int flags = m_nodes[offset + 5];

        if (element.isNillable())
            flags |= 8;
        if (element.isAbstract())
            flags |= 0x10;
        if (typeDef.isSimpleTypeDefinition())
            flags |= 0x40;
        if (SchemaCorpus._isUrType(declType, m_nodes))
            flags |= 0x80;
        // The disallowed substitution bits 1, 2 and 4 land in flag bits 0x800, 0x400 and 0x200 of
        // slot 5, a different word from the form word that holds the pending bit.
        int dataBlocks = element.getDisallowedSubstitutions();
        if ((dataBlocks & 1) != 0)
            flags |= 0x800;
        if ((dataBlocks & 2) != 0)
            flags |= 0x400;
        if ((dataBlocks & 4) != 0)
            flags |= 0x200;

        m_nodes[offset + 5] = flags;

        // A simple type counts as content class 1; otherwise the class comes from the complex type
        // node. The class goes into the top bits of the flags, so class 3 adds 3 << 29, which is
        // 0x60000000.
        int contentType = 257 == declForm ?
1 : SchemaCorpus._getContentClassOfComplexType(declType, m_nodes);
        flags |= contentType << 29;
        m_nodes[offset + 5] = flags;

        int fixedConstraintValues = 0;
        int fixedConstraintValue = -1;
        // Mixed content (class 2) gets data encoding 2, simple content gets the encoding of its
        // simple type, and empty or element-only content keeps -1.
        int dataType = contentType == 2 ? 2 : -1;
        int contentTypeSimple = -1;
        if (1 == contentType) {
            contentTypeSimple = 257 == declForm ? declType :
SchemaCorpus._getContentTypeOfComplexType(declType, m_nodes);
            if (SchemaCorpus._isListContentSimpleType(contentTypeSimple, m_nodes))
                m_nodes[offset + 5] |= 2;
            // For enumerated content, slot 8 gets the number of enumeration facets and slot 9 the
            // variant value stored at the first facet's offset.
            if (SchemaCorpus._isEnumContentSimpleType(contentTypeSimple, m_nodes)) {
                m_nodes[offset + 5] |= 4;
                fixedConstraintValues = SchemaCorpus._getEnumerationFacetCountOfSimpleType(contentTypeSimple, m_nodes);
                int enumsOffset = SchemaCorpus._getEnumerationFacetOfSimpleType(contentTypeSimple, 0, m_nodes);
                fixedConstraintValue = m_variants[enumsOffset];
            }
            dataType = getDataEncodingOfSimpleType(contentTypeSimple);
        }
        m_nodes[offset + 21] = contentTypeSimple;
        m_nodes[offset + 4] = dataType;
        m_nodes[offset + 8] = fixedConstraintValues;                    // fixed constraint values
        m_nodes[offset + 9] = fixedConstraintValue;                 // fixed constraint value

        // Attribute Uses
        int attrCount = 0, attrUse = -1, attrWildcard = -1;
        // Only complex types (form 258) have attribute uses; a simple-typed element keeps 0 uses,
        // -1 for the use array and -1 for the wildcard.
        if (258 == declForm) {
            attrCount = SchemaCorpus._getAttrUseCountOfComplexType(declType, m_nodes);
            attrUse = SchemaCorpus._getAttrUseBaseOfComplexType(declType, m_nodes);
            attrWildcard = SchemaCorpus._getAttrWildcardOfComplexType(declType, m_nodes);
        }
        m_nodes[offset + 18] = attrCount;                   // number of attributes
        m_nodes[offset + 19] = attrUse;                             // attribute use array's index
        m_nodes[offset + 20] = attrWildcard;                 // attribute wildcard

        // particle
        int prt = -1, element_term = -1, r_elti = 0, l_elti = 0;
        // Only mixed or element-only content has a particle; its term and the min and max
        // occurrences are copied here so readers need not go through the type.
        if (contentType == 3 || contentType == 2) {
            prt =
SchemaCorpus._getContentTypeOfComplexType(declType, m_nodes);
            if (prt != -1) {
                element_term = SchemaCorpus._getTermOfParticle(prt, m_nodes);
                l_elti = SchemaCorpus._getMinOccursOfParticle(prt, m_nodes);
                r_elti = SchemaCorpus._getMaxOccursOfParticle(prt, m_nodes);
            }
        }
        m_nodes[offset + 22] = element_term;
        m_nodes[offset + 23] = l_elti;                      
        m_nodes[offset + 24] = r_elti;

        int fixturingCount = 0;
        int fixturing = -1;
        if (prt != -1) {
            fixturingCount = SchemaCorpus._getHeadSubstanceCountOfParticle(prt, m_nodes);
            if (fixturingCount > 0) {
                fixturing = SchemaCorpus._getHeadSubstanceListOfParticle(prt, m_nodes);
            }
        }
        m_nodes[offset + 25] = fixturingCount;
        m_nodes[offset + 26] = fixturing;

        // XBRL checks apply only to elements allocated with the extra slots. Items must carry a
        // valid periodType (code 2) and tuples must not (code 11); an item without one that has a
        // substitution head gives code 1, and an invalid balance gives code 3. Every problem is
        // non-fatal and the node is still written.
        if (SchemaCorpus._isXBRLElement(offset, m_nodes)) {
            // Handling specific XBRL related informations.
            int xbrlBase = offset + 28;
            int balanceName = 0;
            int flag = m_nodes[xbrlBase + 1];
            
            boolean isInstantType = false;
            boolean isValid = false;

            String perType = element.getNonSchemaNsAttribute("http://www.xbrl.org/2003/instance", "periodType");
            if (perType != null) {
                if (SchemaCorpus._isXBRLItem(offset, m_nodes)) {
                    isValid = true;
                    try {
                        perType = validateDatatype(perType, m_periodTypeAttr, null);
                    } catch (SchemaValidatorException sve) {
                        SchemaCompilerException sce = new SchemaCompilerException(2, new String[] { element.getName(), element.getTargetNamespace(), perType }, null);
                        sce.setException(sve);
                        reportSchemaCompilerException(sce, false);
                    }
                    if ("instant".equals(perType))
                        isInstantType = true;
                } else {
                   
                    reportSchemaCompilerException(
new SchemaCompilerException(11, new String[] { element.getName(), element.getTargetNamespace() }, null), false);
                }
            }

            String bal = null;
            // An instant period type adds bit 2 to the flag in slot 29; the balance, valid or not,
            // is interned into slot 28, and a missing balance interns null.
            if (SchemaCorpus._isXBRLItem(offset, m_nodes)) {
                if (!isValid) {
                    // An item without periodType.
                    int substitution = SchemaCorpus._getSubstOfElem(offset, m_nodes);
                    if (substitution != -1) {
                        reportSchemaCompilerException(
new SchemaCompilerException(1, new String[] { element.getName(), element.getTargetNamespace() }, null), false);
                    }
                }
                if (isInstantType)
                    flag |= 2;
               
                bal = element.getNonSchemaNsAttribute("http://www.xbrl.org/2003/instance", "balance");
                if (bal != null) {
                    try {
                        validateDatatype(bal, m_balanceType, null);
                    } catch (SchemaValidatorException sve) {
                        SchemaCompilerException sce = new SchemaCompilerException(3, new String[] { element.getName(), element.getTargetNamespace(), bal }, null);
                        sce.setException(sve);
                        reportSchemaCompilerException(sce, false);
                    }
                }
                balanceName = internName(bal);
               
                boolean urType = SchemaCorpus._isUrType(declType, m_nodes);
                if ("http://www.xbrl.org/2003/instance" != SchemaCorpus._getTargetNamespaceNameOfINode(offset, m_nodes, m_names)) {
                    switch (contentType) {
                    case 1: {
                        boolean probes = false;
                        // For simple content, some type on the base chain up to the ur-type must
                        // come from the XBRL instance namespace; a user type derived straight from
                        // an XML Schema builtin gives code 21.
                        for (int typeDef0 = declType; typeDef0 != -1 && !SchemaCorpus._isUrType(typeDef0, m_nodes); typeDef0 = SchemaCorpus._getBaseTypeOfType(typeDef0, m_nodes)) {
                            if ("http://www.xbrl.org/2003/instance" == SchemaCorpus._getTargetNamespaceNameOfType(typeDef0, m_nodes, m_names)) {
                                probes = true;
                                break;
                            }
                        }
                        if (!probes) {
                            reportSchemaCompilerException(
new SchemaCompilerException(21, new String[] { element.getName(), element.getTargetNamespace() }, null), false);
                        }
                    } break;
                    case 2:
                    case 3: {
                        // must be derived from xbrli:fractionItemType
                        int typeDef0 = declType;
                        // Non-simple item content must derive from xbrli:fractionItemType: the
                        // walk climbs base types until it reaches that node and reports code 12 if
                        // it meets an XML Schema type first, or at once when the declared type is
                        // the ur-type.
                        while (typeDef0 != m_fractionItemType) {
                            String namespaceName = SchemaCorpus._getTargetNamespaceNameOfType(typeDef0, m_nodes, m_names);
                            if (urType || namespaceName == XMLSCHEMA_URI) {
                                reportSchemaCompilerException(
new SchemaCompilerException(12, new String[] { element.getName(), element.getTargetNamespace() }, null), false);
                                break;
                            }
                            typeDef0 = SchemaCorpus._getBaseTypeOfType(typeDef0, m_nodes);
                        }
                    } break;
                    }
                }
            } else {
                // Tuples other than the tuple head itself may not have mixed content: code 14 when
                // the type is the ur-type, 13 otherwise.
                if (m_abstractTuple != element && contentType == 2) {
                    SchemaCompilerException sce = SchemaCorpus._isUrType(declType, m_nodes) ?
                        new SchemaCompilerException(14, new String[] { element.getName(), element.getTargetNamespace() }, null)
                        :
                        new SchemaCompilerException(13, new String[] { element.getName(), element.getTargetNamespace() }, null);
                    reportSchemaCompilerException(sce, false);
                }
               
                // Every head particle of the tuple's content must name an XBRL item or tuple; only
                // the first element that does not is reported, as code 16. A tuple with simple
                // content and no term is reported as code 17.
                if (element_term != -1) {
                    int nParticles = SchemaCorpus._getHeadSubstanceCountOfGroup(element_term, m_nodes);
                    int list = SchemaCorpus._getHeadSubstanceListOfGroup(element_term, m_nodes);
                    boolean probes = false;
                    for (int i = 0; i < nParticles && !probes; i++) {
                        int particle = m_nodes[list + i];
                        if (particle == -1)
                            continue;
                        int node0 = SchemaCorpus._getTermOfParticle(particle, m_nodes);
                        int form = m_nodes[node0];
                        switch (form) {
                        case 513:
                        case 2561:
                            if (!SchemaCorpus._isXBRLElement(node0, m_nodes)) {
                                probes = true;
                                reportSchemaCompilerException(
new SchemaCompilerException(16, new String[] { element.getName(), element.getTargetNamespace(), SchemaCorpus._getNameOfINode(node0, m_nodes, m_names) }, null), false);
                            }
                            break;
                        }
                    }
                } else if (contentType == 1) {
                    reportSchemaCompilerException(
new SchemaCompilerException(17, new String[] { element.getName(), element.getTargetNamespace() }, null), false);
                }
               
                // attributes from the XBRL and XLink namespaces are reported
                for (int index = 0; index < attrCount; index++) {
                    int attrUse0 = SchemaCorpus._getAttrUseOfElem(offset, index, m_nodes);
                    int attr = SchemaCorpus._getAttrOfAttrUse(attrUse0, m_nodes);
                    if (attr != -1) {
                        int namespaceName = SchemaCorpus._getTargetNamespaceNameOfAttr(attr, m_nodes);
                        if (namespaceName != 0) {
                            String nsName = m_names[namespaceName];
                            if (nsName == "http://www.xbrl.org/2003/instance" ||
                                nsName == "http://www.xbrl.org/2003/linkbase" ||
                                nsName == "http://www.xbrl.org/2003/XLink" ||
                                nsName == "http://www.w3.org/1999/xlink") {
                                int nameOffset = SchemaCorpus._getNameOfAttr(attr, m_nodes);
                                String name = nameOffset != 0 ? m_names[nameOffset] : null;
                                reportSchemaCompilerException(
new SchemaCompilerException(20, new String[] { element.getName(), element.getTargetNamespace(), name }, null), false);
                                // Only the first such attribute is reported, as code 20; the loop
                                // stops there.
                                break;
                            }
                        }
                    }
                }
            }

            m_nodes[xbrlBase + 0] = balanceName;
            m_nodes[xbrlBase + 1] = flag;
        }

        // Adding Native Types
        int nativeType = -1;
        // An element in the substitution tree of the occurs head gets flag 0x100 when it has
        // simple content. Every element then gets a native type node, built from the definition
        // found in its annotation's appinfo when there is one.
        if (m_awareofNativeType) {
            XSCElementDeclaration xsiElement = element;
            while (xsiElement != null) {
                if (xsiElement == m_abstractOccurs) {
                    if (contentTypeSimple != -1) {
                        flags = m_nodes[offset + 5] | 0x100;
                        m_nodes[offset + 5] = flags;
                    }
                    break;
                }
                xsiElement = xsiElement.getSubstitutionGroupAffiliation();
            }

            Node defaultNode = null;
            boolean isGlobal = SchemaCorpus._isGlobalElement(offset, m_nodes);
            XSCAnnotation annotation = element.getAnnotation();
            if (annotation != null) {
                String label = annotation.getApplicationInformation();
                if (label != null) {
                    defaultNode = NativeType.getDefinitionNode(label);
                }
            }
            NativeType nt = new NativeType(defaultNode, isGlobal, element.getName(), m_compiler_errorHandler);
            nativeType = doNativeType(nt);
        }
        m_nodes[offset + 27] = nativeType;      

        return offset;
    }
   
    /**
     * Fills an element and returns its offset. A filled node is returned at once; a reserved but
     * pending node is filled in place; an unseen element, which is always local, is interned,
     * reserved through bootElement and then filled. An element without a type uses xs:anyType.
     */
    private int doElement(XSCElementDeclaration element, Stack work) throws SchemaCompilerException {
        boolean done = false;
        int offset = internNode(element);
        if (offset != m_n_nodes) {
            if (isProcessed(offset))
                return offset;
            done = true;
        }

        if (!done) {
            offset = bootElement(element, false);
        }

        XSCDataTypeDefinition typeDef = element.getTypeDefinition();
        if (typeDef == null) {
            typeDef = m_xscAnyType;
        }

        // work holds the elements and complex types under construction; meeting this element's
        // type on it means a recursive content model, so the offset is returned with the node left
        // pending instead of recursing forever.
        if (work.contains(typeDef)) {
            return offset;
        }

        // The element is pushed so reportUPA can name it, and the finally block pops it even when
        // filling throws.
        work.push(element);
        try {
            return _doElement(offset, element, typeDef, work);
        } finally {
            work.pop();
        }
    }
   
    /**
     * Derives the data encoding code stored on elements and attributes from a simple type node:
     * variety 1 gives 1, a list takes its item type's code, a union folds its members' codes, and
     * an atomic type starts from the serial of its builtin type.
     */
    private int getDataEncodingOfSimpleType(int typeOffset) {
        switch (SchemaCorpus._getVarietyOfSimpleType(typeOffset, m_nodes)) {
            case 1:
                return 1;
            case 2: {
                int serial = SchemaCorpus._getSerialOfType(
SchemaCorpus._getBuiltinTypeOfAtomicSimpleType(typeOffset, m_nodes), m_nodes);
                switch (serial) {
                    // Serial 2 stays 2 only without pattern or enumeration facets; a type with one
                    // pattern gets 49.
                    case 2: {
                        int patterns =
SchemaCorpus._getPatternFacetCountOfSimpleType(typeOffset, m_nodes);
                        int enums =
SchemaCorpus._getEnumerationFacetCountOfSimpleType(typeOffset, m_nodes);
                        if (patterns <= 0 && enums <= 0)
                            return 2;
                        return 49;
                    }
                    // Serials 21 to 29 collapse to 21, and 30, 31, 33, 34 and 35 collapse to 30;
                    // for example, serial 27 gives 21.
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                        return 21;
                    case 30:
                    case 31:
                    case 33:
                    case 34:
                    case 35:
                        return 30;
                    // Serials 32 and 36 to 42 become 21 only when the type has a pattern facet;
                    // otherwise they keep their own serial.
                    case 32:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                        if (SchemaCorpus._getPatternFacetCountOfSimpleType(typeOffset, m_nodes) > 0) {
                            return 21;
                        }
                        break;
                    default:
                        break;
                }
                return serial;
            }
            case 3: {
                return
getDataEncodingOfSimpleType(SchemaCorpus._getItemTypeOfListSimpleType(typeOffset,
m_nodes));
            }
            case 4: {
                int members =
SchemaCorpus._getMemberTypesCountOfSimpleType(typeOffset, m_nodes);
                if (members > 0) {
                    // Member codes are folded pairwise in member order: 4 with 30 gives 4, 2 with
                    // 21 or 49 gives 2, 21 with 49 gives 49, 18 with 21 gives 21, 18 with 49 gives
                    // 49, and any other mismatch ends with 1. For example, members coded 2, 21, 49
                    // fold to 2 and then stay 2; a union without members falls through to 1.
                    int unify = -1;
                    for (int i = 0; i < members; i++) {
                        int btype0 =
getDataEncodingOfSimpleType(SchemaCorpus._getMemberTypeOfSimpleType(typeOffset, i, m_nodes));
                        if (unify == -1)
                            unify = btype0;
                        else if (unify != btype0) {
                            if (unify == 4 && btype0 == 30 || unify == 30 && btype0 == 4)
                                unify = 4;
                            else if (unify == 2 && btype0 == 21 || unify == 21 && btype0 == 2)
                                unify = 2;
                            else if (unify == 2 && btype0 == 49 || unify == 49 && btype0 == 2)
                                unify = 2;
                            else if (unify == 21 && btype0 == 49 || unify == 49 && btype0 == 21)
                                unify = 49;
                            else if (unify == 18 && btype0 == 21 || unify == 21 && btype0 == 18)
                                unify = 21;
                            else if (unify == 18 && btype0 == 49 || unify == 49 && btype0 == 18)
                                unify = 49;
                            else
                                return 1;
                        }
                    }
                    return unify;
                }
            } break;
            default:
                break;
        }
        return 1;
    }
   
    /**
     * A type counts as listable when it is a list or a union with any listable member, checked
     * recursively through nested unions; _doSimpleType stores the answer as flag 8.
     */
    private boolean isListableSimpleType(int sTypeNode, int[] nodes) {
        switch (SchemaCorpus._getVarietyOfSimpleType(sTypeNode, nodes)) {
            case 1:
            case 2:
                return false;
            case 3:
                return true;
            case 4: {
                int members = SchemaCorpus._getMemberTypesCountOfSimpleType(sTypeNode, nodes);
                for (int i = 0; i < members; i++) {
                    if (isListableSimpleType(SchemaCorpus._getMemberTypeOfSimpleType(sTypeNode, i, nodes), nodes))
                        return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    /**
     * True only for an atomic type with enumeration facets whose primitive type has serial 2;
     * _doSimpleType stores the answer as flag 0x10.
     */
    private static boolean isEnumSimpleType(int sTypeNode, int[] nodes) {
        switch (SchemaCorpus._getVarietyOfSimpleType(sTypeNode, nodes)) {
            case 2: {
                int enums = SchemaCorpus._getEnumerationFacetCountOfSimpleType(sTypeNode, nodes);
                if (enums > 0) {
                    int atomicEnum = SchemaCorpus.getPrimitiveTypeOfAtomicSimpleType(sTypeNode, nodes);
                    int primitive = SchemaCorpus._getSerialOfType(atomicEnum, nodes);
                    if (primitive == 2) {
                        return true;
                    }
                }
            } break;
        }
        return false;
    }

    // NativeType encodings
    private int doNativeType(NativeType natType) {
        // A native type node has 6 slots with form 7: slot 1 the start delimiter, slot 3 the end
        // delimiter and slot 5 the length, each a variant index or -1; the even slots keep what
        // ensureNodes left there.
        int offset = m_n_nodes;

        int size = 6;
        ensureNodes(size);
        m_n_nodes += size;
        m_nodes[offset] = 7;

        int myStartDelim = -1;
        int myEndDelim = -1;
        int length = -1;

        String var = natType.getMyStartDelimValue();
        natType.getMyStartDelimRef();
        if (var != null) {
            myStartDelim = addVariantName(var);
        }

        var = natType.getMyEndDelimValue();
        natType.getMyEndDelimRef();
        if (var != null) {
            myEndDelim = addVariantName(var);
        }

        int lengthInt = natType.getLengthValue();
        NativeType lengthRef = natType.getLengthNativeType();
        // A fixed length is stored as an int variant; a length given by another native type is
        // laid out as its own node after this one, and the variant then refers to that node's
        // offset.
        if (lengthInt != -1) {
            length = addVariantIntValue(lengthInt);
        } else if (lengthRef != null) {
            int value = doNativeType(lengthRef);
            length = addVariantNativeType(value);
        }

        m_nodes[offset + 1] = myStartDelim;
        m_nodes[offset + 3] = myEndDelim;
        m_nodes[offset + 5] = length;

        return offset;
    }

    /**
     * Fills a type under its own name and namespace; see the three-argument form.
     */
    private int doType(XSCDataTypeDefinition typeDef, Stack work) throws SchemaCompilerException {
        return doType(typeDef, (String[])null, work);
    }
   
    /**
     * Fills a type node and returns its offset; replaceNM, when given, is both the node key and
     * the {name, namespace} written into slots 1 and 2. A filled node returns at once, a reserved
     * one is filled in place, and a new one is allocated and given the next type serial.
     */
    private int doType(XSCDataTypeDefinition typeDef, String[] replaceNM, Stack work) throws SchemaCompilerException {
        boolean done = false;
        int offset = internNode(replaceNM != null ? replaceNM : typeDef);
        if (offset != m_n_nodes) {
            if (isProcessed(offset)) {
                return offset;
            }
            done = true;
        }

        boolean isComplex = typeDef.isComplexTypeDefinition();
        if (!done) {
            int n_typeSize = computeTypeSize(typeDef);
            ensureNodes(n_typeSize);
            m_n_nodes += n_typeSize;
            m_nodes[offset + 3] = m_n_types++;
        }
       
        int defBase = -1;
        // name, namespace name, base type, flags
        m_nodes[offset + 1] = internName(replaceNM != null ? replaceNM[0] : typeDef.getName());
        m_nodes[offset + 2] = internName(replaceNM != null ? replaceNM[1] : typeDef.getTargetNamespace());
        XSCDataTypeDefinition baseTypeDef = getBaseDataType(typeDef, isComplex);
        if (baseTypeDef != null) {                              
            defBase = getDoneNodeId(baseTypeDef);
            // The base is built first unless it is this same node, as with a type whose base is
            // itself, or it is already filled; so for a user type derived from a pending builtin,
            // the builtin is filled before its subtype.
            if (defBase == -1 || defBase != offset && !isProcessed(defBase)) {
                defBase = doType(baseTypeDef, work);
            }
        }
        m_nodes[offset + 4] = defBase;                 // base type
        int flags = m_nodes[offset + 5];
        if (typeDef.isComplexTypeDefinition()) {
            _doComplexType((XSCComplexTypeDefinition)typeDef, offset, work);
            // Flag 1 marks a complex type whose base is itself, and a simple type of variety 1.
            if (defBase == offset)
                flags |= 1;
        } else {
            _doSimpleType((XSCSimpleTypeDefinition)typeDef, offset, work);
            if (SchemaCorpus._getVarietyOfSimpleType(offset, m_nodes) == 1)
                flags |= 1;
        }

        // flags, sub types
        m_nodes[offset + 5] = flags;
        m_nodes[offset + 6] = -1;

        return offset;
    }
   
    /**
     * An attribute node has 13 slots, and form 2562 is 514 with bit 0x800 set; m_n_attrs counts
     * every reservation, including local attributes reserved through doAttribute.
     */
    private int allocAttribute(XSCAttributeDeclaration attr, boolean doneNode) {
        int offset = doneNode ? internNode(attr) : m_n_nodes;
        int size = 13;
        ensureNodes(size);

        m_n_nodes += size;
        m_nodes[offset] = 2562;
        m_n_attrs++;
       
        return offset;
    }
   
    /**
     * Fills an attribute node: 3 type, 4 data encoding, 5 flags, 7 chain link, 8 and 9 enumeration
     * count and first value, 10 to 12 value constraint. _doAttributeUse passes whether its use is
     * required as useElem.
     */
    private int doAttribute(XSCAttributeDeclaration attr, boolean useElem)
throws SchemaCompilerException {
        boolean done = false;
        int offset = internNode(attr);
        if (offset != m_n_nodes) {
            if (isProcessed(offset))
                return offset;
            done = true;
        }

        if (!done)
            offset = allocAttribute(attr, false);

        m_nodes[offset] = 514;
        m_nodes[offset + 1] = internName(attr.getName());                        
        m_nodes[offset + 2] =
internName(attr.getTargetNamespace());   
        int typeDef = doType(attr.getTypeDefinition(), new Stack());
        m_nodes[offset + 3] = typeDef;  
        m_nodes[offset + 7] = -1;
        int dataType =
getDataEncodingOfSimpleType(typeDef);
        // Encoding 2 becomes 21 for a global attribute or when useElem is set; other attributes
        // keep the encoding of their simple type.
        if ((isGlobalAttribute(attr) || useElem) && dataType == 2)
            dataType = 21;
        m_nodes[offset + 4] = dataType;

        m_nodes[offset + 10] = getValueConstraintType(attr);
        m_nodes[offset + 11] =
doVariantFacet(attr.getValueConstraintValue());
        m_nodes[offset + 12] = internName(attr.getValueConstraintString());  

        int flags = m_nodes[offset + 5];
        if (isGlobalAttribute(attr)) {
            flags |= 1;
        }
        if (SchemaCorpus._isListContentSimpleType(typeDef, m_nodes)) {
            flags |= 2;
        }
       
        int fixedConstraintValues = 0;
        int fixedConstraintValue = -1;
        if (SchemaCorpus._isEnumContentSimpleType(typeDef, m_nodes)) {
            flags |= 4;
            fixedConstraintValues = SchemaCorpus._getEnumerationFacetCountOfSimpleType(typeDef, m_nodes);
            int enumsOffset = SchemaCorpus._getEnumerationFacetOfSimpleType(typeDef, 0, m_nodes);
            fixedConstraintValue = m_variants[enumsOffset];
        }

        m_nodes[offset + 5] = flags;                            // flags
        m_nodes[offset + 8] = fixedConstraintValues;
        m_nodes[offset + 9] = fixedConstraintValue;

        return offset;
    }

   
    /**
     * Lays out a simple type body from offset + 7: variety, primitive or item type, flags, length,
     * minLength, maxLength, whiteSpace, four variant facets, totalDigits, fractionDigits, then the
     * pattern, enumeration and member counts and those three lists in that order. computeTypeSize
     * must reserve the same number of slots.
     */
    private void _doSimpleType(XSCSimpleTypeDefinition typeDef, int offset, Stack work) throws SchemaCompilerException {
       
        m_nodes[offset] = 257;

        int delta = 7;
       
        int variety = 1;
        // Varieties other than 2, 3 and 4 are stored as 1, which doType then marks with flag 1.
        switch (typeDef.getVariety()) {
            case 2: {
                variety = 2;
            } break;
            case 3: {
                variety = 3;
            } break;
            case 4: {
                variety = 4;
            } break;
        }
        // variety
        m_nodes[offset + delta + 0] = variety;

        // primitive type of an atomic type, item type of a list type
        int refItem = -1;
        // An atomic type points to the corpus type found by SchemaCorpus._getTypeOfSchema on
        // schema 0 with the serial from getBuiltinSerialOfAtomicSimpleTypeDefinition; doSchema has
        // filled the root's type slots before any doType runs.
        if (variety == 2) {
            int serial = getBuiltinSerialOfAtomicSimpleTypeDefinition
((XSCAtomicSimpleTypeDefinition)typeDef);
            refItem = SchemaCorpus._getTypeOfSchema(0, serial, m_nodes);
        } else if (variety == 3) {
            XSCSimpleTypeDefinition itemType = ((XSCListSimpleTypeDefinition)typeDef).getItemTypeDefinition();
            // A builtin item type is matched by name against the builtin slots so that the
            // existing node is reused; any other item type is built on demand through doType.
            if (itemType.isBuiltIn()) {
                for (int i = 0; i < m_xscBuiltinSTypes.length; i++) {
                    if (m_xscBuiltinSTypes[i].getName().equals(itemType.getName())) {
                        refItem = getDoneNodeId(m_xscBuiltinSTypes[i]);
                        break;
                    }
                }
            }
            if (refItem == -1) {
                refItem = doType(itemType, work);
            }
        }
        m_nodes[offset + delta + 1] = refItem;

        // Flag 1 marks a builtin, 2 a builtin atomic type whose base is anySimpleType, and 4 a
        // numeric fundamental facet set to true; flags 8 and 0x10 are added at the end.
        int flags = 0; 
        if (typeDef.isBuiltIn()) {
            flags |= 1;
            if (variety == 2 &&
                "anySimpleType".equals(typeDef.getBaseTypeDefinition().getName())) {
                flags |= 2;
            }
        }
        FacetCollection facets = typeDef.getFundamentalFacets();
        int size = facets.size();
        for (int i = 0; i < size; i++) {
            XSCFundamentalFacet facet = (XSCFundamentalFacet)facets.get(i);
            if (facet.getFacetType() != 4) continue;

            if (((XSCNumeric)facet).getValue()) {
                flags |= 4;
            }
            break;
        }
        m_nodes[offset + delta + 2] = flags;

        for (int i = 3; i <= 12; i++)
            m_nodes[offset + delta + i] = -1;

        ArrayList enumFacets = new ArrayList();
        Map facetsMap = new HashMap();
        facets = typeDef.getFacets();
        size = facets.size();
        // Facets are keyed by the slot code they will fill; a later facet with the same code
        // replaces an earlier one in the map. Enumerations are collected separately, since every
        // one of them is stored.
        for (int i = 0; i < size; i++) {
            XSCConstraintFacet facet = (XSCConstraintFacet)facets.get(i);
            int type = -1;
            switch (facet.getFacetType()) {
                case 1:
                    type = 3;
                    break;
                case 2:
                    type = 4;
                    break;
                case 3:
                    type = 5;
                    break;
                case 5:
                    enumFacets.add(facet);
                    break;
                case 6:
                    type = 6;
                    break;
                case 7:
                    type = 7;
                    break;
                case 8:
                    type = 8;
                    break;
                case 9:
                    type = 9;
                    break;
                case 10:
                    type = 10;
                    break;
                case 11:
                    type = 11;
                    break;
                case 12:
                    type = 12;
                    break;
                default:
                    break;
            }
            if (type > 0)
                facetsMap.put(new Integer(type), facet);
        }

        // length
        int var = -1;
        XSCConstraintFacet facet = (XSCConstraintFacet)facetsMap.get(new Integer(3));
        if (facet != null) {
            var = addIntValue(((XSCLength)facet).getValue());
        }
        m_nodes[offset + delta + 3] = var;

        // minLength
        var = -1;
        facet = (XSCConstraintFacet)facetsMap.get(new Integer(4));
        if (facet != null) {
            var = addIntValue(((XSCMinLength)facet).getValue());
        }
        m_nodes[offset + delta + 4] = var;

        // maxLength
        var = -1;
        facet = (XSCConstraintFacet)facetsMap.get(new Integer(5));
        if (facet != null) {
            var = addIntValue(((XSCMaxLength)facet).getValue());
        }
        m_nodes[offset + delta + 5] = var;

        // whiteSpace
        var = -1;
        facet = (XSCConstraintFacet)facetsMap.get(new Integer(6));
        if (facet != null) {
            // whiteSpace values 2, 3 and 4 are stored as 0, 1 and 2; any other value leaves -1.
            switch (((XSCWhiteSpace)facet).getValue()) {
                case 2:
                    var = 0;
                    break;
                case 3:
                    var = 1;
                    break;
                case 4:
                    var = 2;
                    break;
                default:
                    break;
            }
        }
        m_nodes[offset + delta + 6] = var;

        var = doVariantFacet((BaseTypeDependValue)facetsMap.get(new
Integer(7)));
        m_nodes[offset + delta + 7] = var;

        var = doVariantFacet((BaseTypeDependValue)facetsMap.get(new
Integer(8)));
        m_nodes[offset + delta + 8] = var;

        var = doVariantFacet((BaseTypeDependValue)facetsMap.get(new
Integer(9)));
        m_nodes[offset + delta + 9] = var;

        var = doVariantFacet((BaseTypeDependValue)facetsMap.get(new
Integer(10)));
        m_nodes[offset + delta + 10] = var;

        // totalDigits
        var = -1;
        facet = (XSCConstraintFacet)facetsMap.get(new Integer(11));
        if (facet != null) {
            var = addIntValue(((XSCTotalDigits)facet).getValue());
        }
        m_nodes[offset + delta + 11] = var;

        // fractionDigits
        var = -1;
        facet = (XSCConstraintFacet)facetsMap.get(new Integer(12));
        if (facet != null) {
            var = addIntValue(((XSCFractionDigits)facet).getValue());
        }
        m_nodes[offset + delta + 12] = var;

        // length of pattern facets and pattern facets
        String[] patternValues = getPatterns(typeDef);
        m_nodes[offset + delta + 13] = patternValues.length;
        for (int i = 0; i < patternValues.length; i++) {
            m_nodes[offset + delta + 16 + i] =
addStringValue(patternValues[i], true);
        }

        // length of enum facets and enum facets
        XSCEnumeration[] enums = getEnumerations(typeDef);
        m_nodes[offset + delta + 14] = enums.length;
        for (int i = 0; i < enums.length; i++) {
            var = doVariantFacet(enums[i]);
            m_nodes[offset + delta + 16 +
                patternValues.length + i] = var;
        }

        // length of member types and member types
        XSCSimpleTypeDefinition[] members =
getMemberTypes(typeDef);
        m_nodes[offset + delta + 15] = members.length;
        for (int i = 0; i < members.length; i++) {
            var = doType(members[i], work);
            m_nodes[offset + delta + 16 +
                patternValues.length + enums.length + i] = var;
        }

        if (isListableSimpleType(offset, m_nodes)) {
            m_nodes[offset + delta + 2] |= 8;
        }
        if (isEnumSimpleType(offset, m_nodes)) {
            m_nodes[offset + delta + 2] |= 0x10;
        }
    }

    /**
     * Lays out a complex type body from offset + 7: content class, content, flags, attribute use
     * count and base, attribute wildcard, head list counts and offset, and, for a particle, the
     * particle itself inline at offset + 16 in the 11 slots computeTypeSize added. The type is
     * pushed on work so recursive references and UPA reports can see it.
     */
    private void _doComplexType(XSCComplexTypeDefinition typeDef, int offset, Stack work) throws SchemaCompilerException {
        m_nodes[offset] = 258;
        work.push(typeDef);
        try {
            int delta = 7;
            int variety = getContentClass(typeDef);
            m_nodes[offset + delta + 0] = variety;
            int flags = m_nodes[offset + delta + 2];
            XSCParticle particleDef = null;
            int content;
            switch (variety) {
                case 1:
                    content = doType((XSCSimpleTypeDefinition)typeDef.getContentModel(), work);
                    break;
                case 2:
                case 3: {
                    XMLSchemaComponent component = typeDef.getContentModel();
                    if ((particleDef = (XSCParticle)component) != null) {
                        content = offset + delta + 9;
                        flags |= 1;
                    } else {
                        content = -1;
                    }
                }
                break;
                default:
                    content = -1;
                    break;
            }
            m_nodes[offset + delta + 1] = content;
            m_nodes[offset + delta + 2] = flags;
            if (particleDef != null) {
                _doParticle(particleDef, content, work);
            }
            int attrs = 0;
            int attrBase = -1;
            // Attribute uses take 8 slots each, allocated after the type node, so two uses need 16
            // slots starting at the current end of the array.
            ArrayList attrList = typeDef.getAttributeUse();
            if (attrList != null) {
                attrs = attrList.size();
                int size = 8 * attrs;
                ensureNodes(size);
                attrBase = m_n_nodes;
                m_n_nodes += size;
                for (int i = 0; i < attrs; i++) {
                    XSCAttributeUse attrUse = (XSCAttributeUse)attrList.get(i);
                    _doAttributeUse(attrUse, attrBase + i * 8, variety);
                }
            }
            m_nodes[offset + delta + 3] = attrs;                
            m_nodes[offset + delta + 4] = attrBase;                          

            int wildcardNode = -1;
            XSCWildcard wildcard = typeDef.getAttributeWildcard();
            if (wildcard != null) {
                wildcardNode = doWildCard(wildcard);
            }
            m_nodes[offset + delta + 5] = wildcardNode;

            int fixtures = 0, nParticles = 0;
            int list_fixture = -1;
            // The head list is built only for a particle whose term is a model group. Local
            // elements among the group's members that are still pending are filled first, with
            // getDoneNode mapping each node offset back to its declaration.
            if (content != -1 && m_nodes[content] == 3) {
                int termType = SchemaCorpus._getTermTypeOfParticle(content, m_nodes);
                if (termType != -2 && termType != -1) {
                    int modelGroup = SchemaCorpus._getTermOfParticle(content, m_nodes);
                    int size = SchemaCorpus._getMemberSubstanceCountOfGroup(modelGroup, m_nodes);
                    for (int i = 0; i < size; i++) {
                        int prt0 = SchemaCorpus._getMemberSubstanceOfGroup(modelGroup, i, m_nodes);
                        if (SchemaCorpus._getTermTypeOfParticle(prt0, m_nodes) == 2) {
                            int elem0 = SchemaCorpus._getTermOfParticle(prt0, m_nodes);
                            if (!isProcessed(elem0) && !SchemaCorpus._isGlobalElement(elem0, m_nodes))
                                doElement((XSCElementDeclaration)getDoneNode(elem0), new Stack());
                        }
                    }
                       
                    nParticles = SchemaCorpus._getHeadSubstanceCountOfParticle(content, m_nodes);
                    if (nParticles != 0) {
                        int nElements = SchemaCorpus._getParticleCountOfGroup(modelGroup, m_nodes);
                        list_fixture = SchemaCorpus._getHeadSubstanceListOfParticle(content, m_nodes);
                        // Head lists store particle offsets in the first half and position indexes
                        // in the second half. When the last particle is not -1, a copy is made
                        // with a closing (-1, element count) pair, so [p0, p1, i0, i1] becomes
                        // [p0, p1, -1, i0, i1, n].
                        int lastParticle = m_nodes[list_fixture + nParticles - 1];
                        if (lastParticle != -1) {
                            // append a terminating entry
                            size = nParticles + 1;
                            int tIndex = allocOpaque(size * 2);
                            for (int i = 0; i < nParticles; i++) {
                                m_nodes[tIndex + i] = m_nodes[list_fixture + i];
                                m_nodes[tIndex + i + size] =
m_nodes[list_fixture + i + nParticles];
                            }
                            m_nodes[tIndex + nParticles] = -1;
                            m_nodes[tIndex + nParticles + size] = nElements;
                            nParticles += 1;
                            list_fixture = tIndex;  
                        }

                        // A fixture particle leaves the closing pair out of the fixture count, so
                        // three entries with the pair count as 2.
                        fixtures = SchemaCorpus._isFixtureParticle(content, m_nodes) ? nParticles - 1 : nParticles;                                
                    }
                }
            }
            // Without a model group the type gets a one-entry list [-1, 0], with both counts set
            // to 1.
            if (list_fixture == -1) {
                int tIndex = allocOpaque(2);
                m_nodes[tIndex] = -1;
                m_nodes[tIndex + 1] = 0;

                list_fixture = tIndex;
                nParticles = fixtures = 1;
            }
            m_nodes[offset + delta + 8] = list_fixture;
            m_nodes[offset + delta + 6] = nParticles;
            m_nodes[offset + delta + 7] = fixtures;
        } finally {
            work.pop();
        }
    }
   
    /**
     * Each use entry is 8 slots with form 6: name and namespace copied from the attribute node,
     * the attribute offset, the value constraint kind, value and lexical form, and the required
     * flag.
     */
    private void _doAttributeUse(XSCAttributeUse attrUse, int offset, int contentClass) throws SchemaCompilerException {
        m_nodes[offset] = 6;

        // attribute, name, namespace name
        int attr = doAttribute(attrUse.getAttributeDeclaration(), attrUse.isRequired());
        m_nodes[offset + 1] = SchemaCorpus._getNameOfAttr(attr, m_nodes);
        m_nodes[offset + 2] = SchemaCorpus._getTargetNamespaceNameOfAttr(attr, m_nodes);
        m_nodes[offset + 3] = attr;

        // value constraint of the use first, of the attribute second
        int fixedConstraintType = getValueConstraintType(attrUse);
        int fixedConstraintVaraint = -1;
        int fixedConstraintString = -1;
        if (fixedConstraintType == 0) {
            int attrConstraintType = SchemaCorpus._getConstraintOfAttr(attr, m_nodes);
            if (attrConstraintType != 0) {
                fixedConstraintType = attrConstraintType;
                fixedConstraintVaraint = SchemaCorpus._getConstraintValueOfAttr(attr, m_nodes);
                fixedConstraintString = internName(SchemaCorpus._getConstraintLexicalValueOfAttr(attr, m_nodes, m_names));
            }
        }
        m_nodes[offset + 4] = fixedConstraintType;      
        m_nodes[offset + 5] = fixedConstraintVaraint != -1 ? fixedConstraintVaraint : doVariantFacet(attrUse.getValueConstraintValue());       
        m_nodes[offset + 6] = fixedConstraintString != -1 ? fixedConstraintString : internName(attrUse.getValueConstraintString());
       
        // flags
        int flags = m_nodes[offset + 7];
        if (attrUse.isRequired()) {
            flags |= 1;
        }
        m_nodes[offset + 7] = flags;
    }
   
    /**
     * Fills an 11-slot particle: 1 minOccurs, 2 maxOccurs, 3 observed maximum, 4 term kind, 5
     * term, 6 flags, 7 and 8 head count and list, 9 and 10 substance count and list. Term kinds
     * are 0 for a model group, 1 for a wildcard and 2 for an element, with -2 when there is no
     * term.
     */
    private void _doParticle(XSCParticle particle, int offset, Stack work) throws SchemaCompilerException {
        m_nodes[offset] = 3;

        // minOccurs, maxOccurs, term node type, term node
        int minOccurs = particle.getMinOccurs();
        int maxOccurs = particle.getMaxOccurs();
        if (maxOccurs == -1)
            maxOccurs = -1;
        int observedMaxOccurs = 0;

        m_nodes[offset + 1] = minOccurs;
        m_nodes[offset + 2] = maxOccurs;                       
       
        int term = -1;
        int termType = -2;
       
        XMLSchemaComponent termDef = particle.getTerm();
        if (termDef != null) {
            termType = probeTermType(termDef);
            switch (termType) {
                case 0: {
                    // A model group is laid out in place: a 9-slot header, one triple per position
                    // including the end, and 11 slots per particle; two particles take 9 + 9 + 22
                    // = 40 slots.
                    term = m_n_nodes;
                    XSCParticle[] particles = ((XSCModelGroup)termDef).getParticles();
                    int nParticles = particles != null ? particles.length : 0;
                    int size = 9 + 3 * (nParticles + 1) + nParticles * 11;
                    ensureNodes(size);
                    m_n_nodes += size;
                } break;
                case 1:
                    term = doWildCard((XSCWildcard)termDef);
                    break;
                case 2: {
                    XSCElementDeclaration element0 = (XSCElementDeclaration)termDef;
                    // A global element with mixed or element-only content is referenced by its
                    // reserved offset and not filled here, since doSchema's element pass fills it;
                    // this keeps recursive content models from recursing. Any other element is
                    // filled now through doElement.
                    if (isGlobalElement(element0)) {
                        int contentType = getContentClass(element0);
                        switch (contentType) {
                            case 3:
                            case 2:
                                term = getDoneNodeId(element0);
                                break;
                        }
                    }
                    if (term == -1) {
                        term = doElement((XSCElementDeclaration)termDef, work);
                    }
                    // A particle for an element in the occurs substitution tree must occur exactly
                    // once; other bounds are reported as code 2009 and rewritten to 1 and 1.
                    if (isNativeOccursElement(element0)) {
                        if (minOccurs != 1 || maxOccurs != 1) {
                            String localName = element0.getName();
                            String namespaceName = element0.getTargetNamespace();
                            reportSchemaCompilerException(
new SchemaCompilerException
(2009, new String[] { localName, namespaceName }, null), false);
                            minOccurs = maxOccurs = 1;
                            m_nodes[offset + 1] = minOccurs;
                            m_nodes[offset + 2] = maxOccurs;                       
                        }
                    }
                } break;
            }
        }
        m_nodes[offset + 4] = termType;                
        m_nodes[offset + 5] = term;                            

        if (termType == 0) {
            doGroup(term, (XSCModelGroup)termDef, work);
        }

        // A particle counts as required (flag 1) unless minOccurs is 0, or its term is a model
        // group that SchemaCorpus.isFixtureGroup does not accept.
        int flags = m_nodes[offset + 6];
        boolean isRequired = true;
        if (minOccurs == 0) {
            isRequired = false;
        } else {
            switch (termType) {
                case 0:
                    if (!SchemaCorpus.isFixtureGroup(term, m_nodes))
                        isRequired = false;
                    break;
            }
        }
        if (isRequired)
            flags |= 1;
        m_nodes[offset + 6] = flags;

        int fixturesCount = 0;
        int fixturesList = - 1;
        int substsList = - 1;
        int nSubsts = 0;
        switch (termType) {
            case 0: {
                m_nodes[offset + 3] = 0;
                if (SchemaCorpus._getParticleCountOfGroup(term, m_nodes) > 0) {
                    // A choice group's heads come from the group as a whole; any other compositor
                    // uses the heads of position 0.
                    if (SchemaCorpus._getCompositorOfGroup(term, m_nodes) == 1) {
                        fixturesCount = SchemaCorpus._getHeadSubstanceCountOfGroup(term, m_nodes);
                        fixturesList = SchemaCorpus._getHeadSubstanceListOfGroup(term, m_nodes);
                    } else {
                        fixturesCount = SchemaCorpus._getHeadSubstanceCountOfGroup(term, 0, m_nodes);
                        fixturesList = SchemaCorpus._getHeadSubstanceListOfGroup(term, 0, m_nodes);
                    }
                    if (fixturesList != -1) {
                        // A closing -1 entry is dropped and both halves are copied without it; for
                        // example, count 3 with [a, b, -1, ia, ib, n] becomes count 2 with [a, b,
                        // ia, ib], and a list left empty becomes -1.
                        if (m_nodes[fixturesList + (fixturesCount - 1)] == -1) {
                            fixturesCount -= 1;
                            if (fixturesCount == 0)
                                fixturesList = -1;
                            else {
                                int tIndex = allocOpaque(fixturesCount * 2);
                                for (int i = 0; i < fixturesCount; i++) {
                                    m_nodes[tIndex + i] = m_nodes[fixturesList + i];
                                    m_nodes[tIndex + i + fixturesCount] = m_nodes[fixturesList + i + fixturesCount + 1];
                                }
                                fixturesList = tIndex;  
                            }
                        }
                    }

                    nSubsts = SchemaCorpus._getMemberSubstanceCountOfGroup(term, m_nodes);
                    int members = SchemaCorpus._getMemberSubstanceListOfGroup(term, m_nodes);
                    if (members != -1) {
                        // With exactly one member the field holds that member particle itself, not
                        // a list offset. Each member's observed maximum is multiplied by this
                        // particle's maxOccurs, with -1 on either side giving -1: an inner 2
                        // inside an outer 3 gives 6.
                        substsList = nSubsts > 1 ? members : m_nodes[members];
                        for (int i = 0; i < nSubsts; i++) {
                            int particle0 = m_nodes[members + i];
                            int maxOccurs1 = m_nodes[particle0 + 3];
                            if (maxOccurs1 == -1 || maxOccurs == -1)
                                maxOccurs1 = -1;
                            else
                                maxOccurs1 *= maxOccurs;
                            m_nodes[particle0 + 3] = maxOccurs1;
                        }
                    }
                }
            } break;
            // A wildcard particle is its own only head and only substance, and its observed
            // maximum is its maxOccurs.
            case 1: {
                nSubsts = 1;
                fixturesCount = 1;        
                fixturesList = allocOpaque(2);
                m_nodes[fixturesList] = offset;
                m_nodes[fixturesList + 1] = 0;

                substsList = offset;
                observedMaxOccurs = maxOccurs;
            } break;
            case 2: {
                fixturesCount = 1;        
                fixturesList = allocOpaque(2);
                m_nodes[fixturesList] = offset;
                m_nodes[fixturesList + 1] = 0;
                observedMaxOccurs = maxOccurs;

                // A substitution head gets one extra 11-slot particle per substitutable element,
                // each a copy of this particle's bounds and flags naming the other element and
                // holding its own one-entry head list; for example, two substitutable elements
                // give a substance list [this, p1, p2].
                int substCount = SchemaCorpus._getSubstitutableCountOfElem(term, m_nodes);
                if (substCount == 0) {
                    nSubsts = 1;
                    substsList = offset;
                } else {
                    nSubsts = 1 + substCount;
                    substsList = allocOpaque(nSubsts);
                    m_nodes[substsList] = offset;

                    if (substCount > 0) {
                        // one particle per substitutable element
                        int substParticle = m_n_nodes;
                        int size = substCount * 11;
                        ensureNodes(size);
                        m_n_nodes += size;
                        for (int j = 0, i = 1; j < substCount; j++, i++) {
                            m_nodes[substsList + i] = substParticle;
                            m_nodes[substParticle] = 3;
                            m_nodes[substParticle + 1] = minOccurs;
                            m_nodes[substParticle + 2] = maxOccurs;
                            m_nodes[substParticle + 3] = maxOccurs;
                            m_nodes[substParticle + 4] = 2;
                            m_nodes[substParticle + 5] =
SchemaCorpus._getSubstitutableOfElem(term, j, m_nodes);
                            m_nodes[substParticle + 6] = flags;
                            m_nodes[substParticle + 7] = 1;
                            int tIndex = allocOpaque(2);
                            m_nodes[tIndex] = substParticle;
                            m_nodes[tIndex + 1] = 0;  

                            m_nodes[substParticle + 8] = tIndex; 
                            m_nodes[substParticle + 9] = 1;                                                          
                            m_nodes[substParticle + 10] = substParticle;

                            substParticle += 11;
                        }
                    }
                }
            } break;
        }
        m_nodes[offset + 7] = fixturesCount;
        m_nodes[offset + 8] = fixturesList;
        m_nodes[offset + 9] = nSubsts;
        m_nodes[offset + 10] = substsList;
       
        // Written last because a group particle's own observed maximum stays 0, while the loop
        // above has rewritten the observed maxima of its members.
        m_nodes[offset + 3] = observedMaxOccurs;       
    }
   
    /**
     * Returns -1 for a term that is neither a model group, a wildcard nor an element declaration;
     * _doParticle then leaves the term at -1.
     */
    private static int probeTermType(XMLSchemaComponent term) {
        int termType = -1;
        if (term instanceof XSCModelGroup) {
            termType = 0;
        } else if (term instanceof XSCWildcard) {
            termType = 1;
        } else if (term instanceof XSCElementDeclaration) {
            termType = 2;
        }
        return termType;
    }
   
    /**
     * Builds a wildcard node once per wildcard object. Layout: [0]=5, [1] namespace constraint
     * kind 0, 1 or 2, [2] processContents 0, 1 or 2, [3] name count, then the names and then the
     * offsets of the matching namespace nodes, -1 for a namespace without a node; a list of 2
     * names takes 4 + 4 = 8 slots.
     */
    private int doWildCard(XSCWildcard wc) {
        int offset = internNode(wc);
        if (offset != m_n_nodes) {
            return offset;
        }
       
        int nsType = -1;
        switch (wc.getNamespaceConstraintType()) {
            case 1:
                nsType = 0;
                break;
            case 2:
                nsType = 1;
                break;
            case 3:
                nsType = 2;
                break;
        }
        int nNSNames = 0;
        String[] nsList = null;
        Object ns = wc.getNamespaceConstraint();
        if (ns != null) {
            switch (nsType) {
                case 1:
                    nsList = (String[]) ns;
                    break;
                case 2:
                    nsList = (String[]) ns;
                    break;
            }
            if (nsList != null)
                nNSNames = nsList.length;
        }
       
        int size = 4 + nNSNames * 2;
        ensureNodes(size);   
        m_n_nodes += size;
        m_nodes[offset] = 5;                      
       
        int procType = -1;
        switch (wc.getProcessContents()) {
            case 1:
                procType = 0;
                break;
            case 2:
                procType = 1;
                break;
            case 3:
                procType = 2;
                break;
        }
        m_nodes[offset + 1] = nsType;                 
        m_nodes[offset + 2] = procType;               
        m_nodes[offset + 3] = nNSNames;
        int relation = offset + 4;
        for (int i = 0; i < nNSNames; i++) {
            m_nodes[relation + i] = internName(nsList[i]);                       
            m_nodes[relation + nNSNames + i] =
getDoneNodeId(getKeyForNamespaceName(nsList[i]));
        }
       
        return offset;
    }
   
    /**
     * Checks two terms, element or wildcard nodes, for overlap and reports it through reportUPA,
     * returning true when it does. The pending bit is masked from the form so reserved elements
     * compare as 513.
     */
    private boolean detectUPA(int particle0, int particle1, Stack work)
throws SchemaCompilerException {
        int term0 = m_nodes[particle0] & ~0x800;
        int term1 = m_nodes[particle1] & ~0x800;

        if (term0 == 513 && term1 == 513) {
            String name0 = SchemaCorpus._getNameOfINode(particle0, m_nodes, m_names);
            String name1 = SchemaCorpus._getNameOfINode(particle1, m_nodes, m_names);
            String namespaceName0 = SchemaCorpus._getTargetNamespaceNameOfINode(particle0, m_nodes, m_names);
            String namespaceName1 = SchemaCorpus._getTargetNamespaceNameOfINode(particle1, m_nodes, m_names);
           
            // Two elements clash when their names and namespaces match, or when either one can
            // substitute for the other.
            if (name0 == name1 && namespaceName0 == namespaceName1 ||
SchemaCorpus._isSubstitutableElemByAnother(particle0, particle1, m_nodes) ||
SchemaCorpus._isSubstitutableElemByAnother(particle1, particle0, m_nodes)) {
                reportUPA(work);
                return true;
            }
        } else if (term0 == 5 && term1 == 5) {
            int stype0 = SchemaCorpus._getConstraintTypeOfWildcard(particle0, m_nodes);
            int stype1 = SchemaCorpus._getConstraintTypeOfWildcard(particle1, m_nodes);
            // Two wildcards clash when either has constraint kind 0 or both have kind 1; with
            // kinds 1 and 2, after the swap particle0 has kind 2 and clashes when any of its names
            // differs from the first name of particle1.
            if (stype0 == 0 || stype1 == 0 ||
                stype0 == 1 && stype1 == 1) {
                reportUPA(work);
                return true;
            }
            if (stype0 == 1 && stype1 == 2 || stype0 == 2 && stype1 == 1) {
                if (stype0 == 1) {
                    int temp = particle1;
                    particle1 = particle0;
                    particle0 = temp;
                }
                String listNamespaceName =
SchemaCorpus._getNamespaceNameOfWildcard(particle1, 0, m_nodes, m_names);
                int listCount = SchemaCorpus._getNamespaceCountOfWildcard(particle0, m_nodes);
                for (int i = 0; i < listCount; i++) {
                    if (SchemaCorpus._getNamespaceNameOfWildcard(particle0, i, m_nodes, m_names) != listNamespaceName) {
                        reportUPA(work);
                        return true;
                    }
                }
            } else if (stype0 == 2 && stype1 == 2) {
                int size0 = SchemaCorpus._getNamespaceCountOfWildcard(particle0, m_nodes);
                for (int i = 0; i < size0; i++) {
                    String nsName = SchemaCorpus._getNamespaceNameOfWildcard(particle0, i, m_nodes, m_names);
                    int size1 = SchemaCorpus._getNamespaceCountOfWildcard(particle1, m_nodes);
                    for (int j = 0; j < size1; j++) {
                        if (nsName == SchemaCorpus._getNamespaceNameOfWildcard(particle1, j, m_nodes, m_names)) {
                            reportUPA(work);
                            return true;
                        }
                    }
                }
            }
        } else {
            // For an element against a wildcard, the swap leaves the element in particle0; a clash
            // is reported if the wildcard matches the element's namespace or that of any element
            // that can substitute for it.
            if (term1 == 513) {
                int temp = particle1;
                particle1 = particle0;
                particle0 = temp;
            }
            String namespaceName = SchemaCorpus._getTargetNamespaceNameOfINode(particle0, m_nodes, m_names);
            if (SchemaCorpus._matchWildcard(particle1, namespaceName, m_nodes, m_names)) {
                reportUPA(work);
                return true;
            }
            int size = SchemaCorpus._getSubstitutableCountOfElem(particle0, m_nodes);
            for (int i = 0; i < size; i++) {
                int substitution = SchemaCorpus._getSubstitutableOfElem(particle0, i, m_nodes);
                namespaceName = SchemaCorpus._getTargetNamespaceNameOfINode(substitution, m_nodes, m_names);
                if (SchemaCorpus._matchWildcard(particle1, namespaceName, m_nodes, m_names)) {
                    reportUPA(work);
                    return true;
                }
            }
        }

        return false;
    }
   
    /**
     * Fills a group laid out by _doParticle. Header: [0]=4, [1] compositor (0 all, 1 choice, 2
     * sequence), [2] flags, [3] particle count, [4] and [5] the head list of the whole group, [6]
     * and [7] every member substance, [8] group serial, then per position i in 0..n a triple of
     * set size, set offset and added count at offset + 9 + 3i.
     */
    private void doGroup(int offset, XSCModelGroup groupDef, Stack work)
throws SchemaCompilerException {
        int nParticles = 0;
        XSCParticle[] particles = groupDef.getParticles();
        if (particles != null) {
            nParticles = particles.length;
        }

        int pointer = offset;
        m_nodes[pointer] = 4;
        m_nodes[pointer + 8] = m_n_groups++;

        // compositor
        int compositor;
        switch (groupDef.getCompositor()) {
            case XSCModelGroup.ALL:
                compositor = 0;
                break;
            case XSCModelGroup.CHOICE:
                compositor = 1;
                break;
            case XSCModelGroup.SEQUENCE:
                compositor = 2;
                break;
            default:
                compositor = -1;
                break;
        }

        m_nodes[pointer + 1] = compositor;                    // compositor
        m_nodes[pointer + 3] = nParticles;             // the count of terms

        boolean isFixture = false;
        if (nParticles > 0) {
            isFixture = compositor == 1;
        }
        int pindex = pointer + 9 + 3 * (nParticles + 1);
        boolean isUPAn = false;

        // groupFixtures[i] collects, as (particle, position) pairs, the heads that can start the
        // group from position i on; position n starts as the single closing pair (-1, n).
        IntBuffer[] groupFixtures = new IntBuffer[nParticles + 1];    
        IntBuffer groupFirsts = new IntBuffer();
        groupFirsts.append(-1);
        groupFirsts.append(nParticles);
        groupFixtures[nParticles] = groupFirsts;

        IntBuffer delayedFixture = new IntBuffer();
        delayedFixture.append(-1);
        delayedFixture.append(nParticles);

        // Particles are filled from last to first so each position can start from the set of the
        // position after it; in a sequence a fixture particle clears that inherited set, because
        // later particles cannot come first past it.
        for (int i = nParticles - 1; i >= 0; i--) {
            _doParticle(particles[i], pindex + i * 11, work);
            groupFixtures[i] = new IntBuffer(groupFixtures[i + 1].length());
            groupFixtures[i].append(groupFixtures[i + 1]);

            boolean isNilFixture = SchemaCorpus._isFixtureParticle(pindex + i * 11, m_nodes);
            switch (compositor) {
                case 0:
                case 2: {
                    if (isNilFixture) {
                        isFixture = true;
                        if (compositor == 2) {
                            groupFixtures[i].clear();
                        }
                    }
                } break;
                case 1: {
                    if (!isNilFixture) {
                        isFixture = false;
                    }
                } break;
            }

            int particleFixtureHeads = SchemaCorpus._getHeadSubstanceCountOfParticle(pindex + i * 11, m_nodes);
            int particleFixtureSet = SchemaCorpus._getHeadSubstanceListOfParticle(pindex + i * 11, m_nodes);
            for (int heads = particleFixtureHeads - 1; heads >= 0; heads--) {
                int refParticle = m_nodes[particleFixtureSet + heads];
                if (refParticle == -1)
                    continue;
                int refElement = SchemaCorpus._getTermOfParticle(refParticle, m_nodes);
                // A head whose term is already in the set replaces the earlier pair and reports
                // UPA once; each head is then checked against every remaining pair through
                // detectUPA, which stops after the first report.
                for (int slot = 0; slot < groupFixtures[i].length();) {
                    if (SchemaCorpus._getTermOfParticle(groupFixtures[i].intAt(slot), m_nodes) == refElement) {
                        groupFixtures[i].delete(slot, slot + 2);
                        if (!isUPAn) {
                            isUPAn = true;
                            reportUPA(work);
                        }
                    } else {
                        slot += 2;
                    }
                }

                // Doing UPA Validation
                int slotEnd = groupFixtures[i].length();
                for (int j = 0; j < slotEnd; j += 2) {
                    int particle = groupFixtures[i].intAt(j);
                    if (particle != -1) {
                        int refElement0 = SchemaCorpus._getTermOfParticle(particle, m_nodes);
                        if (!isUPAn) {
                            isUPAn = detectUPA(refElement0, refElement, work);
                        }
                    }
                }

                groupFixtures[i].append(refParticle);
                groupFixtures[i].append(i);
               
                // delayedFixture gathers heads over every position in the same way, keeping one
                // pair per term, and becomes the group's own head list.
                for (int slot = 0; slot < delayedFixture.length();) {
                    if (SchemaCorpus._getTermOfParticle(delayedFixture.intAt(slot), m_nodes) == refElement) {
                        delayedFixture.delete(slot, slot + 2);
                    } else {
                        slot += 2;
                    }
                }
                delayedFixture.append(refParticle);
                delayedFixture.append(i);
            }
        }

        for (int i = nParticles; i >= 0; i--) {
            int fixture1Length = 0;
            int set1Length = 0;
            int set1Index = -1;

            // In a sequence, when particle i - 1 can repeat, its heads are also added to the set
            // of position i, because after one occurrence it can start again; each added pair
            // bumps the added count, and when its min and max differ it is also checked for UPA.
            if (i > 0 && compositor == 2) {
                int maxOccursLess = pindex + (i - 1) * 11;
                int maxOccursValue = SchemaCorpus._getMaxOccursOfParticle(maxOccursLess, m_nodes);

                if (maxOccursValue > 1 || maxOccursValue == -1) {
                    int slotMore = 0;
                    while (slotMore < groupFixtures[i - 1].length()) {
                        int refParticle = groupFixtures[i - 1].intAt(slotMore);
                        if (refParticle > 0) {
                            int slot0 = 0;
                            int slotEnd = groupFixtures[i].length();
                            for (; slot0 < slotEnd; slot0++) {
                                if (refParticle == groupFixtures[i].intAt(slot0)) {
                                    break;
                                }
                                if (SchemaCorpus._getMinOccursOfParticle(maxOccursLess, m_nodes) != maxOccursValue) {
                                    // check UPA here...
                                    if (groupFixtures[i].intAt(slot0) != -1 && !isUPAn) {
                                        isUPAn =
detectUPA(SchemaCorpus._getTermOfParticle(refParticle, m_nodes),
SchemaCorpus._getTermOfParticle(groupFixtures[i].intAt(slot0), m_nodes), work);
                                    }
                                }
                                slot0++;
                            }
                            if (slot0 >= slotEnd) {
                                groupFixtures[i].append(groupFixtures[i -
1].intAt(slotMore));
                                groupFixtures[i].append(groupFixtures[i -
1].intAt(slotMore + 1));
                                fixture1Length++;
                            }
                        }
                        slotMore += 2;
                    }
                }
            }

            // In a choice each position's set is rebuilt as the closing pair plus that particle's
            // own heads.
            if (compositor == 1 && i < nParticles) {
                int fixtures = SchemaCorpus._getHeadSubstanceCountOfParticle(pindex + i * 11, m_nodes);
                int smore = SchemaCorpus._getHeadSubstanceListOfParticle(pindex + i * 11, m_nodes);
                groupFixtures[i] = new IntBuffer(fixtures + 1);
                groupFixtures[i].append(-1);
                groupFixtures[i].append(nParticles);
                for (int j = fixtures - 1; j >= 0; j--) {
                    int refParticle = m_nodes[smore + j];
                    if (refParticle == -1)
                        continue;
                    groupFixtures[i].append(refParticle);
                    groupFixtures[i].append(i);
                    fixture1Length++;
                }
            }

            if (compositor == 2 ||
                compositor == 1 ||
                i == 0) {
                // For an all group that is optional overall, the leading pair, which is the
                // closing (-1, n) entry, is dropped from position 0.
                if (compositor == 0 && i == 0 && isFixture) {
                    groupFixtures[i].delete(0, 2);
                }
                // Sets are written out in reverse, particles in the first half and positions in
                // the second, so a buffer [a, 0, b, 1] is stored as [b, a, 1, 0].
                set1Length = groupFixtures[i].length() / 2;
                if (set1Length > 0) {
                    set1Index = allocOpaque(set1Length * 2);
                    int indexLength = set1Length - 1;
                    int slota = 0;
                    for (; indexLength >= 0; indexLength--) {
                        m_nodes[set1Index + slota] = groupFixtures[i].intAt(indexLength * 2);
                        m_nodes[set1Index + slota + set1Length] = groupFixtures[i].intAt(indexLength * 2 + 1);
                        slota++;
                    }
                }
            }

            m_nodes[offset + 9 + 3 * i] = set1Length;
            m_nodes[offset + 9 + 3 * i + 1] = set1Index;
            m_nodes[offset + 9 + 3 * i + 2] = fixture1Length;
        }

        // An optional group drops the closing pair at the front of its head list, so its heads do
        // not include the end of the group.
        if (isFixture) {
            delayedFixture.delete(0, 2);
        }

        int delayedCount = delayedFixture.length() / 2;
        int nListHead = -1;
        if (delayedCount > 0) {
            nListHead = allocOpaque(delayedCount * 2);
            int indexLength = delayedCount - 1;
            int slota = 0;
            for (; indexLength >= 0; indexLength--) {
                m_nodes[nListHead + slota] = delayedFixture.intAt(indexLength * 2);
                m_nodes[nListHead + slota + delayedCount] =
delayedFixture.intAt(indexLength * 2 + 1);
                slota++;
            }
        }
        m_nodes[offset + 4] = delayedCount;
        m_nodes[offset + 5] = nListHead;
               
        // collect the substance lists of all particles
        IntBuffer moreAttn = new IntBuffer();

        // Every particle's substance list is appended in particle order into one opaque list; slot
        // 6 holds its length and slot 7 its offset, or -1 when it is empty.
        for (int i = 0; i < nParticles; i++) {
            int term = pindex + i * 11;
            int heads = SchemaCorpus._getSubstanceCountOfParticle(term, m_nodes);
            int set = SchemaCorpus._getSubstanceListOfParticle(term, m_nodes);
            if (set != -1) {
                for (int slot = 0; slot < heads; slot++) {
                    moreAttn.append(m_nodes[set + slot]);
                }
            }
        }
        int size1 = moreAttn.length();
        int concern = size1 > 0 ? allocOpaque(size1) : -1;
        for (int i = 0; i < size1; i++)
            m_nodes[concern + i] = moreAttn.intAt(i);

        m_nodes[offset + 6] = size1;
        m_nodes[offset + 7] = concern;  
       
        // flag for optional(isFixture) group
        int flags = m_nodes[offset + 2];
        if (isFixture)
            flags |= 1;
        m_nodes[offset + 2] = flags;
    }   
   
    /**
     * Stores a facet or value constraint value in the typed variant tables and returns its index,
     * or -1 when value is null or its value type is not handled. Enumerations are read through
     * their own getters; binary and QName values are stored only for enumerations, and a schema
     * exception prints its stack trace and leaves -1.
     */
    private int doVariantFacet(BaseTypeDependValue value) {
        int ret = -1;
        if (value != null) {
            boolean isEnum = value instanceof XSCEnumeration;
            BaseTypeDependValue facet = value;
            try {
                switch (facet.getValueType()) {
                    case 1:
                        ret = addVariantStringValue(isEnum ? ((XSCEnumeration)facet).getStringValueEnumeration() : facet.getStringValue());
                        break;
                    case 2:
                        ret = addVariantFloatValue(isEnum ? ((XSCEnumeration)facet).getFloatValueEnumeration() : facet.getFloatValue());
                        break;
                    case 3:
                        ret = addVariantDoubleValue(isEnum ? ((XSCEnumeration)facet).getDoubleValueEnumeration() : facet.getDoubleValue());
                        break;
                    case 4:
                        ret = addVariantDecimalValue(isEnum ? ((XSCEnumeration)facet).getDecimalValueEnumeration() : facet.getDecimalValue());
                        break;
                    case 5:
                        ret = addVariantIntValue(isEnum ? ((XSCEnumeration)facet).getIntValueEnumeration() : facet.getIntValue());
                        break;
                    case 6:
                        ret = addVariantLongValue(isEnum ? ((XSCEnumeration)facet).getLongValueEnumeration() : facet.getLongValue());
                        break;
                    case 7:
                        ret = addVariantDateTimeValue(isEnum ? ((XSCEnumeration)facet).getDateTimeValueEnumeration() : facet.getDateTimeValue());
                        break;
                    case 9:
                        ret = addVariantDurationValue(isEnum ? ((XSCEnumeration)facet).getDurationValueEnumeration() : facet.getDurationValue());
                        break;
                    case 10:
                        if (isEnum) {
                            ret = addVariantBinaryValue(((XSCEnumeration)facet).getByteValueEnumeration());
                        }
                        break;
                    case 11:
                        ret = addVariantBooleanValue(facet.getBooleanValue());
                        break;
                    case 12:
                        if (isEnum) {
                            XSQName qname = ((XSCEnumeration)facet).getQNameValueEnumeration();
                            ret = addVariantQNameValue(qname.getNamespace(), qname.getLocalPart());
                        }
                        break;
                }
            } catch (XMLSchemaException xsce) {
                xsce.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Builds one namespace node, keyed by getKeyForNamespaceName. Layout: [0]=2, [1] name, [2]
     * index in m_namespaces or -1, [3] to [8] the counts of elements, attributes, types,
     * roleTypes, arcroleTypes and system ids, then those lists in the same order.
     */
    private int doNamespace(String namespaceName, int x_offset, Set elems, int y_offset, Set attrs, int z_offset, Set types) throws SchemaCompilerException {
        int size = 9;
        int offset = 0;
        if ((offset = internNode(getKeyForNamespaceName(namespaceName))) != m_n_nodes)
            return offset;

        int x_limit = 0;
        int y_limit = 0;
        int z_limit = 0;

        Iterator iterElems = elems.iterator();
        while (iterElems.hasNext()) {
            XSCElementDeclaration elem = (XSCElementDeclaration)iterElems.next();
            if (equalsSafe(elem.getTargetNamespace(), namespaceName)) {
                x_limit++;
            }
        }
        Iterator iterAttrs = attrs.iterator();
        while (iterAttrs.hasNext()) {
            XSCAttributeDeclaration attr = (XSCAttributeDeclaration)iterAttrs.next();
            if (equalsSafe(attr.getTargetNamespace(), namespaceName)) {
                y_limit++;
            }
        }
        // The XML Schema namespace lists the fixed type slots instead of its gathered types:
        // anyType, 45 builtins, anyAtomicType and the two XPath types, which is 45 + 1 + (2 + 1) =
        // 49.
        if (XMLSCHEMA_URI.equals(namespaceName)) {
            z_limit = m_xscBuiltinSTypes.length + 1 + (m_xpathSTypes.length + 1);
        } else {
            Iterator iterTypes = types.iterator();
            while (iterTypes.hasNext()) {
                XSCDataTypeDefinition type = (XSCDataTypeDefinition)iterTypes.next();
                String targetNS = type.isComplexTypeDefinition() ?
((XSCComplexTypeDefinition)type).getTargetNamespace() :
((XSCSimpleTypeDefinition)type).getTargetNamespace();
                if (equalsSafe(targetNS, namespaceName)) {
                    z_limit++;
                }
            }
        }

        ArrayList roleTypes = new ArrayList();
        ArrayList arcroleTypes = new ArrayList();
        ArrayList resolved = new ArrayList();
       
        for (int i = 0; i < m_xscSchemas.size(); i++) {
            XSCSchema xscSchema = (XSCSchema)m_xscSchemas.get(i);
            if (equalsSafe(xscSchema.getTargetNamespace(), namespaceName)) {
                XSCAnnotation[] annotations = xscSchema.getAnnotations();
                if (annotations != null) {
                    for (int j = 0; j < annotations.length; j++) {
                        String appinfo =
annotations[j].getApplicationInformation();
                        if (appinfo != null && appinfo.length() > 0) {
                            StringReader reader = null;
                            // appinfo is wrapped in a root element that makes the linkbase
                            // namespace the default, so unprefixed roleType and arcroleType
                            // children parse; only direct children of that root are collected, and
                            // a parse failure prints its stack trace and skips that annotation.
                            String xml = "<root xmlns='http://www.xbrl.org/2003/linkbase'>" + appinfo + "</root>";
                            DocumentBuilder builder = XMLHelper.createDocBuilder(true, false);
                            try {
                                reader = new StringReader(xml);
                                InputSource is = new InputSource(reader);
                                try {
                                    Node node = builder.parse(is).getDocumentElement().getFirstChild();
                                    while (node != null) {
                                        if (node.getNodeType() == Node.ELEMENT_NODE && "http://www.xbrl.org/2003/linkbase".equals(node.getNamespaceURI())) {
                                            String localName = node.getLocalName();
                                            if ("roleType".equals(localName)) {
                                                roleTypes.add(node);
                                            } else if ("arcroleType".equals(localName)) {
                                                arcroleTypes.add(node);
                                            }
                                        }
                                        node = node.getNextSibling();
                                    }
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                } catch (SAXException saxe) {
                                    saxe.printStackTrace();
                                }
                            } finally {
                                if (reader != null) {
                                    reader.close();
                                }
                            }
                        }
                    }
                }
                // The system id of each schema in this namespace is kept so the node lists where
                // the namespace was loaded from.
                String linkbase = xscSchema.getSystemId();
                if (linkbase != null && linkbase.length() > 0) {
                    resolved.add(linkbase);
                }
            }
        }       
       
        int roleLimit = roleTypes.size();
        int arcroleLimit = arcroleTypes.size();
        int resolveLimit = resolved.size();

        size = size + x_limit
                    + y_limit
                    + z_limit
                    + roleLimit + arcroleLimit + resolveLimit;
        ensureNodes(size);
        m_n_nodes += size;
        m_nodes[offset] = 2;                        
        m_nodes[offset + 1] = internName(namespaceName);           
        int nsIndex = -1;
        for (int i = 0; i < m_n_namespaces; i++) {
            if (equalsSafe(m_namespaces[i], namespaceName)) {
                nsIndex = i;
                break;
            }
        }
        m_nodes[offset + 2] = nsIndex;                          
        m_nodes[offset + 3] = x_limit;                 
        m_nodes[offset + 4] = y_limit;               
        m_nodes[offset + 5] = z_limit;           
        m_nodes[offset + 6] = roleLimit;           
        m_nodes[offset + 7] = arcroleLimit;               
        m_nodes[offset + 8] = resolveLimit;

        int i = 0;
        iterElems = elems.iterator();
        while (iterElems.hasNext()) {
            XSCElementDeclaration elem = (XSCElementDeclaration)iterElems.next();
            if (equalsSafe(elem.getTargetNamespace(), namespaceName)) {
                int refElement = getDoneNodeId(elem);
                m_nodes[offset + 9 + i++] = refElement;
            }
        }
        i = 0;
        iterAttrs = attrs.iterator();
        while (iterAttrs.hasNext()) {
            XSCAttributeDeclaration attr = (XSCAttributeDeclaration)iterAttrs.next();
            if (equalsSafe(attr.getTargetNamespace(), namespaceName)) {
                int refAttribute = getDoneNodeId(attr);
                m_nodes[offset + 9 + x_limit + i++] = refAttribute;
            }
        }
        i = 0;
        if (XMLSCHEMA_URI.equals(namespaceName)) {
            int nth = offset + 9 + x_limit + y_limit;
            m_nodes[nth++] = m_anyType;
            for (int j = 0; j < m_xscBuiltinSTypes.length; j++) {
                m_nodes[nth++] =
getDoneNodeId(m_xscBuiltinSTypes[j]);
            }
            m_nodes[nth++] = m_anyAtomicType;
            for (int j = 0; j < m_xpathSTypes.length; j++) {
                m_nodes[nth++] = getDoneNodeId(m_xpathSTypes[j]);
            }
        } else {
            Iterator iterTypes = types.iterator();
            while (iterTypes.hasNext()) {
                XSCDataTypeDefinition type = (XSCDataTypeDefinition)iterTypes.next();
                String targetNS = type.isComplexTypeDefinition() ?
((XSCComplexTypeDefinition)type).getTargetNamespace()
:
((XSCSimpleTypeDefinition)type).getTargetNamespace();
                if (equalsSafe(targetNS, namespaceName)) {
                    int refType = getDoneNodeId(type);
                    m_nodes[offset + 9 + x_limit + y_limit + i++] = refType;
                }
            }
        }
       
        for (int k = 0; k < roleLimit; k++) {
            // roleType and arcroleType nodes are built after the element, attribute and type slots
            // are counted, so they land after this namespace node in the array.
            int offset0 = doRoleType((Element)roleTypes.get(k), namespaceName);
            m_nodes[offset + 9 + x_limit + y_limit + z_limit + k] = offset0;
        }
        for (int k = 0; k < arcroleLimit; k++) {
            int offset0 = doArcRoleType((Element)arcroleTypes.get(k), namespaceName);
            m_nodes[offset + 9 + x_limit + y_limit + z_limit + roleLimit + k] = offset0;
        }
        for (int k = 0; k < resolveLimit; k++) {
            m_nodes[offset + 9 + x_limit + y_limit + z_limit + roleLimit + arcroleLimit + k] = internName((String)resolved.get(k));
        }
        return offset;
    }
   
    /**
     * Builds a roleType node with form 1025: [1] roleURI, [2] usedOn count, then the usedOn
     * values. An invalid roleURI gives code 4, an invalid usedOn code 5, and no usedOn at all code
     * 7; the node is written in every case.
     */
    private int doRoleType(Element roleElem, String namespaceName)
throws SchemaCompilerException {
        int offset = -1;

        String roleUri = roleElem.getAttribute("roleURI");
        int datatype = m_xbrlCorpus.getAttrUseOfElem(m_roleType, null, "roleURI");
        try {
            // The DOM returns "" for a missing attribute, so an absent roleURI is validated as "",
            // and nullify later interns it as null.
            roleUri = validateDatatype(roundify(roleUri), datatype, null);
        } catch (SchemaValidatorException sve) {
            SchemaCompilerException sce = new SchemaCompilerException(4, new String[] { namespaceName, roleUri }, null);
            sce.setException(sve);
            reportSchemaCompilerException(sce, false);
        }
        ArrayList usedOns = new ArrayList();

        NodeList children = roleElem.getChildNodes();
        int nChildren = children.getLength();
        for (int i = 0; i < nChildren; i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element element = (Element)child;
            String childValue = null;
            if ("http://www.xbrl.org/2003/linkbase".equals(element.getNamespaceURI()) && "usedOn".equals(element.getLocalName())) {
                childValue = XMLHelper.getElementValue(element);
                try {
                    childValue = validateDatatype(childValue, m_usedOn, null);
                } catch (SchemaValidatorException sve) {
                    SchemaCompilerException sce = new SchemaCompilerException(5, new String[] { namespaceName, roleUri, childValue }, null);
                    sce.setException(sve);
                    reportSchemaCompilerException(sce, false);
                }
                usedOns.add(childValue);
            }
        }

        int size = usedOns.size();
        if (size == 0) {
            reportSchemaCompilerException(
new SchemaCompilerException(7, new String[] { namespaceName, roleUri }, null), false);
        }
       
        offset = m_n_nodes;
        ensureNodes(3 + size);
        m_n_nodes += 3 + size;
        m_nodes[offset] = 1025;
        m_nodes[offset + 1] = internName(nullify(roleUri));
        m_nodes[offset + 2] = size;
        for (int i = 0; i < size; i++) {
            m_nodes[offset + 3 + i] = internName(nullify((String)usedOns.get(i)));
        }

        return offset;
    }
   
    /**
     * Builds an arcroleType node with form 1026: [1] arcroleURI, [2] cyclesAllowed, [3] usedOn
     * count, then the usedOn values. Invalid arcroleURI, cyclesAllowed and usedOn give codes 6, 9
     * and 8, and no usedOn gives code 15.
     */
    private int doArcRoleType(Element arcroleElem, String namespaceName)
throws SchemaCompilerException {

        int offset = -1;

        String arcroleUri = arcroleElem.getAttribute("arcroleURI");
        int datatype = m_xbrlCorpus.getAttrUseOfElem(m_arcroleType, null, "arcroleURI");
        try {
            arcroleUri = validateDatatype(roundify(arcroleUri), datatype, null);
        } catch (SchemaValidatorException sve) {
            SchemaCompilerException sce = new SchemaCompilerException(6, new String[] { namespaceName, arcroleUri }, null);
            sce.setException(sve);
            reportSchemaCompilerException(sce, false);
        }
        String arcroleUri_ = nullify(arcroleUri);

        String cyclesAllowedValue = arcroleElem.getAttribute("cyclesAllowed");
        datatype = m_xbrlCorpus.getAttrUseOfElem(m_arcroleType, null,
"cyclesAllowed");   
        try {
            cyclesAllowedValue = validateDatatype(cyclesAllowedValue, datatype, null);
        } catch (SchemaValidatorException sve) {
            SchemaCompilerException sce = new SchemaCompilerException(9, new String[] { namespaceName, cyclesAllowedValue }, null);
            sce.setException(sve);
            reportSchemaCompilerException(sce, false);
        }
        String cyclesAllowedVal = nullify(cyclesAllowedValue);      

        ArrayList usedOns = new ArrayList();

        NodeList children = arcroleElem.getChildNodes();
        int nChildren = children.getLength();
        for (int i = 0; i < nChildren; i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element element = (Element)child;
            String childValue = null;
            if ("http://www.xbrl.org/2003/linkbase".equals(element.getNamespaceURI()) && "usedOn".equals(element.getLocalName())) {
                childValue = XMLHelper.getElementValue(element);
                try {
                    childValue = validateDatatype(childValue, m_usedOn, null);
                } catch (SchemaValidatorException sve) {
                    SchemaCompilerException sce = new SchemaCompilerException(8, new String[] { namespaceName, arcroleUri_, childValue }, null);
                    sce.setException(sve);
                    reportSchemaCompilerException(sce, false);
                }
                usedOns.add(childValue);
            }
        }

        int size = usedOns.size();
        if (size == 0) {
            reportSchemaCompilerException(
new SchemaCompilerException(15, new String[] { namespaceName, arcroleUri_ }, null), false);
        }
       
        offset = m_n_nodes;
        ensureNodes(4 + size);
        m_n_nodes += 4 + size;
        m_nodes[offset] = 1026;
        m_nodes[offset + 1] = internName(arcroleUri_);
        m_nodes[offset + 2] = internName(nullify(cyclesAllowedVal));      
        m_nodes[offset + 3] = size;
        for (int i = 0; i < size; i++) {
            m_nodes[offset + 4 + i] = internName(nullify((String)usedOns.get(i)));
        }

        return offset;
    }

    /**
     * A handler that throws makes the original warning be thrown, with the handler's exception
     * attached as its cause.
     */
    private void reportSchemaCompilerWarning(SchemaCompilerException sce) throws SchemaCompilerException {
        try {
            if (m_compiler_errorHandler != null) {
                m_compiler_errorHandler.warning(sce);
            }
        } catch (SchemaCompilerException sce2) {
            sce.setException(sce2);
            throw sce;
        }
    }

    /**
     * With no handler nothing happens unless fatal is set. A throwing handler makes the original
     * exception be thrown with the handler's exception as its cause, and a fatal report always
     * throws after the handler has run.
     */
    private void reportSchemaCompilerException(SchemaCompilerException sce, boolean fatal) throws SchemaCompilerException {
        try {
            if (m_compiler_errorHandler != null) {
                if (fatal)
                    m_compiler_errorHandler.fatalError(sce);
                else
                    m_compiler_errorHandler.error(sce);
            }
        } catch (SchemaCompilerException sce2) {
            sce.setException(sce2);
            throw sce;
        }
        if (fatal) {
            throw sce;
        }
    }
   
    /**
     * Names the first component on work, from the bottom of the stack, that is a named element or
     * complex type: code 101 for an element and 102 for a type. When nothing named is found, code
     * 101 is sent with null names.
     */
    private void reportUPA(Stack work) throws SchemaCompilerException {
        boolean isElement = true;
        String localName = null;
        String namespaceName = null;
        Iterator iter = work.iterator();
        while (iter.hasNext()) {
            XMLSchemaComponent component = (XMLSchemaComponent)iter.next();
            boolean found = false;
            if (component instanceof XSCElementDeclaration) {
                XSCElementDeclaration element = (XSCElementDeclaration)
component;
                localName = element.getName();
                if (localName != null) {
                    namespaceName = element.getTargetNamespace();
                    isElement = true;
                    found = true;
                }
            } else if (component instanceof XSCComplexTypeDefinition) {
                XSCComplexTypeDefinition complexType = (XSCComplexTypeDefinition)component;
                localName = complexType.getName();
                if (localName != null) {
                    namespaceName = complexType.getTargetNamespace();
                    isElement = false;
                    found = true;
                }
            }
            if (found)
                break;
        }
        reportSchemaCompilerException(
            new SchemaCompilerException(isElement ? 101 : 102, new String[] { localName, namespaceName }, null), false);
    }
   
    /**
     * Namespace nodes share m_doneNodes with component keys, so the namespace is appended to a
     * fixed prefix: a null namespace gives the prefix alone and urn:a gives the prefix followed by
     * urn:a.
     */
    private String getKeyForNamespaceName(String namespaceName) {
        String key = "{http://www.w3.org/XML/1998/namespace}:";
        return  namespaceName != null ? (key + namespaceName) : key;
    }   

    /**
     * Returns the key's existing offset, or records m_n_nodes as its offset without allocating
     * anything; callers compare the result with m_n_nodes to see whether the key is new and must
     * then grow m_n_nodes themselves. A null key gives -1.
     */
    private int internNode(Object key) {      
        int node = -1;
        if (key != null && (node = getDoneNodeId(key)) == -1) {
            node = m_n_nodes;
            putDoneNodeId(key, node);
        }
        return node;
    }
   
    private int getDoneNodeId(Object key) {
        int nodeId = -1;
        if (key != null) {
            Object id = m_doneNodes.get(key);
            if (id != null)
                nodeId = ((Integer)id).intValue();
        }
        return nodeId;
    }
   
    /**
     * A key that already has an entry is left unchanged, so the first offset recorded for a key is
     * the one kept.
     */
    private void putDoneNodeId(Object key, int node) {
        if (m_doneNodes.get(key) == null) {
            Integer ID = new Integer(node);
            m_doneNodes.put(key, ID);                // object -> node id
            m_doneNodes.put(ID, key);                 // node id -> object
        }
    }

    /**
     * Reverse lookup through the Integer entries written by putDoneNodeId; -1 gives null.
     */
    private Object getDoneNode(int id) {
        Object key = null;
        if (id != -1) {
            key = m_doneNodes.get(new Integer(id));
        } 
        return key;
    }
   
    private int getSubstitutablesCount(XSCElementDeclaration elem) {
        int count = 0;
        Set substSet = (Set)m_mapSubst.get(elem);
        if (substSet != null)
            count = substSet.size();
       
        return count;
    }

    private static int getValueConstraintType(XSCElementDeclaration elem) {
        return getValueConstraintType(elem.getValueConstraintType());
    }
   
    private static int getValueConstraintType(XSCAttributeDeclaration attr) {
        return getValueConstraintType(attr.getValueConstraintType());
    }
   
    private static int getValueConstraintType(XSCAttributeUse attrUse) {
        return getValueConstraintType(attrUse.getValueConstraintType());
    }

    /**
     * Kinds 1 and 2 are kept as they are; any other kind, including none, becomes 0, which
     * _doAttributeUse reads as no constraint.
     */
    private static int
getValueConstraintType(int valueConstraintedType) {
        int constraintType = 0;
        switch (valueConstraintedType) {
            case 1: {
                constraintType = 1;
            }
            break;
            case 2: {
                constraintType = 2;
            }
            break;
        }

        return constraintType;
    }

    /**
     * Maps the component model's builtin codes to corpus serials: codes 2 to 23 and 34, 35 and 42
     * keep their value, others are permuted (24 gives 26 and 26 gives 24), and codes without a
     * case, such as 25, 30 and 32, as well as 46, give 1.
     */
    private static int
getBuiltinSerialOfAtomicSimpleTypeDefinition(XSCAtomicSimpleTypeDefinition typeDef) {
        switch (typeDef.getBuiltInType()) {
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 15:
                return 15;
            case 16:
                return 16;
            case 17:
                return 17;
            case 18:
                return 18;
            case 19:
                return 19;
            case 20:
                return 20;
            case 21:
                return 21;
            case 22:
                return 22;
            case 23:
                return 23;
            case 24:
                return 26;
            case 26:
                return 24;
            case 27:
                return 25;
            case 28:
                return 29;
            case 29:
                return 28;
            case 31:
                return 27;
            case 33:
                return 30;
            case 34:
                return 34;
            case 35:
                return 35;
            case 36:
                return 41;
            case 37:
                return 36;
            case 38:
                return 37;
            case 39:
                return 38;
            case 40:
                return 31;
            case 41:
                return 32;
            case 42:
                return 42;
            case 43:
                return 39;
            case 44:
                return 40;
            case 45:
                return 33;
            case 46:
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Must match what the fill methods write: a simple type takes 7 + 16 slots plus one per
     * pattern, enumeration and member type, and a complex type takes 16 slots, or 27 when its
     * particle is laid inline. A simple type with 2 patterns and 3 enumerations needs 28.
     */
    private int computeTypeSize(XSCDataTypeDefinition dt) {
        int size = 7;
        if (dt.isComplexTypeDefinition()) {
            XSCComplexTypeDefinition complexTypeDef = (XSCComplexTypeDefinition)dt;

            size += 9;
            int contentClass = complexTypeDef.getContentType();
            if (complexTypeDef.getContentModel() != null && (contentClass == 3 || contentClass == 4)) {
                size += 11;
            }
        } else {
            XSCSimpleTypeDefinition simpleTypeDef =
(XSCSimpleTypeDefinition)dt;
           
            size += 16;

            // patterns, enumerations, membertypes facets.
            size += getPatterns(simpleTypeDef).length +
                    getEnumerations(simpleTypeDef).length +
                    getMemberTypes(simpleTypeDef).length;
        }
        return size;
    }

    /**
     * Collects patterns from the type and then each base type in turn, stopping at a null base or
     * a type that is its own base.
     */
    private String[] getPatterns(XSCSimpleTypeDefinition typeDef) {
        ArrayList patterns = new ArrayList();

        XSCSimpleTypeDefinition typeDef0 = typeDef, typeDef1 = null;    
        while (typeDef0 != null && typeDef1 != typeDef0) {
            FacetCollection facets = typeDef0.getFacets();
            int size = facets.size();
            for (int i = 0; i < size; i++) {
                XSCConstraintFacet facet = (XSCConstraintFacet)facets.get(i);
                switch (facet.getFacetType()) {
                    case 4:
                        patterns.add(((XSCPattern)facet).getValue());
                        break;
                }
            }
            typeDef1 = typeDef0;
            typeDef0 = typeDef0.getBaseTypeDefinition();
        }

        int size = patterns.size();
        String[] results = new String[size];
        for (int i = 0; i < size; i++)
            results[i] = (String)patterns.get(i);
       
        return results;
    }
   
    /**
     * Only the type's own enumeration facets are returned, in facet order; inherited ones are not
     * collected.
     */
    private XSCEnumeration[] getEnumerations(XSCSimpleTypeDefinition typeDef) {
        ArrayList enums = new ArrayList();

        FacetCollection facets = typeDef.getFacets();
        int size = facets.size();
        for (int i = 0; i < size; i++) {
            XSCConstraintFacet facet = (XSCConstraintFacet)facets.get(i);
            switch (facet.getFacetType()) {
                case 5:
                    enums.add((XSCEnumeration)facet);
                    break;
            }
        }
        int nEnums = enums.size();
        XSCEnumeration[] results = new XSCEnumeration[nEnums];
        for (int i = 0; i < nEnums; i++)
            results[i] = (XSCEnumeration)enums.get(i);
       
        return results;
    }
   
    /**
     * Only unions have member types; a lookup failure prints its stack trace, and an empty array
     * comes back instead of null.
     */
    private XSCSimpleTypeDefinition[] getMemberTypes(XSCSimpleTypeDefinition typeDef) {
        XSCSimpleTypeDefinition[] results = null;
        if (typeDef.getVariety() == 4) {
            try {
                results = typeDef.getMemberTypeDefinitions();
            } catch(XMLSchemaException dte) {
                dte.printStackTrace();
            }
        }
        if (results == null) {
            results = new XSCSimpleTypeDefinition[0];
        }
        return results;
    }

    /**
     * An element is global when its scope is a schema; local elements have another component as
     * scope, or none.
     */
    private final static boolean
isGlobalElement(XSCElementDeclaration element) {
        boolean isGlobal = false;
        XMLSchemaComponent scope = element.getScope();
        if (scope != null && scope instanceof XSCSchema) {
            isGlobal = true;
        }
        return isGlobal;       
    }
   
    private final static boolean
isGlobalAttribute(XSCAttributeDeclaration attr) {
        boolean isGlobal = false;
        XMLSchemaComponent scope = attr.getScope();
        if (scope != null && scope instanceof XSCSchema) {
            isGlobal = true;
        }
        return isGlobal;       
    }

    /**
     * Maps the component model's content type to the corpus content class: empty 0, simple 1,
     * mixed 2, element-only 3, and anything else -1.
     */
    private final static int
getContentClass(XSCComplexTypeDefinition typeDef) {
        int type = -1;
        switch (typeDef.getContentType()) {
            case XSCComplexTypeDefinition.EMPTY:
                type = 0;
                break;
            case XSCComplexTypeDefinition.SIMPLETYPE:
                type = 1;
                break;
            case XSCComplexTypeDefinition.ELEMENT_ONLY:
                type = 3;
                break;
            case XSCComplexTypeDefinition.MIXED:
                type = 2;
                break;
        }
        return type;
    }
   
    /**
     * An element without a type definition gets class 2, the same class as mixed content, and a
     * simple type gives class 1.
     */
    private final static int
getContentClass(XSCElementDeclaration elementDef) {
        int type = -1;
        XSCDataTypeDefinition typeDef = elementDef.getTypeDefinition();
        if (typeDef != null) {
            if (typeDef instanceof XSCComplexTypeDefinition) {
                type = getContentClass((XSCComplexTypeDefinition)typeDef);
            } else {
                type = 1;
            }
        } else {
            type = 2;
        }
        return type;
    }
   
    /**
     * True only while native types are on, for a simple-content element whose substitution chain
     * reaches the occurs head.
     */
    private final boolean
isNativeOccursElement(XSCElementDeclaration element) {
        boolean isNativeOccurs = false;
       
        if (m_awareofNativeType && getContentClass(element) == 1) {
            XSCElementDeclaration xsiElement = element;
            while (xsiElement != null) {
                if (xsiElement == m_abstractOccurs) {
                    isNativeOccurs = true;
                    break;
                }
                xsiElement =
xsiElement.getSubstitutionGroupAffiliation();
            }               
        }

        return isNativeOccurs;
    }

    private final static XSCDataTypeDefinition
getBaseDataType(XSCDataTypeDefinition typeDef, boolean isComplex) {
        return isComplex ? ((XSCComplexTypeDefinition)typeDef).getBaseTypeDefinition() : ((XSCSimpleTypeDefinition)typeDef).getBaseTypeDefinition();
    }

    /**
     * Turns the empty string into null so names such as roleURI are interned as absent; for
     * example "" gives null and "a" stays "a".
     */
    private static String
nullify(String val) {
        return val != null && val.length() > 0 ? val : null;
    }
   
    private static String
roundify(String str) {
        return str != null ? str : "";
    }
   
    private static boolean
equalsSafe(String s1, String s2) {
        return s1 != null && s1.equals(s2) || s1 == null && s2 == null;
    }

    /**
     * datatype is an offset into the bundled XBRL corpus, and the call depends on the node type
     * there: element, simple type, or attribute and attribute use. Any other node type, or -1,
     * returns the literal unchanged; otherwise the validated value is returned.
     */
    private String
validateDatatype(String literal, int datatype, NamespacePrefixMap nsPrefMap)
throws SchemaValidatorException {
        String value = literal;
        if (datatype != -1) {
            switch (m_xbrlCorpus.getNodeType(datatype)) { 
                case 513:
                    value = m_xbrlTypeValidator.validateElemValue(literal, datatype, new SimpleTypeValidationInfo(), nsPrefMap);
                    break;
                case 257:
                    value = m_xbrlTypeValidator.validate(literal, datatype);
                    break;
                case 514:
                case 6:
                    value = m_xbrlTypeValidator.validateAttrValue(literal, datatype, new SimpleTypeValidationInfo(), nsPrefMap);
                    break;
            }
        }
        return value;
    }

    /**
     * Command-line compiler: compiles the schema named by the first argument with the given
     * fragmentSupport flag and serializes the resulting corpus. Without an output argument, the
     * output goes next to the input with the extension replaced, so dir/po.xsd gives dir/po.xsc.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("USAGE: " + SchemaCompiler.class.getName() + " <XMLSchema File> <fragmentSupport> [Output File]");
            System.exit(1);
            return;
        }
        // The extra last segment makes baseDir point to a file inside the working directory, so
        // resolving a relative name against it lands in the working directory itself.
        URI baseDir = new File(System.getProperty("user.dir")).toURI().resolve("whatever");
        URI inputURI = null;
        try {
            inputURI = resolveURI(args[0], baseDir);
        } catch (URISyntaxException urise) {
            System.err.println("'" + args[0] + "' is not a valid URI.");
            System.exit(1);
            return;
        }
        String systemid = inputURI.toString();
        int pos = systemid.lastIndexOf('/');
        String schemaName = systemid.substring(pos + 1);
        boolean fragmentSupport = Boolean.valueOf
(args[1]).booleanValue();
        URI outputURI = null;
        if (args.length > 2) {
            try {
                outputURI = resolveURI(args[2], baseDir);
            } catch (URISyntaxException urise) {
                System.err.println("'" + args[2] + "' is not a valid URI.");
                System.exit(1);
                return;
            }
        } else {
            String baseName = schemaName;
            int pos1;
            if ((pos1 = schemaName.lastIndexOf('.')) > 0)
                baseName = schemaName.substring(0, pos1);
            outputURI = inputURI.resolve(baseName + ".xsc");
        }

        InputSource inputSource = new InputSource(inputURI.toString());
        SchemaCompiler builder = new SchemaCompiler();
        // This handler only prints and never throws, so only fatal reports stop compile, through
        // the throw in reportSchemaCompilerException.
        builder.setCompilerErrorHandler(new SchemaCompilerErrorHandler() {
            public void warning(SchemaCompilerException sce) throws SchemaCompilerException {
                System.err.println("Warning: " + sce.getMessage());
            }
            public void error(SchemaCompilerException sce) throws SchemaCompilerException {
                System.err.println("Error: " + sce.getMessage());
            }
            public void fatalError(SchemaCompilerException sce) throws SchemaCompilerException {
                System.err.println("Fatal Error:" + sce.getMessage());
            }
        });
        // The stream is opened from the resolved URI, while the system id set above is what the
        // pool stores the schema under and what parse looks it up by.
        inputSource.setByteStream(inputURI.toURL().openStream());
        SchemaCorpus st = null;
        try {
            st = builder.compile(inputSource, fragmentSupport);
        } catch (SchemaCompilerException sce) {
            System.err.println(sce.getMessage());
            sce.printStackTrace();
            System.exit(1);
            return;
        }

        FileOutputStream fos = new FileOutputStream(new File(outputURI));
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(st);
        oos.close();
        fos.close();

        File outputFile = new File(outputURI);
        System.out.println(outputFile.getParentFile().toURI().relativize(outputURI).toString() + " : " + st.getTotalElemCount() + "(elements) " + st.getTotalAttrCount() + "(attributes) " + st.getTotalGroupCount() + "(groups)");
    }

    /**
     * A colon at index 1 after an ASCII letter is read as a drive-letter path and turned into a
     * file URI; a string without a colon, or starting with one, is resolved against baseURI,
     * giving null when that is null; anything else is parsed as a URI, so schemas/a.xsd is
     * resolved and file:a.xsd is parsed.
     */
    private static URI resolveURI(String uriString, URI baseURI) throws URISyntaxException {
        URI uri = null;
        if (uriString != null) {
            int scheme0;
            if ((scheme0 = uriString.indexOf(':')) <= 1) {
                if (scheme0 == 1) {
                    char ch = uriString.charAt(0);
                    if (('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z')) {
                        uri = new File(uriString).toURI();
                    }
                } else {
                    if (baseURI == null) {
                        return null;
                    } else {
                        uri = baseURI.resolve(uriString);
                    }
                }
            }
            if (uri == null) {
                uri = new URI(uriString);
            }
        }
        return uri;
    }
}
