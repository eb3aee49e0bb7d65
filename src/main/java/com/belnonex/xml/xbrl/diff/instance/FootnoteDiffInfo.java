/*
 * A resource diff for footnotes that adds one flag for the value.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;

/**
 * FootnoteDiffInfo の差分情報。
 */
public interface FootnoteDiffInfo extends ResourceDiffInfo {
  public boolean isValueModified();
}
