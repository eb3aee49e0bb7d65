/*
 * Checks and embeds the links of a resource link for an XBRL document parsed with SAX. A resource
 * link joins anchors to resources through locators and arcs. Subclasses supply the anchor checks,
 * the link lookup, resource naming and the override rule. checkLinks fetches the document's
 * resource link from getResourceLink and runs checkAnchors on it. embedLinkInformation walks every
 * anchor-resource pair of that link and fills maps the caller supplies: which anchor or resource
 * each locator of this document points to, which locator provides the definition for each resource
 * locator, and the link information grouped by declaration.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

/**
 * Subclasses fix the link type through getLinkType. It is compared with link type 0 both when
 * embedding resource locators and when choosing which declarations supply resource anchors.
 */
public abstract class ResourceLinkMakerSax extends LinkMakerBaseSax implements XBRLNamespaceURIs, XBRLWords {

    public ResourceLinkMakerSax(DocumentBuilder domBuilder,
                               Transformer transformer,
                               XBRLErrorHandler errHandler,
                               XBRLEntityResolver entityResolver) {
        super(domBuilder, transformer, errHandler, entityResolver);
    }

    // SAX用追加メソッド
    @Override
    protected final void checkLinks(XBRLDocument document)
    throws UnsupportedEncodingException, XBRLProcessorException {

        // The link is fetched once and the same instance goes to both checks, anchors first; the
        // locator map starts empty on every call.
        ResourceLink resourceLink = getResourceLink(document);
        Map locatorMap = new HashMap();
        checkAnchors(resourceLink);
        checkLocators(document, resourceLink, locatorMap);

    }

    // SAX用追加メソッド
    protected final void checkLocators(XBRLDocument document,
                                       ResourceLink resourceLink,
                                       Map srcLocatorsByArcLocator)
    throws XBRLProcessorException {
    }

    // SAX用追加メソッド
    protected final boolean hasSameChildLocators(ResourceLink resourceLink,
                                           Anchor anchor1, Locator locator1,
                                           Anchor anchor2, Locator locator2) {

        // Reports whether locator1 under anchor1 and locator2 under anchor2 reach the same set of
        // destination locators. The first pass puts into children1 every destination of a link
        // whose source is exactly locator1 (tested with ==), across all resources of anchor1. An
        // anchor without resources contributes nothing.
        HashSet children1 = new HashSet();
        HashSet children2 = new HashSet();
        int c;
        ResourceList resources;

        resources = (resourceLink.hasResources(anchor1)) ?
            resourceLink.getResources(anchor1) : EMPTY_RESOURCE_LIST;
        c = resources.size();
        for (int i = 0; i < c; i++) {
            LinkInformationList lis = resourceLink.getLinkInformationList(anchor1, resources.get(i));
            int r = lis.size();
            for (int j = 0; j < r; j++) {
                LinkInformation li = lis.get(j);
                if (li != null) {
                    Locator srcLocator = li.getSrcLocator(); // linkParent上のLocator
                    Locator destLocator = li.getDestLocator(); // linkChild上のLocator
                    if (srcLocator == locator1) {
                        children1.add(destLocator);
                    }
                }
            }
        }

        // The second pass returns false at the first destination of locator2 that children1 lacks,
        // so every entry of children2 is also in children1 and equal sizes mean equal sets.
        // Example: children1 = {A, B} and locator2 reaches only A gives sizes 2 and 1, so the
        // result is false; if neither locator reaches anything the result is true.
        resources = (resourceLink.hasResources(anchor2)) ?
            resourceLink.getResources(anchor2) : EMPTY_RESOURCE_LIST;
        c = resources.size();
        for (int i = 0; i < c; i++) {
            LinkInformationList lis = resourceLink.getLinkInformationList(anchor2, resources.get(i));
            int r = lis.size();
            for (int j = 0; j < r; j++) {
                LinkInformation li = lis.get(j);
                if (li != null) {
                    Locator srcLocator = li.getSrcLocator(); // linkParent上のLocator
                    Locator destLocator = li.getDestLocator(); // linkChild上のLocator
                    if (srcLocator == locator2) {
                        if (!children1.contains(destLocator)) {
                            return false;
                        }
                        children2.add(destLocator);
                    }
                }
            }
        }

        return children1.size() == children2.size();
    }

