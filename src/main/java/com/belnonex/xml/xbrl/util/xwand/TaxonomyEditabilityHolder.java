package com.belnonex.xml.xbrl.util.xwand;

/**
 * An object that holds a {@link TaxonomyEditability}.
 */
public interface TaxonomyEditabilityHolder {
  /**
   * Sets the taxonomy editability.
   */
  void setTaxonomyEditability(TaxonomyEditability editability);

  /**
   * Returns the taxonomy editability.
   */
  TaxonomyEditability getTaxonomyEditability();
}
