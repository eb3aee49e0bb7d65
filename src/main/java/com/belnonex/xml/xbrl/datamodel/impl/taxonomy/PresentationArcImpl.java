package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationArc;

/**
 * Implements PresentationArc of XBRLDOM.
 *
 */
public final class PresentationArcImpl extends RelationArcImpl
    implements PresentationArc
{
    /* Order of this PresentationArc */
    private double order = 1;

    /**
     * Constructs an PresentationArcImpl object.
     * @param xlinkDecl XLinkDecl to own this PresentationArc.
     */
    public PresentationArcImpl(XBRLXLinkDecl xlinkDecl)
    {
		super(xlinkDecl);
	}

    /**
     * {@inheritDoc}
     */
    public double getOrder()
    {
        // Returns 1 until setOrder is called.
        return order;
    }

    /**
     * {@inheritDoc}
     *
     */
    public void setOrder(double order)
    {
        // Throw exception if negative, infinite or NaN
        if (order < 0 || Double.isInfinite(order) || Double.isNaN(order))
        {
            Object[] params = {this, new Double(order)};
            throw new XBRLDataException(XBRLDataException.ERROR_ORDER_MUST_BE_NON_NEGATIVE_DECIMAL, null, params);
        }
        // Zero is allowed; rejecting negative, infinite and NaN values keeps the stored order
        // finite and at least zero, so comparisons on it stay consistent.
        this.order = order;
    }

    /**
     * {@inheritDoc}
     */
    public short getArcType()
    {
        // Presentation arc type
        return XBRLArc.ARC_TYPE_PRESENTATION;
    }
}
