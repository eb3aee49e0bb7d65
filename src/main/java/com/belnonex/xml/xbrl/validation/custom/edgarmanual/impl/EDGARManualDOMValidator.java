package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class validates EDGAR XBRL filing manual specification.
 */
class EDGARManualDOMValidator {
    private Instance instance;
    private XMLDocumentManager xmlDocumentManager;
    /**
     * This default is replaceable through setStandardSchemaManager. isValidLocationReference
     * consults it for URIs that contain '/'.
     */
    private StandardSchemaManager standardSchemaManager = new SimpleStandardSchemaManager();

    /**
     * creates EDGARManualDOMValidator for the specified instance.
     *
     * @param instance the XBRL instance.
     */
    public EDGARManualDOMValidator(Instance instance) {
        xmlDocumentManager = new XMLDocumentManager();
        this.instance = instance;
    }

    /**
     * Registers the already-parsed document under the instance system id with the document
     * manager.
     */
    public EDGARManualDOMValidator(Instance instance, Document document) {
        xmlDocumentManager = new XMLDocumentManager();
        this.instance = instance;
        xmlDocumentManager.record(instance.getSystemId(), document);
    }

    /**
     * returns the entity resolver.
     * @return the entity resolver, may be null.
     */
    public XBRLEntityResolver getEntityResolver() {
        return xmlDocumentManager.getEntityResolver();
    }

    /**
     * sets the entity resolver.
     * @param entityResolver the entity resolver, may be null.
     */
    public void setEntityResolver(XBRLEntityResolver entityResolver) {
        xmlDocumentManager.setEntityResolver(entityResolver);
    }

    /**
     * Obtain the invalid footnote locs.
     * A footnote loc whose "xlink:href" does not start with '#' is invalid.
     *
     * @return the invalid footnote loc information.
     * @throws SAXException if a SAX ErrorHandler decides not to tolerate an error
     * @throws IOException an I/O error occrues
     */
    public InvalidFootnoteLocHref[] getInvalidFootnoteLocHrefs()
            throws SAXException, IOException {
        List bridge = new ArrayList(5);
        // parse may return null. The checks that follow then report nothing.
        Document document = xmlDocumentManager.parse(instance.getSystemId(), null);

        if (document == null) {
            return new InvalidFootnoteLocHref[0];
        }
        // Only footnoteLink elements directly under the root element are examined.
        NodeList list =
                XMLUtils.getChildElementsByTagNameNS(
                        document.getDocumentElement(),
                        "http://www.xbrl.org/2003/linkbase", "footnoteLink");

        for (int i = 0, size = list.getLength(); i < size; i++) {
            Element footnoteLinkElement = (Element)list.item(i);
            String xlinkRole =
                    footnoteLinkElement.getAttributeNS(
                            "http://www.w3.org/1999/xlink", "role");
            NodeList children =
                    XMLUtils.getChildElementsByTagNameNS(footnoteLinkElement,
                            "http://www.xbrl.org/2003/linkbase", "loc");
            for (int j = 0, jmax = children.getLength(); j < jmax; j++) {
                Element element = (Element)children.item(j);
                String href =
                        element.getAttributeNS("http://www.w3.org/1999/xlink", "href");
                // DOM getAttributeNS returns "" for a missing attribute. A loc without xlink:href
                // therefore has an href of "", which does not start with '#' and is reported.
                if (href != null && !href.startsWith("#")) {
                    String label =
                            element.getAttributeNS("http://www.w3.org/1999/xlink",
                                    "label");
                    bridge.add(new InvalidFootnoteLocHref(xlinkRole, label,
                            href));
                }
            }
        }
        return (InvalidFootnoteLocHref[])bridge.toArray(
                new InvalidFootnoteLocHref[bridge.size()]);
    }

