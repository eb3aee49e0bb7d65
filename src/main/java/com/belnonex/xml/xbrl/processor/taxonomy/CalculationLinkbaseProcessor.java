/*
 * Turns the calculation arcs of an XLink data set into a parent-child graph of CalculationLinkData
 * objects held by the XBRLDocument, then picks out the roots. processLinks visits every resource
 * node that maps to an XBRLElement, each locator on that node and each calculation arc starting at
 * it. It resolves each arc's ending locators, loading the referenced document when a locator has
 * no resources yet, and joins parent and child through one shared LinkDataMaker, adding one
 * LinkInformation per arc. Roots are registered and the loop checks run only after that whole
 * pass. canProcess accepts only the calculation link namespace, and getName returns the
 * processor's label.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.RelationLinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationLinkData;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.processor.common.LinkDataMaker;
import com.belnonex.xml.xbrl.processor.common.LinkInfoMaker;
import com.belnonex.xml.xbrl.processor.common.XBRLHelper;
import com.belnonex.xml.xbrl.util.Utils;
import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProcessor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Processes a calculation linkbase.
 *
 * Builds a set of document objects corresponding to 
 * the information supplied by the linkbase.
 *
 */
public final class CalculationLinkbaseProcessor extends LinkbaseProcessorBase
{

