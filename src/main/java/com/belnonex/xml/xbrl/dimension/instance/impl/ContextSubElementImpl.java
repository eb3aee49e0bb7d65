package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A child element of a segment or scenario that is no dimension member.
 */
public class ContextSubElementImpl implements ContextSubElement, Serializable
{
    private Element element;

    public ContextSubElementImpl(Element element)
    {
        this.element = element;
    }

    public ContextSubElementType getType()
    {
        return ContextSubElementType.OTHER;
    }

    public Element getElement()
    {
        return element;
    }
}
