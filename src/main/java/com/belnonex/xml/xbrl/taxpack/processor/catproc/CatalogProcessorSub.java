package com.belnonex.xml.xbrl.taxpack.processor.catproc;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogAttr;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogAttrList;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElemList;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogNode;
import com.belnonex.xml.xbrl.taxpack.catmodel.RewriteURI;
import com.belnonex.xml.xbrl.taxpack.catmodel.impl.CatalogElemImpl;
import com.belnonex.xml.xbrl.taxpack.catmodel.impl.CatalogImpl;
import com.belnonex.xml.xbrl.taxpack.catmodel.impl.RewriteSystemImpl;
import com.belnonex.xml.xbrl.taxpack.catmodel.impl.RewriteURIImpl;
import com.belnonex.xml.xbrl.taxpack.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;
import com.belnonex.xml.xbrl.taxpack.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.taxpack.util.ErrorHandlerWrapper;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;
import com.belnonex.xml.xbrl.taxpack.util.XMLUtils;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.util.URIUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Processor for catalog files.
 */
public class CatalogProcessorSub
{
    /**
     * Document builder.
     */
    private DocumentBuilder m_parser = createDocumentBuilder();

    /**
     * XSLT transformer.
     */
    private Transformer m_transformer = createTransformer();
    
    /**
     * Error handler wrapper.
     */
    private ErrorHandlerWrapper m_errHandlerWrapper =
        new ErrorHandlerWrapper();

    /**
     * Application URI cache.
     */
    private Map m_uriCache;

    /**
     * Creates a new catalog.
     * @param sysId The system identifier.
     * @return Created catalog.
     */
    public Catalog create(String sysId)
    {
        // Uses a default InnerInformation, not the URI cache that parsed catalogs receive.
        return new CatalogImpl(sysId, new InnerInformation());
    }

    /**
     * Processes a file.
     * @param fileName file name
     * @param isFatal true to raise an exception on an error; otherwise, reports an error to error handler and returns null.
     * @return Created catalog object, or null on an error and not fatal.
     * @throws TaxPackProcessorException fatal error if the error handler is not
     * specified or the error handler causes the exception.
     * @throws IOException an I/O error occurred.
     * @throws SAXException fatal error in the XML parser.
     */
    public Catalog process(String fileName, boolean isFatal)
        throws TaxPackProcessorException, IOException, SAXException
    {
        // Checked before the file is opened, so a null name fails without touching the file
        // system.
        if (fileName == null) throw new NullPointerException();
        FileInputStream is = new FileInputStream(fileName);
        try {
            return process(is, fileName, isFatal);
        }
        finally {
            // Closed even when parsing throws; the stream is opened and owned here.
            is.close();
        }
    }

    /**
     * Processes an input stream.
     * @param is input stream
     * @param sysId system ID
     * @param isFatal true to raise an exception on an error; otherwise, reports an error to error handler and returns null.
     * @return Created catalog object, or null on an error and not fatal.
     * @throws TaxPackProcessorException fatal error if the error handler is not
     * specified or the error handler causes the exception.
     * @throws IOException an I/O error occurred.
     * @throws SAXException fatal error in the XML parser.
     * @throws NullPointerException is or sysId is null.
     */
    public synchronized Catalog process(
        InputStream is, String sysId, boolean isFatal)
        throws TaxPackProcessorException, IOException, SAXException
    {
        // The parser is shared through m_parser, which is why this method is synchronized.
        if (is == null || sysId == null) throw new NullPointerException();
        // Create a processor information for the file.
        ProcessInformation fileInfo = createProcessInformation(sysId);
        // Parse the document and process it, the first call to process() with null parent.
        CatalogElem result = process(
            null, m_parser.parse(is).getDocumentElement(), fileInfo);
        // Only a root catalog element yields a Catalog. A root rewriteSystem or rewriteURI yields
        // a non-Catalog element, and any other root yields null, and both end up as an invalid
        // catalog file.
        if (result instanceof Catalog) return (Catalog) result;
        if (isFatal) {
            // reportFatalError_ERROR_INVALID_CATALOG_FILE may throw from the handler; if the
            // handler returns instead, the returned exception is thrown here, so with isFatal set
            // this path never returns.
            throw reportFatalError_ERROR_INVALID_CATALOG_FILE(sysId, null);
        }
        else {
            reportError_ERROR_INVALID_CATALOG_FILE(sysId, null);
            return null;
        }
    }

