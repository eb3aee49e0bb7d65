/*
 * Larger title-cell grid style: bold 17-point SansSerif with a one-unit light gray border on every
 * side, set up the same way as GridCellStyleTableTitle.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL;

import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;
import java.awt.Font;

public class GridCellStyleTableTitle2 extends GridCellStyle {
	public GridCellStyleTableTitle2(){
		super.setBorderColor(getBackground());
		super.setBorderWidth(1,1,1,1);
		GridCellFont font = new GridCellFont(new Font("SansSerif", Font.PLAIN, 17));
		// Bold is set on the font object before it is handed to setFont.
		font.setBold(true);
		super.setFont(font);
		super.setBorderColor(Color.LIGHT_GRAY);
		super.setBorderWidth(1,1,1,1);
	}
}
