package com.belnonex.xml.xbrl.xlink.processor;

import com.belnonex.xml.xbrl.xlink.datamodel.DomBuilderForXLink;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xlink.dataset.helper.ArcImpl;
import com.belnonex.xml.xbrl.xlink.dataset.helper.ArcListImpl;
import com.belnonex.xml.xbrl.xlink.dataset.helper.LocatorListImpl;
import com.belnonex.xml.xbrl.xlink.dataset.helper.NodeSetImpl;
import com.belnonex.xml.xbrl.xlink.dataset.helper.PathFormConvert;
import com.belnonex.xml.xbrl.xlink.dataset.helper.XLinkBuilder;
import com.belnonex.xml.xbrl.xlink.dataset.helper.XLinkDataSetImpl;
import com.belnonex.xml.xbrl.xlink.util.XLinkStringChecker;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerProcessor;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 *
 * XLinkProcessor<br>
 * <p/>
 * The XLinkProcessor class can be used by applications that require simple
 * access to XLink markup without the need to parse or analyze such markup
 * themselves.
 * <p/>
 * The XLinkProcessor uses a DOM input tree as the source of XLink markup.
 * The input tree can be parsed by the application itself, or built by the
 * processor from a system identifier.
 */
public class XLinkProcessor {

    /**
     * The field is initialized before the constructor body runs, so the builder created there
     * starts with this stderr reporter.
     */
    private XLinkMessageReporter messageReporter = new StderrMessageReporter();

    private XLinkDataSetImpl dataSet = null;

    private XLinkBuilder builder;

    private DomBuilderForXLink domBuilder;
    private XLinkProperties properties;
    private XPointerProcessor xpointerProcessor;

    //
    // Constructor
    //
    public XLinkProcessor() throws XLinkException {

        domBuilder = new DomBuilderForXLink();
        properties = new XLinkProperties();
        // The properties get the parser's own DocumentBuilder before anything else. That builder
        // is what XLinkProperties.put stores when the parser property is given a value that is not
        // a DocumentBuilder.
        properties.setDocumentBuilder(domBuilder.getDocumentBuilder());
        domBuilder.setProperties(properties);

        xpointerProcessor = new XPointerProcessor();
        // The DOM builder, the XPointer processor and the builder all share one properties object,
        // so a change made through setProperty reaches each of them.
        xpointerProcessor.setProperties(properties);

        //
        // XLink Builder
        //
        builder = new XLinkBuilder(messageReporter, domBuilder);

    }

    /**
     *
     * Sets the XLink processing message reporter -- optional; default is sys.err. <br>
     * The reporter receives any error, warning and other messages from the XLink processor.<br>
     *
     * @param newVal The implementation of XLinkMessageReporter which processes
     *               the messages.<br>
     *               If this parameter is null then the current reporter of this
     *               processor is kept, but the value is still passed on to the builder.
     */
    public void setMessageReporter(XLinkMessageReporter newVal) {
        if (null != newVal) messageReporter = newVal;
        builder.setMessageReporter(newVal);
    }

    /**
     *
     * Sets a property.
     *
     * @param name  Name of a property.
     * @param value Property value.
     */
    public void setProperty(String name, Object value) {
        properties.put(name, value);
        // domBuilder already holds this same instance. Only the XPointer processor and the builder
        // are handed the object again after a change.
        xpointerProcessor.setProperties(properties);
        builder.setProperties(properties);
    }


    //
    // Xlink Data Set
    //


    /**
     * Creates an XLink data set from the document at the given location.
     * It is later used by the processor for all XLink logical analysis functions.
     *
     * @param location System identifier at which the input data resides.
     * @return true - successfully created, false - failed to create
     *         an XLink data set.<br> if creation fails, the method sends a message describing the failure
     *         to the {@link XLinkMessageReporter}
     */

