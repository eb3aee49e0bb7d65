/*
 * Declares the diff of two resources: both resources and flags for a changed language or value.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.Resource;

/**
 * ResourceDiffInfo の差分情報。
 */
public interface ResourceDiffInfo extends XBRLDiffInfo {
  public Resource getFirstResource();
  public Resource getSecondResource();
  public boolean isLanguageModified();
  public boolean isValueModified();
}
