package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;

/**
 * Left-aligned header with black left, top and bottom borders; the right border takes the
 * background color.
 */
public class GridCellStyleHeaderYBorderBottom extends GridCellStyleHeader {
	public GridCellStyleHeaderYBorderBottom() {
		super();
		super.setBorderLeftWidth(1);
        super.setBorderLeftStyle(1);
        super.setBorderLeftColor(Color.BLACK);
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
