/*
 * Declares where a concept-relation filter gets its concept, tagged by getInfoType with one of
 * three short codes.
 */
package com.belnonex.xml.xbrl.filter.model.conceptRelation;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;

public abstract interface FLConceptInfo extends FLNsDeclInfo
{
  public static final String NAMESPACE_URI = "http://xbrl.org/2010/filter/concept-relation";
  public static final short INFO_TYPE_VARIABLE_TYPE = 0;
  public static final short INFO_TYPE_QNAME_TYPE = 1;
  public static final short INFO_TYPE_QNAME_EXPRESSION = 2;

  /**
   * Returns 0 for a variable, 1 for a QName, or 2 for a QName expression.
   */
  public abstract short getInfoType();
}
