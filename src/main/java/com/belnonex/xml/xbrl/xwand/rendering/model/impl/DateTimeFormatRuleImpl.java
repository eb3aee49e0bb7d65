package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.DateTimeFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;

/**
 * implementation of DateTimeFormatRule
 */
public class DateTimeFormatRuleImpl extends FactFormatRuleImpl
    implements DateTimeFormatRule {

    /** format pattern */
    String pattern = "";

    /**
     * Gets date format pattern.
     *
     */
    public String getFormat() {
        // Empty string until setFormat is called. setFormat may also store null.
        return pattern;
    }

    /**
     * Sets date time pattern.
     */
    public void setFormat(String format) {
        pattern = format;
    }

    public short getRuleType() {
        // Fixed rule type code 2 marks a date-time format rule.
        return Rule.RULE_TYPE_DATETIME_FORMAT;
    }
}
