/*
 * Base for particle comparisons, with flags for changes in minOccurs, maxOccurs and particle type;
 * group reference and model group comparisons extend it.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * ParticleDiffInfo の差分情報。
 */
public interface ParticleDiffInfo extends XBRLDiffInfo {
  public boolean isMinOccursModified();
  public boolean isMaxOccursModified();
  public boolean isParticleTypeModified();
}