    /**
     * Obtain the invalid footnote link child element.
     *
     * @return the invalid footnote link children element information.
     * @throws SAXException if a SAX ErrorHandler decides not to tolerate an error
     * @throws IOException an I/O error occrues
     */
    public InvalidFootnoteLinkChildElement[] getInvalidFootnoteLinkChildElement()
            throws SAXException, IOException {
        List bridge = new ArrayList(5);
        Document document = xmlDocumentManager.parse(instance.getSystemId(), null);
        if (document == null) {
            return new InvalidFootnoteLinkChildElement[0];
        }

        // for each xl:footnoteLink child element
        NodeList list =
                XMLUtils.getChildElementsByTagNameNS(
                        document.getDocumentElement(),
                        "http://www.xbrl.org/2003/linkbase", "footnoteLink");
        for (int i = 0, size = list.getLength(); i < size; i++) {
            Element footnoteLinkElement = (Element)list.item(i);
            String xlinkRole =
                    footnoteLinkElement.getAttributeNS(
                            "http://www.w3.org/1999/xlink", "role");
            // Each child is examined, including non-linkbase elements; text and comment nodes are
            // skipped by the element-type test.
            NodeList list2 = footnoteLinkElement.getChildNodes();
            for (int j = 0, jmax = list2.getLength(); j < jmax; j++) {
                Node nego = list2.item(j);
                if (nego.getNodeType() == Node.ELEMENT_NODE) {
                    Element nego2 = (Element)nego;
                    String nameSpaceURI = nego2.getNamespaceURI();
                    if ("http://www.xbrl.org/2003/linkbase".equals(nameSpaceURI)) {
                        String localName = nego2.getLocalName();
                        // Only link:loc, link:footnoteArc and link:footnote are allowed. A loc in
                        // any other namespace is reported.
                        if (localName.equals("loc") || localName.equals("footnoteArc") ||
                                localName.equals("footnote")) {
                            continue;
                        }
                    }
                    // getNodeName gives the qualified name as written, including the prefix.
                    bridge.add(new InvalidFootnoteLinkChildElement(xlinkRole,
                            nego2.getNodeName()));
                }
            }
        }
        return (InvalidFootnoteLinkChildElement[])bridge.toArray(
                new InvalidFootnoteLinkChildElement[bridge.size()]);
    }


    /**
     * Obtain invalid location reference for the specified documents.
     *
     * @param files a list of XBRLDocument.
     * @return the invalid location informations.
     * @throws SAXException if a SAX ErrorHandler decides not to tolerate an error
     * @throws IOException an I/O error occrues
     */
    public InvalidLocationReference[] getInvalidLocationReference(List files)
            throws SAXException, IOException {
        List invalids = new ArrayList();

        for (int i = 0, size = files.size(); i < size; i++) {
            XBRLDocument document = (XBRLDocument)files.get(i);
            // document types: 1 = instance, 2 = schema, 3 = linkbase
            String targetNamespace = (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ?
                    ((XMLSchema)document).getTargetNamespace() : null;

            // Only schemas pass their target namespace to parse; other documents pass null.
            Document doc = xmlDocumentManager.parse(document.getSystemId(), targetNamespace);
            // Documents whose type is not 1, 2 or 3 are parsed but not checked.
            switch (document.getDocumentType()) {
            case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
                getInvalidLocationReferenceForInstance(
                        document, doc, invalids);
                break;
            case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
                getInvalidLocationReferenceForSchema(
                        document, doc, invalids);
                break;
            case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
                getInvalidLocationReferenceForLinkbase(
                        document, doc, invalids);
                break;
            }
        }
        return (InvalidLocationReference[])invalids.toArray(new InvalidLocationReference[invalids.size()]);
    }

    /**
     * checks only one type extended link is in the linkbase.
     * @param linkbase the location reference of the target linkbase.
     * @return true if only one type extended link. otherwise false.
     */
    public boolean checkOnlyOneTypeExtendedLink(Linkbase linkbase) {
        // A parse failure counts as passing this check, so it returns true.
        try {
            Document document = xmlDocumentManager.parse(linkbase.getSystemId(), null);
            return xmlDocumentManager.checkOnlyOneTypeExtendedLink(document);
        } catch (SAXException ex) {
            // parsing error
            return true;
         } catch (IOException ex) {
            // error
            return true;
        }
    }

    /**
     * checks xsd:include in taxonomy schema.
     * @param schema the location reference of the target schema.
     * @return true if there is xsd:include in taxonomy schema or the schema
     *         could not be read. otherwise false.
     */
    public boolean checkSchemaInclude(XMLSchema schema) {
        try {
            Document document = xmlDocumentManager.parse(schema.getSystemId(), schema.getTargetNamespace());
            if (document == null) {
                return true;
            }
            // Searches the whole document, not just the top level of the schema.
            return document.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "include").getLength() > 0;
        } catch (SAXException ex) {
            // parsing error
            return true;
         } catch (IOException ex) {
            // error
            return true;
        }
    }

