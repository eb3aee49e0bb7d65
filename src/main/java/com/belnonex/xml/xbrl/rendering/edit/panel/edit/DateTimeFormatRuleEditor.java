/*
 * Creates date-time format rules with a hash-based id and label and a default format.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DateTimeFormatRuleImpl;

public class DateTimeFormatRuleEditor extends RuleEditorBase {
    public DateTimeFormatRuleEditor(RenderingComponentEditorManager editorManager)
    {
        super(editorManager);
    }

    public Object createNewObject()
    {
    	DateTimeFormatRuleImpl dateTimeFormat = new DateTimeFormatRuleImpl();
    	dateTimeFormat.setID("dateTimeFormat_" + dateTimeFormat.hashCode());
    	dateTimeFormat.setResourceLabel("dateTimeFormat_" + dateTimeFormat.hashCode());
        // New rules start with the pattern "yyyy-MM-dd", for example 2000-01-31, until the user
        // changes it.
        dateTimeFormat.setFormat("yyyy-MM-dd");
        return dateTimeFormat;
    }
}
