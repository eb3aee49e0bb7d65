/*
 * A relationship-based axis tied to one dimension declaration and one primary item declaration.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface DimensionAxis extends RelationshipAxisBase {
  ElementDecl getDimension();

  ElementDecl getPrimaryItem();
}
