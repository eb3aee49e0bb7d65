/*
 * The diff of one context. It holds both Context objects and an id flag, and leads to child diffs
 * for the entity, the period and the scenario.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * ContextDiffInfo の差分情報。
 */
public interface ContextDiffInfo extends XBRLDiffInfo {
  public Context getFirstContext();
  public Context getSecondContext();
  public boolean isIdModified();
  public ContextEntityDiffInfo getEntityDiffInfo();
  public PeriodDiffInfo getPeriodDiffInfo();
  public ScenarioDiffInfo getScenarioDiffInfo();
}
