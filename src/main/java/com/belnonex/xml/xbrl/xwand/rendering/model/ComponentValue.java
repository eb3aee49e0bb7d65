/*
 * A value whose content is a whole component rather than a plain text item.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ComponentValue extends Value {
  Component getComponent();
}
