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
import com.belnonex.xml.xbrl.xwand.user.impl.UserXLinkDeclImpl;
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
 * Base class for copying an XBRL data model into another one. Every source object that has been
 * copied is recorded in valueMap as a key, with its copy as the value. Each import step checks
 * this map first, so a source object is copied only once and later references reuse that copy.
 * Subclasses decide which link types exist and how owners, locators, arcs and resources are
 * created.
 */
public abstract class ImporterBase {

    /** Constant for an empty ResourceList. */
    protected static final ResourceList EMPTY_RESOURCE_LIST = new EmptyResourceListImpl();

    /** Data model value map. */
    private Map valueMap = new HashMap();

    /** Namespace URI map for changing namespace URIs. */
    private Map namespaceUriMap = new HashMap();

    /** URI map for changing system identifiers. */
    private Map systemIdMap = new HashMap();

    /** URI map for changing roles. */
    private Map xLinkRoleMap = new HashMap();

    /** URI map for changing arcroles. */
    private Map arcroleMap = new HashMap();

    /** URI map for changing resource roles. */
    private Map resourceRoleMap = new HashMap();

    /** Set of XBRLDocument objects that should be skipped when this importer imports links.  */
    private Set skipXBRLDocumentSet = new HashSet();

    /** Set of XBRLDocument objects that should be processed when this importer imports links,
      * even if they are included in skipXBRLDocumentSet. */
    private Set procXBRLDocumentSet = new HashSet();

    /** 
     * Array of relation link maps for fast relation link lookup by Anchor, indexed by link type.
     * Each element of this array is a map using the anchor as the key 
     * and a relation link as the value, registered by registRelationLinksToMap().
     */
    private Map[] relationLinkMaps = {new HashMap(), new HashMap(), new HashMap(), new HashMap()};

    /** XBRLErrorHandler object. */
    protected XBRLErrorHandler m_errHandler;

    /** Role resolver object for two-pass import. */
    protected RoleResolver m_roleResolver;

    /** Role resolver object for one-pass import. */
    protected RoleResolver m_roleResolver2;

    /** Specification version of the imported documents. */
    private String specVersion = "2006-12-18";

    /** Empty DOM document used as the owner of copied nodes. */
    private Document copyDocument = XMLUtils.newDocument();


    /** Importer listener object for copying the status of this object to another object. */
    private ImporterListener importerListener;


    /**
     * Default constructor.
     */
    public ImporterBase() {
        // Passing null makes the other constructor install a DefaultErrorHandler, so m_errHandler
        // is never null after construction.
        this(null);
    }


    /**
     * Constructor to set an XBRLErrorHandler object.
     * If null is specified as the argument, DefaultErrorHandler
     * will be used.
     * @param handler      XBRLErrorHandler object
     */
    public ImporterBase(XBRLErrorHandler handler) {
        // Goes through setErrorHandler so that the null-to-default rule applies here as well.
        this.setErrorHandler(handler);
    }


    /**
     * Clears all data in this object except for XBRLErrorHandler.
     */
    public final void clear() {
        // New collections are assigned instead of clearing the old ones, so maps a caller got hold
        // of earlier keep their contents. The error handler, listener, spec version and
        // copyDocument are left as they are. The resolvers are emptied but stay attached, so an
        // import that was two-pass stays two-pass.
        valueMap = new HashMap();
        namespaceUriMap = new HashMap();
        systemIdMap = new HashMap();
        xLinkRoleMap = new HashMap();
        arcroleMap = new HashMap();
        resourceRoleMap = new HashMap();
        skipXBRLDocumentSet = new HashSet();
        procXBRLDocumentSet = new HashSet();
        for (int i = 0; i < relationLinkMaps.length; i++) {
            relationLinkMaps[i] = new HashMap();
        }

        if (m_roleResolver != null) {
            m_roleResolver.clear();
        }
        if (m_roleResolver2 != null) {
            m_roleResolver2.clear();
        }
    }


    /**
     * Initializes m_roleResolver2.
     */
    protected void initRoleResolver2() {

        // Created lazily, only when a one-pass import first has to defer a role. Callers must call
        // this before touching m_roleResolver2.
        if (m_roleResolver2 == null) {
            m_roleResolver2 = new RoleResolver();
        }
    }


    /**
     * Gets the XBRLErrorHandler object set to this object..
     * @return  XBRLErrorHandler object currently set.
     */
    public final XBRLErrorHandler getErrorHandler() {
        return m_errHandler;
    }


    /**
     * Sets an XBRLErrorHandler object.
     * If null is specified as the argument, DefaultErrorHandler
     * will be used.
     * @param handler      XBRLErrorHandler object.
     */
    public final void setErrorHandler(XBRLErrorHandler handler) {
        // Because null is replaced here, the reporting methods can call m_errHandler without a
        // null check.
        if (handler == null) {
            handler = new DefaultErrorHandler();
        }
        m_errHandler = handler;
    }


    /**
     * Gets the importer listener object set to this object.
     * @return       the importer listener object currently set.
     */
    public final ImporterListener getImporterListener() {
        return this.importerListener;
    }


    /**
     * Sets an ImporterListener object to this object. Once the object
     * is set, information imported to this object is forwarded to the
     * listener object. For example, if putValue(key, value) is called
     * on this object when this listener is set, the put method is also
     * called on the listener object during putValue(key, value) call.
     * @param importerListener   the ImporterListener object to be set.
     */
    public final void setImporterListener(ImporterListener importerListener) {
        this.importerListener = importerListener;
    }


    /**
     * Gets the specification version of the instances imported
     * by this object.
     * @return   the specification version of the instances.
     */
    public final String getSpecVersion() {
        return this.specVersion;
    }


    /**
     * Sets the specification version of the instances imported
     * by this object. If null is specified, the default version
     * will be used as the specification version.
     * @param specVersion specification version of the instances
     *                    imported by this object.
     */
    public final void setSpecVersion(String specVersion) {
        // A null version resets to the same default the field starts with.
        if (specVersion == null) {
            specVersion = "2006-12-18";
        }
        this.specVersion = specVersion;
    }


    /**
     * Puts a value for the specified source data model object key.
     * @param key    the key object representing the source data model item.
     * @param value  the value object representing the created data model item.
     */
    public final void putValue(Object key, Object value) {

        // A null key is never stored. A null value removes the key, so containsKey turns false for
        // it.
        if (key != null) {
            if (value != null) {
                this.valueMap.put(key, value);
            } else {
                this.valueMap.remove(key);
            }
        }
        // The listener is called even when the key was null and ignored here, and it gets the same
        // arguments unchanged.
        if (importerListener != null) {
            importerListener.putValue(key, value);
        }
    }


    /**
     * Gets a value object registered for the specified source data model object key.
     * @param key    the key object representing the source data model item.
     * @return       the value object representing the created data model item.
     */
    public final Object getValue(Object key) {
        return this.valueMap.get(key);
    }


    /**
     * Determines if this object has the specified key object representing the source data model item.
     * @param key    the key object representing the source data model item.
     * @return       true if this object has the specified key; otherwise, false.
     */
    public final boolean containsKey(Object key) {
        // This is false for null even if a subclass's map would accept a null key, which matches
        // putValue never storing one.
        return key != null && this.valueMap.containsKey(key);
    }


    /**
     * Determines if this object has the specified object representing
     * the created data model item.
     * @param value   the value object representing the created data model item.
     * @return        true if this object has the specified value;
     *                otherwise, false.
     */
    public final boolean containsValue(Object value) {
        return this.valueMap.containsValue(value);
    }


    /**
     * Puts a namespace URI change request.
     * @param namespaceURI     the namespace URI of the imported node.
     * @param newNamespaceURI  the namespace URI to which the node's namespace URI should be changed.
     */
    public final void putNamespaceURI(String namespaceURI, String newNamespaceURI) {

        // A mapping to null acts as no mapping, because getNamespaceURI falls back to the input
        // when the lookup returns null.
        this.namespaceUriMap.put(namespaceURI, newNamespaceURI);
        if (importerListener != null) {
            importerListener.putNamespaceURI(namespaceURI, newNamespaceURI);
        }
    }


    /**
     * Gets the namespace URI after change for the specified new namespace URI.
     * @param namespaceURI    the namespace URI before change.
     * @return                the namespace URI after change.
     */
    public final String getNamespaceURI(String namespaceURI) {
        if (namespaceURI == null) {
            return null;
        }
        // Namespaces without a mapping pass through unchanged. Only one step of mapping is
        // applied, so with a→b and b→c, looking up "a" gives "b".
        String newNamespaceURI = (String) this.namespaceUriMap.get(namespaceURI);

        return (newNamespaceURI != null) ? newNamespaceURI : namespaceURI;
    }


    /**
     * Puts a system identifier change request.
     * @param systemId      system identifier of the imported document.
     * @param newSystemId   system identifier to which the document's identifier should be changed.
     */
    public final void putSystemId(String systemId, String newSystemId) {

        // Keys and values are stored in escaped form so that getSystemId, which escapes its
        // argument the same way, finds them. The listener still receives the raw strings.
        String escapedSystemId = escapeSystemId(systemId);
        String escapedNewSystemId = escapeSystemId(newSystemId);
        this.systemIdMap.put(escapedSystemId, escapedNewSystemId);
        if (importerListener != null) {
            // The listener gets the unescaped arguments, so its own map must do any normalising
            // itself.
            importerListener.putSystemId(systemId, newSystemId);
        }
    }


    /**
     * Gets the system identifier after change for the specified system identifier.
     * @param systemId    system identifier before change.
     * @return                system identifier after change.
     */
    public final String getSystemId(String systemId) {
        if (systemId == null) {
            return null;
        }
        // When the lookup hits, the escaped stored value is returned. When it misses, the caller's
        // original string comes back unescaped.
        String escapedSystemId = escapeSystemId(systemId);
        String newSystemId = (String) this.systemIdMap.get(escapedSystemId);

        // Returns the stored value only if it is non-null, so a mapping to null behaves as absent.
        return (newSystemId != null) ? newSystemId : systemId;
    }


    /**
     * Escapes specified system identifier.
     * @param systemId              the system identifier to be escaped.
     * @return                      the escaped system identifier.
     */
    private String escapeSystemId(String systemId) {
        // If escaping fails, the input is used as it is. Such an identifier is stored and looked
        // up in raw form, and it still matches itself consistently.
        try {
            systemId = Utils.toEscapedAbsoluteURIString(systemId);
        } catch (MalformedURLException | UnsupportedEncodingException e) {
        }
        return systemId;
    }


    /**
     * Puts a xlink:role change request.
     * @param role      xlink:role of the imported node.
     * @param newRole   xlink:role to which the node's xlink:role should be changed.
     */
    public final void putXLinkRole(String role, String newRole) {

        this.xLinkRoleMap.put(role, newRole);
        if (importerListener != null) {
            importerListener.putXLinkRole(role, newRole);
        }
    }


    /**
     * Gets the xlink:role after change for the specified new xlink:role.
     * @param role    xlink:role before change.
     * @return       xlink:role after change.
     */
    public final String getXLinkRole(String role) {
        if (role == null) {
            return null;
        }
        String newRole = (String) this.xLinkRoleMap.get(role);

        return (newRole != null) ? newRole : role;
    }


    /**
     * Puts a xlink:arcrole change request.
     * @param arcrole      xlink:arcrole of the imported node.
     * @param newArcrole   xlink:arcrole to which the node's xlink:arcrole should be changed.
     */
    public final void putArcrole(String arcrole, String newArcrole) {

        this.arcroleMap.put(arcrole, newArcrole);
        if (importerListener != null) {
            importerListener.putArcrole(arcrole, newArcrole);
        }
    }


    /**
     * Gets the xlink:arcrole after change for the specified new xlink:arcrole.
     * @param arcrole    xlink:arcrole before change.
     * @return       xlink:arcrole after change.
     */
    public final String getArcrole(String arcrole) {
        if (arcrole == null) {
            return null;
        }
        String newArcrole = (String) this.arcroleMap.get(arcrole);

        return (newArcrole != null) ? newArcrole : arcrole;
    }


    /**
     * Puts a xlink:role for the resource change request.
     * @param role      xlink:role of the imported resource.
     * @param newRole   xlink:role to which the resources' xlink:role should be changed.
     */
    public final void putResourceRole(String role, String newRole) {

        this.resourceRoleMap.put(role, newRole);
        if (importerListener != null) {
            importerListener.putResourceRole(role, newRole);
        }
    }


    /**
     * Gets the xlink:role for the resource after change for the specified new xlink:role.
     * @param role    xlink:role before change.
     * @return       xlink:role after change.
     */
    public final String getResourceRole(String role) {
        if (role == null) {
            return null;
        }
        String newRole = (String) this.resourceRoleMap.get(role);

        return (newRole != null) ? newRole : role;
    }


    /**
     * Gets the xlink:role or xlink:role of the resource after change for the specified new role.
     * @param role    xlink:role or xlink:role before change.
     * @return       xlink:role or xlink:role after change.
     */
    public final String getRole(String role) {
        // An xlink:role mapping takes priority. The resource-role map is consulted only when the
        // role map leaves the value unchanged.
        String newRole = getXLinkRole(role);

        if (!XBRLUtils.equals(newRole, role)) {
            return newRole;
        }
        // If both maps hold the same source role, the resource-role entry is never used by this
        // method.
        newRole = getResourceRole(role);

        if (!XBRLUtils.equals(newRole, role)) {
            return newRole;
        }
        return role;
    }


    /**
     * Registers a XBRLDocument object that should be skipped when this importer imports links.
     * @param   document
     */
    public final void registSkipXBRLDocument(XBRLDocument document) {
        // The skip set is compared by object identity and equality of XBRLDocument. It only
        // affects link import when the same document is not also in the proc set.
        this.skipXBRLDocumentSet.add(document);
    }


