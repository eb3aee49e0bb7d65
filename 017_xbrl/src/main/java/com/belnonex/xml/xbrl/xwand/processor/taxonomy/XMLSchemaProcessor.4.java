package com.belnonex.xml.xbrl.xwand.processor.taxonomy;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerProcessor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.Appinfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.AbstractRoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class XMLSchemaProcessor extends ProcessorBase {

    /**
     * Link processors that receive the documents of schemas reused by target namespace.
     */
    private ArrayList lbProcList;

    /** Owner document for the imported annotation content */
    private Document m_doc;

    /** Spec version used to look up bundled schemas */
    private String m_specVersion = "2006-12-18";

    /**
     * Collects xs:documentation and xs:appinfo children of every xs:annotation child, in document
     * order. Other children are ignored, and the result is an empty array when none are found.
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
                // 1 is Node.ELEMENT_NODE, so text, comments and processing instructions are
                // skipped.
                if (node1.getNodeType() == 1) {
                    Element element = (Element) node1;
                    if (XBRLStringManager.isXmlSchemaNsURI(element.getNamespaceURI()) && ("documentation".equals(element.getLocalName()) || "appinfo".equals(element.getLocalName()))) {
                        Object obj = "documentation".equals(element.getLocalName()) ? ((Annotation)schema.createXSDocumentation()) : ((Annotation)schema.createAppinfo());
                        if ("documentation".equals(element.getLocalName()))
                            embedDocumentation(schema, (XSDocumentation) obj, element, dupPrefixSetMap);
                        else
                            embedAppinfo(schema, (Appinfo) obj, element, dupPrefixSetMap);
                        list.add(obj);
                    }
                }
            }
        }
        Annotation[] annotations = new Annotation[list.size()];
        list.toArray(annotations);
        return annotations;
    }

    private void embedAppinfo(XMLSchema schema, Appinfo appinfo, Element appinfoElement, XBRLDocToDupPrefixSetMap dupPrefixSetMap) throws XBRLProcessorException  {
        embedAnnotation(schema, appinfo, appinfoElement, dupPrefixSetMap);
    }

    private void embedDocumentation(XMLSchema schema, XSDocumentation xsd, Element docElement, XBRLDocToDupPrefixSetMap dupPrefixSetMap) throws XBRLProcessorException {
        embedAnnotation(schema, xsd, docElement, dupPrefixSetMap);
        // Only documentation carries xml:lang. The value is interned.
        String val = XMLUtils.getAttributeNS(docElement, "http://www.w3.org/XML/1998/namespace", "lang");
        if (val != null) {
            try {
                xsd.setLanguage(Utils.intern(val));
            } catch (RuntimeException dme) {
                dataModelCreationError(dme, docElement, schema.getSystemId());
            }
        }
    }

    private void embedAnnotation(XMLSchema schema, Annotation ann, Element annElement, XBRLDocToDupPrefixSetMap dupPrefixSetMap) throws XBRLProcessorException {
        String val = XMLUtils.getAttribute(annElement, "source");
        if (val != null) {
            try {
                ann.setSource(intern(val));
            } catch (RuntimeException dme) {
                dataModelCreationError(dme, annElement, schema.getSystemId());
            }
        }
        // Element or mixed content is copied as a fragment owned by m_doc. Text-only or empty
        // content is stored as a string.
        if (!XMLUtils.hasTextOnly(annElement) && annElement.hasChildNodes()) {
            DocumentFragment doc = m_doc.createDocumentFragment();
            // prefix: namespaceURI map
            Map namespaceBindMap = XMLUtils.getNamespaceBindMap(annElement, true);
            // The bindings in scope are registered on the schema first, so prefixes inside the
            // copied content stay resolvable.
            XBRLUtils.embedNamespaceBinds(schema, namespaceBindMap, errHandler);
            NodeList nodeList = annElement.getChildNodes();
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                Node child = nodeList.item(i);
                // A deep import copies each child, so the source DOM is left untouched.
                doc.appendChild(m_doc.importNode(child, true));
            }
            // Prefix rewriting uses this schema's set of duplicate prefixes and is not done for
            // ignorable schemas.
            if (!XBRLUtils.isXbrlIgnorableDocument(schema)) {
                XBRLUtils.changePrefixIfNeeded(schema, doc, dupPrefixSetMap.get(schema), namespaceBindMap, XBRLUtils.getValidator(schema), errHandler, m_qNameResolver);
            }
            try {
                ann.setAnnotationElements(doc);
            } catch (RuntimeException dme) {
                dataModelCreationError(dme, annElement, schema.getSystemId());
            }
        } else {
            ann.setAnnotationElementsAsString(XMLUtils.getString(annElement));
        }
    }

    /**
     * Resolves each roleRef and arcroleRef of the input document to its schema, loading or reusing
     * that schema, and checks that the referenced roleType or arcroleType defines the given URI.
     */
    public void embedRoleRefsAndArcroleRefs(XBRLDocument doc, Document inputDoc, String inputSysId, ProcessInformation pi, Stack stk, DocumentCache cache, Set loadedXSDSystemIds) throws IOException, SAXException, XBRLProcessorException {

        String baseUri = Utils.toAbsoluteURLString(inputSysId);
        // Shared by every role and arcrole reference in this document.
        HashMap nsMap = new HashMap();
        TaxonomySetImpl tax = XBRLUtils.getRelatedTaxonomySet(doc);

        Element root = inputDoc.getDocumentElement();
        NodeList nl = getRoleRefsAndArcroleRefs(root, doc.getDocumentType());

        int length = nl.getLength();
        for (int i = 0; i < length; i++) {
            Element roleref = (Element) nl.item(i);
            String localName = roleref.getLocalName();
            boolean isRoleRef = true;
            if ("arcroleRef".equals(localName))
                isRoleRef = false;
            String roleTypeAttrName = isRoleRef ? "roleURI" : "arcroleURI";
            String roleTypeVal = XMLUtils.getAttribute(roleref, roleTypeAttrName);
            // A missing roleURI or arcroleURI is reported, but processing continues. The type
            // checks below are then skipped because roleTypeVal is null.
            if (roleTypeVal == null) {
                reportError_ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED(doc, roleref, isRoleRef);
            }

            Attr attr = roleref.getAttributeNodeNS("http://www.w3.org/1999/xlink", "role");
            String roleVal;
            if (attr != null) {
                roleVal = Utils.trim(attr.getValue());
                // A role attribute that is blank after trimming is reported. The reference is
                // still processed.
                if (roleVal.length() == 0) {
                    reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF(doc, roleref, roleTypeVal, roleVal, isRoleRef);
                }
            }

            // The DOM returns "" for a missing attribute, so an absent href ends up here as a
            // format error.
            String href = Utils.trim(roleref.getAttributeNS("http://www.w3.org/1999/xlink", "href"));
            if (href.length() <= 0) {
                reportError_ERROR_INVALID_ROLE_REF_FORMAT(roleref, baseUri, roleTypeVal, isRoleRef);
                continue;
            }

            int fragIdPos = href.indexOf('#');
            // Rejects an href with no '#' or with nothing after it, such as "a.xsd" or "a.xsd#".
            // Both are reported and the reference is skipped.
            if (fragIdPos < 0 || fragIdPos >= href.length() - 1) {
                reportError_ERROR_INVALID_ROLE_REF_FORMAT(roleref, baseUri, roleTypeVal, isRoleRef);
                continue;
            }
            String origFragId = href.substring(fragIdPos + 1);
            String fragId = origFragId;
            String idVal = null;

            String fragment = href.substring(fragIdPos);
            // a bare id is turned into an xpointer id() expression
            if (fragId.indexOf("(") < 0) {
                idVal = fragId;
                fragId = "xpointer(id(\"" + fragId + "\"))";
            }

            String systemId;
            XMLSchema schema;
            Document doc1;
            // A positive position means a document part comes before '#'. "#r1" (position 0)
            // refers to the referencing document itself and takes the else branch.
            if (fragIdPos > 0) {
                String location = href.substring(0, fragIdPos);
                if (location == null || location.length() == 0) {
                    location = baseUri;
                }
                systemId = Utils.toAbsoluteURLString(
                        Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(baseUri), roleref)),
                        location);

                if (systemId != null && pi.sysIdToSchemaMap.containsKey(Utils.toEscapedURIString(systemId))) {
                    schema = (XMLSchema) pi.sysIdToSchemaMap.get(Utils.toEscapedURIString(systemId));
                    doc1 = pi.getDocument(schema);
                } else {
                    // Sources are tried in this order: the cache, the bundled schema for
                    // m_specVersion, the entity resolver, the second bundled set, and finally a
                    // plain stream from the system id.
                    Source src = null;
                    if (cache != null) {
                        src = cache.get(null, systemId);
                    }
                    if (src == null) {
                        src = XBRLFiles.getSchemaSource(null, systemId, m_specVersion);
                    }
                    // True only when the cache or the first bundled set supplied the source. Those
                    // sources are never written back to the cache.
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
                            4098,
                            strs,
                            objs,
                            null,
                            systemId,
                            -1,
                            -1);
                        errHandler.message(msg);
                    }
                    // Any other source is stored once per system id and then fetched again, so the
                    // parse reads the cached entry rather than the original source.
                    if (!addCache && cache != null && systemId != null && !cache.contains(null, systemId)) {
                        cache.put(null, systemId, src);
                        src = cache.get(null, systemId);
                    }
                    DOMResource domRes = XBRLUtils.getDOMResource(parser, transformer, src, systemId == null ? true : false, errHandler);
                    domRes.setSystemId(systemId);
                    doc1 = domRes.getDocument();
                    String tns = XMLUtils.getAttribute(doc1.getDocumentElement(), "targetNamespace");
                    // A schema with this target namespace is already known, so it is reused rather
                    // than processed again. The new document and its system id are mapped to that
                    // schema.
                    if (tns != null && pi.nsURIToSchemaMap.containsKey(tns)) {
                        // a schema with this target namespace is already known under another location
                        schema = (XMLSchema) pi.nsURIToSchemaMap.get(tns);
                        if (schema != null && schema.getSystemId() != null && systemId != null) {
                            // If this location was already marked as loaded, the known schema's
                            // own location is marked too.
                            if (!loadedXSDSystemIds.contains(Utils.toEscapedAbsoluteURIString(schema.getSystemId())) && loadedXSDSystemIds.contains(Utils.toEscapedAbsoluteURIString(systemId))) {
                                loadedXSDSystemIds.add(Utils.toEscapedAbsoluteURIString(schema.getSystemId()));
                            }
                            pi.docToSchemaMap.put(doc1, schema);
                            if (systemId != null && systemId.length() > 0) {
                                pi.sysIdToSchemaMap.put(Utils.toEscapedAbsoluteURIString(systemId), schema);
                            }
                            if (!XBRLStringManager.isXbrlIgnorableNsURI(tns)) {
                                // Only writable, valid schemas outside the ignorable namespaces
                                // hand the new document to every link processor.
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
                        schema = processTaxonomy(tax, doc1, systemId, pi, stk, cache, loadedXSDSystemIds);
                    }
                    // The schema could not be built, so this reference is dropped without further
                    // checks.
                    if (schema == null)
                        continue;
                }
            } else {
                systemId = baseUri;
                // A same-document reference only proceeds when the base document is a known
                // schema. If it is a known instance or linkbase, that is reported. In every other
                // case the reference is skipped.
                if (systemId == null || !pi.sysIdToSchemaMap.containsKey(Utils.toEscapedURIString(systemId))) {
                    if (systemId != null && (pi.sysIdToInstanceMap.containsKey(Utils.toEscapedURIString(systemId)) || pi.sysIdToLbMap.containsKey(Utils.toEscapedURIString(systemId)))) {
                        reportError_ERROR_DOCUMENT_IS_NOT_XML_SCHEMA(inputDoc, systemId);
                    }
                    continue;
                }
                schema = (XMLSchema) pi.sysIdToSchemaMap.get(Utils.toEscapedURIString(systemId));
                doc1 = pi.getDocument(schema);
            }

            if (roleTypeVal != null && schema != null) {
                Node node = null;
                AbstractRoleTypeInt rt = null;
                if (isRoleRef)
                    rt = getRoleType(doc, roleref, roleTypeVal, schema, doc1, systemId, nsMap);
                else
                    rt = getArcroleType(doc, roleref, roleTypeVal, schema, doc1, systemId, nsMap);
                // There is nothing to check when no matching type was found, or when the bare id
                // already equals that type's id.
                if (rt == null || (idVal != null && idVal.length() > 0 && idVal.equals(rt.getId()))) {
                } else {
                    // This path handles scheme-based fragments. The pointer is evaluated against
                    // each top-level xs:annotation, and the first match wins.
                    if (idVal == null || idVal.length() == 0) {
                        if (doc1 != null) {
                            XPointerProcessor processor = new XPointerProcessor();
                            XLinkProperties props = new XLinkProperties();
                            // The id mode passed to the pointer processor follows looseMode.
                            if (looseMode) {
                                props.put("http://www.belnonex.com/xml/xlink/id-mode", "loose");
                            } else {
                                props.put("http://www.belnonex.com/xml/xlink/id-mode", "strict");
                            }
                            props.put("http://www.belnonex.com/xml/xlink/parser", parser);
                            processor.setProperties(props);
                            try {
                                NodeList annotList = XMLUtils.getChildElementsByTagNameNS(doc1.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "annotation");
                                int len = annotList.getLength();
                                for (int i1 = 0; i1 < len; i1++) {
                                    node = (processor).retrieveFirstNode(fragId, doc1, (Element)annotList.item(i1), roleref);
                                    if (node != null)
                                        break;
                                }
                            } catch (XPointerException xpe) {
                            }
                            boolean isInvalid = false;
                            if (node == null) {
                                isInvalid = true;
                            } else if (node.getNodeType() != Node.ELEMENT_NODE) {
                                isInvalid = true;
                            } else {
                                Element anode = (Element) node;
                                String ln = anode.getLocalName();
                                String nsuri = anode.getNamespaceURI();
                                // The target must be link:roleType for a roleRef or
                                // link:arcroleType for an arcroleRef. Its trimmed roleURI or
                                // arcroleURI must also equal the value on the reference.
                                if (!"http://www.xbrl.org/2003/linkbase".equals(nsuri) ||
                                     ((isRoleRef && !"roleType".equals(ln)) ||
                                      (!isRoleRef && !"arcroleType".equals(ln)))) {
                                    isInvalid = true;
                                } else if (!roleTypeVal.equals(Utils.trim(anode.getAttribute(roleTypeAttrName)))) {
                                    isInvalid = true;
                                }
                            }
                            if (isInvalid) {
                                reportError_ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE(node, systemId, fragment, roleTypeVal, isRoleRef);
                            }
                        } else {
                            // Without a parsed document the pointer cannot be evaluated, so the
                            // reference is reported.
                            reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(doc, roleref);
                        }
                    }
                    // A bare id that differs from the found type's id is looked up directly. The
                    // result must exist and carry the expected URI. node is always null on this
                    // path.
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
     * For each top-level xs:annotation, embeds every roleType descendant at any depth first, then
     * every arcroleType. Both kinds receive the same isRoleType flag.
     */
    private void embedRoleTypesAndArcroleTypes(XMLSchema schema, Document doc, String systemId, boolean isRoleType) throws UnsupportedEncodingException, XBRLProcessorException {
        NodeList annotList = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "annotation");
        int length = annotList.getLength();
        for (int i = 0; i < length; i++) {
            Element annotNode = (Element) annotList.item(i);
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
}
