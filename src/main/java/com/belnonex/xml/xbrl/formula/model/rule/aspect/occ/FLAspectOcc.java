package com.belnonex.xml.xbrl.formula.model.rule.aspect.occ;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;

/**
 * The FLAspectOcc interface represents the common base interface for Components with OCC Aspect.
 *
 */
public interface FLAspectOcc extends FLAspect
{
    /**
     * The local name of occ attribute.
     */
    String ATTRIBUTE_OCC_LOCAL_NAME = "occ";
    
    /**
     * The occ attribute value indicating <code>segment</code>.
     */
    String OCC_VALUE_SEGMENT = "segment";
    
    /**
     * The occ attribute value indicating <code>scenario</code>.
     */
    String OCC_VALUE_SCENARIO = "scenario";
    
    /**
     * OCC rule type <code>occFragments</code>.
     */
    short OCC_RULE_TYPE_FRAGMENTS = 0;
    
    /**
     * OCC rule type <code>occXpath</code>.
     */
    short OCC_RULE_TYPE_XPATH = 1;
    
    /**
     * OCC rule type <code>occEmpty</code>.
     */
    short OCC_RULE_TYPE_EMPTY = 2;
    
    /**
     * Returns the OCC Rule type.
     * 
     * @return the OCC Rule type (<code>occFragments</code>/<code>occXpath</code>/<code>occEmpty</code>).
     */
    short getOccRuleType();
    
    /**
     * Returns the <code>occ</code> attribute value of the OCC Aspect.
     * 
     * @return the <code>occ</code> attribute value.
     */
    String getOcc();
    
    /**
     * Sets the <code>occ</code> attribute of the OCC aspect.
     * 
     * @param occ <code>occ</code> attribute value.
     * @throws NullPointerException if <code>occ</code> is <code>null</code>.
     * @throws IllegalArgumentException if <code>occ</code> is neither <code>segment</code> nor <code>scenario</code>.
     */
    void setOcc(String occ);
    
    /**
     * Determines if the <code>occ</code> attribute is specified.
     * 
     * @return <code>true</code> if the <code>occ</code> attribute is specified or <code>false</code> otherwise.
     */
    boolean isOccSpecified();
}
