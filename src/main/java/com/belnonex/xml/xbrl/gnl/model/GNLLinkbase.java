/*
 * A linkbase document with a system id and schema location, a namespace table that maps prefixes
 * to URIs and can be queried by URI, and link declarations that can be added.
 */
package com.belnonex.xml.xbrl.gnl.model;

import java.util.Enumeration;

public interface GNLLinkbase {

  public String getSystemId();

  public String getNamespacePrefix(String namespace_uri);

  public Enumeration getNamespaceURIs();

  public GNLLinkDeclList getLinkDecls();

  public void addLinkDecl(GNLLinkDecl linkDecl);

  public void setSystemId(String str_systemid);

  public void putNamespacePrefix(String str_namespace_prefix, String str_namespace_uri);

  public void setSchemaLocation(String str_schema_location);

}
