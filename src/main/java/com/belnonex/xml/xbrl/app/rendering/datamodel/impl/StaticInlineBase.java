/*
 * Base for static inline elements, holding a text-block flag that starts false and reporting an
 * indent of 0 unless a subclass overrides it.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticInline;

public abstract class StaticInlineBase extends StaticElementBase implements StaticInline
{
    private boolean isTextBlock;

    public boolean isTextBlock()
    {
        return isTextBlock;
    }
    
    public void setTextBlock(boolean value)
    {
        isTextBlock = value;
    }
    
    public int getIndent()
    {
        return 0;
    }

}
