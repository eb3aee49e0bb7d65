package com.belnonex.xml.xbrl.xwand.processor.taxonomy;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx2;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRBinder;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * XML Schemaプロセッサ
 * 
 */
public final class XMLSchemaProcessor extends ProcessorBase
{
    private ArrayList lbProcList;

    private Map m_strToNrmMap;

    private boolean m_xsv;

    private boolean m_idAttrDeclCheck;

    private boolean m_mergeIncluded;

    private LRRBinder m_lrrBinder;

    private String m_specVersion = "2006-12-18";

    // redefine elements are reported as unsupported
    private void checkSchemaRedefines(TaxonomySet taxonomy, XMLSchema schema,
            Document doc, String sysId, ProcessInformation info, Stack stack,
            DocumentCache cache) throws IOException, SAXException,
            XBRLProcessorException
    {
        // Each xs:redefine child of the root raises its own error 12859 carrying that element. The
        // schema is not rejected, and the caller goes on processing the document.
        Element taxonomyRoot = doc.getDocumentElement();
        NodeList taxonomyNodeList = XMLUtils.getChildElementsByTagNameNS(
                taxonomyRoot, "http://www.w3.org/2001/XMLSchema", "redefine");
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
                        12859, data,
                        args, null, sysId, -1, -1));
            }
        }
    }

    /**
     * Adds one schema document to the taxonomy set under the including schema. It handles
     * validation, data-model population, imports, includes, link-processor registration and
     * linkbases, in that order. Recursion through imports and includes is bounded by the stack of
     * escaped absolute system IDs currently being processed.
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
            // A document whose root is not xs:schema is reported and skipped. Nothing has been
            // pushed yet, so the stack stays untouched.
            return;
        }

        // A system ID already on the stack means a cyclic include or import. Returning here stops
        // endless recursion.
        if (sysId != null
                && stack.contains(Utils.toEscapedAbsoluteURIString(sysId)))
        {
            // Even on a cycle, the already-built target schema is still linked to the including
            // schema as an included schema. The exception is merge mode, where included content is
            // copied into one document instead.
            if (!m_mergeIncluded)
            {
                // The lookup key uses the same escaped absolute form that is put into
                // sysIdToSchemaMap below.
                XMLSchema target = (XMLSchema) info.sysIdToSchemaMap
                        .get(Utils.toEscapedAbsoluteURIString(sysId));
                if (target == null)
                {
                    target = XBRLUtils.getXMLSchemaBySystemId(taxonomy, sysId);
                }
                // the target schema may not be found
                try
                {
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

            return;
        }

        if (sysId != null)
        {
            // This push is matched by the pop in the finally block. Both are guarded by the same
            // non-null sysId test, so the stack stays balanced even when an exception escapes.
            stack.push(Utils.toEscapedAbsoluteURIString(sysId));
        }
        XMLSchema myTaxonomy;
        try
        {

            // schema validation
            XBRLValidator valr = XBRLUtils.getValidator(taxonomy);
            if (valr != null)
            {
                if (!XBRLStringManager.isXbrlIgnorableNsURI(namespace))
                {
                    SchemaCorpus schemaCorpus = null;
                    // With schema validation on, the document is validated and a corpus is built.
                    // Otherwise only the corpus is extended.
                    if (m_xsv)
                        schemaCorpus = validate(doc, sysId, valr);
                    else
                        schemaCorpus = updateSchemaCorpus(doc, sysId, valr);

                    if (schemaCorpus != null)
                    {

                        // The replacement validator is stored on the taxonomy set. Schemas
                        // processed afterwards therefore see a corpus that includes this document.
                        valr = new XBRLValidator(valr, schemaCorpus, null);
                        XBRLUtils.setValidator(taxonomy, valr);
                    }
                }
            }

            if (m_mergeIncluded)
            {

                // Merge two schema documents
                Document newdoc = ((XMLSchemaInt) schema).getDocument();
                if (newdoc != null)
                {
                    Element taxonomyRoot1 = newdoc.getDocumentElement();

                    // copy child nodes other than supported schema components
                    // from included schema to main schema
                    NodeList nodes = taxonomyRoot.getChildNodes();

                    NodeTypeResolverImpl resolver = null;
                    if (valr != null)
                        resolver = new NodeTypeResolverImpl(valr);

                    int len = nodes.getLength();
                    // Only root children outside the XML Schema namespace, or with local names not
                    // listed as supported components, are copied. Text and comment nodes have no
                    // namespace URI, so they are copied as well. importNode leaves the source list
                    // unchanged, so the length read once stays valid.
                    for (int i = 0; i < len; i++)
                    {
                        Node node = nodes.item(i);
                        String uri = Utils.getNonNullString(node
                                .getNamespaceURI());
                        String lname = node.getLocalName();
                        if (!XBRLStringManager.isXmlSchemaNsURI(uri)
                                || !XBRLStringManager
                                        .isSupportedSchemaComponentLocalName(lname))
                        {
                            Node newn = newdoc.importNode(node, true);
                            taxonomyRoot1.appendChild(newn);

                            // optimize namespace declarations
                            XMLUtils.optimizeNamespace(newn, resolver);
                        }
                    }
                } else
                    newdoc = doc;
                ((XMLSchemaInt) schema).setDocument(newdoc);
                // In merge mode no separate schema object exists. Everything below populates the
                // including schema itself.
                myTaxonomy = schema;
            } else
            {
                // Outside merge mode, a new schema object is created and registered as included by
                // the including schema before its own content is filled in.
                myTaxonomy = taxonomy.createXMLSchema(false);

                try
                {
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
                    // A missing targetNamespace is only a warning. The schema is still populated
                    // with no namespace.
                    String data[] = new String[] { uri };
                    Object args[] = new Object[]
                    { doc };
                    errHandler.warning(new XBRLProcessorException(
                            8229, data, args,
                            null, sysId, -1, -1));
                }

                // add document data
                ((XMLSchemaInt) myTaxonomy).setDocument(doc);
            }

            // add XML Schema node to ProcessInformation
            info.docToSchemaMap.put(doc, schema);

            // An empty sysId is not registered. The key form matches the cycle lookup above.
            if (sysId != null && sysId.length() > 0)
            {
                info.sysIdToSchemaMap.put(Utils
                        .toEscapedAbsoluteURIString(sysId), myTaxonomy);
            }

            // The system ID is passed only when it differs from the target schema's own. This
            // happens in merge mode, where the content comes from an included file.
            embedRoleTypesAndArcroleTypes(myTaxonomy, doc, (sysId != null &&
                    !sysId.equals(myTaxonomy.getSystemId())) ? sysId : null, false);
            
            // import/include elements
            embedSchemaImports(taxonomy, myTaxonomy, doc, sysId, info, stack,
                    cache, lrrDocs);

            // Imports and includes are resolved before this document's own declarations are
            // embedded.
            embedSchemaIncludes(taxonomy, myTaxonomy, doc, sysId, info, stack,
                    cache, lrrDocs);

            // redefine check
            checkSchemaRedefines(taxonomy, myTaxonomy, doc, sysId, info,
                    stack, cache);

            if (m_reportMessage)
            {
                String[] data = new String[] {};
                Object[] args = new Object[]
                { sysId };
                errHandler.message(new XBRLProcessorException(
                        4353, data, args,
                        null, sysId, -1, -1));
            }

            // ATTLIST Schema xmlns CDATA #IMPLIED
            embedNamespaceDeclarations(myTaxonomy, taxonomyRoot
                    .getAttributes());

            // xmlns:namespace-prefix=".." opt.
            Set dupPrefixes = null;
            if (!XBRLStringManager.isXbrlIgnorableNsURI(myTaxonomy
                    .getTargetNamespace()))
            {
                // Duplicate prefixes found here are merged into the per-schema set. That merged
                // set is then read back, so earlier documents of the same schema are covered too.
                // For ignorable namespaces it stays null.
                dupPrefixes = embedAllNamespaceDecls(myTaxonomy, taxonomyRoot);
                info.xbrlDocToDupPrefixSetMap.addAll(myTaxonomy, dupPrefixes);
                dupPrefixes = info.xbrlDocToDupPrefixSetMap.get(myTaxonomy);
            }

            // Root-element attributes are embedded only for a separate schema. A merged included
            // document does not override the including schema's root attributes.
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

            embedElementDecls(myTaxonomy, doc, info.elemRefToElemDeclIdMap,
                    info.elemRefToElemRefElemMap,
                    info.xbrlDocToDupPrefixSetMap, false);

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

            embedRoleRefsAndArcroleRefs(myTaxonomy, doc, sysId, info, stack,
                    cache, lrrDocs);

        } finally
        {
            if (sysId != null)
            {
                stack.pop();
            }
        }


        // Link processors receive the document only when its namespace is not ignorable and the
        // schema is writable and not marked invalid. Linkbases are loaded in every case.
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
     * Asks an extended TaxonomySetResolver for prebuilt taxonomy sets matching this schema's
     * imports and linkbase references, and appends any it returns. Any malformed import or
     * linkbaseRef aborts the whole binding, not just that entry.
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

        baseURL = Utils.toAbsoluteURLString(baseURL);

        // get root element node
        Element taxonomyRoot = doc.getDocumentElement();

        // get namespace
        String namespace = XMLUtils.getAttribute(taxonomyRoot,
                "targetNamespace");

        // Schemas in an ignorable namespace never trigger base-set binding.
        if (XBRLStringManager.isXbrlIgnorableNsURI(namespace))
            return;

        // get import elements
        NodeList importNodes = XMLUtils.getChildElementsByTagNameNS(
                taxonomyRoot, "http://www.w3.org/2001/XMLSchema", "import");
        // Both arrays are indexed in parallel with the import elements. A null entry means no
        // namespace or no location for that import.
        String[] namespaces = new String[importNodes.getLength()];
        String[] schemaLocations = new String[importNodes.getLength()];

        int importNodesLen = importNodes.getLength();
        for (int i = 0; i < importNodesLen; i++)
        {
            // get namespace and schemaLocation
            Element importNode = (Element) importNodes.item(i);
            String ns = XMLUtils.getAttribute(importNode, "namespace");
            String loc = XMLUtils.getAttribute(importNode, "schemaLocation");
            // An import with neither namespace nor schemaLocation ends the method without binding
            // anything. An empty namespace is passed on as null.
            if (ns == null || ns.length() == 0)
            {
                if (loc == null || loc.length() == 0)
                    return;
                ns = null;
            }

            // With no base URL, locations are resolved against the working directory.
            String bu = baseURL != null ? baseURL : System
                    .getProperty("user.dir");
            // When xml:base handling is on, any xml:base in scope of the import element is applied
            // to the base first.
            bu = xmlbase ? Utils.toShortDirectory(XMLUtils.resolveBaseURI(
                    Utils.toShortDirectory(bu), importNode)) : Utils
                    .toShortDirectory(Utils.toEscapedURIString(bu));
            if (bu != null && loc != null && loc.length() != 0)
                loc = Utils.toAbsoluteURLString(bu, loc);
            else
                loc = null;

            namespaces[i] = ns;
            schemaLocations[i] = loc;
        }

        // get linkbaseRefs
        List linkbaseRefs = getLinkbaseRefs(doc);

        String[] linkbaseRefArray = new String[linkbaseRefs.size()];
        int linkbaseRefsLen = linkbaseRefs.size();
        for (int i = 0; i < linkbaseRefsLen; i++)
        {
            // get href
            Element linkbaseRef = (Element) linkbaseRefs.get(i);
            String href = XMLUtils.getAttributeNS(linkbaseRef,
                    "http://www.w3.org/1999/xlink", "href");
            if (href == null || href.length() == 0)
            {
                // Linkbase reference href attribute must not be empty.
                return;
            }
            // The fragment is dropped before resolving. For example, "lab.xml#x" gives "lab.xml".
            // A bare "#x" yields an empty href, which means this document's base URL.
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
            absoluteHref = Utils
                    .toAbsoluteURLString(Utils.toShortDirectory(XMLUtils
                            .resolveBaseURI(Utils.toShortDirectory(baseURL),
                                    linkbaseRef)), absoluteHref);
            linkbaseRefArray[i] = absoluteHref;
        }

        TaxonomySet[] taxonomySets = null;
        if (m_taxSetResolver instanceof TaxonomySetResolverEx2)
        {
            taxonomySets = ((TaxonomySetResolverEx2) m_taxSetResolver).resolve(
                (short) 2, sysId, baseURL,
                namespaces, schemaLocations, linkbaseRefArray);
            // A result made up only of nulls is treated the same as no result.
            if (!Utils.containsNonNullItem(taxonomySets))
                taxonomySets = null;
        }
        else
        {
            TaxonomySet taxset = ((TaxonomySetResolverEx) m_taxSetResolver)
                    .resolve(namespaces, schemaLocations, linkbaseRefArray);
            if (taxset != null)
                taxonomySets = new TaxonomySet[] { taxset };
        }
        if (taxonomySets != null)
        {
            int len = taxonomySets.length;
            for (int j = 0; j < len; j++)
            {
                TaxonomySet taxset = taxonomySets[j];
                // Null entries in the resolver result are skipped. Each non-null set is appended
                // and then merged into the process information.
                if (taxset != null)
                {
                    ((TaxonomySetWrapper)taxonomy).appendTaxonomySet(taxset, info);
                    info.addInformation(taxonomy);
                }
            }
        }
    }

    /**
     * Collects linkbaseRef elements only from root → xs:annotation → xs:appinfo, direct children
     * at each level, in document order. An empty list is returned when there are none.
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
        return nodes;
    }

    /**
     * Reports message 4355 for every element declaration, across all schemas of the set, whose
     * tuple content contains abstract elements. Nothing is checked or reported when message
     * reporting is off.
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
                if (m_reportMessage)
                {
                    if (XMLSchemaUtils.containsAbstractElementsInTuple(elemDecl))
                    {
                        // The namespace of the including schema is used, so that declarations from
                        // an included schema are reported under the namespace they take on.
                        String namespace = elemDecl.getOwnerXMLSchema()
                                .getTargetNamespaceOfIncludingSchema();
                        String elemName = elemDecl.getName();
                        String sysId = schema.getSystemId();
                        String[] data = new String[] { namespace, elemName };
                        Object[] args = new Object[]
                        { elemDecl };
                        errHandler
                                .message(new XBRLProcessorException(
                                        4355,
                                        data, args, null, sysId, -1, -1));
                    }
                }
            }
        }
    }

    private boolean checkXMLSchemaRootElement(Document doc, String sysId,
            Element taxonomyRoot) throws XBRLProcessorException
    {
        // An XBRL 2.0 document only produces a warning. The root-element test below still decides
        // the result.
        String version = XBRLUtils.estimateVersion(taxonomyRoot);
        if (XBRLUtils.equals(version, "2.0"))
        {
            // warning: XBRL 2.0 document detected
            String[] data = new String[] {};
            Object[] args = new Object[]
            { doc };
            errHandler.warning(new XBRLProcessorException(
                    8197, data, args, null,
                    sysId, -1, -1));
        }

        if (!XBRLUtils.isXMLSchemaRootElement(taxonomyRoot))
        {
            // ERROR_DOCUMENT_IS_NOT_XML_SCHEMA
            reportError_ERROR_DOCUMENT_IS_NOT_XML_SCHEMA(doc, sysId);
            return false;
        }

        return true;
    }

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
                    8197, data, args, null,
                    sysId, -1, -1));
        }

        // Requires an XBRL 2.1 linkbase root. On failure the error is reported and false is
        // returned, not thrown.
        if (!XBRLUtils.isXBRL21LinkbaseRootElement(taxonomyRoot))
        {
            // ERROR_DOCUMENT_IS_NOT_LINKBASE
            this.reportError_ERROR_DOCUMENT_IS_NOT_LINKBASE(doc, sysId);
            return false;
        }

        return true;
    }

    private void registNamespacePrefix(XMLSchema taxonomy, Element node,
            String attrLocalName, String namespace) throws XBRLProcessorException
    {
        // The first prefix registered for a namespace is kept, and later declarations of the same
        // namespace are ignored. The empty namespace and prefixes accepted by isPhPrefix are never
        // registered. namespace must not be null.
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
        if (valr == null)
            return;

        // 現在のコンポーネントを取得。(一つでも取得できない場合、何もせずに戻る)
        SchemaCompiler compiler = valr.getSchemaCompiler();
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

    public void setSchemaValidationEnabled(boolean val)
    {
        m_xsv = val;
    }

    /**
     * IDAttrDecl制約チェックを行うかどうかを設定する
     */
    public void setIdAttrDeclCheckEnabled(boolean val)
    {
        m_idAttrDeclCheck = val;
    }

    public void setMergeIncludedSchemaEnabled(boolean val)
    {
        m_mergeIncluded = val;
    }

    public void setLRRBinder(LRRBinder binder)
    {
        m_lrrBinder = binder;
    }

    public String getSpecVersion()
    {
        return (m_specVersion);
    }

    public void setSpecVersion(String specVersion)
    {
        // null restores the default spec version instead of clearing it.
        if (specVersion == null) specVersion = "2006-12-18";
        m_specVersion = specVersion;
    }

    protected String getXbrlInstanceNsURI()
    {
        return "http://www.xbrl.org/2003/instance";
    }

    protected String getXbrlLinkbaseNsURI()
    {
        return "http://www.xbrl.org/2003/linkbase";
    }

    private String intern(String str)
    {
        // Normalisation goes through this processor's own string map.
        return (Utils.intern_local(str, m_strToNrmMap));
    }
}
