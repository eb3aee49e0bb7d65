/*
 * Shows the taxonomy tree as an explorer pane: init sets its localized title and description, and
 * createPanel supplies an XWandExplorerTaxonomyPanel that does the display.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerTaxonomyPanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

/**
 * Pane class for the taxonomy tree display function of the XWand Explorer.
 *
 */
public class XWandExplorerTaxonomyPane extends XWandExplorerLeftPaneBase {

    static {
        // Loads the bundle when the class loads, so both keys used in init resolve.
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    public final static String ID = "xwexplorer.pane.xwandexplorertaxonomy";

    public void init() {
        super.init();
        setDisplayName(MessageCreator.createMessage("xwexplorer.pane.taxonomyTitle"));
		setDescription(MessageCreator.createMessage("xwexplorer.panel.desc.taxonomy"));
    }

    protected XWandExplorerPanelBase createPanel() {
        return new XWandExplorerTaxonomyPanel();
    }

    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new XWandExplorerTaxonomyPane();
    }

}
