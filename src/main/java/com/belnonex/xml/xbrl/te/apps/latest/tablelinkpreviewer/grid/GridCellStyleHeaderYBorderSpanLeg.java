/*
 * Unlike the base GridCellStyleHeader, which draws a black left border and a background-colored
 * bottom, this style swaps both, so left takes the fill color and bottom is black.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

/**
 * Left-aligned header with black top and bottom borders; left and right borders take the
 * background color.
 */
public class GridCellStyleHeaderYBorderSpanLeg extends GridCellStyleHeader {
	public GridCellStyleHeaderYBorderSpanLeg() {
		super();
		super.setBorderLeftWidth(1);
        super.setBorderLeftStyle(GridCellStyle.BORDER_NORMAL);
        // getBackground() returns the RGB (255, 255, 185) set by super(), so the left line is
        // drawn in the fill color, as is the right line below.
        super.setBorderLeftColor(this.getBackground());
        super.setBorderTopWidth(1);
        super.setBorderTopStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderTopColor(Color.BLACK);
        super.setBorderBottomWidth(1);
        super.setBorderBottomStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderBottomColor(Color.BLACK);
        super.setBorderRightWidth(1);
        super.setBorderRightStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderRightColor(this.getBackground());
		this.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
	}
}
