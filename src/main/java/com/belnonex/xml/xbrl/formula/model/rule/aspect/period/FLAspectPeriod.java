package com.belnonex.xml.xbrl.formula.model.rule.aspect.period;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;

/**
 * the FLAspectPeriod interface represents &lt;period&gt; aspect component.
 * &lt;period&gt; specifies the period of facts to match.
 *
 */
public interface FLAspectPeriod extends FLAspect
{
    /**
     * The local name of &lt;period&gt; element.
     */
    String ELEMENT_LOCAL_NAME = "period";
    
    /**
     * Returns the Period Rule specified for this Aspect.
     * 
     * @return the Period Rule specified for this Aspect.
     */
    FLPeriodRule getPeriodRule();
    
    /**
     * Sets the Period Rule of this Aspect.
     * 
     * @param periodRule the Period Rule.
     * @throws NullPointerException if <code>periodRule</code> is <code>null</code>.
     */
    void setPeriodRule(FLPeriodRule periodRule);
    
    /**
     * Unsets (removes element object for) Period Rule.
     */
    void unsetPeriodRule();
}
