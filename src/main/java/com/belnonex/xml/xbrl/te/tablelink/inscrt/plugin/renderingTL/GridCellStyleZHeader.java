/*
 * Grid cell style for Z header cells: a pale yellow background, blue text, a one-pixel black
 * normal border on each side, and line wrapping turned on.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL;

import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;

/**
 * The grid cell style of the Z header.
 * 
 */
public class GridCellStyleZHeader extends GridCellStyle {

    /**
     * The constructor.
     */
    public GridCellStyleZHeader() {
        super.setBackground(new Color(255, 255, 185));
        
        // A fresh font replaces the inherited one, so only its color is set and everything else
        // keeps GridCellFont's defaults.
        GridCellFont font = new GridCellFont();
        
        font.setColor(Color.BLUE);
        
        super.setFont(font);

        // Each side is set separately with width, style and color, unlike the single
        // setBorderWidth call used by the other styles.
        super.setBorderLeftWidth(1);
        super.setBorderLeftStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderLeftColor(Color.BLACK);

        super.setBorderTopWidth(1);
        super.setBorderTopStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderTopColor(Color.BLACK);

        super.setBorderBottomWidth(1);
        super.setBorderBottomStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderBottomColor(Color.BLACK);
        
        super.setBorderRightWidth(1);
        super.setBorderRightStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderRightColor(Color.BLACK);
        
        setLineWrap(true);
    }


}
