/*
 * Holds a from instance, a to instance and the taxonomy versioning report that relates their
 * taxonomies; all three are set once in the constructor, are not checked for null, and are only
 * returned.
 */
package com.belnonex.xml.xbrl.versioning;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class SimpleInstanceVersioningReport implements InstanceVersioningReport {

  private final Instance m_fromInstance;

  private final Instance m_toInstance;

  private final TaxonomyVersioningReport m_taxVerRep;

  public SimpleInstanceVersioningReport(Instance fromInstance,
      Instance toInstance, TaxonomyVersioningReport taxVerRep) {
    m_fromInstance = fromInstance;
    m_toInstance = toInstance;
    m_taxVerRep = taxVerRep;
  }

  /**
   * Returns the same report object that was passed to the constructor.
   */
  public TaxonomyVersioningReport getTaxonomyVersioningReport() {
    return m_taxVerRep;
  }

  /**
   * @return Returns the from instance.
   */
  public Instance getFromInstance() {
    return m_fromInstance;
  }

  /**
   * @return Returns the to instance.
   */
  public Instance getToInstance() {
    return m_toInstance;
  }

}