    /**
     * Saves a catalog to its file.
     * @param catalog catalog object
     * @throws TaxPackProcessorException fatal error if the error handler is not
     * specified or the error handler causes the exception.
     * @throws IOException an I/O error occurred.
     * @throws SAXException fatal error in the XML parser.
     */
    public void save(Catalog catalog)
        throws TaxPackProcessorException, IOException, SAXException
    {
        save(catalog, null);
    }

    /**
     * Saves a catalog to output stream.
     * @param catalog catalog object
     * @param os output stream. If null, catalog.getSystemId() is used.
     * @throws TaxPackProcessorException fatal error if the error handler is not
     * specified or the error handler causes the exception.
     * @throws IOException an I/O error occurred.
     * @throws SAXException fatal error in the XML parser.
     */
    public synchronized void save(
        Catalog catalog, OutputStream os)
        throws TaxPackProcessorException, IOException, SAXException
    {
        // New document
        Document doc = toDocument(catalog);

        // Transform
        boolean needClose = false;
        // With no stream given, the file named by the catalog's system id is opened. Only that
        // stream is closed here; a stream supplied by the caller is left open.
        if (os == null) {
            os = new FileOutputStream(
                URIUtils.getUnescapedSystemId(catalog.getSystemId()));
            needClose = true;
        }
        try {
            m_transformer.transform(
                new DOMSource(doc), new StreamResult(os));
        }
        catch (TransformerException e) {
            // The cause of the TransformerException is rethrown as is, so callers see the same
            // IOException or SAXException types as when parsing. Any other cause is wrapped in a
            // SAXException.
            if (e.getException() instanceof IOException) {
                throw (IOException) e.getException();
            }
            else if (e.getException() instanceof SAXException) {
                throw (SAXException) e.getException();
            }
            else {
                throw new SAXException(e);
            }
        }
        finally {
            if (needClose) os.close();
        }
    }
    
    /**
     * @return error handler.
     */
    public synchronized TaxPackErrorHandler getErrorHandler()
    {
        return m_errHandlerWrapper.getErrorHandler();
    }

    /**
     * Sets error handler.
     * @param errHandler New error handler.
     */
    public synchronized void setErrorHandler(TaxPackErrorHandler errHandler)
    {
        m_errHandlerWrapper.setErrorHandler(errHandler);
    }

    /**
     * @return Application URI cache.
     */
    public synchronized Map getUriCache()
    {
        return m_uriCache;
    }

    /**
     * @param uriCache Application URI cache.
     */
    public synchronized void setUriCache(Map uriCache)
    {
        m_uriCache = uriCache;
    }

    /**
     * @return parser.
     * The default value is a DocumentBuilder object created by
     * XMLUtils.createDocumentBuilder(false).
     */
    public synchronized DocumentBuilder getParser()
    {
        return m_parser;
    }

    /**
     * Sets parser.
     * @param parser Specified parser.
     * If null is specified, a document builder is obtained by
     * XMLUtils.createDocumentBuilder(false).
     */
    public synchronized void setParser(DocumentBuilder parser)
    {
        if (parser == null) {
            // Same fallback as the default parser, so getParser never returns null.
            parser = XMLUtils.createDocumentBuilder(false);
        }
        m_parser = parser;
    }

    /**
     * @return transformer.
     * The default value is a Transformer object created by
     * XMLUtils.createTransformer() with the catalog DOCTYPE set.
     */
    public synchronized Transformer getTransformer()
    {
        return m_transformer;
    }

    /**
     * Sets transformer.
     * @param transformer Specified transformer.
     * If null is specified, a transformer is obtained by
     * XMLUtils.createTransformer().
     */
    public synchronized void setTransformer(Transformer transformer)
    {
        if (transformer == null) {
            // This fallback does not set the catalog DOCTYPE, unlike the transformer the field is
            // initialized with.
            transformer = XMLUtils.createTransformer();
        }
        m_transformer = transformer;
    }

    /**
     * Creates a DocumentBuilder instance.
     * @return Created DOM object.
     */
    private DocumentBuilder createDocumentBuilder()
    {
        // Create a document builder
        DocumentBuilder parser = XMLUtils.createDocumentBuilder(false);
        return parser;
    }

