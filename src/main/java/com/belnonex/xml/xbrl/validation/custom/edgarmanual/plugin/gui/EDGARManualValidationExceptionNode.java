package com.belnonex.xml.xbrl.validation.custom.edgarmanual.plugin.gui;

import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Leaf node wrapping one finding. Its label is the finding's detail, and its type drives the
 * renderer's icon choice.
 */
public class EDGARManualValidationExceptionNode extends DefaultMutableTreeNode {
    private EDGARManualValidationException exp;

    public EDGARManualValidationExceptionNode(EDGARManualValidationException exp) {
        this.exp = exp;
    }

    public EDGARManualValidationException getException() {
        return exp;
    }

    public String toString() {
        return exp.getDetail();
    }

    public int getType() {
        return exp.getType();
    }
}
