package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.panel;

import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;

import java.awt.Frame;

/**
 * The base class that acts as super class for panels which
 * provide functions of showing versioning components in a table.
 */
public abstract class TablePanelBase extends ScalableEditPanel {
    private static final long serialVersionUID = -8909719486551252970L;

    /**
     * Constructs <code>TablePanelBase</code>.
     * @param frame parent frame
     */
    public TablePanelBase(Frame frame) {
        super(frame);
    }

    /**
     * These checks are final and always return false. No table panel can turn on adding, editing
     * or deleting through the base panel's controls.
     */
    protected final boolean isAddEnabled() {
        return false;
    }

    protected final boolean isEditEnabled() {
        return false;
    }

    protected final boolean isDelEnabled() {
        return false;
    }

    /*
     * Adding and editing are disabled; these methods do nothing
     * and cannot be overridden.
     */
    protected final void add() {
    }

    protected final void edit() {
    }
}