    /**
     * Creates a Transformer instance that writes the catalog DOCTYPE.
     * @return Created transformer object.
     */
    private Transformer createTransformer()
    {
        // Create a transformer.
        Transformer transformer = XMLUtils.createTransformer();
        // These DOCTYPE properties exist only on the default transformer; one obtained through
        // setTransformer(null) does not get them.
        transformer.setOutputProperty(
            OutputKeys.DOCTYPE_PUBLIC,
            "-//OASIS//DTD Entity Resolution XML Catalog V1.0//EN");
        transformer.setOutputProperty(
            OutputKeys.DOCTYPE_SYSTEM,
            "http://www.oasis-open.org/committees/entity/release/1.0/catalog.dtd");
        return transformer;
    }

    /**
     * Creates a ProcessInformation instance for a file.
     * @param fileName file name
     * @return Created ProcessInformation instance.
     */
    private ProcessInformation createProcessInformation(String fileName)
    {
        // Built per parse, so the URI cache set at the start of the call is used for the whole
        // file.
        ProcessInformation fileInfo = new ProcessInformation(m_uriCache);
        fileInfo.m_sysId = fileName;
        // The shared wrapper is stored rather than the handler itself, so errors go to whatever
        // handler the wrapper holds.
        fileInfo.m_errHandler = m_errHandlerWrapper;
        return fileInfo;
    }

