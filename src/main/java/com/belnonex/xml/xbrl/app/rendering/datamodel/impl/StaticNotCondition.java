package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

/**
 * Negates a {@link StaticCondition}.
 */
public class StaticNotCondition implements StaticCondition
{
    private StaticCondition condition;
    
    /**
     * @param condition the condition to negate
     */
    public StaticNotCondition(StaticCondition condition)
    {
        this.condition = condition;
    }
    
    /**
     * Negating does not change whether the result is fixed, so this defers to the wrapped
     * condition.
     */
    public boolean isFixed()
    {
        return condition.isFixed();
    }

    public boolean satisfies()
    {
        // A null wrapped condition throws here and in isFixed.
        return !condition.satisfies();
    }
}