    // SAX用追加メソッド
    protected final boolean hasSameParentLocators(ResourceLink link,
                                            Resource resource1, Locator locator1,
                                            Resource resource2, Locator locator2) {

        // Mirrors hasSameChildLocators for parents. For every anchor of the link it gathers the
        // source locators of links into resource1 whose destination is exactly locator1. It then
        // checks that links into resource2 ending at locator2 come from the same set of sources.
        HashSet parents1 = new HashSet();
        HashSet parents2 = new HashSet();
        int c;
        LinkInformationList lis;

        AnchorList anchors1 = link.getAnchors();
        c = anchors1.size();
        for (int i = 0; i < c; i++) {
            lis = link.getLinkInformationList(anchors1.get(i), resource1);
            int r = lis.size();
            for (int j = 0; j < r; j++) {
                LinkInformation li = lis.get(j);
                if (li != null) {
                    Locator srcLocator = li.getSrcLocator(); // linkParent上のLocator
                    if (li.getDestLocator() == locator1) {
                        parents1.add(srcLocator);
                    }
                }
            }
        }

        AnchorList anchors2 = link.getAnchors();
        c = anchors2.size();
        for (int i = 0; i < c; i++) {
            lis = link.getLinkInformationList(anchors2.get(i), resource2);
            int r = lis.size();
            for (int j = 0; j < r; j++) {
                LinkInformation li = lis.get(j);
                if (li != null) {
                    Locator srcLocator = li.getSrcLocator(); // linkParent上のLocator
                    if (li.getDestLocator() == locator2) {
                        // Same subset-plus-size test as for children: an unknown parent ends the
                        // check at once, and otherwise equal counts prove the two sets match.
                        if (!parents1.contains(srcLocator)) {
                            return false;
                        }
                        parents2.add(srcLocator);
                    }
                }
            }
        }

        return parents1.size() == parents2.size();
    }

    // SAX用追加メソッド
    @Override
    protected final void embedLinkInformation(XBRLDocument document,
                                              Map linkInformationByDest,                    // <XLinkDecl -> LinkInformationListImpl>
                                              Map anchorByResourceLocator,                  // <Locator -> Anchor/Resource>
                                              Map standardLabelDefinitionByResourceLocator, // <Locator -> Locator>
                                              Set standardLabelDefinitionsByAnchor,
                                              Set standardLabelLocators)
    throws XBRLProcessorException, UnsupportedEncodingException {

        // Delegates with the document's own resource link; the maps are filled in place, so the
        // caller reads the results from its own objects after return.
        embedLinks(document, getResourceLink(document),
                   linkInformationByDest, anchorByResourceLocator, standardLabelDefinitionByResourceLocator
                 , standardLabelDefinitionsByAnchor
        		 , standardLabelLocators
        		 );
    }

