package com.belnonex.xml.xbrl.validation.custom.esma;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import javax.xml.transform.Source;

/**
 * This class is interface of ESMA validator.
 */
public interface ESMAValidator
{
	
	/**
	 * This method returns the option of ESMA validator.
	 * <p>
	 * @return validation option
	 */
	public abstract ESMAValidationOption getValidationOption();
	
	/**
	 * This method set the handler of ESMA validator.
	 * <p>
	 * @param handler ESMA validator handler
	 */
	public abstract void setValidationHandler(ESMAValidationHandler handler);
	
	/**
	 * This method get the handler of ESMA validator.
	 * <p>
	 * @return ESMA validator handler
	 */
	public abstract ESMAValidationHandler getValidationHandler();
	
	/**
	 * This method return XBRLEntityResolver.
	 * <p>
	 * @return XBRLEntityResolver hooked by XBRL Instance/Taxonomy processor
	 */
	public abstract XBRLEntityResolver Resolver();
	
	/**
	 * This method sets the XBRLEntityResolver.
	 * <p>
	 * @param resolver XBRLEntityResolver hooked by XBRL Instance/Taxonomy processor
	 */
	public abstract void setEntityResolver(XBRLEntityResolver resolver);

	/**
	 * This method validate the XBRL instance document.
	 * <p>
	 * @param xbrlSources xbrl instance document as array of source objects
	 */
	public abstract void validate(Source[] xbrlSources);
	
	
}
