/*
 * Sets black borders on every side and centers text, overriding the base header's
 * background-colored bottom and right edges; the fill, blue font and line wrap stay as the base
 * constructor set them.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

/**
 * Centered header with black borders on all four sides, the same borders as
 * GridCellStyleHeaderXBorderBottom.
 */
public class GridCellStyleHeaderYBorderBottomMiddle extends GridCellStyleHeader {
	public GridCellStyleHeaderYBorderBottomMiddle() {
		super();
		// Left and top repeat the base values, so removing these calls would not change the
		// result.
		super.setBorderLeftWidth(1);
        super.setBorderLeftStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderLeftColor(Color.BLACK);
        super.setBorderTopWidth(1);
        super.setBorderTopStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderTopColor(Color.BLACK);
        super.setBorderBottomWidth(1);
        super.setBorderBottomStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderBottomColor(Color.BLACK);
        super.setBorderRightWidth(1);
        super.setBorderRightStyle(GridCellStyle.BORDER_NORMAL);
        super.setBorderRightColor(Color.BLACK);
		this.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
	}
}
