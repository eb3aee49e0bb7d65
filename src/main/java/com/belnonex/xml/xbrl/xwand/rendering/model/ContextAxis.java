/*
 * An axis built from contexts, whose grouping is set by a context grouping rule.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ContextAxis extends Axis {
  ContextGroupingRule getContextGroupingRule();
}
