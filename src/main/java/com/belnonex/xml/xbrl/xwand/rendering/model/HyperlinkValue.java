/*
 * A hyperlink value whose description, href and name each come from a separate singleton.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface HyperlinkValue extends Value {
  Singleton getDescriptionSingleton();
  Singleton getHrefSingleton();
  Singleton getNameSingleton();
}
