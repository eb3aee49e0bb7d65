/*
 * Pairs the first and second character ranges of a text comparison with a flag for a changed
 * value.
 */
package com.belnonex.xml.xbrl.diff.text;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;

/**
 * CharacterRangeDiffInfo の差分情報。
 */
public interface CharacterRangeDiffInfo extends DiffInfo {
  public CharacterRange getFirstCharacterRange();
  public CharacterRange getSecondCharacterRange();
  public boolean isValueModified();
}
