/*
 * Narrows the link model diff to resource link models, adding typed access to both models and the
 * diff of their resources.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;

/**
 * ResourceLinkModelDiffInfo の差分情報。
 */
public interface ResourceLinkModelDiffInfo extends LinkModelDiffInfo {
  public ResourceLinkModel getFirstResourceLinkModel();
  public ResourceLinkModel getSecondResourceLinkModel();
  public ResourceDiffInfo getResourceDiffInfo();
}
