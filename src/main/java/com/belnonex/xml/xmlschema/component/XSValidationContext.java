/*
 * Declares two boolean queries, keyed by notation name and by ID string.
 */
package com.belnonex.xml.xmlschema.component;

interface XSValidationContext {
	boolean isDeclearedNOTATION(String notationName);
	boolean isAppearedID(String id);
}