    public boolean createXLinkDataSet(String location) {
        try {
            // Convert before stripping so stripFragment never sees null. The system id then has
            // the same fragment-free form that getFragments and processOnRequestLinkbase look up
            // in getDocumentsOnScope.
            location = systemIdToUri(location);
            location = stripFragment(location);
            Document d = domBuilder.build(location);
            return createXLinkDataSet(d, location);
        } catch (XLinkException e) {
            messageReporter.pushMessage(e.getMessage(), null);
            return false;
        }
    }

    /**
     * Creates an XLink data set. Instead of a URI, this method receives a DOM
     * document, which corresponds to the URI value of the systemId parameter.
     *
     * @param document A DOM document corresponding to the systemId URI.
     * @param systemId A URI of the document.
     * @return The same value as in {@link #createXLinkDataSet(String)}.
     */
    public boolean createXLinkDataSet(Document document, String systemId) {
        try {
            // dataSet is replaced only when the build succeeds. On failure the previous data set
            // stays in place.
            dataSet = (XLinkDataSetImpl) builder.build(document, systemId);
            return true;

        } catch (XLinkException e) {
            messageReporter.pushMessage(e.getMessage(), null);
            return false;
        }
    }


    /**
     *
     * Appends the document at the given location to the current XLink data set.
     *
     * @param location A URI at which the appending input data resides.
     * @return true - successfully appended, false - failed to append to the original XLinkDataSet.<br>
     * if appending fails, the method sends a message describing the failure
     * to the {@link XLinkMessageReporter} <br>
     */
    public boolean appendToXLinkDataSet(String location) {
        try {
            location = systemIdToUri(location);
            location = stripFragment(location);
            Document d = domBuilder.build(location);
            return appendToXLinkDataSet(d, location);
        } catch (XLinkException e) {
            messageReporter.pushMessage(e.getMessage(), null);
            return false;
        }
    }

    /**
     * Appends a DOM document to the current XLink data set.
     *
     * @param document A DOM document corresponding to the systemId URI.
     * @param systemId A URI of the document.
     * @return The same value as in {@link #appendToXLinkDataSet(String)}.
     */
    public boolean appendToXLinkDataSet(Document document, String systemId) {

        try {
            // The result replaces dataSet only on success. A failed append leaves the current data
            // set unchanged.
            dataSet = (XLinkDataSetImpl) builder.appendBuild(document, systemId, this.dataSet);

            //
            // OK
            //

            return true;

        } catch (XLinkException e) {
            messageReporter.pushMessage(e.getMessage(), null);
            return false;

        }
    }

    /**
     *
     * Gets the current XLink data set.
     *
     * @return The current XLinkDataSet. This value may be null if no data set
     * has been built yet.
     */
    public XLinkDataSet getDataSet() {
        return dataSet;
    }


    /**
     *
     * Gets the hub document of the current data set.
     *
     * @return The hub document, or null if there is no data set yet.
     */
    public Document getHubDocument() {
        //
        // OK
        //
        return (null == dataSet) ? null : dataSet
                .getHubDocument();
    }

    /**
     *
     * Determines whether the given node is a starting resource of an XLink simple link,
     * i.e. whether any of its locators belongs to a simple link declaration.
     *
     * @param element is a node to be analyzed. This may be null.
     * @return xlink simple link or not.
     */
    public boolean isSimpleLink(Node element) {
        //
        // null
        //
        if (null == element) {
            return false;
        }
        //
        // not in the data set
        //
        LocatorList list = dataSet.getResourceObjects().get(element);
        // A node with no entry in the resource map is not a starting resource, so it cannot be a
        // simple link.
        if (null == list) {
            return false;
        }
        //
        // not locator
        //
        int i, n;
        n = list.getLength();
        // A node mapped to an empty locator list is not a simple link, although isStartingResource
        // still returns true for it.
        if (0 == n) {
            return false;
        }
        //
        // simple ?
        //

        for (i = 0; i < n; i++) {

            // Type 1 is the declaration type this class tests wherever it looks for a simple link.
            // The first locator whose parent has it decides.
            if (list.item(i).getParent()
                    .getType() == 1) {
                //
                // OK
                //
                return true;
            }
        }
        //
        // none
        //
        return false;
    }

