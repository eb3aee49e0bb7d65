/*
 * Walks a DOM document, element or fragment, or an element of the XPath data model paired with a
 * DOM fragment of its children, and reports it to a SAX2 ContentHandler as start/end document,
 * prefix mapping, element and character events. Each traversal starts from the name table's empty
 * namespace prefix map and rebinds it as namespace declarations are met, passing the result down
 * recursively through _traverseElem. Optional pools, shared across calls, reuse equal strings and
 * cache the declaration work for attribute-free data-model nodes. Only element, text and CDATA
 * children are reported; other DOM node types are skipped.
 */
package com.belnonex.xml.xpath2.util;

import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * SaxOnDom(class) is SAX2 event generator from DOM tree.
 *
 */
public class SaxOnDom {

    /**
     * Namespace URI of xmlns attributes
     */
    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";


    /**
     * Content handler
     */
    private ContentHandler handler;


    /**
     * Name table providing namespace prefix maps.
     */
    private final SaxOnDomNameTableImpl nameTable;
    /**
     * Maps a string to the first equal instance seen, so repeated prefixes share one object; left
     * null, interning is skipped.
     */
    private Map textPool; //map<string,string>
    /**
     * Keyed by a data-model NamespacePrefixMap; each value is Object[]{resulting prefix map, copy
     * of the attributes built, list of {prefix, uri} pairs reported}.
     */
    private Map prefixMapPool;

    
    /**
     * With no handler the traversals still walk the tree but emit no events.
     */
    public SaxOnDom() {
        this(null);
    }
    
    public SaxOnDom(ContentHandler handler) {
        this.handler = handler;
        this.nameTable = new SaxOnDomNameTableImpl();
    }

    public void setContentHandler(ContentHandler handler) {
        this.handler = handler;
    }

    public void setTextPool(Map pool) {
        this.textPool = pool;
    }

    public void setPrefixMapPool(Map pool) {
        this.prefixMapPool = pool;
    }

