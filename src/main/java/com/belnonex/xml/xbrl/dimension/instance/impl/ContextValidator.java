package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * Checks the context of an item against the hypercubes of its primary item.
 */
public interface ContextValidator
{
    /**
     * @throws XBRLDimensionException if the context is not dimensionally valid
     */
    public void validate(Item item, DimensionalContext dContext)
        throws XBRLDimensionException;

    /**
     * @param errorInfo receives the details of an invalid context
     * @throws XBRLDimensionException if the context is not dimensionally valid
     */
    public void validate(Item item, DimensionalContext dContext, ErrorInfo errorInfo)
        throws XBRLDimensionException;
}