    /**
     *
     * Gets the ending resources of the simple link declared for this starting resource.
     *
     * @param resource is a resource to be analyzed. This may be null.
     * @return the resource nodes of the first locator of the simple link.<br> This may be an empty
     * set when the resource is not in the data set or has no simple link.<br>
     */
    public NodeSet getSimpleLinkEndingResourceObjects(Node resource) {
        //
        // null
        //
        if (null == resource) {
            return new NodeSetImpl();
        }
        //
        // not in the data set
        //
        LocatorList list = dataSet.getResourceObjects().get(resource);
        if (null == list) {
            return new NodeSetImpl();
        }
        //
        // not locator
        //
        int i, n, j, m;
        n = list.getLength();
        for (i = 0; i < n; i++) {
            Locator locator = list.item(i);
            XLinkDeclaration parent = locator.getParent();
            //
            // simple ?
            //
            if (parent.getType() != 1) {
                continue;
            }
            //
            // simple !
            //
            LocatorList locators = parent.getLocators();
            //
            // return
            //
            m = locators.getLength();
            // Only the first type-1 locator of the first matching simple link is returned. Later
            // simple links on the same resource are never reached.
            for (j = 0; j < m; j++) {
                locator = locators.item(j);
                if (locator.getType() == Locator.TYPE_LOCATOR) {
                    //
                    // OK
                    //
                    return locator.getResources();
                }
            }
        }
        //
        // none
        //
        return new NodeSetImpl();
    }

    /**
     *
     * Gets the ending resource URI of the simple links declared for this starting resource.
     * For each simple link the URI of its first locator with an href is appended,
     * followed by '#' and the fragment identifier if there is one.<br>
     * When no simple link exists, an empty string is returned.<br>
     *
     * @param element The element on which the xlink:simple link is written.
     * @return The ending resource URI in the given simple link.
     */
    public String getSimpleLinkEndingResourceURI(Node element) {
        //
        // null
        //
        if (null == element) {
            return "";
        }
        //
        // context
        //
        StringBuffer returnValue = new StringBuffer(1024);

        //
        // not in the data set
        //
        LocatorList list = dataSet.getResourceObjects().get(element);
        if (null == list) {
            return "";
        }
        //
        // not locator
        //
        int i, n, j, m;
        n = list.getLength();
        for (i = 0; i < n; i++) {
            Locator locator = list.item(i);
            XLinkDeclaration parent = locator.getParent();
            //
            // simple ?
            //
            if (parent.getType() != 1) {
                continue;
            }
            //
            // simple !
            //
            LocatorList locators = parent.getLocators();
            //
            // return
            //
            m = locators.getLength();

            // Each simple link contributes at most one URI because of the break below. URIs from
            // several simple links are joined with no separator: "a.xml#x" and "b.xml" give
            // "a.xml#xb.xml".
            for (j = 0; j < m; j++) {

                locator = locators.item(j);
                if (locator.getType() == Locator.TYPE_LOCATOR
                        && null != locator.getHref()) {
                    returnValue.append(locator.getHref()
                            .getEncodedAbsoluteURI());
                    String fragmentIdentifier = locator.getHref()
                            .getFragmentIdentifier();
                    // An empty fragment adds no '#', so the result is "a.xml" rather than
                    // "a.xml#".
                    if (null != fragmentIdentifier
                            && 0 != fragmentIdentifier.length()) {
                        returnValue.append('#');
                        returnValue.append(fragmentIdentifier);

                    }
                    break;
                }
            }

        }

        return returnValue.toString();
    }
    
