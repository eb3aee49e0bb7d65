/*
 * Exposes a general variable as resource information with resource type 5. It reads the
 * bindAsSequence flag once at construction, treating an absent value as false, and reads the
 * select expression from the variable on each call.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.GeneralVariableResourceInformation;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;

public class GeneralVariableResourceInformationImpl extends ResourceInformationImpl implements GeneralVariableResourceInformation
{
	private final FLGeneralVariable variable;
	private final boolean bindAsSequence;


	public GeneralVariableResourceInformationImpl(FLGeneralVariable flVariable)
	{
		super(flVariable);

		this.variable = flVariable;

		BooleanValue bvValue = flVariable.getBindAsSequence();
		// A null BooleanValue means the attribute is absent, which is taken as false.
		bindAsSequence = (bvValue == null) ? false : bvValue.booleanValue();

	}
	
	public boolean isBindAsSequence()
	{
		return bindAsSequence;
	}

	public short getResourceType()
	{
		return 5;	// general variable
	}

	public String getSelect()
	{
		return variable.getSelect();
	}
}
