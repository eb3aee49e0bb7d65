/*
 * Holds style settings under the key constants below, with the constructor's properties acting as
 * fallback defaults.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import java.util.Properties;

public class InlineXBRLViewConfig {

    public static final String STYLE_BORDER_NON_NUMERIC = "styleBorderNonNumeric";
    public static final String STYLE_BORDER_NON_FRACTION = "styleBorderNonFraction";
    public static final String STYLE_BORDER_FOOTNOTE = "styleBorderFootnote";
    public static final String STYLE_INFO_NON_NUMERIC = "styleInfoNonNumeric";
    public static final String STYLE_INFO_NON_FRACTION = "styleInfoNonFraction";
    public static final String STYLE_INFO_FOOTNOTE = "styleInfoFootnote";
    public static final String STYLE_INFO_ERROR = "styleInfoError";
    public static final String STYLE_INFO_CONTEXT = "styleInfoContext";
    public static final String STYLE_INFO_UNIT = "styleInfoUnit";
    public static final String STYLE_INFO_PERIOD = "styleInfoPeriod";
    public static final String STYLE_INFO_SIGN = "styleInfoSign";
    public static final String STYLE_INFO_NIL = "styleInfoNil";
    public static final String STYLE_INFO_OTHER = "styleInfoOther";

    private Properties properties = new Properties();

    public InlineXBRLViewConfig(Properties properties) {
        // Wraps the given set as defaults rather than copying it, so get falls back to it for any
        // key this object does not hold.
        this.properties = new Properties(properties);
    }

    public void update(Properties properties) {
        // Writes into this object's own table, overriding defaults for those keys while leaving
        // the defaults set untouched.
        this.properties.putAll(properties);
    }

    public String get(String key) {
        return properties.getProperty(key);
    }

}
