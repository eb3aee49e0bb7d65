package com.belnonex.xml.xbrl.report.xmlss.model;

/**
 * ワークシートオプション（クラス）
 */
public final class WorksheetOptions {

		boolean selected = false;
		boolean noGridLine = false;
		boolean freezePane = false;
		boolean frozenNoSplit = false;
		/**
		 * -1 means no split on that axis, and isSplit turns true once either value is 0 or more.
		 */
		int splitHorizontal = -1;
		int splitVertical = -1;
		/**
		 * Pane, row and column default to 0; none of them, nor the freeze flags, is checked
		 * against the split values.
		 */
		int activePane = 0;
		int activeRow = 0;
		int activeColumn = 0;
		/**
		 * Palette index of the sheet tab colour; -1 means none and writes no TabColorIndex.
		 */
		int tabColorIndex = -1;

		public int getTabColorIndex(){
			return tabColorIndex;
		}

		public void setTabColorIndex(int tabColorIndex){
			this.tabColorIndex = tabColorIndex;
		}

		public boolean isSelected(){
			return selected;
		}

		public void setSelected(boolean selected){
			this.selected = selected;
		}

		/**
		 * Zero counts as a split here, unlike the window and filter checks elsewhere, which
		 * require values above zero.
		 */
		public boolean isSplit(){
			return ((splitVertical > -1) || (splitHorizontal > -1));
		}

		public boolean isNoGridLine(){
			return noGridLine;
		}

		public void setNoGridLine(boolean noGridLine){
			this.noGridLine = noGridLine;
		}

		public void setFreezePane(boolean freezePane){
			this.freezePane = freezePane;
		}

		public void setFrozenNoSplit(boolean frozenNoSplit){
			this.frozenNoSplit = frozenNoSplit;
		}

		public int getSplitHorizontal(){
			return splitHorizontal;
		}

		public void setSplitHorizontal(int splitHorizontal){
			this.splitHorizontal = splitHorizontal;
		}

		public int getSplitVertical(){
			return splitVertical;
		}

		public void setSplitVertical(int splitVertical){
			this.splitVertical = splitVertical;
		}

		public int getActiveRow(){
			return activeRow;
		}

		public void setActiveRow(int activeRow){
			this.activeRow = activeRow;
		}

		public int getActiveColumn(){
			return activeColumn;
		}
		
		public void setActiveColumn(int activeColumn){
			this.activeColumn = activeColumn;
		}
		
		public int getActivePane(){
			return activePane;
		}
		
		public void setActivePane(int activePane){
			this.activePane = activePane;
		}

}
