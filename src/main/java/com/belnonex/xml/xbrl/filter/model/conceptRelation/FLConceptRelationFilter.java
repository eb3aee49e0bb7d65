/*
 * Declares the conceptRelation filter, prefix crf, in the concept-relation namespace. It carries
 * an optional test expression, with isTestSpecified telling an absent attribute apart from a set
 * one. It also holds a concept source, linkrole and arcrole, linkname and arcname QNames, an axis,
 * and a generations count. Axis and generations can each be set as wrapper objects or through the
 * plain String and int overloads.
 */
package com.belnonex.xml.xbrl.filter.model.conceptRelation;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleInfo;

public abstract interface FLConceptRelationFilter extends FLFilter
{
  public static final String NAMESPACE_URI = "http://xbrl.org/2010/filter/concept-relation";
  public static final String ELEMENT_LOCAL_NAME = "conceptRelation";
  public static final String ELEMENT_PREFIX = "crf";
  public static final String ATTRIBUTE_TEST_LOCAL_NAME = "test";

  public abstract String getTest();

  public abstract void setTest(String paramString);

  public abstract boolean isTestSpecified();

  public abstract FLQNameInfo getConceptInfo();

  public abstract void setConceptInfo(FLQNameInfo paramFLQNameInfo);

  public abstract FLRoleInfo getLinkrole();

  public abstract void setLinkrole(FLRoleInfo paramFLRoleInfo);

  public abstract FLRoleInfo getArcrole();

  public abstract void setArcrole(FLRoleInfo paramFLRoleInfo);

  public abstract FLQNameInfo getLinknameInfo();

  public abstract void setLinknameInfo(FLQNameInfo paramFLQNameInfo);

  public abstract FLQNameInfo getArcnameInfo();

  public abstract void setArcnameInfo(FLQNameInfo paramFLQNameInfo);

  public abstract FLConceptAxisInfo getAxis();

  public abstract void setAxis(FLConceptAxisInfo paramFLConceptAxisInfo);

  public abstract FLConceptGenerationsInfo getGenerations();

  public abstract void setGenerations(FLConceptGenerationsInfo paramFLConceptGenerationsInfo);

  /**
   * Overload that takes the raw axis token, such as "descendant", instead of an FLConceptAxisInfo.
   */
  public abstract void setAxis(String paramString);

  /**
   * Overload that takes the raw count; getGenerationsValue is its int-valued counterpart.
   */
  public abstract void setGenerationsValue(int paramInt);

  public abstract int getGenerationsValue();
}