    /**
     * Emits docFrag as the single element, with the DOM children of nodes as its content, all
     * wrapped in start/endDocument; if docFrag is null or not an element, only the document events
     * are sent.
     */
    public void traverseDocumentFragment(com.belnonex.xml.xpath2.dm.Node docFrag,
    DocumentFragment nodes) throws SAXException, XPathException {
        NamespacePrefixMapImpl topPrefixMap = nameTable.getEmptyNamespacePrefixMap();
        if (handler != null) {
            handler.startDocument();
        }
        if (docFrag != null && docFrag.getType() == Node.ELEMENT) {
            AttributesImpl attrs = new AttributesImpl();
            Name nm = docFrag.getName();
            String nameL = round(nm.getLocalPart());
            String nmPrefix = round(internText(nm.getPrefix()));
            String nameQ;
            if (nmPrefix.length() > 0){
                nameQ = new StringBuffer().append(nmPrefix).append(":").append(nameL).toString();
            }
            else
                nameQ = nameL;

            String nameUri = round(nm.getNamespace());
            List bindings = null;
            if (handler != null) {
                NamespacePrefixMap nsMap = null;
                // The cache key is the prefix map alone, so only a node with no attributes, whose
                // attribute list comes entirely from its map, may use the pool.
                if (docFrag.getAttributes().next() == null) {
                    nsMap = docFrag.getNamespacePrefixMap();
                }
                Object[] dataCache = null;
                if (prefixMapPool != null && nsMap != null) {
                    dataCache = (Object[])prefixMapPool.get(nsMap);
                    if (dataCache == null) {
                        // Created only on a cache miss, to record each reported mapping so a later
                        // hit can replay it.
                        bindings = new ArrayList(nsMap.getSize() * 2);
                    }
                }
                if (dataCache == null) {
                    getAttributes(docFrag, attrs);
                    int sz = attrs.getLength();
                    for (int x = 0; x < sz; x++) {
                        if (XMLNS_URI.equals(attrs.getURI(x))) {
                            String nsPrefix;
                            String qname = attrs.getQName(x);
                            int i;
                            // For "xmlns:a", indexOf gives 5, so the prefix is "a"; for a plain
                            // "xmlns" it gives -1 and the default prefix "" is used.
                            if ((i = qname.indexOf(':')) > 0)
                                nsPrefix = internText(qname.substring(i+1));
                            else
                                nsPrefix = "";
                            String nsUri = attrs.getValue(x);
                            handler.startPrefixMapping(nsPrefix, nsUri);
                            if (bindings != null) {
                                bindings.add(new Object[]{nsPrefix, nsUri});
                            }
                            if (nsPrefix.length() != 0)
                                topPrefixMap = topPrefixMap._bind(nsPrefix, nsUri);
                            else
                                topPrefixMap = topPrefixMap._bindElementDefault(nsUri);
                        }
                    }
                    if (prefixMapPool != null && nsMap != null) {
                        // Copies attrs because the live object is modified below and cleared again
                        // by _traverseElem for each child.
                        dataCache = new Object[]{topPrefixMap, new AttributesImpl(attrs), bindings};
                        prefixMapPool.put(nsMap, dataCache);
                    }
                }
                else {
                    topPrefixMap = (NamespacePrefixMapImpl)dataCache[0];
                    // Copies again on a hit so the cached attributes are never altered by this
                    // traversal.
                    attrs = new AttributesImpl((AttributesImpl)dataCache[1]);
                    List cache = (ArrayList)dataCache[2];
                    if (cache != null) {
                        int size = cache.size();
                        for (int i = 0; i < size; i++) {
                            Object[] row = (Object[])cache.get(i);
                            handler.startPrefixMapping((String)row[0], (String)row[1]);
                        }
                    }
                }
                // An element in a namespace whose prefix is not yet bound gets a synthetic xmlns
                // attribute, so the handler sees a declaration for every prefix the element name
                // uses.
                if (nameUri.length() != 0) {
                    String p = internText(nm.getPrefix());
                    if (p == null && topPrefixMap.getDefaultNamespace() == null) {
                        topPrefixMap = topPrefixMap._bindElementDefault(nameUri);
                        attrs.addAttribute(XMLNS_URI, "xmlns",
                            "xmlns", "CDATA", nameUri);
                    }
                    else if (p != null && topPrefixMap.getNamespace(p) == null) {
                        topPrefixMap = topPrefixMap._bind(p, nameUri);
                        attrs.addAttribute(XMLNS_URI, p, new StringBuffer().append("xmlns:").append(p).toString(), "CDATA", nameUri);
                    }
                    p = round(p);
                    // Reported even when the binding already existed; a null prefix becomes ""
                    // here.
                    handler.startPrefixMapping(p, nameUri);
                }
                handler.startElement(nameUri, nameL, nameQ, attrs);
            }
            // Content is taken from the DOM fragment, not from docFrag's own data-model children.
            org.w3c.dom.NodeList nl = nodes.getChildNodes();
            int len = nl.getLength();
            for (int x = 0; x < len; x++) {
                org.w3c.dom.Node w3cNode = nl.item(x);
                switch (w3cNode.getNodeType()) {
                case org.w3c.dom.Node.ELEMENT_NODE: // <e>
                    _traverseElem((org.w3c.dom.Element)w3cNode, null, attrs, topPrefixMap);
                    break;
                case org.w3c.dom.Node.TEXT_NODE: // text
                case org.w3c.dom.Node.CDATA_SECTION_NODE: // <![CDATA[...]]>
                    String cval = ((org.w3c.dom.Text)w3cNode).getData();
                    if (handler != null)
                        handler.characters(cval.toCharArray(), 0, cval.length());
                    break;
                }
            }
            if (handler != null) {
                handler.endElement(nameUri, nameL, nameQ);
            }
        }
        if (handler != null) {
            handler.endDocument();
        }
    }

    /**
     * Reports each top-level element and text child of the document with the same empty prefix
     * map; a null document produces no events.
     */
    public void traverseDocument(Document document) throws SAXException {
        if (document != null) {
            NamespacePrefixMapImpl topPrefixMap = nameTable.getEmptyNamespacePrefixMap();
            AttributesImpl attrs = new AttributesImpl();
            if (handler != null)
                handler.startDocument();
            // TRAVERSE DOM TREE, BY HAND
            org.w3c.dom.NodeList nl = document.getChildNodes();
            int len = nl.getLength();
            for (int x = 0; x < len; x++) {
                org.w3c.dom.Node w3cNode = nl.item(x);
                switch (w3cNode.getNodeType()) {
                case org.w3c.dom.Node.ELEMENT_NODE: // <e>
                    _traverseElem((org.w3c.dom.Element)w3cNode, null, attrs, topPrefixMap);
                    break;
                case org.w3c.dom.Node.TEXT_NODE: // text
                case org.w3c.dom.Node.CDATA_SECTION_NODE: // <![CDATA[...]]>
                    String cval = ((org.w3c.dom.Text)w3cNode).getData();
                    if (handler != null)
                        handler.characters(cval.toCharArray(), 0, cval.length());
                    break;
                }
            }
            if (handler != null)
                handler.endDocument();
        }
    }

