/*
 * Provides the footnote link tab of the instance comparison, keeping the link sub panel behavior
 * of its parent and choosing only which table panel it uses.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelForLinks;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanelForResourceLinks;

import java.awt.Frame;

@SuppressWarnings("serial")
public class DiffSubPanelForFootnoteLinks extends DiffSubPanelForLinks {
    public DiffSubPanelForFootnoteLinks(Frame frame) {
        super(frame);
    }

    /**
     * Uses the resource link table panel, built with code (short) 6.
     */
    @Override
    public DiffTablePanel createDiffTablePanel() {
        return new DiffTablePanelForResourceLinks((short) 6);
    }
}
