package com.belnonex.xml.xbrl.xlink.dataset;

import org.w3c.dom.Node;

/**
 *
 * Title interface.
 */
public interface Title {

	/**
	 * Obtains Node defined in a linkbase that describes a title for an extended link.
	 * @return The Node representing a title.
	 */
    public Node getDefinition ();
}
