/*
 * Holds the switches for SEC rule validation: SEC rule processing starts on, while FRTA-covered
 * tests, FRIS-covered tests and text block validation start off until set.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule;

public class SECRuleValidationOption {
	/**
	 * Unlike the other three flags, this one defaults to true, so processing happens unless it is
	 * switched off.
	 */
	private boolean processSECRule=true;
	
	private boolean doTestCoveredByFRTA=false;
	private boolean doTestCoveredByFRIS=false;
	private boolean doTextBlockValidation=false;
	
	public SECRuleValidationOption(){}
	
	public void setDoTestCoveredByFRTA(boolean doTestCoveredByFRTA){
		this.doTestCoveredByFRTA=doTestCoveredByFRTA;
	}
	
	public boolean doTestCoveredByFRTA(){
		return doTestCoveredByFRTA;
	}
	
	public void setDoTestCoveredByFRIS(boolean doTestCoveredByFRIS){
		this.doTestCoveredByFRIS=doTestCoveredByFRIS;
	}
	
	public boolean doTestCoveredByFRIS(){
		return doTestCoveredByFRIS;
	}
	
	public boolean isDoTextBlockValidation(){
		return doTextBlockValidation;
	}
	
	public void setDoTextBlockValidation(boolean doTextBlockValidation){
		this.doTextBlockValidation=doTextBlockValidation;
	}
	
	public boolean doesProcessSECRule(){
		return processSECRule;
	}
	
	public void setProcessSECRule(boolean processSECRule){
		this.processSECRule=processSECRule;
	}
}
