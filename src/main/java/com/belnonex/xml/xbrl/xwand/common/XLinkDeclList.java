/*
 * Indexed, size and membership access over a sequence of XLinkDecl entries.
 */
package com.belnonex.xml.xbrl.xwand.common;

public interface XLinkDeclList
{
  public XLinkDecl get(int index);
  public int size();
  public boolean contains(XLinkDecl xLinkDecl);
}
