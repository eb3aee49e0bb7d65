/*
 * Describes a walk over taxonomy relationships: the link type, extended link role and arcrole, the
 * starting and ending concepts, a traversal mode and depth, flags to ignore the starting concept
 * and abstract concepts, and a starting index.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface RelationshipInfo {
  /**
   * The link type codes are neither contiguous nor in declaration order: presentation is 1,
   * calculation 2, definition 3, generic 1001 and other 2001.
   */
  short RELATION_LINK_DEFINITION = 3;
  short RELATION_LINK_PRESENTATION = 1;
  short RELATION_LINK_CALCULATION = 2;
  short RELATION_LINK_GENERIC = 1001;
  short RELATION_LINK_OTHER = 2001;

  /**
   * The traversal mode codes run from 0 to 5 and overlap the small link type values; for example,
   * MODE_CHILDREN and RELATION_LINK_PRESENTATION are both 1, so codes must only be compared within
   * their own family.
   */
  short MODE_ALL = 0;
  short MODE_CHILDREN = 1;
  short MODE_LEAVES = 2;
  short MODE_DETPH_DEPEND = 3;
  short MODE_SIBLINGS = 4;
  short MODE_LEAF_PARENTS = 5;

  short getRelationLinkType();

  String getExtendedLinkRole();

  String getArcrole();

  ElementDecl getStartingConcept();

  ElementDecl getEndingConcept();

  short getTraversalMode();

  int getTraversalDepth();

  boolean ignoreStartingConcept();

  boolean ignoreAbstract();

  int getStartingIndex();
}
