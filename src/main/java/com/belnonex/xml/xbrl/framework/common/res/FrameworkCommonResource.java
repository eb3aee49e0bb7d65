/*
 * Supplies the default English texts for the framework's user-interface keys as a
 * java.util.ListResourceBundle. The ResourceBundle machinery calls getContents, gets a static
 * key/value table back, and answers lookups from it. Because the class name has no locale suffix,
 * this bundle serves as the fallback for any locale without a more specific bundle.
 */
package com.belnonex.xml.xbrl.framework.common.res;

import java.util.ListResourceBundle;

public class FrameworkCommonResource extends ListResourceBundle {
  /**
   * Overrides ListResourceBundle.getContents().
   *
   * @return Returns contents.
   */
  protected Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy. ListResourceBundle reads it into its own
    // lookup map on first use, and a null key or value in it raises NullPointerException at that
    // point.
    return contents;
  }

  /**
   * Each row pairs a key with its text, and every constant in FrameworkCommonResourceKeys has a
   * row here. framework.errSelectItems also has a row, but no constant, so callers must name it by
   * its literal key string. Row order does not affect lookup. The license warning uses {0, date},
   * the java.text.MessageFormat form that formats argument zero as a date, for example a Date
   * holding the expiry day.
   */
  static final Object[][] contents = {
    { "framework.errLicenseExpired", "Your license has expired." },
    { "framework.warningLicenseWillBeExpired", "Your license will be expired at {0, date}." },
    { "framework.labelDownloadURL", "You can download the new version of this tool from the following URL:" },
    { "framework.buttonOpenDownloadPage", "Open download page" },
    { "framework.menuCloseEditor", "Close Current Editor" },
    { "framework.menuDefaultLayout", "Reset Layout to Default" },
    { "framework.menuOption", "Options" },
    { "framework.menuRedo", "Redo" },
    { "framework.menuSelectEditor", "Select Editor" },
    { "framework.menuUndo", "Undo" },
    { "framework.msgDefaultLayout", "Are you sure to reset layout to default?" },
    { "framework.validation", "Validation" },
    { "framework.report", "Report" },
    { "framework.recentFiles", "Recent Files" },
    { "framework.labelPaneConsoleTitle", "Console" },
    { "framework.labelPaneTaskListTitle", "Task List" },
    { "framework.menuSaveConsoleMessages", "Save Console Messages" },
    { "framework.menuSaveConsoleMessagesAll", "All" },
    { "framework.menuSaveConsoleMessagesErrors", "Error Messages" },
    { "framework.menuShowToolBar", "Show Toolbar" },
    { "framework.msgSaveCompleted", "Save Completed" },
    { "framework.msgSaveFailed", "Save Failed" },
    { "framework.optionToolbar", "Toolbar" },
    { "framework.labelShowToolbar", "Show toolbar" },
    { "framework.labelUseLargeIcon", "Use large icons" },
    { "framework.menuConfig", "Configuration" },
    { "framework.menuImportConfig", "Import Configuration" },
    { "framework.menuExportConfig", "Export Configuration" },
    { "framework.menuExportDefaultConfig", "Export Default Configuration" },
    { "framework.labelSelectCategory", "Select categories to export" },
    { "framework.labelOutputFile", "Output File" },
    { "framework.msgExportCompleted", "Export completed" },
    { "framework.msgImportCompleted", "Import completed" },
    { "framework.errSpecifyOutputFile", "File not specified" },    
    { "framework.errImportFailed", "Import failed" },    
    { "framework.errExportFailed", "Export failed" },    
    { "framework.errImportDataNotFound", "Configuration data not contained" },    
    { "framework.errUndoFailed", "Undo failed" },    
    { "framework.errRedoFailed", "Redo failed" },    
    { "framework.errSelectItems", "Select at least one item" },    
    { "framework.selectAll", "Select All" },    
    { "framework.deselectAll", "Deselect All" },    
    { "framework.menuShowHideMenus", "Show/Hide Menus" },    
    { "framework.menuShowHidePanes", "Show/Hide Panes" },    
    { "framework.menuShowHideViews", "Show/Hide Views" },    
    { "framework.labelMenu", "Menu" },
    { "framework.labelPane", "Pane" },
    { "framework.labelView", "View" },
    { "framework.labelVisible", "Visible" },
    { "framework.labelChangableByEndUser", "Changeable by general user" },
    { "framework.labelMenusToBeDisplayed", "Menus to be displayed" },
    { "framework.labelPanesToBeDisplayed", "Panes to be displayed" },
    { "framework.labelViewsToBeDisplayed", "Views to be displayed" }
  };
}