    /**
     * anchorByResourceLocator receives each source locator mapped to its anchor and each
     * destination locator mapped to its resource. standardLabelDefinitionByResourceLocator maps a
     * destination locator to its definition-providing locator whenever the two differ.
     * linkInformationByDest collects each kept LinkInformation. Only links whose source locator
     * belongs to a declaration owned by this document are recorded; links from other documents are
     * walked but leave no entry.
     */
    private void embedLinks(XBRLDocument document,
                            ResourceLink resourceLink,
                            Map linkInformationByDest,                    // <XLinkDecl -> LinkInformationListImpl>
                            Map anchorByResourceLocator,                  // <Locator -> Anchor/Resource>
                            Map standardLabelDefinitionByResourceLocator, // <Locator -> Locator>
                            Set standardLabelDefinitionsByAnchor,
                            Set standardLabelLocators)
    throws XBRLProcessorException, UnsupportedEncodingException {

        // Built once per call from the related instance or taxonomy documents, so a resource with
        // a known ResourceAnchor has its definition locator ready before its links are read.
        Map anchorByResource  = collectResourceAnchors(document);

        AnchorList anchors = resourceLink.getAnchors();
        int c = anchors.size();
        for (int i = 0; i < c; i++) {
            Anchor anchor = anchors.get(i);            
            // An anchor with no resources yields no pairs, and therefore no missing-link reports.
            ResourceList rs = (resourceLink.hasResources(anchor)) ?
                    resourceLink.getResources(anchor) : EMPTY_RESOURCE_LIST;

            int r = rs.size();
            for (int j = 0; j < r; j++) {
                Resource resource = rs.get(j);
                Locator definitionProviderLocator = null;
                ResourceAnchor ra = (ResourceAnchor) anchorByResource.get(resource);

                if (ra != null) {
                    definitionProviderLocator =
                        ra.getDefinitionLocator();
                }

                LinkInformationList lis =
                    resourceLink.getLinkInformationList(anchor, resource);
                // anchorとresourceを結ぶリンク情報が１つもない
                if (lis.size() == 0) {
                    // Sent to errHandler.error, not fatalError, and the loop goes on; with an
                    // empty list the inner loop below has nothing to process for this pair.
                    reportMissingLinkInformation(document, resourceLink, anchor,
                                                 resource);
                }

                int rr = lis.size();
                for (int k = 0; k < rr; k++) {
                    LinkInformation li = lis.get(k);

                    Locator srcLocator = li.getSrcLocator();
                    Locator destLocator = li.getDestLocator();
                    Arc arc = li.getArc();
                    // Subclasses can drop arcs here. k still counts a skipped entry, so if the
                    // first entry is skipped the next one still takes the k > 0 path.
                    if (isIgnorableArc(srcLocator, arc, destLocator))
                        continue;
                    XLinkDecl xlinkDecl = srcLocator.getOwnerXLinkDecl();

                    // Compared by reference, so only declarations owned by this very document
                    // object are embedded.
                    if (xlinkDecl.getOwnerDocument() == document) {

                        // A locator already mapped to a different anchor is reported. The put
                        // below then replaces the earlier mapping with the current anchor, so
                        // later checks compare against the latest one.
                        if (anchorByResourceLocator
                            .containsKey(srcLocator) &&
                            anchorByResourceLocator.get(
                              srcLocator) != anchor) {
                            // 同一locatorが別のanchorから参照
                            reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(
                              document, srcLocator);
                        }
                        // Same test for destination locators, compared against the current
                        // resource instead of the anchor.
                        if (anchorByResourceLocator
                            .containsKey(destLocator) &&
                            anchorByResourceLocator.get(
                              destLocator) != resource) {
                            reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(
                              document, destLocator);
                        }

                        anchorByResourceLocator.put(srcLocator, anchor);
                        anchorByResourceLocator.put(destLocator, resource);

                        // Only for link type 0 is the source locator handed to
                        // embedResourceLocator together with the definition map.
                        if (getLinkType() == 0) {
                            embedResourceLocator(anchor,
                                srcLocator,
                                standardLabelDefinitionByResourceLocator);
                        }

                        // Entries after the first link the same anchor and resource again. When
                        // overrides are prohibited, any such arc whose use
                        // XBRLStringManager.isUseProhibited does not accept is reported as a fatal
                        // error.
                        if (k > 0) {
                            if (isOverrideProhibited() &&
                                !XBRLStringManager.isUseProhibited(arc.
                                getUse())) {
                                reportOverrideProhibited(document,
                                                         srcLocator,
                                                         destLocator, arc);
                            }

                            // 定義元が未登録なら先頭のリンク情報の参照先を定義元とする
                            if (definitionProviderLocator == null)
                                definitionProviderLocator =
                                    lis.get(0).
                                    getDestLocator();
                            // Example: three entries with destinations D0, D1 and D2, and no
                            // ResourceAnchor for the resource. At k = 1 the provider becomes D0
                            // and keeps that value, so D1 → D0 and D2 → D0 are stored. D0, being
                            // the provider itself, gets no entry.
                            if (definitionProviderLocator != destLocator) {
                                standardLabelDefinitionByResourceLocator
                                    .put(destLocator,
                                         definitionProviderLocator);
                            }
                        } else {
                            // For the first entry, a mapping is stored only when a ResourceAnchor
                            // already named a provider other than this destination; otherwise the
                            // first destination gets no entry.
                            if ((definitionProviderLocator != null) &&
                                (definitionProviderLocator != destLocator)) {
                                standardLabelDefinitionByResourceLocator
                                    .put(destLocator,
                                         definitionProviderLocator);
                            }
                        }

                        // Keyed by the XLinkDecl that owns the source locator; the list is created
                        // the first time that declaration is seen and then appended to in walk
                        // order.
                        LinkInformationListImpl lisi =
                            (LinkInformationListImpl) linkInformationByDest
                            .get(xlinkDecl);
                        if (lisi == null) {
                            lisi = new LinkInformationListImpl();
                            linkInformationByDest.put(xlinkDecl, lisi);
                        }
                        lisi.add(li);

                    }
                }
            }
        }
    }

