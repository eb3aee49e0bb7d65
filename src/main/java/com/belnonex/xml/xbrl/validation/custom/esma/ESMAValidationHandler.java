package com.belnonex.xml.xbrl.validation.custom.esma;

/**
 * This class is interface of error handler for ESMA validator.
 */
public interface ESMAValidationHandler {
	
	/**
	 * This method is called when error is occurred.
	 * <p>
	 * @param exception validation exception 
	 */
	public abstract void error(ESMAValidationException exception);

	/**
	 * This method is called when warning is occurred.
	 * <p>
	 * @param exception validation exception 
	 */
	public abstract void warning(ESMAValidationException exception);

	/**
	 * This method is called when message is occurred.
	 * <p>
	 * @param exception validation exception
	 */
	public abstract void message(ESMAValidationException exception);

}
