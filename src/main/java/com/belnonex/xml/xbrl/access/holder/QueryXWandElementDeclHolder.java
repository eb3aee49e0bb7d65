/*
 * Marks an object that can supply an ElementDecl through one getter.
 */
package com.belnonex.xml.xbrl.access.holder;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface QueryXWandElementDeclHolder {
 public ElementDecl getElementDecl();
}
