package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Stack;

/**
 * A cursor like object by which a client can access relation links.
 * <P>
 * This class also provides several APIs for traversing the relation graph.
 */
public class RelationLinkCursor {

  private TaxonomySet taxonomySet;
  private String xlinkRole;
  private String arcrole;
  private boolean containProhibitedLinks;

  /**
   * Both constructors overwrite this value.
   */
  private short linkType = 1;

  // the current relation link
  private RelationLink current;

  // the link information for the current relation link
  private LinkInformation currentLinkInformation;

  // the filter for link models
  private RelationLinkFilter filter = RelationLink.FILTER_RESOLVING_AND_ORDERING;

  // the outbound arcs of the parent link of the current link.
  private LinkModelList siblingModels;

  // the outbound arcs of the current link.
  private LinkModelList childModels;

  // the index of the current relation link in its siblings.
  private int currentIndex;

  /**
   * Holds the link and link information of each ancestor. moveToChildAt pushes entries and
   * moveToParent pops them, so the stack's size is the depth.
   */
  private Stack ancestors = new Stack();

  /**
   * Instantiates a new RelationLinkCursor for the specified
   * <code>TaxonomySet</code>
   * and the specified <code>linkType</code>.
   * The current relation link will be set to the first relation link in the
   * contained link collection which is designated the specified root.
   *
   * @param taxonomySet the <code>TaxonomySet</code> that this cursor traverses.
   * @param linkType the type of links that this cursor traverses.
   * @param root the root relation link, represented by an
   * <code>ElementDecl</code>.
   */
  public RelationLinkCursor(TaxonomySet taxonomySet,
                            short linkType,
                            ElementDecl root) {
    this.taxonomySet = taxonomySet;
    this.linkType = linkType;
    currentLinkInformation = null;

    // Roots are searched in order, each one depth-first across all link roles and arc roles. The
    // first link whose anchor is root by identity wins. If none is found, current stays null.
    LinkList roots = XWandUtils.getRootRelationLinks(taxonomySet, linkType);
    for (int n = 0, count = roots.size(); n < count; n++) {
      RelationLink link = (RelationLink)roots.get(n);
      if (link.getAnchor() == root) {
        current = link;
        break;
      }
      else {
        // A link found below a root becomes the start with no ancestors, so hasParent is false and
        // moveToNext returns false until the cursor moves to a child.
        current = findDescendantLink(link, root, null, null);
        if (current != null)
          break;
      }
    }
  }

  /**
   * Creates new RelationLinkCursor with the specified <code>TaxonomySet</code>
   * and the specified <code>linkType</code>.
   *
   * @param taxonomySet the <code>TaxonomySet</code> that this cursor traverses.
   * @param linkType the type of links that this cursor traverses.
   * @param root the root relation link.
   */
  public RelationLinkCursor(TaxonomySet taxonomySet,
                            short linkType,
                            RelationLink root) {
    this.taxonomySet = taxonomySet;
    this.linkType = linkType;
    // The cursor starts with no siblings and no ancestors, whatever position root has in the
    // graph.
    current = root;
    currentLinkInformation = null;
  }

  private RelationLink findDescendantLink(RelationLink link,
                                          ElementDecl root,
                                          String xlinkRole,
                                          String arcrole) {
    // Uses the filter in effect at the call, which during construction is always the default
    // resolving filter.
    LinkModelList models =
        link.getChildModels(filter, xlinkRole, arcrole);

    for (int n = 0, count = models.size(); n < count; n++) {
      RelationLink current = (RelationLink)models.get(n).getLink();
      if (current.getAnchor() == root)
        return current;
      else {
        // The search result goes into the local variable current; the field of the same name is
        // not touched here.
        current = findDescendantLink(current, root, xlinkRole, arcrole);
        if (current != null)
          return current;
      }
    }

    return null;
  }

  /**
   * Returns the arc role of this cursor. The cursor traverses only arcs with
   * this role. <code>null</code> means that the cursor traverses all arcs.
   *
   * @return the arc role.
   */
  public String getArcrole() {
    return arcrole;
  }

  /**
   * Returns the extended link role of this cursor. The cursor traverses only
   * arcs contained in an extended link with this role.
   * <code>null</code> means that the cursor traverses arcs in all extended
   * links.
   *
   * @return the extended link role.
   */
  public String getXLinkRole() {
    return xlinkRole;
  }

  /**
   * Returns the link type of this cursor.
   */
  public short getLinkType() {
    return linkType;
  }

  /**
   * Returns whether prohibited arcs are contained or not in this cursor.
   * If <code>true</code>, the cursor traverses all arcs. Otherwise, only
   * unprohibited arcs are traversed.
   *
   * @return whether prohibited arcs are contained or not
   */
  public boolean isContainProhibitedLinks() {
    return containProhibitedLinks;
  }

