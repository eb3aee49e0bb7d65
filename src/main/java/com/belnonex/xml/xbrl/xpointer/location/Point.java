/*
 * A location given by a container DOM node and an index within it.
 */
package com.belnonex.xml.xbrl.xpointer.location;

import org.w3c.dom.Node;

public interface Point extends Location {
	
	public boolean equals (Point p);
	
	public boolean isCharacterPoint ();
	
	public Node getContainer ();
	
	public int getIndex ();
}
