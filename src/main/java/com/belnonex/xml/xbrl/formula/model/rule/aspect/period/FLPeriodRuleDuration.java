package com.belnonex.xml.xbrl.formula.model.rule.aspect.period;

/**
 * The FLPeriodRuleDuration interface represents &lt;duration&gt; Component.
 *
 */
public interface FLPeriodRuleDuration extends FLPeriodRule
{
    /**
     * The local name of duration element.
     */
    String ELEMENT_LOCAL_NAME = "duration";
    
    /**
     * The local name of start attribute.
     */
    String ATTRIBUTE_START_LOCAL_NAME = "start";
    
    /**
     * The local name of end attribute.
     */
    String ATTRIBUTE_END_LOCAL_NAME = "end";
    
    /**
     * Returns the value of start attribute.
     * 
     * @return the value of start attribute.
     */
    String getStart();
    
    /**
     * Sets the value of start attribute.
     * 
     * @param start the value of start attribute.
     * @throws NullPointerException if <code>start</code> is <code>null</code>.
     */
    void setStart(String start);
    
    /**
     * Returns the value of end attribute.
     * 
     * @return the value of end attribute.
     */
    String getEnd();
    
    /**
     * Sets the value of end attribute.
     * 
     * @param end the value of end attribute.
     * @throws NullPointerException if <code>end</code> is <code>null</code>.
     */
    void setEnd(String end);
    
    /**
     * Checks if <code>start</code> attribute is specified.
     * 
     * @return <code>true</code> if <code>start</code> is specified or <code>false</code> otherwise.
     */
    boolean isStartSpecified();
    
    /**
     * Checks if <code>end</code> attribute is specified.
     * 
     * @return <code>true</code> if <code>end</code> is specified or <code>false</code> otherwise.
     */
    boolean isEndSpecified();
}
