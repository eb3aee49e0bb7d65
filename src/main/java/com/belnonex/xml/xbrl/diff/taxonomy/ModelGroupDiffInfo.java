/*
 * Extends the particle comparison with access to the model group on the second side.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;

/**
 * ModelGroupDiffInfo の差分情報。
 */
public interface ModelGroupDiffInfo extends ParticleDiffInfo {
  public ModelGroup getSecondModelGroup();
}
