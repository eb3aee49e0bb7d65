/*
 * Gives the ID of a model object.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface IdAttr {
  String getID();
}
