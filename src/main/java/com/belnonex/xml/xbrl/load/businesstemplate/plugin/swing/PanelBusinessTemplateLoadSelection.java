/*
 * File selection panel for choosing a business template, adding nothing to its superclass; its
 * constructors and validation method all delegate to it.
 */
package com.belnonex.xml.xbrl.load.businesstemplate.plugin.swing;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;

public class PanelBusinessTemplateLoadSelection extends FileSelectionPanel {
    /**
     * コンストラクタ
     */
    public PanelBusinessTemplateLoadSelection() {
        super();
    }

    /**
     * The multiple flag is passed straight to the superclass constructor.
     */
    public PanelBusinessTemplateLoadSelection(boolean multiple) {
        super(multiple);
    }

    /**
     * Returns the superclass's validation result unchanged.
     */
    public FormValidationEvent getValidationResult() {
        return super.getValidationResult();
    }
}
