/*
 * Narrows the link model diff to relation link models, adding typed access to both models and the
 * diff of the parent anchor.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * RelationLinkModelDiffInfo の差分情報。
 */
public interface RelationLinkModelDiffInfo extends LinkModelDiffInfo {
  public RelationLinkModel getFirstRelationLinkModel();
  public RelationLinkModel getSecondRelationLinkModel();
  public AnchorDiffInfo getParentAnchorDiffInfo();
}
