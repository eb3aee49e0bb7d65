/*
 * Defines the string keys by which framework messages, menu items and labels are looked up in the
 * resource bundle named by RESOURCE_NAME; the abstract class holds only constants. Most keys are
 * "framework." followed by the constant name, but several are not, so a bundle must define the key
 * string, not the field name. Callers pass a key to a lookup such as MessageCreator.createMessage,
 * as the pane visibility panel does with errSelectItems when validation fails.
 */
package com.belnonex.xml.xbrl.framework.common.res;

/**
 * <strong>FrameworkCommonResourceKeys</strong> は、<strong>FrameworkCommonResource</strong>に定義されたリソースのキー値をフィールド値として定義しています。
 */
public abstract class FrameworkCommonResourceKeys
{
	/**
	 * getName() of the bundle class yields the base name for ResourceBundle lookups. If the class
	 * is missing, loading this class fails with NoClassDefFoundError. This is not a compile-time
	 * constant, so reading it initializes this class.
	 */
	public static final String RESOURCE_NAME = FrameworkCommonResource.class.getName();

	//$BEGIN$
	public static final String errLicenseExpired = "framework.errLicenseExpired";
	/**
	 * The key strings here are compile-time constants copied into calling classes. Changing one
	 * needs those classes recompiled, and each must match a key in every bundle.
	 */
	public static final String warningLicenseWillBeExpired = "framework.warningLicenseWillBeExpired";
	
	public static final String labelDownloadURL = "framework.labelDownloadURL";
	public static final String buttonOpenDownloadPage = "framework.buttonOpenDownloadPage";
	
	public static final String menuCloseEditor = "framework.menuCloseEditor";
	public static final String menuDefaultLayout = "framework.menuDefaultLayout";
	public static final String menuOption = "framework.menuOption";
	public static final String menuRedo = "framework.menuRedo";
	public static final String menuSelectEditor = "framework.menuSelectEditor";
	public static final String menuUndo = "framework.menuUndo";
	
	public static final String msgDefaultLayout = "framework.msgDefaultLayout";

	public static final String labelPaneConsoleTitle = "framework.labelPaneConsoleTitle";
	public static final String labelPaneTaskListTitle = "framework.labelPaneTaskListTitle";

	public static final String menuSaveConsoleMessagesAll = "framework.menuSaveConsoleMessagesAll";
	public static final String menuSaveConsoleMessages = "framework.menuSaveConsoleMessages";
	public static final String menuSaveConsoleMessagesErrors = "framework.menuSaveConsoleMessagesErrors";
	/**
	 * The key spells ToolBar with a capital B, unlike labelShowToolbar below; bundle keys are
	 * matched case-sensitively, so these are two separate entries that must each be present.
	 */
	public static final String menuShowToolBar = "framework.menuShowToolBar";	
	/**
	 * The constant name and key differ here, and also for labelSelectAll and
	 * labelChangableByGeneralUser. The bundles must contain the key string.
	 */
	public static final String menuValidation = "framework.validation";
	/**
	 * These two keys also drop the "menu" part of the constant name, giving framework.report and
	 * framework.recentFiles.
	 */
	public static final String menuReport = "framework.report";
	public static final String menuRecentFiles = "framework.recentFiles";

	public static final String msgSaveCompleted = "framework.msgSaveCompleted";
	public static final String msgSaveFailed = "framework.msgSaveFailed";

	public static final String optionToolbar = "framework.optionToolbar";
	public static final String labelShowToolbar = "framework.labelShowToolbar";
	public static final String labelUseLargeIcon = "framework.labelUseLargeIcon";
	
	public static final String menuConfig = "framework.menuConfig";
	public static final String menuImportConfig = "framework.menuImportConfig";
	public static final String menuExportConfig = "framework.menuExportConfig";
	public static final String menuExportDefaultConfig = "framework.menuExportDefaultConfig";
	public static final String labelSelectCategory = "framework.labelSelectCategory";
	public static final String labelOutputFile = "framework.labelOutputFile";
	public static final String msgExportCompleted = "framework.msgExportCompleted";
	public static final String msgImportCompleted = "framework.msgImportCompleted";
	public static final String errSpecifyOutputFile = "framework.errSpecifyOutputFile";
	public static final String errImportDataNotFound = "framework.errImportDataNotFound";
	public static final String errImportFailed = "framework.errImportFailed";
	public static final String errExportFailed = "framework.errExportFailed";
	public static final String errUndoFailed = "framework.errUndoFailed";
	public static final String errRedoFailed = "framework.errRedoFailed";
	/**
	 * The pane visibility panel reports this when no check box is selected. Hidden and disabled
	 * boxes count as selections there, so it fires only when every box is cleared, and always for
	 * a perspective with no panes.
	 */
	public static final String errSelectItems = "framework.errSelectItems";
	public static final String labelSelectAll = "framework.selectAll";
	/**
	 * Like labelSelectAll, this key drops the "label" part of the constant name and is
	 * framework.deselectAll.
	 */
	public static final String labelDeselectAll = "framework.deselectAll";
	public static final String menuShowHideMenus = "framework.menuShowHideMenus";
	public static final String menuShowHidePanes = "framework.menuShowHidePanes";
	public static final String menuShowHideViews = "framework.menuShowHideViews";
	public static final String labelMenusToBeDisplayed = "framework.labelMenusToBeDisplayed";
	public static final String labelPanesToBeDisplayed = "framework.labelPanesToBeDisplayed";
	public static final String labelViewsToBeDisplayed = "framework.labelViewsToBeDisplayed";
	public static final String labelMenu = "framework.labelMenu";
	public static final String labelPane = "framework.labelPane";
	public static final String labelView = "framework.labelView";
	public static final String labelVisible = "framework.labelVisible";
	/**
	 * Lookups use the EndUser spelling of the key, so a bundle entry written as
	 * framework.labelChangableByGeneralUser would not be found.
	 */
	public static final	String labelChangableByGeneralUser = "framework.labelChangableByEndUser";
	
	//$END$
}