    /**
     * Determines if the specified XBRLDocument object has been registered as an object to be skipped.
     * @param   document
     * @return  true if the specified object has been registered as an object to be skipped.
     */
    public final boolean isSkipXBRLDocument(XBRLDocument document) {
        return this.skipXBRLDocumentSet.contains(document);
    }


    /**
     * Determines if the specified LinkInformation object should be skipped when this importer imports links.
     * @param   information
     * @return  true if the information should be skipped; otherwise, false.
     */
    public final boolean isSkipLinkInformation(LinkInformation information) {
        // Needs a LinkInformation whose arc, owner XLinkDecl and owner document are all non-null.
        // Otherwise this throws NullPointerException.
        return isSkipXBRLDocument(information.getArc().getOwnerXLinkDecl().getOwnerDocument());
    }


    /**
     * Registers a XBRLDocument object that should be processed when this importer imports links,
     * even if it has been registered as an object to be skipped.
     * @param   document
     */
    public final void registProcXBRLDocument(XBRLDocument document) {
        this.procXBRLDocumentSet.add(document);
    }


    /**
     * Determines if the specified XBRLDocument object has been registered as an object that should be processed.
     * @param   document
     * @return  true if the specified object has been registered as an object to be processed.
     */
    public final boolean isProcXBRLDocument(XBRLDocument document) {
        return this.procXBRLDocumentSet.contains(document);
    }


    /**
     * Determines if the specified LinkInformation object should be processd, even if 
     * it should be skipped  when this importer imports links.
     * @param   information
     * @return  true if the information should be processed;
     *     otherwise, false.
     */
    public final boolean isProcLinkInformation(LinkInformation information) {
        return isProcXBRLDocument(information.getArc().getOwnerXLinkDecl().getOwnerDocument());
    }


    /**
     * Register all relation links and anchors in a specified owner object to the map for fast lookup.
     * @param owner    the specified owner object.
     */
    public final void registRelationLinksToMap(Object owner) {

        // Fills relationLinkMaps from an owner whose links already exist, so later
        // findRelationLink calls can reuse them by anchor before asking the subclass.
        short[] linkTypes = getRelationLinkTypes();
        LinkList linkList;

        for (int i = 0; i < linkTypes.length; i++) {
            linkList = getRootRelationLinks(owner, linkTypes[i]);
            int size = linkList.size();

            for (int j = 0; j < size; j++) {
                // A fresh visited set per root means a link reachable from two roots is walked
                // once under each root. A repeated anchor ends up pointing to the link registered
                // last.
                registRelationLinksToMap((RelationLink) linkList.get(j), new HashSet());
            }
        }
    }


    /**
     * Register all relation links and anchors in a specified relation link to the map for fast lookup.
     * If an anchor is registered twice or more, the relation link registered last 
     * will be used.
     * @param link    the specified relation link.
     * @param visitedSet            set of visited relation link objects.
     */
    protected final void registRelationLinksToMap(RelationLink link, Set visitedSet) {

        // The visited set stops the recursion when a link appears again under itself or under a
        // sibling already walked. Without it, cyclic link graphs would recurse without end.
        if (visitedSet.contains(link)) {
            return;
        }
        visitedSet.add(link);

        short linkType = link.getLinkType();
        Anchor anchor = link.getAnchor();

        if (anchor != null) {
            // linkType indexes an array of four maps, so only types 0 to 3 are valid. A larger
            // value throws ArrayIndexOutOfBoundsException. A later registration for the same
            // anchor replaces the earlier one.
            this.relationLinkMaps[linkType].put(anchor, link);
        }

        LinkList children;
        children = link.getChildren();
        int size = children.size();

        for (int i = 0; i < size; i++) {
            registRelationLinksToMap((RelationLink) children.get(i), visitedSet);
        }
    }


    /**
     * Determines if a specified anchor can be ignored when this importer imports links.
     * @param anchor    the specified anchor object.
     * @return          true, if the anchor is a ResourceAnchor whose definition locator has no id
     *                  and whose owner XBRL document is registered to be skipped and not to be processed.
     */
    protected final boolean isIgnorableAnchor(Anchor anchor) {

        if (!(anchor instanceof ResourceAnchor)) {
            return false;
        }
        ResourceAnchor anchor2 = (ResourceAnchor) anchor;

        // All three conditions must hold: the definition locator has no id, and the owning
        // document is skipped and not forced back in by the proc set. An anchor with a locator id
        // is always reported when it is unresolved.
        return anchor2.getDefinitionLocator().getId() == null && isSkipXBRLDocument(anchor2.getOwnerDocument())
                && !isProcXBRLDocument(anchor2.getOwnerDocument());
    }


    /**
     * Imports links from a specified object common in all anchors
     * into a target object common in all anchors.
     * @param dstOwner    the target object common in all anchors.
     * @param srcOwner    the specified object common in all anchors.
     */
    public final void importLinks(Object dstOwner, Object srcOwner) throws XBRLProcessorException {

        // 1st: add relation links to dstOwner
        short[] linkTypes = getRelationLinkTypes();
        // Relation links are imported before resource links. Both rely on LinkInformation copies
        // already being in valueMap, which importXLinkDecls creates. Links must therefore be
        // imported after the documents.
        LinkList srcRootLinkList;

        for (int i = 0; i < linkTypes.length; i++) {
            short linkType = linkTypes[i];

            srcRootLinkList = getRootRelationLinks(srcOwner, linkType);
            int size = srcRootLinkList.size();

            for (int j = 0; j < size; j++) {
                RelationLink srcLink = (RelationLink) srcRootLinkList.get(j);
                RelationLink dstLink;

                // A source root already mapped, for example one reached earlier as a child, is
                // only made a root in dstOwner. Its subtree is not imported again.
                if (containsKey(srcLink)) {
                    dstLink = (RelationLink) this.getValue(srcLink);

                    LinkList dstRootLinkList = getRootRelationLinks(dstOwner, linkType);

                    // The contains check keeps the same destination link from being added twice to
                    // the root list when several source roots map to it.
                    if (!dstRootLinkList.contains(dstLink)) {
                        addRootRelationLink(dstOwner, linkType, dstLink);
                    }
                } else {
                    // The anchor can be null if it cannot be resolved. findRelationLink then
                    // returns null and a root with a null anchor is created.
                    Anchor anchor = getAnchorByIAnchor(dstOwner, srcLink.getAnchor());

                    // An existing destination root with the same anchor is reused, so links from
                    // different sources with one anchor merge into a single tree.
                    dstLink = findRelationLink(dstOwner, linkType, anchor);
                    if (dstLink != null) {
                        putValue(srcLink, dstLink);
                        importRelationLink(dstOwner, dstLink, srcLink);
                    } else {
                        dstLink = createRelationLink(dstOwner, linkType);
                        dstLink.setAnchor(anchor);
                        addRootRelationLink(dstOwner, linkType, dstLink);
                        // The mapping is stored before the subtree is imported, so a cycle back to
                        // this link during recursion finds it in valueMap instead of creating a
                        // second copy.
                        putValue(srcLink, dstLink);
                        importRelationLink(dstOwner, dstLink, srcLink);
                    }
                }
            }
            // Runs once per link type, after all roots of that type are in place. Duplicates
            // created by merging are removed only when the complete root list is known.
            fixRootRelationLinks(dstOwner, linkType);
        }

        // 2nd: add resource links to dstOwner
        linkTypes = getResourceLinkTypes();
        // Resource links are imported for every resource link type, even when the source holds no
        // anchors for it. In that case importResourceLink simply loops zero times.
        for (int i = 0; i < linkTypes.length; i++) {
            short linkType = linkTypes[i];
            importResourceLink(dstOwner, getResourceLink(dstOwner, linkType), getResourceLink(srcOwner, linkType));
        }
    }


    /**
     * This method is called after adding all relation links to the specified owner object.
     * This method removes all root relation links with an anchor from the list of all root relation links,
     * if there are two or more relation links with the same anchor. When two or more relation links have
     * one anchor, the relation link having first defined anchor information or the last found relation link
     * will not be removed. 
     * @param owner         the specified owner object.
     * @param linkType      the type of the relation link.
     */
    public final void fixRootRelationLinks(Object owner, short linkType) {

        // listMap groups the current roots by anchor. It is used to count how many roots share
        // each anchor.
        LinkList linkList = getRootRelationLinks(owner, linkType);
        Map listMap = LinkbaseUtils.getAnchorToRootRelationLinkListMap(linkList);

        // The walk goes from the end, so removing the current entry never shifts the indices of
        // entries still to be visited. Because the map is rebuilt after each removal, the earliest
        // root with a shared anchor survives. Example: for roots [A1, B, A2] where A1 and A2 share
        // an anchor, A2 is removed, then A1 is counted alone and stays.
        for (int i = linkList.size() - 1; i >= 0; i--) {
            RelationLink link = (RelationLink) linkList.get(i);
            Anchor anchor = link.getAnchor();

            if (anchor != null) {
                List sameAnchorLinkList = (List) listMap.get(anchor);

                // A null list means the anchor is not in the map at all. A size of 1 means the
                // link is the only root for its anchor and is kept.
                if ((sameAnchorLinkList != null) && sameAnchorLinkList.size() > 1) {
                    removeRootRelationLink(owner, linkType, link);

                    // regenerate listMap
                    listMap = LinkbaseUtils.getAnchorToRootRelationLinkListMap(linkList);
                }
            } else if (linkType == 0) {
                // remove a root link of type 0 that has neither anchor nor children
                if (link.getChildren().size() == 0) {
                    // Only type 0 drops empty roots that have no anchor. For other types such a
                    // root is kept.
                    removeRootRelationLink(owner, linkType, link);
                }
            }
        }
    }


    /**
     * Gets relation link types that can be stored in this data model.
     * An array of constants, for example, 
     * {LinkbaseBase.PRESENTATION_LINK_TYPE, LinkbaseBase.CALCULATION_LINK_TYPE}
     * @return    an array of short values representing relation link types.
     */
    protected abstract short[] getRelationLinkTypes();


    /**
     * Gets resource link types that can be stored in this data model.
     * An array of constants, for example, 
     * {LinkbaseBase.PRESENTATION_LINK_TYPE, LinkbaseBase.CALCULATION_LINK_TYPE}
     * @return    an array of short values representing resource link types.
     */
    protected abstract short[] getResourceLinkTypes();


    /**
     * Gets the top level relation links stored in the relation link owner object
     * that contains a specified anchor object.
     * If the owner object contains no link of the specified type, an empty linkList
     * should be returned.
     * @param owner    the anchor object that contains root relation links.
     * @param linkType               one of LinkbaseBase.PRESENTATION_LINK_TYPE, 
     *                               LinkbaseBase.CALCULATION_LINK_TYPE, etc.
     * @return       LinkList of the root relation link objects of the specified type 
     *               in the specified relation link owner object.
     */
    protected abstract LinkList getRootRelationLinks(Object owner, short linkType);


    /**
     * Adds the specified root relation link to the specified relation link owner object.
     * @param owner     the relation link owner object that will store the specified root relation link.
     * @param  linkType               one of LinkbaseBase.PRESENTATION_LINK_TYPE, 
                                      LinkbaseBase.CALCULATION_LINK_TYPE, etc.
     * @param link    the relation link to be added as the root relation link.
     */
    protected abstract void addRootRelationLink(Object owner, short linkType, RelationLink link);


    /**
     * Creates a new RelationLink object inside the specified relation link owner object.
     * @param owner     the owner object of the relation link to be created.
     * @param linkType               one of LinkbaseBase.PRESENTATION_LINK_TYPE, 
     *                               LinkbaseBase.CALCULATION_LINK_TYPE, etc.
     * @return       the created relation link object.
     */
    protected abstract RelationLink createRelationLink(Object owner, short linkType);


    /**
     * Removes the specified root relation link from the specified relation link owner object.
     * @param owner     the anchor object that owns the root relation link.
     * @param  linkType               one of LinkbaseBase.PRESENTATION_LINK_TYPE, 
                                      LinkbaseBase.CALCULATION_LINK_TYPE, etc.
     * @param link    the relation link to be removed as the root relation link.
     * @return  true if the specified link is found and removed; otherwise, false.
     */
    protected abstract boolean removeRootRelationLink(Object owner, short linkType, RelationLink link);


    /**
     * Gets the ResourceLink object of the specified type stored in the specified owner object.
     * @param owner          the owner object.
     * @param linkType       the type of the resource link.
     * @return               the resource link of the specified type in the specified owner object.
     */
    protected abstract ResourceLink getResourceLink(Object owner, short linkType);


    /**
     * Imports isolated links from a specified object common in all anchors
     * into a target object common in all anchors.
     * @param dstOwner    the target object common in all anchors.
     * @param srcOwner    the specified object common in all anchors.
     */
    public final void importIsolatedLinks(Object dstOwner, Object srcOwner) throws XBRLProcessorException {
        XBRLDocument srcDoc;

        // This expects each XLinkDecl of the target documents to have been imported already.
        // addXLinkDecl records those mappings that are looked up below.
        XBRLDocumentList xbrlDocumentList = getAllTargetDocuments(srcOwner);
        int size = xbrlDocumentList.size();

        for (int i = 0; i < size; i++) {
            srcDoc = xbrlDocumentList.get(i);
            // Documents in the skip set are passed over unless the proc set forces them back in,
            // the same rule used for individual link informations.
            if (isSkipXBRLDocument(srcDoc) && !isProcXBRLDocument(srcDoc)) {
                continue;
            }
            XLinkDeclList xLinkDeclList = srcDoc.getXLinkDecls();
            int size2 = xLinkDeclList.size();

            for (int j = 0; j < size2; j++) {
                XLinkDecl srcXLinkDecl = xLinkDeclList.get(j);
                // A missing mapping means the XLinkDecl was never imported. This is reported to
                // the handler, and the loop continues only if the handler does not throw.
                XLinkDecl dstXLinkDecl = (XLinkDecl) getValue(srcXLinkDecl);

                if (dstXLinkDecl != null) {
                    importIsolatedLinkInformations(dstOwner, dstXLinkDecl, srcXLinkDecl);
                } else {
                    // The role is part of the message only to identify the declaration. It may be
                    // null.
                    reportError_INTERNAL_ERROR("XLinkDecl not found: " + srcXLinkDecl.getRole());
                }
            }
        }
    }