  /**
   * Returns a <code>TaxonomySet</code> which relation links traversed by this
   * cursor belong to.
   *
   * @return a <code>TaxonomySet</code>.
   * @see TaxonomySet
   */
  public TaxonomySet getTaxonomySet() {
    return taxonomySet;
  }

  /**
   * Sets the arc role of this cursor.
   * <code>null</code> means that the cursor traverses all arcs.
   */
  public void setArcrole(String arcrole) {
    // Only an already loaded child list is reloaded. Otherwise the list is loaded on demand with
    // the new role.
    this.arcrole = arcrole;
    //clear the child models and reload again.
    if (childModels != null)
      reloadChildModels();
  }

  /**
   * Sets the extended link role of this cursor.
   * <code>null</code> means that the cursor traverses arcs in all extended
   * link roles.
   */
  public void setXLinkRole(String xlinkRole) {
    this.xlinkRole = xlinkRole;
    //clear the child models and reload again.
    if (childModels != null)
      reloadChildModels();
  }

  /**
   * Sets whether prohibited arcs are contained or not in this cursor. If
   * <code>true</code>, the cursor traverses all arcs. Otherwise, only
   * unprohibited arcs are traversed.
   */
  public void setContainProhibitedLinks(boolean containProhibitedLinks) {
    this.containProhibitedLinks = containProhibitedLinks;
    // The filter is updated before the reload so the reloaded children reflect the new setting.
    // Sibling lists keep the old setting until the cursor moves to a parent or child.
    updateFilter();
    //clear the child models and reload again.
    if (childModels != null)
      reloadChildModels();
  }

  /**
   * Returns the <code>RelationLink</code> at which the cursor is located.
   */
  public RelationLink getCurrent() {
    return current;
  }

  /**
   * Returns a LinkInformation corresponding to the current position of the
   * cursor.
   *
   * @return a LinkInformation corresponding to the current position of the
   * cursor, or null if the cursor is at the root.
   */
  public LinkInformation getCurrentLinkInformation() {
    return currentLinkInformation;
  }

  /**
   * Returns an index of the current relation link in its siblings.
   */
  public int getCurrentIndex() {
    return currentIndex;
  }

  /**
   * Returns <code>true</code> if the current relation link has a parent link.
   *
   * @return <code>true</code> if the current relation link has a parent link.
   */
  public boolean hasParent() {
    return !ancestors.isEmpty();
  }

  /**
   * Returns an number of the child relation links with the current filter
   * setting.
   */
  public int getChildCount() {
    loadChildModels();
    // Children are loaded on demand, and the count is zero when current is null.
    return (childModels == null) ? 0 : childModels.size();
  }

  /**
   * Moves to the next relation link with the current filter setting.
   */
  public boolean moveToNext() {
    // siblingModels is null at the start link and after returning to it, so there is no next
    // sibling there.
    if (siblingModels != null && currentIndex + 1 < siblingModels.size()) {
      ++currentIndex;
      LinkModel lm = siblingModels.get(currentIndex);
      current = (RelationLink)lm.getLink();
      currentLinkInformation = lm.getLinkInformation();
      // The cached children belonged to the previous link, so they are loaded again on demand.
      childModels = null;
    }
    else {
      return false;
    }

    return true;
  }

  /**
   * Move to the previous relation link with the current filter setting.
   */
  public boolean moveToPrevious() {
    // Index 0 has no previous sibling.
    if (siblingModels != null && currentIndex != 0) {
      --currentIndex;
      LinkModel lm = siblingModels.get(currentIndex);
      current = (RelationLink)lm.getLink();
      currentLinkInformation = lm.getLinkInformation();
      childModels = null;
    }
    else {
      return false;
    }

    return true;
  }

  /**
   * Moves to the parent of the current relation link.
   *
   * @return <code>false</code> if the current relation link has no parent
   *         link.
   */
  public boolean moveToParent() {
    if (ancestors.isEmpty()) {
      return false;
    }

    MyLinkModel lm = (MyLinkModel)ancestors.pop();
    siblingModels = null;
    currentIndex = 0;
    childModels = null;

    // With the stack now empty, the restored link is the start link. It has no sibling list, so
    // its stored link information is restored directly.
    if (ancestors.isEmpty()) {
      currentLinkInformation = lm.linkInformation;
      current = lm.link;
      return true;
    }

    // Siblings are reloaded from the grandparent with the current filter and roles, which may
    // differ from those in effect when the cursor went down.
    siblingModels =
        ((MyLinkModel)ancestors.peek()).link.
        getChildModels(filter, xlinkRole, arcrole);
    current = lm.link;
    currentLinkInformation = lm.linkInformation;

    for (int n = 0, count = siblingModels.size(); n < count; n++) {
      LinkModel sibling = siblingModels.get(n);
      // Both the link and its link information are compared by identity, so a link listed more
      // than once is matched at the position the cursor came from.
      if (sibling.getLink() == lm.link &&
          sibling.getLinkInformation() == lm.linkInformation) {
        currentIndex = n;
        current = (RelationLink)sibling.getLink();
        currentLinkInformation = sibling.getLinkInformation();
        break;
      }
    }

    return true;
  }

