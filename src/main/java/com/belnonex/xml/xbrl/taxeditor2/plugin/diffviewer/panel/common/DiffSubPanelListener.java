package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

/**
 * Listens to a DiffSubPanel: told when the panel has been displayed.
 */
public interface DiffSubPanelListener {

    public void displayed();
}
