/*
 * Sequence element that holds its axes, a cell pattern and a flag for skipping empty items.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

/**
 * XBRL Rendering sequence 要素.
 *
 */
public interface Sequence {
    
    public AxisList getAxes();
    
    public Singleton getCellPattern();
    
    public boolean isSkipEmptyItem();

}
