/*
 * Wraps an FLValueAssertion as resource information. It reports the value-assertion resource type
 * and reads the test expression back from the assertion held by the
 * AssertionResourceInformationImpl superclass.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.ValueAssertionResourceInformation;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;

public class ValueAssertionResourceInformationImpl extends AssertionResourceInformationImpl implements ValueAssertionResourceInformation {
	
	public ValueAssertionResourceInformationImpl(FLValueAssertion va) {
		super(va);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.ValueAssertionResourceInformation#getResourceType()
	 */
	public short getResourceType() {
		return ResourceInformation.RESOURCE_TYPE_VALUE_ASSERTION;
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.ValueAssertionResourceInformation#getTest()
	 */
	public String getTest() {
		// The cast holds because the constructor passed an FLValueAssertion to super, so
		// getGNLResource returns that same object.
		FLValueAssertion va = (FLValueAssertion) getGNLResource();
		return va.getTest();
	}

}
