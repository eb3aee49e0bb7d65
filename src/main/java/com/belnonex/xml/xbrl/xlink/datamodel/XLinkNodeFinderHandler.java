/*
 * Callbacks that XLinkNodeFinder invokes for each extended or simple link element.
 */
package com.belnonex.xml.xbrl.xlink.datamodel;

import org.w3c.dom.Element;

public interface XLinkNodeFinderHandler {
  public void foundExtendedLink(Element element) ;
  public void foundSimpleLink(Element element) ;
}
