package com.belnonex.xml.xbrl.filter.model.match;

/**
<xs:element name="matchEntityIdentifier">
  <xs:complexType>
    <xs:complexContent>
      <xs:extension base="mf:matchFilter" />
    </xs:complexContent>
  </xs:complexType>
</xs:element>
 */
public interface FLMatchEntityIdentifierFilter extends FLMatchFilter {

    /**
     * Local name of this filter element within the match namespace.
     */
    String ELEMENT_LOCAL_NAME = "matchEntityIdentifier";

}