    /**
     * 
     * Gets ending resource locators of an arc.
     * @param arc The arc to be searched for the ending resource locators.
     * @return A List of the locators of the arc's ending resources.<br>
     * If this parameter is null, an empty list is returned.<br>
     */
    public LocatorList getEndingResourceLocators(Arc arc) {
        //
        // empty list
        //
        LocatorListImpl locators = new LocatorListImpl();
        //
        // null
        //
        if (null == arc) {
            return locators;
        }
        //
        // OK
        //
            return ((ArcImpl)arc).getEndingResourceLocators();
    }

    /**
     *
     * Gets ending resource locators of this starting resource.
     *
     * @param resource The starting resource to be searched for outbound arcs.
     * @param show     The show value of the arcs to be matched.
     * @param actuate  The actuate value of the arcs to be matched.
     * @return the ending resource locators which are associated with the specified starting resource,
     * show value and actuate value. <br>
     */
    public LocatorList getEndingResourceLocators(Node resource, short show, short actuate) {
        //
        // dest
        //
        LocatorListImpl list = new LocatorListImpl();
        //
        // null
        //
        if (null == resource) {
            return list;
        }
        //
        // not in the data set
        //
        LocatorList resourceObject = dataSet.getResourceObjects().get(resource);
        if (null == resourceObject) {
            return list;
        }
        //
        // for all objects
        //
        int i, n, j, m, k, l;
        n = resourceObject.getLength();
        for (i = 0; i < n; i++) {
            //
            // for each object
            //
            Locator locator = resourceObject.item(i);
            XLinkDeclaration parent = locator.getParent();
            // This covers the arcs for this locator's label plus the unlabeled arcs of the same
            // declaration.
            ArcList matchedArcs = getArcsForLabel(parent, locator.getLabel());
            //
            // examine locators
            //
            LocatorList locators = parent.getLocators();
            m = locators.getLength();
            for (j = 0; j < m; j++) {
                Locator dest = locators.item(j);
                //
                // examine arcs
                //
                l = matchedArcs.getLength();
                // Both show and actuate must match exactly. An empty to-label matches every
                // locator of the declaration, including the starting one. A destination is added
                // once per matching arc and per starting locator, so the result can hold
                // duplicates.
                for (k = 0; k < l; k++) {
                    Arc arc = matchedArcs.item(k);
                    //
                    // properly added
                    //
                    if (arc.getShow() == show && arc.getActuate() == actuate
                            && (0 == arc.getTo().length()
                            || arc.getTo().equals(dest
                            .getLabel()))) {
                        list.add(dest);
                    }
                }
            }
        }
        //
        // return
        //
        return list;
    }
    
    /**
     * 
     * Gets the resource objects declared by the locator.
     * @param locator The locator to be searched for an ending resource.
     * @return the locator's resources as a set of nodes; empty if the locator is null.
     */
    public NodeSet getResourceObjects(Locator locator) {
        //
        // null
        //
        if (null == locator) {
            return new NodeSetImpl();
        }
        //
        // result
        //
        return locator.getResources();
    }

    /**
     *
     * Gets the resource URI declared by the locator, followed by '#' and the
     * fragment identifier if there is one.
     *
     * @param locator The locator to be searched for an ending resource URI.
     * @return An ending resource URI, or an empty string.
     */
    public String getResourceURI(Locator locator) {
        //
        // null
        //
        if (null == locator) {
            return "";
        }
        //
        // context
        //
        StringBuffer returnValue = new StringBuffer(1024);
        //
        // return
        //
        if (locator.getType() == Locator.TYPE_LOCATOR
                && null != locator.getHref()) {
            // The format is the same as getSimpleLinkEndingResourceURI for a single locator. A
            // locator that is not type 1, or has no href, yields "".
            returnValue.append(locator.getHref().getEncodedAbsoluteURI());
            String fragmentIdentifier = locator.getHref().getFragmentIdentifier();
            if (null != fragmentIdentifier && 0 != fragmentIdentifier.length()) {
                returnValue.append('#');
                returnValue.append(fragmentIdentifier);

            }
        }

        return returnValue.toString();
    }

