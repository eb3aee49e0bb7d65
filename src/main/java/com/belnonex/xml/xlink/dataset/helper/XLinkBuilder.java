/*
 * Builds an XLink data set from DOM documents. It walks each element of a document and turns
 * elements whose xlink:type is simple or extended into declarations that hold locators, arcs and
 * titles. It then resolves each locator's href into resource nodes, using xml:base for absolute
 * URIs and an XPointer processor for fragments. build starts a fresh data set, while appendBuild
 * adds a document to an existing one unless that document's URI is already in scope; locators
 * returned by nextOnLoadLinkbaseLocators pull in further documents through the DOM builder and are
 * processed recursively. A null document or a system id that yields no URI throws, but most
 * problems in the link markup are pushed to the message reporter and skipped.
 */
package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xbase.resolver.XBaseException;
import com.belnonex.xml.xbase.resolver.XMLBaseResolver;
import com.belnonex.xml.xlink.datamodel.DomBuilderForXLink;
import com.belnonex.xml.xlink.datamodel.DomIteratorForXLink;
import com.belnonex.xml.xlink.dataset.Address;
import com.belnonex.xml.xlink.dataset.Arc;
import com.belnonex.xml.xlink.dataset.Locator;
import com.belnonex.xml.xlink.dataset.LocatorList;
import com.belnonex.xml.xlink.dataset.NodeSet;
import com.belnonex.xml.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xlink.processor.XLinkException;
import com.belnonex.xml.xlink.processor.XLinkMessageReporter;
import com.belnonex.xml.xlink.processor.XLinkProperties;
import com.belnonex.xml.xpointer.processor.XPointerException;
import com.belnonex.xml.xpointer.processor.XPointerProcessor;
import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Keeps per-builder state in fields shared by every private step (current data set, node iterator,
 * probe declaration), so one build or appendBuild must finish before the next starts on the same
 * instance.
 */
public final class XLinkBuilder{

    /**
     * Default for arcrole, role and title values that the simple-link and constructor paths fill
     * in themselves.
     */
    private static final String STR_EMPTY="";

    
    private XLinkMessageReporter messageReporter;
    private DomBuilderForXLink xlinkDOMBuilder;
    /**
     * Resolves the fragment part of locator hrefs against a loaded document in addressLocators.
     */
    private XPointerProcessor xpp;
    /**
     * Data set being filled by the current build; it is replaced by build and appendBuild and read
     * by every private step.
     */
    private XLinkDataSetImpl xLinkDataSet;
    /**
     * One iterator is reused for every document walk, including recursive linkbase walks, which
     * only start after the outer walk has finished with it.
     */
    private DomIteratorForXLink nodeIterator;
    /**
     * Probe declaration whose definition is swapped to each candidate element, so contains can
     * tell whether that element already has a declaration in its document's list.
     */
    private XLinkDeclarationImpl testDecl;
    
    /**
     * Blocks construction without a reporter and a DOM builder; if used, every field stays null.
     */
    private XLinkBuilder(){
        super();
    }
    
    public XLinkBuilder(
        XLinkMessageReporter messageReporter,
        DomBuilderForXLink xlinkDOMBuilder)
        throws XLinkException {
        super();
        // Both collaborators are required, because messages are pushed to the reporter and
        // linkbases are loaded through the DOM builder during every build.
        if (null == messageReporter)
            throw new XLinkException(
                (short) 3,
                12289);

        if (null == xlinkDOMBuilder)
            throw new XLinkException(
                (short) 3,
                12291);

        this.messageReporter = messageReporter;
        this.xlinkDOMBuilder = xlinkDOMBuilder;
        // The XPointer processor receives the DOM builder's properties once, here.
        this.xpp = new XPointerProcessor();
        this.xpp.setProperties(xlinkDOMBuilder.getProperties());
        xLinkDataSet = null;
        nodeIterator = new DomIteratorForXLink();
        // The probe starts with no data set and no element; setDefinition supplies the element
        // before each contains check.
        testDecl= new XLinkDeclarationImpl(null,null,(short) 0,STR_EMPTY,STR_EMPTY);
    }

    /**
     * A null argument is ignored, so the builder always keeps a reporter to push messages to.
     */
    public void setMessageReporter(XLinkMessageReporter messageReporter){
        if(messageReporter !=null)
            this.messageReporter=messageReporter;
    }
 
    /**
     * Only the DOM builder is given the new properties; it is the component that loads linkbase
     * documents in processLinkBase.
     */
    public void setProperties(XLinkProperties properties) {
        xlinkDOMBuilder.setProperties(properties);
    }



    /**
     * Walks one document into a brand-new data set, which is also kept in the xLinkDataSet field
     * until the next build.
     */
    public XLinkDataSet build(Document document,String systemId)
        throws XLinkException {

        if (document == null) {
            throw new XLinkException(
                (short) 2,
                8194);
        }

        // The URI, minus its fragment, becomes the document's key in the documents-on-scope table
        // and the base for xml:base resolution of every href inside it.
        String documentURIstr = removeFragment(systemID2URI(systemId));

        if (null == documentURIstr) {
            throw new XLinkException(
                (short) 2,
                8195);
        }
        // Must be set before the walk, since every private step writes into this field.
        xLinkDataSet = new XLinkDataSetImpl(document);
        createXLinkDataInOneDom(document, documentURIstr);
        return xLinkDataSet;
    }

