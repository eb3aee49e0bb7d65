package com.belnonex.xml.xbrl.formula;

/**
 * The interface to access the resource information of a parameter.
 */
public interface ParameterResourceInformation extends ResourceInformation {
	/**
	 * Obtains the 'select' property of the parameter.
	 * @return the 'select' property of the parameter.
	 */
	public String getSelect();

	/**
	 * Obtains the 'required' property of the parameter.
	 * @return the 'required' property of the parameter.
	 */
	public boolean isRequired();

	/**
	 * Obtains the local name of the QName of this parameter.
	 * @return the local name of the QName of this parameter.
	 */
	public String getParameterLocalName();

	/**
	 * Obtains the namespace URI of the QName of this parameter.
	 * @return the namespace URI of the QName of this parameter.
	 */
	public String getParameterNamespaceURI();

	/**
	 * Obtains the local name of the 'as' dataType of the parameter.
	 * @return the local name of the 'as' dataType of the parameter.
	 */
	public String getAsDataTypeLocalName();

	/**
	 * Obtains the namespace URI of the 'as' dataType of the parameter.
	 * @return the namespace URI of the 'as' dataType of the parameter.
	 */
	public String getAsDataTypeNamespaceURI();
}
