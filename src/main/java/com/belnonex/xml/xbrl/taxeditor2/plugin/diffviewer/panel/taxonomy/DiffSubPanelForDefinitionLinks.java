/*
 * Shows definition-link differences by reusing the relation-link diff panel. Its tables are the
 * generic relation-link table, built for link type 3.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelForRelationLinks;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanelForRelationLinks;

import java.awt.Frame;

/**
 * Panel for difference of DV.
 */
public class DiffSubPanelForDefinitionLinks extends DiffSubPanelForRelationLinks {

    /**
     * Passes the parent frame straight to the base panel and keeps no state of its own.
     */
    public DiffSubPanelForDefinitionLinks(Frame parent) {
        super(parent);
    }

    /**
     * Create Table panel for each taxonomy.
     */
    @Override
    public DiffTablePanel createDiffTablePanel() {
        // link type 3: definition links
        return new DiffTablePanelForRelationLinks((short) 3);
    }

}
