package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.MutableAttributesProvider;

/**
 * Plain inline text. The text is fixed at construction; an inline made with no text holds "".
 */
public class StaticInlineImpl extends StaticInlineBase
{
    private String value;

    public StaticInlineImpl()
    {
        this("");
    }

    /**
     * @param value
     */
    public StaticInlineImpl(String value)
    {
        this.value = value;
    }

    /**
     * @param value
     * @param attributes the user attributes of this provider are copied onto the inline
     */
    public StaticInlineImpl(String value, MutableAttributesProvider attributes)
    {
        this(value);
        copyUserAttributes(attributes);
    }

    public String getString()
    {
        return value;
    }

    public String getText()
    {
        return value;
    }

}
