/*
 * Supplies the default English UI strings for the editor framework as a ListResourceBundle, looked
 * up by key such as "framework.menuUndo". Standard ResourceBundle lookup makes this class the
 * parent of locale variants such as FrameworkCommonResource_ja, so any key a variant lacks
 * resolves here. The keys must match the variant's keys exactly for translations to take effect.
 */
package com.belnonex.xml.xbrl.framework.common.res;

import java.util.ListResourceBundle;

/**
 * xbrleditorframework リソース（en＿US）
 */
public class FrameworkCommonResource extends ListResourceBundle
{
	/**
	 * Rows are key/value pairs, and lookup is by key, so row order does not matter. The value of
	 * framework.warningLicenseWillBeExpired uses java.text.MessageFormat syntax, so whoever
	 * formats it must pass a date as argument 0.
	 */
	static final Object[][] contents =
		{
			// LOCALIZE THIS
			{"framework.errLicenseExpired", "Your license has expired."},
			{"framework.warningLicenseWillBeExpired", "Your license will be expired at {0, date}."},
			{"framework.labelDownloadURL", "You can download the new version of this tool from the following URL:"},
			{"framework.buttonOpenDownloadPage", "Open download page"},
			{"framework.menuCloseEditor", "Close Current Editor"},
			{"framework.menuDefaultLayout", "Reset Layout to Default"},
			{"framework.menuOption", "Options"},
			{"framework.menuRedo", "Redo"},
			{"framework.menuSelectEditor", "Select Editor"},
			{"framework.menuUndo", "Undo"},
			{"framework.msgDefaultLayout", "Are you sure you want to reset layout to default?"},
			{"framework.validation", "Validation"},
			{"framework.report", "Report"},
			{"framework.recentFiles", "Recent Files"},
			{"framework.labelPaneConsoleTitle", "Console"},
			{"framework.labelPaneTaskListTitle", "Task List"},
			{"framework.menuSaveConsoleMessages", "Save Console Messages"},
			{"framework.menuSaveConsoleMessagesAll", "All"},
			{"framework.menuSaveConsoleMessagesErrors", "Error Messages"},
			{"framework.menuShowToolBar", "Show Toolbar"},
			{"framework.msgSaveCompleted", "Save Completed"},
			{"framework.msgSaveFailed", "Save Failed"},
			{"framework.optionToolbar", "Toolbar"},
			{"framework.labelShowToolbar", "Show toolbar"},
			{"framework.labelUseLargeIcon", "Use large icons"},
			{"framework.menuConfig", "Configuration"},
			{"framework.menuImportConfig", "Import Configuration"},
			{"framework.menuExportConfig", "Export Configuration"},
			{"framework.menuExportDefaultConfig", "Export Default Configuration"},
			{"framework.labelSelectCategory", "Select categories to export"},
			{"framework.labelOutputFile", "Output File"},
			{"framework.msgExportCompleted", "Export completed"},
			{"framework.msgImportCompleted", "Import completed"},
			{"framework.errSpecifyOutputFile", "File not specified"},
			{"framework.errImportFailed", "Import failed"},
			{"framework.errExportFailed", "Export failed"},
			{"framework.errImportDataNotFound", "Configuration data not contained"},
			{"framework.errUndoFailed", "Undo failed"},
			{"framework.errRedoFailed", "Redo failed"},
			{"framework.errSelectItems", "Select at least one item"},
			{"framework.selectAll", "Select All"},
			{"framework.deselectAll", "Deselect All"},
			{"framework.menuShowHideMenus", "Show/Hide Menus"},
			{"framework.menuShowHidePanes", "Show/Hide Panes"},
			{"framework.menuShowHideViews", "Show/Hide Views"},
			{"framework.labelMenu", "Menu"},
			{"framework.labelPane", "Pane"},
			{"framework.labelView", "View"},
			{"framework.labelVisible", "Visible"},
			{"framework.labelChangableByEndUser", "Changeable by general user"},
			{"framework.labelMenusToBeDisplayed", "Menus to be displayed"},
			{"framework.labelPanesToBeDisplayed", "Panes to be displayed"},
			{"framework.labelViewsToBeDisplayed", "Views to be displayed"}
		};

	/**
	 * ListResourceBundle calls this when it builds its key map. It returns the shared static array
	 * itself, so a change to an element would be seen by every lookup made after that map is
	 * built.
	 */
	protected Object[][] getContents()
	{
		return contents;
	}
}
