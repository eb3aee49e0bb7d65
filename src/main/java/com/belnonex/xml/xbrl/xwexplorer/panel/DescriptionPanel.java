/*
 * Text panel for a description; it reuses the base name panel with a wider field and maps the
 * description accessors onto the base name string.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;

/**
 * 説明パネル .
 *
 */
public class DescriptionPanel extends NamePanelBase {
    private static final long serialVersionUID = -5820942237363126962L;
    /**
     * DescriptionPanelを作成します。 .
     *
     */
    public DescriptionPanel() {
        // Uses 60 columns instead of the base default of 40, which leaves room for longer text.
        super(60);
    }

    /**
     * 説明を設定します。 .
     *
     * @param description
     *            説明
     */
    public void setDescription(String description) {
        setNameString(description);
    }

    /**
     * 説明を返します。 .
     *
     * @return 説明
     */
    public String getDescription() {
        return getNameString();
    }

    /*
     * フォームの入力値を検証します。 .
     *
     * @see
     * com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
     */
    public void validateForms() {
        // Any text, including an empty string, is reported as valid, because the event carries
        // only this panel and no message.
        notifyValidationResult(new FormValidationEvent(this));
    }
}
