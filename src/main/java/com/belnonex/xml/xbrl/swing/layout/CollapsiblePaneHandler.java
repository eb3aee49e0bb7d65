/*
 * Callbacks by which a pane asks its container to collapse, restore or maximize it.
 */
package com.belnonex.xml.xbrl.swing.layout;

public interface CollapsiblePaneHandler {
    public void collapse(Object pane);
    public void uncollapse(Object pane);
    public void maximize(Object pane);
}
