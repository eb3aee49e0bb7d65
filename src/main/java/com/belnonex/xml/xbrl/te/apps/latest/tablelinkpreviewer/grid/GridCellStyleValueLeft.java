/*
 * Value cell style with black borders of width 1 on all four sides and left-aligned text.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;

public class GridCellStyleValueLeft extends GridCellStyle {
	public GridCellStyleValueLeft() {
		super();
		super.setBorderColor(Color.BLACK);
		super.setBorderWidth(1, 1, 1, 1);
		this.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
	}
}
