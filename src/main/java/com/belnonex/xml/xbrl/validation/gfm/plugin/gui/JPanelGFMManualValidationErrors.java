/*
 * Swing panel that fills its area with the GFM result tree inside a scroll pane; clear and
 * setExceptionList pass straight to that tree.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Global Filing Manual Validation exception List
 */
public class JPanelGFMManualValidationErrors extends JPanel {
    BorderLayout borderLayout = new BorderLayout();
    JScrollPane jScrollMain = new JScrollPane();
    JTreeGFMManualValidationErrors jTreeSECRuleErrors = new JTreeGFMManualValidationErrors();

    public JPanelGFMManualValidationErrors() {
        try {
            // If layout setup throws, the stack trace is printed and the panel stays partly built.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout);
        this.add(jScrollMain, BorderLayout.CENTER);
        // Putting the tree in the viewport lets long result lists scroll.
        jScrollMain.getViewport().add(jTreeSECRuleErrors, null);
    }

    public void clear() {
        jTreeSECRuleErrors.clear();
    }
    /**
     *
     * @param ier GFMValidationExceptionList
     */
    public void setExceptionList(GFMValidationExceptionList ier) {
        jTreeSECRuleErrors.setExceptionList(ier);
    }
}