    /**
     * Gets XBRLDocument objects of all imported linkbase documents
     * in the specified object common in all anchors.
     * @param owner    the specified object common in all anchors.
     * @return         XBRLDocument list of all imported instance and
     *                 linkbase documents in the specified object.
     */
    protected abstract XBRLDocumentList getAllTargetDocuments(Object owner);


    /**
     * Imports data of the specified source document into the specified target document.
     * @param dstDoc        the target XBRL document that receives data.
     * @param srcDoc        the source XBRL document that provides data.
     */
    protected void importXBRLDocument(XBRLDocument dstDoc, XBRLDocument srcDoc) throws XBRLProcessorException {
        importXBRLDocument(dstDoc, srcDoc, true);
    }


    /**
     * Imports data of the specified source document into the specified target document.
     * @param dstDoc        the target XBRL document that receives data.
     * @param srcDoc        the source XBRL document that provides data.
     * @param  importRels   true to import relation links; otherwise, import only document information.
     */
    protected void importXBRLDocument(XBRLDocument dstDoc, XBRLDocument srcDoc, boolean importRels) throws XBRLProcessorException {

        // Base and system identifiers pass through the system-id map. The id, language and schema
        // location are copied unchanged.
        dstDoc.setBaseURI(getSystemId(srcDoc.getBaseURI()));
        dstDoc.setId(srcDoc.getId());
        dstDoc.setLanguage(srcDoc.getLanguage());
        dstDoc.setSchemaLocation(srcDoc.getSchemaLocation());
        dstDoc.setSystemId(getSystemId(srcDoc.getSystemId()));

        // 1st: import roles and arcroles
        importLinkbases(dstDoc, srcDoc);
        // Role and arcrole references are queued before the XLinkDecls are imported. Any that
        // cannot be attached yet wait in a resolver until embedUnResolvedRoles or the one-pass
        // handling attaches them.
        importRoleRefs(dstDoc, srcDoc);
        importArcroleRefs(dstDoc, srcDoc);

        // 2nd: import xlink decls
        if (importRels) {
            // The id check is switched off only while XLinkDecls are copied.
            setDocumentIdCheck(dstDoc, false);
            try {
                importXLinkDecls(dstDoc, srcDoc);
            } finally {
                // This is in a finally block, so an exception from importXLinkDecls never leaves
                // the check switched off on dstDoc.
                setDocumentIdCheck(dstDoc, true);
            }
        }

        // 3rd: import name space prefixes
        importNamespacePrefixes(dstDoc, srcDoc);
    }


    /**
     * Imports all LinkbaseRefs from the specified source document into the specified target document.
     * @param dstDoc     the target XBRL document to which LinkbaseRefs will be imported.
     * @param srcDoc     the source XBRL document from which LinkbaseRefs will be imported.
     */
    protected abstract void importLinkbases(XBRLDocument dstDoc, XBRLDocument srcDoc) throws XBRLProcessorException;


    /**
     * Sets the id check on the specified target document.
     * @param doc     the target document.
     * @param enabled true to enable id check; otherwise, false.
     */
    private void setDocumentIdCheck(XBRLDocument doc, boolean enabled) {
        // Wrappers are left alone. Any other XBRLDocument is cast to XBRLDocumentInt, so a
        // document of another type throws ClassCastException here.
        if (!(doc instanceof XBRLDocumentWrapper)) {
            ((XBRLDocumentInt) doc).setIdCheckEnabled(enabled);
        }
    }


    /**
     * Imports all referenced RoleTypes from the specified source document into the specified target document.
     * @param dstDoc                   the target XBRL document to which RoleTypes will be imported.
     * @param srcDoc                   the source XBRL document from which RoleTypes will be imported.
     */
    private void importRoleRefs(XBRLDocument dstDoc, XBRLDocument srcDoc) {

        RoleTypeList roleList = srcDoc.getReferencedRoleTypes();
        int size = roleList.size();

        for (int i = 0; i < size; i++) {
            RoleType srcRoleType = roleList.get(i);

            addRoleRef(dstDoc, srcRoleType);
        }
    }


    /**
     * Add a RoleRef to the specified target document.
     * If the specified RoleType has not been imported yet, it is registered
     * to a RoleResolver and added later.
     * @param dstDoc                   the target XBRL document to which the RoleType will be added.
     * @param srcRoleType              the source RoleType object to be added.
     * @return                         the added RoleType, or null if it has not been imported yet.
     */
    public final RoleType addRoleRef(XBRLDocument dstDoc, RoleType srcRoleType) {

        RoleType dstRoleType = null;

        // A role type already copied is attached at once. Otherwise it is queued, and null is
        // returned to show that it has been deferred.
        if (containsKey(srcRoleType)) {
            dstRoleType = (RoleType) getValue(srcRoleType);
            dstDoc.addReferencedRoleType(dstRoleType);
        } else {

            // m_roleResolver being set marks a two-pass import: everything is deferred and applied
            // later by embedUnResolvedRoles.
            if (this.m_roleResolver != null) {

                addRoleRefToResolver(dstDoc, srcRoleType, this.m_roleResolver);
            } else {
                // One-pass case. The lazily created second resolver takes the deferred reference.
                initRoleResolver2();
                addRoleRefToResolver(dstDoc, srcRoleType, this.m_roleResolver2);
                // target information for embedUnResolvedRoles(),
                // in case target taxonomy has no target role
                String roleURI = getRole(srcRoleType.getRoleURI());
                // The mapped role URI is recorded so the target can tell which roles it still
                // needs. getRole may return a role changed by either the xlink:role map or the
                // resource-role map.
                if (roleURI != null) {
                    this.m_roleResolver2.m_targetRoleSet.add(roleURI);
                }
            }
        }

        return dstRoleType;
    }


    /**
     * Add a RoleRef to the RoleResolver set for the specified target document.
     * @param dstDoc                   the target XBRL document to which the RoleType will be added.
     * @param srcRoleType              the source RoleType object to be added.
     * @param roleResolver             RoleResolver object.
     */
    private void addRoleRefToResolver(XBRLDocument dstDoc, RoleType srcRoleType, RoleResolver roleResolver) {

        List dstRoleTypeList = (List) roleResolver.m_lbToRoleRefListMap.get(dstDoc);

        if (dstRoleTypeList == null) {
            dstRoleTypeList = new ArrayList();
            roleResolver.m_lbToRoleRefListMap.put(dstDoc, dstRoleTypeList);
        }
        // The list is per destination document and skips duplicates, so importing the same role
        // type twice queues it once.
        if (!dstRoleTypeList.contains(srcRoleType)) {
            dstRoleTypeList.add(srcRoleType);
        }
    }


    /**
     * Imports all referenced ArcroleTypes from the specified source document into the specified target document.
     * @param dstDoc                   the target XBRL document to which ArcroleTypes will be imported.
     * @param srcDoc                   the source XBRL document from which ArcroleTypes will be imported.
     */
    private void importArcroleRefs(XBRLDocument dstDoc, XBRLDocument srcDoc) {
        ArcroleTypeList arcroleList = srcDoc.getReferencedArcroleTypes();
        int size = arcroleList.size();

        for (int i = 0; i < size; i++) {
            ArcroleType srcArcroleType = arcroleList.get(i);

            addArcroleRef(dstDoc, srcArcroleType);
        }
    }


    /**
     * Add a ArcroleRef to the specified target document.
     * If the specified ArcroleType has not been imported yet, it is registered
     * to a RoleResolver and added later.
     * @param dstDoc                   the target XBRL document to which the ArcroleType will be added.
     * @param srcArcroleType           the source ArcroleType object to be added.
     * @return                         the added ArcroleType, or null if it has not been imported yet.
     */
    public final ArcroleType addArcroleRef(XBRLDocument dstDoc, ArcroleType srcArcroleType) {

        ArcroleType dstArcroleType = null;

        if (containsKey(srcArcroleType)) {
            dstArcroleType = (ArcroleType) getValue(srcArcroleType);
            dstDoc.addReferencedArcroleType(dstArcroleType);
        } else {
            // This follows the same two-pass and one-pass split as addRoleRef, with arcroles going
            // to the arcrole maps and set.
            if (this.m_roleResolver != null) {
                addArcroleRefToResolver(dstDoc, srcArcroleType, this.m_roleResolver);
            } else {
                initRoleResolver2();
                addArcroleRefToResolver(dstDoc, srcArcroleType, this.m_roleResolver2);
                // target information for embedUnResolvedRoles(),
                // in case target taxonomy has no target role
                String arcroleURI = getArcrole(srcArcroleType.getArcroleURI());
                if (arcroleURI != null) {
                    this.m_roleResolver2.m_targetArcroleSet.add(arcroleURI);
                }
            }
        }

        return dstArcroleType;
    }


    /**
     * Add an ArcroleRef to the RoleResolver set for the specified target document.
     * @param dstDoc                   the target XBRL document to which the ArcroleType will be added.
     * @param srcArcroleType           the source ArcroleType object to be added.
     * @param roleResolver             RoleResolver object.
     */
    private void addArcroleRefToResolver(XBRLDocument dstDoc, ArcroleType srcArcroleType, RoleResolver roleResolver) {

        List dstArcroleTypeList = (List) roleResolver.m_lbToArcroleRefListMap.get(dstDoc);

        if (dstArcroleTypeList == null) {
            dstArcroleTypeList = new ArrayList();
            roleResolver.m_lbToArcroleRefListMap.put(dstDoc, dstArcroleTypeList);
        }
        if (!dstArcroleTypeList.contains(srcArcroleType)) {
            dstArcroleTypeList.add(srcArcroleType);
        }
    }


    /**
     * Imports all XLinkDecls from the specified source document into the specified target document.
     * @param dstDoc                   the target XBRL document to which XLinkDecl objects will be imported.
     * @param srcDoc                   the source XBRL document from which XLinkDecl objects will be imported.
     */
    private void importXLinkDecls(XBRLDocument dstDoc, XBRLDocument srcDoc) throws XBRLProcessorException {

        XLinkDeclList xlinkDeclList = srcDoc.getXLinkDecls();
        int size = xlinkDeclList.size();

        for (int i = 0; i < size; i++) {
            XLinkDecl srcXLinkDecl = xlinkDeclList.get(i);

            addXLinkDecl(dstDoc, srcXLinkDecl);
        }
    }


    /**
     * Add a XLinkDecl to the specified target document.
     * @param dstDoc                   the target XBRL document to which the XLinkDecl will be added.
     * @param srcXLinkDecl             the source XLinkDecl object to be added.
     * @return                         the added XLinkDecl.
     * @throws XBRLProcessorException  when error occurs while adding the XLinkDecl to the document.
     */
    public final XLinkDecl addXLinkDecl(XBRLDocument dstDoc, XLinkDecl srcXLinkDecl) throws XBRLProcessorException {

        XLinkDecl dstXLinkDecl = null;

        // If the declaration was already copied, its copy is only added to dstDoc and its content
        // is not imported again.
        if (containsKey(srcXLinkDecl)) {
            dstXLinkDecl = (XLinkDecl) getValue(srcXLinkDecl);
            dstDoc.addXLinkDecl(dstXLinkDecl);
        } else {
            // A user-defined declaration keeps its element name, with the namespace mapped. A
            // standard one is created without a name.
            if (srcXLinkDecl instanceof UserXLinkDecl) {
                UserXLinkDecl userXLinkDecl = (UserXLinkDecl) srcXLinkDecl;
                dstXLinkDecl = dstDoc.createUserXLinkDecl(
                        getNamespaceURI(userXLinkDecl.getNamespaceURI()), userXLinkDecl.getLocalName());
            } else {
                dstXLinkDecl = dstDoc.createXLinkDecl();
            }
            // The copy is added to the document and recorded in valueMap before its content is
            // imported. Lookups made during that import can then find the declaration, for example
            // when resolving a resource anchor's locator.
            dstDoc.addXLinkDecl(dstXLinkDecl);
            this.putValue(srcXLinkDecl, dstXLinkDecl);

            importXLinkDecl(dstXLinkDecl, srcXLinkDecl);
        }
        return dstXLinkDecl;
    }


    /**
     * Imports all NamespacePrefix definitions from the specified source document into the specified target document.
     * @param dstDoc             the target XBRL document to which NamespacePrefix definition will be imported.
     * @param srcDoc             the source XBRL document from which NamespacePrefix definition will be imported.
     */
    public final void importNamespacePrefixes(XBRLDocument dstDoc, XBRLDocument srcDoc) {

        String namespace;
        String prefix;
        String namespace2;
        Enumeration namespaceUris = srcDoc.getNamespaceURIs();

        while (namespaceUris.hasMoreElements()) {
            namespace = (String) namespaceUris.nextElement();
            prefix = srcDoc.getNamespacePrefix(namespace);
            namespace2 = getNamespaceURI(namespace);
            // An existing prefix in dstDoc is never overwritten. When two source namespaces map to
            // the same target, the first one enumerated decides the prefix.
            if (dstDoc.getNamespacePrefix(namespace2) == null) {
                dstDoc.putNamespacePrefix(namespace2, prefix);
            }
        }
    }


