package com.belnonex.xml.xbrl.filter.model.general;

import com.belnonex.xml.xbrl.filter.model.FLFilter;

/**
·   <xs:element name="general">
·     <xs:complexType>
·         -->gen:resourceType
·         <xs:attribute name="test" type="xl:pathExpressionType" use="optional"/>
·          <!-- expected to be XPath 2.0 expression returning an xs:boolean value
·            by effective boolean value interpretation of returned value. -->
·     </xs:complexType>
·   </xs:element>
 */
public interface FLGeneralFilter extends FLFilter {

    /**
     * The test attribute name is used both when reading and when writing the resource, so both
     * sides change together.
     */
    String ELEMENT_LOCAL_NAME = "general";
    String ATTRIBUTE_TEST_LOCAL_NAME = "test";
    String NAMESPACE_URI = "http://xbrl.org/2008/filter/general";
    String ELEMENT_PREFIX = "gf";

    /**
     * Getting  the test attribute of general filter resource.
     */
    public abstract String getTest();

    public abstract void setTest(String test);

    /**
     * False means no test attribute is written back.
     */
    public abstract boolean isTestSpecified();

}
