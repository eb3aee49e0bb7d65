/*
 * Holds the fixed strings used to write a table layout model as XML: element names, attribute
 * names, attribute values, aspect names and a namespace prefix. The builder in this package reads
 * these constants when it creates elements and sets attributes, so changing a value here changes
 * the XML it writes.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.intermediate;

public class RNIMModelContents {
	// ----------------------------------------
	// Element Name
	// ----------------------------------------
	public final static String ELEMENT_NAME_ROOT = "tableModel";
	public final static String ELEMENT_NAME_TABLE_SET = "tableSet";
	public final static String ELEMENT_NAME_TABLE = "table";
	public final static String ELEMENT_NAME_HEADERS = "headers";
	public final static String ELEMENT_NAME_HEADER = "header";
	public final static String ELEMENT_NAME_CONSTRAINT = "constraint";
	public final static String ELEMENT_NAME_ASPECT = "aspect";
	public final static String ELEMENT_NAME_VALUE = "value";
	public final static String ELEMENT_NAME_LABEL = "label";
	public final static String ELEMENT_NAME_CELLS = "cells";
	public final static String ELEMENT_NAME_CELL = "cell";
	public final static String ELEMENT_NAME_FACT = "fact";
	public final static String ELEMENT_NAME_ENTITY_IDENTIFIER = "identifier";
	public final static String ELEMENT_NAME_PERIOD = "period";
	public final static String ELEMENT_NAME_PERIOD_INSTANT = "instant";
	public final static String ELEMENT_NAME_PERIOD_FOREVER = "forever";
	public final static String ELEMENT_NAME_PERIOD_DURATION_START = "startDate";
	public final static String ELEMENT_NAME_PERIOD_DURATION_END = "endDate";
	// ----------------------------------------
	// Attribute Name
	// ----------------------------------------
	public final static String ATTR_NAME_LABEL = "label";
	/**
	 * The attribute written is named "axis". The builder pairs it with the x, y and z values below
	 * to mark which axis a headers or cells element belongs to.
	 */
	public final static String ATTR_NAME_DISPOSITION = "axis";
	public final static String ATTR_NAME_DISCRIMINATOR = "discriminator";
	public final static String ATTR_NAME_XMLNS = "xmlns";
	public final static String ATTR_NAME_XBRLI = "xmlns:xbrli";
	public final static String ATTR_NAME_XMLBASE = "xml:base";
	public final static String ATTR_NAME_SPAN = "span";
	public final static String ATTR_NAME_ROLLUP = "rollup";
	public final static String ATTR_NAME_ABSTRACT = "abstract";
	public final static String ATTR_NAME_SCHEME = "scheme";
	// ----------------------------------------
	// Attribute Value
	// ----------------------------------------
	public final static String VALUE_X = "x";
	public final static String VALUE_Y = "y";
	public final static String VALUE_Z = "z";
	/**
	 * Boolean attributes are written as these lowercase strings, for example rollup="true" on
	 * header labels or abstract="true" on value cells.
	 */
	public final static String VALUE_TRUE = "true";
	public final static String VALUE_FALSE = "false";
	public final static String VALUE_DISCRIMINATORS = "discriminators";
	/**
	 * The builder sets this namespace as the plain xmlns attribute of the root element; the next
	 * constant holds a second model namespace.
	 */
	public final static String VALUE_XMLNS = "http://xbrl.org/2012/table/model";
	public final static String VALUE_XMLNS_2013_01_13 = "http://xbrl.org/PWD/2013-01-16/table/model";
	public final static String VALUE_XBRLI ="http://www.xbrl.org/2003/instance";
	// ----------------------------------------
	// Aspect Name
	// ----------------------------------------
	public final static String ASPECT_CONCEPT = "concept";
	/**
	 * Aspect names: the concept aspect above, then period, entity identifier, unit, segment and
	 * scenario here.
	 */
	public final static String APSECT_PERIOD = "period";
	public final static String APSECT_ENTITY_IDENTIFIER = "entity-identifier";
	public final static String APSECT_UNIT = "unit";
	public final static String APSECT_SEGMENT = "segment";
	public final static String APSECT_SCENARIO = "scenario";
	// ----------------------------------------
	// Name Space Prefix
	// ----------------------------------------
	public final static String PREFIX_XBRLI = "xbrli";

}
