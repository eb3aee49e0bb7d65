/*
 * Extends the particle comparison with one flag for a modified group declaration.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

/**
 * GroupRefDiffInfo の差分情報。
 */
public interface GroupRefDiffInfo extends ParticleDiffInfo {
  public boolean isGroupDeclModified();
}
