/*
 * Exposes the StringBooleanMap conversions under a wrap-text name.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.map;

public class WrapTextMap extends StringBooleanMap {

}
