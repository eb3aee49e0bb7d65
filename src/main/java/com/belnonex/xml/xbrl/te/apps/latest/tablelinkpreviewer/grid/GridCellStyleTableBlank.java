/*
 * Blank-cell style with light gray borders of width 1 on every side, border style 1, and a plain
 * 15-point SansSerif font.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;
import java.awt.Font;

public class GridCellStyleTableBlank extends GridCellStyle {
	public GridCellStyleTableBlank() {
		super();
        super.setBorderColor(Color.LIGHT_GRAY);
        super.setBorderWidth(1, 1, 1, 1);
        super.setFont(new GridCellFont(new Font("SansSerif", Font.PLAIN, 15)));
        super.setBorderStyle(1);
	}
}
