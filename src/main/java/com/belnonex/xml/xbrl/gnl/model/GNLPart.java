/*
 * One reference part: an element local name and namespace URI with a string value, which can be
 * rebuilt as a DOM element in a given document.
 */
package com.belnonex.xml.xbrl.gnl.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface GNLPart {

  public String getLocalName();
  public String getNamespaceURI();
  public String getValue();

  public Element getCurrentResourceElement(Linkbase obj_linkbase, Document doc);
}
