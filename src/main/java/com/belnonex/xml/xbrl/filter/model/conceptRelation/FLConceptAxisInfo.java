/*
 * Declares the axis element of the concept-relation filter namespace, whose text is a single token
 * naming the direction of a relationship walk. The eleven AXIS_VALUE constants list every token
 * that FLConceptAxisInfoImpl accepts, and the value is read and written as a plain string.
 */
package com.belnonex.xml.xbrl.filter.model.conceptRelation;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;

public abstract interface FLConceptAxisInfo extends FLNsDeclInfo
{
  public static final String NAMESPACE_URI = "http://xbrl.org/2010/filter/concept-relation";
  public static final String ELEMENT_LOCAL_NAME = "axis";
  public static final String AXIS_VALUE_CHILD = "child";
  public static final String AXIS_VALUE_CHILD_OR_SELF = "child-or-self";
  public static final String AXIS_VALUE_DESCENDANT = "descendant";
  public static final String AXIS_VALUE_DESCENDANT_OR_SELF = "descendant-or-self";
  public static final String AXIS_VALUE_PARENT = "parent";
  public static final String AXIS_VALUE_PARENT_OR_SELF = "parent-or-self";
  public static final String AXIS_VALUE_ANCESTOR = "ancestor";
  public static final String AXIS_VALUE_ANCESTOR_OR_SELF = "ancestor-or-self";
  public static final String AXIS_VALUE_SIBLING = "sibling";
  public static final String AXIS_VALUE_SIBLING_OR_SELF = "sibling-or-self";
  public static final String AXIS_VALUE_SIBLING_OR_DESCENDANT = "sibling-or-descendant";

  public abstract String getValue();

  /**
   * FLConceptAxisInfoImpl throws NullPointerException for null and IllegalArgumentException for
   * any token outside the eleven constants.
   */
  public abstract void setValue(String paramString);
}
