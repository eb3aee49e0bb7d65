/*
 * Copies XBRL link structures from a source context into a target context, keeping a pool that
 * maps each source object to its target counterpart so that repeated or cyclic references reuse
 * one copy. Translation tables for namespace URIs, system ids, link roles, arcroles and resource
 * roles rewrite identifiers on the way, and copied DOM content is cloned with its namespaces
 * rewritten. Documents come first through importXBRLDocument, which copies extended links,
 * locators, arcs and link informations. importLinks then rebuilds relation-link trees and resource
 * links from those pooled link informations, and importIsolatedLinks attaches isolated link
 * informations. Roles the target rejects, or every role when a primary RoleResolver is set, are
 * parked in resolver maps; embedUnResolvedRoles applies those held by the primary resolver.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.NamespacePrefixMapImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.common.wrapper.XBRLDocumentWrapper;
import com.belnonex.xml.xbrl.xwand.helper.EmptyResourceListImpl;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserArcImpl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserLocatorImpl;
import com.belnonex.xml.xbrl.xwand.user.internal.UserLocatorInt;
import com.belnonex.xml.xbrl.xwand.user.internal.UserXLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Base class for importers that copy XBRL objects from a source context
 * into a target context.
 */
public abstract class ImporterBase {


    /**
     * Shared empty list used by importResourceLink for a source anchor that has no resources, so
     * the resource loop runs zero times instead of calling getResources.
     */
    protected static final ResourceList EMPTY_RESOURCE_LIST = new EmptyResourceListImpl();


    /**
     * Translation of namespace URIs from source to target, filled by putNamespaceURI and read by
     * getNamespaceURI; its keys also drive the namespace rewriting that copyNS applies to every
     * copied DOM node.
     */
    private Map m_iNsUriToNsUriMap = new HashMap();


    /**
     * System id translation whose keys and values are both normalized with
     * toEscapedAbsoluteURIString, so two spellings of one URI reach the same entry.
     */
    private Map m_iSysIdToSysIdMap = new HashMap();


    /**
     * Translation for extended-link roles, read by getXLinkRole and tried first by getRole.
     */
    private Map m_iXlRoleToXlRoleMap = new HashMap();


    /**
     * Translation for arcrole URIs, used by importArc, importSimpleLinkProps and addArcroleRef.
     */
    private Map m_iArcroleToArcrole = new HashMap();


    /**
     * Translation for resource roles, used by importLocator and tried second by getRole.
     */
    private Map m_iResRoleToResRoleMap = new HashMap();


    /**
     * Documents whose link informations are filtered out of relation links, resource links and
     * isolated links, unless the same document is also in m_procLinkbaseSet.
     */
    private Set m_skipLinkbaseSet = new HashSet();


    /**
     * Documents whose link informations are taken even when the document is also registered for
     * skipping; every filter tests this set as an override of the skip set.
     */
    private Set m_procLinkbaseSet = new HashSet();


    // one anchor-to-relation-link map per relation link type
    private Map[] m_anchorToRelLinkMaps = {new HashMap(), new HashMap(), new HashMap(), new HashMap()};


    /**
     * Receives every reported error; setErrorHandler never stores null. Whether a reported error
     * stops the import depends on whether this handler throws.
     */
    protected XBRLErrorHandler m_errHandler;


    /**
     * Holds the same value that setSpecVersion substitutes for null; this class only stores and
     * returns it.
     */
    private String m_specVersion = "2006-12-18";


    /**
     * When set, role, arcrole and role-ref assignments are all deferred into this resolver and
     * applied later by embedUnResolvedRoles. No method of this class assigns it, so it stays null
     * unless a subclass sets it.
     */
    protected RoleResolver m_roleResolver;


    /**
     * Fallback resolver created lazily by initRoleResolver2 while m_roleResolver is null; it
     * collects roles the target rejected with IllegalArgumentException and role refs not
     * resolvable yet. embedUnResolvedRoles does not read it.
     */
    protected RoleResolver m_roleResolver2;


    /**
     * Ends up with a DefaultErrorHandler, because setErrorHandler replaces the null.
     */
    public ImporterBase () {
		this((XBRLErrorHandler) null);
    }


    /**
     * Installs eh, or a new DefaultErrorHandler when eh is null.
     */
    public ImporterBase (XBRLErrorHandler eh) {
        setErrorHandler(eh);
    }


    /**
     * Resets every translation table, the skip and proc sets, the per-type anchor caches and the
     * contents of both resolvers by swapping in fresh collections. The object pool, listener,
     * error handler, spec version and DOM owner document are kept, so source-to-target identities
     * stored through putValue survive a clear.
     */
    public final void clear () {

        m_iNsUriToNsUriMap = new HashMap();

        m_iSysIdToSysIdMap = new HashMap();

        m_iXlRoleToXlRoleMap = new HashMap();

        m_iArcroleToArcrole = new HashMap();

        m_iResRoleToResRoleMap = new HashMap();

        m_skipLinkbaseSet = new HashSet();

        m_procLinkbaseSet = new HashSet();

        // The array itself is kept and only its entries are replaced, so the indexing by link type
        // stays the same.
        Map[] anchorToRelLinkMaps = m_anchorToRelLinkMaps;
        for (int i = 0, i_sup = anchorToRelLinkMaps.length;
                                    i < i_sup; i++) {
            anchorToRelLinkMaps[i] = new HashMap();
        }

        // Resolvers are emptied rather than dropped, so a subclass-installed m_roleResolver stays
        // in effect after clear.
        if (m_roleResolver != null) {
            m_roleResolver.clear();
        }

        if (m_roleResolver2 != null) {
            m_roleResolver2.clear();
        }
    }


    /**
     * Creates the fallback resolver at most once; later calls keep the existing one and everything
     * it has collected.
     */
    protected void initRoleResolver2 () {
        if (m_roleResolver2 == null) {
            m_roleResolver2 = new RoleResolver();
        }
    }


    public final XBRLErrorHandler getErrorHandler () { return m_errHandler; }


    /**
     * Substituting a DefaultErrorHandler keeps m_errHandler usable by every reportError method.
     */
    public final void setErrorHandler (XBRLErrorHandler eh) {
        if (eh == null) {
            eh = new DefaultErrorHandler();
        }
        m_errHandler = eh;
    }


    /**
     * Optional observer told about every mapping stored through the put methods; null means no
     * notification.
     */
    private ImporterListener m_listener;


    public final ImporterListener getImporterListener () { return m_listener; }


    public final void setImporterListener (ImporterListener listener) {
        m_listener = listener;
    }


    public final String getSpecVersion () { return m_specVersion; }


    /**
     * Null resets to the default version string.
     */
    public final void setSpecVersion (String specVersion) {
        if (specVersion == null) {
            specVersion = "2006-12-18";
        }
        m_specVersion = specVersion;
    }


    /**
     * Identity pool from the first argument of putValue to the second. Import code stores source
     * objects as keys and their target counterparts as values, and checks containsKey before
     * creating anything, so a source object already copied is reused instead of being copied again
     * and cycles end at an object already pooled.
     */
    private Map objectPool = new HashMap();


    /**
     * A null second argument removes the entry instead of storing null, keeping getValue and
     * containsKey consistent. A null first argument stores nothing, yet the listener is still
     * notified with both arguments.
     */
    public final void putValue (Object iObj, Object sObj) {
        if (iObj != null) {
            if (sObj != null) {
                objectPool.put(iObj, sObj);
            } else {
                objectPool.remove(iObj);
            }
        }
        if (m_listener != null) {
            m_listener.putValue(iObj, sObj);
        }
    }


    /**
     * Because putValue never stores a null value, a null result means the key is unmapped or null.
     */
    public final Object getValue (Object sObj) {
        if (sObj == null) {
            return null;
        }
        return objectPool.get(sObj);
    }


    /**
     * Null is never a key, since putValue ignores null keys, so null gives false.
     */
    public final boolean containsKey (Object sObj) {
        if (sObj == null) {
            return false;
        }
        return objectPool.containsKey(sObj);
    }


    /**
     * Scans all pool values, as HashMap.containsValue does.
     */
    public final boolean containsValue (Object value) {
        return objectPool.containsValue(value);
    }


    /**
     * A later call with the same source URI replaces the earlier mapping; the listener receives
     * the arguments as passed.
     */
    public final void putNamespaceURI (String iNsUri, String sNsUri) {
        m_iNsUriToNsUriMap.put(iNsUri, sNsUri);
        if (m_listener != null) {
            m_listener.putNamespaceURI(iNsUri, sNsUri);
        }
    }


    /**
     * Unmapped URIs pass through unchanged, so callers can translate every URI without checking
     * for an entry: with A mapped to B, A gives B and C gives C.
     */
    public final String getNamespaceURI (String iNsUri) {
        if (iNsUri == null) { return null; }
        String ret = (String) m_iNsUriToNsUriMap.get(iNsUri);
        return (ret != null) ? ret : iNsUri;
    }


    /**
     * Both sides are normalized before storage, while the listener receives them as passed in.
     */
    public final void putSystemId (String iSysId, String sSysId) {
        String iKey = toEscapedAbsoluteURIString(iSysId);
        String sValue = toEscapedAbsoluteURIString(sSysId);
        m_iSysIdToSysIdMap.put(iKey, sValue);
        if (m_listener != null) {
            m_listener.putSystemId(iSysId, sSysId);
        }
    }


    /**
     * The key is normalized as in putSystemId; a hit returns the normalized target, a miss returns
     * the caller's original string rather than its normalized form.
     */
    public final String getSystemId (String iSysId) {
        if (iSysId == null) { return null; }
        String iKey = toEscapedAbsoluteURIString(iSysId);

        String ret = (String) m_iSysIdToSysIdMap.get(iKey);

        return (ret != null) ? ret : iSysId;
    }

    /**
     * Falls back to the unchanged input when normalization throws MalformedURLException or
     * UnsupportedEncodingException, so an unparsable id still works as an exact-match key.
     */
    private String toEscapedAbsoluteURIString (String uri) {
        String ret = uri;
        try {
            ret = Utils.toEscapedAbsoluteURIString(uri);
        } catch (MalformedURLException  mue) {
        } catch (UnsupportedEncodingException uee) {
        }
        return ret;
    }


