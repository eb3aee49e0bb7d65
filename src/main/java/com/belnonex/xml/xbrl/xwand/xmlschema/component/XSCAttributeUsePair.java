/*
 * Declares a public class with no fields, constructors or methods beyond the defaults.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public class XSCAttributeUsePair
{
}
