/*
 * Runs XLink analysis over a set of taxonomy and linkbase DOM documents and passes the resulting
 * link data to a subclass. process feeds each taxonomy resource into a fresh XLinkProcessor, then
 * each linkbase queued earlier through addLinkbase, after checking that the linkbase's root
 * element is a linkbase and remembering its xsi:schemaLocation. It then builds three lookup
 * tables: Document to TaxonomyInformation, Document to LinkbaseInformation, and qualified name to
 * XBRLElement. Next it calls the subclass's processLinks, which resolves nodes to elements through
 * getElement. XLink errors come back through pushMessage, and the processor and tables live only
 * while process runs.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.processor.DOMResource;
import com.belnonex.xml.xbrl.processor.LinkbaseProcessor;
import com.belnonex.xml.xbrl.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.processor.common.XBRLHelper;
import com.belnonex.xml.xbrl.processor.common.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.processor.common.XBRLProcessorWords;
import com.belnonex.xml.xbrl.processor.common.XBRLRuntimeException;
import com.belnonex.xml.xbrl.util.DOMUtils;
import com.belnonex.xml.xbrl.util.Utils;
import com.belnonex.xml.xbrl.xlink.processor.XLinkMessageReporter;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProcessor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implementing XLinkMessageReporter lets process register this object as the XLink processor's
 * message sink, so XLink problems arrive in pushMessage.
 */
