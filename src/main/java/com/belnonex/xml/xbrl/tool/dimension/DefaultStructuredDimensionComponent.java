/*
 * Wraps one DimensionComponent as a node in a parent/child tree, and the node also serves as its
 * own single-entry header list and header. The two add methods build the tree and set each child's
 * parent link. getDepth, getDimensionComponentAt and getHeaderObjectAt all walk that link upward.
 * getChildren and getDescendants flatten the tree into a list wrapped in a
 * ListDimensionComponentIterator, placing each parent before or after its children according to
 * the ORDER_ constants, while header, comparison and abstract queries are forwarded to the wrapped
 * component.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DefaultStructuredDimensionComponent implements StructuredDimensionComponent, StructuredHeaderList, StructuredHeader {
  private DimensionComponent dimensionComponent;
  /**
   * Created lazily by add, so it stays null for a leaf and every reader checks for null first.
   */
  private List children;
  private StructuredDimensionComponent parent;
  /**
   * @param dimensionComponent DimensionComponent
   */
  public DefaultStructuredDimensionComponent(final DimensionComponent dimensionComponent) {
    this.dimensionComponent = dimensionComponent;
  }
  public StructuredDimensionComponent getParent() {
    return parent;
  }
  public void setParent(final StructuredDimensionComponent parent) {
    this.parent = parent;
  }
  /**
   * Throws if the node has no children list or the index is out of range, so callers must stay
   * below getChildCount.
   */
  public StructuredDimensionComponent getChild(final int index) {
    return (StructuredDimensionComponent)children.get(index);
  }
  public int getChildCount() {
    return children != null ? children.size() : 0;
  }
  /**
   * With ORDER_PARENT_FIRST, or ORDER_ABSTRACT_PARENT_FIRST on an abstract node, this node is
   * inserted before its children; any other order appends it after them. Only direct children are
   * returned, never grandchildren.
   */
  public DimensionComponentIterator getChildren(final boolean withParent, final int order) {
    final List list = new ArrayList(getChildCount() + 1);
    for (int i = 0, length = getChildCount(); i < length; i++) {
      list.add(getChild(i));
    }
    if (withParent) {
      if (order == ORDER_PARENT_FIRST ||
          (order == ORDER_ABSTRACT_PARENT_FIRST && isAbstract())) {
        list.add(0, this);
      } else {
        list.add(this);
      }
    }
    return new ListDimensionComponentIterator(list);
  }
  /**
   * このインスタンスの畳み込みの深さを返す。
   * トップノードの深さが最も深く、ルートに行くのに従って浅くなる
   * （暗黙のルートノードを除く）
   * @return int
   */
  public int getDepth() {
    // Example: a node with no parent has depth -1, its child has depth 0, and a grandchild has
    // depth 1.
    return getParent() != null ? getParent().getDepth() + 1 : -1;
  }
  public DimensionComponentIterator getDescendants(final boolean withParent, final int order) {
    final ArrayList descendants = new ArrayList(getChildCount() + 1);
    // Example for root A with children B (holding D) and C, with withParent true:
    // ORDER_PARENT_FIRST yields A, B, D, C and ORDER_PARENT_LAST yields D, B, C, A.
    getDescendantsInternal(this, withParent, order, descendants);
    return new ListDimensionComponentIterator(descendants);
  }
  private void getDescendantsInternal(final StructuredDimensionComponent parent,
                                      final boolean withParent,
                                      final int order,
                                      final List descendants) {
    // Remembers where this subtree starts, so a parent-first node can be inserted ahead of all its
    // descendants once they have been added.
    final int orgIndex = descendants.size();
    for (int i = 0, length = parent.getChildCount(); i < length; i++) {
      // Descendants are always included together with their own node; withParent only controls
      // whether the starting node itself is added.
      getDescendantsInternal(parent.getChild(i), true, order, descendants);
    }
    if (withParent) {
      if (order == ORDER_PARENT_FIRST ||
          (order == ORDER_ABSTRACT_PARENT_FIRST && parent.isAbstract())) {
        descendants.add(orgIndex, parent);
      } else {
        descendants.add(parent);
      }
    }
  }
  public void add(final DefaultStructuredDimensionComponent child) {
    if (children == null) {
      children = new ArrayList(5);
    }
    children.add(child);
    // Sets the back link that getDepth and the depth lookups rely on.
    child.setParent(this);
  }
  public void add(final int index, final DefaultStructuredDimensionComponent child) {
    if (children == null) {
      children = new ArrayList(5);
    }
    children.add(index, child);
    child.setParent(this);
  }
  public void remove(final StructuredDimensionComponent child) {
    if (children != null) {
      children.remove(child);
    }
  }
  public void removeAllChildren() {
    if (children != null) {
      children.clear();
    }
  }
  public StructuredHeaderList getStructuredHeaderList() {
    return this;
  }
  public StructuredHeader get(final int index) {
    // The index is ignored: this node is the only header it lists, matching a size of 1.
    return this;
  }
  public int size() {
    // 複合軸の時は1以上になる
    return 1;
  }
  public Object getHeaderObject() {
    return dimensionComponent.getHeaderObject();
  }
  public DimensionComponent getDimensionComponentAt(final int depth) {
    StructuredDimensionComponent parent = this;

    // Walks up until the depth matches, so depth must lie between -1 and this node's own depth; a
    // larger value runs past the root and fails on a null parent.
    while (depth != parent.getDepth()) {
      parent = parent.getParent();
    }
    return parent.getDimensionComponent();
  }
  public Comparable getComparableObject() {
    return dimensionComponent.getComparableObject();
  }
  public Object getObjectForEquality() {
    return dimensionComponent.getObjectForEquality();
  }
  public void updateTargetItemInfo(final TargetItemInfo info) {
    dimensionComponent.updateTargetItemInfo(info);
  }
  public boolean isAbstract() {
    return dimensionComponent.isAbstract();
  }
  public void appendDimensionComponentToCollection(final Collection appendTo) {
    // Adds the wrapped component, not this node.
    appendTo.add(dimensionComponent);
  }
  public Object getHeaderObjectAt(final int depth) {
    StructuredDimensionComponent parent = this;
    // Uses the same upward walk and has the same depth precondition as getDimensionComponentAt.
    while (depth != parent.getDepth()) {
      parent = parent.getParent();
    }
    return parent.getHeaderObject();
  }
  public DimensionComponent getDimensionComponent() {
    return dimensionComponent;
  }
  public void setDimensionComponent(final DimensionComponent dimensionComponent) {
    this.dimensionComponent = dimensionComponent;
  }
  public int indexOf(final StructuredDimensionComponent child) {
    if (children == null) {
      return -1;
    }
    return children.indexOf(child);
  }
  public StructuredDimensionComponent cloneThis() {
    final DefaultStructuredDimensionComponent result = new DefaultStructuredDimensionComponent(dimensionComponent);
    for (int i = 0, length = getChildCount(); i < length; i++) {
      // Copies the child structure recursively while sharing the same wrapped components; the
      // copy's root has no parent, so its depth is -1. The cast holds because add only accepts
      // DefaultStructuredDimensionComponent children.
      result.add((DefaultStructuredDimensionComponent)getChild(i).cloneThis());
    }
    return result;
  }
}
