/*
 * Serializes the reference links of one linkbase as SAX events on the inherited content handler.
 * outputLinks first requires every element in the reference link data to carry an id.
 * embedLinkInformation then indexes the element-to-reference links that belong to this linkbase,
 * grouping them by extended-link declaration and binding each locator to its target. Each group
 * becomes one referenceLink element holding a locator per source element, an inline reference
 * resource per destination, and its arcs, each written once. A reused locator or two arcs with
 * equal from and to labels abort the output with a SAXException wrapping an
 * XBRLProcessorException.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Part;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Reference;
import com.belnonex.xml.xbrl.datamodel.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.ReferenceLinkData;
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
 * A document writer implementation for reference linkbase.
 */
final class ReferenceLinkbaseReader
    extends LinkbaseReaderBase
{
    /**
     * Constructs a document writer implementation for
     * reference linkbase.
     *
     * @param xbrlDoc XBRL document model.
     * @param lbInfo  linkbase information.
     */
    public ReferenceLinkbaseReader(XBRLDocument xbrlDoc, LinkbaseInformation lbInfo)
    {
        super(xbrlDoc, lbInfo);
    }

    /**
     * Outputs linkbase.
     *
     * @exception SAXException  is thrown if an error occurs.
     * @exception IOException   is thrown if an error occurs.
     */
    protected void outputLinks()
        throws SAXException, IOException
    {
        // declMap maps each XLink declaration to a Vector of its LinkInformation objects.
        // targetMap maps each locator to what it stands for: an XBRLElement for a source, a
        // Reference for a destination. embedLinkInformation fills both and the loop below only
        // reads them.
        Hashtable declMap = new Hashtable();
        Hashtable targetMap = new Hashtable();
        ReferenceLinkData rootLinkData = xbrlDoc.getReferenceLinkData();

        // Runs before anything is written, so a missing id fails before any output starts. The id
        // is needed later to build each locator href.
        checkElements();
        embedLinkInformation(rootLinkData, declMap, targetMap);

        // One referenceLink is written per key. Hashtable enumeration order is unspecified, so the
        // order of extended links in the output need not match the taxonomy.
        Enumeration declElems = declMap.keys();

        while (declElems.hasMoreElements()) {
            XBRLXLinkDecl decl = (XBRLXLinkDecl)declElems.nextElement();
            String role = decl.getRole();
            String title = decl.getTitle();
            // A null or empty role or title is left out rather than written as an empty attribute.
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

            conHandler.startElement("http://www.xbrl.org/2001/XLink/xbrllinkbase",
                                    "referenceLink",
                                    "referenceLink",
                                    cAtts);

            // These three maps are created fresh for each extended link, so deduplication and
            // arc-key conflicts are checked within one referenceLink only. outputLocMap holds
            // locators and arcs alike and records what has already been written.
            Hashtable outputLocMap = new Hashtable();
            Hashtable arcKeyMap = new Hashtable();
            Hashtable counterArcKeyMap = new Hashtable();
            // Never null here, because embedLinkInformation puts a key into declMap together with
            // a Vector and adds at least one entry to it.
            Vector declData = (Vector)declMap.get(decl);

            for (int i=0; i < declData.size(); i ++) {
                LinkInformation linkInfo = (LinkInformation)declData.get(i);
                ReferenceArc arc = (ReferenceArc)linkInfo.getArc();
                ReferenceArc counterArc =
                    (ReferenceArc)linkInfo.getCounterArc();
                XBRLLocator srcLoc = linkInfo.getSrcLocator();
                XBRLLocator dstLoc = linkInfo.getDestLocator();
                String lFrom = srcLoc.getLabel();
                String lTo   = dstLoc.getLabel();

                // Common locator.
                if (!outputLocMap.containsKey(srcLoc)) {
                    // Non-null because embedLinkInformation bound every locator of a collected
                    // link in targetMap. The href joins the taxonomy URI made relative to this
                    // linkbase with the element id: if the relative URI is "a.xsd" and the id is
                    // "x", the href is "a.xsd#x".
                    XBRLElement srcElem = (XBRLElement)targetMap.get(srcLoc);
                    TaxonomyInformation txInfo =
                        srcElem.getOwnerTaxonomyInformation();
                    String href = toRelativeURI(
                        lbInfo.getSystemId(),
                        txInfo.getSystemId());

                    outputLocator(
                        srcLoc,
                        href + "#" + srcElem.getId());

                    outputLocMap.put(srcLoc, srcLoc);
                }

                // Resource.
                if (!outputLocMap.containsKey(dstLoc)) {
                    // In a reference link the destination is a Reference, written inline as a
                    // resource element instead of a locator.
                    Reference reference = (Reference)targetMap.get(dstLoc);

                    outputResource(dstLoc, reference);
                    outputLocMap.put(dstLoc, dstLoc);
                }

                // Key for the arc between two labels: from "c1" to "r1" gives "c1^r1". Meeting the
                // same arc object again is accepted, but a different arc object with the same key
                // is a fatal error.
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

                // Counter arcs are keyed with the labels reversed, for example "r1^c1", and
                // checked in their own map, so they are never compared with forward arcs.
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

                // An arc shared by several LinkInformation entries is written only once.
                if (!outputLocMap.containsKey(arc)) {
                    outputArc(linkInfo, arc,
                              "referenceArc",
                              srcLoc, dstLoc,
                              "embed", true);
                    
                    outputLocMap.put(arc, arc);
                }

                // The counter arc runs from the destination back to the source. It is passed
                // "replace" and false where the forward arc gets "embed" and true.
                if ((counterArc != null) &&
                    !outputLocMap.containsKey(counterArc)) {
                    outputArc(linkInfo, counterArc,
                              "referenceArc",
                              dstLoc, srcLoc,
                              "replace", false);
                    outputLocMap.put(counterArc, counterArc);
                }
            }
            
            conHandler.endElement("http://www.xbrl.org/2001/XLink/xbrllinkbase",
                                  "referenceLink",
                                  "referenceLink");
        }
    }

    /**
     * Writes out resource element and its child elements.
     *
     * @param loc  target locator.
     * @param ref  target reference.
     *
     * @exception SAXException     is thrown if an error occurs.
     * @exception IOException      is thrown if an error occurs.
     */
    private void outputResource(XBRLLocator loc, Reference ref)
        throws SAXException, IOException
    {
        // Role, title and label come from the locator, and the language comes from the reference.
        // A missing label aborts before any part of the resource is written.
        String role = loc.getRole();
        String title = loc.getTitle();
        String lang = ref.getLanguage();
        String label = loc.getLabel();

        if ((label == null) || (label.length() == 0)) {
            String[] args = { lbInfo.getSystemId() };
            Object[] objs = { loc };
            
            throw new SAXException(
                new XBRLProcessorException(
                    XBRLProcessorException.FATAL_ERROR_LABEL_OF_RESOURCE_IS_NULL,
                    args, objs));
        }
            
        // Accumulates namespace URI set of reference parts.
        Hashtable uriMap = new Hashtable();

        // The linkbase namespace is registered with an empty prefix. It therefore gets no xmlns
        // declaration, and parts in that namespace are written unprefixed.
        uriMap.put("http://www.xbrl.org/2001/XLink/xbrllinkbase", "");

        // Counter for generated prefixes. Parts in namespaces A, B and A, in that order, give A
        // the prefix p0 and B the prefix p1.
        int evading_seq = 0;

        for (int i=0; i < ref.getPartCount(); i ++) {
            Part part = ref.getPart(i);
            String uri = part.getNamespaceURI();

            if ((uri != null) && (uri.length() > 0)) {
                // Assign a generated prefix only once per namespace URI.
                if (!uriMap.containsKey(uri))
                    uriMap.put(uri, "p" + (evading_seq ++));
            }
        }

        AttributesImpl cAtts = new AttributesImpl();

        cAtts.addAttribute("http://www.w3.org/1999/xlink",
                           "type",
                           "xlink:type",
                           "CDATA",
                           "resource");
        // The label is always written, since the check above guarantees it is non-empty.
        cAtts.addAttribute("http://www.w3.org/1999/xlink",
                           "label",
                           "xlink:label",
                           "CDATA",
                           label);
                               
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

        // The language goes into xml:lang only when it is non-empty.
        if ((lang != null) && (lang.length() > 0))
            cAtts.addAttribute("http://www.w3.org/XML/1998/namespace",
                               "lang",
                               "xml:lang",
                               "CDATA",
                               lang);

        // Each generated prefix is declared on the reference element itself so that its part
        // children can use it. The empty-prefix linkbase entry is skipped. Declaration order
        // follows Hashtable enumeration.
        Enumeration uriList = uriMap.keys();

        while (uriList.hasMoreElements()) {
            String uri = (String)uriList.nextElement();
            String pfix = (String)uriMap.get(uri);

            if (pfix.length() > 0) {
                cAtts.addAttribute("http://www.w3.org/2000/xmlns/",
                                   pfix,
                                   "xmlns:" + pfix,
                                   "CDATA",
                                   Utils.toEscapedURI(uri));
            }
        }

        conHandler.startElement("http://www.xbrl.org/2001/XLink/xbrllinkbase",
                                "reference",
                                "reference",
                                cAtts);
                                
        // Parts are written in index order as child elements of reference, each carrying its value
        // as text.
        for (int i = 0; i < ref.getPartCount(); i ++) {
            Part part = ref.getPart(i);
            String uri = part.getNamespaceURI();
            String lName = part.getLocalName();
            String value = part.getValue();

            // A part without a local name aborts output. By this point the reference start tag has
            // already been sent to the handler.
            if ((lName == null) || (lName.length() == 0)) {
                String[] args = { label, lbInfo.getSystemId() };
                Object[] objs = { part };
                
                throw new SAXException(
                    new XBRLProcessorException(
                        XBRLProcessorException.FATAL_ERROR_NO_LOCAL_NAME_IN_PART_ELEMENT,
                        args, objs));
            }                

            if ((uri == null) || (uri.length() == 0)) {
                // Empty URI. Use a default one...
                conHandler.startElement(
                    "http://www.xbrl.org/2001/XLink/xbrllinkbase", lName, lName,
                    EMPTY_ATTS);
            } else {
                // The prefix is always found in uriMap, because the first loop registered every
                // non-empty part namespace. An empty prefix means the part is in the linkbase
                // namespace, so it is written unprefixed in that namespace.
                String pfix = (String)uriMap.get(uri);

                if (pfix.length() > 0)
                    conHandler.startElement(
                        uri, lName,
                        pfix + ":" + lName, EMPTY_ATTS);
                else
                    conHandler.startElement(
                        "http://www.xbrl.org/2001/XLink/xbrllinkbase", lName, lName,
                        EMPTY_ATTS);
            }

            // A null value writes no character data, so the part element is empty.
            if (value != null) {
                char[] cbuf = value.toCharArray();
                
                conHandler.characters(cbuf, 0, cbuf.length);
            }
                
            // The end tag repeats the branch taken for the start tag so that the namespace and
            // qualified name match.
            if ((uri == null) || (uri.length() == 0)) {
                // Empty URI. Use a default one...
                conHandler.endElement(
                    "http://www.xbrl.org/2001/XLink/xbrllinkbase", lName, lName);
            } else {
                String pfix = (String)uriMap.get(uri);

                if (pfix.length() > 0)
                    conHandler.endElement(
                        uri, lName,
                        pfix + ":" + lName);
                else
                    conHandler.endElement(
                        "http://www.xbrl.org/2001/XLink/xbrllinkbase", lName, lName);
            }
        }

        // Closes reference only after all parts, so the parts end up nested inside it.
        conHandler.endElement("http://www.xbrl.org/2001/XLink/xbrllinkbase",
                              "reference",
                              "reference");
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
        Enumeration linkElems =
            xbrlDoc.getReferenceLinkData().getElements();

        // Checks every element in the reference link data, including elements whose links belong
        // to other linkbases. A locator addresses an element by "#" plus its id, so an element
        // without an id cannot be referenced.
        while (linkElems.hasMoreElements()) {
            XBRLElement elem = (XBRLElement)linkElems.nextElement();
    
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
        }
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
     * @param rootLinkData  root reference link data.
     * @param declMap       the target hashtable for XLink declarations.
     * @param targetMap     the target hashtable for locator targets.
     * @exception SAXException   is thrown if an error occurs.
     */
    private void embedLinkInformation(ReferenceLinkData rootLinkData,
                                      Hashtable declMap,
                                      Hashtable targetMap)
        throws SAXException
    {
        // Collect target information.
        Enumeration elemEnum = rootLinkData.getElements();

        // Visits each element and each of its references. Every pair must have LinkInformation; if
        // one is missing the data model is inconsistent and output aborts.
        while (elemEnum.hasMoreElements()) {
            XBRLElement elem = (XBRLElement)elemEnum.nextElement();
            Enumeration refEnum = rootLinkData.getReferences(elem);

            while (refEnum.hasMoreElements()) {
                Reference ref = (Reference)refEnum.nextElement();
                LinkInformation linkInfo =
                    rootLinkData.getLinkInformation(elem, ref);

                if (linkInfo == null) {
                    Object[] objs = { rootLinkData };
                    
                    throw new SAXException(
                        new XBRLProcessorException(
                            XBRLProcessorException.FATAL_ERROR_NO_LINK_INFORMATION,
                            null, objs));
                }

                // The arc's owning declaration decides which extended link the entry joins.
                XBRLXLinkDecl decl =
                    (linkInfo.
                        getArc().getOwnerXLinkDecl());

                // Links whose declaration belongs to another linkbase are skipped. The comparison
                // is by object reference with lbInfo.
                if (decl.getOwnerDocumentInformation() == lbInfo) {

                    // Check whether the locators point the same
                    // location from different link data.
                    XBRLLocator srcLoc = linkInfo.getSrcLocator();
                    XBRLLocator dstLoc = linkInfo.getDestLocator();

                    // A locator may be reused only for the same target. A source locator already
                    // bound to a different element is fatal, and so is a destination locator bound
                    // to a different reference.
                    if (targetMap.containsKey(srcLoc) &&
                        (targetMap.get(srcLoc) != elem)) {
                        String[] args = { srcLoc.getLabel(),
                                          lbInfo.getSystemId() };
                        Object[] objs = { srcLoc };
                        
                        throw new SAXException(
                            new XBRLProcessorException(
                                    XBRLProcessorException.FATAL_ERROR_SAME_LOCATOR_IS_USED,
                                    args, objs));
                    }

                    if (targetMap.containsKey(dstLoc) &&
                        (targetMap.get(dstLoc) != ref)) {
                        String[] args = { dstLoc.getLabel(),
                                          lbInfo.getSystemId() };
                        Object[] objs = { dstLoc };
                        
                        throw new SAXException(
                            new XBRLProcessorException(
                                    XBRLProcessorException.FATAL_ERROR_SAME_LOCATOR_IS_USED,
                                    args, objs));
                    }

                    // Binding happens only after both checks pass. Binding a locator again to the
                    // same target is harmless.
                    targetMap.put(srcLoc, elem);
                    targetMap.put(dstLoc, ref);
                    
                    // Embed information about link decl.
                    Vector linkData = (Vector)declMap.get(decl);

                    // The group is created on first use. The Vector keeps links in the order they
                    // are met, which sets the order of locators and arcs inside the referenceLink.
                    if (linkData == null) {
                        linkData = new Vector();
                        declMap.put(decl, linkData);
                    }
                    linkData.add(linkInfo);
                }
            }
        }
    }
}
