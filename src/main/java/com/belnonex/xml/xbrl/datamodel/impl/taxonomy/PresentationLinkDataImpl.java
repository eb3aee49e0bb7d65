package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationLinkData;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Class to implement Presentation Link.
 *
 */
public final class PresentationLinkDataImpl extends RelationLinkDataImpl
    implements PresentationLinkData
{
    /**
     * Loaded once with the class; a missing bundle makes class initialization fail.
     */
    static ResourceBundle res;
    static
    {
        res = ResourceBundle.getBundle(
            "com.belnonex.xml.xbrl.datamodel.impl.mes.Res");
    }

    /*
     * Comparator used to sort the children on Presentation LinkData
     */
    private final OrderComparator ORDER_COMPARATOR = new OrderComparator();

    /**
     * Constructs an PresentationLinkDataImpl object.
     * @param document Document to own this PresentationLinkData.
     */
    public PresentationLinkDataImpl(XBRLDocument document)
    {
		super(document);
	}

    /**
     * {@inheritDoc}
     */
    public Enumeration getOrderedChildren()
    {
        // Get list of children
        Vector children = new Vector();
        // Only resolved children are ordered. The comparator reads each child's resolved arc as a
        // PresentationArc, so each one needs resolved link information.
        Enumeration e = getResolvedChildren();
        while (e.hasMoreElements())
        {
            children.add(e.nextElement());
        }
        // Sort children with Order comparator
        Collections.sort(children, ORDER_COMPARATOR);
        // Collections.sort is stable, so equal orders keep the order from getResolvedChildren,
        // e.g. orders 2, 1a, 1b become 1a, 1b, 2.
        return children.elements();
    }

    /**
     * {@inheritDoc}
     */
    public void insertChild(RelationLinkData parent, RelationLinkData rld)
        throws XBRLDataException
    {
        // Check for illegal linkbase type (1: presentation)
        if (parent.getLinkDataType() != LinkData.LINK_DATA_TYPE_PRESENTATION)
        {
            // Checked before delegating, so nothing is inserted under a parent that is not
            // presentation link data.
            String[] params = {res.getString("presentation")};
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_DATA, params, null);
        }
        // Add child
        super.insertChild(parent, rld);
    }

    /**
     * {@inheritDoc}
     */
    public boolean addLinkInformation(
        RelationLinkData rld, LinkInformation linkInfo)
        throws XBRLDataException
    {
        // Check for illegal linkbase type
        if (rld.getLinkDataType() != LinkData.LINK_DATA_TYPE_PRESENTATION)
        {
            // The child must itself be presentation link data.
            String[] params = {res.getString("presentation")};
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_DATA, params, null);
        }
        // Check if arc is presentation arc
        if (linkInfo.getArc().getArcType() != XBRLArc.ARC_TYPE_PRESENTATION)
        {
            // The arc type must be 1, the value PresentationArcImpl returns from getArcType.
            String[] params = {res.getString("presentation")};
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_INFORMATION, params, null);
        }
        // Call super class
        return super.addLinkInformation(rld, linkInfo);
    }

    /**
     * {@inheritDoc}
     */
    public short getLinkDataType()
    {
        // Presentation link data type
        return LinkData.LINK_DATA_TYPE_PRESENTATION;
    }

    /**
     * Comparator class to sort children on Presentation tree.
     */
    private final class OrderComparator implements Comparator, Serializable
    {
        /**
         * Creates an OrderComparator object.
         */
        public OrderComparator(){}

        /**
         * {@inheritDoc}
         */
        public int compare(Object o1, Object o2)
        {
            // Get two RelationLinkData
            RelationLinkData rld1 = (RelationLinkData)o1;
            // A non-static inner class, so it can call the enclosing link data's
            // getResolvedLinkInformation.
            RelationLinkData rld2 = (RelationLinkData)o2;
            // Get orders
            PresentationArc pa1 = (PresentationArc)
                getResolvedLinkInformation(rld1).getArc();
            PresentationArc pa2 = (PresentationArc)
                getResolvedLinkInformation(rld2).getArc();
            // Compare
            if (pa1.getOrder() > pa2.getOrder())
            {
                // Compares the order values directly, e.g. 1.5 sorts before 2.0; equal values
                // return 0.
                return 1;
            }
            else if (pa1.getOrder() < pa2.getOrder())
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
    }
}
