/*
 * A generic reference resource in the reference namespace, made of an indexed list of parts to
 * which parts can be added.
 */
package com.belnonex.xml.xbrl.gnl.model;

//extends GNLResource
public interface GNLReference extends GNLResource {

  // not include prefix
  public final static String ELEMENT_LOCAL_NAME = "reference";
  public final static String NAMESPACE_URI = "http://xbrl.org/2008/reference";

  public final static String ELEMENT_PREFIX = "ref";

  public GNLPartList getParts();

  public void addParts(GNLPart part);

}
