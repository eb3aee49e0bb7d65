/*
 * Exposes a consistency assertion's acceptance radii and strict flag by casting the resource held
 * by the base class to FLConsistencyAssertion and reading its values.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.ConsistencyAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;

public class ConsistencyAssertionResourceInformationImpl extends AssertionResourceInformationImpl implements ConsistencyAssertionResourceInformation {

	public ConsistencyAssertionResourceInformationImpl(FLConsistencyAssertion res)
	{
		super(res);
	}

	public short getResourceType()
	{
		return ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION;
	}

	/**
	 * The radius is returned as the raw string held by the resource, with no parsing here.
	 */
	public String getAbsoluteAcceptanceRadius()
	{
		return ((FLConsistencyAssertion)getGNLResource()).getAbsoluteAcceptanceRadius();
	}

	public String getProportionalAcceptanceRadius()
	{
		return ((FLConsistencyAssertion)getGNLResource()).getProportionalAcceptanceRadius();
	}

	public boolean isStrict()
	{
		BooleanValue bval = ((FLConsistencyAssertion)getGNLResource()).getStrict();
		// A missing strict value (null BooleanValue) is reported as false, so non-strict is the
		// default.
		if (bval != null) return bval.booleanValue();
		return false;
	}
}
