/*
 * Wraps an FLExistenceAssertion model object as assertion resource information. The constructor
 * passes the assertion to the superclass, and getTest reads its test expression back through
 * getGNLResource.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.ExistenceAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;

public class ExistenceAssertionResourceInformationImpl extends
        AssertionResourceInformationImpl implements
        ExistenceAssertionResourceInformation {

    public ExistenceAssertionResourceInformationImpl(
            final FLExistenceAssertion flExistenseAssertion) {
        super(flExistenseAssertion);
    }

    /**
     * Returns a fixed constant, so the reported type never depends on the wrapped assertion's
     * contents.
     */
    public short getResourceType() {
        return ResourceInformation.RESOURCE_TYPE_EXISTENCE_ASSERTION;
    }

    /**
     * The cast relies on getGNLResource returning the FLExistenceAssertion that the constructor
     * passed to the superclass.
     */
    public String getTest() {
        return ((FLExistenceAssertion) getGNLResource()).getTest();
    }
}
