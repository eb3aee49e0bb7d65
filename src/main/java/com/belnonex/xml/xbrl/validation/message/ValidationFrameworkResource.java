/*
 * Supplies the default English message patterns of the validation framework as a
 * ListResourceBundle. It is loaded by its class name, ValidationFrameworkKeys.RESOURCE_NAME,
 * through ResourceBundle.getBundle, as MessageCreator.addResourceBundle does. Each row pairs a
 * String key, made from a ValidationFrameworkKeys constant with String.valueOf, with a
 * MessageFormat pattern whose {n} placeholders take the caller's arguments. A placeholder may
 * repeat: for MSG_3001 with the argument Dimension, both {0} slots become Dimension, which gives
 * "There is not suitable object to input Dimension validator. Dimension validation is skipped."
 * When the default locale is Japanese, getBundle returns ValidationFrameworkResource_ja with this
 * class as its parent, so any key that bundle lacks is answered from here.
 */
package com.belnonex.xml.xbrl.validation.message;

import java.util.ListResourceBundle;

/**
 * ValidationFramework用メッセージリソースクラスです。
 */
public class ValidationFrameworkResource extends ListResourceBundle {

    /** コンテンツ。 */
    final static Object[][] contents = {
            { String.valueOf(ValidationFrameworkKeys.INT_0001),
                    "Internal error is occurred. error=\"{0}\"" },
            {
                    String.valueOf(ValidationFrameworkKeys.FTL_5001),
                    "{0} validation in this framework doesn\'t support input type of {1}." },
            {
                    String.valueOf(ValidationFrameworkKeys.FTL_5002),
                    "The data type set to ValidationDataContainer is not corresponding to the object. Object=\"{0}\", dataType=\"{1}\"" },
            {String.valueOf(ValidationFrameworkKeys.FTL_5003),
                    "Loading of configuration file failed." },
            { String.valueOf(ValidationFrameworkKeys.FTL_5004),
                    "Additional custom validator is the same name of default defined validator. name=\"{0}\"" },
            { 
                String.valueOf(ValidationFrameworkKeys.FTL_5006),
                "Spec 2.1 validator is not set to ValidationManager or no running by property. If instance validation is run, please set Spec 2.1 validator to ValidationManager and make property effective. The following validation is skipped and process is finished."
            },
            { 
                String.valueOf(ValidationFrameworkKeys.FTL_5007),
                "Spec 2.1 validator is not set to ValidationManager or no running by property. If taxonomy validation is run, please set Spec 2.1 validator to ValidationManager and make property effective. The following validation is skipped and process is finished."
            },
            { 
                String.valueOf(ValidationFrameworkKeys.FTL_5008),
                "Inline XBRL validator or HMRC validator are not set to ValidationManager or no running by property. If Inline XBRL validation is run, please set Inline XBRL validator or HMRC validator to ValidationManager and make property effective. The following validation is skipped and process is finished."
            },
            { String.valueOf(ValidationFrameworkKeys.FTL_5012),
                    "Map having not correct value is set for specified property by ValidationMessageCustomizeModel#setMessage(String, String, Map)." },
            { String.valueOf(ValidationFrameworkKeys.FTL_5013),
                    "Exception is thrown in Additional custom validator." },
            { String.valueOf(ValidationFrameworkKeys.FTL_5014),
                    "Exception is thrown in ValidationResultHandler or ValidationErrorHandler." },
            { String.valueOf(ValidationFrameworkKeys.FTL_5015),
                    "Empty array is set to Inline XBRL Processor." },
            { String.valueOf(ValidationFrameworkKeys.FTL_5016),
                    "Exception is thrown in creating taxonomy cache." },
            { String.valueOf(ValidationFrameworkKeys.FTL_5017),
                    "Setting of query information is failed." },
            { String.valueOf(ValidationFrameworkKeys.FTL_5018),
                    "XML output of validation result is failed." },
            { String.valueOf(ValidationFrameworkKeys.FTL_5019),
                    "Reading of URI mapping file is failed." },
            { String.valueOf(ValidationFrameworkKeys.MSG_3001),
                    "There is not suitable object to input {0} validator. {0} validation is skipped." },
            { String.valueOf(ValidationFrameworkKeys.MSG_3002),
                    "InlineXBRL validator and HMRC validator is set and run. InlineXBRL validation is checked in HMRC validation, so InlineXBRL validator is skipped." },
            { String.valueOf(ValidationFrameworkKeys.MSG_3003),
                    "Setting of customized message failed." },
            { String.valueOf(ValidationFrameworkKeys.MSG_3004),
                    "Validation is started." },
            { String.valueOf(ValidationFrameworkKeys.MSG_3005),
                    "Validation is finished." },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3009),
                "Error or fatal error is occurred in Spec 2.1 validator of instance validation. The following validation is skipped and process is finished."
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3010),
                "Error or fatal error is occurred in Spec 2.1 validator of taxonomy validation. The following validation is skipped and process is finished."
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3011),
                "Error or fatal error is occurred in Inline XBLR validator or HMRC validator of Inline XBRL validation. The following validation is skipped and process is finished."
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3012),
                "Error or fatal error is occurred in Dimension validator. The following validation is skipped and process is finished."
            } };

    /**
     * ResourceBundle.getBundle creates bundle classes reflectively through a public no-argument
     * constructor, so this constructor must stay public and take no parameters.
     */
    public ValidationFrameworkResource() {
        // Only the superclass is set up here, and the lookup table stays empty until the bundle is
        // first read.
        super();
    }

    /**
     * @see java.util.ListResourceBundle#getContents()
     */
    protected Object[][] getContents() {
        // Returns the shared static array itself. ListResourceBundle builds its key table from
        // this array on first access, and a null key or value in it makes that load fail with
        // NullPointerException. A row whose key is already held by another registered bundle makes
        // MessageCreator.addResourceBundle throw RuntimeException.
        return contents;
    }

}