    /**
     *
     * Determines whether the given starting resource has any outbound arc with a linkbase arcrole.<br>
     *
     * @param startingResource is a starting resource to be analyzed. This may be null.
     * @return true if the resource has a linkbase arc; false if not, or if it is not in the data set.<br>
     */
    public boolean isLinkBaseStartingResource(Node startingResource) {
        //
        // null
        //
        if (null == startingResource) {
            return false;
        }
        //
        // for all objects
        //
        int i, n, j, m;
        LocatorList nodes = dataSet.getResourceObjects().get((startingResource));
        if (null == nodes) {
            return false;
        }
        //
        // for each object
        //
        n = nodes.getLength();
        for (i = 0; i < n; i++) {
            //
            // examine nodes with arcs
            //
            Locator locator = nodes.item(i);
            // Arcs are examined in label-then-unlabeled order. The method returns on the first one
            // whose arcrole passes isLinkbaseArcrole.
            ArcList arcs = getArcsForLabel(locator.getParent(), locator
                    .getLabel());
            m = arcs.getLength();
            for (j = 0; j < m; j++) {
                Arc arc = arcs.item(j);
                //
                // properly defined ?
                //
                if (XLinkStringChecker
                        .isLinkbaseArcrole(arc.getArcrole())) {
                    return true;
                }
            }
        }
        //
        // none
        //
        return false;
    }

    /**
     *
     * Loads the linkbases reached from this starting resource by arcs with a linkbase arcrole.<br>
     * Each target locator with an href is passed to {@link #processOnRequestLinkbase(String)}.<br>
     *
     * @param startingResource is a starting resource to be analyzed. This may be null.
     */
    public void processLinkBase(Node startingResource) {
        //
        // null
        //
        if (null == startingResource) {
            return;
        }
        //
        // not in the data set
        //
        LocatorList list = dataSet.getResourceObjects().get(startingResource);
        if (null == list) {
            return;
        }
        //
        // not locator
        //
        int i, n, j, m, k, l;
        n = list.getLength();
        for (i = 0; i < n; i++) {
            //
            // each dest
            //
            Locator locator = list.item(i);
            XLinkDeclaration parent = locator.getParent();
            //
            // for each object
            //
            ArcList arcs = getArcsForLabel(parent, locator.getLabel());
            m = arcs.getLength();
            // The locators are fetched once per starting locator and reused for every linkbase arc
            // of that declaration.
            LocatorList locators = parent.getLocators();
            l = locators.getLength();
            for (j = 0; j < m; j++) {
                Arc arc = arcs.item(j);
                //
                // properly defined ?
                //
                if (!XLinkStringChecker
                        .isLinkbaseArcrole(arc.getArcrole())) {
                    continue;
                }
                //
                // OK
                //
                for (k = 0; k < l; k++) {
                    // This loop keeps using the list, arcs and locators it fetched before the
                    // first load, even though each load replaces dataSet.
                    Locator dest = locators.item(k);
                    //
                    // matching
                    //
                    if ((0 == arc.getTo().length() || arc.getTo().equals(
                            dest.getLabel()))
                            && null != dest.getHref()) {
                        // Each matching destination with an href is loaded.
                        // processOnRequestLinkbase skips documents already in scope, so repeated
                        // or mutual references load each linkbase once.
                        processOnRequestLinkbase(dest.getHref()
                                .getEncodedAbsoluteURI());
                    }

                }
            }
        }
    }

    /**
     *
     * Determines whether the given node is a starting resource in the data set.<br>
     *
     * @param startingResource is a node to be analyzed. This may be null.
     * @return true if the given node is a starting resource; false otherwise.<br>
     */
    public boolean isStartingResource(Node startingResource) {
        //
        // null
        //
        if (null == startingResource) {
            return false;
        }
        //
        // for all objects
        //
        LocatorList objects = dataSet.getResourceObjects().get(startingResource);
        // Any mapping counts here, even an empty locator list.
        if (objects == null) {
            //
            // error
            //
            return false;

        } else {
            //
            // OK
            //
            return true;
        }
    }

