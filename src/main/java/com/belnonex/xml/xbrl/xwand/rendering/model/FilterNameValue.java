/*
 * A value that names a filter category.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface FilterNameValue extends Value {
  String getFilterCategory();
}
