/*
 * Builds an XLink data set from DOM documents and from the linkbases they load. Each document is
 * recorded in the data set's scope under its URI. A node finder then walks it and calls back
 * foundSimpleLink or foundExtendedLink, which turn link elements into declarations, locators and
 * arcs. After the walk, locators named by onLoad linkbase arcs are collected and their documents
 * are parsed by the DOM builder, which re-enters loadDocument. Recording scope first keeps a
 * document from being loaded twice. The fields dataSet, baseResolver and seenLabels are shared
 * across these calls, so build or appendBuild must set them before any loading starts.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xbase.resolver.XBaseException;
import com.belnonex.xml.xbrl.xbase.resolver.XMLBaseResolver;
import com.belnonex.xml.xbrl.xbase.resolver.helper.Utils;
import com.belnonex.xml.xbrl.xlink.datamodel.DomBuilderForXLink;
import com.belnonex.xml.xbrl.xlink.datamodel.XLinkNodeFinder;
import com.belnonex.xml.xbrl.xlink.datamodel.XLinkNodeFinderHandler;
import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;
import com.belnonex.xml.xbrl.xlink.processor.XLinkException;
import com.belnonex.xml.xbrl.xlink.processor.XLinkMessageReporter;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xlink.util.XLinkStringChecker;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerProcessor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build XLink DataSet from a given document.
 */
public final class XLinkBuilder implements XLinkNodeFinderHandler {

    // context
    private XLinkMessageReporter messageReporter;
    /**
     * Parses linkbase documents by URI in loadLinkbase; setProperties forwards its properties
     * here.
     */
    private com.belnonex.xml.xbrl.xlink.datamodel.DomBuilderForXLink domBuilder;
    /**
     * Evaluates the fragment identifiers of locators in resolveLocator, first as shorthand
     * pointers and then as full XPointers.
     */
    private XPointerProcessor     xpointerProcessor;

    // data sets
    private XLinkDataSetImpl dataSet;
    /**
     * Created in the constructor with this builder as its handler, so walking a document calls
     * back foundExtendedLink and foundSimpleLink.
     */
    private XLinkNodeFinder nodeFinder;
    /**
     * Replaced in loadDocument with a resolver rooted at that document's URI; the finder callbacks
     * pass it to the build methods, so it must be set before the walk starts.
     */
    private XMLBaseResolver baseResolver = null;

    // declaration used as a probe when looking for already registered links
    private XLinkDeclarationImpl probeDeclaration;

    // index of each xlink attribute in the array returned by getXLinkAttributes
    private Hashtable attributeIndexes;

    /**
     * Labels that already passed the NCName check during the current build or appendBuild call,
     * shared by locator, resource and arc labels across every document loaded in that call. It is
     * null between calls, and the label checks dereference it, so the build helpers work only
     * while a build call is running.
     */
    private HashSet seenLabels = null;

    /**
     * default constructor is invisible
     */
    private XLinkBuilder() {
    }

    /**
     * Construct <code>XLinkBuilder</code> with descendant instances.
     * @param  reporter The descendant <code>XLinkMessageReporter</code> object.
     *
     * @param builder The <code>DomBuilderForXLink</code> instance, which this XLinkBuilder uses.
     * @exception XLinkException message num 12289 if the first argument is null
     * @exception XLinkException message num 12291 if the second argument is null
     */
    public XLinkBuilder(XLinkMessageReporter reporter,
                        DomBuilderForXLink builder)
    throws XLinkException {
        // A missing reporter is rejected first with 12289; a missing builder is then rejected with
        // 12291.
        if (null == reporter) {
            throw new XLinkException(
                (short) 3, 12289);
        }
        if (null == builder) {
            throw new XLinkException(
                (short) 3, 12291);
        }

        // Both references are kept as given; the reporter can later be replaced through
        // setMessageReporter.
        messageReporter = reporter;
        domBuilder = builder;

        // Each builder gets its own XPointer processor, configured from the DOM builder's
        // properties at construction time.
        xpointerProcessor = new XPointerProcessor();
        xpointerProcessor.setProperties(builder.getProperties());

        // setup initial instance parameters
        dataSet = null;
        nodeFinder = new XLinkNodeFinder(this);
        // One reusable declaration with no data set, no definition and type 0; the build methods
        // point its definition at a candidate element and ask the document's declaration list
        // whether it already contains it.
        probeDeclaration = new XLinkDeclarationImpl(null, null, (short) 0, "", "");
        // Maps XLink local names to the slot they fill in the array from getXLinkAttributes; slots
        // 0 to 8 must stay in the same order as that method's defaults array and the attrs[n]
        // reads in the build methods.
        attributeIndexes = new Hashtable(9);
        attributeIndexes.put("href" , new Integer(0));
        attributeIndexes.put("label", new Integer(1));
        attributeIndexes.put("arcrole", new Integer(2));
        attributeIndexes.put("role", new Integer(3));
        attributeIndexes.put("title", new Integer(4));
        attributeIndexes.put("show", new Integer(5));
        attributeIndexes.put("actuate", new Integer(6));
        attributeIndexes.put("from", new Integer(7));
        attributeIndexes.put("to", new Integer(8));
    }

    /**
     * Replace the internal MessageReporter by the given one.
     * A null reporter is ignored.
     */
    public void setMessageReporter(XLinkMessageReporter reporter) {
        if (null != reporter) {
            messageReporter = reporter;
        }
    }

    /**
     * Replace properties.
     * @param  props  properties of this XLinkBuilder.
     */
    public void setProperties(XLinkProperties props) {
        // Only the DOM builder receives the new properties.
        domBuilder.setProperties(props);
    }

