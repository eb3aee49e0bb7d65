package com.belnonex.xml.xbrl.mapping.common.sheet.mark;

import com.belnonex.xml.xbrl.swing.grid.CellPosition;

/**
 * The Interface CellMarkInfo.
 */
public interface CellMarkInfo {

	/**
	 * Gets the message.
	 * 
	 * @return the message
	 */
	String getMessage();

	/**
	 * Gets the cell positions.
	 * 
	 * @return the cell positions
	 */
	CellPosition[] getCellPositions();

	/**
	 * Gets the mark renderer.
	 * 
	 * @return the mark renderer
	 */
	CellMarkRenderer getMarkRenderer();

	/**
	 * Gets the tooltip text.
	 * 
	 * @param cellRow the cell row
	 * @param cellCol the cell col
	 * @return the tooltip text
	 */
	String getTooltipText(int cellRow, int cellCol);

}
