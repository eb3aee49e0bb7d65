/*
 * Declares a public DOM validator class that has no members.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.dom;

public class XMLSchemaDOMValidator {
}
