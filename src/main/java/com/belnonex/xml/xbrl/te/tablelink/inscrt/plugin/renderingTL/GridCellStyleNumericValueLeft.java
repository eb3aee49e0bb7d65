package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;

/**
 * The grid cell style of the numeric value.
 * 
 */
public class GridCellStyleNumericValueLeft extends GridCellStyle {

    /**
     * The constructor.
     */
    public GridCellStyleNumericValueLeft() {
        // A black border of width 1 is drawn on every side.
        super.setBorderColor(Color.BLACK);
        super.setBorderWidth(1, 1, 1, 1);      
        setHorizontalAlignment(GridCellStyle.LEFT);
    }


}
