package com.belnonex.xml.xbrl.plugin.frta.res;

/**
 * FRTA Resource key class.
 */
public abstract class FRTAResourceKeys {

    /** The resource bundle name */
    public static final String RESOURCE_NAME = FRTAResource.class.getName();

    /** Menu name for FRTA Validation */
    public static final String menuFRTAValidation = "frta.FRTAValidation";

    /** Menu name for FRIS Validation */
    public static final String menuFRISValidation = "frta.FRISValidation";

    /** Option name for must issue checking */
    public static final String optionMustIssue = "frta.mustIssue";

    /** Option name for should issue checking */
    public static final String optionShouldIssue = "frta.shouldIssue";

    /** Option name for may issue checking */
    public static final String optionMayIssue = "frta.mayIssue";

    /** Option name for partly manual(some maunal) issue checking */
    public static final String optionPartManual = "frta.partManual";

    /** Message string for validation completed */
    public static final String msgValidationCompleted = "frta.validationCompleted";

    /** Message string for validation skipped */
    public static final String msgSkipped = "frta.msgSkipped";

    /** Menu name for FRTA/FRIS report menu */
    public static final String menuReport = "frta.menuReport";

    /** Message string for specifying output file */
    public static final String errSpecifyOutputFile = "frta.errSpecifyOutputFile";

    /** Message string for output completed */
    public static final String msgCompleted = "frta.msgCompleted";

    /** Message string for output failed */
    public static final String msgFailed = "frta.msgFailed";

    /** Message string for FRTA pane discription */
    public static final String paneDescFRTA = "frta.paneDescFRTA";

    /** Message string for FRIS pane discription */
    public static final String paneDescFRIS = "frta.paneDescFRIS";

    /** Menu name for elelemt name updatng menu */
    public static final String menuRemakeElementName = "frta.menu.remakeElementName";

    /** Message string for elelemt name updatng command */
    public static final String commandRemakeElementName = "frta.command.remakeElementName";
}
