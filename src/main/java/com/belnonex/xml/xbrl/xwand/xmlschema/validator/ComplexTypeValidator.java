/*
 * Declares a package-private class that has no members and no behaviour.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.validator;

class ComplexTypeValidator {

}
