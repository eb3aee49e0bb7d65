/*
 * File chooser panel limited to inline XBRL files that also validates itself as a form component.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.swing.file.MultiFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;

/**
* 
* Panel to select inline XBRL files.
* 
*/

public class InlineXBRLSelectionPanel extends MultiFileSelectionPanel {

    public InlineXBRLSelectionPanel() {
        init();
    }   
    /**
     * Shared by both constructors so each adds the inline XBRL filter and registers the panel as
     * its own form component.
     */
    private void init() {
        addChoosableFileFilter(new InlineXBRLFileFilter());
        addFormComponent(this);                
    }
    public InlineXBRLSelectionPanel(int mode) {
        super(mode);        
        init();
    }
    
    public void validateForms() {
        String[] selectedInlineXBRLFiles = getSelectedFiles();
        // A null or empty selection is reported at once with status 0 and an empty message,
        // skipping the superclass checks.
        if(selectedInlineXBRLFiles == null || selectedInlineXBRLFiles.length == 0) {
            notifyValidationResult(new FormValidationEvent(this, 0, ""));
            return;
        }
        super.validateForms();
    }

}
