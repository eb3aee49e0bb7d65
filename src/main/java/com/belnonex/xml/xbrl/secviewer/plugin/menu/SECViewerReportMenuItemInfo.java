/*
 * Defines the SEC preview menu entry under ID. Its label comes from the SEC viewer resource
 * bundle, its mnemonic is S, and it is marked as opening a dialog.
 */
package com.belnonex.xml.xbrl.secviewer.plugin.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.secviewer.plugin.res.SECViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Menu Setting for Report SEC Viewer
 * 
 */
public class SECViewerReportMenuItemInfo extends DefaultMenuItemInfo {

    /** Definition Id of Menu */ 
    public static final String ID = "menu.tool.report.secviewer";



    static {
        // Registers the bundle once when the class loads, so it is available before the
        // constructor calls createMessage for menuReport.
        MessageCreator.addResourceBundle(SECViewerResourceKeys.RESOURCE_NAME);
    }

    /**
     * Constructor
     */
    public SECViewerReportMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage(SECViewerResourceKeys.menuReport));
        setMnemonic('S');
        setMenuWithDialog(true);
    }
}