    /**
     *
     * Determines whether the given node or one of its ancestors is a starting resource.
     *
     * @param node is a node to be analyzed. This may be null.
     * @return true if the node or an ancestor is a starting resource; false otherwise.
     */
    public boolean hasStartingResourceAncestor(Node node) {
        //
        // iterate ancestors
        //
        for (Node nd = node; null != nd; nd = nd.getParentNode()) {
            //
            // starting resource ?
            //
            LocatorList object = dataSet.getResourceObjects().get(nd);
            // A null node returns false. DOM attribute nodes have no parent node, so for an
            // attribute only the attribute itself is checked.
            if (null != object) {
                //
                // found
                //
                return true;
            }
        }
        //
        // not found
        //
        return false;
    }

    /**
     *
     * Gets one arc of a simple link declared for the element.
     * Arcs are looked up by actuate value in the order 2, 1, 3, 4, 0.
     *
     * @param element The element on which the xlink:simple link is written.
     * @return The arc in the given simple link.<br> When the element has no simple link arc, null is returned.<br>
     */
    public Arc getSingleSimpleLinkArc(Node element) {
        // The order 2, 1, 3, 4, 0 prefers the actuate value used by getOnRequestArcs, then the one
        // used by getOnLoadArcs. The first non-null result wins.
        Arc arc = getSimpleArc(element, (short) 2);
        if (null != arc) {
            return arc;
        }
        Arc arc1 = getSimpleArc(element, (short) 1);
        if (null != arc1) {
            return arc1;
        }
        Arc arc2 = getSimpleArc(element, (short) 3);
        if (null != arc2) {
            return arc2;
        }
        Arc arc3 = getSimpleArc(element, (short) 4);
        if (null != arc3) {
            return arc3;
        }
        Arc arc4 = getSimpleArc(element, (short) 0);
        if (null != arc4) {
            return arc4;
        }
        //
        // not defined
        //
        return null;
    }

    /**
     *
     * Gets the outbound arcs of the given node whose actuate value is on-load.<br>
     *
     * @param key An element or a document element.
     * @return The arcs whose actuate value is on-load.<br>
     * This may be an empty set when the node is not in the data set or
     * in error situation.<br>
     */
    public ArcList getOnLoadArcs(Node key) {
        return getArcsByActuate(key, (short) 1);
    }

    /**
     *
     * Gets the outbound arcs of the given node whose actuate value is on-request.<br>
     *
     * @param key An element or a document element.
     * @return the arcs whose actuate value is on-request.<br>
     * This may be an empty set when the node is not in the data set or
     * in error situation.<br>
     */
    public ArcList getOnRequestArcs(Node key) {
        return getArcsByActuate(key, (short) 2);
    }

    /**
     *
     * Retrieves fragments from the document at the given URI. A document already
     * in the data set is reused; otherwise the document is built.
     *
     * @param uri      the URI of the document to search.
     * @param pointer  the XPointer scheme-based fragment specifier part.
     * @return the matched nodes; empty if the document could not be obtained.
     */
    public NodeSet getFragments(String uri, String pointer) {
        try {
            uri = systemIdToUri(uri);
            uri = stripFragment(uri);
            Document document = null;
            // Reusing a document already in the data set avoids parsing it again. It also keeps
            // the returned nodes identical to the nodes the data set refers to. The scope map may
            // hold an element, in which case its owner document is used.
            Node node = (null == dataSet) ? null : dataSet.getDocumentsOnScope().get(uri);
            if (null == node) {
                document = domBuilder.build(uri);
            } else {
                if (Node.DOCUMENT_NODE == node.getNodeType()) {
                    document = (Document) node;
                } else {
                    document = node.getOwnerDocument();
                }
            }
            return getFragments(document, pointer);
        } catch (XLinkException e) {
            messageReporter.pushMessage(e.getMessage(), null);
            return new NodeSetImpl();
        }
    }

