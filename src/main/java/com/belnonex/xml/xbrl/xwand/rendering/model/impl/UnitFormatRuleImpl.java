/*
 * A rule holding a short type code, a general measure, a single measure given as namespace and
 * local name, and a pattern string. The strings start as "" and the type code starts as 0, and
 * every setter stores its value without a check. The rule type is always the unit-format constant,
 * and the resource type comes from RuleImpl.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.UnitFormatRule;

public class UnitFormatRuleImpl extends RuleImpl implements UnitFormatRule
{
    short type = 0;
    String singleNamespace = "";
    String singleLocal = "";
    String general = "";
    String pattern = "";

    public short getType()
    {
	return type;
    }

    public void setType(short t)
    {
	type = t;
    }

    public String getGeneralMeasure()
    {
	return general;
    }

    public void setGeneralMeasure( String generalMeasure )
    {
	general = generalMeasure;
    }

    public String getSingleMeasureNamespace()
    {
	return singleNamespace;
    }

    public void setSingleMeasureNamespace( String namespace )
    {
	singleNamespace = namespace;
    }

    public String getSingleMeasureLocal()
    {
	return singleLocal;
    }

    public void setSingleMeasureLocal( String local )
    {
	singleLocal = local;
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
	return Rule.RULE_TYPE_UNIT_FORMAT;
    }
}
