/*
 * A rule that selects a primary item declaration under an XLink role.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface DimensionPrimaryItemSelectionRule extends Rule {
  String getXLinkRole();

  ElementDecl getPrimaryItem();

}
