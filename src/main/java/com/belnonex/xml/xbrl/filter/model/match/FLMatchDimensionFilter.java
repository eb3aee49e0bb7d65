package com.belnonex.xml.xbrl.filter.model.match;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
<xs:element name="matchDimension">
  <xs:complexType>
      --> mf:matchFilterType
      <xs:attribute name="dimension" type="xl:QNameValueType" use="required">
      </xs:attribute>
  </xs:complexType>
</xs:element>
 */
public interface FLMatchDimensionFilter extends FLMatchFilter {

    String ELEMENT_LOCAL_NAME = "matchDimension";
    String ATTRIBUTE_DIMENSION_LOCAL_NAME = "dimension";

    public abstract QName getDimension();

    /**
     * Returns the dimension as a QNameValue, or null if no dimension is set.
     */
    public abstract QNameValue getDimensionQNameValue();

    public abstract void setDimension(QNameValue value);

    /**
     * True once the dimension attribute was present or set. A present attribute whose QName failed
     * to resolve still counts.
     */
    public abstract boolean isDimensionSpecified();
}
