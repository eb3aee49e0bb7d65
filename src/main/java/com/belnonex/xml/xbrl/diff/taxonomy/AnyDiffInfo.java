/*
 * Adds flags for changed namespace and processContents values to ParticleDiffInfo.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

/**
 * AnyDiffInfo の差分情報。
 */
public interface AnyDiffInfo extends ParticleDiffInfo {
  public boolean isNamespaceModified();
  public boolean isProcessContentsModified();
}
