/*
 * Left-aligned header that closes the bottom edge in black but keeps the right edge in the
 * background color, so it differs from GridCellStyleHeaderYBorder only in its bottom border.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

/**
 * Left-aligned header with black left, top and bottom borders; the right border takes the
 * background color.
 */
public class GridCellStyleHeaderYBorderBottom extends GridCellStyleHeader {
	public GridCellStyleHeaderYBorderBottom() {
		super();
		super.setBorderLeftWidth(1);
        super.setBorderLeftStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderLeftColor(Color.BLACK);
        super.setBorderTopWidth(1);
        super.setBorderTopStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderTopColor(Color.BLACK);
        super.setBorderBottomWidth(1);
        super.setBorderBottomStyle(GridCellStyle.BORDER_NORMAL);
        // A black bottom here, in place of the base style's background-colored bottom, draws a
        // line below the cell.
        super.setBorderBottomColor(Color.BLACK);
        super.setBorderRightWidth(1);
        super.setBorderRightStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderRightColor(this.getBackground());
		this.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
	}
}
