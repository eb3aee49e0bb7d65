/*
 * Extends the public attribute declaration with validation against a namespace string and a prefix
 * map.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.internal;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xsc.NamespacePrefixMap;

public interface AttrDeclInt extends AttrDecl
{
  public String validate(String argNS1, final NamespacePrefixMap argNS2); 
}