public abstract class LinkbaseProcessorBase implements LinkbaseProcessor, 
        XBRLNamespaceURIs,  XBRLProcessorWords, XLinkMessageReporter {
    /**
     * Must be set through setErrorHandler before process, which calls message on it with no null
     * check; the same handler is also given to xbrlHelper.
     */
    protected XBRLErrorHandler errHandler;
    /**
     * Only stored by setCompCArc; nothing in this class reads it.
     */
    protected boolean          compCArc;
    protected XBRLHelper       xbrlHelper;
    /**
     * Created anew at the start of each process call and nulled in its finally block, so
     * appendToXLinkDataSet works only during process.
     */
    private XLinkProcessor     xlProc;
    /**
     * Handed to the XLink processor as its parser property on every process call.
     */
    private DocumentBuilder    parser;
    /**
     * Linkbases queued by addLinkbase. process does not empty this list, so it carries over
     * between runs until clear is called.
     */
    private Vector             lbDomResList = new Vector();
    /**
     * Chooses the "loose" or "strict" id-mode property value for the XLink processor.
     */
    private boolean            looseMode;
    /**
     * Maps each taxonomy resource's Document to its TaxonomyInformation for the current run;
     * getElement reads it to find a node's target namespace.
     */
    private Hashtable          relTaxInfoSet;
    /**
     * Maps "targetNamespace^name" keys to XBRLElement for the current run; getElement reads it.
     */
    private Hashtable          elementSet;
    
    /**
     * The helper exists from construction, but it has no error handler until setErrorHandler is
     * called.
     */
    public LinkbaseProcessorBase () {
        xbrlHelper = new XBRLHelper();
    }
    
    /**
     * Preconditions: an error handler is set, and every resource and queued linkbase has a
     * non-empty system ID that matches an entry in the document's taxonomy or linkbase
     * information. Taxonomies are appended to the XLink data before linkbases.
     */
    public void process (
            XBRLDocument document, 
            DOMResource[] resources) throws XBRLProcessorException, IOException {
        try {
            // A new processor per call means XLink data from an earlier run is never mixed into
            // this one.
            xlProc = new XLinkProcessor ();
            if (looseMode) {
                xlProc.setProperty("http://www.belnonex.com/xml/xlink/id-mode", "loose");
            } else {
                xlProc.setProperty("http://www.belnonex.com/xml/xlink/id-mode", "strict");
            }
            xlProc.setProperty("http://www.belnonex.com/xml/xlink/parser", parser);
            // Routes XLink messages to pushMessage, which turns them into ERROR_XLINK_ERROR
            // reports.
            xlProc.setMessageReporter(this);
            for (int i = 0; i < resources.length; i++) {
                DOMResource  resource = resources[i];
                // The system ID is checked before it is used in the progress message and resolved
                // to a URL in appendToXLinkDataSet.
                if (resource.getSystemId() == null ||
                    resource.getSystemId().length() == 0) {
                    xbrlHelper.throwFatalError (
                        16387,
                        null,
                        null);
                }
                String[] arg = {resource.getSystemId()};
                errHandler.message(new XBRLProcessorException (
                    XBRLProcessorException.MESSAGE_ANALYZE_LINKS_OF_TAXONOMY,
                    arg,
                    null));
                appendToXLinkDataSet(resource);
            }
            // Keyed by Document, like lbInfoSet, so the two tables can be joined after
            // processLinks.
            Hashtable  schemaLocationSet = new Hashtable ();
            for (int i = 0; i < lbDomResList.size(); i++) {
                DOMResource resource = (DOMResource) lbDomResList.get(i);
                Document    doc = resource.getDocument();
                Element     element = doc.getDocumentElement();
                // DOM's getAttributeNS returns an empty string for an absent attribute, so a
                // missing schemaLocation gives length 0 here, not null.
                String      location = DOMUtils.normalizeSpace(
                    element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation"));
                if (resource.getSystemId() == null ||
                    resource.getSystemId().length() == 0) {
                    xbrlHelper.throwFatalError (
                        16388,
                        null,
                        null);
                }
                String[] arg = {resource.getSystemId()};
                // A root with no namespace or local name fails this test too, as does any root
                // other than linkbase in the linkbase namespace. Such a document is reported as a
                // fatal error before it reaches the XLink data.
                if (element.getNamespaceURI() == null ||
                    element.getLocalName() == null ||
                    !element.getNamespaceURI().equals("http://www.xbrl.org/2001/XLink/xbrllinkbase") ||
                    !element.getLocalName().equals("linkbase")) {
                    Object[] data = {doc};
                    xbrlHelper.throwFatalError (
                        16444,
                        arg,
                        data
                    );
                }
                // Only non-empty locations are stored, so a linkbase without one has no entry and
                // gets null when locations are copied back later.
                if (location.length() > 0) {
                    schemaLocationSet.put(resource.getDocument(), location);
                }
                errHandler.message(new XBRLProcessorException (
                    XBRLProcessorException.MESSAGE_ANALYZE_LINKS_OF_LINKBASE,
                    arg,
                    null));
                appendToXLinkDataSet(resource);
            }
            // These tables must exist before processLinks, because getElement reads relTaxInfoSet
            // and elementSet while the subclass walks the links.
            relTaxInfoSet = createRelTaxInfoSet (document, resources);
            Hashtable  lbInfoSet = createRelLBInfoSet (document);
            elementSet = createElementSet (document);
            processLinks (document, xlProc, lbInfoSet);
            // Copies each linkbase's remembered schema location onto its LinkbaseInformation. A
            // linkbase that had none receives null.
            Enumeration keys = lbInfoSet.keys();
            while (keys.hasMoreElements()) {
                Object  key = keys.nextElement();
                ((LinkbaseInformation) lbInfoSet.get(key)).setSchemaLocation(
                    (String) schemaLocationSet.get(key));
            }
        } finally {
            // Clears the per-run state even when an error is thrown, so getElement can never see
            // tables left over from another run.
            xlProc = null;
            relTaxInfoSet = null;
            elementSet = null;
        }
    }
    
    /**
     * Only the queued linkbases are dropped; the settings and the error handler stay.
     */
    public void clear () {
        lbDomResList.clear();
    }
    
    /**
     * Resolves the system ID to an absolute, escaped URI and registers the document under it. When
     * XLink processing raises an XBRLRuntimeException, for example one thrown by pushMessage, the
     * wrapped XBRLProcessorException is reported as fatal and rethrown as a checked exception.
     */
    private void appendToXLinkDataSet (DOMResource resource) 
            throws XBRLProcessorException, MalformedURLException,
            UnsupportedEncodingException {
        Document  doc = resource.getDocument();
        URL       url = Utils.toURL(resource.getSystemId());
        String    target = Utils.toAbsoluteURLString(url);
        
        try {
            xlProc.appendToXLinkDataSet (doc, Utils.toEscapedURI(target));
        } catch (XBRLRuntimeException ex) {
            XBRLProcessorException exception = ex.getException();
            errHandler.fatalError (exception);
            throw exception;
        }
    }
    
    /**
     * Called once per process call, after all tables are built. lbInfoSet maps each queued
     * linkbase Document to its LinkbaseInformation.
     */
    protected abstract void processLinks (
            XBRLDocument document, 
            XLinkProcessor xlinkProc,
            Hashtable lbInfoSet) throws XBRLProcessorException, IOException;
    
    /**
     * Pairs each resource Document with the TaxonomyInformation whose system ID gives the same
     * absolute URL string. Both sides go through the same conversion, so they compare in one form.
     * A resource with no match is reported as a fatal error.
     */
    private Hashtable createRelTaxInfoSet (
            XBRLDocument document, DOMResource[] resources
            ) throws XBRLProcessorException, IOException {
        Hashtable  systemIdSet = new Hashtable ();
        Hashtable  resultSet = new Hashtable ();
        
        for (int i = 0; i < document.getTaxonomyInformationCount(); i++) {
            TaxonomyInformation info = document.getTaxonomyInformation(i);
            URL    url = Utils.toURL (info.getSystemId());
            String systemId = Utils.toAbsoluteURLString (url);
            // If two taxonomy entries resolve to the same string, the later one replaces the
            // earlier.
            systemIdSet.put(systemId, info);
        }
        for (int i = 0; i < resources.length; i++) {
            DOMResource resource = resources[i];
            Document    doc = resource.getDocument();
            URL         url = Utils.toURL (resource.getSystemId());
            String      systemId = Utils.toAbsoluteURLString (url);
            if (!systemIdSet.containsKey(systemId)) {
                String[] arg = { systemId };
                xbrlHelper.throwFatalError (
                    16409,
                    arg,
                    null
                );
            }
            resultSet.put (doc, systemIdSet.get(systemId));
        }
        return resultSet;
    }
    
    /**
     * Gathers every LinkbaseInformation reachable from the taxonomies and from the instance
     * information, keyed by absolute system ID. It then maps each queued linkbase Document to its
     * entry. A queued linkbase that is not listed anywhere is reported as a fatal error.
     */
    private Hashtable createRelLBInfoSet (XBRLDocument document) 
            throws XBRLProcessorException, IOException {
        Hashtable  systemIdSet = new Hashtable ();
        Hashtable  resultSet = new Hashtable ();

        for (int i = 0; i < document.getTaxonomyInformationCount(); i++) {
            embedLinkbaseInformation (
                systemIdSet,
                document.getTaxonomyInformation(i)
            );
        }
        // Instance information is optional; when absent, only the taxonomies' linkbases are
        // collected.
        if (document.getInstanceInformation() != null) {
            embedLinkbaseInformation (
                systemIdSet,
                document.getInstanceInformation()
            );
        }
        for (int i = 0; i < lbDomResList.size(); i++) {
            DOMResource  resource = (DOMResource) lbDomResList.get(i);
            Document     doc = resource.getDocument();
            URL          url = Utils.toURL(resource.getSystemId());
            String       systemId = Utils.toAbsoluteURLString(url);
            if (!systemIdSet.containsKey(systemId)) {
                String[] arg = { systemId };
                xbrlHelper.throwFatalError (
                    16410,
                    arg,
                    null
                );
            }
            resultSet.put(doc, systemIdSet.get(systemId));
        }
        return resultSet;
    }
    
    /**
     * Walks depth-first through the presentation, calculation, definition, label and reference
     * linkbases, in that order. Recursion picks up linkbases listed under other linkbases. When
     * the same system ID occurs twice, the entry visited last is the one kept.
     */
    private void embedLinkbaseInformation (
            Hashtable systemIdSet,
            DocumentInformation info) throws IOException {
        
        for (int i = 0; i < info.getPresentationLinkbaseInformationCount(); i++) {
            LinkbaseInformation information = info.getPresentationLinkbaseInformation(i);
            URL    url = Utils.toURL (information.getSystemId());
            String systemId = Utils.toAbsoluteURLString (url);
            systemIdSet.put (systemId, information);
            embedLinkbaseInformation (systemIdSet, information);
        }
        for (int i = 0; i < info.getCalculationLinkbaseInformationCount(); i++) {
            LinkbaseInformation information = info.getCalculationLinkbaseInformation(i);
            URL    url = Utils.toURL (information.getSystemId());
            String systemId = Utils.toAbsoluteURLString (url);
            systemIdSet.put (systemId, information);
            embedLinkbaseInformation (systemIdSet, information);
        }
        for (int i = 0; i < info.getDefinitionLinkbaseInformationCount(); i++) {
            LinkbaseInformation information = info.getDefinitionLinkbaseInformation(i);
            URL    url = Utils.toURL (information.getSystemId());
            String systemId = Utils.toAbsoluteURLString (url);
            systemIdSet.put (systemId, information);
            embedLinkbaseInformation (systemIdSet, information);
        }
        for (int i = 0; i < info.getLabelLinkbaseInformationCount(); i++) {
            LinkbaseInformation information = info.getLabelLinkbaseInformation(i);
            URL    url = Utils.toURL (information.getSystemId());
            String systemId = Utils.toAbsoluteURLString (url);
            systemIdSet.put (systemId, information);
            embedLinkbaseInformation (systemIdSet, information);
        }
        for (int i = 0; i < info.getReferenceLinkbaseInformationCount(); i++) {
            LinkbaseInformation information = info.getReferenceLinkbaseInformation(i);
            URL    url = Utils.toURL (information.getSystemId());
            String systemId = Utils.toAbsoluteURLString (url);
            systemIdSet.put (systemId, information);
            embedLinkbaseInformation (systemIdSet, information);
        }
    }

    /**
     * For example, an element named Assets in a taxonomy with target namespace urn:x gets the key
     * "urn:x^Assets". Elements without a name are skipped, and a repeated key keeps the later
     * element.
     */
    private Hashtable createElementSet (XBRLDocument document) {
        Hashtable  resultSet = new Hashtable ();
        
        for (int i = 0; i < document.getElementCount(); i++) {
            XBRLElement  element = document.getElement(i);
            String       targetNS = 
                element.getOwnerTaxonomyInformation().getTargetNamespace();
            String       name = element.getName();
            
            if (name != null) {
                // keyed by "<target namespace>^<element name>"
                resultSet.put (targetNS + "^" + name, element);
            }
        }
        return resultSet;
    }
    
    /**
     * Returns null for non-element nodes, for nodes whose owner document is not one of this run's
     * taxonomy resources, and for an empty name attribute. Otherwise it builds the same
     * namespace^name key as createElementSet. It relies on tables that exist only while process
     * runs.
     */
    protected XBRLElement getElement (Node node) {
        if ((node.getNodeType() == Node.ELEMENT_NODE)) {
            Element       element = (Element) node;
            TaxonomyInformation info = (TaxonomyInformation) relTaxInfoSet.get
                (element.getOwnerDocument());
            // getAttribute yields an empty string when the attribute is absent, so the length test
            // also covers a missing name.
            String        name = DOMUtils.normalizeSpace(element.getAttribute ("name"));
            
            if (info != null && name.length() > 0) {
                String   targetNS = info.getTargetNamespace();
                
                return (XBRLElement) elementSet.get (targetNS + "^" + name);
            } else {
                return null;
            }
        } else {
            return null;
        }        
    }
    
    /**
     * Null is rejected at once, because process reads each queued resource without checking it.
     */
    public void addLinkbase (DOMResource resource) {
        if (resource == null) {
            throw new NullPointerException();
        } else {
            lbDomResList.add (resource);
        }
    }
    
    /**
     * Keeping the helper on the same handler sends its fatal errors to the same place as this
     * class's own reports.
     */
    public void setErrorHandler (XBRLErrorHandler errHandler) {
        this.errHandler = errHandler;
        xbrlHelper.setErrorHandler (this.errHandler);
    }
    
    public void setLooseMode (boolean looseMode) {
        this.looseMode = looseMode;
    }
    
    public void setCompCArc (boolean compCArc) {
        this.compCArc = compCArc;
    }
    
    public void setParser (DocumentBuilder parser) {
        this.parser = parser;
    }
    
    /**
     * For an element with a non-empty xlink:href, the href is appended to the text. For example,
     * message "bad arc" with href "a.xsd#b" becomes: bad arc (xlink:href="a.xsd#b"). Any other
     * node, or null, gets the bare message. The node is always attached as detail.
     */
    public void pushMessage (String message, Node node) {
        try {
            Object[] data = {node};
            if (node == null || 
                node.getNodeType() != Node.ELEMENT_NODE) {
                String[] args = {message};
                errHandler.error (new XBRLProcessorException (
                    XBRLProcessorException.ERROR_XLINK_ERROR,
                    args,
                    data));
            } else {
                Element             elem = (Element) node;
                String              href = DOMUtils.normalizeSpace(
                    elem.getAttributeNS("http://www.w3.org/1999/xlink", "href"));
                if (href.length() > 0) {
                    String[] args = {
                        message + " (xlink:href=\"" + href + "\")"
                    };
                    errHandler.error (new XBRLProcessorException (
                        XBRLProcessorException.ERROR_XLINK_ERROR,
                        args,
                        data));
                } else {
                    String[] args = { message };
                    errHandler.error (new XBRLProcessorException (
                        XBRLProcessorException.ERROR_XLINK_ERROR,
                        args,
                        data));
                }
            }
        } catch (XBRLProcessorException ex) {
            // Wraps the handler's checked exception so it can leave this callback;
            // appendToXLinkDataSet unwraps it again.
            throw new XBRLRuntimeException(ex);
        }
    }
}
