package com.belnonex.xml.xbrl.formula.model.rule.aspect.period;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;

/**
 * The FLPeriodRule interface represents the common base interface for concrete classes
 * for Components associated with Period aspect.
 *
 */
public interface FLPeriodRule extends FLNsDeclInfo
{
    /**
     * Period rule type <code>duration</code>.
     */
    short PERIOD_RULE_TYPE_DURATION = 0;
    
    /**
     * Period rule type <code>forever</code>.
     */
    short PERIOD_RULE_TYPE_FOREVER = 1;
    
    /**
     * Period rule type <code>instant</code>.
     */
    short PERIOD_RULE_TYPE_INSTANT = 2;
    
    /**
     * Formula specification namespace URI.
     */
    String NAMESPACE_URI = "http://xbrl.org/2008/formula";
    
    /**
     * Returns the Period Rule type.
     * 
     * @return the Period Rule type (<code>duration</code>/<code>forever</code>/<code>instant</code>).
     */
    short getPeriodRuleType();
}
