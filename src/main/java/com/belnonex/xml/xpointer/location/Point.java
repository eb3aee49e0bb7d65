package com.belnonex.xml.xpointer.location;

import org.w3c.dom.Node;

/**
 * POINT is interface to access Point - 0-length location in the document 
 * which is positioned between nodes or characters.<br>
 * <p>
 * We add one needed feature into POINT ; equality operation.
 * </p>
 */
public interface Point extends Location {

    /**
     * Check whether two POINTs are equal.<br>
     * In order to two points are the same, it should be
     *   1) Working on the same node
     *   2) having the same index value in the node
     */
    public boolean equals(Point point);
    
    /**
     * Returns whether the point is positioned between characters.
     */ 
    public boolean isCharacterPoint();
    
    /**
     * Returns the container node of the point.
     */
    public Node getContainer();
    
    /**
     * Returns the index of the point inside its container.
     */ 
    public int getIndex();    
}
