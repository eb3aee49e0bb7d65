package com.belnonex.xml.xbrl.validation.model;

/**
 * <p>FLValueAssertion is a data model that represents va:valueAssertion element.</p>
 */
public interface FLValueAssertion extends FLVariableSetAssertion {
    /**
     * <p>To get va:valueAssertion@test.</p>
     */
    String getTest();

    /**
     * <p>To set value to va:valueAssertion@test.</p>
     */
    void setTest(String test);

    /**
     * <p>To get whether va:valueAssertion@test is specified.</p>
     */
    boolean isTestSpecified();


    final String ELEMENT_LOCAL_NAME = "valueAssertion";

    /**
     * Its own namespace, separate from the existence assertion one.
     */
    final String NAMESPACE_URI = "http://xbrl.org/2008/assertion/value";

    final String ELEMENT_PREFIX = "va";
}