    /**
     * Maps each Resource to the ResourceAnchor that wraps it. It searches every document reachable
     * from the document itself when it is an Instance, otherwise from its related taxonomy set; if
     * neither is available the map comes back empty. Declarations of link type 0 contribute the
     * parent and child anchors of relation link models. Declarations of link type 0 or of this
     * maker's link type contribute the anchors of isolated link information. A resource met more
     * than once keeps the anchor found last.
     */
    private Map collectResourceAnchors(XBRLDocument document) {
        Object d = null;
        HashMap anchorByResource = new HashMap();
        Instance instance = (document instanceof Instance)?(Instance)document:null;

        TaxonomySetImpl taxonomySet = XBRLUtils
            .getRelatedTaxonomySet(document);

        XBRLDocumentList instanceAndTaxonomy = null;

        if (instance != null) {
            d = instance;
        } else {
            d = taxonomySet;
        }

        if (d != null) {
            instanceAndTaxonomy = XBRLUtils.getAllDocuments(d);
            int l = instanceAndTaxonomy.size();
            for (int j = 0; j < l; j++) {
                XBRLDocument d2 = instanceAndTaxonomy.get(j);
                XLinkDeclList xlinkDecls = d2.getXLinkDecls();
                int xl = xlinkDecls.size();
                for (int k = 0; k < xl; k++) {
                    XLinkDecl xlinkDecl = xlinkDecls.get(k);

                    short linkType =
                        ((XLinkDeclInt) xlinkDecl).getLinkType();

                    if (linkType == 0) {
                        LinkInformationList lis =
                            xlinkDecl.getLinkInformationList();
                        int r = lis.size();
                        for (int i = 0; i < r; i++) {
                            LinkInformation li = lis.get(i);
                            LinkModel m = li.getOwnerLinkModel();
                            if (m instanceof RelationLinkModel) {
                                RelationLinkModel rlm =
                                    (RelationLinkModel) m;
                                Anchor parentAnchor =
                                    rlm.getParentRelationLink().getAnchor();
                                Anchor childAnchor = rlm.
                                    getChildRelationLink().getAnchor();
                                collectResourceAnchor(parentAnchor,
                                    anchorByResource);
                                collectResourceAnchor(childAnchor,
                                    anchorByResource);
                            }
                        }
                    }

                    // A declaration of link type 0 passes both tests, so both its relation anchors
                    // and its isolated anchors are gathered.
                    if (linkType == getLinkType() || linkType == 0) {
                        IsolatedLinkInformationList ilis =
                            xlinkDecl.getIsolatedLinkInformationList();
                        int r = ilis.size();
                        for (int i = 0; i < r; i++) {
                            Anchor anchor = ilis.get(i).getAnchor();
                            collectResourceAnchor(anchor, anchorByResource);

                        }
                    }
                }
            }
        }

        return anchorByResource;
    }

    /**
     * Skips anchors that are not ResourceAnchor and those without a resource, so the map never
     * gets a null key.
     */
    private void collectResourceAnchor(Anchor anchor, Map anchorByResource) {
        if (anchor instanceof ResourceAnchor) {
            ResourceAnchor ra = (ResourceAnchor) anchor;
            Resource r = ra.getResource();
            if (r != null) {
                anchorByResource.put(r, ra);
            }
        }
    }

    /**
     * Builds an XBRLProcessorException with code 12566, with the source and destination labels as
     * message arguments, the arc as related object, and line and column -1. It passes the
     * exception to fatalError instead of errHandler.error.
     */
    private void reportOverrideProhibited(
                          XBRLDocument document,
                          Locator src, Locator dest,
                          Arc arc)
    throws XBRLProcessorException {
        String systemId = document.getSystemId();
        String[] messages = new String[2];

        messages[0] = src.getLabel();
        messages[1] = dest.getLabel();
        Object[] arcs = new Object[1];
        arcs[0] = arc;
        XBRLProcessorException pe =
            new XBRLProcessorException(12566,
                                       messages, arcs, null, systemId, -1, -
                                       1);
        fatalError(pe);
    }

    /**
     * The message arguments are the anchor's namespace and name and the resource name from the
     * subclass. The link, anchor and resource are attached as objects, and the report carries no
     * position (-1, -1).
     */
    private void reportMissingLinkInformation(XBRLDocument document,
                                              ResourceLink resourceLink,
                                              Anchor anchor
                                            , Resource resource)
        throws XBRLProcessorException {
        String systemId = document.getSystemId();
        String[] messages = new String[3];

        messages[0] = getNamespace(anchor);
        messages[1] = getName(anchor);
        messages[2] = getName(resource);

        Object[] xobjs = new Object[3];
        xobjs[0] = resourceLink;
        xobjs[1] = anchor;
        xobjs[2] = resource;
        XBRLProcessorException pe =
            new XBRLProcessorException(12562,
                                       messages, xobjs, null, systemId, -1, -
                                       1);
        errHandler.error(pe);
    }

    /**
     * Runs first in checkLinks, on the link that getResourceLink returned for the same document.
     */
    abstract protected void checkAnchors(ResourceLink link)
        throws XBRLProcessorException, UnsupportedEncodingException;

    /**
     * Its result drives every walk here; embedLinks calls getAnchors on it at once, so it must not
     * be null for documents that reach embedLinkInformation.
     */
    abstract protected ResourceLink getResourceLink(XBRLDocument document);
    
    /**
     * Supplies the third message argument of the missing-link report.
     */
    abstract protected String getName(Resource resource);
    
    /**
     * When true, every second or later arc between the same anchor and resource whose use is not
     * prohibited becomes a fatal error.
     */
    abstract protected boolean isOverrideProhibited();
    
    /**
     * Subclasses override this to skip arcs in embedLinks. A skipped arc is neither checked,
     * mapped nor grouped.
     */
    protected boolean isIgnorableArc(Locator src, Arc arc, Locator dest){    	
    	return false; // Defaultでは常にfalse
    }

}
