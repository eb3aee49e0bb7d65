/*
 * Fact format rule reporting RULE_TYPE_STRING_FORMAT, so getRulesByType with that code selects it;
 * its one pattern string is null until set and stored without parsing.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.StringFormatRule;

/**
 * String format rule: a fact format rule with a pattern.
 */
public class StringFormatRuleImpl extends FactFormatRuleImpl implements StringFormatRule
{
    String pattern = null;

    public String getPattern()
    {
	return pattern;
    }

    public void setPattern( String pattern )
    {
	this.pattern = pattern;
    }

    public short getRuleType()
    {
	return Rule.RULE_TYPE_STRING_FORMAT;
    }
}
