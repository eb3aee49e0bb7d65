/*
 * Shows calculation-link differences by supplying the shared relation-link sub-panel with a
 * relation-link table for link type 2, the same index that XLINK_NAMES in XLinkDeclEditorPane maps
 * to calculationLink.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelForRelationLinks;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanelForRelationLinks;

import java.awt.Frame;

/**
 * Panel for difference of CL.
 */
public class DiffSubPanelForCalculationLinks extends DiffSubPanelForRelationLinks {

    public DiffSubPanelForCalculationLinks(Frame parent) {
        super(parent);
    }

    /**
     * Create Table panel for each taxonomy.
     */
    @Override
    public DiffTablePanel createDiffTablePanel() {
        // link type 2: calculation links
        return new DiffTablePanelForRelationLinks((short) 2);
    }

}
