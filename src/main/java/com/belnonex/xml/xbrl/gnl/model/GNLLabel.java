/*
 * A generic label resource in the label namespace. Its content is exposed both as a DOM fragment
 * and as a string, and can be replaced by passing a new fragment.
 */
package com.belnonex.xml.xbrl.gnl.model;

import org.w3c.dom.DocumentFragment;

//extends GNLResource
public interface GNLLabel extends GNLResource {

  // not include prefix
  public final static String ELEMENT_LOCAL_NAME = "label";
  public final static String NAMESPACE_URI = "http://xbrl.org/2008/label";

  public final static String ELEMENT_PREFIX = "label";

  public DocumentFragment getLabelElements();

  public String getLabelElementsAsString();

  public void setLabelElements(DocumentFragment documentFragment);

}
