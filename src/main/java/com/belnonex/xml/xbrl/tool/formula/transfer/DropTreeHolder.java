/*
 * Lets a drop-target component name the JTree that drops are resolved against.
 */
package com.belnonex.xml.xbrl.tool.formula.transfer;

import javax.swing.JTree;

public interface DropTreeHolder {
    public JTree getDropTargetTree();
}
