package com.belnonex.xml.xbrl.filter.model.match;

/**
<xs:element name="matchSegment">
  <xs:complexType>
      -->mf:matchFilterType
  </xs:complexType>
</xs:element>
 */
public interface FLMatchCompleteSegmentFilter extends FLMatchFilter {

    /**
     * Local name of this filter element within the match namespace.
     */
    String ELEMENT_LOCAL_NAME = "matchSegment";

}
