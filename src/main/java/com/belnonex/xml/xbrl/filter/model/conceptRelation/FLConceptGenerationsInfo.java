/*
 * Declares the generations element of the concept-relation filter namespace, holding its count as
 * an int.
 */
package com.belnonex.xml.xbrl.filter.model.conceptRelation;

public abstract interface FLConceptGenerationsInfo
{
  public static final String NAMESPACE_URI = "http://xbrl.org/2010/filter/concept-relation";
  public static final String ELEMENT_LOCAL_NAME = "generations";

  public abstract int getValue();

  public abstract void setValue(int paramInt);
}
