package com.belnonex.xml.xbrl.filter.model.match;

/**
<xs:element name="matchNonXDTScenario">
  <xs:complexType>
      --> mf:matchFilterType
  </xs:complexType>
</xs:element>
 */
public interface FLMatchNonXDTScenarioFilter extends FLMatchFilter {

    /**
     * Local name of this filter element within the match namespace.
     */
    String ELEMENT_LOCAL_NAME = "matchNonXDTScenario";

}