    /**
     * Link processing method. <p>
     *
     * This methods reads a linkbases and creates 
     * a set of CalculationLinkData objects.
     *
     * @param doc the XBRLDocument being built.
     * @param xlinkProcessor the XLinkProcessor instance keeping data.
     * @param linkbaseInfoHash A Hashtable containing the informations
     *                         about the XLink documents.
     *
     * @throws com.belnonex.xml.xbrl.processor.XBRLProcessorException 
     *         When a problems occurs.
     * @throws java.io.IOException
     *         When an IO related exception occurs.
     * 
     */
    protected void processLinks(
        XBRLDocument             doc, 
        XLinkProcessor           xlinkProcessor, 
        Hashtable                linkbaseInfoHash
    )
        throws XBRLProcessorException, IOException
    {

        // Without a data set there is nothing to traverse, so the method returns before any link
        // data or root is created.
        XLinkDataSet xlinkDataSet = xlinkProcessor.getDataSet();
        if (xlinkDataSet == null) {
            return;
        }

        // Object LinkInformation
        LinkInfoMaker informationMaker = new LinkInfoMaker();
        // The maker reports problems in the arcs and locators it converts through the same handler
        // this processor uses.
        informationMaker.setErrorHandler(errHandler);

        // Object to build a data structure(tree) 
        // of various sets of nodes and arcs
        LinkDataMaker linkDataMaker = new LinkDataMaker();
        // The maker is bound to the document being built, and the root phase below enumerates the
        // link data it holds.
        linkDataMaker.setDocument(doc);

        // Holds locators already reported for a non-item element. It is keyed by locator, so one
        // locator used by ten arcs gives one error, while an element reached through two different
        // locators is reported once per locator.
        Hashtable<XBRLLocator, XBRLLocator> reportedLocators
            = new Hashtable<XBRLLocator, XBRLLocator>();
        // Holds counter arcs synthesised for arcs that have none, keyed by the source arc, so an
        // arc met again reuses the same XBRLArc.
        Hashtable<Arc, XBRLArc> counterArcsTable = new Hashtable<Arc, XBRLArc>();

        // We'll traverse the linkbase, which has been treated as a tree
        LocatorHashtable resourceObjects = xlinkDataSet.getResourceObjects();
        // Each key is a node that locators point at; the arcs of nodes that getElement cannot map
        // to an XBRLElement are never read.
        for (Enumeration enu = resourceObjects.keys(); enu.hasMoreElements(); ) {
            Node parent = (Node) enu.nextElement();
            XBRLElement elem = getElement(parent);
            if (elem == null) {
                continue;
            }

            // Obtain locators list.
            LocatorList locators = resourceObjects.get(parent);
            // Each locator on this node is handled on its own, because each carries its own link
            // declaration and its own starting arcs.
            for (int le = 0; le < locators.getLength(); le++) {
                Locator locator = locators.item(le);

                // The locator's owning document must be one of the described linkbases; if it is
                // not, fatal error 16405 is reported with the locator label as its insert text.
                LinkbaseInformation lbInfo = (LinkbaseInformation)linkbaseInfoHash.get(
                    locator.getDefinition().getOwnerDocument()
                );
                if (lbInfo == null) {
                    String[] insertTxt = { locator.getLabel() };
                    xbrlHelper.throwFatalError(
                        16405, insertTxt, null
                    );
                }
                
                // Create XBRLXLinkDecl from entry. 
                XBRLXLinkDecl decl
                    = informationMaker.getXBRLXLinkDecl(
                        locator.getParent(), lbInfo
                      );
                // Create XBRLLocator Object.
                XBRLLocator xbrlLocator
                    = informationMaker.getLocator(locator, decl);

                // Only arcs whose starting resource is this locator are taken, so each arc is
                // processed from its from side.
                ArcList arcs
                    = xbrlHelper.getArcsByStartingResourceLocator(locator); 
                for (int arcc = 0; arcc < arcs.getLength(); arcc++) {
                    Arc arc = arcs.item(arcc);
                    // Arc Type.
                    short arcType = xbrlHelper.getLinkType(arc);

                    // An arcrole that yields no known link type is reported as fatal error 16425
                    // with the arcrole, the linkbase system id and the arc definition. Valid arcs
                    // of any type other than calculation pass both tests and are ignored here.
                    if (arcType == XBRLHelper.LINK_TYPE_INVALID) {
                        String[] insertTxt1 = { 
                            arc.getArcrole(), lbInfo.getSystemId()
                        };
                        Object[] insertObj1 = { arc.getDefinition() };
                        xbrlHelper.throwFatalError(
                            16425, insertTxt1, insertObj1
                        );
                    }

                    // Calculation arcs only.
                    if (arcType == XBRLHelper.LINK_TYPE_CALCULATION) {
                        // Find counter arc.
                        Arc carc = xbrlHelper.getCounterArc(arc);
                        // Create XBRLArc from arc entry.
                        XBRLArc xbrlArc
                            = informationMaker.getArc(arc, arcType, decl);
                        // The counter arc is converted from the linkbase when one exists.
                        // Otherwise it is synthesised only when compCArc is set, and left null
                        // when it is not.
                        XBRLArc cxbrlArc;
                        if (carc == null) {
                            if (compCArc) {
                                // A cached counter arc is reused, and the put that follows stores
                                // the same value again, leaving the table unchanged on repeat
                                // visits.
                                cxbrlArc = (counterArcsTable.containsKey(arc))
                                      ? counterArcsTable.get(arc)
                                      : xbrlHelper.createCounterArc(
                                            arc, xbrlArc, xbrlLocator
                                        );
                                counterArcsTable.put(arc, cxbrlArc);
                                String[] insertTxt2 = {
                                    arc.getFrom(), arc.getTo(),
                                    lbInfo.getSystemId()
                                };
                                Object[] insertObj2 = { arc.getDefinition() };
                                // The warning is issued on every visit of such an arc, whether its
                                // counter arc was built now or taken from the table.
                                errHandler.warning(
                                    new XBRLProcessorException(
                                        XBRLProcessorException.WARNING_NO_COUNTER_ARC, insertTxt2, insertObj2
                                    )
                                );
                            } else {
                                cxbrlArc = null;
                            }
                        } else {
                            // The counter arc is converted with the same arc type and declaration
                            // as the arc itself.
                            cxbrlArc = informationMaker.getArc(carc, arcType, decl);
                        }
                        // Obtain "ending-resource" locator list.
                        LocatorList endLocators
                            = xlinkProcessor.getEndingResourceLocators(arc);
                        // An arc can end on several locators sharing its to label, and each one
                        // becomes a separate child link.
                        for (int endc = 0; endc < endLocators.getLength(); endc++) {
                            Locator eLocator = endLocators.item(endc);
                            // The ending locator is converted with the starting locator's
                            // declaration decl, because an arc joins locators within one extended
                            // link.
                            XBRLLocator exbrlLocator
                                = informationMaker.getLocator(eLocator, decl);

                            NodeSet eResources = eLocator.getResources();
                            // An empty resource set means the target is not in the data set yet.
                            // If the locator has an href, a message is issued and the document at
                            // its absolute URI is appended. If there is no href, no child link is
                            // made for this locator.
                            if (eResources.getLength() == 0) {
                                Address href = eLocator.getHref();
                                if (href != null) {
                                    String[] insertTxt3 = {
                                        Utils.fromEscapedURI(
                                            href.getEncodedAbsoluteURI()
                                        )
                                    };
                                    errHandler.message(
                                        new XBRLProcessorException(
                                            XBRLProcessorException.MESSAGE_APPEND_RESOURCE, insertTxt3, null
                                        )
                                    );
                                    xlinkProcessor.appendToXLinkDataSet(
                                        href.getEncodedAbsoluteURI()
                                    );
                                    // Reading the resources again after the append lets the newly
                                    // added nodes drive the loop below. Without it the loop would
                                    // see zero nodes and the relationship would be dropped.
                                    eResources = eLocator.getResources();
                                }
                            }
                            
                            // Process child nodes connecting with this arc.
                            for (int enoden = 0; enoden < eResources.getLength(); enoden++) {
                                Node eNode = eResources.item(enoden);
                                
                                // Every resource node must map to an element. When one does not,
                                // fatal error 16406 is reported if the locator has no href, and
                                // 16407 is reported with the href's URI and fragment identifier if
                                // it has one.
                                XBRLElement echild = getElement(eNode);
                                if (echild == null) {
                                    Address href = eLocator.getHref();
                                    if (href == null) {
                                        String[] insertTxt4 = {
                                            lbInfo.getSystemId()
                                        };
                                        Object[] insertObj3 = { eLocator.getDefinition() };
                                        xbrlHelper.throwFatalError(
                                            16406, insertTxt4, insertObj3
                                        );
                                    } else {
                                        String[] insertTxt5 = { 
                                            href.getURI(),
                                            href.getFragmentIdentifier(),
                                            href.getURI(),
                                            lbInfo.getSystemId()
                                        };
                                        Object[] insertObj4 = { eLocator.getDefinition() };
                                        xbrlHelper.throwFatalError(
                                            16407, insertTxt5, insertObj4
                                        );
                                    }
                                }
                                // Reports an error if the parent element is not 
                                // an item element.
                                if (   (elem.getElementType()
                                             != XBRLElement.ELEMENT_TYPE_ITEM)
                                    && !reportedLocators.containsKey(xbrlLocator)
                                   )
                                {
                                    // A non-item parent is reported only once per starting
                                    // locator. For example, a tuple reached through locator L with
                                    // three children gives one error, not three.
                                    String[] insertTxt6 = {
                                        elem.getName(), lbInfo.getSystemId()
                                    };
                                    errHandler.error(
                                        new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_INVALID_CALCULATION_ELEMENT, insertTxt6, null
                                        )
                                    );
                                    reportedLocators.put(xbrlLocator, xbrlLocator);
                                }
                                
                                // Reports an error if the child element is not 
                                // an item element.
                                if (  (echild.getElementType()
                                            != XBRLElement.ELEMENT_TYPE_ITEM)
                                   && !reportedLocators.containsKey(exbrlLocator)
                                   )
                                {
                                    // The same rule applies to each child element, keyed by its
                                    // ending locator exbrlLocator.
                                    String[] insertTxt7 = {
                                        echild.getName(), lbInfo.getSystemId()
                                    };
                                    errHandler.error(
                                        new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_INVALID_CALCULATION_ELEMENT, insertTxt7, null
                                        )
                                    );
                                    reportedLocators.put(exbrlLocator, exbrlLocator);
                                }
                                            
                                // Build RelationLinkData object.
                                RelationLinkData parent_linkData 
                                    = linkDataMaker.getCalculationLinkData(elem);
                                // Both sides come from the one maker whose link data the root
                                // phase later enumerates.
                                CalculationLinkData child_linkData 
                                    = linkDataMaker.getCalculationLinkData(echild);

                                // The child edge is inserted only once per parent-child pair, but
                                // a LinkInformation is added for every arc. So two arcs from A to
                                // B, say from two linkbases, give one child edge carrying two link
                                // informations.
                                if (!parent_linkData.containsChild(child_linkData)) {
                                    // Connects such parent-child relationships.
                                    if (parent_linkData instanceof RelationLinkDataImpl) {
                                        ((RelationLinkDataImpl)parent_linkData)
                                            .insertChild_nc(child_linkData, null);
                                    } else {
                                        // Link data that are not RelationLinkDataImpl fall back to
                                        // the interface insertChild; both calls pass null as the
                                        // second argument.
                                        parent_linkData.insertChild(child_linkData, null);
                                    }
                                }
                                
                                // Each link information holds the arc, its counter arc or null,
                                // and the starting and ending locators. CalculationLinkbaseReader
                                // later reads its source and destination locators.
                                LinkInformation linkInformation
                                    = parent_linkData.createLinkInformation(
                                          xbrlArc, cxbrlArc, xbrlLocator, exbrlLocator
                                      );
                                parent_linkData.addLinkInformation(
                                    child_linkData, linkInformation
                                );
                            } //for(enoden)
                        } //for(endc)
                    } //if(arc type)
                } //for(arcc)
            } //for(le)
        } //for(parent)



        //
        // Inserts roots
        //

        /*
         * This table is required to avoid looping of link traversals. 
         */
        Hashtable<CalculationLinkData, CalculationLinkData> checked = new Hashtable<CalculationLinkData, CalculationLinkData>();

        // Roots are chosen only after every arc has been processed, because only then are parent
        // counts final. Choosing them inside the first pass could mark a child as a root before
        // its parent's arc had been seen.
        for (Enumeration enu = linkDataMaker.getCalculationLinkData();
             enu.hasMoreElements(); ) 
        {
            CalculationLinkData ld
                = (CalculationLinkData) enu.nextElement();

            // Treats as root if it has no paremt.
            if (ld.getParentCount() == 0) {
                // A link data with no parents is checked as a root and registered on the document,
                // where CalculationLinkbaseReader later starts its walks.
                xbrlHelper.checkRoot(ld);
               
                doc.addRootCalculationLinkData(ld);
            } else {
                // Detects and reports loop of links.
                if (!checked.containsKey(ld)) {
                    // The checked table is shared across iterations, so a node already covered by
                    // checkLoopOfLinks is not searched again. Each new search starts with an empty
                    // path vector.
                    xbrlHelper.checkLoopOfLinks(ld, new Vector<CalculationLinkData>(), checked);
                }

                // Every non-root link data goes through checkNotRoot, even when its loop search
                // was skipped.
                xbrlHelper.checkNotRoot(ld);
            }
            
        } // for(enu)

    } //#processLinks


    /**
     * Returns the extended link type accepted. 
     *
     * @param localName the localname part of the linkType
     * @param namespaceUri the namespace part of the linkType
     * @param linkRole the role of the linkType
     * @return'true' if this processor can handle this kind of linkType,
     *         'false' otherwise
     *
     */
    public boolean canProcess(
        String namespaceUri, String localName, String linkRole
    )
    {
        // Only the calculation link-reference namespace is accepted, and a null namespace returns
        // false. localName and linkRole are not consulted.
        return (   (namespaceUri != null)
                && namespaceUri.equals("http://www.xbrl.org/linkprops/linkRef/calculation") 
               );
    }
    
    /**
     * Returns the name of processor.
     */
    public String getName()
    {
        // This fixed label identifies the processor.
        return "calculation";
    }

} // class CalculationLinkbaseProcessor
