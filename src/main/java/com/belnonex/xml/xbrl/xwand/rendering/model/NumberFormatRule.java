/*
 * A number format rule that sets the scale, percentage display, how negatives are signed, the
 * fraction size, the grouping and decimal separators, a suffix and a pattern.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface NumberFormatRule extends FactFormatRule {
  /**
   * getNegativeSignType returns one of these four codes; by their names, the prefix and suffix
   * string getters pair with the last two codes.
   */
  short NEGATIVE_SIGN_MINUS = 0;
  short NEGATIVE_SIGN_PARENTHESIS = 1;
  short NEGATIVE_SIGN_PREFIX = 2;
  short NEGATIVE_SIGN_SUFFIX = 3;

  String getTitle();

  int getScale();

  boolean isPercentage();

  short getNegativeSignType();

  String getNegativeSignPrefixString();

  String getNegativeSignSuffixString();

  int getFractionSize();

  String getSeparator();

  String getDecimalSeparator();

  String getSuffix();

  String getPattern();
}
