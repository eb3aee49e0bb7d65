/*
 * Keeps, for each anchor, an ordered list of resources, and for each anchor–resource pair a list
 * of link information objects, and answers queries that filter and resolve these relations. A
 * resource must be registered through addResource before addLinkInformation accepts link
 * information for it; the XLinkDecl-based addResource builds the link information and then
 * performs both steps in the needed order. A lookup for a pair that was never registered returns a
 * placeholder list kept in a side map, and addResource later moves it into the main maps, so a
 * list handed out earlier becomes the live one. Resolution keeps the highest-priority matching
 * arc, with a prohibited arc kept over an optional one of equal priority.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.LinkInformationInt;
import com.belnonex.xml.xbrl.xwand.helper.EmptyResourceListImpl;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Default implementation of {@code ResourceLink}.
 */
public abstract class ResourceLinkImpl extends LinkImpl
    implements ResourceLink {

    private static final long serialVersionUID = -6086726166918285987L;

    /**
     * Shared empty list returned by the filtered queries when an anchor has no resources, so no
     * list is allocated per call.
     */
    private static final ResourceList EMPTY_RESOURCE_LIST =
        new EmptyResourceListImpl();

    /**
     * Indexed by Resource.getResourceType() to build the destination label in the XLinkDecl-based
     * addResource; for example, type 4 gives the prefix "label", and types 0 to 3 give an empty
     * prefix.
     */
    private static final String[] RESOURCE_NAME = new String[] {
        "","","","","label","reference","footnote"
    };

    /**
     * Maps each Anchor to the ResourceListImpl of its registered resources; after removeResource
     * the entry can remain with an empty list, which is why hasResources also checks the size.
     */
    private Map anchorToResListMap;
    /**
     * Lazily created side map of placeholder lists that getResources hands out for anchors missing
     * from anchorToResListMap; addResource moves a placeholder into the main map, so callers
     * holding it see later additions.
     */
    private Map anchorToResListMapForMissingChildren;

    /**
     * Maps each Anchor to a Map from Resource to LinkInformationList; addResource always creates
     * this entry for every registered pair, and addLinkInformation relies on that when it looks up
     * the list without null checks.
     */
    private Map anchorToLinkInfoListMap;
    /**
     * Lazily created placeholder counterpart of anchorToLinkInfoListMap; getLinkInformationList
     * fills it for unregistered pairs and addResource drains it.
     */
    private Map anchorToLinkInfoListMapForMissingChildren;

    /**
     * Anchors that currently hold at least one resource, in the order in which each first gained
     * one or regained one after becoming empty.
     */
    private AnchorListImpl anchorList;

    /**
     * Only the main maps and the anchor list are created here; both placeholder maps stay null
     * until a lookup misses.
     */
    public ResourceLinkImpl() {
        this.anchorToResListMap = new HashMap();
        this.anchorToLinkInfoListMap = new HashMap();
        this.anchorList = new AnchorListImpl();
    }

    /**
     * {@inheritDoc}
     */
    public final AnchorList getAnchors() {
        return this.anchorList;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean hasResources(Anchor anchor) {
        if (anchor == null) throw new NullPointerException();
        // Unlike getResources, a miss here creates no placeholder.
        ResourceList resList = (ResourceList) anchorToResListMap.get(anchor);
        // An anchor whose resources were all removed keeps an empty list, so a non-null list alone
        // does not mean the anchor has resources.
        return (resList != null && resList.size() > 0);
    }

    /**
     * {@inheritDoc}
     */
    public final ResourceList getResources(Anchor anchor) {
        if (anchor == null) throw new NullPointerException();
        ResourceList resList =
            (ResourceList) anchorToResListMap.get(anchor);
        if (resList != null) return resList;

        // Only the miss path takes the lock, on the main map, so two callers asking for the same
        // missing anchor receive the same placeholder list.
        synchronized (anchorToResListMap) {
            if (anchorToResListMapForMissingChildren == null) {
                // Create initial capacity as 1 because this is used
                // for exceptional behavior
                anchorToResListMapForMissingChildren = new HashMap(1);
            }
            resList = (ResourceList) anchorToResListMapForMissingChildren.get(anchor);
            if (resList == null) {
                resList = new ResourceListImpl();
                anchorToResListMapForMissingChildren.put(anchor, resList);
            }
        }
        return resList;
    }

    /**
     * {@inheritDoc}
     */
    public final void addResource(Anchor anchor, Resource resource) {
        if (anchor == null || resource == null) throw new NullPointerException();
        // The subclass checks run before any state changes, so a rejected anchor or resource
        // leaves this link untouched.
        checkAnchor(anchor);
        checkResource(resource);

        ResourceListImpl resList = (ResourceListImpl) anchorToResListMap.get(anchor);
        // The anchor joins anchorList when it is new, or when an earlier removeResource emptied
        // its list; while the anchor holds resources it is not added a second time.
        if (resList == null || resList.size() == 0) anchorList.add(anchor);

        if (resList == null) {
            // Adopts the placeholder list handed out earlier by getResources, so that object
            // becomes the live list instead of staying detached.
            if (anchorToResListMapForMissingChildren != null &&
                anchorToResListMapForMissingChildren.containsKey(anchor)) {
                resList = (ResourceListImpl) anchorToResListMapForMissingChildren.remove(anchor);
            } else {
                resList = new ResourceListImpl();
            }
            anchorToResListMap.put(anchor, resList);
        }
        // Adding an existing resource again moves it to the end instead of duplicating it; for
        // example, [A, B] plus A gives [B, A].
        if (resList.contains(resource)) resList.remove(resource);
        resList.add(resource);

        Map linkInfoListMap = (Map)anchorToLinkInfoListMap.get(anchor);
        if (linkInfoListMap == null) {
            // When the anchor has no link map yet, any placeholder map built by
            // getLinkInformationList is taken over whole, together with its per-resource
            // placeholder lists.
            if (anchorToLinkInfoListMapForMissingChildren != null &&
                anchorToLinkInfoListMapForMissingChildren.containsKey(anchor)) {
                linkInfoListMap = (Map)anchorToLinkInfoListMapForMissingChildren.remove(anchor);
            } else {
                linkInfoListMap = new HashMap(4);
            }
            anchorToLinkInfoListMap.put(anchor,linkInfoListMap);
        }

        LinkInformationList linkInfoList = (LinkInformationList) linkInfoListMap.get(resource);
        if (linkInfoList == null) {
            // This branch matters when the anchor already had a main map: a placeholder for this
            // single resource may still sit in the side map from an earlier miss, and only that
            // one entry is moved.
            Map linkInfoListMapForMissingChildren =
                (anchorToLinkInfoListMapForMissingChildren == null)?
                    null :
                    (Map)anchorToLinkInfoListMapForMissingChildren.get(anchor);
            if (linkInfoListMapForMissingChildren != null &&
                linkInfoListMapForMissingChildren.containsKey(resource)) {
                linkInfoList = (LinkInformationList) linkInfoListMapForMissingChildren.remove(resource);
            } else {
                // Every registered pair ends up with a link information list, which may be empty.
                linkInfoList = new LinkInformationListImpl(1);
            }
            linkInfoListMap.put(resource, linkInfoList);
        }
    }

    /**
     * {@inheritDoc}
     */
    public ResourceLinkModel addResource(Anchor anchor, Resource res, XLinkDecl xlinkDecl, String arcrole, String role) {
        // Role and arcrole may be null; only the anchor, the resource and the declaration are
        // required.
        if (anchor == null || res == null || xlinkDecl == null) throw new NullPointerException();

        // The existing models for this anchor, under the declaration's role and the given arcrole,
        // determine the numeric suffix and the order of the new arc.
        LinkModelList rlmList =
            getResourceModels(anchor, FILTER_ORDERING,
                xlinkDecl.getRole(), arcrole);
        int orderSize = rlmList.size();
        int dstSize = orderSize;
        String src = XBRLUtils.getName(anchor);
        // Example: with anchor name Cash, resource type 4 and two existing models, src becomes
        // Cash_3 and dst becomes label_Cash_3; with no models they stay Cash and label_Cash, since
        // dstSize always equals orderSize.
        String dst = (src != null) ? RESOURCE_NAME[res.getResourceType()] + "_" + src : null;
        // An anchor without a name falls back to src and dest, which receive the same suffix.
        if (src  == null) src  = "src";
        if (dst  == null) dst  = "dest";
        if (orderSize > 0) {
            src += "_" + (orderSize+1);
        }
        if (dstSize > 0) {
            dst += "_" + (dstSize+1);
        }
        LinkInformation newLinkInfo = xlinkDecl.createLinkInformation(getLinkType(), src, dst, role, dst, arcrole);
        if (orderSize > 0) {
            // The new order is the floor of the last listed model's order plus one; for example,
            // 2.5 gives 3.0.
            double order = Math.floor(
                rlmList.get(orderSize-1).getLinkInformation().getArc().getOrder()) + 1.0d;
            newLinkInfo.getArc().setOrder(order);
        }
        newLinkInfo = LinkbaseUtils.changeLinkInformation(newLinkInfo, anchor);
        // Checking before addResource means a rejected link information leaves no resource
        // registered.
        checkLinkInformation(newLinkInfo);
        // The next three calls must run in this order, because addLinkInformation throws unless
        // the resource is already registered for the anchor and the link information is already
        // registered to its XLinkDecl.
        addResource(anchor, res);
        xlinkDecl.addLinkInformation(newLinkInfo);
        addLinkInformation(anchor, res, newLinkInfo);
        // addLinkInformation set the owner model, so this returns the model created there.
        return (ResourceLinkModel)newLinkInfo.getOwnerLinkModel();
    }

    /**
     * {@inheritDoc}
     */
    public final boolean removeResource(Anchor anchor, Resource resource) {
        // Null arguments or an unknown anchor return false instead of throwing, unlike the add
        // methods.
        if (anchor == null || resource == null) return false;

        ResourceListImpl resList = (ResourceListImpl) anchorToResListMap.get(anchor);
        if (resList == null) return false;

        // If the pair has no main entry, this yields an empty placeholder list and the loop does
        // nothing.
        LinkInformationList linkInfoList = getLinkInformationList(anchor, resource);
        // Remove information from bottom to top
        for (int i=linkInfoList.size()-1; i>=0; i--) {
            // Walking from the end keeps the remaining indexes valid while removeLinkInformation
            // shrinks this same stored list; each removal also clears the owner model of that link
            // information.
            removeLinkInformation(anchor, resource, linkInfoList.get(i));
        }

        boolean result = resList.remove(resource);
        // The anchor leaves anchorList once its last resource is gone, but its empty list stays in
        // the map.
        if (resList.size() == 0) {
            anchorList.remove(anchor);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public final ResourceList getResources(Anchor anchor, ResourceLinkFilter filter,
            String role, String arcrole) {
        // A null filter means no filtering.
        ResourceLinkFilter rlf =
            (filter == null)? FILTER_DO_NOTHING : filter;
        // Low-cost process.
        if (rlf == FILTER_DO_NOTHING && role == null && arcrole == null) {
            // With no filter, role or arcrole, the stored list itself is returned, not a copy.
            return (hasResources(anchor)) ? getResources(anchor) :
                    EMPTY_RESOURCE_LIST;
        }
        return rlf.filter(this, anchor, (hasResources(anchor)) ? getResources(anchor) :
            EMPTY_RESOURCE_LIST, role, arcrole);
    }

    /**
     * {@inheritDoc}
     */
    public final LinkModelList getResourceModels(Anchor anchor, ResourceLinkFilter filter,
            String role, String arcrole) {
        // A new list is built on every call.
        LinkModelListImpl rlmList = new LinkModelListImpl();
        ResourceList resList = (hasResources(anchor)) ? getResources(anchor) :
            EMPTY_RESOURCE_LIST;
        for (int i=0, szi=resList.size(); i<szi; i++) {
            Resource res = resList.get(i);
            // Role and arcrole are applied here, during resolution, so each resource contributes
            // one resolved link information per arc signature.
            LinkInformationList linkInfoList = getResolvedLinkInformationList(anchor, res, role, arcrole);
            for (int j=0, szj=linkInfoList.size(); j<szj; j++) {
                LinkInformationInt linkInfo = (LinkInformationInt) linkInfoList.get(j);
                // Registered link information already carries its owner model, which is reused;
                // otherwise a new model is made for this call only and is not stored as the owner.
                ResourceLinkModel rlm =
                    (linkInfo.getOwnerLinkModel() != null)?
                        (ResourceLinkModel)linkInfo.getOwnerLinkModel() :
                        new ResourceLinkModelImpl(this, anchor, res, linkInfo);
                rlmList.add(rlm);
            }
        }
        ResourceLinkFilter rlf =
            (filter == null)? FILTER_DO_NOTHING : filter;
        // Low-cost process.
        if (rlf == FILTER_DO_NOTHING) return rlmList;
        // Role and arcrole were already applied during resolution, so the filter receives null for
        // both.
        return rlf.filter(rlmList, null, null);
    }

    /**
     * {@inheritDoc}
     */
    public final LinkModelList getResourceModels(Anchor anchor, ResourceLinkFilter filter,
            String role, String arcrole, String destRole, String language) {
        // A null destRole or language drops that condition; for example, with a language given and
        // destRole null, every model whose resource language matches is kept.
        LinkModelList rlmList = getResourceModels(anchor, filter, role, arcrole);
        LinkModelListImpl rlmList2 = new LinkModelListImpl();
        for (int i=0, sz=rlmList.size(); i<sz; i++) {
            ResourceLinkModel rlm = (ResourceLinkModel) rlmList.get(i);
            Resource res = rlm.getResource();
            Locator dstLocator = rlm.getLinkInformation().getDestLocator();
            if ((destRole == null || XBRLUtils.equals(dstLocator.getRole(), destRole))
                    && (language == null || XBRLUtils.equals(res.getLanguage(), language))) {
                rlmList2.add(rlm);
            }
        }
        return rlmList2;
    }

    /**
     * {@inheritDoc}
     */
    public final LinkInformationList getLinkInformationList(Anchor anchor, Resource resource) {
        if (anchor == null || resource == null) throw new NullPointerException();
        // A hit in the main maps returns the stored list itself, so changes made to it affect this
        // link.
        Map linkInfoListMap = (HashMap)anchorToLinkInfoListMap.get(anchor);
        if (linkInfoListMap != null) {
            LinkInformationList linkInfoList =
                (LinkInformationList) linkInfoListMap.get(resource);
            if (linkInfoList != null) return linkInfoList;
        }
        // On a miss, a placeholder is created under the lock and kept in the side maps, so
        // repeated calls for the same pair return the same object, which addResource adopts later.
        synchronized (anchorToLinkInfoListMap) {
            if (anchorToLinkInfoListMapForMissingChildren == null) {
                // Create initial capacity as 1 because this is used
                // for exceptional behavior
                anchorToLinkInfoListMapForMissingChildren = new HashMap(1);
            }
            linkInfoListMap = (Map)anchorToLinkInfoListMapForMissingChildren.get(anchor);
            if (linkInfoListMap == null) {
                linkInfoListMap = new HashMap(4);
                anchorToLinkInfoListMapForMissingChildren.put(anchor,linkInfoListMap);
            }
            LinkInformationList linkInfoList =
                (LinkInformationList) linkInfoListMap.get(resource);
            if (linkInfoList == null) {
                linkInfoList = new LinkInformationListImpl(1);
                linkInfoListMap.put(resource, linkInfoList);
            }

            return linkInfoList;
        }
    }

    /**
     * {@inheritDoc}
     */
    public final void addLinkInformation(Anchor anchor, Resource resource, LinkInformation linkInfo) {
        if (anchor == null || resource == null || linkInfo == null) throw new NullPointerException();

        // The pair must already be registered through addResource; otherwise an XBRLDataException
        // is thrown before anything changes.
        ResourceList resList = (ResourceList) anchorToResListMap.get(anchor);
        if (resList == null || !resList.contains(resource)) {
            Object[] params = { this, anchor, resource };
            XBRLDataException xdex =
                new XBRLDataException(XBRLDataException.ERROR_NO_RELATION_EXISTS_BETWEEN_ANCHOR_AND_RESOURCE, null, params);
            throw xdex;
        }
        checkLinkInformation(linkInfo);

        // The map and the list exist for every registered pair, because addResource creates them.
        LinkInformationListImpl linkInfoList = (LinkInformationListImpl)
            ((Map)anchorToLinkInfoListMap.get(anchor)).get(resource);
        ResourceLinkModel rlm = (ResourceLinkModel)linkInfo.getOwnerLinkModel();
        // The comparison is by identity: link information already owned by this same link, anchor
        // and resource is removed and re-added below, which moves it to the end.
        if (rlm != null
                && rlm.getResourceLink() == this
                && rlm.getAnchor() == anchor
                && rlm.getResource() == resource) {
            // Already added; move it to the end of the list.
            linkInfoList.remove(linkInfo);
        } else {
            // Three checks run in order: an owner model elsewhere, no registration to an
            // XLinkDecl, and a declaration missing from its document; the first that fails throws,
            // and nothing is added.
            XLinkDecl xLinkDecl = linkInfo.getOwnerXLinkDecl();
            XBRLDocument doc = xLinkDecl.getOwnerDocument();
            if (rlm != null) {
                // Already appended to another LinkModel
                throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_ALREADY_REGISTERED_TO_ANOTHER_LINK, null, null);
            } else if (!((LinkInformationInt)linkInfo).isRegisteredToXLinkDecl()) {
                // Not registered to an XLinkDecl
                throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_NOT_REGISTERED_TO_XLINK_DECL, null, null);
            } else if (!doc.getXLinkDecls().contains(xLinkDecl)) {
                // Not belonging to document
                throw new XBRLDataException(XBRLDataException.ERROR_XLINK_DECL_NOT_REGISTERED_TO_XBRL_DOCUMENT, null, null);
            }
            // The new model becomes the owner, which lets the XLinkDecl-based addResource return
            // it and lets getResourceModels reuse it.
            rlm = new ResourceLinkModelImpl(this, anchor, resource, linkInfo);
            ((LinkInformationInt)linkInfo).setOwnerLinkModel(rlm);
        }
        linkInfoList.add(linkInfo);
    }

    /**
     * {@inheritDoc}
     */
    public final boolean removeLinkInformation(Anchor anchor, Resource resource, LinkInformation linkInfo) {
        // Returns false rather than throwing for null arguments or an unregistered anchor or pair;
        // placeholder lists are not consulted.
        if (anchor == null || resource == null || linkInfo == null) return false;

        Map linkInfoListMap = (Map)anchorToLinkInfoListMap.get(anchor);
        if (linkInfoListMap == null) return false;

        LinkInformationListImpl linkInfoList = (LinkInformationListImpl)
            linkInfoListMap.get(resource);
        if (linkInfoList == null) return false;

        // The owner is cleared only after an actual removal, so the link information can then be
        // added to another link without the already-registered error.
        boolean result = linkInfoList.remove(linkInfo);
        if (result) {
            ((LinkInformationInt)linkInfo).setOwnerLinkModel(null);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public final LinkInformationList getLinkInformationList(Anchor anchor, Resource resource,
            String role, String arcrole) {
        if (anchor == null || resource == null) throw new NullPointerException();

        // A fresh copy is returned even when no entry is filtered out.
        LinkInformationList linkInfoList = getLinkInformationList(anchor, resource);
        LinkInformationListImpl linkInfoList2 = new LinkInformationListImpl(linkInfoList.size());
        for (int i=0, sz=linkInfoList.size(); i<sz; i++) {
            LinkInformation linkInfo = linkInfoList.get(i);
            Arc arc = linkInfo.getArc();
            // The role compared is that of the arc's owning XLinkDecl.
            if ((role == null || role.equals(arc.getOwnerXLinkDecl().getRole())) &&
                (arcrole == null || arcrole.equals(arc.getArcrole()))) {
                linkInfoList2.add(linkInfo);
            }
        }
        return linkInfoList2;
    }

    /**
     * {@inheritDoc}
     */
    public final LinkInformation getResolvedLinkInformation(Anchor anchor, Resource resource,
            String role, String arcrole) {
        if (anchor == null || resource == null) throw new NullPointerException();

        // All stored link information is scanned; role and arcrole narrow the candidates, and
        // among those the highest priority wins, with later entries winning ties.
        LinkInformationList linkInfoList = getLinkInformationList(anchor, resource);
        LinkInformation ret = null;
        LinkInformation curr = null;
        int currPri;
        int retPri = 0;
        for (int i=0, sz=linkInfoList.size(); i<sz; i++) {
            curr = linkInfoList.get(i);
            Arc arc = curr.getArc();
            XLinkDecl xlinkDecl = arc.getOwnerXLinkDecl();
            currPri = arc.getPriority();
            // The first match is taken whatever its priority, and an optional arc never replaces a
            // prohibited arc of equal priority. Example with [0 optional, 1 prohibited, 1
            // optional]: the first is taken, the second replaces it because 1 >= 0, and the third
            // is rejected, so the prohibited arc is returned.
            if ((ret == null || currPri >= retPri) &&
                    (role == null || XBRLUtils.equals(role, xlinkDecl.getRole())) &&
                    (arcrole == null || XBRLUtils.equals(arcrole, arc.getArcrole())) &&
                    (ret == null || !(currPri == retPri &&
                                      "prohibited".equals(ret.getArc().getUse()) &&
                                      "optional".equals(arc.getUse())))) {
                ret = curr;
                retPri = currPri;
            }
        }
        // This is null when nothing matches or the list is empty.
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public final LinkInformationList getResolvedLinkInformationList(Anchor anchor, Resource resource,
            String role, String arcrole) {
        if (anchor == null || resource == null) throw new NullPointerException();

        // Quick process
        LinkInformationList linkInfoList = getLinkInformationList(anchor, resource, role, arcrole);
        if (linkInfoList.size() < 2) {
            return linkInfoList;
        }
        LinkInformationListImpl ret = new LinkInformationListImpl();
        OrderedHashMap linkInfoMap = new OrderedHashMap();
        for (int i=0, sz=linkInfoList.size(); i<sz; i++) {
            LinkInformation curr = linkInfoList.get(i);
            Arc arc = curr.getArc();
            // Arcs with the same Utils signature compete, and each signature keeps one link
            // information, chosen by the same priority and prohibited-over-optional rule as in
            // getResolvedLinkInformation.
            String sig = Utils.getSignature((ArcInt)arc);
            int currPri = arc.getPriority();
            LinkInformation stored = (LinkInformation)linkInfoMap.get(sig);
            if ((stored == null ||
                    currPri >= stored.getArc().getPriority()) &&
                    (stored == null ||
                    !(currPri == stored.getArc().getPriority() &&
                      "prohibited".equals(stored.getArc().getUse()) &&
                      "optional".equals(arc.getUse())))) {
                linkInfoMap.put(sig, curr);
            }
        }
        for (Iterator it = linkInfoMap.values(); it.hasNext();) {
            ret.add((LinkInformation)it.next());
        }
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public final LinkInformationList getResolvedLinkInformationList(Anchor anchor, Resource resource) {
        if (anchor == null || resource == null) throw new NullPointerException();

        // Quick process
        LinkInformationList linkInfoList = getLinkInformationList(anchor, resource);
        if (linkInfoList.size() < 2) {
            return linkInfoList;
        }
        LinkInformationListImpl ret = new LinkInformationListImpl();
        OrderedHashMap linkInfoMap = new OrderedHashMap();
        for (int i=0, sz=linkInfoList.size(); i<sz; i++) {
            LinkInformation curr = linkInfoList.get(i);
            Arc arc = curr.getArc();
            XLinkDecl xlinkDecl = arc.getOwnerXLinkDecl();
            // Arcs are grouped only by the declaration role and the arcrole, so the result holds
            // one link information per distinct role and arcrole signature.
            String sig = Utils.getSignature(xlinkDecl.getRole(), arc.getArcrole());
            int currPri = arc.getPriority();
            LinkInformation stored = (LinkInformation)linkInfoMap.get(sig);
            if ((stored == null ||
                    currPri >= stored.getArc().getPriority()) &&
                    (stored == null ||
                    !(currPri == stored.getArc().getPriority() &&
                      "prohibited".equals(stored.getArc().getUse()) &&
                      "optional".equals(arc.getUse())))) {
                linkInfoMap.put(sig, curr);
            }
        }
        for (Iterator it = linkInfoMap.values(); it.hasNext();) {
            ret.add((LinkInformation)it.next());
        }
        return ret;
    }

    /**
     * Checks the conditions for the specified {@code Anchor} to be added
     * to this {@code ResourceLink}.
     *
     * @param anchor The {@code Anchor} object to be registered
     */
    protected abstract void checkAnchor(Anchor anchor);

    /**
     * Checks the conditions for the specified {@code Resource} to be added
     * to this {@code ResourceLink}.
     *
     * @param res The {@code Resource} object to be registered
     */
    protected abstract void checkResource(Resource res);

    /**
     * Checks the conditions for the specified {@code LinkInformation} to be
     * added to this {@code ResourceLink}.
     *
     * @param linkInfo The {@code LinkInformation} object to be registered
     */
    protected abstract void checkLinkInformation(LinkInformation linkInfo);
}
