package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;

/**
 * Header whose top border takes the background color, with the other three sides black; text is
 * centered.
 */
public class GridCellStyleHeaderXBorderSpanLeg extends GridCellStyleHeader {
	public GridCellStyleHeaderXBorderSpanLeg() {
		super();
		super.setBorderLeftWidth(1);
        super.setBorderLeftStyle(1);
        super.setBorderLeftColor(Color.BLACK);
        super.setBorderTopWidth(1);
        super.setBorderTopStyle(1);
        super.setBorderTopColor(this.getBackground());
        super.setBorderBottomWidth(1);
        super.setBorderBottomStyle(1);
        super.setBorderBottomColor(Color.BLACK);
        super.setBorderRightWidth(1);
        super.setBorderRightStyle(1);
        super.setBorderRightColor(Color.BLACK);
		this.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
	}
}
