/*
 * An attribute with a qualified name whose value comes from a singleton.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface DynamicAttribute {
  String getQName();

  Singleton getSingleton();
}
