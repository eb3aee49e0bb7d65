/*
 * Default message bundle holding English text for the five reporter error keys; ResourceBundle
 * falls back to it when no locale-specific variant matches the default locale.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter.res;

import java.util.ListResourceBundle;

public class HTMLReporterResource extends ListResourceBundle {
     /**
      * These key strings must match the constants in HTMLReporterResourceKeys and the keys of the
      * Japanese bundle, or lookups by those constants fail.
      */
     static final Object[][] contents = { {"htmlReporter.ERROR_PRESINFO_INSTANCE_INFORMATION_NOT_FOUND"
                                      ,"A Instance information for the specified instance document is not defined in the presentation information file."}
                                      ,{"htmlReporter.ERROR_FAILED_TO_CREATE_OUTPUT_FOLDER"
                                      ,"Failed to create output folder."}
                                      ,{"htmlReporter.ERROR_FAILED_TO_OPEN_BROWSER"
                                      ,"Failed to open browser."}
                                      ,{"htmlReporter.ERROR_REPORTDEF_CONFIG_ERROR"
                                      ,"Report definition configuration error."}
                                      ,{"htmlReporter.ERROR_INTERNAL_ERROR"
                                      ,"Internal error."} };

    /**
     * Returns the shared array itself, not a copy.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
