/*
 * Gives the list of linkbases and finds a schema by namespace URI.
 */
package com.belnonex.xml.xbrl.gnl.model;

public interface GNLGenericLink {

  public GNLLinkbaseList getAllLinkbases();

  public GNLSchema getSchema(String str_namespaceuri);

}
