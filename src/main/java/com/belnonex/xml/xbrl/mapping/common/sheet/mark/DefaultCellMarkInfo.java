package com.belnonex.xml.xbrl.mapping.common.sheet.mark;

import com.belnonex.xml.xbrl.swing.grid.CellPosition;

/**
 * The Class DefaultCellMarkInfo.
 */
public class DefaultCellMarkInfo implements CellMarkInfo {

	private CellMarkRenderer markRenderer;

	private String message;

	/**
	 * The array is stored and returned as the same reference, so later changes to it by the caller
	 * show up in later paints.
	 */
	private CellPosition[] cellPositions;

	/**
	 * Instantiates a new default cell mark info.
	 * 
	 * @param message the message
	 * @param markRenderer the mark renderer
	 * @param cellPositions the cell positions
	 */
	public DefaultCellMarkInfo(String message, CellMarkRenderer markRenderer,
			CellPosition[] cellPositions) {
		this.message = message;
		this.markRenderer = markRenderer;
		this.cellPositions = cellPositions;
	}

	/* (not Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.common.sheet.mark.CellMarkInfo#getMessage()
	 */
	public String getMessage() {
		return message;
	}

	/* (not Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.common.sheet.mark.CellMarkInfo#getCellPositions()
	 */
	public CellPosition[] getCellPositions() {
		return cellPositions;
	}

	/* (not Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.common.sheet.mark.CellMarkInfo#getMarkRenderer()
	 */
	public CellMarkRenderer getMarkRenderer() {
		return markRenderer;
	}
	
	/* (not Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.common.sheet.mark.CellMarkInfo#getTooltipText(int, int)
	 */
	public String getTooltipText(int cellRow, int cellCol) {
		// Never supplies text, so this mark adds nothing to CellMarkPaneDecorator tooltips;
		// message is not used for them.
		return null;
	}
}