    /**
     * Unlike the other entry points, e may be null, in which case only start/endDocument are sent.
     */
    public void traverseElement(Element e, DocumentFragment outter) throws SAXException {
        NamespacePrefixMapImpl topPrefixMap = nameTable.getEmptyNamespacePrefixMap();
        AttributesImpl attrs = new AttributesImpl();
        if (handler != null)
            handler.startDocument();
        // TRAVERSE DOM TREE, BY HAND
        _traverseElem(e, outter, attrs, topPrefixMap);
        if (handler != null)
            handler.endDocument();
    }

    /**
     * Reports one element and recurses into its children, handing topPrefixMap (with any bindings
     * made here) down to them. When frag is non-null, n's own child elements are skipped, its text
     * is kept, and frag's children are then reported as its content. attrs is a scratch object
     * reused at every level and cleared by getAttributes on each element.
     */
    private void _traverseElem(org.w3c.dom.Element n,
    org.w3c.dom.DocumentFragment frag,
    org.xml.sax.helpers.AttributesImpl attrs,
    NamespacePrefixMapImpl topPrefixMap)
    throws SAXException {
        if (n == null)
            return;
        String nameL = round(n.getLocalName());
        String nameQ = round(n.getTagName());
        String nameUri = round(n.getNamespaceURI());
        // Records each prefix started for this element, so the matching endPrefixMapping calls
        // follow endElement.
        HashMap uriStack = new HashMap();
        if (handler != null) {
            // Attributes are collected only when a handler exists, since they feed only events.
            getAttributes(n, attrs);
            int sz2 = attrs.getLength();
            for (int x = 0; x < sz2; x++) {
                String nsUri, nsPrefix;
                if (XMLNS_URI.equals(attrs.getURI(x))) {
                    String qname = attrs.getQName(x);
                    int i;
                    if ((i = qname.indexOf(':')) > 0)
                        nsPrefix = internText(qname.substring(i+1));
                    else
                        nsPrefix = "";
                    nsUri = attrs.getValue(x);
                    handler.startPrefixMapping(nsPrefix, nsUri);
                    uriStack.put(nsPrefix, nsUri);
                    if (nsPrefix.length() != 0)
                        topPrefixMap = topPrefixMap._bind(nsPrefix, nsUri);
                    else
                        topPrefixMap = topPrefixMap._bindElementDefault(nsUri);
                }
            }
            // BIND NAMESPACE FOR THIS ELEMENT
            if (nameUri.length() != 0) {
                String nmPrefix = internText(n.getPrefix());
                if (nmPrefix == null && topPrefixMap.getDefaultNamespace() == null) {
                    topPrefixMap = topPrefixMap._bindElementDefault(nameUri);
                    attrs.addAttribute(XMLNS_URI, "xmlns",
                        "xmlns", "CDATA", nameUri);
                }
                else if (nmPrefix != null && topPrefixMap.getNamespace(nmPrefix) == null) {
                    topPrefixMap = topPrefixMap._bind(nmPrefix, nameUri);
                    attrs.addAttribute(XMLNS_URI, nmPrefix, new StringBuffer().append("xmlns:").append(nmPrefix).toString(), "CDATA", nameUri);
                }
                nmPrefix = round(nmPrefix);
                handler.startPrefixMapping(nmPrefix, nameUri);
                uriStack.put(nmPrefix, nameUri);
            }
            handler.startElement(nameUri, nameL, nameQ, attrs);
        }
        org.w3c.dom.NodeList nl = n.getChildNodes();
        int len = nl.getLength();
        for (int x = 0; x < len; x++) {
            org.w3c.dom.Node w3cNode = nl.item(x);
            switch (w3cNode.getNodeType()) {
            case org.w3c.dom.Node.ELEMENT_NODE: // <e>
                // Child elements are dropped here when a fragment is given; its children take
                // their place below.
                if (frag == null)
                    _traverseElem((org.w3c.dom.Element)w3cNode, null, attrs, topPrefixMap);
                break;
            case org.w3c.dom.Node.TEXT_NODE: // text
            case org.w3c.dom.Node.CDATA_SECTION_NODE: // <![CDATA[...]]>
                String cval = ((org.w3c.dom.Text)w3cNode).getData();
                if (handler != null)
                    handler.characters(cval.toCharArray(), 0, cval.length());
                break;
            }
        }
        if (frag != null) {
            nl = frag.getChildNodes();
            len = nl.getLength();
            for (int x = 0; x < len; x++) {
                org.w3c.dom.Node w3cNode = nl.item(x);
                switch (w3cNode.getNodeType()) {
                case org.w3c.dom.Node.ELEMENT_NODE: // <e>
                    // Fragment children get frag as null, so their own descendants are traversed
                    // normally.
                    _traverseElem((org.w3c.dom.Element)w3cNode, null, attrs, topPrefixMap);
                    break;
                case org.w3c.dom.Node.TEXT_NODE: // text
                case org.w3c.dom.Node.CDATA_SECTION_NODE: // <![CDATA[...]]>
                    String cval = ((org.w3c.dom.Text)w3cNode).getData();
                    if (handler != null)
                        handler.characters(cval.toCharArray(), 0, cval.length());
                    break;
                }
            }
        }
        if (handler != null) {
            String pfx;
            handler.endElement(nameUri, nameL, nameQ);
            // Ends one mapping per distinct prefix; HashMap order is unspecified, so end events
            // may not mirror start order.
            for (Iterator it2 = uriStack.entrySet().iterator(); it2.hasNext();) {
                Map.Entry entry = (Map.Entry)it2.next();
                pfx = (String)entry.getKey();
                handler.endPrefixMapping(pfx);
            }
        }

    }

