/*
 * Header cell style with a blue font and line wrapping. A single color fills the background and is
 * also used for the bottom and right borders, so those edges merge with the fill while the left
 * and top edges are drawn in black. All four edges have width 1.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;

public class GridCellStyleHeader extends GridCellStyle {
	public GridCellStyleHeader() {
		super();
		// The same Color instance is reused for the bottom and right border colors below.
		Color color = new Color(255, 255, 185);
		 // Background
        super.setBackground(color);
        // Font
        GridCellFont font = new GridCellFont();
        font.setColor(Color.BLUE);
        super.setFont(font);
        // Border
        super.setBorderLeftWidth(1);
        super.setBorderLeftStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderLeftColor(Color.BLACK);
        super.setBorderTopWidth(1);
        super.setBorderTopStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderTopColor(Color.BLACK);
        super.setBorderBottomWidth(1);
        super.setBorderBottomStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderBottomColor(color);
        super.setBorderRightWidth(1);
        super.setBorderRightStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderRightColor(color);
        this.setLineWrap(true);
	}
}
