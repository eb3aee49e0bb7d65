/*
 * Declares one link from a parent document to a child document: both documents, the simple link
 * properties, a link type code, and whether it is included.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * DTSPartModel.
 */
public interface DTSPartModel {
  public XBRLDocument getParentDocument();
  public XBRLDocument getChildDocument();
  public SimpleLinkProps getSimpleLinkProps();
  public short getLinkType();
  public boolean isIncluded();
}
