/*
 * A value that wraps a content singleton and also provides dynamic attributes.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface DecoratedValue extends Value, DynamicAttributeProvider {
  Singleton getContent();
}
