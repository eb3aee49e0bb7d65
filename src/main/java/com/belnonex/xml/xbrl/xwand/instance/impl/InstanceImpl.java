/*
 * Implements an XBRL instance: it holds contexts, units, a tree of top-level items and tuples, and
 * footnote relation links and resources, which here use link type 6. Changes to the tree, contexts
 * and units keep three id maps and a declaration-to-elements index in step, so that checkId can
 * reject an id already taken by a user element, context or unit. Each insert method checks
 * ownership, the anchor and the id first, and only then changes the list and the maps. Schema and
 * linkbase references are wrapper views over the taxonomy set's primary lists that count only
 * documents the taxonomy set reports as referenced. Derived queries walk definition-link trees to
 * find inconsistent essence-alias items and missing required elements, and a loading counter turns
 * off the descendant check on root relation links while it is above zero.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.SimpleLinkPropsImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.RelationLinkInt;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteRelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The instance is itself the root InstanceElement: every tree method forwards to the inner
 * RootElement, so callers can use the instance wherever a parent element is expected.
 */
public final
    class InstanceImpl
    extends XBRLDocumentImpl
    implements Instance, InstanceElementInt, XBRLNamespaceURIs, XBRLWords {

    private static final long serialVersionUID = 5984630220630033656L;

    /**
     * Indexed directly by link type. Only slot 6 is ever filled, so the other slots are null, and
     * every public accessor first calls checkLinkTypeForRelationLink to keep other indexes out.
     */
    private LinkListImpl[] m_rootLinkLists;

    /**
     * Indexed by link type like m_rootLinkLists, and only slot 6 holds a resource link, which is
     * the instance's single FootnoteLinkImpl.
     */
    private ResourceLink[] m_resourceLinks;

    private ContextListImpl contextList;

    private UnitListImpl unitList;

    /**
     * Holds the top-level children; the InstanceElement methods below delegate to it.
     */
    private RootElement rootElem;

    /**
     * Each of these maps an id string to the object that owns it. The add/remove*Id methods keep
     * them current, and checkId and isIdUsed consult all three to find clashes.
     */
    private Map   m_userElemMapForId;
    private Map   m_contextMapForId;
    private Map   m_unitMapForId;

    /**
     * Maps an ElementDecl to the list of user elements declared by it. addUserElements fills it,
     * removeUserElements drains it, and getUserElementsByElementDecl creates empty entries on
     * demand.
     */
    private HashMap elemDeclToUserElemListMap;
    /**
     * Maps each referenced XMLSchema to its schemaRef properties. It is seeded in the constructor
     * and added to lazily by getSchemaRefProps.
     */
    private HashMap xsToSimpleLinkPropsMap;

    /**
     * Views built from the current taxonomy set's primary schemas and linkbases; setTaxonomySet
     * rebuilds them because each wrapper keeps a reference to the set it was built from.
     */
    private XBRLDocumentList   m_refSchemaList;
    private XBRLDocumentList[] m_refLinkbaseLists;

    /**
     * Read only by getValidator, which returns null when this is false.
     */
    private final boolean             m_validating;
    private final XBRLDataProperties  m_xdProps;

    /**
     * Caches one ExiElementMap per schema corpus. getExiElementMap clears it before adding, so it
     * never holds more than one entry.
     */
    private final Map    m_corpusToExiElemMapMap = new HashMap();
    /**
     * Transient, so it is absent after deserialization; readObject and getEmptyDocument both
     * recreate it.
     */
    private transient Document m_emptyDoc;

    /**
     * Nesting counter rather than a flag, so several nested setLoading(true) calls need the same
     * number of setLoading(false) calls before isLoading turns false.
     */
    private       int    m_loading;

    public InstanceImpl(TaxonomySet taxonomySet, boolean validating,
        XBRLDataProperties xdProps, boolean registerPrefixes) {
        super(taxonomySet);
        // The superclass call has to come first in Java, but the wrapper construction below
        // dereferences taxonomySet, so a null set is rejected here with NullPointerException.
        if (taxonomySet == null) throw new NullPointerException();
        m_validating = validating;
        m_xdProps = xdProps;

        // link type 6 is the footnote link
        m_rootLinkLists = new LinkListImpl[7];
        // The loop runs only for index 6. The array has seven slots so that the link type can
        // index it directly, and indexes 0 to 5 stay null.
        for (int i = 6;i <= 6;i++){
            m_rootLinkLists[i] = new LinkListImpl();
        }

        // Same layout as the root link lists: the footnote link sits in slot 6 and slots 0 to 5
        // stay empty.
        m_resourceLinks = new ResourceLink[7];
        m_resourceLinks[6] = new FootnoteLinkImpl(this);

        contextList = new ContextListImpl();
        unitList = new UnitListImpl();

        this.rootElem = new RootElement(this);
        this.m_userElemMapForId = new HashMap();
        this.m_contextMapForId = new HashMap();
        this.m_unitMapForId = new HashMap();
        this.elemDeclToUserElemListMap = new HashMap();
        this.xsToSimpleLinkPropsMap = new HashMap();

        // The wrapper recounts the referenced schemas on every size() and get() call, so it
        // follows changes in the taxonomy set's reference state without being rebuilt.
        m_refSchemaList =
            new XMLSchemaListWrapper(taxonomySet,
                taxonomySet.getPrimarySchemas());
        // Six slots for link types 0 to 5, which are the types getLinkbases accepts; footnotes
        // (type 6) have no linkbase list here.
        m_refLinkbaseLists = new XBRLDocumentList[6];
        for (short i = 0;i <= 5;i++){
            m_refLinkbaseLists[i] =
                new LinkbaseListWrapper(taxonomySet, i,
                    taxonomySet.getPrimaryLinkbases(i));
        }

        // The XBRL instance namespace is given the empty prefix, and the others get their usual
        // prefixes. The call only happens when the caller asks for it.
        if (registerPrefixes){
            this.putNamespacePrefix(
                "http://www.xbrl.org/2003/instance",
                "");
            this.putNamespacePrefix(
                "http://www.xbrl.org/2003/linkbase",
                "link");
            this.putNamespacePrefix(
                "http://www.w3.org/2001/XMLSchema-instance",
                "xsi");
            this.putNamespacePrefix(
                "http://www.w3.org/1999/xlink",
                "xlink");
        }
                // Initialize simple link properties
                XBRLDocumentList schemas = getSchemas();
                // getSchemas returns the filtered wrapper, so only schemas referenced at
                // construction time get properties here; getSchemaRefProps creates them later for
                // schemas referenced afterwards.
                int size = schemas.size();
                for (int i = 0; i < size; i++){
                    XMLSchema schema = (XMLSchema)schemas.get(i);
                    xsToSimpleLinkPropsMap.put(schema, new SimpleLinkPropsImpl(this));
                }

        // Created eagerly here and reset to null only by deserialization of the transient field.
        m_emptyDoc = XMLUtils.newDocument();
        m_loading = 0;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getRootFootnoteRelationLinks()
     */
    public final LinkList getRootFootnoteRelationLinks() {
        // Type 6 is hard-coded, so the type check done by the public generic accessor is skipped.
        return getRootRelationLinks_int((short)6);
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#addRootFootnoteRelationLink(com.belnonex.xml.xbrl.xwand.instance.FootnoteRelationLink)
     */
    public final void addRootFootnoteRelationLink(FootnoteRelationLink rootRelation) {
        addRootRelationLink_int((short)6, rootRelation);
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#insertRootFootnoteRelationLink(FootnoteRelationLink, com.belnonex.xml.xbrl.xwand.instance.FootnoteRelationLink)
     */
    public final void insertRootFootnoteRelationLink(FootnoteRelationLink rootRelation, FootnoteRelationLink anchor) {
        insertRootRelationLink_int((short)6, rootRelation, anchor);
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#removeRootFootnoteRelationLink(com.belnonex.xml.xbrl.xwand.instance.FootnoteRelationLink)
     */
    public final boolean removeRootFootnoteRelationLink(FootnoteRelationLink rootRelation) {
        return removeRootRelationLink_int((short)6, rootRelation);
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getRootFootnoteRelationLinks(java.lang.String, java.lang.String)
     */
    public final LinkList getRootFootnoteRelationLinks(String role,
        String arcrole) {
        return getRootFootnoteRelationLinks(null, role, arcrole);
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getRootFootnoteRelationLinks(RelationLinkFilter, String, String)
     */
    public final LinkList getRootFootnoteRelationLinks(RelationLinkFilter filter,
        String role, String arcrole) {
        return getRootRelationLinks_int((short)6, filter, role, arcrole);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getRootRelationLinks(short)
     */
    public final LinkList getRootRelationLinks(short linkType){
        // Returns the internal root list object itself, not a copy, so changes made through
        // add/insert/remove show up in a list obtained earlier.
        checkLinkTypeForRelationLink(linkType);
        return getRootRelationLinks_int(linkType);
    }
    private LinkList getRootRelationLinks_int(short linkType){
        return m_rootLinkLists[linkType];
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#addRootRelationLink(short, com.belnonex.xml.xbrl.xwand.common.RelationLink)
     */
    public final void addRootRelationLink(
        short linkType, RelationLink rootRelation) {
        checkLinkTypeForRelationLink(linkType);
        addRootRelationLink_int(linkType, rootRelation);
    }
    /**
     * Appending is an insert with no anchor, which inserts at the current end of the list.
     */
    private void addRootRelationLink_int(
        short linkType, RelationLink rootRelation){
        insertRootRelationLink_int(linkType, rootRelation, null);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#insertRootRelationLink(short, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink)
     */
    public final void insertRootRelationLink(
        short linkType, RelationLink relation, RelationLink anchor){
        checkLinkTypeForRelationLink(linkType);
        insertRootRelationLink_int(linkType, relation, anchor);
    }
    /**
     * Order of checks: a null relation throws NullPointerException, then the owner must be this
     * instance, then any anchor must already be a root, and only then is the list changed. For
     * type 6 the relation is cast to FootnoteRelationLink, so another RelationLink type fails with
     * ClassCastException. Any other link type leaves ownerInstance null and so fails the owner
     * check.
     */
    private void insertRootRelationLink_int(
        short linkType, RelationLink relation, RelationLink anchor){
        Instance ownerInstance = null;
        if (relation == null) throw new NullPointerException();
        switch(linkType){
            case 6:
                ownerInstance =
                    ((FootnoteRelationLink)relation).getOwnerInstance();
                break;
            default:
        }
        if (ownerInstance != this){
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL,null,null);
        }

        LinkListImpl rootLinks = m_rootLinkLists[linkType];
        if (anchor != null && rootLinks.contains(anchor) == false){
            throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                null, null);
        }

        // While loading, the descendant check is skipped, so loaders can attach roots before their
        // subtrees are complete. Each call outside loading starts with an empty visited set.
        if (isLoading() == false){
            ((RelationLinkInt)relation).checkDescendantAndSelf(
                new HashSet());
        }

        // Re-inserting an existing root moves it rather than duplicating it. Inserting a root
        // before itself changes nothing, and is returned from early because its removal would make
        // indexOf(anchor) return -1.
        if(rootLinks.contains(relation)){
            if (relation == anchor)return;
            rootLinks.remove(relation);
        }

        // The index is computed after the removal. Example: roots [A,B,C] with C inserted before
        // A: C is removed, giving [A,B], indexOf(A) is 0, and the result is [C,A,B].
        rootLinks.add((anchor == null ? rootLinks.size() : rootLinks.indexOf(anchor)), relation);
        return;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#removeRootRelationLink(short, com.belnonex.xml.xbrl.xwand.common.RelationLink)
     */
    public final boolean removeRootRelationLink(
        short linkType, RelationLink relation) {
        checkLinkTypeForRelationLink(linkType);
        return removeRootRelationLink_int(linkType, relation);
    }
    private boolean removeRootRelationLink_int(short linkType, RelationLink relation){
        // A null relation is not an error here; it simply reports false. Otherwise the result is
        // whether the list actually held the relation.
        if (relation == null) return false;
        LinkListImpl rootLinks = m_rootLinkLists[linkType];
        return rootLinks.remove(relation);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getRootRelationLinks(short, java.lang.String, java.lang.String)
     */
    public final LinkList getRootRelationLinks(
        short linkType, String role, String arcrole) {
        checkLinkTypeForRelationLink(linkType);
        return getRootRelationLinks_int(linkType, role, arcrole);
    }
    private LinkList getRootRelationLinks_int(short linkType, String role, String arcrole){
        return getRootRelationLinks_int(linkType, null, role, arcrole);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getRootRelationLinks(short, RelationLinkFilter, String, String)
     */
    public final LinkList getRootRelationLinks(
        short linkType, RelationLinkFilter filter, String role, String arcrole) {
        checkLinkTypeForRelationLink(linkType);
        return getRootRelationLinks_int(linkType, filter, role, arcrole);
    }
    private LinkList getRootRelationLinks_int(
        short linkType, RelationLinkFilter filter, String role, String arcrole){
        return getRootRelationLinks_int_sub(
            getRootRelationLinks_int(linkType), filter, role, arcrole);
    }
    /**
     * Same search as the full overload, with no filter, role or arcrole.
     */
    public RelationLink getRelationLinkByAnchor(short linkType, Anchor anchor){
        return getRelationLinkByAnchor(linkType, anchor, null, null, null);
    }
    /**
     * Goes through the public getRootRelationLinks, so the link type is checked. Each filtered
     * root is asked in list order to search its own subtree for the anchor, and the first non-null
     * match wins; null means no root holds the anchor.
     */
    public RelationLink getRelationLinkByAnchor(
        short linkType, Anchor anchor, RelationLinkFilter filter, String role, String arcrole) {

        LinkList roots = getRootRelationLinks(linkType, filter, role, arcrole);
        int size = roots.size();
        for(int i = 0;i < size;i++){
            RelationLink relation = ((RelationLink)roots.get(i)).getRelationLinkByAnchor(anchor, filter, role, arcrole);
            if (relation != null) return relation;
        }
        return null;
    }

    /**
     * With no filter, role or arcrole, the same root list object is returned unchanged. Otherwise
     * a fresh list holds the relations that still act as roots once only matching arcs count. The
     * three sets are shared across all roots: newSet mirrors newroots, noSet marks relations
     * already seen as someone's child, and visited stops each relation from being processed twice.
     */
    private LinkList getRootRelationLinks_int_sub(
        LinkList roots, RelationLinkFilter filter, String role, String arcrole){

        if (filter == null) filter = RelationLink.FILTER_DO_NOTHING;
        if (filter == RelationLink.FILTER_DO_NOTHING
            && role == null && arcrole == null) return roots;
        LinkListImpl newroots = new LinkListImpl();
        if (roots.size() > 0) {
            Set newset = new HashSet();
            Set noset = new HashSet();
            Set visited = new HashSet();
            int size = roots.size();
            for(int i = 0;i < size;i++){
                RelationLink relation = (RelationLink)roots.get(i);
                embedRootRelationLinks(null, relation, filter, role, arcrole, newroots, newset,noset, visited);
            }
        }
        return newroots;
    }
        /**
         * A relation with at least one matching child that is not yet known as a child and not yet
         * listed becomes a new root, and root records the topmost root of the current chain.
         * Example: root A with a matching arc to B, where B has no children. A is added and
         * becomes root, B is put into noSet, and the recursion into B adds nothing, so the result
         * is [A].
         */
        private void embedRootRelationLinks(RelationLink root, RelationLink relation,
            RelationLinkFilter filter, String role, String arcrole, LinkListImpl newroots,
            Set newSet, Set noSet, Set visited) {
                if (visited.contains(relation)) return;
                visited.add(relation);
                LinkModelList children = relation.getChildModels(filter, role, arcrole);
                if (children.size() > 0 && noSet.contains(relation) == false && newSet.contains(relation) == false){
                    newroots.add(relation);
                    newSet.add(relation);
                    if (root == null) root = relation;
                }
                Set childSet = new HashSet();
                int childSize = children.size();
                for(int i = 0;i < childSize;i++){
                    RelationLink child = ((RelationLinkModel)children.get(i)).getChildRelationLink();
                    // a child that loops back to the root may itself stay a root
                    if ((root != null && child != root) || hasLoop(child, filter, role, arcrole) == false){
                        if (newSet.contains(child)){
                            newroots.remove(child);
                            newSet.remove(child);
                        }
                        noSet.add(child);
                    }
                    childSet.add(child);
                }
                // The recursion walks all children, not just the matching ones. Relations
                // reachable only through arcs that were filtered out are still visited, get a null
                // root because they are not in childSet, and can therefore become roots of their
                // own.
                LinkList childList = relation.getChildren();
                childSize = childList.size();
                for(int i = 0;i < childSize;i++){
                    RelationLink child = (RelationLink)childList.get(i);
                    RelationLink childRoot = (childSet.contains(child) ? root : null);
                    embedRootRelationLinks(childRoot, child, filter, role, arcrole, newroots, newSet, noSet, visited);
                }
            }

    /**
     * Reports true when a matching child is the relation itself, or when searching under a child
     * for the relation's own anchor returns the relation again. Only these two cases are checked,
     * not every possible path.
     */
    private boolean hasLoop(RelationLink relation, RelationLinkFilter filter,
        String role, String arcrole) {
        LinkModelList children = relation.getChildModels(filter, role, arcrole);
        int size = children.size();
        for(int i = 0;i < size;i++){
            RelationLink child = ((RelationLinkModel)children.get(i)).getChildRelationLink();
            RelationLink grandchild =
                child.getRelationLinkByAnchor(
                    relation.getAnchor(), filter, role, arcrole);
            if (child == relation || grandchild == relation) return true;
            }
        return false;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getFootnoteLink()
     */
    public FootnoteLink getFootnoteLink() {
        // The footnote link is created once in the constructor, so this always returns that same
        // object.
        return (FootnoteLink)getResourceLink_int((short)6);
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getResourceLink(short)
     */
    public ResourceLink getResourceLink(short linkType) {
        // Accepts only type 6, the one slot in m_resourceLinks that is filled.
        LinkbaseUtils.checkLinkType(linkType,
            (short)6,(short)6);
        return getResourceLink_int(linkType);
    }

    private ResourceLink getResourceLink_int(short linkType) {
        return m_resourceLinks[linkType];
    }

    /**
     * Creates and stores an empty list when the declaration has none yet, so a caller gets the
     * same list object that addUserElements later appends to. Map access here is synchronized on
     * the map itself.
     */
    public InstanceElementList getUserElementsByElementDecl(ElementDecl decl) {
        if (decl == null) throw new NullPointerException();
        synchronized(elemDeclToUserElemListMap){
            InstanceElementList list =
                (InstanceElementList)elemDeclToUserElemListMap.get(decl);
            if (list == null){
                list = new InstanceElementListImpl();
                elemDeclToUserElemListMap.put(decl, list);
            }
            return list;
        }
    }
    /**
     * An unknown declaration returns the shared empty list and stores nothing, unlike the
     * ElementDecl overload, which creates an entry.
     */
    public InstanceElementList getUserElementsByElementDecl(String nsUri, String localName) {
        ElementDecl decl = getTaxonomySet().getElementDecl(nsUri,localName);
        return (decl != null ? getUserElementsByElementDecl(decl) : InstanceElementImpl.EMPTY_INSTANCE_ELEMENT_LIST);
    }

    /**
     * Returns the internal list, not a copy.
     */
    public ContextList getContexts(){
        return this.contextList;
    }

    public void addContext(Context context){
        insertContext(context, null);
    }
    /**
     * Checks run in a fixed order: null (NullPointerException), owner, a registered anchor with
     * the same owner, then the id. Only after all of them pass do the list, the id map and the
     * registered flag change, so a failed insert leaves the instance unchanged.
     */
    public void insertContext(Context context, Context anchor){
        if (context == null) throw new NullPointerException();
        if (context.getOwnerInstance() != this) {
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL,
                null, null);
        }
        if (anchor != null){
            if (((ContextImpl)anchor).isRegistered() == false
                || anchor.getOwnerInstance() != this){
                throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                    null, null);}
        }
        checkContext(context, context.getId());

        // A registered context is moved, not duplicated. Inserting it before itself changes
        // nothing, which also keeps indexOf(anchor) below from returning -1 after the removal.
        if(((ContextImpl)context).isRegistered()){
            if (context == anchor) return;
            this.contextList.remove(context);
        }

        int index = (anchor == null ? this.contextList.size() : this.contextList.indexOf(anchor));
        this.contextList.add(index,context);
        // The map entry is written under the context's id at insert time; a context with a null id
        // is listed but cannot be found by getContextById.
        addContextId(context);
        ((ContextImpl)context).setRegistered(true);
    }
    /**
     * Removal is refused while any item in the tree refers to this exact context object. The
     * exception carries the context id and every item that refers to it. When the context is not
     * in the list, the method returns false and leaves the map and the flag alone.
     */
    public boolean removeContext(Context context){
        if (context == null) return false;

            if (rootElem != null) {
                InstanceElementList list = rootElem.getDescendantsAndSelf(new ContextFilter(context));
                if (list.size() > 0){
                    String[] info = { context.getId() };
                        Object[] related = new Object[list.size()];
                        for (int i = 0;i < related.length;i++) related[i] = list.get(i);
                    throw new XBRLDataException(XBRLDataException.ERROR_CONTEXT_REFERED_BY_ITEMS, info, related);
                }
            }

        boolean result = contextList.remove(context);
        if (result) {
            removeContextId(context);
            ((ContextImpl)context).setRegistered(false);
        }
        return result;
    }

    /**
     * A null id throws NullPointerException, and an id with no registered context returns null.
     */
    public Context getContextById(String id){
            if (id == null) throw new NullPointerException();
        return (Context)m_contextMapForId.get(id);
    }

    public UnitList getUnits(){
        return this.unitList;
    }

    public void addUnit(Unit unit){
        insertUnit(unit, null);
    }
    /**
     * Same rules as insertContext: owner, a registered anchor, then the id; a registered unit is
     * moved, and inserting it before itself changes nothing.
     */
    public void insertUnit(Unit unit, Unit anchor){
        if (unit == null) throw new NullPointerException();
        if (unit.getOwnerInstance() != this) {
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL,
                null, null);
        }
        if (anchor != null){
            if (((UnitImpl)anchor).isRegistered() == false || anchor.getOwnerInstance() != this){
                throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                    null, null);
            }
        }
        checkUnit(unit, unit.getId());

        if(((UnitImpl)unit).isRegistered()){
            if (unit == anchor) return;
            this.unitList.remove(unit);
        }

        int index = (anchor == null ? this.unitList.size() : this.unitList.indexOf(anchor));
        this.unitList.add(index,unit);
        addUnitId(unit);
        ((UnitImpl)unit).setRegistered(true);
    }
    /**
     * Only numeric items can refer to a unit, so UnitFilter looks at numeric items only. Removal
     * is refused while one of them uses this exact unit object.
     */
    public boolean removeUnit(Unit unit){
        if (unit == null) return false;

            if (rootElem != null) {
                InstanceElementList list = rootElem.getDescendantsAndSelf(new UnitFilter(unit));
                if (list.size() > 0){
                    String[] info = { unit.getId() };
                        Object[] related = new Object[list.size()];
                        for (int i = 0;i < related.length;i++) related[i] = list.get(i);
                    throw new XBRLDataException(XBRLDataException.ERROR_UNIT_REFERED_BY_ITEMS, info, related);
                }
            }

        boolean result = unitList.remove(unit);
        if (result) {
            removeUnitId(unit);
            ((UnitImpl)unit).setRegistered(false);
        }
        return result;
    }

    public Unit getUnitById(String id){
            if (id == null) throw new NullPointerException();
        return (Unit)m_unitMapForId.get(id);
    }
    /**
     * Records the element under its current id and silently replaces any earlier entry. Duplicate
     * detection is done separately through checkId or checkUserElements before this is called.
     */
    public void addUserElementId(UserElement userElem){
            if (userElem == null) return;
            String id = userElem.getId();
            if (id != null) {
                    m_userElemMapForId.put(id, userElem);
            }
    }
    /**
     * Removes whatever is mapped under the element's current id, even another object. The entry is
     * therefore only found if the id has not changed since it was added.
     */
    public void removeUserElementId(UserElement userElem){
        if (userElem == null) return;
        String id = userElem.getId();
        if (id != null) {
            m_userElemMapForId.remove(id);
        }
    }
    /**
     * Same contract as addUserElementId: a null context or a null id is ignored, and an existing
     * entry is replaced.
     */
    public void addContextId(Context context){
            if (context == null) return;
            String id = context.getId();
            if (id != null) {
                    m_contextMapForId.put(id, context);
            }
    }
    /**
     * Looks up the context's current id, so the removal must happen before that id is changed.
     */
    public void removeContextId(Context context){
        if (context == null) return;
        String id = context.getId();
        if (id != null) {
            m_contextMapForId.remove(id);
        }
    }
    /**
     * Same contract as addContextId, applied to the unit map.
     */
    public void addUnitId(Unit unit){
            if (unit == null) return;
            String id = unit.getId();
            if (id != null) {
                    m_unitMapForId.put(id, unit);
            }
    }
    /**
     * Same rule as removeContextId: the unit's current id decides which entry is dropped.
     */
    public void removeUnitId(Unit unit){
        if (unit == null) return;
        String id = unit.getId();
        if (id != null) {
            m_unitMapForId.remove(id);
        }
    }

    public void checkUserElements(InstanceElement root){
        short rootType = root.getElementType();
        // 2: numeric item, 3: non-numeric item
        if (rootType == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM
            || rootType == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
            // A single item has no descendants to clash with, so no local map is needed and only
            // the document-wide check runs.
            checkUserElements(root, null);
        }else{
            // For a tuple or another subtree, a fresh map also catches two elements inside the new
            // subtree that share an id, which the document maps would not yet contain.
            checkUserElements(root, new HashMap());
        }
    }
    /**
     * Walks the subtree depth first. Each user element with an id is checked against the document,
     * then against ids seen earlier in the same walk. The exception for an in-walk duplicate
     * carries the first element that used the id.
     */
    public void checkUserElements(InstanceElement root, HashMap idMap) {
        if (root == null) return;
        if (root instanceof UserElement) {
            UserElement userElem = (UserElement)root;
            String id = userElem.getId();
            if (id != null) {
                this.checkUserElement(userElem, id);
                if (idMap != null) {
                    if (idMap.containsKey(id)) {
                            String[] information = { id };
                            Object[] related = { idMap.get(id) };
                        throw new XBRLDataException(XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_USER_ELEMENT, information, related);
                    }else{
                            idMap.put(id, userElem);
                    }
                }
            }
        }
        // Elements that are not InstanceElementImpl are always asked for their children. For
        // InstanceElementImpl nodes, getChildren is called only when hasChildren reports some,
        // which avoids creating a child list just to find it empty.
        if (root instanceof InstanceElementImpl == false || ((InstanceElementInt)root).hasChildren()){
            InstanceElementList children = root.getChildren();
            int size = children.size();
            for(int i = 0;i < size;i++){
                checkUserElements(children.get(i), idMap);
            }
        }
    }
    /**
     * rootAdded is true when the element already hangs under its owner instance. Such an element
     * keeping its own id is skipped, because its id is already mapped to itself; every other case
     * goes through checkId.
     */
    public void checkUserElement(UserElement userElem, String id){
        if (userElem == null || id == null) return;
        boolean rootAdded =
            (InstanceUtils.getRootElement(userElem) == userElem.getOwnerInstance());
        if (rootAdded == false || id.equals(userElem.getId()) == false) {
            this.checkId(id);
        }
    }
    public void checkContext(Context context, String id){
        if (context == null || id == null) return;
        // A registered context that keeps its current id is skipped, for the same reason as
        // checkUserElement: the map already holds that id for this context.
        if (((ContextImpl)context).isRegistered() == false|| id.equals(context.getId()) == false) {
            this.checkId(id);
        }
    }
    public void checkUnit(Unit unit, String id){
        if (unit == null || id == null) return;
        // Same exception for registered units that keep their id; new units or changed ids must be
        // free.
        if (((UnitImpl)unit).isRegistered() == false || id.equals(unit.getId()) == false) {
            this.checkId(id);
        }
    }

    /**
     * Registers every user element in the subtree in the declaration index and the id map,
     * creating the declaration's list on first use. This walk does not synchronize on
     * elemDeclToUserElemListMap.
     */
    public void addUserElements(InstanceElement root) {
        if (root instanceof UserElement) {
            UserElement userElem = (UserElement)root;
            ElementDecl decl = userElem.getElementDecl();
            InstanceElementListImpl set = (InstanceElementListImpl)elemDeclToUserElemListMap.get(decl);
            if (set == null){
                set = new InstanceElementListImpl();
                elemDeclToUserElemListMap.put(decl, set);
            }
            set.add(userElem);
            addUserElementId(userElem);
        }
        if (root instanceof InstanceElementImpl == false || ((InstanceElementInt)root).hasChildren()){
            InstanceElementList children = root.getChildren();
            int size = children.size();
            for(int i = 0;i < size;i++){
                addUserElements(children.get(i));
            }
        }
    }
    /**
     * The reverse of addUserElements. For each user element in the subtree, its declaration entry
     * and its id entry are removed; a declaration with no list is simply skipped.
     */
    public void removeUserElements(InstanceElement current) {
            if (current == null) return;
        if (current instanceof UserElement) {
            UserElement userElem = (UserElement)current;
            ElementDecl decl = userElem.getElementDecl();
            InstanceElementListImpl set = (InstanceElementListImpl)elemDeclToUserElemListMap.get(decl);
            if (set != null){
                set.remove(userElem);
            }
            removeUserElementId(userElem);
        }
        if (current instanceof InstanceElementImpl == false || ((InstanceElementInt)current).hasChildren()){
            InstanceElementList children = current.getChildren();
            int size = children.size();
            for(int i = 0;i < size;i++){
                removeUserElements(children.get(i));
            }
        }
    }

    /**
     * Starts from the roots of the essence-alias definition links, resolved with FILTER_RESOLVING.
     * pathCache is shared by every c_equals and v_equals call, and visited by the whole walk, so a
     * link reached from two roots is processed once.
     */
    public InstanceElementList getInvalidAliasItems() {
        InstanceElementListImpl list = new InstanceElementListImpl();
        TaxonomySet ts = getTaxonomySet();
        LinkList roots = ts.getRootDefinitionLinks
            (RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/essence-alias");
        Map pathCache = new HashMap();
        Set visited = new HashSet();
        int size = roots.size();
        for(int i = 0;i < size;i++){
            DefinitionLink link = (DefinitionLink)roots.get(i);
            embedInvalidAliasItems(link, list, pathCache, visited);
        }
        return list;
    }
    /**
     * For an essence declaration with alias children, it collects the distinct alias declarations
     * and compares every non-nil essence item with every non-nil alias item. An alias item is
     * reported when p_equals and c_equals hold but v_equals does not, and it is added at most
     * once.
     */
    private void embedInvalidAliasItems
    (DefinitionLink link, InstanceElementListImpl list, Map pathCache, Set visited) {
        if (visited.contains(link)) return;
        visited.add(link);
        ElementDecl anchor = (ElementDecl)link.getAnchor();
        LinkModelList children =
            link.getChildModels(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/essence-alias");
        if (anchor != null && children.size() > 0) {
            InstanceElementList rootItems = this.getDescendantsAndSelf(anchor);
            Set visited2 = new HashSet();
            List decls =  new ArrayList();
            int size2 = children.size();
            for(int j = 0;j < size2;j++){
                DefinitionLink link2 =
                    (DefinitionLink)((RelationLinkModel)children.get(j)).getChildRelationLink();
                if (visited2.contains(link2) == false){
                    visited2.add(link2);
                    ElementDecl decl = (ElementDecl)link2.getAnchor();
                    if (decl != null && decls.contains(decl) == false){
                        decls.add(decl);
                    }
                }
            }
            ElementDecl decls2[] = new ElementDecl[decls.size()];
            decls.toArray(decls2);
            InstanceElementList aliasItems = InstanceUtils.getDescendantAndSelf(this, decls2);
            int sizeRoot = rootItems.size();
            for(int i1 = 0;i1 < sizeRoot;i1++){
                InstanceElement elem = rootItems.get(i1);
                short type = elem.getElementType();
                if (type == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM || type == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
                    Item item0 = (Item)elem;
                    if (item0.isNil() == false){
                        int sizeElem = aliasItems.size();
                        for(int j1 = 0;j1 < sizeElem;j1++){
                            InstanceElement nextElem = aliasItems.get(j1);
                            type = nextElem.getElementType();
                            if (type == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM || type == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
                                Item nextItem = (Item)nextElem;
                                if (nextItem.isNil() == false
                                && nextItem.p_equals(item0)
                                && nextItem.c_equals(item0, pathCache)
                                && nextItem.v_equals(item0, pathCache) == false
                                && list.contains(nextItem) == false){
                                    list.add(nextItem);
                                }
                            }
                        }
                    }
                }
            }

            // With no essence item in the instance, the first non-nil alias item becomes the
            // reference and each later one is compared with it. Example: non-nil aliases X1, X2,
            // X3: X1 is the reference and is never reported itself, while X2 and X3 are added if
            // they match it on p_equals and c_equals but not on v_equals.
            if (rootItems.size() == 0) {
                Item item = null;
                int sizeElem = aliasItems.size();
                for(int j = 0;j < sizeElem;j++){
                    InstanceElement elem = aliasItems.get(j);
                    short type = elem.getElementType();
                    if (type == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM || type == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
                        Item nextItem = (Item)elem;
                        if (nextItem.isNil() == false) {
                            if (item == null) {
                                item = nextItem;
                            }else {
                                if (nextItem.p_equals(item)
                                && nextItem.c_equals(item, pathCache)
                                        && nextItem.v_equals(item, pathCache) == false
                                        && list.contains(nextItem) == false){
                                    list.add(nextItem);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Recursion into the children happens whether or not this anchor had items, so deeper
        // essence anchors are always examined.
        int sizeChild = children.size();
        for(int i = 0;i < sizeChild;i++){
            RelationLinkModel model = (RelationLinkModel)children.get(i);
            DefinitionLink child = (DefinitionLink)model.getChildRelationLink();
            embedInvalidAliasItems(child, list, pathCache, visited);
        }
    }

    /**
     * Reports each target declaration of a requires-element arc whose source declaration has at
     * least one element in the instance while the target has none. Each declaration is listed
     * once, and the visited set keeps shared links from being walked twice.
     */
    public ElementDeclList getRequiredElems(){
        ElementDeclListImpl list = new ElementDeclListImpl();
        TaxonomySet ts = this.getTaxonomySet();
        LinkList roots = ts.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/requires-element");
        Set visited = new HashSet();
        int size = roots.size();
        for(int i = 0;i < size;i++){
            DefinitionLink link = (DefinitionLink)roots.get(i);
            embedRequiredElems(link, list, visited);
        }
        return list;
    }
    private void embedRequiredElems(DefinitionLink link, ElementDeclListImpl list, Set visited){
        if (visited.contains(link)) return;
        visited.add(link);
        ElementDecl anchor = (ElementDecl)link.getAnchor();
        LinkModelList children = link.getChildModels(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/requires-element");
        // When the source declaration has no element in the instance, nothing is required from it.
        // Its children are still walked below.
        if (anchor != null && children.size() > 0){
            InstanceElementList rootItems = this.getDescendantsAndSelf(anchor);
            if (rootItems.size() > 0){
                Set visited2 = new HashSet();
                int size2 = children.size();
                for(int j = 0;j < size2;j++){
                    DefinitionLink link2 = (DefinitionLink)((RelationLinkModel)children.get(j)).getChildRelationLink();
                    if (visited2.contains(link2) == false){
                        visited2.add(link2);
                        ElementDecl decl = (ElementDecl)link2.getAnchor();
                        if (decl != null && this.getDescendantsAndSelf(decl).size() == 0){
                            if (list.contains(decl) == false){
                                list.add(decl);
                            }
                        }
                    }
                }
            }
        }
        int sizeChild = children.size();
        for(int i = 0;i < sizeChild;i++){
            RelationLinkModel model = (RelationLinkModel)children.get(i);
            DefinitionLink child = (DefinitionLink)model.getChildRelationLink();
            embedRequiredElems(child, list, visited);
        }
    }


    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#getDocumentType()
     */
    public short getDocumentType() {
        return XBRLDocument.DOCUMENT_TYPE_INSTANCE;
    }

    public XBRLDocumentList getSchemas() {
        return m_refSchemaList;
    }

    /**
     * Returns null for a schema that the filtered view does not currently count as referenced. For
     * a referenced schema without an entry, for example one referenced only after construction,
     * the properties are created here and stored.
     */
    public synchronized SimpleLinkProps getSchemaRefProps(XMLSchema schema) {
        if (schema == null) throw new NullPointerException();
        boolean isRefSchema = getSchemas().contains(schema);
        SimpleLinkProps props =
            (isRefSchema ? (SimpleLinkProps)xsToSimpleLinkPropsMap.get(schema) : null);

        if (props == null && isRefSchema) {
            props = new SimpleLinkPropsImpl(this);
            xsToSimpleLinkPropsMap.put(schema, props);
        }
        return props;
    }

    public XBRLDocumentList getLinkbases(short linkType) {
        // Only link types 0 to 5 are accepted, the same range m_refLinkbaseLists is built for.
        LinkbaseUtils.checkLinkType(linkType, (short)0, (short)5);
        return m_refLinkbaseLists[linkType];
    }

    public void addLinkbase(short linkType, Linkbase linkbase) {
        insertLinkbase(linkType, linkbase, null);
    }

    /**
     * The linkbase goes into both the superclass's list and the taxonomy set's primary list, at
     * the same anchor position.
     */
    public void insertLinkbase(short linkType, Linkbase linkbase, Linkbase anchor) {
        super.insertLinkbase(linkType, linkbase, anchor);
        this.getTaxonomySet().insertPrimaryLinkbase(linkType, linkbase, anchor);
    }

    /**
     * The superclass removal result is ignored; the value returned is whether the taxonomy set's
     * primary list dropped the linkbase.
     */
    public boolean removeLinkbase(short linkType, Linkbase linkbase) {
        super.removeLinkbase(linkType, linkbase);
        return getTaxonomySet().removePrimaryLinkbase(linkType, linkbase);
    }

    /**
     * Before delegating, the superclass's per-type lists are brought into line with this
     * instance's filtered views for types 0 to 5. A linkbase the view holds but the superclass
     * lacks is appended, and one the superclass holds but the view lacks is removed. The
     * superclass then answers from lists that match what getLinkbases reports.
     */
    public synchronized
        SimpleLinkProps getLinkbaseRefProps(Linkbase linkbase)
    {
        if (linkbase == null) throw new NullPointerException();
        for (short i = 0; i <= 5; i++) {
            if (getLinkbases(i).contains(linkbase)
                && super.getLinkbases(i).contains(linkbase) == false)
            {
                super.insertLinkbase(i, linkbase, null);
            }else if (getLinkbases(i).contains(linkbase) == false
                && super.getLinkbases(i).contains(linkbase))
            {
                super.removeLinkbase(i, linkbase);
            }
        }
        return super.getLinkbaseRefProps(linkbase);
    }

    /**
     * Same reconciliation as the one-argument overload, limited to the given link type, whose
     * range getLinkbases checks.
     */
    public synchronized
        SimpleLinkProps getLinkbaseRefProps(short linkType, Linkbase linkbase)
    {
        if (linkbase == null) throw new NullPointerException();
        if (getLinkbases(linkType).contains(linkbase)
            && super.getLinkbases(linkType).contains(linkbase) == false)
        {
            super.insertLinkbase(linkType, linkbase, null);
        }else if (getLinkbases(linkType).contains(linkbase) == false
            && super.getLinkbases(linkType).contains(linkbase))
        {
            super.removeLinkbase(linkType, linkbase);
        }
        return super.getLinkbaseRefProps(linkType, linkbase);
    }

        /**
         * The wrappers keep the taxonomy set they were built with, so they are rebuilt here to
         * read the new set's primary lists.
         */
        public void setTaxonomySet(TaxonomySet taxonomySet){
                super.setTaxonomySet(taxonomySet);

                m_refSchemaList = new XMLSchemaListWrapper(taxonomySet, taxonomySet.getPrimarySchemas());
                m_refLinkbaseLists = new XBRLDocumentList[6];
                for (short i = 0;i <= 5;i++){
                        m_refLinkbaseLists[i] = 
                                new LinkbaseListWrapper(taxonomySet, i, taxonomySet.getPrimaryLinkbases(i));
                }
        }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentImpl#isIdUsed(java.lang.String)
     */
    public boolean isIdUsed(String id) {
        if (super.isIdUsed(id)) return true;
        if (id == null) return false;
        if (m_userElemMapForId.containsKey(id)) return true;
        if (m_contextMapForId.containsKey(id)) return true;
        if (m_unitMapForId.containsKey(id)) return true;
        return false;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentImpl#checkId(java.lang.String)
     */
    public void checkId(String id) {
        // The superclass check runs first and may throw on its own. The three maps are then
        // checked in a fixed order, user elements, then contexts, then units, and each exception
        // carries the id and the object holding it.
        super.checkId(id);
        if (id == null) return;
        if (m_userElemMapForId.containsKey(id)) {
                String[] information = { id };
                Object[] related = { m_userElemMapForId.get(id) };
            throw new XBRLDataException(XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_USER_ELEMENT,
                information, related);
        }
        if (m_contextMapForId.containsKey(id)) {
                String[] information = { id };
                Object[] related = { m_contextMapForId.get(id) };
            throw new XBRLDataException(XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_CONTEXT,
                information, related);
        }
        if (m_unitMapForId.containsKey(id)){
                String[] information = { id };
                Object[] related = { m_unitMapForId.get(id) };
            throw new XBRLDataException(XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_UNIT,
                information, related);
        }
    }

    /**
     * Keeps one map per schema corpus. When the taxonomy set's corpus changes, the old map is
     * dropped and a new one is created, and a null corpus returns null. The taxonomy set must be a
     * TaxonomySetImpl, or the cast throws ClassCastException.
     */
    public ExiElementMap getExiElementMap() {
        ExiElementMap map = null;
        TaxonomySetImpl ts = (TaxonomySetImpl)this.getTaxonomySet();
        SchemaCorpus corpus = ts.getSchemaCorpus();
        if (corpus != null){
            map = (ExiElementMap)m_corpusToExiElemMapMap.get(corpus);
            if (map == null){
                m_corpusToExiElemMapMap.clear();
                map = new ExiElementMap();
                m_corpusToExiElemMapMap.put(corpus, map);
            }
        }
        return map;
    }

    public Duration createDuration() {
        return new DurationImpl(this);
    }
    /**
     * Only sets the two dates on a new duration; nothing is added to a context.
     */
    public Duration createDuration(String startDate, String endDate) {
        Duration duration = createDuration();
        duration.setStartDate(startDate);
        duration.setEndDate(endDate);
        return duration;
    }

    public Instant createInstant() {
        return new InstantImpl(this);
    }
    public Instant createInstant(String date) {
        Instant instant = createInstant();
        instant.setDate(date);
        return instant;
    }

    /**
     * Unlike the other factories, the forever period receives no owner instance.
     */
    public Forever createForever() {
        return new ForeverImpl();
    }

    public final FootnoteRelationLink createFootnoteRelationLink(){
        return new FootnoteRelationLinkImpl(this);
    }
    /**
     * Sets the user element as the new link's anchor; the link is not added to the root list until
     * addRootFootnoteRelationLink or insertRootFootnoteRelationLink is called.
     */
    public final FootnoteRelationLink createFootnoteRelationLink(UserElement anchor){
        FootnoteRelationLink link = createFootnoteRelationLink();
        link.setUserElement(anchor);
        return link;
    }
    /**
     * The type check admits only 6, so the switch always takes the footnote branch when called
     * through here.
     */
    public final RelationLink createRelationLink(short linkType){
        checkLinkTypeForRelationLink(linkType);
        FootnoteRelationLink link = null;
        switch(linkType){
            case 6:
                link = createFootnoteRelationLink();
                break;
            default:
        }
        return link;
    }
    private void checkLinkTypeForRelationLink(short linkType){
        LinkbaseUtils.checkLinkType(linkType,
            (short)6,(short)6);
    }
    public final RelationLink createRelationLink(short linkType, Anchor anchor){
        RelationLink link = createRelationLink(linkType);
        link.setAnchor(anchor);
        return link;
    }

    public Footnote createFootnote() {
        return new FootnoteImpl(this);
    }
    /**
     * Only type 6 passes the check, so the result is a new footnote; it is not added to the
     * footnote link here.
     */
    public Resource createResource(short linkType) {
        LinkbaseUtils.checkLinkType(linkType,
            (short)6,(short)6);
        Footnote link = null;
        if (linkType == 6){
            link = createFootnote();
        }
        return link;
    }

    public Identifier createIdentifier() {
        return new IdentifierImpl(this);
    }
    public Identifier createIdentifier(String value, String scheme) {
        Identifier identifier = createIdentifier();
        identifier.setValue(value);
        identifier.setScheme(scheme);
        return identifier;
    }

    public Measure createMeasure() {
        return new MeasureImpl(this);
    }
    public Measure createMeasure(String prefix, String localName) {
        Measure measure = createMeasure();
        measure.setValue(prefix, localName);
        return measure;
    }

    public Multiply createMultiply() {
        return new MultiplyImpl(this);
    }
    public Multiply createMultiply(String id) {
        Multiply multiply = createMultiply();
        multiply.setId(id);
        return multiply;
    }

    public Divide createDivide() {
        return new DivideImpl(this);
    }
    public Divide createDivide(String id) {
        Divide divide = createDivide();
        divide.setId(id);
        return divide;
    }

    public Context createContext() {
        return new ContextImpl(this);
    }
    /**
     * The context is only filled in. It stays unregistered, is not in getContexts, and its id is
     * not reserved until addContext or insertContext.
     */
    public Context createContext(String id, ContextEntity entity, Period period) {
        Context context = createContext();
        context.setId(id);
        context.setEntity(entity);
        context.setPeriod(period);
        return context;
    }

    /**
     * The declaration must be an ElementDeclInt because of the cast. Its modified flag and node
     * info are passed to the item; the item is not yet placed in the tree.
     */
    public NonNumericItem createNonNumericItem(ElementDecl decl) {
        ElementDeclInt decl2 = (ElementDeclInt)decl;
        return new NonNumericItemImpl(this, decl2, decl2.isModified(), decl2.getElementNodeInfo());
    }
    public NonNumericItem createNonNumericItem(ElementDecl decl,
        Context context, String value) {
        NonNumericItem item = createNonNumericItem(decl);
        item.setContext(context);
        item.setSpecifiedValue(value);
        return item;
    }

    public NumericItem createNumericItem(ElementDecl decl) {
        ElementDeclInt decl2 = (ElementDeclInt)decl;
        return new NumericItemImpl(this, decl2, decl2.isModified(), decl2.getElementNodeInfo());
    }
    /**
     * Sets context, unit and value on a new numeric item. The item is not yet in the tree, so the
     * removal guards in removeContext and removeUnit do not see it.
     */
    public NumericItem createNumericItem(ElementDecl decl,
        Context context, Unit unit, String value) {
        NumericItem item = createNumericItem(decl);
        item.setContext(context);
        item.setUnit(unit);
        item.setSpecifiedValue(value);
        return item;
    }

    /**
     * Same cast and arguments as the item factories; the tuple is not attached to the instance
     * tree.
     */
    public Tuple createTuple(ElementDecl decl){
        ElementDeclInt decl2 = (ElementDeclInt)decl;
        return new TupleImpl(this, decl2, decl2.isModified(), decl2.getElementNodeInfo());
    }

    public Scenario createScenario() {
        return new ScenarioImpl(this);
    }
    public Segment createSegment() {
        return new SegmentImpl(this);
    }

    public ContextEntity createContextEntity() {
        return new ContextEntityImpl(this);
    }


    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getParent()
     */
    public InstanceElement getParent() {
        // Each InstanceElement method from here to getElementType forwards to rootElem, so the
        // instance answers as the root of its element tree.
        return this.rootElem.getParent();
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementInt#initChildren(int)
     */
    public final void initChildren(int initSize) {
        // Presizes the top-level child list only if none exists yet.
        this.rootElem.initChildren(initSize);
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementInt#hasChildren()
     */
    public final boolean hasChildren() {
        return this.rootElem.hasChildren();
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getChildren()
     */
    public InstanceElementList getChildren() {
        return this.rootElem.getChildren();
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#addChild(com.belnonex.xml.xbrl.xwand.instance.InstanceElement)
     */
    public void addChild(InstanceElement item) {
        this.rootElem.addChild(item);
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#insertChild(com.belnonex.xml.xbrl.xwand.instance.InstanceElement, com.belnonex.xml.xbrl.xwand.instance.InstanceElement)
     */
    public void insertChild(InstanceElement item, InstanceElement anchor) {
        this.rootElem.insertChild(item, anchor);
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#removeChild(com.belnonex.xml.xbrl.xwand.instance.InstanceElement)
     */
    public boolean removeChild(InstanceElement item) {
        return this.rootElem.removeChild(item);
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getDescendantsAndSelf(com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter)
     */
    public InstanceElementList getDescendantsAndSelf(InstanceElementFilter filter) {
        return this.rootElem.getDescendantsAndSelf(filter);
    }
    public InstanceElementList getDescendantsAndSelf(ElementDecl decl){
        return this.rootElem.getDescendantsAndSelf(decl);
    }
    public InstanceElementList getDescendantsAndSelf(String nsUri, String localName){
        return this.rootElem.getDescendantsAndSelf(nsUri, localName);
    }
    public InstanceElementList getDescendantsAndSelf(short elementType){
        return this.rootElem.getDescendantsAndSelf(elementType);
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getOwnerInstance()
     */
    public Instance getOwnerInstance() {
        // rootElem was built with this instance as its owner, so this reports this instance.
        return this.rootElem.getOwnerInstance();
    }
    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getElementType()
     */
    public short getElementType() {
        return this.rootElem.getElementType();
    }
    /**
     * Keeps only the nodes in front of the document element, deep-copying the importable ones into
     * a new document. It then appends a shallow copy of the document element, without its child
     * nodes, and stops. If nothing importable came first, newDocument stays null and the
     * superclass receives null. Example: a comment followed by the root element gives a document
     * holding the comment and an empty copy of the root.
     */
    public void setDocument(Document document){

        Document newDocument = null;
        if (document != null){
            NodeList nl = document.getChildNodes();
            int length = nl.getLength();
            for(int i = 0;i < length;i++){
                Node node = nl.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE){
                    if (newDocument != null) newDocument.appendChild(newDocument.importNode(node, false));
                    break;
                }else if (XMLUtils.isImportableNode(node)){
                    if (newDocument == null) newDocument = XMLUtils.newDocument();
                    newDocument.appendChild(newDocument.importNode(node, true));
                }
            }
        }
        super.setDocument(newDocument);
    }

    /**
     * Recreated lazily in case deserialization left the transient field null.
     */
    public Document getEmptyDocument(){
        if (m_emptyDoc == null) {
            m_emptyDoc = XMLUtils.newDocument();
        }
        return m_emptyDoc;
    }

    public final boolean isLoading(){
        // Read without the lock that setLoading takes.
        return m_loading > 0;
    }
    /**
     * Each true call raises the counter by one and each false call lowers it. An extra false at
     * zero is ignored, so the counter never goes negative.
     */
    public final synchronized void setLoading(boolean loading){
        if (loading){
            m_loading++;
        }else{
            if (m_loading > 0) m_loading--;
        }
    }

    public final XBRLValidator getValidator(){
        // Non-validating instances return null; otherwise the validator is obtained for the
        // current taxonomy set on each call.
        return m_validating ? XBRLUtils.getValidator(this.getTaxonomySet()) : null;
    }

    public final XBRLDataProperties getDataProperties(){
        return m_xdProps;
    }

    /**
     * Inner element that stores the top-level children. Through getRealElement it stands for the
     * enclosing instance, and it exposes the root element type.
     */
    private final class RootElement extends InstanceElementImpl {

        private static final long serialVersionUID = 8346743876081752719L;
        private InstanceElementListImpl m_children;

        public RootElement(Instance ownerInstance) {
            super(ownerInstance);
        }

        // only items (2, 3) and tuples (4) may be top-level children
        protected void checkChild(InstanceElement child){
            short type = child.getElementType();
            if (type != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM
                && type != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM
                && type != InstanceElement.ELEMENT_TYPE_TUPLE) {
                // Contexts, units and any other element type are refused with
                // ERROR_INVALID_INSTANCE_ELEMENT.
                throw new XBRLDataException(XBRLDataException.ERROR_INVALID_INSTANCE_ELEMENT, null, null);
            }
        }

        public synchronized boolean hasChildren(){
            // False both when the list was never created and when it is empty, so callers can test
            // this without getChildren allocating a list.
            return m_children != null && m_children.size() > 0;
        }

        public synchronized void initChildren(int size){
            // Presizing only happens before first use and for a positive size; a later call or a
            // size of zero or less does nothing.
            if (m_children == null && size > 0){
                m_children = new InstanceElementListImpl(size);
            }
        }

        public short getElementType(){
            return InstanceElement.ELEMENT_TYPE_ROOT;
        }

        public synchronized InstanceElementList getChildren() {
            // The list is created on first access and the same object is returned afterwards.
            if (m_children == null) m_children = new InstanceElementListImpl();
            return m_children;
        }

        protected InstanceElement getRealElement() {
            // Maps the inner root back to the enclosing instance.
            return InstanceImpl.this;
        }
    }

    /**
     * Read-only view of the primary schemas that counts only those the taxonomy set reports as
     * referenced by a schemaRef. Example: primaries [S1,S2,S3] with S1 and S3 referenced give size
     * 2, get(1) returns S3, and get(2) throws IndexOutOfBoundsException.
     */
    private static class XMLSchemaListWrapper
        implements XBRLDocumentList, Serializable {
        private static final long serialVersionUID = -8599659639585689803L;

        private final TaxonomySet m_taxonomySet;
        private final XBRLDocumentList m_priSchemaList;

        public XMLSchemaListWrapper(TaxonomySet taxonomySet,
            XBRLDocumentList priSchemaList)
        {
            m_taxonomySet = taxonomySet;
            m_priSchemaList = priSchemaList;
        }

        /**
         * Scans from the start on every call, skipping unreferenced schemas, so get is linear in
         * the number of primary schemas.
         */
        public XBRLDocument get(int index) {
            int refCount = 0;
            final XBRLDocumentList list = m_priSchemaList;
            final TaxonomySet taxonomySet = m_taxonomySet;

            int size = list.size();
            for (int i = 0; i < size; i++) {
                final XMLSchema schema = (XMLSchema)list.get(i);
                if (taxonomySet.isReferencedBySchemaRef(schema)) {
                    if (refCount++ == index) return schema;
                }
            }
            // The message recomputes size(), which scans the list again.
            throw new IndexOutOfBoundsException("Index: "+index+
                ", Size: "+size());
        }

        public int size() {
            int refCount = 0;
            final XBRLDocumentList linkbaseList = m_priSchemaList;
            final TaxonomySet taxonomySet = m_taxonomySet;

            int size = linkbaseList.size();
            for (int i = 0; i < size; i++) {
                XMLSchema schema = (XMLSchema)linkbaseList.get(i);
                if (taxonomySet.isReferencedBySchemaRef(schema)) refCount++;
            }
            return refCount;
        }

        /**
         * Both conditions must hold, so a primary schema that is no longer referenced is treated
         * as absent.
         */
        public boolean contains(XBRLDocument schema) {
            return m_priSchemaList.contains(schema)
                && m_taxonomySet.isReferencedBySchemaRef((XMLSchema)schema);
        }
    }

    /**
     * Same filtered view as XMLSchemaListWrapper, but for the primary linkbases of one link type,
     * tested with isReferencedByLinkbaseRef for that type.
     */
    private static class LinkbaseListWrapper
        implements XBRLDocumentList, Serializable
    {
        private static final long serialVersionUID = 6410989032191727948L;

        private final TaxonomySet m_taxonomySet;
        private final short m_linkType;
        private final XBRLDocumentList m_priLinkbaseList;

        public LinkbaseListWrapper(TaxonomySet taxonomySet, short linkType,
            XBRLDocumentList priLinkbaseList)
        {
            m_taxonomySet = taxonomySet;
            m_linkType = linkType;
            m_priLinkbaseList = priLinkbaseList;
        }

        /**
         * Counts only referenced linkbases of this link type, rescanning the primary list on each
         * call.
         */
        public XBRLDocument get(int index) {
            int refCount = 0;
            final XBRLDocumentList list = m_priLinkbaseList;
            final short linkType = m_linkType;
            final TaxonomySet taxonomySet = m_taxonomySet;

            int size = list.size();
            for (int i = 0; i < size; i++) {
                final Linkbase linkbase = (Linkbase)list.get(i);
                if (taxonomySet.isReferencedByLinkbaseRef(linkType, linkbase)) {
                    if (refCount++ == index) return linkbase;
                }
            }
            throw new IndexOutOfBoundsException("Index: "+index+
                ", Size: "+size());
        }

        public int size() {
            int refCount = 0;
            final XBRLDocumentList linkbaseList = m_priLinkbaseList;
            final short linkType = m_linkType;
            final TaxonomySet taxonomySet = m_taxonomySet;

            int size = linkbaseList.size();
            for (int i = 0; i < size; i++) {
                final Linkbase linkbase = (Linkbase)linkbaseList.get(i);
                if (taxonomySet.isReferencedByLinkbaseRef(linkType, linkbase)) refCount++;
            }
            return refCount;
        }

        /**
         * A linkbase counts as contained only if it is primary and referenced for this wrapper's
         * link type.
         */
        public boolean contains(XBRLDocument linkbase) {
            return m_priLinkbaseList.contains(linkbase)
                && m_taxonomySet.isReferencedByLinkbaseRef(m_linkType, (Linkbase)linkbase);
        }
    }

    /**
     * Matches items, numeric or not, whose context is this exact object (compared with ==); tuples
     * and other elements never match.
     */
    private static class ContextFilter implements InstanceElementFilter {
        private Context context;

        public ContextFilter(Context context) {
            this.context = context;
        }

        public boolean accept(InstanceElement elem){
            short type = elem.getElementType();
            if (type != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM && type != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) return false;
            Item item = (Item)elem;
            return (item.getContext() == this.context);
        }
    }
    /**
     * Matches only numeric items whose unit is this exact object; non-numeric items carry no unit
     * and are rejected at once.
     */
    private static class UnitFilter implements InstanceElementFilter {
        private Unit unit;

        public UnitFilter(Unit unit) {
            this.unit = unit;
        }

        public boolean accept(InstanceElement elem){
            if (elem.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) return false;
            NumericItem numItem = (NumericItem)elem;
            return (numItem.getUnit() == this.unit);
        }
    }

    /**
     * Restores the serialized fields, then rebuilds the transient empty document.
     */
    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException
    {
        ois.defaultReadObject();

        m_emptyDoc = XMLUtils.newDocument();
    }
}
