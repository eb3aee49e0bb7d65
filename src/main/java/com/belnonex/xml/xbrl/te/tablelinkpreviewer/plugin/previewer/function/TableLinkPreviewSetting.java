/*
 * Holds the options handed to TableLinkPreviewFunction.showPreview: a table index that stays -1
 * until set, and a showDefButton flag that starts true.
 */
package com.belnonex.xml.xbrl.te.tablelinkpreviewer.plugin.previewer.function;

public class TableLinkPreviewSetting {
	
	private int tableIndex = -1;
	private boolean showDefButton = true;
	
	public int getTableIndex() {
		return tableIndex;
	}
	
	public void setTableIndex(int tableIndex) {
		this.tableIndex = tableIndex;
	}

	public boolean isShowDefButton() {
		return showDefButton;
	}

	public void setShowDefButton(boolean showDefButton) {
		this.showDefButton = showDefButton;
	}
	
}
