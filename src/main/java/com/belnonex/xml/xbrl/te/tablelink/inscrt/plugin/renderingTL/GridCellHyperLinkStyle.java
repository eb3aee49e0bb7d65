/*
 * Grid cell style drawn like a hyperlink: a one-pixel black border on all four sides, left
 * alignment, and blue underlined text.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;

/**
 * The hyper link style of the grid cell.
 * 
 */
public class GridCellHyperLinkStyle extends GridCellStyle {

    /**
     * The constructor.
     */
    public GridCellHyperLinkStyle() {
        super.setBorderColor(Color.BLACK);
        super.setBorderWidth(1, 1, 1, 1);
        
        setHorizontalAlignment(GridCellStyle.LEFT);
        super.getFont().setUnderline(true);
        super.getFont().setColor(Color.BLUE);

    }


}