    public final void putXLinkRole (String iRole, String sRole) {
        m_iXlRoleToXlRoleMap.put(iRole, sRole);
        if (m_listener != null) {
            m_listener.putXLinkRole(iRole, sRole);
        }
    }


    /**
     * Null stays null and unmapped roles pass through unchanged.
     */
    public final String getXLinkRole (String iRole) {
        if (iRole == null) { return null; }
        String ret = (String) m_iXlRoleToXlRoleMap.get(iRole);
        return (ret != null) ? ret : iRole;
    }


    public final void putArcrole (String iArcrole, String sArcrole) {
        m_iArcroleToArcrole.put(iArcrole, sArcrole);
        if (m_listener != null) {
            m_listener.putArcrole(iArcrole, sArcrole);
        }
    }


    /**
     * Null stays null and unmapped arcroles pass through unchanged.
     */
    public final String getArcrole (String iArcrole) {
        if (iArcrole == null) { return null; }
        String ret = (String) m_iArcroleToArcrole.get(iArcrole);
        return (ret != null) ? ret : iArcrole;
    }


    public final void putResourceRole (String iRole, String sRole) {
        m_iResRoleToResRoleMap.put(iRole, sRole);
        if (m_listener != null) {
            m_listener.putResourceRole(iRole, sRole);
        }
    }


    /**
     * Null stays null and unmapped resource roles pass through unchanged.
     */
    public final String getResourceRole (String iRole) {
        if (iRole == null) { return null; }
        String ret = (String) m_iResRoleToResRoleMap.get(iRole);
        return (ret != null) ? ret : iRole;
    }


    /**
     * Tries the extended-link role table first and then the resource role table, taking the first
     * result that differs from the input according to XBRLUtils.equals; a role mapped to itself
     * therefore counts as unmapped. Used where a role may be of either kind, as in
     * importSimpleLinkProps and addRoleRef.
     */
    public final String getRole (String iRole) {

        String ret = getXLinkRole(iRole);
        if (! XBRLUtils.equals(ret, iRole)) {
            return ret;
        }

        ret = getResourceRole(iRole);
        if (! XBRLUtils.equals(ret, iRole)) {
            return ret;
        }

        return iRole;
    }


    /**
     * Marks a document whose link informations the relation, resource and isolated link imports
     * filter out.
     */
    public final void registSkipXBRLDocument (XBRLDocument doc) {
        m_skipLinkbaseSet.add(doc);
    }


    public final boolean isSkipXBRLDocument (XBRLDocument doc) {
        return m_skipLinkbaseSet.contains(doc);
    }


    /**
     * The filter works per source document: it follows the arc to its extended link and that
     * link's owner document, so li must have an arc with an owner link declaration.
     */
    public final boolean isSkipLinkInformation (LinkInformation li) {
        return isSkipXBRLDocument(
                  li.getArc().getOwnerXLinkDecl().getOwnerDocument());
    }


    /**
     * Documents registered here are processed even if they are also marked for skipping.
     */
    public final void registProcXBRLDocument (XBRLDocument doc) {
        m_procLinkbaseSet.add(doc);
    }


    public final boolean isProcXBRLDocument (XBRLDocument doc) {
        return m_procLinkbaseSet.contains(doc);
    }


    public final boolean isProcLinkInformation (LinkInformation li) {
        return isProcXBRLDocument(
                  li.getArc().getOwnerXLinkDecl().getOwnerDocument());
    }


    /**
     * Fills the per-type anchor caches from every relation-link tree of iContext, so
     * getRelationLinkByAnchor can find an existing relation link for an anchor without asking the
     * subclass. Each root gets its own visited set, so a subtree reachable from two roots is
     * walked once per root.
     */
    public final void registRelationLinksToMap (Object iContext) {
        short[] types = getRelationLinkTypes();
        for (int i = 0, i_sup = types.length; i < i_sup; i++) {
            LinkList iRoots = getRootRelationLinks(iContext, types[i]);
            for (int j = 0, j_sup = iRoots.size(); j < j_sup; j++) {
                registRelationLinksToMap((RelationLink) iRoots.get(j),
                                          new HashSet());
            }
        }
    }


    /**
     * Depth-first walk in which pSet stops at a link already seen, ending cycles. The link type
     * indexes m_anchorToRelLinkMaps and must lie in 0 to 3; when two links share an anchor, the
     * one visited last stays in the cache.
     */
    protected final void registRelationLinksToMap (RelationLink iRel,
                                                   Set pSet) {
        if (pSet.contains(iRel)) { return; }
        pSet.add(iRel);

        short lt = iRel.getLinkType();
        Anchor iAnchor = iRel.getAnchor();
        if (iAnchor != null) {
            m_anchorToRelLinkMaps[lt].put(iAnchor, iRel);
        }
        LinkList iChildren = iRel.getChildren();
        for (int i = 0, i_sup = iChildren.size(); i < i_sup; i++) {
            registRelationLinksToMap((RelationLink) iChildren.get(i), pSet);
        }
    }


