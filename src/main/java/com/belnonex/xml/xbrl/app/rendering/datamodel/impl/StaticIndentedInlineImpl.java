/*
 * Adds a settable indent to a static inline; the indent starts at 0 and changes only through
 * setIndent, and each constructor passes its arguments straight to the superclass.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.MutableAttributesProvider;

public class StaticIndentedInlineImpl extends StaticInlineImpl
{
    private int indent;
    
    public StaticIndentedInlineImpl()
    {
        
    }
    
    /**
     * @param value
     * @param attributes
     */
    public StaticIndentedInlineImpl(String value, MutableAttributesProvider attributes)
    {
        super(value, attributes);
    }

    /**
     * @param value
     */
    public StaticIndentedInlineImpl(String value)
    {
        super(value);
    }

    public int getIndent()
    {
        return indent;
    }
    
    public void setIndent(int indent)
    {
        this.indent = indent;
    }

}
