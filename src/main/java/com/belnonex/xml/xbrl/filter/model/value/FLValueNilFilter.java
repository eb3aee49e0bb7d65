/*
 * Declares the nil value filter, which adds only its element name.
 */
package com.belnonex.xml.xbrl.filter.model.value;

public interface FLValueNilFilter extends FLValueFilter {

	String ELEMENT_LOCAL_NAME = "nil";

}
