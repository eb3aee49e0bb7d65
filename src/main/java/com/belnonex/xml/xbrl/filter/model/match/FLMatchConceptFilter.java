package com.belnonex.xml.xbrl.filter.model.match;

/**
<xs:element name="matchConcept">
  <xs:complexType>
      --> mf:matchFilterType
  </xs:complexType>
</xs:element>
 */
public interface FLMatchConceptFilter extends FLMatchFilter {

    /**
     * Local name of this filter element within the match namespace.
     */
    String ELEMENT_LOCAL_NAME = "matchConcept";

}