    /**
     * returns the standard schema manager.
     * @return the standard schema manager.
     */
    public StandardSchemaManager getStandardSchemaManager() {
        return standardSchemaManager;
    }

    /**
     * sets the standard schema manager.
     * @param manager the manager.
     */
    public void setStandardSchemaManager(StandardSchemaManager manager) {
        this.standardSchemaManager = manager;
    }

    /**
     * Discards every error, fatal error, message and warning.
     */
    private class XBRLErrorHandlerImpl implements XBRLErrorHandler {

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#error(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
         */
        public void error(XBRLProcessorException exception)
                throws XBRLProcessorException {
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#fatalError(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
         */
        public void fatalError(XBRLProcessorException exception)
                throws XBRLProcessorException {
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#message(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
         */
        public void message(XBRLProcessorException exception)
                throws XBRLProcessorException {
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#warning(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
         */
        public void warning(XBRLProcessorException exception)
                throws XBRLProcessorException {
        }

    }

    private void getInvalidLocationReferenceForInstance(
            XBRLDocument source, Document doc, List reference) {
        if (doc == null) {
            // no parsed document to check
            return;
        }
        // The schemaLocation value comes from the XBRLDocument, not from the DOM. It is checked
        // against the root element's xsi:schemaLocation attribute.
        String schemaLocation = source.getSchemaLocation();
        getInvalidLocationReferenceForSchemaLocation(
                source, doc.getDocumentElement(), schemaLocation, reference);

        // check other locations
        NodeList list = doc.getElementsByTagNameNS(
                "http://www.xbrl.org/2003/linkbase", "*");
        for (int i = 0, imax = list.getLength(); i < imax; i++) {
            Element element = (Element)list.item(i);
            String href = element.getAttributeNS("http://www.w3.org/1999/xlink", "href");
            // An empty or missing href is skipped, not reported.
            if (href != null && href.length() > 0) {
                if (!isValidLocationReference(element, href)) {
                    Attr attr = element.getAttributeNodeNS(
                            "http://www.w3.org/1999/xlink", "href");
                    reference.add(new InvalidLocationReference(
                            source, element.getNodeName(),
                            attr.getName(), href));
                }
            }
        }
    }

    private void getInvalidLocationReferenceForSchema(
            XBRLDocument source, Document doc, List reference) {
        if (doc == null) {
            // no parsed document to check
            return;
        }
        // check linkbaseRef/@xlink:href
        NodeList list = doc.getElementsByTagNameNS(
                "http://www.xbrl.org/2003/linkbase", "linkbaseRef");
        for (int i = 0, imax = list.getLength(); i < imax; i++) {
            Element element = (Element)list.item(i);
            String href = element.getAttributeNS("http://www.w3.org/1999/xlink", "href");
            if (href != null && href.length() > 0) {
                if (!isValidLocationReference(element, href)) {
                    Attr attr = element.getAttributeNodeNS(
                            "http://www.w3.org/1999/xlink", "href");
                    reference.add(new InvalidLocationReference(
                            source, element.getNodeName(),
                            attr.getName(), href));
                }
            }
        }

        // check xsd:import/@schemaLocation
        list = doc.getElementsByTagNameNS(
                "http://www.w3.org/2001/XMLSchema", "import");
        for (int i = 0, imax = list.getLength(); i < imax; i++) {
            Element element = (Element)list.item(i);
            // schemaLocation on xsd:import has no namespace, so null is passed.
            String schemaLocation = element.getAttributeNS(null, "schemaLocation");
            if (schemaLocation != null && schemaLocation.length() > 0) {
                if (!isValidLocationReference(element, schemaLocation)) {
                    Attr attr = element.getAttributeNodeNS(
                            null, "schemaLocation");
                    reference.add(new InvalidLocationReference(
                            source, element.getNodeName(),
                            attr.getName(), schemaLocation));
                }
            }
        }
    }

    private void getInvalidLocationReferenceForLinkbase(
            XBRLDocument source, Document doc, List reference) {
        if (doc == null) {
            // no parsed document to check
            return;
        }
        String schemaLocation = source.getSchemaLocation();
        getInvalidLocationReferenceForSchemaLocation(
                source, doc.getDocumentElement(), schemaLocation, reference);

        NodeList list = doc.getElementsByTagNameNS(
                "http://www.xbrl.org/2003/linkbase", "*");
        for (int i = 0, imax = list.getLength(); i < imax; i++) {
            Element element = (Element)list.item(i);
            String href = element.getAttributeNS("http://www.w3.org/1999/xlink", "href");
            if (href != null && href.length() > 0) {
                if (!isValidLocationReference(element, href)) {
                    Attr attr = element.getAttributeNodeNS(
                            "http://www.w3.org/1999/xlink", "href");
                    reference.add(new InvalidLocationReference(
                            source, element.getNodeName(),
                            attr.getName(), href));
                }
            }
        }
    }

    private void getInvalidLocationReferenceForSchemaLocation(
            XBRLDocument source, Element element,
            String schemaLocation, List reference) {
        String[] tkns;
        if (schemaLocation == null ) {
            return;
        }
        // Example: "ns1 a.xsd ns2 sub/b.xsd" yields the pairs (ns1, a.xsd) and (ns2, sub/b.xsd).
        // Only the second token of each pair is checked, and a trailing unpaired token is ignored.
        tkns = StringUtils.split(schemaLocation);
        int n = tkns.length;
        // tokens are namespace/location pairs; check each location
        for (int i = 0; i + 1 < n; i += 2) {
            if (!isValidLocationReference(element, tkns[i + 1])) {
                Attr attr = element.getAttributeNodeNS(
                        "http://www.w3.org/2001/XMLSchema-instance",
                       "schemaLocation");
                // The whole schemaLocation value is reported once for each location that fails.
                reference.add(new InvalidLocationReference(
                        source, element.getNodeName(),
                        attr.getNodeName(), schemaLocation));
            }
        }
    }


    /**
     * Rules: a non-empty fragment must pass XMLStringCheckUtils.isId, and a fragment-only
     * reference ("#id1") is valid. A target without '/' ("a.xsd", "a.xsd#x") is valid. Anything
     * else ("sub/a.xsd") is valid only if it is a standard taxonomy system id.
     */
    private boolean isValidLocationReference(Element element, String uri) {
        String targetUri = null;
        String id = null;
        int sharp = uri.indexOf('#');
        if (sharp != -1) {
            targetUri = uri.substring(0, sharp);
            id = uri.substring(sharp + 1);
        } else {
            targetUri = uri;
        }
        // inspect ID between '#' and end
        if (id != null && id.length() > 0) {
            if (!XMLStringCheckUtils.isId(id)) {
                return false;
            }
        }

        // is this a locator with fragment only ? ( ex. "#id1" )
        if (sharp == 0) {
            return true;
        }

        // No '/' means the target is taken as a file name in the same directory.
        if (targetUri.indexOf('/') == -1) {
            return true;
        }
        // does this URI points to a standard taxonomy ?
        if (standardSchemaManager.isStandardTaxonomySystemId(targetUri)) {
            return true;
        }
        return false;
    }

    /**
     * checks the specified XBRL document contains xml:base
     * @param document the target document
     * @return true if the document contains xml:base.
     */
    public boolean containsXMLBase(XBRLDocument document) {
        if (document == null) {
            return false;
        }
        Document doc = null;
        try {
            // A schema is parsed with its target namespace, like the other schema checks.
            String targetNamespace = (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ?
                    ((XMLSchema)document).getTargetNamespace() : null;
            doc = xmlDocumentManager.parse(document.getSystemId(), targetNamespace);
            return containsXMLBase(doc);
        } catch (SAXException ex) {
            // parsing error
            return false;
         } catch (IOException ex) {
            // error
            return false;
        }
    }

    private boolean containsXMLBase(Document doc) {
        if (doc == null) {
            return false;
        }
        // Wildcards for both namespace and local name match every element in the document.
        NodeList nodes = doc.getElementsByTagNameNS("*", "*");
        for (int i = 0, size = nodes.getLength(); i < size; i++) {
            Element el = (Element)nodes.item(i);
            String base = el.getAttributeNS("http://www.w3.org/XML/1998/namespace", "base");
            // An xml:base with an empty value does not count.
            if (base != null && base.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks only single prefix with targetnamespace presence.
     * @param schema the location reference of the target schema.
     * @return true if exactly one prefix is bound to the target namespace,
     *         or the schema could not be checked. otherwise false.
     */
    public boolean checkSinglePrefixForTargetNamespace(XMLSchema schema) {
        try {
            String targetNamespace = schema.getTargetNamespace();
            Document document = xmlDocumentManager.parse(schema.getSystemId(), targetNamespace);
            if (document == null) {
                return true;
            }
            // check single prefix for target namespace in /xsd:schema
            NodeList schemas = document.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "schema");
            // Zero or several xsd:schema elements leave the check undecided, which is reported as
            // passing.
            if (schemas.getLength() != 1) {
                return true;
            }
            int count = 0;
            Element el = (Element)schemas.item(0);
            NamedNodeMap attrs = el.getAttributes();
            for (int i = 0, size = attrs.getLength(); i < size; i++) {
                Attr attr = (Attr)attrs.item(i);
                // Only namespace declarations on the schema element itself count. A default
                // declaration (xmlns="T") also lives in this namespace: xmlns="T" together with
                // xmlns:t="T" gives a count of 2 and a result of false.
                if ("http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceURI())) {
                    if (targetNamespace.equals(attr.getNodeValue())) {
                        count++;
                    }
                }
            }
            return count == 1;
        } catch (SAXException ex) {
            // parsing error
            return true;
         } catch (IOException ex) {
            // error
            return true;
        }
    }

    /**
     * clears the cached data.
     */
    public void clearCache() {
        xmlDocumentManager.clearCache();
    }

    /**
     * Describes a footnote loc whose href is not a bare fragment, together with the role of its
     * footnoteLink.
     */
    public static class InvalidFootnoteLocHref {
        private String xlinkRole;
        private String label;
        private String href;

        /**
         * Construct.
         * @param xlinkRole The value of "xlink:role" attribute of the footnote link
         * @param label The value of "xlink:label" attribute
         * @param href The value of "xlink:href" attribute
         */
        public InvalidFootnoteLocHref(String xlinkRole, String label, String href) {
            this.xlinkRole = xlinkRole;
            this.label = label;
            this.href = href;
        }

        /**
         * Obtain the "xlink:label" value.
         *
         * @return the value of "xlink:label" attribute
         */
        public String getLabel() {
            return label;
        }

        /**
         * Obtain the "xlink:href" value.
         * @return the value of "xlink:href" attribute
         */
        public String getHref() {
            return href;
        }

        public String getXLinkRole() {
            return xlinkRole;
        }
    }

    /**
     * Describes a footnoteLink child element that is not an allowed link element, together with
     * the role of its footnoteLink.
     */
    public static class InvalidFootnoteLinkChildElement {
        private String xlinkRole;
        private String elementName;

        /**
         * Construct.
         * @param xlinkRole xlink:role location's value
         * @param elementName invalid element name
         */
        public InvalidFootnoteLinkChildElement(String xlinkRole, String elementName) {
            this.xlinkRole = xlinkRole;
            this.elementName = elementName;
        }

        /**
         * Obtain the "xlink:role" value.
         * @return the value of "xlink:role" attribute
         */
        public String getXLinkRole() {
            return xlinkRole;
        }

        public String getElementName() {
            return elementName;
        }
    }

    /**
     * Describes an attribute whose location value failed isValidLocationReference. Only this
     * package can create one.
     */
    public static class InvalidLocationReference {
        private XBRLDocument document;
        private String elementName;
        private String attributeName;
        private String value;

        InvalidLocationReference(XBRLDocument document, String elementName,
                String attributeName, String value) {
            this.document = document;
            this.elementName = elementName;
            this.attributeName = attributeName;
            this.value = value;
        }

        public XBRLDocument getDocument() {
            return document;
        }

        public String getElementName() {
            return elementName;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public String getValue() {
            return value;
        }
    }
}
