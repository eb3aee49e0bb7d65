/*
 * Namespace URIs of the XBRL 2008 formula, variable, filter, validation, assertion, generic link,
 * label and reference schemas, plus the arc element name.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.util;

/**
 * Interface fields are implicitly public static final, so implementing classes can use these names
 * unqualified.
 */
public interface FormulaSupportConstants {
	public String FORMULA_NS_URI = "http://xbrl.org/2008/formula";
	public String VARIABLE_NS_URI = "http://xbrl.org/2008/variable";
	/**
	 * Prefix constants end in a slash so that a startsWith test matches every namespace beneath
	 * them, such as the boolean and dimension filter namespaces.
	 */
	public String FILTER_NS_URI_PREFIX = "http://xbrl.org/2008/filter/";
	public String FILTER_BOOLEAN_NS_URI = "http://xbrl.org/2008/filter/boolean";
	public String FILTER_DIMENSION_NS_URI = "http://xbrl.org/2008/filter/dimension";
	public String VALIDATION_NS_URI = "http://xbrl.org/2008/validation";
	public String ASSERTION_NS_URI_PREFIX = "http://xbrl.org/2008/assertion/";
	public String ASSERTION_CONSISTENCY_NS_URI = "http://xbrl.org/2008/assertion/consistency";
	public String ASSERTION_EXISTENCE_NS_URI = "http://xbrl.org/2008/assertion/existence";
	public String ASSERTION_VALUE_NS_URI = "http://xbrl.org/2008/assertion/value";
	public String GENERIC_LINK_NS_URI = "http://xbrl.org/2008/generic";
	public String GENERIC_LABEL_NS_URI = "http://xbrl.org/2008/label";
	public String GENERIC_REFERENCE_NS_URI = "http://xbrl.org/2008/reference";

	/** arc element name */
	static final String W_ARC = "arc";
}
