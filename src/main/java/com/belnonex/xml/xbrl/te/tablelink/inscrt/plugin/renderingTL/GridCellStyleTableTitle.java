/*
 * Title-cell grid style: 15-point plain SansSerif with a one-unit light gray border on all four
 * sides, because the later border calls override the first two.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL;

import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;
import java.awt.Font;

public class GridCellStyleTableTitle extends GridCellStyle {
	public GridCellStyleTableTitle(){
		super.setBorderColor(getBackground());
		super.setBorderWidth(1,1,1,1);
		super.setFont(new GridCellFont(new Font("SansSerif", Font.PLAIN, 15)));
		super.setBorderColor(Color.LIGHT_GRAY);
		super.setBorderWidth(1,1,1,1);
	}
}
