/*
 * Gives callers an empty expression namespace-prefix map, taken from a newly created
 * ExprNameTableImpl on each call.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xml.xpath2;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

public class QueryXPath2Utils {

  public static ExprNamespacePrefixMap createExprNamespacePrefixMap(){
    return new ExprNameTableImpl().getEmptyExprNamespacePrefixMap();
  }

}
