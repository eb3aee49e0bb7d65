/*
 * The diff of a context scenario. It holds both Scenario objects and one flag for the value.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * ScenarioDiffInfo の差分情報。
 */
public interface ScenarioDiffInfo extends XBRLDiffInfo {
  public Scenario getFirstScenario();
  public Scenario getSecondScenario();
  public boolean isValueModified();
}