    /**
     * Builds a new XLink DataSet from a given Document and a system id.
     * @return the build result, a XLink dataSet
     * @param document a document to be loaded.
     * @param systemId a system id of the document.
     * @exception XLinkException message num 8194 if the first arg is null.
     * @exception XLinkException message num 8195 if the system id gives no URI.
     */
    public XLinkDataSet build(Document document, String systemId)
        throws XLinkException {

        // A null document is rejected with 8194 before the system id is examined.
        if (null == document) {
            throw new XLinkException(
                (short) 2, 8194);
        }

        // The system id is converted to a URI and any fragment is removed, so "#..." suffixes
        // never become part of the scope key; a null result is rejected with 8195.
        String documentURI = stripFragment(systemIdToUri(systemId));
        if (null == documentURI) {
            throw new XLinkException(
                (short) 2, 8195);
        }

        // initialize
        dataSet = new XLinkDataSetImpl(document);
        // A fresh label set per call, so labels checked by an earlier call are checked again.
        seenLabels = new HashSet();


        // load the given document and linkbases.
        loadDocument(document, documentURI);

        // finish

        seenLabels = null;

        // return
        return dataSet;
    }

    /**
     * build XLinkDataSet appending given file
     * this <code>XLinkDataSet</code> returns is ONLY the same instance with inputed dataSet
     * @return same instance with inputed XLinkDataSet which is added by given document
     * @param document
     * @param systemId
     * @param dataSet2beAppend a xlinkdataset; if it is null, newly XLinkDataSet is created
     * @exception XLinkException message num 8194 if the first arg is null.
     * @exception XLinkException message num 8195 if the system id gives no URI.
     */
    public XLinkDataSet appendBuild(Document document, String systemId, XLinkDataSet dataSet2beAppend)
        throws XLinkException {


        // Same argument checks as build: 8194 for a null document, then 8195 when no URI results.
        if (null == document) {
            throw new XLinkException(
                (short) 2, 8194);
        }

        String documentURI = stripFragment(systemIdToUri(systemId));
        if (null == documentURI) {
            throw new XLinkException(
                (short) 2, 8195);
        }

        // initialize
        if (dataSet2beAppend == null) {
            // Without a data set to extend, this call behaves like build.
            dataSet = new XLinkDataSetImpl(document);
        } else {
            // The cast requires the data set to come from this package's implementation; any other
            // XLinkDataSet implementation causes a ClassCastException.
            dataSet = (XLinkDataSetImpl)dataSet2beAppend;
            // ignore fragment
            String strippedBase = stripFragment(documentURI);
            // If this document's URI is already in scope, the data set is returned unchanged and
            // nothing is walked or loaded again.
            if (dataSet.getDocumentsOnScope().containsKey(strippedBase)) {
                return dataSet;
            }
            if (dataSet.getDocumentsOnScope().containsKey(documentURI)) {
                return dataSet;
            }
        }


        // Labels from earlier appends are not remembered, so they are checked again in this call.
        seenLabels = new HashSet();

        // load the given document and linkbases.
        loadDocument(document, documentURI);
        // Cleared after loading so the build helpers cannot run against a stale label set.
        seenLabels = null;

        // return
        return dataSet;
    }

    /*
     *  set system ID as a URI
     */
    static final String systemIdToUri(String stringSystemId)
        throws XLinkException {
        // Conversion is delegated to PathFormConvert, and any XLinkException it throws propagates
        // to build or appendBuild.
        return PathFormConvert.systemidToURI(stringSystemId);
    }

    /*
     * remove fragment identifer
     */
    static final String stripFragment(String address) {

        // Null passes through, which lets the callers turn a failed conversion into message 8195.
        if (null == address)
            return null;

        // When a '?' is present, only a '#' after the first '?' counts. For example
        // "doc.xml?a=1#f" becomes "doc.xml?a=1", "doc.xml#f" becomes "doc.xml", and "a#b?c" stays
        // unchanged because no '#' follows the '?'.
        int queryPos = address.indexOf('?');
        int pos = (-1 == queryPos) ? address.indexOf('#') : address.indexOf('#', queryPos);
        if (-1 != pos) {
            address = address.substring(0, pos);
        }

        return address;
    }

    // -----------------------------------------------------------------------
    //   <<XLinkNodeFinderHandler implementation>>
    // -----------------------------------------------------------------------

    /**
     * @see com.belnonex.xml.xbrl.xlink.datamodel.XLinkNodeFinderHandler#foundExtendedLink
     */
    public void foundExtendedLink(Element node) {
        // Uses the resolver of the document currently being walked, which loadDocument set before
        // starting the finder.
        buildExtendedLink(node, baseResolver);
    }

    /**
     * @see com.belnonex.xml.xbrl.xlink.datamodel.XLinkNodeFinderHandler#foundSimpleLink
     */
    public void foundSimpleLink(Element node) {
        // Same resolver rule as foundExtendedLink.
        buildSimpleLink(node, baseResolver);
    }

    // -----------------------------------------------------------------------
    //   <<private methods>>
    // -----------------------------------------------------------------------

    /*
     *    build a new DataModel for the given document,
     *    and load the related linkbases.
     */
    private void loadDocument(Document document, String documentURI)
        throws XLinkException {

        // A given document is a part of the scope of DataSet.
        // This must do before finding linkbases.
        dataSet.documentsOnScope.put(documentURI, document);

        // reset the embedded path resolver
        baseResolver = new XMLBaseResolver(documentURI);

        // build DataModel
        nodeFinder.start(document);

        // load linkbases
        loadLinkbases();
    }

