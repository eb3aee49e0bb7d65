/*
 * Models an XBRL instance document: it owns the contexts, units, footnote relation links and the
 * tree of user elements, and keeps id and element-declaration indexes over them. Element-tree
 * calls are forwarded to an inner RootElement, whose getRealElement returns this object.
 * Referenced schemas and linkbases are live filtered views over the taxonomy set's primary lists,
 * so schemaRef and linkbaseRef changes in the taxonomy show up without copying. Ids must be unique
 * across user elements, contexts, units and whatever the superclass tracks, and checkId is the
 * single gate for that. A nesting loading counter turns off some checks while a document is being
 * read.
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
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.EquivalentContextMap;
import com.belnonex.xml.xbrl.xwand.instance.EquivalentUnitMap;
import com.belnonex.xml.xbrl.xwand.instance.EquivalentUserElementMap;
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
 * Serves as the document object and as the top-level instance element at once. It shares one id
 * space across three maps plus the superclass, so any new id-bearing object must pass checkId
 * before its id is put into a map.
 */
public final class InstanceImpl extends XBRLDocumentImpl
    implements Instance, InstanceElementInt, XBRLNamespaceURIs, XBRLWords
{

  // @see Serializable
  private static final long serialVersionUID = 5984630220630033656L;

  /**
   * Used whenever a caller passes a null ComparisonOption to the equivalence-map or
   * duplicate-removal methods. It is taken from UserElementImpl, so both classes share the same
   * default.
   */
  private static final ComparisonOption  DEF_COMP_OPTION =
                                           UserElementImpl.DEF_COMP_OPTION;

  /**
   * Indexed directly by link type. The array length of 7 makes index 6 valid. Only slot 6 is
   * filled and the rest stay null, which is why every public entry point first calls
   * checkLinkTypeForRelationLink.
   */
  private LinkListImpl[]          m_rootLinkLists;
  /**
   * Same indexing as m_rootLinkLists: only slot 6 holds a resource link (the FootnoteLinkImpl),
   * and getResourceLink limits callers to that type.
   */
  private ResourceLink[]          m_resourceLinks;
  /**
   * Holds contexts in document order. A context is in this list exactly when insertContext has set
   * its registered flag, and removeContext clears that flag.
   */
  private ContextListImpl         contextList;
  /**
   * Unit counterpart of contextList, with the same registered-flag rule kept by insertUnit and
   * removeUnit.
   */
  private UnitListImpl            unitList;
  /**
   * Receives all InstanceElement calls made on this instance. Its children are the top-level items
   * and other allowed elements of the document.
   */
  private RootElement             rootElem;
  /**
   * Maps an id to a UserElement. Together with the context and unit maps it backs isIdUsed and
   * checkId, so one id can belong to only one object across all three kinds.
   */
  private Map                     m_userElemMapForId;
  private Map                     m_contextMapForId;
  private Map                     m_unitMapForId;
  /**
   * Maps an ElementDecl to the list of user elements declared by it. addUserElements fills it,
   * removeUserElements trims it, and getUserElementsByElementDecl creates empty lists on demand.
   */
  private HashMap                 elemDeclToUserElemListMap;
  /**
   * Maps each referenced XMLSchema to its schemaRef properties. The constructor fills it for the
   * schemas present at that time, and getSchemaRefProps adds entries later as needed.
   */
  private HashMap                 xsToSimpleLinkPropsMap;
  /**
   * A filtered view rather than a copy: every size, get or contains call asks the taxonomy set
   * which primary schemas are still referenced.
   */
  private XBRLDocumentList        m_refSchemaList;
  /**
   * Six views, one per linkbase type 0 to 5. Each one is rebuilt whenever setTaxonomySet swaps the
   * taxonomy, because the views capture the taxonomy set they were made with.
   */
  private XBRLDocumentList[]      m_refLinkbaseLists;
  /**
   * Fixed at construction. getValidator returns null when this is false.
   */
  private final boolean           m_validating;
  private final XBRLDataProperties m_xdProps;
  /**
   * Holds at most one entry. getExiElementMap clears it before storing a map for a new corpus, so
   * a changed corpus never keeps its old map.
   */
  private final Map               m_corpusToExiElemMapMap   = new HashMap();
  /**
   * Transient, so it is not serialized. readObject rebuilds it, and getEmptyDocument also
   * recreates it if it is null.
   */
  private transient Document      m_emptyDoc;
  /**
   * A nesting counter rather than a flag: each setLoading(true) must be matched by a
   * setLoading(false) before isLoading turns false.
   */
  private int                     m_loading;
  /**
   * When true, removeContext refuses to remove a context that any item still references. When
   * false, the context is removed even if items still point to it.
   */
  private boolean                 m_chkConRef;
  /**
   * When true, removeUnit refuses to remove a unit that any numeric item still references.
   */
  private boolean                 m_chkUniRef;
  /**
   * Created only when the data properties enable it, so getSignatureCache may return null. Because
   * the field is transient, it is also null after deserialization.
   */
  private transient SignatureCache m_sigCache;


  /**
  * The construct method.
  */
  public InstanceImpl(TaxonomySet taxoSet,
                      boolean validating,
                      XBRLDataProperties xdProps,
                      boolean defNsPrefs)
  {

    // taxoSet must not be null, because the lines below call getPrimarySchemas and
    // getPrimaryLinkbases on it.
    super(taxoSet);

    if (taxoSet == null)
      throw new NullPointerException();

    m_validating = validating;
    m_xdProps = xdProps;

    // The array is sized 7 so that the footnote link type 6 can be used directly as an index.
    m_rootLinkLists = new LinkListImpl[7];

    // only the footnote link type (6) keeps root relation links
    for (int i = 6;
         i <= 6;
         i++) {
      m_rootLinkLists[i] = new LinkListImpl();
    }

    // Only index 6 is filled in, so getResourceLink_int returns null for any other in-range index.
    m_resourceLinks = new ResourceLink[7];

    // Each instance owns exactly one footnote resource link, created with this instance as its
    // owner.
    m_resourceLinks[6] =
      new FootnoteLinkImpl(this);

    contextList               = new ContextListImpl();
    unitList                  = new UnitListImpl();
    rootElem                  = new RootElement(this);
    m_userElemMapForId        = new HashMap();
    m_contextMapForId         = new HashMap();
    m_unitMapForId            = new HashMap();
    elemDeclToUserElemListMap = new HashMap();
    xsToSimpleLinkPropsMap    = new HashMap();

    // Wraps the taxonomy's primary schema list so getSchemas reports only the schemas that are
    // referenced by a schemaRef.
    m_refSchemaList = new XMLSchemaListWrapper(taxoSet,
                                               taxoSet.getPrimarySchemas());

    // Six slots, one per linkbase type 0 to 5, matching the range that getLinkbases checks.
    m_refLinkbaseLists = new XBRLDocumentList[6];

    for (short i = 0;
         i <= 5;
         i++) {
      // Each wrapper keeps its own type, because isReferencedByLinkbaseRef is asked per type.
      m_refLinkbaseLists[i] = new LinkbaseListWrapper(taxoSet,
                                                      i,
                                                      taxoSet.getPrimaryLinkbases(i));
    }

    // Set the default prefixes.
    if (defNsPrefs) {
      // Mapping the instance namespace to the empty prefix makes it the default namespace when the
      // document is written.
      putNamespacePrefix("http://www.xbrl.org/2003/instance", "");
      putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");
      putNamespacePrefix("http://www.w3.org/2001/XMLSchema-instance", "xsi");
      putNamespacePrefix("http://www.w3.org/1999/xlink", "xlink");
    }

    // getSchemas is the filtered view, so properties are created here only for schemas referenced
    // at construction time. Schemas referenced later get their properties in getSchemaRefProps.
    XBRLDocumentList schemas = getSchemas();
    int size = schemas.size();

    for (int i = 0; i < size; i++) {
      XMLSchema xmlSchema =
        (XMLSchema) schemas.get(i);
      xsToSimpleLinkPropsMap.put(xmlSchema, new SimpleLinkPropsImpl(this));
    }

    // Created eagerly here and recreated in readObject, because the field is transient.
    m_emptyDoc   = XMLUtils.newDocument();

    // Starts outside loading, so duplicate-descendant checks in insertRootRelationLink run until
    // setLoading(true) is called.
    m_loading    = 0;
    m_chkConRef  = true;
    m_chkUniRef  = true;

    // Whether a cache exists is decided once, from the properties passed in. Changing the property
    // afterwards has no effect on this instance.
    if (m_xdProps.isSignatureCacheEnabled()) {
      m_sigCache = new SignatureCache();
    }
  }


  /**
   * The footnote shortcuts pass type 6 straight to the _int helpers. They skip
   * checkLinkTypeForRelationLink because 6 is the one valid type.
   */
  public final LinkList getRootFootnoteRelationLinks() {
    return getRootRelationLinks_int((short) 6);
  }


  public final void addRootFootnoteRelationLink(FootnoteRelationLink link) {
    // Appends the link at the end: addRootRelationLink_int calls the insert helper with a null
    // 'before'.
    addRootRelationLink_int((short) 6, link);
  }


  public final void insertRootFootnoteRelationLink(FootnoteRelationLink link,
                                                   FootnoteRelationLink before) {
    // The same ownership and position rules as insertRootRelationLink_int apply here.
    insertRootRelationLink_int((short) 6, link, before);
  }


  public final boolean removeRootFootnoteRelationLink(FootnoteRelationLink link) {
    // A null link returns false instead of throwing.
    return removeRootRelationLink_int((short) 6, link);
  }


  public final LinkList getRootFootnoteRelationLinks(String arcRole,
                                                     String resRole) {
    // The null filter is turned into FILTER_DO_NOTHING in getRootRelationLinks_int_sub. If both
    // roles are also null, the unfiltered live list comes back.
    return getRootFootnoteRelationLinks(null,
                                        arcRole,
                                        resRole);
  }


  public final LinkList getRootFootnoteRelationLinks(RelationLinkFilter filter,
                                                     String arcRole,
                                                     String resRole) {
    return getRootRelationLinks_int((short) 6,
                                    filter,
                                    arcRole,
                                    resRole);
  }


  /**
   * The public variants check the link type before indexing. The _int variants index the arrays
   * directly: an index from 0 to 5 would give a null slot, and any other value throws
   * ArrayIndexOutOfBoundsException.
   */
  public final LinkList getRootRelationLinks(short linkType) {
    checkLinkTypeForRelationLink(linkType);
    return getRootRelationLinks_int(linkType);
  }


  private LinkList getRootRelationLinks_int(short linkType) {
    // Returns the stored list itself, so the result reflects later inserts and removals on this
    // instance.
    return m_rootLinkLists[linkType];
  }


  public final void addRootRelationLink(short linkType,
                                        RelationLink link) {
    checkLinkTypeForRelationLink(linkType);
    addRootRelationLink_int(linkType, link);
  }


  private void addRootRelationLink_int(short linkType,
                                       RelationLink link) {
    // A null 'before' makes the insert helper append at size().
    insertRootRelationLink_int(linkType, link, null);
  }


  public final void insertRootRelationLink(short linkType,
                                           RelationLink link,
                                           RelationLink before) {
    checkLinkTypeForRelationLink(linkType);
    insertRootRelationLink_int(linkType, link, before);
  }


  /**
   * Steps: check ownership, check that 'before' is present, check descendants when not loading,
   * then move or insert. An exception in any check leaves the list unchanged, because the list is
   * touched only after all checks pass.
   */
  private void insertRootRelationLink_int(short linkType,
                                          RelationLink link,
                                          RelationLink before) {

    if (link == null)
      throw new NullPointerException();

    // Only footnote relation links report an owner. For any other type, ownerInstance stays null
    // and the check below rejects the link.
    Instance ownerInstance = null;

    switch (linkType) {
      case 6:
        FootnoteRelationLink frl = (FootnoteRelationLink) link;
        ownerInstance = frl.getOwnerInstance();
        break;

      default:
        break;
    }

    // A link made by another instance is rejected, so a root list never holds foreign links.
    if (ownerInstance != this) {
      throw new XBRLDataException(4195,
                                  null,
                                  null);
    }

    LinkListImpl rootRelationLinks = m_rootLinkLists[linkType];

    // 'before' must already be a root link of this type. It is looked up before the moved link is
    // removed, so 'before' cannot be the removed link unless it is the same object.
    if ((before != null) && (!rootRelationLinks.contains(before)))
      throw new XBRLDataException(4099,
                                  null,
                                  null);

    // The descendant check is skipped while loading. Each call starts with a fresh empty set, so
    // nothing carries over between inserts.
    if (!isLoading()) {
      // check duplication descendants.
      Set duplicated = new HashSet();
      ((RelationLinkInt) link).checkDescendantAndSelf(duplicated);
    }

    // A link already present is moved rather than duplicated, so each link appears at most once.
    // Inserting a link before itself is a no-op.
    if (rootRelationLinks.contains(link)) {
      if (link == before)
        return;

      rootRelationLinks.remove(link);
    }

    // The index is read after the removal above. Example: with [A, B, C], inserting C before B
    // removes C to give [A, B], indexOf(B) is 1, and the result is [A, C, B].
    rootRelationLinks.add((before == null)
                          ?  rootRelationLinks.size()
                          :  rootRelationLinks.indexOf(before),
                          link);
  }


  public final boolean removeRootRelationLink(short linkType,
                                              RelationLink link) {
    checkLinkTypeForRelationLink(linkType);
    return removeRootRelationLink_int(linkType, link);
  }


  private boolean removeRootRelationLink_int(short linkType,
                                             RelationLink link) {

    // Unlike insert, a null link is not an error here. It simply reports that nothing was removed.
    if (link == null)
      return false;

    return m_rootLinkLists[linkType].remove(link);
  }


  public final LinkList getRootRelationLinks(short linkType,
                                             String arcRole,
                                             String resRole) {
    checkLinkTypeForRelationLink(linkType);
    return getRootRelationLinks_int(linkType, arcRole, resRole);
  }


  private LinkList getRootRelationLinks_int(short linkType,
                                            String arcRole,
                                            String resRole) {
    // Passes a null filter, which the _sub helper treats as FILTER_DO_NOTHING.
    return getRootRelationLinks_int(linkType, null, arcRole, resRole);
  }


  public final LinkList getRootRelationLinks(short linkType,
                                             RelationLinkFilter filter,
                                             String arcRole,
                                             String resRole) {
    checkLinkTypeForRelationLink(linkType);
    return getRootRelationLinks_int(linkType, filter, arcRole, resRole);
  }


  private LinkList getRootRelationLinks_int(short linkType,
                                            RelationLinkFilter filter,
                                            String arcRole,
                                            String resRole) {

    // Starts from the live root list. The _sub helper either returns it unchanged or builds a new
    // filtered list from it.
    LinkList result = getRootRelationLinks_int(linkType);

    return getRootRelationLinks_int_sub(result, filter, arcRole, resRole);
  }


  public RelationLink getRelationLinkByAnchor(short linkType,
                                              Anchor anchor) {
    return getRelationLinkByAnchor(linkType,
                                   anchor,
                                   null,
                                   null,
                                   null);
  }


  /**
   * Searches the filtered root list in order and asks each root to search its own subtree. It
   * returns the first match, or null if no root's subtree has a link for the anchor. The public
   * getRootRelationLinks call also checks the link type.
   */
  public RelationLink getRelationLinkByAnchor(short linkType,
                                              Anchor anchor,
                                              RelationLinkFilter filter,
                                              String arcRole,
                                              String resRole) {

    LinkList rootRelationLinks = getRootRelationLinks(linkType,
                                                      filter,
                                                      arcRole,
                                                      resRole);

    for (int i = 0, size = rootRelationLinks.size();
        i < size;
        i++) { // 1st layer

      RelationLink topLink = (RelationLink) rootRelationLinks.get(i);
      // check layer 1
      RelationLink result = topLink.getRelationLinkByAnchor(anchor,
                                                            filter,
                                                            arcRole,
                                                            resRole);

      if (result != null)
        return result;
    }

    return null;
  }


  /**
   * With no selection criteria, the live list is returned as is. Otherwise a new list is built by
   * walking every root with shared included, excluded and visited sets, so a link reached from
   * several roots is processed once.
   */
  private LinkList getRootRelationLinks_int_sub(LinkList result,
                                                RelationLinkFilter filter,
                                                String arcRole,
                                                String resRole) {
    if (filter == null)
      filter = RelationLink.FILTER_DO_NOTHING;

    // no selection, return original list.
    if ((filter == RelationLink.FILTER_DO_NOTHING) &&
         (arcRole == null) &&
         (resRole == null)) {
      return result;
    }

    LinkList rootRelationLinks   = result;

    result = new LinkListImpl();

    // With no roots, the new empty list is returned rather than the original one.
    if (rootRelationLinks.size() > 0) {// have root links

      Set includedRelationLinks = new HashSet();
      Set excludedRelationLinks = new HashSet();
      Set visitedRelationLinks = new HashSet();

      for (int i = 0, size = rootRelationLinks.size();
          i < size;
          i++) { // 1st layer
        RelationLink topLink = (RelationLink) rootRelationLinks.get(i);
        embedRootRelationLinks(null,
                               topLink,
                               filter,
                               arcRole,
                               resRole,
                               (LinkListImpl) result,
                               includedRelationLinks,
                               excludedRelationLinks,
                               visitedRelationLinks);
      }
    }

    return result;

  }


  /**
   * Adds to the result each link that has at least one child model passing the filter, unless it
   * was already added or excluded. cutRelationLink is the first included link on the current chain
   * of model children. Children reached through models below it are excluded, so only the top of
   * each chain remains in the result.
   */
  private void embedRootRelationLinks(RelationLink cutRelationLink,
                                      RelationLink relationLink,
                                      RelationLinkFilter filter,
                                      String arcRole,
                                      String resRole,
                                      LinkListImpl result,
                                      Set includedRelationLinks,
                                      Set excludedRelationLinks,
                                      Set visitedRelationLinks) {

    // The visited check stops endless recursion on cyclic relation graphs. It also stops a link
    // shared by several roots from being handled twice.
    if (visitedRelationLinks.contains(relationLink)) {     // to avoid looping
      return;
    }

    visitedRelationLinks.add(relationLink); // marking as visited.

    LinkModelList relationModels = relationLink.getChildModels(filter,
                                                               arcRole,
                                                               resRole);

    // A link with no matching child models adds nothing by itself, but its children are still
    // visited below.
    if ((relationModels.size() > 0) &&
         (!excludedRelationLinks.contains(relationLink)) &&
         (!includedRelationLinks.contains(relationLink))) {
      result.add(relationLink);
      includedRelationLinks.add(relationLink);

      // The first included link on a path becomes the cut point that its model children are
      // compared against.
      if (cutRelationLink == null) {
        cutRelationLink = relationLink;
      }
    }

    Set children = new HashSet();

    for (int j = 0, size = relationModels.size(); j < size; j++) { // get children
      RelationLinkModel relationModel =
        (RelationLinkModel) relationModels.get(j);

      RelationLink childRelationLink =
        (RelationLink) relationModel.getChildRelationLink();

      // A model child is excluded when a cut point exists and the child is not that cut point.
      // With no cut point, it is excluded unless hasLoop reports a loop. Example: R has model
      // child C, and R is included with cut = R. C differs from R, so C is excluded and the result
      // is [R].
      if (((cutRelationLink != null) && (cutRelationLink != childRelationLink)) ||
           (!hasLoop(childRelationLink,
                     filter,
                     arcRole,
                     resRole))) {
        // A child that an earlier root already added is taken back out, so the filtered list keeps
        // only top-level entries.
        if (includedRelationLinks.contains(childRelationLink)) {
          result.remove(childRelationLink);
          includedRelationLinks.remove(childRelationLink);
        }

        excludedRelationLinks.add(
          childRelationLink);
      }

      // Records which children were reached through a matching model, so the recursion below knows
      // which children inherit the cut point.
      children.add(childRelationLink);
    }

    // The recursion goes over all structural children, not only the filtered model children.
    // Deeper matches under non-matching links are still found.
    LinkList relationLinks = relationLink.getChildren();

    for (int i = 0, size = relationLinks.size(); i < size; i++) { // build sub layer
      RelationLink childRelationLink =
        (RelationLink) relationLinks.get(i);

      // Only children that came from a matching model keep the cut point. Other children start a
      // fresh chain with null.
      embedRootRelationLinks(children.contains(childRelationLink) ?
                             cutRelationLink : null,
                             childRelationLink,
                             filter,
                             arcRole,
                             resRole,
                             result,
                             includedRelationLinks,
                             excludedRelationLinks,
                             visitedRelationLinks);
    }
  }


  /**
   * Returns true if a filtered child is the link itself, or if a child's subtree holds this exact
   * link under the same anchor. Example: A has child B, and B has a link back to A's anchor that
   * resolves to A, so the result is true.
   */
  private boolean hasLoop(RelationLink relationLink,
                          RelationLinkFilter filter,
                          String arcRole,
                          String resRole) {
    LinkModelList relationModels = relationLink.getChildModels(filter,
                                                               arcRole,
                                                               resRole);

    for (int j = 0, size = relationModels.size(); j < size; j++) {
      RelationLinkModel relationModel =
        (RelationLinkModel) relationModels.get(j);

      RelationLink childRelationLink =
        (RelationLink) relationModel.getChildRelationLink();

      RelationLink backLink = childRelationLink.getRelationLinkByAnchor(
                         relationLink.getAnchor(),
                         filter,
                         arcRole,
                         resRole);

      if ((childRelationLink == relationLink) ||
           (backLink == relationLink))
        return true;
    }

    return false;
  }


  /**
   * The footnote link is the single resource link created in the constructor.
   */
  public FootnoteLink getFootnoteLink() {
    return (FootnoteLink) getResourceLink_int((short) 6);
  }


  /**
   * The accepted range is 6 to 6, so only the footnote type passes, and the array lookup below
   * cannot hit an empty slot.
   */
  public ResourceLink getResourceLink(short linkType) {
    LinkbaseUtils.checkLinkType(linkType,
                                (short) 6,
                                (short) 6);

    return getResourceLink_int(linkType);
  }


  private ResourceLink getResourceLink_int(short linkType) {
    return m_resourceLinks[linkType];
  }


  /**
   * Creates and stores an empty list when the declaration has none, so a caller holding the result
   * sees elements added later by addUserElements. Synchronizing on the map makes concurrent
   * callers of this method get the same list for a declaration.
   */
  public InstanceElementList getUserElementsByElementDecl(
    ElementDecl elementDecl) {

    if (elementDecl == null)
      throw new NullPointerException();

    InstanceElementList result;

    synchronized (elemDeclToUserElemListMap) {
      result = (InstanceElementList) elemDeclToUserElemListMap.get(elementDecl);

      if (result == null) {
        result = new InstanceElementListImpl();
        elemDeclToUserElemListMap.put(elementDecl, result);
      }
    }

    return result;
  }


  /**
   * An unknown name returns the shared empty list and stores nothing, so repeated lookups of a
   * missing declaration do not grow the map.
   */
  public InstanceElementList getUserElementsByElementDecl(String elementName,
                                                          String elementDeclName) {

    ElementDecl elementDecl =
      getTaxonomySet().getElementDecl(elementName, elementDeclName);

    return (elementDecl != null) ?
           getUserElementsByElementDecl(elementDecl) :
           InstanceElementImpl.EMPTY_INSTANCE_ELEMENT_LIST;
  }


  public EquivalentUserElementMap getEquivalentUserElementMap() {
    return getEquivalentUserElementMap(null);
  }


  /**
   * Builds a new map on every call from the current tree. Nothing is cached, so the result
   * reflects the instance at the time of the call.
   */
  public EquivalentUserElementMap getEquivalentUserElementMap(ComparisonOption cmpOpt) {
    if (cmpOpt == null)
      cmpOpt = DEF_COMP_OPTION;

    return new EquivalentUserElementMapImpl(this, cmpOpt);
  }


  public ContextList getContexts() {
    return contextList;
  }


  /**
   * Appends the context by passing a null 'before'.
   */
  public void addContext(Context newContext) {
    insertContext(newContext, null);
  }


  /**
   * The context must belong to this instance, and 'before', if given, must be a registered context
   * of this instance. A context that is already registered is moved rather than added twice, and
   * its id is entered into the id map.
   */
  public void insertContext(Context newContext,
                            Context before) {

    if (newContext == null)
      throw new NullPointerException();

    // Contexts from another instance are rejected before any state changes.
    if (newContext.getOwnerInstance() != this)
      throw new XBRLDataException(4195,
                                  null,
                                  null);

    // An unregistered 'before' has no position in contextList, so it is rejected before indexOf is
    // used.
    if (before != null &&
        (!((ContextImpl) before).isRegistered() ||
         before.getOwnerInstance() != this))
      throw new XBRLDataException(4099,
                                  null,
                                  null);

    // checkId
    checkContext(newContext, newContext.getId());

    // checkContext above skips the id check for a registered context whose id has not changed.
    // Re-inserting such a context therefore only moves it. Inserting it before itself returns at
    // once.
    if (((ContextImpl) newContext).isRegistered()) {

      if (newContext == before)
        return;

      contextList.remove(newContext);
    }

    // The index is taken after any removal. Example: with [c1, c2, c3], moving c3 before c2
    // removes c3, indexOf(c2) is 1, and the result is [c1, c3, c2].
    int index = (before == null) ?  contextList.size() :
                                    contextList.indexOf(before);
    contextList.add(index, newContext);

    // The id map entry is written before the registered flag is set. Both happen only after all
    // checks have passed.
    addContextId(newContext);

    ((ContextImpl) newContext).setRegistered(true);
  }


  /**
   * When reference checking is on, this searches the whole tree for items that use the context. If
   * any exist, it throws with the context id and every referencing item, and the context stays
   * registered. A null context returns false.
   */
  public boolean removeContext(Context context) {
    if (context == null)
      return false;

    if (m_chkConRef && (rootElem != null)) {
      InstanceElementList items = rootElem.getDescendantsAndSelf(
                                    new ContextFilter(context));

      if (items.size() > 0) {
        String[] args = { context.getId() };
        Object[] refs  = new Object[items.size()];

        for (int i = 0; i < refs.length; i++) {
          refs[i] = items.get(i);
        }

        throw new XBRLDataException(
          4120,
          args,
          refs);
      }
    }

    // An unregistered context is not in the list, so false comes back and the id map is not
    // touched.
    boolean resultb = contextList.remove(context);

    if (resultb) {
      removeContextId(context);
      ((ContextImpl) context).setRegistered(false);
    }

    return resultb;
  }


  /**
   * A null id throws, while an unknown id returns null.
   */
  public Context getContextById(String id) {

    if (id == null)
      throw new NullPointerException();

    return (Context) m_contextMapForId.get(id);
  }


  /**
   * Collects every context referenced by any item in the whole tree, nested ones included, then
   * keeps the unreferenced contexts in list order. The result is a new list.
   */
  public ContextList getUnusedContexts() {
    ContextList contexts    = getContexts();
    ContextListImpl unusedContexts = new ContextListImpl();
    Set usedContexts = new HashSet();
    InstanceElementList instanceElements =
      getDescendantsAndSelf((InstanceElementFilter) null);

    for (int i = 0, size = instanceElements.size(); i < size; i++) {
      InstanceElement instanceElement = (InstanceElement) instanceElements.get(i);

      if (instanceElement instanceof Item) {
        Context context = ((Item) instanceElement).getContext();

        if (context != null) {
          usedContexts.add(context);
        }
      }
    }

    for (int i = 0, size = contexts.size(); i < size; i++) {
      Context context = (Context) contexts.get(i);

      if (!usedContexts.contains(context)) {
        unusedContexts.add(context);
      }
    }

    return unusedContexts;
  }


  /**
   * Each context returned by getUnusedContexts has no referencing item, so removeContext's
   * reference check passes. The method returns the same list it removed.
   */
  public ContextList removeUnusedContexts() {
    ContextList unusedContexts = getUnusedContexts();

    for (int i = 0, size = unusedContexts.size(); i < size; i++) {
      Context context = (Context) unusedContexts.get(i);
      removeContext(context);
    }

    return unusedContexts;
  }


  public EquivalentContextMap getEquivalentContextMap() {
    return getEquivalentContextMap(null);
  }


  public EquivalentContextMap getEquivalentContextMap(ComparisonOption cmpOpt) {
    if (cmpOpt == null)
      cmpOpt = DEF_COMP_OPTION;

    return new EquivalentContextMapImpl(this, cmpOpt);
  }


  public ContextList removeDuplicatedContexts() {
    return removeDuplicatedContexts(null);
  }


  /**
   * For each group of equivalent contexts, the first one is kept. Items using the others are
   * repointed to it before the others are removed. This order is required: with reference checking
   * on, removeContext would throw while items still used them. Example: group [c1, c2, c3] keeps
   * c1 and returns [c2, c3].
   */
  public ContextList removeDuplicatedContexts(ComparisonOption cmpOpt) {
    EquivalentContextMap eqContextMap =
      getEquivalentContextMap(cmpOpt); // create new equal context map.
    ContextListImpl duplicatedContexts = new ContextListImpl();

    for (ContextList contexts : eqContextMap.getAllEquivalentContexts()) {
      Context remainingContext = (Context) contexts.get(0);

      for (int i = 1, size = contexts.size(); i < size; i++) {
        Context context = (Context) contexts.get(i);
        replaceContext(context,
                       remainingContext);
        removeContext(context);
        duplicatedContexts.add(context);
      }
    }

    return duplicatedContexts;
  }


  /**
   * Walks the whole tree once per replaced context and compares contexts by identity, not by
   * equivalence.
   */
  private void replaceContext(Context context,
                              Context replacement) {
    InstanceElementList instanceElements =
      getDescendantsAndSelf((InstanceElementFilter) null);

    for (int i = 0, size = instanceElements.size(); i < size; i++) {
      InstanceElement instanceElement = (InstanceElement) instanceElements.get(i);

      if (instanceElement instanceof Item) {
        Item item = (Item) instanceElement;

        if (item.getContext() == context) {
          item.setContext(replacement);
        }
      }
    }
  }


  /**
   * The live unit list in document order.
   */
  public UnitList getUnits() {
    return unitList;
  }


  public void addUnit(Unit newUnit) {
    insertUnit(newUnit, null);
  }


  /**
   * Follows the same rules as insertContext, applied to units: ownership, a registered 'before',
   * the id check, and move instead of duplicate.
   */
  public void insertUnit(Unit newUnit,
                         Unit before) {

    if (newUnit == null)
      throw new NullPointerException();

    if (newUnit.getOwnerInstance() != this)
      throw new XBRLDataException(4195,
                                  null,
                                  null);

    if (before != null &&
        (!((UnitImpl) before).isRegistered() ||
         before.getOwnerInstance() != this))
      throw new XBRLDataException(4099,
                                  null,
                                  null);

    // checkId
    checkUnit(newUnit, newUnit.getId());

    // A registered unit with an unchanged id passes checkUnit without an id check, so re-inserting
    // it only moves it.
    if (((UnitImpl) newUnit).isRegistered()) {

      if (newUnit == before)
        return;

      unitList.remove(newUnit);
    }

    // The index is taken after the removal, in the same way as in insertContext.
    int index = (before == null) ?  unitList.size() :
                                    unitList.indexOf(before);
    unitList.add(index, newUnit);

    addUnitId(newUnit);

    ((UnitImpl) newUnit).setRegistered(true);
  }


  /**
   * With unit-reference checking on, the unit cannot be removed while any numeric item uses it.
   * The exception carries the unit id and every such item.
   */
  public boolean removeUnit(Unit unit) {

    if (unit == null)
      return false;

    if (m_chkUniRef && (rootElem != null)) {

      InstanceElementList items = rootElem.getDescendantsAndSelf(new UnitFilter(unit));

      if (items.size() > 0) {
        String[] args = { unit.getId() };
        Object[] refs  = new Object[items.size()];

        for (int i = 0; i < refs.length; i++) {
          refs[i] = items.get(i);
        }

        throw new XBRLDataException(
          4147,
          args,
          refs);
      }
    }

    // Only a unit that was actually in the list has its id entry dropped and its registered flag
    // cleared.
    boolean resultb = unitList.remove(unit);

    if (resultb) {
      removeUnitId(unit);
      ((UnitImpl) unit).setRegistered(false);
    }

    return resultb;
  }


  /**
   * A null id throws, while an unknown id returns null.
   */
  public Unit getUnitById(String id) {

    if (id == null)
      throw new NullPointerException();

    return (Unit) m_unitMapForId.get(id);
  }


  /**
   * Only numeric items carry a unit, so those are the only references counted. The result is a new
   * list in unit-list order.
   */
  public UnitList getUnusedUnits() {
    UnitList units    = getUnits();
    UnitListImpl unusedUnits = new UnitListImpl();
    Set usedUnits = new HashSet();
    InstanceElementList instanceElements =
      getDescendantsAndSelf((InstanceElementFilter) null);

    for (int i = 0, size = instanceElements.size(); i < size; i++) {
      InstanceElement instanceElement = (InstanceElement) instanceElements.get(i);

      if (instanceElement instanceof NumericItem) {
        Unit unit = ((NumericItem) instanceElement).getUnit();

        if (unit != null) {
          usedUnits.add(unit);
        }
      }
    }

    for (int i = 0, size = units.size(); i < size; i++) {
      Unit unit = (Unit) units.get(i);

      if (!usedUnits.contains(unit)) {
        unusedUnits.add(unit);
      }
    }

    return unusedUnits;
  }


  /**
   * The removal cannot fail on references, because every unit passed to removeUnit has just been
   * found unused.
   */
  public UnitList removeUnusedUnits() {
    UnitList unusedUnits = getUnusedUnits();

    for (int i = 0, size = unusedUnits.size(); i < size; i++) {
      Unit unit = (Unit) unusedUnits.get(i);
      removeUnit(unit);
    }

    return unusedUnits;
  }


  public EquivalentUnitMap getEquivalentUnitMap() {
    return getEquivalentUnitMap(null);
  }


  public EquivalentUnitMap getEquivalentUnitMap(ComparisonOption cmpOpt) {
    if (cmpOpt == null)
      cmpOpt = DEF_COMP_OPTION;

    return new EquivalentUnitMapImpl(this, cmpOpt);
  }


  public UnitList removeDuplicatedUnits() {
    return removeDuplicatedUnits(null);
  }


  /**
   * Mirrors removeDuplicatedContexts: the first unit of each equivalence group survives.
   * replaceUnit runs before removeUnit so the reference check does not throw.
   */
  public UnitList removeDuplicatedUnits(ComparisonOption cmpOpt) {
    EquivalentUnitMap eqUnitMap = getEquivalentUnitMap(cmpOpt); // create new equal unit map.
    UnitListImpl duplicatedUnits = new UnitListImpl();

    for (UnitList units : eqUnitMap.getAllEquivalentUnits()) {
      Unit remainingUnit = (Unit) units.get(0);

      for (int i = 1, size = units.size(); i < size; i++) {
        Unit unit = (Unit) units.get(i);
        replaceUnit(unit,
                    remainingUnit);
        removeUnit(unit);
        duplicatedUnits.add(unit);
      }
    }

    return duplicatedUnits;
  }


  /**
   * A full tree walk per unit, comparing units by identity.
   */
  private void replaceUnit(Unit unit,
                           Unit replacement) {
    InstanceElementList instanceElements =
      getDescendantsAndSelf((InstanceElementFilter) null);

    for (int i = 0, size = instanceElements.size(); i < size; i++) {
      InstanceElement instanceElement = (InstanceElement) instanceElements.get(i);

      if (instanceElement instanceof NumericItem) {
        NumericItem item = (NumericItem) instanceElement;

        if (item.getUnit() == unit) {
          item.setUnit(replacement);
        }
      }
    }
  }


  /**
   * A later element with the same id replaces the earlier map entry, and a null id is ignored.
   * Uniqueness is enforced by checkId, not here.
   */
  public void addUserElementId(UserElement userElem) {

    if (userElem == null)
      return;

    String id = userElem.getId();

    if (id != null) {
      m_userElemMapForId.put(id, userElem);
    }
  }


  /**
   * The entry is found by the element's current id, and a null id leaves the map unchanged.
   */
  public void removeUserElementId(UserElement userElem) {

    if (userElem == null)
      return;

    String id = userElem.getId();

    if (id != null) {
      m_userElemMapForId.remove(id);
    }
  }


  /**
   * Same rules as addUserElementId: null id ignored, later put overwrites.
   */
  public void addContextId(Context context) {

    if (context == null)
      return;

    String id = context.getId();

    if (id != null) {
      m_contextMapForId.put(id, context);
    }
  }


  /**
   * Removal uses the context's current id.
   */
  public void removeContextId(Context context) {

    if (context == null)
      return;

    String id = context.getId();

    if (id != null) {
      m_contextMapForId.remove(id);
    }
  }


  /**
   * Same rules as addUserElementId, applied to units.
   */
  public void addUnitId(Unit unit) {

    if (unit == null)
      return;

    String id = unit.getId();

    if (id != null) {
      m_unitMapForId.put(id, unit);
    }
  }


  /**
   * Removal uses the unit's current id.
   */
  public void removeUnitId(Unit unit) {

    if (unit == null)
      return;

    String id = unit.getId();

    if (id != null) {
      m_unitMapForId.remove(id);
    }
  }


  /**
   * Items (types 2 and 3) are checked against the registered ids only. Any other element gets a
   * fresh map, which also catches duplicate ids inside its own not-yet-registered subtree.
   * Example: a new element with two descendants both using id "x" throws on the second, naming the
   * first.
   */
  public void checkUserElements(InstanceElement instanceElement) {

    short type = instanceElement.getElementType();

    // types 2 and 3 are items
    if ((type == 2) || (type == 3)) {
      checkUserElements(instanceElement, null);
    } else {
      checkUserElements(instanceElement,
                        new HashMap());
    }
  }


  /**
   * Each user element with an id is checked against the registered maps first, then against the
   * ids already seen in this subtree when a map is given. A null map skips the second check.
   */
  public void checkUserElements(InstanceElement instanceElement,
                                HashMap idToUserElemMap) {

    if (instanceElement == null)
      return;

    if (instanceElement instanceof UserElement) {
      UserElement userElem = (UserElement) instanceElement;
      String id            = userElem.getId();

      if (id != null) {
        checkUserElement(userElem, id);

        if (idToUserElemMap != null) {

          if (idToUserElemMap.containsKey(id)) {
            String[] args = { id };
            Object[] refs  = { idToUserElemMap.get(id) };
            throw new XBRLDataException(4122,
                                        args,
                                        refs);
          }

          idToUserElemMap.put(id, userElem);
        }
      }
    }

    // For InstanceElementImpl, hasChildren is asked first, because getChildren can create an empty
    // list on demand (as RootElement's does). Other implementations are asked for their children
    // directly.
    if ((!(instanceElement instanceof InstanceElementImpl)) ||
        (((InstanceElementInt) instanceElement).hasChildren())) {
      InstanceElementList children = instanceElement.getChildren();

      for (int i = 0, size = children.size(); i < size; i++) {
        InstanceElement child = (InstanceElement) children.get(i);
        checkUserElements(child,
                          idToUserElemMap);
      }
    }
  }


  /**
   * An element already attached under this instance, keeping its current id, is skipped because
   * that id is already registered to it. A detached element, or a changed id, must pass checkId.
   */
  public void checkUserElement(UserElement userElem,
                               String id) {

    if (userElem == null || id == null)
      return;

    // True when walking up from the element reaches the instance that owns it, meaning the element
    // is in this instance's tree.
    boolean isRootElem = (InstanceUtils.getRootElement(userElem) ==
                           userElem.getOwnerInstance());

    if ((!isRootElem) || (!id.equals(userElem.getId()))) {
      checkId(id);
    }
  }


  /**
   * An unregistered context, or a registered one whose id is changing, must pass checkId. A
   * registered context keeping its id is skipped, since the context map already holds it.
   */
  public void checkContext(Context context,
                           String id) {

    if (context == null || id == null)
      return;

    if ((!((ContextImpl) context).isRegistered()) ||
         (!id.equals(context.getId()))) {
      checkId(id);
    }
  }


  /**
   * Same rule as checkContext, applied to units.
   */
  public void checkUnit(Unit unit,
                        String id) {

    if (unit == null || id == null)
      return;

    if ((!((UnitImpl) unit).isRegistered()) ||
         (!id.equals(unit.getId()))) {
      checkId(id);
    }
  }


  /**
   * Indexes a subtree: each user element is appended to its declaration's list and its id is
   * registered. It does no id check of its own; checkUserElements is the method that does.
   */
  public void addUserElements(InstanceElement instanceElement) {

    if (instanceElement instanceof UserElement) {
      UserElement userElem = (UserElement) instanceElement;
      ElementDecl elemDecl = userElem.getElementDecl();
      InstanceElementListImpl elemList =
        (InstanceElementListImpl) elemDeclToUserElemListMap.get(
          elemDecl);

      // Creates the list when the declaration has none yet, the same way
      // getUserElementsByElementDecl does, so both methods share one list per declaration.
      if (elemList == null) {
        elemList = new InstanceElementListImpl();

        elemDeclToUserElemListMap.put(elemDecl, elemList);
      }

      elemList.add(userElem);

      addUserElementId(userElem);
    }

    if ((!(instanceElement instanceof InstanceElementImpl)) ||
        (((InstanceElementInt) instanceElement).hasChildren())) {
      InstanceElementList children = instanceElement.getChildren();

      for (int i = 0, size = children.size(); i < size; i++) {
        InstanceElement child = (InstanceElement) children.get(i);
        addUserElements(child);
      }
    }
  }


  /**
   * Undoes addUserElements for a subtree: each user element leaves its declaration's list and the
   * id map. The declaration's list stays in the map even when it becomes empty.
   */
  public void removeUserElements(InstanceElement instanceElement) {

    if (instanceElement == null)
      return;

    if (instanceElement instanceof UserElement) {
      UserElement userElem = (UserElement) instanceElement;
      ElementDecl elemDecl = userElem.getElementDecl();
      InstanceElementListImpl elemList =
        (InstanceElementListImpl) elemDeclToUserElemListMap.get(
          elemDecl);

      if (elemList != null) {
        elemList.remove(userElem);
      }

      removeUserElementId(userElem);
    }

    // Same child test as in checkUserElements, so elements without children never get an empty
    // list created.
    if ((!(instanceElement instanceof InstanceElementImpl)) ||
        (((InstanceElementInt) instanceElement).hasChildren())) {
      InstanceElementList children = instanceElement.getChildren();

      for (int i = 0, size = children.size(); i < size; i++) {
        InstanceElement child = (InstanceElement) children.get(i);
        removeUserElements(child);
      }
    }
  }


  /**
   * Starts from every root essence-alias definition link, after arc resolution. valueCache is
   * shared by all comparisons and visitedLinks stops repeats, so each link is handled once across
   * all roots.
   */
  public InstanceElementList getInvalidAliasItems() {
    InstanceElementListImpl invalidAliasItemList =
      new InstanceElementListImpl();

    TaxonomySet taxoSet = getTaxonomySet();
    LinkList definitionLinks =
      taxoSet.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING,
                                     null,
                                     "http://www.xbrl.org/2003/arcrole/essence-alias");
    HashMap valueCache = new HashMap();
    HashSet visitedLinks = new HashSet();

    for (int i = 0, size = definitionLinks.size(); i < size; i++) {
      DefinitionLink definitionLink =
        (DefinitionLink) definitionLinks.get(i);
      embedInvalidAliasItems(definitionLink,
                             invalidAliasItemList,
                             valueCache,
                             visitedLinks);
    }

    return invalidAliasItemList;
  }


  /**
   * For an essence declaration with alias children, an alias item is reported when it passes
   * p_equals and c_equals against an essence item but fails v_equals. Each invalid item is listed
   * once.
   */
  private void embedInvalidAliasItems(DefinitionLink definitionLink,
                                      InstanceElementListImpl invalidAliasItemList,
                                      Map valueCache,
                                      Set visitedLinks) {

    if (visitedLinks.contains(definitionLink))
      return;

    visitedLinks.add(definitionLink);

    ElementDecl elemDecl =
      (ElementDecl) definitionLink.getAnchor();
    LinkModelList childModels =
      definitionLink.getChildModels(RelationLink.FILTER_RESOLVING,
                                    null,
                                    "http://www.xbrl.org/2003/arcrole/essence-alias");

    // Nothing is compared when the link has no anchored declaration or no alias arcs. Child links
    // are still recursed into below.
    if ((elemDecl != null) && (childModels.size() > 0)) {
      InstanceElementList instanceElements =
        getDescendantsAndSelf(elemDecl);
      Set childLinks = new HashSet();
      List childElemDecls = new ArrayList();

      // Removes repeats among child links and child declarations while keeping first-seen order,
      // so each alias declaration is queried once.
      for (int i = 0, size = childModels.size(); i < size; i++) {
        RelationLinkModel childModel =
          (RelationLinkModel) childModels.get(i);
        DefinitionLink childLink =
          (DefinitionLink) childModel.getChildRelationLink();

        if (!childLinks.contains(childLink)) {
          childLinks.add(childLink);

          ElementDecl childElemDecl =
            (ElementDecl) childLink.getAnchor();

          if ((childElemDecl != null) &&
               (!childElemDecls.contains(childElemDecl))) {
            childElemDecls.add(childElemDecl);
          }
        }
      }

      ElementDecl[] elemDecls =
        new ElementDecl[childElemDecls.size()];
      childElemDecls.toArray(elemDecls);

      // Fetches the items of all alias declarations in one traversal, instead of one traversal per
      // declaration.
      InstanceElementList aliasItems =
        InstanceUtils.getDescendantAndSelf(this,
                                           elemDecls);

      for (int i = 0, size = instanceElements.size(); i < size; i++) {
        InstanceElement instanceElement =
          (InstanceElement) instanceElements.get(i);
        short type = instanceElement.getElementType();

        if ((type == 2) ||
             (type == 3)) { // found item

          Item item = (Item) instanceElement;

          // Nil items are skipped on both sides and never counted as conflicting.
          if (!item.isNil()) {

            for (int j = 0, jSize = aliasItems.size(); j < jSize; j++) {
              InstanceElement aliasItem =
                (InstanceElement) aliasItems.get(j);
              short aliasType = aliasItem.getElementType();

              if ((aliasType == 2) ||
                   (aliasType == 3)) {
                // found alias item
                Item aliasItem1 = (Item) aliasItem;

                if (!aliasItem1.isNil()) {

                  // The contains check keeps an alias item from being added twice when it
                  // conflicts with several essence items.
                  if ((aliasItem1.p_equals(item)) &&
                       (aliasItem1.c_equals(item,
                                            valueCache)) &&
                       (!aliasItem1.v_equals(item,
                                             valueCache)) &&
                       !(invalidAliasItemList.contains(aliasItem1)))
                    invalidAliasItemList.add(aliasItem1);
                }
              }
            }
          }
        }
      }

      // With no essence items present, the first non-nil alias item becomes the reference for the
      // rest. Example: a1, a2 and a3 are non-nil; a1 becomes the source and a2 and a3 are each
      // compared with a1. a1 itself is never reported in this branch.
      if (instanceElements.size() == 0) { // elements not found
        Item sourceItem = null;

        for (int i = 0, size = aliasItems.size(); i < size; i++) {
          InstanceElement instanceElement =
            (InstanceElement) aliasItems.get(i);
          short type = instanceElement.getElementType();

          if ((type == 2) ||
               (type == 3)) {
            Item item = (Item) instanceElement;

            if (!item.isNil()) {

              if (sourceItem == null) {
                sourceItem = item;
              } else {

                if ((item.p_equals(sourceItem)) &&
                     (item.c_equals(sourceItem,
                                    valueCache)) &&
                     (!item.v_equals(sourceItem,
                                     valueCache)) &&
                     !(invalidAliasItemList.contains(item)))
                  invalidAliasItemList.add(item);
              }
            }
          }
        }
      } // elements not found
    }

    // Recurses into every alias child whether or not this level matched, so deeper chains are
    // still checked. visitedLinks stops cycles.
    for (int i = 0, size = childModels.size(); i < size; i++) {
      RelationLinkModel childModel =
        (RelationLinkModel) childModels.get(i);
      DefinitionLink childLink =
        (DefinitionLink) childModel.getChildRelationLink();
      embedInvalidAliasItems(childLink,
                             invalidAliasItemList,
                             valueCache,
                             visitedLinks);
    }
  }


  /**
   * Returns the declarations that some element in the instance requires through requires-element
   * arcs, but that have no element in the instance. Each declaration is listed once.
   */
  public ElementDeclList getRequiredElems() {
    ElementDeclListImpl requiredElemDecls = new ElementDeclListImpl();

    TaxonomySet taxoSet = getTaxonomySet();
    LinkList definitionLinks =
      taxoSet.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING,
                                     null,
                                     "http://www.xbrl.org/2003/arcrole/requires-element");
    HashSet visitedLinks = new HashSet();

    for (int i = 0, size = definitionLinks.size(); i < size; i++) {
      DefinitionLink definitionLink =
        (DefinitionLink) definitionLinks.get(i);
      embedRequiredElems(definitionLink,
                         requiredElemDecls,
                         visitedLinks);
    }

    return requiredElemDecls;
  }


  /**
   * Requirements are checked only when the source declaration has at least one element present.
   * Example: D is present and requires R1 (present) and R2 (absent), so only R2 is added.
   */
  private void embedRequiredElems(DefinitionLink definitionLink,
                                  ElementDeclListImpl requiredElemDecls,
                                  Set visitedLinks) {

    if (visitedLinks.contains(definitionLink))
      return;

    visitedLinks.add(definitionLink);

    ElementDecl elemDecl =
      (ElementDecl) definitionLink.getAnchor();
    LinkModelList childModels =
      definitionLink.getChildModels(RelationLink.FILTER_RESOLVING,
                                    null,
                                    "http://www.xbrl.org/2003/arcrole/requires-element");

    if ((elemDecl != null) && (childModels.size() > 0)) {
      InstanceElementList instanceElements =
        getDescendantsAndSelf(elemDecl);

      // A source declaration with no elements imposes nothing. Its child links are still visited
      // below, because they may be sources themselves.
      if (instanceElements.size() > 0) {
        Set childLinks = new HashSet();

        for (int i = 0, size = childModels.size(); i < size; i++) {
          RelationLinkModel childModel =
            (RelationLinkModel) childModels.get(i);
          DefinitionLink childLink =
            (DefinitionLink) childModel.getChildRelationLink();

          if (!childLinks.contains(childLink)) {
            childLinks.add(childLink);

            ElementDecl childElemDecl =
              (ElementDecl) childLink.getAnchor();

            if (childElemDecl != null) {
              InstanceElementList childInstanceElements =
                getDescendantsAndSelf(childElemDecl);

              if ((childInstanceElements.size() == 0) &&
                   (!requiredElemDecls.contains(
                      childElemDecl))) {
                requiredElemDecls.add(childElemDecl);
              }
            }
          }
        }
      }
    }

    // Recurses regardless of the outcome above. Every link reachable from a root is visited
    // exactly once.
    for (int i = 0, size = childModels.size(); i < size; i++) {
      RelationLinkModel childModel =
        (RelationLinkModel) childModels.get(i);
      DefinitionLink childLink =
        (DefinitionLink) childModel.getChildRelationLink();
      embedRequiredElems(childLink,
                         requiredElemDecls,
                         visitedLinks);
    }
  }

  // --- XBRLDocument ---

  public short getDocumentType() {
    return 1;
  }


  public XBRLDocumentList getSchemas() {
    // The filtered schemaRef view, which is read again from the taxonomy set on every call.
    return m_refSchemaList;
  }


  /**
   * Returns null for a schema that is not currently referenced. A referenced schema without stored
   * properties, for example one added after construction, gets new properties stored here.
   * Synchronized on the instance so concurrent callers share one properties object.
   */
  public synchronized SimpleLinkProps getSchemaRefProps(XMLSchema xmlSchema) {

    if (xmlSchema == null)
      throw new NullPointerException();

    boolean contains = getSchemas().contains(xmlSchema);
    SimpleLinkProps result =
      (contains) ? (SimpleLinkProps) xsToSimpleLinkPropsMap.get(xmlSchema) : null;

    if ((result == null) && contains) {
      result = new SimpleLinkPropsImpl(this);
      xsToSimpleLinkPropsMap.put(xmlSchema, result);
    }

    return result;
  }


  /**
   * Types 0 to 5 are accepted, and the result is the per-type view that filters the taxonomy's
   * primary linkbases by linkbaseRef.
   */
  public XBRLDocumentList getLinkbases(short linkType) {

    LinkbaseUtils.checkLinkType(linkType,
                                (short) 0,
                                (short) 5);

    return m_refLinkbaseLists[linkType];
  }


  public void addLinkbase(short type, Linkbase linkbase) {
    insertLinkbase(type, linkbase, null);
  }


  /**
   * Updates both the superclass list and the taxonomy's primary list. The LinkbaseListWrapper view
   * reads the primary list, so this is what makes a new linkbase visible through getLinkbases.
   */
  public void insertLinkbase(short type, Linkbase linkbase, Linkbase before) {
    super.insertLinkbase(type, linkbase, before);
    getTaxonomySet().insertPrimaryLinkbase(type, linkbase, before);
  }


  /**
   * The superclass's result is discarded. Only the taxonomy set's removal result is returned.
   */
  public boolean removeLinkbase(short type, Linkbase linkbase) {
    super.removeLinkbase(type, linkbase);
    return getTaxonomySet().removePrimaryLinkbase(type, linkbase);
  }


  /**
  * Synchronizes the inherited linkbase lists with the referenced ones
  * before returning the properties.
  */
  public synchronized SimpleLinkProps getLinkbaseRefProps(Linkbase linkbase) {

    if (linkbase == null)
      throw new NullPointerException();

    // Brings the superclass lists into line with the views for every type before asking for
    // properties. A linkbase the view has but the superclass lacks is inserted, and one only the
    // superclass has is removed.
    for (short i = 0;
         i <= 5;
         i++) {

      if (getLinkbases(i).contains(linkbase) &&
           (!super.getLinkbases(i).contains(linkbase)))
        super.insertLinkbase(i, linkbase, null);
      else if ((!getLinkbases(i).contains(linkbase)) &&
                super.getLinkbases(i).contains(linkbase))
        super.removeLinkbase(i, linkbase);
    }

    return super.getLinkbaseRefProps(linkbase);
  }


  public synchronized SimpleLinkProps getLinkbaseRefProps(short linkType,
                                                          Linkbase linkbase) {

    if (linkbase == null)
      throw new NullPointerException();

    // Same alignment as the method above, for a single type. getLinkbases also checks that the
    // type lies in 0 to 5.
    if (getLinkbases(linkType).contains(linkbase) &&
         (!super.getLinkbases(linkType).contains(linkbase)))
      super.insertLinkbase(linkType, linkbase, null);
    else if ((!getLinkbases(linkType).contains(linkbase)) &&
              super.getLinkbases(linkType).contains(linkbase))
      super.removeLinkbase(linkType, linkbase);

    return super.getLinkbaseRefProps(linkType, linkbase);
  }


  public void setTaxonomySet(TaxonomySet taxoSet) {

    // The wrappers capture the taxonomy set they were made with, so both kinds are rebuilt here
    // for the new set.
    super.setTaxonomySet(taxoSet);

    m_refSchemaList = new XMLSchemaListWrapper(taxoSet,
                                               taxoSet.getPrimarySchemas());

    m_refLinkbaseLists = new XBRLDocumentList[6];

    for (short i = 0;
         i <= 5;
         i++) {
      m_refLinkbaseLists[i] = new LinkbaseListWrapper(taxoSet,
                                                      i,
                                                      taxoSet.getPrimaryLinkbases(i));
    }
  }


  /**
  * @see XBRLDocument#isIdUsed(String)
  */
  public boolean isIdUsed(String id) {

    // The superclass is asked first. A null id is then answered false without touching the maps.
    if (super.isIdUsed(id))
      return true;

    if (id == null)
      return false;

    if (m_userElemMapForId.containsKey(id))
      return true;

    if (m_contextMapForId.containsKey(id))
      return true;

    if (m_unitMapForId.containsKey(id))
      return true;

    return false;
  }


  /**
  * @see XBRLDocument#checkId(String)
  */
  public void checkId(String id) {
    // The superclass check runs first. The maps are then tested in a fixed order: user elements,
    // contexts, units. The first holder found decides the error code, and the exception carries
    // the object already using the id.
    super.checkId(id);

    if (id == null)
      return;

    if (m_userElemMapForId.containsKey(id)) {
      String[] args = { id };
      Object[] refs  = { m_userElemMapForId.get(id) };
      throw new XBRLDataException(4122,
                                  args,
                                  refs);
    }

    if (m_contextMapForId.containsKey(id)) {
      String[] args = { id };
      Object[] refs  = { m_contextMapForId.get(id) };
      throw new XBRLDataException(4123,
                                  args,
                                  refs);
    }

    if (m_unitMapForId.containsKey(id)) {
      String[] args = { id };
      Object[] refs  = { m_unitMapForId.get(id) };
      throw new XBRLDataException(4145,
                                  args,
                                  refs);
    }
  }


  /**
   * Returns null when the taxonomy set has no schema corpus. Otherwise one map is kept per corpus;
   * a different corpus clears the old entry, so at most one map is held.
   */
  public ExiElementMap getExiElementMap() {
    ExiElementMap elemMap = null;

    TaxonomySetImpl taxoSet = (TaxonomySetImpl) getTaxonomySet();
    SchemaCorpus corpus     = taxoSet.getSchemaCorpus();

    if (corpus != null) {
      elemMap = (ExiElementMap) m_corpusToExiElemMapMap.get(corpus);

      if (elemMap == null) {
        m_corpusToExiElemMapMap.clear();
        elemMap = new ExiElementMap();
        m_corpusToExiElemMapMap.put(corpus,
                                    elemMap);
      }
    }

    return elemMap;
  }


  // --- Instance ---

  public Duration createDuration() {
    // The new period is owned by this instance but not attached to any context.
    return new DurationImpl(this);
  }


  /**
   * A convenience that sets both dates on a fresh duration. Any checks on the date strings belong
   * to the setters.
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


  /**
   * Sets the date on a fresh instant.
   */
  public Instant createInstant(String date) {

    Instant instant = createInstant();

    instant.setDate(date);

    return instant;
  }


  public Forever createForever() {
    // Unlike the other factories, this one does not pass the instance to the constructor.
    return new ForeverImpl();
  }


  public final FootnoteRelationLink createFootnoteRelationLink() {
    return new FootnoteRelationLinkImpl(this);
  }


  /**
   * Creates a footnote relation link owned by this instance and anchors it to the given user
   * element. Root insertion needs that ownership.
   */
  public final FootnoteRelationLink createFootnoteRelationLink(
    UserElement anchor) {
    FootnoteRelationLink relationLink = createFootnoteRelationLink();
    relationLink.setUserElement(anchor);
    return relationLink;
  }


  /**
   * The link type is checked first, so only type 6 reaches the switch and a footnote relation link
   * is always created.
   */
  public final RelationLink createRelationLink(short resourceLinkType) {
    checkLinkTypeForRelationLink(resourceLinkType);

    FootnoteRelationLink result = null;
    switch (resourceLinkType) {
      case 6:
        result = createFootnoteRelationLink();
        break;

      default:
        break;
    }
    return result;
  }


  /**
   * Accepts only the footnote link type 6 and rejects every other type through LinkbaseUtils.
   */
  private void checkLinkTypeForRelationLink(short linkType) {
    LinkbaseUtils.checkLinkType(linkType,
                                (short) 6,
                                (short) 6);
  }


  /**
   * Builds the link for the type, then sets the anchor on it.
   */
  public final RelationLink createRelationLink(short resourceLinkType, Anchor anchor) {
    RelationLink relationLink = createRelationLink(resourceLinkType);
    relationLink.setAnchor(anchor);
    return relationLink;
  }


  public Footnote createFootnote() {
    return new FootnoteImpl(this);
  }


  /**
   * The range check lets only type 6 through, so result is always a footnote here.
   */
  public Resource createResource(short linkType) {
    LinkbaseUtils.checkLinkType(linkType,
                                (short) 6,
                                (short) 6);

    Footnote result = null;

    if (linkType == 6) {
      result = createFootnote();
    }

    return result;
  }


  public Identifier createIdentifier() {
    return new IdentifierImpl(this);
  }


  /**
   * Sets value and scheme on a fresh identifier.
   */
  public Identifier createIdentifier(String value, String scheme) {

    Identifier identifier = createIdentifier();

    identifier.setValue(value);
    identifier.setScheme(scheme);

    return identifier;
  }


  public Measure createMeasure() {
    return new MeasureImpl(this);
  }


  /**
   * Sets the measure's namespace and local name in one call.
   */
  public Measure createMeasure(String ns, String name) {

    Measure measure = createMeasure();

    measure.setValue(ns, name);

    return measure;
  }


  public Multiply createMultiply() {
    return new MultiplyImpl(this);
  }


  /**
   * The id is set on a detached object. The instance-level id check happens only when that object
   * is registered somewhere that calls checkId.
   */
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
   * The context is not registered yet: it is not in getContexts and getContextById cannot find it
   * until addContext or insertContext runs.
   */
  public Context createContext(String id,
                               ContextEntity entity,
                               Period period) {

    Context context = createContext();

    context.setId(id);
    context.setEntity(entity);
    context.setPeriod(period);

    return context;
  }


  /**
   * The declaration must be this library's implementation, since it is cast to ElementDeclInt; any
   * other implementation throws ClassCastException. The item is not attached to the tree.
   */
  public NonNumericItem createNonNumericItem(ElementDecl elemDecl) {
    ElementDeclInt elemDecl_int = (ElementDeclInt) elemDecl;

    return new NonNumericItemImpl(this,
                                  elemDecl_int,
                                  elemDecl_int.isModified(),
                                  elemDecl_int.getElementNodeInfo());
  }


  /**
   * Sets context and value on a new detached item.
   */
  public NonNumericItem createNonNumericItem(ElementDecl elemDecl,
                                             Context context,
                                             String value) {
    NonNumericItem item = createNonNumericItem(elemDecl);

    item.setContext(context);
    item.setSpecifiedValue(value);

    return item;
  }


  /**
   * Same construction as createNonNumericItem, producing a numeric item.
   */
  public NumericItem createNumericItem(ElementDecl elemDecl) {
    ElementDeclInt elemDecl_int = (ElementDeclInt) elemDecl;

    return new NumericItemImpl(this,
                               elemDecl_int,
                               elemDecl_int.isModified(),
                               elemDecl_int.getElementNodeInfo());
  }


  /**
   * Sets context, unit and value in that order on a new detached numeric item.
   */
  public NumericItem createNumericItem(ElementDecl elemDecl,
                                       Context context,
                                       Unit unit,
                                       String value) {
    NumericItem item = createNumericItem(elemDecl);

    item.setContext(context);
    item.setUnit(unit);
    item.setSpecifiedValue(value);

    return item;
  }


  /**
   * Same cast requirement as the item factories. The tuple starts detached and empty.
   */
  public Tuple createTuple(ElementDecl elemDecl) {
    ElementDeclInt elemDecl_int = (ElementDeclInt) elemDecl;

    return new TupleImpl(this,
                         elemDecl_int,
                         elemDecl_int.isModified(),
                         elemDecl_int.getElementNodeInfo());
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


  // --- InstanceElement ---

  /**
  * @see InstanceElement#getParent()
  */
  public InstanceElement getParent() {
    // The InstanceElement methods below all forward to rootElem, so the instance's children are
    // the root element's children and the checkChild rules apply to them.
    return rootElem.getParent();
  }


  /**
  * @see InstanceElementInt#initChildren(int)
  */
  public final void initChildren(int listSize) {
    // Only pre-sizes the child list when it has not been created yet.
    rootElem.initChildren(listSize);
  }


  /**
  * @see InstanceElementInt#hasChildren()
  */
  public final boolean hasChildren() {
    // Does not create a child list, unlike getChildren.
    return rootElem.hasChildren();
  }


  /**
  * @see InstanceElement#getChildren()
  */
  public InstanceElementList getChildren() {
    // Creates an empty child list on first call, through RootElement.getChildren.
    return rootElem.getChildren();
  }


  /**
  * @see InstanceElement#addChild(InstanceElement)
  */
  public void addChild(InstanceElement newElem) {
    // Adding passes through RootElement.checkChild, so only element types 2, 3 and 4 are accepted
    // at the top level.
    rootElem.addChild(newElem);
  }


  /**
  * @see InstanceElement#insertChild(InstanceElement, InstanceElement)
  */
  public void insertChild(InstanceElement newElem,
                          InstanceElement before) {
    rootElem.insertChild(newElem, before);
  }


  /**
  * @see InstanceElement#removeChild(InstanceElement)
  */
  public boolean removeChild(InstanceElement elem) {
    return rootElem.removeChild(elem);
  }


  /**
  * @see InstanceElement#getDescendantsAndSelf(InstanceElementFilter)
  */
  public InstanceElementList getDescendantsAndSelf(
    InstanceElementFilter filter) {
    // A null filter returns every element, which is how the unused-context and duplicate-removal
    // methods walk the whole tree.
    return rootElem.getDescendantsAndSelf(filter);
  }


  /**
  * @see InstanceElement#getDescendantsAndSelf(ElementDecl)
  */
  public InstanceElementList getDescendantsAndSelf(ElementDecl elemDecl) {
    return rootElem.getDescendantsAndSelf(elemDecl);
  }


  /**
  * @see InstanceElement#getDescendantsAndSelf(String, String)
  */
  public InstanceElementList getDescendantsAndSelf(String elemDeclName,
                                                   String namespaceURI) {
    return rootElem.getDescendantsAndSelf(elemDeclName, namespaceURI);
  }


  /**
  * @see InstanceElement#getDescendantsAndSelf(short)
  */
  public InstanceElementList getDescendantsAndSelf(short elementType) {
    return rootElem.getDescendantsAndSelf(elementType);
  }


  /**
  * @see InstanceElement#getOwnerInstance()
  */
  public Instance getOwnerInstance() {
    return rootElem.getOwnerInstance();
  }


  /**
  * @see InstanceElement#getElementType()
  */
  public short getElementType() {
    // Returns 1, the type that RootElement reports for itself.
    return rootElem.getElementType();
  }


  /**
  * Keeps only the nodes before the root element and a shallow copy of the
  * root element itself.
  */
  public void setDocument(Document document) {
    // Keeps only what comes before the root element: each importable leading node is copied in
    // full, followed by the root element without its children. Example: a comment followed by the
    // root element gives a document holding the comment and an empty root. A document with only
    // the root element leaves newDoc null, so the superclass receives null.
    Document newDoc = null;

    if (document != null) {
      NodeList children = document.getChildNodes();

      for (int i = 0, size = children.getLength(); i < size; i++) {
        Node child = children.item(i);

        // Stops at the first element node, so nothing after the root element is copied.
        if (child.getNodeType() == Node.ELEMENT_NODE) { // root element

          // The root element is copied only when a new document already exists, which means an
          // importable node came before it.
          if (newDoc != null) {
            newDoc.appendChild(newDoc.importNode(child,
                                                 false));
          }

          break;
        }

        // other nodes
        if (XMLUtils.isImportableNode(child)) {

          if (newDoc == null)
            newDoc = XMLUtils.newDocument();

          newDoc.appendChild(newDoc.importNode(child,
                                               true));
        }
      }
    }

    super.setDocument(newDoc);
  }


  /**
   * Recreates the document only when the field is null.
   */
  public Document getEmptyDocument() {

    if (m_emptyDoc == null) {
      m_emptyDoc = XMLUtils.newDocument();
    }

    return m_emptyDoc;
  }


  public final boolean isLoading() {
    return (m_loading > 0);
  }


  /**
   * Calls nest: true, true, false still leaves the instance loading. A false call at zero is
   * ignored, so the counter never goes negative. Synchronized so concurrent updates are not lost.
   */
  public final synchronized void setLoading(boolean loading) {

    if (loading) {
      m_loading++;
    } else if (m_loading > 0) {
      m_loading--;
    }
  }


  public final boolean isCheckContextReference() {
    return m_chkConRef;
  }


  /**
   * The parameter shadows the field, which is why this.m_chkConRef is needed.
   */
  public final void setCheckContextReference(boolean m_chkConRef) {
    this.m_chkConRef = m_chkConRef;
  }


  public final boolean isCheckUnitReference() {
    return m_chkUniRef;
  }


  /**
   * As with the context flag, this. is needed because the parameter has the field's name.
   */
  public final void setCheckUnitReference(boolean m_chkUniRef) {
    this.m_chkUniRef = m_chkUniRef;
  }


  /**
   * The validator is fetched from XBRLUtils on each call for the current taxonomy set. It is null
   * when the instance was built with validating false.
   */
  public final XBRLValidator getValidator() {
    return (m_validating) ? XBRLUtils.getValidator(getTaxonomySet())
                          : null;
  }


  public final XBRLDataProperties getDataProperties() {
    return m_xdProps;
  }


  /**
   * May be null: either the cache was disabled when the instance was constructed, or the instance
   * was deserialized, since the field is transient.
   */
  public final SignatureCache getSignatureCache() {
    return m_sigCache;
  }


  /**
   * Only m_emptyDoc is rebuilt here; m_sigCache remains null after reading.
   */
  private void readObject(ObjectInputStream ois)
    throws IOException, ClassNotFoundException {
    ois.defaultReadObject();
    m_emptyDoc = XMLUtils.newDocument();
  }

  /**
   * A read-only view over one type of the taxonomy's primary linkbases, showing only those
   * referenced by a linkbaseRef of that type. Each get or size call rescans the primary list, so
   * the view tracks changes without a copy.
   */
  private static class LinkbaseListWrapper
    implements XBRLDocumentList, Serializable {

    // @see Serializable
    private static final long serialVersionUID = 6410989032191727948L;
    private final TaxonomySet m_taxonomySet;
    private final short       m_linkType;
    private final XBRLDocumentList m_priLinkbaseList;


    public LinkbaseListWrapper(TaxonomySet taxonomySet,
                               short linkType,
                               XBRLDocumentList priLinkbaseList) {
      m_taxonomySet    = taxonomySet;
      m_linkType       = linkType;
      m_priLinkbaseList = priLinkbaseList;
    }


    /**
     * Counts referenced linkbases in primary order until it reaches the requested one. Example:
     * primary list [L1, L2, L3] with only L1 and L3 referenced: get(0) is L1, get(1) is L3, and
     * get(2) throws with Size: 2.
     */
    public XBRLDocument get(int index) {
      int i    = 0;
      int size = m_priLinkbaseList.size();

      for (int j = 0; j < size; j++) {
        Linkbase linkbase = (Linkbase) m_priLinkbaseList.get(j);

        if (m_taxonomySet.isReferencedByLinkbaseRef(m_linkType, linkbase)) {

          if (i++ == index)
            return linkbase;
        }
      }

      // The message recomputes size(), so it shows the filtered count rather than the primary
      // list's size.
      throw new IndexOutOfBoundsException("Index: " +
                                          index + ", Size: " +
                                          size());
    }


    /**
     * The filtered count, recomputed on every call.
     */
    public int size() {
      int result = 0;
      int size   = m_priLinkbaseList.size();

      for (int j = 0; j < size; j++) {
        Linkbase linkbase = (Linkbase) m_priLinkbaseList.get(j);

        if (m_taxonomySet.isReferencedByLinkbaseRef(m_linkType, linkbase)) {
          result++;
        }
      }

      return result;
    }


    /**
     * Both conditions must hold: the linkbase is in the primary list and it is referenced for this
     * type.
     */
    public boolean contains(XBRLDocument document) {
      return m_priLinkbaseList.contains(document) &&
             m_taxonomySet.isReferencedByLinkbaseRef(m_linkType,
                                                     (Linkbase) document);
    }
  }

  /**
   * The schema counterpart of LinkbaseListWrapper, filtering the primary schemas by
   * isReferencedBySchemaRef.
   */
  private static class XMLSchemaListWrapper
    implements XBRLDocumentList, Serializable {

    // @see Serializable
    private static final long serialVersionUID = -8599659639585689803L;
    private final TaxonomySet m_taxonomySet;
    private final XBRLDocumentList m_priSchemaList;


    public XMLSchemaListWrapper(TaxonomySet taxonomySet,
                                XBRLDocumentList priSchemaList) {
      m_taxonomySet   = taxonomySet;
      m_priSchemaList = priSchemaList;
    }


    /**
     * Finds the index-th referenced schema in primary order, with the same counting as
     * LinkbaseListWrapper.get.
     */
    public XBRLDocument get(int index) {
      int i    = 0;
      int size = m_priSchemaList.size();

      for (int j = 0; j < size; j++) {
        XMLSchema xmlSchema = (XMLSchema) m_priSchemaList.get(j);

        if (m_taxonomySet.isReferencedBySchemaRef(xmlSchema)) {

          if (i++ == index)
            return xmlSchema;
        }
      }

      throw new IndexOutOfBoundsException("Index: " +
                                          index + ", Size: " +
                                          size());
    }


    /**
     * The referenced-schema count, recomputed on each call.
     */
    public int size() {
      int result = 0;
      int size   = m_priSchemaList.size();

      for (int j = 0; j < size; j++) {
        XMLSchema xmlSchema = (XMLSchema) m_priSchemaList.get(j);

        if (m_taxonomySet.isReferencedBySchemaRef(xmlSchema)) {
          result++;
        }
      }

      return result;
    }


    /**
     * True only for a schema that is in the primary list and currently referenced by a schemaRef.
     */
    public boolean contains(XBRLDocument document) {
      return m_priSchemaList.contains(document) &&
             m_taxonomySet.isReferencedBySchemaRef(
               (XMLSchema) document);
    }
  }

  /**
   * Matches numeric items (type 2) whose unit is the same object as the given unit. Used by
   * removeUnit to find the references that block removal.
   */
  private static class UnitFilter implements InstanceElementFilter {

    private Unit unit;


    public UnitFilter(Unit unit) {
      this.unit = unit;
    }


    public boolean accept(InstanceElement child) {

      // type 2: numeric item
      if (child.getElementType() == 2) {
        return ((NumericItem) child).getUnit() == unit;
      }

      return false;
    }
  }

  /**
   * Matches items of type 2 or 3 whose context is the same object as the given context, compared
   * by identity. Used by removeContext.
   */
  private static class ContextFilter implements InstanceElementFilter {

    private Context context;


    public ContextFilter(Context context) {
      this.context = context;
    }


    public boolean accept(InstanceElement child) {
      short type = child.getElementType();

      // only items (types 2 and 3) refer to a context
      if ((type != 3) &&
           (type != 2))
        return false;

      return ((Item) child).getContext() == context;
    }
  }


  /**
   * A non-static inner class, so getRealElement can return the enclosing instance. It holds the
   * children that the instance exposes as its own.
   */
  private final class RootElement extends InstanceElementImpl {

    // @see Serializable
    private static final long serialVersionUID = 8346743876081752719L;

    /**
     * Created lazily, either by initChildren with a positive size or by getChildren.
     */
    private InstanceElementListImpl m_children;


    public RootElement(Instance ownerInstance) {
      super(ownerInstance);
    }


    /**
     * Only element types 2, 3 and 4 may be top-level children. Anything else throws before it is
     * added.
     */
    protected void checkChild(InstanceElement newChild) {
      short type = newChild.getElementType();

      if ((type != 3) &&
           (type != 2) &&
           (type != 4)) {
        throw new XBRLDataException(
          4103,
          null,
          null);
      }
    }


    public short getElementType() {
      return 1;
    }


    /**
     * Hands back the enclosing instance, so code working with the real element sees the Instance
     * rather than this helper.
     */
    protected InstanceElement getRealElement() {
      return InstanceImpl.this;
    }


    /**
     * Pre-sizes the list only if it does not exist yet. A size of zero or less leaves it null, so
     * hasChildren still avoids allocation.
     */
    public synchronized void initChildren(int listSize) {

      if (m_children == null) {

        if (listSize > 0) {
          m_children = new InstanceElementListImpl(listSize);
        }
      }
    }


    /**
     * Never allocates, which is why the tree walks in InstanceImpl ask this before calling
     * getChildren.
     */
    public synchronized boolean hasChildren() {
      return ((m_children != null) && (m_children.size() > 0));
    }


    /**
     * The first call creates an empty list, so callers always get a non-null list they can add to.
     */
    public synchronized InstanceElementList getChildren() {

      if (m_children == null) {
        m_children = new InstanceElementListImpl();
      }

      return m_children;
    }
  }
}