    /**
     * Imports the specified XLinkDecl into another document.
     * All data and LinkInformation object in the specified XLinkDecl
     * will be imported to the target XLinkDecl.
     * @param dstXLinkDecl  the imported XLinkDecl.
     * @param srcXLinkDecl  the specified source XLinkDecl.
     */
    public void importXLinkDecl(XLinkDecl dstXLinkDecl, XLinkDecl srcXLinkDecl) throws XBRLProcessorException {
        importXLinkDecl(dstXLinkDecl, srcXLinkDecl, true);
    }


    /**
     * Imports the specified XLinkDecl into another document.
     * All data and LinkInformation object in the specified XLinkDecl
     * will be imported to the new XLinkDecl.
     * @param dstXLinkDecl  the imported XLinkDecl.
     * @param srcXLinkDecl  the specified source XLinkDecl.
     * @param importRels    true to import LinkInformation objects; otherwise, import only XLinkDecl information.
     */
    public void importXLinkDecl(XLinkDecl dstXLinkDecl, XLinkDecl srcXLinkDecl, boolean importRels) throws XBRLProcessorException {

        // The link type is copied first, through the internal interfaces. Both declarations must
        // implement XLinkDeclInt, or the cast throws ClassCastException.
        XBRLDocument dstDoc = dstXLinkDecl.getOwnerDocument();
        ((XLinkDeclInt) dstXLinkDecl).setLinkType(((XLinkDeclInt) srcXLinkDecl).getLinkType());

        // 1st: import documentation
        importDocumentationHolder(dstDoc, dstXLinkDecl, srcXLinkDecl);

        // 2nd: import title
        importTitles(dstDoc, (TitleHolder) dstXLinkDecl, (TitleHolder) srcXLinkDecl);

        // 3rd: import attributes
        dstXLinkDecl.setId(srcXLinkDecl.getId());
        dstXLinkDecl.setLanguage(srcXLinkDecl.getLanguage());
        // The role is copied only if it was explicitly specified in the source, so an unspecified
        // role stays at the destination's default.
        if (srcXLinkDecl.isRoleSpecified()) {
            String role = getXLinkRole(srcXLinkDecl.getRole());

            if (role != null) {
                // Two-pass import: the role is only recorded here, and embedUnResolvedRoles sets
                // it later.
                if (this.m_roleResolver != null) {
                    this.m_roleResolver.m_xlDeclToRoleMap.put(dstXLinkDecl, role);
                } else {
                    // One-pass import: setRole is tried at once. An IllegalArgumentException is
                    // treated as meaning the role cannot be set yet, and the role is deferred
                    // instead.
                    try {
                        dstXLinkDecl.setRole(role);
                    } catch (IllegalArgumentException iae) {
                        initRoleResolver2();   // for one-pass import
                        this.m_roleResolver2.m_xlDeclToRoleMap.put(dstXLinkDecl, role);
                        this.m_roleResolver2.m_targetRoleSet.add(role);
                    }
                }
            }
        }
        dstXLinkDecl.setTitle(srcXLinkDecl.getTitle());

        // 4th: import attributes of UserXLinkDecl
        if (srcXLinkDecl instanceof UserXLinkDecl) {
            UserXLinkDecl srcUserXLinkDecl = (UserXLinkDecl) srcXLinkDecl;
            UserXLinkDecl dstUserXLinkDecl = (UserXLinkDecl) dstXLinkDecl;

            dstUserXLinkDecl.setBaseURI(this.getSystemId(srcUserXLinkDecl.getBaseURI()));

            if (((UserXLinkDeclInt) srcXLinkDecl).hasUserAttrs()) {
                importUserAttrList(dstUserXLinkDecl.getUserAttrs(), srcUserXLinkDecl.getUserAttrs());
            }
            NamespacePrefixMap srcNamespacePrefixMap = srcUserXLinkDecl.getNamespacePrefixMap();
            // The destination gets a map only when the source has one. The prefixes are kept and
            // only their namespaces are mapped. If the source has no map, the destination map is
            // set to null.
            NamespacePrefixMapImpl dstNamespacePrefixMap = (srcNamespacePrefixMap != null) ? new NamespacePrefixMapImpl()
                    : null;

            if (srcNamespacePrefixMap != null && dstNamespacePrefixMap != null) {
                Enumeration prefixes = srcNamespacePrefixMap.getPrefixes();
                String prefix;
                String namespace;
                while (prefixes.hasMoreElements()) {
                    prefix = (String) prefixes.nextElement();
                    namespace = srcNamespacePrefixMap.getNamespace(prefix);
                    dstNamespacePrefixMap.putNamespace(prefix, getNamespaceURI(namespace));
                }
            }
            ((UserXLinkDeclImpl) dstUserXLinkDecl).setNamespacePrefixMap(dstNamespacePrefixMap);
        }

        // 5th: import LinkInformation objects
        if (importRels) {
            importLinkInformations(dstXLinkDecl, srcXLinkDecl);
        }
    }


    /**
     * Imports all LinkInformation objects from the specified source XLinkDecl
     * into the specified target XLnkDecl.
     * @param dstXLinkDecl                     the target XLinkDecl object.
     * @param srcXLinkDecl                     the source XLinkDecl object.
     */
    private void importLinkInformations(XLinkDecl dstXLinkDecl, XLinkDecl srcXLinkDecl) throws XBRLProcessorException {

        LinkInformationList infoList = srcXLinkDecl.getLinkInformationList();
        int size = infoList.size();

        // The link informations are copied in source order. Each one creates or reuses its
        // locators and arc through valueMap.
        for (int i = 0; i < size; i++) {
            LinkInformation srcInformation = infoList.get(i);

            addLinkInformation(dstXLinkDecl, srcInformation);
        }
    }


    /**
     * Add a LinkInformation to the specified target XLinkDecl.
     * @param dstXLinkDecl                     the target XLinkDecl object.
     * @param srcInformation                   the source LinkInformation object to be added.
     * @return                                 the added LinkInformation object.
     * @throws XBRLProcessorException          when error occurs while adding a LinkInformation object to the XLinkDecl.
     */
    public LinkInformation addLinkInformation(XLinkDecl dstXLinkDecl, LinkInformation srcInformation) throws XBRLProcessorException {

        return addLinkInformation(dstXLinkDecl, srcInformation, true);
    }


    /**
     * Add a LinkInformation to the specified target XLinkDecl.
     * @param dstXLinkDecl                     the target XLinkDecl object.
     * @param srcInformation                   the source LinkInformation object to be added.
     * @param doAdd                            <code>true</code> to add the LinkInformation to the specified XLinkDecl at this method call;
     *                                         <code>false</code> to finally add it to the XLinkDecl later.
     * @return                                 the added LinkInformation object.
     * @throws XBRLProcessorException          when error occurs while adding a LinkInformation object to the XLinkDecl.
     */
    public LinkInformation addLinkInformation(XLinkDecl dstXLinkDecl, LinkInformation srcInformation, boolean doAdd) throws XBRLProcessorException {

        LinkInformation dstInformation = null;

        // If the information is already copied, it is only re-added when doAdd is true. Its
        // locators and arc are not touched.
        if (containsKey(srcInformation)) {
            dstInformation = (LinkInformation) getValue(srcInformation);
            if (doAdd) {
                dstXLinkDecl.addLinkInformation(dstInformation);
            }
        } else {
            Locator srcStartLocator = srcInformation.getSrcLocator();
            Locator srcEndLocator = srcInformation.getDestLocator();
            Arc srcArc = srcInformation.getArc();

            // Locators and arcs are resolved through valueMap. A locator shared by several arcs in
            // the source therefore becomes a single shared locator in the destination.
            Locator dstStartLocator = resolveLocator(dstXLinkDecl, srcStartLocator);
            Locator dstEndLocator = resolveLocator(dstXLinkDecl, srcEndLocator);
            Arc dstArc = resolveArc(dstXLinkDecl, srcArc);

            // If either locator or the arc could not be created, nothing is recorded for this
            // information. The error is reported and null is returned, so a later call tries
            // again.
            if (dstStartLocator != null && dstEndLocator != null && dstArc != null) {
                dstInformation = dstXLinkDecl.createLinkInformation(dstStartLocator, dstEndLocator, dstArc);
                if (doAdd) {
                    dstXLinkDecl.addLinkInformation(dstInformation);
                }
                putValue(srcInformation, dstInformation);
            } else {
                reportError_INTERNAL_ERROR("Locator or Arc not found: " + srcStartLocator + ", " + srcEndLocator + ", " + srcArc);
            }
        }
        return dstInformation;
    }


    /**
     * Imports all IsolatedLinkInformation objects from the specified source XLinkDecl
     * into the specified target XLnkDecl.
     * @param dstOwner                         the target object common in all anchors.
     * @param dstXLinkDecl                     the target XLinkDecl object.
     * @param srcXLinkDecl                     the source XLinkDecl object.
     */
    private void importIsolatedLinkInformations(Object dstOwner, XLinkDecl dstXLinkDecl, XLinkDecl srcXLinkDecl)
            throws XBRLProcessorException {

        IsolatedLinkInformationList infoList = srcXLinkDecl.getIsolatedLinkInformationList();
        int size = infoList.size();

        for (int i = 0; i < size; i++) {
            addIsolatedLinkInformation(dstOwner, dstXLinkDecl, infoList.get(i));
        }
    }


    /**
     * Add an IsolatedLinkInformation to the specified target XLinkDecl.
     * @param dstOwner                         	the target object common in all anchors.
     * @param dstXLinkDecl                     	the target XLinkDecl object.
     * @param srcInformation                   	the source IsolatedLinkInformation object to be added.
     * @return                                 	the added IsolatedLinkInformation object.
     * @throws XBRLProcessorException          	when error occurs while adding a IsolatedLinkInformation 
     *                                         	object to the XLinkDecl.
     */
    public final IsolatedLinkInformation addIsolatedLinkInformation(Object dstOwner, XLinkDecl dstXLinkDecl, IsolatedLinkInformation srcInformation)
            throws XBRLProcessorException {
        return addIsolatedLinkInformation(dstOwner, dstXLinkDecl, srcInformation, true);
    }


    /**
     * Add an IsolatedLinkInformation to the specified target XLinkDecl.
     * @param dstOwner                         the target object common in all anchors.
     * @param dstXLinkDecl                     the target XLinkDecl object.
     * @param srcInformation                   the source IsolatedLinkInformation object to be added.
     * @param doAdd                            <code>true</code> to add the IsolatedLinkInformation to the specified XLinkDecl at this method call;
     *                                         <code>false</code> to finally add it to the XLinkDecl later.
     * @return                                 the added IsolatedLinkInformation object.
     * @throws XBRLProcessorException          when error occurs while adding a IsolatedLinkInformation object to the XLinkDecl.
     */
    public final IsolatedLinkInformation addIsolatedLinkInformation(Object dstOwner, XLinkDecl dstXLinkDecl, IsolatedLinkInformation srcInformation, boolean doAdd)
            throws XBRLProcessorException {

        IsolatedLinkInformation dstInformation = null;

        // This uses the same reuse rule as addLinkInformation. A copy already in valueMap is only
        // re-added when doAdd is true.
        if (containsKey(srcInformation)) {
            dstInformation = (IsolatedLinkInformation) getValue(srcInformation);
            if (doAdd) {
                dstXLinkDecl.addIsolatedLinkInformation(dstInformation);
            }
        } else {
            Locator srcLocator = srcInformation.getLocator();
            Anchor srcAnchor = srcInformation.getAnchor();

            Locator dstLocator = resolveLocator(dstXLinkDecl, srcLocator);
            // The anchor is resolved against dstOwner rather than the declaration, because anchors
            // live outside the linkbase.
            Anchor dstAnchor = getAnchorByIAnchor(dstOwner, srcAnchor);

            // Nothing is recorded when either side is missing, so a later call can retry once the
            // anchor or locator becomes resolvable.
            if (dstLocator != null && dstAnchor != null) {
                dstInformation = dstXLinkDecl.createIsolatedLinkInformation(dstLocator, dstAnchor);
                if (doAdd) {
                    dstXLinkDecl.addIsolatedLinkInformation(dstInformation);
                }
                putValue(srcInformation, dstInformation);
            } else {
                reportError_INTERNAL_ERROR("Locator or Anchor not found: " + srcLocator + ", " + srcAnchor);
            }
        }
        return dstInformation;
    }


    /**
     * Resolves the specified source locator in the target XBRL document.
     * If someone calls putValue(srcLocator, locator) for the specified source locator,
     * a locator for the source is used in the target document.
     * @param dstXLinkDecl                     the target XLinkDecl that will receive the imported locator.
     * @param srcLocator                       the source locator to be imported.
     * @return                                 the <code>Locator</code> object in the target document
     *                                         which has been imported, or null if it cannot be imported.
     */
    private Locator resolveLocator(XLinkDecl dstXLinkDecl, Locator srcLocator) throws XBRLProcessorException {

        Locator dstLocator = null;

        // A caller may pre-register a destination locator with putValue to redirect this source
        // locator. In that case no new locator is created.
        if (containsKey(srcLocator)) {
            dstLocator = (Locator) getValue(srcLocator);
        } else {
            // LocatorType is processor implementation dependent.
            dstLocator = createLocator(dstXLinkDecl, srcLocator.getLocatorType());
            // A null from createLocator means the subclass does not support this locator type.
            // Nothing is recorded, and the caller reports the missing locator.
            if (dstLocator != null) {
                importLocator_int(dstLocator, srcLocator);
                putValue(srcLocator, dstLocator);
            }
        }
        return dstLocator;
    }


