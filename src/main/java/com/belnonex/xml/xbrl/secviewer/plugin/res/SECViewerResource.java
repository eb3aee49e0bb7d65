/*
 * Supplies the default English texts for the SEC viewer keys. A locale-specific bundle such as the
 * _ja class is picked by ResourceBundle instead of this one, and falls back here for keys it
 * lacks.
 */
package com.belnonex.xml.xbrl.secviewer.plugin.res;

import java.util.ListResourceBundle;

/**
 * Resource class
 * 
 */
public class SECViewerResource extends ListResourceBundle {

    static final Object[][] contents = {

        //  for menu  definition
        {SECViewerResourceKeys.menuReport, "SEC Preview"},

        {SECViewerResourceKeys.labelOutputFolder, "Output Folder"},
        {SECViewerResourceKeys.errFailToCreateFolder, "Failed to create output folder"},
        {SECViewerResourceKeys.errEmptyErrorMessage,   "Failed to create report"},
    };

    /*
     * (non Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    protected Object[][] getContents() {
        // Returns the shared array itself; each row pairs a key constant with its text.
        return contents;
    }
}
