package com.belnonex.xml.xbrl.formula.model.rule.aspect.occ;

/**
 * The FLAspectOccEmpty interface represents &lt;occEmpty&gt; aspect component.
 * &lt;occEmpty&gt; specifies that all the nodes that don't contain xbrldi:explicitMember or
 * xbrldi:typedMember child elements.
 *
 */
public interface FLAspectOccEmpty extends FLAspectOcc
{
    /**
     * The local name of &lt;occEmpty&gt; element.
     */
    String ELEMENT_LOCAL_NAME = "occEmpty";
}
