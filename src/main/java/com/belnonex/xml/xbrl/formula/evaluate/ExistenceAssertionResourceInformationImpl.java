package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.ExistenceAssertionResourceInformation;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;

public class ExistenceAssertionResourceInformationImpl extends
        AssertionResourceInformationImpl implements
        ExistenceAssertionResourceInformation {

    public ExistenceAssertionResourceInformationImpl(
            final FLExistenceAssertion flExistenseAssertion) {
        super(flExistenseAssertion);
    }

    public short getResourceType() {
        return 2;
    }

    /**
     * The cast relies on getGNLResource returning the FLExistenceAssertion that the constructor
     * passed to the superclass.
     */
    public String getTest() {
        return ((FLExistenceAssertion) getGNLResource()).getTest();
    }
}
