/*
 * Title cell style with a plain 15-point SansSerif font and light gray borders of width 1 on all
 * sides.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;
import java.awt.Font;

public class GridCellStyleTableTitle extends GridCellStyle {
	public GridCellStyleTableTitle() {
		super();
		super.setBorderColor(this.getBackground());
        super.setBorderWidth(1, 1, 1, 1);
        super.setFont(new GridCellFont(new Font("SansSerif", Font.PLAIN, 15)));
		// This call replaces the border color that was set from the background above.
		super.setBorderColor(Color.LIGHT_GRAY);
        super.setBorderWidth(1, 1, 1, 1);
	}
}
