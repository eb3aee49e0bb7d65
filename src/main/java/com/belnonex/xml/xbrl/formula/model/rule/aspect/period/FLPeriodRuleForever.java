package com.belnonex.xml.xbrl.formula.model.rule.aspect.period;

/**
 * The FLPeriodRuleForever interface represents &lt;forever&gt; Component.
 *
 */
public interface FLPeriodRuleForever extends FLPeriodRule
{
    /**
     * The local name of forever Component.
     */
    String ELEMENT_LOCAL_NAME = "forever";
}
