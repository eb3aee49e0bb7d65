package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table2D;

/**
 * A titled two-axis table that holds vertical and horizontal axis lists, a cell pattern, a corner
 * cell, a multi-cell pattern, a priority axis direction and two skip-empty-line flags. Both axis
 * lists start empty. The pattern, the corner cell and the multi-cell pattern start null, and the
 * flags start false. Only the axis lists have add methods; every other field is simply stored and
 * returned.
 */
public class Table2DImpl extends TitledComponentImpl implements Table2D
{
    AxisListImpl vAxe = new AxisListImpl();
    AxisListImpl hAxe = new AxisListImpl();
    Singleton pattern = null;
    
    Singleton cornerCell = null;    
    FixedTable multipleCellPattern;
    
    /**
     * -1 is the starting value. Unlike Table1DImpl.setDirection, the setter below accepts any
     * integer without a check.
     */
    int priorityAxisDirection = -1;
    
    boolean skipVerticalEmptyLine;
    boolean skipHorizontalEmptyLine;
    public AxisList getVerticalAxe()
    {
	return vAxe;
    }

    public AxisList getHorizontalAxe()
    {
	return hAxe;
    }

    /**
     * Replaces the whole list by reference. Later calls to addVerticalAxe append to the list
     * passed in here, so the caller and this table share it.
     */
    public void setVerticalAxe( AxisListImpl vAxe )
    {
	this.vAxe = vAxe;
    }

    public void setHorizontalAxe( AxisListImpl hAxe )
    {
	this.hAxe = hAxe;
    }

    public short getComponentType()
    {
	return Component.COMPONENT_TYPE_TABLE2D;
    }

    public void addVerticalAxe( Axis axis )
    {
	vAxe.add( axis );
    }

    public void addHorizontalAxe( Axis axis )
    {
	hAxe.add( axis );
    }

    public Singleton getCellPattern()
    {
	return pattern;
    }

    /**
     * The setter takes the concrete SingletonImpl while the getter returns the Singleton
     * interface, so only that implementation can be installed here.
     */
    public void setCellPattern( SingletonImpl singleton )
    {
	pattern = singleton;
    }

    public int getPriorityAxisDirection()
    {
	return priorityAxisDirection;
    }

    public void setPriorityAxisDirection( int direction )
    {
	this.priorityAxisDirection = direction;
    }

    public Singleton getCornerCell()
    {
        return cornerCell;
    }

    public void setCornerCell(Singleton cornerCell) {
        this.cornerCell = cornerCell;
    }

    public FixedTable getMultipleCellPattern() {
        return multipleCellPattern;
    }
    
    public void setMultipleCellPattern(FixedTable multipleCellPattern) {
        this.multipleCellPattern = multipleCellPattern;
    }
    
    public boolean isSkipHorizontalEmptyLine() {
        return skipHorizontalEmptyLine;
    }
    
    public void setSkipHorizontalEmptyLine(boolean skipHorizontalEmptyLine){
        this.skipHorizontalEmptyLine = skipHorizontalEmptyLine;
    }
    
    public boolean isSkipVerticalEmptyLine() {
        return skipVerticalEmptyLine;
    }
    
    public void setSkipVerticalEmptyLine(boolean skipVerticalEmptyLine){
        this.skipVerticalEmptyLine = skipVerticalEmptyLine;
    }
}
