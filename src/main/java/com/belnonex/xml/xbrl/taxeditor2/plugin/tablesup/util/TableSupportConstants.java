/*
 * Collects the namespace URIs of the table, formula, validation and generic-link schemas as
 * interface constants, so an implementing class can use them without qualification.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.util;

public interface TableSupportConstants {

	// Namespaces of table model schemas
	public static final String TABLE_NS_URI = "http://xbrl.org/2014/table";
	/**
	 * These two values match TableFiles.NAMESPACE_URIS, which keys the packaged schemas, so both
	 * must change together.
	 */
	public static final String TABLEMODEL_NS_URI = "http://xbrl.org/2014/table/model";

	// Namespaces of formula schemas
	public final static String FORMULA_NS_URI = "http://xbrl.org/2008/formula";
	public static final String VARIABLE_NS_URI = "http://xbrl.org/2008/variable";
	/**
	 * The trailing slash makes a prefix test match filter namespaces such as FILTER_BOOLEAN_NS_URI
	 * and FILTER_DIMENSION_NS_URI, but not names that merely begin with "filter".
	 */
	public static final String FILTER_NS_URI_PREFIX = "http://xbrl.org/2008/filter/";
	public static final String FILTER_BOOLEAN_NS_URI = "http://xbrl.org/2008/filter/boolean";
	public static final String FILTER_DIMENSION_NS_URI = "http://xbrl.org/2008/filter/dimension";

	// Namespaces of validation schemas
	public static final String VALIDATION_NS_URI = "http://xbrl.org/2008/validation";
	/**
	 * This is the prefix of the three assertion namespaces below, and its trailing slash limits a
	 * prefix test to that path segment.
	 */
	public static final String ASSERTION_NS_URI_PREFIX = "http://xbrl.org/2008/assertion/";
	public static final String ASSERTION_CONSISTENCY_NS_URI = "http://xbrl.org/2008/assertion/consistency";
	public static final String ASSERTION_EXISTENCE_NS_URI = "http://xbrl.org/2008/assertion/existence";
	public static final String ASSERTION_VALUE_NS_URI = "http://xbrl.org/2008/assertion/value";

	// Namespaces of generic link schemas
	public static final String GENERIC_LINK_NS_URI = "http://xbrl.org/2008/generic";
	public static final String GENERIC_LABEL_NS_URI = "http://xbrl.org/2008/label";
	public static final String GENERIC_REFERENCE_NS_URI = "http://xbrl.org/2008/reference";

	// Generic link modules
	public static final String W_ARC = "arc";
}