    /**
     * Creates a new Locator object to the specified target XLinkDecl.
     * @param dstXLinkDecl                     the target XLinkDecl object.
     * @param locatorType                      the type of the locator (defined as constants of the Locator object).
     * @return                                 the created Locator object.
     * @throws XBRLProcessorException          when error occurs while creating a Locator object.
     */
    protected abstract Locator createLocator(XLinkDecl dstXLinkDecl, short locatorType) throws XBRLProcessorException;


    /**
     * Imports the specified source locator in the target XBRL document.
     * @param dstLocator         the target Locator object that will receive the imported locator information.
     * @param srcLocator         the source locator to be imported.
     */
    protected abstract void importLocator_int(Locator dstLocator, Locator srcLocator) throws XBRLProcessorException;


    /**
     * Resolves the specified source arc in the target XBRL document.
     * If someone calls putValue(srcArc, arc) for the specified source arc,
     * an arc for the source is used in the target document.
     * @param dstXLinkDecl     the target XLinkDecl that will receive the imported arc.
     * @param srcArc           the source arc to be imported.
     * @return                the arc object in the target document
     *                                         which has been imported, or null if it cannot be imported.
     */
    private Arc resolveArc(XLinkDecl dstXLinkDecl, Arc srcArc) throws XBRLProcessorException {

        Arc dstArc = null;

        // This follows the same reuse and pre-registration rule as resolveLocator, applied to
        // arcs.
        if (containsKey(srcArc)) {
            dstArc = (Arc) getValue(srcArc);
        } else {
            // ArcType is processor implementation dependent.
            dstArc = createArc(dstXLinkDecl, srcArc.getArcType());
            if (dstArc != null) {
                importArc_int(dstArc, srcArc);
                putValue(srcArc, dstArc);
            }
        }
        return dstArc;
    }


    /**
     * Creates a new Arc object to the specified target XLinkDecl.
     * @param dstXLinkDecl                     the target XLinkDecl object.
     * @param arcType                          the type of the arc.
     * @return                                 the created Arc object.
     * @throws XBRLProcessorException          when error occurs while creating an Arc object.
     */
    protected abstract Arc createArc(XLinkDecl dstXLinkDecl, short arcType) throws XBRLProcessorException;


    /**
     * Imports the specified source arc in the target XBRL document.
     * @param dstArc           the target Arc object that will receive the imported arc information.
     * @param srcArc           the source arc to be imported.
     */
    protected abstract void importArc_int(Arc dstArc, Arc srcArc) throws XBRLProcessorException;


    /**
     * Imports the specified source LinkProps into the target LinkProps.
     * @param dstLinkProps   the target LinkProps.
     * @param srcLinkProps   the source LinkProps that should be imported.
     */
    public final void importSimpleLinkProps(SimpleLinkProps dstLinkProps, SimpleLinkProps srcLinkProps) {

        dstLinkProps.setActuate(srcLinkProps.getActuate());
        dstLinkProps.setLanguage(srcLinkProps.getLanguage());
        // The role goes through getRole, so it can be changed by either the xlink:role map or the
        // resource-role map. The arcrole uses only the arcrole map.
        dstLinkProps.setRole(getRole(srcLinkProps.getRole()));
        dstLinkProps.setArcrole(getArcrole(srcLinkProps.getArcrole()));
        dstLinkProps.setShow(srcLinkProps.getShow());
        dstLinkProps.setTitle(srcLinkProps.getTitle());
        dstLinkProps.setFragmentIdentifier(srcLinkProps.getFragmentIdentifier());
    }


    /**
     * Imports the specified UserLocator into another UserLocator
     * in the target document.
     * @param dstUserLocator  the target UserLocator.
     * @param srcUserLocator  the UserLocator to which the target UserLocator will refer.
     */
    public final void importUserLocator(UserLocator dstUserLocator, UserLocator srcUserLocator)
            throws XBRLProcessorException {

        // The element name is set first, with its namespace mapped and its local name unchanged.
        dstUserLocator.setName(getNamespaceURI(srcUserLocator.getNamespaceURI()), srcUserLocator.getLocalName());

        if (((UserLocatorInt) srcUserLocator).hasUserAttrs()) {
            importUserAttrList(dstUserLocator.getUserAttrs(), srcUserLocator.getUserAttrs());
        }

        // Prefix maps are copied only into UserLocatorImpl destinations. Other implementations
        // keep whatever map they already have.
        if (dstUserLocator instanceof UserLocatorImpl) {
            NamespacePrefixMap srcNamespacePrefixMap = srcUserLocator.getNamespacePrefixMap();
            NamespacePrefixMapImpl dstNamespacePrefixMap = (srcNamespacePrefixMap != null) ? new NamespacePrefixMapImpl()
                    : null;

            if (srcNamespacePrefixMap != null && dstNamespacePrefixMap != null) {
                Enumeration prefixes = srcNamespacePrefixMap.getPrefixes();
                String prefix;
                String namespace;
                while (prefixes.hasMoreElements()) {
                    prefix = (String) prefixes.nextElement();
                    namespace = srcNamespacePrefixMap.getNamespace(prefix);
                    dstNamespacePrefixMap.putNamespace(prefix, getNamespaceURI(namespace));
                }
            }
            ((UserLocatorImpl) dstUserLocator).setNamespacePrefixMap(dstNamespacePrefixMap);
        }
        // The common locator attributes and titles are copied last, through importLocator.
        importLocator(dstUserLocator, srcUserLocator);
    }


    /**
     * Imports the specified UserArc into another UserArc
     * in the target document.
     * @param dstUserArc  the target UserArc.
     * @param srcUserArc  the UserArc to which the target UserArc will refer.
     */
    public final void importUserArc(UserArc dstUserArc, UserArc srcUserArc) throws XBRLProcessorException {

        dstUserArc.setName(getNamespaceURI(srcUserArc.getNamespaceURI()), srcUserArc.getLocalName());

        // Prefix maps are copied only into UserArcImpl destinations. When the source has no map,
        // the destination map is set to null.
        if (dstUserArc instanceof UserArcImpl) {
            NamespacePrefixMap srcNamespacePrefixMap = srcUserArc.getNamespacePrefixMap();
            NamespacePrefixMapImpl dstNamespacePrefixMap = (srcNamespacePrefixMap != null) ? new NamespacePrefixMapImpl()
                    : null;

            if (srcNamespacePrefixMap != null && dstNamespacePrefixMap != null) {
                Enumeration prefixes = srcNamespacePrefixMap.getPrefixes();
                String prefix;
                String namespace;
                while (prefixes.hasMoreElements()) {
                    prefix = (String) prefixes.nextElement();
                    namespace = srcNamespacePrefixMap.getNamespace(prefix);
                    dstNamespacePrefixMap.putNamespace(prefix, getNamespaceURI(namespace));
                }
            }
            ((UserArcImpl) dstUserArc).setNamespacePrefixMap(dstNamespacePrefixMap);
        }
        importArc(dstUserArc, srcUserArc);
    }


    /**
     * Imports the specified source locator into the target locator.
     * @param dstLocator   target Locator object that receives the specified source locator.
     * @param srcLocator   source locator object to be imported.
     */
    protected final void importLocator(Locator dstLocator, Locator srcLocator) throws XBRLProcessorException {

        XBRLDocument dstDoc = dstLocator.getOwnerXLinkDecl().getOwnerDocument();

        // 1st: import attributes of Locator
        dstLocator.setId(srcLocator.getId());
        dstLocator.setLabel(srcLocator.getLabel());

        // A locator's role goes through the resource-role map, not the xlink:role map.
        String role = getResourceRole(srcLocator.getRole());

        if (role != null) {
            // This uses the same two-pass, one-pass and IllegalArgumentException fallback as the
            // declaration role in importXLinkDecl.
            if (this.m_roleResolver != null) {
                this.m_roleResolver.m_locToRoleMap.put(dstLocator, role);
            } else {
                try {
                    dstLocator.setRole(role);
                } catch (IllegalArgumentException iae) {
                    initRoleResolver2();   // for one-pass import
                    this.m_roleResolver2.m_locToRoleMap.put(dstLocator, role);
                    this.m_roleResolver2.m_targetRoleSet.add(role);
                }
            }
        }
        dstLocator.setTitle(srcLocator.getTitle());

        // 2nd: import title
        importTitles(dstDoc, dstLocator, srcLocator);
    }


    /**
     * Imports the specified source arc into the target arc.
     * @param dstArc   the target Arc object that receives the specified source arc.
     * @param srcArc   the source arc object to be imported.
     */
    protected final void importArc(Arc dstArc, Arc srcArc) throws XBRLProcessorException {

        XBRLDocument dstDoc = dstArc.getOwnerXLinkDecl().getOwnerDocument();

        // 1st: import attributes of Arc
        dstArc.setActuate(srcArc.getActuate());

        // The arcrole goes through the arcrole map and is deferred in the same way as locator
        // roles.
        String role = getArcrole(srcArc.getArcrole());

        if (role != null) {
            if (this.m_roleResolver != null) {
                this.m_roleResolver.m_arcToArcroleMap.put(dstArc, role);
            } else {
                try {
                    dstArc.setArcrole(role);
                } catch (IllegalArgumentException iae) {
                    initRoleResolver2();   // for one-pass import
                    this.m_roleResolver2.m_arcToArcroleMap.put(dstArc, role);
                    this.m_roleResolver2.m_targetArcroleSet.add(role);
                }
            }
        }
        // Order, priority and use are copied only when explicitly specified in the source, so
        // their absence is kept rather than turned into a default value.
        if (srcArc.isOrderSpecified()) {
            dstArc.setOrder(srcArc.getOrder());
        }
        if (srcArc.isPrioritySpecified()) {
            dstArc.setPriority(srcArc.getPriority());
        }
        dstArc.setShow(srcArc.getShow());
        dstArc.setTitle(srcArc.getTitle());

        if (srcArc.isUseSpecified()) {
            dstArc.setUse(srcArc.getUse());
        }
        // 2nd: import title
        importTitles(dstDoc, dstArc, srcArc);

        // 3rd: import user attributes
        if (((ArcInt) srcArc).hasUserAttrs()) {
            importUserAttrList(dstArc.getUserAttrs(), srcArc.getUserAttrs());
        }
    }


    /**
     * Imports the Documentation objects in the specified source
     * DocumentationHolder into the target DocumentationHolder.
     * @param dstDoc              the target XBRLDocument.
     * @param dstHolder           the target DocumentationHolder. 
     * @param srcHolder           the source DocumentationHolder from which Documentation objects will be imported.
     */
    protected final void importDocumentationHolder(
            XBRLDocument dstDoc,
            DocumentationHolder dstHolder,
            DocumentationHolder srcHolder) {

        DocumentationList docList = srcHolder.getDocumentations();
        int size = docList.size();

        for (int i = 0; i < size; i++) {
            Documentation srcDocumentation = docList.get(i);

            // A Documentation already copied is shared instead of duplicated. A new one is
            // recorded before its content is filled in.
            if (containsKey(srcDocumentation)) {
                dstHolder.addDocumentation((Documentation) getValue(srcDocumentation));
            } else {
                Documentation dstDocumentation = dstDoc.createDocumentation();

                dstHolder.addDocumentation(dstDocumentation);
                putValue(srcDocumentation, dstDocumentation);
                importDocumentation(dstDocumentation, srcDocumentation);
            }
        }
    }


    /**
     * Imports the Title objects in the specified source
     * TitleHolder into the target TitleHolder.
     * @param dstDoc            the target XBRLDocument.
     * @param dstHolder	         the target TitleHolder.
     * @param srcHolder          the source TitleHolder from which Title objects will be imported.
     */
    private void importTitles(XBRLDocument dstDoc, TitleHolder dstHolder, TitleHolder srcHolder) {

        // Returns before calling getTitles when the source has no titles.
        if (!srcHolder.hasTitles()) {
            return;
        }
        TitleList titleList = srcHolder.getTitles();
        int size = titleList.size();

        for (int i = 0; i < size; i++) {
            Title srcTitle = titleList.get(i);

            // A Title already copied is shared instead of duplicated. A new one is added and
            // recorded before its content is copied.
            if (containsKey(srcTitle)) {
                dstHolder.addTitle((Title) getValue(srcTitle));
            } else {
                Title dstTitle = dstDoc.createTitle();

                dstHolder.addTitle(dstTitle);
                putValue(srcTitle, dstTitle);
                importTitle(dstTitle, srcTitle);
            }
        }
    }


    /**
     * Imports the user attributes in the specified source UserAttrList into the target UserAttrList.
     * This method does not import the attribute if the specified target object has an attribute with the
     * same namespace URI and local name of specified source object.
     * @param dstUserAttrList     the target UserAttrList object, which will receive user attributes.
     * @param srcUserAttrList     the source UserAttrList object from which users' attributes will be imported.
     */
    public final void importUserAttrList(UserAttrList dstUserAttrList, UserAttrList srcUserAttrList) {

        int size = srcUserAttrList.getLength();

        for (int index = 0; index < size; index++) {
            // The namespace is mapped before the duplicate check, so the check compares against
            // attribute names as they will appear in the destination.
            String namespaceURI = getNamespaceURI(srcUserAttrList.getNamespaceURI(index));
            String localName = srcUserAttrList.getLocalName(index);
            String value = srcUserAttrList.getValue(index);

            // An attribute already present in the destination wins over the source. The source
            // value is dropped without notice.
            if (dstUserAttrList.getIndex(namespaceURI, localName) < 0) {
                dstUserAttrList.setAttribute(namespaceURI, localName, value);
            }
        }
    }


