package com.belnonex.xml.xlink.dataset;

import org.w3c.dom.Node;

/**
 * <p>Each element in the table "titleList embedded in the Arc/Locator. </p>
 * <p>[Property] </p>
 * <p>Title.Definition: The title element in the table titleList</p>
 */


public interface Title {
    
    /**
     *	Returns the node from which the Title is obtained.
     *
     */
    public Node getDefinition();
}
