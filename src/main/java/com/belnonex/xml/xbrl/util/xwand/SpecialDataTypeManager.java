package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Judges data types that need special treatment (text block item types).
 * @see SpecialDataTypeManagerDefault
 */
public interface SpecialDataTypeManager {
  /**
   * Returns whether the element declaration is of a text block item type.
   */
  boolean isTextBlockItemType(ElementDecl elementDecl);

  /**
   * Returns whether the type given by namespace URI and local name is a text block item type.
   */
  boolean isTextBlockItemType(String typeURI, String typeLocalName);
}