    /**
     * Imports the specified Documentation object into another Documentation object.
     * @param dstDocumentation    the target Documentation object.
     * @param srcDocumentation    the source Documentation object.
     */
    public final void importDocumentation(Documentation dstDocumentation, Documentation srcDocumentation) {

        dstDocumentation.setLanguage(srcDocumentation.getLanguage());
        dstDocumentation.setValue(srcDocumentation.getValue());
        importUserAttrList(dstDocumentation.getUserAttrs(), srcDocumentation.getUserAttrs());
    }


    /**
     * Imports the specified Title into another Title.
     * The namespace URIs are changed according to the requests
     * registered by the putNamespaceURI() method.
     * @param dstTitle    the target Title object.
     * @param srcTitle    the source Title object.
     */
    public final void importTitle(Title dstTitle, Title srcTitle) {

        dstTitle.setLanguage(srcTitle.getLanguage());
        dstTitle.setName(getNamespaceURI(srcTitle.getNamespaceURI()), srcTitle.getLocalName());

        // Element content takes precedence over the string form. If the title has neither, only
        // the language and name are copied. Both source and destination are cast to
        // DocumentFragmentHolder.
        if (((DocumentFragmentHolder) srcTitle).hasElements()) {
            DocumentFragment srcFragment = srcTitle.getTitleElements();
            DocumentFragment dstFragment = copyNS(srcFragment);

            dstTitle.setTitleElements(dstFragment);
        } else if (((DocumentFragmentHolder) srcTitle).hasString()) {
            dstTitle.setTitleElementsAsString(srcTitle.getTitleElementsAsString());
        }
    }


    /**
     * Imports the specified RelationLink into another RelationLink.
     * All data info and LinkInformation object in the specified RelationLink will
     * be imported to the new RelationLink.
     * @param dstOwner       the target owner object (i.e. XBRLDocument, LinkbaseBase) of the specified relationLink
     * @param dstRootLink    the target RelationLink.
     * @param srcRootLink    the source RelationLink.
     */
    public final void importRelationLink(Object dstOwner, RelationLink dstRootLink, RelationLink srcRootLink)
            throws XBRLProcessorException {

        Anchor srcAnchor = srcRootLink.getAnchor();
        Anchor dstAnchor = dstRootLink.getAnchor();

        // An anchor already set on the destination, for example by findRelationLink or
        // createRelationLink, is kept. The source anchor is resolved only when the destination has
        // none.
        if (dstAnchor == null && srcAnchor != null) {
            dstAnchor = getAnchorByIAnchor(dstOwner, srcAnchor);
        }
        // An anchor that cannot be resolved is reported unless isIgnorableAnchor excuses it.
        // Import of the children continues either way.
        if (dstAnchor == null && srcAnchor != null && !isIgnorableAnchor(srcAnchor)) {
            reportUnresolvedAnchor(srcAnchor);
        }
        // A null anchor may be set here, which leaves the link without an anchor.
        if (dstRootLink.getAnchor() == null) {
            dstRootLink.setAnchor(dstAnchor);
        }

        // 1st: import a LinkInformation object
        LinkList children = srcRootLink.getChildren();
        int size = children.size();

        for (int i = 0; i < size; i++) {
            addRelationLink(dstOwner, dstRootLink, srcRootLink, (RelationLink) children.get(i));
        }
    }


    /**
     * Adds a RelationLink to the tree under the specified dstRootLink.
     * @param dstOwner       the target owner object (i.e. XBRLDocument, LinkbaseBase) of the specified relationLink.
     * @param dstRootLink    the RelationshiipLink to which a RelationshipLink will be added.
     * @param srcRootLink    the source RootLink holding the RelationshipLink to be added.
     * @param srcChildLink   the RelationshipLink to be added to the specified dstRootLink.
     * @return               the added RelationLink object.
     */
    public final RelationLink addRelationLink(Object dstOwner, RelationLink dstRootLink, RelationLink srcRootLink,
            RelationLink srcChildLink) throws XBRLProcessorException {

        RelationLink dstChildLink;

        {
            // A mapped child is reused without importing its subtree again. This also stops cycles
            // in the source from recursing forever.
            if (containsKey(srcChildLink)) {
                dstChildLink = (RelationLink) getValue(srcChildLink);
            } else {
                dstChildLink = getRelationLink(dstOwner, srcChildLink);
                importRelationLink(dstOwner, dstChildLink, srcChildLink);
            }

            // The child is attached to the parent at most once per call, however many link
            // informations connect the two.
            boolean isAdded = false;
            // get link informations that link parent and child
            LinkInformationList infoList = srcRootLink.getLinkInformationList(srcChildLink);
            int size = infoList.size();

            for (int i = 0; i < size; i++) {
                LinkInformation srcInformation = infoList.get(i);

                // Link informations from skipped documents are left out. If every information
                // between parent and child is skipped, the child is created and recorded but never
                // attached to dstRootLink.
                if (isSkipLinkInformation(srcInformation) && !isProcLinkInformation(srcInformation)) {
                    continue;
                }
                LinkInformation dstInformation = (LinkInformation) getValue(srcInformation);

                if (dstInformation != null) {
                    // The parents check stops a child from being added twice when the same pair is
                    // imported through another source link.
                    if (!isAdded && !dstChildLink.getParents().contains(dstRootLink)) {
                        dstRootLink.addChild(dstChildLink);
                        isAdded = true;
                    }
                    dstRootLink.addLinkInformation(dstChildLink, dstInformation);
                } else {
                    reportError_INTERNAL_ERROR("Link information not found: " + srcInformation);
                }
            }
        }
        return dstChildLink;
    }


    /**
     * If a RelationLink has been imported, this method returns the imported RelationLink.
     * If the RelationLink has not been imported, this method looks up a RelationLink with the
     * same anchor or creates a RelationLink object in the specified target owner object,
     * registers it internally and returns it.
     * It is possible to make more than one pair of keys for the same value. 
     * @param dstOwner        the owner (i.e. XBRLDocument, LinkbaseBase) object of target RelationLink.
     * @param srcRootLink     the source RelationLink to which the target RelationLink object refers.
     * @return                the RelationLink object.
     */
    public final RelationLink getRelationLink(Object dstOwner, RelationLink srcRootLink)
            throws XBRLProcessorException {

        RelationLink dstRootLink;

        if (containsKey(srcRootLink)) {
            dstRootLink = (RelationLink) getValue(srcRootLink);
        } else {
            short linkType = srcRootLink.getLinkType();
            Anchor anchor;

            // A null or unresolvable anchor gives null here. findRelationLink then returns null,
            // and a new link with no anchor is created.
            anchor = getAnchorByIAnchor(dstOwner, srcRootLink.getAnchor());

            // Several source links with the same anchor can map to one destination link. This is
            // why valueMap can hold several keys for the same value.
            dstRootLink = findRelationLink(dstOwner, linkType, anchor);
            if (dstRootLink != null) {
                // This link is only recorded, not imported. Filling in its subtree is left to the
                // caller.
                putValue(srcRootLink, dstRootLink);
            } else {
                dstRootLink = createRelationLink(dstOwner, linkType);
                dstRootLink.setAnchor(anchor);
                putValue(srcRootLink, dstRootLink);
            }
        }
        return dstRootLink;
    }


    /**
     * Gets a root link of a RelationLink which has the same Anchor
     * in the specified owner object.
     * @param owner      the specified RelationLinkOwner object.
     * @param linkType   the type of the RelationLink.
     * @param anchor     the Anchor of the RelationLink. 
     * @return the RelationLink object if found, otherwise null.
     */
    protected abstract RelationLink getRelationLinkByAnchor_int(Object owner, short linkType, Anchor anchor);


    /**
     * Imports the specified ResourceLink into another ResourceLink.
     * Resources and LinkInformation objects of every anchor in the source
     * ResourceLink are imported to the target ResourceLink.
     * @param dstOwner       the target owner object.
     * @param dstLink        the target ResourceLink.
     * @param srcLink        the source ResourceLink.
     */
    public final void importResourceLink(Object dstOwner, ResourceLink dstLink, ResourceLink srcLink)
            throws XBRLProcessorException {

        AnchorList anchorList = srcLink.getAnchors();
        int size = anchorList.size();

        for (int i = 0; i < size; i++) {
            Anchor srcAnchor = anchorList.get(i);
            Anchor dstAnchor = getAnchorByIAnchor(dstOwner, srcAnchor);

            // An anchor that cannot be resolved is reported and its resources are skipped. Unlike
            // importRelationLink, isIgnorableAnchor is not consulted here.
            if (dstAnchor == null) {
                reportUnresolvedAnchor(srcAnchor);
                continue;
            }
            // The empty constant avoids calling getResources for an anchor without resources.
            ResourceList resourceList = srcLink.hasResources(srcAnchor) ? srcLink.getResources(srcAnchor)
                    : EMPTY_RESOURCE_LIST;
            int size2 = resourceList.size();

            for (int j = 0; j < size2; j++) {
                Resource srcResource = resourceList.get(j);
                Resource dstResource = getResource(dstOwner, dstAnchor, getRelatedXBRLObject(srcLink), srcAnchor,
                        srcResource);

                // A null from the subclass's getResource is reported, and only that resource is
                // skipped.
                if (dstResource == null) {
                    reportError_INTERNAL_ERROR("Resource not found: " + srcResource);
                    continue;
                }
                boolean isAdded = false;
                LinkInformationList infoList = srcLink.getLinkInformationList(srcAnchor, srcResource);
                int size3 = infoList.size();

                for (int k = 0; k < size3; k++) {
                    LinkInformation srcInformation = infoList.get(k);

                    if (isSkipLinkInformation(srcInformation) && !isProcLinkInformation(srcInformation)) {
                        continue;
                    }
                    LinkInformation dstInformation = (LinkInformation) getValue(srcInformation);

                    if (dstInformation != null) {
                        // The resource is added to the anchor only once, and only if some link
                        // information for it is actually imported. If all are skipped, the
                        // resource is not added.
                        if (!isAdded && (!dstLink.hasResources(dstAnchor)
                                || !dstLink.getResources(dstAnchor).contains(dstResource))) {
                            dstLink.addResource(dstAnchor, dstResource);
                            isAdded = true;
                        }
                        dstLink.addLinkInformation(dstAnchor, dstResource, dstInformation);
                    } else {
                        reportError_INTERNAL_ERROR("Linkinformation not found: " + srcInformation);
                    }
                }
            }
        }
    }


    /**
     * Gets the XBRL object related to the specified ResourceLink.
     * @param link     the ResourceLink object.
     * @return         the related XBRL object.
     */
    protected abstract Object getRelatedXBRLObject(ResourceLink link);


    /**
     * Gets the target Resource for the specified source resource.
     * @param dstOwner       the target owner object.
     * @param dstAnchor      the target anchor of the resource.
     * @param relatedObject  the XBRL object related to the source ResourceLink.
     * @param srcAnchor      the source anchor of the resource.
     * @param srcResource    the source resource.
     * @return               the target Resource object, or null if not found.
     */
    public abstract Resource getResource(Object dstOwner, Anchor dstAnchor, Object relatedObject, Anchor srcAnchor,
            Resource srcResource) throws XBRLProcessorException;


    /**
     * Imports the common data of the specified source resource into the target resource.
     * @param dstResource    the target Resource object.
     * @param srcResource    the source Resource object.
     */
    protected final void importResource(Resource dstResource, Resource srcResource) {
        dstResource.setLanguage(srcResource.getLanguage());
    }


    /**
     * Imports the specified UserResource into another UserResource.
     * @param dstResource    the target UserResource object.
     * @param srcResource    the source UserResource object.
     */
    public final void importUserResource(UserResource dstResource, UserResource srcResource) {
        importResource(dstResource, srcResource);
        dstResource.setName(getNamespaceURI(srcResource.getNamespaceURI()), srcResource.getLocalName());
        dstResource.setBaseURI(getSystemId(srcResource.getBaseURI()));
        // Child nodes are deep-copied into copyDocument with namespaces remapped, so the
        // destination never shares DOM nodes with the source.
        dstResource.setChildNodes(copyNS(srcResource.getChildNodes()));
    }


    /**
     * This method finds a RelationLink which has the specified Anchor in a target owner,
     * first in the registered relation link maps and then by getRelationLinkByAnchor_int().
     * @param dstOwner        the owner object of target RelationLink.
     * @param linkType        the type of the relation link, which is defined as a constant of descendant classes.
     * @param anchor          the anchor value that uniquely identifies instances of the RelationLink object.
     * @return null if the anchor is null or no such RelationLink is found;
     *         otherwise, the found RelationLink object.
     */
    private RelationLink findRelationLink(Object dstOwner, short linkType, Anchor anchor) {

        // A null anchor never matches. Callers then create a new link instead.
        if (anchor == null) {
            return null;
        }
        // Links registered through registRelationLinksToMap are found first. The subclass lookup
        // runs only on a miss. linkType must be 0 to 3 because of the array size.
        RelationLink dstRootLink = (RelationLink) this.relationLinkMaps[linkType].get(anchor);

        if (dstRootLink == null) {
            dstRootLink = getRelationLinkByAnchor_int(dstOwner, linkType, anchor);
        }
        return dstRootLink;
    }


