/*
 * Numeric identifiers for the plugin's resource texts. Each value, written in decimal, is the key
 * of the matching row in TLResource.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

/**
 * Holds constants only. The hundreds digit groups them by where the text is used.
 */
public class TLResourceID {

	// 100 - Pulldown menu string
	public static final int menuTLINSCT = 101;
	public static final int menuTLOPEN = 102;
 	/**
 	 * Key 103 is a dialog title but sits in the 100 group, next to the open-node menu entry.
 	 */
 	public static final int dticTitleOpen = 103;

	// 200 - Dialog box string
	public static final int dticTitle = 201;
	public static final int dticCancel = 202;
	public static final int dticOK = 203;
	public static final int dticContext = 204;
	public static final int dticUnit = 205;
	public static final int dticDest = 206;
	public static final int dticUseInstant = 207;
	public static final int dticCurrency = 208;
	public static final int dticValCurrency = 209;
	public static final int dticDetails = 210;
	/**
	 * Used for all three directory labels in the file customize panel.
	 */
	public static final int dticDir = 211;
		public static final int dticMap = 212;
		public static final int dticMft = 213;
		public static final int dticIns = 214;
		public static final int dticExcel = 215;
	public static final int dticFileCusTitle = 216;
	public static final int dticNewFile = 217;
	public static final int dticExistFile = 218;

    public static final int dticCreateSubfolder = 219;
    public static final int dticFolderTitle = 220;

	// 300 - Message by function(normal,fatal)
		public static final int outputCompleted = 301;
		public static final int noInstanceToOutput = 302;
		public static final int notDefineTablelink = 303 ; 

	// 400 - Dialog box for status
		public static final int dticpTitle = 401;
		public static final int dticpMsg = 402;
		public static final int dticpStatus = 403;

	// Table Overview component
		public static final int tocDefAspect = 500;
		public static final int tocCategory = 501;
		public static final int tocValue = 502;

		public static final int tocNo = 503;
		public static final int tocTable = 504;
		public static final int tocDescription = 505;
		public static final int tocRequired = 506;

	// 600 - Output files and sheet options
		public static final int fncpTabFile = 600;
		public static final int fncpTabSheet = 601;
		public static final int fncpCheckLock = 602;
        /**
         * Label of the table number field in the sheet format panel.
         */
        public static final int fncpTableNum = 603;
		/**
		 * Shown by the sheet format panel when the table number is not a positive integer.
		 */
		public static final int msgTableNumInvrd = 604;

	// 700 - Plugin specific messages
		public static final int msgFileInvrd = 701;
		public static final int msgExlInvrd = 702;
		public static final int msgFIEnterMsgBox 	= 703;
		public static final int msgTitleBox 		= 704;
		public static final int msgPeriodMsgBox 	= 705;
		public static final int msgEntityMsgBox 	= 706;
}
