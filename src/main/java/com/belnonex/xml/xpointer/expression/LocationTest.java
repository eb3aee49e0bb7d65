package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;

interface LocationTest { // Top interface of all the location tests.
	
	/**
	 * This overloads Object.equals rather than overriding it, since the parameter is a Location.
	 */
	boolean equals( Location location ) ;	// Tests whether this location test is matched
											// with the specified location.

}
