/*
 * A checked exception with only a no-argument constructor, so it carries no message or cause.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public class OrderRelationException extends Exception {
	private static final long serialVersionUID = 2475898769997113886L;

	public OrderRelationException() {
		super();
	}

}
