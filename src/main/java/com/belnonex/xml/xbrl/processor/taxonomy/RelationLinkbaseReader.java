/*
 * Writes relation linkbases whose links form trees of RelationLinkData, emitting SAX events
 * through the inherited content handler. Subclasses supply the root trees, the extended-link and
 * arc element names, and may add checks by overriding checkOthers. outputLinks first validates
 * every tree. It then walks each tree recursively to collect parent-to-child links that belong to
 * this linkbase, grouped by XLink declaration. Each group becomes one extended link with a locator
 * for both ends of every arc and each arc written once. Any inconsistency is reported as a
 * SAXException wrapping an XBRLProcessorException.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.util.Utils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Internal class.
 *
 * <p>Document writer implementation for relation linkbase.</p>
 */
abstract class RelationLinkbaseReader
    extends LinkbaseReaderBase
{
    /**
     * Implicitly constructs a relation linkbase writer.
     *
     * @param xbrlDoc XBRL document model.
     * @param lbInfo  linkbase information.
     */
    public RelationLinkbaseReader(XBRLDocument xbrlDoc, LinkbaseInformation lbInfo)
    {
        super(xbrlDoc, lbInfo);
    }

    /**
     * Gets the root relation link data.
     *
     * @param idx   index.
     * @return RelationLinkData instance.
     */
    abstract protected RelationLinkData getRootRelationLinkData(int idx);

    /**
     * Gets the root relation link data count.
     *
     * @return root relation link data count.
     */
    abstract protected int getRootRelationLinkDataCount();

    /**
     * Gets the name of XLink declaration name.
     *
     * @return XLink declaration name.
     */
    abstract protected String getXLinkDeclName();

    /**
     * Gets the name of the relation arc.
     *
     * @return the name of the relation arc.
     */
    abstract protected String getArcName();

    /**
     * Writes linkbase.
     *
     * @exception SAXException  is thrown if an error occurs.
     * @exception IOException   is thrown if an error occurs.
     */
    protected void outputLinks()
        throws SAXException, IOException
    {
        // declMap here is a hashtable whose key is an instance
        // of XBRLXLinkDecl, and value is a list of LinkInformation
        // objects.
        Hashtable declMap = new Hashtable();
        // targetMap maps each locator to the XBRLElement it addresses. Unlike reference linkbases,
        // both ends of every arc are elements.
        Hashtable targetMap = new Hashtable();
        String xLinkDeclName = getXLinkDeclName();
        String arcName = getArcName();

        // Checks datamodel known problems.
        checkElements();
        // The three checks run in this order before anything is written. checkOthers does nothing
        // unless a subclass overrides it.
        checkLinks();
        checkOthers();
        
        // Collect link information.
        for (int i=0; i < getRootRelationLinkDataCount(); i ++)
            embedLinkInformation(getRootRelationLinkData(i),
                                 declMap, targetMap);

        // All root trees add into the same maps, so one declaration's links from several roots end
        // up in a single extended link. Key order follows Hashtable enumeration and is
        // unspecified.
        Enumeration declElems = declMap.keys();

        while (declElems.hasMoreElements()) {
            XBRLXLinkDecl decl = (XBRLXLinkDecl)declElems.nextElement();
            String role = decl.getRole();
            String title = decl.getTitle();
            AttributesImpl cAtts = new AttributesImpl();

            cAtts.addAttribute("http://www.w3.org/1999/xlink",
                               "type",
                               "xlink:type",
                               "CDATA",
                               "extended");
                               
            if ((role != null) && (role.length() > 0))
                cAtts.addAttribute("http://www.w3.org/1999/xlink",
                                   "role",
                                   "xlink:role",
                                   "CDATA",
                                   Utils.toEscapedURI(role));

            if ((title != null) && (title.length() > 0))
                cAtts.addAttribute("http://www.w3.org/1999/xlink",
                                   "title",
                                   "xlink:title",
                                   "CDATA",
                                   title);

            // The extended-link element name comes from the subclass, so the same code writes
            // different kinds of relation linkbase.
            conHandler.startElement("http://www.xbrl.org/2001/XLink/xbrllinkbase",
                                    xLinkDeclName,
                                    xLinkDeclName,
                                    cAtts);

            // These maps are created fresh for each extended link. Locators and arcs are
            // deduplicated, and arc keys checked, only within that extended link.
            Hashtable outputLocMap = new Hashtable();
            Hashtable arcKeyMap = new Hashtable();
            Hashtable counterArcKeyMap = new Hashtable();
            Vector declData = (Vector)declMap.get(decl);

            for (int i=0; i < declData.size(); i ++) {
                LinkInformation linkInfo = (LinkInformation)declData.get(i);
                XBRLArc arc = linkInfo.getArc();
                XBRLArc counterArc = linkInfo.getCounterArc();
                XBRLLocator srcLoc = linkInfo.getSrcLocator();
                XBRLLocator dstLoc = linkInfo.getDestLocator();
                String lFrom = srcLoc.getLabel();
                String lTo   = dstLoc.getLabel();

                // Common locator.
                if (!outputLocMap.containsKey(srcLoc)) {
                    // Non-null because embedLinkInformation bound every locator of a collected
                    // link. The element's id is non-empty, as checkElements already guaranteed.
                    XBRLElement srcElem = (XBRLElement)targetMap.get(srcLoc);
                    TaxonomyInformation txInfo =
                        srcElem.getOwnerTaxonomyInformation();
                    String href = toRelativeURI(
                        lbInfo.getSystemId(),
                        txInfo.getSystemId());

                    outputLocator(srcLoc,
                        href + "#" + srcElem.getId());

                    outputLocMap.put(srcLoc, srcLoc);
                }

                // Common locator.
                if (!outputLocMap.containsKey(dstLoc)) {
                    // The destination is also an element, so it gets a locator here instead of an
                    // inline resource.
                    XBRLElement dstElem = (XBRLElement)targetMap.get(dstLoc);
                    TaxonomyInformation txInfo =
                        dstElem.getOwnerTaxonomyInformation();
                    String href = toRelativeURI(
                        lbInfo.getSystemId(),
                        txInfo.getSystemId());

                    outputLocator(dstLoc,
                        href + "#" + dstElem.getId());

                    outputLocMap.put(dstLoc, dstLoc);
                }

                // Same rule as for reference links: labels "a" and "b" give the key "a^b", and a
                // second, different arc object with that key is fatal.
                String refSpec = lFrom + "^" + lTo;

                if (arcKeyMap.containsKey(refSpec)) {
                    if (arcKeyMap.get(refSpec) != arc) {
                        String[] args = { lFrom, lTo, lbInfo.getSystemId() };
                        throw new SAXException(
                            new XBRLProcessorException(
                                XBRLProcessorException.FATAL_ERROR_ARCS_HAVE_SAME_FROM_AND_TO,
                                args,
                                null));
                    }
                } else
                    arcKeyMap.put(refSpec, arc);

                // Counter arcs use the reversed key and are checked in a separate map.
                if (counterArc != null) {
                    String counterRefSpec = lTo + "^" + lFrom;
                    
                    if (counterArcKeyMap.containsKey(counterRefSpec)) {
                        if (counterArcKeyMap.get(counterRefSpec)
                            != counterArc) {
                            String[] args = { lTo, lFrom, lbInfo.getSystemId() };
                            throw new SAXException(
                                new XBRLProcessorException(
                                    XBRLProcessorException.FATAL_ERROR_ARCS_HAVE_SAME_FROM_AND_TO,
                                    args,
                                    null));
                        }
                    } else
                        counterArcKeyMap.put(counterRefSpec, counterArc);
                }

                // Forward arcs are written with "replace" and true, counter arcs with "replace"
                // and false.
                if (!outputLocMap.containsKey(arc)) {
                    outputArc(linkInfo, arc, arcName, srcLoc, dstLoc,
                        "replace", true);
                    outputLocMap.put(arc, arc);
                }

                if ((counterArc != null) &&
                    !outputLocMap.containsKey(counterArc)) {
                    outputArc(linkInfo, counterArc, arcName, dstLoc, srcLoc,
                        "replace", false);
                    outputLocMap.put(counterArc, counterArc);
                }
            }
            
            conHandler.endElement("http://www.xbrl.org/2001/XLink/xbrllinkbase",
                                  xLinkDeclName,
                                  xLinkDeclName);
        }
    }

    /**
     * Checks elements.
     *
     * @exception SAXException is thrown if an error occurs.
     */
    private void checkElements()
        throws SAXException
    {
        // Checks for elements here.
        Hashtable elemMap = new Hashtable();

        // One map spans all roots, so an element may not sit in two different nodes even when they
        // are in separate trees.
        for (int i=0; i < getRootRelationLinkDataCount(); i ++)
            checkElements_sub(getRootRelationLinkData(i), elemMap);
    }

    /**
     * Checks elements.
     *
     * @exception SAXException is thrown if an error occurs.
     */
    private void checkElements_sub(RelationLinkData rlinkData,
                                   Hashtable elemMap)
        throws SAXException
    {
        // Checks for elements here.
        XBRLElement elem = rlinkData.getElement();

        // Every node, root or child, must name an element.
        if (elem == null) {
            Object[] objs = { rlinkData };
            
            throw new SAXException(
                new XBRLProcessorException(
                    XBRLProcessorException.FATAL_ERROR_ELEMENT_NOT_FOUND_IN_LINK_DATA,
                    null, objs));
        }

        // The id is required because locator hrefs end in "#" plus the element id.
        if ((elem.getId() == null) ||
            (elem.getId().length() == 0)) {
            String[] args = { elem.getName(),
                              elem.getOwnerTaxonomyInformation().
                                  getSystemId() };
            Object[] objs = { elem };
                
            throw new SAXException(
                new XBRLProcessorException(
                    XBRLProcessorException.FATAL_ERROR_NO_ID_ATTRIBUTE_IN_ELEMENT,
                    args, objs));
        }

        // Reaching the same node again is allowed. A different node for the same element is fatal,
        // for example element X appearing under both root 0 and root 1.
        if (elemMap.containsKey(elem) &&
            (elemMap.get(elem) != rlinkData)) {
            String[] args = { elem.getName() };
            Object[] objs = { elem };
            
            throw new SAXException(
                new XBRLProcessorException(
                    XBRLProcessorException.FATAL_ERROR_SAME_ELEMENT_IS_USED_IN_DIFFERENT_LINK_DATA,
                    args, objs));
        }

        elemMap.put(elem, rlinkData);

        // The recursion visits the whole tree, and its depth equals the tree depth.
        for (int i=0; i < rlinkData.getChildCount(); i ++)
            checkElements_sub(rlinkData.getChild(i), elemMap);
    }

    /**
     * Checks for possible known problems.
     *
     * @exception SAXException
     */
    private void checkLinks()
        throws SAXException
    {
        // Roots are checked with checkRoot and all their descendants with checkNotRoot. An
        // XBRLProcessorException from either is wrapped, so callers only see a SAXException.
        try {
            for (int i=0; i < getRootRelationLinkDataCount(); i ++) {
                RelationLinkData rlinkData = getRootRelationLinkData(i);

                xbrlHelper.checkRoot(rlinkData);

                for (int j=0; j < rlinkData.getChildCount(); j ++)
                    checkLinks_sub(rlinkData.getChild(j));
            }
        } catch (XBRLProcessorException ex) {
            throw new SAXException(ex);
        }
    }

    /**
     * Checks for possible known problems.
     *
     * @exception XBRLProcessorException
     */
    private void checkLinks_sub(RelationLinkData rlinkData)
        throws XBRLProcessorException
    {
        // Applies the non-root check to this node and then to every node below it.
        xbrlHelper.checkNotRoot(rlinkData);

        for (int i=0; i < rlinkData.getChildCount(); i ++)
            checkLinks_sub(rlinkData.getChild(i));
    }

    /**
     * Checks for other possible known problems.
     *
     * @exception SAXException
     */
    protected void checkOthers()
        throws SAXException
    {
        // nop.
    }

    /**
     * Embed link information into the hashtable which
     * converts XBRLXLinkDecl object into the list of
     * all LinkInformation objects corresponding to
     * each XBRLXLinkDecl object.
     * This ensures the uniquness of XBRLLocator.
     *
     * This method also normalizes the XBRLXLinkDecl
     * objects. This implies that certain links will be
     * grouped into one extended link element,
     * even though they appear in separated extended
     * link elements in the taxonomy document.
     *
     * @param rlinkData     relation link data.
     * @param declMap       the target hashtable for XLink declarations.
     * @param targetMap     the target hashtable for XBRL elements / locators.
     * @exception SAXException   is thrown if an error occurs.
     */
    private void embedLinkInformation(RelationLinkData rlinkData,
                                      Hashtable declMap,
                                      Hashtable targetMap)
        throws SAXException
    {
        // Collect target information.
        for (int i=0; i < rlinkData.getChildCount(); i ++) {
            // Each child must have at least one LinkInformation from its parent. This is checked
            // before filtering by linkbase, so a child whose links all belong to another linkbase
            // still passes.
            RelationLinkData child = rlinkData.getChild(i);
            Enumeration linkEnum =
                rlinkData.getLinkInformation(child);

            if (!linkEnum.hasMoreElements()) {
                Object[] objs = { rlinkData };
                
                throw new SAXException(
                    new XBRLProcessorException(
                        XBRLProcessorException.FATAL_ERROR_NO_LINK_INFORMATION,
                        null, objs));
            }

            while (linkEnum.hasMoreElements()) {
                LinkInformation linkInfo =
                    (LinkInformation)linkEnum.nextElement();
                XBRLXLinkDecl decl =
                    (linkInfo.
                        getArc().getOwnerXLinkDecl());

                // Only links whose declaration belongs to this linkbase are collected, compared by
                // object reference with lbInfo.
                if (decl.getOwnerDocumentInformation() == lbInfo) {

                    // Check whether the locators point the same
                    // location from different link data.
                    XBRLLocator srcLoc = linkInfo.getSrcLocator();
                    XBRLLocator dstLoc = linkInfo.getDestLocator();

                    // Source locators bind to the parent's element and destination locators to the
                    // child's element. Binding either one to a different element is fatal.
                    if (targetMap.containsKey(srcLoc) &&
                        (targetMap.get(srcLoc) !=
                            rlinkData.getElement())) {
                        String[] args = { srcLoc.getLabel(),
                                          lbInfo.getSystemId() };
                        Object[] objs = { srcLoc };
                        
                        throw new SAXException(
                            new XBRLProcessorException(
                                    XBRLProcessorException.FATAL_ERROR_SAME_LOCATOR_IS_USED,
                                    args, objs));
                    }

                    if (targetMap.containsKey(dstLoc) &&
                        (targetMap.get(dstLoc) !=
                            child.getElement())) {
                        String[] args = { dstLoc.getLabel(),
                                          lbInfo.getSystemId() };
                        Object[] objs = { dstLoc };
                        
                        throw new SAXException(
                            new XBRLProcessorException(
                                    XBRLProcessorException.FATAL_ERROR_SAME_LOCATOR_IS_USED,
                                    args, objs));
                    }

                    // Bindings are made only after both checks pass, so a locator keeps its first
                    // target.
                    targetMap.put(srcLoc, rlinkData.getElement());
                    targetMap.put(dstLoc, child.getElement());

                    // Embed information about link decl.
                    Vector linkData = (Vector)declMap.get(decl);

                    // The group is created on first use. Links are appended in tree-walk order,
                    // which sets the order of locators and arcs in the output.
                    if (linkData == null) {
                        linkData = new Vector();
                        declMap.put(decl, linkData);
                    }
                    linkData.add(linkInfo);
                }
            }
            
            // Recursion follows the child's own links, so each tree is collected depth first with
            // parents before children. Every child is visited, even one with no links collected
            // for this linkbase.
            embedLinkInformation(child, declMap, targetMap);
        }
    }
}