    /**
     * A resource anchor is ignorable only when its definition locator has no id, its document is
     * marked skipped and the document is not also marked for processing; importRelationLink then
     * stays silent when such an anchor cannot be translated. Anchors of any other kind give false.
     */
    protected final boolean isIgnorableAnchor (Anchor iAnchor) {
        if (iAnchor instanceof ResourceAnchor) {
            ResourceAnchor iResAnc = (ResourceAnchor) iAnchor;
            if ((iResAnc.getDefinitionLocator().getId() == null)
                  && (isSkipXBRLDocument(iResAnc.getOwnerDocument()))
                  && (! isProcXBRLDocument(iResAnc.getOwnerDocument()))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Merges the relation-link trees and resource links of scrContext into context, one link type
     * at a time. The link informations of scrContext must already be pooled, which
     * importXBRLDocument does through importXLinkDecl; otherwise addRelationLink and
     * importResourceLink report them as not found.
     */
    public final void importLinks (Object context, Object scrContext)
                                                    throws XBRLProcessorException {

        short[] types = getRelationLinkTypes();
        for (int i = 0, i_sup = types.length; i < i_sup; i++) {

            short linkType = types[i];
            LinkList iRoots = getRootRelationLinks(scrContext, linkType);
            for (int j = 0, j_sup = iRoots.size(); j < j_sup; j++) {

                RelationLink iRoot = (RelationLink) iRoots.get(j);
                RelationLink sRoot;
                // A root imported before only needs to become a root of context again when it is
                // not one already.
                if (containsKey(iRoot)) {
                    sRoot = (RelationLink) getValue(iRoot);
                    LinkList sRoots = getRootRelationLinks(context, linkType);
                    if (! sRoots.contains(sRoot)) {
                        addRootRelationLink(context, linkType, sRoot);
                    }
                } else {
                    // Otherwise an existing target relation link with the same translated anchor
                    // is reused and the source tree merged into it; only when none exists is a new
                    // root created.
                    Anchor iRoot_anchor = iRoot.getAnchor();
                    Anchor sRoot_anchor = getAnchorByIAnchor(context,
                                                             iRoot_anchor);
                    sRoot = getRelationLinkByAnchor(context, linkType,
                                                    sRoot_anchor);
                    if (sRoot != null) {
                        // The mapping is stored before importRelationLink walks the children, so a
                        // cycle back to this root finds it in the pool instead of recursing.
                        putValue(iRoot, sRoot);
                        importRelationLink(context, sRoot, iRoot);
                    } else {
                        // The new root gets a null anchor when the source anchor could not be
                        // translated; for link type 0, fixRootRelationLinks later drops such a
                        // root if it has no children.
                        sRoot = createRelationLink(context, linkType);
                        sRoot.setAnchor(sRoot_anchor);
                        addRootRelationLink(context, linkType, sRoot);
                        putValue(iRoot, sRoot);
                        importRelationLink(context, sRoot, iRoot);
                    }
                }
            }

            // Run after each link type, so roots that now share an anchor, and empty anchorless
            // roots of type 0, are removed before the next type.
            fixRootRelationLinks(context, linkType);
        }


        // Resource links follow all relation links; each context has one resource link per type,
        // and the source one is merged into the target one.
        types = getResourceLinkTypes();
        for (int i = 0, i_sup = types.length; i < i_sup; i++) {
            short linkType = types[i];
            importResourceLink(context, getResourceLink(context, linkType),
                                        getResourceLink(scrContext, linkType));
        }
    }


    /**
     * Removes redundant roots: a root whose anchor is shared with another root, and for link type
     * 0 an anchorless root without children. It walks backwards so a removal does not shift the
     * roots still to visit, and rebuilds the anchor map after each removal. When the list from
     * getRootRelationLinks reflects removals, three roots sharing anchor A lose the third and then
     * the second, and the first is kept because it is then alone.
     */
    public final void fixRootRelationLinks (Object context, short linkType) {

        LinkList rootRelationLinks = getRootRelationLinks(context, linkType);
        Map anchorToRootRelLinkListMap = LinkbaseUtils.getAnchorToRootRelationLinkListMap(
                    rootRelationLinks);

        for (int i = rootRelationLinks.size() - 1; i >= 0; i--) {
            RelationLink rootRelationLink =
                        (RelationLink) rootRelationLinks.get(i);
            Anchor anchor = rootRelationLink.getAnchor();
            if (anchor != null) {
                List roots = (List) anchorToRootRelLinkListMap.get(anchor);
                if ((roots != null) && (roots.size() > 1)) {
                    removeRootRelationLink(context, linkType,
                                                   rootRelationLink);
                    anchorToRootRelLinkListMap =
                        LinkbaseUtils.getAnchorToRootRelationLinkListMap(
                            rootRelationLinks);
                }
            } else {
                // Only link type 0 drops anchorless roots, and only those with no children; other
                // types keep them.
                if (linkType == 0) {
                    if (rootRelationLink.getChildren().size() == 0) {
                        removeRootRelationLink(context, linkType,
                                                       rootRelationLink);
                    }
                }
            }
        }
    }


    /**
     * Relation link type codes; each also indexes the four anchor caches, so it must be 0 to 3.
     */
    protected abstract short[] getRelationLinkTypes ();


    /**
     * Type codes of the resource links merged at the end of importLinks.
     */
    protected abstract short[] getResourceLinkTypes ();


    /**
     * Root relation links of a context for a link type; fixRootRelationLinks reads this list again
     * after removals, and the fragment-identifier searches use type 0.
     */
    protected abstract LinkList getRootRelationLinks (Object context,
                                                      short linkType);


    protected abstract void addRootRelationLink (Object context,
                                                 short linkType,
                                                 RelationLink root);


    /**
     * Creates a relation link not yet in any tree; callers set its anchor and, for roots, add it
     * with addRootRelationLink.
     */
    protected abstract RelationLink createRelationLink (
                                                        Object context,
                                                        short linkType);


    protected abstract boolean removeRootRelationLink (
                                                        Object context,
                                                        short linkType,
                                                        RelationLink rootRel);

    /**
     * The context's resource link for a type; importLinks calls it for both contexts.
     */
    protected abstract ResourceLink getResourceLink (
                                            Object context, short linkType);


    /**
     * Copies isolated link informations for every extended link in the documents of scrContext,
     * passing over documents marked skipped but not processed. Each extended link must have been
     * imported before, typically by importXBRLDocument, because only its pooled counterpart is
     * filled; an unpooled one is reported as an internal error.
     */
    public final void importIsolatedLinks (Object context, Object scrContext)
                                                   throws XBRLProcessorException {
        XBRLDocumentList iDocs = getAllTargetDocuments(scrContext);
        for (int i = 0, i_sup = iDocs.size(); i < i_sup; i++) {
            XBRLDocument iDoc = iDocs.get(i);
            if ((! isSkipXBRLDocument(iDoc)) || (isProcXBRLDocument(iDoc))) {
                XLinkDeclList iXLinks = iDoc.getXLinkDecls();
                for (int j = 0, j_sup = iXLinks.size(); j < j_sup; j++) {
                    XLinkDecl iXLink = iXLinks.get(j);
                    XLinkDecl sXLink = (XLinkDecl) getValue(iXLink);
                    if (sXLink != null) {
                        importIsolatedLinkInformations(context, sXLink, iXLink);
                    } else {
                        reportError_INTERNAL_ERROR(
                                            "XLinkDecl not found: "         //$NON-NLS-1$
                                                + iXLink.getRole());
                    }
                }
            }
        }
    }


    /**
     * Documents whose extended links importIsolatedLinks walks; it is called with the source
     * context.
     */
    protected abstract XBRLDocumentList getAllTargetDocuments (Object iContext);


    /**
     * Full import, extended links included.
     */
    protected void importXBRLDocument (
                         XBRLDocument iDoc, XBRLDocument sDoc)
                       throws XBRLProcessorException {

        importXBRLDocument(iDoc, sDoc, true);
    }

    /**
     * Copies document properties with base and system ids translated, then linkbase refs, role
     * refs and arcrole refs, then all extended links when isImportedAll is set, and finally
     * namespace prefix bindings. With isImportedAll false the extended links, and with them their
     * locators, arcs and link informations, are left out.
     */
    protected void importXBRLDocument (
                         XBRLDocument iDoc, XBRLDocument sDoc, boolean isImportedAll)
                       throws XBRLProcessorException {

        iDoc.setBaseURI(getSystemId(sDoc.getBaseURI()));
        iDoc.setId(sDoc.getId());
        iDoc.setLanguage(sDoc.getLanguage());
        iDoc.setSchemaLocation(sDoc.getSchemaLocation());
        iDoc.setSystemId(getSystemId(sDoc.getSystemId()));

        importLinkbases(iDoc, sDoc);           // linkbaseRef

        importRoleRefs(iDoc, sDoc);            // roleRef

        importArcroleRefs(iDoc, sDoc);         // arcroleRef

        if (isImportedAll) {
            // id checks are suspended while the extended links are copied
            setIdCheckEnabled(iDoc, false);
            try {
                importXLinkDecls(iDoc, sDoc);
            } finally {
                setIdCheckEnabled(iDoc, true);
            }
        }

        // Prefixes come last and are added only for namespaces that have no prefix in the target
        // yet.
        importNamespacePrefixes(iDoc, sDoc);

    }


    protected abstract void importLinkbases (XBRLDocument iDoc, XBRLDocument sDoc)
                                                throws XBRLProcessorException;


    /**
     * Documents wrapped by XBRLDocumentWrapper are left alone; any other document is treated as
     * XBRLDocumentInt to switch its id checking.
     */
    private void setIdCheckEnabled (XBRLDocument iDoc, boolean enabled) {
        if (! (iDoc instanceof XBRLDocumentWrapper)) {
            ((XBRLDocumentInt) iDoc).setIdCheckEnabled(enabled);
        }
    }


    /**
     * Each role type referenced by the source goes through addRoleRef, which adds its pooled
     * counterpart now or queues it.
     */
    private void importRoleRefs (XBRLDocument iDoc, XBRLDocument sDoc) {
        RoleTypeList roleTypes = sDoc.getReferencedRoleTypes();
        for (int i = 0, i_sup = roleTypes.size(); i < i_sup; i++) {
            addRoleRef(iDoc, roleTypes.get(i));
        }
    }


    /**
     * When the pool holds a counterpart of sRole, adds it to iDoc and returns it. Otherwise
     * returns null and queues sRole for iDoc in m_roleResolver if set, else in m_roleResolver2,
     * which also records the translated role URI in its target role set. Refs queued in
     * m_roleResolver are added by embedUnResolvedRoles once their role type is pooled.
     */
    public final RoleType addRoleRef (XBRLDocument iDoc, RoleType sRole) {
        RoleType ret = null;
        if (containsKey(sRole)) {
            ret = (RoleType) getValue(sRole);
            iDoc.addReferencedRoleType(ret);
        } else {
            if (m_roleResolver != null) {
                registToRoleResolver(iDoc, sRole, m_roleResolver);
            } else {
                initRoleResolver2();
                registToRoleResolver(iDoc, sRole, m_roleResolver2);

                // getRole is used because the role type URI may be mapped in either role table.
                String resRole = getRole(sRole.getRoleURI());
                if (resRole != null) {
                    m_roleResolver2.m_targetRoleSet.add(resRole);
                }
            }
        }
        return ret;
    }


    /**
     * Keeps one list per target document and adds sRole only once, so repeated imports of the same
     * reference do not queue it twice.
     */
    private void registToRoleResolver (
                    XBRLDocument iDoc, RoleType sRole,
                    RoleResolver roleResolver) {

        List roleTypes = (List) roleResolver.m_lbToRoleRefListMap.get(iDoc);
        if (roleTypes == null) {
            roleTypes = new ArrayList();
            roleResolver.m_lbToRoleRefListMap.put(iDoc, roleTypes);
        }
        if (! roleTypes.contains(sRole)) {
            roleTypes.add(sRole);
        }
    }


    /**
     * Each referenced arcrole type goes through addArcroleRef, which adds its pooled counterpart
     * now or queues it.
     */
    private void importArcroleRefs (XBRLDocument iDoc, XBRLDocument sDoc) {
        ArcroleTypeList arcroleTypes = sDoc.getReferencedArcroleTypes();
        for (int i = 0, i_sup = arcroleTypes.size(); i < i_sup; i++) {
            addArcroleRef(iDoc, arcroleTypes.get(i));
        }
    }


    /**
     * Same scheme as addRoleRef for arcrole types: adds and returns the pooled counterpart, or
     * returns null after queuing sArcrole in the active resolver.
     */
    public final ArcroleType addArcroleRef (
                               XBRLDocument iDoc, ArcroleType sArcrole) {
        ArcroleType ret = null;
        if (containsKey(sArcrole)) {
            ret = (ArcroleType) getValue(sArcrole);
            iDoc.addReferencedArcroleType(ret);
        } else {
            if (m_roleResolver != null) {
                registToRoleResolver(iDoc, sArcrole, m_roleResolver);
            } else {
                initRoleResolver2();
                registToRoleResolver(iDoc, sArcrole, m_roleResolver2);

                // The arcrole URI is translated before being recorded, so the set holds
                // target-side URIs.
                String resArcRole = getArcrole(sArcrole.getArcroleURI());
                if (resArcRole != null) {
                    m_roleResolver2.m_targetArcroleSet.add(resArcRole);
                }
            }
        }
        return ret;
    }


    /**
     * One list per target document, with each arcrole type queued only once.
     */
    private void registToRoleResolver (
                    XBRLDocument iDoc, ArcroleType sArcrole,
                    RoleResolver roleResolver) {

        List arcRoles = (List) roleResolver.m_lbToArcroleRefListMap.get(iDoc);

        if (arcRoles == null) {
            arcRoles = new ArrayList();
            roleResolver.m_lbToArcroleRefListMap.put(iDoc, arcRoles);
        }
        if (! arcRoles.contains(sArcrole)) {
            arcRoles.add(sArcrole);
        }
    }

    /**
     * Adds every extended link of sDoc to iDoc through addXLinkDecl, in source order.
     */
    private void importXLinkDecls (XBRLDocument iDoc, XBRLDocument sDoc)
                                              throws XBRLProcessorException {

        XLinkDeclList iXLinkList = sDoc.getXLinkDecls();
        for (int i = 0, i_sup = iXLinkList.size(); i < i_sup; i++) {
            addXLinkDecl(iDoc, iXLinkList.get(i));
        }
    }


    /**
     * Reuses the pooled target link when one exists and adds it to iDoc again; otherwise creates a
     * user-defined or standard link in iDoc, translating the user link's namespace, and fills it.
     */
    public final XLinkDecl addXLinkDecl (
                             XBRLDocument iDoc, XLinkDecl sXLink)
                           throws XBRLProcessorException {
        XLinkDecl iXLink;
        if (containsKey(sXLink)) {
            iXLink = (XLinkDecl) getValue(sXLink);
            iDoc.addXLinkDecl(iXLink);
        } else {
            if (sXLink instanceof UserXLinkDecl) {
                UserXLinkDecl sUserXLink = (UserXLinkDecl) sXLink;
                iXLink = iDoc.createUserXLinkDecl(
                          getNamespaceURI(sUserXLink.getNamespaceURI()),
                          sUserXLink.getLocalName());
            } else {
                iXLink = iDoc.createXLinkDecl();
            }
            iDoc.addXLinkDecl(iXLink);
            // The mapping is stored before the contents are imported, so any lookup of this link
            // through the pool during that import already finds it.
            putValue(sXLink, iXLink);
            importXLinkDecl(iXLink, sXLink);
        }
        return iXLink;
    }


    /**
     * For each namespace bound in sXBRL, the translated URI is bound in iXBRL to the source prefix
     * unless iXBRL already has a prefix for it, so existing target bindings win. Source prefix p
     * for A, with A mapped to B, binds p to B in a target that has no prefix for B.
     */
    public final void importNamespacePrefixes (
                          XBRLDocument iXBRL, XBRLDocument sXBRL) {

        Enumeration iUris = sXBRL.getNamespaceURIs();
        while (iUris.hasMoreElements()) {
            String iUri = (String) iUris.nextElement();
            String fix = sXBRL.getNamespacePrefix(iUri);

            String uri = getNamespaceURI(iUri);
            String prefix = iXBRL.getNamespacePrefix(uri);
            if (prefix == null) {
                iXBRL.putNamespacePrefix(uri, fix);
            }
        }
    }


    /**
     * Copies the link's properties and its link informations.
     */
    public void importXLinkDecl (XLinkDecl iXLinkDecl, XLinkDecl sXLinkDecl)
                       throws XBRLProcessorException {
        importXLinkDecl(iXLinkDecl, sXLinkDecl, true);
    }

    /**
     * Copies link type, documentation, titles, id, language, role and title, plus base URI and
     * user attributes for user-defined links, then the link informations when isLinkInfoImported
     * is set. iXLinkDecl must already belong to a document, because new documentation and title
     * objects are created there.
     */
    public void importXLinkDecl (
                XLinkDecl iXLinkDecl, XLinkDecl sXLinkDecl, boolean isLinkInfoImported)
              throws XBRLProcessorException {

        XBRLDocument iDoc = iXLinkDecl.getOwnerDocument();
        ((XLinkDeclInt) iXLinkDecl).setLinkType(
                  ((XLinkDeclInt) sXLinkDecl).getLinkType());
        importDocumentationHolder(iDoc, iXLinkDecl, sXLinkDecl);
        importTitleHolder(iDoc, iXLinkDecl, sXLinkDecl);

        // id
        iXLinkDecl.setId(sXLinkDecl.getId());

        // language
        iXLinkDecl.setLanguage(sXLinkDecl.getLanguage());

        // role
        if (sXLinkDecl.isRoleSpecified()) {
            // The translated role is deferred to m_roleResolver when set, or set directly; if the
            // target rejects it with IllegalArgumentException it is queued in m_roleResolver2 and
            // its target role set instead of failing the import.
            String sRole = sXLinkDecl.getRole();
            String iRole = getXLinkRole(sRole);
            if (iRole != null) {
                if (m_roleResolver != null) {
                    m_roleResolver.m_xlDeclToRoleMap.put(iXLinkDecl, iRole);
                } else {
                    try {
                        iXLinkDecl.setRole(iRole);
                    } catch (IllegalArgumentException iae) {
                        initRoleResolver2();
                        m_roleResolver2.m_xlDeclToRoleMap.put(iXLinkDecl, iRole);
                        m_roleResolver2.m_targetRoleSet.add(iRole);
                    }
                }
            }
        }

        // title
        iXLinkDecl.setTitle(sXLinkDecl.getTitle());

        // user-defined extended link
        if (sXLinkDecl instanceof UserXLinkDecl) {
            ((UserXLinkDecl) iXLinkDecl).setBaseURI(getSystemId(
                           ((UserXLinkDecl) sXLinkDecl).getBaseURI()));

            // Skipped when the source link has no user attributes.
            if (((UserXLinkDeclInt) sXLinkDecl).hasUserAttrs()) {
                importUserAttrList(
                      ((UserXLinkDecl) iXLinkDecl).getUserAttrs(),
                      ((UserXLinkDecl) sXLinkDecl).getUserAttrs());
            }
        }

        // With false only the link's own properties are copied; link informations can be added
        // later with addLinkInformation.
        if (isLinkInfoImported) {
            importLinkInformations(iXLinkDecl, sXLinkDecl);
        }
    }


    /**
     * Imports each link information of the source link into the target link and attaches it.
     */
    private void importLinkInformations (XLinkDecl iXLinkDecl,
                                         XLinkDecl sXLinkDecl)
                       throws XBRLProcessorException {

        LinkInformationList iLinkInfos = sXLinkDecl.getLinkInformationList();
        for (int i = 0, i_sup = iLinkInfos.size(); i < i_sup; i++) {
            addLinkInformation(iXLinkDecl, iLinkInfos.get(i));
        }
    }


    /**
     * Imports the link information and attaches it to anchor.
     */
    public LinkInformation addLinkInformation (XLinkDecl anchor,
                                               LinkInformation s_linkInformation)
                       throws XBRLProcessorException {

        return addLinkInformation(anchor, s_linkInformation, true);
    }


    /**
     * Finds or builds the target counterpart of a link information: its source and destination
     * locators and its arc are imported into anchor through getLocator and getArc, which reuse
     * pooled copies. If any of the three cannot be created, an internal error is reported and null
     * is returned when the handler does not throw. With isModified false the counterpart is
     * created and pooled but not attached to the link.
     */
    public LinkInformation addLinkInformation (XLinkDecl anchor, LinkInformation s_linkInformation, boolean isModified)
                       throws XBRLProcessorException {

        LinkInformation i_linkInformation = null;
        if (containsKey(s_linkInformation)) {
            i_linkInformation = (LinkInformation)getValue(s_linkInformation);
            if (isModified) {
                anchor.addLinkInformation(i_linkInformation);
            }
        } else {
            Locator s_srcLocator = s_linkInformation.getSrcLocator();
            Locator s_dstLocator = s_linkInformation.getDestLocator();
            Arc s_arc = s_linkInformation.getArc();
            Locator i_srcLocator = getLocator(anchor, s_srcLocator);
            Locator i_dstLocator = getLocator(anchor, s_dstLocator);
            Arc i_arc = getArc(anchor, s_arc);
            if ((i_srcLocator == null) || (i_dstLocator == null) || (i_arc == null)) {
                reportError_INTERNAL_ERROR(
                          "Locator or Arc not found: "                      //$NON-NLS-1$
                              + s_srcLocator + ", " + s_dstLocator + ", " + s_arc);        //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            } else {
                i_linkInformation = anchor.createLinkInformation(i_srcLocator, i_dstLocator, i_arc);
                if (isModified) {
                    anchor.addLinkInformation(i_linkInformation);
                }
                // Pooling the result is what lets addRelationLink and importResourceLink find this
                // link information from its source later.
                putValue(s_linkInformation, i_linkInformation);
            }
        }

        return i_linkInformation;
    }


    /**
     * Imports each isolated link information of the source link, translating anchors into context.
     */
    private void importIsolatedLinkInformations (Object context,
                                                 XLinkDecl iXLinkDecl,
                                                 XLinkDecl sXLinkDecl)
                       throws XBRLProcessorException {

        IsolatedLinkInformationList isoLinkInfos =
                sXLinkDecl.getIsolatedLinkInformationList();
        for (int i = 0, i_sup = isoLinkInfos.size(); i < i_sup; i++) {
            addIsolatedLinkInformation(context, iXLinkDecl, isoLinkInfos.get(i));
        }
    }


    public final IsolatedLinkInformation addIsolatedLinkInformation (Object context,
                                            XLinkDecl anchor,
                                            IsolatedLinkInformation s_isolatedLinkInformation)
                       throws XBRLProcessorException {

        return addIsolatedLinkInformation(context, anchor, s_isolatedLinkInformation, true);
    }


    /**
     * Same scheme as addLinkInformation, but the counterpart is built from one imported locator
     * and the anchor that getAnchorByIAnchor translates into context; a missing locator or anchor
     * is reported as an internal error and yields null.
     */
    public final IsolatedLinkInformation addIsolatedLinkInformation (Object context,
                                                         XLinkDecl anchor,
                                                         IsolatedLinkInformation s_isolatedLinkInformation,
                                                         boolean isModified)
                       throws XBRLProcessorException {

        IsolatedLinkInformation i_isolatedLinkInformation  = null;
        if (containsKey(s_isolatedLinkInformation)) {
            i_isolatedLinkInformation = (IsolatedLinkInformation)getValue(s_isolatedLinkInformation);
            if (isModified) {
                anchor.addIsolatedLinkInformation(i_isolatedLinkInformation);
            }
        } else {
            Locator s_locator = s_isolatedLinkInformation.getLocator();
            Anchor s_anchor = s_isolatedLinkInformation.getAnchor();
            Locator i_linkLoc = getLocator(anchor, s_locator);
            Anchor i_anchor = getAnchorByIAnchor(context, s_anchor);
            if ((i_linkLoc == null) || (i_anchor == null)) {
                reportError_INTERNAL_ERROR("Locator or Anchor not found: "  //$NON-NLS-1$
                                                                + s_locator
                                                                + ", "     //$NON-NLS-1$
                                                                + s_anchor);
            } else {
                i_isolatedLinkInformation = anchor.createIsolatedLinkInformation(i_linkLoc, i_anchor);
                if (isModified) {
                    anchor.addIsolatedLinkInformation(i_isolatedLinkInformation);
                }
                putValue(s_isolatedLinkInformation, i_isolatedLinkInformation);
            }
        }

        return i_isolatedLinkInformation;
    }


    /**
     * Returns the pooled copy of sLocator, or has the subclass create one in iLink from the
     * locator type, copies it with importLocator_int and pools it. A null from createLocator is
     * returned without pooling, so a later call tries again.
     */
    private Locator getLocator (XLinkDecl iLink, Locator sLocator)
                     throws XBRLProcessorException {

        Locator iLocator = null;
        if (containsKey(sLocator)) {
            iLocator = (Locator) getValue(sLocator);
        } else {
            iLocator = createLocator(iLink, sLocator.getLocatorType());
            if (iLocator != null) {
                importLocator_int(iLocator, sLocator);
                putValue(sLocator, iLocator);
            }
        }

        return iLocator;
    }


    /**
     * getLocator accepts a null result and passes it on.
     */
    protected abstract Locator createLocator (
                                          XLinkDecl iLinks,
                                          short locatorType)
                                  throws XBRLProcessorException;


    protected abstract void importLocator_int (
                                         Locator iLocator,
                                         Locator sLocator)
                                 throws XBRLProcessorException;


    /**
     * Works like getLocator for arcs: the pooled copy, or a new arc of the same arc type copied
     * with importArc_int and then pooled.
     */
    private Arc getArc (XLinkDecl iLinks, Arc sArc)
                   throws XBRLProcessorException {

        Arc iArc = null;
        if (containsKey(sArc)) {
            iArc = (Arc) getValue(sArc);
        } else {
            iArc = createArc(iLinks, sArc.getArcType());
            if (iArc != null) {
                importArc_int(iArc, sArc);
                putValue(sArc, iArc);
            }
        }

        return iArc;
    }


    protected abstract Arc createArc (
                                 XLinkDecl iLinks,
                                 short arcType)
                          throws XBRLProcessorException;


    protected abstract void importArc_int (
                                 Arc iArc,
                                 Arc sArc)
                         throws XBRLProcessorException;


    /**
     * Copies simple-link attributes; the role goes through getRole and so through either role
     * table, the arcrole through the arcrole table. Unlike importArc, both are set directly with
     * no deferral to a resolver.
     */
    public final void importSimpleLinkProps (
                          SimpleLinkProps iProps,
                          SimpleLinkProps sProps) {
        iProps.setActuate(sProps.getActuate());
        iProps.setLanguage(sProps.getLanguage());
        iProps.setRole(getRole(sProps.getRole()));
        iProps.setArcrole(getArcrole(sProps.getArcrole()));
        iProps.setShow(sProps.getShow());
        iProps.setTitle(sProps.getTitle());
        iProps.setFragmentIdentifier(sProps.getFragmentIdentifier());
    }


    /**
     * Copies the element name with its namespace translated and any user attributes, and gives a
     * UserLocatorImpl target a new prefix map in which prefixes keep their names while each URI is
     * translated; a source without a map leaves the target map null. importLocator then copies the
     * standard locator fields.
     */
    public final void importUserLocator (UserLocator iUserLoc, UserLocator sUserLoc)
                          throws XBRLProcessorException {

        iUserLoc.setName(getNamespaceURI(sUserLoc.getNamespaceURI()),
                         sUserLoc.getLocalName());

        if (((UserLocatorInt) sUserLoc).hasUserAttrs()) {
            importUserAttrList(iUserLoc.getUserAttrs(), sUserLoc.getUserAttrs());
        }

        // Only a UserLocatorImpl target receives a prefix map here; other implementations keep
        // theirs.
        if (iUserLoc instanceof UserLocatorImpl) {

            NamespacePrefixMap sMap = sUserLoc.getNamespacePrefixMap();
            NamespacePrefixMapImpl iMap;
            if (sMap != null) {
                iMap = new NamespacePrefixMapImpl();
            } else {
                iMap = null;
            }

            if ((sMap != null) && (iMap != null)) {
                Enumeration enu = sMap.getPrefixes();
                while (enu.hasMoreElements()) {
                    String prefix = (String) enu.nextElement();
                    // Prefix p bound to A, with A mapped to B, becomes p bound to B.
                    iMap.putNamespace(prefix, getNamespaceURI(sMap.getNamespace(prefix)));
                }
            }
            ((UserLocatorImpl) iUserLoc).setNamespacePrefixMap(iMap);
        }

        importLocator(iUserLoc, sUserLoc);
    }


    /**
     * Same steps as importUserLocator for arcs: translated name, a rebuilt prefix map for
     * UserArcImpl targets, then importArc for the common fields and user attributes.
     */
    public final void importUserArc (UserArc iUserArc, UserArc sUserArc)
                          throws XBRLProcessorException {

        iUserArc.setName(getNamespaceURI(sUserArc.getNamespaceURI()),
                         sUserArc.getLocalName());

        if (iUserArc instanceof UserArcImpl) {
            NamespacePrefixMap sMap = sUserArc.getNamespacePrefixMap();
            NamespacePrefixMapImpl iMap;

            if (sMap != null) {
                iMap = new NamespacePrefixMapImpl();
            } else {
                iMap = null;
            }

            if ((sMap != null) && (iMap != null)) {
                Enumeration enu = sMap.getPrefixes();
                while (enu.hasMoreElements()) {
                    String prefix = (String) enu.nextElement();
                    iMap.putNamespace(prefix, getNamespaceURI(sMap.getNamespace(prefix)));
                }
            }

            ((UserArcImpl) iUserArc).setNamespacePrefixMap(iMap);
        }

        importArc(iUserArc, sUserArc);
    }


    /**
     * Copies id, label, role and title, then the title elements. The role goes through the
     * resource role table rather than the extended-link role table and is deferred or queued on
     * rejection exactly as in importXLinkDecl, using the locator role maps.
     */
    protected final void importLocator (Locator iLocator, Locator sLocator)
                          throws XBRLProcessorException {

        XBRLDocument iDoc = iLocator.getOwnerXLinkDecl().getOwnerDocument();
        iLocator.setId(sLocator.getId());
        iLocator.setLabel(sLocator.getLabel());
        String s_role = sLocator.getRole();
        String i_role = getResourceRole(s_role);
        // A null source role translates to null and is skipped, so the target keeps the role it
        // had.
        if (i_role != null) {
            if (m_roleResolver != null) {
                m_roleResolver.m_locToRoleMap.put(iLocator, i_role);
            } else {
                try {
                    iLocator.setRole(i_role);
                } catch (IllegalArgumentException iae) {
                    initRoleResolver2();
                    m_roleResolver2.m_locToRoleMap.put(iLocator, i_role);
                    m_roleResolver2.m_targetRoleSet.add(i_role);
                }
            }
        }
        iLocator.setTitle(sLocator.getTitle());

        importTitleHolder(iDoc, iLocator, sLocator);
    }


    /**
     * Copies arc attributes, translating the arcrole and deferring it like roles elsewhere. Order,
     * priority and use are copied only when the source specified them, so the target keeps its own
     * values otherwise; actuate, show and title are always copied. Titles and user attributes
     * follow.
     */
    protected final void importArc (Arc iArc, Arc sArc)
                 throws XBRLProcessorException {

        XBRLDocument iDoc = iArc.getOwnerXLinkDecl().getOwnerDocument();

        iArc.setActuate(sArc.getActuate());
        String sRole = sArc.getArcrole();
        String iRole = getArcrole(sRole);
        if (iRole != null) {
            if (m_roleResolver != null) {
                m_roleResolver.m_arcToArcroleMap.put(iArc, iRole);
            } else {
                try {
                    // A rejected arcrole is queued in m_roleResolver2 and its target arcrole set
                    // rather than aborting the arc import.
                    iArc.setArcrole(iRole);
                } catch (IllegalArgumentException iae) {
                    initRoleResolver2();
                    m_roleResolver2.m_arcToArcroleMap.put(iArc, iRole);
                    m_roleResolver2.m_targetArcroleSet.add(iRole);
                }
            }
        }
        if (sArc.isOrderSpecified()) {
            iArc.setOrder(sArc.getOrder());
        }
        if (sArc.isPrioritySpecified()) {
            iArc.setPriority(sArc.getPriority());
        }
        iArc.setShow(sArc.getShow());
        iArc.setTitle(sArc.getTitle());
        if (sArc.isUseSpecified()) {
            iArc.setUse(sArc.getUse());
        }
        importTitleHolder(iDoc, iArc, sArc);

        if (((ArcInt) sArc).hasUserAttrs()) {
            importUserAttrList(iArc.getUserAttrs(), sArc.getUserAttrs());
        }
    }


    /**
     * For each documentation of sHolder, the pooled copy is reused, or a new one is created in
     * iDoc, attached, pooled and then filled by importDocumentation.
     */
    protected final void importDocumentationHolder (XBRLDocument iDoc, DocumentationHolder iHolder,
                                                    DocumentationHolder sHolder) {
        DocumentationList dl = sHolder.getDocumentations();
        for (int i = 0, i_sup = dl.size(); i < i_sup; i++) {
            Documentation source = dl.get(i);
            Documentation i_doc;
            if (containsKey(source)) {
                i_doc = (Documentation) getValue(source);
                iHolder.addDocumentation(i_doc);
            } else {
                i_doc = iDoc.createDocumentation();
                iHolder.addDocumentation(i_doc);
                putValue(source, i_doc);
                importDocumentation(i_doc, source);
            }
        }
    }


    /**
     * Works like importDocumentationHolder for titles and does nothing when the source has no
     * titles.
     */
    private void importTitleHolder (XBRLDocument iDoc, TitleHolder iHolder,
                                                      TitleHolder sHolder) {
        if (sHolder.hasTitles()) {
            TitleList dl = sHolder.getTitles();
            for (int i = 0, i_sup = dl.size(); i < i_sup; i++) {
                Title source = dl.get(i);
                Title i_doc;
                if (containsKey(source)) {
                    i_doc = (Title) getValue(source);
                    iHolder.addTitle(i_doc);
                } else {
                    i_doc = iDoc.createTitle();
                    iHolder.addTitle(i_doc);
                    putValue(source, i_doc);
                    importTitle(i_doc, source);
                }
            }
        }
    }


    /**
     * Copies each attribute with its namespace translated, but only when the target has no
     * attribute with that namespace and local name yet, so attributes already on the target are
     * kept. Source attribute A:x with value 1, with A mapped to B, sets B:x to 1 unless B:x
     * exists.
     */
    public final void importUserAttrList (UserAttrList iList, UserAttrList sList) {
        for (int i = 0, i_sup = sList.getLength(); i < i_sup; i++) {
            String iNs    = sList.getNamespaceURI(i);
            String iLN    = sList.getLocalName(i);
            String iValue = sList.getValue(i);

            iNs = getNamespaceURI(iNs);

            if (iList.getIndex(iNs, iLN) < 0) {
                iList.setAttribute(iNs, iLN, iValue);
            }
        }
    }


    /**
     * Copies language, value and user attributes; attributes already present on iDoc are kept by
     * importUserAttrList.
     */
    public final void importDocumentation (Documentation iDoc, Documentation sDoc) {
        iDoc.setLanguage(sDoc.getLanguage());
        iDoc.setValue(sDoc.getValue());

        importUserAttrList(iDoc.getUserAttrs(), sDoc.getUserAttrs());
    }


    /**
     * Copies language and the element name with translated namespace, then the content: the DOM
     * form through copyNS when present, otherwise the string form; with neither, no content is
     * set.
     */
    public final void importTitle (Title iTitle, Title sTitle) {
        iTitle.setLanguage(sTitle.getLanguage());
        iTitle.setName(getNamespaceURI(sTitle.getNamespaceURI()), sTitle.getLocalName());

        if (((DocumentFragmentHolder) sTitle).hasElements()) {
            iTitle.setTitleElements(copyNS(sTitle.getTitleElements()));
        } else if (((DocumentFragmentHolder) sTitle).hasString()) {
            iTitle.setTitleElementsAsString(sTitle.getTitleElementsAsString());
        }
    }


    /**
     * Gives iRel an anchor and then merges every child of sRel under it through addRelationLink,
     * which comes back here for children not yet imported. An anchor already on iRel is kept;
     * otherwise the source anchor is translated. A source anchor that cannot be translated is
     * reported unless isIgnorableAnchor allows dropping it, and iRel then stays without an anchor.
     */
    public final void importRelationLink (Object context,
                                   RelationLink iRel, RelationLink sRel)
              throws XBRLProcessorException {

        Anchor s_anchor = sRel.getAnchor();

        Anchor i_anchor = iRel.getAnchor();
        if (i_anchor == null) {
            if (s_anchor != null) {
                i_anchor = getAnchorByIAnchor(context, s_anchor);
            }
        }
        if (i_anchor == null) {
            if ((s_anchor != null) && (! isIgnorableAnchor(s_anchor))) {
                reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET(s_anchor);
            }
        }
        // Set only when iRel had no anchor, so merging into an existing target link does not
        // replace its anchor.
        if (iRel.getAnchor() == null) {
            iRel.setAnchor(i_anchor);
        }

        LinkList sChildren = sRel.getChildren();
        for (int i = 0, i_sup = sChildren.size(); i < i_sup; i++) {
            addRelationLink(context, iRel, sRel, (RelationLink) sChildren.get(i));
        }
    }


    /**
     * Imports sChild, or reuses its pooled copy, and links it under iRel. The edge is added only
     * when at least one link information between sRel and sChild passes the skip and process
     * filter and has a pooled counterpart, and each such counterpart is recorded on the edge. If
     * none qualifies, the child is imported and pooled but stays unattached.
     */
    public final RelationLink addRelationLink (Object context,
                                               RelationLink iRel, RelationLink sRel,
                                                  RelationLink sChild)
              throws XBRLProcessorException {

        RelationLink iChild;
        if (containsKey(sChild)) {
            iChild = (RelationLink) getValue(sChild);
        } else {
            // getRelationLink pools the new link before importRelationLink walks its children, so
            // a cycle back to it stops at the pool.
            iChild = getRelationLink(context, sChild);
            importRelationLink(context, iChild, sChild);
        }

        boolean isAdded = false;
        LinkInformationList sInfos = sRel.getLinkInformationList(sChild);
        for (int i = 0, i_sup = sInfos.size(); i < i_sup; i++) {
            LinkInformation sInfo = sInfos.get(i);
            if ((! isSkipLinkInformation(sInfo)) || (isProcLinkInformation(sInfo))) {
                // Link informations should be pooled from importing the extended links; a missing
                // one is an internal error and contributes nothing to the edge.
                LinkInformation iInfo = (LinkInformation) getValue(sInfo);
                if (iInfo == null) {
                    reportError_INTERNAL_ERROR("Link information not found: " //$NON-NLS-1$
                                                   + sInfo);
                } else {
                    if (! isAdded) {
                        // The child is added at most once per call, and not at all if iRel is
                        // already among its parents, so merging the same edge twice does not add
                        // it twice; the link information is still recorded.
                        if ((iChild.getParents()).contains(iRel)) {
                            isAdded = true;
                        } else {
                            iRel.addChild(iChild);
                            isAdded = true;
                        }
                    }
                    iRel.addLinkInformation(iChild, iInfo);
                }
            }
        }

        return iChild;
    }


    /**
     * Returns the pooled counterpart, or the target link already present for the translated
     * anchor, or a new link with that anchor, which may be null; both new results are pooled. The
     * link is not attached anywhere here.
     */
    public final RelationLink getRelationLink (Object context, RelationLink sRel)
                             throws XBRLProcessorException {

        RelationLink iRel = null;
        if (containsKey(sRel)) {
            iRel = (RelationLink) getValue(sRel);
        } else {

            short linkType = sRel.getLinkType();
            Anchor ianchor = getAnchorByIAnchor(context, sRel.getAnchor());
            iRel = getRelationLinkByAnchor(context, linkType, ianchor);
            if (iRel != null) {
                putValue(sRel, iRel);
            } else {
                iRel = createRelationLink(context, linkType);
                iRel.setAnchor(ianchor);
                putValue(sRel, iRel);
            }
        }

        return iRel;
    }


    /**
     * Fallback used when the cache filled by registRelationLinksToMap has no entry, as for links
     * created during the current import, which only go into the pool.
     */
    protected abstract RelationLink getRelationLinkByAnchor_int (
                                                           Object iContext,
                                                           short linkType,
                                                           Anchor anchor);


    /**
     * Merges sResLink into iResLink: each source anchor is translated, its resources get target
     * counterparts, and each resource receives the pooled counterparts of its link informations
     * that pass the skip and process filter. An anchor that cannot be translated is reported as
     * not found, without the isIgnorableAnchor exception used for relation links.
     */
    public final void importResourceLink (Object context,
                                          ResourceLink iResLink,
                                          ResourceLink sResLink)
                      throws XBRLProcessorException {

        AnchorList sAnchors = sResLink.getAnchors();
        for (int i = 0, i_sup = sAnchors.size(); i < i_sup; i++) {
            // Here ianchor is the source anchor and sAnchor its translation in context.
            Anchor ianchor = sAnchors.get(i);
            Anchor sAnchor = getAnchorByIAnchor(context, ianchor);

            if (sAnchor != null) {
                ResourceList sResources;
                if (sResLink.hasResources(ianchor)) {
                    sResources = sResLink.getResources(ianchor);
                } else {
                    sResources = EMPTY_RESOURCE_LIST;
                }
                int rs = sResources.size();
                for (int j = 0; j < rs; j++) {
                    Resource iRes = sResources.get(j);

                    // The subclass maps the source resource to a target one, receiving the target
                    // anchor, the object related to the source resource link, the source anchor
                    // and the source resource.
                    Resource sRes = getResource(context, sAnchor, getRelatedXBRLObject(sResLink), ianchor, iRes);

                    if (sRes == null) {
                        reportError_INTERNAL_ERROR("Resource not found: "  //$NON-NLS-1$
                                                            + iRes);
                    } else {
                        boolean isAdded = false;
                        LinkInformationList sInfos = sResLink.getLinkInformationList(ianchor, iRes);
                        for (int k = 0, k_sup = sInfos.size(); k < k_sup; k++) {
                            LinkInformation sInfo = sInfos.get(k);
                            if ((! isSkipLinkInformation(sInfo)) || (isProcLinkInformation(sInfo))) {
                                LinkInformation iInfo = (LinkInformation) getValue(sInfo);
                                if (iInfo == null) {
                                    reportError_INTERNAL_ERROR("Linkinformation not found: " + sInfo);
                                } else {
                                    if (! isAdded) {
                                        // The resource is added to the target anchor once, whether
                                        // the anchor has no resources yet or lacks this one,
                                        // before its first link information is recorded.
                                        if (! iResLink.hasResources(sAnchor)) {
                                            iResLink.addResource(sAnchor, sRes);
                                            isAdded = true;
                                        } else if (iResLink.getResources(sAnchor).contains(sRes) != true) {
                                            iResLink.addResource(sAnchor, sRes);
                                            isAdded = true;
                                        }
                                    }
                                    iResLink.addLinkInformation(sAnchor, sRes, iInfo);
                                }

                            }
                        }
                    }
                }
            } else {
                reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET(ianchor);
            }
        }
    }


    /**
     * Object the resource link belongs to, passed on to getResource.
     */
    protected abstract Object getRelatedXBRLObject (ResourceLink resLink);


    /**
     * Returns the target resource for iRes, or null, which importResourceLink reports as an
     * internal error.
     */
    public abstract Resource getResource (Object context,
                                          Anchor iAnchor,
                                          Object iRelatedObj,
                                          Anchor sAnchor,
                                          Resource iRes)
                                  throws XBRLProcessorException;


    /**
     * Copies only the language.
     */
    protected final void importResource (Resource iRes, Resource sRes) {
        iRes.setLanguage(sRes.getLanguage());
    }


    /**
     * Copies language, the name with translated namespace, the translated base URI and a deep copy
     * of the child nodes with namespaces rewritten.
     */
    public final void importUserResource (UserResource iUserRes, UserResource sUserRes) {
        importResource(iUserRes, sUserRes);

        iUserRes.setName(getNamespaceURI(sUserRes.getNamespaceURI()), sUserRes.getLocalName());
        iUserRes.setBaseURI(getSystemId(sUserRes.getBaseURI()));
        iUserRes.setChildNodes(copyNS(sUserRes.getChildNodes()));
    }


    /**
     * A null anchor gives null. The cache for the link type is tried first and the subclass lookup
     * only on a miss; iLinkType must be 0 to 3 to index the cache.
     */
    private RelationLink getRelationLinkByAnchor (
                                Object iContext,
                                short iLinkType,
                                Anchor iAnchor) {
        if (iAnchor == null) {
            return null;
        }

        RelationLink ret = (RelationLink) m_anchorToRelLinkMaps[iLinkType].get(iAnchor);
        if (ret == null) {
            ret = getRelationLinkByAnchor_int(iContext, iLinkType, iAnchor);
        }

        return ret;
    }


    /**
     * Looks the QName up in the taxonomy set of iContext; a context without one gives null.
     */
    protected final ElementDecl getElementDeclByQName (
                      Object iContext, String ns, String ln) {
        ElementDecl ret = null;
        TaxonomySet taxSet = XBRLUtils.getTaxonomySet(iContext);
        if (taxSet != null) {
            ret = taxSet.getElementDecl(ns, ln);
        }
        return ret;
    }


    /**
     * Translates a source anchor into context. A pooled result wins; otherwise element
     * declarations are found by translated namespace and name in the target taxonomy set, resource
     * anchors, user nodes and unresolved anchors go to their helpers, and any other kind gives
     * null. Found anchors are pooled so later calls return the same object, while misses are
     * retried on every call.
     */
    public Anchor getAnchorByIAnchor (Object iContext, Anchor src_anchor)
                throws XBRLProcessorException{

        if (src_anchor == null) {
            return null;
        }

        Anchor anchor = (Anchor) getValue(src_anchor);

        if (anchor == null) {
            // anchor type 1: element declaration
            if (src_anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                ElementDecl src_ed = (ElementDecl) src_anchor;
                String ns = getNamespaceURI(src_ed.getNamespace());
                String ln = src_ed.getName();
                anchor = getElementDeclByQName(iContext, ns, ln);

            } else if (src_anchor instanceof ResourceAnchor) {
                anchor = getAnchorByIAnchor_resourceAnchor(iContext,
                                        (ResourceAnchor) src_anchor);

            } else if (src_anchor instanceof UserNode) {
                anchor = getAnchorByIAnchor_userNode(iContext,
                                         (UserNode) src_anchor);

            } else if (src_anchor instanceof UnresolvedAnchor) {
                anchor = getAnchorByIAnchor_unresAnchor(iContext,
                                       (UnresolvedAnchor) src_anchor);
            }

            if (anchor != null) {
                putValue(src_anchor, anchor);
            }
        }

        return anchor;
    }


    /**
     * Builds the target resource anchor from the translated definition locator and resource. An
     * unpooled locator is imported into the pooled copy of its extended link; if that link is not
     * pooled, a resource anchor with the same locator id is looked up in the target document with
     * the translated system id and returned directly. Otherwise a missing resource is created,
     * copied and pooled, and a new anchor is created in the pooled copy of the locator's document.
     */
    private Anchor getAnchorByIAnchor_resourceAnchor (
                     Object iContext, ResourceAnchor src_rAnchor)
                throws XBRLProcessorException {

        ResourceAnchor anchor = null;

        Locator src_loc = src_rAnchor.getDefinitionLocator();
        Resource src_res = src_rAnchor.getResource();
        Locator anchor_loc = (Locator) getValue(src_loc);
        Resource anchor_res = (Resource) getValue(src_res);

        if (anchor_loc == null) {

            XLinkDecl linkDecl =
                (XLinkDecl) getValue(src_loc.getOwnerXLinkDecl());

            if (linkDecl != null) {
                anchor_loc = getLocator(linkDecl, src_loc);
            } else {
                String systemId = src_loc.getOwnerDocument().getSystemId();
                // The id lookup needs both a system id and a locator id; without either, and
                // without a pooled link, no locator exists and the method returns null.
                if ((systemId != null) && (src_loc.getId() != null)) {
                    XBRLDocument xbrlDoc = getDocumentBySystemId(
                                iContext, getSystemId(systemId));
                    if (xbrlDoc != null) {
                        anchor = LinkbaseUtils.getResourceAnchorById(
                                                    xbrlDoc, src_loc.getId());
                    }

                    if (anchor != null) {
                        return anchor;
                    }
                }
            }
        }

        // The resource is created only once a locator exists, so a locator that could not be
        // mapped leaves no resource in the pool.
        if ((anchor_loc != null) && (anchor_res == null) && (src_res != null)) {
            anchor_res = createResource(iContext, src_res.getResourceType());
            if (anchor_res != null) {
                importResource_int(iContext, anchor_res, src_res);
                putValue(src_res, anchor_res);
            }
        }

        if ((anchor_loc != null) && (anchor_res != null)) {
            XBRLDocument anchor_doc = (XBRLDocument) getValue(
                        src_loc.getOwnerDocument());

            // The anchor is created in the target counterpart of the locator's document; an
            // unpooled document gives null even when locator and resource exist.
            if (anchor_doc != null) {
                ResourceAnchor rAnchor = anchor_doc.createResourceAnchor(anchor_loc);
                rAnchor.setResource(anchor_res);
                anchor = rAnchor;
            }
        }

        return anchor;
    }


    /**
     * A null result leaves the resource unpooled and the anchor unbuilt.
     */
    protected abstract Resource createResource (
                                        Object iContext,
                                        short resType)
                                  throws XBRLProcessorException;


    protected abstract void importResource_int (
                                Object iContext,
                                Resource i_res,
                                Resource src_res)
                                 throws XBRLProcessorException;


    /**
     * Finds a target document by a system id that is already translated.
     */
    protected abstract XBRLDocument getDocumentBySystemId (
                                      Object iContext, String systemId);


    /**
     * Requires the source node's document to be pooled, else returns null. An existing user node
     * with the same fragment identifier in that target document is reused; otherwise a new one
     * gets a namespace-rewritten copy of the DOM node when XMLUtils.isImportableNode allows it,
     * and the same node object otherwise. Without a fragment identifier a new user node is always
     * created.
     */
    private Anchor getAnchorByIAnchor_userNode (
                     Object iContext, UserNode s_uN)
                            throws XBRLProcessorException {

        UserNode i_uN = null;

        XBRLDocument i_doc = (XBRLDocument) getValue(
                    s_uN.getOwnerDocument());
        if (i_doc != null) {
            String fid = s_uN.getFragmentIdentifier();
            if (fid != null) {
                i_uN = getUserNodeByFragmentIdentifier(iContext, i_doc, fid);
            }

            if (i_uN == null) {
                i_uN = i_doc.createUserNode();

                if (XMLUtils.isImportableNode(s_uN.getNode())) {
                    i_uN.setNode(copyNS(s_uN.getNode()));
                } else {
                    i_uN.setNode(s_uN.getNode());
                }

                i_uN.setFragmentIdentifier(fid);
            }
        }

        return i_uN;
    }


    /**
     * Searches only the type 0 relation-link trees of iContext, with one visited set shared by all
     * roots, so each relation link is checked at most once per search.
     */
    private UserNode getUserNodeByFragmentIdentifier (
                     Object iContext,
                     XBRLDocument iDoc,
                     String fid) {

        Set passedLinks = new HashSet();
        LinkList iRoots = getRootRelationLinks(iContext, (short) 0);
        for (int i = 0, i_sup = iRoots.size(); i < i_sup; i++) {
            UserNode ret = getUserNodeByFragmentIdentifier((RelationLink) iRoots.get(i),
                     iDoc, fid, passedLinks);
            if (ret != null) return ret;
        }

        return null;
    }


    /**
     * Depth-first; matches a user-node anchor whose owner is the very same document object,
     * compared by identity, and whose fragment identifier is equal.
     */
    private UserNode getUserNodeByFragmentIdentifier (
                     RelationLink iRoot,
                     XBRLDocument iDoc,
                     String fid,
                     Set passedLinks) {

        if (passedLinks.contains(iRoot)) {
            return null;
        }
        passedLinks.add(iRoot);

        Anchor iAnchor = iRoot.getAnchor();
        if (iAnchor instanceof UserNode) {
            UserNode i_uNode = (UserNode) iAnchor;
            if ((i_uNode.getOwnerDocument() == iDoc)
                      && (XBRLUtils.equals(i_uNode.getFragmentIdentifier(), fid))) {
                return i_uNode;
            }
        }

        LinkList children = iRoot.getChildren();
        for (int i = 0, i_sup = children.size(); i < i_sup; i++) {
            UserNode ret = getUserNodeByFragmentIdentifier(
                            (RelationLink) children.get(i), iDoc, fid, passedLinks);
            if (ret != null) return ret;
        }

        return null;
    }


    /**
     * An unresolved anchor without a system id gives null. Otherwise one with the translated
     * system id and the same fragment identifier is sought in the type 0 trees, and if none exists
     * the subclass creates one; a null fragment identifier skips the search.
     */
    private Anchor getAnchorByIAnchor_unresAnchor (
                     Object iContext, UnresolvedAnchor unresAnchor)
                               throws XBRLProcessorException {

        UnresolvedAnchor unAnchor = null;

        String systemId = unresAnchor.getSystemId();
        if (systemId != null) {
            String fid = unresAnchor.getFragmentIdentifier();
            if (fid != null) {
                unAnchor = getUnresolvedAnchorByFragmentIdentifier(
                                       iContext, getSystemId(systemId), fid);
            }

            if (unAnchor == null) {
                unAnchor = createUnresolvedAnchor(
                        iContext, getSystemId(systemId), fid);
            }
        }

        return unAnchor;
    }


    /**
     * Receives a translated system id and a fragment identifier that may be null.
     */
    protected abstract UnresolvedAnchor createUnresolvedAnchor(
                  Object context, String systemId, String fid);


    /**
     * Same traversal as the user-node search: type 0 roots only, one visited set for all of them.
     */
    private UnresolvedAnchor getUnresolvedAnchorByFragmentIdentifier (
                     Object iContext,
                     String systemId,
                     String fid) {

        Set passedLinks = new HashSet();
        LinkList iRoots = getRootRelationLinks(iContext, (short) 0);
        for (int i = 0, i_sup = iRoots.size(); i < i_sup; i++) {
            UnresolvedAnchor ret = getUnresolvedAnchorByFragmentIdentifier(
                                    (RelationLink) iRoots.get(i),
                                         systemId, fid, passedLinks);
            if (ret != null) return ret;
        }

        return null;
    }


    /**
     * System ids are compared with Utils.isSameURI rather than string equality, fragment
     * identifiers with XBRLUtils.equals.
     */
    private UnresolvedAnchor getUnresolvedAnchorByFragmentIdentifier (
                     RelationLink iRoot,
                     String systemId,
                     String fid,
                     Set passedLinks) {

        if (passedLinks.contains(iRoot)) {
            return null;
        }
        passedLinks.add(iRoot);

        Anchor iAnchor = iRoot.getAnchor();
        if (iAnchor instanceof UnresolvedAnchor) {
            UnresolvedAnchor iAnc = (UnresolvedAnchor) iAnchor;
            if ((Utils.isSameURI(iAnc.getSystemId(), systemId))
                   && (XBRLUtils.equals(iAnc.getFragmentIdentifier(), fid))) {
                return iAnc;
            }
        }

        LinkList children = iRoot.getChildren();
        for (int i = 0, i_sup = children.size(); i < i_sup; i++) {
            UnresolvedAnchor ret = getUnresolvedAnchorByFragmentIdentifier(
                       (RelationLink) children.get(i), systemId, fid, passedLinks);
            if (ret != null) return ret;
        }

        return null;
    }


    /**
     * Applies everything queued in m_roleResolver: locator and extended-link roles, arcroles,
     * preferred labels of presentation arcs, then role and arcrole refs. Does nothing when
     * m_roleResolver is null, and m_roleResolver2 is not applied here. Call it after the role and
     * arcrole types are imported and pooled, because queued refs without a pooled counterpart are
     * passed over.
     */
    protected final void embedUnResolvedRoles () {
        if (m_roleResolver == null) return;

        Iterator iter = m_roleResolver.m_locToRoleMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry ent = (Map.Entry) iter.next();
            ((Locator) ent.getKey()).setRole((String) ent.getValue());
        }

        iter = m_roleResolver.m_xlDeclToRoleMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry ent = (Map.Entry) iter.next();
            ((XLinkDecl) ent.getKey()).setRole((String) ent.getValue());
        }

        iter = m_roleResolver.m_arcToArcroleMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry ent = (Map.Entry) iter.next();
            ((Arc) ent.getKey()).setArcrole((String) ent.getValue());
        }

        // No method of this class writes m_arcToPrefLabelMap; it is only read here.
        iter = m_roleResolver.m_arcToPrefLabelMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry ent = (Map.Entry) iter.next();
            ((PresentationArc) ent.getKey()).setPreferredLabel(
                    (String) ent.getValue());
        }

