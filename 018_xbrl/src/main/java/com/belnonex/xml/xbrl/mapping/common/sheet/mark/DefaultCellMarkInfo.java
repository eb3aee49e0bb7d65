package com.belnonex.xml.xbrl.mapping.common.sheet.mark;

import com.belnonex.xml.xbrl.swing.grid.CellPosition;

/**
 * Default implementation of cell mark informations.
 */
public class DefaultCellMarkInfo implements CellMarkInfo {

	private String message;

	private CellPosition[] cellPositions;

	private CellMarkRenderer markRenderer;

	/**
	 * @param cellPositions Positions of the cells which this information annotates.
	 * @param markRenderer Mark renderer.
	 * @param message Message.
	 */
	public DefaultCellMarkInfo(String message, CellMarkRenderer markRenderer, CellPosition[] cellPositions) {
		this.message = message;
		this.markRenderer = markRenderer;
		// The array is stored as given, not copied, and getCellPositions returns this same array.
		this.cellPositions = cellPositions;
	}

	/**
	 * @{inheritDoc}
	 */
	public String getTooltipText(int row, int column) {
		return null;
	}

	/**
	 * Return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Returns cell positions for which this information annotates.
	 * @return Array of cell positions.
	 */
	public CellPosition[] getCellPositions() {
		// May be null; the decorator then paints nothing for this info.
		return cellPositions;
	}

	/**
	 * Returns the mark renderer of this object.
	 * @return The mark renderer.
	 */
	public CellMarkRenderer getMarkRenderer() {
		return markRenderer;
	}
}
