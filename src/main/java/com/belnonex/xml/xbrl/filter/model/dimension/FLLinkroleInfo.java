package com.belnonex.xml.xbrl.filter.model.dimension;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;

/**
 * This interface defines a model of linkroleInfo element child in
 * explicitDimension / typedDimension filter element.
 */
public interface FLLinkroleInfo extends FLNsDeclInfo {

	/**
	 * Namespace URI of linkroleInfo element in dimension filter element.
	 */
	public static final String NAMESPACE_URI = "http://xbrl.org/2008/filter/dimension";

	/**
	 * Local name of linkroleInfo element in dimension filter element.
	 */
	public static final String ELEMENT_LOCAL_NAME = "linkrole";

	/**
	 * Get text value of linkroleInfo element in dimension filter element.
	 * @return Text value of linkroleInfo element in dimension filter element.
	 */
	public String getValue();

	/**
	 * Set given text value to be used as text value of linkroleInfo element in
	 * dimension filter element.
	 * @param value Text value of linkroleInfo element in dimension filter
	 *  element.
	 * @exception GNLDataModelException Given value is not a valid anyURI data
	 *  type value in XML.
	 */
	public void setValue(String value) throws GNLDataModelException;

	/**
	 * Unsets text value of linkroleInfo element in dimension filter element.
	 */
	public void unsetValue();
}
