/*
 * A rule that pairs a match string with a pattern for formatting contexts.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ContextFormatRule extends Rule {
  String getMatch();

  String getPattern();
}
