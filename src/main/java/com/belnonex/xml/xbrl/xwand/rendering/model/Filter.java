/*
 * Wraps a filter-language FLFilter as a rendering resource with base attributes.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.filter.model.FLFilter;

public interface Filter extends BaseAttrs, RenderingResource {
  FLFilter getFLFilter();
}
