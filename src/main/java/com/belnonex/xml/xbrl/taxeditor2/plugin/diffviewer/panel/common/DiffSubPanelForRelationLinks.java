package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import java.awt.Frame;

/**
 * The sub-panel for the differences of relation links (presentation, definition, user relation
 * links): the link panels of DiffSubPanelForLinks over a table of relation links, which each
 * subclass creates for its link type.
 */
public abstract class DiffSubPanelForRelationLinks extends DiffSubPanelForLinks {

    public DiffSubPanelForRelationLinks(Frame parent) {
        super(parent);
    }
}
