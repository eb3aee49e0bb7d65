/*
 * Adds overloads that take a flag, and in DTSIdentifierImpl the one-argument setters pass
 * isLoading() as that flag.
 */
package com.belnonex.xml.xbrl.ver.base.internal;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.ver.base.DTSIdentifier;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * DTS識別子の内部処理用インターフェースです。<br/>
 */
public interface DTSIdentifierInt extends DTSIdentifier, VersioningComponentInt {

  /**
   * False clears and regenerates the schema and linkbase refs from the set, while true leaves the
   * existing children in place.
   */
  void setTaxonomySet(TaxonomySet taxonomySet, boolean fireEvents);

  void setDimensionalTaxonomy(DimensionalTaxonomy dimTax, boolean fireEvents);
}
