package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;

/**
 * Left-aligned header with black left and top borders; bottom and right borders take the header
 * background color.
 */
public class GridCellStyleHeaderYBorderHasLeg extends GridCellStyleHeader {
	public GridCellStyleHeaderYBorderHasLeg() {
		super();
		super.setBorderLeftWidth(1);
        super.setBorderLeftStyle(1);
        super.setBorderLeftColor(Color.BLACK);
        super.setBorderTopWidth(1);
        super.setBorderTopStyle(1);
        super.setBorderTopColor(Color.BLACK);
        super.setBorderBottomWidth(1);
        super.setBorderBottomStyle(1);
        super.setBorderBottomColor(this.getBackground());
        super.setBorderRightWidth(1);
        super.setBorderRightStyle(1);
        super.setBorderRightColor(this.getBackground());
		this.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
	}
}
