package com.belnonex.xml.xbrl.report.xmlss.model;

/**
 * ワークブックオプション（クラス）
 */
public final class WorkbookOptions {
		
		/**
		 * -1 marks each window value as unspecified; the sheet indexes default to 0 and are never
		 * checked against the number of sheets.
		 */
		int windowX = -1;
		int windowY = -1;
		int windowH = -1;
		int windowW = -1;
		int activeSheet = 0;
		boolean protectStructure = false; 
		boolean protectWindows = false;
		
		/**
		 * The parameter order is X, Y, height, then width, which differs from the field order;
		 * swapping the arguments swaps height and width.
		 */
		public void setWindowLocation(int windowX,int windowY,int windowH,int windowW){
			this.windowX = windowX;
			this.windowY = windowY;
			this.windowH = windowH;
			this.windowW = windowW;
		}

		/**
		 * True only when all four values are above zero, so a window at X or Y of 0 counts as
		 * unspecified.
		 */
		public boolean isWindowSizeSpecified(){
				return (windowX > 0 && windowY > 0 && windowH > 0 && windowW > 0);
		}
		
		public int getWindowX(){
			return windowX;
		}

		public void setWindowX(int windowX){
			this.windowX = windowX;
		}
		
		public int getWindowY(){
			return windowY;
		}

		public void setWindowY(int windowY){
			this.windowY = windowY;
		}
		
		public int getWindowH(){
			return windowH;
		}

		public void setWindowH(int windowH){
			this.windowH = windowH;
		}
		
		public int getWindowW(){
			return windowW;
		}
		
		public void setWindowW(int windowW){
			this.windowW = windowW;
		}
		
		public int getActiveSheet(){
			return activeSheet;
		}

		public void setActiveSheet(int activeSheet){
			this.activeSheet = activeSheet;
		}



		public boolean protectStructure(){
			return protectStructure;
		}

		public void setProtectStructure(boolean protectStructure){
			this.protectStructure = protectStructure;
		}

		public boolean protectWindows(){
			return protectWindows;
		}

		public void setProtectWindows(boolean protectWindows){
			this.protectWindows = protectWindows;
		}
}