    /**
     * Gets a declaration of ElementDecl defined in the specified docHolder.
     * @param dstOwner                     the specified DocumentHolder.
     * @param namespaceURI                 namespace URI of the ElementDecl.     
     * @param localName                    local name of the ElementDecl.
     * @return A declaration of ElementDecl in the document if defined.
     */
    protected final ElementDecl getElementDeclByQName(Object dstOwner, String namespaceURI, String localName) {
        ElementDecl dstElementDecl = null;
        TaxonomySet taxonomy = XBRLUtils.getTaxonomySet(dstOwner);

        // Returns null when dstOwner has no taxonomy set, so element anchors cannot resolve
        // against such an owner.
        if (taxonomy != null) {
            dstElementDecl = taxonomy.getElementDecl(namespaceURI, localName);
        }
        return dstElementDecl;
    }


    /**
     * Imports the specified anchor into the target using
     * the registered anchor objects.
     * It is possible to make more than one pair of keys for the same value.
     * @param dstOwner    the target owner object, such as a XBRLTaxonomy or a XBRLInstance.
     * @param srcAnchor   the source Anchor.
     * @return            the imported Anchor object.
     */
    public Anchor getAnchorByIAnchor(Object dstOwner, Anchor srcAnchor) throws XBRLProcessorException {

        // A null source anchor maps to null, so callers can pass an anchor-less link's getAnchor()
        // straight in.
        if (srcAnchor == null) {
            return null;
        }
        // A mapping registered earlier, including one a caller set up in advance with putValue,
        // takes priority over every lookup below.
        Anchor dstAnchor = (Anchor) getValue(srcAnchor);

        if (dstAnchor == null) {
            // anchor type 1 is an element declaration
            if (srcAnchor.getAnchorType() == 1) {
                // Anchor type 1 is always cast to ElementDecl. The lookup uses the mapped
                // namespace and the unchanged local name.
                ElementDecl elementDecl = (ElementDecl) srcAnchor;

                dstAnchor = getElementDeclByQName(dstOwner, getNamespaceURI(elementDecl.getNamespace()), elementDecl.getName());
            } else if (srcAnchor instanceof ResourceAnchor) {
                dstAnchor = resolveResourceAnchor(dstOwner, (ResourceAnchor) srcAnchor);
            } else if (srcAnchor instanceof UserNode) {
                dstAnchor = resolveUserNodeAnchor(dstOwner, (UserNode) srcAnchor);
            } else if (srcAnchor instanceof UnresolvedAnchor) {
                dstAnchor = resolveUnresolvedAnchor(dstOwner, (UnresolvedAnchor) srcAnchor);
            }
            // Only successful resolutions are cached. A failure is tried again on every call,
            // which lets a later import make it resolvable.
            if (dstAnchor != null) {
                putValue(srcAnchor, dstAnchor);
            }
        }
        return dstAnchor;
    }


    /**
     * Resolves the specified source ResourceAnchor to target document.
     * Returns the resolved ResourceAnchor object or null if not resolved.
     */
    private Anchor resolveResourceAnchor(Object dstOwner, ResourceAnchor srcAnchor) throws XBRLProcessorException {

        ResourceAnchor dstAnchor = null;
        // The definition locator must be non-null. Its owner XLinkDecl and owner document are
        // dereferenced without checks.
        Locator srcDefLocator = srcAnchor.getDefinitionLocator();
        Resource srcResource = srcAnchor.getResource();
        Locator dstDefLocator = (Locator) getValue(srcDefLocator);
        Resource dstResource = (Resource) getValue(srcResource);

        // An unmapped locator is created on demand if its XLinkDecl was already imported.
        // Otherwise an existing anchor is searched for by locator id in the mapped document.
        if (dstDefLocator == null) {
            // try to get dstDefLocator from the imported XLinkDecl
            XLinkDecl dstXLinkDecl = (XLinkDecl) getValue(srcDefLocator.getOwnerXLinkDecl());

            // resolveLocator records the new locator, so later anchors that share it reuse the
            // same copy.
            if (dstXLinkDecl != null) {
                dstDefLocator = resolveLocator(dstXLinkDecl, srcDefLocator);
            } else {
                // try to get dstLocator from a XBRLDocument
                String dstSystemId = srcDefLocator.getOwnerDocument().getSystemId();

                // The lookup by id needs both a system id and a locator id. A locator without an
                // id can never be found this way.
                if (dstSystemId != null && srcDefLocator.getId() != null) {
                    XBRLDocument dstDocument = getDocumentBySystemId(dstOwner, getSystemId(dstSystemId));

                    if (dstDocument != null) {
                        dstAnchor = LinkbaseUtils.getResourceAnchorById(dstDocument, srcDefLocator.getId());
                    }
                    // The anchor found in the existing document is returned directly, without
                    // copying or recording its resource.
                    if (dstAnchor != null) {
                        return dstAnchor;
                    }
                }
            }
        }
        // A resource is created only once the locator is known. If createResource returns null,
        // the anchor stays unresolved.
        if (dstDefLocator != null && dstResource == null && srcResource != null) {
            // ResourceType is processor implementation dependent.
            dstResource = createResource(dstOwner, srcResource.getResourceType());
            if (dstResource != null) {
                importResource_int(dstOwner, dstResource, srcResource);
                putValue(srcResource, dstResource);
            }
        }
        if (dstDefLocator != null && dstResource != null) {
            // An anchor is built only when the source document itself has a recorded copy. A new
            // ResourceAnchor is created on each call, and getAnchorByIAnchor caches it.
            XBRLDocument dstDocument = (XBRLDocument) getValue(srcDefLocator.getOwnerDocument());

            if (dstDocument != null) {
                dstAnchor = dstDocument.createResourceAnchor(dstDefLocator);
                dstAnchor.setResource(dstResource);
            }
        }

        return dstAnchor;
    }


    /**
     * Creates a new Resource object to the specified target XLinkDecl.
     * @param dstOwner                         the owner (i.e. XBRLDocument, LinkbaseBase) object of target Resource.
     * @param resourceType                     the type of the resource.
     * @return                                 the created Resource object.
     * @throws XBRLProcessorException          when error occurs while creating a Resource object.
     */
    protected abstract Resource createResource(Object dstOwner, short resourceType) throws XBRLProcessorException;


    /**
     * Imports the specified source resource in the target XBRL document.
     * @param dstOwner   the owner (i.e. XBRLDocument, LinkbaseBase) object of target Resource.
     * @param dstResource   the target Resource objects whose value are imported.
     * @param srcResource   the source resource object to be imported.
     */
    protected abstract void importResource_int(Object dstOwner, Resource dstResource, Resource srcResource)
            throws XBRLProcessorException;


    /**
     * Gets an XBRL document having the specified system identifier.
     * @param dstOwner    the owner object.
     * @param systemID     the system identifier to be used to find the XBRL document.
     * @return             the XBRL document having the specified system identifier.
     */
    protected abstract XBRLDocument getDocumentBySystemId(Object dstOwner, String systemID);


    /**
     * Resolves the specified UserNode given as a source anchor in a target document.
     * Returns the resolved UserNode.
     * @param dstOwner        the owner object of the source anchor.
     * @param srcAnchor       the source Anchor.
     * @return                the found or newly created UserNode, or null if the owner
     *                        document has not been imported.
     */
    private Anchor resolveUserNodeAnchor(Object dstOwner, UserNode srcAnchor) throws XBRLProcessorException {

        UserNode dstAnchor = null;
        XBRLDocument dstOwnerDocument = (XBRLDocument) getValue(srcAnchor.getOwnerDocument());

        // A user node is resolved only after its owner document has been imported. Otherwise null
        // is returned and the caller reports it.
        if (dstOwnerDocument != null) {
            // try to find an anchor first
            String fragmentIdentifier = srcAnchor.getFragmentIdentifier();

            // A node without a fragment identifier is never matched and always gets a new
            // UserNode.
            if (fragmentIdentifier != null) {
                dstAnchor = findUserNode(dstOwner, dstOwnerDocument, fragmentIdentifier);
            }
            // The new node is not added to any link here. It becomes reachable only through the
            // relation link that receives it as its anchor.
            if (dstAnchor == null) {
                dstAnchor = dstOwnerDocument.createUserNode();
                // if not found, create a new anchor

                if (XMLUtils.isImportableNode(srcAnchor.getNode())) {
                    // Importable nodes are deep-copied into copyDocument with namespaces remapped.
                    // Other nodes are shared with the source as they are.
                    dstAnchor.setNode(copyNS(srcAnchor.getNode()));
                } else {
                    dstAnchor.setNode(srcAnchor.getNode());
                }
                dstAnchor.setFragmentIdentifier(fragmentIdentifier);
            }
        }
        return dstAnchor;
    }


    /**
     * Finds a UserNode anchor having the same fragment identifier with the
     * specified owner document.
     * @param owner              the owner object.
     * @param ownerDocument    the owner document.
     * @param fragmentIdentifier the fragment identifier.
     * @return the UserNode object is found; otherwise, null.
     */
    private UserNode findUserNode(Object owner, XBRLDocument ownerDocument, String fragmentIdentifier) {
        // One visited set is shared across all roots, so a link reachable from several roots is
        // searched only once.
        HashSet visitedSet = new HashSet();

        // search the root relation links of type 0
        LinkList rootLinkList = getRootRelationLinks(owner, (short) 0);
        // Only relation links of type 0 are searched. A user node used as an anchor only by other
        // link types is not found and gets recreated.
        int size = rootLinkList.size();

        for (int i = 0; i < size; i++) {
            UserNode ret = findUserNodeIn((RelationLink) rootLinkList.get(i), ownerDocument, fragmentIdentifier, visitedSet);

            if (ret != null) {
                return ret;
            }
        }
        return null;
    }


    /**
     * Finds a UserNode anchor having the same fragment identifier in the specified relationLink.
     * @param dstRootLink        the target relationLink object.
     * @param ownerDocument    the owner document.
     * @param fragmentIdentifier the fragment identifier.
     * @param visitedSet             the set of visited nodes.
     * @return the UserNode object is found; otherwise, null.
     */
    private UserNode findUserNodeIn(RelationLink dstRootLink, XBRLDocument ownerDocument, String fragmentIdentifier,
            Set visitedSet) {

        // The visited set guards against cycles and against links shared between roots.
        if (visitedSet.contains(dstRootLink)) {
            return null;
        }
        visitedSet.add(dstRootLink);

        Anchor anchor = dstRootLink.getAnchor();
        UserNode userNode;

        if (anchor instanceof UserNode) {
            userNode = (UserNode) anchor;
            // Owner documents are compared by identity, so the node must belong to exactly this
            // destination document object.
            if (userNode.getOwnerDocument() == ownerDocument) {
                if (XBRLUtils.equals(userNode.getFragmentIdentifier(), fragmentIdentifier)) {
                    return userNode;
                }
            }
        }
        LinkList children = dstRootLink.getChildren();
        int size = children.size();

        for (int i = 0; i < size; i++) {
            userNode = findUserNodeIn((RelationLink) children.get(i), ownerDocument, fragmentIdentifier, visitedSet);
            if (userNode != null) {
                return userNode;
            }
        }
        return null;
    }


    /**
     * Resolves the specified UnresolvedAnchor given as a source anchor in a target document.
     * Returns the resolved UnresolvedAnchor.
     * @param dstOwner        the owner object of the source anchor.
     * @param srcAnchor       the source Anchor.
     * @return                the resolved Anchor.
     */
    private Anchor resolveUnresolvedAnchor(Object dstOwner, UnresolvedAnchor srcAnchor) throws XBRLProcessorException {

        UnresolvedAnchor dstAnchor = null;
        String systemId = srcAnchor.getSystemId();

        // Without a system id the anchor cannot be represented, and null is returned.
        if (systemId != null) {
            String fragmentIdentifier = srcAnchor.getFragmentIdentifier();

            // The system id is mapped before the search and the creation, so both use the
            // destination's naming. A null fragment skips the search and always creates a new
            // anchor.
            if (fragmentIdentifier != null) {
                dstAnchor = findUnresolvedAnchor(dstOwner, getSystemId(systemId), fragmentIdentifier);
            }
            // A newly created anchor is not recorded here. getAnchorByIAnchor records it.
            if (dstAnchor == null) {
                dstAnchor = createUnresolvedAnchor(dstOwner, getSystemId(systemId), fragmentIdentifier);
            }
        }
        return dstAnchor;
    }


    /**
     * Creates an UnresolvedAnchor for a missing anchor
     * specified with a pair of system identifier of the owner document 
     * and the fragment identifier for out-of-file anchors. It also can be
     * used for an anchor which is not found in importing an instance document or taxonomy.
     * @param dstOwner        the owner object of the source anchor.
     * @param systemId             system identifier of the anchor.
     * @param fragmentIdentifier   fragment identifier of the anchor.
     * @return created UnresolvedAnchor
     */
    protected abstract UnresolvedAnchor createUnresolvedAnchor(Object dstOwner, String systemId, String fragmentIdentifier);


    /**
     * Finds an UnresolvedAnchor object that has the same system identifier 
     * and fragment identifier in the specified target owner object.
     * @param owner              the specified target owner object.
     * @param systemId             the system identifier of the anchor.
     * @param fragmentIdentifier the fragment identifier of the fragmente
     * @return found UnresolvedAnchor; otherwise, null.
     */
    private UnresolvedAnchor findUnresolvedAnchor(Object owner, String systemId, String fragmentIdentifier) {

        HashSet visitedSet = new HashSet();
        LinkList rootLinkList = getRootRelationLinks(owner, (short) 0);
        int size = rootLinkList.size();

        for (int i = 0; i < size; i++) {
            UnresolvedAnchor ret = findUnresolvedAnchorIn((RelationLink) rootLinkList.get(i), systemId, fragmentIdentifier, visitedSet);

            if (ret != null) {
                return ret;
            }
        }
        return null;
    }


