/*
 * Limits a reference arc's arcrole to a fixed set of four role strings and reports the reference
 * arc type. A null arcrole skips the check and goes straight to the superclass.
 */
package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.impl.common.XBRLArcImpl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.ReferenceArc;

import java.util.Hashtable;

/**
 * Implements ReferenceArc of XBRLDOM.
 *
 */
public final class ReferenceArcImpl extends XBRLArcImpl implements ReferenceArc
{
    /* Set of permitted arcrole*/
    private static Hashtable arcroleSet;
    /**
     * Filled once at class initialization with each permitted role as both key and value; only the
     * keys are consulted, by setArcRole.
     */
    static
    {
        arcroleSet = new Hashtable();
        arcroleSet.put(
			"http://www.xbrl.org/linkprops/arc/element-reference",
			"http://www.xbrl.org/linkprops/arc/element-reference");
        arcroleSet.put(
			"http://www.xbrl.org/linkprops/arc/reference-element",
			"http://www.xbrl.org/linkprops/arc/reference-element");
        arcroleSet.put(
			"http://www.xbrl.org/linkprops/arc/element-actual",
			"http://www.xbrl.org/linkprops/arc/element-actual");
        arcroleSet.put(
			"http://www.xbrl.org/linkprops/arc/actual-element",
			"http://www.xbrl.org/linkprops/arc/actual-element");
    }

    /**
     * Constructs an ReferenceArcImpl object.
     * @param xlinkDecl XLinkDecl to own this ReferenceArc.
     */
    public ReferenceArcImpl(XBRLXLinkDecl xlinkDecl)
    {
		super(xlinkDecl);
	}

    /**
     * {@inheritDoc}
     */
    public void setArcRole(String arcrole)
    {
        // An unlisted role throws before the superclass setter is called, so the arc keeps its
        // previous arcrole.
        if (arcrole != null && !arcroleSet.containsKey(arcrole))
        {
            String[] params = {arcrole};
            Object[] params2 = {this, arcrole};
            // Illegal arcrole used
            throw new XBRLDataException(XBRLDataException.ERROR_UNKNOWN_ARCROLE, params, params2);
        }
        // Reached only for null or a listed role.
        super.setArcRole(arcrole);
    }

    /**
     * {@inheritDoc}
     */
    public short getArcType()
    {
        // Reference arc type
        return XBRLArc.ARC_TYPE_REFERENCE;
    }
}