    /*
     *  build a new simple link
     */
    private void buildSimpleLink(Element node, XMLBaseResolver resolver) {

        // see if there is the same structure already registered
        XLinkDeclarationListImpl list = (XLinkDeclarationListImpl) dataSet.getXLinkDeclarations().get(
            node.getOwnerDocument());
        // If the owner document already holds a declaration matching this element, the link is not
        // registered again.
        if (list != null) {
            probeDeclaration.setDefinition(node);
            if (list.contains(probeDeclaration)) {
                return;
            }
        }

        // *** XLinkDeclaration
        XLinkDeclarationImpl declaration = new XLinkDeclarationImpl(dataSet, node, (short) 1, "", "");
        // The declaration is registered before its locators and arcs exist; they are added to the
        // same object afterwards.
        addDeclaration(declaration);

        // *** Locator : StartingLocator, the link element itself
        LocatorImpl from = new LocatorImpl(
            declaration,
            node,
            (short) 2,
            "start",
            "",
            "",
            null
            );
        // The starting locator is of type 2 with label "start", and its only resource is the link
        // element itself, so it needs no address resolution.
        from.resources.add(node);
        declaration.locators.add(from);

        // Slots follow attributeIndexes: 0 href, 2 arcrole, 3 role, 4 title, 5 show, 6 actuate.
        String[] attrs = getXLinkAttributes(node);
        Object obj = null;

        // Without an href the ending locator gets a null address, and resolveLocator later leaves
        // it without resources.
        String href = attrs[0];
        AddressImpl address = null;
        if (null != href) {
            // createAddress reports 8196 and returns null when the URI cannot be resolved, giving
            // the same null address as a missing href.
            address = createAddress(resolver, href, node, node);
        }

        // *** Locator : EndingLocator
        String role = attrs[3];
        String title = attrs[4];
        // The ending locator is of type 1, the type that collectLinkbaseLocators examines, with
        // label "end".
        LocatorImpl to = new LocatorImpl(
            declaration,
            node,
            (short) 1,
            "end",
            role,
            title,
            address
            );
        declaration.locators.add(to);

        // *** Arc
        String arcrole = attrs[2];
        String show_text = attrs[5];
        String actuate_text = attrs[6];
        short show, actuate;

        // An unrecognized show value is reported against the link element and treated as 0, the
        // same as an absent attribute.
        try {
        	show = parseShow(show_text);
        } catch (XLinkException e) {
        	messageReporter.pushMessage(e.getMessage(),node);        	
        	show = 0;
        }
        // Actuate follows the same rule as show: an unknown value is reported and becomes 0.
        try {
        	actuate = parseActuate(actuate_text);
        } catch (XLinkException e) {
        	messageReporter.pushMessage(e.getMessage(),node);        	
        	actuate = 0;
        }
        // A simple link has exactly one arc, from "start" to "end", with an empty arc title.
        ArcImpl arc = new ArcImpl(
        	declaration,
            node,
            arcrole,
            "", // title of the arc
            show,
            actuate,
            from.label,
            to.label
            );
        // The ending locator is attached directly, with no label lookup as in extended links.
        arc.appendEndingLocator(to);

        // The arc list is keyed by the "start" label and holds only this arc.
        ArcListImpl arcsFrom = new ArcListImpl();
        arcsFrom.add(arc);
        declaration.arcsByFrom.put(arc.from, arcsFrom);

    }

    /*
     *  build a new extended link
     */
    private void buildExtendedLink(Element node, XMLBaseResolver resolver) {

        // see if there is the same structure already registered
        XLinkDeclarationListImpl list = (XLinkDeclarationListImpl) dataSet.getXLinkDeclarations().get(
            node.getOwnerDocument());
        // Skips an element whose owner document already has a matching declaration, the same check
        // as in buildSimpleLink.
        if (list != null) {
            probeDeclaration.setDefinition(node);
            if (list.contains(probeDeclaration)) {
                return;
            }
        }

        // *** XLinkDeclaration
        String[] attrs = getXLinkAttributes(node);

        // Role and title come from the extended link element itself.
        String role = attrs[3];
        String title = attrs[4];
        // Type 2 marks an extended link, where buildSimpleLink uses type 1.
        XLinkDeclarationImpl declaration = new XLinkDeclarationImpl(dataSet, node, 
        							(short) 2, role, title);
        // Registered before the children are processed, so locators and arcs are added to an
        // already listed declaration.
        addDeclaration(declaration);

        // *** Process all children nodes

        // In order to collect locators for arcs
        Hashtable locatorListsByLabel = new Hashtable();
        // In order to collect arcs
        ArrayList tmpArcList = new ArrayList();

        // Caches absolute URIs by href document part for this one link, so locators sharing a
        // document resolve its URI once.
        Hashtable uriAddrTbl = new Hashtable();
        //
        NodeList children = node.getChildNodes();
        // First pass over the children: sort them by xlink:type into locators, resources, arcs and
        // titles.
        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            // Text, comments and other non-element children carry no XLink roles.
            if (child.getNodeType() != Node.ELEMENT_NODE)
                continue;

            // An absent xlink:type yields "" from getXLinkAttribute, so such children and any
            // unknown type are skipped.
            String type = getXLinkAttribute((Element) child, "type");
            try {
                if ("locator".equals(type)) {
                    // Locators are grouped by label; an invalid label was replaced by "" in
                    // buildLocator, so all such locators share the "" group.
                    Locator locator = buildLocator((Element) child, declaration, resolver, uriAddrTbl);
    	            ArrayList locatorList = (ArrayList) locatorListsByLabel.get(locator.getLabel());
    	            if (locatorList == null) {
 	                    locatorList = new ArrayList();
    	                locatorListsByLabel.put(locator.getLabel(), locatorList);
    	            }
                    locatorList.add(locator);
                } else if ("arc".equals(type)) {
                    // A null arc means a duplicate from/to pair that buildArc already reported, so
                    // it is left out of the check below.
                    Arc arc = buildArc((Element) child, declaration);
                    if (arc != null) {
                    	tmpArcList.add(arc);
                    }
                } else if ("resource".equals(type)) {
                    // Resources go into the same label map as locators, so arcs can end at either
                    // kind.
                    Locator locator = buildResource((Element) child, declaration);
                    ArrayList locatorList = (ArrayList) locatorListsByLabel.get(locator.getLabel());
                    if (locatorList == null) {
                        locatorList = new ArrayList();
                        locatorListsByLabel.put(locator.getLabel(), locatorList);
                    }
                    locatorList.add(locator);
                } else if ("title".equals(type)) {
                    // title
                    TitleImpl tmp = new TitleImpl(child);
                    // Titles directly under the link element belong to the declaration; titles
                    // under locators and arcs are collected by their own builders.
                    declaration.titles.add(tmp);
                }
            } catch (XLinkException e) {
                // A failure from any child is reported against that child, and processing
                // continues with the next one.
                messageReporter.pushMessage(e.getMessage(),child);
            }

        }

