/*
 * Supplies the default English text for each integrated-view key defined in
 * IntegratedViewResourceKeys, as a ListResourceBundle. Java's ResourceBundle lookup uses it when
 * no locale-specific bundle matches, and also for any key that a matched bundle such as the
 * Japanese one lacks. Entries containing \n split the message across lines. The entry with {0}
 * expects one argument, and its doubled single quotes produce one literal quote on each side of
 * that argument when formatted with java.text.MessageFormat.
 */
package com.belnonex.xml.xbrl.integratedview.res;

import java.util.ListResourceBundle;

/**
 * RESOURCE_NAME in IntegratedViewResourceKeys is derived from this class's name, so renaming or
 * moving the class also changes the base name that lookups and locale variants resolve against.
 */
public class IntegratedViewResource extends ListResourceBundle {

    /*
     * The content of this ResourceBundle
     */
    static final Object[][] contents = {
        {
            IntegratedViewResourceKeys.labelTable,
            "Table"
        },
        {
        	IntegratedViewResourceKeys.menuViewPrefix,
            "Show Prefix Map"
        },
        {
        	IntegratedViewResourceKeys.menuXBRLValidation,
            "XBRL2.1 Validation"
        },
        {
        	IntegratedViewResourceKeys.labelNoTitle,
            "(No Title)"
        },
        {
        	IntegratedViewResourceKeys.labelPageList,
            "Page List"
        },
        {
        	IntegratedViewResourceKeys.errorFailedToRestorePageList,
            "Failed to restore the page list.\nThis instance or taxonomy may have been modified."
        },
        {
        	IntegratedViewResourceKeys.errorCannotAddPage,
            "Cannot add a new page"
        },
        {
        	IntegratedViewResourceKeys.labelSearch,
            "Search"
        },
        {
        	IntegratedViewResourceKeys.labelShowSearchField,
            "Show search field"
        },
        {
        	IntegratedViewResourceKeys.labelHideSearchField,
            "Hide search field"
        },
        {
        	IntegratedViewResourceKeys.menuCopyTable,
            "Copy Whole Table"
        },
        {
        	IntegratedViewResourceKeys.labelSelectedItemInSeveralPages,
            "Selected object appears in several pages. Select the page to be displayed."
        },
        {
        	IntegratedViewResourceKeys.labelTableLayoutWillBeChanged,
            "Table layout will be changed to show the selected object."
        },
        {
        	IntegratedViewResourceKeys.labelDoYouWantToShowAllCells,
            "Do you want to turn off the menu ''{0}''\nin order to show the selected object?"
        },
        {
        	IntegratedViewResourceKeys.labelSelectPage,
            "Select Page"
        },
        {
        	IntegratedViewResourceKeys.errSelectPage,
            "Select page"
        },
        {
        	IntegratedViewResourceKeys.labelNoValue,
            "[No Value]"
        },
        {
        	IntegratedViewResourceKeys.menuOpenBrowser,
            "Open Browser"
        },
        {
        	IntegratedViewResourceKeys.menuLoadAdditionalSchemaLinkbase,
            "Load Additional Schema/Linkbase Files"
        },
        {
        	IntegratedViewResourceKeys.labelRegisteredFiles,
            "Registered Files"
        },
        {
        	IntegratedViewResourceKeys.labelEditRegisteredFiles,
            "Edit Registered Files"
        },
        {
        	IntegratedViewResourceKeys.labelNoRegisteredFile,
            "No Registered File"
        },
        {
        	IntegratedViewResourceKeys.errNoFileSelected,
            "No file selected"
        },
        {
        	IntegratedViewResourceKeys.labelFilesToBeLoaded,
            "Files to be loaded"
        },
        {
        	IntegratedViewResourceKeys.labelSpecifyFilesDirectly,
            "Specify files directly"
        },
        {
        	IntegratedViewResourceKeys.menuReportAllPages,
            "Report All Pages"
        },
        {
        	IntegratedViewResourceKeys.menuReportCurrentPage,
            "Report Current Page"
        },
        {
        	IntegratedViewResourceKeys.menuShowAllDimensionMembers,
            "Show All Related Values within Presentation Link Page"
        },
        {
        	IntegratedViewResourceKeys.labelAdditionalInfo,
            "Additional Info"
        },
    };

    /* (Javadoc is inherited).
     */
    protected Object[][] getContents() {
        // Returns the shared static array itself. ListResourceBundle builds its lookup table from
        // it on first use, and that step throws NullPointerException for a null key or value. If a
        // key appears twice, the later entry overwrites the earlier one.
        return contents;
    }
}
