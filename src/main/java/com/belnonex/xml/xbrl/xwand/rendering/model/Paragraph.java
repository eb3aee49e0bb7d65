/*
 * A titled component that holds one content singleton.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface Paragraph extends TitledComponent {
  Singleton getContent();
}
