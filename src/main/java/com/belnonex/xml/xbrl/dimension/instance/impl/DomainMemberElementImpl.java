/*
 * Holds, next to the DOM element kept by the superclass, the element declaration of the dimension
 * that an explicit or typed member element belongs to; subclasses pass both through this
 * constructor.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;

/**
 * Base of the xbrldi:explicitMember and xbrldi:typedMember elements.
 */
public abstract class DomainMemberElementImpl extends ContextSubElementImpl
    implements DomainMemberElement
{
    private ElementDecl dimensionItemDecl;

    public DomainMemberElementImpl(ElementDecl dimensionItemDecl, Element element)
    {
        super(element);
        this.dimensionItemDecl = dimensionItemDecl;
    }

    public ElementDecl getDimensionItemDecl()
    {
        return dimensionItemDecl;
    }
}