    /**
     * Like build, but adds to an existing data set when one is given; a null dataSet behaves
     * exactly like build.
     */
    public XLinkDataSet appendBuild(
        Document document,
        String systemId,
        XLinkDataSet dataSet)
        throws XLinkException {

        if (document == null) {
            throw new XLinkException(
                (short) 2,
                8194);
        }

        String documentURIstr = removeFragment(systemID2URI(systemId));
        if (null == documentURIstr) {
            throw new XLinkException(
                (short) 2,
                8195);
        }
        if (dataSet == null) {
            xLinkDataSet = new XLinkDataSetImpl(document);
        } else {
            // The cast requires the given data set to be an XLinkDataSetImpl, such as one returned
            // earlier by this builder.
            xLinkDataSet = (XLinkDataSetImpl) dataSet;
            String scope=removeFragment(documentURIstr);
            // A document whose URI is already in scope is not walked again, so repeated appends of
            // the same system id leave the data set unchanged; the Document argument itself is not
            // compared.
            if (xLinkDataSet.getDocumentsOnScope().containsKey(scope)) {
                return xLinkDataSet;
            }
            if (xLinkDataSet.getDocumentsOnScope().containsKey(documentURIstr)) {
                return xLinkDataSet;
            }
        }
        createXLinkDataInOneDom(document, documentURIstr);
        return xLinkDataSet;
    }

    /**
     * Delegates to PathFormConvert; a null return leads build and appendBuild to throw.
     */
    static final String systemID2URI(String systemid)
        throws XLinkException {
        return PathFormConvert.systemidToURI(systemid);
    }
    
    // Strips the fragment part; a '#' is only searched after the query part, if any.
    static final String removeFragment(String systemidInURI){
        // Example: "a.xml?x=1#f" becomes "a.xml?x=1", "a.xml#f" becomes "a.xml", and null stays
        // null.
        if(null==systemidInURI)
            return null;
        int queryIndex=systemidInURI.indexOf('?');
        // For "a?b#c" the query index is 1, '#' is found at 3, and the result is "a?b".
        int fragmentIndex= (-1==queryIndex)?systemidInURI.indexOf('#'):systemidInURI.indexOf('#',queryIndex);
        if(-1!=fragmentIndex)
            systemidInURI=systemidInURI.substring(0,fragmentIndex);
        return systemidInURI;
    }

    /**
     * Records the document in scope, extracts every simple and extended link from it, then
     * addresses all locators collected in the data set so far.
     */
    private void createXLinkDataInOneDom(Document document, String documentURIstr)
        throws XLinkException {

        // Recording the document before walking it means a linkbase that refers back to this
        // document finds it in scope in processLinkBase and is not loaded again, which keeps the
        // recursion finite.
        xLinkDataSet.documentsOnScope.put(documentURIstr, document);
        XMLBaseResolver xmlBaseResolver =
            new XMLBaseResolver(documentURIstr);
        Element element = null;
        // A NullPointerException from the iterator ends processing for this document, which stays
        // in scope with no links extracted.
        try {
            nodeIterator.setInitialNode(document);
        } catch (NullPointerException npe) {
            return;
        }
        // The cast assumes the iterator yields only elements; null ends the walk.
        element = (Element) nodeIterator.nextNode();
        while (element != null) {
            // Elements without xlink:type, or with any other type, are passed over here; their
            // links only matter inside an extended link.
            if (hasXLinkNamespaceAttributeValue(element, "type")) {
                String type =
                    getXLinkNamespaceAttributeValue(element, "type");
                if (type.equals("simple")) {
                    processSimpleLink(element, xmlBaseResolver);
                } else if (type.equals("extended")) {
                    processExtendedLink(element, xmlBaseResolver);
                }
            }
            element = (Element) nodeIterator.nextNode();
        }

        // Addressing runs only after the walk, because it may load linkbases that restart the
        // shared node iterator.
        addressLocators();
    }

