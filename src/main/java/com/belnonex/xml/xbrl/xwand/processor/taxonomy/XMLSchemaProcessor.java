/*
 * Builds the taxonomy data model from parsed XML Schema and linkbase DOM documents.
 * processTaxonomy checks and validates one schema, registers it in the shared ProcessInformation
 * maps, follows its xsd:import and xsd:include elements recursively, and copies its root
 * attributes, namespace declarations, role types and global components into an XMLSchema object
 * before loading the linkbases its linkbaseRef elements name. A Stack holding the namespaces and
 * escaped system ids still being processed is checked before each recursion, so schemas that
 * import or include each other end their recursion on the second visit. Element, group and
 * attribute-group references are only recorded while documents are read;
 * embedReferencedElementDecls binds them in a later pass over the whole taxonomy set. Most
 * problems go to errHandler and the walk continues, so a bad attribute leaves its model field
 * unset unless the handler itself throws.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.QNameFilter;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.RefToQNameMap;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRBinder;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.util.QName;
import org.w3c.dom.Node;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerProcessor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.Appinfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.AbstractRoleTypeInt;
import java.util.List;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import com.belnonex.xml.common.XMLHelper;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryException;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.processor.common.ElementChecker;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.ArcroleTypeImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.RoleTypeImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import java.util.Iterator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LinkbaseInXMLSchemaImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.LinkbaseInt;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import java.net.MalformedURLException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx2;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.XMLSchemaPool;

/**
 * One instance serves a whole load. clear() resets only the annotation scratch document and the
 * interning table; the switches set through setSchemaValidationEnabled,
 * setMergeIncludedSchemaEnabled, setLRRBinder and the others keep their values until changed
 * again.
 */
public final class XMLSchemaProcessor extends ProcessorBase {

    /**
     * The abstract and nillable attributes are matched against these sets by exact string, so only
     * the lexical forms "true" and "false" are accepted; any other value, such as "1" or "TRUE",
     * goes to the invalid-value error branch and leaves the property unset.
     */
    static private final HashSet trueSet = new HashSet();
    static {
        trueSet.add("true");
    }
    static private final HashSet falseSet = new HashSet();
    static {
        falseSet.add("false");
    }

    /**
     * Filters used when copying an element declaration's attributes into its user attribute list.
     * They drop the unqualified XML Schema attributes that this class reads into dedicated model
     * fields or reports as errors, so those values do not also appear as user attributes.
     */
    static final private QNameFilter QNAME_FILTER_GLOBAL_ELEM_ATTR;
    static final private QNameFilter QNAME_FILTER_LOCAL_ELEM_ATTR;

    /**
     * LinkProcessor objects given by the caller. Each schema or linkbase DOM that is processed and
     * found writable is wrapped in a DOMResource and offered to them, to all of them for schemas
     * and only to those whose canProcess accepts the role and href for linkbases.
     */
    private ArrayList lbProcList;
    /**
     * Namespaces whose schemas are not read: an import of such a namespace gets a new empty
     * XMLSchema from embedEmptyBaseSchema, and an unresolved reference into one gets a newly
     * created declaration in embedReferencedElementDecls instead of an error.
     */
    private HashSet skipSchemaURISet;
    /**
     * Owner document for the fragments built from annotation content in embedAnnotation; nodes are
     * deep-imported into it so the model does not share nodes with the schema DOM. clear()
     * replaces it.
     */
    private Document m_doc;
    /**
     * Table used by intern() for annotation source values; it belongs to this processor, unlike
     * Utils.intern, and clear() replaces it.
     */
    private Map m_strToNrmMap;
    /**
     * Schema validation switch. When true, each schema and linkbase is passed to validate and
     * ElementChecker is not run on role types; when false, only updateSchemaCorpus extends the
     * validator's corpus and ElementChecker checks role and arcrole type elements.
     */
    private boolean m_xsv;
    /**
     * When true, checkOtherErrors warns about item or tuple declarations that have no id attribute
     * declaration.
     */
    private boolean m_idAttrDeclCheck;
    /**
     * Include mode. True merges an included document into the including XMLSchema: its components
     * are added there and its other root children are appended to the including DOM. False builds
     * a separate XMLSchema for each included document and links it to the includer.
     */
    private boolean m_mergeIncluded;
    /**
     * Optional; when set, every role or arcrole type added to a schema is passed to bindLRR, and
     * its failures are reported as LRR bind errors.
     */
    private LRRBinder m_lrrBinder;
    /**
     * Version string passed to XBRLFiles, XBRLFilesNC, XMLSchemaUtils.createElementDeclMap and the
     * corpus update; setSpecVersion falls back to this same initial value when given null.
     */
    private String m_specVersion = "2006-12-18";

    static {
        // Unqualified attributes that a global element declaration may not keep as user
        // attributes. form, minOccurs and maxOccurs are reported as errors for global
        // declarations, and the others are read into the ElementDecl by
        // embedOtherSchemaAttributes.
        Set ngAttrSetGlobal = new HashSet();
        ngAttrSetGlobal.add("block");
        ngAttrSetGlobal.add("default");
        ngAttrSetGlobal.add("final");
        ngAttrSetGlobal.add("fixed");
        ngAttrSetGlobal.add("form");
        ngAttrSetGlobal.add("maxOccurs");
        ngAttrSetGlobal.add("minOccurs");

        // Accepts every attribute except the unqualified ones in the set.
        QNAME_FILTER_GLOBAL_ELEM_ATTR = new QNameFilter() {
            // An attribute is rejected only when it has no namespace and its local name is in the
            // set. Example: an unqualified "block" is rejected, while an attribute named "block"
            // in some other namespace passes and is stored as a user attribute.
            public boolean accept(String nsURI, String localName) {
                boolean accepted;
                accepted = !((nsURI == null || nsURI.length() == 0)
                        && ngAttrSetGlobal.contains(localName));
                return accepted;
            }
        };

        // Local declarations exclude only the occurrence attributes, because
        // embedParticleAttributes reads those into the particle; block, default, fixed and the
        // rest remain in the user list as well.
        HashSet ngAttrSetLocal = new HashSet();
        ngAttrSetLocal.add("maxOccurs");
        ngAttrSetLocal.add("minOccurs");

        QNAME_FILTER_LOCAL_ELEM_ATTR = new QNameFilter() {
            // Same test as the global filter but over the smaller local set.
            public boolean accept(String nsURI, String localName) {
                boolean accepted;
                accepted = !((nsURI == null || nsURI.length() == 0)
                        && ngAttrSetLocal.contains(localName));
                return accepted;
            }
        };
    }

    // CONSTRUCTORS
    /**
     * Initializes a new instance of this class.
     */
    public XMLSchemaProcessor(DocumentBuilder parser, Transformer trans,
            ArrayList lbProcList, HashSet skipSchemaURISet, XBRLErrorHandler errHandler,
            XBRLEntityResolver entityResolver, TaxonomySetResolver taxoSetResolver) {

        // The base class keeps the parser, transformer, error handler and resolvers; lbProcList
        // and skipSchemaURISet are kept as the caller's own objects, so later changes the caller
        // makes to them are seen by this processor.
        super(parser, trans, errHandler, entityResolver, taxoSetResolver);
        this.lbProcList = lbProcList;
        this.skipSchemaURISet = skipSchemaURISet;
        // Fresh scratch owner document for annotation fragments.
        m_doc = XMLUtils.newDocument();
        m_strToNrmMap = new HashMap();
        // Defaults: full validation off, id-declaration warning off, include merging on.
        m_xsv = false;
        m_idAttrDeclCheck = false;
        m_mergeIncluded = true;

    }

    // MANIPULATORS
    public void clear() {
        // Resets only the per-load scratch state; validation, merge and binder settings, the link
        // processors and the skip set stay as they are.
        m_doc = XMLUtils.newDocument();
        m_strToNrmMap = new HashMap();
    }

    // METHODS
    /**
     * Registers schema document to base taxonomy set.
     *
     * @param parent taxonomy set the schema is registered to.
     * @param document w3c DOM document node representing the schema document.
     * @param systemId system identifier of the document.
     * @param procInfo processing information shared during the load.
     * @param parentLoffSchemasResources namespaces and system IDs under processing.
     * @param docCache document cache.
     * @param loadedSystemIdSet set of loaded system IDs.
     * @return schema object representing the schema document, or null if the
     * document is not an XML Schema.
     */
    public XMLSchema processTaxonomy(TaxonomySet parent, Document document,
            String systemId, ProcessInformation procInfo, Stack parentLoffSchemasResources,
            DocumentCache docCache, Set loadedSystemIdSet)
            throws IOException, SAXException, XBRLProcessorException {

        // Returns the XMLSchema built or reused for the document, or null when the root is not
        // xsd:schema.
        XMLSchema schema;
        Set xbrlDocToDupPrefixSetMap;

        Element rootElem;
        String targetNamespace;
        String unescapedFileName;
        String[] locArgs;

        // Detecting an error if rootElem is not a XMLSchema 'schema' element.
        rootElem = document.getDocumentElement();
        // The target namespace is read before the root check so that the corpus update and
        // base-set binding below can use it; it is interned because it becomes a key in
        // procInfo.nsURIToSchemaMap.
        targetNamespace = Utils.intern(XMLUtils.getAttribute(rootElem, "targetNamespace"));
        // checkXMLSchemaRootElement reports a non-schema root itself; returning null lets callers
        // such as embedBaseSchema and embedRoleRefsAndArcroleRefs skip the document without a
        // second error.
        if (!checkXMLSchemaRootElement(document, systemId, rootElem)) {
            return null;
        }

        // The validator's corpus is extended only when both a system id and a target namespace are
        // known; the values are wrapped in one-element arrays because updateSchemaCorpus takes
        // parallel arrays of namespaces and ids.
        if (systemId != null && systemId.length() > 0
                && targetNamespace != null && targetNamespace.length() > 0) {
            updateSchemaCorpus(parent, new String[]{targetNamespace},
                    new String[]{systemId});
        }

        // Lets an extended TaxonomySetResolver attach prebuilt taxonomy sets for this schema's
        // imports and linkbases; with any other resolver kind bindBaseTaxonomySet returns without
        // doing anything. It runs before the recursion guard below.
        bindBaseTaxonomySet(parent, document, targetNamespace, systemId,
                procInfo, parentLoffSchemasResources, docCache);

        // If there is already a XML Schema object for the namespace URI
        // of the new schema, we return the XML Schema object to avoid
        // infinitely recursive processing.
        if (targetNamespace != null
                && parentLoffSchemasResources.contains(targetNamespace)) {

            // A namespace on the stack means the schema is an ancestor in the current import or
            // include chain. The object already registered for it in procInfo is returned, or
            // failing that the one in the parent set, so the chain ends here instead of recursing.
            schema = (XMLSchema) procInfo.nsURIToSchemaMap.get(targetNamespace);
            if (schema == null) {
                schema = parent.getXMLSchema(targetNamespace);
            }

            // Loaded-set bookkeeping: if the requesting id is recorded as loaded but the
            // registered schema's own id is not, that id is added too. Example: b.xsd is
            // registered for namespace N and a.xsd with the same namespace is in
            // loadedSystemIdSet, so b.xsd's escaped absolute id is added.
            if (schema != null && schema.getSystemId() != null) {
                if (systemId != null
                        && !loadedSystemIdSet.contains(
                        Utils.toEscapedAbsoluteURIString(schema.getSystemId()))
                        && loadedSystemIdSet.contains(
                        Utils.toEscapedAbsoluteURIString(systemId))) {
                    loadedSystemIdSet.add(
                            Utils.toEscapedAbsoluteURIString(schema.getSystemId()));
                }
            }

            return schema;

            // Same as above. Process is under execution for the system ID.
        } else if (systemId != null
                && parentLoffSchemasResources.contains(Utils.toEscapedAbsoluteURIString(systemId))) {

            // Lookup by escaped absolute id first, then a search of the parent set by system id.
            schema = (XMLSchema) procInfo.sysIdToSchemaMap.get(
                    Utils.toEscapedAbsoluteURIString(systemId));
            if (schema == null) {
                schema = XBRLUtils.getXMLSchemaBySystemId(parent, systemId);
            }

            // Same loaded-set bookkeeping as in the namespace branch.
            if (schema != null && schema.getSystemId() != null) {
                if (systemId != null
                        && !loadedSystemIdSet.contains(
                        Utils.toEscapedAbsoluteURIString(schema.getSystemId()))
                        && loadedSystemIdSet.contains(
                        Utils.toEscapedAbsoluteURIString(systemId))) {
                    loadedSystemIdSet.add(
                            Utils.toEscapedAbsoluteURIString(schema.getSystemId()));
                }
            }

            return schema;
        }

        // Remembered so the finally block pops exactly what was pushed: targetNamespace may be set
        // to null below at the duplicate-namespace branch, so it cannot be tested again there.
        boolean nsPushed = targetNamespace != null;
        if (targetNamespace != null) {
            // Pushes targetNamespace for future self inclusion check
            parentLoffSchemasResources.push(targetNamespace);
        }

        // Namespace and escaped absolute system id are pushed as two separate entries; each push
        // has a matching pop in finally, which keeps the stack balanced even when processing
        // throws.
        if (systemId != null) {
            // Pushes systemId for future self inclusion check
            parentLoffSchemasResources.push(Utils.toEscapedAbsoluteURIString(systemId));
        }

        try {
            // procInfo.nsURIToSchemaMap holds the first schema registered for each namespace
            // during this load.
            if (targetNamespace != null && procInfo.nsURIToSchemaMap.containsKey(targetNamespace)) {

                // Only the first schema with a given target namespace is used;
                // a warning is issued for another schema with the same namespace.
                schema = (XMLSchema) procInfo.nsURIToSchemaMap.get(targetNamespace);
                // When isSameNamespaceButDifferentSystemId is false the cached schema is returned
                // unchanged. When it is true a warning is reported and targetNamespace becomes
                // null, so the new document is built as a schema without a namespace, is not put
                // in nsURIToSchemaMap, and also draws the missing-targetNamespace warning further
                // down.
                if (!XMLSchemaUtils.isSameNamespaceButDifferentSystemId(
                        schema, targetNamespace, systemId)) {
                    return schema;
                } else {
                    reportWarning_WARNING_SAME_TARGET_NAMESPACE_USED_IN_DIFFERENT_XML_SCHEMAS(document, systemId);
                    targetNamespace = null;
                }
            }

            // Validates the schema.
            XBRLValidator validator = XBRLUtils.getValidator(parent);
            // Documents in namespaces that isXbrlIgnorableNsURI accepts are neither validated nor
            // added to the corpus. With m_xsv the document is validated in full; otherwise only
            // the corpus is extended. Either call may return a new corpus, and then the set's
            // validator is replaced by one derived from it, so later documents can use this
            // schema's types.
            if (validator != null && !XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)) {
                SchemaCorpus newCorpus = null;

                if (m_xsv) {
                    newCorpus = validate(document, systemId, validator);
                } else {
                    newCorpus = updateSchemaCorpus(document, systemId, validator);
                }

                if (newCorpus != null) {
                    validator = new XBRLValidator(validator, newCorpus, null);
                    XBRLUtils.setValidator(parent, validator);
                }
            }

            // Embeds this schema to DOM Model.
            schema = createXMLSchema(parent, document, systemId, targetNamespace);

            // Reached for a document with no targetNamespace and for one whose namespace was
            // dropped above as a duplicate; the warning names only the unescaped file name taken
            // from the system id.
            if (targetNamespace == null) {
                unescapedFileName = Utils.toUnescapedURIString(
                        Utils.getFileName(systemId));

                locArgs = new String[]{unescapedFileName};
                { // Reports schema without targetNamespace.

                    Object[] objs = {document};
                    errHandler.warning(new XBRLProcessorException(
                            XBRLProcessorException.WARNING_TAXONOMY_SCHEMA_SHOULD_SPECIFY_TARGET_NAMESPACE,
                            locArgs, objs, null, systemId, -1, -1));
                }
            }

            // Registration happens before imports, includes and components are processed, so a
            // cycle that comes back to this namespace or system id finds this object through the
            // guards above instead of building a second one.
            if (targetNamespace != null) {
                procInfo.nsURIToSchemaMap.put(targetNamespace, schema);
            }
            procInfo.docToSchemaMap.put(document, schema);

            // Keys in sysIdToSchemaMap are escaped absolute URIs; an empty or null system id is
            // not registered.
            if (systemId != null && systemId.length() > 0) {
                procInfo.sysIdToSchemaMap.put(
                        Utils.toEscapedAbsoluteURIString(systemId), schema);
            }

            // Role and arcrole types come first, before imports and includes; a null original
            // owner marks them as belonging to this document, and false disables the id uniqueness
            // check in embedRoleTypeOrArcroleType.
            embedRoleTypesAndArcroleTypes(schema, document, null, false);

            // Embeds xsd:import elements.
            embedSchemaImports(parent, schema, document, systemId, procInfo,
                    parentLoffSchemasResources, docCache, loadedSystemIdSet);

            // Embeds xsd:include elements.
            embedSchemaIncludes(parent, schema, document, systemId, procInfo,
                    parentLoffSchemasResources, docCache, loadedSystemIdSet);

            // Checks xsd:redefine elements.
            checkSchemaRedefines(parent, schema, document, systemId, procInfo,
                    parentLoffSchemasResources, docCache);

            // m_reportMessage comes from ProcessorBase; when it is off no progress messages are
            // produced.
            if (m_reportMessage) {
                locArgs = new String[0];
                { // Records schema information

                    Object[] objs = {systemId};
                    errHandler.message(new XBRLProcessorException(
                            XBRLProcessorException.MESSAGE_PROCESSING_XML_SCHEMA,
                            locArgs, objs, null, systemId, -1, -1));
                }
            }

            // Each root-attribute helper below skips an absent attribute and routes a setter's
            // RuntimeException to dataModelCreationError, so one bad attribute does not prevent
            // the others from being stored.
            embedSchemaLocation(schema, rootElem);

            embedId(schema, rootElem);
            embedLang(schema, rootElem);
            embedBaseURI(schema, rootElem);
            embedAttributeFormDefault(schema, rootElem);
            embedElementFormDefault(schema, rootElem);
            embedBlockDefault(schema, rootElem);
            embedFinalDefault(schema, rootElem);
            embedVersionDefault(schema, rootElem);

            // Preserves the user attributes of the schema element.
            UserAttrList orgUserAttrList = schema.getUserAttrs();
            // The root's namespace declarations are stored on the schema before the user
            // attributes are embedded below.
            embedNamespaceDeclarations(schema, rootElem.getAttributes());
            // Stays null for ignorable namespaces, in which case embedAttributesToDM gets no
            // duplicate-prefix set.
            xbrlDocToDupPrefixSetMap = null;
            if (!XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())) {

                // Embeds namespace declarations used for QName resolving
                Set nsDeclSet = embedAllNamespaceDecls(schema, rootElem);
                // Duplicate prefixes found on the root are merged into the shared map under this
                // schema, and the merged set is read back so it also holds entries that earlier
                // documents added for the same schema.
                procInfo.xbrlDocToDupPrefixSetMap.addAll(schema, nsDeclSet);
                xbrlDocToDupPrefixSetMap = procInfo.xbrlDocToDupPrefixSetMap.get(schema);
            }

            // Root attributes not modelled elsewhere go into the user attribute list that was
            // obtained before the namespace step.
            XBRLUtils.embedAttributesToDM(
                schema, orgUserAttrList, rootElem,
                xbrlDocToDupPrefixSetMap, validator, errHandler, m_qNameResolver);

