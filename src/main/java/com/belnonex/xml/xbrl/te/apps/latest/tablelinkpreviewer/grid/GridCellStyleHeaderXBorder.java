package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;

/**
 * X-axis header with black left, top and right borders and a bottom border in the header
 * background color; text is centered.
 */
public class GridCellStyleHeaderXBorder extends GridCellStyleHeader {
	public GridCellStyleHeaderXBorder() {
		super();
        // Border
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
        super.setBorderRightColor(Color.BLACK);
		this.setLineWrap(true);
		this.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
	}
}
