/*
 * Contract shared by every match filter. It holds the namespace and prefix, the names of the
 * required variable attribute and the optional matchAny attribute, and one short code for each
 * concrete match element. Each of the two attributes comes with a getter, a setter and a
 * "specified" test, so that an absent attribute can be told apart from one that was given. The
 * variable is offered both as a QName and as a QNameValue.
 */
package com.belnonex.xml.xbrl.filter.model.match;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
<pre>
<xs:complexType name="matchFilterType" abstract="true">
  <xs:complexContent>
    <xs:extension base="gf:filterType">
      <xs:attribute name="variable" type="fh:QNameValueType" use="required"/>
      <xs:attribute name="matchAny" type="xs:boolean" default="false"/>
    </xs:extension>
  </xs:complexContent>
</xs:complexType>
</pre>
 */
public interface FLMatchFilter extends FLFilter {

    String NAMESPACE_URI = "http://xbrl.org/2008/filter/match";
    String ELEMENT_PREFIX = "mf";
    String ATTRIBUTE_VARIABLE_LOCAL_NAME = "variable";
    String ATTRIBUTE_MATCHANY_LOCAL_NAME = "matchAny"; 

    /**
     * getMatchFilterType returns one of the codes 0 to 9. For example, matchScenario returns 8 and
     * matchDimension returns 5.
     */
    short MATCH_FILTER_TYPE_CONCEPT_MATCHING_FILTER = 0;
    short MATCH_FILTER_TYPE_LOCATION_MATCHING_FILTER = 1;
    short MATCH_FILTER_TYPE_UNIT_MATCHING_FILTER = 2;
    short MATCH_FILTER_TYPE_ENTITY_IDENTIFIER_MATCHING_FILTER = 3;
    short MATCH_FILTER_TYPE_PERIOD_MATCHING_FILTER = 4;
    short MATCH_FILTER_TYPE_DIMENSION_MATCHING_FILTER = 5;
    short MATCH_FILTER_TYPE_COMPLETE_SEGMENT_MATCHING_FILTER = 6;
    short MATCH_FILTER_TYPE_NON_XDT_SEGMENT_MATCHING_FILTER = 7;
    short MATCH_FILTER_TYPE_COMPLETE_SCENARIO_MATCHING_FILTER = 8;
    short MATCH_FILTER_TYPE_NON_XDT_SCENARIO_MATCHING_FILTER = 9;

    public abstract short getMatchFilterType();

    public abstract QName getVariable();

    public abstract QNameValue getVariableQNameValue();

    public abstract void setVariable(QNameValue variable);

    public abstract boolean isVariableSpecified();

    /**
     * The schema default for matchAny is false; isMatchAnySpecified reports whether the attribute
     * was given at all.
     */
    public abstract BooleanValue getMatchAny();

    public abstract void setMatchAny(BooleanValue matchAny);

    public abstract boolean isMatchAnySpecified();
}
