/*
 * Declares an empty package-private class that has no fields, constructors or methods.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

class EVFLFormulaLink$1 {
}