    /**
     * Models a simple link as a declaration with two locators, a start locator whose resource is
     * the link element itself and an end locator holding the href, joined by one arc.
     */
    private void processSimpleLink(
        Element element,
        XMLBaseResolver xmlBaseResolver) {

        XLinkDeclarationListImpl xLinkDeclarationList =
            (XLinkDeclarationListImpl) xLinkDataSet
                .getXLinkDeclarations()
                .get(element.getOwnerDocument());

        // An element that already has a declaration in its document's list is skipped, so the same
        // element processed twice yields one declaration.
        if (null != xLinkDeclarationList) {
            testDecl.setDefinition(element);
            if (xLinkDeclarationList.contains(testDecl))
                return;
        }

        XLinkDeclarationImpl xlinkDecl =
            new XLinkDeclarationImpl(
                xLinkDataSet,
                element,
                (short) 1,
                STR_EMPTY,
                STR_EMPTY);
        insertXLinkDeclaration(xlinkDecl);

        // The start locator is labelled "start" and has no href; its resource is fixed here rather
        // than in addressLocators.
        LocatorImpl xStartLocator =
            new LocatorImpl(
                xlinkDecl,
                element,
                (short) 2,
                "start",
                STR_EMPTY,
                STR_EMPTY,
                null);
        xStartLocator.resources.add(element);
        xlinkDecl.locators.add(xStartLocator);


        LocatorImpl xEndLocator=null;
        AddressImpl href = null;
        String hrefStr;

        // A missing href leaves the end locator without an address, so addressLocators gives it no
        // resources.
        if (hasXLinkNamespaceAttributeValue(element, "href")) {
            hrefStr = getXLinkNamespaceAttributeValue(element, "href");
        } else {
            hrefStr = null;
        }

        if (null != hrefStr) {
            // createAddress returns null when the href cannot be resolved, and that null is then
            // stored on the end locator.
            href = createAddress(xmlBaseResolver, hrefStr, element,element);
        }

        // getAttributeNS yields an empty string for an absent attribute, so role and title default
        // to "" here.
        String xlinkRole =
            getXLinkNamespaceAttributeValue(element, "role");
        String xlinkTitle =
            getXLinkNamespaceAttributeValue(element, "title");

        xEndLocator =  new LocatorImpl(
                                xlinkDecl,
                                element,
                                (short) 1,
                                "end",
                                xlinkRole,
                                xlinkTitle,
                                href);
        xlinkDecl.locators.add(xEndLocator);

        String xlinkArcrole =
            hasXLinkNamespaceAttributeValue(element, "arcrole")
                ? getXLinkNamespaceAttributeValue(element, "arcrole")
                : null;
        String xlinkShow =
            hasXLinkNamespaceAttributeValue(element, "show")
                ? getXLinkNamespaceAttributeValue(element, "show")
                : null;
        String xlinkActuate =
            hasXLinkNamespaceAttributeValue(element, "actuate")
                ? getXLinkNamespaceAttributeValue(
                element,
                "actuate")
                : null;

        short show = 0;
        short actuate = 0;
        // Arcrole is null only when absent; it is normalised to "" so the arc never carries null.
        if(null==xlinkArcrole)
        	xlinkArcrole=STR_EMPTY;

        // An unknown show or actuate value is reported and the value stays 0, the same as when the
        // attribute is absent.
        try {
            show = whichValueOfShow(xlinkShow);
        } catch (XLinkException xLinkException) {
            messageReporter.pushMessage(xLinkException.getMessage(),element);
        }
        try {
            actuate = whichValueOfActuate(xlinkActuate);
        } catch (XLinkException xLinkException) {
            messageReporter.pushMessage(xLinkException.getMessage(),element);
        }

        // The arc runs from label "start" to label "end" and gets the end locator directly,
        // without the label lookup used for extended links.
        ArcImpl arcTemp = new ArcImpl( xlinkDecl,element, xlinkArcrole, STR_EMPTY, show, actuate,xStartLocator.label, xEndLocator.label);
        arcTemp.appendEndingLocator(xEndLocator);
        ArcListImpl arclist =new ArcListImpl();
        arclist.add(arcTemp);
        // Arcs are grouped in lists keyed by their from label; a simple link has exactly one list,
        // keyed "start".
        xlinkDecl.arcs.put(arcTemp.from, arclist);
    }

    /**
     * Builds one declaration from an extended-link element: a first pass over its element children
     * collects locators, resources, arcs and titles, and a second pass binds each arc to the
     * locators its to label names.
     */
    private void processExtendedLink(
        Element element,
        XMLBaseResolver xmlBaseResolver) {

        XLinkDeclarationListImpl xLinkDeclarationList =
            (XLinkDeclarationListImpl) xLinkDataSet
                .getXLinkDeclarations()
                .get(element.getOwnerDocument());

        if (null != xLinkDeclarationList) {
            testDecl.setDefinition(element);
            if (xLinkDeclarationList.contains(testDecl))
                return;
        }

        String xlinkRole =
            getXLinkNamespaceAttributeValue(element, "role");
        String xlinkTitle =
            getXLinkNamespaceAttributeValue(element, "title");

        XLinkDeclarationImpl xlinkDecl =
            new XLinkDeclarationImpl(
                xLinkDataSet,
                element,
                (short) 2,
                xlinkRole,
                xlinkTitle);

        insertXLinkDeclaration(xlinkDecl);

        // Maps each label to the Vector of locators and resources that carry it; several may share
        // one label.
        Hashtable locatorsWithSameLabel = new Hashtable();
        Vector arcsWarn = new Vector();

        Node node = element.getFirstChild();
        while (node != null) {
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                node = node.getNextSibling();
                continue;
            }
            String type =
                getXLinkNamespaceAttributeValue((Element) node, "type");


            Locator xlinkLocator = null;
            Vector locatorsWithSameLabelTemp = null;
            // An XLinkException while handling one child is reported against that child and the
            // loop goes on to the next sibling.
            try {
                if ("locator".equals(type)) {
                    xlinkLocator = processLocator((Element) node, xlinkDecl, xmlBaseResolver);
                    String label = xlinkLocator.getLabel();

                    locatorsWithSameLabelTemp =
                        (Vector) locatorsWithSameLabel.get(label);
                    if (locatorsWithSameLabelTemp == null) {
                        locatorsWithSameLabelTemp = new Vector();
                        locatorsWithSameLabel.put(label, locatorsWithSameLabelTemp);

                    }
                    locatorsWithSameLabelTemp.addElement(xlinkLocator);
                } else if ("arc".equals(type)) {
                    // processArc returns null for a duplicate from/to pair, and such arcs are left
                    // out of the binding pass.
                    Arc arctemp = processArc((Element) node, xlinkDecl);
                    if (arctemp != null)
                        arcsWarn.addElement(arctemp);

                } else if ("resource".equals(type)) {

                    xlinkLocator = processResource((Element) node, xlinkDecl);
                    String label = xlinkLocator.getLabel();

                    locatorsWithSameLabelTemp =
                        (Vector) locatorsWithSameLabel.get(label);
                    if (locatorsWithSameLabelTemp == null) {
                        locatorsWithSameLabelTemp = new Vector();
                        locatorsWithSameLabel.put(label, locatorsWithSameLabelTemp);
                    }
                    locatorsWithSameLabelTemp.addElement(xlinkLocator);
                } else if ("title".equals(type)) {
                    // Title children belong to the declaration itself, not to any locator.
                    TitleImpl xlinkTitleInstance =
                        new TitleImpl(node);
                    xlinkDecl.titleList.add(xlinkTitleInstance);
                }
            } catch (XLinkException xLinkException) {
                messageReporter.pushMessage(xLinkException.getMessage(), node);
            }
            node = node.getNextSibling();
        }


