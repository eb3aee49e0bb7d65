/*
 * Forms a tree node that wraps one dimension component and passes header, ordering, equality,
 * abstractness and target-info calls to it. Children are created lazily and get their parent set
 * on insertion, and depth counts from -1 at a node with no parent. The node also serves as its own
 * one-element header list and header, and produces child or descendant iterators in which
 * abstractMode decides where the starting node is placed.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DefaultStructuredDimensionComponent
        implements StructuredDimensionComponent, StructuredHeaderList, StructuredHeader {
    /**
     * Null until the first add, so readers either check for null or go through getChildCount.
     */
    private List children;
    private StructuredDimensionComponent parent;
    private DimensionComponent dimensionComponent;

    public DefaultStructuredDimensionComponent(DimensionComponent dimensionComponent) {
        this.dimensionComponent = dimensionComponent;
    }

    public StructuredDimensionComponent getParent() {
        return parent;
    }

    public void setParent(StructuredDimensionComponent parent) {
        this.parent = parent;
    }

    public StructuredDimensionComponent getChild(int index) {
        return (StructuredDimensionComponent)children.get(index);
    }

    public int getChildCount() {
        return children != null ? children.size() : 0;
    }

    /**
     * Example: children c1 and c2 with self true and abstractMode 1 give c1, c2, this; mode 0
     * gives this, c1, c2.
     */
    public DimensionComponentIterator getChildren(boolean self, int abstractMode) {
        List list = new ArrayList(getChildCount() + 1);
        for (int i = 0, iMax = getChildCount(); i < iMax; ++i) {
            list.add(getChild(i));
        }
        if (self) {
            // mode 0 always puts this first, mode 2 only when abstract; otherwise last
            if (abstractMode != 0 && (abstractMode != 2 || !isAbstract())) {
                list.add(this);
            } else {
                list.add(0, this);
            }
        }
        return new ListDimensionComponentIterator(list);
    }

    /**
     * A node without a parent is at depth -1, its children at 0, and their children at 1.
     */
    public int getDepth() {
        return getParent() != null ? getParent().getDepth() + 1 : -1;
    }

    public DimensionComponentIterator getDescendants(boolean self, int abstractMode) {
        ArrayList list = new ArrayList(getChildCount() + 1);
        collectDescendants(this, self, abstractMode, list);
        return new ListDimensionComponentIterator(list);
    }

    /**
     * Recurses into children first, then inserts the component either at its subtree's start
     * position or at the end. For R with child A, which has child B, and self true, mode 0 yields
     * R, A, B (pre-order) and mode 1 yields B, A, R (post-order).
     */
    private void collectDescendants(StructuredDimensionComponent component, boolean self,
            int abstractMode, List list) {
        // Records where this component's subtree begins, so the component can be inserted ahead of
        // its descendants.
        int start = list.size();
        for (int i = 0, iMax = component.getChildCount(); i < iMax; ++i) {
            collectDescendants(component.getChild(i), true, abstractMode, list);
        }
        if (self) {
            // mode 0 always puts the component before its descendants, mode 2 only when abstract
            if (abstractMode != 0 && (abstractMode != 2 || !component.isAbstract())) {
                list.add(component);
            } else {
                list.add(start, component);
            }
        }
    }

    public Object getHeaderObject() {
        return dimensionComponent.getHeaderObject();
    }

    public Comparable getComparableObject() {
        return dimensionComponent.getComparableObject();
    }

    public Object getObjectForEquality() {
        return dimensionComponent.getObjectForEquality();
    }

    public void updateTargetItemInfo(TargetItemInfo target) {
        dimensionComponent.updateTargetItemInfo(target);
    }

    /**
     * Sets the child's parent to this node, which getDepth and the depth lookups rely on.
     */
    public void add(DefaultStructuredDimensionComponent component) {
        if (children == null) {
            children = new ArrayList(5);
        }
        children.add(component);
        component.setParent(this);
    }

    public void add(int index, DefaultStructuredDimensionComponent component) {
        if (children == null) {
            children = new ArrayList(5);
        }
        children.add(index, component);
        component.setParent(this);
    }

    public void remove(StructuredDimensionComponent component) {
        if (children != null) {
            children.remove(component);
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

    /**
     * The index is ignored: as a header list this node has exactly one entry, itself.
     */
    public StructuredHeader get(int index) {
        return this;
    }

    public int size() {
        return 1;
    }

    /**
     * Walks up the parent chain until it reaches the ancestor at the requested depth; depth must
     * lie between -1 and this node's depth, because the walk only goes upward.
     */
    public Object getHeaderObjectAt(int depth) {
        StructuredDimensionComponent component = this;
        while (depth != component.getDepth()) {
            component = component.getParent();
        }
        return component.getHeaderObject();
    }

    /**
     * Same upward walk as getHeaderObjectAt, but returns the ancestor's wrapped component.
     */
    public DimensionComponent getDimensionComponentAt(int depth) {
        StructuredDimensionComponent component = this;
        while (depth != component.getDepth()) {
            component = component.getParent();
        }
        return component.getDimensionComponent();
    }

    public boolean isAbstract() {
        return dimensionComponent.isAbstract();
    }

    public void appendDimensionComponentToCollection(Collection collection) {
        collection.add(dimensionComponent);
    }

    public DimensionComponent getDimensionComponent() {
        return dimensionComponent;
    }

    public void setDimensionComponent(DimensionComponent dimensionComponent) {
        this.dimensionComponent = dimensionComponent;
    }

    /**
     * Returns -1 both when there are no children and when the component is not among them.
     */
    public int indexOf(StructuredDimensionComponent component) {
        if (children == null) {
            return -1;
        }
        return children.indexOf(component);
    }

    /**
     * Recursively copies the tree structure below this node while sharing every wrapped dimension
     * component; the copy has no parent.
     */
    public StructuredDimensionComponent cloneThis() {
        DefaultStructuredDimensionComponent thisCopy = new DefaultStructuredDimensionComponent(
                dimensionComponent);
        for (int i = 0, iMax = getChildCount(); i < iMax; ++i) {
            DefaultStructuredDimensionComponent child = (DefaultStructuredDimensionComponent)getChild(
                    i).cloneThis();
            thisCopy.add(child);
        }
        return thisCopy;
    }
}
