/*
 * Supplies the default English texts for the FRTA and FRIS validation menus, options, messages and
 * panes as a ListResourceBundle. The entries are keyed by the frta.* strings that FRTAResourceKeys
 * holds as constants.
 */
package com.belnonex.xml.xbrl.plugin.frta.res;

import java.util.ListResourceBundle;

/**
 * This is resource bundle for FRTA.
 */
public class FRTAResource extends ListResourceBundle {
    /** Contents */
    static final Object[][] contents = {

            {"frta.FRTAValidation", "FRTA Validation"},
            {"frta.FRISValidation", "FRIS Validation"},
            {"frta.mustIssue", "Check MUST Rules"},
            {"frta.shouldIssue", "Check SHOULD Rules"},
            {"frta.mayIssue", "Check MAY Rules"},
            {"frta.partManual", "Check Some Manual Rules"},
            {"frta.validationCompleted", "Validation completed({0} ms)"},
            {"frta.msgSkipped", "Skipped"},
            {"frta.menuReport", "Report Validation Results"},
            {"frta.errSpecifyOutputFile", "Specify output file"},
            {"frta.msgCompleted", "Completed"},
            {"frta.msgFailed", "Failed"},
            {"frta.paneDescFRTA", "Displays FRTA validation results."},
            {"frta.paneDescFRIS", "Displays FRIS validation results."},
            {"frta.menu.remakeElementName", "Update Element Names to be FRTA Compliant"},
            {"frta.command.remakeElementName", "Update element names to be FRTA compliant"},
    };

    /**
     * Returns the table of resource contents.
     * To add new language file, create file FRTAResource_locale.class
     *
     * @return Table format contents
	 */
    protected Object[][] getContents() {
        // ResourceBundle calls this once to fill its lookup table. A locale bundle such as
        // FRTAResource_ja overrides these entries and falls back here for any key it lacks, so
        // each new key belongs in this table first.
        return contents;
    }
}
