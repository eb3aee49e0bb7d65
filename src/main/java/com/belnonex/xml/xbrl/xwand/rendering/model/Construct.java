/*
 * The common shape of rendering constructs: attached rules, fact format rules, filters and a
 * condition, plus a link back to the parent resource for walking up the model.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface Construct extends RenderingResource, BaseAttrs {
  Rule[] getRules();
  FactFormatRule[] getFactFormatRules();
  Rule[] getRulesByType(short type);

  Filter[] getFilters();

  Condition getCondition();

  RenderingResource getParentResource();
}
