/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belnonex.xml.xpath2.expr;

class RoundFunction {}
