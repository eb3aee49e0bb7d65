/*
 * Header style that redraws its borders so the left, top and right edges are black. The bottom
 * edge takes the background color inherited from GridCellStyleHeader, which makes it blend into
 * the fill. Text is centered and wraps.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

public class GridCellStyleHeaderXBorder extends GridCellStyleHeader {
	public GridCellStyleHeaderXBorder() {
		super();
        // Border
        super.setBorderLeftWidth(1);
        super.setBorderLeftStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderLeftColor(Color.BLACK);
        super.setBorderTopWidth(1);
        super.setBorderTopStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderTopColor(Color.BLACK);
        super.setBorderBottomWidth(1);
        super.setBorderBottomStyle(GridCellStyle.BORDER_NORMAL);
        // getBackground already returns the header color here because the super constructor has
        // run.
        super.setBorderBottomColor(this.getBackground());
        super.setBorderRightWidth(1);
        super.setBorderRightStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderRightColor(Color.BLACK);
		this.setLineWrap(true);
		this.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
	}
}
