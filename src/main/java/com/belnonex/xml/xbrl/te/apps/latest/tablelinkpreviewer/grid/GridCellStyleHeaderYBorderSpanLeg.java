package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;

/**
 * Left-aligned header with black top and bottom borders; left and right borders take the
 * background color.
 */
public class GridCellStyleHeaderYBorderSpanLeg extends GridCellStyleHeader {
	public GridCellStyleHeaderYBorderSpanLeg() {
		super();
		super.setBorderLeftWidth(1);
        super.setBorderLeftStyle(1);
        super.setBorderLeftColor(this.getBackground());
        super.setBorderTopWidth(1);
        super.setBorderTopStyle(1);
        super.setBorderTopColor(Color.BLACK);
        super.setBorderBottomWidth(1);
        super.setBorderBottomStyle(1);
        super.setBorderBottomColor(Color.BLACK);
        super.setBorderRightWidth(1);
        super.setBorderRightStyle(1);
        super.setBorderRightColor(this.getBackground());
		this.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
	}
}