    /**
     * Returns the pooled instance equal to text, adding text as its own entry when absent; null
     * passes through unchanged.
     */
    private String internText(String text) {
        if (textPool != null && text != null) {
            String v = (String)textPool.get(text);
            if (v != null)
                return v;
            textPool.put(text, text);
        }
        return text;
    }

	/**
	 * Fills attrs from the DOM attributes, typing each "CDATA"; namespace declarations arrive as
	 * ordinary attributes under XMLNS_URI, which the callers' loops pick out.
	 */
	private static Attributes getAttributes(org.w3c.dom.Element e, AttributesImpl attrs) {
	    attrs.clear();
	    String nameU, nameL;
	    NamedNodeMap nnm = e.getAttributes();
	    int len = nnm.getLength();
	    for (int x = 0; x < len; x++) {
	        Attr a = (Attr)nnm.item(x);
	        nameL = round(a.getLocalName());
	        nameU = round(a.getName());
	        attrs.addAttribute(round(a.getNamespaceURI()),
	            nameL,
	            nameU,
	            "CDATA",
	            a.getValue());
	    }
	    return attrs;
	}


	/**
	 * Fills attrs from the node's attributes, building the qualified name from prefix and local
	 * part ("p" and "id" give "p:id", an empty prefix gives "id"), then appends one "xmlns:prefix"
	 * attribute per binding in the node's prefix map and a plain "xmlns" one for its default
	 * namespace.
	 */
	private static Attributes getAttributes(com.belnonex.xml.xpath2.dm.Node n, AttributesImpl attrs)
	throws XPathException {
        attrs.clear();
        SafeItemIterator nnm = n.getAttributes();
        Node i;
        while (null != (i = (Node)nnm.next())) {
            Name nm = i.getName();
            String nsName = round(nm.getNamespace());
            String nsLocal = round(nm.getLocalPart());
            String nsPrefix = round(nm.getPrefix());
            attrs.addAttribute(nsName,
                nsLocal,
                (nsPrefix.length() > 0)
                ? new StringBuffer().append(nsPrefix).append(":").append(nsLocal).toString()
                : nsLocal,
                "CDATA",
                i.getStringValue());
        }
        NamespacePrefixMap nsMap = n.getNamespacePrefixMap();
        int size = nsMap.getSize();
		for (int x = 0; x < size; x++) {
            String prefix = nsMap.getPrefix(x);
            String nsName = nsMap.getNamespace(x);
            attrs.addAttribute(XMLNS_URI, prefix,
                new StringBuffer().append("xmlns:").append(prefix).toString(),
                "CDATA",
                nsName);
		}
		if (nsMap.getDefaultNamespace() != null)
	        attrs.addAttribute(XMLNS_URI, "xmlns",
	            "xmlns", "CDATA", nsMap.getDefaultNamespace());
	    return attrs;
	}


    /**
     * Turns a missing DOM or data-model name part into "", so the length checks and SAX calls
     * above never see null.
     */
    private static String round(String s) {
        return (s != null)? s : "";
    }
    
}