  /**
   * Moves to the first child link. Returns false if there is no child.
   */
  public boolean moveToFirstChild() {
    return moveToChildAt(0);
  }

  /**
   * Moves to the child link at the specified index. Returns false if there is
   * no child at the specified index.
   */
  public boolean moveToChildAt(int index) {
    loadChildModels();
    if (childModels == null || index >= childModels.size())
      return false;

    // The current link is pushed with its link information so moveToParent can restore both.
    ancestors.push(new MyLinkModel(current, currentLinkInformation));
    LinkModel lm = childModels.get(index);
    current = (RelationLink)lm.getLink();
    currentLinkInformation = lm.getLinkInformation();

    currentIndex = index;
    // The parent's child list becomes the new sibling list, so moveToNext and moveToPrevious work
    // at the new level.
    siblingModels = childModels;
    childModels = null;

    return true;
  }

  /**
   * Moves the cursor to the relation link whose
   * <code>ElementDecl</code> is the specified <code>elementDecl</code>.
   * <P>
   * The links below the current link are searched in depth-first order:
   * first the children, then the next sibling, then the next sibling of an
   * ancestor, until the search returns to the starting link.
   *
   * @param elementDecl a <code>ElementDecl</code> object linked with a
   *        relation link to move to.
   * @return <code>true</code> if a relation link has been found,
   * <code>false</code> otherwise.
   */
  public boolean moveToElementDecl(ElementDecl elementDecl) {
    // remember the anchor of the starting link
    Anchor anchor = getCurrent().getAnchor();
    int startDepth = getDepth();

    // begin with the children.
    while (true) {
      // Anchors are compared by identity with the declaration.
      if (getCurrent().getAnchor() == elementDecl)
        return true;

      // Each depth-first step goes down if possible, otherwise across.
      if (moveToFirstChild() || (getDepth() > startDepth && moveToNext()) ) {
        continue;
      }
      else {
        while (true) {
          // Climbing stops at an ancestor whose anchor equals the starting anchor, at the starting
          // link's depth, or when the stack is empty. Moves across are made only below the start,
          // so the walk stays in its subtree. On false the
          // cursor is left where the climb stopped.
          if (getDepth() <= startDepth || !moveToParent() || getCurrent().getAnchor() == anchor)
            return false;
          else if (getDepth() > startDepth && moveToNext()) {
            break;
          }
        }
      }
    }
  }

  /**
   * Visits the entire tree using the specified visitor and includes
   * or excludes the starting link.
   */
  public void visitDescendants(RelationLinkCursorVisitor visitor,
                               boolean includeStart) {

    // remember the anchor of the starting link
    Anchor anchor = getCurrent().getAnchor();
    int startDepth = getDepth();

    // begin with the children.
    while (true) {
      // With includeStart false, every link whose anchor equals the starting anchor is skipped,
      // not only the start itself.
      if (includeStart  || getCurrent().getAnchor() != anchor)
        visitor.visit(this);

      if (moveToFirstChild() || (getDepth() > startDepth && moveToNext())) {
        continue;
      }
      else {
        boolean done = false;
        while (true) {
          // Same stopping rule as moveToElementDecl. The cursor ends at the link where the climb
          // stopped.
          if (getDepth() <= startDepth || !moveToParent() || getCurrent().getAnchor() == anchor) {
            done = true;
            break;
          }
          else if (getDepth() > startDepth && moveToNext()) {
            break;
          }
        }
        if (done)
          break;
      }
    }
  }

  /**
   * Returns depth of the current relation link.
   */
  public int getDepth() {
    // Counts moves below the start link, so the start is depth 0 wherever it sits in the graph.
    return ancestors.size();
  }

  private void loadChildModels() {
    // The list stays cached until a move or a setter clears childModels.
    if (current != null && childModels == null) {
      childModels = current.getChildModels(filter, xlinkRole, arcrole);
    }
  }

  private void reloadChildModels() {
    childModels = null;
    loadChildModels();
  }

  private void updateFilter() {
    if (isContainProhibitedLinks()) {
      filter = RelationLink.FILTER_ORDERING;
    }
    else {
      filter = RelationLink.FILTER_RESOLVING_AND_ORDERING;
    }
  }

  /**
   * One ancestor position: the link and the link information it was reached through.
   */
  private static class MyLinkModel {
    RelationLink link;
    LinkInformation linkInformation;

    public MyLinkModel(RelationLink link,
                       LinkInformation linkInformation) {
      this.link = link;
      this.linkInformation = linkInformation;
    }
  }

}
