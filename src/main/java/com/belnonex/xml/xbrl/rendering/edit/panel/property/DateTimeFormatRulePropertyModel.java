/*
 * Registers a "format" property for date-time format rules, read and written as a plain string;
 * isSupportedObject admits only DateTimeFormatRuleImpl.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DateTimeFormatRuleImpl;

public class DateTimeFormatRulePropertyModel extends FactFormatRulePropertyModelBase {

    public DateTimeFormatRulePropertyModel() {
        addSinglePropertyModel(new FormatModel());
    }

    @Override
    public boolean isSupportedObject(Object obj){
        return obj instanceof DateTimeFormatRuleImpl;
    }

    private static class FormatModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "format";
        }

        @Override
        public Object getValue(Object obj) {
            DateTimeFormatRuleImpl rule = (DateTimeFormatRuleImpl) obj;
            return rule.getFormat();
        }

        @Override
        public void setValue(Object obj, String property) {
            DateTimeFormatRuleImpl rule = (DateTimeFormatRuleImpl) obj;
            // Stored exactly as given, with no blank-to-null step, so "" and null reach setFormat
            // unchanged.
            rule.setFormat(property);
        }

    }

}
