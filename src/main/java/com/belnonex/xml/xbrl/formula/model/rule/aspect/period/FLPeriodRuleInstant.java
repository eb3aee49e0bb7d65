package com.belnonex.xml.xbrl.formula.model.rule.aspect.period;

/**
 * The FLPeriodRuleInstant interface represents &lt;instant&gt; Component.
 *
 */
public interface FLPeriodRuleInstant extends FLPeriodRule
{
    /**
     * The local name of &lt;instant&gt; element.
     */
    String ELEMENT_LOCAL_NAME = "instant";
    
    /**
     * The local name of value attribute.
     */
    String ATTRIBUTE_VALUE_LOCAL_NAME = "value";
    
    /**
     * Returns the value of value attribute.
     * 
     * @return the value of value attribute.
     */
    String getValue();

    /**
     * Sets the value of value attribute.
     * 
     * @param value the value of value attribute.
     * @throws NullPointerException if <code>value</code> is <code>null</code>.
     */
    void setValue(String value);
    
    /**
     * Checks if <code>value</code> attribute is specified.
     * 
     * @return <code>true</code> if <code>value</code> is specified or <code>false</code> otherwise.
     */
    boolean isValueSpecified();
}
