/*
 * Read-only view of one link: its arc, counter arc, both locators and owning LinkData.
 */
package com.belnonex.xml.xbrl.datamodel.common;

public interface LinkInformation {

  XBRLArc getArc();

  XBRLArc getCounterArc();

  XBRLLocator getSrcLocator();

  XBRLLocator getDestLocator();

  LinkData getOwnerLinkData();
}
