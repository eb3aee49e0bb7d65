/*
 * Turns the definition arcs of an XLink data set into a parent-child graph of DefinitionLinkData
 * objects held by the XBRLDocument, then picks out the roots. processLinks visits every resource
 * node that maps to an XBRLElement, each locator on that node and each definition arc starting at
 * it. It resolves the arc's ending locators, loading the referenced document when a locator has no
 * resources, and joins parent and child through one LinkDataMaker, adding a LinkInformation per
 * arc. Unlike the calculation processor, it makes no check that elements are items. The root phase
 * runs only once the whole pass is done and parent counts are complete.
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
import com.belnonex.xml.xbrl.datamodel.taxonomy.DefinitionLinkData;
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
 * Processes a definition linkbase.
 *
 * Builds a set of document objects corresponding to 
 * the information supplied by the linkbase.
 * 
 */
public final class DefinitionLinkbaseProcessor extends LinkbaseProcessorBase
{

    /**
     * Link processing method. <p>
     *
     * This methods reads linkbases and create 
     * a set of DefinitionLinkData objects.
     *
     * @param doc The XBRLDocument being built.
     * @param xlinkProcessor The XLinkProcessor instance keeping the data
     *
     * @param linkbaseInfoHash
     *        A Hashtable containing the information
     *        of the linkbase documents.
     *
     * @throws com.belnonex.xml.xbrl.processor.XBRLProcessorException when a problems occurs
     * @throws java.io.IOException when an IO related exception occurs
     * 
     */
    protected void processLinks(
        XBRLDocument             doc, 
        XLinkProcessor           xlinkProcessor,
        Hashtable                linkbaseInfoHash
    )
        throws XBRLProcessorException, IOException
    {

        // Without a data set there is nothing to read, so no link data or roots are created.
        XLinkDataSet xlinkDataSet = xlinkProcessor.getDataSet();
        if (xlinkDataSet == null) {
            return;
        }

        // Object LinkInformation
        LinkInfoMaker informationMaker = new LinkInfoMaker();
        // Problems found while converting arcs and locators go to this processor's error handler.
        informationMaker.setErrorHandler(errHandler);

        // Object to build a data structure(tree) 
        // of various sets of nodes and arcs
        LinkDataMaker linkDataMaker = new LinkDataMaker();
        // The maker is bound to the document, and the root phase below enumerates the definition
        // link data it holds.
        linkDataMaker.setDocument(doc);

        // Holds counter arcs synthesised for arcs without one, keyed by the source arc, so an arc
        // met again reuses its first synthesised XBRLArc.
        Hashtable<Arc, XBRLArc> counterArcsTable = new Hashtable<Arc, XBRLArc>();


        // For each node
        LocatorHashtable resourceObjects = xlinkDataSet.getResourceObjects();
        // Nodes that getElement cannot map to an XBRLElement are skipped, along with every arc
        // that starts at them.
        for (Enumeration enu = resourceObjects.keys(); enu.hasMoreElements(); ) 
        {
            Node parent = (Node) enu.nextElement();
            // Obtains the element from the parent.
            XBRLElement elem = getElement(parent);
            if (elem == null) {
                continue;
            }

            // Locators
            LocatorList locators = resourceObjects.get(parent);
            // Each locator is processed separately, because each has its own link declaration and
            // its own starting arcs.
            for (int le = 0; le < locators.getLength(); le++) {
                Locator locator = locators.item(le);
                
                // Obtains object LinkbaseInformation.
                LinkbaseInformation lbInfo 
                    = (LinkbaseInformation)linkbaseInfoHash.get(
                        locator.getDefinition().getOwnerDocument()
                      );
                // A locator whose owning document is missing from linkbaseInfoHash is reported as
                // fatal error 16405 with its label.
                if (lbInfo == null) {
                    String[] insertTxt = { locator.getLabel() };
                    xbrlHelper.throwFatalError(
                        16405, insertTxt, null
                    );
                }
                
                // Creates XBRLXLinkDecl from the entry. 
                XBRLXLinkDecl decl
                    = informationMaker.getXBRLXLinkDecl(
                        locator.getParent(), lbInfo
                      );
                // Creates XBRLLocator
                XBRLLocator xbrlLocator
                    = informationMaker.getLocator(locator, decl);
                
                // Arcs
                ArcList arcs
                    = xbrlHelper.getArcsByStartingResourceLocator(locator);
                // Only arcs that start at this locator are visited, so each arc is handled from
                // its from side.
                for (int arcc = 0; arcc < arcs.getLength(); arcc++) {
                    Arc arc = arcs.item(arcc);

                    // Arc Type
                    short arcType = xbrlHelper.getLinkType(arc);

                    // An arcrole that maps to no known link type gives fatal error 16425. Valid
                    // arcs of types other than definition are ignored.
                    if (arcType == XBRLHelper.LINK_TYPE_INVALID) {
                        String[] insertTxt1 = { 
                            arc.getArcrole(), lbInfo.getSystemId()
                        };
                        Object[] insertObj1 = { arc.getDefinition() };
                        xbrlHelper.throwFatalError(
                            16425, insertTxt1, insertObj1
                        );
                    }

                    // Definition arcs only.
                    if (arcType == XBRLHelper.LINK_TYPE_DEFINITION) {
                        // Find a counter arc.
                        Arc carc = xbrlHelper.getCounterArc(arc);
                        // Create XBRLArc from arc entry.
                        XBRLArc xbrlArc
                            = informationMaker.getArc(arc, arcType, decl);
                        // The counter arc is taken from the linkbase if present. Otherwise it is
                        // synthesised only when compCArc is set, and it stays null when compCArc
                        // is not set.
                        XBRLArc cxbrlArc;
                        if (carc == null) {
                            if (compCArc) {
                                // A previously synthesised counter arc is reused, so repeat visits
                                // of one arc share the same XBRLArc.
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

                                // The missing counter arc warning is issued each time the arc is
                                // visited, even when the counter arc comes from the table.
                                errHandler.warning(
                                    new XBRLProcessorException(
                                        XBRLProcessorException.WARNING_NO_COUNTER_ARC, insertTxt2, insertObj2
                                    )
                                );
                            } else {
                                cxbrlArc = null;
                            }
                        } else {
                            // The counter arc gets the same arc type and declaration as the arc it
                            // mirrors.
                            cxbrlArc = informationMaker.getArc(carc, arcType, decl);
                        }
                        // Obtains locator list of "ending-resource" locator.
                        LocatorList endLocators
                            = xlinkProcessor.getEndingResourceLocators(arc);
                        // Every locator matching the arc's to side becomes its own child link.
                        for (int endc = 0; endc < endLocators.getLength(); endc++) {
                            Locator eLocator = endLocators.item(endc);
                            // The ending locator shares the starting locator's declaration, since
                            // an arc connects locators of one extended link.
                            XBRLLocator exbrlLocator
                                = informationMaker.getLocator(eLocator, decl);

                            NodeSet eResources = eLocator.getResources();
                            // An empty resource set triggers loading of the href target into the
                            // data set, preceded by a message naming the unescaped URI. Locators
                            // without an href produce no child link.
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
                                    // The resources are read again so the appended document's
                                    // nodes are linked; skipping this would leave the loop empty
                                    // and lose the relationship.
                                    eResources = eLocator.getResources();
                                }
                            }
                            
                            // Process nodes connected with this arc.
                            for (int enoden = 0; enoden < eResources.getLength(); enoden++) {
                                Node eNode = eResources.item(enoden);
                                XBRLElement endElem = getElement(eNode);
                                // An unresolvable resource node gives fatal error 16406 when the
                                // locator has no href, or 16407 with the href's URI and fragment
                                // when it has one.
                                if (endElem == null) {
                                    Address href = eLocator.getHref();
                                    if (href == null) {
                                        String[] insertTxt4 = { lbInfo.getSystemId() };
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
                                // Build RelationLinkData objects.
                                RelationLinkData parent_linkData
                                    = linkDataMaker.getDefinitionLinkData(elem);
                                // Parent and child link data come from the same maker the root
                                // phase enumerates.
                                DefinitionLinkData child_linkData
                                    = linkDataMaker.getDefinitionLinkData(endElem);
                                
                                // The edge is added once per pair, while link information is added
                                // per arc. Three arcs from A to B therefore give one child edge
                                // with three link informations.
                                if (!parent_linkData.containsChild(child_linkData)) {
                                    // Connects such parent-child relationships.
                                    if (parent_linkData instanceof RelationLinkDataImpl) {
                                        ((RelationLinkDataImpl)parent_linkData)
                                            .insertChild_nc(child_linkData, null);
                                    } else {
                                        // When the link data is not a RelationLinkDataImpl, the
                                        // interface insertChild is used instead; both calls pass
                                        // null as the second argument.
                                        parent_linkData.insertChild(child_linkData, null);
                                    }
                                } 

                                // The link information records the arc, its counter arc or null,
                                // and both locators.
                                LinkInformation linkInformation 
                                    = parent_linkData.createLinkInformation(
                                          xbrlArc, cxbrlArc, xbrlLocator, exbrlLocator
                                      );
                                parent_linkData.addLinkInformation(
                                    child_linkData, linkInformation
                                );
                            } //for(enoden)
                        } //for(endc)
                    } //if(arcType)
                } //for(arcc)
            } // for(le)
        } //for(parent)


        //
        // Inserts roots
        //

        /*
         * This table is required to avoid looping of link traversals. 
         */
        Hashtable<DefinitionLinkData, DefinitionLinkData> checked = new Hashtable<DefinitionLinkData, DefinitionLinkData>();

        // This phase must follow the full arc pass, because it relies on each link data's final
        // parent count.
        for (Enumeration enu = linkDataMaker.getDefinitionLinkData(); 
             enu.hasMoreElements(); ) 
        {
            DefinitionLinkData ld = (DefinitionLinkData) enu.nextElement();

            // Treats as root if it has no parent.
            if (ld.getParentCount() == 0) {
                // Parentless link data are checked as roots and added to the document's definition
                // roots, which DefinitionLinkbaseReader later walks.
                xbrlHelper.checkRoot(ld);

                doc.addRootDefinitionLinkData(ld);
            } else {
                // Detects and reports looping of links.
                if (!checked.containsKey(ld)) {
                    // The shared checked table keeps a node from being searched for loops more
                    // than once; each search begins with an empty path vector.
                    xbrlHelper.checkLoopOfLinks(ld, new Vector<DefinitionLinkData>(), checked);
                }

                // Each link data that has a parent goes through checkNotRoot, whether or not the
                // loop search ran for it.
                xbrlHelper.checkNotRoot(ld);
            }

        } //for(Enumeration roots)

    } // #processLinks



    /**
     * Returns the extended link type accepted. 
     *
     * @param localName the localname part of the linkType
     * @param namespaceUri the namespace part of the linkType
     * @param linkRole the role of the linkType
     * @return'true' if this processor can handle this kind of linkType
     *         'false' otherwise
     *
     */
    public boolean canProcess(
        String namespaceUri, String localName, String linkRole
    )
    {
        // Only the definition link-reference namespace is accepted, and null returns false. The
        // local name and link role are ignored.
        return (   (namespaceUri != null)
                && namespaceUri.equals("http://www.xbrl.org/linkprops/linkRef/definition") 
               );
    }
    

    
    /**
     * Returns the name of the processor.
     */
    public String getName()
    {
        // This fixed label identifies the processor.
        return "definition";
    }

} // class DefinitionLinkbaseProcessor
