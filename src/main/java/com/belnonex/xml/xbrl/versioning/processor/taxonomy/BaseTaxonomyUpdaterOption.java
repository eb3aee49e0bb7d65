/*
 * Holds one updater setting: whether conflicted elements are processed, which defaults to true
 * until a caller sets it to false.
 */
package com.belnonex.xml.xbrl.versioning.processor.taxonomy;

public class BaseTaxonomyUpdaterOption {
  private boolean m_processConflictedElements=true;
  public boolean isProcessConflictedElements() {
    return m_processConflictedElements;
  }
  public void setProcessConflictedElements(boolean b) {
    m_processConflictedElements=b;
  }
}
