/*
 * Defines a tree of header components with parent links, depth, child access, flattening iterators
 * and copying.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public interface StructuredDimensionComponent extends HeaderDimensionComponent {
  /**
   * These order codes decide whether a parent appears before its children (0), after them (1), or
   * before them only when abstract (2) in the flattened iterators.
   */
  public static final int ORDER_PARENT_FIRST = 0;
  public static final int ORDER_PARENT_LAST = 1;
  public static final int ORDER_ABSTRACT_PARENT_FIRST = 2;

  public StructuredDimensionComponent getParent();
  public int getChildCount();
  public StructuredDimensionComponent getChild(final int index);
  public int getDepth();
  public DimensionComponentIterator getDescendants(final boolean withParent, final int order);
  /**
   * 子と（withParentがtrueの場合）自分自身を結果に返す
   * @param withParent boolean
   * @param order int
   * @return DimensionComponentIterator
   */
  public DimensionComponentIterator getChildren(final boolean withParent, final int order);
  public int indexOf(StructuredDimensionComponent component);
  public DimensionComponent getDimensionComponent();
  public StructuredDimensionComponent cloneThis();
}
