/*
 * Holds both compared strings and a DiffInfoList with the differences between their character
 * ranges.
 */
package com.belnonex.xml.xbrl.diff.text;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;

/**
 * StringDiffInfo の差分情報。
 */
public interface StringDiffInfo extends DiffInfo {
  public String getFirstString();
  public String getSecondString();
  public DiffInfoList getCharacterRangeDiffInfoList();
}
