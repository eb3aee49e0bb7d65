/*
 * A titled list whose items come from a sequence; getListType returns one of four list kinds, and
 * isSkipEmptyItem is a flag about empty items.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface List extends TitledComponent {
  short LIST_TYPE_ORDERED = 0;
  short LIST_TYPE_UNORDERED = 1;
  short LIST_TYPE_DESCRIPTION = 2;
  short LIST_TYPE_PARAGRAPH = 3;

  short getListType();

  Sequence getContent();

  boolean isSkipEmptyItem();
}