            // Embeds schema components. 
            embedSchemaComponents(schema, document, systemId, procInfo,
                    parentLoffSchemasResources, docCache, loadedSystemIdSet);

        } finally {
            // Pops run before the link-processor hand-off and linkbase loading below, so those
            // steps no longer see this schema on the stack.
            if (nsPushed) {
                parentLoffSchemasResources.pop();
            }
            if (systemId != null) {
                parentLoffSchemasResources.pop();
            }
        }

        // Only writable, valid schemas outside the ignorable namespaces are offered to the link
        // processors, and every processor in lbProcList receives the same DOMResource.
        if (!XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)
                && !schema.isReadOnly() && !((XBRLDocumentInt) schema).isInvalid()) {
            // The resource has no second argument and carries the schema's system id.
            DOMResource resource = new DOMResource(document, null, systemId);
            for (int i = 0, len = lbProcList.size(); i < len; i++) {
                LinkProcessor lbProc = (LinkProcessor) lbProcList.get(i);
                lbProc.addDocument(resource);
            }
        }

        // Loads and process linkbases embedded or referenced by this schema.
        loadLinkbase(schema, document, systemId, procInfo, parentLoffSchemasResources,
                docCache, loadedSystemIdSet);

        return schema;
    } // processTaxonomy()

    /**
     * Embeds the schema components of the schema document into DOM Model.
     */
    public void embedSchemaComponents(XMLSchema schema, Document document,
            String systemId, ProcessInformation procInfo, Stack parentLoffSchemasResources,
            DocumentCache docCache, Set loadedSystemIdSet)
            throws UnsupportedEncodingException, XBRLProcessorException,
            IOException, SAXException {

        embedElementDecls(schema, document, procInfo.elemRefToElemDeclIdMap,
                procInfo.elemRefToElemRefElemMap, procInfo.xbrlDocToDupPrefixSetMap, false);
        embedAttrDecls(schema, document, procInfo.xbrlDocToDupPrefixSetMap);
        embedSimpleTypes(schema, document, procInfo.xbrlDocToDupPrefixSetMap);
        embedContentTypes(schema, document, procInfo.elemRefToElemDeclIdMap,
                procInfo.elemRefToElemRefElemMap, procInfo.xbrlDocToDupPrefixSetMap);
        embedGroupDecls(schema, document, procInfo.elemRefToElemDeclIdMap,
                procInfo.elemRefToElemRefElemMap, procInfo.xbrlDocToDupPrefixSetMap);
        embedAttrGroupDecls(schema, document, procInfo.elemRefToElemDeclIdMap,
                procInfo.elemRefToElemRefElemMap, procInfo.xbrlDocToDupPrefixSetMap);
        embedRoleRefsAndArcroleRefs(schema, document, systemId, procInfo,
                parentLoffSchemasResources, docCache, loadedSystemIdSet);
    } // embedSchemaComponents()

    /**
     * Creates XMLSchema object representing a schema.
     */
    private XMLSchema createXMLSchema(TaxonomySet parent,
            Document document, String systemId, String targetNamespace)
            throws XBRLProcessorException {

        // Each setter below has its own try, so a failing setSystemId does not stop the target
        // namespace from being set; the document is attached last.
        XMLSchema schema = parent.createXMLSchema(false);

        // Reports on failure use schema.getSystemId(), which may still be unset when setSystemId
        // itself failed.
        try { // Sets system ID.
            schema.setSystemId(systemId);
        } catch (RuntimeException e) {
            dataModelCreationError(e, document, schema.getSystemId());
        }

        try { // Sets target namespace.
            schema.setTargetNamespace(targetNamespace);
        } catch (RuntimeException e) {
            dataModelCreationError(e, document, schema.getSystemId());
        }
        ((XMLSchemaInt) schema).setDocument(document);

        return schema;
    } // createXMLSchema()

    private void reportWarning_WARNING_SAME_TARGET_NAMESPACE_USED_IN_DIFFERENT_XML_SCHEMAS(
            Document document, String systemId)
            throws XBRLProcessorException {

        // Warning with no message arguments; the document is its only location object.
        String[] locArgs = new String[0];
        { // Reports the same target namespace used in different schemas

            Object[] objs = {document};
            errHandler.warning(new XBRLProcessorException(
                    XBRLProcessorException.WARNING_SAME_TARGET_NAMESPACE_USED_IN_DIFFERENT_XML_SCHEMAS,
                    locArgs, objs, null, systemId, -1, -1));
        }
    }

    private void reportError_ERROR_DOCUMENT_IS_NOT_XML_SCHEMA(Document document,
            String systemId)
            throws XBRLProcessorException {

        // Error with no message arguments; the document is its only location object.
        String[] locArgs = new String[0];
        { // Reports a document that is not an XML Schema

            Object[] objs = {document};
            errHandler.error(new XBRLProcessorException(
                    XBRLProcessorException.ERROR_DOCUMENT_IS_NOT_XML_SCHEMA,
                    locArgs, objs, null, systemId, -1, -1));
        }
    }

    /**
     * Embeds xsi:schemaLocations to the XMLSchema DOM object.
     */
    private void embedSchemaLocation(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        // xsi:schemaLocation on the root is checked by validateSchemaLocation with the schema's
        // validator before being stored; a RuntimeException from the check skips the store as
        // well.
        String schemaLocations = XMLUtils.getAttributeNS(rootElem,
                "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
        if (schemaLocations != null) {
            try {
                XBRLValidator validator = XBRLUtils.getValidator(schema);
                ValidationUtils.validateSchemaLocation(schema.getSystemId(), rootElem,
                        schemaLocations, validator, errHandler);

                schema.setSchemaLocation(schemaLocations);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds id attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedId(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        // The id is stored without a uniqueness check, unlike element declaration and role type
        // ids.
        String id = XMLUtils.getAttribute(rootElem, "id");
        if (id != null) {
            try {
                schema.setId(id);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds xml:lang attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedLang(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        // xml:lang is interned before storing; an absent attribute leaves the language unset.
        String language = XMLUtils.getAttributeNS(rootElem,
                "http://www.w3.org/XML/1998/namespace", "lang");
        if (language != null) {
            try {
                schema.setLanguage(Utils.intern(language));
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds xml:base attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedBaseURI(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        // xml:base is interned and stored as given, without resolving it.
        String baseURI = XMLUtils.getAttributeNS(rootElem,
                "http://www.w3.org/XML/1998/namespace", "base");
        if (baseURI != null) {
            try {
                schema.setBaseURI(Utils.intern(baseURI));
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds attributeFormDefault attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedAttributeFormDefault(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        // The raw value is passed to the setter unchanged; this method does no checking of its
        // own.
        String attrFormDefault = XMLUtils.getAttribute(rootElem, "attributeFormDefault");
        if (attrFormDefault != null) {

            try {
                schema.setAttributeFormDefault(attrFormDefault);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds elementFormDefault attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedElementFormDefault(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        // The raw value is passed to the setter unchanged; this method does no checking of its
        // own.
        String elemFormDefault = XMLUtils.getAttribute(rootElem, "elementFormDefault");
        if (elemFormDefault != null) {

            try {
                schema.setElementFormDefault(elemFormDefault);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds blockDefault attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedBlockDefault(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        // The raw value is passed to the setter unchanged; this method does no checking of its
        // own.
        String blockDefault = XMLUtils.getAttribute(rootElem, "blockDefault");
        if (blockDefault != null) {

            try {
                schema.setBlockDefault(blockDefault);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds finalDefault attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedFinalDefault(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        // The raw value is passed to the setter unchanged; this method does no checking of its
        // own.
        String finalDefault = XMLUtils.getAttribute(rootElem, "finalDefault");
        if (finalDefault != null) {

            try {
                schema.setFinalDefault(finalDefault);
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

    /**
     * Embeds version attribute of 'schema' XML Schema Document Element
     * to XMLSchema DOM object.
     */
    private void embedVersionDefault(XMLSchema schema, Element rootElem)
            throws XBRLProcessorException {

        // The version string is interned and stored as given.
        String version = XMLUtils.getAttribute(rootElem, "version");
        if (version != null) {
            try {
                schema.setVersion(Utils.intern(version));
            } catch (RuntimeException e) {
                dataModelCreationError(e, rootElem, schema.getSystemId());
            }
        }
    }

//---------- Embed element declarations ----------//
    /**
     * Embeds xsd:element declarations under 'schema' document element
     * into DOM Model.
     *
     * @param schema specifies parent XMLSchema object
     * @param document specifies Document object which is processed now
     * @param elemRefToElemDeclIdMap specifies a map storing mapping 
     *                               from element reference to ID of element declaration
     * @param elemRefToElemRefElemMap specifies a map storing mapping between element reference and 
     *                                related element reference element
     * @param dupPrefixSetMap specifies a set of duplicated namespace prefixes
     * @param elemRefInGroup flag passed on to the ID embedding of each element
     * @return void
     */
    private void embedElementDecls(XMLSchema schema, Document document,
            RefToQNameMap elemRefToElemDeclIdMap, Map elemRefToElemRefElemMap,
            XBRLDocToDupPrefixSetMap dupPrefixSetMap, boolean elemRefInGroup)
            throws NumberFormatException, NullPointerException,
            IndexOutOfBoundsException, UnsupportedEncodingException,
            XBRLProcessorException {

        // Declarations are attached to the schema in document order, one embedElementDecl call per
        // xsd:element that getChildElementsByTagNameNS returns for the root.
        NodeList elemDeclNodeList;
        Element elemDeclElem;
        Element rootElem = document.getDocumentElement();

        elemDeclNodeList = XMLUtils.getChildElementsByTagNameNS(rootElem,
                "http://www.w3.org/2001/XMLSchema", "element");

        // Each call passes a null parent model group, which makes the declaration global in
        // embedElementDecl.
        for (int i = 0, nNode = elemDeclNodeList.getLength(); i < nNode; i++) {

            elemDeclElem = (Element) elemDeclNodeList.item(i);
            embedElementDecl(schema, null, elemDeclElem, elemRefToElemDeclIdMap,
                    elemRefToElemRefElemMap, dupPrefixSetMap, elemRefInGroup);
        }
    } // embedElementDecls()

    /**
     * Embeds xsd:element declaration into DOM Model.
     *
     * @param schema specifies parent XMLSchema object
     * @param parentModelGroup is XBRL particule which may be null for top level
     *      element declaration.
     * @param elemDeclElem specifies Element object representing the declaration
     * @param elemRefToElemDeclIdMap specifies a map storing mapping
     *                               from element reference to ID of element declaration
     * @param elemRefToElemRefElemMap specifies a map storing mapping between element reference and 
     *                                related element reference element
     * @param dupPrefixSetMap specifies a set of duplicated namespace prefixes
     * @param elemRefInGroup flag passed on to the ID embedding of the element
     * @return void
     */
    private void embedElementDecl(XMLSchema schema, ModelGroup parentModelGroup,
            Element elemDeclElem, RefToQNameMap elemRefToElemDeclIdMap,
            Map elemRefToElemRefElemMap,
            XBRLDocToDupPrefixSetMap dupPrefixSetMap, boolean elemRefInGroup)
            throws XBRLProcessorException, NumberFormatException,
            NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException {

        // Defines local variables
        boolean topLevelElem;
        // True when the parent is an all group; it limits the occurrence bounds read in
        // embedParticleAttributes to 0 or 1.
        boolean allElem;

        // A declaration without a parent model group is treated as global (top level).
        topLevelElem = (parentModelGroup == null);
        // Particle type 3 is an 'all' model group.
        allElem = parentModelGroup != null
                && parentModelGroup.getParticleType() == Particle.PARTICLE_TYPE_ALL;

        // The declaration is attached before its properties are read, to the model group for a
        // local declaration or to the schema for a global one; if attaching fails, it is still
        // filled in but stays detached.
        ElementDecl elemDecl = schema.createElementDecl();
        try {
            if (parentModelGroup != null) {
                parentModelGroup.addParticle(elemDecl);
            } else {
                schema.addElementDecl(elemDecl);
            }
        } catch (RuntimeException e) {
            dataModelCreationError(e, elemDeclElem, schema.getSystemId());
        }

        // NAME and ID
        embedName(elemDecl, elemDeclElem);
        // The flag decides whether embedId checks the id against the owner schema and renames a
        // duplicate; it is not the topLevelElem value.
        embedId(elemDecl, elemDeclElem, elemRefInGroup);

        // TYPE
        embedType(elemDecl, elemDeclElem);

        // SUBSTITUTIONGROUP
        embedSubGroup(elemDecl, elemDeclElem);

        // ABSTRACT
        embedAbstract(elemDecl, elemDeclElem);

        // NILLABLE
        embedNillable(elemDecl, elemDeclElem);

        // BALANCE
        embedBalance(elemDecl, elemDeclElem);

        // PERIODTYPE
        embedPeriodType(elemDecl, elemDeclElem);

        // OTHER ATTRIBUTES
        embedUserAttributes(elemDecl, elemDeclElem, dupPrefixSetMap, topLevelElem);

        // ANNOTATION
        embedAnnotations(elemDecl, elemDeclElem, dupPrefixSetMap);

        // CONTENT
        embedContentType(elemDecl, elemDeclElem,
                elemRefToElemDeclIdMap, elemRefToElemRefElemMap, dupPrefixSetMap);

        // ---------- Other XML Schema attributes not applied by XBRL ----------
        embedOtherSchemaAttributes(elemDecl, elemDeclElem, dupPrefixSetMap, topLevelElem, allElem);

        // ---------- Other Checks ----------
        checkOtherErrors(elemDecl, elemDeclElem, topLevelElem);

    } // embedElementDecl()

    /**
     * Embeds NAME attribute from schema document to ElementDecl DOM Node.
     */
    private void embedName(ElementDecl elemDecl, Element elemDeclElem)
            throws XBRLProcessorException, UnsupportedEncodingException {

        String elemName;
        // A missing name is reported but the declaration stays in the model without a name, so
        // later checks that read getName() see null.
        elemName = XMLUtils.getAttribute(elemDeclElem, "name");
        // The error is reported before the setter runs, so its location is the source element.
        if (elemName == null) {
            reportError_ERROR_NAME_OF_ELEMENT_DECL_NOT_SPECIFIED(elemDecl, elemDeclElem);
        }

        // setName failures are routed to dataModelCreationError with the owner schema's system id.
        if (elemName != null) {
            try {
                elemDecl.setName(elemName);
            } catch (RuntimeException e) {
                dataModelCreationError(e, elemDeclElem, elemDecl.getOwnerXMLSchema().getSystemId());
            }
        }
    } // embedName()

    private void reportError_ERROR_NAME_OF_ELEMENT_DECL_NOT_SPECIFIED(ElementDecl elemDecl,
            Element elemDeclElem)
            throws XBRLProcessorException {

        // Error without message arguments; the element is its location object.
        String systemId = elemDecl.getOwnerXMLSchema().getSystemId();
        Object[] objs;
        String locArgs[] = new String[0];
        { // Reports element declaration without name.

            objs = new Object[1];
            objs[0] = elemDeclElem;
            errHandler.error(new XBRLProcessorException(
                    XBRLProcessorException.ERROR_NAME_OF_ELEMENT_DECL_NOT_SPECIFIED,
                    locArgs, objs, null, systemId, -1, -1));
        }
    }


	/**
	 * isGlobal switches on the uniqueness check; without it the id is stored as read.
	 */
	private final void embedId(ElementDecl elemDecl, Element node,
			boolean isGlobal) throws XBRLProcessorException,
			UnsupportedEncodingException {
		// The id is read first so that a clash found below can replace it before storing.
		String idVal = XMLUtils.getAttribute(node, "id");

		try {
			// With the check on, checkElementDeclId throws XBRLDataException on a clash; the id is
			// then replaced through XBRLUtils.getUniqueId starting from 1, and a warning reports
			// the includer's namespace, the element name and the new id.
			if (isGlobal) {
				final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
				try {
					((XMLSchemaInt) xmlSchema).checkElementDeclId(elemDecl,
							idVal);
				} catch (XBRLDataException ex) {
					// duplicate id: renumber it and warn
					idVal = XBRLUtils.getUniqueId(elemDecl, idVal, 1);
					final String tns = xmlSchema
							.getTargetNamespaceOfIncludingSchema();
					final String baseURI = xmlSchema.getSystemId();
					final String nm = elemDecl.getName();
					final String args[] = { tns, nm, idVal };
					final Object locs[] = { node };
					errHandler.warning(new XBRLProcessorException(
							XBRLProcessorException.WARNING_ID_ATTRIBUTE_VALUE_OF_ELEMENT_DECL_MODIFIED,
							args, locs, null, baseURI, -1, -1));
				}
			}
			// A missing id stores nothing; a renamed id replaces the original in the model.
			if (idVal != null) {
				elemDecl.setId(idVal);
			}
		} catch (RuntimeException ex) {
			dataModelCreationError(ex, node, elemDecl.getOwnerXMLSchema()
					.getSystemId());
		}
	}


	/**
	 * Resolves the type QName against the namespace declarations in scope at the element and
	 * stores namespace and local name separately.
	 */
	private final void embedType(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		// DOM getAttribute gives an empty string for a missing attribute, so after trimming an
		// absent type produces an empty local name and nothing is stored.
		final String typeVal = Utils.trim(node.getAttribute("type"));
		final String tpLocalName = XMLUtils.getLocalName(typeVal);
		final String tpPrefix = XMLUtils.getNamespacePrefix(typeVal);
		// Example: type="xbrli:monetaryItemType" gives prefix "xbrli" and local name
		// "monetaryItemType"; the URI is the one bound to "xbrli" at this element.
		String tpUri = (tpLocalName.length() > 0) ? XMLUtils.getNamespaceURI(
				node, tpPrefix) : null;
		// An empty URI is treated as undeclared, so an unprefixed type with no usable default
		// namespace ends in the missing-declaration error below.
		if (tpUri != null && tpUri.length() == 0) {
			tpUri = null;
		}
		// The error is reported, but the type is still stored below with a null namespace so the
		// local name is not lost.
		if (tpUri == null && tpLocalName.length() > 0) {
			// illegal prefix
			reportError_ERROR_NO_NAMESPACE_DECL(xmlSchema, node, tpPrefix);
		}

		// Namespace and local name are interned before they go into the model.
		if (tpLocalName.length() > 0) {
			if (tpUri != null)
				tpUri = Utils.intern(tpUri);
			try {
				elemDecl.setType(tpUri, Utils.intern(tpLocalName));
				if (tpUri != null) {
					// The prefix is remembered for the namespace only the first time that
					// namespace is seen; see registNamespacePrefix.
					registNamespacePrefix(xmlSchema, node, tpPrefix, tpUri);
				}
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
	}


	private final void reportError_ERROR_NO_NAMESPACE_DECL(
			XMLSchema xmlSchema, Element node, String prefix)
			throws XBRLProcessorException {
		final String baseURI = xmlSchema.getSystemId();
		final String args[] = { prefix };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				XBRLProcessorException.ERROR_NO_NAMESPACE_DECL, args, locs,
				null, baseURI, -1, -1));
	}


	/**
	 * substitutionGroup goes through the same QName resolution as embedType: empty URIs count as
	 * undeclared and an unresolved prefix is reported but still stored with a null namespace.
	 */
	private final void embedSubGroup(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		// A missing attribute trims to an empty string and leaves the substitution group unset.
		final String substGroupVal = Utils.trim(node
				.getAttribute("substitutionGroup"));
		final String sgLocalName = XMLUtils.getLocalName(substGroupVal);
		final String sgPrefix = XMLUtils.getNamespacePrefix(substGroupVal);
		String sgUri = (sgLocalName.length() > 0) ? XMLUtils.getNamespaceURI(
				node, sgPrefix) : null;
		if (sgUri != null && sgUri.length() == 0) {
			sgUri = null;
		}
		// The error uses the original prefix, so the message names the prefix that could not be
		// resolved.
		if (sgUri == null && sgLocalName.length() > 0) {
			// illegal prefix
			reportError_ERROR_NO_NAMESPACE_DECL(xmlSchema, node, sgPrefix);
		}
		// Only a non-empty local name is stored; the prefix is registered only for a resolved
		// namespace.
		if (sgLocalName.length() > 0) {
			if (sgUri != null)
				sgUri = Utils.intern(sgUri);
			try {
				elemDecl.setSubstitutionGroup(sgUri, Utils
						.intern(sgLocalName));
				if (sgUri != null) {
					registNamespacePrefix(xmlSchema, node, sgPrefix, sgUri);
				}
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
	}


	/**
	 * abstract is optional; when it is absent the declaration keeps the model's default.
	 */
	private final void embedAbstract(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final String abstractVal = XMLUtils.getAttribute(node, "abstract");
		// Only the exact strings in trueSet and falseSet are accepted; anything else is reported
		// and leaves the property unset.
		if (abstractVal != null) {
			try {
				// The error call sits inside the try, so a RuntimeException raised while reporting
				// also goes to dataModelCreationError.
				if (trueSet.contains(abstractVal)) {
					elemDecl.setAbstract(true);
				} else if (falseSet.contains(abstractVal)) {
					elemDecl.setAbstract(false);
				} else {
					reportError_ERROR_INVALID_ABSTRACT_ATTRIBUTE_VALUE(
							elemDecl, node);
				}
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, elemDecl.getOwnerXMLSchema()
						.getSystemId());
			}
		}
	}


	/**
	 * The message carries the includer's target namespace and the element name.
	 */
	private final void reportError_ERROR_INVALID_ABSTRACT_ATTRIBUTE_VALUE(
			ElementDecl elemDecl, Element node) throws XBRLProcessorException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String targetNSUri = xmlSchema
				.getTargetNamespaceOfIncludingSchema();
		final String baseURI = xmlSchema.getSystemId();
		final String elemName = elemDecl.getName();
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				XBRLProcessorException.ERROR_INVALID_ABSTRACT_ATTRIBUTE_VALUE,
				args, locs, null, baseURI, -1, -1));
	}


	/**
	 * Same value rules as embedAbstract for the nillable attribute.
	 */
	private final void embedNillable(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final String nillableVal = XMLUtils.getAttribute(node, "nillable");
		// Unlike embedAbstract there is no catch here, so a RuntimeException from setNillable
		// reaches the caller.
		if (nillableVal != null) {
			if (trueSet.contains(nillableVal)) {
				elemDecl.setNillable(true);
			} else if (falseSet.contains(nillableVal)) {
				elemDecl.setNillable(false);
			} else {
				reportError_ERROR_INVALID_NILLABLE_ATTRIBUTE_VALUE(elemDecl,
						node);
			}
		}
	}


	/**
	 * The message carries the includer's target namespace and the element name.
	 */
	private final void reportError_ERROR_INVALID_NILLABLE_ATTRIBUTE_VALUE(
			ElementDecl elemDecl, Element node) throws XBRLProcessorException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String targetNSUri = xmlSchema
				.getTargetNamespaceOfIncludingSchema();
		final String baseURI = xmlSchema.getSystemId();
		final String elemName = elemDecl.getName();
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				XBRLProcessorException.ERROR_INVALID_NILLABLE_ATTRIBUTE_VALUE,
				args, locs, null, baseURI, -1, -1));
	}


	/**
	 * descendAnnotation carries the all-group flag from embedElementDecl and is passed on as isAll
	 * to embedParticleAttributes.
	 */
	private final void embedOtherSchemaAttributes(ElementDecl elemDecl,
			Element node, XBRLDocToDupPrefixSetMap prefixSetMap,
			boolean isGlobal, boolean descendAnnotation)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		// Each optional XML Schema attribute reads as null when absent.
		final String block = XMLUtils.getAttribute(node, "block");
		String defVal = XMLUtils.getAttribute(node, "default");
		final String finalVal = XMLUtils.getAttribute(node, "final");
		String fixed = XMLUtils.getAttribute(node, "fixed");
		String form = XMLUtils.getAttribute(node, "form");
		final String base = XMLUtils.getAttributeNS(node,
				"http://www.w3.org/XML/1998/namespace", "base");
		final String minOccurs = XMLUtils.getAttribute(node, "minOccurs");
		final String maxOccurs = XMLUtils.getAttribute(node, "maxOccurs");
		final String ref = XMLUtils.getAttribute(node, "ref");

		// The QName check of default and fixed values runs only when the schema has duplicate
		// prefixes; isQNameDecl then asks the validator whether the declared type is QName-based.
		boolean containQName = false;
		if (((defVal != null) || (fixed != null))
				&& (prefixSetMap.containsKey(xmlSchema))
				&& (prefixSetMap.get(xmlSchema).size() > 0)) {
			// need to do qname check
			containQName = isQNameDecl(xmlSchema, node);
		}
		// check global element declaration error
		if (isGlobal) {
			// A global declaration must not carry form, minOccurs, maxOccurs or ref. Each is
			// reported; form is also dropped because it is the only one of these that would
			// otherwise be stored, since occurrence attributes are read only for local
			// declarations and ref is not read at all.
			final String targetNSUri = xmlSchema
					.getTargetNamespaceOfIncludingSchema();
			final String baseURI = xmlSchema.getSystemId();
			final String elemName = elemDecl.getName();
			if (form != null) {
				reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_FORM_ATTR(node,
						targetNSUri, baseURI, elemName);
				form = null; // ignore this form
			}
			if (minOccurs != null) {
				reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MIN_OCCURS_ATTR(
						node, targetNSUri, baseURI, elemName);
			}
			if (maxOccurs != null) {
				reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MAX_OCCURS_ATTR(
						node, targetNSUri, baseURI, elemName);
			}
			if (ref != null) {
				reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_REF_ATTR(node,
						targetNSUri, baseURI, elemName);
			}
		}

		// block and final are interned; default and fixed are not.
		if (block != null) {
			try {
				elemDecl.setBlock(Utils.intern(block));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		// defVal is rewritten only when it is non-empty and either the declaration is QName-typed
		// with duplicate prefixes or a QName resolver is set; changePrefixIfNeeded receives
		// containQName and the prefix map and returns the value to store.
		if (defVal != null) { // Note: not intern() for potentially long value
			if (containQName || (m_qNameResolver != null)) {
				if (defVal.length() > 0) {
					// check QName
					defVal = changePrefixIfNeeded(xmlSchema, node, "", "default",
							defVal, containQName, prefixSetMap);
				}
			}
			try {
				elemDecl.setDefault(defVal);
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		if (finalVal != null) {
			try {
				elemDecl.setFinal(Utils.intern(finalVal));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		// fixed is handled exactly like default.
		if (fixed != null) { // Note: not intern() for potentially long value
			if (containQName || (m_qNameResolver != null)) {
				if (fixed.length() > 0) {
					// check QName
					fixed = changePrefixIfNeeded(xmlSchema, node, "", "fixed",
							fixed, containQName, prefixSetMap);
				}
			}
			try {
				elemDecl.setFixed(fixed);
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		// form is non-null here only for local declarations, because it was cleared above for
		// global ones.
		if (form != null) {
			try {
				elemDecl.setForm(Utils.intern(form));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		// xml:base on the declaration is interned and stored as given.
		if (base != null) {
			try {
				elemDecl.setBaseURI(Utils.intern(base));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, xmlSchema.getSystemId());
			}
		}
		// for local element decl or by reference
		if (!isGlobal) {
			// Occurrence attributes are read only for local declarations; when the parent is an
			// all group, both bounds are limited to 0 or 1.
			embedParticleAttributes(xmlSchema, elemDecl, node,
					descendAnnotation);
		}
	}


	/**
	 * All four global-element reports share the same arguments: includer namespace, element name,
	 * element node and system id.
	 */
	private final void reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_FORM_ATTR(
			Element node, String targetNSUri, String baseURI, String elemName)
			throws XBRLProcessorException {
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				XBRLProcessorException.ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_FORM_ATTR,
				args, locs, null, baseURI, -1, -1));
	}


	private final void reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MIN_OCCURS_ATTR(
			Element node, String targetNSUri, String baseURI, String elemName)
			throws XBRLProcessorException {
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				XBRLProcessorException.ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MIN_OCCURS_ATTR,
				args, locs, null, baseURI, -1, -1));
	}


	private final void reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MAX_OCCURS_ATTR(
			Element node, String targetNSUri, String baseURI, String elemName)
			throws XBRLProcessorException {
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				XBRLProcessorException.ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MAX_OCCURS_ATTR,
				args, locs, null, baseURI, -1, -1));
	}


	private final void reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_REF_ATTR(
			Element node, String targetNSUri, String baseURI, String elemName)
			throws XBRLProcessorException {
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				XBRLProcessorException.ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_REF_ATTR,
				args, locs, null, baseURI, -1, -1));
	}


	/**
	 * balance and periodType are read in the namespace returned by getXbrlInstanceNsURI, which a
	 * subclass can override; unqualified attributes of those names are not read.
	 */
	private final void embedBalance(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		// The value is interned and stored without checking it against debit or credit.
		final String balaceVal = XMLUtils.getAttributeNS(node,
				getXbrlInstanceNsURI(), "balance");
		if (balaceVal != null) {
			try {
				elemDecl.setBalance(Utils.intern(balaceVal));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, elemDecl.getOwnerXMLSchema()
						.getSystemId());
			}
		}
	}


	/**
	 * periodType is interned and stored as given; checkOtherErrors later reports an item
	 * declaration that has none.
	 */
	private final void embedPeriodType(ElementDecl elemDecl, Element node)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final String perTypeVal = XMLUtils.getAttributeNS(node,
				getXbrlInstanceNsURI(), "periodType");
		if (perTypeVal != null) {
			try {
				elemDecl.setPeriodType(Utils.intern(perTypeVal));
			} catch (RuntimeException ex) {
				dataModelCreationError(ex, node, elemDecl.getOwnerXMLSchema()
						.getSystemId());
			}
		}
	}


	/**
	 * Copies the attributes that pass the global or local filter into the declaration's user
	 * attribute list, with QName values repaired against the schema's duplicate prefixes.
	 */
	private final void embedUserAttributes(ElementDecl elemDecl, Element node,
			XBRLDocToDupPrefixSetMap prefixSetMap, boolean isGlobal)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		// Global declarations first ask needsToEmbedAttributesToDM whether anything needs
		// embedding and skip the copy otherwise; local declarations embed without that check.
		if (isGlobal) { // global element declaration attributes.
			// check if attributes should be embedded to the data model
			if (XBRLUtils.needsToEmbedAttributesToDM(
					XBRLUtils.USER_ATTR_LIST_ELEMENT_DECL,
					QNAME_FILTER_GLOBAL_ELEM_ATTR, node)) {
				// embed all the attributes to the user attribute list
				final UserAttrList attrList = elemDecl.getUserAttrs();
				// prefixSet is the schema's duplicate-prefix set, as read from the shared map.
				final Set prefixSet = prefixSetMap.get(xmlSchema);
				final XBRLValidator xbrlValidator = XBRLUtils
						.getValidator(xmlSchema);
				XBRLUtils.embedAttributesToDM(xmlSchema, attrList,
						QNAME_FILTER_GLOBAL_ELEM_ATTR, node, prefixSet,
						xbrlValidator, errHandler, m_qNameResolver);
			}
		} else { // local element declaration
					// embed all the attributes to the user attribute list
			final UserAttrList attrList = elemDecl.getUserAttrs();
			// Local declarations use the filter that removes only minOccurs and maxOccurs.
			final Set prefixSet = prefixSetMap.get(xmlSchema);
			final XBRLValidator xbrlValidator = XBRLUtils
					.getValidator(xmlSchema);
			XBRLUtils.embedAttributesToDM(xmlSchema, attrList,
					QNAME_FILTER_LOCAL_ELEM_ATTR, node, prefixSet, xbrlValidator,
					errHandler, m_qNameResolver);
		}
	}


	/**
	 * Delegates to the general embedAnnotations with the declaration's owner schema.
	 */
	private final void embedAnnotations(ElementDecl elemDecl,
			Element currentNode, XBRLDocToDupPrefixSetMap prefixSetMap)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		embedAnnotations(xmlSchema, elemDecl, currentNode, prefixSetMap);
	}


	/**
	 * Delegates to the general embedAnnotations with the group's owner schema.
	 */
	private final void embedAnnotations(GroupDecl groupDecl,
			Element currentNode, XBRLDocToDupPrefixSetMap prefixSetMap)
			throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = groupDecl.getOwnerXMLSchema();
		embedAnnotations(xmlSchema, groupDecl, currentNode, prefixSetMap);
	}


	/**
	 * Runs after the content type and annotations have been embedded, because the item, tuple and
	 * documentation checks read those parts of the declaration.
	 */
	private final void checkOtherErrors(ElementDecl elemDecl, Element node,
			boolean isGlobal) throws XBRLProcessorException, UnsupportedEncodingException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String targetNSUri = xmlSchema
				.getTargetNamespaceOfIncludingSchema();
		// isItemDecl takes precedence: a declaration counted as an item is not also treated as a
		// tuple here.
		boolean itemDecl = elemDecl.isItemDecl();
		boolean tupleDecl = false;
		// tupleDecl is true only for non-items that isTupleDecl accepts.
		if (!itemDecl && elemDecl.isTupleDecl()) {
			tupleDecl = true;
		}

		// Items without periodType are errors, except in the XBRL instance namespace itself.
		if ((elemDecl.getPeriodType() == null) && (itemDecl)
				&& (!XBRLStringManager.isXbrlInsNsURI(targetNSUri))) {
			reportError_ERROR_PERIOD_TYPE_OF_ELEMENT_DECL_NOT_SPECIFIED(
					elemDecl, node);
		}
		// Documentation inside an item or tuple declaration draws a warning, since the message
		// says concept documentation belongs in a label link.
		if ((elemDecl.getDocumentations().size() > 0) && (itemDecl || tupleDecl)
				&& (!XBRLStringManager.isXbrlInsNsURI(targetNSUri))) {
			final String baseURI = xmlSchema.getSystemId();
			final String nm = elemDecl.getName();
			final String args[] = { targetNSUri, nm };
			final Object locs[] = { node };
			errHandler.warning(new XBRLProcessorException(
					XBRLProcessorException.WARNING_DOCUMENTATION_OF_CONCEPT_MUST_BE_CONTAINED_IN_LABEL_LINK,
					args, locs, null, baseURI, -1, -1));
		}
		// Items and tuples must be global; a local one is reported but kept in the model.
		if (!isGlobal && (itemDecl || tupleDecl)) {
			reportError_ERROR_ITEM_AND_TUPLE_MUST_NOT_BE_DEFINED_LOCALLY(
					elemDecl, node);
		}
		// With the check enabled, item and tuple declarations without an id attribute declaration
		// are warned about, except those that isItemElementDecl or isTupleElementDecl accept.
		if (m_idAttrDeclCheck && (itemDecl || tupleDecl)
				&& (!XMLSchemaUtils.isItemElementDecl(elemDecl))
				&& (!XMLSchemaUtils.isTupleElementDecl(elemDecl))
				&& (!XMLSchemaUtils.hasIdAttrDecl(elemDecl))) {
			final String baseURI = xmlSchema.getSystemId();
			final String nm = elemDecl.getName();
			final String args[] = { targetNSUri, nm };
			final Object locs[] = { node };
			errHandler.warning(new XBRLProcessorException(
					XBRLProcessorException.WARNING_ITEM_AND_TUPLE_SHOULD_HAVE_ID_ATTR_DECL, args,
					locs, null, baseURI, -1, -1));
		}

		// For tuple declarations other than those isTupleElementDecl accepts, the first local
		// attribute declaration other than id, if any, is named in a warning.
		if (tupleDecl && (!XMLSchemaUtils.isTupleElementDecl(elemDecl))) {
			final String attrOtherThanId = XMLSchemaUtils
					.getFirstLocalAttrDeclOtherThanIdAttrDecl(elemDecl);
			// A null result means the tuple declares only an id attribute or none at all.
			if (attrOtherThanId != null) { // there is attr decls other than id
				// attr decl
				final String baseURI = xmlSchema.getSystemId();
				final String nm = elemDecl.getName();
				final String args[] = { targetNSUri, nm, attrOtherThanId };
				final Object locs[] = { node };
				errHandler.warning(new XBRLProcessorException(
						XBRLProcessorException.WARNING_TUPLE_SHOULD_NOT_SPECIFY_LOCAL_ATTRIBUTES,
						args, locs, null, baseURI, -1, -1));
			}
		}
	}


	/**
	 * The message carries the includer's target namespace and the element name.
	 */
	private final void reportError_ERROR_PERIOD_TYPE_OF_ELEMENT_DECL_NOT_SPECIFIED(
			ElementDecl elemDecl, Element node) throws XBRLProcessorException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String targetNSUri = xmlSchema
				.getTargetNamespaceOfIncludingSchema();
		final String baseURI = xmlSchema.getSystemId();
		final String elemName = elemDecl.getName();
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				XBRLProcessorException.ERROR_PERIOD_TYPE_OF_ELEMENT_DECL_NOT_SPECIFIED,
				args, locs, null, baseURI, -1, -1));
	}


	/**
	 * The message carries the includer's target namespace and the element name.
	 */
	private final void reportError_ERROR_ITEM_AND_TUPLE_MUST_NOT_BE_DEFINED_LOCALLY(
			ElementDecl elemDecl, Element node) throws XBRLProcessorException {
		final XMLSchema xmlSchema = elemDecl.getOwnerXMLSchema();
		final String targetNSUri = xmlSchema
				.getTargetNamespaceOfIncludingSchema();
		final String baseURI = xmlSchema.getSystemId();
		final String elemName = elemDecl.getName();
		final String args[] = { targetNSUri, elemName };
		final Object locs[] = { node };
		errHandler.error(new XBRLProcessorException(
				XBRLProcessorException.ERROR_ITEM_AND_TUPLE_MUST_NOT_BE_DEFINED_LOCALLY,
				args, locs, null, baseURI, -1, -1));
	}


    /*------------
     *  AttrDecl-related construction
     */
    /**
     * Builds <code>@attribute</code> objects as members of <code>schema</code> from the
     * "attribute" child elements of the root element of <code>document</code>.
     */
    private void embedAttrDecls(XMLSchema schema, Document doc, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        // Global attribute declarations are the xsd:attribute elements returned for the root;
        // local ones arrive through addAttrDecl or embedAttrGroupDecl.
        NodeList attrDeclElements = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "attribute");
        int numofAttrDecl = attrDeclElements.getLength();
        // Each declaration is created, attached and filled one at a time in document order.
        for (int i=0; i<numofAttrDecl; i++) {
            /* Add an attribute declaration to schema by creating from an XML schema document element */
            embedAttrDecl(schema, (Element)attrDeclElements.item(i), prefixMap);
        }
    }

    /**
     * Creates an instance of <code>@attribute</code> declaration to be made a member of
     * <code>schema</code> from the <code>element</code>, and adds the instance to
     * <code>schema</code>.
     */
    private void embedAttrDecl(XMLSchema schema, Element element, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        // Attached to the schema before being filled in; a failed add still leaves the object
        // filled but detached.
        AttrDecl attrDecl = schema.createAttrDecl();
        try {
            schema.addAttrDecl(attrDecl);            // Put the attribute declaration in the parent XMLSchema
        } catch (RuntimeException e) {
            dataModelCreationError(e, element, schema.getSystemId());
        }
        // Delegates to the shared filler used for global, local and attribute-group attributes.
        embedAttrDecl(schema, attrDecl, element, prefixMap);
    }

    /**
     * Creates an instance of <code>@attribute</code> declaration from the
     * <code>element</code>, and adds the instance to <code>contentType</code>.
     */
    private void addAttrDecl(XMLSchema schema, ContentType contentType, Element element, XBRLDocToDupPrefixSetMap prefixMap)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException {
        // Used for attributes inside complex or simple content: the declaration goes into the
        // content type rather than the schema's global list.
        AttrDecl attrDecl = schema.createAttrDecl();
        try {
            contentType.addAttrDecl(attrDecl);
        } catch (RuntimeException e) {
            dataModelCreationError(e, element, schema.getSystemId());
        }
        // Same filler as for global declarations.
        embedAttrDecl(schema, attrDecl, element, prefixMap);
    }

    /**
     * Embeds the information inside the <code>element</code>, an xsd:attribute element,
     * as the content and child elements of an <code>@attribute</code> declaration.
     */
	private void embedAttrDecl(XMLSchema schema, AttrDecl attrDecl, Element element, XBRLDocToDupPrefixSetMap prefixMap)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException {
        // Only the first inline xsd:simpleType is used, at the end of this method; any further
        // ones are ignored.
        NodeList simpleTypeElements = XMLUtils.getChildElementsByTagNameNS(element, "http://www.w3.org/2001/XMLSchema", "simpleType");

        // Get attributes of the xsd:attribute element; get null if no specified
        String str_Default = XMLUtils.getAttribute(element, "default");
        // default, fixed, form, name, id and use read as null when absent.
        String str_Fixed = XMLUtils.getAttribute(element, "fixed");
        String str_Form = XMLUtils.getAttribute(element, "form");
        String str_Name = XMLUtils.getAttribute(element, "name");
        String str_ID = XMLUtils.getAttribute(element, "id");
        // ref and type are trimmed raw strings: a missing attribute becomes "" and so an empty
        // local name.
        String str_Ref = Utils.trim(element.getAttribute("ref"));
        String name_Ref = XMLUtils.getLocalName(str_Ref);
        String prefix_Ref = XMLUtils.getNamespacePrefix(str_Ref);
        // The namespace is looked up only when there is a local name. Example: ref="p:a" gives
        // prefix "p", local name "a" and the URI bound to "p" at this element.
        String uri_Ref = (name_Ref.length() > 0) ? XMLUtils.getNamespaceURI(element, prefix_Ref) : null;
        String str_Type = Utils.trim(element.getAttribute("type"));
        String name_Type = XMLUtils.getLocalName(str_Type);
        String prefix_Type = XMLUtils.getNamespacePrefix(str_Type);
        String uri_Type = (name_Type.length() > 0) ? XMLUtils.getNamespaceURI(element, prefix_Type) : null;
        String str_Use = XMLUtils.getAttribute(element, "use");

        // QName checking of default and fixed happens only for schemas with duplicate prefixes,
        // and only when one of those two values is present.
        boolean qNameDecl = false;
        if ((str_Default != null || str_Fixed != null) && prefixMap.containsKey(schema) && prefixMap.get(schema).size() > 0)
            qNameDecl = isQNameDecl(schema, element);

        // Empty URIs become null so the missing-declaration tests below need to check only for
        // null.
        if (uri_Ref != null && uri_Ref.length() == 0) uri_Ref = null;
        if (uri_Type != null && uri_Type.length() == 0) uri_Type = null;

        // At least one of @name and @ref must be available, otherwise log ERROR.
        if (str_Name == null) {
            // Neither name nor ref: reported, but the declaration stays in the model without
            // either.
            if (name_Ref.length() == 0) {
                reportError_ERROR_NAME_AND_REF_OF_ATTR_DECL_NOT_SPECIFIED(schema, element);
            } // else attribute reference... may without name
        }
        // @ref is available but @ref in namespace is not specified
        if (uri_Ref == null && name_Ref.length() > 0)
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix_Ref);

        // @type is available but @type in namespace is not specified
        if (uri_Type == null && name_Type.length() > 0)
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix_Type);

        // All attributes are null if not specified in element, otherwise these have the specified attribute values.
        // Now write the attribute values to the data model.

        if (str_Default != null) {
            // default and fixed go through the same QName prefix repair as in element declarations
            // when the value is non-empty.
            if ((qNameDecl || m_qNameResolver != null) && str_Default.length() > 0)
                // repair QName prefixes in the text value
                str_Default = changePrefixIfNeeded(schema, element, "", "default", str_Default, qNameDecl, prefixMap);
            try { attrDecl.setDefault(str_Default); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        }
        if (str_Fixed != null) {
            if ((qNameDecl || m_qNameResolver != null) && str_Fixed.length() > 0)
                // repair QName prefixes in the text value
                str_Fixed = changePrefixIfNeeded(schema, element, "", "fixed", str_Fixed, qNameDecl, prefixMap);
            try { attrDecl.setFixed(str_Fixed); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        }
        if (str_Form != null)
            try { attrDecl.setForm(Utils.intern(str_Form)); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        // name and id are stored without interning; form and use are interned.
        if (str_Name != null)
            try { attrDecl.setName(str_Name); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        if (str_ID != null)
            try { attrDecl.setId(str_ID); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        // Optional attribute and internalizing it:
        if (str_Use != null)
            try { attrDecl.setUse(Utils.intern(str_Use)); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }

        // A ref whose prefix did not resolve is still stored after the error above, with a null
        // namespace.
        if (name_Ref.length() > 0) { // Write only if this is valid
            if (uri_Ref != null) uri_Ref = Utils.intern(uri_Ref);
            try {
                attrDecl.setRef(uri_Ref, Utils.intern(name_Ref));    // internalize
                if (uri_Ref != null) registNamespacePrefix(schema, element, prefix_Ref, uri_Ref);
            } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        }
        // type gets the same treatment as ref: interned parts, stored even when unresolved, prefix
        // registered only when resolved.
        if( name_Type.length() > 0) { // Write only if this is valid
            try {
                if (uri_Type != null) uri_Type = Utils.intern(uri_Type);
                attrDecl.setType( uri_Type, Utils.intern(name_Type));    // internalize
                if (uri_Type != null) registNamespacePrefix(schema, element, prefix_Type, uri_Type);
            } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        }
        // Annotations are embedded before the inline simple type.
        embedAnnotations(attrDecl, element, prefixMap);

        // The inline type is created through createSimpleType and attached only when it is
        // non-null.
        if( simpleTypeElements.getLength() > 0) {
            Element simpleTypeElement = (Element)simpleTypeElements.item(0);
            SimpleType simpleType = createSimpleType(schema, simpleTypeElement, prefixMap);
            if (simpleType != null)
                try { attrDecl.setSimpleType(simpleType); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        }
    }

    /**
     * True only when the schema has a validator and the type or base type named on the element
     * maps to the QName primitive; without a validator the answer is false.
     */
    private boolean isQNameDecl(XMLSchema schema, Element element) {
        boolean qNameDecl = false;
        XBRLValidator vldr = XBRLUtils.getValidator(schema);
        // The validator is looked up from the schema each time, so it reflects any corpus update
        // made earlier in the load.
        if (vldr != null) {
            // getTypeOrBaseType may return null, for example for an element that names no type;
            // the result is then false.
            QName typeOrBaseQName = XMLUtils.getTypeOrBaseType(element);
            if ( typeOrBaseQName != null) {
                int primTypeID = vldr.getPrimitiveType(typeOrBaseQName.getNamespaceURI(), typeOrBaseQName.getLocalName());
                // Any primitive other than QName, including an unknown type, gives false.
                qNameDecl = primTypeID == XBRLValidator.PRIMITIVE_TYPE_QNAME;
            }
        }
        return qNameDecl;
    }

    /**
     * Error without message arguments; the source element is its location.
     */
    private void reportError_ERROR_NAME_AND_REF_OF_ATTR_DECL_NOT_SPECIFIED(XMLSchema schema, Element sourceNode)
        throws XBRLProcessorException {
        String schemaName = schema.getSystemId();
        String props[] = new String[0];
        Object objs[] = { sourceNode };
        XBRLProcessorException ex = new XBRLProcessorException(XBRLProcessorException.ERROR_NAME_AND_REF_OF_ATTR_DECL_NOT_SPECIFIED, props, objs, null, schemaName, -1, -1);
        errHandler.error(ex);
    }


    /*------------
     *  SimpleType-related construction
     */
    /**
     * Builds <code>@simpleType</code> objects which are members of <code>schema</code>
     * from the content of <code>document</code>, and adds them to <code>schema</code>.
     */
    private void embedSimpleTypes(XMLSchema schema, Document doc, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        // Global simple types are created, then added one by one in document order.
        NodeList simpleTypeElements = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "simpleType");
        int numofSimpleTypes = simpleTypeElements.getLength();
        for (int i=0; i<numofSimpleTypes; i++) {
            Element simpleTypeElement = (Element)simpleTypeElements.item(i);
            /* Build a skeletal model of a simple type */
            SimpleType simpleType = createSimpleType(schema, simpleTypeElement, prefixMap);
            /* Add a simple type to schema, when it is successfully created */
            if (simpleType != null) {
                // On a duplicated type name the error is reported, the name is set to null and the
                // type is added again, so it stays in the schema as an anonymous type; any other
                // XBRLDataException leaves it out of the schema.
                try {
                    schema.addSimpleType(simpleType);
                } catch (XBRLDataException e) {
                    dataModelCreationError(e, simpleTypeElement, schema.getSystemId());
                    // Duplicated type name: add the type again without a name.
                    if (XBRLUtils.isTypeNameDuplicated(e)) {
                        // Renaming happens only when isTypeNameDuplicated recognises the
                        // exception.
                        simpleType.setName(null);
                        try {
                            schema.addSimpleType(simpleType);
                        } catch (XBRLDataException e2) {
                            dataModelCreationError(e2, simpleTypeElement, schema.getSystemId());
                        }
                    }
                }
            }
        }
    }


    /*------------
     *  ComplexType-related object construction
     */
    /**
     * Builds <code>@contentType</code> objects which are members of <code>schema</code>
     * from the content of <code>document</code>, and adds them to <code>schema</code>.
     */
    private void embedContentTypes(XMLSchema schema, Document doc, RefToQNameMap refMap, Map qualifVals, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        // Global complex types are built by createContentType with no owner declaration, so
        // item-specific checks there do not apply.
        NodeList complexTypeElements = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "complexType");
        int numofContentTypes = complexTypeElements.getLength();
        for (int i=0; i<numofContentTypes; i++) {
            Element element = (Element)complexTypeElements.item(i);
            /* Build a skeletal model of a complex type */
            ContentType contentType = createContentType(schema, null, null, element, refMap, qualifVals, prefixMap);
            /* Add a ComplexType to schema, when it is successfully created */
            if (contentType != null) {
                // Same duplicate-name recovery as for simple types: reported, renamed to null and
                // added again.
                try {
                    schema.addContentType(contentType);
                } catch (XBRLDataException e) {
                    dataModelCreationError(e, element, schema.getSystemId());
                    // Duplicated type name: add the type again without a name.
                    if (XBRLUtils.isTypeNameDuplicated(e)) {
                        contentType.setName(null);
                        try {
                            schema.addContentType(contentType);
                        } catch (XBRLDataException e2) {
                            dataModelCreationError(e2, element, schema.getSystemId());
                        }
                    }
                }
            }
        }
    }


    /*-------------
     * GroupDecl-related object construction
     */
    /**
     * Builds <code>xs:group</code> objects which are members of <code>schema</code>
     * from the content of <code>document</code>, and adds them to <code>schema</code>.
     */
    private void embedGroupDecls(XMLSchema schema, Document doc, RefToQNameMap refMap, Map qualifVals, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        // Global groups are created and filled one by one in document order.
        NodeList groupDeclElements = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "group");
        int numofGroupDecls = groupDeclElements.getLength();
        for (int i=0; i<numofGroupDecls; i++) {
            Element groupDeclElement = (Element)groupDeclElements.item(i);
            /* Build a skeletal model of a group declaration */
            embedGroupDecl(schema, groupDeclElement, refMap, qualifVals, prefixMap);
        }
    }

    /**
     * Builds an <code>xs:group</code>
     * object as a member of <code>schema</code> from the content of
     * <code>element</code>, and adds the object to <code>schema</code>.
     */
    private void embedGroupDecl(XMLSchema schema, Element element, RefToQNameMap refMap, Map qualifVals, XBRLDocToDupPrefixSetMap prefixMap)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException {
        // The group is attached to the schema before its name and content are read.
        GroupDecl groupDecl = schema.createGroupDecl();
        try {
            schema.addGroupDecl(groupDecl);
        } catch (RuntimeException e) {
            dataModelCreationError(e, element, schema.getSystemId());
        }
        // A missing name is reported; the group remains attached without a name.
        embedName(groupDecl, element);
        embedAnnotations(groupDecl, element, prefixMap);
        // Check child xs:all or xs:choice or xs:sequence
        NodeList childen = element.getChildNodes();
        int numofChildren = childen.getLength();
        for (int i=0; i<numofChildren; i++) {
            Node child = childen.item(i);
            String childURI = child.getNamespaceURI();
            String childName = child.getLocalName();
            // Text and comment nodes have no namespace or local name and are skipped, as are
            // elements outside the XML Schema namespace.
            if (childURI != null && childName != null && XBRLStringManager.isXmlSchemaNsURI(childURI)) {
                Element childElement = (Element) child ;
                String childLocalName = childElement.getLocalName() ;
                // Only the first choice, sequence or all child becomes the group's model group;
                // once getModelGroup returns non-null the later ones are ignored.
                if (groupDecl.getModelGroup() == null && childLocalName.equals("choice")) {
                    embedComplexContent_modelGroup(schema, groupDecl, schema.createChoice(), childElement, refMap, qualifVals, prefixMap);
                }
                else if (groupDecl.getModelGroup() == null && childLocalName.equals("sequence")) {
                    embedComplexContent_modelGroup(schema, groupDecl, schema.createSequence(), childElement, refMap, qualifVals, prefixMap);
                }
                else if (groupDecl.getModelGroup() == null && childLocalName.equals("all")) {
                    embedComplexContent_modelGroup(schema, groupDecl, schema.createAll(), childElement, refMap, qualifVals, prefixMap);
                }
            }
        }
    }

    /**
     * A global group needs a name; without one it is reported and left unnamed.
     */
    private void embedName(GroupDecl groupDecl, Element element) throws XBRLProcessorException, UnsupportedEncodingException {
        String str_Name = XMLUtils.getAttribute(element, "name");

        // A missing name is reported before the setter is reached.
        if (str_Name == null) {
            // ref in group definition (str_Name == null) is not allowed.
            reportError_ERROR_NAME_OF_GROUP_DECL_NOT_SPECIFIED(groupDecl, element);
        }
        if( str_Name != null) {
            try {
                groupDecl.setName(str_Name);
            } catch (RuntimeException e) {
                dataModelCreationError(e, element, groupDecl.getOwnerXMLSchema().getSystemId());
            }
        }
    }

    /**
     * Error without message arguments; the source element is its location.
     */
    private void reportError_ERROR_NAME_OF_GROUP_DECL_NOT_SPECIFIED(GroupDecl decl, Element sourceNode)
        throws XBRLProcessorException {
        String schemaName = decl.getOwnerXMLSchema().getSystemId();
        String props[] = new String[0];
        Object objs[] = { sourceNode };
        XBRLProcessorException ex = new XBRLProcessorException(XBRLProcessorException.ERROR_NAME_OF_GROUP_DECL_NOT_SPECIFIED, props, objs, null, schemaName, -1, -1);
        errHandler.error(ex);
    }


    /*-------------
     * AttrGroupDecl-related object construction
     */
    /**
     * Builds <code>xs:attributeGroup</code> objects which are members of <code>schema</code>
     * from the content of <code>document</code>, and adds them to <code>schema</code>.
     */
    private void embedAttrGroupDecls(XMLSchema schema, Document doc, RefToQNameMap refMap, Map qualifVals, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        // Global attribute groups are created and filled one by one in document order.
        NodeList attrGroupDeclElements = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "attributeGroup");
        int numofAttrGroupDecls = attrGroupDeclElements.getLength();
        for (int i=0; i<numofAttrGroupDecls; i++) {
            Element attrGroupDeclElement = (Element)attrGroupDeclElements.item(i);
            /* Build a skeletal model of a attribute group declaration */
            embedAttrGroupDecl(schema, attrGroupDeclElement, refMap, qualifVals, prefixMap);
        }
    }

    /**
     * Builds an <code>xs:attributeGroup</code> object as a member of <code>schema</code>
     * from the content of <code>element</code>, and adds the object to <code>schema</code>.
     */
    private void embedAttrGroupDecl(XMLSchema schema, Element element, RefToQNameMap refMap, Map qualifVals, XBRLDocToDupPrefixSetMap prefixMap)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException {
        // The group is attached to the schema before its name and children are read.
        AttrGroupDecl attrGroupDecl = schema.createAttrGroupDecl();
        try {
            schema.addAttrGroupDecl(attrGroupDecl);
        } catch (RuntimeException e) {
            dataModelCreationError(e, element, schema.getSystemId());
        }
        // A missing name is reported and the group stays unnamed.
        embedName(attrGroupDecl, element);
        embedAnnotations(attrGroupDecl, element, prefixMap);
        NodeList children = element.getChildNodes();
        int numofChildren = children.getLength();
        for (int i=0; i<numofChildren; i++) {
            Node child = children.item(i);
            String childURI = child.getNamespaceURI();
            String childName = child.getLocalName();
            // Children outside the XML Schema namespace and non-element nodes are skipped.
            if (childURI != null && childName != null && XBRLStringManager.isXmlSchemaNsURI(childURI)) {
                Element childElement = (Element)child;
                String childLocalName = childElement.getLocalName();
                // Only the first anyAttribute is kept; attribute and attributeGroup children are
                // added each time they appear.
                if (attrGroupDecl.getAnyAttr() == null && childLocalName.equals("anyAttribute")) {
                    AnyAttr anyAttr = schema.createAnyAttr();
                    try {
                        attrGroupDecl.setAnyAttr(anyAttr);
                        embedAnyAttribute_sub(schema, anyAttr, childElement);
                    } catch (RuntimeException e) {
                        dataModelCreationError(e, element, schema.getSystemId());
                    }
                } else if (childLocalName.equals("attribute")) {
                    // Local attribute declarations are attached to the group, not to the schema,
                    // and filled by the shared attribute filler.
                    AttrDecl attrDecl = schema.createAttrDecl();
                    try {
                        attrGroupDecl.addAttrDecl(attrDecl);
                        embedAttrDecl(schema, attrDecl, childElement, prefixMap);
                    } catch (RuntimeException e) {
                        dataModelCreationError(e, element, schema.getSystemId());
                    }
                } else if (childLocalName.equals("attributeGroup")) {
                    // Nested attributeGroup references are only recorded here;
                    // embedReferencedElementDecls binds them later.
                    embedAttrGroupRef(schema, attrGroupDecl, childElement, refMap, qualifVals);
                }
            }
        }
    }

    /**
     * A global attribute group needs a name; without one it is reported and left unnamed.
     */
    private void embedName(AttrGroupDecl attrGroupDecl, Element element)
        throws XBRLProcessorException, UnsupportedEncodingException {
        String str_Name = XMLUtils.getAttribute(element, "name");

        if (str_Name == null) {
            // ref in attribute group definition (str_Name == null) is not allowed.
            reportError_ERROR_NAME_OF_ATTR_GROUP_DECL_NOT_SPECIFIED(attrGroupDecl, element);
        }
        if( str_Name != null) {
            try {
                attrGroupDecl.setName(str_Name);
            } catch (RuntimeException e) {
                dataModelCreationError(e, element, attrGroupDecl.getOwnerXMLSchema().getSystemId());
            }
        }
    }

    private void reportError_ERROR_NAME_OF_ATTR_GROUP_DECL_NOT_SPECIFIED(AttrGroupDecl decl, Element sourceNode)
        throws XBRLProcessorException {
        String schemaName = decl.getOwnerXMLSchema().getSystemId();
        String props[] = new String[0];
        Object objs[] = { sourceNode };
        XBRLProcessorException ex = new XBRLProcessorException(XBRLProcessorException.ERROR_NAME_OF_ATTR_GROUP_DECL_NOT_SPECIFIED, props, objs, null, schemaName, -1, -1);
        errHandler.error(ex);
    }


    /**
     * Records an attributeGroup reference inside an attribute group; the target declaration is
     * looked up later from refMap.
     */
    private void embedAttrGroupRef(XMLSchema schema, AttrGroupDecl attrGrouop, Element element, RefToQNameMap refMap, Map qualifVals)
        throws XBRLProcessorException {
        AttrGroupRef attrGroupRef = schema.createAttrGroupRef();
        String str_Ref = Utils.trim(element.getAttribute("ref"));
        String ref_Local = XMLUtils.getLocalName(str_Ref);
        String prefix_Ref = XMLUtils.getNamespacePrefix(str_Ref);
        // Here a missing namespace becomes "" rather than null, and registNamespacePrefix then
        // does nothing because it ignores empty namespaces.
        String uri_Ref = (ref_Local.length() > 0) ? Utils.getNonNullString(XMLUtils.getNamespaceURI(element, prefix_Ref)) : "";
        if (uri_Ref.length() == 0 && ref_Local.length() > 0)
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix_Ref);
        // The prefix is registered only the first time its namespace is seen in this schema.
        registNamespacePrefix(schema, element, prefix_Ref, uri_Ref);
        attrGrouop.addAttrGroupRef(attrGroupRef);
        // The QName goes into refMap and the source element into qualifVals;
        // embedReferencedElementDecls uses the first to find the declaration and the second as the
        // location of a not-found error.
        refMap.putQName(attrGroupRef, uri_Ref, ref_Local);
        qualifVals.put(attrGroupRef, element);
    }

    /**
     * Same as the attribute-group overload, but the reference is attached to a complex or simple
     * content type.
     */
    private void embedAttrGroupRef(XMLSchema schema, ContentType contentType, Element element, RefToQNameMap refMap, Map qualifVals)
        throws XBRLProcessorException {
        AttrGroupRef attrGroupRef = schema.createAttrGroupRef();
        String str_Ref = Utils.trim(element.getAttribute("ref"));
        String ref_Local = XMLUtils.getLocalName(str_Ref);
        String prefix_Ref = XMLUtils.getNamespacePrefix(str_Ref);
        String uri_Ref = (ref_Local.length() > 0) ? Utils.getNonNullString(XMLUtils.getNamespaceURI(element, prefix_Ref)) : "";
        if (uri_Ref.length() == 0 && ref_Local.length() > 0)
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix_Ref);
        registNamespacePrefix(schema, element, prefix_Ref, uri_Ref);
        contentType.addAttrGroupRef(attrGroupRef);
        refMap.putQName(attrGroupRef, uri_Ref, ref_Local);
        qualifVals.put(attrGroupRef, element);
    }


    /**
     * Returns the documentation and appinfo children of every xsd:annotation that
     * getChildElementsByTagNameNS returns for the element, in document order; other children of
     * annotation are dropped.
     */
    private Annotation[] getAnnotations(XMLSchema schema, Element annotElement, XBRLDocToDupPrefixSetMap dupPrefixSetMap) throws XBRLProcessorException {
        List list = new ArrayList();
        NodeList nodeList = XMLUtils.getChildElementsByTagNameNS(annotElement, "http://www.w3.org/2001/XMLSchema", "annotation");
        int nodeLen = nodeList.getLength();
        for (int i = 0; i < nodeLen; i++) {
            NodeList nodeList1 = ((Element) nodeList.item(i)).getChildNodes();
            int nodeLen1 = nodeList1.getLength();
            for (int j = 0; j < nodeLen1; j++) {
                Node node1 = nodeList1.item(j);
                // Text, comments and processing instructions are skipped.
                if (node1.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node1;
                    // Only elements in the XML Schema namespace named documentation or appinfo are
                    // kept.
                    if (XBRLStringManager.isXmlSchemaNsURI(element.getNamespaceURI()) && ("documentation".equals(element.getLocalName()) || "appinfo".equals(element.getLocalName()))) {
                        // The kind of the new object follows the element's local name, and the
                        // matching embed method fills it.
                        Object obj = "documentation".equals(element.getLocalName()) ? schema.createXSDocumentation() : schema.createAppinfo();
                        if ("documentation".equals(element.getLocalName()))
                            embedDocumentation(schema, (XSDocumentation) obj, element, dupPrefixSetMap);
                        else
                            embedAppinfo(schema, (Appinfo) obj, element, dupPrefixSetMap);
                        list.add(obj);
                    }
                }
            }
        }
        // An element without annotations yields an empty array, not null.
        Annotation[] annotations = new Annotation[list.size()];
        list.toArray(annotations);
        return annotations;
    }


    /**
     * appinfo has no attributes of its own beyond source, so the shared embedAnnotation suffices.
     */
    private void embedAppinfo(XMLSchema schema, Appinfo appinfo, Element appinfoElement, XBRLDocToDupPrefixSetMap dupPrefixSetMap) throws XBRLProcessorException  {
        embedAnnotation(schema, appinfo, appinfoElement, dupPrefixSetMap);
    }


    /**
     * documentation adds only xml:lang to what embedAnnotation stores.
     */
    private void embedDocumentation(XMLSchema schema, XSDocumentation xsd, Element docElement, XBRLDocToDupPrefixSetMap dupPrefixSetMap) throws XBRLProcessorException {
        embedAnnotation(schema, xsd, docElement, dupPrefixSetMap);
        // xml:lang is interned; a RuntimeException from the setter goes to dataModelCreationError.
        String val = XMLUtils.getAttributeNS(docElement, "http://www.w3.org/XML/1998/namespace", "lang");
        if (val != null) {
            try {
                xsd.setLanguage(Utils.intern(val));
            } catch (RuntimeException dme) {
                dataModelCreationError(dme, docElement, schema.getSystemId());
            }
        }
    }


    /**
     * Stores the source attribute and the annotation content, either as a copied DOM fragment or
     * as a string.
     */
    private void embedAnnotation(XMLSchema schema, Annotation ann, Element annElement, XBRLDocToDupPrefixSetMap dupPrefixSetMap) throws XBRLProcessorException {
        // source is interned through intern(), which uses m_strToNrmMap.
        String val = XMLUtils.getAttribute(annElement, "source");
        if (val != null) {
            try {
                ann.setSource(intern(val));
            } catch (RuntimeException dme) {
                dataModelCreationError(dme, annElement, schema.getSystemId());
            }
        }
        // Content with child elements is deep-copied into a fragment owned by m_doc; text-only or
        // empty content is kept as a string instead.
        if (!XMLUtils.hasTextOnly(annElement) && annElement.hasChildNodes()) {
            DocumentFragment doc = m_doc.createDocumentFragment();
            // prefix: namespaceURI map
            Map namespaceBindMap = XMLUtils.getNamespaceBindMap(annElement, true);
            // In-scope namespace bindings are registered on the schema and also passed to the
            // prefix repair below.
            XBRLUtils.embedNamespaceBinds(schema, namespaceBindMap, errHandler);
            NodeList nodeList = annElement.getChildNodes();
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                Node child = nodeList.item(i);
                doc.appendChild(m_doc.importNode(child, true));
            }
            // Prefix repair inside the copied content is skipped for documents that
            // isXbrlIgnorableDocument accepts.
            if (!XBRLUtils.isXbrlIgnorableDocument(schema)) {
                XBRLUtils.changePrefixIfNeeded(schema, doc, dupPrefixSetMap.get(schema), namespaceBindMap, XBRLUtils.getValidator(schema), errHandler, m_qNameResolver);
            }
            try {
                ann.setAnnotationElements(doc);
            } catch (RuntimeException dme) {
                dataModelCreationError(dme, annElement, schema.getSystemId());
            }
        } else {
            // Text-only content, or an element without children, is stored as the string form of
            // the whole element.
            ann.setAnnotationElementsAsString(XMLUtils.getString(annElement));
        }
    }


    /**
     * Checks every roleRef and arcroleRef of a schema or linkbase. Each href is resolved to a
     * schema, which is loaded and processed here when it is not known yet, and the fragment must
     * point at a roleType or arcroleType whose URI equals the reference's roleURI or arcroleURI.
     * Malformed references are reported and skipped.
     */
    public void embedRoleRefsAndArcroleRefs(XBRLDocument doc, Document inputDoc, String inputSysId, ProcessInformation pi, Stack stk, DocumentCache cache, Set loadedXSDSystemIds) throws IOException, SAXException, XBRLProcessorException {

        // Absolute system id of the document being checked; an href whose location part is empty
        // resolves to it.
        String baseUri = Utils.toAbsoluteURLString(inputSysId);
        HashMap nsMap = new HashMap();
        TaxonomySetImpl tax = XBRLUtils.getRelatedTaxonomySet(doc);

        Element root = inputDoc.getDocumentElement();
        // The document type is passed so the lookup can depend on whether a schema or a linkbase
        // is being checked.
        NodeList nl = getRoleRefsAndArcroleRefs(root, doc.getDocumentType());

        int length = nl.getLength();
        for (int i = 0; i < length; i++) {
            Element roleref = (Element) nl.item(i);
            String localName = roleref.getLocalName();
            boolean isRoleRef = true;
            // Any element other than arcroleRef is treated as a roleRef.
            if ("arcroleRef".equals(localName))
                isRoleRef = false;
            String roleTypeAttrName = isRoleRef ? "roleURI" : "arcroleURI";
            String roleTypeVal = XMLUtils.getAttribute(roleref, roleTypeAttrName);
            // A missing roleURI or arcroleURI is reported, but the href is still checked; matching
            // below is skipped for it.
            if (roleTypeVal == null) {
                reportError_ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED(doc, roleref, isRoleRef);
            }

            // xlink:role is optional, but when present it must not be blank.
            Attr attr = roleref.getAttributeNodeNS("http://www.w3.org/1999/xlink", "role");
            String roleVal;
            if (attr != null) {
                roleVal = Utils.trim(attr.getValue());
                if (roleVal.length() == 0) {
                    reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF(doc, roleref, roleTypeVal, roleVal, isRoleRef);
                }
            }

            // getAttributeNS returns "" for a missing attribute in DOM, so a missing href is
            // caught by the length test.
            String href = Utils.trim(roleref.getAttributeNS("http://www.w3.org/1999/xlink", "href"));
            if (href.length() <= 0) {
                reportError_ERROR_INVALID_ROLE_REF_FORMAT(roleref, baseUri, roleTypeVal, isRoleRef);
                continue;
            }

            // Position of the first '#'; the href must have one.
            int fragIdPos = href.indexOf('#');
            // The href needs a '#' followed by at least one character: "s.xsd#" and "s.xsd" are
            // both rejected and skipped.
            if (fragIdPos < 0 || fragIdPos >= href.length() - 1) {
                reportError_ERROR_INVALID_ROLE_REF_FORMAT(roleref, baseUri, roleTypeVal, isRoleRef);
                continue;
            }
            String origFragId = href.substring(fragIdPos + 1);
            String fragId = origFragId;
            String idVal = null;

            // fragment keeps the leading '#' for error messages, while fragId holds the part after
            // it.
            String fragment = href.substring(fragIdPos);
            // a bare id is turned into an xpointer id() expression
            if (fragId.indexOf("(") < 0) {
                // Example: fragment "r1" gives idVal "r1" and fragId xpointer(id("r1")); a
                // fragment with '(' is a scheme-based pointer and leaves idVal null.
                idVal = fragId;
                fragId = "xpointer(id(\"" + fragId + "\"))";
            }

            String systemId;
            XMLSchema schema;
            Document doc1;
            // A '#' after position 0 means a document location precedes it; an href starting with
            // '#' refers to the current document.
            if (fragIdPos > 0) {
                String location = href.substring(0, fragIdPos);
                if (location == null || location.length() == 0) {
                    location = baseUri;
                }
                // The location is resolved against the roleRef's xml:base chain, rooted at the
                // directory of the current document.
                systemId = Utils.toAbsoluteURLString(
                        Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(baseUri), roleref)),
                        location);

                // A schema already registered under this id is reused together with its stored DOM
                // document.
                if (systemId != null && pi.sysIdToSchemaMap.containsKey(Utils.toEscapedURIString(systemId))) {
                    schema = (XMLSchema) pi.sysIdToSchemaMap.get(Utils.toEscapedURIString(systemId));
                    doc1 = pi.getDocument(schema);
                } else {
                    // Sources are tried in order: the document cache, XBRLFiles, the entity
                    // resolver, XBRLFilesNC, and finally a plain StreamSource on the URL.
                    Source src = null;
                    if (cache != null) {
                        src = cache.get(null, systemId);
                    }
                    if (src == null) {
                        src = XBRLFiles.getSchemaSource(null, systemId, m_specVersion);
                    }
                    // addCache is true when the source came from the cache or XBRLFiles; only
                    // sources found by the later lookups are put into the cache, and the cached
                    // entry is then read back and used.
                    boolean addCache = (src != null);
                    if (src == null) {
                        src = entResolver.resolveInputEntity(null, systemId);
                    }
                    if (src == null) {
                        src = XBRLFilesNC.getSchemaSource(null, systemId, m_specVersion);
                    }
                    if (src == null) {
                        src = new StreamSource(systemId);
                    }
                    if (m_reportMessage) {
                        String[] strs = new String[] {
                        };
                        Object[] objs = new Object[] {
                            systemId
                        };
                        XBRLProcessorException msg = new XBRLProcessorException(
                            XBRLProcessorException.MESSAGE_LOADING_XML_SCHEMA,
                            strs,
                            objs,
                            null,
                            systemId,
                            -1,
                            -1);
                        errHandler.message(msg);
                    }
                    // Only ids not already cached are added, so an entry put by another reference
                    // is not replaced.
                    if (!addCache && cache != null && systemId != null && !cache.contains(null, systemId)) {
                        cache.put(null, systemId, src);
                        src = cache.get(null, systemId);
                    }
                    // The parsed document is wrapped with its system id so the schema processing
                    // below knows where it came from.
                    DOMResource domRes = XBRLUtils.getDOMResource(parser, transformer, src, systemId == null ? true : false, errHandler);
                    domRes.setSystemId(systemId);
                    doc1 = domRes.getDocument();
                    // If another document already registered this target namespace, that schema is
                    // reused and only the bookkeeping runs: loaded-set update, document and
                    // system-id maps, and the hand-off to the link processors.
                    String tns = XMLUtils.getAttribute(doc1.getDocumentElement(), "targetNamespace");
                    if (tns != null && pi.nsURIToSchemaMap.containsKey(tns)) {
                        // a schema with this target namespace is already known under another location
                        schema = (XMLSchema) pi.nsURIToSchemaMap.get(tns);
                        // Bookkeeping is skipped when either side lacks a system id.
                        if (schema != null && schema.getSystemId() != null && systemId != null) {
                            if (!loadedXSDSystemIds.contains(Utils.toEscapedAbsoluteURIString(schema.getSystemId())) && loadedXSDSystemIds.contains(Utils.toEscapedAbsoluteURIString(systemId))) {
                                loadedXSDSystemIds.add(Utils.toEscapedAbsoluteURIString(schema.getSystemId()));
                            }
                            pi.docToSchemaMap.put(doc1, schema);
                            if (systemId != null && systemId.length() > 0) {
                                pi.sysIdToSchemaMap.put(Utils.toEscapedAbsoluteURIString(systemId), schema);
                            }
                            if (!XBRLStringManager.isXbrlIgnorableNsURI(tns)) {
                                if (!schema.isReadOnly() && !((XBRLDocumentInt)schema).isInvalid()) {
                                    DOMResource xdomRes = new DOMResource(doc1, null, systemId);
                                    int len = lbProcList.size();
                                    for (int i1 = 0; i1 < len; i1++) {
                                        LinkProcessor lbp = (LinkProcessor) lbProcList.get(i1);
                                        lbp.addDocument(xdomRes);
                                    }
                                }
                            }
                        }
                    } else {
                        // Otherwise the referenced document is processed in full with the same
                        // maps and stack, so this call can recurse through processTaxonomy.
                        schema = processTaxonomy(tax, doc1, systemId, pi, stk, cache, loadedXSDSystemIds);
                    }
                    // A document that is not a schema gives null, and the reference is skipped
                    // without a further error here.
                    if (schema == null)
                        continue;
                }
            } else {
                // With an href such as "#r1" the reference points into the current document, which
                // must itself be a registered schema.
                systemId = baseUri;
                if (systemId == null || !pi.sysIdToSchemaMap.containsKey(Utils.toEscapedURIString(systemId))) {
                    // When the current document is an instance or linkbase, a same-document
                    // roleRef is reported as not pointing into a schema; other unregistered
                    // documents are skipped silently.
                    if (systemId != null && (pi.sysIdToInstanceMap.containsKey(Utils.toEscapedURIString(systemId)) || pi.sysIdToLbMap.containsKey(Utils.toEscapedURIString(systemId)))) {
                        reportError_ERROR_DOCUMENT_IS_NOT_XML_SCHEMA(inputDoc, systemId);
                    }
                    continue;
                }
                schema = (XMLSchema) pi.sysIdToSchemaMap.get(Utils.toEscapedURIString(systemId));
                doc1 = pi.getDocument(schema);
            }

            // Matching needs both a roleURI or arcroleURI and a schema; getRoleType or
            // getArcroleType returns the type object matched for the URI, or null.
            if (roleTypeVal != null && schema != null) {
                Node node = null;
                AbstractRoleTypeInt rt = null;
                if (isRoleRef)
                    rt = getRoleType(doc, roleref, roleTypeVal, schema, doc1, systemId, nsMap);
                else
                    rt = getArcroleType(doc, roleref, roleTypeVal, schema, doc1, systemId, nsMap);
                // Nothing more is checked when no type was found or the bare id already equals the
                // found type's id.
                if (rt == null || (idVal != null && idVal.length() > 0 && idVal.equals(rt.getId()))) {
                } else {
                    // For scheme-based fragments (idVal null) the pointer is evaluated with
                    // XPointerProcessor against each top-level annotation of the target document
                    // until one yields a node.
                    if (idVal == null || idVal.length() == 0) {
                        if (doc1 != null) {
                            XPointerProcessor processor = new XPointerProcessor();
                            XLinkProperties props = new XLinkProperties();
                            // looseMode from ProcessorBase selects the id mode property passed to
                            // the pointer processor.
                            if (looseMode) {
                                props.put("http://www.belnonex.com/xml/xlink/id-mode", "loose");
                            } else {
                                props.put("http://www.belnonex.com/xml/xlink/id-mode", "strict");
                            }
                            props.put("http://www.belnonex.com/xml/xlink/parser", parser);
                            processor.setProperties(props);
                            try {
                                // The search covers only the annotation elements returned for the
                                // target document's root, in order.
                                NodeList annotList = XMLUtils.getChildElementsByTagNameNS(doc1.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "annotation");
                                int len = annotList.getLength();
                                for (int i1 = 0; i1 < len; i1++) {
                                    node = (processor).retrieveFirstNode(fragId, doc1, (Element)annotList.item(i1), roleref);
                                    if (node != null)
                                        break;
                                }
                            } catch (XPointerException xpe) {
                            }
                            // A pointer error in the empty catch above leaves node null, which
                            // counts as a failed match.
                            boolean isInvalid = false;
                            if (node == null) {
                                isInvalid = true;
                            } else if (node.getNodeType() != Node.ELEMENT_NODE) {
                                isInvalid = true;
                            } else {
                                Element anode = (Element) node;
                                String ln = anode.getLocalName();
                                String nsuri = anode.getNamespaceURI();
                                // The node must be an element in the linkbase namespace, named
                                // roleType for a roleRef or arcroleType for an arcroleRef, whose
                                // trimmed roleURI or arcroleURI equals the expected value.
                                if (!"http://www.xbrl.org/2003/linkbase".equals(nsuri) ||
                                     ((isRoleRef && !"roleType".equals(ln)) ||
                                      (!isRoleRef && !"arcroleType".equals(ln)))) {
                                    isInvalid = true;
                                } else if (!roleTypeVal.equals(Utils.trim(anode.getAttribute(roleTypeAttrName)))) {
                                    isInvalid = true;
                                }
                            }
                            // A failed match reports the fragment with its '#', the system id and
                            // the expected URI.
                            if (isInvalid) {
                                reportError_ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE(node, systemId, fragment, roleTypeVal, isRoleRef);
                            }
                        } else {
                            // Without a target DOM document the pointer cannot be evaluated, and
                            // the reference is reported instead.
                            reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(doc, roleref);
                        }
                    }
                    // For a bare id that differs from the found type's id, the type carrying that
                    // id is fetched and its getName() must equal the expected URI; otherwise the
                    // same error is reported.
                    if (idVal != null && !idVal.equals(rt.getId())) {
                        if (isRoleRef) {
                            rt = getRoleTypeById(schema, idVal);
                        } else {
                            rt = getArcroleTypeById(schema, idVal);
                        }
                        if (rt == null || !roleTypeVal.equals(rt.getName())) {
                            reportError_ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE(node, systemId, fragment, roleTypeVal, isRoleRef);
                        }
                    }
                }
            }
        }
    }


    /**
     * Searches all descendants of each top-level annotation for roleType and arcroleType elements,
     * since getElementsByTagNameNS in DOM returns descendants at any depth; within one annotation,
     * role types are embedded before arcrole types.
     */
    private void embedRoleTypesAndArcroleTypes(XMLSchema schema, Document doc, String systemId, boolean isRoleType) throws UnsupportedEncodingException, XBRLProcessorException {
        NodeList annotList = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "annotation");
        int length = annotList.getLength();
        for (int i = 0; i < length; i++) {
            Element annotNode = (Element) annotList.item(i);
            // The namespace is fixed to the XBRL linkbase namespace, not taken from
            // getXbrlLinkbaseNsURI.
            NodeList rtNodeList = annotNode.getElementsByTagNameNS(
                    "http://www.xbrl.org/2003/linkbase",
                    "roleType");
            for (int j = 0, jends = rtNodeList.getLength(); j < jends; j++) {
                Element rtNode = (Element) rtNodeList.item(j);
                embedRoleTypeOrArcroleType(schema, systemId, rtNode, isRoleType);
            }
            NodeList artNodeList = annotNode.getElementsByTagNameNS(
                    "http://www.xbrl.org/2003/linkbase",
                    "arcroleType");
            for (int j = 0, jends = artNodeList.getLength(); j < jends; j++) {
                Element artNode = (Element) artNodeList.item(j);
                embedRoleTypeOrArcroleType(schema, systemId, artNode, isRoleType);
            }
        }
    }


	/**
	 * Builds one RoleType or ArcroleType from its element and adds it to the schema unless an
	 * equal one is already there. orgOwner records the original owning document id:
	 * processTaxonomy passes null, and appendToTaxonomy passes the included document's id when it
	 * differs from the receiving schema's id.
	 */
	private void embedRoleTypeOrArcroleType(XMLSchema schema, String orgOwner, Element e,
			boolean checkId) throws XBRLProcessorException, UnsupportedEncodingException {
		// ElementChecker runs only when full schema validation is off.
		if (!m_xsv)
			ElementChecker.check(e, schema.getSystemId(), errHandler);
		boolean roleType = true;
		String localName = e.getLocalName();
		if ("arcroleType".equals(localName))
			roleType = false;
		String uri = XMLUtils.getAttribute(e, roleType ? "roleURI" : "arcroleURI");
		// A missing URI is reported, but the type is still built and may still be added.
		if (uri == null) {
			if (roleType)
				reportError_ERROR_ROLE_URI_OF_ROLE_TYPE_NOT_SPECIFIED(schema, e);
			else
				reportError_ERROR_ARCROLE_URI_OF_ARCROLE_TYPE_NOT_SPECIFIED(schema, e);
		}
		// role type already registered in the schema under the same URI, if any
		AbstractRoleTypeInt existing = null;
		AbstractRoleTypeInt abstractRoleType;
		if (roleType) {
			RoleTypeInt roleTypeRef;
			abstractRoleType = roleTypeRef = (RoleTypeInt) schema.createRoleType();
			if (uri != null) {
				try {
					roleTypeRef.setRoleURI(uri);
					// Relative URIs are accepted with a warning whose text comes from
					// CommonResourceKeys under a fixed numeric key.
					if (!XMLUtils.isAbsoluteURI(uri)) {
						String args[] = new String[1];
						args[0] = CommonResourceKeys.MESSAGE_CREATOR.createMessage(4098, new String[] {uri});
						dataModelCreationWarning(new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, args, null), e, schema.getSystemId());
					}
				} catch (RuntimeException re) {
					dataModelCreationError(re, e, schema.getSystemId());
				}
				// existing is the type already in the schema under the same URI, or null.
				existing = (RoleTypeInt) schema.getRoleTypeByRoleURI(uri);
			}
		} else {
			ArcroleTypeInt arcroleTypeRef;
			abstractRoleType = arcroleTypeRef = (ArcroleTypeInt) schema.createArcroleType();
			if (uri != null) {
				try {
					arcroleTypeRef.setArcroleURI(uri);
					if (!XMLUtils.isAbsoluteURI(uri)) {
						String args[] = new String[1];
						args[0] = CommonResourceKeys.MESSAGE_CREATOR.createMessage(4099, new String[] {uri});
						dataModelCreationWarning(new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, args, null), e, schema.getSystemId());
					}
				} catch (RuntimeException re) {
					dataModelCreationError(re, e, schema.getSystemId());
				}
				existing = (ArcroleTypeInt) schema.getArcroleTypeByArcroleURI(uri);
			}
			// cyclesAllowed is read for arcrole types only.
			embedCyclesAllowed(arcroleTypeRef, e);
		}
		// Id, definitions and usedOn are filled before the s_equals comparisons below, so those
		// comparisons see the filled objects.
		abstractRoleType.setOrgOwnerXMLSchema(orgOwner);
		// This first embedId call never checks uniqueness; a checked call may follow further down.
		embedId(abstractRoleType, e, roleType, false);
		embedDefinitions(abstractRoleType, e);
		embedUsedOns(abstractRoleType, e, roleType);
		// If an equal type from another original owner is already in this schema, it is removed
		// and the new one is added in its place.
		if (!(existing == null || existing.getOrgOwnerXMLSchema() == null || existing.getOwnerXMLSchema() != schema || !existing.s_equals(abstractRoleType))) {
			if (roleType)
				schema.removeRoleType((RoleType) existing);
			else
				schema.removeArcroleType((ArcroleType) existing);
		} else {
			// If an equal type exists and the new one has an original owner and belongs to this
			// schema, the new one is dropped. Otherwise, with checkId set, the id is embedded
			// again with the uniqueness check.
			if (!(existing == null || abstractRoleType.getOrgOwnerXMLSchema() == null || abstractRoleType.getOwnerXMLSchema() != schema || !existing.s_equals(abstractRoleType)))
				return;
			if (checkId)
				embedId(abstractRoleType, e, roleType, true);
		}

		// Failures of the add are reported, and LRR binding below still runs.
		try {
			if (roleType)
				schema.addRoleType((RoleType) abstractRoleType);
			else
				schema.addArcroleType((ArcroleType) abstractRoleType);
		} catch (RuntimeException re) {
			dataModelCreationError(re, e, schema.getSystemId());
		}

		try {
			// With a binder set, each new type is passed to bindLRR; registry, parse and I/O
			// failures are reported as LRR bind errors and processing continues.
			if (m_lrrBinder != null) {
				if (roleType)
					m_lrrBinder.bindLRR((RoleType) abstractRoleType);
				else
					m_lrrBinder.bindLRR((ArcroleType) abstractRoleType);
			}
		} catch (LinkRoleRegistryException le) {
			reportError_ERROR_LRR_BIND_ERROR(le, e, schema);
		} catch (SAXException se) {
			reportError_ERROR_LRR_BIND_ERROR(se, e, schema);
		} catch (IOException ie) {
			reportError_ERROR_LRR_BIND_ERROR(ie, e, schema);
		}
	}


	/**
	 * Only the exception's message goes into the report; the element is not used as a location.
	 */
	private void reportError_ERROR_LRR_BIND_ERROR(Exception e, Element element,
			XMLSchema schema) throws XBRLProcessorException {
		String systemId = schema.getSystemId();
		// The message is built as LRR_BIND_ERROR followed by the exception text, with the schema's
		// system id.
		errHandler.error(new XBRLProcessorException("LRR_BIND_ERROR: " + e.getMessage(), null, systemId, -1, -1));
	}


	/**
	 * Error without message arguments; the element is its location.
	 */
	private void reportError_ERROR_ROLE_URI_OF_ROLE_TYPE_NOT_SPECIFIED(
			XMLSchema schema, Element element)
			throws XBRLProcessorException {
		String systemId = schema.getSystemId();
		String errParams[] = new String[0];
		Object note[] = { element };
		errHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_ROLE_URI_OF_ROLE_TYPE_NOT_SPECIFIED, errParams, note, null, systemId, -1, -1));

	}


	private void reportError_ERROR_ARCROLE_URI_OF_ARCROLE_TYPE_NOT_SPECIFIED(
			XMLSchema schema, Element element)
			throws XBRLProcessorException {
		String systemId = schema.getSystemId();
		String errParams[] = new String[0];
		Object note[] = { element };
		errHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_ARCROLE_URI_OF_ARCROLE_TYPE_NOT_SPECIFIED, errParams, note, null, systemId, -1, -1));

	}


	/**
	 * Without an id attribute nothing is set; with checkId the id is tested for uniqueness in the
	 * owner schema first.
	 */
	private void embedId(AbstractRoleTypeInt abstractRoleType, Element e, boolean isRole, boolean checkId)
			throws XBRLProcessorException, UnsupportedEncodingException {
		String id = XMLUtils.getAttribute(e, "id");
		if (id != null) {

			try {
				// A clash in checkRoleType or checkArcroleType replaces the id through getUniqueId
				// starting at 1 and produces a warning that carries the new id.
				if (checkId) {
					XMLSchema ownerSchema = abstractRoleType.getOwnerXMLSchema();
					if (isRole) {
						try {
							((XMLSchemaInt) ownerSchema).checkRoleType((RoleTypeImpl) abstractRoleType, id);
						} catch (XBRLDataException xe) {
							// id is already taken: replace it with a unique one
							id = XBRLUtils.getUniqueId((RoleType) abstractRoleType, id, 1);
							String errParams[] = new String[] {
								id
							};
							Object note[] = new Object[] {
								e
							};
							errHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_ID_ATTRIBUTE_VALUE_OF_ROLE_TYPE_MODIFIED, errParams, note, null, ownerSchema.getSystemId(), -1, -1));
						}
					} else {
						try {
							((XMLSchemaInt) ownerSchema).checkArcroleType((ArcroleTypeImpl) abstractRoleType, id);
						} catch (XBRLDataException xe) {
							// id is already taken: replace it with a unique one
							id = XBRLUtils.getUniqueId((ArcroleType) abstractRoleType, id, 1);
							String errParams[] = new String[] {
								id
							};
							Object note[] = new Object[] {
								e
							};
							errHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_ID_ATTRIBUTE_VALUE_OF_ARCROLE_TYPE_MODIFIED, errParams, note, null, ownerSchema.getSystemId(), -1, -1));
						}
					}
				}
				// The possibly renamed id is stored; a RuntimeException goes to
				// dataModelCreationError.
				abstractRoleType.setId(id);
			} catch (RuntimeException re) {

				dataModelCreationError(re, e, abstractRoleType.getOwnerXMLSchema().getSystemId());
			}
		}
	}


	/**
	 * Adds the string value of every descendant definition element in the linkbase namespace, in
	 * document order; a type without one gets none.
	 */
	private void embedDefinitions(AbstractRoleTypeInt abstractRoleType, Element e) throws XBRLProcessorException, UnsupportedEncodingException {
		// Descendant search: a definition nested at any depth under the element is also taken.
		NodeList definitions = e.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "definition");
		int i = 0;
		for (int length = definitions.getLength(); i < length; i++) {
			Node definition = definitions.item(i);
			abstractRoleType.addDefinition(XMLUtils.getString(definition));
		}
	}


	/**
	 * Reads each usedOn QName and adds it to the type as a namespace and local-name pair.
	 */
	private void embedUsedOns(AbstractRoleTypeInt abstractRoleType, Element e, boolean isRole) throws XBRLProcessorException, UnsupportedEncodingException {
		XMLSchema ownerSchema = abstractRoleType.getOwnerXMLSchema();
		NodeList usedOnNodes = e.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "usedOn");
		int length;
		// usedOn is required: a type without one is reported with its URI and gets no entries.
		if ((length = usedOnNodes.getLength()) == 0) {
			String uri = isRole ? ((RoleType) abstractRoleType).getRoleURI() : ((ArcroleType) abstractRoleType).getArcroleURI();
			if (isRole)
				reportError_ERROR_USED_ON_OF_ROLE_TYPE_NOT_SPECIFIED(ownerSchema, e, uri);
			else
				reportError_ERROR_USED_ON_OF_ARCROLE_TYPE_NOT_SPECIFIED(ownerSchema, e, uri);
		}
		int i = 0;
		for (; i < length; i++) {
			Element usedOn = (Element) usedOnNodes.item(i);
			String value = XMLHelper.getElementValue(usedOn);
			value = Utils.trim(value);
			int idx = 0;
			String prefix;
			String loc;
			// split the QName value into prefix and local part
			if ((idx = value.indexOf(':')) >= 0) {
				// Example: "link:presentationLink" gives prefix "link" and local part
				// "presentationLink"; "foo" gives an empty prefix resolved through the default
				// namespace; "p:" gives an empty local part.
				prefix = value.substring(0, idx);
				loc = idx < value.length() - 1 ? value.substring(idx + 1, value.length()) : "";
			} else {
				prefix = "";
				loc = value;
			}
			// The namespace is resolved at the usedOn element itself, so declarations on it or its
			// ancestors apply.
			String ns = XMLUtils.getNamespaceURI(usedOn, prefix);
			if (ns != null && ns.length() == 0)
				ns = null;
			// An unresolved prefix is reported when the value is non-empty, yet the entry is still
			// added with a null namespace; an empty value is added without any error.
			if (ns == null)
				if (value.length() > 0)
					reportError_ERROR_NO_NAMESPACE_DECL(ownerSchema, usedOn, prefix);
			try {
				if (ns != null)
					ns = Utils.intern(ns);
				if (loc != null)
					loc = Utils.intern(loc);
				// Namespace and local part are interned before the usedOn object is created and
				// added.
				abstractRoleType.addUsedOn(ownerSchema.createUsedOn(ns, loc));
			} catch (RuntimeException re) {

				dataModelCreationError(re, e, ownerSchema.getSystemId());
			}
		}
	}


	private void reportError_ERROR_USED_ON_OF_ROLE_TYPE_NOT_SPECIFIED(
			XMLSchema schema, Element element, String uri)
			throws XBRLProcessorException {
		String systemId = schema.getSystemId();
		String errParams[] = new String[] { uri };
		Object note[] = { element };
		errHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_USED_ON_OF_ROLE_TYPE_NOT_SPECIFIED, errParams, note, null, systemId, -1, -1));

	}


	private void reportError_ERROR_USED_ON_OF_ARCROLE_TYPE_NOT_SPECIFIED(
			XMLSchema schema, Element element, String uri)
			throws XBRLProcessorException {
		String systemId = schema.getSystemId();
		String errParams[] = new String[] { uri };
		Object note[] = { element };
		errHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_USED_ON_OF_ARCROLE_TYPE_NOT_SPECIFIED, errParams, note, null, systemId, -1, -1));

	}


	/**
	 * cyclesAllowed is required for arcrole types; the raw string is passed to the setter without
	 * checking here.
	 */
	private void embedCyclesAllowed(ArcroleType arcroleType, Element e)
			throws XBRLProcessorException, UnsupportedEncodingException {
		String cyclesAllowed = XMLUtils.getAttribute(e, "cyclesAllowed");
		// A missing value is reported before the setter is skipped.
		if (cyclesAllowed == null)
			reportError_ERROR_CYCLES_ALLOWED_OF_ARCROLE_TYPE_NOT_SPECIFIED(
					arcroleType, e);
		if (cyclesAllowed != null)

			try {
				arcroleType.setCyclesAllowed(cyclesAllowed);
			} catch (RuntimeException re) {

				dataModelCreationError(re, e, arcroleType.getOwnerXMLSchema().getSystemId());
			}
	}


	private void reportError_ERROR_CYCLES_ALLOWED_OF_ARCROLE_TYPE_NOT_SPECIFIED(
			ArcroleType arcroleType, Element element) throws XBRLProcessorException 
	{
		String systemId = arcroleType.getOwnerXMLSchema().getSystemId();
		String uri = arcroleType.getArcroleURI();
		String errParams[] = new String[] { uri };
		Object note[] = { element };
		errHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_CYCLES_ALLOWED_OF_ARCROLE_TYPE_NOT_SPECIFIED, errParams, note, null, systemId, -1, -1));

	}

	
	/**
	 * Second pass after all schemas of a set are built: binds each recorded element, group and
	 * attribute-group reference to its declaration. A miss in a namespace of skipSchemaURISet, or
	 * one isSkipSchemaUriOld accepts, gets a newly created declaration; any other miss is reported
	 * and the reference is given null.
	 */
	public void embedReferencedElementDecls(TaxonomySet set, RefToQNameMap refMap, Map elements, Map
			elemDeclsMap)
			throws XBRLProcessorException {
		// elemDeclsMap is filled from the whole set, keyed by namespace and then by local name;
		// the caller's map keeps these entries after the call.
		elemDeclsMap.putAll(XMLSchemaUtils.createElementDeclMap(set, true, m_specVersion));
		// Schemas and declarations created during this call are shared by the three loops, so
		// several references to the same missing name get the same object.
		Map newCreatedXMLSchemas = new HashMap();
		Map newElemDecls = new HashMap();
		Map newGroupDecls = new HashMap();
		Map newAttrGroupDecls = new HashMap();
		Map groupDecls = XMLSchemaUtils.createGroupDeclMap(set);
		Map attrGroupDecls = XMLSchemaUtils.createAttrGroupDeclMap(set);
		// Element references are bound in the order refMap's iterator yields them.
		Iterator elemRefItr = refMap.elementRefs();
		while (elemRefItr.hasNext()) {
			ElementRef ref = (ElementRef) elemRefItr.next();
			String ns = refMap.getNamespaceURI(ref);
			String name = refMap.getLocalName(ref);
			Map localElemDecls = (Map) elemDeclsMap.get(ns);
			ElementDecl elemDecl = localElemDecls != null ? (ElementDecl) localElemDecls.get(name) : null;
			// New declarations are made only for a non-null namespace; a reference with a null
			// namespace simply fails.
			if (elemDecl == null && ns != null)
				if (skipSchemaURISet.contains(ns) || XBRLStringManager.isSkipSchemaUriOld(ns))
					elemDecl = getElementDecl(set, ns, name, newCreatedXMLSchemas, newElemDecls);
			// The report uses the source element recorded for the reference as its location.
			if (elemDecl == null)
				reportError_ERROR_ELEMENT_DECL_REFERRED_BY_ELEMENT_REF_NOT_FOUND((Element) elements.get(ref), ns, name);
			// setElementDecl is called even with null, replacing any earlier binding.
			ref.setElementDecl(elemDecl);
		}
		// Group references follow the same lookup, creation and reporting rules.
		Iterator groupRefItr = refMap.groupRefs();
		do {
			if (!groupRefItr.hasNext())
				break;
			GroupRef ref = (GroupRef) groupRefItr.next();
			String ns = refMap.getNamespaceURI(ref);
			String name = refMap.getLocalName(ref);
			Map localGroupDecls = (Map) groupDecls.get(ns);
			GroupDecl groupDecl = localGroupDecls != null ? (GroupDecl) localGroupDecls.get(name) : null;
			if (groupDecl == null && ns != null)
				if (skipSchemaURISet.contains(ns) || XBRLStringManager.isSkipSchemaUriOld(ns))
					groupDecl = getGroupDecl(set, ns, name, newCreatedXMLSchemas, newGroupDecls);
			if (groupDecl == null)
				reportError_ERROR_GROUP_DECL_REFERRED_BY_GROUP_REF_NOT_FOUND((Element) elements.get(ref), ns, name);
			ref.setGroupDecl(groupDecl);
		} while (true);
		// Attribute-group references follow the same rules, using getAttrGroupDecl.
		Iterator attrGroupRefItr = refMap.attrGroupRefs();
		do {
			if (!attrGroupRefItr.hasNext())
				break;
			AttrGroupRef ref = (AttrGroupRef) attrGroupRefItr.next();
			String ns = refMap.getNamespaceURI(ref);
			String name = refMap.getLocalName(ref);
			Map localAttrGroupDecls = (Map) attrGroupDecls.get(ns);
			AttrGroupDecl attrGroupDecl = localAttrGroupDecls != null ? (AttrGroupDecl) localAttrGroupDecls.get(name) : null;
			if (attrGroupDecl == null && ns != null)
				if (skipSchemaURISet.contains(ns) || XBRLStringManager.isSkipSchemaUriOld(ns))
					attrGroupDecl = getAttrGroupDecl(set, ns, name, newCreatedXMLSchemas, newAttrGroupDecls);
			if (attrGroupDecl == null)
				reportError_ERROR_ATTR_GROUP_DECL_REFERRED_BY_ATTR_GROUP_REF_NOT_FOUND((Element) elements.get(ref), ns, name);
			ref.setAttrGroupDecl(attrGroupDecl);
		} while (true);
	}


	/**
	 * Returns a writable schema for the namespace: the set's schema unless it is read-only, else
	 * one created earlier in this pass, else a new schema with the default system id for the
	 * namespace.
	 */
	private XMLSchema getXMLSchema(TaxonomySet set, String targetNamespace,
			Map newCreatedXMLSchemas) throws XBRLProcessorException {
		XMLSchema schema = set.getXMLSchema(targetNamespace);
		// A read-only schema in the set is passed over, so new declarations are not added to it.
		if (schema != null && schema.isReadOnly())
			schema = null;
		// Schemas created earlier in this pass are reused by namespace.
		if (schema == null)
			schema = (XMLSchema) newCreatedXMLSchemas.get(targetNamespace);
		if (schema == null) {
			schema = set.createXMLSchema();
			try {
				schema.setTargetNamespace(targetNamespace);
				// Put into the map before the system id is set, so a failing setSystemId still
				// leaves it reusable within this pass.
				newCreatedXMLSchemas.put(targetNamespace, schema);
				schema.setSystemId(XBRLStringManager.getDefaultSystemId(targetNamespace));
			} catch (RuntimeException re) {

				dataModelCreationError(re, null, schema.getSystemId());
			}
		}
		return schema;
	}


	/**
	 * Plain lookup in the set; null when the namespace has no schema there.
	 */
	private ElementDecl getElementDecl(TaxonomySet set, String targetNamespace,
			String name) {
		XMLSchema schema = set.getXMLSchema(targetNamespace);
		return schema != null ? schema.getElementDeclByName(name) : null;
	}


	/**
	 * Lookup order: the set's schema, the writable schema from getXMLSchema, then newElemDecls
	 * keyed by schema and name; a new declaration is created only after all three miss, and it is
	 * not added to the schema here.
	 */
	private ElementDecl getElementDecl(TaxonomySet set, String targetNamespace,
			String name, Map newCreatedXMLSchemas, Map newElemDecls)
			throws XBRLProcessorException {
		ElementDecl elementDecl = getElementDecl(set, targetNamespace, name);
		if (elementDecl == null) {
			XMLSchema schema = getXMLSchema(set, targetNamespace, newCreatedXMLSchemas);
			if ((elementDecl = schema.getElementDeclByName(name)) == null) {
				Map newElemDeclsOfTheXMLSchemas = (Map) newElemDecls.get(schema);
				if (newElemDeclsOfTheXMLSchemas == null) {
					newElemDeclsOfTheXMLSchemas = new HashMap();
					newElemDecls.put(schema, newElemDeclsOfTheXMLSchemas);
				}
				// The created declaration is remembered by name so later references in this pass
				// share it.
				if ((elementDecl = (ElementDecl) newElemDeclsOfTheXMLSchemas.get(name)) == null) {
					elementDecl = schema.createElementDecl();
					try {
						elementDecl.setName(name);
					} catch (RuntimeException re) {

						dataModelCreationError(re, null, schema.getSystemId());
					}
					newElemDeclsOfTheXMLSchemas.put(name, elementDecl);
				}
			}
		}
		return elementDecl;
	}


	/**
	 * Plain lookup in the set; null when the namespace has no schema there.
	 */
	private GroupDecl getGroupDecl(TaxonomySet set, String targetNamespace,
			String name) {
		XMLSchema schema = set.getXMLSchema(targetNamespace);
		return schema != null ? schema.getGroupDeclByName(name) : null;
	}


	/**
	 * Same three-step lookup and creation as getElementDecl, using the group tables passed in.
	 */
	private GroupDecl getGroupDecl(TaxonomySet set, String targetNamespace,
			String name, Map newCreatedXMLSchemas, Map newElemDecls)
			throws XBRLProcessorException {
		GroupDecl groupDecl = getGroupDecl(set, targetNamespace, name);
		if (groupDecl == null) {
			XMLSchema schema = getXMLSchema(set, targetNamespace, newCreatedXMLSchemas);
			if ((groupDecl = schema.getGroupDeclByName(name)) == null) {
				Map newElemDeclsOfTheXMLSchema = (Map) newElemDecls.get(schema);
				if (newElemDeclsOfTheXMLSchema == null) {
					newElemDeclsOfTheXMLSchema = new HashMap();
					newElemDecls.put(schema, newElemDeclsOfTheXMLSchema);
				}
				if ((groupDecl = (GroupDecl) newElemDeclsOfTheXMLSchema.get(name)) == null) {
					groupDecl = schema.createGroupDecl();
					try {
						groupDecl.setName(name);
					} catch (RuntimeException re) {

						dataModelCreationError(re, null, schema.getSystemId());
					}
					newElemDeclsOfTheXMLSchema.put(name, groupDecl);
				}
			}
		}
		return groupDecl;
	}

    /**
     * Gets attribute group declaration by name.
     * @return Null if the schema or the declaration doesn't exist.
     */
    private AttrGroupDecl getAttrGroupDecl(
        TaxonomySet taxonomySet,
        String namespaceURI,
        String attrGroupName) // ncname
    {
        XMLSchema schema = taxonomySet.getXMLSchema(namespaceURI);
        return schema != null ? schema.getAttrGroupDeclByName(attrGroupName) : null;
    }


    /**
     * Same three-step lookup and creation as getElementDecl for attribute groups; refResolvedFlags
     * is the map of schemas created in this pass.
     */
    private AttrGroupDecl getAttrGroupDecl(
        TaxonomySet taxonomySet,
        String namespaceURI,
        String attrGroupName, // ncname
        Map refResolvedFlags,
        Map/* <XMLSchema, Map<String(name), AttrGroupDecl>> */ schemaToQNameToAttrGroupDeclMaps)
        throws XBRLProcessorException
    {
        AttrGroupDecl attrGroupDecl = getAttrGroupDecl(
            taxonomySet, namespaceURI, attrGroupName);
        // Found in the set's own schema: nothing new is created.
        if (attrGroupDecl != null)
            return attrGroupDecl;
        // A writable schema is taken or created for the namespace.
        XMLSchema schema = getXMLSchema(
            taxonomySet, namespaceURI, refResolvedFlags);
        attrGroupDecl = schema.getAttrGroupDeclByName(attrGroupName);
        if (attrGroupDecl != null)
            return attrGroupDecl;
        // look up a declaration created earlier for a group not yet defined in the schema
        Map/* <String(name), AttrGroupDecl> */ qNameToAttrGroupDeclMap =
            (Map)schemaToQNameToAttrGroupDeclMaps.get(schema);
        if (qNameToAttrGroupDeclMap == null) {
            qNameToAttrGroupDeclMap = new HashMap/* <String(name), AttrGroupDecl> */();
            schemaToQNameToAttrGroupDeclMaps.put(schema, qNameToAttrGroupDeclMap);
        }
        // A declaration created earlier in this pass for the same name is reused.
        attrGroupDecl = (AttrGroupDecl)qNameToAttrGroupDeclMap.get(attrGroupName);
        if (attrGroupDecl != null)
            return attrGroupDecl;
        // create a placeholder declaration and remember it
        attrGroupDecl = schema.createAttrGroupDecl();
        try {
            attrGroupDecl.setName(attrGroupName);
        }
        catch (RuntimeException e) {
            dataModelCreationError(e, null, schema.getSystemId());
        }
        // The new declaration is remembered, not added to the schema.
        qNameToAttrGroupDeclMap.put(attrGroupName, attrGroupDecl);
        return attrGroupDecl;
    }


    /**
     * These three reports carry message arguments and the element but no system id.
     */
    private void reportError_ERROR_ELEMENT_DECL_REFERRED_BY_ELEMENT_REF_NOT_FOUND(
        Element elementElement, String namespaceURI, String elementName)
        throws XBRLProcessorException
    {
        String[] errMsgParams = {namespaceURI, elementName};
        Object[] errDetails = {elementElement};
        errHandler.error(new XBRLProcessorException(
            XBRLProcessorException.ERROR_ELEMENT_DECL_REFERRED_BY_ELEMENT_REF_NOT_FOUND,
            errMsgParams, errDetails));
    }


    private void reportError_ERROR_GROUP_DECL_REFERRED_BY_GROUP_REF_NOT_FOUND(
        Element elementElement, String namespaceURI, String elementName)
        throws XBRLProcessorException
    {
        String[] errMsgParams = {namespaceURI, elementName};
        Object[] errDetails = {elementElement};
        errHandler.error(new XBRLProcessorException(
            XBRLProcessorException.ERROR_GROUP_DECL_REFERRED_BY_GROUP_REF_NOT_FOUND,
            errMsgParams, errDetails));
    }


    private void reportError_ERROR_ATTR_GROUP_DECL_REFERRED_BY_ATTR_GROUP_REF_NOT_FOUND(
        Element element, String namespaceURI, String elementName)
        throws XBRLProcessorException
    {
        String[] errMsgParams = {namespaceURI, elementName};
        Object[] errDetails = {element};
        errHandler.error(new XBRLProcessorException(
            XBRLProcessorException.ERROR_ATTR_GROUP_DECL_REFERRED_BY_ATTR_GROUP_REF_NOT_FOUND,
            errMsgParams, errDetails));
    }


    /**
     * An inline complexType takes precedence over an inline simpleType when both are present, and
     * only the first of each kind is considered; a declaration with neither keeps only what
     * embedType stored.
     */
    private void embedContentType(
        ElementDecl decl,
        Element elementElement,
        RefToQNameMap refToQNameMap,
        Map/* <XMLSchema, Map<String(name), AttrGroupDecl>> */ schemaToQNameToAttrGroupDeclMaps,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException, XBRLProcessorException
    {
        XMLSchema schema = decl.getOwnerXMLSchema();
        NodeList baseSimpleTypes = XMLUtils.getChildElementsByTagNameNS(
            elementElement, "http://www.w3.org/2001/XMLSchema", "simpleType");
        NodeList baseComplexTypes = XMLUtils.getChildElementsByTagNameNS(
            elementElement, "http://www.w3.org/2001/XMLSchema", "complexType");
        // createContentType receives the owning declaration, so item-specific restrictions can be
        // checked there.
        if (baseComplexTypes.getLength() > 0) {
            ContentType contentType = createContentType(
                schema, decl, elementElement,
                (Element)baseComplexTypes.item(0),
                refToQNameMap, schemaToQNameToAttrGroupDeclMaps, dupPrefixSetMap);
            if (contentType != null) {
                try {
                    decl.setContentType(contentType);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, elementElement, schema.getSystemId());
                }
            }
        }
        else if (baseSimpleTypes.getLength() > 0) {
            SimpleType simpleType = createSimpleType(
                schema, (Element)baseSimpleTypes.item(0), dupPrefixSetMap);
            if (simpleType != null) {
                try {
                    decl.setSimpleType(simpleType);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, elementElement, schema.getSystemId());
                }
            }
        }
    }


    /**
     * Builds a SimpleContent or ComplexContent from an xs:complexType and returns it unattached;
     * the caller adds it to a schema or declaration. Returns null when the simpleContent or
     * complexContent child has neither restriction nor extension, or when simpleContent without a
     * restriction sits under an item declaration.
     */
    public ContentType createContentType(
        XMLSchema schema,
        ElementDecl ownerElementDecl, // Nullable.
        Element schemaElement,
        Element complexTypeElement,
        RefToQNameMap refToQNameMap,
        Map/* <XMLSchema, Map<String(name), AttrGroupDecl>> */ schemaToQNameToAttrGroupDeclMaps,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException, XBRLProcessorException
    {
        ContentType contentType = null;
        // An absent name means an anonymous type, which is allowed only for local types.
        String name = XMLUtils.getAttribute(complexTypeElement, "name"); // optional. this allows local elements to create anonymous type declarations
        NodeList simpleContents = XMLUtils.getChildElementsByTagNameNS(
            complexTypeElement, "http://www.w3.org/2001/XMLSchema", "simpleContent");
        NodeList complexContents = XMLUtils.getChildElementsByTagNameNS(
            complexTypeElement, "http://www.w3.org/2001/XMLSchema", "complexContent");
        // simpleContent is considered before complexContent; only the first of each is used.
        if (simpleContents.getLength() > 0) {
            Element simpleContentElement = (Element)simpleContents.item(0);
            NodeList restrictions = XMLUtils.getChildElementsByTagNameNS(
                simpleContentElement, "http://www.w3.org/2001/XMLSchema", "restriction");
            NodeList extensions = XMLUtils.getChildElementsByTagNameNS(
                simpleContentElement, "http://www.w3.org/2001/XMLSchema", "extension");
            // Under an item declaration, simpleContent without a restriction is reported as a
            // derivation that is not permitted, and no content type is built; elsewhere an
            // extension is accepted.
            if (restrictions.getLength() > 0 ||
                (extensions.getLength() > 0 && (ownerElementDecl == null || !ownerElementDecl.isItemDecl()))) {
                Element restrictionElement = restrictions.getLength() > 0 ?
                    (Element)restrictions.item(0) :
                    (Element)extensions.item(0);
                SimpleContent simpleContent = schema.createSimpleContent();
                // setExtension(true) means the extension child was used; a restriction wins when
                // both are present.
                simpleContent.setExtension(restrictions.getLength() == 0);
                embedSimpleContent(schema, simpleContent, restrictionElement, refToQNameMap, schemaToQNameToAttrGroupDeclMaps, dupPrefixSetMap);
                contentType = simpleContent;
            }
            else if (ownerElementDecl != null && ownerElementDecl.isItemDecl())
                reportError_ERROR_DERIVING_TYPES_BY_RESTRICTION_NOT_PERMITTED(schema, ownerElementDecl, schemaElement);
        }
        else if (complexContents.getLength() > 0) {
            Element complexContentElement = (Element)complexContents.item(0);
            NodeList restrictions = XMLUtils.getChildElementsByTagNameNS(
                complexContentElement, "http://www.w3.org/2001/XMLSchema", "restriction");
            NodeList extensions = XMLUtils.getChildElementsByTagNameNS(
                complexContentElement, "http://www.w3.org/2001/XMLSchema", "extension");
            // A complexContent with neither child yields null and no error here.
            if (restrictions.getLength() > 0 || extensions.getLength() > 0) {
                Element restrictionElement = restrictions.getLength() > 0 ?
                    (Element)restrictions.item(0) :
                    (Element)extensions.item(0);
                ComplexContent complexContent = schema.createComplexContent();
                complexContent.setExtension(restrictions.getLength() == 0);
                // mixed is read from both the complexType and the complexContent and stored in
                // separate fields.
                embedMixedAttributeOfComplexType(schema, complexContent, complexTypeElement);
                embedMixedAttributeOfComplexContent(schema, complexContent, complexContentElement);
                embedComplexContent(schema, complexContent, restrictionElement, refToQNameMap, schemaToQNameToAttrGroupDeclMaps, dupPrefixSetMap, true);
                contentType = complexContent;
            }
        }
        else {
            // Without simpleContent or complexContent, the complexType's own children form the
            // content model, and no base attribute is read.
            ComplexContent complexContent = schema.createComplexContent();
            embedMixedAttributeOfComplexType(schema, complexContent, complexTypeElement);
            embedComplexContent(schema, complexContent, complexTypeElement, refToQNameMap, schemaToQNameToAttrGroupDeclMaps, dupPrefixSetMap, false);
            contentType = complexContent;
        }
        if (contentType != null) {
            // isGlobal decides whether the complexType is top level; only a top-level type without
            // a name is an error.
            if (name == null && XMLSchemaUtils.isGlobal(complexTypeElement))
                reportError_ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED(schema, complexTypeElement);
            if (name != null) {
                try {
                    contentType.setName(name);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, complexTypeElement, schema.getSystemId());
                }
            }
            // The complexType element's user attributes are copied with the schema's
            // duplicate-prefix set.
            XBRLUtils.embedAttributesToDM(
                schema, contentType.getUserAttrs(), complexTypeElement,
                dupPrefixSetMap.get(schema),
                XBRLUtils.getValidator(schema), errHandler, m_qNameResolver);
            // Annotations are embedded after the name and user attributes.
            embedAnnotations(contentType, complexTypeElement, dupPrefixSetMap);
        }
        return contentType;
    }


    /**
     * The message carries the includer's namespace and the item's name; the schema element is the
     * location.
     */
    private void reportError_ERROR_DERIVING_TYPES_BY_RESTRICTION_NOT_PERMITTED(
        XMLSchema schema, ElementDecl decl, Element schemaElement)
        throws XBRLProcessorException
    {
        String uri = schema.getSystemId();
        String[] errMsgParams = {
            schema.getTargetNamespaceOfIncludingSchema(), decl.getName()
        };
        Object[] errDetails = {schemaElement};
        errHandler.error(new XBRLProcessorException(
            XBRLProcessorException.ERROR_DERIVING_TYPES_BY_RESTRICTION_NOT_PERMITTED,
            errMsgParams, errDetails, null, uri, -1, -1));
    }


    /**
     * Creates a simple type from an xs:simpleType element.
     */
    public SimpleType createSimpleType(
        XMLSchema schema,
        Element simpleTypeElement,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException, XBRLProcessorException
    {
        // Returns a new unattached SimpleType; the caller decides whether it goes to the schema,
        // an attribute or a declaration.
        SimpleType simpleType;
        String name = XMLUtils.getAttribute(simpleTypeElement, "name");
        NodeList restrictions = XMLUtils.getChildElementsByTagNameNS(
            simpleTypeElement, "http://www.w3.org/2001/XMLSchema", "restriction");
        // Only restriction is modelled: a simpleType without one, for example a list or union, is
        // given base xs:string and no facets.
        if (restrictions.getLength() > 0) {
            Element restrictionElement = (Element)restrictions.item(0);
            simpleType = schema.createSimpleType();
            embedSimpleType(schema, simpleType, restrictionElement, dupPrefixSetMap);
        }
        else {
            simpleType = schema.createSimpleType();
            simpleType.setBase("http://www.w3.org/2001/XMLSchema", "string");
        }
        if (simpleType != null) {
            // A top-level simpleType without a name is reported, as for complex types.
            if (name == null && XMLSchemaUtils.isGlobal(simpleTypeElement))
                reportError_ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED(schema, simpleTypeElement);
            if (name != null) {
                try {
                    simpleType.setName(name);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, simpleTypeElement, schema.getSystemId());
                }
            }
            XBRLUtils.embedAttributesToDM(
                schema, simpleType.getUserAttrs(), simpleTypeElement,
                dupPrefixSetMap.get(schema),
                XBRLUtils.getValidator(schema), errHandler, m_qNameResolver);
            embedAnnotations(simpleType, simpleTypeElement, dupPrefixSetMap);
        }
        return simpleType;
    }


    /**
     * Error without message arguments; the type element is its location.
     */
    private void reportError_ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED(
        XMLSchema schema, Element typeElement)
        throws XBRLProcessorException
    {
        String uri = schema.getSystemId();
        String[] errMsgParams = {};
        Object[] errDetails = {typeElement};
        errHandler.error(new XBRLProcessorException(
            XBRLProcessorException.ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED,
            errMsgParams, errDetails, null, uri, -1, -1));
    }


    /**
     * Reads the restriction or extension under simpleContent: base, inline simple type, facets and
     * attribute content.
     */
    private void embedSimpleContent(
        XMLSchema schema,
        SimpleContent simpleContent,
        Element restrictionElement,
        RefToQNameMap refToQNameMap,
        Map/* <XMLSchema, Map<String(name), AttrGroupDecl>> */ schemaToQNameToAttrGroupDeclMaps,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException, XBRLProcessorException
    {
        NodeList simpleTypes = XMLUtils.getChildElementsByTagNameNS(
            restrictionElement, "http://www.w3.org/2001/XMLSchema", "simpleType");
        // An inline simpleType inside the derivation is used only for restrictions; under an
        // extension it is ignored.
        if (simpleTypes.getLength() > 0 && !simpleContent.isExtension()) {
            SimpleType simpleType = createSimpleType(schema, (Element)simpleTypes.item(0), dupPrefixSetMap);
            if (simpleType != null) {
                try {
                    simpleContent.setChildSimpleType(simpleType);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, restrictionElement, schema.getSystemId());
                }
            }
        }
        // The base is read before the QName test below, because isQName inspects the base.
        embedBaseAttribute(schema, simpleContent, restrictionElement);
        // Enumeration values are QName-repaired only when the schema has duplicate prefixes and
        // the base is a QName type.
        boolean isQNameDerivedSimpleContent = 
            dupPrefixSetMap.containsKey(schema) &&
            dupPrefixSetMap.get(schema).size() > 0 && isQName(simpleContent);
        NodeList children = restrictionElement.getChildNodes();
        int nLen = children.getLength();
        for (int i = 0; i < nLen; i++) {
            Node n = children.item(i);
            if (n.getNamespaceURI() != null && n.getLocalName() != null &&
                XBRLStringManager.isXmlSchemaNsURI(n.getNamespaceURI())) {
                Element child = (Element)n;
                // createFacet returns null for non-facet children, which then fall through to the
                // attribute branches below.
                Facet facet = createFacet(schema, child, isQNameDerivedSimpleContent, dupPrefixSetMap); // may return null
                if (facet != null) {
                    // Facets under an extension are built but not added.
                    if (!simpleContent.isExtension()) {
                        try {
                            simpleContent.addFacet(facet);
                        } catch (XBRLDataException e) {
                            dataModelCreationError(e, restrictionElement, schema.getSystemId());
                            // A duplicate facet id is reported, then the facet is added again
                            // without an id.
                            if (XBRLUtils.isIdDuplicated(e)) {
                                facet.setId(null);
                                try {
                                    simpleContent.addFacet(facet);
                                } catch (XBRLDataException ee) {
                                    dataModelCreationError(ee, restrictionElement, schema.getSystemId());
                                }
                            }
                        }
                    }
                }
                else if (child.getLocalName().equals("attribute")) {
                    // Attribute declarations are added to the content type both for restriction
                    // and extension.
                    addAttrDecl(schema, simpleContent, child, dupPrefixSetMap);
                }
                else if (simpleContent.getAnyAttr() == null &&
                    child.getLocalName().equals("anyAttribute")) {
                    embedAnyAttribute(schema, simpleContent, child);
                }
                else if (child.getLocalName().equals("attributeGroup")) {
                    embedAttrGroupRef(schema, simpleContent, child, refToQNameMap, schemaToQNameToAttrGroupDeclMaps);
                }
            }
        }
        // Facet consistency is checked once all facets are in, and only for restrictions.
        if (!simpleContent.isExtension())
            checkFacets(schema, simpleContent);
    }


    /**
     * Turns an XBRLDataException from checkFacets into a processor error; nothing is changed in
     * the model.
     */
    private void checkFacets(XMLSchema schema, DerivedType derivedType)
        throws XBRLProcessorException
    {
        try {
            ((DerivedTypeInt)derivedType).checkFacets();
        } catch (XBRLDataException e) {
            // A missing facet value is reported by facet name, with the facet taken from the
            // exception's first supplement object.
            if (e.getCode() == XBRLDataException.ERROR_FACET_VALUE_NOT_SPECIFIED) {
                FacetInt facet = (FacetInt)e.getSupplementObjects()[0];
                String uri = schema.getSystemId();
                String[] errMsgParams = {facet.getFacetName()};
                Object[] errDetails = {facet};
                errHandler.error(new XBRLProcessorException(
                    XBRLProcessorException.ERROR_VALUE_OF_FACET_NOT_SPECIFIED,
                    errMsgParams, errDetails, null, uri, -1, -1));
            }
            else {
                // Any other failure is reported under a code chosen by whether the type is simple
                // or complex, with the exception message as the only argument.
                final int code = 
                    derivedType instanceof SimpleType ?
                    12808 :
                    12807;
                String uri = schema.getSystemId();
                String[] errMsgParams = {e.getMessage()};
                Object[] errDetails = {derivedType};
                errHandler.error(new XBRLProcessorException(
                    code, errMsgParams, errDetails, null, uri, -1, -1));
            }
        }
    }


    /**
     * Embeds the base, the child simple type and the facets of an xs:restriction element into a simple type.
     */
    private void embedSimpleType(
        XMLSchema schema,
        SimpleType simpleType,
        Element restrictionElement,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException, XBRLProcessorException
    {
        NodeList simpleTypes = XMLUtils.getChildElementsByTagNameNS(
            restrictionElement, "http://www.w3.org/2001/XMLSchema", "simpleType");
        // Unlike embedSimpleContent, an inline simpleType inside the restriction is used whenever
        // present.
        if (simpleTypes.getLength() > 0) {
            SimpleType childSimpleType = createSimpleType(schema, (Element)simpleTypes.item(0), dupPrefixSetMap);
            if (childSimpleType != null) {
                try {
                    simpleType.setChildSimpleType(childSimpleType);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, restrictionElement, schema.getSystemId());
                }
            }
        }
        // The base is read before the QName test, for the same reason as in embedSimpleContent.
        embedBaseAttribute(schema, simpleType, restrictionElement);
        // True only for schemas with duplicate prefixes whose base is a QName type.
        boolean isQName = dupPrefixSetMap.containsKey(schema) && dupPrefixSetMap.get(schema).size() > 0
            && isQName(simpleType);
        NodeList children = restrictionElement.getChildNodes();
        int nLen = children.getLength();
        for (int i = 0; i < nLen; i++) {
            Node n = children.item(i);
            if (n.getNamespaceURI() != null && n.getLocalName() != null &&
                XBRLStringManager.isXmlSchemaNsURI(n.getNamespaceURI())) {
                Element child = (Element)n;
                // Only facet children are considered here; attributes are not allowed in a simple
                // type.
                Facet facet = createFacet(schema, child, isQName, dupPrefixSetMap); // may return null
                if (facet != null) {
                    try {
                        simpleType.addFacet(facet);
                    } catch (XBRLDataException e) {
                        dataModelCreationError(e, child, schema.getSystemId());
                        // A duplicate facet id is reported and the facet is added again without an
                        // id.
                        if (XBRLUtils.isIdDuplicated(e)) {
                            facet.setId(null);
                            try {
                                simpleType.addFacet(facet);
                            } catch (XBRLDataException ee) {
                                dataModelCreationError(ee, restrictionElement, schema.getSystemId());
                            }
                        }
                    }
                }
            }
        }
        // The facet set is checked once, after every child has been read.
        checkFacets(schema, simpleType);
    }


    /**
     * Delegates to the general embedAnnotations with the type's owner schema.
     */
    private void embedAnnotations(
        DerivedType derivedType,
        Element typeElement,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws XBRLProcessorException, UnsupportedEncodingException
    {
        embedAnnotations(
            derivedType.getOwnerXMLSchema(), derivedType,
            typeElement, dupPrefixSetMap);
    }


    private void embedAnnotations(
        AttrDecl attrDecl, Element attrDeclElement, XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws XBRLProcessorException, UnsupportedEncodingException
    {
        embedAnnotations(
            attrDecl.getOwnerXMLSchema(), attrDecl,
            attrDeclElement, dupPrefixSetMap);
    }


    private void embedAnnotations(
        AttrGroupDecl attrGroupDecl, Element attrGroupDeclElement, XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws XBRLProcessorException, UnsupportedEncodingException
    {
        embedAnnotations(
            attrGroupDecl.getOwnerXMLSchema(), attrGroupDecl,
            attrGroupDeclElement, dupPrefixSetMap);
    }


    /**
     * Adds each annotation of the element to the holder in document order; a failed add is
     * reported and the next one is tried.
     */
    private void embedAnnotations(
        XMLSchema xmlSchema,
        AnnotationHolder annotationHolder,
        Element element,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws XBRLProcessorException, UnsupportedEncodingException
    {
        // getAnnotations already copied the content, so the holder receives model objects only.
        Annotation[] annotations = getAnnotations(xmlSchema, element, dupPrefixSetMap);
        int nLen = annotations.length;
        for (int i = 0; i < nLen; i++) {
            try {
                annotationHolder.addAnnotation(annotations[i]);
            }
            catch (RuntimeException e) {
                dataModelCreationError(e, null, xmlSchema.getSystemId());
            }
        }
    }


    /**
     * QName test on a type's base, used to decide whether enumeration values need prefix repair.
     */
    private boolean isQName(DerivedType simpleType)
    {
        XMLSchema schema = simpleType.getOwnerXMLSchema();
        XBRLValidator validator = XBRLUtils.getValidator(schema);
        // Needs a validator and a base local name; a null base namespace is passed on as is.
        return validator != null && simpleType.getBaseLocalName() != null &&
            validator.getPrimitiveType(
                simpleType.getBaseNamespaceURI(),
                simpleType.getBaseLocalName()) == XBRLValidator.PRIMITIVE_TYPE_QNAME;
    }


    // Creates the facet object for a facet element (minExclusive, pattern, enumeration, ...).
    private Facet createFacet(
            XMLSchema schema,
            Element element,
            boolean checkPrefix,
            XBRLDocToDupPrefixSetMap dupPrefixMap)
            throws XBRLProcessorException {

        // Duplicate prefix set
        Set prefixSet = dupPrefixMap.get(schema);

        // Attributes
        String value = element.getAttribute("value");
        // fixed is true only for the exact string "true"; any other present value sets false.
        String fixed = XMLUtils.getAttribute(element, "fixed");
        String id = XMLUtils.getAttribute(element, "id");

        Facet facet = null;
        // Dispatch is by local name only; the callers have already checked the XML Schema
        // namespace.
        String localName = XMLUtils.getLocalName(element);

        if (localName.equals("minExclusive")) {
            MinExclusive f = schema.createMinExclusive();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("minInclusive")) {
            MinInclusive f = schema.createMinInclusive();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("maxExclusive")) {
            MaxExclusive f = schema.createMaxExclusive();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("maxInclusive")) {
            MaxInclusive f = schema.createMaxInclusive();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("totalDigits")) {
            TotalDigits f = schema.createTotalDigits();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("fractionDigits")) {
            FractionDigits f = schema.createFractionDigits();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("length")) {
            Length f = schema.createLength();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("minLength")) {
            MinLength f = schema.createMinLength();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("maxLength")) {
            MaxLength f = schema.createMaxLength();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("enumeration")) {
            // Enumeration values may be QNames, so they get prefix repair when checkPrefix is set
            // or a resolver exists.
            if (checkPrefix || m_qNameResolver != null) {
                value = XBRLUtils.changePrefixIfNeeded(
                        schema,
                        element,
                        "",
                        "value",
                        value,
                        checkPrefix,
                        prefixSet,
                        null,
                        errHandler,
                        m_qNameResolver);
            }
            // Enumeration and pattern carry no fixed flag.
            facet = schema.createEnumeration();

        } else if (localName.equals("whiteSpace")) {
            WhiteSpace f = schema.createWhiteSpace();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("pattern")) {
            // pattern values are stored unchanged.
            facet = schema.createPattern();
        }

        // Set contents
        if (facet != null) {

            // Value
            try {
                // value is "" when the attribute is absent, because DOM getAttribute is used here.
                facet.setValue(value);

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }

            // Optional id
            if (id != null) {
                // An id is stored when present; duplicates are handled by the caller when the
                // facet is added.
                try {
                    facet.setId(id);

                } catch (RuntimeException e) {
                    dataModelCreationError(e, element, schema.getSystemId());
                }
            }
        }

        // Null for attribute, anyAttribute, attributeGroup, annotation and any other non-facet
        // child.
        return facet;
    }


    /**
     * Reads the base QName of a complex or simple content derivation.
     */
    private void embedBaseAttribute(
            XMLSchema schema, ContentType contentType, Element element)
            throws XBRLProcessorException,
                    NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException {

        // base
        String base = element.getAttribute("base");

        // Process attributes
        base = Utils.trim(base);

        // ns receives the local part returned by getLocalName, and uri the namespace bound to the
        // prefix.
        String ns = XMLUtils.getLocalName(base);
        String prefix = XMLUtils.getNamespacePrefix(base);
        String uri = ns.length() > 0 ? XMLUtils.getNamespaceURI(element, prefix) : null;
        if (uri != null && uri.length() == 0) {
            uri = null;
        }

        // Check for error
        if (ns.length() != 0 && uri == null) {
            // An unresolved prefix is reported; the base is still stored below with a null
            // namespace.
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix);
        }

        // Change values
        if (ns.length() > 0) {
            // The namespace is interned only when resolved.
            if (uri != null) {
                uri = Utils.intern(uri);
            }

            // Set up
            try {
                contentType.setBase(uri, Utils.intern(ns));

                if (uri != null) {
                    registNamespacePrefix(schema, element, prefix, uri);
                }

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }


    // Reads the mixed attribute of a complexType element
    private void embedMixedAttributeOfComplexType(
            XMLSchema schema, ComplexContent complexContent, Element element)
            throws XBRLProcessorException,
                    NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException {

        // mixed
        String mixed = Utils.trim(element.getAttribute("mixed"));

        // Change value
        if (mixed.length() > 0) {

            // Set up
            try {
                // Any non-empty value other than "true" sets false; a blank attribute leaves the
                // field unchanged.
                complexContent.setMixedOfComplexType("true".equals(mixed));

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }


    // Reads the mixed attribute of a complexContent element
    private void embedMixedAttributeOfComplexContent(
            XMLSchema schema, ComplexContent complexContent, Element element)
            throws XBRLProcessorException,
                    NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException {

        // mixed
        String mixed = Utils.trim(element.getAttribute("mixed"));

        // Change value
        if (mixed.length() > 0) {

            // Set up
            try {
                // Same rule as for the complexType's mixed attribute.
                complexContent.setMixedOfComplexContent("true".equals(mixed));

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }


    /**
     * Same QName handling as the ContentType overload, for simple-type restrictions.
     */
    private void embedBaseAttribute(XMLSchema schema, SimpleType simpleType, Element element)
            throws XBRLProcessorException,
                    NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException {

        // base
        String base = element.getAttribute("base");

        // Process attributes
        base = Utils.trim(base);

        String ns = XMLUtils.getLocalName(base);
        String prefix = XMLUtils.getNamespacePrefix(base);
        // Example: base="xs:decimal" gives local part "decimal" and the URI bound to "xs".
        String uri = ns.length() > 0 ? XMLUtils.getNamespaceURI(element, prefix) : null;
        if (uri != null && uri.length() == 0) {
            uri = null;
        }

        // Check for error
        if (ns.length() != 0 && uri == null) {
            // An unresolved prefix is reported; the base is still stored with a null namespace.
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix);
        }

        // Change values
        if (ns.length() > 0) {
            if (uri != null) {
                uri = Utils.intern(uri);
            }

            // Set up
            try {
                simpleType.setBase(uri, Utils.intern(ns));

                if (uri != null) {
                    registNamespacePrefix(schema, element, prefix, uri);
                }

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }


    /**
     * Replaces any anyAttr already on the content type; the callers check getAnyAttr() == null
     * first.
     */
    private void embedAnyAttribute(XMLSchema schema, ContentType contentType, Element element)
            throws XBRLProcessorException {

        AnyAttr attr = schema.createAnyAttr();
        // Attached before being filled, as in embedAttrGroupDecl.
        contentType.setAnyAttr(attr);

        embedAnyAttribute_sub(schema, attr, element);
    }


    /**
     * namespace and processContents are interned and stored as read, without checking their
     * values.
     */
    private void embedAnyAttribute_sub(XMLSchema schema, AnyAttr attr, Element element)
            throws XBRLProcessorException {

        // any
        String namespace = XMLUtils.getAttribute(element, "namespace");
        String processContents = XMLUtils.getAttribute(element, "processContents");

        // Change values
        if (namespace != null) {
            try {
                attr.setNamespace(Utils.intern(namespace));

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }

        if (processContents != null) {
            try {
                attr.setProcessContents(Utils.intern(processContents));

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }


    /**
     * Reads the content model and attribute uses from a restriction, extension or bare complexType
     * element.
     */
    private void embedComplexContent(
            XMLSchema schema,
            ComplexContent complexContent,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap,
            boolean hasBaseAttribute)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {

        // base
        if (hasBaseAttribute) {
            // The base is read only for restriction or extension elements; a bare complexType
            // passes false.
            embedBaseAttribute(schema, complexContent, element);
        }

        // Parse child elements
        NodeList list = element.getChildNodes();
        int len = list.getLength();
        for (int i = 0; i < len; i++) {
            Node child = list.item(i);
            // Non-elements and elements outside the XML Schema namespace are skipped.
            if (child.getNamespaceURI() == null
                    || child.getLocalName() == null
                    || !XBRLStringManager.isXmlSchemaNsURI(child.getNamespaceURI())) {
                continue;
            }
            Element e = (Element) child;
            String localName = e.getLocalName();

            // Only the first choice, sequence or all becomes the model group; a group reference is
            // tracked separately and likewise only the first one is used.
            if (complexContent.getModelGroup() == null && localName.equals("choice")) {

                // Choice
                ModelGroup choice = schema.createChoice();
                embedComplexContent_modelGroup(
                        schema, complexContent, choice, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (complexContent.getModelGroup() == null && localName.equals("sequence")) {

                // Sequence
                ModelGroup sequence = schema.createSequence();
                embedComplexContent_modelGroup(
                        schema, complexContent, sequence, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (complexContent.getModelGroup() == null && localName.equals("all")) {

                // All
                ModelGroup all = schema.createAll();
                embedComplexContent_modelGroup(
                        schema, complexContent, all, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (complexContent.getGroupRef() == null && localName.equals("group")) {

                // Group ref
                embedComplexContent_groupRef(
                        schema, complexContent, e, map, qNameToAnnotatedSchemaMap);

            } else if (localName.equals("attribute")) {

                // Attribute decl or ref
                addAttrDecl(schema, complexContent, e, prefixMap);

            } else if (complexContent.getAnyAttr() == null && localName.equals("anyAttribute")) {

                // anyAttribute
                embedAnyAttribute(schema, complexContent, e);

            } else if (localName.equals("attributeGroup")) {

                // Attribute group
                embedAttrGroupRef(
                        schema, complexContent, e, map, qNameToAnnotatedSchemaMap);

            } else if (localName.equals("annotation")) {

                // Annotation
                continue;
            }
        }
    }


    /**
     * Reads minOccurs and maxOccurs into a particle; isAll restricts both to 0 or 1.
     */
    private void embedParticleAttributes(
            XMLSchema schema, Particle particle, Element element, boolean isAll)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {

        // Occurrence
        String minOccurs = XMLUtils.getAttribute(element, "minOccurs");
        String maxOccurs = XMLUtils.getAttribute(element, "maxOccurs");
        // Both bounds default to 1; maxOccurs "unbounded" is stored as -1.
        int minO = 1;
        int maxO = 1;

        try {
            // A non-numeric value is reported and treated as absent, so nothing is stored for it.
            minO = minOccurs != null ? Integer.parseInt(minOccurs) : 1;

        } catch (NumberFormatException e) {
            reportError_ERROR_MIN_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER(schema, element);
            minO = 1;
            minOccurs = null;
        }
        try {
            // Example: "unbounded" gives -1, "5" gives 5, "x" is reported and dropped.
            maxO =
                    maxOccurs != null
                            ? maxOccurs.equals("unbounded") ? -1 : Integer.parseInt(maxOccurs)
                            : 1;

        } catch (NumberFormatException e) {
            reportError_ERROR_MAX_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER(schema, element);
            maxO = 1;
            maxOccurs = null;
        }

        // min greater than max is reported, but both values are still stored; minOccurs 3 with
        // maxOccurs 2 keeps 3 and 2. Unbounded is not compared.
        if (maxO != -1 && minO > maxO) {
            reportError_ERROR_MIN_OCCURS_MUST_NOT_BE_LARGER_THAN_MAX_OCCURS(schema, element);
        }
        // Inside an all group, minOccurs must be 0 or 1; a bad value is reported and cleared so
        // nothing is stored.
        if (isAll) {
            if (minO != 0 && minO != 1) {
                reportError_ERROR_MIN_OCCURS_MUST_BE_ZERO_OR_ONE_IN_ALL(schema, element);
                minO = 1;
                minOccurs = null;
            }
            // maxOccurs must also be 0 or 1 there, so "unbounded" (-1) or 2 is reported and
            // cleared.
            if (maxO != 0 && maxO != 1) {
                reportError_ERROR_MAX_OCCURS_MUST_BE_ONE_IN_ALL(schema, element);
                maxO = 1;
                maxOccurs = null;
            }
        }

        // Set up
        if (minOccurs != null) {
            // Only values given explicitly and accepted above are stored; absent ones leave the
            // particle's own default.
            try {
                particle.setMinOccurs(minO);

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
        if (maxOccurs != null) {
            try {
                particle.setMaxOccurs(maxO);

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }


    /**
     * These five occurrence reports carry no message arguments; the element is the location.
     */
    private void reportError_ERROR_MIN_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER(
            XMLSchema schema,
            Element x)
            throws XBRLProcessorException {
        String systemID = schema.getSystemId();
        String[] params = new String[0];
        Object[] objects = new Object[] {x};
        XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_MIN_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER,
                params,
                objects,
                null,
                systemID,
                -1,
                -1);
        errHandler.error(e);
    }

    private void reportError_ERROR_MAX_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER(
            XMLSchema schema,
            Element x)
            throws XBRLProcessorException {
        String systemID = schema.getSystemId();
        String[] params = new String[0];
        Object[] objects = new Object[] {x};
        XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_MAX_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER,
                params,
                objects,
                null,
                systemID,
                -1,
                -1);
        errHandler.error(e);
    }

    private void reportError_ERROR_MIN_OCCURS_MUST_NOT_BE_LARGER_THAN_MAX_OCCURS(
            XMLSchema schema,
            Element x)
            throws XBRLProcessorException {
        String systemID = schema.getSystemId();
        String[] params = new String[0];
        Object[] objects = new Object[] {x};
        XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_MIN_OCCURS_MUST_NOT_BE_LARGER_THAN_MAX_OCCURS,
                params,
                objects,
                null,
                systemID,
                -1,
                -1);
        errHandler.error(e);
    }

    private void reportError_ERROR_MIN_OCCURS_MUST_BE_ZERO_OR_ONE_IN_ALL(
            XMLSchema schema,
            Element x)
            throws XBRLProcessorException {
        String systemID = schema.getSystemId();
        String[] params = new String[0];
        Object[] objects = new Object[] {x};
        XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_MIN_OCCURS_MUST_BE_ZERO_OR_ONE_IN_ALL,
                params,
                objects,
                null,
                systemID,
                -1,
                -1);
        errHandler.error(e);
    }

    private void reportError_ERROR_MAX_OCCURS_MUST_BE_ONE_IN_ALL(
            XMLSchema schema,
            Element x)
            throws XBRLProcessorException {
        String systemID = schema.getSystemId();
        String[] params = new String[0];
        Object[] objects = new Object[] {x};
        XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_MAX_OCCURS_MUST_BE_ONE_IN_ALL,
                params,
                objects,
                null,
                systemID,
                -1,
                -1);
        errHandler.error(e);
    }


    // Process child elements
    private void embedComplexContent_modelGroup(
            XMLSchema schema,
            ComplexContent complexContent,
            ModelGroup modelGroup,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {

        // Particle attributes
        embedParticleAttributes(schema, modelGroup, element, false);

        // Model group
        embedComplexContent_sub(schema, modelGroup, element, map, qNameToAnnotatedSchemaMap, prefixMap);

        // The model group is attached to the content only after its children have been built.
        complexContent.setModelGroup(modelGroup);
    }


    // Process child elements
    private void embedComplexContent_modelGroup(
            XMLSchema schema,
            GroupDecl groupDecl,
            ModelGroup modelGroup,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {

        // Particle attributes
        embedParticleAttributes(schema, modelGroup, element, false);

        // Model group
        embedComplexContent_sub(schema, modelGroup, element, map, qNameToAnnotatedSchemaMap, prefixMap);

        // Same as the complex-content overload, but the model group is attached to a group
        // declaration.
        groupDecl.setModelGroup(modelGroup);
    }


    // Process child elements
    private void embedComplexContent_sub(
            XMLSchema schema,
            ModelGroup modelGroup,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap)
            throws XBRLProcessorException,
                    NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException {

        // Parse child elements
        NodeList list = element.getChildNodes();
        int len = list.getLength();
        for (int i = 0; i < len; i++) {
            Node child = list.item(i);
            // Non-elements and elements outside the XML Schema namespace are skipped.
            if (child.getNamespaceURI() == null
                    || child.getLocalName() == null
                    || !XBRLStringManager.isXmlSchemaNsURI(child.getNamespaceURI())) {
                continue;
            }
            Element e = (Element) child;
            String localName = e.getLocalName();

            // Nested choice and sequence recurse through the ModelGroup overload; an all child
            // matches no branch and is skipped.
            if (localName.equals("choice")) {

                // Choice
                ModelGroup choice = schema.createChoice();
                embedComplexContent_modelGroup(
                        schema, modelGroup, choice, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (localName.equals("sequence")) {

                // Sequence
                ModelGroup sequence = schema.createSequence();
                embedComplexContent_modelGroup(
                        schema, modelGroup, sequence, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (localName.equals("element")) {

                // Element decl or ref
                embedComplexContent_element(
                        schema, modelGroup, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (localName.equals("any")) {

                // Any
                embedComplexContent_any(schema, modelGroup, e, map, qNameToAnnotatedSchemaMap);

            } else if (localName.equals("group")) {

                // Group ref
                embedComplexContent_groupRef(schema, modelGroup, e, map, qNameToAnnotatedSchemaMap);

            } else if (localName.equals("annotation")) {

                // Annotation
                continue;
            }
        }
    }


    // Process child elements
    private void embedComplexContent_modelGroup(
            XMLSchema schema,
            ModelGroup parentGroup,
            ModelGroup modelGroup,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {

        // Particle attributes (particle type 3 is an "all" group)
        embedParticleAttributes(schema, modelGroup, element,
                                 parentGroup.getParticleType() == Particle.PARTICLE_TYPE_ALL);

        // Model group
        embedComplexContent_sub(schema, modelGroup, element, map, qNameToAnnotatedSchemaMap, prefixMap);

        // The built group is added to its parent after its own content; a failing add leaves it
        // built but detached.
        try {
            parentGroup.addParticle(modelGroup);

        } catch (RuntimeException e) {
            dataModelCreationError(e, element, schema.getSystemId());
        }
    }


    // Element declaration or reference inside a model group
    private void embedComplexContent_element(
            XMLSchema schema,
            ModelGroup modelGroup,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {
        // name/ref
        String name = Utils.trim(element.getAttribute("name"));
        String ref = Utils.trim(element.getAttribute("ref"));

        // name wins over ref when both are present; with neither, the child is ignored without an
        // error.
        if (name.length() > 0) {

            // Element decl
            embedComplexContent_elementDecl(
                    schema, modelGroup, element, name, map, qNameToAnnotatedSchemaMap, prefixMap);

        } else if (ref.length() > 0) {

            // Element ref
            embedComplexContent_elementRef(
                    schema, modelGroup, element, ref, map, qNameToAnnotatedSchemaMap);
        }
    }


    /**
     * Records a group reference inside a model group; the declaration is bound later by
     * embedReferencedElementDecls.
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
        // The reference object is created before the QName is parsed.
        final GroupRef groupRef = schema.createGroupRef();
        final String rawQName = Utils.trim(element.getAttribute("ref"));
        final String localName = XMLUtils.getLocalName(rawQName);

        final String prefix = XMLUtils.getNamespacePrefix(rawQName);
        // A missing namespace becomes "" here, so registNamespacePrefix below does nothing for it.
        final String nsURI =
            localName.length() > 0
            ? Utils.getNonNullString(XMLUtils.getNamespaceURI(element, prefix))
            : "";
        // An unresolved prefix is reported, but the reference is still recorded under an empty
        // namespace.
        if (nsURI.length() == 0 && localName.length() > 0)
        {
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix);
        }

        // The prefix is recorded only the first time its namespace is seen.
        registNamespacePrefix(schema, element, prefix, nsURI);

		// particle type 3 is an "all" model group
		embedParticleAttributes(schema, groupRef, element, group.getParticleType() == Particle.PARTICLE_TYPE_ALL);

        try
        {
            // The reference becomes a particle of the enclosing group, with occurrence limits set
            // first.
            group.addParticle(groupRef);
        }
        catch (RuntimeException e)
        {
            dataModelCreationError(e, element, schema.getSystemId());
        }

        // QName and source element are recorded for the later binding pass.
        refToQNameMap.putQName(groupRef, nsURI, localName);
        elementToXBRLComponentMap.put(groupRef, element);
    }


    /**
     * Same as the ModelGroup overload, but the reference is the whole content model of the complex
     * content.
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

        // The flag is false because the reference is not inside any all group here.
        embedParticleAttributes(schema, groupRef, element, false);

        // setGroupRef replaces any earlier reference; the caller adds only the first.
        complexContent.setGroupRef(groupRef);

        refToQNameMap.putQName(groupRef, nsURI, localName);
        elementToXBRLComponentMap.put(groupRef, element);
    }


    /**
     * Records an element reference in a model group; the declaration is bound later.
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

        // The prefix is recorded only for a non-empty namespace.
        registNamespacePrefix(schema, element, prefix, nsURI);

		// Occurrence limits follow the enclosing group: inside an all group only 0 or 1 is
		// accepted.
		embedParticleAttributes(
						schema,
						elementRef,
						element,
						group.getParticleType() == Particle.PARTICLE_TYPE_ALL);

        try
        {
            group.addParticle(elementRef);
        }
        catch (RuntimeException e)
        {
            dataModelCreationError(e, element, schema.getSystemId());
        }

        // QName and source element are recorded for the binding pass.
        refToQNameMap.putQName(elementRef, nsURI, localName);
        elementToXBRLComponentMap.put(elementRef, element);
    }


    /**
     * rawQName, the name value, is not used; the name is read again inside embedElementDecl.
     */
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
        // Local declarations reuse embedElementDecl with the model group as parent, so they are
        // treated as local and their id is not checked for uniqueness.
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
     * Builds an xs:any wildcard particle and adds it to the enclosing group.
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
        // namespace and processContents are stored interned and unchecked.
        final Any any = schema.createAny();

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

		// Occurrence limits follow the enclosing group.
		embedParticleAttributes(
						schema,
						any,
						element,
						group.getParticleType() == Particle.PARTICLE_TYPE_ALL);

        try
        {
            // A failing add leaves the wildcard detached and is reported.
            group.addParticle(any);
        }
        catch (RuntimeException e)
        {
            dataModelCreationError(e, element, schema.getSystemId());
        }
    }
    

	/**
	 * Loads every linkbaseRef found under annotation, appinfo, linkbaseRef in the schema root and,
	 * for each linkbase loaded for the first time, records the 1-based positions of the annotation
	 * and appinfo that held its reference.
	 */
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
		// The schema's system id is made absolute once and used as base for every href.
		final String absSchemaSystemId = Utils.toAbsoluteURLString(schemaSystemId);

		// Only the annotation elements returned for the root are searched.
		final NodeList annotationNodes =
			XMLUtils.getChildElementsByTagNameNS(
							schemaDocument.getDocumentElement(),
							"http://www.w3.org/2001/XMLSchema",
							"annotation");
		final int annotationNodesLength = annotationNodes.getLength();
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
				// linkbaseRef elements are looked up in the namespace returned by
				// getXbrlLinkbaseNsURI.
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
					// The link type derived from xlink:role keys the annotation and appinfo
					// numbering.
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
					// loadLinkbase_sub returns null for a missing href and for a linkbase already
					// registered, so numbering is set only on first load.
					if(null!=linkbase)
					{
						// Example: a linkbaseRef in the first appinfo of the third annotation
						// stores annotation number 3 and appinfo number 1.
						schema.setAnnotationNumber(linkbaseType,linkbase,annotationNodesIdx+1);
						schema.setAppinfoNumber(linkbaseType,linkbase,appinfoNodesIdx+1);
					}
				}
			}
		}
	}


	/**
	 * For an instance, linkbaseRef elements are taken from the root's children, and the returned
	 * linkbases are not used.
	 */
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
		// The same linkbase namespace is used as for schemas.
		final NodeList linkbaseRefNodes =
			XMLUtils.getChildElementsByTagNameNS(
							instanceDocument.getDocumentElement(),
							getXbrlLinkbaseNsURI(),
							"linkbaseRef");
		final int linkbaseRefNodesLength = linkbaseRefNodes.getLength();
		for(int linkbaseRefNodesIdx = 0; linkbaseRefNodesIdx < linkbaseRefNodesLength; linkbaseRefNodesIdx++)
		{
			// Each reference is loaded or reused and recorded on the instance by loadLinkbase_sub.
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
		// The taxonomy set related to the referring document receives any newly created linkbase.
		final TaxonomySet taxonomySet = 
			XBRLUtils.getRelatedTaxonomySet(xbrlDocument);
		// arcrole must equal the linkbase arcrole; a mismatch is reported below but loading goes
		// on.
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

		// A missing or empty href is reported and nothing is loaded.
		if(null==linkbaseHref || 0==linkbaseHref.length())
		{
			reportError_ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED(baseURI,linkbaseRefElement);
			return null;
		}
		Linkbase linkbase = null;
		{
			// indexOf finds the first '#'; the part before it is the document location, and an
			// empty part, as in "#x", means the referring document itself.
			final int lastSharpIdx = linkbaseHref.indexOf('#');
			final String colonSeparatedURI = (lastSharpIdx<0) ? linkbaseHref : linkbaseHref.substring(0,lastSharpIdx);
			// The location is resolved against the linkbaseRef's xml:base chain, rooted at the
			// directory of baseURI.
			final String linkbaseURL = 
				Utils.toAbsoluteURLString(
					Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(baseURI), linkbaseRefElement)),
					((null==colonSeparatedURI || 0==colonSeparatedURI.length()) ? 
						baseURI :
						colonSeparatedURI));

			// A wrong or missing arcrole is reported; the linkbase is still loaded.
			if(!"http://www.w3.org/1999/xlink/properties/linkbase".equals(linkbaseArcRole))
			{
				reportError_ERROR_INVALID_LINKBASE_REF_FORMAT(baseURI,linkbaseRefElement);
			}
			// lbSysId is the key in sysIdToLbMap for both lookup and registration.
			final String lbSysId = Utils.toEscapedAbsoluteURIString(linkbaseURL);

			// A linkbase not yet registered is loaded or created; a registered one is reused in
			// the else branch.
			if (lbSysId == null || !processInformation.sysIdToLbMap.containsKey(lbSysId))
			{
				// The document is read only if some LinkProcessor accepts the role and href;
				// otherwise, or if loading fails, an empty Linkbase carrying just the URL is
				// created instead.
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
				// An empty linkbase keeps the URL so the reference can still be recorded.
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

				// The referring document records the linkbase and the linkbaseRef's xlink
				// properties; with no stored DOM the link-type check is skipped.
				embedLinkbaseRef(
						xbrlDocument, 
						linkbase, 
						processInformation.getDocument(linkbase),
						linkbaseRefElement);
				// Registering under lbSysId makes later references to the same URL take the else
				// branch.
				if (lbSysId != null)
				{
					processInformation.sysIdToLbMap.put(lbSysId,linkbase);
				}
			}
			else
			{
				// Repeat reference: the linkbase is recorded on this document too, and its DOM is
				// offered again to the link processors that accept this role and href.
				linkbase = (Linkbase)processInformation.sysIdToLbMap.get(lbSysId);
				final Document doc = 
					processInformation.getDocument(linkbase);
				embedLinkbaseRef(xbrlDocument, linkbase, doc, linkbaseRefElement);

				// Only a stored DOM of a writable, valid linkbase is offered again.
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
				// Null tells callers that nothing new was loaded, so loadLinkbase sets no
				// numbering.
				return null;
			}
		}
		return linkbase;
	}


	/**
	 * Fetches, parses and processes one linkbase document and registers it in sysIdToLbMap and
	 * docToLinkbaseMap; returns null when the document cannot be read.
	 */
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

		Source source0=null;
		String extractedURL = linkbaseURL;
		// The entity resolver is tried first and a plain StreamSource on the URL otherwise; unlike
		// for schemas, the document cache and the XBRLFiles lookups are not used.
		if (source0 == null)
		{
			source0 = entResolver.resolveInputEntity(null, extractedURL);
		}
		if (source0 == null)
		{
			source0 = new StreamSource(extractedURL);
		}

		// Progress message only when m_reportMessage is set.
		if (m_reportMessage)
		{
			final String[] arg = {};
			final Object[] src = { linkbaseURL };
			errHandler.message(
				new XBRLProcessorException(
					XBRLProcessorException.MESSAGE_LOADING_LINKBASE, arg, src, null, linkbaseURL, -1, -1));
		}

		DOMResource xbrlDOMResource;
		// Only IOException is turned into a load error with a null result; a SAXException reaches
		// the caller.
		try
		{
			xbrlDOMResource = 
				XBRLUtils.getDOMResource(parser,transformer, source0, (linkbaseURL == null), errHandler);
			xbrlDOMResource.setSystemId(linkbaseURL);
		}
		catch (IOException e)
		{
			reportError_ERROR_FAILED_TO_LOAD_LINKBASE(linkbaseURL);
			return retLinkbase;
		}
		// The parsed DOM is passed to processLinkbase together with role and href.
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

		// Registered under the escaped URL after processing; the caller registers the same
		// linkbase again under its own key.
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

		// The linkbase's roleRef and arcroleRef elements have been checked by the time it is
		// returned.
		return retLinkbase;
	}


	/**
	 * True as soon as one link processor accepts the role and href; the third argument is passed
	 * as an empty string.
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


	/**
	 * Builds a Linkbase from a document. When the href has a fragment that finds an element and
	 * the document root is an XML Schema, the schema is processed or reused, wrapped as a
	 * LinkbaseInXMLSchemaImpl, and the fragment's element is checked as the linkbase root.
	 */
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
		// Created before the fragment check; it is replaced by the schema wrapper when the
		// linkbase lies inside a schema.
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

		// True when the linkbase lies inside a schema; then validation and the namespace and
		// attribute steps below are skipped.
		boolean isXMLSchemaSchema = false;


		// Example: href "c.xsd#lb1" gives fragment "lb1", which getElement resolves within the
		// document.
		int sharpIdx = xlink_href.indexOf('#');
		String fragmentString =
				sharpIdx < 0
				? null
				: xlink_href.substring(sharpIdx + 1, xlink_href.length());
		if (fragmentString != null)
		{
			// A fragment that finds nothing leaves the document root as the element to check.
			Element fragmentTarget = getElement(doc, fragmentString);
			if (fragmentTarget != null)
			{
				// Without a schema root, the fragment element is still used as the linkbase root.
				if (XBRLUtils.isXMLSchemaRootElement(element))
				{
					XMLSchemaInt schema = null;

					final String targetNamespace =
							XMLUtils.getAttribute(element, "targetNamespace");
					// A schema already known for the namespace is reused with the same bookkeeping
					// as in embedBaseSchema.
					if (targetNamespace != null
							&& processInformation.nsURIToSchemaMap.containsKey(targetNamespace))
					{
						schema = (XMLSchemaInt)processInformation.nsURIToSchemaMap.get(targetNamespace);

						// Bookkeeping needs both system ids.
						if (schema != null && schema.getSystemId() != null && systemId != null)
						{
							if (docSet.contains(Utils.toEscapedAbsoluteURIString(schema.getSystemId())) != true
									&& docSet.contains(Utils.toEscapedAbsoluteURIString(systemId)) == true)
							{
								docSet.add(Utils.toEscapedAbsoluteURIString(schema.getSystemId()));
							}

							processInformation.docToSchemaMap.put(doc, schema);

							if (systemId != null && systemId.length() > 0) processInformation.sysIdToSchemaMap.put(Utils.toEscapedAbsoluteURIString(systemId), schema);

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
						// Otherwise the whole document is processed as a schema, including its own
						// linkbases.
						schema = (XMLSchemaInt)processTaxonomy(taxonomySet, doc, systemId, processInformation, docStack, docCache, docSet);
					}

					// If the schema was not built, the plain linkbase object created above is
					// kept.
					if (schema != null)
					{
						linkbase = new LinkbaseInXMLSchemaImpl(schema);
						isXMLSchemaSchema = true;
					}
				}
				// element now points at the fragment target, so the root check below applies to
				// it.
				element = fragmentTarget;
			}
		}

		// A failed root check marks the linkbase invalid and returns it, so the caller still
		// registers it.
		if (!checkLinkbaseRootElement(doc, systemId, element))
		{
				((LinkbaseInt)linkbase).setInvalid(true);
				return linkbase;
		}

		// The validator is read from the taxonomy set, so it includes corpus updates made by
		// earlier documents.
		final XBRLValidator validator = XBRLUtils.getValidator(taxonomySet);
		// Validation and corpus update are skipped for a linkbase inside a schema document.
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
			// A new corpus replaces the set's validator, as in processTaxonomy.
			if (sc != null) XBRLUtils.setValidator(taxonomySet,new XBRLValidator(validator, sc, null));
		}

		// For a separate linkbase document, namespace declarations and duplicate prefixes are
		// recorded, root attributes and documentation are embedded, and the document is offered to
		// matching link processors.
		if (!isXMLSchemaSchema)
		{
			embedNamespaceDeclarations(
				linkbase, 
				element.getAttributes());

			final Set prefixSet =
				embedAllNamespaceDecls(
					linkbase, element);

			// Duplicate prefixes of the linkbase root are merged into the shared map under the
			// linkbase.
			processInformation.xbrlDocToDupPrefixSetMap.addAll(linkbase, prefixSet);

			embedLinkbase(
				linkbase, 
				element, 
				processInformation.xbrlDocToDupPrefixSetMap);

			// Read-only linkbases are not handed to link processors.
			if (!linkbase.isReadOnly())
			{
				final DOMResource resource =
					new DOMResource(doc, null, systemId);

				for(int i = 0; i<lbProcList.size(); i++)
				{
					LinkProcessor linkProcessor = (LinkProcessor)lbProcList.get(i);
					// Only processors that accept this role and href receive the document.
					if(true == linkProcessor.canProcess(linkType,xlink_href,""))
					{
						linkProcessor.addDocument(resource);
					}
				}
			}
		}

		return linkbase;
	}


	/**
	 * Error without message arguments; the document is the location.
	 */
	private void reportError_ERROR_DOCUMENT_IS_NOT_LINKBASE(
		final Document doc,String systemId)
		throws
		XBRLProcessorException,
		NumberFormatException,
		NullPointerException,
		IndexOutOfBoundsException,
		UnsupportedEncodingException
	{
		String arg[] = {};
		Object src[] = { doc };
		errHandler.error(
			new XBRLProcessorException(
				XBRLProcessorException.ERROR_DOCUMENT_IS_NOT_LINKBASE,
				arg,
				src,null,systemId,-1,-1));
	}


	/**
	 * The URL is both the location object and the system id of the report.
	 */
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
				XBRLProcessorException.ERROR_FAILED_TO_LOAD_LINKBASE,
				arg,
				src,null,url,-1,-1));
	}


	/**
	 * Reported with the base URI and the linkbaseRef element as location.
	 */
	private void reportError_ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED(String baseURI, Element lbRef)
			throws XBRLProcessorException
	{
		final String[] arg = {};
		final Object[] src = { lbRef };
		errHandler.error(
			new XBRLProcessorException(
					XBRLProcessorException.ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED, arg, src, null, baseURI, -1, -1));
	}


	/**
	 * Reported with the base URI and the linkbaseRef element as location.
	 */
	private void reportError_ERROR_INVALID_LINKBASE_REF_FORMAT(String baseURI, Element lbRefElement)
			throws XBRLProcessorException
	{
		final String[] arg = {};
		final Object[] src = { lbRefElement };
		errHandler.error(
			new XBRLProcessorException(
					XBRLProcessorException.ERROR_INVALID_LINKBASE_REF_FORMAT, arg, src, null, baseURI, -1, -1));
	}


	/**
	 * The message argument is the linkbaseRef's role; a null document gives a null system id.
	 */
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
		// A null referring document is tolerated.
		String xbrlDocumentSystemId = xbrlDocument != null ? xbrlDocument.getSystemId() : null;

		String arg[] = { type };
		Object src[] = { link };
		errHandler.error(
			new XBRLProcessorException(
				XBRLProcessorException.ERROR_LINK_TYPE_MISMATCH,
				arg,
				src, 
				null,
				xbrlDocumentSystemId,
				-1,
				-1));
	}


    /**
     * Warning with the ref's role and the role expected for the document's own link type.
     */
    private void reportWarning_WARNING_LINK_TYPE_MISMATCH(
        XBRLDocument doc,
        Element elem,
        String linkType,
        String docType
        ) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
        String sys_id = (doc != null) ? doc.getSystemId() : null;
        String[] dVals = new String[] { linkType, docType };
        Object[] dOtherInfo = new Object[] { elem };
        errHandler.warning(
            new XBRLProcessorException(
                XBRLProcessorException.WARNING_LINK_TYPE_MISMATCH,
                dVals,dOtherInfo,null, sys_id, -1,-1));
    }


	/**
	 * Adds the linkbase to the referring document under the link type derived from the ref's
	 * xlink:role, checks that role against the linkbase document's own type, and copies the ref's
	 * xlink attributes into the properties kept for that pair.
	 */
	public void embedLinkbaseRef(XBRLDocument entry, Linkbase lb, Document lbDoc, Element element) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException {
		String lang = XMLUtils.getAttributeNS(element,
			"http://www.w3.org/XML/1998/namespace", "lang");
		String title = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "title");
		String show = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "show");
		String actuate = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "actuate");
		String role = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "role");
		String arcrole = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "arcrole");
		String href = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "href");

		// A null href gives no fragment.
		int sharpPosition = (href != null) ? href.indexOf('#') : -1;
		String fragmentIdentifier = (sharpPosition < 0)
			? null
			: href.substring(sharpPosition + 1,href.length());

		// The link type is taken from the ref's role, not from the document.
		short linkbaseRefType = LinkbaseUtils.getLinkType(role);
		// The linkbase is added before any check, so a mismatch still leaves it recorded.
		entry.addLinkbase(linkbaseRefType,lb);

		// The type check needs the linkbase DOM and is skipped for an empty or invalid linkbase.
		if(lbDoc != null && lbDoc.getDocumentElement() != null) {

			if( !((XBRLDocumentInt)lb).isInvalid() ) {

				// check the link type

				short linkbaseType = LinkbaseUtils.getLinkType(lbDoc);

				// When the role gives type 0, a document type above 0 draws only a warning;
				// otherwise a non-negative document type that differs from the ref's type is an
				// error.
				if( linkbaseRefType != 0 ){

					// validation and error report

					if( linkbaseType >= 0 && linkbaseType != linkbaseRefType ){

						reportError_ERROR_LINK_TYPE_MISMATCH(entry,element,role);
					}
				} else {

					if( linkbaseType > 0 ){

						// LINKBASE_REF_ROLES is indexed by the document's link type to name the
						// expected role.
						reportWarning_WARNING_LINK_TYPE_MISMATCH(
							entry,element,role,
							XBRLWords.LINKBASE_REF_ROLES[linkbaseType]
							);
					}
				}
			}
		}

		// getLinkbaseRefProps returns the properties object for this type and linkbase, filled
		// below attribute by attribute.
		SimpleLinkProps lbRefProps = entry.getLinkbaseRefProps(linkbaseRefType,lb);

		if (lang != null) {
			try {
				lbRefProps.setLanguage(Utils.intern(lang));
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		if (title != null) {
			try {
				lbRefProps.setTitle(title);
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		if (show != null) {
			try {
				lbRefProps.setShow(show);
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		if (actuate != null) {
			try {
				lbRefProps.setActuate(actuate);
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		if (role != null) {
			try {
				lbRefProps.setRole(Utils.intern(role));
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		if (arcrole != null) {
			try {
				lbRefProps.setArcrole(Utils.intern(arcrole));
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		try {
			// Only a non-empty fragment is stored; its failures are reported like those of the
			// other setters.
			if( fragmentIdentifier != null && fragmentIdentifier.length() > 0 ){
				lbRefProps.setFragmentIdentifier(fragmentIdentifier);
			}
		} catch (RuntimeException e) {
			dataModelCreationError(e, element, entry.getSystemId());
		}
	}


	/**
	 * Root attributes of a separate linkbase: schemaLocation is validated before storing, then id,
	 * xml:lang and xml:base; documentation elements go through embedDocumentationsToDM.
	 */
	private void embedLinkbase(Linkbase lb, Element element, XBRLDocToDupPrefixSetMap dupPrefixMap) throws XBRLProcessorException {
		String schemaLocationValue = XMLUtils.getAttributeNS(
			element, "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
		String id = XMLUtils.getAttribute(element, "id");
		String language = XMLUtils.getAttributeNS(
			element, "http://www.w3.org/XML/1998/namespace", "lang");
		String baseURI = XMLUtils.getAttributeNS(
			element, "http://www.w3.org/XML/1998/namespace", "base");

		// A RuntimeException from validateSchemaLocation also skips storing the location.
		if (schemaLocationValue != null) {
			try {
				XBRLValidator validator = XBRLUtils.getValidator(lb);
				ValidationUtils.validateSchemaLocation(
					lb.getSystemId(),
					element,schemaLocationValue,validator,errHandler);
				lb.setSchemaLocation(schemaLocationValue);
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, lb.getSystemId());
			}
		}
		if (id != null) {
			try {
				lb.setId(id);
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, lb.getSystemId());
			}
		}
		if (language != null) {
			try {
				lb.setLanguage(Utils.intern(language));
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, lb.getSystemId());
			}
		}
		if (baseURI != null) {
			try {
				lb.setBaseURI(Utils.intern(baseURI));
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, lb.getSystemId());
			}
		}

		// embed documentation
		XBRLUtils.embedDocumentationsToDM(lb,lb,element,
			dupPrefixMap.get(lb),XBRLUtils.getValidator(lb),errHandler,m_qNameResolver);
	}


	/**
	 * Processes each xsd:import of a schema: reuses a schema already known for the namespace,
	 * makes an empty schema for a skipped namespace, or loads and processes the imported document.
	 */
	private void embedSchemaImports(
            TaxonomySet djvuTaxonomy,
            XMLSchema baseSchema, 
            Document schemaDocument, 
			String schemaDocSystemId,
            ProcessInformation information,
            Stack schemaSystemIdStack, 
            DocumentCache cache, 
            Set usedDocSysIdSet
        ) throws IOException, org.xml.sax.SAXException, XBRLProcessorException
    {

		// Made absolute so relative schemaLocation values can be resolved against it.
		schemaDocSystemId = Utils.toAbsoluteURLString(schemaDocSystemId);

		NodeList elemList = XMLUtils.getChildElementsByTagNameNS(
			schemaDocument.getDocumentElement(),"http://www.w3.org/2001/XMLSchema","import");

		// Imports are handled in document order, so the first one to register a namespace decides
		// which schema it maps to.
		int impLen = elemList.getLength();

		for (int idx = 0; idx < impLen; ++idx) {

			Element elem = (Element) elemList.item(idx);

			String namespaceURI = XMLUtils.getAttribute(elem, "namespace");

			String baseSchemaSystemId = XMLUtils.getAttribute(elem, "schemaLocation");

			// An import with neither namespace nor schemaLocation is reported and skipped.
			if (namespaceURI == null && baseSchemaSystemId == null) {
				reportError_ERROR_FAILED_TO_IMPORT_XML_SCHEMA(baseSchema, elem);
				continue;
			}

			String baseDir;

			// Without a system id, relative locations resolve against the working directory.
			if (schemaDocSystemId != null) {
				baseDir = schemaDocSystemId;
			} else {
				baseDir = System.getProperty("user.dir");
			}

			// xmlbase from ProcessorBase selects whether xml:base on the import element is taken
			// into account.
			if (xmlbase) {
				baseDir = Utils.toShortDirectory(
					XMLUtils.resolveBaseURI(Utils.toShortDirectory(baseDir),elem)
					);
			} else {
				baseDir = Utils.toShortDirectory(Utils.toEscapedURIString(baseDir));
			}

			// A missing or empty schemaLocation leaves the id null, so the import then relies on
			// the namespace alone.
			if (baseDir != null && 
				baseSchemaSystemId != null && baseSchemaSystemId.length() != 0) {
				baseSchemaSystemId = Utils.toAbsoluteURLString(baseDir, baseSchemaSystemId);
			} else {
				baseSchemaSystemId = null;
			}

			// Order of choice: known namespace, then skipped namespace, then loading.
			if (namespaceURI != null && 
				information.nsURIToSchemaMap.containsKey(namespaceURI)) {
				embedCachedBaseSchema(
					djvuTaxonomy,
					baseSchema,elem,namespaceURI,baseSchemaSystemId,
					information,schemaSystemIdStack,cache,usedDocSysIdSet);
			} else if (namespaceURI != null && skipSchemaURISet.contains(namespaceURI)){
				embedEmptyBaseSchema(
					djvuTaxonomy,baseSchema,elem,namespaceURI,baseSchemaSystemId,information);
			} else {
				embedBaseSchema(
					djvuTaxonomy,baseSchema,elem,namespaceURI,baseSchemaSystemId,
					information,schemaSystemIdStack,cache,usedDocSysIdSet);
			}
		}

	}


	/**
	 * Handles an import of a namespace that already has a schema in this load.
	 */
	private void embedCachedBaseSchema(
        TaxonomySet djvuTaxonomy,
        XMLSchema baseSchema, Element elem, String namespaceURI, String baseSchemaSystemId,
        ProcessInformation information,
        Stack schemaSystemIdStack, DocumentCache cache, Set usedDocSysIdSet
        ) throws XBRLProcessorException, IOException, org.xml.sax.SAXException {

		// The schema registered first for the namespace is used.
		XMLSchema existingXMLSchema = (XMLSchema)information.nsURIToSchemaMap.get(namespaceURI);

		// If the import's location differs, it is also mapped to the existing schema and a warning
		// is given.
		if( XMLSchemaUtils.isSameNamespaceButDifferentSystemId(existingXMLSchema,namespaceURI,baseSchemaSystemId) ) {
			information.sysIdToSchemaMap.put(Utils.toEscapedAbsoluteURIString(baseSchemaSystemId),existingXMLSchema);
			reportWarning_WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS(baseSchema,elem,namespaceURI);
		}

		// The existing schema is passed to addBaseSchemaFixRoleTypes together with the importing
		// schema.
		try {
			XBRLUtils.addBaseSchemaFixRoleTypes(
				baseSchema,existingXMLSchema,errHandler,elem);
		} catch (RuntimeException e) {
			dataModelCreationError(e, elem, existingXMLSchema.getSystemId());
		}
	}


	/**
	 * Warning with the namespace as argument and the import element as location.
	 */
	private void reportWarning_WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS(
        XMLSchema parentSchema,
        Element elem,
        String namespaceURI
        ) throws XBRLProcessorException {
        String sys_id = parentSchema.getSystemId();
        String[] dVals = new String[] {namespaceURI};
        Object[] dOtherInfo = new Object[] {elem};
        errHandler.warning(
            new XBRLProcessorException(
                XBRLProcessorException.WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS,
                dVals, dOtherInfo,
                null, sys_id, -1,-1));
    }


	/**
	 * Loads the imported document and processes it, unless its namespace already has a schema.
	 */
	private void embedBaseSchema(
        TaxonomySet djvuTaxonomy, 
        XMLSchema baseSchema,  
        Element elem,  
        String namespaceURI, 
		String baseSchemaSystemId,
        ProcessInformation information, 
        Stack schemaSystemIdStack, 
        DocumentCache cache, 
        Set usedDocSysIdSet
        ) throws XBRLProcessorException, UnsupportedEncodingException, IOException, org.xml.sax.SAXException {

		// A null resource means no source was found and the failure was already reported.
		DOMResource baseDOMResource = getBaseDOMResource(baseSchema,elem,namespaceURI,baseSchemaSystemId,cache);

		// Nothing else is done for a failed import.
		if (baseDOMResource == null) return;

		// When the import gave only a namespace, the system id comes from the resolved resource.
		if (baseSchemaSystemId == null) baseSchemaSystemId = baseDOMResource.getSystemId();
		Document baseSchemaDoc = baseDOMResource.getDocument();

		XMLSchema importedSchema = null;

		// The namespace is read from the loaded document, not from the import element.
		String targetNamespace = XMLUtils.getAttribute(
			baseSchemaDoc.getDocumentElement(), "targetNamespace");
		{

			// The loaded document may declare a namespace already known; the known schema is then
			// reused, as in processLinkbase, and the document is not processed again.
			if(
				targetNamespace != null &&
				information.nsURIToSchemaMap.containsKey(targetNamespace)) {

				importedSchema = (XMLSchema) information.nsURIToSchemaMap.get(targetNamespace);

                // Bookkeeping needs both system ids.
                if(
					importedSchema != null &&
					importedSchema.getSystemId() != null &&
					baseSchemaSystemId != null) {

                    // Same loaded-set rule as in processTaxonomy.
                    if( !usedDocSysIdSet.contains(
                            Utils.toEscapedAbsoluteURIString(importedSchema.getSystemId())) &&
                            usedDocSysIdSet.contains(
                                Utils.toEscapedAbsoluteURIString(baseSchemaSystemId) )){

                        usedDocSysIdSet.add(Utils.toEscapedAbsoluteURIString(importedSchema.getSystemId()));
                    }

					// The newly read document is mapped to the reused schema.
					information.docToSchemaMap.put(baseSchemaDoc,importedSchema);
					if (baseSchemaSystemId != null && baseSchemaSystemId.length() > 0) {
						information.sysIdToSchemaMap.put(Utils.toEscapedAbsoluteURIString(baseSchemaSystemId),importedSchema);
					}

                    // The document is offered to the link processors under the same conditions as
                    // in processTaxonomy.
                    if(!XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)){

                        if( !importedSchema.isReadOnly() && !((XBRLDocumentInt)importedSchema).isInvalid() ){

                            DOMResource baseResource = new DOMResource(baseSchemaDoc,null,baseSchemaSystemId);
                            int size = lbProcList.size();
                            
                            for(int idx = 0 ; idx < size ; idx++ ){
                                LinkProcessor linkProc = (LinkProcessor)lbProcList.get(idx);

                                linkProc.addDocument(baseResource);
                            }
                        }
                    }


                }

            } else {
                // Full recursive processing with the shared stack and maps.
                importedSchema = processTaxonomy(
                    djvuTaxonomy,baseSchemaDoc,baseSchemaSystemId,information,
                    schemaSystemIdStack,cache,usedDocSysIdSet);
			}
		}

		// A null result, for a non-schema document, skips the namespace check and linking.
		if (importedSchema != null) {

			// The document's target namespace must match the import's namespace attribute; an
			// import without that attribute expects a document without a namespace.
			if( (namespaceURI == null && importedSchema.getTargetNamespace() != null) || 
				(namespaceURI != null && !namespaceURI.equals(importedSchema.getTargetNamespace()))) {
				reportError_ERROR_DIFFERENT_NAMESPACE_NAMES_BY_IMPORT(baseSchema,elem);
			}

			// The imported schema is passed to addBaseSchemaFixRoleTypes with the importing
			// schema; a failure there is reported.
			try {
				XBRLUtils.addBaseSchemaFixRoleTypes(
					baseSchema,importedSchema,errHandler,elem);
			} catch (RuntimeException e) {
				dataModelCreationError(e, elem, importedSchema.getSystemId());
			}
		}
	}


	/**
	 * Finds and parses the source of an imported schema; returns null only when every lookup
	 * failed and no location was given.
	 */
	private DOMResource getBaseDOMResource(
        XMLSchema baseSchema,  
        Element elem,  
        String namespaceURI, 
        String baseSchemaSystemId,
        DocumentCache cache
        ) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, XBRLProcessorException, IOException, org.xml.sax.SAXException {

		// True when the source came from the cache or XBRLFiles; those sources are not put into
		// the cache again.
		boolean foundInCacheOrFiles = false;

		// The namespace takes part in the cache and file lookups, unlike for includes.
		Source baseSchemaSource = null;
		if( cache != null ){
			baseSchemaSource = cache.get(namespaceURI,baseSchemaSystemId);
		}
		if( baseSchemaSource == null ) {
			baseSchemaSource = XBRLFiles.getSchemaSource(namespaceURI,baseSchemaSystemId,m_specVersion);
		}
		// Set before the resolver lookups so only cache and XBRLFiles hits count.
		if( baseSchemaSource != null ) {
			foundInCacheOrFiles = true;
		}
		// The entity resolver comes after the cache and XBRLFiles, and XBRLFilesNC after the
		// resolver.
		if( baseSchemaSource == null ) {
			baseSchemaSource = entResolver.resolveInputEntity(namespaceURI,baseSchemaSystemId);
		}
		if( baseSchemaSource == null ) {
			baseSchemaSource = XBRLFilesNC.getSchemaSource(namespaceURI,baseSchemaSystemId,m_specVersion);
		}
		if( baseSchemaSource == null ) {
			// With no source and no location the import is reported as failed; with a location a
			// StreamSource is tried.
			if(baseSchemaSystemId == null){
				reportError_ERROR_FAILED_TO_IMPORT_XML_SCHEMA(baseSchema,elem);
				return null;
			} else {
				baseSchemaSource = new StreamSource(baseSchemaSystemId);
			}
		}
		// The system id falls back to the source's own id, which may be null.
		if( baseSchemaSystemId == null ) baseSchemaSystemId = baseSchemaSource.getSystemId();

		// Progress message only when m_reportMessage is set.
		if( m_reportMessage ){
			String[] dVals = new String[0];
			Object[] dOtherInfo = new Object[1];
			dOtherInfo[0] = baseSchemaSystemId;
			errHandler.message(
				new XBRLProcessorException(
					XBRLProcessorException.MESSAGE_LOADING_XML_SCHEMA,
					dVals,dOtherInfo,null, baseSchemaSystemId, -1,-1));
		}

		// sources not taken from the cache or the bundled files are added to the cache
		if(  !foundInCacheOrFiles &&
			cache != null &&
			(namespaceURI != null || baseSchemaSystemId != null ) &&
			!cache.contains(namespaceURI,baseSchemaSystemId) ) {
			// The source is cached under the namespace and id pair, and the cached entry is read
			// back and used.
			cache.put(namespaceURI,baseSchemaSystemId,baseSchemaSource);
			// process the Source object in the cache
			baseSchemaSource = cache.get(namespaceURI,baseSchemaSystemId);
		}

		// Parsed with the processor's parser and transformer; the resource is labelled with the
		// resolved id.
		DOMResource baseDOMResource = 
			XBRLUtils.getDOMResource(
				parser,transformer,baseSchemaSource,
				false,errHandler
				);
		baseDOMResource.setSystemId(baseSchemaSystemId);
		return baseDOMResource;
	}


	/**
	 * Registers an empty XMLSchema for an import of a skipped namespace without reading any
	 * document.
	 */
	private void embedEmptyBaseSchema(
        TaxonomySet djvuTaxonomy,
        XMLSchema baseSchema, Element elem, String namespaceURI, String baseSchemaSystemId,
        ProcessInformation information) throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException {

		// Created and linked to the importing schema before its id and namespace are set.
		XMLSchema importedSchema = djvuTaxonomy.createXMLSchema(false);

		try {
			XBRLUtils.addBaseSchemaFixRoleTypes(
				baseSchema,importedSchema,errHandler,elem);
		} catch (RuntimeException e) {
			dataModelCreationError(e, elem, importedSchema.getSystemId());
		}

		// Each setter has its own try so one failure does not stop the other.
		try {
			importedSchema.setSystemId(baseSchemaSystemId);
		} catch (RuntimeException e) {
			dataModelCreationError(e, elem, importedSchema.getSystemId());
		}

		try {
			importedSchema.setTargetNamespace(namespaceURI);
		} catch (RuntimeException e) {
			dataModelCreationError(e, elem, importedSchema.getSystemId());
		}

		// Registered under the namespace so later imports of it take the cached-schema branch.
		information.nsURIToSchemaMap.put(namespaceURI,importedSchema);
		if (baseSchemaSystemId != null && baseSchemaSystemId.length() > 0) {
			information.sysIdToSchemaMap.put(Utils.toEscapedURIString(baseSchemaSystemId),importedSchema);
		}

		// Progress message names the location that was not read.
		if( m_reportMessage ){

			String[] dVals = new String[0];
			Object[] dOtherInfo = new Object[1];
			dOtherInfo[0] = baseSchemaSystemId;
			errHandler.message(
				new XBRLProcessorException(
					XBRLProcessorException.MESSAGE_SKIPPING_XML_SCHEMA,
					dVals,dOtherInfo,null, baseSchemaSystemId, -1,-1));
		}

	}


	/**
	 * Error without message arguments; the import element is the location.
	 */
	private void reportError_ERROR_FAILED_TO_IMPORT_XML_SCHEMA(
        XMLSchema parentSchema,
        Element elem
        ) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
        String sys_id = parentSchema.getSystemId();
        String[] dVals = new String[0];
        Object[] dOtherInfo = new Object[] {elem};
        errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_FAILED_TO_IMPORT_XML_SCHEMA,
                dVals, dOtherInfo,
                null, sys_id, -1,-1));
    }


    /**
     * Error without message arguments; the import element is the location.
     */
    private void reportError_ERROR_DIFFERENT_NAMESPACE_NAMES_BY_IMPORT(
        XMLSchema parentSchema,
        Element elem
        ) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
        String sys_id = parentSchema.getSystemId();
        String[] dVals = new String[0];
        Object[] dOtherInfo = new Object[] {elem};
        errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_DIFFERENT_NAMESPACE_NAMES_BY_IMPORT,
                dVals, dOtherInfo,
                null, sys_id, -1,-1));
    }


	/**
	 * Loads each xsd:include and processes it through appendToTaxonomy, which merges it into the
	 * including schema or links a separate one.
	 */
	private void embedSchemaIncludes(
        TaxonomySet djvuTaxonomy,
        XMLSchema baseSchema, Document schemaDocument, String schemaDocSystemId,
        ProcessInformation information, Stack schemaSystemIdStack, DocumentCache cache, Set usedDocSysIdSet
        ) throws IOException, org.xml.sax.SAXException, XBRLProcessorException
    {

		// Made absolute so relative schemaLocation values resolve against it.
		schemaDocSystemId = Utils.toAbsoluteURLString(schemaDocSystemId);

		NodeList elemList = XMLUtils.getChildElementsByTagNameNS(
			schemaDocument.getDocumentElement(),"http://www.w3.org/2001/XMLSchema","include");

		int impLen = elemList.getLength();

		for (int idx = 0; idx < impLen; ++idx) {

			Element elem = (Element) elemList.item(idx);

			// The includer's effective namespace is the key used for cache and file lookups.
			String targetNamespace = baseSchema.getTargetNamespaceOfIncludingSchema();

			String baseSchemaSystemId = XMLUtils.getAttribute(elem, "schemaLocation");

			// An include without schemaLocation is reported and skipped.
			if (baseSchemaSystemId == null) {
				reportError_ERROR_FAILED_TO_INCLUDE_XML_SCHEMA(baseSchema,elem);
				continue;
			}

			String baseDir;

			// Without a system id, relative locations resolve against the working directory.
			if (schemaDocSystemId != null) {
				baseDir = schemaDocSystemId;
			} else {
				baseDir = System.getProperty("user.dir");
			}

			if (xmlbase) {
				baseDir = Utils.toShortDirectory(
					XMLUtils.resolveBaseURI(Utils.toShortDirectory(baseDir),elem)
					);
			} else {
				baseDir = Utils.toShortDirectory(Utils.toEscapedURIString(baseDir));
			}

			// The location is made absolute against the computed base directory.
			baseSchemaSystemId = Utils.toAbsoluteURLString(baseDir, baseSchemaSystemId);

			Source baseSchemaSource = null;

			boolean foundInCacheOrFiles = false;

			// Same source order as for imports: cache, XBRLFiles, entity resolver, XBRLFilesNC,
			// then a StreamSource.
			if( cache != null ){
				baseSchemaSource = cache.get(targetNamespace,baseSchemaSystemId);
			}
			if( baseSchemaSource == null ) {
				baseSchemaSource = XBRLFiles.getSchemaSource(targetNamespace,baseSchemaSystemId,m_specVersion);
			}
			// Only cache and XBRLFiles hits count as found.
			if( baseSchemaSource != null ) {
				foundInCacheOrFiles = true;
			}
			if( baseSchemaSource == null ) {
				baseSchemaSource = entResolver.resolveInputEntity(targetNamespace,baseSchemaSystemId);
			}
			if( baseSchemaSource == null ) {
				baseSchemaSource = XBRLFilesNC.getSchemaSource(targetNamespace,baseSchemaSystemId,m_specVersion);
			}
			if( baseSchemaSource == null ) {
				// A StreamSource on the location is the last fallback.
				baseSchemaSource = new StreamSource(baseSchemaSystemId);
			}
			if( baseSchemaSystemId == null ) baseSchemaSystemId = baseSchemaSource.getSystemId();

			if( m_reportMessage ){
				String[] dVals = new String[0];
				Object[] dOtherInfo = new Object[1];
				dOtherInfo[0] = baseSchemaSystemId;
				errHandler.message(
					new XBRLProcessorException(
						XBRLProcessorException.MESSAGE_LOADING_XML_SCHEMA,
						dVals,dOtherInfo,null, baseSchemaSystemId, -1,-1));
			}

			// sources not taken from the cache or the bundled files are added to the cache
			if(  !foundInCacheOrFiles &&
				cache != null &&
				baseSchemaSystemId != null &&
				!cache.contains(null,baseSchemaSystemId) ) {
				// Other sources are cached under a null namespace key, and the cached entry is
				// read back and used.
				cache.put(null,baseSchemaSystemId,baseSchemaSource);
				// process the Source object in the cache
				baseSchemaSource = cache.get(null,baseSchemaSystemId);
			}

			// Parsed with the processor's parser and transformer.
			DOMResource baseDOMResource = 
				XBRLUtils.getDOMResource(
					parser,transformer,baseSchemaSource,
					(baseSchemaSystemId == null ),errHandler
					);

			baseDOMResource.setSystemId(baseSchemaSystemId);

			Document baseSchemaDoc = baseDOMResource.getDocument();

			// The parsed document joins the including schema through appendToTaxonomy.
			appendToTaxonomy(
                djvuTaxonomy,baseSchema,baseSchemaDoc,baseSchemaSystemId,
                information,schemaSystemIdStack,cache,usedDocSysIdSet);
		}
	}


	/**
	 * Error without message arguments; the include element is the location.
	 */
	private void reportError_ERROR_FAILED_TO_INCLUDE_XML_SCHEMA(
        XMLSchema parentSchema,
        Element elem) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {

        String sys_id = parentSchema.getSystemId();
        String[] dVals = new String[0];
        Object[] dOtherInfo = new Object[] {elem};

        errHandler.error(
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_FAILED_TO_INCLUDE_XML_SCHEMA,
                dVals, dOtherInfo,
                null, sys_id, -1,-1));
    }


    // redefine elements are reported as unsupported
    private void checkSchemaRedefines(TaxonomySet taxonomy, XMLSchema schema,
            Document doc, String sysId, ProcessInformation info, Stack stack,
            DocumentCache cache) throws IOException, SAXException,
            XBRLProcessorException
    {
        // Every xsd:redefine child of the root is reported as not permitted; nothing is read from
        // it.
        Element taxonomyRoot = doc.getDocumentElement();
        NodeList taxonomyNodeList = XMLUtils.getChildElementsByTagNameNS(
                taxonomyRoot, "http://www.w3.org/2001/XMLSchema", "redefine");
        // Documents without redefine elements produce no reports.
        if (taxonomyNodeList.getLength() > 0)
        {
            int length = taxonomyNodeList.getLength();
            for (int i = 0; i < length; i++)
            {
                Element taxonomyElem = (Element) taxonomyNodeList.item(i);
                String[] data = new String[] {};
                Object[] args = new Object[]
                { taxonomyElem };
                errHandler.error(new XBRLProcessorException(
                        XBRLProcessorException.ERROR_REDEFINE_NOT_PERMITTED, data,
                        args, null, sysId, -1, -1));
            }
        }
    }


    /**
     * Processes one included document into the including schema. With m_mergeIncluded its
     * components go into schema itself and its other root children are appended to the including
     * DOM; otherwise a separate XMLSchema is built and linked to the includer. Imports, includes,
     * role types, components and linkbases of the included document are then handled as in
     * processTaxonomy.
     */
    private void appendToTaxonomy(TaxonomySet taxonomy, XMLSchema schema,
            Document doc, String sysId, ProcessInformation info, Stack stack,
            DocumentCache cache, Set lrrDocs) throws IOException, SAXException,
            XBRLProcessorException
    {
        // get root element node
        Element taxonomyRoot = doc.getDocumentElement();

        // get namespace
        String namespace = Utils.intern(XMLUtils.getAttribute(taxonomyRoot,
                "targetNamespace"));

        // check a document has a correct document element
        if (!checkXMLSchemaRootElement(doc, sysId, taxonomyRoot))
        {
            // Not a schema: reported by checkXMLSchemaRootElement and skipped.
            return;
        }

        // An included document already on the stack is a cycle, and processing of it stops here.
        if (sysId != null
                && stack.contains(Utils.toEscapedAbsoluteURIString(sysId)))
        {
            // When not merging, the schema built earlier for the document is linked to the
            // includer if it can be found.
            if (!m_mergeIncluded)
            {
                XMLSchema target = (XMLSchema) info.sysIdToSchemaMap
                        .get(Utils.toEscapedAbsoluteURIString(sysId));
                if (target == null)
                {
                    target = XBRLUtils.getXMLSchemaBySystemId(taxonomy, sysId);
                }
                // the target schema may not be found
                try
                {
                    // A document not found by either lookup is skipped without linking.
                    if (target != null)
                    {
                        XBRLUtils.addIncludedSchemaFixRoleTypes(schema, target,
                                errHandler, doc);
                    }
                } catch (RuntimeException ex)
                {
                    dataModelCreationError(ex, doc,
                            target != null ? target.getSystemId() : null);
                }
            }

            // Returns without pushing, so the stack is unchanged.
            return;
        }

        // Only the system id is pushed here; a null id pushes nothing and pops nothing.
        if (sysId != null)
        {
            // The matching pop is in the finally block.
            stack.push(Utils.toEscapedAbsoluteURIString(sysId));
        }
        XMLSchema myTaxonomy;
        try
        {

            // schema validation
            XBRLValidator valr = XBRLUtils.getValidator(taxonomy);
            // Validation or corpus update, as in processTaxonomy, for non-ignorable namespaces.
            if (valr != null)
            {
                // The included document's own namespace decides whether it is ignorable.
                if (!XBRLStringManager.isXbrlIgnorableNsURI(namespace))
                {
                    SchemaCorpus schemaCorpus = null;
                    if (m_xsv)
                        schemaCorpus = validate(doc, sysId, valr);
                    else
                        schemaCorpus = updateSchemaCorpus(doc, sysId, valr);

                    if (schemaCorpus != null)
                    {

                        valr = new XBRLValidator(valr, schemaCorpus, null);
                        XBRLUtils.setValidator(taxonomy, valr);
                    }
                }
            }

            // Merge mode uses the including schema as the receiver for everything below.
            if (m_mergeIncluded)
            {

                // Merge two schema documents
                Document newdoc = ((XMLSchemaInt) schema).getDocument();
                // A schema without a stored document takes the included document as its DOM
                // instead.
                if (newdoc != null)
                {
                    Element taxonomyRoot1 = newdoc.getDocumentElement();

                    // copy child nodes other than supported schema components
                    // from included schema to main schema
                    NodeList nodes = taxonomyRoot.getChildNodes();

                    // A type resolver is built only when a validator exists.
                    NodeTypeResolverImpl resolver = null;
                    if (valr != null)
                        resolver = new NodeTypeResolverImpl(valr);

                    int len = nodes.getLength();
                    for (int i = 0; i < len; i++)
                    {
                        Node node = nodes.item(i);
                        String uri = Utils.getNonNullString(node
                                .getNamespaceURI());
                        String lname = node.getLocalName();
                        // Children that isSupportedSchemaComponentLocalName rejects or that lie
                        // outside the XML Schema namespace, including text and comments, are
                        // deep-copied to the end of the including root; supported components are
                        // built as model objects below instead.
                        if (!XBRLStringManager.isXmlSchemaNsURI(uri)
                                || !XBRLStringManager
                                        .isSupportedSchemaComponentLocalName(lname))
                        {
                            // Namespace declarations on the copy are adjusted by optimizeNamespace
                            // with the type resolver.
                            Node newn = newdoc.importNode(node, true);
                            taxonomyRoot1.appendChild(newn);

                            // optimize namespace declarations
                            XMLUtils.optimizeNamespace(newn, resolver);
                        }
                    }
                } else
                    newdoc = doc;
                ((XMLSchemaInt) schema).setDocument(newdoc);
                myTaxonomy = schema;
            } else
            {
                // Separate mode: a new schema receives the included document's id and namespace
                // and is linked to the includer.
                myTaxonomy = taxonomy.createXMLSchema(false);

                try
                {
                    // The link is made before the id is set.
                    XBRLUtils.addIncludedSchemaFixRoleTypes(schema,
                            myTaxonomy, errHandler, doc);
                } catch (RuntimeException ex)
                {
                    dataModelCreationError(ex, doc, myTaxonomy.getSystemId());
                }

                try
                {
                    myTaxonomy.setSystemId(sysId);
                } catch (RuntimeException ex)
                {
                    dataModelCreationError(ex, doc, myTaxonomy.getSystemId());
                }

                // An included document without targetNamespace draws the same warning as in
                // processTaxonomy.
                if (namespace != null)
                {
                    try
                    {
                        myTaxonomy.setTargetNamespace(namespace);
                    } catch (RuntimeException ex)
                    {
                        dataModelCreationError(ex, doc, myTaxonomy
                                .getSystemId());
                    }
                } else
                {
                    // no target namespace
                    String uri = Utils.toUnescapedURIString(Utils
                            .getFileName(sysId));
                    String data[] = new String[] { uri };
                    Object args[] = new Object[]
                    { doc };
                    errHandler.warning(new XBRLProcessorException(
                            XBRLProcessorException.WARNING_TAXONOMY_SCHEMA_SHOULD_SPECIFY_TARGET_NAMESPACE, data, args,
                            null, sysId, -1, -1));
                }

                // add document data
                ((XMLSchemaInt) myTaxonomy).setDocument(doc);
            }

            // add XML Schema node to ProcessInformation
            info.docToSchemaMap.put(doc, schema);

            // The document maps to the including schema, while its system id maps to myTaxonomy;
            // the two differ only when not merging.
            if (sysId != null && sysId.length() > 0)
            {
                info.sysIdToSchemaMap.put(Utils
                        .toEscapedAbsoluteURIString(sysId), myTaxonomy);
            }

            // An original owner id is passed only when the included document's id differs from the
            // receiving schema's id, which marks the role types as coming from an included file.
            embedRoleTypesAndArcroleTypes(myTaxonomy, doc, (sysId != null &&
                    !sysId.equals(myTaxonomy.getSystemId())) ? sysId : null, false);
            
            // import/include elements
            embedSchemaImports(taxonomy, myTaxonomy, doc, sysId, info, stack,
                    cache, lrrDocs);

            embedSchemaIncludes(taxonomy, myTaxonomy, doc, sysId, info, stack,
                    cache, lrrDocs);

            // redefine check
            checkSchemaRedefines(taxonomy, myTaxonomy, doc, sysId, info,
                    stack, cache);

            // Progress message only when m_reportMessage is set.
            if (m_reportMessage)
            {
                String[] data = new String[] {};
                Object[] args = new Object[]
                { sysId };
                errHandler.message(new XBRLProcessorException(
                        XBRLProcessorException.MESSAGE_PROCESSING_XML_SCHEMA, data, args,
                        null, sysId, -1, -1));
            }

            // ATTLIST Schema xmlns CDATA #IMPLIED
            embedNamespaceDeclarations(myTaxonomy, taxonomyRoot
                    .getAttributes());

            // xmlns:namespace-prefix=".." opt.
            Set dupPrefixes = null;
            // Duplicate prefixes are recorded under the receiving schema, as in processTaxonomy.
            if (!XBRLStringManager.isXbrlIgnorableNsURI(myTaxonomy
                    .getTargetNamespace()))
            {
                dupPrefixes = embedAllNamespaceDecls(myTaxonomy, taxonomyRoot);
                info.xbrlDocToDupPrefixSetMap.addAll(myTaxonomy, dupPrefixes);
                dupPrefixes = info.xbrlDocToDupPrefixSetMap.get(myTaxonomy);
            }

            // Root attributes of the included document are embedded only into a separate schema;
            // when merging, the including schema keeps its own.
            if (!m_mergeIncluded)
            {
                // ATTLIST Schema schemaLocation CDATA #IMPLIED
                embedSchemaLocation(myTaxonomy, taxonomyRoot);

                // ATTLIST Schema id CDATA #IMPLIED
                embedId(myTaxonomy, taxonomyRoot);

                // ATTLIST Schema lang CDATA ""
                embedLang(myTaxonomy, taxonomyRoot);

                // ATTLIST Schema base CDATA #IMPLIED
                embedBaseURI(myTaxonomy, taxonomyRoot);

                // ATTLIST Schema attributeFormDefault (unqualified |
                // qualified) 'unqualified'
                embedAttributeFormDefault(myTaxonomy, taxonomyRoot);

                // ATTLIST Schema elementFormDefault (unqualified | qualified)
                // 'unqualified'
                embedElementFormDefault(myTaxonomy, taxonomyRoot);

                // ATTLIST Schema blockDefault CDATA ''
                embedBlockDefault(myTaxonomy, taxonomyRoot);

                // ATTLIST Schema finalDefault CDATA ''
                embedFinalDefault(myTaxonomy, taxonomyRoot);

                // ATTLIST Schema version CDATA #IMPLIED
                embedVersionDefault(myTaxonomy, taxonomyRoot);

                // other attributes of the root element
                XBRLUtils.embedAttributesToDM(myTaxonomy, myTaxonomy
                        .getUserAttrs(), taxonomyRoot, dupPrefixes, valr,
                        errHandler, m_qNameResolver);
            }

            // Components of the included document go into myTaxonomy, in the same kind order as
            // embedSchemaComponents.
            embedElementDecls(myTaxonomy, doc, info.elemRefToElemDeclIdMap,
                    info.elemRefToElemRefElemMap,
                    info.xbrlDocToDupPrefixSetMap, false);

            // Global attribute declarations follow the element declarations.
            embedAttrDecls(myTaxonomy, doc, info.xbrlDocToDupPrefixSetMap);

            // global simple types
            embedSimpleTypes(myTaxonomy, doc, info.xbrlDocToDupPrefixSetMap);

            embedContentTypes(myTaxonomy, doc, info.elemRefToElemDeclIdMap,
                    info.elemRefToElemRefElemMap,
                    info.xbrlDocToDupPrefixSetMap);

            // group decls
            embedGroupDecls(schema, doc, info.elemRefToElemDeclIdMap,
                    info.elemRefToElemRefElemMap,
                    info.xbrlDocToDupPrefixSetMap);

            // attribute group decls
            embedAttrGroupDecls(schema, doc, info.elemRefToElemDeclIdMap,
                    info.elemRefToElemRefElemMap,
                    info.xbrlDocToDupPrefixSetMap);

            // Role and arcrole references are checked against the included document's location.
            embedRoleRefsAndArcroleRefs(myTaxonomy, doc, sysId, info, stack,
                    cache, lrrDocs);

        } finally
        {
            // Pops the system id pushed above.
            if (sysId != null)
            {
                stack.pop();
            }
        }


        // Same link-processor hand-off as processTaxonomy, decided by the included document's
        // namespace.
        if (!XBRLStringManager.isXbrlIgnorableNsURI(namespace) && !myTaxonomy.isReadOnly() && !((XBRLDocumentInt)myTaxonomy).isInvalid())
        {
            
            // Add the document to LinkProcessors
            DOMResource docObj = new DOMResource(doc, null, sysId);
            int sz = lbProcList.size();
            for (int i = 0; i < sz; i++)
            {
                ((LinkProcessor) lbProcList.get(i)).addDocument(docObj);
            }
        }

        // load linkbase
        loadLinkbase(myTaxonomy, doc, sysId, info, stack, cache, lrrDocs);
    }


    /**
     * Asks an extended TaxonomySetResolver for taxonomy sets matching this schema's imports and
     * linkbase references, and appends each returned set to taxonomy, which is cast to
     * TaxonomySetWrapper. A malformed import or linkbaseRef ends the method without binding
     * anything.
     */
    private void bindBaseTaxonomySet(TaxonomySet taxonomy, Document doc,
            String sysId, String baseURL, ProcessInformation info, Stack stack,
            DocumentCache cache) throws IOException, SAXException,
            XBRLProcessorException
    {
        // only the extended resolvers are supported
        if (!(m_taxSetResolver instanceof TaxonomySetResolverEx)
                && !(m_taxSetResolver instanceof TaxonomySetResolverEx2))
            return;

        // The base location is made absolute; it serves as base for relative imports and linkbase
        // hrefs.
        baseURL = Utils.toAbsoluteURLString(baseURL);

        // get root element node
        Element taxonomyRoot = doc.getDocumentElement();

        // get namespace
        String namespace = XMLUtils.getAttribute(taxonomyRoot,
                "targetNamespace");

        // Ignorable namespaces are not bound.
        if (XBRLStringManager.isXbrlIgnorableNsURI(namespace))
            return;

        // get import elements
        NodeList importNodes = XMLUtils.getChildElementsByTagNameNS(
                taxonomyRoot, "http://www.w3.org/2001/XMLSchema", "import");
        // Arrays are sized by the import count and filled in import order.
        String[] namespaces = new String[importNodes.getLength()];
        String[] schemaLocations = new String[importNodes.getLength()];

        int importNodesLen = importNodes.getLength();
        for (int i = 0; i < importNodesLen; i++)
        {
            // get namespace and schemaLocation
            Element importNode = (Element) importNodes.item(i);
            String ns = XMLUtils.getAttribute(importNode, "namespace");
            String loc = XMLUtils.getAttribute(importNode, "schemaLocation");
            // An import without a namespace keeps a null entry; one with neither namespace nor
            // location ends the method.
            if (ns == null || ns.length() == 0)
            {
                if (loc == null || loc.length() == 0)
                    return;
                ns = null;
            }

            // Location resolution mirrors embedSchemaImports, with the working directory as
            // fallback base.
            String bu = baseURL != null ? baseURL : System
                    .getProperty("user.dir");
            bu = xmlbase ? Utils.toShortDirectory(XMLUtils.resolveBaseURI(
                    Utils.toShortDirectory(bu), importNode)) : Utils
                    .toShortDirectory(Utils.toEscapedURIString(bu));
            // A missing location leaves a null entry.
            if (bu != null && loc != null && loc.length() != 0)
                loc = Utils.toAbsoluteURLString(bu, loc);
            else
                loc = null;

            // namespaces[i] and schemaLocations[i] stay aligned with the i-th import.
            namespaces[i] = ns;
            schemaLocations[i] = loc;
        }

        // get linkbaseRefs
        List linkbaseRefs = getLinkbaseRefs(doc);

        // One absolute location per linkbaseRef, in the order getLinkbaseRefs returns them.
        String[] linkbaseRefArray = new String[linkbaseRefs.size()];
        int linkbaseRefsLen = linkbaseRefs.size();
        for (int i = 0; i < linkbaseRefsLen; i++)
        {
            // get href
            Element linkbaseRef = (Element) linkbaseRefs.get(i);
            String href = XMLUtils.getAttributeNS(linkbaseRef,
                    "http://www.w3.org/1999/xlink", "href");
            // An empty href ends the method without binding.
            if (href == null || href.length() == 0)
            {
                // Linkbase reference href attribute must not be empty.
                return;
            }
            // The fragment is cut off: "lb.xml#x" gives "lb.xml", and "#x" gives the base
            // location.
            int pos = href.indexOf('#');
            if (pos < 0)
            {
                pos = href.length();
            }
            String absoluteHref = href.substring(0, pos);
            if (absoluteHref == null || absoluteHref.length() == 0)
            {
                absoluteHref = baseURL;
            }
            // Resolved against the linkbaseRef's xml:base chain, as in loadLinkbase_sub.
            absoluteHref = Utils
                    .toAbsoluteURLString(Utils.toShortDirectory(XMLUtils
                            .resolveBaseURI(Utils.toShortDirectory(baseURL),
                                    linkbaseRef)), absoluteHref);
            linkbaseRefArray[i] = absoluteHref;
        }

        // Stays null when no resolver returned a usable set.
        TaxonomySet[] taxonomySets = null;
        // The Ex2 resolver gets a fixed short code, the ids and the three arrays, and may return
        // several sets; an array holding only nulls counts as none.
        if (m_taxSetResolver instanceof TaxonomySetResolverEx2)
        {
            taxonomySets = ((TaxonomySetResolverEx2) m_taxSetResolver).resolve(
                (short) 2, sysId, baseURL,
                namespaces, schemaLocations, linkbaseRefArray);
            if (!Utils.containsNonNullItem(taxonomySets))
                taxonomySets = null;
        }
        else
        {
            // The Ex resolver returns at most one set.
            TaxonomySet taxset = ((TaxonomySetResolverEx) m_taxSetResolver)
                    .resolve(namespaces, schemaLocations, linkbaseRefArray);
            if (taxset != null)
                taxonomySets = new TaxonomySet[] { taxset };
        }
        // Null entries are skipped.
        if (taxonomySets != null)
        {
            int len = taxonomySets.length;
            for (int j = 0; j < len; j++)
            {
                TaxonomySet taxset = taxonomySets[j];
                if (taxset != null)
                {
                    ((TaxonomySetWrapper)taxonomy).appendTaxonomySet(taxset, info);
                    // info.addInformation is called with the combined taxonomy after each appended
                    // set.
                    info.addInformation(taxonomy);
                }
            }
        }
    }


    /**
     * Collects linkbaseRef elements found under annotation and then appinfo, in document order,
     * the same places loadLinkbase looks.
     */
    private List getLinkbaseRefs(Document doc)
    {
        List nodes = new ArrayList();

        // get linkbaseRefs in appinfo elements
        Element taxonomyRoot = doc.getDocumentElement();
        NodeList annotationNodes = XMLUtils.getChildElementsByTagNameNS(
                taxonomyRoot, "http://www.w3.org/2001/XMLSchema", "annotation");
        int annotationNodesLen = annotationNodes.getLength();
        for (int i = 0; i < annotationNodesLen; i++)
        {
            Element annotationElement =
            (Element) annotationNodes.item(i);
            NodeList appinfoNodes = XMLUtils.getChildElementsByTagNameNS(
                    annotationElement, "http://www.w3.org/2001/XMLSchema", "appinfo");
            int appinfoNodesLen = appinfoNodes.getLength();
            for (int j = 0; j < appinfoNodesLen; j++)
            {
                Element appinfoElement =
                (Element) appinfoNodes.item(j);
                NodeList linkbaseRefs = XMLUtils.getChildElementsByTagNameNS(
                        appinfoElement, getXbrlLinkbaseNsURI(),
                        "linkbaseRef");
                int linkbaseRefsLen = linkbaseRefs.getLength();
                for (int k = 0; k < linkbaseRefsLen; k++)
                {
                    nodes
                            .add(((Element) linkbaseRefs.item(k)));
                }
            }
        }
        // An empty list when the schema has no linkbase references.
        return nodes;
    }


    /**
     * Walks every element declaration of every schema in the set and produces the
     * abstract-in-tuple message only when m_reportMessage is on.
     */
    public void checkTupleContent(TaxonomySet taxset)
            throws XBRLProcessorException
    {
        XBRLDocumentList schemas = taxset.getAllSchemas();
        int schemasLen = schemas.size();
        for (int i = 0; i < schemasLen; i++)
        {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            ElementDeclList decls = schema.getElementDecls();
            int declsLen = decls.size();
            for (int j = 0; j < declsLen; j++)
            {
                ElementDecl elemDecl = decls.get(j);
                // With messages off, the loops run but report nothing.
                if (m_reportMessage)
                {
                    // The message names the declaration's namespace and local name.
                    if (XMLSchemaUtils.containsAbstractElementsInTuple(elemDecl))
                    {
                        String namespace = elemDecl.getOwnerXMLSchema()
                                .getTargetNamespaceOfIncludingSchema();
                        String elemName = elemDecl.getName();
                        String sysId = schema.getSystemId();
                        String[] data = new String[] { namespace, elemName };
                        Object[] args = new Object[]
                        { elemDecl };
                        errHandler
                                .message(new XBRLProcessorException(
                                        XBRLProcessorException.MESSAGE_ABSTRACT_ELEMENT_IN_TUPLE_WAS_PROHIBITED,
                                        data, args, null, sysId, -1, -1));
                    }
                }
            }
        }
    }


    /**
     * Returns false, after reporting, when the root is not xsd:schema.
     */
    private boolean checkXMLSchemaRootElement(Document doc, String sysId,
            Element taxonomyRoot) throws XBRLProcessorException
    {
        // A root estimated as XBRL 2.0 gets a warning but is still accepted if it is xsd:schema.
        String version = XBRLUtils.estimateVersion(taxonomyRoot);
        if (XBRLUtils.equals(version, "2.0"))
        {
            // warning: XBRL 2.0 document detected
            String[] data = new String[] {};
            Object[] args = new Object[]
            { doc };
            errHandler.warning(new XBRLProcessorException(
                    XBRLProcessorException.WARNING_INVALID_XBRL_VERSION, data, args, null,
                    sysId, -1, -1));
        }

        // Only the root element's identity is checked here.
        if (!XBRLUtils.isXMLSchemaRootElement(taxonomyRoot))
        {
            // ERROR_DOCUMENT_IS_NOT_XML_SCHEMA
            reportError_ERROR_DOCUMENT_IS_NOT_XML_SCHEMA(doc, sysId);
            return false;
        }

        return true;
    }


    /**
     * Returns false, after reporting, when the element is not an XBRL 2.1 linkbase root.
     */
    private boolean checkLinkbaseRootElement(Document doc, String sysId,
            Element taxonomyRoot) throws XBRLProcessorException,
            NumberFormatException, NullPointerException,
            IndexOutOfBoundsException, UnsupportedEncodingException
    {
        String version = XBRLUtils.estimateVersion(taxonomyRoot);
        if (XBRLUtils.equals(version, "2.0"))
        {
            // warning: XBRL 2.0 document detected
            String[] data = new String[] {};
            Object[] args = new Object[]
            { doc };
            errHandler.warning(new XBRLProcessorException(
                    XBRLProcessorException.WARNING_INVALID_XBRL_VERSION, data, args, null,
                    sysId, -1, -1));
        }

        // The check applies to the element passed in, which may be a fragment target inside a
        // schema.
        if (!XBRLUtils.isXBRL21LinkbaseRootElement(taxonomyRoot))
        {
            // ERROR_DOCUMENT_IS_NOT_LINKBASE
            this.reportError_ERROR_DOCUMENT_IS_NOT_LINKBASE(doc, sysId);
            return false;
        }

        return true;
    }


    /**
     * Records a prefix for a namespace only if the namespace is non-empty, has no prefix yet and
     * isPhPrefix rejects the prefix; the first prefix seen wins.
     */
    private void registNamespacePrefix(XMLSchema taxonomy, Element node,
            String attrLocalName, String namespace) throws XBRLProcessorException
    {
        // Example: prefixes "a" then "b" for the same URI keep "a"; an empty namespace records
        // nothing.
        if (namespace.length() > 0 && taxonomy.getNamespacePrefix(namespace) == null &&
                !XBRLStringManager.isPhPrefix(attrLocalName))
        {
            try
            {
                taxonomy.putNamespacePrefix(namespace, attrLocalName);
            } catch (RuntimeException ex)
            {
                dataModelCreationError(ex, node, taxonomy.getSystemId());
            }
        }
    }


    /**
     * スキーマ・コーパスの更新。
     * <p>
     * 既存のスキーマ・コーパスを、新たに登録されたタクソノミ・スキーマによる拡張版に置き換える。
     * 
     * @param taxset
     *            タクソノミ・スキーマに関する情報の入ったタクソノミセット
     * @param nss
     *            スキーマの名前空間URIの配列 (null項目を含むことができる)
     * @param ssis
     *            スキーマ・システムIDの配列 (null項目を含むことができる)
     */
    public void updateSchemaCorpus(TaxonomySet taxset, String[] nss,
            String[] ssis)
    {
        // XBRLValidatorリストを取得。(設定されていなければ何もせずに戻る)
        XBRLValidator valr = XBRLUtils.getValidator(taxset);
        // The set's validator is replaced rather than modified, so code still holding the old
        // validator keeps the old corpus.
        if (valr == null)
            return;

        // 現在のコンポーネントを取得。(一つでも取得できない場合、何もせずに戻る)
        SchemaCompiler compiler = valr.getSchemaCompiler();
        // Compiler, pool and user corpus are all passed to XMLSchemaUtils.updateSchemaCorpus
        // together with the namespace and id arrays.
        XMLSchemaPool pool = valr.getSchemaPool();
        SchemaCorpus corpus = valr.getUsrSchemaCorpus();
        if (!(compiler != null && pool != null && corpus != null))
            return;

        // スキーマ・コーパスの更新。
        SchemaCorpus newCorpus = XMLSchemaUtils.updateSchemaCorpus(nss, ssis,
                null, compiler, pool, corpus, m_specVersion);

        // 戻り値はnullかもしれない。
        if (newCorpus != null)
            XBRLUtils.setValidator(taxset, new XBRLValidator(valr, newCorpus,
                null));
    }


    /**
     * Read when each schema, included document or linkbase is processed, so a change affects only
     * documents processed afterwards.
     */
    public void setSchemaValidationEnabled(boolean val)
    {
        m_xsv = val;
    }


    /**
     * IDAttrDecl制約チェックを行うかどうかを設定する
     */
    public void setIdAttrDeclCheckEnabled(boolean val)
    {
        // Read in checkOtherErrors for each element declaration processed afterwards.
        m_idAttrDeclCheck = val;
    }


    /**
     * Read in appendToTaxonomy for each include processed afterwards.
     */
    public void setMergeIncludedSchemaEnabled(boolean val)
    {
        m_mergeIncluded = val;
    }


    /**
     * Null turns off binding for role types embedded afterwards.
     */
    public void setLRRBinder(LRRBinder binder)
    {
        m_lrrBinder = binder;
    }


    /**
     * The version string used for bundled schema lookups and corpus updates.
     */
    public String getSpecVersion()
    {
        return (m_specVersion);
    }


    public void setSpecVersion(String specVersion)
    {
        // Null falls back to the initial default version.
        if (specVersion == null) specVersion = "2006-12-18";
        m_specVersion = specVersion;
    }


    /**
     * Namespace for the balance and periodType attributes of element declarations; a subclass may
     * return another one.
     */
    protected String getXbrlInstanceNsURI()
    {
        return "http://www.xbrl.org/2003/instance";
    }


    /**
     * Namespace for linkbaseRef lookups in schemas and instances; role type searches use a fixed
     * namespace instead.
     */
    protected String getXbrlLinkbaseNsURI()
    {
        return "http://www.xbrl.org/2003/linkbase";
    }


    /**
     * Interns through m_strToNrmMap, which clear() replaces.
     */
    private String intern(String str)
    {
        return (Utils.intern_local(str, m_strToNrmMap));
    }
}
