/*
 * Extends the generic XLink processor for XBRL. It registers itself as its own message reporter,
 * records which system ID each loaded DOM document came from, and keeps a list of the document
 * nodes brought into scope. createXLinkDataSet starts over by clearing both the document map and
 * the node list, while the appendToXLinkDataSet overloads add to them. Each call hands the
 * documents to the superclass first and only then looks up their scope nodes. Messages from the
 * superclass become XBRLProcessorException warnings or errors for the XBRLErrorHandler, tagged
 * with the system ID of the node's document.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.processor.XLinkException;
import com.belnonex.xml.xbrl.xlink.processor.XLinkMessageReporter;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.NodeListImpl;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is an implementation class of {@link com.belnonex.xml.xbrl.xlink.processor.XLinkProcessor}.
 * This adds some functions that are specific to XBRL to
 * {@link com.belnonex.xml.xbrl.xlink.processor.XLinkProcessor}.
 */
public final  class  XLinkProcessor
        extends com.belnonex.xml.xbrl.xlink.processor.XLinkProcessor
        implements XLinkMessageReporter, XBRLNamespaceURIs, XBRLWords {

    /**
     * Holds scope documents in the order they were added. Only createXLinkDataSet clears it, and
     * this class does no duplicate check, so appending the same system ID again may add the node
     * twice.
     */
    private NodeListImpl nodeList = new NodeListImpl();

    /**
     * Keyed by Document object and read by getSystemId to label messages. An entry is stored only
     * when both the document and its ID are non-null.
     */
    private Map m_docToSysIdMap = new HashMap();

    /**
     * May stay null, in which case pushMessage drops every message.
     */
    private XBRLErrorHandler errHandler;


    public XLinkProcessor() throws XLinkException {
        super();
        // Calls the superclass setter directly because this class's own override throws. As a
        // result, messages from the superclass come back to pushMessage.
        super.setMessageReporter(this);
    }

    public boolean appendToXLinkDataSet(Document doc, String sid) {
        // Recorded before the superclass processes the document, so messages reported during that
        // processing can already be tagged with this system ID.
        if (doc != null && sid != null)
            this.m_docToSysIdMap.put(doc, sid);
        boolean stat = super.appendToXLinkDataSet(doc, sid);
        // Runs after the superclass call. If the superclass did not bring the document into scope,
        // nothing is added to the list.
        this.addDocument(sid);
        return stat;
    }

    public boolean appendToXLinkDataSet(Document[] document, String[] systemId) {
        // Assumes document is at least as long as systemId; any documents past systemId's length
        // are ignored.
        for (int i=0; i<systemId.length; i++)
            if (document[i] != null && systemId[i] != null)
                this.m_docToSysIdMap.put(document[i], systemId[i]);
        boolean stat = true;
        for (int i=0; i<systemId.length; i++)
            stat &= super.appendToXLinkDataSet(document[i], systemId[i]);
        for (int i=0; i<systemId.length; i++)
            this.addDocument(systemId[i]);
        return stat;
    }

    public boolean createXLinkDataSet(Document doc, String sid) {
        // Drops the mappings from any earlier data set, so messages can only name documents of the
        // new one.
        this.m_docToSysIdMap.clear();
        if (doc != null && sid != null)
            this.m_docToSysIdMap.put(doc, sid);
        boolean stat = super.createXLinkDataSet(doc, sid);
        // Cleared after the superclass call, then refilled with just this document.
        this.nodeList.clear();
        this.addDocument(sid);
        return stat;
    }

    public void setMessageReporter(XLinkMessageReporter reporter) {
        // The reporter is fixed to this object in the constructor. Replacing it would stop
        // messages from reaching the error handler.
        throw new UnsupportedOperationException();
    }

    public ArcList getArcsByStartingResourceLocator(Locator locator) {
        // Arcs are indexed by the locator's label within its parent link. The lookup yields null
        // when no arc starts at that label.
        return locator.getParent().getArcs().get(locator.getLabel());
    }
    public boolean isStartingResourceLocator(Locator locator) {
        return (locator.getParent().getArcs().get(locator.getLabel()) != null);
    }

    /**
     * Sets the XBRLErrorHandler to notify warnings and errors.
     */
    public void setErrorHandler(XBRLErrorHandler errHandler) {
        this.errHandler = errHandler;
    }

    /**
     * Returns NodeList which includes documents currently on the scope of this processor.
     * @return  NodeList including currently-on-scope documents.
     */
    public NodeList getDocuments() {
        return this.nodeList;
    }

    private void addDocument(String sid) {
        XLinkDataSet ds = this.getDataSet();
        if (ds != null) {
            // Does nothing when no data set exists yet or when sid is not among the scope
            // documents.
            Node doc = ds.getDocumentsOnScope().get(sid);
            if (doc != null)
                this.nodeList.add(doc);
        }
    }

    public void pushMessage(String messageText, Node node) {
        // A message without a severity is sent as 1, which the method below reports as an error.
        this.pushMessage((short) 1, messageText, node);
    }

    public void pushMessage(short severity, String messageText, Node node) {
        // With no handler, messages are discarded before any work is done.
        if(this.errHandler == null){
            return;
        }
        try {
            String[] args = null;
            // For an element with a non-empty xlink:href, the href is appended to the text. For
            // example, "bad arc" becomes "bad arc (xlink:href='a.xsd#x')".
            if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                String href = XMLUtils.getAttributeNS((Element)node, "http://www.w3.org/1999/xlink", "href");
                if (href != null && href.length() > 0) {
                    args = new String[] { messageText + " (xlink:href='" + href + "')" };
                }
            }
            if (args == null)
                args = new String[] { messageText };

            Object[] nodes = { node };
            // severity 4 is reported as a warning, everything else as an error
            if (severity == 4){
                this.errHandler.warning(
                        new XBRLProcessorException(
                                XBRLProcessorException.WARNING_FAILED_TO_PROCESS_XLINK,
                                args, nodes, null, this.getSystemId(node), -1, -1));
            }else{
                this.errHandler.error(
                        new XBRLProcessorException(
                                XBRLProcessorException.ERROR_FAILED_TO_PROCESS_XLINK,
                                args, nodes, null, this.getSystemId(node), -1, -1));
            }
        }
        catch(XBRLProcessorException e) {
            // The handler may throw to stop processing. The checked exception is wrapped because
            // this method declares no checked exceptions.
            throw new XBRLRuntimeException(e);
        }
    }

    private String getSystemId(Node node){
        if (node != null){
            // A Document is handled separately because DOM returns null from getOwnerDocument on a
            // document node.
            Document doc = (node.getNodeType() == Node.DOCUMENT_NODE)
                ? (Document) node
                : node.getOwnerDocument();
            if (doc != null){
                // Returns null when the document was never registered through the methods above.
                return (String) m_docToSysIdMap.get(doc);
            }
        }
        return null;
    }
}
