/*
 * Holds the key strings used by both the English and Japanese bundles, plus the base bundle name
 * used to register them.
 */
package com.belnonex.xml.xbrl.secviewer.plugin.res;

public abstract class SECViewerResourceKeys {
    public SECViewerResourceKeys() {
    }

    /**
     * ResourceBundle resolves locale variants such as _ja from this base name.
     */
    public static final String RESOURCE_NAME = SECViewerResource.class.getName();
    public static final String menuReport = "secviewer.menuReport";
    public static final String labelOutputFolder = "secviewer.outputFolder";
    public static final String errFailToCreateFolder = "secviewer.errFailtToCreateFolder";
    public static final String errEmptyErrorMessage = "secviewer.errEmptyErrorMessage";
}