    //
    // retrieve node(s)
    //

    /**
     *
     * Retrieves fragments from the document indicated by the XPointer.
     * If the pointer is empty or cannot be evaluated, the document itself is returned.
     *
     * @param document A document in which the fragment to be retrieved resides.
     * @param pointer  The XPointer scheme-based fragment specifier part.
     * @return An object holding a list of nodes directed by the specified Pointer.
     */
    public NodeSet getFragments(Document document, String pointer) {
        //
        // result
        //
        NodeSetImpl nodeList = new NodeSetImpl();
        if (null == document) {
            // A null document is reported and yields an empty set. An empty pointer, by contrast,
            // yields the document.
            XLinkException e = new XLinkException((short) 2, 8194);
            messageReporter.pushMessage(e.getMessage(), null);
            return nodeList;
        }
        //
        // empty fragment
        //
        if (null == pointer || 0 == pointer.length()) {
            // An absent or empty pointer selects the whole document.
            nodeList.add(document);
            return nodeList;
        }
        //
        // valid pointer
        //
        try {
            // URI escapes in the pointer are undone here. If unescaping throws, the pointer is
            // evaluated as given.
            pointer = XLinkBuilder.fromEscapedURI(pointer);
        } catch (Exception e) {
        } // keep the pointer as given

        try {
            NodeSet selected = xpointerProcessor.retrieveNodes(pointer, document, null, null);
            int m = selected.getLength();
            int j;
            for (j = 0; j < m; j++) {
                nodeList.add(selected.item(j));
            }
        } catch (XPointerException ex) {
            //
            // error
            //
            StringBuffer buff = new StringBuffer(ex.getMessage());
            // When evaluation fails, the XPointer message and this detail are reported against the
            // document, and the document itself is returned.
            XLinkException errorDetail = new XLinkException((short) 4, 16387);
            buff.append("\n");
            buff.append(errorDetail.getMessage());
            messageReporter.pushMessage(buff.toString(), document);
            nodeList.add(document);
        }
        //
        // return
        //
        return nodeList;
    }

    /**
     *
     * Builds the document at the given URI and appends it to the current data set.<br>
     * Nothing is appended if the document is already in the data set.
     *
     * @param uri The URI of the linkbase document.
     * @return true - successfully appended the new linkbase, false - the document is already
     * in the data set or appending failed.<br>
     * if appending fails, the method sends a message describing the cause of failure
     * to the {@link XLinkMessageReporter}.<br>
     */
    public boolean processOnRequestLinkbase(String uri) {
        try {
            uri = systemIdToUri(uri);
            uri = stripFragment(uri);
            // The scope check is skipped while no data set exists. In that case appendBuild
            // receives null as the data set to append to.
            if (null != dataSet) {
                Node node = dataSet.getDocumentsOnScope().get(uri);
                if (null != node) {
                    // Here false means the document is already present, not that loading failed,
                    // and no message is sent.
                    return false;
                }
            }

            Document document = null;
            document = domBuilder.build(uri);
            dataSet = (XLinkDataSetImpl) builder.appendBuild(document, uri, this.dataSet);
            //
            // OK
            //
            return true;
        } catch (XLinkException e) {
            messageReporter.pushMessage(e.getMessage(), null);
            return false;
        }
    }

    //
    // system identifier to URI
    //
    private final String systemIdToUri(String systemId) throws XLinkException {

        // A null conversion becomes an XLinkException, so public callers report it and return
        // their failure value.
        String returnValue = PathFormConvert.systemidToURI(systemId);
        if (null == returnValue) {
            throw new XLinkException((short) 2, 8195);
        }

        return returnValue;
    }