        // Binding waits until every child is read, so an arc may name a label that is declared
        // after it.
        int size = arcsWarn.size();
        for (int i = 0; i < size; i++) {
            Arc arcTemp = (Arc) arcsWarn.elementAt(i);
            String from = arcTemp.getFrom();
            // An empty from is not checked; a non-empty from with no matching label is reported
            // but the arc is still bound by its to label.
            if (!"".equals(from) && (locatorsWithSameLabel.get(from) == null)) {
                XLinkException xLinkException =
                    new XLinkException(
                        (short) 1,
                        4102);
                messageReporter.pushMessage(xLinkException.getMessage(), arcTemp.getDefinition());
            }

            String to = arcTemp.getTo();
            // For example, to="b" with no child labelled "b" is reported and the arc gets no
            // ending locators.
            if (!"".equals(to) && (locatorsWithSameLabel.get(to) == null)) {
                XLinkException xLinkException =
                    new XLinkException(
                        (short) 1,
                        4103);
                messageReporter.pushMessage(
                    xLinkException.getMessage(),
                    arcTemp.getDefinition());
            } else if ("".equals(to)) {
                // An empty to binds every locator and resource of the link: with labels "a"
                // holding one locator and "b" holding two, the arc gets all three.
                Enumeration enume = locatorsWithSameLabel.elements();

                while (enume.hasMoreElements()) {

                    Vector enumerateLocatorsHasSameLabelTemp =
                        ((Vector) enume.nextElement());

                    int temp = enumerateLocatorsHasSameLabelTemp.size();
                    for (int k = 0; k < temp; ++k) {
                        ((ArcImpl) arcTemp).appendEndingLocator(
                            (Locator) enumerateLocatorsHasSameLabelTemp.elementAt(k));
                    }
                }
            } else
                {

                // Here the to label is known to exist, so each locator under that label becomes an
                // ending locator, in document order.
                Vector enumerateLocatorsHasSameLabelTemp =
                    ((Vector) locatorsWithSameLabel.get(to));
                int temp = enumerateLocatorsHasSameLabelTemp.size();
                for (int k = 0; k < temp; k++) {
                    ((ArcImpl) arcTemp).appendEndingLocator(
                        (Locator) enumerateLocatorsHasSameLabelTemp.elementAt(k));
                }
            }
        }
    }

    /**
     * Creates a locator that carries its href address and appends it to the declaration,
     * collecting any title children onto it.
     */
    private Locator processLocator( Element element, XLinkDeclarationImpl xLinkDeclarationInstance,XMLBaseResolver xmlBaseResolver) {

        AddressImpl href = null;
        String hrefStr;
        if (hasXLinkNamespaceAttributeValue(element, "href")) {
            hrefStr = getXLinkNamespaceAttributeValue(element, "href");
        } else {
            hrefStr = null;
        }
        if (null != hrefStr) {
            href = createAddress( xmlBaseResolver, hrefStr, element,element);
        }else{
            // A locator without href is still created, with a null address, after the problem is
            // reported.
            XLinkException xLinkException =
                new XLinkException(
                    (short) 1,
                    4097);
            messageReporter.pushMessage(xLinkException.getMessage(), element);
        }

        String xlinkLabel =
            getXLinkNamespaceAttributeValue(element, "label");
        // An invalid label is reported and replaced by "", which never matches a non-empty arc
        // from or to label.
        if(!isNCName(xlinkLabel)){
            XLinkException xLinkException =
                new XLinkException(
                    (short) 1,
                    4098);
            messageReporter.pushMessage(xLinkException.getMessage(), element);
            xlinkLabel=STR_EMPTY;
        }
        
        String xlinkRole =
            getXLinkNamespaceAttributeValue(element, "role");
        String xlinkTitle =
            getXLinkNamespaceAttributeValue(element, "title");
        LocatorImpl xlinkLocator =
            new LocatorImpl(
                xLinkDeclarationInstance,
                element,
                (short) 1,
                xlinkLabel,
                xlinkRole,
                xlinkTitle,
                href);
        // Added to the declaration before its titles are read; the caller also files it under its
        // label.
        xLinkDeclarationInstance.locators.add(xlinkLocator);

        // Only element children with xlink:type title are kept; other children are skipped.
        Node node = element.getFirstChild();
        while (node != null) {
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                node = node.getNextSibling();
                continue;
            }
            String titletype =
                getXLinkNamespaceAttributeValue((Element) node, "type");

            if ("title".equals(titletype)) {
                TitleImpl xlinkTitleInstance =
                    new TitleImpl(node);
                xlinkLocator.titleList.add(xlinkTitleInstance);
            }
            node = node.getNextSibling();
        }
        return xlinkLocator;
    }

    /**
     * Creates an arc and files it under its from label unless that declaration already has an arc
     * with the same from and to labels.
     */
    private Arc processArc(Element element, XLinkDeclarationImpl xLinkDeclarationInstance)
        throws XLinkException {

        ArcImpl returnArc = null;

        String xlinkArcrole =
            getXLinkNamespaceAttributeValue(element, "arcrole");
        String xlinkArcTitle =
            getXLinkNamespaceAttributeValue(element, "title");

        String xlinkArcShow =
            hasXLinkNamespaceAttributeValue(element, "show")
                ? getXLinkNamespaceAttributeValue(element, "show")
                : null;

        // Like the simple-link path, an absent or unknown show or actuate value leaves 0.
        short indexShowArray = 0;
        try {
            indexShowArray = whichValueOfShow(xlinkArcShow);
        } catch (XLinkException xLinkException) {
            messageReporter.pushMessage(xLinkException.getMessage(), element);
        }

        String xlinkActuate =
            hasXLinkNamespaceAttributeValue(element, "actuate")
                ? getXLinkNamespaceAttributeValue(element, "actuate")
                : null;

        short indexActuateArray = 0;
        try {
            indexActuateArray = whichValueOfActuate(xlinkActuate);
        } catch (XLinkException xLinkException) {
            messageReporter.pushMessage(xLinkException.getMessage(), element);
        }

        String xlinkFrom =
            getXLinkNamespaceAttributeValue(element, "from");
        // An invalid from or to label is reported and replaced by "", which the binding pass in
        // processExtendedLink treats as matching any label for to.
        if(!isNCName(xlinkFrom)){
            XLinkException xLinkException =
                new XLinkException(
                    (short) 1,
                    4099);
            messageReporter.pushMessage(xLinkException.getMessage(), element);
            xlinkFrom=STR_EMPTY;
        }
        String xlinkTo =
            getXLinkNamespaceAttributeValue(element, "to");
        if(!isNCName(xlinkTo)){
            XLinkException xLinkException =
                new XLinkException(
                    (short) 1,
                    4100);
            messageReporter.pushMessage(xLinkException.getMessage(), element);
            xlinkTo=STR_EMPTY;
        }

        returnArc =
            new ArcImpl(
                xLinkDeclarationInstance,
                element,
                xlinkArcrole,
                xlinkArcTitle,
                indexShowArray,
                indexActuateArray,
                xlinkFrom,
                xlinkTo);
        // Looks up the list of arcs sharing this from label, creating and registering an empty
        // list the first time a label appears.
        ArcListImpl xLinkDeclHasThisArc=(ArcListImpl) xLinkDeclarationInstance.arcs.get(returnArc.from);

        boolean needToAddToXLinkDeclaration = true;

        if(xLinkDeclHasThisArc==null){
            xLinkDeclHasThisArc= new ArcListImpl();
            xLinkDeclarationInstance.arcs.put(returnArc.from,xLinkDeclHasThisArc);
        }
        
        // Two arcs from "a" to "b" in one link: the second is reported and not added.
        int temp = xLinkDeclHasThisArc.getLength();
        for(int l=0;l<temp;++l){
        	if(xLinkDeclHasThisArc.item(l).getTo().equals(returnArc.to)){
        		needToAddToXLinkDeclaration=false;
        		XLinkException xLinkException =
                new XLinkException(
                    (short) 1,
                    4101);
        		messageReporter.pushMessage(xLinkException.getMessage(), element);
        		break;
        	}
        }
        
        if(needToAddToXLinkDeclaration){
        	xLinkDeclHasThisArc.add(returnArc);
        } 
 

        // Title children are collected even for an arc that was not added.
        Node node = element.getFirstChild();
        while (node != null) {
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                node = node.getNextSibling();
                continue;
            }
            String titletype =
                getXLinkNamespaceAttributeValue((Element) node, "type");

            if ("title".equals(titletype)) {
                TitleImpl xlinkTitleInstance =
                    new TitleImpl(node);
                returnArc.titleList.add(xlinkTitleInstance);
            }
            node = node.getNextSibling();
        }

        // Null tells processExtendedLink not to bind this arc to any locators.
        return needToAddToXLinkDeclaration?returnArc:null;
    }

    /**
     * A resource becomes a locator with no href whose only resource is its own element, so it
     * needs no addressing.
     */
    private Locator processResource(
        Element element,
        XLinkDeclarationImpl xLinkDeclarationInstance) {

        String xlinkLabel =
            getXLinkNamespaceAttributeValue(element, "label");
        if(!isNCName(xlinkLabel)){
            XLinkException xLinkException =
                new XLinkException(
                    (short) 1,
                    4098);
            messageReporter.pushMessage(xLinkException.getMessage(), element);
            xlinkLabel=STR_EMPTY;
        }
        
        String xlinkRole =
            getXLinkNamespaceAttributeValue(element, "role");
        String xlinkTitle =
            getXLinkNamespaceAttributeValue(element, "title");

        LocatorImpl xlinkLocator =
            new LocatorImpl(
                xLinkDeclarationInstance,
                element,
                (short) 2,
                xlinkLabel,
                xlinkRole,
                xlinkTitle,
                null);

        xLinkDeclarationInstance.locators.add(xlinkLocator);
        // The resource node is set here directly, unlike href locators, which get theirs in
        // addressLocators.
        xlinkLocator.resources.add(element);
        return xlinkLocator;
    }

    /**
     * Runs three phases over the whole data set: resolve hrefs into resource nodes, index locators
     * by their starting resource nodes, then load linkbases; the last phase can recurse through
     * createXLinkDataInOneDom and run this method again.
     */
    private void addressLocators() {

        LocatorIterator locatorIterator =
            new LocatorIterator(xLinkDataSet);
        LocatorImpl locatorTemp =
            locatorIterator.nextUnAddressedLocator();
        while (locatorTemp != null) {
            Address address = locatorTemp.getHref();
            if (null != address) {

                String addressUri = address.getURI();
                Node node =
                    locatorTemp.getDefinition();

                Document document = null;
                // A non-empty URI part must name a document already in scope; an empty one, as in
                // href "#x" or "", points into the locator's own document.
                if (addressUri.length() > 0) {

                    // Documents are looked up by encoded absolute URI, so a target that was never
                    // loaded leaves the locator with no resources.
                    document =
                        (Document) xLinkDataSet
                            .getDocumentsOnScope()
                            .get(address.getEncodedAbsoluteURI());
                } else {

                    document = node.getOwnerDocument();
                }
                if (document != null) {
                    String fragmentIdentifier = address.getFragmentIdentifier();

                    // With no fragment the whole document is the resource.
                    if (fragmentIdentifier.length() == 0) {
                        locatorTemp.resources.add(document);
                    } else {
                    	try {
							// A fragment that cannot be unescaped is passed to the XPointer
							// processor as written.
							fragmentIdentifier =  fromEscapedURI(fragmentIdentifier);
						} catch (Exception e) {
						}
						
						try {
                            // The locator's own element is given as the last argument when the
                            // XPointer is evaluated.
                            NodeSet nodeSet =
                            xpp.retrieveNodes(
                                fragmentIdentifier,
                                document,
                                null,
                                node);
                                
                            locatorTemp.resources.add(nodeSet);
                        } catch (XPointerException xex) {
                            XLinkException xlink_ex = new XLinkException((short) 4,16387);
                            messageReporter.pushMessage(
                                xex.getMessage()+"\n"+xlink_ex.getMessage(),
                                node);
                            // On XPointer failure both messages are reported and the whole
                            // document becomes the resource, so the locator is not left empty.
                            locatorTemp.resources.add(document);
                        }
                    }
                }
            }
            locatorTemp = locatorIterator.nextUnAddressedLocator();
        }

        // Each resource node of each locator returned here maps to a list of locators; a node
        // reached by several locators collects them all in one list.
        Locator startingLocator =
            locatorIterator.nextStartingResourceLocator();

        while (startingLocator != null) {
            if (startingLocator.getResources().getLength() != 0) {
                for (int k = 0;
                    k < startingLocator.getResources().getLength();
                    ++k) {
                    Node key = startingLocator.getResources().item(k);
                    LocatorListImpl locatorListInstance =
                        (LocatorListImpl) xLinkDataSet.startingResources.get(key);
                    if (null == locatorListInstance) {
                        locatorListInstance = new LocatorListImpl();
                        xLinkDataSet.startingResources.put(key, locatorListInstance);
                    }
                    locatorListInstance.add(startingLocator);
                }
            }
            startingLocator =
                locatorIterator.nextStartingResourceLocator();
        }

        // Linkbase loading runs last, after this document's locators are fully addressed and
        // indexed.
        LocatorList tLocatorList =
            locatorIterator.nextOnLoadLinkbaseLocators();

        while (tLocatorList != null) {
            int len=tLocatorList.getLength();
            for(int i=0;i<len;i++){
            	processLinkBase((LocatorImpl)tLocatorList.item(i));
            }
            tLocatorList = locatorIterator.nextOnLoadLinkbaseLocators();
        }
    }

    /**
     * Loads the document behind a locator's href and extracts its links, unless that document is
     * already in scope.
     */
    private void processLinkBase(LocatorImpl locator)
        throws XLinkException {

        Address address = locator.href;
        // A locator whose href could not be resolved is reported and skipped.
        if (null == address) {
            XLinkException xLinkException =
                new XLinkException(
                    (short) 2,
                    8193);
            messageReporter.pushMessage(xLinkException.getMessage(),locator.definition);
            return;
        }
        String encUri = address.getEncodedAbsoluteURI();
        Document doc=(Document)xLinkDataSet.getDocumentsOnScope().get(encUri);
        // Already in scope, including the document currently being walked, so nothing is loaded
        // twice.
        if (doc!=null) {
            return;
        }else{
        	try {
        		String uriStr=encUri;
                        // The encoded absolute URI is both the source for the DOM builder and the
                        // document's key in scope; a failure is reported and the remaining
                        // linkbases are still processed.
                        Document document = xlinkDOMBuilder.build(uriStr);
                        createXLinkDataInOneDom(document, uriStr);
			} catch (XLinkException e) {
				messageReporter.pushMessage(e.getMessage(),locator.definition);
			} 
        }
        
    }

    private boolean hasXLinkNamespaceAttributeValue(Element element, String localName) {
        // Only attributes in the XLink namespace count; a plain "type" attribute without that
        // namespace is ignored.
        return element.hasAttributeNS("http://www.w3.org/1999/xlink",localName);
    }

    private final String getXLinkNamespaceAttributeValue(Element element, String localName) {
        // Returns "" for an absent attribute, so callers that must tell absence apart call
        // hasXLinkNamespaceAttributeValue first.
        return element.getAttributeNS("http://www.w3.org/1999/xlink",localName);
    }

    /**
     * True when the scan consumes the whole string; "" also passes, since both lengths are 0, so a
     * missing label or from or to is kept as "".
     */
    private final boolean isNCName(String nCNameStr) {
        return nCNameStr.length() == getNextIndexOfNCName(nCNameStr);
    }

    /**
     * Returns the index of the first character that cannot continue a name: "a-1" gives 3, "1a"
     * gives 0 because a digit cannot start, and "a b" gives 1.
     */
    private final int getNextIndexOfNCName(String nCNameStr) {

        char nMCHAR;
        int size = nCNameStr.length();
        if (size <= 0)
            return 0;
        char start_nMCHAR = nCNameStr.charAt(0);
        // The first character must be '_' or a letter (base or ideographic); ':' is never accepted
        // anywhere.
        if (start_nMCHAR != '_'
            && !XMLCharClass.isBaseChar(start_nMCHAR)
            && !XMLCharClass.isIdeographic(start_nMCHAR)) {
            return 0;
        }

        for (int i = 1; i < size; i++) {
            nMCHAR = nCNameStr.charAt(i);
            if ((nMCHAR == '.')
                || (nMCHAR == '-')
                || (nMCHAR == '_')
                || XMLCharClass.isBaseChar(nMCHAR)
                || XMLCharClass.isIdeographic(nMCHAR)
                || XMLCharClass.isDigit(nMCHAR)
                || XMLCharClass.isCombiningChar(nMCHAR)
                || XMLCharClass.isExtender(nMCHAR)) {
                continue;
            } else {
                return i;
            }
        }
        return size;
    }

    /**
     * Appends the declaration to the list kept for its element's owner document, creating that
     * list on first use; the duplicate checks in the link processors read the same list.
     */
    private void insertXLinkDeclaration(
        XLinkDeclarationImpl xlinkDeclaration) {

        Document document =
            xlinkDeclaration.getDefinition().getOwnerDocument();

        XLinkDeclarationListImpl xLinkDeclarationList =
            (XLinkDeclarationListImpl) xLinkDataSet.getXLinkDeclarations().get(document);

        if (xLinkDeclarationList == null) {
            xLinkDeclarationList = new XLinkDeclarationListImpl();
            xLinkDataSet.xlinkDeclarations.put(document, xLinkDeclarationList);
        }
        xLinkDeclarationList.add(xlinkDeclaration);
    }

    /**
     * Maps show values to codes: absent 0, embed 1, replace 2, new 3, other 4, none 5; any other
     * string throws, and callers then keep 0.
     */
    private short whichValueOfShow(String attributeValue) throws XLinkException {

        short result;
        if (attributeValue == null) {
            result = 0;
        } else if ("new".equals(attributeValue)) {
            result = 3;
        } else if ("replace".equals(attributeValue)) {
            result = 2;
        } else if ("embed".equals(attributeValue)) {
            result = 1;
        } else if ("other".equals(attributeValue)) {
            result = 4;
        } else if ("none".equals(attributeValue)) {
            result = 5;
        } else {
            throw new XLinkException(
                (short) 4,
                16386);
        }
        return result;
    }

    /**
     * Maps actuate values to codes: absent 0, onLoad 1, onRequest 2, other 3, none 4; any other
     * string throws, and callers then keep 0.
     */
    private short whichValueOfActuate(String attributeValue) throws XLinkException {

        short result;
        if (attributeValue == null) {
            result = 0;
        } else if ("onLoad".equals(attributeValue)) {
            result = 1;
        } else if ("onRequest".equals(attributeValue)) {
            result = 2;
        } else if ("other".equals(attributeValue)) {
            result = 3;
        } else if ("none".equals(attributeValue)) {
            result = 4;
        } else {
            throw new XLinkException(
                (short) 4,
                16385);
        }
        return result;
    }

    /**
     * Splits the href at its first '#' and resolves an absolute URI through xml:base; returns
     * null, after reporting against onErrorNode, when resolution fails or gives "".
     */
    private AddressImpl createAddress(XMLBaseResolver xmlBaseResolver, String href,Node baseNode,Node onErrorNode) {
        String uri = STR_EMPTY;
        String fragment = STR_EMPTY;
        // "a.xml#b" gives uri "a.xml" and fragment "b", "#x" gives uri "" and fragment "x",
        // "a.xml#" gives fragment "", and "a.xml" gives no fragment.
        int fragmentIdentifierPos = href.indexOf('#');
        switch (fragmentIdentifierPos) {
            case 0 :
                fragment = href.length() > 1 ? href.substring(fragmentIdentifierPos + 1) : STR_EMPTY ;
                uri = STR_EMPTY;
                break;
            case -1 :
                fragment = STR_EMPTY;
                uri = href;
                break;
            default :
                fragment = fragmentIdentifierPos + 1 < href.length() ? href.substring(fragmentIdentifierPos + 1) : STR_EMPTY;
                uri = href.substring(0, fragmentIdentifierPos);
                break;
        }
        String encodedDocURI = STR_EMPTY;
        String encodedAbsoluteURI = STR_EMPTY;
        try {
            encodedDocURI = xmlBaseResolver.getDocumentBaseURI();
            // The full href, fragment included, is resolved against xml:base in scope at baseNode.
            encodedAbsoluteURI = xmlBaseResolver.resolveAbsoluteURI(baseNode, href);
            if (encodedAbsoluteURI.length() == 0){
                XLinkException xLinkException=new XLinkException((short) 2,8196);
                messageReporter.pushMessage(xLinkException.getMessage(), onErrorNode);
                return null;
            }
            // The fragment is cut from the absolute URI so it can serve as a documents-on-scope
            // key, which is stored without fragments.
            int anchorPos = encodedAbsoluteURI.indexOf('#');
            if (anchorPos >= 0) {
                encodedAbsoluteURI = encodedAbsoluteURI.substring(0, anchorPos);
            }
        } catch (XBaseException xBaseException) {
            XLinkException xLinkException=new XLinkException((short) 2,8196);
            messageReporter.pushMessage(xLinkException.getMessage(), onErrorNode);
            return null;
        }
        // Keeps the document base, the raw URI part, the raw fragment and the encoded absolute
        // URI.
        return new AddressImpl(encodedDocURI,uri,fragment,encodedAbsoluteURI);
    }
    
    
	// Decodes %XX escapes as bytes and encodes other non-ASCII characters as UTF-8.
	static public String fromEscapedURI(String escapedURI) throws NullPointerException, UnsupportedEncodingException {
	  	// Works on bytes so that several %XX escapes together can form one multi-byte UTF-8
	  	// character: "a%C3%A9" yields "a" plus one accented letter.
	  	int dSize = escapedURI.length();
		// Three bytes per input char is enough, since one char encodes to at most three UTF-8
		// bytes and an escape emits one byte for three chars.
		byte[] buf = new byte[dSize * 3];
		int bufp = 0;
		char escapedCh;
    	for(int index=0; index<dSize; index++) {
    		escapedCh = escapedURI.charAt(index);
    		if('%' == escapedCh) {
				// A '%' with fewer than two characters after it is kept as a literal byte, as in
				// "50%" or "%4".
				if(index+2>=dSize) {
					buf[bufp++] = (byte)escapedCh;
					continue;
				}
				char first = escapedURI.charAt(index+1);
				char second = escapedURI.charAt(index+2);
				// "%20" becomes byte 0x20 and the two hex digits are skipped; "%zz" keeps the '%'
				// and leaves "zz" to the following iterations.
				if(isHexadecimalChar(first) && isHexadecimalChar(second)) {
					buf[bufp++] = (byte)Integer.parseInt(escapedURI.substring(index+1, index+3),16);
					index +=2;
				} else {
					buf[bufp++] = (byte)escapedCh;
				}
				continue;
    		} else  {
	    		// Non-ASCII chars are written as their UTF-8 bytes so the final decode turns them
	    		// back into the same char.
	    		if(escapedCh >127) {
					Character ch = new Character(escapedCh);
	    			byte[] cbuf = ch.toString().getBytes("UTF-8");
	    			for(int cindex=0;cindex<cbuf.length;cindex++)
		    			buf[bufp++]=cbuf[cindex];
	    		} else {
		    		buf[bufp++] = (byte)escapedCh;
	    		}    				
    		}
		}
		// Decoding as UTF-8 means escapes that do not form valid UTF-8 become replacement
		// characters rather than an exception.
		return new String(buf,0,bufp,"UTF-8");
	}

    private final static boolean isHexadecimalChar(char ch) {
	    	// Accepts ASCII hex digits in either letter case.
	    	if((ch >= '0' && ch <= '9') ||
	 	   (ch >= 'a' && ch <= 'f') ||
			   (ch >= 'A' && ch <= 'F'))
	    		return true;
	    	return false;
    }
}
