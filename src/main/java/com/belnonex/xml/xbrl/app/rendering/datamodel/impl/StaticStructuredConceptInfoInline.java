/*
 * Extends the indented inline with the nesting depth and abstract flag required by
 * StructuredConceptInfo, so one object carries both its indent and its place in a concept
 * hierarchy. Depth starts at 0 and the abstract flag at false, and both change only through their
 * setters. Depth is stored apart from the inherited indent, so setting one does not change the
 * other.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.MutableAttributesProvider;

public class StaticStructuredConceptInfoInline extends StaticIndentedInlineImpl implements StructuredConceptInfo
{
    private int depth;
    private boolean isAbstract;
    
    public StaticStructuredConceptInfoInline()
    {
        super();
    }
    
    /**
     * @param value
     * @param attributes
     */
    public StaticStructuredConceptInfoInline(String value, MutableAttributesProvider attributes)
    {
        super(value, attributes);
    }

    /**
     * @param value
     */
    public StaticStructuredConceptInfoInline(String value)
    {
        super(value);
    }

    /**
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StructuredConceptInfo#getDepth()
     */
    public int getDepth()
    {
        return depth;
    }
    
    public void setDepth(int depth)
    {
        this.depth = depth;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StructuredConceptInfo#isAbstract()
     */
    public boolean isAbstract()
    {
        return isAbstract;
    }
    
    public void setAbstract(boolean isAbstract)
    {
        this.isAbstract = isAbstract;
    }
}