    //
    // cuts the URI at the first '#' (after the query, if any)
    //
    private final String stripFragment(String uri) {
        //
        // question mark
        //
        int qIndex = uri.indexOf('?');
        // The '#' is searched only from the first '?', so the cut comes after the query. For
        // example, "q.xml?a=1#p" becomes "q.xml?a=1" and "d.xml#p" becomes "d.xml". uri must be
        // non-null.
        int index = (-1 == qIndex) ? uri.indexOf('#') : uri.indexOf('#', qIndex);
        if (-1 != index) {
            uri = uri.substring(0, index);
        }
        return uri;
    }

    //
    // arc list by label
    //
    private final ArcList getArcsForLabel(XLinkDeclaration parent, String label) {
        //
        // dest
        //
        ArcListImpl list = new ArcListImpl();
        //
        // null
        //
        if (null == parent || null == label) {
            // A null parent or label gives an empty list rather than null, so callers can iterate
            // without checks.
            return list;
        }
        //
        // corresponding object (specified)
        //
        ArcList objects = parent.getArcs().get(label);
        // The arcs are copied into a new list, so adding unlabeled arcs below does not touch the
        // declaration's own lists.
        if (null != objects) {
            //
            // each
            //
            int m = objects.getLength();
            for (int j = 0; j < m; j++) {
                list.add(objects.item(j));
            }
        }
        //
        // unlabeled
        //
        if (0 != label.length()) {
            // Arcs stored under "" apply to every locator and are added after the labeled ones.
            // For an empty label they were already added above, so this lookup is skipped to avoid
            // duplicates.
            objects = parent.getArcs().get("");
            if (null != objects) {
                //
                // each
                //
                int m = objects.getLength();
                for (int j = 0; j < m; j++) {
                    list.add(objects.item(j));
                }
            }
        }
        //
        // OK
        //
        return list;
    }

    //
    // by actuate
    //
    private final ArcList getArcsByActuate(Node key, short actuate) {
        //
        // dest
        //
        ArcListImpl list = new ArcListImpl();
        //
        // for all objects
        //
        try {

            int i, n, j, m;
            // If the key has no entry or no data set exists yet, the exception raised here is
            // caught below and the empty list is returned. Any later exception returns only the
            // arcs gathered so far.
            LocatorList nodes = dataSet.getResourceObjects().get(key);
            n = nodes.getLength();
            for (i = 0; i < n; i++) {
                //
                // for each object
                //
                Locator locator = nodes.item(i);
                XLinkDeclaration parent = locator.getParent();
                // This is the same labeled-then-unlabeled lookup as getArcsForLabel, kept only for
                // arcs whose actuate equals the argument.
                ArcList objects = parent.getArcs().get(locator.getLabel());
                if (null != objects) {
                    //
                    // each arc
                    //
                    m = objects.getLength();
                    for (j = 0; j < m; j++) {
                        Arc arc = objects.item(j);
                        if (arc.getActuate() == actuate) {
                            list.add(arc);
                        }
                    }
                }
                //
                // unlabeled nodes
                //
                if (0 != locator.getLabel().length()) {
                    objects = parent.getArcs().get("");
                    if (null != objects) {
                        //
                        // each arc
                        //
                        m = objects.getLength();
                        for (j = 0; j < m; j++) {
                            Arc arc = objects.item(j);
                            if (arc.getActuate() == actuate) {
                                list.add(arc);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            //
            // not in the data set
            //
        }
        //
        // return
        //
        return list;
    }

    //
    // first simple link arc with the given actuate value
    //
    private final Arc getSimpleArc(Node element, short actuate) {
        //
        // by actuate
        //
        ArcList list = getArcsByActuate(element, actuate);
        //
        // check the parent
        //
        int m = list.getLength();
        for (int j = 0; j < m; j++) {
            Arc arc = list.item(j);
            // This returns the first arc with the given actuate whose declaration is type 1, the
            // type this class tests for simple links.
            if (arc.getParent().getType() == 1) {
                return arc;
            }
        }
        //
        // none
        //
        return null;
    }


}
