package com.belnonex.xml.xbrl.integratedview.res;

/**
 * Keys and name of resouce bundle
 */
public abstract class IntegratedViewResourceKeys {

	/**
	 * The resource bundle name
	 */
	public static final String RESOURCE_NAME = IntegratedViewResource.class.getName();

	/** CAPTION: Table*/
	public static final String labelTable = "integratedview.labelTable";

	/** MENU: Show Prefix Map*/
	public static final String menuViewPrefix = "integratedview.menuViewPrefix";

	/** MENU: XBRL2.1 Validation*/
	public static final String menuXBRLValidation = "integratedview.menuXBRLValidation";

	/** CAPTION: (No Title)*/
	public static final String labelNoTitle = "integratedview.labelNoTitle";

	/** Page List*/
	public static final String labelPageList = "integratedview.labelPageList";

	/** Failed to restore the page list.
This instance or taxonomy may have been modified.*/
	public static final String errorFailedToRestorePageList =
			"integratedview.errorPageList";

	/** Cannot add a new page*/
	public static final String errorCannotAddPage = "integratedview.errorCannotAddPage";

	/** Search*/
	public static final String labelSearch = "integratedview.labelSearch";

	/** Show search field*/
	public static final String labelShowSearchField = "integratedview.labelShowSearchField";

	/** Hide search field*/
	public static final String labelHideSearchField = "integratedview.labelHideSearchField";

	/** Copy Whole Table*/
	public static final String menuCopyTable = "integratedview.menuCopyTable";

	/** Selected object appears in several pages. Select the page to be displayed.*/
	public static final String labelSelectedItemInSeveralPages =
			"integratedview.labelSelectedItemInSeveralPages";

	/** Table layout will be changed to show the selected object.*/
	public static final String labelTableLayoutWillBeChanged =
			"integratedview.labelTableLayoutWillBeChanged";

	/** Do you want to turn off the menu ''{0}''
in order to show the selected object?*/
	public static final String labelDoYouWantToShowAllCells =
			"integratedview.labelDoYouWantToShowAllCells";

	/** Select Page*/
	public static final String labelSelectPage = "integratedview.labelSelectPage";

	/** Select page*/
	public static final String errSelectPage = "integratedview.errSelectPage";

	/** [No Value]*/
	public static final String labelNoValue = "integratedview.labelNoValue";

	/** Open Browser*/
	public static final String menuOpenBrowser = "integratedview.menuOpenBrowser";

	/** Load Additional Schema/Linkbase Files*/
	public static final String menuLoadAdditionalSchemaLinkbase =
			"integratedview.menuLoadAdditionalSchemaLinkbase";

	/** Registered Files*/
	public static final String labelRegisteredFiles = "integratedview.labelRegisteredFiles";

	/** Edit Registered Files*/
	public static final String labelEditRegisteredFiles =
			"integratedview.labelEditRegisteredFiles";

	/** No Registered File*/
	public static final String labelNoRegisteredFile = "integratedview.labelNoRegisteredFile";

	/** No file selected*/
	public static final String errNoFileSelected = "integratedview.errNoFileSelected";

	/** Files to be loaded*/
	public static final String labelFilesToBeLoaded = "integratedview.labelFilesToBeLoaded";

	/** Specify files directly*/
	public static final String labelSpecifyFilesDirectly =
			"integratedview.labelSpecifyFilesDirectly";

	/** Report All Pages*/
	public static final String menuReportAllPages = "integratedview.menuReportAllPages";

	/** Report Current Page*/
	public static final String menuReportCurrentPage = "integratedview.menuReportCurrentPage";

	/** Show All Related Values within Presentation Link Page*/
	public static final String menuShowAllDimensionMembers =
			"integratedview.menuShowAllDimensionMembers";

	/** Additional Info*/
	public static final String labelAdditionalInfo = "integratedview.labelAdditionalInfo";
}
