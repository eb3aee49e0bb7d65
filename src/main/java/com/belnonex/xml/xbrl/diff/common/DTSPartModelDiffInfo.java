/*
 * Declares the diff of two DTS part models: both models and the diff of their simple link
 * properties.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * DTSPartModelDiffInfo の差分情報。
 */
public interface DTSPartModelDiffInfo extends XBRLDiffInfo {
  public DTSPartModel getFirstDTSPartModel();
  public DTSPartModel getSecondDTSPartModel();
  public SimpleLinkPropsDiffInfo getSimpleLinkPropsDiffInfo();
}
