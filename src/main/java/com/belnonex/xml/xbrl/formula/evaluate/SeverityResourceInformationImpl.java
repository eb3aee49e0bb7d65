/*
 * Wraps an FLSeverity resource for formula evaluation, reporting the severity resource type and
 * reading the level by casting getGNLResource() back to FLSeverity.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.SeverityResourceInformation;
import com.belnonex.xml.xbrl.validation.model.FLSeverity;

public class SeverityResourceInformationImpl extends ResourceInformationImpl implements SeverityResourceInformation{
	public SeverityResourceInformationImpl(FLSeverity severity){
		super(severity);
	}
	/**
	 * Constant for every instance, whatever severity was wrapped.
	 */
	public short getResourceType(){
		return ResourceInformation.RESOURCE_TYPE_SEVERITY;
	}
	/**
	 * This cast holds because the only constructor takes an FLSeverity.
	 */
	public String getLevel(){
		return ((FLSeverity)getGNLResource()).getLevel();
	}
}
