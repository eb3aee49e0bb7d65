/*
 * Gives a header cell an open top edge by coloring the top border with the base header background,
 * while the other three sides are black.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

/**
 * Header whose top border takes the background color, with the other three sides black; text is
 * centered.
 */
public class GridCellStyleHeaderXBorderSpanLeg extends GridCellStyleHeader {
	public GridCellStyleHeaderXBorderSpanLeg() {
		super();
		super.setBorderLeftWidth(1);
        super.setBorderLeftStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderLeftColor(Color.BLACK);
        super.setBorderTopWidth(1);
        super.setBorderTopStyle(GridCellStyle.BORDER_NORMAL);
        // getBackground() returns the RGB (255, 255, 185) set by the GridCellStyleHeader
        // constructor, which has already run, so the top line is drawn in the same color as the
        // fill.
        super.setBorderTopColor(this.getBackground());
        super.setBorderBottomWidth(1);
        super.setBorderBottomStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderBottomColor(Color.BLACK);
        super.setBorderRightWidth(1);
        super.setBorderRightStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderRightColor(Color.BLACK);
		this.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
	}
}
