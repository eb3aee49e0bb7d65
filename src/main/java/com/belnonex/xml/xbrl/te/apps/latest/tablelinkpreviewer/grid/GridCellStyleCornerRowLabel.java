package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import java.awt.Color;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

/**
 * A {@link GridCellStyle} for a corner cell in a table layout.<br>
 *
 */
public class GridCellStyleCornerRowLabel extends GridCellStyleHeader {

	/**
	 * Constructs an empty {@link GridCellStyle} for a corner at the top-left.
	 */
	public GridCellStyleCornerRowLabel() {
		super();
		// Only the left and top edges get a width-1 black border. The bottom and right are set to
		// width 0 in white, overriding any superclass constructor values.
		super.setBorderLeftWidth(1);
		super.setBorderLeftStyle(GridCellStyle.BORDER_NORMAL);
		super.setBorderLeftColor(Color.BLACK);
		super.setBorderTopWidth(1);
		super.setBorderTopStyle(GridCellStyle.BORDER_NORMAL);
		super.setBorderTopColor(Color.BLACK);
		
		super.setBorderBottomWidth(0);
		super.setBorderBottomStyle(GridCellStyle.BORDER_NONE);
		super.setBorderBottomColor(Color.WHITE);
		super.setBorderRightWidth(0);
		super.setBorderRightStyle(GridCellStyle.BORDER_NONE);
		super.setBorderRightColor(Color.WHITE);
		
		setHorizontalAlignment(GridCellStyle.LEFT);
	}
	

}
