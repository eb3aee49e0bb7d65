/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.belnonex.xml.xbrl.mapping.util;

class ContextManager$1 {}
