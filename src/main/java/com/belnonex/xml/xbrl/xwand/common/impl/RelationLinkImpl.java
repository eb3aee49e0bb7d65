/*
 * Keeps one node of a graph of relationship links: each node has an anchor, an ordered list of
 * child links, a transient list of parent links, and for each child a list of link information
 * records (arcs) that connect this node to it. Structural changes go through insertChild and
 * removeChild, which update the parent's children and the child's parents together. Arcs are
 * attached only afterwards through addLinkInformation, which requires that the parent-child edge
 * already exists and then records the owning model on the arc. The resolution methods choose among
 * competing arcs by priority, with a prohibited arc outranking an optional one of equal priority.
 * Subclasses supply the root link list, node creation, the loading flag and the per-type
 * validation of arcs.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.LinkInformationInt;
import com.belnonex.xml.xbrl.xwand.common.internal.RelationLinkInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class RelationLinkImpl extends LinkImpl
    implements RelationLinkInt{

  private static final long serialVersionUID = 3542198244840484833L;
  /**
   * Null until setAnchor is called; the Anchor-based insertChild refuses to run while it is null,
   * and anchor lookups compare against it by identity.
   */
  private Anchor anchor;
  /**
   * Order is meaningful: insertChild places a child at the position of its next sibling, and
   * searches walk the children in this order.
   */
  private LinkListImpl children;
  /**
   * Not serialized; readObject rebuilds it by having each deserialized parent re-register itself
   * with its own children.
   */
  private transient LinkListImpl parents;
  /**
   * Maps each child link to its live list of link information; insertChild creates the entry the
   * first time a link becomes a child, and later moves keep the same list.
   */
  private Map relLinkToLinkInfoListMap;
  /**
   * Created lazily by getLinkInformationList to hold empty lists handed out for links that are not
   * children yet; insertChild adopts such a list, so a reference obtained earlier becomes the
   * child's real list.
   */
  private Map relLinkToLinkInfoListMapForMissingChildren;

  public RelationLinkImpl(){
    // Small initial capacities; the map for missing children is left null until first needed.
    children = new LinkListImpl(4);
    parents = new LinkListImpl(1);
    relLinkToLinkInfoListMap = new HashMap(4);
  }

  public final Anchor getAnchor(){ return anchor; }

  public void setAnchor(Anchor anchor){
    // Only a non-null anchor is validated, so passing null simply clears the anchor.
    if(anchor != null) checkAnchor(anchor);
    this.anchor = anchor;
  }

  public final LinkList getChildren(){ return children; }
  /**
   * A null next sibling appends the child at the end of the list.
   */
  public final void addChild(RelationLink child){ insertChild(child, null); }
  public RelationLinkModel addChild(Anchor child, XLinkDecl xLinkDecl,
                                    String arcrole){
    return insertChild(child, null, xLinkDecl, arcrole);
  }

  public final void insertChild(RelationLink child, RelationLink nextSibling){
    if(child == null) throw new NullPointerException();
    // A child must have the same link type as this parent; mixing types is rejected before
    // anything changes.
    if(child.getLinkType() != getLinkType())
      throw new XBRLDataException(XBRLDataException.ERROR_INVALID_RELATION_LINK, null, null);
    // The next sibling counts as valid only if it is already a child of this link, which is
    // checked through its parent list.
    if(nextSibling != null && !nextSibling.getParents().contains(this))
      throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);

    // While loading, the duplicate-anchor check over the child's subtree is skipped; otherwise it
    // runs before any state changes, so a failure leaves the graph untouched.
    if(!isLoading()){
      ((RelationLinkInt)child).
                  checkDescendantAndSelf(new HashSet());
    }

    // Re-inserting an existing child moves it: it is detached and reinserted, and its arc list is
    // kept because the map entry is not touched.
    if(child.getParents().contains(this)){
      // Moving a child in front of itself is meaningless, so the call returns without changing
      // anything.
      if(child == nextSibling) return;
      children.remove(child);
      ((RelationLinkInt)child).removeParent(this);
    }

    // The index is computed after the old position was removed; for example, with children
    // [A,B,C], moving A before C removes A to give [B,C], indexOf(C) is 1, and the result is
    // [B,A,C].
    int idx = nextSibling == null ? children.size() : children.indexOf(nextSibling);
    children.add(idx, child);
    ((RelationLinkInt)child).addParent(this);

    LinkInformationList liList = (LinkInformationList)
                       relLinkToLinkInfoListMap.get(child);
    if(liList == null){
      if(relLinkToLinkInfoListMapForMissingChildren == null ||
         !relLinkToLinkInfoListMapForMissingChildren.containsKey(child)){
        // No list was handed out earlier for this link, so a fresh empty one is created.
        relLinkToLinkInfoListMap.put(child, new LinkInformationListImpl());
      }else{
        // Adopts the empty list previously returned for this not-yet-child link and removes it
        // from the missing-children map, so both maps never hold the same key.
        relLinkToLinkInfoListMap.put(child,
           (LinkInformationList)relLinkToLinkInfoListMapForMissingChildren.
           remove(child));
      }
    }
  }

  /**
   * Builds a new arc from this link's anchor to the given anchor: it finds or creates the child
   * node, derives unique labels and an order value, validates the arc, links the nodes, registers
   * the arc and returns the model that owns it.
   */
  public RelationLinkModel insertChild(Anchor child, Anchor nextSibling,
                                       XLinkDecl xLinkDecl, String arcrole){

    if(child == null || xLinkDecl == null) throw new NullPointerException();
    // Labels and the arc source are derived from this link's anchor, so it must be set.
    if(getAnchor() == null) throw new IllegalStateException();

    /*-- get child relLink --*/
    RelationLink child_relLink = this.getRelationLinkByAnchor(child);
    LinkList rootRelLinks = getRootRelationLinks();

    // When the anchor is not in this link's subtree, the other root trees are searched so that the
    // same anchor reuses one existing node instead of getting a second one.
    if(child_relLink == null){
      /*-- child_relLink may be a root relationLink, another descendant
           of this->rootRelLinks(multiple-tes) --*/
      int rootRelLinks_size = rootRelLinks.size();
      for(int i=0; i<rootRelLinks_size; i++){
        RelationLink rootRelLink = (RelationLink)rootRelLinks.get(i);
        RelationLink relLink = rootRelLink.getRelationLinkByAnchor(child);
        if(relLink != null){
          child_relLink = relLink;
          break;
        }
      }

      /*-- child_relLink has to be newly created --*/
      if(child_relLink == null){
        // No node holds the anchor anywhere, so a new one is created; setAnchor runs checkAnchor
        // on it.
        child_relLink = createRelationLink();
        child_relLink.setAnchor(child);
      }
    }

    /*-- get nextSiblingAnchor --*/
    RelationLink nextSiblingLink = null;
    // The next sibling is matched by anchor identity among the direct children only; an anchor
    // that is not a direct child is an error.
    if(nextSibling != null){
      LinkList children = getChildren();
      int size = children.size();
      for(int i=0; i<size; i++){
        RelationLink child_ = (RelationLink)children.get(i);
        if(child_.getAnchor() == nextSibling){
          nextSiblingLink = child_;
          break;
        }
      }
      if(nextSiblingLink == null)
        throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
    }

    /*-- get arc order --*/
    int order, order_;
    // order counts the existing child models for this role and arcrole, and order_ counts the arcs
    // already stored for this particular child; both are used to derive labels, and order is also
    // used for the arc order.
    LinkModelList relModels = getChildModels(RelationLink.FILTER_ORDERING,
                                          xLinkDecl.getRole(), arcrole);
    order = relModels.size();
    order_ = getLinkInformationList(child_relLink).size();

    /*-- get LI-labels --*/
    String fromLabel = XBRLUtils.getName(getAnchor());
    String toLabel = XBRLUtils.getName(child);
    if(fromLabel == null) fromLabel = "src";
    if(toLabel == null) toLabel = "dest";
    // Suffixes keep labels distinct; for example, with two existing models the source label
    // becomes name_3, and with one existing arc to the child the target label becomes name_2.
    if(order > 0){
      fromLabel += "_" + (order+1);
    }
    if(order_ > 0){
      toLabel += "_" + (order_+1);
    }

    /*-- set LI order -- create new LI --*/
    LinkInformation linkInformation =
                    xLinkDecl.createLinkInformation(getLinkType(),
                                                    fromLabel, toLabel,
                                                    arcrole);
    // The new arc is ordered after the last existing model: a last order of 2.5 gives floor(2.5)+1
    // = 3.0. With no existing models, the order the XLinkDecl assigned is left unchanged.
    if(order > 0){
      double order__ = ((RelationLinkModel)relModels.get(order-1)).
                    getLinkInformation().getArc().getOrder();
      order__ = Math.floor(order__) + 1.0;
      linkInformation.getArc().setOrder(order__);
    }

    /*-- change resr/locr to res/loc --*/
    linkInformation = LinkbaseUtils.
                               changeLinkInformation(linkInformation, getAnchor());

    /*-- check LI --*/
    checkLinkInformation(linkInformation);

    /*-- add relationLinks -- add linkInformation --*/
    insertChild(child_relLink, nextSiblingLink);
    // Registering with the XLinkDecl has to come first, because addLinkInformation rejects arcs
    // that are not registered to their XLinkDecl.
    xLinkDecl.addLinkInformation(linkInformation);
    addLinkInformation(child_relLink, linkInformation);

    /*-- if child_relLink is a descendant of another rootRelLink
         remove from root list --*/
    if(rootRelLinks.contains(child_relLink) &&
       LinkbaseUtils.isDescendantOfAnotherRootRelationLink(rootRelLinks,
                                                  child_relLink)){
      removeRootRelationLink(child_relLink);
    }

    // addLinkInformation has just set the owning model, so this cast returns the model created for
    // the new arc.
    return (RelationLinkModel)linkInformation.getOwnerLinkModel();
  }

  /**
   * Drops every arc to the child, then the edge itself; the return value reports only whether the
   * edge existed.
   */
  public final boolean removeChild(RelationLink child){
    if(child == null) return false;
    LinkInformationList linkInformationList = getLinkInformationList(child);
    // Iterates from the end so that removals do not shift the entries still to be visited.
    for(int i=linkInformationList.size()-1; i>=0; i--){
      LinkInformation linkInformation = linkInformationList.get(i);
      removeLinkInformation(child, linkInformation);
    }

    boolean b = children.remove(child);
    if(b){
      ((RelationLinkInt)child).removeParent(this);
    }
    return b;
  }

  /**
   * Without a filter, role or arcrole, the live children list is returned; otherwise the filter
   * builds the result.
   */
  public final LinkList getChildren(RelationLinkFilter filter, String role,
                                    String arcrole){
    if(filter == null) filter = RelationLink.FILTER_DO_NOTHING;
    if(filter == RelationLink.FILTER_DO_NOTHING && role == null &&
       arcrole == null){
      return getChildren();
    }else{
      return filter.filter(this, getChildren(), role, arcrole);
    }
  }

  /**
   * Yields one model per resolved arc, so a child linked by several distinct arcs appears several
   * times. Arcs that already have an owner model reuse it, and only those without one get a new
   * model.
   */
  public final LinkModelList getChildModels(RelationLinkFilter filter,
                                            String role, String arcrole){

    LinkModelListImpl models = new LinkModelListImpl();
    LinkList children = getChildren();
    int size = children.size();
    for(int i=0; i<size; i++){
      RelationLink child = (RelationLink)children.get(i);
      LinkInformationList linkInfos =
          getResolvedLinkInformationList(child, role, arcrole);
      int size2 = linkInfos.size();
      for(int j=0; j<size2; j++){
        LinkInformationInt linkInformation = (LinkInformationInt)linkInfos.get(j);
        models.add(linkInformation.getOwnerLinkModel() != null ? 
                   (RelationLinkModel)linkInformation.getOwnerLinkModel() : 
                   new RelationLinkModelImpl(this, child, linkInformation));
      }
    }

    // The filter is applied to the finished model list, after the role and arcrole restriction has
    // already been applied through resolution.
    if(filter == null) filter = RelationLink.FILTER_DO_NOTHING;
    if(filter == RelationLink.FILTER_DO_NOTHING)
      return models;
    else
      return filter.filter(models, null, null);
  }

  /**
   * The live parent list, which readObject rebuilds after deserialization.
   */
  public final LinkList getParents(){ return parents; }

  /**
   * Like getChildren with a filter: the live list is returned only when no filter, role or arcrole
   * is given.
   */
  public final LinkList getParents(RelationLinkFilter filter,
                                   String role, String arcrole){
    if(filter == null) filter = RelationLink.FILTER_DO_NOTHING;
    if(filter == RelationLink.FILTER_DO_NOTHING && role == null &&
       arcrole == null){
      return getParents();
    }else{
      return filter.filter(getParents(), this, role, arcrole);
    }
  }

  /**
   * Mirrors getChildModels upward: each parent is asked for its resolved arcs to this link, and a
   * model is built or reused for each one.
   */
  public final LinkModelList getParentModels(RelationLinkFilter filter,
                                             String role, String arcrole){

    LinkModelListImpl models = new LinkModelListImpl();
    LinkList parents = getParents();
    int size = parents.size();
    for(int i=0; i<size; i++){
      RelationLink parent = (RelationLink)parents.get(i);
      LinkInformationList linkInfos =
          parent.getResolvedLinkInformationList(this, role, arcrole);
      int size2 = linkInfos.size();
      for(int j=0; j<size2; j++){
        LinkInformationInt linkInformation = (LinkInformationInt)linkInfos.get(j);
        models.add(linkInformation.getOwnerLinkModel() != null ? 
                   (RelationLinkModel)linkInformation.getOwnerLinkModel() : 
                   new RelationLinkModelImpl(parent, this, linkInformation));
      }
    }

    if(filter == null) filter = RelationLink.FILTER_DO_NOTHING;
    if(filter == RelationLink.FILTER_DO_NOTHING)
      return models;
    else
      return filter.filter(models, null, null);
  }

  /**
   * Re-adding an existing parent moves it to the end instead of creating a duplicate, so each
   * parent appears at most once.
   */
  public final void addParent(RelationLink parent){
    if(parents.contains(parent)){
      parents.remove(parent);
    }
    parents.add(parent);
  }

  /**
   * Called by insertChild and removeChild on the child side; callers keep the parent's children
   * list consistent with it.
   */
  public final boolean removeParent(RelationLink parent){
    return parents.remove(parent);
  }

  /**
   * Children get their live list. Any other link gets an empty list that is cached per link under
   * a lock on the main map, so repeated calls return the same object and insertChild can later
   * adopt it.
   */
  public final LinkInformationList getLinkInformationList(RelationLink child){
    if(child == null) throw new NullPointerException();

    LinkInformationList list =
      (LinkInformationList)relLinkToLinkInfoListMap.get(child);

    if(list != null){
      return list;
    }else{
      /*-- for empty LinkInformationList to be returned for
           the relationLinks which are not currently children of this --*/
      LinkInformationList tmp;
      synchronized(relLinkToLinkInfoListMap){
        if(relLinkToLinkInfoListMapForMissingChildren == null){
          relLinkToLinkInfoListMapForMissingChildren = new HashMap(1);
        }
        tmp = (LinkInformationList)
              relLinkToLinkInfoListMapForMissingChildren.get(child);
        if(tmp == null){
          tmp = new LinkInformationListImpl();
          relLinkToLinkInfoListMapForMissingChildren.put(child, tmp);
        }
      }
      return tmp;
    }
  }

  /**
   * Attaches an arc to an existing parent-child edge and makes a new model its owner; adding an
   * arc already owned by this same edge moves it to the end of the list.
   */
  public final void addLinkInformation(RelationLink child,
                                       LinkInformation linkInformation){
    if(child == null || linkInformation == null) throw new NullPointerException();
    // Arcs may only be attached after insertChild has made this link a parent of the child.
    if(!child.getParents().contains(this)){
      throw new XBRLDataException(XBRLDataException.ERROR_NO_PARENT_CHILD_RELATION_EXISTS_BETWEEN_LINKS, null, new Object[]{this, child});
    }

    checkLinkInformation(linkInformation);

    // The entry is non-null for a real child, because the parent check above passed and
    // insertChild creates the entry whenever it links a child.
    LinkInformationListImpl li_list =
           (LinkInformationListImpl)relLinkToLinkInfoListMap.get(child);

    final RelationLinkModel linkModel = (RelationLinkModel)linkInformation.getOwnerLinkModel();

    boolean to_the_same_LinkModel = (linkModel != null &&
        linkModel.getParentRelationLink() == this &&
        linkModel.getChildRelationLink() == child);

    // Remove and re-add: this keeps a single copy of the arc in the list and places it at the end.
    if(to_the_same_LinkModel){ //everything is OK
      li_list.remove(linkInformation); //if exists, will be removed
    }else{

      /*-- check --*/
      XLinkDecl xLinkDecl = linkInformation.getOwnerXLinkDecl();
      XBRLDocument ownerDocument = xLinkDecl.getOwnerDocument();

      // An arc can belong to only one model, so one owned by a different edge is rejected.
      if(linkModel != null){
        throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_ALREADY_REGISTERED_TO_ANOTHER_LINK, null, null);
      }

      if(!((LinkInformationInt)linkInformation).isRegisteredToXLinkDecl()){
        throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_NOT_REGISTERED_TO_XLINK_DECL, null, null);
      }

      if(!ownerDocument.getXLinkDecls().contains(xLinkDecl)){
        throw new XBRLDataException(XBRLDataException.ERROR_XLINK_DECL_NOT_REGISTERED_TO_XBRL_DOCUMENT, null, null);
      }

      RelationLinkModelImpl linkModel_ =
                            new RelationLinkModelImpl(this, child,
                                                      linkInformation);

      /*-- ownership --*/
      ((LinkInformationInt)linkInformation).setOwnerLinkModel(linkModel_);
    }

    li_list.add(linkInformation);
  }

  /**
   * Returns false for null arguments, for an unknown child, or for an arc not in the list;
   * ownership is cleared only when the arc was actually removed.
   */
  public final boolean removeLinkInformation(RelationLink child,
                                             LinkInformation linkInformation){
    if(child == null || linkInformation == null) return false;
    LinkInformationListImpl li_list =
                  (LinkInformationListImpl)relLinkToLinkInfoListMap.get(child);
    if(li_list == null) return false;
    boolean b = li_list.remove(linkInformation);

    /*-- remove ownership --*/
    if(b){
      ((LinkInformationInt)linkInformation).setOwnerLinkModel(null);
    }
    return b;
  }

  /**
   * Returns a new list containing the stored arcs whose XLinkDecl role and arcrole match, with
   * null matching anything; no priority resolution is done here.
   */
  public final LinkInformationList getLinkInformationList(RelationLink child,
                                                          String role,
                                                          String arcrole){
    if(child == null) throw new NullPointerException();

    LinkInformationList list = getLinkInformationList(child);

    LinkInformationListImpl list2 = new LinkInformationListImpl(list.size());
    int list_size = list.size();
    for(int i=0; i<list_size; i++){
      LinkInformation li = list.get(i);

      if((role == null ||
          role.equals(li.getArc().getOwnerXLinkDecl().getRole())) &&
         (arcrole == null ||
          arcrole.equals(li.getArc().getArcrole()))){
        list2.add(li);
      }
    }
    return list2;
  }

  /**
   * Scans all arcs to the child and keeps one winner, or returns null if none match. A later
   * matching arc replaces the winner when its priority is equal or higher, except that at equal
   * priority an optional arc does not replace a prohibited one. For example, arcs with priority 0
   * optional, 1 prohibited and 1 optional resolve to the prohibited arc of priority 1.
   */
  public final LinkInformation getResolvedLinkInformation(RelationLink child,
                                                          String role,
                                                          String arcrole){

    if(child == null) throw new NullPointerException();

    LinkInformationList linkInfos = getLinkInformationList(child);
    LinkInformation linkInfo = null;
    int linkInfoPriority = 0;
    int size = linkInfos.size();
    for(int i=0; i<size; i++){
      LinkInformation linkInfo_ = linkInfos.get(i);
      Arc arc_ = linkInfo_.getArc();
      XLinkDecl xLinkDecl_ = arc_.getOwnerXLinkDecl();
      int priority = arc_.getPriority();

      // While there is no winner yet, the first arc that matches the role and arcrole is taken
      // whatever its priority.
      if(linkInfo == null || priority >= linkInfoPriority){
        if(role == null ||
            XBRLUtils.equals(role, xLinkDecl_.getRole())){
          if(arcrole == null ||
              XBRLUtils.equals(arcrole, arc_.getArcrole())){
            if(linkInfo == null ||
                priority != linkInfoPriority ||
                !"prohibited".equals(linkInfo.getArc().getUse()) ||
                !"optional".equals(arc_.getUse())){
              linkInfo = linkInfo_;
              linkInfoPriority = priority;
            }
          }
        }
      }
    }
    return linkInfo;
  }

  /**
   * Groups the role- and arcrole-filtered arcs by the signature Utils computes from each arc and
   * keeps one winner per group, using the same priority and prohibited-over-optional rule as
   * getResolvedLinkInformation.
   */
  public final LinkInformationList getResolvedLinkInformationList(RelationLink child,
                                                                  String role,
                                                                  String arcrole){

    if(child == null) throw new NullPointerException();
    LinkInformationList linkInfos = getLinkInformationList(child, role,
                                                        arcrole);

    // With fewer than two arcs there is nothing to resolve, and the filtered copy is returned as
    // it is.
    if(linkInfos.size() < 2) return linkInfos;

    LinkInformationListImpl resolved = new LinkInformationListImpl();

    OrderedHashMap linkInfoAndPriorityHash = new OrderedHashMap();

    int size = linkInfos.size();
    for(int i=0; i<size; i++){
      LinkInformation linkInfo_ = linkInfos.get(i);
      Arc arc_ = linkInfo_.getArc();

      String key = Utils.getSignature((ArcInt)arc_);
      int priority = arc_.getPriority();

      LinkInformation li = (LinkInformation)
                           linkInfoAndPriorityHash.get(key);
      if(li == null || priority >= li.getArc().getPriority()){
        if(li == null || priority != li.getArc().getPriority() ||
           !"prohibited".equals(li.getArc().getUse()) ||
           !"optional".equals(arc_.getUse())){
            linkInfoAndPriorityHash.put(key, linkInfo_);
          }
      }
    }

    Iterator it = linkInfoAndPriorityHash.values();
    while(it.hasNext()){
      resolved.add((LinkInformation)it.next());
    }
    return resolved;
  }

  /**
   * Like the filtered variant, but arcs are grouped by their role and arcrole pair, so one winner
   * remains per network.
   */
  public final LinkInformationList getResolvedLinkInformationList(RelationLink child){

    if(child == null) throw new NullPointerException();
    LinkInformationList linkInfos = getLinkInformationList(child);

    // With fewer than two arcs, the stored list itself is returned rather than a copy.
    if(linkInfos.size() < 2) return linkInfos;

    LinkInformationListImpl resolved = new LinkInformationListImpl();

    OrderedHashMap linkInfoAndPriorityHash = new OrderedHashMap();

    int size = linkInfos.size();

    for(int i=0; i<size; i++){
      LinkInformation linkInfo_ = linkInfos.get(i);
      Arc arc_ = linkInfo_.getArc();
      String key = Utils.getSignature(arc_.getOwnerXLinkDecl().getRole(),
                                      arc_.getArcrole());
      int priority = arc_.getPriority();

      LinkInformation li = (LinkInformation)
                           linkInfoAndPriorityHash.get(key);

      if(li == null || priority >= li.getArc().getPriority()){
        if(li == null || priority != li.getArc().getPriority() ||
           !"prohibited".equals(li.getArc().getUse()) ||
           !"optional".equals(arc_.getUse())){
            linkInfoAndPriorityHash.put(key, linkInfo_);
          }
      }
    }

    Iterator it = linkInfoAndPriorityHash.values();
    while(it.hasNext()){
      resolved.add((LinkInformation)it.next());
    }
    return resolved;
  }

  public final RelationLink getRelationLinkByAnchor(Anchor anchor){
    return getRelationLinkByAnchor(anchor, null, null, null);
  }

  /**
   * Anchors are compared by identity. The visited set passed down stops the search from looping
   * when the graph contains cycles.
   */
  public RelationLink getRelationLinkByAnchor(Anchor anchor,
                                              RelationLinkFilter filter,
                                              String role, String arcrole){
    if(this.anchor == anchor) return this;
    return getRelationLinkByAnchor_sub(anchor, filter, role, arcrole,
                                       new HashSet());
  }

  public final RelationLink getRelationLinkByAnchor_sub(
          Anchor anchor,
          RelationLinkFilter filter, String role, String arcrole,
          Set childrenCheckedSet){

    // The anchor is compared before the visited check, so a node reached a second time can still
    // match.
    if(this.anchor == anchor) return this;
    if(childrenCheckedSet.contains(this)) return null;
    childrenCheckedSet.add(this);

    if(filter == null) filter = RelationLink.FILTER_DO_NOTHING;
    // The unfiltered search follows the raw children; the filtered search follows only the
    // children reachable through resolved models that pass the filter.
    if(filter == RelationLink.FILTER_DO_NOTHING && role == null &&
       arcrole == null){
      LinkList children = getChildren();
      int size = children.size();
      for(int i=0; i<size; i++){
        RelationLink child = (RelationLink)children.get(i);
        RelationLink found =
          ((RelationLinkInt)child).getRelationLinkByAnchor_sub(
              anchor, filter, role, arcrole, childrenCheckedSet);
        if(found != null){
          return found;
        }
      }
    }else{
      LinkModelList childModels = getChildModels(filter,
                                                 role, arcrole);
      int size = childModels.size();
      for(int i=0; i<size; i++){
        RelationLinkModel childModel = (RelationLinkModel)childModels.get(i);
        RelationLink child = childModel.getChildRelationLink();
        RelationLink found =
          ((RelationLinkInt)child).getRelationLinkByAnchor_sub(
              anchor, filter, role, arcrole, childrenCheckedSet);
        if(found != null){
          return found;
        }
      }
    }
    return null;
  }

  protected abstract void checkLinkInformation(LinkInformation linkInfo);

  /**
   * Skipped while loading. An element declaration must be registered to its schema and share this
   * link's taxonomy set; a user element must be registered to its instance and belong to the same
   * taxonomy set or instance as this link. In both cases no other node in the root trees may
   * already hold the anchor.
   */
  protected void checkAnchor(Anchor anchor){
    if(!isLoading()){
      if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL){ //must be ELEMENT_DECL
        ElementDecl _locator = (ElementDecl)anchor;
        XMLSchema ownerXMLSchema = _locator.getOwnerXMLSchema();

        if(!((ElementDeclInt)_locator).isRegistered()){
          throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_DECL_NOT_REGISTERED_TO_XML_SCHEMA, null, null);
        }

        if(ownerXMLSchema.getOwnerTaxonomySet() !=
           XBRLUtils.getRelatedTaxonomySet(this)){
          throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
        }

        // Subclasses can relax the duplicate check for some declarations; the default always
        // applies it.
        if(mayBeRegisteredToAnotherLink(_locator)){
          LinkList rootRelLinks = getRootRelationLinks();
          int rootRelLinks_size = rootRelLinks.size();
          for(int i=0; i<rootRelLinks_size; i++){
            RelationLink rootRelLink = (RelationLink)rootRelLinks.get(i);
            RelationLink relLink = rootRelLink.getRelationLinkByAnchor(_locator);
            // Finding this very node is allowed, so setting the same anchor again does not fail.
            if(relLink != null && relLink != this){
              throw new XBRLDataException(XBRLDataException.ERROR_ANCHOR_ALREADY_REGISTERED_TO_ANOTHER_LINK, null, new Object[]{relLink});
            }
          }
        }
      }else if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT){ //user element
        UserElement _resource = (UserElement)anchor;
        Instance i = _resource.getOwnerInstance();
        if(!i.getUserElementsByElementDecl(_resource.getElementDecl()).
            contains(_resource)){
          throw new XBRLDataException(XBRLDataException.ERROR_USER_ELEMENT_NOT_REGISTERED_TO_INSTANCE, null, null);
        }

        Object rootObj = XBRLUtils.getOwnerXBRLObject(this);

        if(rootObj instanceof TaxonomySet){
          if(i.getTaxonomySet() != rootObj){
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
          }
        }else if(rootObj instanceof Instance){
          if(i != rootObj){
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL, null, null);
          }
        }

        LinkList rootRelLinks = getRootRelationLinks();
        int rootRelLinks_size = rootRelLinks.size();
        for(int i1=0; i1<rootRelLinks_size; i1++){
          RelationLink rootRelLink = (RelationLink)rootRelLinks.get(i1);
          RelationLink relLink = rootRelLink.getRelationLinkByAnchor(_resource);
          if(relLink != null && relLink != this){
            throw new XBRLDataException(XBRLDataException.ERROR_ANCHOR_ALREADY_REGISTERED_TO_ANOTHER_LINK, null, new Object[]{relLink});
          }
        }
      }
    }
  }

  /**
   * Walks the subtree once, using the visited set, and fails if any node's anchor is already held
   * by a different node reachable from the roots. insertChild calls it before attaching a subtree
   * so that merging cannot create two nodes for one anchor.
   */
  public void checkDescendantAndSelf(Set checkedSet){
    if(checkedSet.contains(this)) return;
    checkedSet.add(this);

    Anchor anchor = getAnchor();
    if(anchor != null && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL){
      ElementDecl _locator = (ElementDecl)anchor;
      if(mayBeRegisteredToAnotherLink(_locator)){
        LinkList rootRelLinks = getRootRelationLinks();
        int rootRelLinks_size = rootRelLinks.size();
        for(int i=0; i<rootRelLinks_size; i++){
          RelationLink rootRelLink = (RelationLink)rootRelLinks.get(i);
          RelationLink relLink = rootRelLink.getRelationLinkByAnchor(_locator);
          if(relLink != null && relLink != this){
            throw new XBRLDataException(XBRLDataException.ERROR_ANCHOR_ALREADY_REGISTERED_TO_ANOTHER_LINK, null, new Object[]{relLink});
          }
        }
      }
    }else if(anchor != null && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT){
      UserElement _resource = (UserElement)anchor;
      LinkList rootRelLinks = getRootRelationLinks();
      int rootRelLinks_size = rootRelLinks.size();
      for(int i=0; i<rootRelLinks_size; i++){
        RelationLink rootRelLink = (RelationLink)rootRelLinks.get(i);
        RelationLink relLink = rootRelLink.getRelationLinkByAnchor(_resource);
        if(relLink != null && relLink != this)
          throw new XBRLDataException(XBRLDataException.ERROR_ANCHOR_ALREADY_REGISTERED_TO_ANOTHER_LINK, null, new Object[]{relLink});
      }
    }

    LinkList children = getChildren();
    int children_size = children.size();
    for(int i=0; i<children_size; i++){
      RelationLink r = (RelationLink)children.get(i);
      ((RelationLinkInt)r).checkDescendantAndSelf(checkedSet);
    }
  }

  protected boolean mayBeRegisteredToAnotherLink(ElementDecl locator){ return true; }
  protected abstract LinkList getRootRelationLinks();
  protected abstract RelationLink createRelationLink();
  protected abstract boolean removeRootRelationLink(RelationLink rootRelLink);
  protected abstract boolean isLoading();

  /**
   * Depth-first walk that feeds each usable arc from this node to its children into arcNetworkSet,
   * which is given the parent, child and arc of each edge. Each node is visited at most once
   * through checkedRelLinks, so cycles end the walk.
   */
  public final void checkArcLoop(HashSet checkedRelLinks,
                                 ArcNetworkSet arcNetworkSet)
                                      throws XBRLDataException{
    short linkType = getLinkType();
    if(checkedRelLinks.contains(this)){
      return;
    }else{
      checkedRelLinks.add(this);
    }

    LinkList children = getChildren();
    int children_size = children.size();
    for(int i=0; i<children_size; i++){
      RelationLinkInt children_relLink = (RelationLinkInt)children.get(i);

      /*-- cut used="prohibitted" optional --*/
      LinkInformationList list = getLinkInformationList(children_relLink);
      // Resolution by role and arcrole is needed only when a child has more than one arc.
      if(list.size() > 1) {
        list = getResolvedLinkInformationList(children_relLink, null, null);
      }
      int list_size = list.size();
      for(int j=0; j<list_size; j++){
        LinkInformation li = list.get(j);
        Arc arc = li.getArc();
        String use = arc.getUse();

        // For links of unspecified type, user arcs that are neither generic nor declared in a GNL
        // XLinkDecl are skipped.
        if(linkType == Link.LINK_TYPE_UNSPECIFIED &&
           arc instanceof UserArc &&
           !((UserArc)arc).isGeneric() &&
           !LinkbaseUtils.isGNL(arc.getOwnerXLinkDecl())){
          continue;
        }

        // Prohibited arcs remove relationships, so they add no edge to the network.
        if(use != null && XBRLStringManager.isUseProhibited(use)){
          continue;
        }

        /*-- check linkInformation --*/
        arcNetworkSet.putArc(this, children_relLink, arc);
      }

      /*-- children --*/
      children_relLink.checkArcLoop(checkedRelLinks, arcNetworkSet);
    }
  }

  public String toString(){
    Anchor anchor = getAnchor();
    if(anchor != null){
      return "link for "+anchor.toString();
    }else{
      // Without an anchor, the description falls back to the superclass.
      return super.toString();
    }
  }

  /*-- fix default serialization for maintenance --*/
  private void readObject(ObjectInputStream inputStream) throws IOException,
      ClassNotFoundException {

    // Created before defaultReadObject because reading the fields can deserialize descendants
    // whose own readObject calls addParent on this object when the graph loops back to it.
    this.parents = new LinkListImpl(1);
    inputStream.defaultReadObject();

    /*-- maintenance --*/
    LinkList children = getChildren();
    int children_size = children.size();
    // Re-registers this node as a parent of each child, restoring the transient parent lists from
    // the serialized child lists.
    for(int i=0; i<children_size; i++){
      RelationLinkInt child = (RelationLinkInt)children.get(i);
      child.addParent(this);
    }
  }
}
