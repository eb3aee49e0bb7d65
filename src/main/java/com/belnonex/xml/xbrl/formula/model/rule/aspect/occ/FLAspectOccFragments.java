package com.belnonex.xml.xbrl.formula.model.rule.aspect.occ;

import org.w3c.dom.DocumentFragment;

/**
 * The FLAspectOccFragments interface represents &lt;occFragments&gt; aspect component.
 * This component contains a sequence of fragments.
 * Each fragment contains one top-level xbrldi:explicitMember or xbrldi:typedMember element.
 *
 */
public interface FLAspectOccFragments extends FLAspectOcc
{
    /**
     * The local name of &lt;occFragments&gt; element.
     */
    String ELEMENT_LOCAL_NAME = "occFragments";
    
    /**
     * Returns the fragments as DocumentFragment.
     * 
     * @return the fragments as DocumentFragment.
     */
    DocumentFragment getChildElements();
    
    /**
     * Sets the fragments.
     * 
     * @param childElements the fragments.
     * @throws NullPointerException if <code>childElements</code> is <code>null</code>.
     */
    void setChildElements(DocumentFragment childElements);
}
