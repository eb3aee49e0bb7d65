package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;

/**
 * Header with black borders on all four sides and centered text.
 */
public class GridCellStyleHeaderXBorderBottom extends GridCellStyleHeader {
	public GridCellStyleHeaderXBorderBottom() {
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
        super.setBorderRightColor(Color.BLACK);
		this.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
	}
}
