/*
 * A dimension root diff that ties two other diffs together: the dimensional taxonomy diff and the
 * instance diff. Each is reached through its own getter, so callers can move from the dimensional
 * view to either side.
 */
package com.belnonex.xml.xbrl.diff.dimension.instance;

import com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;

/**
 * DimensionalInstanceDiffInfo の差分情報。
 */
public interface DimensionalInstanceDiffInfo extends DimensionRootDiffInfo {
  public DimensionalTaxonomyDiffInfo getDimensionalTaxonomyDiffInfo();
  public InstanceDiffInfo getInstanceDiffInfo();
}
