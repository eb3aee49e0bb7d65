/*
 * Describes a set of links within an XBRL document. It reports its kind as one of the short codes
 * below and builds LinkInformation entries from two arcs and a source and destination locator.
 */
package com.belnonex.xml.xbrl.datamodel.common;

import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;

public interface LinkData {

  short LINK_DATA_TYPE_PRESENTATION = 1;
  short LINK_DATA_TYPE_CALCULATION = 2;
  short LINK_DATA_TYPE_DEFINITION = 3;
  short LINK_DATA_TYPE_LABEL = 4;
  short LINK_DATA_TYPE_REFERENCE = 5;
  /**
   * Footnote uses 100, set apart from the 1 to 5 run, and this matches ARC_TYPE_FOOTNOTE in
   * XBRLArc.
   */
  short LINK_DATA_TYPE_FOOTNOTE = 100;

  XBRLDocument getOwnerDocument();

  LinkInformation createLinkInformation(XBRLArc link,
                                        XBRLArc parent,
                                        XBRLLocator from,
                                        XBRLLocator to);

  short getLinkDataType();
}
