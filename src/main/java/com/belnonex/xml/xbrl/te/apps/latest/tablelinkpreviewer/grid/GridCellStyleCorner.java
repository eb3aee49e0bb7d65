/*
 * Builds a borderless grid cell style whose background follows the current Swing look and feel, so
 * a corner cell matches the scroll pane around it.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Corner style that uses the look and feel's "ScrollPane.background" color, with width 0 and style
 * 0 on all four borders.
 */
public class GridCellStyleCorner extends GridCellStyle {
	public GridCellStyleCorner() {
		super();
		 // Background
        Color color = UIManager.getDefaults().getColor("ScrollPane.background");
        super.setBackground(color);
        super.setBorderLeftWidth(0);
        super.setBorderLeftStyle(GridCellStyle.BORDER_NONE);
        // Each side also gets white as its color, set alongside width 0 and BORDER_NONE.
        super.setBorderLeftColor(Color.WHITE);
        super.setBorderTopWidth(0);
        super.setBorderTopStyle(GridCellStyle.BORDER_NONE);
        super.setBorderTopColor(Color.WHITE);
        super.setBorderBottomWidth(0);
        super.setBorderBottomStyle(GridCellStyle.BORDER_NONE);
        super.setBorderBottomColor(Color.WHITE);
        super.setBorderRightWidth(0);
        super.setBorderRightStyle(GridCellStyle.BORDER_NONE);
        super.setBorderRightColor(Color.WHITE);
        // Line wrap is turned on here, as in the header styles.
        super.setLineWrap(true);
	}
}
