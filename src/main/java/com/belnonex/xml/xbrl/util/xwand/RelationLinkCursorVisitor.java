package com.belnonex.xml.xbrl.util.xwand;

/**
 * Visitor which is called for each link visited by
 * {@link RelationLinkCursor#visitDescendants(RelationLinkCursorVisitor, boolean)}.
 */
public interface RelationLinkCursorVisitor {
  /**
   * Called with the cursor positioned on the visited link.
   */
  void visit(RelationLinkCursor cursor);
}
