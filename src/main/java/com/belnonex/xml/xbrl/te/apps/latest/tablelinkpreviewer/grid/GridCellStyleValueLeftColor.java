/*
 * Same as the left-aligned value style, with black width-1 borders and left-aligned text, plus a
 * fixed background color.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;

public class GridCellStyleValueLeftColor extends GridCellStyle {
	public GridCellStyleValueLeftColor() {
		super();
		super.setBorderColor(Color.BLACK);
		super.setBorderWidth(1, 1, 1, 1);
		this.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		this.setBackground(new Color(234, 250, 255));
	}
}