        // check the labels of every arc and attach its ending locators
        int i, size;
        // Second pass, run only after every child is known, so an arc may name a label defined
        // later in the link.
        for (i = 0, size = tmpArcList.size(); i < size; i++) {
            // *** check
            Arc arc = (Arc)tmpArcList.get(i);
            String from = arc.getFrom() ;
            // An empty from, whether absent or blanked by the NCName check, is not checked.
            if(from.length() > 0){
                XLinkException e ;
                // An unknown from label is reported with 4102, but the arc keeps its place and
                // still gets ending locators below.
                if (locatorListsByLabel.get(from) == null) {
                    e = new XLinkException((short) 1, 4102);
                    messageReporter.pushMessage(e.getMessage(),arc.getDefinition()) ;
                }
            }
            String to = arc.getTo() ;
            // An unknown to label is reported with 4103, and the arc is left with no ending
            // locators.
            if(to.length() > 0 && locatorListsByLabel.get(to) == null){
                // *** check to existence
                XLinkException e = new XLinkException((short) 1, 4103);
                messageReporter.pushMessage(e.getMessage(),arc.getDefinition()) ;
            } else if (to.length() == 0){
                // no 'to' label: the arc ends at every locator
                Enumeration en = locatorListsByLabel.elements();
                // With an empty to, the arc ends at every locator and resource of this link,
                // including those labelled "".
                while (en.hasMoreElements()) {
                    ArrayList locList = (ArrayList) en.nextElement();
                    int locListLen = locList.size();
                    for (int j = 0; j < locListLen; j++) {
                        ((ArcImpl)arc).appendEndingLocator((Locator) locList.get(j));
                    }
                }
            } else {
                // Otherwise the arc ends at every locator and resource carrying exactly that
                // label, in document order.
                ArrayList locList = (ArrayList) locatorListsByLabel.get(to);
                int locListLen = locList.size();
                for (int j = 0; j < locListLen; j++) {
                    ((ArcImpl)arc).appendEndingLocator((Locator) locList.get(j));
                }
            }                        
        }
    }

    /*
     * build a new Locator of an extended link
     */
    private Locator buildLocator(
    		Element node,
    		XLinkDeclarationImpl declaration,
    		XMLBaseResolver resolver,
            Hashtable uriAddrTbl) {

        // Only href (0), label (1), role (3) and title (4) are read for a locator.
        String[] attrs = getXLinkAttributes(node);
        XLinkException ex;

        // href
        String href = attrs[0];
        AddressImpl address = null;
        // A missing href is reported with 4097, but the locator is still built, with a null
        // address.
        if (null == href) {
            ex = new XLinkException((short) 1, 4097);
            messageReporter.pushMessage(ex.getMessage(), node) ;
        } else {
            // Uses the cache shared by this link's locators; a resolution failure yields null
            // after message 8196.
            address = createCachedAddress(resolver, href, node, node,
                uriAddrTbl);
        }

        // label
        String label = attrs[1];
        // The original label is kept for the check because label itself may be blanked below.
        String dummyLabel = label; // for check
        // label check

        if(false == seenLabels.contains(dummyLabel)){
            // Only labels that pass the check are added to seenLabels, so an invalid label is
            // checked and reported again each time it appears.
            boolean result = Utils.isNCName(dummyLabel) ;

            if (false == result) {
                ex = new XLinkException((short) 1, 4098);
                messageReporter.pushMessage(ex.getMessage(), node) ;
                // An invalid label is reported with 4098 and replaced by "", which puts the
                // locator in the shared "" group.
                label = "" ;
            } else {
                seenLabels.add(dummyLabel) ;
            }
        }
        // role
        String role = attrs[3];
        // title
        String title = attrs[4];

        // Type 1 marks a locator that points elsewhere; collectLinkbaseLocators resolves only this
        // type.
        LocatorImpl locator = new LocatorImpl(
        	declaration,
            node, // definition
            (short) 1, // type
            label, // label
            role, // role
            title, // title
            address
            );
        // Added to the declaration before its titles are gathered; both go into the same object.
        declaration.locators.add(locator);

        // title
        NodeList children = node.getChildNodes();
        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                String type = getXLinkAttribute((Element) child, "type");
                // Only element children whose xlink:type passes XLinkStringChecker.isTitle become
                // locator titles.
                if (XLinkStringChecker.isTitle(type)) {
                    TitleImpl tmpTitle = new TitleImpl(child);
                    locator.titles.add(tmpTitle);
                }
            }
        }

        return locator;
    }

    /*
     *  build a new Arc of an extended link
     */
    private Arc buildArc(Element node, XLinkDeclarationImpl declaration)
    throws XLinkException {

        // Any error found here is reported directly, so the method returns normally even though it
        // declares XLinkException.
        XLinkException ex;

        String[] attrs = getXLinkAttributes(node);

        // Unset arcrole, title, from and to default to "" in getXLinkAttributes, while show and
        // actuate default to null.
        String arcrole = attrs[2];

        // title
        String title = attrs[4];
        // show
        String show_text = attrs[5];
        short show;
        // Unknown show and actuate values are reported against the arc and become 0, as in simple
        // links.
        try {
        	show = parseShow(show_text);
        } catch (XLinkException e) {
        	messageReporter.pushMessage(e.getMessage(), node) ;        	
        	show = 0;
        }

        // actuate
        String actuate_text = attrs[6];
        short actuate;
        try {
        	actuate = parseActuate(actuate_text);
        } catch (XLinkException e) {
        	messageReporter.pushMessage(e.getMessage(), node) ;        	
        	actuate = 0;
        }
        // from
        String from = attrs[7];
        // The from label goes through the same seenLabels check as locator labels.
        String dummyFrom = from ;
        // label check
        if(false == seenLabels.contains(dummyFrom)){
            boolean result = Utils.isNCName(dummyFrom) ;
            if (false == result) {
                ex = new XLinkException((short) 1, 4099);
                messageReporter.pushMessage(ex.getMessage(), node) ;
                // An invalid from is reported with 4099 and becomes "", which buildExtendedLink
                // then leaves unchecked.
                from = "" ;
            }
            else {
                seenLabels.add(dummyFrom) ;
            }
        }

        // to
        String to = attrs[8];
        // The to label is checked the same way and reported with 4100 when invalid.
        String dummyTo = to ;
        // label check
        if(false == seenLabels.contains(dummyTo)){
            boolean result = Utils.isNCName(dummyTo) ;
            if (false == result) {
                ex = new XLinkException((short) 1, 4100);
                messageReporter.pushMessage(ex.getMessage(), node) ;
                // A blanked to makes buildExtendedLink attach every locator of the link as an
                // ending locator.
                to = "" ;
            }
            else {
                seenLabels.add(dummyTo) ;
            }
        }

        // create Arc
        ArcImpl arc = new ArcImpl(
        	declaration,
            node, // definition
            arcrole, // arcrole
            title, // title
            show, // show
            actuate, // actuate
            from, // from
            to // to
            );
        // create list of arcs from the given 'from' label
        ArcListImpl list = (ArcListImpl) declaration.arcsByFrom.get(arc.from);
        // Arcs are grouped by their from label in the declaration's arcsByFrom map, creating the
        // group on first use.
        if (list == null) {
            list = new ArcListImpl();
            declaration.arcsByFrom.put(arc.from, list);
        }

        // Stays true unless an arc with the same from and to is already in this declaration.
        boolean dulpChk = true;
        // Only arcs sharing the from label are compared. For example, two arcs with from "a" and
        // to "b" leave the first registered, while the second is reported with 4101 and returned
        // as null.
        for (int i = 0, len = list.getLength(); i < len; i++) {
            if (list.item(i).getTo().equals(arc.to)) {
                // Multiple arcs with the same from-to combination are not allowed.
                dulpChk = false;
                ex = new XLinkException(
                	(short) 1,
                	4101);
                messageReporter.pushMessage(ex.getMessage(), node) ;
                break;
            }
        }
        // Only a non-duplicate arc joins the from group.
        if (true == dulpChk) {
            list.add(arc);
        }

        // title in a arc
        NodeList children = node.getChildNodes();
        // Titles are attached even to a rejected duplicate arc, although that arc is not
        // registered or returned.
        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            String type = getXLinkAttribute((Element) child, "type");
            if (false == XLinkStringChecker.isTitle(type)) {
                continue;
            }

            TitleImpl tmp = new TitleImpl(child);
            arc.titleList.add(tmp);
        }
        // Null tells buildExtendedLink to leave this arc out of the ending-locator pass.
        if (true == dulpChk) {
            return arc;
        } else {
            return null;
        }
    }

    /*
     * build a new resource of an extended link
     */
    private Locator buildResource(
        Element node,
        XLinkDeclarationImpl declaration) {

        // Only label, role and title are read; a resource's href is ignored.
        String[] attrs = getXLinkAttributes(node);
        XLinkException ex;

        // label
        String label = attrs[1];
        String dummyLabel = label; // for check
        // Same label rule as buildLocator: an invalid label is reported with 4098 and becomes "",
        // and only valid labels are remembered.
        if (false == seenLabels.contains(dummyLabel)) {
            // label check
            boolean result = Utils.isNCName(dummyLabel);
            if (false == result) {
                ex = new XLinkException((short) 1, 4098);
                messageReporter.pushMessage(ex.getMessage(), node) ;
                label = "";
            } else {
                seenLabels.add(dummyLabel);
            }
        }
        // role
        String role = attrs[3];
        // title
        String title = attrs[4];

        // Type 2 with a null address: the content is local, so no URI resolution is needed.
        LocatorImpl locator = new LocatorImpl(
        	declaration,
            node, 			// definition
            (short) 2, // type
            label, // label
            role, // role
            title, // title
            null // null
            );
        // Resources join the same locator list as remote locators.
        declaration.locators.add(locator);

        // The resource's own element is its only resource node, so collectLinkbaseLocators, which
        // handles only type 1, never needs to resolve it.
        locator.resources.add(node);
        return locator;
    }

    /**
     * Collection covers every declaration in the data set, including those from documents loaded
     * earlier, and loading may recurse into loadDocument.
     */
    private void loadLinkbases() 
    {
        LocatorList list = collectLinkbaseLocators();
        loadLocators(list);
    }

    /*
     * add a new XLink DataSet to the internal collection
     */
    private void addDeclaration(XLinkDeclarationImpl declaration) {
        // Declarations are grouped by the owner document of the element that defines them, the
        // same key the duplicate probes look up.
        Document target = declaration.getDefinition().getOwnerDocument();
        XLinkDeclarationListImpl list = (XLinkDeclarationListImpl) dataSet.getXLinkDeclarations().get(target);
        if (list == null) {
            list = new XLinkDeclarationListImpl();
            dataSet.declarationsByDocument.put(target, list);
        }

        // Each call appends, so every declaration that passed the probe check is listed once per
        // call.
        list.add(declaration);
    }

    /*
     *    parse the value of a "show" attribute; null gives 0,
     *    an unknown value throws message num 16386.
     */
    private short parseShow(String value) throws XLinkException {
        // Codes: null gives 0, new 3, replace 2, embed 1, other 4, none 5; anything else throws
        // 16386, which callers report and turn into 0.
        if(value == null) return 0;
		if (XLinkStringChecker.isNew(value)) {
			return 3;
		} else if (XLinkStringChecker.isReplace(value)) {
			return 2;
		} else if (XLinkStringChecker.isEmbed(value)) {
			return 1;
		} else if (XLinkStringChecker.isOther(value)) {
			return 4;
		} else	if (XLinkStringChecker.isNone(value)) {
			return 5;
		} else {
			throw new XLinkException((short) 4, 16386);
		}
	}

    /*
     *    parse the value of an "actuate" attribute; null gives 0,
     *    an unknown value throws message num 16385.
     */
    private short parseActuate(String value) throws XLinkException {
        // Codes: null gives 0, onLoad 1, onRequest 2, other 3, none 4; anything else throws 16385.
        // Only code 1 makes an arc load linkbases in collectLinkbaseLocators.
        if (value == null) {
			return 0;
		} else if ("onLoad".equals(value)) {
			return 1;
		} else if ("onRequest".equals(value)) {
			return 2;
		} else if ("other".equals(value)) {
			return 3;
		} else if ("none".equals(value)) {
			return 4;
		} else {
			throw new XLinkException((short) 4, 16385);
		}
    }

    /**
     * Splits href at the first '#'. For example "a.xml#id" gives document part "a.xml" and
     * fragment "id", "#id" gives an empty document part, and "a.xml#" gives an empty fragment.
     */
    private AddressImpl createAddress(
        XMLBaseResolver resolver,
        String href,
        Node baseElement,
        Node ex_node) {

        String documentPart = "";
        String fragmentIdentifier = "";

        int index = href.indexOf('#');
        switch (index) {
            case -1 :
                // no fragment
                documentPart = href;
                break;
            case 0 :
                // href = "#..."
                if (href.length() > 1) {
                    fragmentIdentifier = href.substring(index + 1);
                }
                break;
            default :
                // href = "xxx#..."
                if (index + 1 < href.length()) {
                    fragmentIdentifier = href.substring(index + 1);
                }
                documentPart = href.substring(0, index);
                break;
        }

        // resolve embedded path
        String parent = "";
        String end = "";
        try {
            // The base URI is recorded along with the resolved absolute URI of the document part
            // in the context of baseElement.
            parent = resolver.getDocumentBaseURI();
            end = resolver.resolveAbsoluteURI(baseElement, documentPart);
            // An empty resolution is reported with 8196 against ex_node, and the caller receives
            // null.
            if (end.length() == 0) {
                XLinkException ex_temp = new XLinkException(
                	(short) 2,
                	8196);
                messageReporter.pushMessage(ex_temp.getMessage(),ex_node);
                return null;
            }
        } catch (XBaseException e) {
            // A resolver failure is reported with the same 8196 message and also yields null.
            XLinkException ex_tt = new XLinkException(
            	(short) 2,
            	8196);
            // URL combination or escape error
            messageReporter.pushMessage(ex_tt.getMessage(),ex_node);
            return null;
        }

        // The address keeps the base, the raw document part, the fragment and the resolved URI.
        AddressImpl address = new AddressImpl(
            parent,
            documentPart,
            fragmentIdentifier,
            end);

        return address;
    }

    /**
     * Same split and resolution as createAddress, but it reuses URIs already resolved for this
     * extended link through uriAddrTbl.
     */
    private AddressImpl createCachedAddress(
    		XMLBaseResolver resolver,
    		String href,
    		Element child,
    		Node ex_node,
    		Hashtable uriAddrTbl) {

        String documentPart = "";
        String fragmentIdentifier = "";

        int index = href.indexOf('#');
        switch (index) {
            case -1 :
                // no fragment
                documentPart = href;
                break;
            case 0 :
                // href = "#..."
                if (href.length() > 1) {
                    fragmentIdentifier = href.substring(index + 1);
                }
                break;
            default :
                // href = "xxx#..."
                if (index + 1 < href.length()) {
                    fragmentIdentifier = href.substring(index + 1);
                }
                documentPart = href.substring(0, index);
                break;
        }

        // resolve embedded path
        String parent = "";
        String end = "";
        try {
            parent = resolver.getDocumentBaseURI();
            // All locators of one link share the same ancestors, so only an element carrying its
            // own xml:base attribute can resolve differently; such elements bypass the cache.
            if (child.hasAttribute("xml:base")) {

                end = resolver.resolveAbsoluteURI(child, documentPart);

            } else {

                // The cache is keyed by the document part alone, including "" for same-document
                // hrefs.
                end = (String) uriAddrTbl.get(documentPart);
                if (end == null) {
                    end = resolver.resolveAbsoluteURI(child, documentPart);
                    // An empty result is cached too, so later locators with the same document part
                    // also hit the 8196 report below.
                    uriAddrTbl.put(documentPart, end);
                }

            }
            if (end.length() == 0) {
                XLinkException ex_temp = new XLinkException(
                	(short) 2,
                	8196);
                messageReporter.pushMessage(ex_temp.getMessage(),ex_node);
                return null;
            }
        } catch (XBaseException e) {
            XLinkException ex_tt = new XLinkException(
            	(short) 2,
            	8196);
            // URL combination or escape error
            messageReporter.pushMessage(ex_tt.getMessage(),ex_node);
        // Resolver failures give null here as well, after message 8196.
        return null;
        }

        AddressImpl address = new AddressImpl(
        	parent,
            documentPart,
            fragmentIdentifier,
            end);

        return address;
    }

    /**
     * Percent-decodes a URI string as UTF-8. Escaped and unescaped characters are first gathered
     * as bytes, then decoded together. A null argument throws NullPointerException at the length
     * call.
     */
    public static String fromEscapedURI(String escapedURIString) throws NullPointerException,UnsupportedEncodingException {
        int len = escapedURIString.length();
        // Each char contributes at most three bytes, either one escape byte or up to three UTF-8
        // bytes, so len * 3 cannot overflow the buffer.
        byte[] bytesBuff = new byte[len * 3];
        char c;
        int j = 0;
        for (int i = 0; i < len; i++) {
            c = escapedURIString.charAt(i);
            if ('%' == c) {
                // A '%' with fewer than two characters after it is copied literally; for example
                // "ab%4" keeps "%4".
                if (i + 2 >= len) {
                    bytesBuff[j++] = (byte) c;
                } else {
                    char c1 = escapedURIString.charAt(i + 1);
                    char c2 = escapedURIString.charAt(i + 2);
                    // "%41" becomes the byte 0x41 and i skips both digits; a '%' followed by
                    // non-hex characters, as in "%zz", is kept as a literal byte.
                    if (isHexDigit(c1) && isHexDigit(c2)) {
                        bytesBuff[j++] =
                            (byte) Integer.parseInt(
                                escapedURIString.substring(i + 1, i + 3),
                                16);
                        i += 2;
                        
                    } else {
                        bytesBuff[j++] = (byte) c;
                    }
                }
            } else {
                // Characters above 0x7F are re-encoded as UTF-8 so that the final decode restores
                // them. For example "a%C3%A9" yields the bytes 61 C3 A9, which decode to "aé".
                if (c > 0x7f) {
                    byte[] tmpbytes =
                        new Character(c).toString().getBytes("UTF-8");
                    for (int k = 0; k < tmpbytes.length; k++) {
                        bytesBuff[j++] = tmpbytes[k];
                    }
                } else {
                    bytesBuff[j++] = (byte) c;
                }
            }
        }
        // Only the first j bytes were filled, so the rest of the buffer is excluded.
        return new String(bytesBuff, 0, j, "UTF-8");
    }

    /**
     * Accepts ASCII hex digits in either case.
     */
    private static final boolean isHexDigit(char c) {
        if ((c >= '0' && c <= '9')
            || (c >= 'a' && c <= 'f')
            || (c >= 'A' && c <= 'F')) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *    get xlink attributes
     */
    private final String[] getXLinkAttributes(Element elem) {
        // Collects all nine XLink attributes in a single pass over the element's attributes.
        NamedNodeMap map = elem.getAttributes();
        // href, label, arcrole, role, title, show, actuate, from, to
        // "" : default value;
        String[] attrs = {null, "", "", "", "", null, null, "", ""};
        int len = map.getLength();
        int i;
        for (i = 0; i < len; i++) {
            Attr attr = (Attr) map.item(i);
            // Attributes outside the XLink namespace are ignored, even when their local names
            // match.
            if (!XLinkStringChecker.isXLinkNamespace(attr.getNamespaceURI())) {
                continue;
            }

            // XLink attributes not in attributeIndexes, such as type, are skipped and read
            // separately through getXLinkAttribute.
            Integer index =
                (Integer) attributeIndexes.get(attr.getLocalName());
            if (index == null) {
                continue;
            }
            attrs[index.intValue()] = attr.getValue();
        }

        return attrs;
    }

    /*
     *    collect linkbase locators
     */
    private final LocatorList collectLinkbaseLocators() {
        // Collects the locators that onLoad linkbase arcs point at, resolving type-1 locators and
        // indexing them by resource along the way.
        LocatorListImpl linkbaseList = new LocatorListImpl();

        // Walks every declaration list in the data set, so each call also revisits links from
        // documents handled earlier.
        Enumeration lists = dataSet.getXLinkDeclarations().elements();
        while (lists.hasMoreElements()) {
            XLinkDeclarationList dcls =
                (XLinkDeclarationList) lists.nextElement();
            int size = dcls.getLength();
            for (int i = 0; i < size; i++) {
                LocatorList locators = dcls.item(i).getLocators();
                int locatorsLen = locators.getLength();
                for (int j = 0; j < locatorsLen; j++) {
                    Locator locator = locators.item(j);
                    // Only type-1 locators are examined: extended-link locators and simple-link
                    // ending locators.
                    if (locator.getType() == 1) {
                    	// resolve remote xpointer
                    	if (0 == locator.getResources().getLength()) {
							// if address has not been resolved, resolve it.
	                        resolveLocator((LocatorImpl)locator);
                    	}
                        // *** resolve remote resource

                        // check label
                        if (locator.getParent()
                            .getArcs()
                            .get(
                                locator.getLabel())
                                != null) {
                                    // has arcs which from this locator
                            registerResourceLocator(locator);
                        } else {
                            // A labelled locator with no arcs from its own label is still indexed
                            // by resource when the declaration has arcs from the empty label.
                            if (locator.getLabel().length() > 0) {
                            if (locator.getParent().getArcs().get("") 
                       											!= null) {
                         			// has arcs which from this locator
                           	 	registerResourceLocator(locator);
                         		}
                         	}
                        }
                        
                        // A locator whose target could not be resolved cannot start a linkbase
                        // arc.
                        if (locator.getResources().getLength() == 0){
                        	continue;
                        }
                                    
						// ***** addressing OUT POINT ARC CASE
						String labelKey = locator.getLabel();
						// A null label is looked up as "", the key used for blanked labels.
						if(null == labelKey) labelKey = "";                         
                        // Arcs that start at this locator's label, within the same declaration.
                        ArcList arcList = locator.getParent().getArcs().get(labelKey);
						// if not found out point arc continue 
						if(null == arcList) continue;
						int collectedArcNum = arcList.getLength();
						Arc arc = null;
						if(0 == collectedArcNum) continue;
						for(int k = 0; k < collectedArcNum; k++){
							arc = arcList.item(k);
							
							// Only arcs with actuate onLoad (code 1) and a linkbase arcrole are
							// followed.
							if(1 != arc.getActuate() ) continue;
							if (false == XLinkStringChecker.isLinkbaseArcrole(arc.getArcrole())) 
								continue;
							// *** ARC: actuate = onLoad
							LocatorList collectedLocators =
								arc.getParent().getLocators();
							// Candidates are all locators of the arc's declaration, whatever their
							// type.
							int collectedlocNum = collectedLocators.getLength();
							Locator loc = null;
							for (int m = 0; m < collectedlocNum; m++) {
								loc = collectedLocators.item(m);
					
								// *** search target linkbase
								// hits when the 'to' label contains the locator label
								// ex to=abc label=ab
								if (arc.getTo().indexOf(loc.getLabel()) >= 0) {
									// The match is by substring, so a locator with an empty label
									// matches every such arc, and one locator can be added several
									// times; loadLinkbase skips documents already in scope.
									linkbaseList.add(loc);
								}
							}							
                        }									
                    }
                }
            }
        }

        return linkbaseList;
    }

    /*
     *   resolve a locator to be found linkbases
     */
    private final void resolveLocator(LocatorImpl locator) 
    {

        // Without an address the locator stays without resources, and later steps skip it.
        Address addr = locator.getHref();
        if (null == addr) {
            // error case
            return;
        }
        // A non-empty URI means another document, which is taken only from the documents already
        // in scope; an empty one means the locator's own document.
        String params = addr.getURI();
        String xpointer;
        Node baseElem = locator.getDefinition();
        NodeSet xpp = null;
        Document resProtoNode = null;

        if (params.length() > 0) {
            // The path is described. The resource document is remote one.
            resProtoNode =
                (Document) dataSet.getDocumentsOnScope().get(
                    addr.getEncodedAbsoluteURI());
        } else {
            // No correspondent path. The resource document is local one.
            resProtoNode = baseElem.getOwnerDocument();
        }

        // If the document is not in scope, the locator keeps no resources.
        if(resProtoNode == null) return ; 

        // An empty fragment makes the whole document the resource.
        xpointer = addr.getFragmentIdentifier();
        if (xpointer.length() == 0) {
            // if there is no xpointer information, use the document root
            locator.resources.add(resProtoNode);
        } else {
            // The fragment is first tried as a shorthand pointer, an element ID, in the target
            // document.
            xpp =
                xpointerProcessor.retrieveNodesWithShorthand(
                    xpointer,
                    resProtoNode,
                    null,
                    baseElem);
            if (xpp != null) {
                locator.resources.add(xpp);
            } else {
                // retry with the unescaped fragment identifier
                try {
                    // On a miss the fragment is percent-decoded; if decoding fails, the original
                    // string is kept.
                    xpointer = fromEscapedURI(xpointer);
                } catch (Exception e) {
                }
                try {
                    xpp =
                        xpointerProcessor.retrieveNodesWithShorthand(
                            xpointer,
                            resProtoNode,
                            null,
                            baseElem);
                    // If the decoded fragment is still not found as a shorthand, it is evaluated
                    // as a full XPointer.
                    if (xpp == null) {
                        // not found ID in shorthand notation
                        xpp =
                            xpointerProcessor.retrieveNodes(
                                xpointer,
                                resProtoNode,
                                null,
                                baseElem);
                    }
                    locator.resources.add(xpp);
                } catch (XPointerException e) {
                    // An XPointer error is reported with 16387 against the locator element, and
                    // the whole document becomes the resource.
                    XLinkException ex_tt = new XLinkException(
                    	(short) 4,
                    	16387);
                    // parse error
                    messageReporter.pushMessage(e.getMessage()+"\n"+ex_tt.getMessage(),
                    									baseElem);
                    // fall back to the entire document
                    locator.resources.add(resProtoNode);
                }
            }
        }
    }

    /*
     *    register the given locator under the resource collection
     */
    private final void registerResourceLocator(Locator locator) {

        // Locators whose resolution failed are left out of locatorsByResource.
        if (locator.getResources().getLength() == 0) {
            // resolving failed
            return;
        }

        // The locator is listed under each of its resource nodes, creating the list for a node the
        // first time it is seen.
        int len = locator.getResources().getLength();
        for (int i = 0; i < len; i++) {
            Node resource = locator.getResources().item(i);

            LocatorListImpl lList =
                (LocatorListImpl) dataSet.locatorsByResource.get(resource);
            if (null == lList) {
                lList =
                    new LocatorListImpl();
                dataSet.locatorsByResource.put(resource, lList);
            }
            lList.add(locator);
        }
    }

    /*
     *    load remote linkbase which described by locator
     */
    private final void loadLocators(LocatorList locatorList) 
    {
    	// LocatorList locatorList is collected by collectLinkbaseLocators
        LocatorList copy = locatorList;
        // Only locators whose target resolved to at least one resource reach loadLinkbase.
        int len = copy.getLength();
        for (int i = 0; i < len; i++) {
            LocatorImpl locator = (LocatorImpl) copy.item(i);
            if (locator.getResources().getLength() == 0) {
                continue;
            }
            loadLinkbase(locator);
        }
    }

    /*
     *   load remote linkbase which described locator
     */
    private void loadLinkbase(LocatorImpl locator)  throws XLinkException
    {
        // A locator without an address is reported with 8193 against its element.
        AddressImpl address =locator.address ;
		if(null == address){
			XLinkException e  = new XLinkException(
			(short) 2,
			8193);
			messageReporter.pushMessage(e.getMessage(),locator.definition) ;
			return;
		}
        // Documents are keyed by encoded absolute URI, the same key that loadDocument stores, so a
        // linkbase already in scope is not parsed again; this also ends recursion between
        // linkbases that reference each other.
        String docURIStr = address.getEncodedAbsoluteURI();
        if (dataSet.getDocumentsOnScope().get(docURIStr) != null) {
            // already loaded
            return;
        }

        Document base;
        try {
            // Parsing failures are reported against the locator element, and the remaining
            // locators still load. On success loadDocument recurses, which replaces baseResolver
            // and may load further linkbases.
            base = domBuilder.build(docURIStr);
            loadDocument(base, docURIStr);
        } catch (XLinkException e) {
            messageReporter.pushMessage(e.getMessage(),locator.definition) ;
            return;
        }
    }

    /**
     * Reads from the XLink namespace; a DOM returns "" for an absent attribute, so callers compare
     * the result with equals without null checks.
     */
    private final String getXLinkAttribute(Element elem, String name) {
        return elem.getAttributeNS(
            "http://www.w3.org/1999/xlink",
            name);
    }
}
