/*
 * Base of the fact format rules: a title, the strings shown for nil and empty facts, and the
 * namespace and local name of the item type.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface FactFormatRule extends Rule {
  String getTitle();

  String getNilString();

  String getEmptyString();

  String getItemTypeNamespace();

  String getItemTypeLocal();

}
