/*
 * Extends an element declaration holder with structure information, a depth, the declaration name
 * at each depth, and concept info.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

public abstract interface ElementDeclPathHolder
  extends ElementDeclHolder, StructureInformationHolder {
  public abstract int getDepth();
  public abstract QName getElementDeclName(int depth);
  public abstract ConceptInfo getConceptInfo();
}
