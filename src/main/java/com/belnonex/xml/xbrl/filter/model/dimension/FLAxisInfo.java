package com.belnonex.xml.xbrl.filter.model.dimension;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;

/**
 * This interface defines a model of axisInfo element child in
 * explicitDimension / typedDimension filter element.
 */
public interface FLAxisInfo extends FLNsDeclInfo {

	/**
	 * Namespace URI of axisInfo element in dimension filter element.
	 */
	public static final String NAMESPACE_URI = "http://xbrl.org/2008/filter/dimension";

	/**
	 * Local name of axisInfo element in dimension filter element.
	 */
	public static final String ELEMENT_LOCAL_NAME = "axis";

	/**
	 * Possible axis value "self".
	 */
	public static final String AXIS_VALUE_SELF = "self";

	/**
	 * Possible axis value "child-or-self".
	 */
	public static final String AXIS_VALUE_CHILD_OR_SELF = "child-or-self";

	/**
	 * Possible axis value "child".
	 */
	public static final String AXIS_VALUE_CHILD = "child";

	/**
	 * Possible axis value "descendant".
	 */
	public static final String AXIS_VALUE_DESCENDANT = "descendant";

	/**
	 * Possible axis value "descendant-or-self".
	 */
	public static final String AXIS_VALUE_DESCENDANT_OR_SELF = "descendant-or-self";

	/**
	 * Get text value of axisInfo element in dimension filter element.
	 * @return Text value of axisInfo element in dimension filter element.
	 */
	public String getValue();

	/**
	 * Set given text value to be used as text value of axisInfo element in
	 * dimension filter element.
	 * @param value Text value of axisInfo element in dimension filter
	 *  element.
	 * @exception NullPointerException Parameter <code>value</code> is
	 *  <code>null</code>.
	 * @exception IllegalArgumentException Parameter <code>value</code> is an
	 *  invalid axis value.
	 */
	public void setValue(String value);

	/**
	 * Unsets text value of axisInfo element in dimension filter element.
	 */
	public void unsetValue();
}
