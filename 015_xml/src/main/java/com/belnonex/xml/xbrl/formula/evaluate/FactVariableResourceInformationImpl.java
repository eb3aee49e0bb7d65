/*
 * Presents a fact variable as resource information, exposing its fallback value and
 * bind-as-sequence flag and reporting resource type 4.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FactVariableResourceInformation;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;

public class FactVariableResourceInformationImpl
							extends ResourceInformationImpl
							implements FactVariableResourceInformation{
	private final FLFactVariable factVariable;
	private final boolean bindAsSequence;

	public FactVariableResourceInformationImpl(FLFactVariable factVariable){
		super(factVariable);
		this.factVariable = factVariable;
		BooleanValue bv = factVariable.getBindAsSequence();
		// An unset bindAsSequence counts as false, and the flag is read once here, not on each
		// call.
		bindAsSequence = bv == null ? false : bv.booleanValue();
	}

	public String getFallback() {
		return factVariable.getFallbackValue();
	}

	public boolean isBindAsSequence() {
		return bindAsSequence;
	}

	public short getResourceType() {
		return 4;
	}

}
