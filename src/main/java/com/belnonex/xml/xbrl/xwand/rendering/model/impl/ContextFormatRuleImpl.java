/*
 * Rule reporting RULE_TYPE_CONTEXT_FORMAT, so ConstructImpl.getRulesByType with that code selects
 * it; its match string and pattern are plain fields, null until set, and neither is parsed or
 * checked here.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.ContextFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;

/**
 * Context format rule: a match string and a pattern, both kept as given.
 */
public class ContextFormatRuleImpl extends RuleImpl implements ContextFormatRule
{
    String match = null;
    String pattern = null;

    public String getMatch()
    {
	return match;
    }

    public void setMatch( String match )
    {
	this.match = match;
    }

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
	return Rule.RULE_TYPE_CONTEXT_FORMAT;
    }
}
