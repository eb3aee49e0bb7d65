package com.belnonex.xml.xbrl.swing.layout;

/***********************************************************************************************************************************
* A listener for detecting changes in the selected state of the target pane.
* 
***********************************************************************************************************************************/
public interface PaneSelectionListener {
	/**
	 * Receives the pane whose selected state changed.
	 */
	public void paneSelectionChanged(SingleFloatablePane pane);
}
