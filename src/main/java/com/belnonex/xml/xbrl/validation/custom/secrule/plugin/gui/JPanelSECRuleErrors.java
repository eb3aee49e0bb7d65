package com.belnonex.xml.xbrl.validation.custom.secrule.plugin.gui;

import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleExceptionList;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * SEC Rule Errors Tree Panel
 */
public class JPanelSECRuleErrors extends JPanel {

    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollMain = new JScrollPane();
    JTreeSECRuleErrors jTreeSECRuleErrors = new JTreeSECRuleErrors();
    /**
     * Any exception from jbInit is only printed, so the panel is still constructed even if its
     * layout was not finished.
     */
    public JPanelSECRuleErrors() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.add(jScrollMain, BorderLayout.CENTER);
        // The tree goes into the scroll pane's viewport so long result lists scroll instead of
        // stretching the panel.
        jScrollMain.getViewport().add(jTreeSECRuleErrors, null);
    }

    /**
     * Clear all errors, warnings and messages.
     */
    public void clear(){
        jTreeSECRuleErrors.clear();
    }

   /**
     * Set SEC Rule error and warning list and refresh tree UI.
     * @param expList SECRuleExceptionList object
     */
    public void setExceptionList(SECRuleExceptionList expList){
        jTreeSECRuleErrors.setExceptionList(expList);
    }
}
