package com.belnonex.xml.xbrl.validation.model;

/**
 * <p>FLExistenceAssertion is a data model that represents ea:existenceAssertion element.</p>
 */
public interface FLExistenceAssertion extends FLVariableSetAssertion {
    /**
     * <p>To get ea:existenceAssertion@test.</p>
     */
    String getTest();

    /**
     * <p>To set value to ea:existenceAssertion@test.</p>
     */
    void setTest(String test);

    /**
     * <p>To get whether ea:existenceAssertion@test is specified.</p>
     */
    boolean isTestSpecified();


    final String ELEMENT_LOCAL_NAME = "existenceAssertion";

    /**
     * Its own namespace, separate from the value assertion one.
     */
    final String NAMESPACE_URI = "http://xbrl.org/2008/assertion/existence";

    final String ELEMENT_PREFIX = "ea";
}