    /**
     * Processor for an ELEMENT node.
     * @param parent parent catalog element.
     * @param node DOM node.
     * @param information Processor information.
     * @return Processed ELEMENT node, or null if the node should not be processed.
     * @throws TaxPackProcessorException fatal error if the error handler is not
     * specified or the error handler causes the exception.
     */
    private CatalogElem process(
        CatalogElem parent, Element node, ProcessInformation information)
        throws TaxPackProcessorException
    {
        // Create the element.
        CatalogElemImpl elem = null;
        String nsUri = node.getNamespaceURI();
        String localName = node.getLocalName();
        if ("urn:oasis:names:tc:entity:xmlns:xml:catalog".equals(nsUri)) {
            if ("catalog".equals(localName)) {
                // <catalog>
                elem = (CatalogElemImpl) process_catalog(node, information);
            }
            else if ("rewriteSystem".equals(localName)) {
                // <rewriteSystem>
                elem = (CatalogElemImpl)
                    process_rewriteSystem(parent, node, information);
            }
            else if ("rewriteURI".equals(localName)) {
                // <rewriteURI>
                elem = (CatalogElemImpl)
                    process_rewriteURI(parent, node, information);
            }
        }

        // A null element means the node is outside the catalog namespace or has an unhandled local
        // name; its whole subtree is then skipped, including any catalog elements nested inside
        // it.
        if (elem != null) {
            // Parent/child relation.
            if (parent instanceof CatalogElemImpl &&
                elem != parent && !((CatalogElemImpl) parent).addChild(elem))
            {
                reportError_ERROR_INVALID_CATALOG_FILE(
                    information.m_sysId, parent);
            }

            // Attributes
            NamedNodeMap attrList = node.getAttributes();
            int count = attrList.getLength();
            for (int i = 0; i < count; i++) {
                Attr attr = (Attr) attrList.item(i);
                String nsURI = attr.getNamespaceURI();
                // Namespace declarations are DOM attributes too and are not stored as catalog
                // attributes.
                if ("http://www.w3.org/2000/xmlns/".equals(nsURI)) {
                    // Namespace attribute xmlns ignored.
                }
                else if (Utils.equals(
                    node.getLocalName(), elem.getLocalName()) && Utils.equals(
                    node.getNamespaceURI(), elem.getNamespaceURI()))
                {
                    elem.addAttribute(
                        attr.getNamespaceURI(), attr.getLocalName(), attr.
                        getValue());
                }
            }

            // Children.
            NodeList childList = node.getChildNodes();
            count = childList.getLength();
            for (int i = 0; i < count; i++) {
                Node child = childList.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    // The return value is ignored because the child is attached to elem inside the
                    // recursive call through addChild.
                    process(elem, (Element) child, information);
                }
            }

            // Validate instance
            validateElement(information, elem);
        }
        return elem;
    }

    /**
     * Processor for a start element node.
     * @param node DOM node.
     * @param information Processor information.
     * @return Processed start element node, or null if the node should not be processed.
     */
    private CatalogElem process_catalog(
        Element node, ProcessInformation information)
    {
        String nsUri = node.getNamespaceURI();
        String localName = node.getLocalName();
        if (!"urn:oasis:names:tc:entity:xmlns:xml:catalog".equals(nsUri) || !"catalog".equals(
            localName))
        {
            return null;
        }
        String systemId = information.m_sysId;
        // Parsed catalogs carry the processor's URI cache; catalogs made by create do not.
        CatalogElemImpl elem = new CatalogImpl(
            systemId, new InnerInformation(information.getUriCache()));
        return elem;
    }

    /**
     * Processor for a start element node.
     * @param parent parent CatalogElement node.
     * @param node DOM node.
     * @param information Processor information.
     * @return Processed start element node, or null if the node should not be processed.
     */
    private CatalogElem process_rewriteSystem(
        CatalogElem parent, Element node, ProcessInformation information)
    {
        String nsUri = node.getNamespaceURI();
        String localName = node.getLocalName();
        if (!"urn:oasis:names:tc:entity:xmlns:xml:catalog".equals(nsUri) || !"rewriteSystem".equals(
            localName))
        {
            return null;
        }
        // A rewriteSystem at the root has no parent and so no owning catalog; process then reports
        // the file as invalid.
        Catalog owner = parent != null ? parent.getRoot() : null;
        return new RewriteSystemImpl(owner, parent);
    }

    /**
     * Processor for a start element node.
     * @param parent parent CatalogElement node.
     * @param node DOM node.
     * @param information Processor information.
     * @return Processed start element node, or null if the node should not be processed.
     */
    private CatalogElem process_rewriteURI(
        CatalogElem parent, Element node, ProcessInformation information)
    {
        String nsUri = node.getNamespaceURI();
        String localName = node.getLocalName();
        if (!"urn:oasis:names:tc:entity:xmlns:xml:catalog".equals(nsUri) || !"rewriteURI".equals(
            localName))
        {
            return null;
        }
        // As with rewriteSystem, the owner is the root of the parent and is null when there is no
        // parent.
        Catalog owner = parent != null ? parent.getRoot() : null;
        return new RewriteURIImpl(owner, parent);
    }

    /**
     * Validates an catalog element.
     * @param information Processor information.
     * @param elem Catalog element to be validated.
     */
    private void validateElement(
        ProcessInformation information, CatalogElem elem)
        throws TaxPackProcessorException
    {
        if (elem instanceof Catalog) {
            Set rewriteURIStartStringSet = new HashSet();
            CatalogElemList rewriteURIList = ((Catalog) elem).getRewriteURIs();
            int count = rewriteURIList.size();
            for (int i = 0; i < count; i++) {
                RewriteURI rewriteURI = (RewriteURI) rewriteURIList.get(i);
                String startString = StringUtils.toEscapedAbsoluteURIString(
                    rewriteURI.getAbsoluteURIStartString(),
                    information.getUriCache());
                // Start strings are compared after StringUtils.toEscapedAbsoluteURIString with the
                // URI cache, so two entries written differently that resolve to the same absolute
                // form count as duplicates. The first occurrence is never reported; each later one
                // is reported once. Processing continues unless the error handler throws. Only
                // rewriteURI entries are checked here, not rewriteSystem.
                if (rewriteURIStartStringSet.contains(startString)) {
                    reportError_ERROR_MULTIPLE_REWRITE_URIS_FOR_START_STRING(
                        information.m_sysId, rewriteURI);
                }
                rewriteURIStartStringSet.add(startString);
            }
        }
    }
    
    /**
     * Creates a new DOM document for this object.
     * @param catalog catalog
     * @return created document
     */
    private Document toDocument(Catalog catalog)
    {
        // New document
        Document doc = m_parser.newDocument();
        embedElements(doc, doc, catalog);
        return doc;
    }

    /**
     * Embeds object elements to a document.
     * @param doc document node
     * @param node parent node
     * @param catalogNode source of parent node
     */
    private void embedElements(
        Document doc, Node node, CatalogNode catalogNode)
    {
        // Catalog nodes that are not CatalogElemImpl produce no output.
        if (catalogNode instanceof CatalogElemImpl) {
            // Element
            CatalogElemImpl elem = (CatalogElemImpl) catalogNode;
            // Skip elements marked to be skipped.
            if (elem.isSkipElem()) return;

            String nsURI = elem.getNamespaceURI();
            String localName = elem.getLocalName();
            String parentElementName = elem.getParentLocalName();
            // Create the element node.
            Element parent = node instanceof Element ? (Element) node : null;
            Element newNode = XMLUtils.createElementNS(
                doc, parent, nsURI, localName, "");
            // Insert the parent element if the parent element does not exist.
            if (nsURI != null && parentElementName != null && parent != null &&
                (!parentElementName.equals(parent.getLocalName()) ||
                    !nsURI.equals(parent.getNamespaceURI())))
            {
                NodeList parentElems = XMLUtils.getChildElementsByTagNameNS(
                    parent, nsURI, parentElementName);
                if (parentElems.getLength() > 0) {
                    node = parentElems.item(0);
                }
                else {
                    Element newParentNode = XMLUtils.createElementNS(
                        doc, parent, nsURI, parentElementName, "tp");
                    node.appendChild(newParentNode);
                    node = newParentNode;
                }
            }
            // Append the new node to the parent node.
            node.appendChild(newNode);
            
            // Attributes
            CatalogAttrList attrList = elem.getAttributes();
            int count = attrList.size();
            for (int i = 0; i < count; i++) {
                CatalogAttr attr = attrList.get(i);
                String attrNsURI = attr.getNamespaceURI();
                newNode.setAttributeNS(
                    attrNsURI, XMLUtils.getQName(
                    newNode, attrNsURI, attr.getLocalName()), attr.getValue());
            }
            // Text node for a value
            String value = elem.getValue();
            // An empty value writes no text node, so empty and null values are saved the same way.
            if (value != null && value.length() > 0) {
                Text text = doc.createTextNode(value);
                newNode.appendChild(text);
            }
            // Children
            CatalogElemList childList = elem.getChildren();
            count = childList.size();
            for (int i = 0; i < count; i++) {
                embedElements(doc, newNode, childList.get(i));
            }
        }
    }
    
    /**
     * Reports an error.
     * @param e exception
     * @throws TaxPackProcessorException exception from the error handler
     */
    private void reportError(TaxPackProcessorException e)
        throws TaxPackProcessorException
    {
        // The wrapper decides whether this error throws or is only passed on to the handler.
        m_errHandlerWrapper.error(e);
    }
    
    /**
     * Reports a fatal error.
     * @param e exception
     * @throws TaxPackProcessorException exception from the error handler
     */
    private void reportFatalError(TaxPackProcessorException e)
        throws TaxPackProcessorException
    {
        m_errHandlerWrapper.fatalError(e);
    }

    /**
     * Reports ERROR_INVALID_CATALOG_FILE.
     * @param sysId system identifier
     * @param node catalog node in error
     * @throws TaxPackProcessorException exception from the error handler
     */
    private void reportError_ERROR_INVALID_CATALOG_FILE(
        String sysId, CatalogNode node)
        throws TaxPackProcessorException
    {
        reportError(
            new TaxPackProcessorException(
                TaxPackProcessorException.ERROR_INVALID_CATALOG_FILE,
                (String[]) null, new Object[]
                {
                    node
                }, null, sysId, -1, -1));
    }

    /**
     * Reports ERROR_INVALID_CATALOG_FILE as a fatal error.
     * @param sysId system identifier
     * @param node catalog node in error
     * @return exception
     * @throws TaxPackProcessorException exception from the error handler
     */
    private TaxPackProcessorException reportFatalError_ERROR_INVALID_CATALOG_FILE(
        String sysId, CatalogNode node)
        throws TaxPackProcessorException
    {
        // The exception is built before it is reported so that it can be returned for the caller
        // to throw if the handler does not throw it.
        TaxPackProcessorException e = new TaxPackProcessorException(
            TaxPackProcessorException.ERROR_INVALID_CATALOG_FILE,
            (String[]) null, new Object[]
            {
                node
            }, null, sysId, -1, -1);
        reportFatalError(e);
        return e;
    }

    /**
     * Reports ERROR_MULTIPLE_REWRITE_URIS_FOR_START_STRING.
     * @param sysId system identifier
     * @param node catalog node in error
     * @throws TaxPackProcessorException exception from the error handler
     */
    private void reportError_ERROR_MULTIPLE_REWRITE_URIS_FOR_START_STRING(
        String sysId, CatalogNode node)
        throws TaxPackProcessorException
    {
        reportError(
            new TaxPackProcessorException(
                TaxPackProcessorException.ERROR_MULTIPLE_REWRITE_URIS_FOR_START_STRING,
                (String[]) null, new Object[]
                {
                    node
                }, null, sysId, -1, -1));
    }

}
