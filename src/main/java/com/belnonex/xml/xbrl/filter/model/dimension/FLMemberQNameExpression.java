package com.belnonex.xml.xbrl.filter.model.dimension;

/**
 * This interface defines a model of qnameExpression value of member of dimension filter.
 */
public interface FLMemberQNameExpression extends FLMemberInfo {

	/**
	 * Local name of qnameExpression element in member element in explicitDimension element in dimension filter.
	 */
	public static final String ELEMENT_LOCAL_NAME = "qnameExpression";

	/**
	 * Get text value of qnameExpression element in member element in explicitDimension element in dimension filter.
	 * @return text value of qnameExpression element in member element in explicitDimension element in dimension filter.
	 */
	public String getExpression();

	/**
	 * Set XPath expression to be used as text value of qnameExpression
	 *  element in member element in explicitDimension element in dimension filter.
	 * @param expr XPath expression to be used as text value of
	 *  qnameExpression element.
	 * @exception NullPointerException <code>expr</code> is <code>null</code>.
	 * @exception IllegalArgumentException
	 *  <code>expr</code> is an invalid XPath expression.
	 */
	public void setExpression(String expr);

}
