/*
 * One-dimensional titled table with a line of sequences, a size and a direction.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

/**
 * XBRL Rendering table-1d
 *
 */
public interface Table1D extends TitledComponent{

    /**
     * Codes returned by getDirection.
     */
    public static final int DIRECTION_VERTICAL     = 0;
    public static final int DIRECTION_HORIZONTAL   = 1;
    
    public SequenceList getLine();
    
    public int getSize();
    
    public int getDirection();

}
