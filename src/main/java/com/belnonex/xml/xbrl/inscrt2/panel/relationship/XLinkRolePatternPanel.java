/*
 * Lets the user pick extended link roles by a regular expression: the pattern text is turned into
 * a StringPatternFilter and read back from one, and validateForms checks it. Validation requires
 * the pattern to compile, then at least one match, and reports exactly one outcome per call.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.relationship;

import com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.relationship.StringPatternFilter;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class XLinkRolePatternPanel extends StringPatternPanelBase{
    static {
        // Runs once at class initialization, so the bundle holding the keys used below is
        // registered before any instance looks up a label or message.
        MessageCreator.addResourceBundle(
            ICCalculationResourceKeys.RESOURCE_NAME,
            com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResourceKeys.class.getClassLoader());
    }

    // --- Overriden method of StringPatternPanelBase ---------------------------            
    protected String getMatchedListLabel() {
        return
            MessageCreator.createMessage(
                ICCalculationResourceKeys.labelMatchedExtendedLinkRoles);
    }

    public Filter getFilter() {
        return new StringPatternFilter(getPatternString());
    }

    public void setFilter(Filter filter) {
        // The cast throws ClassCastException for any other Filter type, so callers must pass the
        // kind of filter getFilter builds.
        StringPatternFilter patternFilter = (StringPatternFilter)filter;
        setPatternString(patternFilter.getPattern());
    }

    // --- Overridden method of FormValidationPanel ---------------------------    
    public void validateForms() {
        // Check pattern validity
        try {
            // The compiled Pattern is discarded, because compiling only checks the syntax; an
            // empty pattern compiles and passes this step.
            Pattern.compile(getPatternString());
        } catch (PatternSyntaxException e) {
            notifyValidationResult(
                new FormValidationEvent(
                    this,
                    0,
                    MessageCreator.createMessage(
                        ICCalculationResourceKeys.errInvalidRegularExpression),
                    getPatternField()));
            // Returning here keeps an invalid pattern from also reaching the match-count check.
            return;
        }

        // Check if at least one ExtendedLinkRole has been selected
        if (getMatchedCount() == 0) {
            notifyValidationResult(
                new FormValidationEvent(
                    this,
                    0,
                    MessageCreator.createMessage(
                        ICCalculationResourceKeys.labelSelectExtendedLinkRoles)));
            return;
        }

        notifyValid();
    }
}
