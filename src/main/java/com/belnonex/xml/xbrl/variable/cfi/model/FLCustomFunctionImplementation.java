package com.belnonex.xml.xbrl.variable.cfi.model;

import com.belnonex.xml.xbrl.formula.model.FLResource;

/**
 * An interface class which represents a 'Custom Function Implementation'.
 */
public interface FLCustomFunctionImplementation extends FLResource {
	/** A string which represents the local name of the element displayed in XBRL files ('implementation'). */
	public static final java.lang.String ELEMENT_LOCAL_NAME = "implementation";
	/** A string which represents the namespace prefix of the element displayed in XBRL files. */
	public static final java.lang.String ELEMENT_PREFIX = "cfi";
	/** A string which represents the namespace URI of the element displayed in XBRL files. */
	public static final java.lang.String NAMESPACE_URI = "http://xbrl.org/2010/custom-function";

	/** @return a read-only list of 'Input' instances. */
	public FLCFIInputList getInputList();

	/** @return a read-only list of 'Step' instances. */
	public FLCFIStepList getStepList();

	/** @return a read-only list of 'Output' instances. */
	public FLCFIOutputList getOutputList();

	/**
	 * Adds a new 'Input' instance with the specified QName setting in the model.
	 * This method does NOT check the specified attribute contents are valid or not.
	 * @param qnameValue A QNameValue object which represents the qname of the new 'Input'. A new 'Input' gets the QName.
	 * @return A newly added FLCFIInput object which represents the new 'Input' instance
	 */
	public FLCFIInput addInput(com.belnonex.xml.xbrl.gnl.model.util.QNameValue qnameValue);

	/**
	 * Gets an object that represents 'Output' in the model.
	 * @return An object that represents 'Output'
	 */
	public FLCFIOutput getOutput();

	/**
	 * Sets a new 'Output' whose expression is the one specified, to the model.
	 * This method does NOT check the specified attribute contents are valid or not.
	 * @param expression A string which represents the expression to be set to the instance
	 */
	public void setOutput(java.lang.String expression);

	/**
	 * Adds a new 'Step' instance with the specified QName setting in the model.
	 * This method does NOT check the specified attribute contents are valid or not.
	 * @param qnameValue A QNameValue object which represents the name of the instance to be added
	 * @param expression A string which represents the function expression to be set to the instance
	 * @return A newly added FLCFIStep object which represents the new 'Step' instance
	 */
	public FLCFIStep addStep(com.belnonex.xml.xbrl.gnl.model.util.QNameValue qnameValue, java.lang.String expression);
}