        iter = m_roleResolver.m_lbToRoleRefListMap.entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry ent = (Map.Entry) iter.next();
            XBRLDocument iDoc = (XBRLDocument) ent.getKey();
            List sRoleTypes = (List) ent.getValue();

            int j = 0;
            for (int j_sup = sRoleTypes.size(); j < j_sup; j++) {
                RoleType sRole = (RoleType) sRoleTypes.get(j);
                // A ref is added only when its role type is pooled and the document does not yet
                // reference the counterpart.
                if (containsKey(sRole)) {
                    RoleType iRole = (RoleType) getValue(sRole);
                    if (! iDoc.getReferencedRoleTypes().contains(iRole)) {
                        iDoc.addReferencedRoleType(iRole);
                    }
                }
            }
        }

        iter = m_roleResolver.m_lbToArcroleRefListMap.entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry ent = (Map.Entry) iter.next();
            XBRLDocument iDoc = (XBRLDocument) ent.getKey();
            List sArcroleTypes = (List) ent.getValue();

            int j = 0;
            for (int j_sup = sArcroleTypes.size(); j < j_sup; j++) {
                ArcroleType sArc = (ArcroleType) sArcroleTypes.get(j);
                // Same rule for arcrole refs: pooled and not yet referenced by the document.
                if (containsKey(sArc)) {
                    ArcroleType iArc = (ArcroleType) getValue(sArc);
                    if (! iDoc.getReferencedArcroleTypes().contains(iArc)) {
                        iDoc.addReferencedArcroleType(iArc);
                    }
                }
            }
        }
    }


    /**
     * Owner document for every copy made by copy and copyNS; importNode produces copies that
     * belong to it, not to the source document.
     */
    private Document m_doc = XMLUtils.newDocument();


    /**
     * Deep copy through DOM importNode; null gives null.
     */
    protected final Node copy(Node node) {
        if (node == null) {
            return null;
        }
        return m_doc.importNode(node, true);
    }


    protected final DocumentFragment copy(DocumentFragment docFrag) {
        return (DocumentFragment) copy((Node) docFrag);
    }


    /**
     * After copying, every namespace URI in the translation table is rewritten in the copy by
     * NSChanger, and an empty table leaves a plain copy. With A mapped to B, the copy's uses of A
     * are changed to B.
     */
    protected final Node copyNS (Node node) {
        Node ret = copy(node);

        if ((ret != null) && (! m_iNsUriToNsUriMap.isEmpty())) {

            Iterator iter = m_iNsUriToNsUriMap.keySet().iterator();
            while (iter.hasNext()) {
                String old_uri = (String) iter.next();
                String new_uri = getNamespaceURI(old_uri);

                NSChanger.changeNamespaceURIsOfNode(ret, old_uri, new_uri);
            }
        }

        return ret;
    }


    public final DocumentFragment copyNS (DocumentFragment docFrag) {
        return (DocumentFragment) copyNS((Node) docFrag);
    }


    /**
     * Wraps a runtime exception as a data-model creation error, with its message as the parameter
     * and the exception in the object array, and hands it to the error handler, which may throw.
     */
    protected final void reportError_ERROR_DATA_MODEL_CREATION_ERROR (
                                                RuntimeException re)
                                throws XBRLProcessorException {
        XBRLProcessorException xpe;
        Object[] obj = {re, null};
        xpe = new XBRLProcessorException 
                        (XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR,
                        new String[]{re.getMessage()}, obj);
        m_errHandler.error(xpe);
    }


    /**
     * Element declarations and user elements are reported with their namespace and name under one
     * error code; any other anchor kind uses the linkbase-anchor code with the namespace and name
     * that XBRLUtils derives.
     */
    private void reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET (
                                                Anchor anchor)
                                throws XBRLProcessorException {

        if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
            ElementDecl ed = (ElementDecl) anchor;
            reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET(
                                                    ed.getNamespace(), ed.getName());

        } else if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
            UserElement uE = (UserElement) anchor;
            reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET(
                                                    uE.getNamespace(), uE.getName());

        } else { // other anchor types
            reportError_ERROR_ANCHOR_IN_LINKBASE_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET(
                                         XBRLUtils.getNamespace(anchor),
                                         XBRLUtils.getName(anchor));
        }
    }


    /**
     * The namespace appears twice in the parameter array, as first and third value.
     */
    protected final void reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET (
                                              String iNs, String iLN)
                           throws XBRLProcessorException {
        String[] st = {iNs, iLN, iNs};
        m_errHandler.error(new XBRLProcessorException (XBRLProcessorException.ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET, st, null));
    }


    private void reportError_ERROR_ANCHOR_IN_LINKBASE_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET (
                                                    String iNs, String iLN)
                                    throws XBRLProcessorException {
        String[] st = {iNs, iLN};
        m_errHandler.error(new XBRLProcessorException (XBRLProcessorException.ERROR_ANCHOR_IN_LINKBASE_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET, st, null));
    }


    /**
     * Reports an internal inconsistency such as a missing pooled counterpart; callers continue
     * with a null result when the handler returns.
     */
    protected final void reportError_INTERNAL_ERROR(String prop)
                          throws XBRLProcessorException {
        m_errHandler.error(new XBRLProcessorException (XBRLProcessorException.INTERNAL_ERROR, new String[]{prop}, null));
    }


    /**
     * Observer for the mapping calls; each put method of ImporterBase calls the matching method
     * here after updating its own table.
     */
    public static interface ImporterListener {


        /**
         * Also called for null keys and for removals, with the arguments as passed.
         */
        public void putValue (Object iObj, Object sObj);


        public void putNamespaceURI (String iNsUri, String sNsUri);


        /**
         * Receives the system ids before normalization.
         */
        public void putSystemId (String iSysId, String sSysId);


        public void putXLinkRole (String iRole, String sRole);


        public void putArcrole (String iArcrole, String sArcrole);


        public void putResourceRole (String iRole, String sRole);


    }


    /**
     * Holds deferred role assignments as maps from target objects to translated role strings,
     * per-document lists of role and arcrole types whose refs are still to be added, and sets of
     * translated role and arcrole URIs.
     */
    public static class RoleResolver {

        /**
         * Target locator to translated resource role.
         */
        public Map m_locToRoleMap = new HashMap();

        /**
         * Target extended link to translated role.
         */
        public Map m_xlDeclToRoleMap = new HashMap();

        /**
         * Target arc to translated arcrole.
         */
        public Map m_arcToArcroleMap = new HashMap();

        /**
         * Presentation arc to preferred label, applied by embedUnResolvedRoles.
         */
        public Map m_arcToPrefLabelMap = new HashMap();


        /**
         * Target document to source role types whose refs are still to be added, each listed once.
         */
        public Map m_lbToRoleRefListMap = new HashMap();


        /**
         * Target document to source arcrole types whose refs are still to be added, each listed
         * once.
         */
        public Map m_lbToArcroleRefListMap = new HashMap();


        /**
         * Translated role URIs added by addRoleRef and by rejected role assignments; this class
         * fills it only in m_roleResolver2.
         */
        public Set m_targetRoleSet = new HashSet();


        /**
         * Translated arcrole URIs added by addArcroleRef and by rejected arcroles; this class
         * fills it only in m_roleResolver2.
         */
        public Set m_targetArcroleSet = new HashSet();


        /**
         * Replaces every collection with a new empty one, so references held to the old ones keep
         * their contents.
         */
        public void clear () {
            m_locToRoleMap = new HashMap();

            m_xlDeclToRoleMap = new HashMap();

            m_arcToArcroleMap = new HashMap();

            m_arcToPrefLabelMap = new HashMap();

            m_lbToRoleRefListMap = new HashMap();

            m_lbToArcroleRefListMap = new HashMap();

            m_targetRoleSet = new HashSet();

            m_targetArcroleSet = new HashSet();
        }
    }


}
