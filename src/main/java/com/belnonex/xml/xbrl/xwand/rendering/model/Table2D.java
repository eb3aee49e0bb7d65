/*
 * Two-dimensional titled table built from vertical and horizontal axis lists, cell, multiple-cell
 * and corner patterns, a priority direction and flags for skipping empty lines.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

/**
 * XBRL Rendering table-2d interface.
 *
 */
public interface Table2D extends TitledComponent {

    /**
     * Codes for getPriorityAxisDirection. -1 means no priority, and 0 and 1 follow the vertical
     * and horizontal numbering used by Table1D.
     */
    public static final int PRIORITY_AXIS_DIRECTION_NONE = -1;
    public static final int PRIORITY_AXIS_DIRECTION_VERTICAL = 0;
    public static final int PRIORITY_AXIS_DIRECTION_HORIZONTAL = 1;
    
    public AxisList getVerticalAxe();
    
    public AxisList getHorizontalAxe();
    
    public Singleton getCellPattern();
    
    public FixedTable getMultipleCellPattern();
    
    public Singleton getCornerCell();
    
    public int getPriorityAxisDirection();

    public boolean isSkipVerticalEmptyLine();

    public boolean isSkipHorizontalEmptyLine();
}
