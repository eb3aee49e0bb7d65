package com.belnonex.xml.xbrl.formula.model.rule.aspect.occ;

/**
 * The FLAspectOccXpath interface represents &lt;occXpath&gt; aspect component.
 *
 */
public interface FLAspectOccXpath extends FLAspectOcc
{
    /**
     * The local name of &lt;occXpath&gt; element.
     */
    String ELEMENT_LOCAL_NAME = "occXpath";
    
    /**
     * The local name of select attribute.
     */
    String ATTRIBUTE_SELECT_LOCAL_NAME = "select";
    
    /**
     * Returns the <code>select</code> attribute value.
     * 
     * @return the <code>select</code> attribute value
     */
    String getSelect();

    /**
     * Sets the <code>select</code> attribute value.
     * 
     * @param select <code>select</code> attribute value.
     * @throws NullPointerException if <code>select</code> is <code>null</code>.
     */
    void setSelect(String select);
    
    /**
     * Determines whether the <code>select</code> attribute is specified.
     * 
     * @return <code>true</code> if the <code>select</code> attribute is specified or <code>false</code> otherwise.
     */
    boolean isSelectSpecified();
}
