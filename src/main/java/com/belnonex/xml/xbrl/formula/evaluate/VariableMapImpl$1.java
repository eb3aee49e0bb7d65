/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

class VariableMapImpl$1 {
}