    /**
     * Finds an UnresolvedAnchor object that has the same system identifier 
     * and fragment identifier in the specified target owner object.
     * @param dstRootLink        the specified target relation link object.
     * @param systemId             the system identifier of the anchor.
     * @param fragmentIdentifier the fragment identifier of the fragmente
     * @param visitedSet             the set of visited nodes.
     * @return found UnresolvedAnchor; otherwise, null.
     */
    private UnresolvedAnchor findUnresolvedAnchorIn(RelationLink dstRootLink, String systemId, String fragmentIdentifier,
            Set visitedSet) {

        if (visitedSet.contains(dstRootLink)) {
            return null;
        }
        visitedSet.add(dstRootLink);

        Anchor anchor = dstRootLink.getAnchor();
        UnresolvedAnchor unResolvedAnchor;

        if (anchor instanceof UnresolvedAnchor) {
            unResolvedAnchor = (UnresolvedAnchor) anchor;
            // URIs are compared with Utils.isSameURI rather than String.equals. Fragment
            // identifiers must match exactly, and null matches null.
            if (Utils.isSameURI(unResolvedAnchor.getSystemId(), systemId)) {
                if (XBRLUtils.equals(unResolvedAnchor.getFragmentIdentifier(), fragmentIdentifier)) {
                    return unResolvedAnchor;
                }
            }
        }
        LinkList children = dstRootLink.getChildren();
        int size = children.size();

        for (int i = 0; i < size; i++) {
            unResolvedAnchor = findUnresolvedAnchorIn((RelationLink) children.get(i), systemId, fragmentIdentifier, visitedSet);
            if (unResolvedAnchor != null) {
                return unResolvedAnchor;
            }
        }
        return null;
    }


    /**
     * Embeds unresolved roles of all imported documents.
     */
    protected final void embedUnResolvedRoles() {

        // Only the two-pass resolver is applied here. Entries deferred in m_roleResolver2 during a
        // one-pass import are not touched by this method.
        if (this.m_roleResolver == null) {
            return;
        }
        // Roles on locators, declarations and arcs are set first, then preferred labels, then the
        // role and arcrole references on each document.
        Iterator iterator = this.m_roleResolver.m_locToRoleMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Locator dstLocator = (Locator) entry.getKey();
            String role = (String) entry.getValue();

            dstLocator.setRole(role);
        }
        iterator = this.m_roleResolver.m_xlDeclToRoleMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            XLinkDecl dstXLinkDecl = (XLinkDecl) entry.getKey();
            String role = (String) entry.getValue();

            dstXLinkDecl.setRole(role);
        }
        iterator = this.m_roleResolver.m_arcToArcroleMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Arc dstArc = (Arc) entry.getKey();
            String arcRole = (String) entry.getValue();

            dstArc.setArcrole(arcRole);
        }
        iterator = this.m_roleResolver.m_arcToPrefLabelMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            PresentationArc dstArc = (PresentationArc) entry.getKey();
            String preferredLabel = (String) entry.getValue();

            dstArc.setPreferredLabel(preferredLabel);
        }
        // Each destination document's queued source role types are translated through valueMap
        // now, after all documents have been imported.
        iterator = this.m_roleResolver.m_lbToRoleRefListMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            XBRLDocument dstDocument = (XBRLDocument) entry.getKey();

            List dstRoleTypeList = (List) entry.getValue();
            int size = dstRoleTypeList.size();

            for (int i = 0; i < size; i++) {
                RoleType srcRoleType = (RoleType) dstRoleTypeList.get(i);
                RoleType dstRoleType;

                // The contains check prevents a duplicate reference when the same role type was
                // already attached directly by addRoleRef.
                if (containsKey(srcRoleType)) {
                    dstRoleType = (RoleType) getValue(srcRoleType);
                    if (!dstDocument.getReferencedRoleTypes().contains(dstRoleType)) {
                        dstDocument.addReferencedRoleType(dstRoleType);
                    }
                } else {
                    // A role type that never got a copy is skipped silently. No error is reported
                    // for it.
                    continue;
                }
            }
        }
        iterator = this.m_roleResolver.m_lbToArcroleRefListMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            XBRLDocument dstDocument = (XBRLDocument) entry.getKey();

            List dstArcroleTypeList = (List) entry.getValue();
            int size = dstArcroleTypeList.size();

            for (int i = 0; i < size; i++) {
                ArcroleType srcArcroleType = (ArcroleType) dstArcroleTypeList.get(i);
                ArcroleType dstArcroleType;

                if (containsKey(srcArcroleType)) {
                    dstArcroleType = (ArcroleType) getValue(srcArcroleType);
                    if (!dstDocument.getReferencedArcroleTypes().contains(dstArcroleType)) {
                        dstDocument.addReferencedArcroleType(dstArcroleType);
                    }
                } else {
                    continue;
                }
            }
        }
    }


    /**
     * Copies specified source node.
     * This method uses the single memory resident Document object
     * for the entire import process.
     * @param srcNode             the source node to be copied.
     * @return                    a copied node.
     */
    protected final Node copy(Node srcNode) {
        if (srcNode == null) {
            return null;
        }
        // The deep copy is owned by copyDocument, a single document kept for the whole import, not
        // by the destination XBRL document.
        return this.copyDocument.importNode(srcNode, true);
    }


    /**
     * Copies the content of the specified source fragment.
     * This method uses the single memory resident Document object
     * for the entire import process.
     * @param srcFragment        the source fragment to be copied.
     * @return                   a copied fragment.
     */
    protected final DocumentFragment copy(DocumentFragment srcFragment) {
        return (DocumentFragment) copy((Node) srcFragment);
    }


    /**
     * Copies the content of the specified source node, changing
     * namespace URI. This method uses the copy() method defined in this class;
     * you should use this method if you need to change namespace URI,
     * instead of calling the copy() method and changing the namespace URI.
     * Or, you can call copy() method and change namespace URI using the
     * NSChanger class, help provided in the xwand.helper package.
     * @param srcNode         the source node to be copied.
     * @return                a copied node.
     */
    protected final Node copyNS(Node srcNode) {

        Node dstNode = copy(srcNode);

        // Skipped when no namespace changes were registered, which leaves the copy exactly as in
        // the source.
        if (dstNode != null && !this.namespaceUriMap.isEmpty()) {
            Iterator iterator = this.namespaceUriMap.keySet().iterator();
            String before;

            // Mappings are applied one by one in HashMap order. With chained entries a→b and b→c,
            // a node in namespace a ends as c if a is processed first, and as b if b is processed
            // first.
            while (iterator.hasNext()) {
                before = (String) iterator.next();
                NSChanger.changeNamespaceURIsOfNode(dstNode, before, getNamespaceURI(before));
            }
        }
        return dstNode;
    }


    /**
     * Copies the content of the specified source fragment, changing
     * namespace URI. This method uses the copy() method defined in this class;
     * you should use this method if you need to change namespace URI,
     * instead of calling the copy() method and changing the namespace URI.
     * Or, you can call copy() method and change namespace URI using the
     * NSChanger class, help provided in the xwand.helper package.
     * @param srcFragment        the source fragment to be copied.
     * @return                   a copied fragment.
     */
    public final DocumentFragment copyNS(DocumentFragment srcFragment) {
        return (DocumentFragment) copyNS((Node) srcFragment);
    }


    /**
     * Reports ERROR_DATA_MODEL_CREATION_ERROR error to XBRLErrorHandler.
     * @param srcEx                     original exception from which this exception raised.
     * @throws XBRLProcessorException   exception specified as error by XBRLErrorHandler.
     */
    protected final void reportError_ERROR_DATA_MODEL_CREATION_ERROR(RuntimeException srcEx)
            throws XBRLProcessorException {

        XBRLProcessorException exception = null;
        String[] args = new String[] { srcEx.getMessage() };
        Object[] additional = new Object[] { srcEx, exception };

        // The handler decides whether this becomes an exception. If it returns normally, the
        // import goes on. The original RuntimeException goes in the first slot of the additional
        // data.
        this.m_errHandler.error(new XBRLProcessorException(39321, args, additional));
    }


    /**
     * Reports an unresolved anchor to the XBRLErrorHandler.
     */
    private void reportUnresolvedAnchor(Anchor anchor) throws XBRLProcessorException {

        // anchor type 1 is an element declaration, 2 a user element
        if (anchor.getAnchorType() == 1) {
            ElementDecl elementDecl = (ElementDecl) anchor;

            reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET(elementDecl.getNamespace(), elementDecl.getName());
        } else if (anchor.getAnchorType() == 2) {
            UserElement userElement = (UserElement) anchor;

            reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET(userElement.getNamespace(), userElement.getName());
        } else {
            // Any other anchor type is reported with the namespace and name that XBRLUtils derives
            // for it.
            reportAnchorNotFound(XBRLUtils.getNamespace(anchor), XBRLUtils.getName(anchor));
        }
    }


    /**
     * Reports ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET error to XBRLErrorHandler.
     * @param namespaceURI      namespace URI of the name.
     * @param localName         local name of the name.
     * @throws XBRLProcessorException   exception specified as error by XBRLErrorHandler.
     */
    protected final void reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET(String namespaceURI,
            String localName) throws XBRLProcessorException {

        // The namespace URI appears twice in the message arguments, in the first and third
        // positions.
        String[] args = new String[] { namespaceURI, localName, namespaceURI };

        this.m_errHandler.error(new XBRLProcessorException(13065, args, null));
    }


    /**
     * Reports ERROR_ANCHOR_NOT_FOUND error to XBRLErrorHandler.
     * @param namespaceURI      namespace URI of the name.
     * @param localName         local name of the name.
     * @throws XBRLProcessorException   exception specified as error by XBRLErrorHandler.
     */
    private void reportAnchorNotFound(String namespaceURI, String localName) throws XBRLProcessorException {

        String[] args = new String[] { namespaceURI, localName };

        this.m_errHandler.error(new XBRLProcessorException(13066, args, null));
    }


    /**
     * Reports INTERNAL_ERROR error to XBRLErrorHandler.
     * @param message       internal error message.
     * @throws XBRLProcessorException   exception specified as error by XBRLErrorHandler.
     */
    protected final void reportError_INTERNAL_ERROR(String message) throws XBRLProcessorException {

        String[] args = new String[] { message };

        // The handler may throw here to stop the import. Every caller of this method continues
        // with the next item if it returns.
        this.m_errHandler.error(new XBRLProcessorException(0, args, null));
    }


    /**
     * Interface of importer listener objects.
     */
    public interface ImporterListener {


        /**
         * Puts a value for the specified source data model object key.
         * @param key    the key object representing the source data model item.
         * @param value  the value object representing the created data model item.
         */
        public void putValue(Object key, Object value);


        /**
         * Puts a namespace URI change request.
         * @param namespaceURI     the namespace URI of the imported node.
         * @param newNamespaceURI  the namespace URI to which the node's namespace URI should be changed.
         */
        public void putNamespaceURI(String namespaceURI, String newNamespaceURI);


        /**
         * Puts a system identifier change request.
         * @param systemId        system identifier of the imported document.
         * @param newSystemId     system identifier to which the document's identifier should be changed.
         */
        public void putSystemId(String systemId, String newSystemId);


        /**
         * Puts a xlink:role change request.
         * @param role        xlink:role of the imported node.
         * @param newRole     xlink:role to which the node's xlink:role should be changed.
         */
        public void putXLinkRole(String role, String newRole);


        /**
         * Puts a xlink:arcrole change request.
         * @param arcrole        xlink:arcrole of the imported node.
         * @param newArcrole     xlink:arcrole to which the node's xlink:arcrole should be changed.
         */
        public void putArcrole(String arcrole, String newArcrole);


        /**
         * Puts a xlink:role for the resource change request.
         * @param role        xlink:role of the imported resource.
         * @param newRole     xlink:role to which the resources' xlink:role should be changed.
         */
        public void putResourceRole(String role, String newRole);
    }


    /**
     * Internal class used by ImporterBase to hold roles and role references
     * that are set to the imported objects later.
     */
    protected static class RoleResolver {

        /**
         * Destination locator to the role to set once the role is available.
         */
        public Map m_locToRoleMap = new HashMap();

        /**
         * Destination XLinkDecl to its deferred xlink:role.
         */
        public Map m_xlDeclToRoleMap = new HashMap();

        /**
         * Destination arc to its deferred arcrole.
         */
        public Map m_arcToArcroleMap = new HashMap();

        /**
         * Destination arc to its deferred preferred label. embedUnResolvedRoles casts each key to
         * PresentationArc.
         */
        public Map m_arcToPrefLabelMap = new HashMap();

        /**
         * Destination document to a duplicate-free list of source RoleTypes. They are translated
         * through valueMap when applied.
         */
        public Map m_lbToRoleRefListMap = new HashMap();

        /**
         * Destination document to a duplicate-free list of source ArcroleTypes, translated the
         * same way.
         */
        public Map m_lbToArcroleRefListMap = new HashMap();

        /**
         * Mapped role URIs that were deferred in one-pass imports.
         */
        public Set m_targetRoleSet = new HashSet();

        /**
         * Mapped arcrole URIs that were deferred in one-pass imports.
         */
        public Set m_targetArcroleSet = new HashSet();


        public RoleResolver() {
        }


        /**
         * New collections replace the old ones, so references handed out earlier keep their
         * contents.
         */
        public void clear() {
            this.m_locToRoleMap = new HashMap();
            this.m_xlDeclToRoleMap = new HashMap();
            this.m_arcToArcroleMap = new HashMap();
            this.m_arcToPrefLabelMap = new HashMap();
            this.m_lbToRoleRefListMap = new HashMap();
            this.m_lbToArcroleRefListMap = new HashMap();

            this.m_targetRoleSet = new HashSet();
            this.m_targetArcroleSet = new HashSet();
        }
    }
}
